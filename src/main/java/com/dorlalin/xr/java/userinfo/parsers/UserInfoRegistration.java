package com.dorlalin.xr.java.userinfo.parsers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorlalin.xr.java.helpers.HttpLoaderAsync;

/**
 * Posts the user profile request and reports success or failure to the handler. The response body
 * is not parsed.
 */
public class UserInfoRegistration extends HttpLoaderAsync {

	public static final int SUCCESS = 1;
	public static final int ERROR = 0;

	/**
	 * The Message is reused per instance, so each instance sends at most one result.
	 */
	private Message msg = new Message();
	private Bundle msgData = new Bundle();
	private Handler mResponseHandler;

	/**
	 * UserInfoRegistration constructor for Loading data from host using its own
	 * Async
	 * 
	 * @param ctx
	 * @param addUserProfileURL
	 *            [String] contains URL for Loding Data from Host
	 * @param mResponseHandler
	 *            [Handler] to comminuicate with UI Thread
	 */
	public UserInfoRegistration(final Context ctx, final String addUserProfileURL,
			Handler mResponseHandler) {
		super(ctx, addUserProfileURL);

		// execute runs before the handler field is set; a very fast response could find it still
		// null.
		super.execute();
		
		Log.i("", "@@# URL: "+addUserProfileURL);

		this.mResponseHandler = mResponseHandler;
	}

	@Override
	public void handleResponse(final String inputStream, String errMsg) {
		Log.i("", "@@# handleResponse inputStream : "+inputStream);
		Log.i("", "@@# handleResponse errMsg : "+errMsg);

		// Non-empty errMsg is sent under "error"; success carries no data.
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
