// Stand-in for Facebook's Android SDK 3 (its sign-in and Graph service need Facebook's servers):
// a session that opens on the device, without the network, and grants what it is asked for.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {

	private static final String TAG = "Session";

	/** Made by UiLifecycleHelper.onCreate when there is none; it lasts as long as the process. */
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	Session() {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** No sign-in activity is ever started, so no result belongs to the session. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public SessionState getState() {
		return state;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	/**
	 * Grants the permissions at once, as if the user accepted them. As the SDK does when the
	 * permission dialog answers, the session then reports its new token (OPENED_TOKEN_UPDATED) to
	 * its status callbacks, from the main thread's queue.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException(
					"Session: an attempt was made to request new permissions for a session that is not currently open.");
		}
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		Log.i(TAG, "granted " + request.permissions);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isOpened()) {
					changeState(SessionState.OPENED_TOKEN_UPDATED);
				}
			}
		});
	}

	/** Opens the session, as the stand-in LoginButton does when clicked. */
	public void open() {
		if (isOpened()) {
			return;
		}
		permissions.clear();
		permissions.add("public_profile");
		changeState(SessionState.OPENING);
		changeState(SessionState.OPENED);
	}

	/** Closes the session and forgets its permissions, as the stand-in LoginButton does. */
	public void closeAndClearTokenInformation() {
		if (isClosed()) {
			return;
		}
		permissions.clear();
		changeState(SessionState.CLOSED);
	}

	void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void changeState(SessionState newState) {
		Log.i(TAG, state + " -> " + newState);
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, null);
		}
	}

	public static class NewPermissionsRequest {

		final List<String> permissions;

		public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
			this.permissions = new ArrayList<String>(permissions);
		}
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
