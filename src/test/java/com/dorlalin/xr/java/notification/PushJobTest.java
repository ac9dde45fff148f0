package com.dorlalin.xr.java.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.provider.Settings;

import com.dorlalin.xr.AppStart;
import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.utils.Util;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Push: the registration and device report every _ActivateUI makes, and a push delivered by the
 * push service (played by the RECEIVE broadcast) through GcmBroadcastReceiver and
 * GcmIntentService to a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

	@After
	public void stop() {
		AppStart.stop();
	}

	@Test
	public void activateUiRegistersStoresTheTokenAndReportsTheDevice() throws Exception {
		// The device's id, which Robolectric leaves unset.
		String id = "9774d56d682e549c";
		// The id is set before AppStart.start so that the device report made during start carries
		// it; AppStart.server.device is then looked up with the same value.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, id);
		Activity front = AppStart.start(false);
		// The empty default makes a missing token fail the startsWith check with a readable
		// message instead of a null.
		String token = front.getSharedPreferences("XRActivity", Context.MODE_PRIVATE).getString("DeviceToken", "");
		assertTrue(token, token.startsWith("APA91b"));
		Map<String, String> device = AppStart.server.device(id);
		assertEquals("2", device.get("DeviceType"));
		assertEquals("1.5", device.get("VersionInfo"));
		// The report leaves before the registration ends: the first start sends no token.
		assertEquals("", device.get("DeviceToken"));

		UIBinding._ActivateUI();
		AppStart.idle();
		assertEquals(token, AppStart.server.device(id).get("DeviceToken"));

		// Offline the registration fails, and the stored token stays.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		UIBinding._ActivateUI();
		AppStart.idle();
		// The preferences are read again to show that the failed registration did not overwrite
		// the earlier token.
		assertEquals(token, front.getSharedPreferences("XRActivity", Context.MODE_PRIVATE).getString("DeviceToken", ""));
	}

	@Test
	public void aServerThatCannotBeReachedShowsTheErrorToast() throws Exception {
		AppStart.start(true);
		// Binding port 0 takes a free port, and closing it leaves a port with no listener, so
		// connections to the server address set below are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(Util.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
		// Clearing recorded toasts makes getTextOfLatestToast reflect only what this activation
		// shows.
		ShadowToast.reset();
		UIBinding._ActivateUI();
		AppStart.idle();
		assertEquals("There seems to be a connection problem. Try back shortly!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPushPostsItsPayloadAndATapOpensTheApp() throws Exception {
		Notification n = push("gcm", "New coupons at Dino Park");
		assertEquals("XR", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("New coupons at Dino Park", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("New coupons at Dino Park", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals(R.drawable.app_icon, n.icon);
		// The service releases the receiver's wake lock once the notification is posted.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Sending the content intent plays the user's tap, and Robolectric records the activity it
		// starts.
		n.contentIntent.send();
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(XRActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void sendErrorAndDeletedMessagesPostTheirNotice() throws Exception {
		// Both notices are a fixed prefix followed by the Bundle's toString, so only the prefix
		// and one extra are checked.
		String text = push("send_error", null).extras.getString(Notification.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Send error: Bundle["));
		text = push("deleted_messages", null).extras.getString(Notification.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Deleted messages on server: Bundle["));
		assertTrue(text, text.contains("message_type=deleted_messages"));
	}

	@Test
	public void aPushWithoutPayloadOrOfAnUnknownTypePostsNothing() throws Exception {
		// A null payload, an empty payload and an unknown message type each return null here, and
		// the lock is still released.
		assertNull(push("gcm", null));
		assertNull(push("gcm", ""));
		assertNull(push("some_future_type", "Hello"));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Plays the push service (the RECEIVE broadcast) and Android (starting the service the
	 * receiver asked for); returns the notification posted, or null.
	 */
	private static Notification push(String type, String payload) throws Exception {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first means getNotification at the end returns only what this push posted, or
		// null.
		nm.cancelAll();
		Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.dorlalin.xr")
				.putExtra("message_type", type).putExtra("from", "123456");
		if (payload != null) {
			receive.putExtra("payload", payload);
		}
		app().sendBroadcast(receive);
		AppStart.idle();
		// Robolectric records startService calls instead of running them, so the helper takes the
		// recorded intent and builds the service itself.
		Intent started = shadowOf(app()).getNextStartedService();
		assertNotNull("the receiver started no service", started);
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// The lock is still held between the broadcast and the service, which shows that the
		// receiver acquired it.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
		final PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The service's work may finish on another thread, so the helper polls until the lock is
		// released rather than assuming startCommand has finished it.
		AppStart.waitFor(() -> !lock.isHeld());
		return shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID);
	}
}
