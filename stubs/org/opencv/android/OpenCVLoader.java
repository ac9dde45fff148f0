// Stand-in for OpenCV's Android glue (org.opencv.android), which no served jar has: loads the native
// library that comes in the openpnp OpenCV jar.
package org.opencv.android;

import android.util.Log;

import nu.pattern.OpenCV;

public class OpenCVLoader {

	private static final String TAG = "OpenCVLoader";

	private static Boolean loaded = null;

	/** Loads the native library once, and tells whether it is loaded. */
	public static synchronized boolean initDebug() {
		if (loaded == null) {
			try {
				OpenCV.loadLocally();
				loaded = Boolean.TRUE;
			} catch (Throwable t) {
				Log.e(TAG, "OpenCV native library not loaded: " + t);
				loaded = Boolean.FALSE;
			}
		}
		return loaded.booleanValue();
	}
}
