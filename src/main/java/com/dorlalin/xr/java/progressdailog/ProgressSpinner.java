package com.dorlalin.xr.java.progressdailog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import com.dorlalin.xr.R;

/**
 * Non-cancelable spinner on a transparent window, for waits of unknown length. Building it does not
 * show it; callers call show() and dismiss().
 */
public class ProgressSpinner extends Dialog {

	public ProgressSpinner(Context context) {
		super(context, R.style.TransparentProgressDialog);
		// The no-title feature has to be requested before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key and outside touches do not close it; only dismiss() does.
		setCancelable(false);
		// getContext() is the dialog's themed context, so the bar follows
		// TransparentProgressDialog.
		setContentView(new ProgressBar(getContext()));
	}
}
