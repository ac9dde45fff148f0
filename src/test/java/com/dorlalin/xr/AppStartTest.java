/*
 * Checks where the app start ends: a first run reaches the language screen after the video splash,
 * and a returning user reaches the main screen without it. It also checks that XRActivity starts
 * its service only once the engine view is alone in the content frame, and only once.
 */
package com.dorlalin.xr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.activity.InfoLanguageActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@After
	public void stop() {
		AppStart.stop();
	}

	@Test
	public void firstRunEndsOnTheLanguageScreenWithTheServedLanguages() throws Exception {
		// false writes no isAuthenticated flag before launch, so the start goes through the splash
		// into onboarding.
		Activity front = AppStart.start(false);
		assertTrue(AppStart.sent("RenderVideoSplash"));
		assertEquals(InfoLanguageActivity.class, front.getClass());
		List<String> texts = AppStart.texts(front.getWindow().getDecorView());
		// AppStart.texts reports an empty TextView with an Integer tag by its drawable's entry
		// name, so these are dial pictures, not text.
		assertTrue(texts.toString(), texts.contains("language_english"));
		assertTrue(texts.toString(), texts.contains("language_spanish"));
	}

	@Test
	public void returningUserEndsOnTheMainScreenWithTheSlideMenu() throws Exception {
		// true stores isAuthenticated before launch.
		Activity front = AppStart.start(true);
		assertEquals(XRActivity.class, front.getClass());
		assertNotNull(front.findViewById(R.id.scrollview));
		assertNotNull(front.findViewById(R.id.xr_slidemenu_view));
		assertNotNull(front.findViewById(R.id.main_xr_frame_view));
		assertTrue(!AppStart.sent("RenderVideoSplash"));
	}

	@Test
	public void theStartWaitsForTheEngineViewToStandAloneAndRunsOnce() throws Exception {
		XRActivity activity = Robolectric.buildActivity(XRActivity.class).setup().visible().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// An extra child keeps the engine view from being alone in the content frame.
		View splash = new View(activity);
		content.addView(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(activity).getNextStartedService());
		content.removeView(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// getNextStartedService consumes what it returns, so the null that follows shows the
		// service was started just once.
		assertNotNull(shadowOf(activity).getNextStartedService());
		assertNull(shadowOf(activity).getNextStartedService());
	}
}
