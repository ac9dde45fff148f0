/*
 * Drives a returning user's main screen through taps, the back key, the menu list and the
 * UIBinding calls the engine makes. Each check reads the engine messages recorded in
 * UnityPlayer.messages, view visibility, started activities or the latest dialog. Every test gets
 * a fresh screen from mainScreen() and stops the server afterwards. The helpers settle the looper
 * after each step and drain the recorded messages, so each assertion sees only what the latest
 * steps sent.
 */
package com.dorlalin.xr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.activity.DBDetailActivity;
import com.dorlalin.xr.java.activity.InfoPrivacyActivity;
import com.dorlalin.xr.java.activity.Language;
import com.dorlalin.xr.java.activity.LocationServices;
import com.dorlalin.xr.java.activity.MainTutorial;
import com.dorlalin.xr.java.activity.NexrefTechnology;
import com.dorlalin.xr.java.activity.SoftwareInformation;
import com.dorlalin.xr.java.menu.MainScreen;
import com.dorlalin.xr.java.progressdailog.ProgressSpinner;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

/** Issue 7: the main screen and its slide menu, the spinner, the scan animation and the message dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	/**
	 * Set by start() before every test.
	 */
	private Activity front;

	/** A returning user's main screen, as after a fresh process start. */
	static Activity mainScreen() throws Exception {
		// Static state is set to its fresh-process values before launch, so the outcome does not
		// depend on what an earlier test left behind.
		MainScreen.menuOut = false;
		MainScreen.isTourchOn = false;
		UIBinding.isRenderingVideo_or_3D = false;
		UIBinding.isScanDiretly = true;
		DBDetailActivity.isBackToListView = false;
		// The device's media player plays the app's raw sound (Robolectric's needs to be told it exists).
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			// Every data source gets an empty MediaInfo, so the shadow player accepts any source
			// the app plays.
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		Activity front = AppStart.start(true);
		// Start-up messages are dropped here; the first sent() in a test then holds only what
		// settle() let through, such as StartCamera.
		UnityPlayer.messages.clear();
		settle();
		return front;
	}

	/** Lets the app settle, its 100 ms delayed steps included. */
	static void settle() throws Exception {
		AppStart.idle();
		// The extra 200 ms of looper time covers steps posted with a 100 ms delay, with room to
		// spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	@Before
	public void start() throws Exception {
		front = mainScreen();
	}

	@After
	public void stop() {
		AppStart.stop();
	}

	/** The engine messages sent since the last call, as "method(arg)"; clears them. */
	static String sent() {
		List<String> out = new ArrayList<String>();
		// Reading and clearing under one lock means no message added between the two steps is
		// lost.
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				out.add(m[1] + "(" + m[2] + ")");
			}
			UnityPlayer.messages.clear();
		}
		// List.toString gives the "[a(), b(x)]" form the assertions compare against.
		return out.toString();
	}

	/** Taps the view with the id under {@code root} and lets the app settle. */
	static void tap(View root, int id) throws Exception {
		// performClick returns false when the view has no click listener, so a tap on a dead view
		// fails here.
		assertTrue(root.findViewById(id).performClick());
		settle();
	}

	private void tap(int id) throws Exception {
		// Searching from the decor view finds ids anywhere in the window.
		tap(front.getWindow().getDecorView(), id);
	}

	private boolean back() {
		// Calls onKeyDown directly; its return value says whether the key was handled.
		return front.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void mainScreenButtonsTalkToTheEngine() throws Exception {
		// The main screen starts the camera as it is drawn.
		assertEquals("[StartCamera()]", sent());
		assertEquals(View.VISIBLE, front.findViewById(R.id.layout_ring).getVisibility());
		// Two torch taps switch it on then off; the scan button then asks for autofocus, giving
		// the three messages below in that order.
		tap(R.id.btn_tourch);
		tap(R.id.btn_tourch);
		tap(R.id.btn_scan);
		assertEquals("[SetTourch(ON), SetTourch(OFF), Autofocus()]", sent());

		// Opening the menu while scanning stops the scan; the back key closes it.
		tap(R.id.btn_menu);
		assertTrue(MainScreen.menuOut);
		assertEquals("[StopScanningCalledFromIOS(AboutToShowSettings), StopScanningCalledFromIOS(AboutToShowSettings)]", sent());
		assertTrue(back());
		assertFalse(MainScreen.menuOut);
		// With the menu out, back is handled by closing the menu and does not finish the activity.
		assertFalse(front.isFinishing());
		// Opened while no scan runs, the menu starts none.
		tap(R.id.btn_menu);
		assertEquals("[StopScanningCalledFromIOS(AboutToShowSettings)]", sent());
		assertTrue(back());
		tap(R.id.layout_hand);
		assertEquals(View.GONE, front.findViewById(R.id.layout_hand).getVisibility());
		assertEquals(View.VISIBLE, front.findViewById(R.id.layout_ring).getVisibility());
		// After the menu stopped the scan, the scan button restarts the camera before focusing.
		tap(R.id.btn_scan);
		assertEquals("[StartCamera(), Autofocus()]", sent());
		// The menu button closes the menu too, and scanning starts again.
		tap(R.id.btn_menu);
		// Drains the messages from opening the menu, so only the close is checked next.
		sent();
		tap(R.id.btn_menu);
		assertFalse(MainScreen.menuOut);
		assertEquals("[StartCamera()]", sent());
		assertTrue(back());
		// With the menu closed, back is still handled but now finishes the activity.
		assertTrue(front.isFinishing());
	}

	@Test
	public void menuItemsOpenListsAndSettings() throws Exception {
		// Menu positions 1 to 4 open these lists; with no data each shows only its title and its
		// empty-list string.
		int[] lists = { R.string.no_history_available, R.string.no_favorites_available, R.string.no_coupons_available,
				R.string.no_brochures_available };
		String[] titles = { "History", "Favorites", "Coupons", "Brochures" };
		for (int i = 0; i < lists.length; i++) {
			tap(R.id.btn_menu);
			((ListView) front.findViewById(R.id.list)).performItemClick(null, 1 + i, 0);
			settle();
			assertEquals("[" + titles[i] + ", " + front.getString(lists[i]) + "]",
					AppStart.texts(front.getWindow().getDecorView()).toString());
			// The list view takes the place of the main frame while it is shown.
			assertNull(front.findViewById(R.id.main_xr_frame_view));
			// Done removes the list and leaves the menu closed, so the next round opens it again.
			tap(R.id.btn_done);
			assertNull(front.findViewById(R.id.history_view));
			assertFalse(MainScreen.menuOut);
		}

		// From position 6 the items start activities, each intent carrying the menu title's string
		// id as the int extra "title".
		tap(R.id.btn_menu);
		ListView menu = (ListView) front.findViewById(R.id.list);
		Class<?>[] targets = { Language.class, LocationServices.class, InfoPrivacyActivity.class, null,
				MainTutorial.class, SoftwareInformation.class, NexrefTechnology.class };
		int[] titleIds = { R.string.menu_language, R.string.menu_location_serverices, R.string.terms_and_condition, 0,
				R.string.menu_tutorial, R.string.menu_sofware_info, R.string.menu_nexref_technology };
		for (int i = 0; i < targets.length; i++) {
			menu.performItemClick(null, 6 + i, 0);
			// getNextStartedActivity consumes the intent, so each check sees only this item's
			// start.
			Intent started = shadowOf(front).getNextStartedActivity();
			if (targets[i] == null) {
				// Position 9 is the "Help" header.
				assertNull(started);
				continue;
			}
			assertEquals(targets[i].getName(), started.getComponent().getClassName());
			// The default of -1 makes a missing extra fail the comparison.
			assertEquals(titleIds[i], started.getIntExtra("title", -1));
		}
	}

	@Test
	public void spinnerShowsOnEveryStartAndMessagesClose() throws Exception {
		// Read after each start to see whether the app made the device vibrate.
		ShadowVibrator vibrator = shadowOf((Vibrator) front.getSystemService(Context.VIBRATOR_SERVICE));
		// Scan twice around history shows the spinner comes up on every start, not just the first,
		// and that history alone starts it without vibrating.
		for (String type : new String[] { "scan", "history", "scan" }) {
			((Vibrator) front.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
			UIBinding._StartSpinner(type);
			settle();
			Dialog spinner = ShadowDialog.getLatestDialog();
			assertTrue(type, spinner instanceof ProgressSpinner && spinner.isShowing());
			assertEquals(type, !type.equals("history"), vibrator.isVibrating());
			// A running spinner also keeps the hand hint hidden.
			assertEquals(View.GONE, front.findViewById(R.id.layout_hand).getVisibility());
			UIBinding._StopSpinner();
			settle();
			assertFalse(spinner.isShowing());
		}

		UIBinding._StartSpinner("scan");
		settle();
		Dialog spinner = ShadowDialog.getLatestDialog();
		// A message shown while the spinner runs closes the spinner.
		UIBinding._ShowMessage("Download failed");
		settle();
		assertFalse(spinner.isShowing());
		assertMessage("[Download failed]");
		// The empty-marker call shows the same kind of message dialog with a fixed text.
		UIBinding._emptyMarkerFound();
		settle();
		assertMessage("[No content for this marker \nPlease scan other marker]");
	}

	/**
	 * Checks the latest dialog is up with exactly these texts, then taps its OK image, which must
	 * dismiss it.
	 */
	private void assertMessage(String texts) throws Exception {
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message.isShowing());
		assertEquals(texts, AppStart.texts(message.getWindow().getDecorView()).toString());
		tap(message.getWindow().getDecorView(), R.id.img_dialog_ok);
		assertFalse(message.isShowing());
	}

	@Test
	public void scanAnimationStopsAndStarts() throws Exception {
		View ring = front.findViewById(R.id.layout_ring);
		// The rays are a frame animation in the view's background, already running when the main
		// screen has settled.
		AnimationDrawable rays = (AnimationDrawable) front.findViewById(R.id.img_animation).getBackground();
		assertTrue(rays.isRunning());
		// Stopping the scan hides the ring and stops the frames; starting the animation reverses
		// both and keeps the hand hidden.
		UIBinding._ScanStop();
		settle();
		assertEquals(View.GONE, ring.getVisibility());
		assertFalse(rays.isRunning());
		UIBinding._StartScanAnimation();
		settle();
		assertEquals(View.VISIBLE, ring.getVisibility());
		assertTrue(rays.isRunning());
		assertEquals(View.GONE, front.findViewById(R.id.layout_hand).getVisibility());
	}
}
