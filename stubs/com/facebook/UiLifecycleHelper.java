// Stand-in for Facebook's Android SDK 3 (its sign-in and Graph service need Facebook's servers):
// ties the active session and a screen's status callback to that screen's lifecycle.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		if (activity == null) {
			throw new IllegalArgumentException("activity cannot be null");
		}
		this.activity = activity;
		this.callback = callback;
	}

	/** Makes the active session when there is none yet. */
	public void onCreate(Bundle savedInstanceState) {
		// The state bundle is ignored, unlike the SDK, which first restores a saved session from
		// it.
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session());
		}
	}

	/** The screen's callback hears of session changes while the screen is resumed. */
	public void onResume() {
		Session session = Session.getActiveSession();
		if (session != null && callback != null) {
			session.addCallback(callback);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onPause() {
		Session session = Session.getActiveSession();
		if (session != null && callback != null) {
			session.removeCallback(callback);
		}
	}

	public void onDestroy() {
	}

	/** The session lives as long as the process, so there is nothing to save. */
	public void onSaveInstanceState(Bundle outState) {
	}
}
