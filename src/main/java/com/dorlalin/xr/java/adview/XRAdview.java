/*
 * A WebView that shows banner HTML with the vertical scroll bar turned off. showAd picks which
 * page to load, and setXrAdListener invokes the listener's callback once without storing the
 * listener.
 */
package com.dorlalin.xr.java.adview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dorlalin.xr.java.adListener.XRAdListener;
import com.dorlalin.xr.java.utils.Util;

public class XRAdview extends WebView {

	private Context ctx;
	public XRAdview(Context context) {
		super(context);
		ctx = context;
		setVerticalScrollBarEnabled(false);
	}

	public void showAd(Context context, String htmlLoadData){
		ctx = context;
		String	htmlData = "<html><body><center>No AdData.</center></body></html>";
		try{
			// No context or no network gives the No Network page, an empty or null string the
			// empty-data page, otherwise the caller's HTML; an exception shows its own text, and
			// finally loads whichever page was chosen.
			if (ctx != null && Util.isOnline(ctx)) {
				if(htmlLoadData != null && !TextUtils.isEmpty(htmlLoadData)){
					htmlData = htmlLoadData;
				}else{
					htmlData = "<html><body><center>AdData should not be Empty or Null.</center></body></html>";
				}
			}  else {
				htmlData = "<html><body><center>No Network.</center></body></html>";
			} 
		}catch(Exception e){
			htmlData = String.format("<html><body><center>%s.</center></body></html>",e.toString());
		}finally{
			loadAd(htmlData);
		}
	}

	private void loadAd(String htmlLoadData) {
		loadDataWithBaseURL(null, htmlLoadData, "text/html", "utf-8", null);
	}
	
	public void setXrAdListener(XRAdListener xrAdListener) {
		// A null listener throws NullPointerException here.
		xrAdListener.onReceiveXrAd();
	}
}
