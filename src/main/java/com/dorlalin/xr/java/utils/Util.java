/*
 * Static helpers shared across the app: network and screen queries, closing screens with
 * animations, torch control, device and app info, call and mail intents, a vCard confirm dialog,
 * the share popup, and two marker reports sent to a web service. The public static fields hold
 * shared state that other code fills in, such as the current marker, its location and timing, and
 * the sharing flags. The share popup reads those fields to choose between document, video and
 * screenshot routes, and reports marker shares through addMarkerssocialmediashares. Both report
 * methods build a URL-encoded query from the same fields and put it into a URL whose host server()
 * may rewrite from a system property. Many helpers cast their Context to Activity, and the dialogs
 * are built inside runOnUiThread.
 */
package com.dorlalin.xr.java.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dorlalin.xr.R;
import com.dorlalin.xr.java.BackgroundAsync.AddMarkersCalltoActioninfoAsync;
import com.dorlalin.xr.java.BackgroundAsync.AddMarkersSocialMediaSharesAsync;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.activity.WebViewActivity;
import com.dorlalin.xr.java.adListener.RefreshingAdListener;
import com.dorlalin.xr.java.dialog.CustomAlertDialog;
import com.dorlalin.xr.java.menu.MainScreen;
import com.dorlalin.xr.java.menu.ShareMessagePopUp;
import com.dorlalin.xr.java.socialmedia.facebook.DownLoadVideoAsync;
import com.dorlalin.xr.java.socialmedia.twitter.TwitterShareHelper;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Util {
	/**
	 * Both reports write these into their queries as plain double text without encoding, so the
	 * defaults appear as 0.0.
	 */
	public static double LATITUDE=0, LONGITUDE=0;
	/**
	 * Millisecond timestamps read by getDuelTimeInSec; if either is zero or less, it returns an
	 * empty string.
	 */
	public static long START_TIME, END_TIME;
	/**
	 * Each of these is URL-encoded into both report queries; they start empty rather than null
	 * because encoding a null throws NullPointerException.
	 */
	public static String LOCATION_INFO="", STATE_INFO="", COUNTRY_INFO="", ZIP_CODE="";
	/**
	 * The share popup reads these: a MARKER_OBJECT_TYPE containing "Video" selects the video
	 * routes, and both reports are skipped unless MARKER_NAME and MARKER_ID are non-empty.
	 */
	public static String MARKER_ID="", MARKER_NAME="", MARKER_OBJECT_TYPE="", VIDEO_OR_3D_URL="", TITLE_VIDEO_OR_3D="", DESC_VIDEO_OR_3D="";
	/**
	 * While true, the Facebook icon only shows a toast, sends no report and starts no share route.
	 */
	public static boolean isFBPostingInprogress=false;
	/**
	 * Every share icon sets this before its route starts; the message route sets it back to false
	 * if its popup throws.
	 */
	public static boolean isSharing=false;
	public static boolean isDoubleTapped=false;
	/**
	 * Holds the route string passed to the screenshot share: "FromDocumentScreen" for documents,
	 * "fromDetailsScreen" for markers.
	 */
	public static String CONTIDITION="";
	/**
	 * When true, each share icon takes the WebViewActivity document route, the popup opens at top
	 * left, and no social media share report is sent.
	 */
	public static boolean isSharingDocument=false;
	public static String SHARING_DOCUMENT_TYPE="";

	/**
	 * System property naming the server that replaces the service hosts, e.g.
	 * -Dxr.server=http://127.0.0.1:8080 for the stand-in in stubs/.
	 */
	public static final String SERVER_PROPERTY = "xr.server";

	/**
	 * Returns s with the scheme-host-port of every http(s) address in it replaced by the value of
	 * SERVER_PROPERTY; with the property unset or empty, s is returned unchanged.
	 */
	public static String server(String s) {
		// Trailing slashes are stripped from the property so that the path kept after the replaced
		// host still starts with a single slash; an unset property reads as "" and s is returned
		// untouched.
		String base = System.getProperty(SERVER_PROPERTY, "").replaceAll("/+$", "");
		// quoteReplacement keeps any $ or backslash in base literal. The host match stops at a
		// slash, ?, #, quote or whitespace, so inside quoted HTML attributes each address is
		// rewritten and its path kept.
		return base.length() == 0 ? s : s.replaceAll("https?://[^/?#'\"\\s]+", java.util.regex.Matcher.quoteReplacement(base));
	}
	
/**
 * Method to check the Network connection available or not
 */
public static boolean isOnline(Context mContext) {
	 
	 ConnectivityManager cm =(ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	 // No active network gives null here, which counts as offline just like a network that exists
	 // but is not connected.
	 NetworkInfo netInfo = cm.getActiveNetworkInfo();
	 if (netInfo != null && netInfo.isConnected()) {
	        return true;
		}
	else{
        return false;
	} 
	 
	 }

/**
 * Method to simulate on Back key pressed behaviour 
 * @param mContext
 * @param isDoneClicked
 */
public static void finishActivity(Context mContext, boolean isDoneClicked){
	((Activity) mContext).finish();
	
	/* Applying custom transactions */
	if(MainScreen.SCREEN_ANIMATATION){
		((Activity)mContext).overridePendingTransition(R.anim.animation_finish_in, R.anim.animation_finish_out);
	}else{
		((Activity)mContext).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
	}
	
	// True brings back the main screen content; false leaves it alone and clears
	// UIBinding.isScanDiretly instead.
	if(isDoneClicked)
		MainScreen.showContent();
	else
		UIBinding.isScanDiretly=false;
	
	// -1 clears the menu selection, and the adapter, when one exists, is refreshed so the cleared
	// selection is drawn.
	MainScreen.setMenuSelectedPos(-1);
	
	Log.i("", "kkk MainMenuListFragment.menuAdapter "+MainScreen.menuAdapter);
	if(MainScreen.menuAdapter != null)
		MainScreen.menuAdapter.refresh();
}
/**
 * Closes like finishActivity, with the same transition choice, but never clears
 * UIBinding.isScanDiretly and always restarts the scan animation before clearing the menu
 * selection.
 */
public static void finishTutorialSlideMenuActivity(Context mContext, boolean isDoneClicked){
	((Activity) mContext).finish();
	
	/* Applying custom transactions */
	if(MainScreen.SCREEN_ANIMATATION){
		((Activity)mContext).overridePendingTransition(R.anim.animation_finish_in, R.anim.animation_finish_out);
	}else{
		((Activity)mContext).overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
	}
	
	if(isDoneClicked)
		MainScreen.showContent();
	
	// When UIBinding.mainScreen is null, a new MainScreen is stored there first, so startScanAnim
	// always has a target and later callers reuse that instance.
	if(UIBinding.mainScreen!=null){
		UIBinding.mainScreen.startScanAnim();
	}else{
		UIBinding.mainScreen = new MainScreen();
		UIBinding.mainScreen.startScanAnim();
	}
	MainScreen.setMenuSelectedPos(-1);
	
	Log.i("", "kkk MainMenuListFragment.menuAdapter "+MainScreen.menuAdapter);
	if(MainScreen.menuAdapter != null)
		MainScreen.menuAdapter.refresh();
}

/**
 * Converts density-independent pixels to pixels and truncates toward zero: 10 dp at density 2.0
 * gives 20, and 3 dp at density 1.5 gives 4.5, cut to 4.
 */
public static int dpToPx(Resources res, int dp){
    DisplayMetrics metrics = res.getDisplayMetrics();
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
}
/**
 * mContext must be an Activity. From API 17 the real display size is used, which includes system
 * decorations such as the navigation bar; earlier releases, or any exception, fall back to
 * getMetrics, which reports only the area given to the app.
 */
@SuppressLint("NewApi")
public static float getScreenWidth(Context mContext){
	  float width=0;
	Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
	try {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	        Point realSize = new Point();
	        display.getRealSize(realSize);
	        
	        width = realSize.x;
	    } 
	    else{
	    	DisplayMetrics metrics = new DisplayMetrics();
	    	display.getMetrics(metrics);
	    	width = metrics.widthPixels;
	    }
	} catch (Exception e) {
		DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        width = metrics.widthPixels;
	}
	
    
    return width;
  }
/**
 * Same rules as getScreenWidth, for the vertical axis: real size from API 17, otherwise or on any
 * exception the metrics height.
 */
public static float getScreenHight(Context mContext){
	  float height=0;
	 
	Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
	try {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	        Point realSize = new Point();
	        display.getRealSize(realSize);
	        
	        height = realSize.y;
	    } 
	    else{
	    	DisplayMetrics metrics = new DisplayMetrics();
	    	display.getMetrics(metrics);
	    	height = metrics.heightPixels;
	    }
	} catch (Exception e) {
		DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        height = metrics.heightPixels;
	}
    
    return height;
  }

