// Stand-in for Facebook's Android SDK 3 (its sign-in and Graph service need Facebook's servers):
// runs requests by posting them nowhere, keeping what each would have sent.
package com.facebook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestAsyncTask extends AsyncTask<Void, Void, List<Response>> {

	private static final String TAG = "RequestAsyncTask";

	/**
	 * What each request run with an open session would have sent, in order: a copy of its
	 * parameters ("name" or "description" for the message, "picture" for the photo as a Bitmap,
	 * "video" for the video file's path) plus "graph_path" ("me/photos" or "me/videos").
	 */
	public static final List<Bundle> posted = Collections.synchronizedList(new ArrayList<Bundle>());

	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	@Override
	protected List<Response> doInBackground(Void... params) {
		List<Response> responses = new ArrayList<Response>();
		// Nothing goes over the network, unlike the SDK, which posts each request to the Graph
		// API.
		for (Request request : requests) {
			if (request.session == null || !request.session.isOpened()) {
				responses.add(new Response(new FacebookRequestError(
						"Session provided to a Request in un-opened state.")));
				continue;
			}
			Bundle sent = new Bundle(request.getParameters());
			sent.putString("graph_path", request.graphPath);
			posted.add(sent);
			Log.i(TAG, "kept " + request.graphPath + " " + sent.keySet());
			responses.add(new Response(null));
		}
		return responses;
	}

	/** Answers each request's callback on the main thread. */
	@Override
	protected void onPostExecute(List<Response> responses) {
		for (int i = 0; i < requests.length; i++) {
			if (requests[i].callback != null) {
				requests[i].callback.onCompleted(responses.get(i));
			}
		}
	}
}
