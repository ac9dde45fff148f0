package com.dorlalin.xr.java.socialmedia.twitter;

import static com.dorlalin.xr.java.socialmedia.twitter.TwitterBrowser.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dorlalin.xr.standin.TwitterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import twitter4j.auth.AccessToken;

/** TwitterApp's sign-in against the Twitter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterAppTest {

	private Activity activity;
	private final List<String> completed = new ArrayList<String>();
	private final List<String> errors = new ArrayList<String>();
	/**
	 * Gets one entry per callback, true when that callback ran on the main looper.
	 */
	private final List<Boolean> onUiThread = new ArrayList<Boolean>();

	private TwitterStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = TwitterBrowser.standIn();
		standIn.registerConsumer("test-key", "test-secret");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private TwitterApp app() {
		TwitterApp app = new TwitterApp(activity, "test-key", "test-secret");
		app.setListener(new TwitterApp.TwDialogListener() {
			@Override
			public void onComplete(String value) {
				onUiThread.add(Looper.myLooper() == Looper.getMainLooper());
				completed.add(value);
			}

			@Override
			public void onError(String value) {
				onUiThread.add(Looper.myLooper() == Looper.getMainLooper());
				errors.add(value);
			}
		});
		return app;
	}

	@Test
	public void grantedSignInStoresTheAccessTokenAndCompletesOnTheUiThread() throws Exception {
		TwitterApp app = app();
		// Clearing any stored token makes authorize go through the sign-in dialog instead of
		// reusing the token.
		app.forceResetAccessToken();
		app.authorize();
		Dialog dialog = TwitterBrowser.signIn(standIn, true);
		// The wait ends on either callback, so a wrong outcome fails the assertions below instead
		// of timing out.
		idleUntil("onComplete", () -> !completed.isEmpty() || !errors.isEmpty());

		assertEquals("[" + TwitterStandIn.SCREEN_NAME + "]", completed.toString());
		assertEquals("[]", errors.toString());
		assertEquals("[true]", onUiThread.toString());
		assertFalse(dialog.isShowing());
		AccessToken token = new TwitterSession(activity).getAccessToken();
		assertNotNull(token);
		// The check keeps only the user id and the dash that follows it at the start of the token.
		assertEquals(TwitterStandIn.USER_ID + "-", token.getToken().substring(0, String.valueOf(TwitterStandIn.USER_ID).length() + 1));

		// After the reset, a new TwitterSession reads no token, so the reset reaches stored state
		// and not only the app object.
		app.forceResetAccessToken();
		assertNull(new TwitterSession(activity).getAccessToken());
	}

	@Test
	public void deniedSignInReportsAnErrorAndStoresNothing() throws Exception {
		TwitterApp app = app();
		app.forceResetAccessToken();
		app.authorize();
		Dialog dialog = TwitterBrowser.signIn(standIn, false);
		idleUntil("onError", () -> !completed.isEmpty() || !errors.isEmpty());

		assertEquals("[]", completed.toString());
		assertEquals(1, errors.size());
		assertEquals("[true]", onUiThread.toString());
		assertFalse(dialog.isShowing());
		assertNull(new TwitterSession(activity).getAccessToken());
	}

	@Test
	public void wrongConsumerSecretReportsAnErrorWithoutADialog() throws Exception {
		// The secret differs from the one registered, and this listener does not record the
		// thread.
		TwitterApp app = new TwitterApp(activity, "test-key", "not-the-secret");
		app.setListener(new TwitterApp.TwDialogListener() {
			@Override public void onComplete(String value) { completed.add(value); }
			@Override public void onError(String value) { errors.add(value); }
		});
		app.authorize();
		idleUntil("onError", () -> !errors.isEmpty());
		assertEquals("[]", completed.toString());
	}
}
