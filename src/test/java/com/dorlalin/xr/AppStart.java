package com.dorlalin.xr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.standin.XrServiceStandIn;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, as Android and the engine would: the server stand-in on 127.0.0.1
 * with the address setting pointing at it, XRActivity launched by Robolectric, and the engine's
 * start-up calls into UIBinding. Run it with
 * {@code mvn -q test -Dtest=AppStart} (add {@code -Dxr.returning=true} for a returning user).
 * Tests start the app through {@link #start(boolean)}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	public static XrServiceStandIn server;

	@Test
	public void run() throws Exception {
		// Boolean.getBoolean is true only when the property xr.returning is set to "true"; if it
		// is unset, this runs as a first run.
		Activity front = start(Boolean.getBoolean("xr.returning"));
		System.out.println("Messages to the engine:");
		for (String[] m : UnityPlayer.messages) {
			System.out.println("  " + m[0] + "." + m[1] + "(" + m[2] + ")");
		}
		System.out.println("Screen in front: " + front.getClass().getName());
		System.out.println("Texts: " + texts(front.getWindow().getDecorView()));
		View root = front.getWindow().getDecorView();
		// createBitmap throws unless the decor view has been laid out to a nonzero size, which is
		// what visible() in start() provides.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// This path is relative to the working directory, so the test must run where target/
		// exists or the stream cannot be opened.
		File png = new File("target/app-start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
		stop();
	}

	/** Starts the app and returns the activity in front once the start has settled. */
	public static Activity start(boolean returning) throws Exception {
		File files = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served");
		files.mkdirs();
		server = XrServiceStandIn.start(0, files);
		// The server's address is read back from baseUrl() rather than fixed. Util reads it
		// through this property, and stop() clears the property again.
		System.setProperty(Util.SERVER_PROPERTY, server.baseUrl());
		if (Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
			// A device has an ANDROID_ID; Robolectric's has none unless the test gave one.
			Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		}
		// These statics outlive a test within one JVM. Clearing them keeps an earlier test's
		// messages, main screen or engine view out of this start.
		UnityPlayer.messages.clear();
		UIBinding.mainScreen = null;
		XRActivity.mQCARView = null;
		if (returning) {
			// This flag decides a returning user. commit() writes it synchronously, so the flag is
			// stored before the activity is built.
			RuntimeEnvironment.getApplication().getSharedPreferences("XRSharedPreference", 0).edit().putBoolean("isAuthenticated", true).commit();
		}
		final XRActivity activity = Robolectric.buildActivity(XRActivity.class).setup().visible().get();
		// Moving the clock by 2 s lets the activity's delayed start-up steps run before the
		// engine's calls come in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// These two calls go in the order the engine makes them once it has loaded.
		UIBinding._AndroidInitializations();
		UIBinding._ActivateUI();
		idle();
		// Only a first run plays the splash. The intro screens then start the next activity, which
		// is awaited for up to 10 s.
		if (sent("RenderVideoSplash")) {
			UIBinding._DrawIntroScreens();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(activity).peekNextStartedActivity() != null;
				}
			});
		}
		Activity front = follow(activity);
		idle();
		return front;
	}

	/** Launches the activity that {@code from} started, as Android would; {@code from} if none. */
	public static Activity follow(Activity from) {
		// getNextStartedActivity consumes the intent, so a second call on the same activity
		// returns from unless it started another one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return from;
		}
		try {
			// This works only for explicit intents; an intent without a component would fail on
			// getComponent().
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().visible().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the app has sent the engine this method. */
	public static boolean sent(String method) {
		// The list is read under its own lock, as the other readers in these tests do, because
		// background work may add messages meanwhile.
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				// Each message is {object, method, argument}, so m[1] is the method name.
				if (m[1].equals(method)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the main looper and lets background work finish until nothing is left or 2 s pass. */
	public static void idle() throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is wall time. idle() runs only the tasks that are already due and never
		// moves the looper clock, so delayed posts are not reached here.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
		System.clearProperty(Util.SERVER_PROPERTY);
	}

	/** The texts of the visible TextViews under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not visible is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				texts.add(text.toString());
			} else if (view.getTag() instanceof Integer) {
				// A picture that stands for its word (the language dial).
				texts.add(view.getResources().getResourceEntryName((Integer) view.getTag()));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
