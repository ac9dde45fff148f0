/*
 * Robolectric tests for the settings and help screens opened from the slide menu. Before each test
 * the setup stores a device id and profile preferences, then starts the app against the local
 * service through AppStart. menu() clicks a slide-menu row on UIBinding._Activity and builds
 * whichever activity that click started, with its intent. The screens are driven by
 * OnboardingJobsTest's dial helpers, swipe() and the main looper's clock. leave() checks that a
 * button finishes the screen before the controller pauses, stops and destroys it.
 */
package com.dorlalin.xr;

import static com.dorlalin.xr.OnboardingJobsTest.DEVICE;
import static com.dorlalin.xr.OnboardingJobsTest.prefs;
import static com.dorlalin.xr.OnboardingJobsTest.text;
import static com.dorlalin.xr.OnboardingJobsTest.turnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.activity.InfoPrivacyActivity;
import com.dorlalin.xr.java.activity.Language;
import com.dorlalin.xr.java.activity.LocationServices;
import com.dorlalin.xr.java.activity.MainTutorial;
import com.dorlalin.xr.java.activity.MainTutorialViXR;
import com.dorlalin.xr.java.activity.MainTutorialXR;
import com.dorlalin.xr.java.activity.NexrefTechnology;
import com.dorlalin.xr.java.activity.SoftwareInformation;
import com.dorlalin.xr.java.activity.WebViewActivity;
import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.standin.XrServiceStandIn;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 6, settings and help: the slide-menu items 6 to 12 of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Before
	public void start() throws Exception {
		// ANDROID_ID is set to DEVICE so the profile the service receives can be looked up by that
		// id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		// The stored profile: Spanish is where the language dial starts, and gender, birth year
		// and zip code are the values a resend is checked against.
		prefs().edit().putString("languageInfo", "Spanish").putString("genderInfo", "male").putString("bithYearInfo", "1990").putString("zipcode", "10001").commit();
		AppStart.start(true);
		OnboardingJobsTest.frames();
	}

	@After
	public void stop() {
		AppStart.stop();
	}

	/** Taps the slide menu's item as the user would and shows the screen it started. */
	static ActivityController<? extends Activity> menu(int position) throws Exception {
		ListView list = (ListView) UIBinding._Activity.findViewById(R.id.xr_slidemenu_view).findViewById(R.id.list);
		// The row view comes from the adapter and is passed as the clicked view, with the position
		// also used as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// getNextStartedActivity consumes the intent, so a later call sees only activities started
		// after this one.
		return show(shadowOf(UIBinding._Activity).getNextStartedActivity());
	}

	static ActivityController<? extends Activity> show(Intent intent) throws Exception {
		// The class is resolved from the intent's component name, so any screen can be built with
		// the extras it was started with.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume; visible() attaches the window so clicks and
		// touches reach views. Pending main-thread work is then drained.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup().visible();
		OnboardingJobsTest.idle();
		return screen;
	}

	/** Leaves the screen with the button and lets Android pause and destroy it. */
	static void leave(ActivityController<? extends Activity> screen, int button) {
		assertTrue(screen.get().findViewById(button).performClick());
		// isFinishing is checked before the lifecycle calls, which proves the button itself
		// finished the activity.
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
	}

	static void swipe(Activity screen, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Three touch points 20 ms apart at y 400: down at fromX, move at the midpoint, up at toX.
		// For example, 600 to 100 gives 600, 350 and 100, a leftward swipe.
		float[] xs = { fromX, (fromX + toX) / 2, toX };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], xs[i], 400, 0);
			screen.onTouchEvent(e);
			e.recycle();
		}
	}

	static int frame(Activity screen, int id) {
		// The resource id the image's drawable was created from, used to tell animation frames
		// apart.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void languageStartsAtTheStoredOneAndNextResendsTheProfile() throws Exception {
		ActivityController<? extends Activity> screen = menu(6);
		Activity language = screen.get();
		assertEquals(Language.class, language.getClass());
		assertEquals(language.getString(R.string.menu_language), text(language, R.id.title));
		// The first slot's tag is the Spanish image, so the dial opens at the stored language.
		assertEquals(Integer.valueOf(R.drawable.language_spanish), language.findViewById(R.id.language_one).getTag());
		// A tap on the next slot turns the dial one on.
		turnTo(language, R.id.circle_language, R.id.language_two);
		language.findViewById(R.id.img_next).performClick();
		OnboardingJobsTest.waitFor(() -> language.isFinishing());
		// Next saves French and resends the whole profile, including the unchanged zip code.
		assertEquals("French", prefs().getString("languageInfo", null));
		assertEquals("French", AppStart.server.profile(DEVICE).get("Language"));
		assertEquals("10001", AppStart.server.profile(DEVICE).get("ZipCode"));

		// Done leaves without saving.
		screen = menu(6);
		turnTo(screen.get(), R.id.circle_language, R.id.language_three);
		leave(screen, R.id.btn_done);
		// Done after turning to slot three leaves the stored French.
		assertEquals("French", prefs().getString("languageInfo", null));
	}

	@Test
	public void anEmptyLanguageListFromTheServerShowsTheErrorAndKeepsTheScreen() throws Exception {
		File none = File.createTempFile("languages", ".txt");
		// A file holding only a comment line; the service started on it returns an empty language
		// list. Its URL goes into the server property so the screen asks that service, and finally
		// stops it.
		Files.write(none.toPath(), "# none\n".getBytes());
		XrServiceStandIn empty = XrServiceStandIn.start(0, null, none);
		System.setProperty(Util.SERVER_PROPERTY, empty.baseUrl());
		try {
			Activity language = menu(6).get();
			assertEquals("error in server response.", ShadowToast.getTextOfLatestToast());
			assertFalse(language.isFinishing());
			// With no list the dial turns onto a slot left empty, and Next takes English.
			turnTo(language, R.id.circle_language, R.id.language_two);
			language.findViewById(R.id.img_next).performClick();
			OnboardingJobsTest.idle();
			// With an empty list, the slot reached stays empty and Next stores English.
			assertEquals("English", prefs().getString("languageInfo", null));
		} finally {
			empty.stop();
		}
	}

	@Test
	public void locationServicesResendsTheProfileOrToastsWhenTheServerIsDown() throws Exception {
		ActivityController<? extends Activity> screen = menu(7);
		Activity location = screen.get();
		assertEquals(LocationServices.class, location.getClass());
		assertTrue(location.getIntent().hasExtra("on_or_off"));
		View dial = location.findViewById(R.id.circle_language);
		// Turning to the slot tagged "three" is enough to send the profile and close the screen;
		// no button is pressed.
		turnTo(dial, dial.findViewWithTag("three"));
		OnboardingJobsTest.waitFor(() -> location.isFinishing());
		assertEquals("male", AppStart.server.profile(DEVICE).get("Gender"));
		assertEquals("1990", AppStart.server.profile(DEVICE).get("Age"));
		screen.pause().stop().destroy();

		// With the service stopped, the same turn shows the connection toast and keeps the screen
		// open.
		AppStart.server.stop();
		Activity offline = menu(7).get();
		dial = offline.findViewById(R.id.circle_language);
		turnTo(dial, dial.findViewWithTag("three"));
		OnboardingJobsTest.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("There seems to be a connection problem. Try back shortly!", ShadowToast.getTextOfLatestToast());
		assertFalse(offline.isFinishing());
	}

	@Test
	public void privacyShowsTheTermsAndTheDialScrollsThem() throws Exception {
		ActivityController<? extends Activity> screen = menu(8);
		Activity privacy = screen.get();
		assertEquals(InfoPrivacyActivity.class, privacy.getClass());
		assertEquals("Privacy", text(privacy, R.id.title));
		assertTrue(text(privacy, R.id.txt_privacy).length() > 100);
		View scroll = privacy.findViewById(R.id.scrollView);
		assertEquals(0, scroll.getScrollY());
		View dial = privacy.findViewById(R.id.circle_language);
		// Turning the dial onto its second child scrolls the terms down from 0.
		turnTo(dial, ((android.view.ViewGroup) dial).getChildAt(1));
		assertTrue(scroll.getScrollY() > 0);
		leave(screen, R.id.btn_back);
	}

	@Test
	public void tutorialPlaysSwipesThroughItsThreeScreensAndStopsWhenLeft() throws Exception {
		ActivityController<? extends Activity> screen = menu(10);
		Activity main = screen.get();
		assertEquals(MainTutorial.class, main.getClass());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The frame shown after 1 s; another 500 ms later a different frame proves the animation
		// runs.
		int shown = frame(main, R.id.img_tutorial_main_animation);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNotEquals(shown, frame(main, R.id.img_tutorial_main_animation));
		// A leftward swipe starts the next tutorial screen, which is built only after the current
		// one is destroyed.
		swipe(main, 600, 100);
		screen.pause().stop().destroy();
		screen = show(shadowOf(main).getNextStartedActivity());
		assertEquals(MainTutorialViXR.class, screen.get().getClass());
		Activity vixr = screen.get();
		swipe(vixr, 600, 100);
		screen.pause().stop().destroy();
		screen = show(shadowOf(vixr).getNextStartedActivity());
		Activity xr = screen.get();
		assertEquals(MainTutorialXR.class, xr.getClass());
		// The last screen loops its tail until it is left; after Done nothing moves or opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		leave(screen, R.id.btn_done);
		// After Done the frame stays the same for 1 s, and neither earlier screen has started
		// another activity since its intent was consumed.
		shown = frame(xr, R.id.img_tutorial_xr_color_circles_animation);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(shown, frame(xr, R.id.img_tutorial_xr_color_circles_animation));
		assertNull(shadowOf(vixr).getNextStartedActivity());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Left for another app and back, the first screen plays on and opens the next one.
		screen = menu(10);
		// A background-and-return round trip; 6 s later the first screen's chain still starts
		// MainTutorialViXR.
		screen.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(MainTutorialViXR.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
		screen.pause().stop().destroy();

		// Done on the first screen: about 4 s later its chain would have opened the next one.
		screen = menu(10);
		leave(screen, R.id.btn_done);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
	}

	@Test
	public void softwareInformationShowsTheVersion() throws Exception {
		ActivityController<? extends Activity> screen = menu(11);
		assertEquals(SoftwareInformation.class, screen.get().getClass());
		// The failure message is the text found, so a wrong version shows what was displayed.
		assertTrue(text(screen.get(), R.id.txt_software_info), text(screen.get(), R.id.txt_software_info).contains("Version 1.5"));
		leave(screen, R.id.img_software_info_done);
	}

	@Test
	public void technologyOpensTheVendorPage() throws Exception {
		ActivityController<? extends Activity> screen = menu(12);
		assertEquals(NexrefTechnology.class, screen.get().getClass());
		// Tapping the technology text starts WebViewActivity with the vendor URL, and the built
		// screen's WebView loads that same URL.
		screen.get().findViewById(R.id.txt_nexref_technology).performClick();
		Intent page = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.vendor-site.example/", page.getStringExtra("url"));
		Activity web = show(page).get();
		assertEquals("http://www.vendor-site.example/", shadowOf((android.webkit.WebView) web.findViewById(R.id.docFile)).getLastLoadedUrl());
		// The technology screen is left with its Done button after the web screen was shown.
		leave(screen, R.id.btn_done);
	}
}
