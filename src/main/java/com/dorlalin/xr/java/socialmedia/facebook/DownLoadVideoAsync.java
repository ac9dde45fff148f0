/*
 * Downloads a video over HTTP in the background while a non-cancellable progress dialog is shown.
 * The file is saved in the XR folder on external storage, named after the marker title plus the
 * URL's file extension, and the outcome is reported to a MainScreen.VideoHandler. doInBackground
 * opens the connection first, then setFileName opens the shared fout stream, then writeVideoInFile
 * copies into it, so the name must be set before any writing. Any failure leaves the result null,
 * which onPostExecute turns into message 0; success becomes message 1 carrying the extension under
 * "video_type".
 */
package com.dorlalin.xr.java.socialmedia.facebook;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.dorlalin.xr.java.menu.MainScreen;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public class DownLoadVideoAsync extends AsyncTask<Void, Void, String> {

	private static final String TAG = "DownLoadPDFAsync";
	private Context mContext;
	private ProgressDialog mProgressDialog;
	/**
	 * Opened by setFileName and closed by writeVideoInFile; because the two share this field they
	 * must run in that order.
	 */
	private FileOutputStream fout;
	private String videoUrl, markerTitle;
	/**
	 * videoType is set on the background thread and read later in onPostExecute for the success
	 * message.
	 */
	private String mFileName,videoType;
	private MainScreen.VideoHandler mVideoHandler;

	public DownLoadVideoAsync(Context context, String videoUrl,
			String markerTitle, MainScreen.VideoHandler videoHandler) {
		mContext = context;
		mProgressDialog = new ProgressDialog(mContext);
		// Because the dialog cannot be cancelled, the user waits until onPostExecute or an error
		// path dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage("Please wait...");
		mVideoHandler = videoHandler;

		this.videoUrl = videoUrl;
		this.markerTitle = markerTitle;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays null unless every step succeeds; onPostExecute treats null as failure.
		String status = null;
		try {
			Log.i("", "kkk download videoUrl " + videoUrl);
			Log.i("", "kkk  markerTitle " + this.markerTitle);

			// downloadVideo returns null when the server does not answer 200 or the connection
			// fails.
			InputStream inputStream = downloadVideo(videoUrl);
			Log.i("", "kkk download file in bytes " + inputStream.available());

			if (inputStream != null) {
				setFileName(videoUrl, this.markerTitle);
				writeVideoInFile(inputStream, fout);
				status = "Success";
			}

		} catch (Exception e) {
			Log.e("Error downloading video", "kkk Error downloading video "
					+ e.toString());
		}
		return status;
	}

	private void setFileName(String videoUrl, String markerTitle) throws Exception {
		Log.i("", "kkk videoUrl: " + videoUrl);

		try {

			URI uri = URI.create(videoUrl);
			String path = uri.getPath();
			Log.i("", "kkk url path: " + path.substring(path.lastIndexOf('/') + 1));

			// Takes the last path segment and splits on dots; the last piece is the extension, e.g.
			// "clip.mp4" and "my.clip.mp4" give "mp4", and a name with no dot throws
			// ArrayIndexOutOfBoundsException at index 1.
			String[] splitByDot = path.substring(path.lastIndexOf('/') + 1)
					.split("\\.");
			
			Log.i("", "kkk spilt by dot: " + splitByDot[1]);
			videoType=splitByDot[splitByDot.length - 1];
			Log.i("", "kkk videoType: " + videoType);

			// For example, marker title "Demo" and a URL path ending in "/media/clip.mp4" give the
			// name "Demo.mp4".
			mFileName = markerTitle + "." + videoType;
			Log.i("", "kkk mFileName: " + mFileName);
			String newFolder = "/XR";

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString();

			File myNewFolder = new File(extStorageDirectory + newFolder);

			// mkdir creates only the XR folder itself, directly under the external storage root.
			if (!myNewFolder.exists()) {
				myNewFolder.mkdir();
			}

			File videoFile = new File(myNewFolder, mFileName);
			String folderPath = myNewFolder.getCanonicalPath() + File.separator;
			// Compares canonical paths so a marker title holding separators or ".." cannot place
			// the file outside the XR folder; the exception reaches doInBackground's catch and the
			// result stays null.
			if (!videoFile.getCanonicalPath().startsWith(folderPath)) {
				throw new IllegalArgumentException("File name outside of folder: " + mFileName);
			}

			Log.e(TAG, "kkk mFileName path " + videoFile.getAbsolutePath());
			if (!videoFile.exists()) {
				videoFile.createNewFile();
			}
			// FileOutputStream truncates an existing file, so a repeat download with the same
			// title replaces the earlier file.
			fout = new FileOutputStream(videoFile);
		} catch (IOException e) {

			Log.e(TAG, "kkk Problem in file creation./n" + e.toString());
			// The dialog is dismissed here and the exception is rethrown, so doInBackground ends
			// with a null result.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			throw e;
		}

	}

	private void writeVideoInFile(InputStream inputStream, FileOutputStream fout)
			throws FileNotFoundException, IOException {

		try {
			int bufferSize = 1024 * 8;
			byte[] buffer = new byte[bufferSize];
			int len = 0;
			BufferedInputStream stream = new BufferedInputStream(inputStream);
			// Copies in 8 KB chunks until read returns -1 or 0; both streams are closed whether or
			// not the copy completes, and a failed copy is passed on to doInBackground.
			while ((len = stream.read(buffer)) > 0) {
				fout.write(buffer, 0, len);
			}

		} catch (Exception e) {
			Log.e(TAG, "kkk Unable to write data into file./n" + e.toString());
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			throw e;
		} finally {
			fout.close();
			inputStream.close();
		}

	}

	private InputStream downloadVideo(String videoUrl) {
		InputStream stream = null;
		Log.i("", "kkk download video url :" + videoUrl);
		try {
			URL url = new URL(videoUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			Log.i("", "kkk download video file respone code is :"
					+ connection.getResponseCode());
			Log.i("", "kkk download video file respone meassage is :"
					+ connection.getResponseMessage());

			// Only a 200 response yields a stream. Other codes disconnect and return null, as do
			// malformed URLs and I/O errors, which are only printed.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				stream = connection.getInputStream();
			} else {
				connection.disconnect();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.i("", "kkk result " + result + "mProgressDialog.."
				+ mProgressDialog);
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		
		// what 0 signals failure; what 1 carries the file extension so the handler knows the video
		// type.
		if (result == null){
			mVideoHandler.sendEmptyMessage(0);
		}else{
			Message msgObj = new Message();
			Bundle b = new Bundle();
			b.putString("video_type", videoType);
			msgObj.what = 1;
			msgObj.setData(b);
			mVideoHandler.sendMessage(msgObj);
		}
			
		
	}

}
