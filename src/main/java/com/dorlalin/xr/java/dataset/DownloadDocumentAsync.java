/*
 * Downloads a document on a background thread to the path given as fileName and reports the
 * outcome to a Handler. The flow matches the bundle download: progress bar from onPreExecute, a
 * streamed copy with percentage updates in doInBackground, then postExcuteMessage dismissing the
 * bar and sending what 11 on success or 12 on failure. There is no unpacking, and the failure path
 * closes fout but does not delete the file itself.
 */
package com.dorlalin.xr.java.dataset;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.progressdailog.TransparentProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadDocumentAsync extends AsyncTask<String, Integer, String> {

	private String			fileName;
	private String			downloadUrl;
	private String			filePath;
	private FileOutputStream	fout;
	private Handler			mHandler;
	
	private volatile boolean	isAsyncRunning	= true;
	public boolean			stoppedDownload;

	private TransparentProgressBar	mTransparentProgressBar;

	public DownloadDocumentAsync(Context context, String fileName, Handler mDocumentDownloadHandler) {
		this.mHandler = mDocumentDownloadHandler;
		// Used unchanged as the output path; a relative name resolves against the process working
		// directory.
		this.fileName =  fileName;
		
		mTransparentProgressBar = new TransparentProgressBar(context);
	}

	@Override
	protected void onPreExecute() {
		this.mTransparentProgressBar.show();
		this.mTransparentProgressBar.update(1);
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			downloadUrl = params[0];
			InputStream document = downloadDocument(downloadUrl);
			Log.i("JPluginUIBinding", "@@# DownloadDocumentAsync::doInBackground():download file in bytes " + document.available() + " For downloadUrl=" + downloadUrl);
			// onCancelled clears isAsyncRunning, so a cancel that lands before this check skips
			// the write.
			if (document != null && isAsyncRunning) {
				setFileName(fileName);
				if (writeFileToSDcard(document, fout)) {
					result = "Success";
				} else {
					// The partial file is deleted; result stays null so onPostExecute reports an
					// error.
					new File(filePath).delete();
				}
			}
		} catch (Exception e) {
			Log.e("@@# DownloadDocumentAsync::doInBackground():Error downloading = ", e.toString());
			Log.e("JPluginUIBinding", "@@# DownloadDocumentAsync::doInBackground():e = " + e.getMessage());
		}

		return result;

	}

	private void setFileName(String fileName) throws Exception {
		Log.i("JPluginUIBinding", "@@# DownloadDocumentAsync::setFileName():fileName: " + fileName);

		try {
			Log.v("JPluginUIBinding", "@@# DownloadDocumentAsync::setFileName():datapathDocuments = " + UIBinding.datapathDocuments );
			File myNewFolder = new File(UIBinding.datapathDocuments);

			if (!myNewFolder.exists()) {
				// mkdir creates only the last folder and returns false without creating anything
				// when a parent is missing.
				myNewFolder.mkdir();
			}

			// The file is opened at fileName itself; the folder created above is not part of this
			// path.
			File file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			filePath = file.getAbsolutePath();
			fout = new FileOutputStream(file);

		} catch (IOException e) {
			Log.e("JPluginUIBinding", "@@# DownloadDocumentAsync::setFileName():Problem in file creation./n" + e.toString());
			// Rethrown, so doInBackground's catch leaves result null and no copy is attempted.
			throw e;
		}
	}

	private Boolean writeFileToSDcard(InputStream is, FileOutputStream fout) throws FileNotFoundException, IOException {
		Boolean written = false;

		try {
			int readLen = 0;
			byte[] buffer = new byte[8192];
			long total = 0;
			BufferedInputStream bufferedStreamInput = new BufferedInputStream(is);
			// A second request made only to read Content-Length for the progress bar; -1 means the
			// server did not send it.
			URLConnection lengthConnection = new URL(downloadUrl).openConnection();
			lengthConnection.connect();
			int lengthOfFile = lengthConnection.getContentLength();
			((HttpURLConnection) lengthConnection).disconnect();

			// The loop ends when read returns -1; total is a long, so total * 100 cannot overflow
			// on large files.
			while ((readLen = bufferedStreamInput.read(buffer)) > 0) {

				total += readLen;
				// With a content length of 2000 and 500 bytes read, progress is 25. An unknown
				// length (-1) or 0 reports no progress.
				if (lengthOfFile > 0) {
					publishProgress((int) ((total * 100) / lengthOfFile));
				}
				fout.write(buffer, 0, readLen);
			}
			written = true;
		} catch (Exception e) {
			Log.e("JPluginUIBinding", "@@# DownloadDocumentAsync::writeFileToSDcard():Unable to write data into file./n" + e.toString());
			written = false;
		} finally {
			if (fout != null) {
				fout.close();
			}
			is.close();
		}
		return written;
	}

	private InputStream downloadDocument(String documentURL) {
		InputStream in = null;
		Log.i("JPluginUIBinding", "@@# DownloadDocumentAsync::downloadDocument():download url=" + documentURL);
		try {
			URL url = new URL(documentURL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			// The status is only logged; getInputStream throws IOException on a 4xx or 5xx reply,
			// and that path returns null.
			Log.i("JPluginUIBinding", "@@# DownloadDocumentAsync::downloadDocument():download respone code is = " + connection.getResponseCode());
			Log.i("JPluginUIBinding", "@@# DownloadDocumentAsync::downloadDocument():download respone meassage is = " + connection.getResponseMessage());
			in = connection.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.v("JPluginUIBinding", "@@# DownloadDocumentAsync::downloadDocument():e = " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.v("JPluginUIBinding", "@@# DownloadDocumentAsync::downloadDocument():e = " + e.getMessage());
		}
		return in;

	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after cancel(), so the error message is
		// sent here.
		isAsyncRunning = false;
		Log.i("JPluginUIBinding", "@@# DownloadDocumentAsync::onCancelled(): called");
		this.postExcuteMessage("error");
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		Log.i("JPluginUIBinding", "@@# DownloadDocumentAsync::onProgressUpdate():values.length="+values.length);
		mTransparentProgressBar.update(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			Log.i("JPluginUIBinding", "@@# DownloadDocumentAsync::onPostExecute():result="+result+"  stoppedDownload="+stoppedDownload);
			// The null check covers every failed download; the case-insensitive match accepts
			// "Success" from doInBackground.
			if (result != null && result.equalsIgnoreCase("success")) {
				this.postExcuteMessage("success");
			} else {
				this.postExcuteMessage("error");
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.postExcuteMessage("error");
		}
	}

	public void postExcuteMessage(String result) {
		// Same path the data was written to, since both use fileName as given; here it is only
		// logged.
		File docFile = new File(fileName);

		Log.i("JPluginUIBinding", "@@# DownloadDocumentAsync::postExcuteMessage():docFile=" + docFile);
		
		Message message = new Message();
		Bundle messageData = new Bundle();
		message.setData(messageData);

		if (null != mTransparentProgressBar && mTransparentProgressBar.isShowing()) {
			mTransparentProgressBar.dismiss();
			
		}
		if (result.equalsIgnoreCase("success")) {
			message.what = 11;
			messageData.putString("success", "success");
			mHandler.sendMessage(message);
		} else {
			// Failure closes the stream if setFileName opened it, then sends what 12 under the
			// HttpError key.
			stoppedDownload = true;
			try {
				if (null != fout) {
					try {
						fout.flush();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							fout.close();
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			message.what = 12;
			messageData.putString("HttpError", "error");
			mHandler.sendMessage(message);
		}
	}
}
