package com.dorlalin.xr;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

/**
 * The activity the engine's view lives in. onCreate makes the UnityPlayer the whole content view,
 * and the lifecycle, focus, configuration and input events are handed on to it. Nothing is final,
 * so subclasses can override any of it as long as they call super.
 */
public class UnityPlayerNativeActivity extends Activity {

	/**
	 * Set in onCreate, and every callback below assumes it is non-null from then on.
	 */
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before any content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	@Override
	protected void onDestroy() {
		// The player shuts down before the activity runs its own teardown.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The player pauses after the activity does, and onResume resumes it after the activity in
		// the same way.
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	/**
	 * ACTION_MULTIPLE events never reach onKeyDown or onKeyUp, so they are handed on here.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return mUnityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// super is never called, so the activity's own key handling does not run; the player's
		// answer is the result.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches and generic motion go only to the player.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
}
