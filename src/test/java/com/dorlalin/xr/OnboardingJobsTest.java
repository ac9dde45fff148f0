package com.dorlalin.xr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.activity.FullVideoActivity;
import com.dorlalin.xr.java.activity.InfoBirthdayActivity;
import com.dorlalin.xr.java.activity.InfoGenderActivity;
import com.dorlalin.xr.java.activity.InfoLanguageActivity;
import com.dorlalin.xr.java.activity.InfoTermActivity;
import com.dorlalin.xr.java.activity.InfoTutorialActivity;
import com.dorlalin.xr.java.activity.InfoTutorialVideoActivity;
import com.dorlalin.xr.java.activity.InfoZipCodeActivity;
import com.dorlalin.xr.java.userinfo.IntroFullVideo;
import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.standin.XrServiceStandIn;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVideoView;

/** Issue 6, onboarding: the first-run screens from the language dial to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

	/**
	 * The ANDROID_ID for the run; the tests look up the registered profile under it.
	 */
	static final String DEVICE = "device-6";

	/** Frames come as the clock moves, as on a device: the zip screen's endless pulse then lets the looper idle. */
	static void frames() {
		// While paused, frames are delivered as looper time passes, 16 ms apart, rather than at
		// once.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
	}

	@After
	public void stop() {
		AppStart.stop();
	}

	/** A first run on a device with an id, the intro video served by the stand-in. */
	static Activity firstRun() throws Exception {
		// Set before AppStart.start, which writes an id only when none is present, so this one is
		// kept.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served/app/images/intro/introvideo.mp4");
		video.getParentFile().mkdirs();
		// Only the file's presence matters to the tests: its URL is compared and fetched for a 200
		// status, and playback is driven by hand through the shadow.
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		Activity front = AppStart.start(false);
		// Frames are paused only after the start has settled, so the start itself runs with the
		// default choreographer.
		frames();
		return front;
	}

	/** As AppStart.idle and AppStart.waitFor, with the clock moving so that frames come. */
	static void idle() throws Exception {
		// A condition that never holds makes this run the full 2 s.
		waitFor(() -> false, 2000);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		if (!waitFor(condition, 10000))
			throw new AssertionError("timed out waiting");
	}

	private static boolean waitFor(Callable<Boolean> condition, long ms) throws Exception {
		// Each round advances the looper clock 50 ms and sleeps 50 ms of real time so background
		// threads can finish; the real-time deadline bounds the loop.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The condition is checked after every step, so the wait ends as soon as it holds.
			if (condition.call())
				return true;
		}
		// False only on timeout; the public waitFor turns it into a failure.
		return false;
	}

	static SharedPreferences prefs() {
		// The app's preference file; mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("XRSharedPreference", 0);
	}

	/** Taps a dial's child as a finger would and lets the dial settle on it. */
	static void turnTo(View dial, View child) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // laid out and settled first
		// The child's centre, from its bounds relative to its parent, which match the dial's
		// coordinates when the child is a direct child.
		float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
		// A down then an up at one point and time, with no move in between.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			dial.dispatchTouchEvent(event);
			event.recycle();
		}
		// Three seconds of looper time for the turn to finish before the caller reads the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	static void turnTo(Activity screen, int dial, int child) {
		turnTo(screen.findViewById(dial), screen.findViewById(child));
	}

	/** Clicks the view and returns the screen the click started (the same one if none). */
	static Activity click(Activity screen, int id) throws Exception {
		assertTrue(screen.findViewById(id).performClick());
		// Idling first lets the click's work queue the next activity; idling after lets the new
		// screen's own start work run.
		idle();
		Activity next = AppStart.follow(screen);
		idle();
		return next;
	}

	/**
	 * Assumes the view is a TextView; any other type fails with a cast error.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static int status(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// getInputStream throws for an error status, so reaching the return means the request
		// succeeded.
		InputStream in = c.getInputStream();
		in.close();
		return c.getResponseCode();
	}

	@Test
	public void nextOnEachScreenRegistersTheProfileAndEndsOnTheMainScreen() throws Exception {
		Activity language = firstRun();
		assertEquals(InfoLanguageActivity.class, language.getClass());
		// Known names show their picture: slots one to three hold the first three, twelve/eleven the last two.
		assertEquals(Integer.valueOf(R.drawable.language_english), language.findViewById(R.id.language_one).getTag());
		assertEquals(Integer.valueOf(R.drawable.language_japanese), language.findViewById(R.id.language_twelve).getTag());
		// Turning one slot at a time refills the slot two ahead: French was in three, German comes into four.
		turnTo(language, R.id.circle_language, R.id.language_two);
		assertEquals(Integer.valueOf(R.drawable.language_german), language.findViewById(R.id.language_four).getTag());
		// Next stores the language the dial chose, Spanish after the turn to slot two.
		Activity zip = click(language, R.id.img_next);
		assertEquals("Spanish", prefs().getString("languageInfo", null));
		assertEquals(InfoZipCodeActivity.class, zip.getClass());

		// The digit dial shows only the chosen digit and its neighbours: three turns to 3.
		turnTo(zip, R.id.circle_zip_one, R.id.zip_one);
		turnTo(zip, R.id.circle_zip_one, R.id.zip_two);
		turnTo(zip, R.id.circle_zip_one, R.id.zip_three);
		// The two paired-digit dials then add "01" and "02", giving 30102 below.
		turnTo(zip, R.id.circle_zip_two, R.id.zip_two_two);
		turnTo(zip, R.id.circle_zip_three, R.id.zip_three_three);
		Activity birthday = click(zip, R.id.img_select_zip);
		assertEquals("30102", prefs().getString("zipcode", null));
		assertEquals(InfoBirthdayActivity.class, birthday.getClass());

		// Next with the year dial untouched stores the year shown, 1985.
		Activity gender = click(birthday, R.id.img_next);
		assertEquals("1985", prefs().getString("bithYearInfo", null));
		assertEquals(InfoGenderActivity.class, gender.getClass());
		assertSame(gender, click(gender, R.id.img_next)); // nothing chosen yet: Next stays
		click(gender, R.id.img_female_logo);
		Activity terms = click(gender, R.id.img_next);
		assertEquals("female", prefs().getString("genderInfo", null));
		assertEquals(InfoTermActivity.class, terms.getClass());
		assertTrue(text(terms, R.id.txt_terms_message).length() > 100);

		// On the terms screen the dial has the id circle_language; turning it to the child tagged
		// "four" sends the registration the wait below looks for.
		View dial = terms.findViewById(R.id.circle_language);
		turnTo(dial, dial.findViewWithTag("four"));
		waitFor(() -> AppStart.server.profile(DEVICE) != null);
		Map<String, String> profile = AppStart.server.profile(DEVICE);
		assertEquals("female", profile.get("Gender"));
		assertEquals("1985", profile.get("Age"));
		assertEquals("Spanish", profile.get("Language"));
		assertEquals("30102", profile.get("ZipCode"));
		assertEquals("2", profile.get("DeviceType"));
		// Gives the app time to start the next screen after the registration.
		idle();
		Activity tutorialVideo = AppStart.follow(terms);
		assertEquals(InfoTutorialVideoActivity.class, tutorialVideo.getClass());

		Activity video = click(tutorialVideo, R.id.layout_tutorial_video_hand);
		assertEquals(FullVideoActivity.class, video.getClass());
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.video_view));
		String url = AppStart.server.baseUrl() + "/app/images/intro/introvideo.mp4";
		assertEquals(url, player.getVideoURIString());
		assertEquals(200, status(url));
		// The loading dialog stays up until onPrepared, which closes it and starts playback.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		player.getOnPreparedListener().onPrepared(null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		Activity finish = click(video, R.id.btn_done);
		assertEquals(InfoTutorialActivity.class, finish.getClass());

		// The scan button starts no screen: it finishes the tutorial, marks the user authenticated
		// and builds the main screen with its slide menu.
		assertSame(finish, click(finish, R.id.img_vixr_scan_button));
		assertTrue(finish.isFinishing());
		assertTrue(prefs().getBoolean("isAuthenticated", false));
		assertNotNull(UIBinding.mainScreen);
		assertNotNull(UIBinding._Activity.findViewById(R.id.xr_slidemenu_view));
		// The next launch goes straight to the main screen.
		UnityPlayer.messages.clear();
		// With isAuthenticated now stored, a new _ActivateUI skips the splash.
		UIBinding._ActivateUI();
		idle();
		assertFalse(AppStart.sent("RenderVideoSplash"));
	}
	@Test
	public void skipStoresNothingBackStepsBackAndOfflineShowsTheAlert() throws Exception {
		// Skip moves on without storing a language.
		Activity zip = click(firstRun(), R.id.txt_skip);
		assertEquals(InfoZipCodeActivity.class, zip.getClass());
		assertNull(prefs().getString("languageInfo", null));
		// No active network from here on.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Activity language = click(zip, R.id.img_info_back);
		assertEquals(InfoLanguageActivity.class, language.getClass());
		// Back from the zip screen stores an empty language, unlike Skip.
		assertEquals("", prefs().getString("languageInfo", null));
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertTrue(AppStart.texts(alert.getWindow().getDecorView()).contains(language.getString(R.string.no_internet_connection)));
		turnTo(language, R.id.circle_language, R.id.language_two); // no list to refill from
		// A connected Wi-Fi network again for the rest of the walk.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// Skip on language, then skip on zip, lands on birthday.
		Activity birthday = click(click(language, R.id.txt_skip), R.id.txt_skip);
		assertEquals(InfoBirthdayActivity.class, birthday.getClass());
		// Back from birthday to zip, then two skips, reach gender.
		Activity gender = click(click(click(birthday, R.id.img_info_back), R.id.txt_skip), R.id.txt_skip);
		assertEquals("1985", prefs().getString("bithYearInfo", null)); // Back stores the year too
		assertEquals(InfoGenderActivity.class, gender.getClass());
		// Back from gender leads to birthday; the same gender activity is then clicked again.
		assertEquals(InfoBirthdayActivity.class, click(gender, R.id.img_info_back).getClass());
		Activity terms = click(gender, R.id.txt_skip);
		assertEquals(InfoTermActivity.class, terms.getClass());
		// Back from terms reopens gender, and Skip there returns to terms.
		gender = click(terms, R.id.img_info_back);
		assertEquals(InfoGenderActivity.class, gender.getClass());
		terms = click(gender, R.id.txt_skip);

		// Skip on the terms registers all the same, the empty language as English.
		terms.findViewById(R.id.txt_skip).performClick();
		// The registration is awaited before following the screen it starts.
		waitFor(() -> AppStart.server.profile(DEVICE) != null);
		idle();
		Activity tutorialVideo = AppStart.follow(terms);
		assertEquals(InfoTutorialVideoActivity.class, tutorialVideo.getClass());
		Map<String, String> profile = AppStart.server.profile(DEVICE);
		assertEquals("English", profile.get("Language"));
		// Gender and zip were never chosen, so they arrive empty.
		assertEquals("", profile.get("Gender"));
		assertEquals("", profile.get("ZipCode"));
		// Skip on the tutorial video goes straight to the tutorial without the full video.
		assertEquals(InfoTutorialActivity.class, click(tutorialVideo, R.id.btn_video_skip).getClass());
	}

	@Test
	public void aTutorialVideoThatCannotPlayClosesItsLoadingAndGoesOnToTheTutorial() throws Exception {
		// The URL is never played: the error below is fired by hand through the shadow;
		// isFromUserInfo marks the onboarding path, which goes on to the tutorial.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullVideoActivity.class)
				.putExtra("videoURL", "http://127.0.0.1:9/introvideo.mp4").putExtra("isFromUserInfo", true);
		// setup() alone, without visible(); the loading dialog is already up after it.
		Activity video = Robolectric.buildActivity(FullVideoActivity.class, intent).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Fires the app's error listener directly, as the player would on a failure.
		shadowOf((VideoView) video.findViewById(R.id.video_view)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertFalse(loading.isShowing());
		assertEquals(InfoTutorialActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
		assertTrue(video.isFinishing());
	}

	@Test
	public void introVideoOverlayPlaysFromTheServerAndGoesOnDoneOrCompletion() throws Exception {
		firstRun();
		// The overlay goes into the engine view's parent; the child count is kept to check it is
		// removed cleanly.
		ViewGroup parent = (ViewGroup) XRActivity.mQCARView.getParent();
		int views = parent.getChildCount();
		// Constructing IntroFullVideo puts the overlay in place; the instance itself is not kept.
		new IntroFullVideo(true);
		idle();
		View overlay = parent.findViewById(R.id.full_video_layout);
		assertSame(parent, overlay.getParent());
		VideoView view = (VideoView) overlay.findViewById(R.id.video_view);
		ShadowVideoView player = shadowOf(view);
		assertEquals(AppStart.server.baseUrl() + "/app/images/intro/introvideo.mp4", player.getVideoURIString());
		player.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		// Seeks away from 0 so the replay's return to the start is visible.
		view.seekTo(3000);
		overlay.findViewById(R.id.btn_replay).performClick();
		// Replay prepares again, and position 0 afterwards shows it restarted.
		player.getOnPreparedListener().onPrepared(null);
		assertEquals(0, view.getCurrentPosition());
		// Done removes the overlay, leaving the parent with its earlier child count.
		overlay.findViewById(R.id.btn_done).performClick();
		assertNull(parent.findViewById(R.id.full_video_layout));
		assertEquals(views, parent.getChildCount());

		new IntroFullVideo(true);
		idle();
		overlay = parent.findViewById(R.id.full_video_layout);
		// Completion removes the overlay just as Done does.
		shadowOf((VideoView) overlay.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
		assertNull(parent.findViewById(R.id.full_video_layout));

		// A video that cannot be loaded ends the buffering dialog.
		new IntroFullVideo(true);
		idle();
		Dialog buffering = ShadowDialog.getLatestDialog();
		assertTrue(buffering.isShowing());
		player = shadowOf((VideoView) parent.findViewById(R.id.full_video_layout).findViewById(R.id.video_view));
		// what 1 is MEDIA_ERROR_UNKNOWN and extra -1004 is MEDIA_ERROR_IO.
		player.getOnErrorListener().onError(null, 1, -1004);
		assertFalse(buffering.isShowing());
	}

	@Test
	public void aLanguageListShorterThanTheDialFillsItRound() throws Exception {
		// Needed here because this test does not go through firstRun.
		frames();
		File two = File.createTempFile("languages", ".txt");
		// Two lines of id, tab, name: fewer names than the dial has slots.
		Files.write(two.toPath(), "1\tEnglish\n2\tSpanish\n".getBytes());
		XrServiceStandIn served = XrServiceStandIn.start(0, null, two);
		System.setProperty(Util.SERVER_PROPERTY, served.baseUrl());
		try {
			Activity language = Robolectric.buildActivity(InfoLanguageActivity.class).setup().visible().get();
			idle();
			// English, Spanish, English in slots one to three and Spanish, English in twelve and
			// eleven: the two names repeat round the dial in both directions.
			int[] slots = { R.id.language_one, R.id.language_two, R.id.language_three, R.id.language_twelve, R.id.language_eleven };
			int[] shown = { R.drawable.language_english, R.drawable.language_spanish, R.drawable.language_english, R.drawable.language_spanish, R.drawable.language_english };
			for (int i = 0; i < slots.length; i++)
				assertEquals(Integer.valueOf(shown[i]), language.findViewById(slots[i]).getTag());
			turnTo(language, R.id.circle_language, R.id.language_two);
			// One turn refills slot four with the next name in the cycle, Spanish.
			assertEquals(Integer.valueOf(R.drawable.language_spanish), language.findViewById(R.id.language_four).getTag());
		} finally {
			// Stopped here because AppStart.stop only knows the server AppStart started.
			served.stop();
		}
	}
}
