// Stand-in for Facebook's Android SDK 3 login button (its sign-in needs Facebook's servers): a click
// opens or closes the active session on the device.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.facebook.Session;

public class LoginButton extends Button {

	private static final String TAG = "LoginButton";

	private Fragment fragment;

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateText();
	}

	/** The fragment the real button reports its sign-in result to; kept only. */
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean performClick() {
		Session session = Session.getActiveSession();
		if (session == null) {
			Log.w(TAG, "no active session; the screen's UiLifecycleHelper makes it");
		} else if (session.isOpened()) {
			session.closeAndClearTokenInformation();
		} else {
			session.open();
		}
		updateText();
		return super.performClick();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateText();
	}

	private void updateText() {
		Session session = Session.getActiveSession();
		setText(session != null && session.isOpened() ? "Log out" : "Log in");
	}
}
