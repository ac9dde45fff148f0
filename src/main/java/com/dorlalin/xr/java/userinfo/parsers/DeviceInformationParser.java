package com.dorlalin.xr.java.userinfo.parsers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorlalin.xr.java.helpers.HttpLoaderAsync;

/**
 * Sends the device info request and reports only success or failure to the handler. The response
 * body is ignored.
 */
public class DeviceInformationParser extends HttpLoaderAsync {

	public static final int SUCCESS = 1;
	public static final int ERROR = 0;

	/**
	 * The Message and Bundle are created once per instance, so handleResponse can send them only
	 * once. Sending the same Message twice would reuse a message already queued.
	 */
	private Message msg = new Message();
	private Bundle msgData = new Bundle();
	private Handler mResponseHandler;

	/**
	 * Calss [DeviceInformationParser] constructor for Loading data from host
	 * using its own Async
	 *
	 * @param ctx
	 * @param updateDeviceTypeURL
	 *            [String] contains URL for Loding Data from Host
	 * @param mResponseHandler
	 *            [Handler] to comminuicate with UI Thread
	 */
	public DeviceInformationParser(final Context ctx, final String updateDeviceTypeURL,
			Handler mResponseHandler) {
		super(ctx, updateDeviceTypeURL);

		// The request starts before mResponseHandler is assigned, so a response that arrives very
		// fast could see a null handler.
		super.execute();

		Log.i("", "@@#DeviceInformationParser::():URL: " + updateDeviceTypeURL);

		this.mResponseHandler = mResponseHandler;
	}

	@Override
	public void handleResponse(final String inputStream, String errMsg) {
		Log.i("", "@@# DeviceInformationParser::handleResponse inputStream : " + inputStream);
		Log.i("", "@@# DeviceInformationParser::handleResponse errMsg : " + errMsg);

		// An empty errMsg means success, and a null errMsg would throw here.
		if (errMsg.length() != 0) {
			this.msg.what = ERROR;
			this.msgData.putString("error", errMsg);
			this.msg.setData(this.msgData);
			this.mResponseHandler.sendMessage(this.msg);
		} else {
			this.msg.what = SUCCESS;
			this.mResponseHandler.sendMessage(this.msg);
		}
	}
}