/**
 * With isXRAdRequired false, the layout is hidden and nothing is handed to the listener. Otherwise
 * visibility follows isOnline, but the markup still goes to adListener when offline, into the
 * hidden layout; a null listener adds nothing.
 */
public static void bannerAdViewInvoke(Context mContext, RelativeLayout adsLayout, boolean isXRAdRequired, RefreshingAdListener adListener){
	if(!isXRAdRequired){
		adsLayout.setVisibility(View.GONE);
	}else{
			// Ads are only shown while a network connection is available
			if (!Util.isOnline(mContext)) {
				adsLayout.setVisibility(View.GONE);
			} else{
				adsLayout.setVisibility(View.VISIBLE);
			}
			
			// Ad markup served from the OpenX ad server
			String xrAdURL = server("<a href='http://203.0.113.10:8079/openx-2.8.11/www/delivery/ck.php?n=afcf588a&amp;cb=INSERT_RANDOM_NUMBER_HERE' target='_blank'><img src='http://203.0.113.10:8079/openx-2.8.11/www/delivery/avw.php?zoneid=1&amp;cb=INSERT_RANDOM_NUMBER_HERE&amp;n=afcf588a'  border='0' alt='' style='width:100%;height:80%;' /></a>");
			// server() has already rewritten both the link and the image address in the markup
			// when the property is set.
			if(adListener!=null)
				adListener.addXrAdView(mContext, adsLayout, xrAdURL);


	}
}

