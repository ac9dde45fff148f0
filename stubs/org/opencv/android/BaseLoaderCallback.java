// Stand-in for OpenCV's Android glue (org.opencv.android), which no served jar has: the base
// loader callback, which only reports a status other than SUCCESS.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

	private static final String TAG = "OpenCVLoader/BaseLoaderCallback";

	/** May be null: the app builds its callback in a static initialiser. */
	protected Context mAppContext;

	public BaseLoaderCallback(Context context) {
		mAppContext = context;
	}

	@Override
	public void onManagerConnected(int status) {
		// This only logs. OpenCV's own callback shows an error dialog and finishes the activity.
		if (status != SUCCESS) {
			Log.e(TAG, "OpenCV loading failed, status " + status);
		}
	}
}
