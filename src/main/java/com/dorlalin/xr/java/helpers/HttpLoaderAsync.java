/*
 * Downloads a URL's body with an HTTP GET off the UI thread and hands it to handleResponse on the
 * UI thread. The URL comes from the constructor, and execute parameters are ignored.
 * doInBackground reads the stream that openHttpConnection opens into httpResponseMessage and
 * records any failure text in errMsg. onPostExecute closes the optional progress dialog and passes
 * both values to handleResponse, which is empty here, so an override is where the result gets
 * used.
 */
package com.dorlalin.xr.java.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dorlalin.xr.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpLoaderAsync extends AsyncTask<String, String, String> {

	/**
	 * Empty means success; otherwise it holds one of the failure messages, and it is also what
	 * doInBackground returns.
	 */
	public String errMsg = "";
	/**
	 * Cleared at the start of each download, then filled chunk by chunk.
	 */
	public StringBuffer httpResponseMessage = new StringBuffer();
	private String url;
	private ProgressDialog mProgressDialog;
	/**
	 * With a context, a cancelable indeterminate progress dialog shows while loading. The URL-only
	 * constructor leaves it null, so onPreExecute and onPostExecute skip it.
	 */
	public HttpLoaderAsync (Context ctx,String url) {

		this.url = url;
		Log.i("","@@# HttpLoaderAsync");
		mProgressDialog = new ProgressDialog(ctx);
		mProgressDialog.setMessage(ctx.getResources().getString(R.string.loading));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
	}

	public HttpLoaderAsync (String url) {

		this.url = url;
		Log.i("","@@# HttpLoaderAsync");
	}
	@Override
	protected void onPreExecute() {
		if(mProgressDialog!=null && !mProgressDialog.isShowing())
		{
			mProgressDialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {

		Log.v("Network", "@@# doInBackground");

		InputStream in = null;
		StringBuffer errMsgConnection = new StringBuffer();
		try {

			httpResponseMessage.delete(0, httpResponseMessage.length());

			Log.v("Network", "@@# Requesting the url: " + url);

			int BUFFER_SIZE = 2000;

			in = openHttpConnection(url, errMsgConnection);

			// An empty error buffer means openHttpConnection got a 200 and returned a stream. Any
			// other outcome left a message there and a null stream.
			if (errMsgConnection.length() == 0) {
				InputStreamReader isr = new InputStreamReader(in);
				char[] inputBuffer = new char[BUFFER_SIZE];

				// Reads up to 2000 chars per pass until read returns -1 at the end of the stream.
				// For example, a 4500-char body can arrive as 2000, 2000 and 500 chars before the
				// loop stops.
				while (true) {
					int charRead;

					charRead = isr.read(inputBuffer);

					if (charRead <= 0) {
						break;
					}

					String readString = String.copyValueOf(inputBuffer, 0,
							charRead);
					httpResponseMessage.append(readString);
					inputBuffer = new char[BUFFER_SIZE];
				}

				in.close();
				isr.close();

			} else {
				errMsg = errMsgConnection.toString();
			}

		} catch (Exception e) {
			// A failure while reading replaces any earlier message with the generic connection
			// text. Whatever was appended before the failure stays in httpResponseMessage.
			errMsg = "There seems to be a connection problem. Try back shortly!";
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception closeError) {
				Log.v("Network", "@@# close: " + closeError);
			}
		}

		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {

		if(mProgressDialog!=null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
		
		Log.i("","@@# HttpLoaderService errMsg: "+errMsg);
		Log.i("","@@# HttpLoaderService httpResponseMessage.toString(): "+httpResponseMessage.toString());
		handleResponse(httpResponseMessage.toString(), errMsg);
	}

	/**
	 * Reports failure by appending to errMsg and returning null. That happens for a non-HTTP URL,
	 * a status other than 200, or any exception, including a connect timeout after 20000 ms (20
	 * seconds). Redirects are followed, so a 200 reached after a redirect counts as success.
	 */
	private InputStream openHttpConnection(String urlStr, StringBuffer errMsg) {

		InputStream in = null;

		try {

			URLConnection urlConn = new URL(urlStr).openConnection();

			if (!(urlConn instanceof HttpURLConnection)) {
				errMsg.append("URL is not an Http URL");
			} else {
				HttpURLConnection httpConn = (HttpURLConnection) urlConn;
				httpConn.setAllowUserInteraction(false);
				httpConn.setConnectTimeout(20000);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");

				httpConn.connect();

				int responseCode = httpConn.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {
					in = httpConn.getInputStream();
				} else {

					errMsg.append("Invalid request to the Server, please check the URL requested...");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			errMsg.append("There seems to be a connection problem. Try back shortly!");
		}
		return in;
	}

	protected void handleResponse(String inputStream, String errMsg) {
	}
}
