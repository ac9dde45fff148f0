/*
 * Binds a list of DBModel favorites to rows inflated from row_favorite, showing title,
 * description, a star rating and a thumbnail, with a delete icon on each row. The adapter holds
 * the very list object passed to its constructor, so updateList's removals also change the
 * caller's list. Tapping a delete icon opens a Yes/No dialog; Yes deletes the favorite through
 * XRDataBaseHelper by its marker title, then removes the entry at that position and redraws the
 * list.
 */
package com.dorlalin.xr.java.historyfavorites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.helpers.XRDataBaseHelper;
import com.dorlalin.xr.java.imageloader.ImageLoader;

import java.util.ArrayList;

public class FavoritesAdapter extends BaseAdapter {

	/**
	 * The same ArrayList given to the constructor; getCount, getView and updateList all read or
	 * change it in place.
	 */
	private ArrayList<DBModel> mFavoritesList;
	private Context context;
	/**
	 * Replaced by a new builder on every delete tap, so only the most recent dialog's builder is
	 * kept here.
	 */
	AlertDialog.Builder alertDialog;
	private LayoutInflater mInflater;
	XRDataBaseHelper mXRBaseHelper;
	private ImageLoader imageLoader;

	/**
	 * Holds the child views of one inflated row so a recycled row skips the findViewById lookups;
	 * it is stored as the row's tag.
	 */
	private class ViewHolder {
		private TextView txtFavoriteTitle, txtFavoriteDesc;
		private ImageView imgDelete, imgMarker;
		private RatingBar ratingBar;
	}

	public FavoritesAdapter(Context ctx, ArrayList<DBModel> favoritesDBList) {
		context = ctx;
		mFavoritesList = favoritesDBList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mXRBaseHelper = new XRDataBaseHelper();
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return mFavoritesList.size();
	}

	@Override
	public DBModel getItem(int position) {
		return mFavoritesList.get(position);
	}

	/**
	 * Returns 0 for every position, so rows are told apart only by their position in the list.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("kkk Position " + position);
		final ViewHolder viewHolder;
		// A null convertView means there is no row to reuse, so one is inflated and its views
		// looked up once; otherwise the holder cached in the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_favorite, null);
			viewHolder.txtFavoriteTitle = (TextView) convertView
					.findViewById(R.id.txt_favorite_title);
			viewHolder.txtFavoriteDesc = (TextView) convertView
					.findViewById(R.id.txt_favorite_dec);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar);
			viewHolder.imgDelete = (ImageView) convertView
					.findViewById(R.id.img_delete);
			viewHolder.imgMarker = (ImageView) convertView
					.findViewById(R.id.img_marker);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtFavoriteTitle.setText(mFavoritesList.get(position)
				.getHistoryTitle());
		viewHolder.txtFavoriteDesc.setText(mFavoritesList.get(position)
				.getHistoryDescription());
		// The rating is stored as a string; a null or non-numeric value shows no stars.
		try {
			viewHolder.ratingBar.setRating(Float.parseFloat(mFavoritesList.get(
					position).getRating()));
		} catch (Exception e) {
			viewHolder.ratingBar.setRating(0);
		}
		// The listener is replaced on every bind, so a recycled row's delete icon acts on the
		// position it now shows rather than the one it showed before.
		viewHolder.imgDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialogForDeleteItems(context.getResources().getString(
						R.string.app_name), context.getResources().getString(
						R.string.do_u_want_to_delete), position);
			}
		});
		// A null thumbnail URL becomes an empty string so the log line and the startsWith check
		// below can call methods on it.
		final String imageURL = mFavoritesList.get(position).getThumbNailsURL() == null ? "" : mFavoritesList.get(position).getThumbNailsURL();
		Log.i("", "@@#Favourite::image url="+imageURL +", startsWith="+imageURL.startsWith("http")+", contains="+imageURL.contains("http://")+", ThumbNails="+imageURL.contains("ThumbNails"));
		// Only values starting with "http" are loaded; anything else, a null URL too, gets the
		// placeholder image.
		if(imageURL.startsWith("http"))
			imageLoader.DisplayImage(mFavoritesList.get(position).getThumbNailsURL(), viewHolder.imgMarker);
		else 
			viewHolder.imgMarker.setImageResource(R.drawable.no_image);

		return convertView;
	}

	/**
	 * Removes the entry at position from the shared list and tells the attached list view to
	 * redraw; position must lie in 0..size-1 or ArrayList throws IndexOutOfBoundsException.
	 */
	public void updateList(int position) {
		mFavoritesList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Builds and shows a confirm dialog for the entry at position and returns the builder after
	 * showing it. A null or empty title sets no custom title, since TextUtils.isEmpty is true for
	 * both.
	 */
	public AlertDialog.Builder alertDialogForDeleteItems(String title,
			String msg, final int position) {

		alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(msg);
		// Setting Dialog Title
		if (!TextUtils.isEmpty(title)) {
			TextView tv = new TextView(context);
			tv.setText(title);
			tv.setPadding(10, 10, 10, 10);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(20);
			tv.setTextColor(Color.WHITE);
			alertDialog.setCustomTitle(tv);
		}
		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The database delete runs before updateList because removing the entry
						// first would shift the list, and get(position) would then read the
						// following entry's marker title.
						mXRBaseHelper.deleteFavorites(mFavoritesList.get(
								position).getMarkerTitle());
						updateList(position);
						dialog.dismiss();
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = alertDialog.show();
		// The message view is looked up only after show(), since the dialog's content views are
		// built when the dialog is shown.
		TextView textView = (TextView) alert.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);

		return alertDialog;
	}

}
