// Stand-in for Facebook's Android SDK 3 (its sign-in and Graph service need Facebook's servers):
// a Graph upload request, holding what it would send.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;

public class Request {

	final Session session;
	final String graphPath;
	final Callback callback;
	private Bundle parameters;

	private Request(Session session, String graphPath, Bundle parameters, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}

	/** The photo goes under "picture". */
	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putParcelable("picture", image);
		return new Request(session, "me/photos", parameters, callback);
	}

	/** The video file's path goes under "video"; the file must exist and be readable. */
	public static Request newUploadVideoRequest(Session session, File file, Callback callback)
			throws FileNotFoundException {
		if (!file.isFile() || !file.canRead()) {
			throw new FileNotFoundException(file.getPath());
		}
		// The SDK puts an open file descriptor under the file's name, not the path under "video".
		Bundle parameters = new Bundle();
		parameters.putString("video", file.getAbsolutePath());
		return new Request(session, "me/videos", parameters, callback);
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters != null ? parameters : new Bundle();
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
