/*
 * Sends a request for a URL through HttpLoaderAsync and passes the result to a caller-supplied
 * Handler. The constructor gives the URL to the base class and calls execute(). handleResponse
 * answers with a single Message whose what field is SUCCESS (1) or ERROR (0).
 */
package com.dorlalin.xr.java.BackgroundAsync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorlalin.xr.java.helpers.HttpLoaderAsync;

public class AddMarkersSocialMediaSharesAsync extends HttpLoaderAsync { 
	
	public static final int SUCCESS = 1;
	public static final int ERROR = 0;
	
	
	private Handler mResponseHandler;	
	private Message msg = new Message();
	private Bundle msgData = new Bundle();

	
	@Override
	public void handleResponse(String inputStream, String errMsg) {		
		
		Log.i("", "@@# handleResponse inputStream : "+inputStream);
		Log.i("", "@@# handleResponse errMsg : "+errMsg);
		
		// Any non-empty errMsg is treated as an error and attached under the "error" key. An empty
		// one sends SUCCESS with no Bundle, and the response body is only logged.
		if(errMsg.length()!=0) {
			msg.what = ERROR;
			msgData.putString("error", errMsg);
			msg.setData(msgData);
			mResponseHandler.sendMessage(msg);
		} else {
			msg.what = SUCCESS;
			mResponseHandler.sendMessage(msg);
		}
	}	

	public AddMarkersSocialMediaSharesAsync(String urlContent, Handler responseHandler) {
		super(urlContent);
		execute();
		Log.i("", "@@# URL: "+urlContent);
		mResponseHandler = responseHandler;
		
	}
	
}
