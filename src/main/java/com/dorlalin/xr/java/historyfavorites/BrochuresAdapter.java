/*
 * Supplies list rows for saved brochure entries held in a list of DBModel. getView reuses inflated
 * rows through a ViewHolder stored in the row's tag, fills in title, description and scan date,
 * loads a local thumbnail, and wires the delete icon to alertDialogForDeleteItems. Confirming that
 * dialog deletes the entry from the database by its marker title, then removes it from the list
 * through updateList, which refreshes the view. The adapter keeps the list object passed to the
 * constructor, so removals also change the caller's list.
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

public class BrochuresAdapter extends BaseAdapter {

	/**
	 * Backing data; its order defines the row positions used by every method here.
	 */
	private ArrayList<DBModel> mBrochureList;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private Context context;
	AlertDialog.Builder alertDialog;
	/**
	 * Database access, used only for deleting an entry once the user confirms.
	 */
	XRDataBaseHelper mXRBaseHelper;

	public BrochuresAdapter(Context ctx, ArrayList<DBModel> brochureDBList) {
		this.context = ctx;
		this.mBrochureList = brochureDBList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mXRBaseHelper = new XRDataBaseHelper();

		imageLoader = new ImageLoader(context);

	}

	@Override
	public int getCount() {
		return mBrochureList.size();
	}

	@Override
	public DBModel getItem(int position) {
		return mBrochureList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows can't be told apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		System.out.println("@@# BrochuresAdapter::Position " + position);
		final ViewHolder viewHolder;

		// A null convertView means no row is being recycled. In that case row_brochure is
		// inflated, its views are looked up once, and they are kept in the tag. Recycled rows just
		// read the holder back. Every field is rebound below because a reused row still shows its
		// previous item.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_brochure, null);
			viewHolder.txtBrochureTitle = (TextView) convertView
					.findViewById(R.id.txt_brochure_title);
			viewHolder.txtBrochureDesc = (TextView) convertView
					.findViewById(R.id.txt_brochure_dec);
			viewHolder.txtDateAndTime = (TextView) convertView
					.findViewById(R.id.txt_bochure_dateandtime);
			viewHolder.imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
			viewHolder.imgMarker = (ImageView) convertView.findViewById(R.id.img_marker);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtBrochureTitle.setText(mBrochureList.get(position)
				.getHistoryTitle());
		viewHolder.txtBrochureDesc.setText(mBrochureList.get(position)
				.getHistoryDescription());
		viewHolder.txtDateAndTime.setText(mBrochureList.get(position)
				.getMarkerScanedDate());

		Log.i("","@@# BrochureAdapter:: Title="
								+ mBrochureList.get(position).getHistoryTitle()
								+ " Desc="
								+ mBrochureList.get(position)
										.getHistoryDescription()
								+ " ScanedDate="
								+ mBrochureList.get(position)
										.getMarkerScanedDate());

		// A fresh listener is set on each bind so that the captured position is the one this row
		// currently shows.
		viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialogForDeleteItems(
						context.getResources().getString(R.string.app_name),
						context.getResources().getString(
								R.string.do_u_want_to_delete), position);
			}
		});

		String imageThumbNailURLLocal = mBrochureList.get(position)
				.getThumbNailsURLLocal();
		Log.i("","@@#BrochureAdapter::image url="	+ imageThumbNailURLLocal + ", startsWith="
										+ (imageThumbNailURLLocal != null && imageThumbNailURLLocal.startsWith("http"))
										+ ", contains="
										+ (imageThumbNailURLLocal != null && imageThumbNailURLLocal.contains("http://"))
										+ ", ThumbNails="
										+ (imageThumbNailURLLocal != null && imageThumbNailURLLocal.contains("ThumbNails")));

		// A null or empty path shows the no_image drawable; otherwise the path is read as a local
		// file. For "/files/b1.pdf" the file read is "/files/b1.png", and replace swaps every
		// ".pdf" in the path, not only the suffix. If the file is missing or can't be decoded,
		// decodeFile returns null and the image view is cleared.
		if (imageThumbNailURLLocal != null && !imageThumbNailURLLocal.isEmpty()) {
			// Thumbnails of PDF brochures are stored as PNG next to the file
			String filePath = imageThumbNailURLLocal;
			if (filePath.endsWith(".pdf")) {
				filePath = filePath.replace(".pdf", ".png");
			}

			Log.i("","@@# BrochureAdapter::getView(): imageThumbNailURLLocal="
											+ imageThumbNailURLLocal
											+ " filePath="
											+ filePath);
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);

			Log.i("","@@# BrochureAdapter::getView(): bitmap=" + bitmap);
			viewHolder.imgMarker.setImageBitmap(bitmap);

		} else {
			viewHolder.imgMarker.setImageResource(R.drawable.no_image);
		}

		return convertView;
	}

	private class ViewHolder {

		private TextView txtBrochureTitle;
		private TextView txtBrochureDesc;
		private TextView txtDateAndTime;
		private ImageView imgDelete;
		private ImageView imgMarker;
	}

	/**
	 * Removes by index, then notifies the list so getCount and the visible rows follow. A position
	 * outside the list throws IndexOutOfBoundsException.
	 */
	public void updateList(int position) {

		mBrochureList.remove(position);
		notifyDataSetChanged();

	}

	/**
	 * Builds the same centered-title dialog as CustomAlertDialog.showAlert, but with fixed Yes and
	 * No buttons. Yes deletes the database row before removing the list entry, because the marker
	 * title used as the key is read from the entry at that index. The message is centered after
	 * show because its view exists only once the dialog is shown.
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
						mXRBaseHelper.deleteBrochure(mBrochureList.get(
								position).getMarkerTitle());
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
