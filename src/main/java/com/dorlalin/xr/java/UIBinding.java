/*
 * Turns calls from the Unity engine's scripts into Android work: screens, dialogs, web and map
 * activities, SQLite rows and server requests. All state is static and shared by every call.
 * _Activity is stored by the constructor or instance() and used by nearly every method without a
 * check, so an instance must exist first. _AndroidInitializations must also run before
 * _downloadAssetBundle, which builds its file path from datapathBundles. View changes are posted
 * with runOnUiThread, and results go back to the engine through UnityPlayer.UnitySendMessage.
 * Flags such as isSpinning, isHistoryFullScreen and isLandscapeAlertDailog carry state from one
 * engine call to the next.
 */
package com.dorlalin.xr.java;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.BackgroundAsync.AddScanDuelTimeAsync;
import com.dorlalin.xr.java.activity.DBDetailActivity;
import com.dorlalin.xr.java.activity.Favorites;
import com.dorlalin.xr.java.activity.FullVideoControls;
import com.dorlalin.xr.java.activity.SplashVedioActivity;
import com.dorlalin.xr.java.activity.WebViewActivity;
import com.dorlalin.xr.java.dataset.DownloadBundleAsync;
import com.dorlalin.xr.java.dialog.CustomAlertDialog;
import com.dorlalin.xr.java.helpers.XRDataBaseHelper;
import com.dorlalin.xr.java.map.MapWebview;
import com.dorlalin.xr.java.menu.MainScreen;
import com.dorlalin.xr.java.menu.ShareMessagePopUp;
import com.dorlalin.xr.java.notification.GCMRegisterID;
import com.dorlalin.xr.java.progressdailog.ProgressSpinner;
import com.dorlalin.xr.java.userinfo.parsers.DeviceInformationParser;
import com.dorlalin.xr.java.utils.ImageProcessing;
import com.dorlalin.xr.java.utils.Util;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * This class is invoked from scripts via a gameobject through SendMessage method of unity 
 * This is single ton like behavior class which have reference of UnityActivity only
 *
 */
public class UIBinding{
	/**
	 * Activity used by the static methods for views, preferences, dialogs and intents. The
	 * constructor sets it, and most methods dereference it without a null check.
	 */
	public static Activity _Activity = null;
	/**
	 * Created lazily by instance(). The constructor also assigns it, so the most recently
	 * constructed binding replaces any earlier one.
	 */
	private static UIBinding _instance = null;
	/**
	 * Root storage folder chosen by _AndroidInitializations; it stays null until that method runs.
	 */
	public static String datapath = null;
	/**
	 * The three subfolder paths below are derived from datapath in _AndroidInitializations; before
	 * that they are null, and string concatenation would turn a null one into the text "null".
	 */
	public static String datapathDatasets = null;
	public static String datapathBundles = null;
	public static String datapathDocuments = null;

	/**
	 * Current 3D bundle download. _downloadAssetBundle starts a new one only when this is null or
	 * not RUNNING, and _CancelDownload3DObject cancels it and may set it back to null.
	 */
	static DownloadBundleAsync downloadBundleAsync = null;

	/**
	 * Reloaded from shared preferences on every _ActivateUI call, so any value assigned to it is
	 * replaced on the next call.
	 */
	public static boolean isAuthenticated = false;
	/**
	 * Set to true by _DeActivateHistoryUI the first time it builds the video controls, so later
	 * history videos reuse them. _ActivateUI clears it when handling a double tap.
	 */
	public static boolean isHistoryFullScreen = false;
	/**
	 * Set to true by _AddToHistory and back to false by _MarkerLostOnAnyObject.
	 */
	public static boolean isRenderingVideo_or_3D = false;
	/**
	 * Replaced by each constructor call. The insert methods skip their database write while it is
	 * null, which is the case before any UIBinding has been constructed.
	 */
	private static XRDataBaseHelper mXRBaseHelper = null;

	/**
	 * Keeps repeated bundle failures from reaching the engine. After one failure is reported,
	 * later ones stay silent until _CancelDownload3DObject clears the flag.
	 */
	public static boolean isFailureCalled = false;
	/**
	 * Set to true only inside _StartSpinner's posted runnable, after show() succeeds, and cleared
	 * by _StopSpinner after dismiss(). A second _StartSpinner call made before that runnable has
	 * run still sees false.
	 */
	public static boolean isSpinning = false;
	/**
	 * While true, _ShowFavoritesDailog shows nothing.
	 */
	public static boolean isFromFullFavorites = false;

	public static boolean isScanDiretly = true;
	/**
	 * Created lazily by _ActivateUI. _ScanStop uses it without a check, so _ActivateUI must have
	 * created it first.
	 */
	public static MainScreen mainScreen = null;
	/**
	 * Created on the first _StartSpinner call that has an activity, then reused for every later
	 * show and dismiss.
	 */
	private static ProgressSpinner mProgressSpinner = null;

	public static String lastCallFrom = "";
	/**
	 * True while a video is shown full screen; _DeActivateUI and _DeActivateHistoryUI set it.
	 * _ActivateUIOnFullScreenVideo and _ActivateUIForHistory clear it. _ShowFavoritesDailog reads
	 * it to choose between bottom placement and rotation.
	 */
	public static boolean isLandscapeAlertDailog = false;

	public static boolean onVideoShareBtnIsClicked = false;

	public static final String TAG = "JPluginUIBinding";

