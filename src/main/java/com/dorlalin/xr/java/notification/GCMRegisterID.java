/*
 * Registers the device with Google Cloud Messaging on a background thread and stores the returned
 * registration id. doInBackground makes the blocking register call off the UI thread, ignoring its
 * params, and hands the id to onPostExecute, which runs on the UI thread. There the id is saved as
 * "DeviceToken" in private shared preferences named after XRActivity's simple class name.
 */
package com.dorlalin.xr.java.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorlalin.xr.java.XRActivity;

import java.io.IOException;

public class GCMRegisterID extends AsyncTask<String, String, String> {

	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public Context context;

	public GCMRegisterID(Context ctx) {
		Log.i("GCM", "@@#" + getClass().getSimpleName());
		context = ctx;
	}

	@Override
	protected String doInBackground(String... params) {
		Log.i("GCM", "@@#" + getClass().getSimpleName() + "::" + "doInBackground()");
		// Stays "" when registration throws IOException, and onPostExecute then keeps the stored
		// token.
		String registerId = "";

		try {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
			registerId = gcm.register(SENDER_ID);
			Log.i("GCM", "@@# " + getClass().getSimpleName() + "::" + "doInBackground()" + "registerID=" + registerId);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return registerId;

	}

	@Override
	protected void onPostExecute(String registerID) {
		Log.i("GCM", "@@# " + getClass().getSimpleName() + "::" + "onPostExecute():" + "registerID=" + registerID);

		// An empty id, from a failed registration, returns early so an earlier stored token is not
		// overwritten.
		if (registerID.length() == 0) {
			return;
		}
		SharedPreferences prefs = context
				.getSharedPreferences(XRActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("DeviceToken", registerID);
		// commit writes synchronously on the UI thread.
		editor.commit();

	}

}
