/*
 * Hosts the Unity/Vuforia player and hooks the app's own screens onto its view tree. Two seconds
 * after onCreate, a runnable stores the parent of the first leaf view under the content root in
 * the static mQCARView, then starts LocationUpdateService and UIBinding. Lifecycle and key events
 * go to UIBinding.mainScreen once it exists, and onResume and onPause also drive Vuforia.
 * onActivityResult reads a picked contact's phone number into ShareMessagePopUp.
 */
package com.dorlalin.xr.java;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlalin.xr.UnityPlayerNativeActivity;
import com.dorlalin.xr.java.locationupdate.LocationUpdateService;
import com.dorlalin.xr.java.menu.ShareMessagePopUp;
import com.dorlalin.xr.java.utils.Util;
import com.qualcomm.QCARUnityPlayer.DebugLog;
import com.qualcomm.vuforia.Vuforia;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;

import org.opencv.android.OpenCVLoader;

public class XRActivity extends UnityPlayerNativeActivity {

	/**
	 * Static so that other classes such as Brochures can reach it. It stays null until startUI
	 * runs, and those screens add and remove their views on its parent.
	 */
	public static ViewGroup mQCARView = null;
	private Timer mViewFinderTimer = null;
	/**
	 * Created with the activity on the main thread, so posted runnables run there. onDestroy
	 * clears its queue.
	 */
	private Handler handler = new Handler();

	static {
		// Runs once at class load, before any instance exists. A failed OpenCV init is only
		// logged, and the activity still starts.
		if (!OpenCVLoader.initDebug()) {
			// Handle initialization error
			Log.w("OPENCV ", "initialization failed opencv");
		} else {
			Log.w("OPENCV ", "initialization successful opencv");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("JPluginUIBinding", "@@# XRActivity::onCreate()");

		Runnable startUI = new Runnable() {

			@Override
			public void run() {
				// The first leaf under the content root is found and its parent becomes mQCARView.
				// The casts that follow assume that parent and its own parent are both ViewGroups.
				ViewGroup vuforiaView = (ViewGroup) findViewById(android.R.id.content);
				View lastView = getLeafView(vuforiaView);
				mQCARView = (ViewGroup) lastView.getParent();
				Log.i("JPluginUIBinding",
						"@@# XRActivity::profilerTransition():mQCARView="
								+ mQCARView);

				Log.i("JPluginUIBinding",
						"@@# XRActivity::Parent=" + mQCARView.getParent());
				Log.i("JPluginUIBinding",
						"@@# XRActivity::Count="
								+ ((ViewGroup) mQCARView.getParent())
										.getChildCount());

				// While the grandparent still has more than one child this runnable reposts itself
				// every 300 ms and waits; the service and UIBinding start once, when it has one.
				if (((ViewGroup) mQCARView.getParent()).getChildCount() > 1) {
					handler.postDelayed(this, 300);
					return;
				}

				startService(new Intent(XRActivity.this,
						LocationUpdateService.class));

				// LAUNCHER MENU
				new UIBinding(XRActivity.this);
			}
		};

		// The first check waits 2000 ms. Later checks repeat every 300 ms from inside the
		// runnable.
		handler.postDelayed(startUI, 2000);
	}

	// Returns the first view without children, searching depth-first
	private View getLeafView(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			View child;
			for (int i = 0; i < group.getChildCount(); i++) {

				child = group.getChildAt(i);
				View leaf = getLeafView(child);
				if (leaf != null) {
					return leaf;
				}
			}
			// An empty ViewGroup yields null, so the loop moves on to its next sibling. Only a
			// view that is not a ViewGroup counts as a leaf; for example, content > [empty group,
			// plain View] returns the plain View.
			return null;
		}

		DebugLog.LOGE("XRActivity::Found leaf view");

		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("JPluginUIBinding",
				"@@# XRActivity::onKeyDown onBackPressed   UIBinding.mainScreen  "
						+ UIBinding.mainScreen);
		if (UIBinding.mainScreen != null) {
			// Key events are handled only by mainScreen; without one, the superclass handles them.
			return UIBinding.mainScreen.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop() {
		Log.v("JPluginUIBinding", "@@# XRActivity::onStop()");
		super.onStop();

		// mainScreen stays null until something creates it, so this forward and those in the other
		// lifecycle methods check for null first.
		if (UIBinding.mainScreen != null) {
			UIBinding.mainScreen.onStop();
		}

	}

	@Override
	public void onDestroy() {
		Log.v("JPluginUIBinding", "kkk @@# XRActivity::onDestroy()");
		super.onDestroy();
		// Drops a still-pending startUI post, so it cannot start the service or UIBinding after
		// the activity is gone.
		handler.removeCallbacksAndMessages(null);

		if (UIBinding.mainScreen != null) {
			UIBinding.mainScreen.onDestroy();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (UIBinding.mainScreen != null) {
			UIBinding.mainScreen.onStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Vuforia.onResume();

		// Cleared on every resume, before mainScreen and Unity are told.
		UIBinding.onVideoShareBtnIsClicked = false;

		Log.v("JPluginUIBinding", "@@# XRActivity::onResume()");
		if (UIBinding.mainScreen != null) {
			UIBinding.mainScreen.onResume();
		}

		// Calls OnResumeCalledFromNative on the Unity object MessageReciever with an empty
		// argument. This also happens when Brochures calls onResume directly.
		UnityPlayer.UnitySendMessage("MessageReciever",
				"OnResumeCalledFromNative", "");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("JPluginUIBinding", "@@# XRActivity::onPause()");

		Vuforia.onPause();
		if (mViewFinderTimer != null) {
			mViewFinderTimer.cancel();
			mViewFinderTimer = null;
		}
		if (UIBinding.mainScreen != null) {
			UIBinding.mainScreen.onPause();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cleared for every returning activity, whatever its requestCode or resultCode.
		Util.isSharing = false;

		Log.i("", "kkk resultCode: " + requestCode);
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				Cursor c = null;
				try {
					// Only NUMBER and TYPE are requested, so column 0 read below is the number.
					// moveToLast takes the last row when several come back.
					c = UIBinding._Activity.getContentResolver().query(uri,
							new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
									ContactsContract.CommonDataKinds.Phone.TYPE }, null, null, null);

					if (c != null && c.moveToLast()) {
						String number = c.getString(0);

						Log.i("", "kkk number: " + number);

						// The number is appended to the share pop-up. The finally block closes the
						// cursor even if the query or read throws.
						ShareMessagePopUp.appendContactNumber(number);
					}
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}

	}

}