/**
 * isTourchOn is the current state, and the call switches the torch to the opposite state. Turning
 * off starts the preview before clearing the flash mode. Turning on sets torch mode and then
 * starts the preview, as the torch lights only while the preview runs. The flash mode changes
 * only when imgTorch is non-null, yet MainScreen.isTourchOn is flipped either way.
 */
public static void openTourch(boolean isTourchOn, ImageView imgTorch, Camera camera){
	// A null camera returns before MainScreen.isTourchOn is touched, so the stored torch state
	// stays as it was.
	if(camera==null){return;}
	Camera.Parameters parameter = camera.getParameters();
	
	if(isTourchOn){
		// turn off
		Log.i("", "kkk torch is turn-off!");
		
		camera.startPreview();
		if(imgTorch!=null){
			if(parameter!=null){
				parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		        camera.setParameters(parameter);
			}
		}
		MainScreen.isTourchOn=false;
	}else{
		// turn on
		Log.i("", "kkk torch is turn-on!");
		if(imgTorch != null){
			if(parameter!=null){
				parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		        camera.setParameters(parameter);
			}
		}

		camera.startPreview();
		MainScreen.isTourchOn=true;
	}
}
/**
 * mContext must be an Activity or the cast throws ClassCastException.
 */
public static SharedPreferences getSharedPreferences(Context mContext, String name){
	//getting the shared preference variable
	return ((Activity)mContext).getSharedPreferences(name, Context.MODE_PRIVATE);
}
public static String getDeviceID(Context mContext){
	// Both reports URL-encode this value, so a null here ends a report with a
	// NullPointerException.
	return Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
}
/**
 * Returns the application version name
 */
public static String getAppVersionName(Context mContext){
	String versionName="";
	try {
		PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		versionName = pInfo.versionName;
	} catch (NameNotFoundException e) {
		e.printStackTrace();
		// When the package lookup fails, the version falls back to the app_version_name string
		// resource instead of staying empty.
		versionName = mContext.getResources().getString(R.string.app_version_name);
	}
	
	return versionName;
}
/**
 * Copies in 1024-byte chunks until read returns -1, writing exactly count bytes each time so the
 * final short chunk is not padded. Neither stream is closed here; the caller owns both.
 */
public static void CopyStream(InputStream is, OutputStream os)
{
	try
	{
		final int buffer_size=1024;
		byte[] bytes=new byte[buffer_size];
		for(;;)
		{
		  int count=is.read(bytes, 0, buffer_size);
		  if(count==-1)
		      break;
		  os.write(bytes, 0, count);
		}
	}
	catch(Exception ex){}
}
/**
 * Formats today in the default locale as the full month name, a two-digit day, a comma and a
 * four-digit year; returns null if anything in the formatting throws.
 */
public static String getCurrentDate(){
	String formattedDate = null;
	try {
		try {
              Calendar calendar= Calendar.getInstance();
              System.out.println("@@# Current time => " +calendar.getTime());

              SimpleDateFormat df = new SimpleDateFormat("MMMM dd, yyyy");
              formattedDate = df.format(calendar.getTime());
          } catch (Exception e) {
              e.printStackTrace();
          }
      } catch (Throwable t) {
      }

	return formattedDate;

}
/**
 * Returns the elapsed whole seconds as text, truncated by integer division: START_TIME 10000 and
 * END_TIME 13500 give 3500 / 1000 = 3, so "3". Zero or negative on either timestamp gives "".
 */
public static String getDuelTimeInSec(){
	
	Log.i("", "kkk util getDuelTimeInSec : END_TIME: "+END_TIME+"  START_TIME: "+START_TIME);
	
	if(END_TIME>0 && START_TIME>0)
		return ""+(END_TIME-START_TIME)/1000;
	else
		return "";

}
/**
 * Reports a call-to-action on the current marker, built only from the static marker and location
 * fields plus the device ID and stored birth year; nothing is sent unless MARKER_NAME and
 * MARKER_ID are both non-empty.
 */
