/*
 * Downloads a bundle archive on a background thread, saves it as the given name plus .unity3d
 * under UIBinding.datapathBundles, unpacks it beside itself and reports to a Handler. onPreExecute
 * shows a progress bar, doInBackground streams the response to the file while publishing
 * percentages, and onPostExecute or onCancelled both end in postExcuteMessage. That method
 * dismisses the bar and sends what 11 on success or 12 on failure. fout and filePath are set by
 * setFileName during doInBackground and read again on the UI thread when a failure closes the
 * stream and deletes the file.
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadBundleAsync extends AsyncTask<String, Integer, String> {

	private String fileName;
	private String downloadUrl;
	private String filePath;
	private FileOutputStream fout;
	private Handler mHandler;
	private TransparentProgressBar mTransparentProgressBar;
	private volatile boolean isAsyncRunning = true;
	/**
	 * Within this class it is only written on failure and logged.
	 */
	public boolean stoppedDownload;

	public DownloadBundleAsync(Context context, String fileName, Handler mDataSetBundleHandler) {
		this.mHandler = mDataSetBundleHandler;
		this.fileName = fileName + ".unity3d";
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
			InputStream document = downloadBundle(downloadUrl);
			Log.i("JPluginUIBinding", "@@# download file in bytes " + document.available() + " For downloadUrl=" + downloadUrl);
			// onCancelled clears isAsyncRunning, so a cancel that lands before this check skips
			// creating the file.
			if (null != document && isAsyncRunning) {
				setFileName(fileName);
				if (writeFileToSDcard(document, fout)) {
					result = "Success";
				} else {
					// The partial file is removed and result stays null, so onPostExecute reports
					// an error.
					new File(filePath).delete();

				}
			}
		} catch (Exception e) {
			Log.e("@@# DownloadBundleAsync::Error downloading = ", e.toString());
			Log.e("JPluginUIBinding", "@@# DownloadBundleAsync::doInBackground():e = " + e.getMessage());
		}

		return result;

	}

	private void setFileName(String fileName) throws Exception {
		Log.i("JPluginUIBinding", "@@# fileName: " + fileName);

		try {
			Log.v("JPluginUIBinding", "@@# DownloadBundleAsync::setFileName():datapathBundles = " + UIBinding.datapathBundles + "/");
			File myNewFolder = new File(UIBinding.datapathBundles);

			if (!myNewFolder.exists()) {
				// mkdirs also creates missing parents. An IOException below is only logged,
				// leaving fout unset, so the copy then fails inside writeFileToSDcard's catch and
				// returns false.
				myNewFolder.mkdirs(); //add directories as needed
			}
			File file = new File(myNewFolder, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			filePath = file.getAbsolutePath();

			fout = new FileOutputStream(file);

		} catch (IOException e) {
			Log.e("JPluginUIBinding", "@@# Problem in file creation./n" + e.toString());
		}

	}

	/**
	 * Closes fout and the download stream in every case. The returned value tells whether the full
	 * copy finished without an exception.
	 */
	private Boolean writeFileToSDcard(InputStream is, FileOutputStream fout) throws FileNotFoundException, IOException {
		Boolean written = false;

		try {
			int readLen = 0;
			byte[] buffer = new byte[8192];
			long total = 0;

			BufferedInputStream bufferedStreamInput = new BufferedInputStream(is);
			// A second request to the same URL, made only to read Content-Length for progress;
			// getContentLength gives -1 when the server does not send it.
			URLConnection lengthConnection = new URL(downloadUrl).openConnection();
			lengthConnection.connect();
			int lengthOfFile = lengthConnection.getContentLength();
			((HttpURLConnection) lengthConnection).disconnect();

			// read returns -1 at end of stream, ending the loop; total is a long, so total * 100
			// cannot overflow int for files above about 21 MB.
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
			Log.e("JPluginUIBinding", "@@# Unable to write data into file./n" + e.toString());
			written = false;
		} finally {
			if (fout != null) {
				fout.close();
			}
			is.close();
		}
		return written;
	}

	private InputStream downloadBundle(String dataSetBundleURL) {
		InputStream in = null;
		Log.i("JPluginUIBinding", "@@# download url :" + dataSetBundleURL);
		try {
			URL url = new URL(dataSetBundleURL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			// The status is only logged; HttpURLConnection.getInputStream throws an IOException on
			// a 4xx or 5xx reply, so such a reply makes this method return null.
			Log.i("JPluginUIBinding", "@@# download respone code is :" + connection.getResponseCode());
			Log.i("JPluginUIBinding", "@@# download respone meassage is :" + connection.getResponseMessage());
			in = connection.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.v("JPluginUIBinding", "@@# DownloadBundleAsync::downloadBundle():e = " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.v("JPluginUIBinding", "@@# DownloadBundleAsync::downloadBundle():e = " + e.getMessage());
		}
		return in;

	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this on the UI thread instead of onPostExecute after cancel(), so the
		// error message is sent from here.
		isAsyncRunning = false;
		Log.i("", "kkk onCancelled called in downloadBundleAsync");
		this.postExcuteMessage("error");
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		Log.i("", "kkk mProgressDialog    : " + values[0]);
		mTransparentProgressBar.update(values[0]);

	}

	@Override
	protected void onPostExecute(String result) {
		try {
		Log.i("", "kkk onPostExecute result: " + result);
		Log.i("", "kkk onPostExecute  stoppedDownload : " + stoppedDownload);

		// A null result from any failed download throws here and the catch sends the error
		// message; "Success" matches because case is ignored.
		if (result.equalsIgnoreCase("success")) {
			postExcuteMessage("success");
		} else {
			postExcuteMessage("error");
		}
		} catch (Exception e) {
			e.printStackTrace();
			postExcuteMessage("error");
		}

	}

	public void postExcuteMessage(String result) {

		// Rebuilds the path setFileName wrote to: datapathBundles, a slash and the .unity3d name.
		File bundleFile = new File(UIBinding.datapathBundles + "/" + fileName);

		Log.i("", "kkk postExcuteMessage " + bundleFile);
		Message message = new Message();
		Bundle messageData = new Bundle();
		message.setData(messageData);

		if (null != mTransparentProgressBar && mTransparentProgressBar.isShowing()) {
			mTransparentProgressBar.dismiss();
		}
		if (result.equalsIgnoreCase("success")) {			
			// Unpacking runs on the UI thread before message 11 is sent; its boolean result is not
			// consulted.
			unpackZip(bundleFile.getAbsolutePath());
			
			message.what = 11;
			messageData.putString("success", "success");
			mHandler.sendMessage(message);
		} else {
			// Failure closes the output stream if one was opened, deletes the archive, then sends
			// what 12 under the HttpError key.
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


			if (bundleFile.exists()) {
				bundleFile.delete();
			}

			message.what = 12;
			messageData.putString("HttpError", "error");
			mHandler.sendMessage(message);
		}

	}

	// Entries are written next to the archive, their names appended to its path
	private boolean unpackZip(String path) {
		InputStream is;
		ZipInputStream zis;
		boolean unpacked = false;
		try {
			String filename;
			// Used only for the containment check; with path /d/b.unity3d this is /d.
			File baseDir = new File(path).getAbsoluteFile().getParentFile();
			is = new FileInputStream(path);
			zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;
			byte[] buffer = new byte[1024];
			int count;

			while ((ze = zis.getNextEntry()) != null) {
				filename = ze.getName();

				// With path /d/b.unity3d, entry a/f maps to /d/b.unity3da/f and is kept, while
				// ../../../x maps to /d/b.unity3d../../../x, canonically /x, which lies outside
				// /d/ and is skipped.
				if (!isInsideFolder(baseDir, new File(path + filename))) {
					Log.e("JPluginUIBinding", "@@# DownloadBundleAsync::unpackZip():skipping entry " + filename);
					zis.closeEntry();
					continue;
				}

				// A file entry whose folder does not yet exist makes FileOutputStream throw, which
				// ends unpacking with false.
				if (ze.isDirectory()) {
					new File(path + filename).mkdirs();
					continue;
				}

				FileOutputStream entryOut = new FileOutputStream(path + filename);

				while ((count = zis.read(buffer)) != -1) {
					entryOut.write(buffer, 0, count);
				}

				entryOut.close();
				zis.closeEntry();
			}

			zis.close();
			// True only when every entry was read without an IOException; skipped entries do not
			// make it false.
			unpacked = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return unpacked;
	}

	private static boolean isInsideFolder(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		// The trailing separator stops a sibling such as /d/bx from matching base /d/b by prefix
		// alone.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

}
