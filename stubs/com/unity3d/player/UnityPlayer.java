// Stand-in for the Unity engine's player view, which is not rebuilt here: it holds one plain view
// where the engine would draw, and records the messages the app sends to the engine.
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

	private static final String TAG = "UnityPlayer";

	/** The activity that made the player, as the engine keeps it. */
	public static Activity currentActivity = null;

	/**
	 * Every message sent to the engine, in order, as { gameObject, method, argument }. Messages
	 * come from the UI thread and from worker threads, so the list is synchronized.
	 */
	public static final List<String[]> messages = Collections
			.synchronizedList(new ArrayList<String[]>());

	public UnityPlayer(ContextWrapper context) {
		super(context);
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}

		// The engine's data folder, which the engine creates when it starts.
		File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data/"
				+ context.getPackageName() + "/files");
		if (!dataDir.isDirectory() && !dataDir.mkdirs()) {
			Log.w(TAG, "could not create " + dataDir);
		}

		// The single leaf view that stands where the engine's surface would be.
		View surface = new View(context);
		surface.setBackgroundColor(Color.BLACK);
		addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public static void UnitySendMessage(String gameObject, String method, String arg) {
		Log.i(TAG, "UnitySendMessage(" + gameObject + ", " + method + ", " + arg + ")");
		messages.add(new String[] { gameObject, method, arg });
	}

	/**
	 * These do nothing here. Unity's player pauses its engine and sound in pause() and restarts
	 * them in resume().
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}

	public void configurationChanged(Configuration newConfig) {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	/** No engine takes the event, so it is reported as not handled. */
	public boolean injectEvent(InputEvent event) {
		return false;
	}
}