public static void addMarkersCalltoActioninfo(final Context mContext, String calltoActiontype){
	// Sending add smart marker details to server
	System.out.println("@@# Utils::addMarkerssocialmediashares");
	// mContext must be an Activity because getSharedPreferences casts it; the value stored under
	// "bithYearInfo" becomes the Agegroup parameter.
	SharedPreferences mSharedPreferences = Util.getSharedPreferences(mContext, "XRSharedPreference");
	
	Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo LATITUDE: " + Util.LATITUDE);
    Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo LONGITUDE: " + Util.LONGITUDE);
    Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo LOCATION_INFO: " + Util.LOCATION_INFO);
    Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo STATE_INFO: " + Util.STATE_INFO);
    Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo COUNTRY_INFO: " + Util.COUNTRY_INFO);
    Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo ZIP_CODE: " + Util.ZIP_CODE);
    Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo DEVICE_ID: " + Util.getDeviceID(mContext));
    Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo AGEGROUP: " +  mSharedPreferences.getString("bithYearInfo", "123"));
    Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo Util.MARKER_NAME: " +  Util.MARKER_NAME);
    Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo Util.MARKER_ID: " +  Util.MARKER_ID);
    Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo CALL TO ACTION TYPE: " +  calltoActiontype);
    Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo Util.MARKER_NAME: " +  Util.MARKER_NAME);

	// Any exception, including a NullPointerException from encoding a null calltoActiontype or
	// device ID, is logged here and ends the call with no request built.
	try {
    	if(Util.MARKER_NAME!=null && !TextUtils.isEmpty(Util.MARKER_NAME) && 
    	   Util.MARKER_ID!=null && !TextUtils.isEmpty(Util.MARKER_ID)){
    		Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo CALL TO ACTION TYPE: " +  calltoActiontype);
			
    		// Parameters are appended in a fixed order, each value URL-encoded as UTF-8 except
    		// Latitude and Longitude, which are plain double text; Devicetype is always "2".
    		String callActionInfoURL = "MarkerID=" + URLEncoder.encode(Util.MARKER_ID, "UTF-8"); 
    		callActionInfoURL += "&"; 
    		callActionInfoURL += "MarkerName=" + URLEncoder.encode(Util.MARKER_NAME, "UTF-8"); 
    		callActionInfoURL += "&"; 
    		callActionInfoURL += "CalltoActiontype=" + URLEncoder.encode(calltoActiontype, "UTF-8"); 
    		callActionInfoURL += "&"; 
    		callActionInfoURL += "DeviceID=" + URLEncoder.encode(Util.getDeviceID(mContext), "UTF-8"); 
    		callActionInfoURL += "&"; 
    		callActionInfoURL += "Devicetype=" + URLEncoder.encode("2", "UTF-8"); 
    		callActionInfoURL += "&"; 
    		callActionInfoURL += "Latitude=" + Util.LATITUDE; 
    		callActionInfoURL += "&"; 
    		callActionInfoURL += "Longitude=" + Util.LONGITUDE; 
    		callActionInfoURL += "&"; 
    		callActionInfoURL += "LocationInfo=" + URLEncoder.encode(Util.LOCATION_INFO, "UTF-8"); 
    		callActionInfoURL += "&"; 
    		callActionInfoURL += "Stateinfo=" + URLEncoder.encode(Util.STATE_INFO, "UTF-8"); 
    		callActionInfoURL += "&"; 
    		callActionInfoURL += "County=" + URLEncoder.encode(Util.COUNTRY_INFO, "UTF-8"); 
    		callActionInfoURL += "&"; 
    		callActionInfoURL += "Zipcode=" + URLEncoder.encode(Util.ZIP_CODE, "UTF-8"); 
    		callActionInfoURL += "&"; 
    		callActionInfoURL += "Agegroup=" + URLEncoder.encode(mSharedPreferences.getString("bithYearInfo", ""), "UTF-8");  
		    
		    
		    Log.i("JPluginUIBinding", "@@# UTILS::addMarkersCalltoActioninfo : " +callActionInfoURL);
		    
		    // server() rewrites the host in the template before the query is inserted, and the
		    // query is passed as the format argument rather than the format string, so its percent
		    // escapes such as %20 are not read as format specifiers.
		    callActionInfoURL = String.format(server("http://203.0.113.20/nexref/service/Xrservice.asmx/AddMarkersCalltoActioninfo?%s"), callActionInfoURL);
		    
		    Log.i("JPluginUIBinding", "@@# UTILS::addMarkersCalltoActioninfo : " +callActionInfoURL);
		    // The finished URL and the shared UIBinding.mMarkerReportHandler are handed to
		    // AddMarkersCalltoActioninfoAsync.
		    new AddMarkersCalltoActioninfoAsync(callActionInfoURL, UIBinding.mMarkerReportHandler);		    
    	}else{
    		Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo return" +Util.MARKER_NAME);
    	}
	} catch (Exception e) {
		Log.i("", "@@# UIBinding::addMarkersCalltoActioninfo: " +e.getMessage());
		e.printStackTrace();
	}
}
 /**
  * Builds the same query as addMarkersCalltoActioninfo, with Sharetype in place of
  * CalltoActiontype, for the AddMarkerssocialmediashares endpoint. Only
  * UnsupportedEncodingException is caught here, so a null shareType or device ID throws
  * NullPointerException out to the caller.
  */
 public static void addMarkerssocialmediashares(Context mContext, String shareType){
	// Sending add smart marker details to server
	 System.out.println("@@# Utils::addMarkerssocialmediashares");
	SharedPreferences mSharedPreferences = Util.getSharedPreferences(mContext, "XRSharedPreference");
    Log.i("", "@@# UTILS::addMarkerssocialmediashares LATITUDE: " + Util.LATITUDE);
    Log.i("", "@@# UTILS::addMarkerssocialmediashares LONGITUDE: " + Util.LONGITUDE);
    Log.i("", "@@# UTILS::addMarkerssocialmediashares LOCATION_INFO: " + Util.LOCATION_INFO);
    Log.i("", "@@# UTILS::addMarkerssocialmediashares STATE_INFO: " + Util.STATE_INFO);
    Log.i("", "@@# UTILS::addMarkerssocialmediashares COUNTRY_INFO: " + Util.COUNTRY_INFO);
    Log.i("", "@@# UTILS::addMarkerssocialmediashares ZIP_CODE: " + Util.ZIP_CODE);
    Log.i("", "@@# UTILS::addMarkerssocialmediashares DEVICE_ID: " + Util.getDeviceID(mContext));
    Log.i("", "@@# UTILS::addMarkerssocialmediashares AGEGROUP: " +  mSharedPreferences.getString("bithYearInfo", ""));
    Log.i("", "@@# UTILS::addMarkerssocialmediashares Util.MARKER_NAME: " +  Util.MARKER_NAME);
    Log.i("", "@@# UTILS::addMarkerssocialmediashares Util.MARKER_ID: " +  Util.MARKER_ID);
    Log.i("", "@@# UTILS::addMarkerssocialmediashares SHARE TYPE: " + shareType);
	
	try {
    	// An empty marker name or ID skips the report silently, without the log line the
    	// call-to-action method writes.
    	if(Util.MARKER_NAME!=null && !TextUtils.isEmpty(Util.MARKER_NAME) && 
    	   Util.MARKER_ID!=null && !TextUtils.isEmpty(Util.MARKER_ID)){
    		
    		String sharedMarker = "MarkerID=" + URLEncoder.encode(Util.MARKER_ID, "UTF-8"); 
    		sharedMarker += "&"; 
    		sharedMarker += "MarkerName=" + URLEncoder.encode(Util.MARKER_NAME, "UTF-8"); 
    		sharedMarker += "&"; 
    		sharedMarker += "Sharetype=" + URLEncoder.encode(shareType, "UTF-8"); 
    		sharedMarker += "&"; 
    		sharedMarker += "DeviceID=" + URLEncoder.encode(Util.getDeviceID(mContext), "UTF-8"); 
    		sharedMarker += "&"; 
    		sharedMarker += "Devicetype=" + URLEncoder.encode("2", "UTF-8"); 
    		sharedMarker += "&"; 
    		sharedMarker += "Latitude=" + Util.LATITUDE; 
    		sharedMarker += "&"; 
    		sharedMarker += "Longitude=" + Util.LONGITUDE; 
    		sharedMarker += "&"; 
    		sharedMarker += "LocationInfo=" + URLEncoder.encode(Util.LOCATION_INFO, "UTF-8"); 
    		sharedMarker += "&"; 
    		sharedMarker += "Stateinfo=" + URLEncoder.encode(Util.STATE_INFO, "UTF-8"); 
    		sharedMarker += "&"; 
    		sharedMarker += "County=" + URLEncoder.encode(Util.COUNTRY_INFO, "UTF-8"); 
    		sharedMarker += "&"; 
    		sharedMarker += "Zipcode=" + URLEncoder.encode(Util.ZIP_CODE, "UTF-8"); 
    		sharedMarker += "&"; 
    		sharedMarker += "Agegroup=" + URLEncoder.encode(mSharedPreferences.getString("bithYearInfo", ""), "UTF-8");  
		    
    		
		    Log.i("JPluginUIBinding", "@@# UTILS::AddMarkerssocialmediashares : " +sharedMarker);
		    
		    // As in the call-to-action report, the host rewrite runs on the template only and the
		    // encoded query goes in as the format argument.
		    sharedMarker = String.format(server("http://203.0.113.20/nexref/service/Xrservice.asmx/AddMarkerssocialmediashares?%s"), sharedMarker);
		    
		    Log.i("JPluginUIBinding", "@@# UTILS::AddMarkerssocialmediashares : " +sharedMarker);
		    new AddMarkersSocialMediaSharesAsync(sharedMarker, UIBinding.mMarkerReportHandler);		    
    	}
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
}
/* Calls the given phone number
 * @param Context conText
 * @param String phonenumber*/
public static void call(Context context, String phoneNo){
	// The number is joined to "tel:" without encoding. ACTION_CALL places the call directly rather
	// than opening the dialer, which needs the CALL_PHONE permission on the platform.
	String phoneNumber = "tel:"+phoneNo;
	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
	context.startActivity(intent);
}

/**
 * context must be an Activity because the chooser is started through a cast. The body is converted
 * from HTML to styled text, and a file is attached only when imagePath is non-empty.
 */
public static void sendMail(final Context context, final String emailID, final String subject, final String body, final String imagePath){
	Log.i("", "kkk mail clicked sub msg email img"+subject+body+" "+imagePath);
	Intent emailIntent = new Intent(Intent.ACTION_SEND);
	emailIntent.setType("text/html");
	emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailID});
	emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);	
	emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
	
	if(imagePath!=null && !TextUtils.isEmpty(imagePath)){
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
	}
	
	PackageManager pm = context.getPackageManager();
	
	// Lists every installed activity that can handle this send intent; the loop below picks one of
	// them if its label matches.
	List<ResolveInfo> apps = pm.queryIntentActivities(emailIntent, 0);
    
	// Prefer an app whose label contains "mail"
	for(int i=0; i<apps.size(); i++){
   		 
	    // The check is case-sensitive, so a label containing only "Mail" does not match. Each
	    // match overwrites the package, so with several matches the last one in the list wins;
	    // with none, the chooser offers every handler.
	    if(apps.get(i).loadLabel(pm).toString().trim().contains("mail"))
	    {
	    	 emailIntent.setPackage(apps.get(i).activityInfo.packageName);	
	    }
	}
	((Activity) context).startActivity(Intent.createChooser(emailIntent,context.getResources().getString(R.string.mail_chooser)));
}

