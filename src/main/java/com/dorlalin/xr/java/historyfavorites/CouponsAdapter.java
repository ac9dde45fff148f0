/*
 * Supplies list rows for saved coupon entries held in a list of DBModel. getView recycles rows
 * through a ViewHolder kept in each row's tag, binds title, description and scan date, shows a
 * local thumbnail, and hooks the delete icon to alertDialogForDeleteItems. Answering Yes there
 * removes the entry from the database via deleteCoupon with its marker title, then drops it from
 * the list through updateList, which refreshes the view. The list passed in is kept as is, so
 * those removals also show up in the caller's list.
 */
package com.dorlalin.xr.java.historyfavorites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.helpers.XRDataBaseHelper;
import com.dorlalin.xr.java.imageloader.ImageLoader;

import java.util.ArrayList;

public class CouponsAdapter extends BaseAdapter {

	/**
	 * Row data; positions in getView, updateList and the delete dialog all index into it.
	 */
	private ArrayList<DBModel> mCouponsList;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private Context context;
	AlertDialog.Builder alertDialog;
	/**
	 * Database helper, used only to delete a coupon after confirmation.
	 */
	XRDataBaseHelper mXRBaseHelper;

	public CouponsAdapter(Context ctx, ArrayList<DBModel> couponsDBList) {
		this.context = ctx;
		this.mCouponsList = couponsDBList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mXRBaseHelper = new XRDataBaseHelper();
		imageLoader = new ImageLoader(context);

	}

	@Override
	public int getCount() {
		return mCouponsList.size();
	}

	@Override
	public DBModel getItem(int position) {
		return mCouponsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row returns id 0, so ids never distinguish rows.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("@@# CouponsAdapter::Position " + position);

		final ViewHolder viewHolder;

		// With no recycled row, row_coupon is inflated, its views are found once and stored in the
		// tag. Otherwise the stored holder is reused. All fields are set again below so that a
		// reused row drops its old item's text and image.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_coupon, null);
			viewHolder.txtCouponTitle = (TextView) convertView
					.findViewById(R.id.txt_coupon_title);
			viewHolder.txtCouponDesc = (TextView) convertView.findViewById(R.id.txt_coupon_dec);
			viewHolder.txtDateAndTime = (TextView) convertView
					.findViewById(R.id.txt_coupon_dateandtime);
			viewHolder.imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
			viewHolder.imgMarker = (ImageView) convertView.findViewById(R.id.img_marker);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtCouponTitle.setText(mCouponsList.get(position).getHistoryTitle());
		viewHolder.txtCouponDesc.setText(mCouponsList.get(position)
				.getHistoryDescription());
		viewHolder.txtDateAndTime.setText(mCouponsList.get(position)
				.getMarkerScanedDate());

		Log.i("","@@# CouponsAdapter:: Title="
								+ mCouponsList.get(position).getHistoryTitle()
								+ " Desc="
								+ mCouponsList.get(position)
										.getHistoryDescription()
								+ " ScanedDate="
								+ mCouponsList.get(position)
										.getMarkerScanedDate());

		// Reassigned on every bind so the click deletes the item at the row's current position.
		viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialogForDeleteItems(
						context.getResources().getString(R.string.app_name),
						context.getResources().getString(
								R.string.do_u_want_to_delete), position);
			}
		});

		String imageThumbNailURLLocal = mCouponsList.get(position)
				.getThumbNailsURLLocal();
		Log.i("","@@#CouponsAdapter::image url="
										+ imageThumbNailURLLocal
										+ ", startsWith="
								+ (imageThumbNailURLLocal != null && imageThumbNailURLLocal.startsWith("http"))
										+ ", contains="
										+ (imageThumbNailURLLocal != null && imageThumbNailURLLocal.contains("http://"))
										+ ", ThumbNails="
										+ (imageThumbNailURLLocal != null && imageThumbNailURLLocal.contains("ThumbNails")));

		// A null or empty path falls back to the no_image drawable. The check here is
		// endsWith("pdf") with no dot, so "/files/c1.pdf" becomes "/files/c1.png". A path like
		// "/files/c1xpdf" passes the check but contains no ".pdf" to replace, so it is decoded
		// unchanged. An unreadable file gives a null bitmap, which leaves the image view empty.
		if (imageThumbNailURLLocal != null && !imageThumbNailURLLocal.isEmpty()) {
			// Thumbnails of PDF coupons are stored as PNG next to the file
			String filePath = imageThumbNailURLLocal;
			if (filePath.endsWith("pdf")) {
				filePath = filePath.replace(".pdf", ".png");
			}

			Log.i("","@@# CouponsAdapter::getView(): imageThumbNailURLLocal="
											+ imageThumbNailURLLocal
											+ " filePath="
											+ filePath);
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);

			Log.i("","@@# CouponsAdapter::getView(): bitmap=" + bitmap);
			viewHolder.imgMarker.setImageBitmap(bitmap);

		} else {
			viewHolder.imgMarker.setImageResource(R.drawable.no_image);
		}

		return convertView;
	}

	private class ViewHolder {

		private TextView txtCouponTitle;
		private TextView txtCouponDesc;
		private TextView txtDateAndTime;
		private ImageView imgDelete;
		private ImageView imgMarker;
	}

	/**
	 * Drops the entry at position and notifies the list so the row count and visible rows update.
	 * An out-of-range position throws IndexOutOfBoundsException.
	 */
	public void updateList(int position) {

		mCouponsList.remove(position);
		notifyDataSetChanged();

	}

	/**
	 * Shows a confirm dialog with the optional centered white title and fixed Yes and No buttons.
	 * On Yes, the coupon is deleted by marker title first, while the entry is still at that index,
	 * and only then removed from the list. No just closes the dialog. The message view is centered
	 * after show, once it exists.
	 */
	public AlertDialog.Builder alertDialogForDeleteItems(String title,
			final String msg, final int position) {

		alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(msg);
		// If Title is empty, disable title bar.

		if (!TextUtils.isEmpty(title)) {
			TextView customTitleView = new TextView(context);
			customTitleView.setText(title);
			customTitleView.setPadding(10, 10, 10, 10);
			customTitleView.setGravity(Gravity.CENTER);
			customTitleView.setTextSize(20);
			customTitleView.setTextColor(Color.WHITE);
			alertDialog.setCustomTitle(customTitleView);
		}
		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mXRBaseHelper.deleteCoupon(mCouponsList
								.get(position).getMarkerTitle());
						updateList(position);
						dialog.dismiss();
					}
				});

		alertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = alertDialog.show();
		TextView messageView = (TextView) alert
				.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		return alertDialog;
	}

}
