// Stand-in for OpenCV's Android glue (org.opencv.android), which no served jar has: the callback
// the OpenCV Manager answered when it had loaded the library.
package org.opencv.android;

public interface LoaderCallbackInterface {

	/** The library is loaded and ready. */
	int SUCCESS = 0;

	void onManagerConnected(int status);
}