/**
 * vcardData is a pipe-separated card of twelve fields: 0 to 2 the name parts, 3 office number, 4
 * cell number, 5 organization, 6 and 7 street lines, 8 city, 9 state, 10 country, 11 ZIP. Null or
 * empty data and any failure both end in the vcard_not_available alert on the UI thread.
 */
public static void saveVcard(String vcardData){
	try{
		Log.i("", "@@# UIBinding::_SaveVcard"+vcardData);
		
		if(vcardData!=null && !TextUtils.isEmpty(vcardData)){
			// The limit -1 keeps trailing empty fields, so "a|b||" splits into four entries
			// instead of two and blank trailing fields still count toward the twelve.
			final String[] vcardDetails = vcardData.split("\\|", -1);
		
		for(int i=0;i<vcardDetails.length;i++){
			Log.i("", "@@# UIBinding::vcardDetails[]:  i "+i+" "+vcardDetails[i]);
		}
		// For "A|B|C|555-1234|+1.555.9876|Org|12 Main|Apt 4|Town|ST|US|12345" this gives the name
		// "A B C", and the next line gives the street "12 Main, Apt 4".
		final String displayName = String.format("%s %s %s", vcardDetails[0], vcardDetails[1], vcardDetails[2]);
		Log.i("", "@@# UIBinding::displayName:  "+displayName);
		final String streetName = String.format("%s, %s", vcardDetails[6], vcardDetails[7]);
		Log.i("", "@@# UIBinding::streetName:  "+streetName);
		// Strips -, +, ., ^, : and commas but keeps spaces and parentheses, so "+1.555.9876"
		// becomes "15559876" and "555-1234" becomes "5551234".
		final String cellNumber = vcardDetails[4].replaceAll("[\\-\\+\\.\\^:,]","");
		Log.i("", "@@# UIBinding::cellNumber:  "+cellNumber);
		final String officeNumber = vcardDetails[3].replaceAll("[\\-\\+\\.\\^:,]","");
		Log.i("", "@@# UIBinding::officeNumber:  "+officeNumber);
		// Fields 8 to 11 are read on the UI thread, outside this try, so a short card throws here.
		if (vcardDetails.length < 12)
			throw new ArrayIndexOutOfBoundsException(vcardDetails.length);
		
		// Only cards with at least twelve fields get here; the dialog, its views and its listeners
		// are all built inside this task on the UI thread of UIBinding._Activity.
		UIBinding._Activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		final Dialog vcardDailog = new Dialog(UIBinding._Activity);
		vcardDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		vcardDailog.setContentView(R.layout.vcard_dailog);
		
		TextView txtNameDescription = (TextView) vcardDailog.findViewById(R.id.txt_name_description);
		TextView txtMainNumberDescription = (TextView) vcardDailog.findViewById(R.id.txt_main_number_description);
		TextView txtMobileDescription = (TextView) vcardDailog.findViewById(R.id.txt_mobile_description);
		TextView txtOrganizationDescription = (TextView) vcardDailog.findViewById(R.id.txt_organization_description);
		TextView txtStreetDescription = (TextView) vcardDailog.findViewById(R.id.txt_street_description);
		TextView txtCityDescription = (TextView) vcardDailog.findViewById(R.id.txt_city_description);
		TextView txtStateDescription = (TextView) vcardDailog.findViewById(R.id.txt_state_description);
		TextView txtZIPDescription = (TextView) vcardDailog.findViewById(R.id.txt_zip_description);
		TextView txtCountryDescription = (TextView) vcardDailog.findViewById(R.id.txt_country_description);
		
		Button btnCancel = (Button) vcardDailog.findViewById(R.id.btn_cancel);
		Button btnSaveToContacts = (Button) vcardDailog.findViewById(R.id.btn_save_to_contacts);
		
		txtNameDescription.setText(": "+displayName);
		// Field 3 is shown under the main-number label and field 4 under mobile, as the save
		// below passes field 3 as office and field 4 as cell.
		txtMainNumberDescription.setText(": "+vcardDetails[3]);
		txtMobileDescription.setText(": "+vcardDetails[4]);
		txtOrganizationDescription.setText(": "+vcardDetails[5]);
		txtStreetDescription.setText(": "+streetName);
		txtCityDescription.setText(": "+vcardDetails[8]);
		txtStateDescription.setText(": "+vcardDetails[9]);
		txtZIPDescription.setText(": "+vcardDetails[11]);
		txtCountryDescription.setText(": "+vcardDetails[10]);
		
		// Saving passes the stripped numbers and the same fields the dialog shows, with the ZIP
		// (field 11) passed before the country (field 10), and then closes the dialog.
		btnSaveToContacts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InsertContact.createContact(UIBinding._Activity, 
											displayName, 
											cellNumber,
											officeNumber,
											vcardDetails[5],
										    streetName,
										    vcardDetails[8], 
										    vcardDetails[9], 
										    vcardDetails[11], 
										    vcardDetails[10]); 
				vcardDailog.dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vcardDailog.dismiss();
			}
		});
		vcardDailog.show();
			}
		});
	}else{
		// Null or empty data shows the same alert as a parse failure, so the user sees one message
		// for both.
		UIBinding._Activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CustomAlertDialog alertDialog = new CustomAlertDialog(UIBinding._Activity);
				alertDialog.showViXRAlert(UIBinding._Activity.getResources().getString(R.string.vcard_not_available));
			}
		});
		
	}
	}catch(Exception e){
		e.printStackTrace();
		UIBinding._Activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CustomAlertDialog alertDialog = new CustomAlertDialog(UIBinding._Activity);
				alertDialog.showViXRAlert(UIBinding._Activity.getResources().getString(R.string.vcard_not_available));
			}
		});
		
	}
}


