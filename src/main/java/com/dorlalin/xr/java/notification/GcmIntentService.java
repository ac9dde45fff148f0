package com.dorlalin.xr.java.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorlalin.xr.R;
import com.dorlalin.xr.java.XRActivity;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {
	/**
	 * One fixed id, so each new notification replaces the one before it.
	 */
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	private NotificationManager mNotificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
		Log.i("GCM", "kkk GcmIntentService Called");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();

		// Throws if the intent carries no extras.
		Log.i("GCM", "kkk GcmIntentService onHandleIntent extras= " + extras.toString());

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		Log.i("GCM", "kkk GcmIntentService messageType=  " + messageType);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type. Since it is likely that
			 * GCM will be extended in the future with new message types, just
			 * ignore any message types you're not interested in, or that you
			 * don't recognize.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				sendNotification("Send error: " + extras.toString());
			}
			else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				sendNotification("Deleted messages on server: " + extras.toString());
			}
			else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				// Post notification of received message.
				String action = intent.getAction();
				Log.i("GCM", "kkk GcmIntentService action: " + action);

				String payload = intent.getStringExtra("payload");
				Log.i("GCM", "kkk GcmIntentService Received message:payload= " + payload);
				// A missing "payload" extra gives null, which sendNotification ignores.
				sendNotification(payload);
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Put the message into a notification and post it.
	 */
	private void sendNotification(String msg) {

		Log.i("GCM", "kkk GcmIntentService sendNotification msg: " + msg);

		// Null or empty text posts no notification.
		if (msg != null) {
			if (!msg.isEmpty()) {
				mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

				// Tapping the notification opens the app (XRActivity).
				// Request code 0 and flags 0 reuse any matching PendingIntent that already exists.
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, XRActivity.class), 0);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.app_icon)
						.setContentTitle("XR")
						.setAutoCancel(true)
						.setDefaults(Notification.DEFAULT_ALL)
						.setPriority(Notification.PRIORITY_HIGH)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
						.setContentText(msg);

				mBuilder.setContentIntent(contentIntent);

				mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
				Log.i("GCM", "kkk GcmIntentService sendNotification: Notification sent successfully.");
			}
		}
	}
}
