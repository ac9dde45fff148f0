package com.dorlalin.xr.java.menu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.dorlalin.xr.AppStart;
import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.standin.XrServiceStandIn;
import com.facebook.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The user's, the device's and the engine's parts in the share and save runs. */
public final class ShareRun {

	/** The colour of the frame the engine renders into its screenshot. */
	public static final int ENGINE_FRAME = 0xff00c000;

	/**
	 * Holds only static helpers, so it is never built.
	 */
	private ShareRun() {
	}

	/**
	 * A returning user's main screen in a fresh process (the statics an earlier test of the class
	 * left are put back), on a device that has its ANDROID_ID.
	 */
	public static Activity start() throws Exception {
		UIBinding.isRenderingVideo_or_3D = false;
		Util.isSharing = false;
		Util.isFBPostingInprogress = false;
		// A Facebook session left open by an earlier test is closed, so each test starts signed
		// out.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		// Set before the app starts, so the start already sees this id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-9");
		Activity main = AppStart.start(true);
		// Set after the start, on the datapath the started app uses.
		MainScreen.filePathUnity = new File(UIBinding.datapath, "unityscreenshot.png");
		MainScreen.filePathAndroid = new File(UIBinding.datapath, "androidscreenshot.png");
		return main;
	}

	/** The engine recognises a marker: {@code _AddToHistory(name, "type,id,url,title,desc,image,thumb")}. */
	public static void scan(String name, String type, String id, String url, String title) throws Exception {
		UIBinding._AddToHistory(name, type + "," + id + "," + url + "," + title + ",About " + title + ",http://127.0.0.1/m.png,http://127.0.0.1/t.png");
	}

	/** The engine answers MergeAndUpdateScreenShot by writing its frame to unityscreenshot.png. */
	public static void engineScreenshot() throws Exception {
		// The frame is written only as the answer to this request, so the request must already
		// have been sent.
		assertTrue(AppStart.sent("MergeAndUpdateScreenShot"));
		Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		frame.eraseColor(ENGINE_FRAME);
		// Same name as filePathUnity, so the app reads this frame back.
		FileOutputStream out = new FileOutputStream(new File(UIBinding.datapath, "unityscreenshot.png"));
		frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The engine scans the Dino marker (3D, id 42); the user taps share, the engine writes its frame, the user taps the icon. */
	public static void shareScan(Activity main, int icon) throws Exception {
		scan("Dino", "3D", "42", "http://127.0.0.1/dino.unity3d", "Dino Park");
		// Share is tapped before the frame is written, because the tap is what asks the engine for
		// it.
		main.findViewById(R.id.btn_share).performClick();
		engineScreenshot();
		tap(icon);
	}

	/** Taps an icon of the share popup in front, then lets the app's work run. */
	public static void tap(int icon) throws Exception {
		// The share popup must be the last dialog shown.
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.findViewById(icon).performClick();
		// Runs the work the click posted, so callers can check its results right away.
		AppStart.idle();
	}

	/** The intent the mail chooser that {@code from} started offers. */
	public static Intent mail(Activity from) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertNotNull("no chooser started", chooser);
		// The chooser's text is the failure message, so a wrong action shows what was started.
		assertTrue(chooser.toString(), Intent.ACTION_CHOOSER.equals(chooser.getAction()));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The share types recorded on the service stand-in, in order. */
	public static List<String> shares() {
		List<String> types = new ArrayList<String>();
		for (XrServiceStandIn.Event e : AppStart.server.events()) {
			if (e.method.equals("AddMarkerssocialmediashares")) {
				// Each entry reads "MarkerID:Sharetype", for example "42:" followed by the share
				// type.
				types.add(e.params.get("MarkerID") + ":" + e.params.get("Sharetype"));
			}
		}
		return types;
	}

	/** Waits for the service stand-in to have recorded the shares. */
	public static void recorded(final String... expected) throws Exception {
		// Compared as list text, so order and duplicates count: recorded("42:a", "42:a") wants
		// "[42:a, 42:a]".
		final String want = java.util.Arrays.asList(expected).toString();
		try {
			AppStart.waitFor(() -> shares().toString().equals(want));
		} catch (AssertionError e) {
			// Rethrown with the shares actually recorded, which the wait's own failure does not
			// show.
			throw new AssertionError("shares " + shares() + ", expected " + want);
		}
	}
}
