/*
 * Builds and shows alert dialogs on the context given at construction. showAlert puts together a
 * standard dialog with an optional centered white title and up to three buttons. Each button
 * passes the original message to a DailogListner through the matching set...ButtonListner method.
 * After showing the dialog, showAlert centers the message and, when two static flags allow it,
 * turns the content a quarter turn. showViXRAlert instead shows a title-less dialog from a layout
 * whose only button closes it.
 */
package com.dorlalin.xr.java.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.activity.WebViewActivity;
import com.dorlalin.xr.java.utils.Util;

public class CustomAlertDialog {

	/**
	 * Replaced on each showAlert call, so it holds the builder of the most recent dialog.
	 */
	AlertDialog.Builder alertDialog;
	private Context context;

	public CustomAlertDialog(Context context) {
		this.context = context;
		
	}
	
	/**
	 * Each button appears only when its flag is true. A null label falls back to the ok, cancel or
	 * neutral string resource, while an empty label is used as given. The returned builder has
	 * already been shown, so calling show on it again opens a second dialog.
	 */
	public AlertDialog.Builder showAlert(final DailogListner mDailogListner,
			String title, final String msg, boolean isPossitive,
			boolean isNagitive, boolean isNeutral, String btnPositive,
			String btnNegative, String btnNeutral) {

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

		// The handler ignores dialog and which, and the builder's own button handling closes the
		// dialog after the click.
		if (isPossitive) {
			alertDialog
					.setPositiveButton((btnPositive == null) ? context
							.getResources().getString(R.string.ok)
							: btnPositive,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setPositiveButtonListner(mDailogListner,
											msg);
								}
							});
		}
		if (isNagitive) {
			alertDialog
					.setNegativeButton((btnNegative == null) ? context
							.getResources().getString(R.string.cancel)
							: btnNegative,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setNagitiveButtonListner(mDailogListner,
											msg);
								}
							});
		}
		if (isNeutral) {
			alertDialog.setNeutralButton(
					(btnNeutral == null) ? context.getResources().getString(
							R.string.neutral) : btnNeutral,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							setNeutralButtonListner(mDailogListner, msg);
						}

					});
		}
		// show has to come first, because the message TextView exists only once the dialog has
		// been created from the builder.
		final AlertDialog dialog = alertDialog.show();

		TextView messageView = (TextView) dialog
				.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);

		// Rotate the dialog content for landscape presentation
		if(UIBinding.isLandscapeAlertDailog && !WebViewActivity.isWebViewAlertDailog)
		{
			// Runs only when UIBinding.isLandscapeAlertDailog is set and
			// WebViewActivity.isWebViewAlertDailog is not. With a 1080-pixel screen width,
			// contentWidth is 1080 - 108 = 972. That value becomes the content's minimum height,
			// which after the 90-degree turn spans the screen's width. The top padding is 1080 / 7
			// = 154 pixels.
			int width = (int) Util.getScreenWidth(context);
			int height =(int) Util.getScreenHight(context);
			Log.i("","kkk width "+width);
			Log.i("","kkk height "+height);
			int contentWidth = width - (width/10);
             
			dialog.getWindow().getDecorView().findViewById(android.R.id.content).setMinimumHeight(contentWidth);
			dialog.getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, width/7, 0, 0);
			dialog.getWindow().getDecorView().findViewById(android.R.id.content).setRotation(90);
		}
		
		return alertDialog;
	}

	/**
	 * Uses a plain Dialog rather than a builder. The window feature must be requested before
	 * setContentView. The transparent background means only the layout's own views are drawn,
	 * centered on screen. Tapping img_dialog_ok dismisses the dialog, and no listener is notified.
	 */
	public void showViXRAlert(String msg) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		window.setGravity(Gravity.CENTER);
		dialog.setContentView(R.layout.layout_dailog);

		ImageButton btnDialog = (ImageButton) dialog
				.findViewById(R.id.img_dialog_ok);

		TextView txtDialog = (TextView) dialog
				.findViewById(R.id.txt_dialog_info);
		txtDialog.setText(msg);
		btnDialog.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Shared by the button handlers in showAlert: it forwards msg to the positive callback, and it
	 * does nothing when no listener was passed.
	 */
	public void setPositiveButtonListner(DailogListner mDailogListners,
			String msg) {
		if (mDailogListners != null) {
			mDailogListners.onPositiveButtonListner(msg);
		}
	}

	public void setNagitiveButtonListner(DailogListner mDailogListners,
			String msg) {
		if (mDailogListners != null) {
			mDailogListners.onNagitiveButtonListner(msg);
		}
	}

	public void setNeutralButtonListner(DailogListner mDailogListners,
			String msg) {
		if (mDailogListners != null) {
			mDailogListners.onNeutralButtonListner(msg);
		}
	}
}