/**
 * Builds and shows the share popup inside activity.runOnUiThread. Each of the four icons sets the
 * sharing flags, takes the document, video or screenshot route chosen from isSharingDocument and
 * MARKER_OBJECT_TYPE, sends a share report for markers, and closes the popup.
 */
public static void showShareDailog(final Activity activity) {

	Log.i("", "@@# Util::showShareDailog(): object type : "+MARKER_OBJECT_TYPE);


	activity.runOnUiThread(new Runnable() {

		@Override
		public void run() {
		
			// For non-video markers outside the document flow, Unity's LoadData object receives
			// MergeAndUpdateScreenShot before the popup is built.
			if (!MARKER_OBJECT_TYPE.contains("Video") && !isSharingDocument) {
				UnityPlayer.UnitySendMessage("LoadData", "MergeAndUpdateScreenShot", "");
			}
				
			
			final Dialog shareDialog= new Dialog(activity);
			
			
			shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = shareDialog.getWindow();
			// Document shares open the popup at top left, marker shares at top right.
			if(isSharingDocument){
				window.setGravity(Gravity.TOP | Gravity.LEFT);
			}else{
				window.setGravity(Gravity.TOP | Gravity.RIGHT);
			}
			// UIBinding.isLandscapeAlertDailog picks the landscape popup layout; otherwise the
			// portrait one is used.
			if (UIBinding.isLandscapeAlertDailog)
				shareDialog.setContentView(R.layout.share_popup_lang);
			else
				shareDialog.setContentView(R.layout.share_popup);
			
			shareDialog.setCanceledOnTouchOutside(true);
			// A transparent window background, so only the popup layout itself is drawn.
			shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// The popup is shown before its listeners are attached; both happen in this one
			// UI-thread task, so no click can arrive in between.
			shareDialog.show();
			ImageView messageIcon=(ImageView)shareDialog.findViewById(R.id.messageimage);
			ImageView mailIcon=(ImageView)shareDialog.findViewById(R.id.mailimage);
			ImageView facebookIcon=(ImageView)shareDialog.findViewById(R.id.facebookimage);
			ImageView twitterIcon=(ImageView)shareDialog.findViewById(R.id.twitterimage);
			// One ShareMessagePopUp is created per popup and used only by the message icon.
			final ShareMessagePopUp mMessagePopUp = new ShareMessagePopUp(activity);
			facebookIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// The Facebook report goes out only for markers and only when no post is in
					// progress, and it is sent before the share route starts.
					UIBinding.onVideoShareBtnIsClicked = true;
					if (!isSharingDocument && !isFBPostingInprogress)
						addMarkerssocialmediashares(activity, "facebook");

					if (!isFBPostingInprogress) {
						isSharing = true;
						if (isSharingDocument) {
							MainScreen.btnShareTapped = "FBIcon";
							CONTIDITION = "FromDocumentScreen";
							WebViewActivity.shareDocumentScreenShot(CONTIDITION);
						} else if (MARKER_OBJECT_TYPE.contains("Video")) {
							String videoUrl = Util.VIDEO_OR_3D_URL;                            
							Log.i("", "@@# Util::showShareDailog(): videoUrl="+videoUrl+" isSharingDocument="+isSharingDocument);
							// An empty VIDEO_OR_3D_URL only logs; no download is started.
							if(!TextUtils.isEmpty(videoUrl)){
								new DownLoadVideoAsync(activity, videoUrl,
										MARKER_NAME,
										new MainScreen.VideoHandler()).execute();
							}else{
								Log.i("", "@@# Util::showShareDailog(): videoUrl is empty");
							}
						} else {
							MainScreen.btnShareTapped = "FBIcon";
							CONTIDITION = "fromDetailsScreen";
							MainScreen.androidShareScreenShot(CONTIDITION);
						}
					} else {
						// While a post is in progress, this toast and the onVideoShareBtnIsClicked
						// flag set above are the only effects, and the popup still closes.
						Toast.makeText(activity, "Posting on FB inprogress.",
								Toast.LENGTH_LONG).show();
					}
					shareDialog.dismiss();
				}
			});

			
			twitterIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Unlike the Facebook icon, this route has no in-progress check; the report is
					// sent first for any marker share.
					Log.d(getClass().getSimpleName(),"@@# Tweet button pressed. isSharingDocument="+isSharingDocument);

					if(!isSharingDocument)
						addMarkerssocialmediashares(activity, "twitter");
					
					UIBinding.onVideoShareBtnIsClicked = true;
					isSharing = true;
					if (isSharingDocument) {
						MainScreen.btnShareTapped = "TwitterIcon";
						CONTIDITION = "FromDocumentScreen";
						WebViewActivity.shareDocumentScreenShot(CONTIDITION);
					} else if (MARKER_OBJECT_TYPE.contains("Video")) {
						// Video markers go through TwitterShareHelper with title, description and
						// video URL instead of a screenshot.
						new TwitterShareHelper(
								activity, Util.TITLE_VIDEO_OR_3D,
								Util.DESC_VIDEO_OR_3D, Util.VIDEO_OR_3D_URL);
					} else {
						MainScreen.btnShareTapped = "TwitterIcon";
						CONTIDITION = "fromDetailsScreen";
						MainScreen.androidShareScreenShot(CONTIDITION);
					}
					shareDialog.dismiss();
				}
			});

			messageIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					UIBinding.onVideoShareBtnIsClicked = true;
					isSharing = true;
						
					String message = "";
					
					// Document messages use the brochure text when WebViewActivity.titleId is
					// menu_brochures and the coupon text for any other title, each including
					// WebViewActivity.url.
					if (isSharingDocument) {
						if(WebViewActivity.titleId == R.string.menu_brochures){
							message = String.format("%s\n\n%s\n\n",
									"Hey check out this brochure that I scanned using ViXR app.",
									"Link to the Brochure: "+WebViewActivity.url+"\n\nDownload your own ViXR App on the Apple App Store (https://itunes.apple.com/us/app/xr/id722372951?mt=8) or Google Play Store (https://play.google.com/store/apps/details?id=com.dorlalin.xr).\n\nStart scanning the future now!");
						}else{
							message = String.format("%s\n\n%s\n\n",
									"Hey check out this coupon that I scanned using ViXR app.",
									"Link to the Coupon: "+WebViewActivity.url+"\n\nDownload your own ViXR App on the Apple App Store (https://itunes.apple.com/us/app/xr/id722372951?mt=8) or Google Play Store (https://play.google.com/store/apps/details?id=com.dorlalin.xr).\n\nStart scanning the future now!");
						}
					} else if (MARKER_OBJECT_TYPE.contains("Video")) {
						message = String.format("%s\n\n%s\n\n%s",
								"Your friend has shared a video.",
								Util.TITLE_VIDEO_OR_3D+"\n"+Util.VIDEO_OR_3D_URL,
								Html.fromHtml("<br><br>Download your own ViXR App on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
					} else {
						message = String.format("%s\n\n%s\n\n%s\n\n",
								"Your friend has shared an augmented reality experience.",
								Util.TITLE_VIDEO_OR_3D,
								Html.fromHtml("Download your own ViXR App on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
					}

					// A failing popup resets isSharing to false; the "message" report below is
					// still sent for markers either way.
					try {
						mMessagePopUp.popup("", message);
					} catch (Exception e) {
						e.printStackTrace();
						isSharing = false;
					}
					
					if (!isSharingDocument)
						addMarkerssocialmediashares(activity, "message");
					
					shareDialog.dismiss();
					
				}
			});
			
			mailIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					UIBinding.onVideoShareBtnIsClicked = true;
					isSharing = true;
					if (isSharingDocument) {
						MainScreen.btnShareTapped = "MailIcon";
						CONTIDITION = "FromDocumentScreen";
						WebViewActivity.shareDocumentScreenShot(CONTIDITION);
					} else if (MARKER_OBJECT_TYPE.contains("Video")) {
						
						// The video body mixes <br> tags with newlines; sendMail renders it
						// through Html.fromHtml, where only the tags produce line breaks.
						String body = String
								.format("%s\n\n%s\n\n%s\n\n%s",
										"Your friend has shared a video.<br><br>",
										Util.TITLE_VIDEO_OR_3D,
										"<br><br><a href='"+Util.VIDEO_OR_3D_URL+"'>Link to the video</a><br><br>",
										"Download your own ViXR App on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"
										);
						String subject = "Check Out this ViXR Video";
						// The recipient and image path are empty, so no address is filled in and
						// nothing is attached.
						Util.sendMail(activity, "", subject, body,
								"");
					} else {
						MainScreen.btnShareTapped = "MailIcon";
						CONTIDITION = "fromDetailsScreen";
						MainScreen.androidShareScreenShot(CONTIDITION);
					}
					
					// Mail reports are sent after the share route starts, for markers only.
					if (!isSharingDocument)
						addMarkerssocialmediashares(activity, "mail");
					
					shareDialog.dismiss();
					
				}
			});
		}
	});

}
/**
 * Checks whether Google Play services are available, showing the
 * recovery dialog when the error is user recoverable.
 */
public static boolean checkPlayServices(Context context) {
	/**
	 * isGooglePlayServicesAvailable result codes:
	 * 
	 * SUCCESS:0
	 * SERVICE_MISSING => 1
	 * SERVICE_VERSION_UPDATE_REQUIRED => 2
	 * SERVICE_DISABLED => 3
	 * SERVICE_INVALID => 9
	 */
	int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
	Log.i("GCM","@@# checkPlayServices() resultCode: "+resultCode);
	// Any result other than SUCCESS returns false. A recoverable error also shows Play services'
	// fix dialog with request code 9000, so context must be an Activity.
	if (resultCode != ConnectionResult.SUCCESS) {
	    if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
			GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity)context, 9000).show();
	    } else {
	        Log.i("GCM", "@@# checkPlayServices() - This device is not supported.");
	    }
	    return false;
	}
	return true;

}
}