	/**
	 * Receives the result of updating the device type on the server
	 */
	private static Handler mUpdateDeviceTypeHandler = new Handler() {
		// A Handler made with the no-argument constructor binds to the Looper of the thread that
		// creates it. These static handlers are created when the class loads, so that thread must
		// have a Looper. On ERROR the server's message is shown in a toast; SUCCESS is only
		// logged, and any other code is ignored.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DeviceInformationParser.ERROR: {
				String error = msg.getData().getString("error");
				Toast.makeText(_Activity, error, Toast.LENGTH_SHORT).show();
				break;
			}
			case DeviceInformationParser.SUCCESS:
				Log.i("GCM", "@@# UIBinding::mUpdateDeviceTypeHandler:handleMessage():msg.what="+msg.what);
				break;
			}
		}
	};

	/**
	 * While the video is playing on Unity this handler is used for showing the 
	 * scollview viewgroup object
	 */
	public static Handler fullScreenHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// Any message, whatever its what code, makes the scrollview visible; the view is
			// expected to be in the activity's layout.
			ViewGroup viewGroup = (ViewGroup)_Activity.findViewById(R.id.scrollview);
			Log.i(TAG,"@@# _DeActivateUI: scrollview viewGroup="+viewGroup);
			viewGroup.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Receives the result of sending the dwell time with AddScanDuelTimeAsync and logs it.
	 */

	public static Handler mMarkerReportHandler = new Handler() {
		// Both outcomes are only logged, so a failed dwell-time upload shows nothing to the user.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AddScanDuelTimeAsync.ERROR: {
				String error = msg.getData().getString("error");
				Log.i(TAG,"@@# sending duel time mUserInfoRegistrationHandler error:"+error);
				break;
			}
			case AddScanDuelTimeAsync.SUCCESS:
				Log.i(TAG,"@@# sending duel time mUserInfoRegistrationHandler success:");
				break;
			}
		}
	};

	/**
	 * Uses the stored activity if there is one, otherwise the engine's current activity. The
	 * constructor stores the activity it gets, so the fallback applies only when no activity has
	 * been set.
	 */
	public static UIBinding instance() {
		if (_instance == null) {
			if (_Activity != null) {
				_instance = new UIBinding(_Activity);
			} else {

				_instance = new UIBinding(UnityPlayer.currentActivity);
			}
		}
		return (_instance);
	}

	/**
	 * Besides storing the activity, it replaces the shared instance and the database helper for
	 * all static methods.
	 */
	public UIBinding(Activity act) {
		_Activity = act;
		_instance = this;
		mXRBaseHelper = new XRDataBaseHelper();
	}

	/**
	 * This method is to do all your intializations
	 * data path where your files will be stored
	 */
	public static void _AndroidInitializations() {
		// Stores files on external storage only when its state is MEDIA_MOUNTED; otherwise it
		// falls back to the app's internal files directory.
		System.out.println("@@# UIBinding::_AndroidInitializations");
		if (isExternalStorageAvailable()) {
			// Builds the app's folder on external storage from the storage root, "/Android", the
			// data directory and the package name. For example, "/storage/emulated/0" + "/Android"
			// + "/data" + "/com.dorlalin.xr" + "/files".
			datapath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android" + Environment.getDataDirectory() + "/" + _Activity.getPackageName() + "/files";
		} else {
			datapath = _Activity.getFilesDir().getAbsolutePath();
		}
		Log.v(TAG, "@@# UIBinding::_AndroidInitializations():Path where files will store on to device = " + datapath);
		// Only the path strings are built here; for example, datapath + "/bundles" becomes the
		// folder _downloadAssetBundle checks for cached bundles.
		datapathDatasets = datapath+"/datasets";
		datapathBundles = datapath+"/bundles";
		datapathDocuments = datapath+"/documents";
	}

	/**
	 * By checking isAuthenticated boolean value we decide to draw UI for Android 
	 */
	public static void _ActivateUI() {
		System.out.println("@@# UIBinding::_ActivateUI");

		// Reads the flag from the "XRSharedPreference" preferences each time, defaulting to false,
		// so a changed login state takes effect on the next call.
		isAuthenticated = Util.getSharedPreferences(_Activity, "XRSharedPreference").getBoolean("isAuthenticated", false);
		Log.i("","kkk SplashScreenActivity isAuthenticated "+isAuthenticated + "  _Activity:" +_Activity);

		// An authenticated user gets the main screen; anyone else gets the engine's splash video.
		// Both paths end in GCM registration, except the return-to-list case below.
		if(isAuthenticated) {
			// When DBDetailActivity.isBackToListView is set, this call only clears it. Nothing is
			// drawn and registration is skipped.
			if(!DBDetailActivity.isBackToListView) {
				if(mainScreen==null) {
					mainScreen = new MainScreen();
				}

				// Util.isDoubleTapped is set by _ActivateUIForHistory. Clearing
				// isHistoryFullScreen here means the next history video builds new controls;
				// drawUI then gets true as its second argument.
				if(Util.isDoubleTapped) {
					Util.isDoubleTapped = false;

					isHistoryFullScreen = false;
					mainScreen.drawUI(false,true);
				} else
					mainScreen.drawUI(false,false);

				gcmRegistrationAndUpdateItOnServer();
			} else 
				DBDetailActivity.isBackToListView = false;
		} else {

			// Asks the engine's MessageReciever object to run RenderVideoSplash.
			UnityPlayer.UnitySendMessage("MessageReciever",
					"RenderVideoSplash",
					"");

			gcmRegistrationAndUpdateItOnServer();
		}

	}

	// Registers with GCM and sends the device information to the server
	private static void gcmRegistrationAndUpdateItOnServer() {
		// The registration task starts only when Util.checkPlayServices succeeds; the device-type
		// update below is sent either way.
		if (Util.checkPlayServices(_Activity)) 
		{
			Log.i("GCM","@@# checkPlayServices is success!");
			new GCMRegisterID(_Activity).execute();
		}
		else
		{
			Log.i("GCM", "@@# No valid Google Play Services found!");
		}

		// The token comes from the preferences named after XRActivity under "DeviceToken". It is
		// "" when none has been saved, and Uri.encode then sends an empty DeviceToken.
		String registerID = _Activity.getSharedPreferences(XRActivity.class.getSimpleName(),Context.MODE_PRIVATE).getString("DeviceToken", "");
		final String DEVICE_TYPE = "2"; // As android device type is 2

		Log.i("GCM", "@@# UIBinding::_ActivateUI():"+"DeviceID="+Util.getDeviceID(_Activity)+" DEVICE_TYPE="+DEVICE_TYPE+" DeviceToken(GCM:registerID)="+registerID);
		// The values are inserted with %s; only the token is URL-encoded. Device type 2 identifies
		// Android and "1.5" is sent as VersionInfo.
		String reqURI = String.format(Util.server("http://203.0.113.10/app/service/Xrservice.asmx/UpdateDeviceTypeV2?DeviceID=%s&DeviceType=%s&VersionInfo=%s&DeviceToken=%s"),
				Util.getDeviceID(_Activity),
				DEVICE_TYPE,
				"1.5",
				Uri.encode(registerID));

		// The server's reply is delivered to mUpdateDeviceTypeHandler, which shows errors as a
		// toast and logs success.
		new DeviceInformationParser(_Activity,reqURI,mUpdateDeviceTypeHandler);
	}

	// ========================  On Video Full Screen Mode Enable start ================================

	/**
	 * Hides the video controls and shows the scrollview again.
	 */
	public static void _ActivateUIOnFullScreenVideo() {
		System.out.println("@@# UIBinding::_ActivateUIOnFullScreenVideo");

		// Nothing happens unless XRActivity.mQCARView exists. Each view is checked for null, so a
		// missing layout is skipped rather than failing.
		_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("@@# FullVideoControls","@@# R.id.btn_video_done::id="+XRActivity.mQCARView);
				if(XRActivity.mQCARView!=null) {
					ViewGroup videoLayoutViewGroup = (ViewGroup)_Activity.findViewById(R.id.layout_video_controls);
					Log.i(TAG,"@@# R.id.btn_video_done::id="+videoLayoutViewGroup);
					if(videoLayoutViewGroup!=null) {
						videoLayoutViewGroup.setVisibility(View.GONE);
					}

					ViewGroup mainLayoutViewGroup = (ViewGroup)_Activity.findViewById(R.id.scrollview);
					Log.i(TAG,"@@# R.id.btn_video_done::id="+mainLayoutViewGroup);
					if(mainLayoutViewGroup!=null) {
						mainLayoutViewGroup.setVisibility(View.VISIBLE);
					} 

					// Clearing the landscape flag makes _ShowFavoritesDailog place its popup at
					// the bottom again.
					isLandscapeAlertDailog = false;
				} 
			}
		});
	}

	//===========================  END ===========================

	public static String _GetDeviceID(){
		System.out.println("@@# UIBinding::_GetDeviceID");
		// Returns Util.getDeviceID for the activity, the same ID sent with the device-type update
		// and the dwell time.
		return Util.getDeviceID(_Activity);
	}

	/**
	 * The engine's video length is passed through unchanged to FullVideoControls.
	 */
	public static void _SetFSVLength(float value){
		Log.i("","@@# UIBinding::_SetFSVLength():videoLength:  "  + value);  
		FullVideoControls.setLength(value); 
	}

	public static void _SetFSVNewSeekPosition(float value){
		// The position is sent as text; for example, 12.5f becomes "12.5".
		FullVideoControls.setVideoPosition(Float.toString(value));
	}

	// =============================== On Click Methods Start ===============================================================================
	/**
	 * Opens the share popup to send an SMS to the given number
	 * 
	 * @param phoneNumber
	 */
	public static void _SendSMS(final String phoneNumber){
		Log.i("","@@# UIBinding::_SendSMS"+phoneNumber);
		// The "Sms" call to action is recorded before the popup appears, whether or not a message
		// is then sent.
		Util.addMarkersCalltoActioninfo(_Activity,"Sms");

		_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShareMessagePopUp mShareMessagePopUp = new ShareMessagePopUp(_Activity);
				mShareMessagePopUp.popup(phoneNumber,"");
			}
		});
	}

	public static void _SendEmail(String emailData){
		Log.i("","@@# UIBinding::_SendEmail: "+emailData);
		Util.addMarkersCalltoActioninfo(_Activity,"Email");
		// The engine may pack two values into one string separated by "(||)".
		if(emailData.contains("(||)")){
			Log.i("","@@# UIBinding::_SendEmail: splitArray Entered");
			String[] splitArray = emailData.split("\\(\\|\\|\\)");
			Util.sendMail(_Activity,splitArray[1],splitArray[0], "","");
			Log.i("","@@# UIBinding::_SendEmail: splitArray[1]="+splitArray[1]+"  splitArray[0]="+splitArray[0]);
		}else{
			// Without the separator, the whole string goes in sendMail's first argument and the
			// others are empty.
			Util.sendMail(_Activity,emailData,"", "","");
		}
	}

	public static void _PhoneCall(final String phoneNumber){
		Log.i("","@@# UIBinding::_PhoneCall"+phoneNumber);
		// The dialog is built on the UI thread because the engine's call may come from another
		// thread.
		_Activity.runOnUiThread(
				new Runnable()
				{
					@Override
					public void run() 
					{
						final AlertDialog callDialog = new AlertDialog.Builder(_Activity).create();
						callDialog.setMessage(phoneNumber);
						callDialog.setButton("Call", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Unlike SMS and email, the "Phone" call to action is recorded
								// only when the user confirms with Call.
								Util.addMarkersCalltoActioninfo(_Activity,"Phone");
								Util.call(_Activity, phoneNumber);
								callDialog.dismiss();
							}
						});

						callDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								callDialog.dismiss();
							}
						});

						callDialog.show();
					}
				});
	}

	/**
	 * Records "Information" before showing the text in the app's custom alert.
	 */
	public static void _ShowInformation(final String information){
		Log.i("","@@# UIBinding::_ShowInformation"+information);
		Util.addMarkersCalltoActioninfo(_Activity,"Information");
		_Activity.runOnUiThread(
				new Runnable()
				{
					@Override
					public void run() 
					{
						// Show Dailog information alert
						new CustomAlertDialog(_Activity).showViXRAlert(information);
					}
				});
	}

	/**
	 * Same as _OpenWebsite(url) with title -1, so the web view opens without a title.
	 */
	public static void _OpenURL(String url){
		Log.i("","@@# UIBinding::_OpenURL="+url);
		_OpenWebsite(url, -1);
	}

	public static void _OpenWebsite(String url){
		Log.i("","@@# UIBinding::_OpenWebsite="+url);
		_OpenWebsite(url, -1);
	}

	/**
	 * Only the brochure and coupon string IDs are passed as the title; any other value, including
	 * -1, is sent as -1.
	 */
	public static void _OpenWebsite(String url, int titleStringID){
		Log.i("","@@# UIBinding::_OpenWebsite="+url+" titleStringID="+titleStringID);

		Util.addMarkersCalltoActioninfo(_Activity,"Website");
		Intent intent = new Intent(_Activity, WebViewActivity.class);

		if(titleStringID==R.string.menu_brochures) {
			intent.putExtra("title", titleStringID);
		} else if(titleStringID==R.string.menu_coupons) {
			intent.putExtra("title", titleStringID);
		} else {
			intent.putExtra("title", -1);
		}
		intent.putExtra("url", url);
		// Every page opened this way is flagged isTermsAndCondition; only openWebsiteForBannerAds
		// uses isBannerAds instead.
		intent.putExtra("isTermsAndCondition",true);
		_Activity.startActivity(intent);
	}

	/**
	 * Records no call to action, unlike the other web openers.
	 */
	public static void openWebsiteForBannerAds(String url){
		Log.i("","@@# UIBinding::openWebsiteForBannerAds(): url="+url);

		Intent intent = new Intent(_Activity, WebViewActivity.class);
		intent.putExtra("title", -1);
		intent.putExtra("url", url);
		intent.putExtra("isBannerAds",true);
		_Activity.startActivity(intent);
	}

	public static void _OpenWebsiteFromDocumentByUnity(String url,String titleString){
		Log.i("","@@# UIBinding::_OpenWebsiteFromDocumentByUnity():url="+url+" titleString="+titleString);
		int titleStringID = -1;
		String filePathURLForBrochureAndCoupon = null;
		// Matching ignores case; any other title leaves the ID at -1, which becomes an untitled
		// page.
		if(titleString.equalsIgnoreCase("UnityCoupon")) {
			titleStringID = R.string.menu_coupons;
		} else if(titleString.equalsIgnoreCase("UnityBrochure")) {
			titleStringID = R.string.menu_brochures;
		}
		Log.i("","@@# UIBinding::_OpenWebsiteFromDocument(): extension="+filePathURLForBrochureAndCoupon+" thumbNailsURLLocal="+filePathURLForBrochureAndCoupon);
		// The local path is still null here, so the "urlLocal" extra is sent as null.
		_OpenWebsiteFromDocument(url,filePathURLForBrochureAndCoupon,titleStringID);
	}
	/**
	 * Like _OpenWebsite(url, id), but it also passes a local file path and records
	 * "CouponAndBrochure" rather than "Website".
	 */
	public static void _OpenWebsiteFromDocument(String url,String urlLocal,int titleStringID) {
		Log.i("","@@# UIBinding::_OpenWebsiteFromDocument():url="+url+" urlLocal="+urlLocal+" titleStringID="+titleStringID);
		Util.addMarkersCalltoActioninfo(_Activity,"CouponAndBrochure");
		Intent intent = new Intent(_Activity, WebViewActivity.class);

		if(titleStringID==R.string.menu_brochures) {
			intent.putExtra("title", titleStringID);
		} else if(titleStringID==R.string.menu_coupons) {
			intent.putExtra("title", titleStringID);
		} else {
			intent.putExtra("title", -1);
		}
		intent.putExtra("url", url);
		intent.putExtra("urlLocal", urlLocal);

		intent.putExtra("isTermsAndCondition",true);
		_Activity.startActivity(intent);
	}

	/**
	 * Records "Shop/BuyNow" and opens the URL untitled in the web view.
	 */
	public static void _ShopBuyNow(String url){
		Log.i("","@@# UIBinding::_ShopBuyNow"+url);
		Util.addMarkersCalltoActioninfo(_Activity,"Shop/BuyNow");
		Intent intent = new Intent(_Activity, WebViewActivity.class);
		intent.putExtra("title", -1);
		intent.putExtra("url", url);
		intent.putExtra("isTermsAndCondition",true);
		_Activity.startActivity(intent);
	}

	/**
	 * The engine's location string is handed to MapWebview as it is, with no parsing.
	 */
	public static void _ShowLocation(String location){
		Log.i("","@@# UIBinding::_ShowLocation"+location);
		Util.addMarkersCalltoActioninfo(_Activity,"Location");
		Intent intent = new Intent(_Activity, MapWebview.class);
		intent.putExtra("location", location);
		_Activity.startActivity(intent);
	}

	/**
	 * Records "Vcard", then passes the raw data to Util.saveVcard.
	 */
	public static void _SaveVcard(String vcardData){
		Log.i("","@@# UIBinding::_SaveVcard"+vcardData);
		Util.addMarkersCalltoActioninfo(_Activity,"Vcard");
		Util.saveVcard(vcardData);
	}

	// =============================== On Click Methods End ===============================================================================

	/**
	 * Shows the favorites popup with a rating bar and the options to add to favorites or view them
	 */
	public static void _ShowFavoritesDailog(final boolean isViewFavoriteFromFullVideo) {
		Log.i("","@@# UIBinding::_ShowFavoritesDailog");
		// The whole popup is skipped while isFromFullFavorites is set.
		if(!isFromFullFavorites) {
			_Activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					final Dialog favoritesDialog = new Dialog(_Activity);
					favoritesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					Window window = favoritesDialog.getWindow();
					// Bottom placement is used only in the portrait case with no video. Otherwise
					// the dialog keeps the window's default gravity, and the landscape video case
					// is rotated after show().
					if(!isLandscapeAlertDailog && !isViewFavoriteFromFullVideo) {
						window.setGravity(Gravity.BOTTOM);
					}
					favoritesDialog.setContentView(R.layout.favorites_popup);
					Button favoritestext = (Button)favoritesDialog.findViewById(R.id.favoritesText);
					Button viewfav = (Button)favoritesDialog.findViewById(R.id.viewFav);
					Button cancel = (Button)favoritesDialog.findViewById(R.id.cancel);
					RatingBar ratingBar = (RatingBar)favoritesDialog.findViewById(R.id.ratingBar);
					final RatingBar ratingBar1 = (RatingBar)favoritesDialog.findViewById(R.id.ratingBar1);
					// The layout has two rating bars; only ratingBar1 is shown, and its value is
					// the one saved.
					ratingBar.setVisibility(View.INVISIBLE);
					ratingBar1.setVisibility(View.VISIBLE);

					favoritestext.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) {
							// _AddToFavourites saves MainScreen.rating with the row, so the rating
							// must be stored before the engine is asked to add the favorite.
							MainScreen.rating = ratingBar1.getRating();
							Log.i("","@@# btn_favorite.rating: "+MainScreen.rating);
							UnityPlayer.UnitySendMessage("MessageReciever","AddToFavouritesCliked","");
							favoritesDialog.dismiss();
						}
					});

					viewfav.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) {
							// XRActivity.mQCARView must be non-null here because its parent is
							// read without a check. The loop only logs the children.
							ViewGroup qcarParentView = (ViewGroup)XRActivity.mQCARView.getParent();
							for(int id=0;id < qcarParentView.getChildCount();id++) {
								Log.i("@@# FullVideoControls","@@# R.id.btn_video_done::id="+id+" view="+qcarParentView.getChildAt(id));
							}
							// Tells the engine's LoadData object to stop scanning before the
							// favorites screen opens.
							UnityPlayer.UnitySendMessage("LoadData","StopScanningCalledFromIOS","AboutToShowSettings");
							// From the video screen, the controls and detail views are removed
							// from the camera view's parent and the current video object is
							// removed in the engine. Only then is the Favorites screen created.
							if(isViewFavoriteFromFullVideo) {
								ViewGroup videoLayoutViewGroup = (ViewGroup)_Activity.findViewById(R.id.layout_video_controls);
								Log.i(TAG,"@@# FullVideoControls: R.id.btn_video_done viewGroup="+videoLayoutViewGroup);
								qcarParentView.removeView(videoLayoutViewGroup);
								ViewGroup detailViewGroup = (ViewGroup)_Activity.findViewById(R.id.db_details);
								if(detailViewGroup!=null) {
									Log.i(TAG,"@@# FullVideoControls: R.id.btn_video_done viewGroup="+detailViewGroup);
									qcarParentView.removeView(detailViewGroup);
								}
								UnityPlayer.UnitySendMessage("MessageReciever","RemoveCurrentVideoObj","");
								new Favorites();
							} else {
								// Outside the video screen, navigation goes through the main
								// screen with "favorite".
								DBDetailActivity.launchMainScreen("favorite", true);
							}
							favoritesDialog.dismiss();
						}
					});

					cancel.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) {
							favoritesDialog.dismiss();
						}
					});

					favoritesDialog.show();

					// On the landscape video screen the popup is rotated to fit the screen
					if(isLandscapeAlertDailog && isViewFavoriteFromFullVideo) {
						// For example, a 1080-pixel width gives desiredWidth 1080 - 216 = 864,
						// used as the minimum height, and a top padding of 108; the layout is then
						// turned 90 degrees.
						int width = (int)Util.getScreenWidth(_Activity);
						int height = (int)Util.getScreenHight(_Activity);
						Log.i("","kkk width "+width);
						Log.i("","kkk height "+height);
						int desiredWidth = width - width/5;
						Log.i("","kkk desiredWidth "+desiredWidth);
						favoritesDialog.getWindow().getDecorView().findViewById(R.id.relative).setMinimumHeight(desiredWidth);
						favoritesDialog.getWindow().getDecorView().findViewById(R.id.relative).setPadding(0, width/10, 0, 0);
						favoritesDialog.getWindow().getDecorView().findViewById(R.id.relative).setRotation(90.0f);
					}
				}
			});
		}
	}

	/**
	 * Util.VIDEO_OR_3D_URL is shared; _AddToHistory also overwrites it with field 2 of the
	 * resource string.
	 */
	public static void _GetVideoUrl(String videoUrl) {
		System.out.println("@@# UIBinding::_GetVideoUrl = "+videoUrl);
		Util.VIDEO_OR_3D_URL = videoUrl;
	}

	/**
	 * Shows the share dialog
	 */

	public static void _ShowShareDailog(){
		// The work is done in Util.showShareDailog; the type logged here is whatever _AddToHistory
		// last stored.
		Log.i("","@@# UIBinding::_ShowShareDailog object type : "+Util.MARKER_OBJECT_TYPE);
		Util.showShareDailog(_Activity);
	}



	/**
	 * Method for draw Splash screens for Android 
	 */
	public static void _DrawIntroScreens() { 
		System.out.println("@@# UIBinding::_DrawIntroScreens");
		// Builds a SplashVedioActivity object and runs its execute() instead of launching it with
		// an intent.
		new SplashVedioActivity().execute();
	}

	/**
	 * Only logs the call, so the engine can invoke it without effect; the same holds for the other
	 * methods whose body is a single print.
	 */
	public static void _ActivateUIForTabBar() {
		System.out.println("@@# UIBinding::_ActivateUIForTabBar");
	}

	/**
	 * Hands the category to DBDetailActivity.dbDetailProfiler without changing any state here.
	 */
	public static void _ActivateUIForHistory(String category) {
		System.out.println("@@# UIBinding::_ActivateUIForHistory str: "+category);
		DBDetailActivity.dbDetailProfiler(category);
	}

	public static void _ActivateUIForHistory() {
		System.out.println("@@# UIBinding::_ActivateUIForHistory");
		// This flag makes the next _ActivateUI reset isHistoryFullScreen and draw the main screen
		// with its second argument true.
		Util.isDoubleTapped = true;
		isLandscapeAlertDailog = false;
		_Activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// XRActivity.mQCARView must exist here. The loop over its parent's children only
				// logs them.
				ViewGroup viewGroup = (ViewGroup)XRActivity.mQCARView.getParent();
				for(int id=0;id < viewGroup.getChildCount();id++) {
					Log.i("","@@# _ActivateUIForHistory::id="+id+" view="+viewGroup.getChildAt(id));
				}

				// Hiding the video controls and showing the detail view returns from the video to
				// the history details; both views are null-checked.
				ViewGroup videoLayoutViewGroup = (ViewGroup)_Activity.findViewById(R.id.layout_video_controls);
				Log.i(TAG,"@@# _ActivateUIForHistory: layout_video_controls viewGroup="+videoLayoutViewGroup);
				if(videoLayoutViewGroup!=null) {
					videoLayoutViewGroup.setVisibility(View.GONE);
					Log.i(TAG,"@@# _ActivateUIForHistory: layout_video_controls viewGroup.getVisibility "+View.GONE+" ="+videoLayoutViewGroup.getVisibility());
				}

				// The detail view is shown here, and _DeActivateHistoryUI hides it again when a
				// history video plays.
				ViewGroup detailViewGroup = (ViewGroup)_Activity.findViewById(R.id.db_details);
				Log.i(TAG,"@@# _ActivateUIForHistory: layout_db_detail viewGroup="+detailViewGroup);
				if(detailViewGroup!=null) {
					detailViewGroup.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	public static void _DeActivateHistoryUI(float videoLength) {
		System.out.println("@@# UIBinding::_DeActivateHistoryUI(): videoLength= "+videoLength);

		// The hide is posted to the UI thread, but the code after it runs on the calling thread
		// without waiting for it.
		_Activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if(XRActivity.mQCARView!=null) {

					//Hide database detail layout
					ViewGroup detailViewGroup = (ViewGroup)_Activity.findViewById(R.id.db_details);
					Log.i(TAG,"@@# _DeActivateHistoryUI: layout_db_detail viewGroup="+detailViewGroup);
					detailViewGroup.setVisibility(View.GONE);
				}
			} 
		});
		Log.i(TAG,"@@# _DeActivateHistoryUI: isFullScreen=  "+isHistoryFullScreen);
		// Marks the landscape video state so _ShowFavoritesDailog rotates its popup.
		isLandscapeAlertDailog = true;
		// Only the first history video builds FullVideoControls; later ones show and update the
		// existing layout through addFullVideoToMainScreenORHistory.
		if (!isHistoryFullScreen) {
			new FullVideoControls(videoLength);
			isHistoryFullScreen = true;
		} else {
			addFullVideoToMainScreenORHistory(videoLength);
		}
	}

	public static void _ActivateUIForFavourites() {
		System.out.println("@@# UIBinding::_ActivateUIForFavourites");
	}

	public static void _Translation() {
		System.out.println("@@# UIBinding::_Translation");
	}

	/**
	 * Called when a video plays: hides the database details scrollview and shows the full video controls
	 * @param videoLength length of the video
	 */
	public static void _DeActivateUI(float videoLength) {
		System.out.println("@@# UIBinding::_DeActivateUI videoLength: "+videoLength);

		// Hides the scrollview when XRActivity.mQCARView exists, then shows the video controls for
		// videoLength.
		_Activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if(XRActivity.mQCARView!=null) {

					//Hide database detail scrollview layout
					ViewGroup scrollViewgroup = (ViewGroup)_Activity.findViewById(R.id.scrollview);
					Log.i(TAG,"@@# _DeActivateUI: scrollview viewGroup="+scrollViewgroup);
					scrollViewgroup.setVisibility(View.GONE);

				}
			} 
		});

		// Unlike _DeActivateHistoryUI, this always goes through addFullVideoToMainScreenORHistory,
		// which builds the controls only if their layout is absent.
		isLandscapeAlertDailog = true;
		addFullVideoToMainScreenORHistory(videoLength);
	}



	/**
	 * Picks between building new controls and reusing the layout already on screen. Reuse happens
	 * on the UI thread, where the length is set and the dynamic buttons are drawn again.
	 */
	public static void addFullVideoToMainScreenORHistory(final float videoLength) {

		final ViewGroup viewGroup = (ViewGroup)_Activity.findViewById(R.id.layout_video_controls);
		// No layout_video_controls view means no controls exist yet, so FullVideoControls is
		// created on the calling thread with the length.
		if(viewGroup==null) {
			Log.i(TAG,"@@# _DeActivateUI: MainScreen layout_video_controls viewGroup="+viewGroup);
			new FullVideoControls(videoLength);
		} else {
			_Activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					Log.i(TAG,"@@# _DeActivateUI: isFullScreen=false;layout_video_controls viewGroup="+viewGroup);

					if(viewGroup!=null) {
						viewGroup.setVisibility(View.VISIBLE);
					} 
					// Updates the length before DrawDynamicButtons so the reused controls match
					// the new video.
					FullVideoControls.setLength(videoLength);
					FullVideoControls.DrawDynamicButtons();
				} 
			});
		}

	}

	public static void _ShowBuyBtn() {
		System.out.println("@@# UIBinding::_ShowBuyBtn");
	}

	public static void _HideBuyBtn() {
		System.out.println("@@# UIBinding::_HideBuyBtn");
	}

	public static void _AddToHistory(String markerName,String resourceName) {
		// Stores the scanned resource in the shared Util fields used by sharing and dwell time,
		// then inserts a history row.
		System.out.println("@@# UIBinding::_AddToHistory:  "+markerName+" resourceType: "+resourceName);
		
		//Copy the values of the resourceName single string into the global fields.
		isRenderingVideo_or_3D = true;
		// Needs at least seven comma-separated fields, indexed 0 to 6: type, id, url, title,
		// description, field 5 and the thumbnail url. An empty thumbnail is kept as "".
		String[] historyDetails = resourceFields(resourceName);

		for(int i=0; i<historyDetails.length; i++) {
			Log.i("","kkk UIBinding::historyDetails[]:  "+historyDetails[i]);
		}
		
		// Field positions: 0 type, 1 marker ID, 2 URL, 3 title, 4 description, 6 thumbnail URL;
		// field 5 goes to the database only.
		Util.MARKER_OBJECT_TYPE = historyDetails[0];
		Util.VIDEO_OR_3D_URL = historyDetails[2];
		Util.TITLE_VIDEO_OR_3D = historyDetails[3];
		Util.DESC_VIDEO_OR_3D = historyDetails[4];
		
		// A null name becomes "", which makes _StopDwellTime skip its upload.
		if(markerName == null)
			Util.MARKER_NAME = "";
		else
			Util.MARKER_NAME = markerName;
		
		// _StopDwellTime sends a dwell time only when both MARKER_NAME and MARKER_ID are
		// non-empty.
		if(historyDetails[1] == null)
			Util.MARKER_ID = "";
		else
			Util.MARKER_ID = historyDetails[1];

		String thumbNailURL = historyDetails[6];
		
		// The insert is skipped while no helper exists. The marker name fills two argument slots,
		// the row ID is only logged, and the helper is closed after each insert.
		if(mXRBaseHelper!=null) {
			long rowId = mXRBaseHelper.insertHistorydetails(markerName,
					historyDetails[3],
					historyDetails[4], // desc
					Util.getCurrentDate(), // currentDate
					markerName,
					historyDetails[5],
					historyDetails[0],
					historyDetails[1],
					thumbNailURL //ThumbNailURl
					);// adding sqlite database
			Log.i("","@@# UIBinding::l :  "+rowId);
			mXRBaseHelper.close();
		}
	}

	/**
	 * Splits the engine's comma-separated resource fields, keeping empty ones. Commas beyond the
	 * six separators are in the description, field 4, so the last two fields stay field 5 and the
	 * thumbnail url.
	 */
	private static String[] resourceFields(String resource) {
		// A limit of -1 keeps trailing empty strings, so "v,7,u,T,d,x," gives seven fields with an
		// empty thumbnail.
		String[] f = resource.split(",", -1);
		// Seven or fewer fields are returned unchanged, so a shorter string gives a shorter array;
		// callers read index 6.
		if (f.length <= 7)
			return f;
		// For example, "v,7,u,T,a,b,c,x,th" splits into 9 parts; indexes 4 to 6 are joined as
		// "a,b,c", giving [v, 7, u, T, "a,b,c", x, th].
		return new String[] { f[0], f[1], f[2], f[3], TextUtils.join(",", Arrays.copyOfRange(f, 4, f.length - 2)),
				f[f.length - 2], f[f.length - 1] };
	}

	public static void _StartDwellTime() {
		System.out.println("@@# UIBinding::_StartDwellTime");
		
		// Stored in milliseconds since the epoch; _StopDwellTime records END_TIME the same way, so
		// the two times bracket the dwell.
		Util.START_TIME = System.currentTimeMillis();        
		System.out.println("@@# UIBinding::_StartDwellTime Util.START_TIME:  "+Util.START_TIME);
	}

	public static void _StopDwellTime() {
		System.out.println("@@# UIBinding::_StopDwellTime");
		// End time is taken first, so the logged and uploaded duration covers the period up to
		// this call.
		Util.END_TIME = System.currentTimeMillis();
		Log.i("", "@@# UIBinding::_StopDwellTime in sec: "+Util.getDuelTimeInSec());

		Log.i("","@@# UIBinding::_StopDwellTime Util.END_TIME:  "+Util.END_TIME);
		Log.i("", "@@# UIBinding::_StopDwellTime in sec: "+Util.getDuelTimeInSec());

		Log.i("", "@@# UIBinding::_StopDwellTime LATITUDE: "+Util.LATITUDE);
		Log.i("", "@@# UIBinding::_StopDwellTime LONGITUDE: "+Util.LONGITUDE);
		Log.i("", "@@# UIBinding::_StopDwellTime LOCATION_INFO: "+Util.LOCATION_INFO);
		Log.i("", "@@# UIBinding::_StopDwellTime STATE_INFO: "+Util.STATE_INFO);
		Log.i("", "@@# UIBinding::_StopDwellTime COUNTRY_INFO: "+Util.COUNTRY_INFO);
		Log.i("", "@@# UIBinding::_StopDwellTime ZIP_CODE: "+Util.ZIP_CODE);
		Log.i("", "@@# UIBinding::_StopDwellTime DEVICE_ID: "+Util.getDeviceID(_Activity));
		Log.i("", "@@# UIBinding::_StopDwellTime Util.MARKER_NAME: "+Util.MARKER_NAME);
		Log.i("", "@@# UIBinding::_StopDwellTime Util.MARKER_ID: "+Util.MARKER_ID);

		// The dwell time is only sent for a known marker
		if (Util.MARKER_NAME == null || TextUtils.isEmpty(Util.MARKER_NAME) || Util.MARKER_ID == null || TextUtils.isEmpty(Util.MARKER_ID)) {
			Log.i("", "@@# UIBinding::_StopDwellTime return: "+Util.MARKER_NAME);
			return;
		}

		// The query is built in a fixed field order joined with "&", then put into the service
		// URL.
		String scanDuelTimeURL = "";

		try {
			// URLEncoder uses form encoding, so a marker name "My Card" is sent as "My+Card".
			scanDuelTimeURL = "MarkerID="+URLEncoder.encode(Util.MARKER_ID, "UTF-8");
			scanDuelTimeURL = scanDuelTimeURL+"&";
			scanDuelTimeURL = scanDuelTimeURL+"MarkerName="+URLEncoder.encode(Util.MARKER_NAME, "UTF-8");
			scanDuelTimeURL = scanDuelTimeURL+"&";
			// A null duration or device ID is sent as an empty value, for example "DuelTime=",
			// rather than the text "null".
			if(Util.getDuelTimeInSec()!=null) {
				scanDuelTimeURL = scanDuelTimeURL+"DuelTime="+ URLEncoder.encode(Util.getDuelTimeInSec(), "UTF-8");
			} else
				scanDuelTimeURL = scanDuelTimeURL+"DuelTime="+ URLEncoder.encode("", "UTF-8");
			
			scanDuelTimeURL = scanDuelTimeURL+"&";

			if(Util.getDeviceID(_Activity)!=null) {
				scanDuelTimeURL = scanDuelTimeURL+"DeviceID="+ URLEncoder.encode(Util.getDeviceID(_Activity), "UTF-8");
			} else
				scanDuelTimeURL = scanDuelTimeURL+"DeviceID="+ URLEncoder.encode("", "UTF-8");
			
			scanDuelTimeURL = scanDuelTimeURL+"&";

			scanDuelTimeURL = scanDuelTimeURL+"Devicetype="+ URLEncoder.encode("2", "UTF-8");

			scanDuelTimeURL = scanDuelTimeURL+"&";

			// Latitude and longitude are appended as plain text, without URLEncoder.
			scanDuelTimeURL = scanDuelTimeURL+"Latitude="+Util.LATITUDE;

			scanDuelTimeURL = scanDuelTimeURL+"&";

			scanDuelTimeURL = scanDuelTimeURL+"Longitude="+Util.LONGITUDE;

			scanDuelTimeURL = scanDuelTimeURL+"&";

			// The location, state, country and zip values are encoded without a null check, so
			// they are expected to be set before this call.
			scanDuelTimeURL = scanDuelTimeURL+"LocationInfo="+URLEncoder.encode(Util.LOCATION_INFO, "UTF-8");

			scanDuelTimeURL = scanDuelTimeURL+"&";

			scanDuelTimeURL = scanDuelTimeURL+"Stateinfo="+URLEncoder.encode(Util.STATE_INFO, "UTF-8");

			scanDuelTimeURL = scanDuelTimeURL+"&";

			scanDuelTimeURL = scanDuelTimeURL+"County="+URLEncoder.encode(Util.COUNTRY_INFO, "UTF-8");

			scanDuelTimeURL = scanDuelTimeURL+"&";

			scanDuelTimeURL = scanDuelTimeURL+"Zipcode="+URLEncoder.encode(Util.ZIP_CODE, "UTF-8");

			Log.i(TAG,"@@# scanDuelTimeURL : "+scanDuelTimeURL);
			// The whole query replaces %s after "AddScanDueltime?", and the result is passed
			// through Util.server.
			scanDuelTimeURL = String.format(Util.server("http://203.0.113.10/app/service/Xrservice.asmx/AddScanDueltime?%s"),scanDuelTimeURL);
			Log.i(TAG,"@@# scanDuelTimeURL : "+scanDuelTimeURL);
			// The result is only logged through mMarkerReportHandler.
			new AddScanDuelTimeAsync(scanDuelTimeURL,mMarkerReportHandler);

		} catch (UnsupportedEncodingException ex) {
			// UTF-8 is always supported by Java, so this branch is not expected to run.
			ex.printStackTrace();
		}

	}

	public static void _MarkerLostOnAnyObject() {
		System.out.println("@@# UIBinding::_MarkerLostOnAnyObject");
		// Cleared when the engine loses the marker; _AddToHistory sets it again on the next scan.
		isRenderingVideo_or_3D = false;
	}

	public static void _ActivateUIForSettings() {
		System.out.println("@@# UIBinding::_ActivateUIForSettings");
	}

	public static void _ActivateUIForAbout() {
		System.out.println("@@# UIBinding::_ActivateUIForAbout");
	}

	public static void _SnapShotReady(String value_1,String value_2,String value_3) {
		System.out.println("@@# UIBinding::_SnapShotReady");
	}

	public static void _StopSpinner() {
		System.out.println("@@# UIBinding::_StopSpinner");
		// Nothing is posted unless the spinner is known to be showing.
		if(isSpinning) {
			_Activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// isSpinning is cleared only after dismiss() succeeds; if it throws, the flag
					// stays true.
					if(mProgressSpinner!=null && mProgressSpinner.isShowing()) {
						try{
							mProgressSpinner.dismiss();
							isSpinning = false;
						} catch(Exception ex){
							ex.printStackTrace();
						}
					}
				} 
			});
		}
	}

	/**
	 * Hides the scan hand and ring and, unless called for history or favorites,
	 * plays a sound and vibrates
	 */
	public static void _StartSpinner(final String spinnerType) {
		System.out.println("@@# UIBinding::_StartSpinner");
		// With the spinner already up, only the scan hand and ring are hidden; no sound, vibration
		// or second show.
		if(isSpinning) {        	
			_Activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					if(mainScreen!=null) {
						mainScreen.imgLayoutHand.setVisibility(View.GONE);
						mainScreen.ringLayout.setVisibility(View.GONE);
						mainScreen.imgRingBackground.setVisibility(View.GONE);
					}
				} 
			});
		} else {

			// First start: hides the scan visuals and creates the spinner if needed. Feedback and
			// show() follow inside the same posted runnable.
			_Activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					if(mainScreen!=null) {
						mainScreen.imgLayoutHand.setVisibility(View.GONE);
						mainScreen.ringLayout.setVisibility(View.GONE);
						mainScreen.imgRingBackground.setVisibility(View.GONE);
					}
					if(mProgressSpinner==null) {
						if(_Activity!=null) {
							mProgressSpinner = new ProgressSpinner(_Activity);
						}
					} 
					if(mProgressSpinner!=null && !mProgressSpinner.isShowing()) {
						try{
							System.out.println("@@# UIBinding:: mProgressSpinner.isShowing():   "+mProgressSpinner.isShowing());

							// Sound and a 500 ms vibration run for any type except "history" or
							// "favorite", ignoring case. The MediaPlayer and Vibrator are created
							// once and kept in MainScreen's static fields.
							if((!spinnerType.equalsIgnoreCase("history")) && (!spinnerType.equalsIgnoreCase("favorite"))) { //on Animation. Not in history
								if(MainScreen.mp==null)
									MainScreen.mp = MediaPlayer.create(_Activity, R.raw.button_sound_effects);
								MainScreen.mp.start(); //To Enable sound
								if(MainScreen.vibs==null)
									MainScreen.vibs = (Vibrator)_Activity.getSystemService(Context.VIBRATOR_SERVICE);
								MainScreen.vibs.vibrate(500);
							}

							// isSpinning is set only after show() returns, so _StopSpinner can
							// dismiss only a spinner that really appeared.
							mProgressSpinner.show();
							isSpinning = true;
						} catch(Exception ex){
							ex.printStackTrace();
						}

					}
				} 
			});
			System.out.println("@@# UIBinding::_StartSpinner : " + spinnerType + "      mProgressSpinner:   " + mProgressSpinner);
		}
	}

	public static void _ResourceName(String resourceName) {
		// Only prints a log line; the resource name is not stored.
		System.out.println("@@# UIBinding::_AndroidInitializations");
	}

	/**
	 * Adds the scanned marker to the favorites
	 * @param markerName The marker Name of the object which you are scanning    
	 * @param resourceName comma separated details of the scanned resource like title, description and thumbnail url
	 */	
	public static void _AddToFavourites(String markerName, String resourceName) {
		System.out.println("@@# UIBinding::_AddToFavourites");

		// Uses the same field positions as _AddToHistory, with the rating from MainScreen.rating
		// stored as text; for example, 3.5f becomes "3.5".
		String[] favoriteDetails = resourceFields(resourceName);

		for(int i=0; i<favoriteDetails.length; i++) {
			Log.i("","kkk UIBinding::favoriteDetails[]:  "+favoriteDetails[i]);
		}

		Log.i("","kkk UIBinding::mXRBaseHelper :  "+mXRBaseHelper);
		String thumbNailURL = favoriteDetails[6];
		if(mXRBaseHelper!=null) {
			long rowId = 0;
			Log.i("","kkk mXRBaseHelper  rating :  "+MainScreen.rating);
			rowId = mXRBaseHelper.insertFavoriteDetails(markerName,
					favoriteDetails[3],
					favoriteDetails[4], // desc
					Util.getCurrentDate(), // currentDate
					markerName,
					favoriteDetails[5],
					favoriteDetails[0],
					Float.toString(MainScreen.rating), //rating
					favoriteDetails[1],
					thumbNailURL //ThumbNailURl
					); // adding sqlite database

			Log.i("","kkk UIBinding::l :  "+rowId);
			mXRBaseHelper.close();

			// A success alert appears only for a positive row ID; otherwise the user sees nothing.
			if(rowId>0) {
				_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{ 
						new CustomAlertDialog(_Activity).showViXRAlert(_Activity.getResources().getString(R.string.successfully_added_to_favorites));
					} 
				});
			}
		}

	}

	public static void _AddToCoupons(String markerName, String resourceName) {
		System.out.println("@@# UIBinding::_AddToCoupons");
		// Split on every comma. The fields are read at the same positions as in _AddToHistory,
		// with index 6 as the thumbnail.
		String[] couponDetails = resourceName.split(",");

		for(int i=0; i<couponDetails.length; i++) {
			Log.i("","@@# UIBinding::couponDetails[]:  "+couponDetails[i]);
		}
		Log.i("","@@# UIBinding::mXRBaseHelper :  "+mXRBaseHelper);

		// The thumbnail is read before the helper check, so a short string fails even when no
		// insert would happen.
		String thumbNailURL = couponDetails[6];
		if(mXRBaseHelper!=null) {
			long rowId = mXRBaseHelper.insertCouponDetails(markerName,
					couponDetails[3],
					couponDetails[4], // desc
					Util.getCurrentDate(), // currentDate
					markerName,
					couponDetails[5],
					couponDetails[0],
					couponDetails[1],
					thumbNailURL //ThumbNailURl
					);// adding sqlite database

			Log.i("","@@# UIBinding::insertCouponDetails l="+rowId);
			mXRBaseHelper.close();

			if(rowId>0) {
				_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{ 
						new CustomAlertDialog(_Activity).showViXRAlert(_Activity.getResources().getString(R.string.successfully_added_to_coupons));
					} 
				});
			}

		}
	}

	public static void _AddToBrochures(String markerName, String resourceName) {
		System.out.println("@@# UIBinding::_AddToBrochures");
		// Same field layout and flow as _AddToCoupons, but the row goes to the brochures table and
		// uses the brochures message.
		String[] brochureDetails = resourceName.split(",");

		for(int i=0; i<brochureDetails.length; i++) {
			Log.i("","@@# UIBinding::brochureDetails[]:  "+brochureDetails[i]);
		}

		Log.i("","@@# UIBinding::mXRBaseHelper :  "+mXRBaseHelper);

		// Index 6 is the thumbnail URL, the last field the engine sends.
		String thumbNailURL = brochureDetails[6];
		if(mXRBaseHelper!=null) {
			long rowId = mXRBaseHelper.insertBrochureDetails(markerName,
					brochureDetails[3],
					brochureDetails[4], // desc
					Util.getCurrentDate(), // currentDate
					markerName,
					brochureDetails[5],
					brochureDetails[0],
					brochureDetails[1], 
					thumbNailURL);// adding sqlite database

			Log.i("","@@# UIBinding::insertBrochureDetails l="+rowId);
			mXRBaseHelper.close();

			if(rowId>0) {
				_Activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{ 
						new CustomAlertDialog(_Activity).showViXRAlert(_Activity.getResources().getString(R.string.successfully_added_to_brochures));
					} 
				});
			}

		}
	}

	public static void _ScanStop() {
		System.out.println("@@# UIBinding::_ScanStop");
		// Needs mainScreen and its scan animation to exist; the stop call's return value is stored
		// as the new started state.
		mainScreen.isScanRayAnimationStarted = mainScreen.mScanRaysAnimation.stopScanAnimation();
	}

	public static void _TutorialMarkerFound() {
		System.out.println("@@# UIBinding::_TutorialMarkerFound");
	}

	public static void _ActivateTutorialUI() {
	}

	public static  boolean isExternalStorageAvailable() {
		// Only MEDIA_MOUNTED counts; a read-only mount also sends _AndroidInitializations to
		// internal storage.
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	public static void _ResetTitleDescription() {
		System.out.println("@@# UIBinding::_ResetTitleDescription");
	}

	public static void _ShowMessage(final String message) {
		System.out.println("@@# UIBinding::_ShowMessage");
		
		try
		{

			// The surrounding catch covers the runnable's exceptions only when this call is
			// already on the UI thread. From another thread, runOnUiThread just posts it.
			_Activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{

					//  Custom Dailog Box 
					final Dialog dialog = new Dialog(_Activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					Window window = dialog.getWindow();
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					window.setGravity(Gravity.CENTER);

					// Uses the same layout_dailog layout as _emptyMarkerFound, so both dialogs
					// look the same.
					dialog.setContentView(R.layout.layout_dailog);
					ImageButton btnDialog = (ImageButton)dialog.findViewById(R.id.img_dialog_ok);
					TextView txtDialog = (TextView)dialog.findViewById(R.id.txt_dialog_info);

					txtDialog.setText(message);

					btnDialog.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					// Inside this runnable the code is already on the UI thread, so _StopSpinner's
					// runOnUiThread dismisses the spinner at once, before the message appears.
					_StopSpinner();
					dialog.show();
				}
			});
		}
		catch(Exception e) {
			Log.e("JPluginUIBinding","@@# UIBinding::_showMessage():e = "+e.toString());
		}
	}

	public static void _ShowMarkerName(String markerName) {
		System.out.println("@@# UIBinding::_ShowMarkerName");
	}

	public static void _ShowBundleName(String bundleName) {
		System.out.println("@@# UIBinding::_ShowBundleName");
	}

	public static void _ShowFavorites() {
		System.out.println("@@# UIBinding::_ShowFavorites");
	}

	public static void _StartScanAnimation() {
		System.out.println("@@# UIBinding::_StartScanAnimation");

		// Every reference is null-checked, so a call before the main screen exists does nothing.
		_Activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if(mainScreen!=null){
					if(mainScreen.imgLayoutHand!=null){
						mainScreen.imgLayoutHand.setVisibility(View.GONE);
					}
					// Stores the start call's result so _ScanStop and this method keep
					// isScanRayAnimationStarted in step.
					if(mainScreen.mScanRaysAnimation!=null) {
						mainScreen.isScanRayAnimationStarted = mainScreen.mScanRaysAnimation.startScanAnimation();
					}
				}
			} 
		});
	}

	/**
	 * Passes the dynamic button titles, urls and category to the video controls
	 */

	public static void _ShowDynamicButtons(String buttontitles, String buttonsUrls, String buttonCategory) {
		System.out.println("@@# UIBinding::_ShowDynamicButtons: buttontitles: "+buttontitles+"   buttonsUrls: "+buttonsUrls+"   buttonCategory : "+buttonCategory);
		// The three strings are passed on unparsed; FullVideoControls splits them into its arrays.
		FullVideoControls.setDynamicButtons(buttontitles,buttonsUrls,buttonCategory);
	}

	public static void _DrawDynamicButtons() {
		System.out.println("@@# UIBinding::_DrawDynamicButtons");
	}

	public static void _RemoveDynamicButtons() {
		System.out.println("@@# UIBinding::_RemoveDynamicButtons");
		// Clearing all three fields leaves no dynamic buttons for the next DrawDynamicButtons
		// call.
		FullVideoControls.buttontitlesArray = null; 
		FullVideoControls.buttonsUrlsArray = null;  
		FullVideoControls.categoryString = null;    
	}

	public static void _ContentAppeared() {
		System.out.println("@@# UIBinding::_ContentAppeared");
	}

	public static void _ContentDisappeared() {
		System.out.println("@@# UIBinding::_ContentDisappeared");
	}

	/**
	 * When user clicked on 3D object we download 3d object 
	 * @param bundleDownloadPath  Is your 3D object url with extension
	 * @param urlLocal   Is only 3D object name
	 */
	public static void _downloadAssetBundle(String bundleDownloadPath, String urlLocal) {
		System.out.println("@@# UIBinding::_downloadAssetBundle");

		// A call made while a download is RUNNING is ignored, and the engine gets no reply for it.
		if(downloadBundleAsync==null || (downloadBundleAsync.getStatus()!=AsyncTask.Status.RUNNING)) { // start a new download only if none is running
			System.out.println("@@# UIBinding::_downloadAssetBundle ( " +bundleDownloadPath+ ", " + urlLocal + ");");
			// For example, datapathBundles "/d/files/bundles" and urlLocal "car" give
			// "/d/files/bundles/car.unity3d".
			final String bundleFilePath = datapathBundles+"/"+urlLocal + ".unity3d";

			_Activity.runOnUiThread(new Runnable() 
			{

				@Override
				public void run() 
				{
					// A bundle already on disk is reported to the engine as "success" without
					// being downloaded.
					File file = new File(bundleFilePath);
					if(file.exists()) {
						Log.v(TAG, "@@# UIBinding::_downloadAssetBundle():File already exist at datapathBundles = "+datapathBundles);
						UnityPlayer.UnitySendMessage("MessageReciever",
								"AssetBundleDownloadingCompleted","success");
					} else {
						try {

							// Created inside the UI-thread runnable, so the no-argument Handler is
							// bound to the main Looper and its callbacks run there.
							downloadBundleAsync = new DownloadBundleAsync(_Activity,urlLocal,new Handler(){
								public void handleMessage(android.os.Message msg) {
									super.handleMessage(msg);
									switch (msg.what) {
									// Code 12 is reported as "failure" once, guarded by
									// isFailureCalled; code 11 as "success". Any other code is
									// ignored.
									case 12:
										Log.e(TAG,"@@# UIBinding::_DownloadDatasetFiles():UnitySendMessage for bundle downloading failure!!!");
										if(!isFailureCalled){
											isFailureCalled = true;
											UnityPlayer.UnitySendMessage("MessageReciever","AssetBundleDownloadingCompleted","failure");
										}
										break;

									case 11:
										Log.v(TAG,"@@# UIBinding::_DownloadDatasetFiles():UnitySendMessage for bundle downloading completed success!!!");
										UnityPlayer.UnitySendMessage("MessageReciever","AssetBundleDownloadingCompleted","success");
										break;
									}
								}});
							// The remote path is the task's only execute argument; urlLocal was
							// given to its constructor.
							downloadBundleAsync.execute(bundleDownloadPath);

						} catch (Exception e) {
							// A failure while starting the task is only logged, and no message
							// reaches the engine.
							Log.e(TAG,"@@# ERROR::UIBinding::_DownloadDatasetFiles():e = " + e.getMessage());
						}
					}
				} 
			});
		}
	}

	public static void _CancelDownload3DObject(){
		System.out.println("@@# UIBinding::_CancelDownload3DObject  downloadBundleAsync "+downloadBundleAsync );
		// Clears the failure guard on every call, so the next download can report a failure again.
		isFailureCalled = false;
		if(downloadBundleAsync!=null && (downloadBundleAsync.getStatus()==AsyncTask.Status.RUNNING) )
		{
			// cancel(true) also interrupts the task's worker thread if it is running.
			downloadBundleAsync.cancel(true);
			System.out.println("@@# UIBinding::_CancelDownload3DObject");

			// When stoppedDownload is not already true, an "error" result is posted, the flag is
			// cleared and the reference is dropped, so the next _downloadAssetBundle starts a new
			// task.
			if(downloadBundleAsync.stoppedDownload != true)
			{
				// Report the cancelled download as an error
				downloadBundleAsync.postExcuteMessage("error");
				downloadBundleAsync.stoppedDownload = false;
				downloadBundleAsync= null;
			}
		}
	}

	/**
	 * Show the empty Marker content found Data
	 */
	public static void _emptyMarkerFound() {
		System.out.println("@@# UIBinding::_emptyMarkerFound");

		System.out.println("@@# UIBinding::_emptyMarkerFound");
		// Shows a fixed message in the same centered, transparent-background dialog as
		// _ShowMessage, without touching the spinner.
		_Activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{

				//  Custom Dailog Box 
				final Dialog dialog = new Dialog(_Activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window window = dialog.getWindow();
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				window.setGravity(Gravity.CENTER); 

				dialog.setContentView(R.layout.layout_dailog);
				ImageButton btnDialog = (ImageButton)dialog.findViewById(R.id.img_dialog_ok);
				TextView txtDialog = (TextView)dialog.findViewById(R.id.txt_dialog_info);

				txtDialog.setText("No content for this marker \nPlease scan other marker");

				btnDialog.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

	}

	/**
	 * This method will call from unity after unity captures/takes screen shot from  camera view 
	 * @param length This is length of byte Array byteArrPtr
	 * @param byteArrPtr  photo Byte format
	 */
	public void _SendPhoto(int length,byte[] byteArrPtr) {	    	
		System.out.println("@@# UIBinding::_SendPhoto():length="+length+" byteArrPtr="+byteArrPtr+"");

		// The photo is processed only once the main screen exists; otherwise the bytes are
		// dropped.
		if(mainScreen!=null) {

			System.out.println("@@# UIBinding::_SendPhoto():MainScreen.btnShareTapped="+MainScreen.btnShareTapped+" isEmpty="+TextUtils.isEmpty(MainScreen.btnShareTapped));

			// The length and byte array go unchanged to ImageProcessing, which is started with
			// execute().
			new ImageProcessing(length,byteArrPtr).execute();
		}
	}

	public void _showMessageTest(final String message) {
		System.out.println("@@# UIBinding::_showMessageTest():message="+message);
		try
		{
			// Shows the text as a short toast on the UI thread; failures while posting are logged.
			_Activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					Toast.makeText(_Activity, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
		catch(Exception e) {
			Log.e("JPluginUIBinding","@@# UIBinding::_showMessage():e = "+e.toString());
		}
	}
}
