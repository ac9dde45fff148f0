/*
 * Builds and drives the Android overlay that sits on top of the Unity AR camera view. drawUI
 * inflates a horizontal scroll view holding the slide menu and the main button frame, and attaches
 * it to the parent of XRActivity.mQCARView. Button taps go to onClick and menu rows go to
 * onItemClick. These send Unity messages to start or stop scanning, toggle the torch and add
 * favourites, and they keep the ScanRaysAnimation in step through the isScanRayAnimationStarted
 * and isARCameraScanning flags. Sharing a non-video marker runs a chain: androidShareScreenShot
 * shows Unity's screenshot as a background and posts message 3 to ShareHandler, which captures the
 * window in takeScreenshot and then posts message 0 to open the share target named by
 * btnShareTapped. Much of the state is static (menuOut, scrollView, xrSlideMenu, sContext,
 * btnShareTapped), so the static helpers depend on drawUI having run first.
 */
package com.dorlalin.xr.java.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.activity.Brochures;
import com.dorlalin.xr.java.activity.Coupons;
import com.dorlalin.xr.java.activity.DBDetailActivity;
import com.dorlalin.xr.java.activity.Favorites;
import com.dorlalin.xr.java.activity.History;
import com.dorlalin.xr.java.activity.InfoPrivacyActivity;
import com.dorlalin.xr.java.activity.Language;
import com.dorlalin.xr.java.activity.LocationServices;
import com.dorlalin.xr.java.activity.MainTutorial;
import com.dorlalin.xr.java.activity.NexrefTechnology;
import com.dorlalin.xr.java.activity.SoftwareInformation;
import com.dorlalin.xr.java.adListener.RefreshingAdListener;
import com.dorlalin.xr.java.scan.animation.ScanRaysAnimation;
import com.dorlalin.xr.java.slidemenu.adapter.SlideMenuAdapter;
import com.dorlalin.xr.java.slidemenu.scrollview.CustomXRHorizontalScrollView;
import com.dorlalin.xr.java.socialmedia.facebook.DownLoadVideoAsync;
import com.dorlalin.xr.java.socialmedia.facebook.PublishOnWallActivity;
import com.dorlalin.xr.java.socialmedia.twitter.TwitterShareHelper;
import com.dorlalin.xr.java.utils.SizeCallbackForMenu;
import com.dorlalin.xr.java.utils.Util;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.core.Point;

/**
 * Handles the AR screen UI drawn on top of Unity: slide menu, share,
 * favorites, torch and the AR camera scan.
 * 
 */

@SuppressWarnings("deprecation")
public class MainScreen implements OnClickListener, OnTouchListener,
		AdapterView.OnItemClickListener {

	/**
	 * Bundle key under which androidShareScreenShot stores the share condition for message 3;
	 * ShareHandler reads it back with the same key.
	 */
	protected static final String BUNDLE_CONDITION = "condition";
	/**
	 * Passed to Util.bannerAdViewInvoke in drawUI; this private field is not reassigned anywhere
	 * in the class.
	 */
	private boolean isXRAdRequired = true;
	/**
	 * Set in drawUI to the instance that built the overlay. The static menuToggle registers it as
	 * the scroll view's touch listener, so it is null until drawUI has run.
	 */
	public static MainScreen sContext;
	/**
	 * Resolved from UIBinding.datapath at class initialisation, so it uses whatever path was set
	 * at that moment. androidShareScreenShot reads this file, and this class never writes it.
	 */
	public static File filePathUnity = new File(
			UIBinding.datapath + File.separator + "unityscreenshot.png");
	/**
	 * takeScreenshot overwrites this file with a PNG of the whole window, and ShareHandler passes
	 * its absolute path to the share target.
	 */
	public static File filePathAndroid = new File(
			UIBinding.datapath + File.separator + "androidscreenshot.png");
	/**
	 * True while the slide menu is showing. menuToggle flips it on every call, and menu rows 1–4
	 * set it to false directly without scrolling.
	 */
	public static boolean menuOut = false;
	/**
	 * Static, so menuToggle, showContent and the handlers can reach the overlay built by the last
	 * drawUI call without holding an instance.
	 */
	private static CustomXRHorizontalScrollView scrollView;
	private static View xrSlideMenu;
	public static MediaPlayer mp;
	private ListView menuList;
	/**
	 * Refreshed at the start of every menu row click.
	 */
	public static SlideMenuAdapter menuAdapter;
	/**
	 * drawUI copies this into SCREEN_ANIMATATION, which navigateToActivity uses to pick the
	 * activity transition.
	 */
	private boolean isLeftToRightAnimation = true;
	public static boolean SCREEN_ANIMATATION;
	/**
	 * Sent as the argument of Unity's SetTourch message; TOURCH_OFF below is the other value.
	 */
	private static final String TOURCH_ON = "ON";

	private static final String TOURCH_OFF = "OFF";
	/**
	 * Records the last torch state that was requested. It is flipped after each message is sent,
	 * so the first tap sends ON.
	 */
	public static boolean isTourchOn = false;
	public static Vibrator vibs;
	/**
	 * -1 means no row is selected. onItemClick ignores a click whose position equals this value,
	 * and the back key resets it to -1.
	 */
	private static int menuSelectedPos = -1;
	private static ImageView imgMenu;
	private ImageView imgFavorite;
	private ImageView imgTorch;
	private ImageView imgScan;
	private ImageView imgShare;
	private ImageView imgAnimation;
	private ImageView imgRingOne;
	private ImageView imgRingTwo;
	public ImageView imgRingBackground;
	public LayoutInflater inflater;
	private RelativeLayout adsLayout;
	public LinearLayout imgLayoutHand;
	public RelativeLayout ringLayout;
	private RefreshingAdListener adListener;
	public static ImageView imageFrameView = null;
	/**
	 * Holds Unity's screenshot as its background while the window is captured; takeScreenshot
	 * clears it again afterwards.
	 */
	private static ImageView imgScreenShotBg = null;
	private View xrMainFrame;
	/**
	 * True from the moment StartCamera is sent until a stop path clears it. Combined with
	 * isScanRayAnimationStarted, it decides whether a scan tap sends StartCamera or only
	 * Autofocus.
	 */
	private boolean isARCameraScanning;
	/**
	 * The two pages handed to scrollView.initViews, with the menu first and the frame second;
	 * scrollToViewIdx = 1 makes the frame the starting page.
	 */
	public View[] children;
	public int scrollToViewIdx;
	public ScanRaysAnimation mScanRaysAnimation;
	/**
	 * Always holds the boolean returned by ScanRaysAnimation.startScanAnimation or
	 * stopScanAnimation, so it reflects what the animation reported rather than what was
	 * requested.
	 */
	public boolean isScanRayAnimationStarted;
	ShareMessagePopUp mMessagePopUp;
	private ImageView messageIcon;
	private ImageView mailIcon;
	private ImageView facebookIcon;
	private ImageView twitterIcon;
	/**
	 * Shared by the share popup and the favourites popup. Each icon listener dismisses whichever
	 * dialog was assigned to this field last.
	 */
	private Dialog popupDialog;
	private Button favoritestext;
	private Button cancel;

	private Button viewfav;
	private RatingBar ratingBar;
	private RatingBar ratingBar1;
	/**
	 * Public static so it can be read without an instance. It is filled from ratingBar1 just
	 * before AddToFavouritesCliked is sent to Unity.
	 */
	public static float rating = 0;
	
	private GestureDetector mGestureDetector;
	/**
	 * Copied from drawUI's argument. While it is true, the stop paths skip the
	 * StopScanningCalledFromIOS message to Unity.
	 */
	public boolean playingVideoFullScreen;
	public static final Boolean DRAW_UI_FRAME = false;
	int finalDecimalID = 0;
	
	/**
	 * Names the icon that started the screenshot chain: "FBIcon", "TwitterIcon" or "MailIcon".
	 * ShareHandler chooses the target from it and resets it to "" afterwards.
	 */
	public static String btnShareTapped;
	/* BaseLoaderCallback for Open CV Library */
	public static BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(
			UIBinding._Activity) {
		@Override
		public void onManagerConnected(int status) {
			switch (status) {

			case LoaderCallbackInterface.SUCCESS: {
				Log.i("JPluginUIBinding", "OpenCV loaded successfully");

			}
				break;
			default: {
				super.onManagerConnected(status);
			}
				break;
			}
		}
	};

	/**
	 * Does no setup of its own; all views and listeners are created later by drawUI.
	 */
	public MainScreen() {
		Log.i("JPluginUIBinding", "@@# MainScreen::MainScreen()");
	}

	/**
	 * intersect the pair of lines 
	 * @param p0  -- line1_p0
	 * @param p1    -- line1_p1
	 * @param p2    -- line2_p0
	 * @param p3    -- line2_p1
	 * @return -- the intersection point, or null if the lines are parallel
	 */

	Point intersectionOfLine(Point p0, Point p1, Point p2, Point p3) {
		// The 2D cross product of the two direction vectors. It is exactly zero for parallel or
		// coincident lines, or when either segment has zero length, and the method then returns
		// null. Nearly parallel lines give a tiny denominator and a very distant point.
		float denominator = (float) ((p1.x - p0.x) * (p3.y - p2.y) - (p1.y - p0.y) * (p3.x - p2.x));
		if (denominator == 0) {
			return null;
		} else {
			// t is the position along the first line, with p0 at 0 and p1 at 1. It is not clamped,
			// so the point can lie outside both segments. Example: p0(0,0), p1(2,0), p2(1,-1),
			// p3(1,1) give denominator = 4 and t = 2/4 = 0.5, so the intersection is (1,0).
			float t = (float) (((p2.x - p0.x) * (p3.y - p2.y) - (p2.y - p0.y) * (p3.x - p2.x))
					/ denominator);

			Point intersection = new Point();
			// Moves from p0 along the first line's direction by t. In the example above this gives
			// x = 0 + 0.5 × 2 = 1 and y = 0 + 0.5 × 0 = 0.
			intersection.x = p0.x + t * (p1.x - p0.x);
			intersection.y = p0.y + t * (p1.y - p0.y);

			return intersection;
		}

	}

	/**
	 * This method is implemented to draw menu UI  which slide over the AR camera.
	 * 
	 * @param flag --  is shown or hide the menu pop up
	 */

	public void drawUI(final boolean flag, final boolean isFromFullVideoScreen) {

		// The caller gets control back at once, because all view work is posted to the UI thread
		// below; the overlay exists only after that runnable has run.
		Log.i("JPluginUIBinding", "@@# MainScreen::drawUI()");

		Log.i("JPluginUIBinding", "@@# MainScreen::drawUI():XRActivity.mQCARView=" + XRActivity.mQCARView);

		// Views may only be created and attached on the UI thread, so the whole setup, including
		// the delayed tasks, runs inside this runnable.
		UIBinding._Activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// it is shown to init of all the instance declared and display
				// the parent frame to all wighets.
				if (XRActivity.mQCARView != null) {
					// When mQCARView is null, nothing is built and every view field keeps its
					// previous value, which is null on the first call.
					inflater = LayoutInflater.from(UIBinding._Activity);
					// Inflated without a parent; it is attached to the camera view's parent
					// further down.
					scrollView = (CustomXRHorizontalScrollView) inflater
							.inflate(R.layout.xr_horz_scroll_with_list_menu,
									null);

					xrSlideMenu = inflater.inflate(R.layout.xr_slidemenu, null);

					xrMainFrame = inflater.inflate(R.layout.main_xr_frame, null);
					
					imageFrameView = (ImageView)xrMainFrame.findViewById(R.id.imageframe);
					//Setup to Background imgScreenShotBg
					imgScreenShotBg = (ImageView)xrMainFrame.findViewById(R.id.img_screen_shot_bg);
					menuList = (ListView) xrSlideMenu.findViewById(R.id.list);
					imgMenu = (ImageView) xrMainFrame.findViewById(R.id.btn_menu);
					imgFavorite = (ImageView) xrMainFrame.findViewById(R.id.btn_favorite);
					imgTorch = (ImageView) xrMainFrame.findViewById(R.id.btn_tourch);
					imgScan = (ImageView) xrMainFrame.findViewById(R.id.btn_scan);
					imgShare = (ImageView) xrMainFrame.findViewById(R.id.btn_share);
					imgLayoutHand = (LinearLayout) xrMainFrame.findViewById(R.id.layout_hand);
					ringLayout = (RelativeLayout) xrMainFrame.findViewById(R.id.layout_ring);
					imgRingOne = (ImageView) xrMainFrame.findViewById(R.id.img_ring_one);
					imgRingTwo = (ImageView) xrMainFrame.findViewById(R.id.img_ring_two);
					imgAnimation = (ImageView) xrMainFrame.findViewById(R.id.img_animation);
					imgRingBackground = (ImageView) xrMainFrame.findViewById(R.id.img_ring_background);

					// Every button and the hand hint share onClick, which dispatches on the view
					// id.
					imgMenu.setOnClickListener(MainScreen.this);
					
					imgTorch.setOnClickListener(MainScreen.this);
					imgFavorite.setOnClickListener(MainScreen.this);
					imgScan.setOnClickListener(MainScreen.this);
					imgShare.setOnClickListener(MainScreen.this);
					imgLayoutHand.setOnClickListener(MainScreen.this);
					playingVideoFullScreen = isFromFullVideoScreen;
					Log.i("", "kkk mainscreen playingVideoFullScreen  "
							+ playingVideoFullScreen);
					// The ring and animation views are handed over here; later start and stop
					// calls report back through isScanRayAnimationStarted.
					mScanRaysAnimation = new ScanRaysAnimation(
							UIBinding._Activity, imgRingOne, imgRingTwo,
							ringLayout, imgRingBackground, imgAnimation);

					adsLayout = (RelativeLayout) xrMainFrame.findViewById(R.id.layout_banner_add);
					// Must be set before any menuToggle call, because opening the menu installs
					// sContext as the touch listener.
					sContext = MainScreen.this;
					Handler refreshHandler = new Handler();
					
					Log.i("JPluginUIBinding", "@@# MainScreen::drawUI():mRefreshHandler=" + refreshHandler);
					
					// The handler is created on the UI thread. The onStart, onStop and onDestroy
					// methods of this class later forward to this listener.
					adListener = new RefreshingAdListener(refreshHandler, 60);
					
					Log.i("JPluginUIBinding", "@@# MainScreen::drawUI():adListener=" + adListener);
					
					Util.bannerAdViewInvoke(UIBinding._Activity, adsLayout,
							isXRAdRequired, adListener);

					// add view instance to view obj array
					children = new View[] { xrSlideMenu, xrMainFrame };				   

					// scrollToViewIdx
					scrollToViewIdx = 1;

					menuAdapter = new SlideMenuAdapter(UIBinding._Activity);
					
					Log.i("JPluginUIBinding", "@@# MainScreen::drawUI():menuAdapter=" + menuAdapter);
					
					menuList.setAdapter(menuAdapter);
					// get the value for setting the animation
					SCREEN_ANIMATATION = isLeftToRightAnimation;
					// set the cache color hint
					menuList.setCacheColorHint(Color.TRANSPARENT);

					// set the divider hight
					menuList.setDividerHeight(1);
					// set Selector drawable to the list
					menuList.setSelector(UIBinding._Activity.getResources()
							.getDrawable(R.drawable.slide_list_item_selector));
					// set setOnItemClickListener to menu list obj
					menuList.setOnItemClickListener(MainScreen.this);

					

					// The overlay becomes a sibling of the camera view. The loop only logs the
					// children that are already there.
					ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView
							.getParent();
					
					for (int i = 0; i < qcarParentView.getChildCount(); i++) { 
						Log.i("@@# MainScreen", "@@# MainScreen::id=" + i + " view=" + qcarParentView.getChildAt(i));
					}
					// The scroll view is added on top at full width and height, and initViews then
					// lays out the menu and frame pages, starting on the frame page.
					Log.i("JPluginUIBinding", "@@# MainScreen::drawUI():qcarParentView=" + qcarParentView);
						
					// add horizontal scroll view to parent view obj
					qcarParentView.addView(scrollView, new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					// init view to scroll view
					scrollView.initViews(children, scrollToViewIdx,
							new SizeCallbackForMenu(imgMenu));
					Log.i("", "@@# MainScreen drawUI:  menuout: " + menuOut
							+ " menuvisibility: "
							+ xrSlideMenu.getVisibility());
					
					Log.i("JPluginUIBinding", "@@# MainScreen::drawUI():End calls");
					
					// Records in UIBinding that the main screen is current, and prepares the
					// button sound and vibrator service.
					UIBinding.isFromFullFavorites = false;
					mp = MediaPlayer.create(UIBinding._Activity,
							R.raw.button_sound_effects);
					vibs = (Vibrator) UIBinding._Activity
							.getSystemService(Context.VIBRATOR_SERVICE);
					UIBinding.lastCallFrom = "mainscreen";
					isScanRayAnimationStarted = false;

					// When flag is true, the menu is opened 100 ms after setup by a handler on the
					// UI thread, once the new views are attached.
					if (flag) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								menuToggle(scrollView, xrSlideMenu);
							}
						}, 100);
					}

					// A direct scan starts only when flag is false, so opening the menu and
					// scanning are never both triggered here. After posting these tasks, returning
					// from full-screen video runs pause, stop and resume on XRActivity straight
					// away.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if(UIBinding.isScanDiretly && !flag){
								UIBinding.isScanDiretly=true;
								startScanAnim();
								
							}
						}
					}, 100);

					// re-initializing the video surface when coming back from full screen.
					if (isFromFullVideoScreen)
					{						
						((XRActivity) UIBinding._Activity).onPause();
						((XRActivity) UIBinding._Activity).onStop();
						((XRActivity) UIBinding._Activity).onResume();
					}

				}
			}

		});
	}
	
	

	/**
	 * Every click first posts the removal of any full-video controls, and then dispatches on the
	 * id of the tapped view.
	 */
	public void onClick(View view) {

		// this will remove the UI frame of full video if it exists.
		removeFullVideoContrlosIfExit();

		switch (view.getId()) {
		case R.id.btn_menu:

			// for menu button
			menuToggle(scrollView, xrSlideMenu);
			// When both the ray animation and the camera are active, a menu tap stops both, hides
			// the scan hints and tells Unity to stop scanning. menuToggle has already sent the
			// same stop message if it was opening the menu.
			if (isScanRayAnimationStarted && isARCameraScanning) {
				imgLayoutHand.setVisibility(View.GONE);
				ringLayout.setVisibility(View.GONE);
				imgRingBackground.setVisibility(View.GONE);
				isScanRayAnimationStarted = mScanRaysAnimation
						.stopScanAnimation();
				isARCameraScanning = false;
				UnityPlayer.UnitySendMessage("LoadData",
						"StopScanningCalledFromIOS", "AboutToShowSettings");
			} else if (!menuOut) {
				// Only closing the menu starts scanning; menuToggle has just flipped menuOut.
				imgLayoutHand.setVisibility(View.GONE);
				// Starts the animation only when neither flag is set. Example: on the first close
				// after setup, both flags are false, the animation starts and reports true, and
				// StartCamera is sent. If the camera is already scanning, the else branch sends
				// only Autofocus.
				if (!isScanRayAnimationStarted && !isARCameraScanning)
					isScanRayAnimationStarted = mScanRaysAnimation
							.startScanAnimation();

				if (isScanRayAnimationStarted && !isARCameraScanning) {
					isARCameraScanning = true;
					Log.i("", "@@# UnitySendMessage to StartCamera() form scan button");
					UnityPlayer.UnitySendMessage("LoadData", "StartCamera", "");
				} else {
					Log.i("", "kkk btn_scan called AR camera already scaning");
					UnityPlayer.UnitySendMessage("LoadData", "Autofocus", "");

				}
			}
			break;

		// The message depends on the current flag, and the flag is flipped afterwards. Unity's
		// torch state is never read back.
		case R.id.btn_tourch:
			// for turch button
			if (!isTourchOn) {
				UnityPlayer.UnitySendMessage("MessageReciever", "SetTourch",
						TOURCH_ON);
			} else {
				UnityPlayer.UnitySendMessage("MessageReciever", "SetTourch",
						TOURCH_OFF);
			}
			isTourchOn = !isTourchOn;

			break;

		// Sharing is offered only while a marker's video or 3D content is rendering; otherwise a
		// dialog shows the scan_marker_to_share text.
		case R.id.btn_share:
			if (UIBinding.isRenderingVideo_or_3D) {
				// For non-video content, Unity is first sent MergeAndUpdateScreenShot. The
				// Facebook, Twitter and mail paths for that content later read filePathUnity.
				if (!Util.MARKER_OBJECT_TYPE.contains("Video")){
					UnityPlayer.UnitySendMessage("LoadData", "MergeAndUpdateScreenShot", "");
				}
				// Anchored top-right with a transparent window background, and dismissed by a
				// touch outside it.
				popupDialog = new Dialog(UIBinding._Activity);
				popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				popupDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
				popupDialog.setContentView(R.layout.share_popup);
				popupDialog.setCanceledOnTouchOutside(true);
				popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				popupDialog.show();

				messageIcon = (ImageView) popupDialog.findViewById(R.id.messageimage);
				mailIcon = (ImageView) popupDialog.findViewById(R.id.mailimage);
				facebookIcon = (ImageView) popupDialog
						.findViewById(R.id.facebookimage);
				twitterIcon = (ImageView) popupDialog
						.findViewById(R.id.twitterimage);

				mMessagePopUp = new ShareMessagePopUp(UIBinding._Activity);

				facebookIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The share is counted and started only when no Facebook post is in
						// progress; otherwise a toast is shown. For video, the clip is downloaded
						// and VideoHandler posts it, and an empty URL is only logged. Other
						// content goes through the screenshot chain, and the popup is dismissed in
						// every case.
						if (!Util.isFBPostingInprogress)
							Util.addMarkerssocialmediashares(UIBinding._Activity,
									"facebook");
						if (!Util.isFBPostingInprogress) {

							Util.isSharing = true;
							if (Util.MARKER_OBJECT_TYPE.contains("Video")) {
								
								String videoUrl = Util.VIDEO_OR_3D_URL;
								if (!TextUtils.isEmpty(videoUrl)) {
									DownLoadVideoAsync downLoadAsync = new DownLoadVideoAsync(
											UIBinding._Activity, videoUrl,
											Util.MARKER_NAME, new VideoHandler());
									downLoadAsync.execute();
								}else{
									Log.i("", "kkk video url is empty.");
								}
							} else {
								btnShareTapped = "FBIcon";
								Util.CONTIDITION="fromMainscreen";
								androidShareScreenShot(Util.CONTIDITION);
							}
						} else {
							Toast.makeText(UIBinding._Activity,
									"Posting on FB inprogress.",
									Toast.LENGTH_LONG).show();
						}
						popupDialog.dismiss();
					}
				});

				twitterIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Always counted. For video, the title, description and URL go straight to
						// TwitterShareHelper; other content takes the screenshot chain with
						// "TwitterIcon".
						Log.d(getClass().getSimpleName(), "Tweet button pressed");
						Util.addMarkerssocialmediashares(UIBinding._Activity,
								"twitter");

						Util.isSharing = true;
						if (Util.MARKER_OBJECT_TYPE.contains("Video")) {
							new TwitterShareHelper(
									UIBinding._Activity, Util.TITLE_VIDEO_OR_3D,
									Util.DESC_VIDEO_OR_3D,Util.VIDEO_OR_3D_URL);
						} else {
							btnShareTapped = "TwitterIcon";
							Util.CONTIDITION="fromMainscreen";
							androidShareScreenShot(Util.CONTIDITION);
						}
						popupDialog.dismiss();
					}
				});

				messageIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The body combines the title, the video URL for video content, and store
						// text converted from HTML. If the popup throws, isSharing is reset, but
						// the share is still counted.
						Util.isSharing = true;

						String body = "";
						if (Util.MARKER_OBJECT_TYPE.contains("Video")) {
							body = String
									.format("%s\n\n%s\n\n%s",
											"Your friend has shared a video.",
											Util.TITLE_VIDEO_OR_3D+"\n"+Util.VIDEO_OR_3D_URL,
											Html.fromHtml(
													"<br><br>" + 
													"Download your own ViXR App on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>"
															+ "Start scanning the future now!"));
						} else {
							body = String
									.format("%s\n\n%s\n\n%s",
											"Your friend has shared an augmented reality experience.",
											Util.TITLE_VIDEO_OR_3D,

											Html.fromHtml(
													"Download your own ViXR App on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>"
															+ "Start scanning the future now!"));
						}
						try {
							mMessagePopUp.popup("", body);
						} catch (Exception e) {
							e.printStackTrace();
							Util.isSharing = false;
						}
						Util.addMarkerssocialmediashares(UIBinding._Activity,
								"message");
						popupDialog.dismiss();

					}
				});

				mailIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// For video, the mail has an empty recipient, an HTML body with a link to
						// the clip and no attachment. Other content takes the screenshot chain,
						// whose mail step attaches filePathAndroid.
						Util.isSharing = true;
						if (Util.MARKER_OBJECT_TYPE.contains("Video")) {
							String emailToSend = "";
							String subject = "Check Out this ViXR Video";
							String body = String
									.format("%s\n\n%s\n\n%s\n\n%s",
											"Your friend has shared a video.<br><br>",
											Util.TITLE_VIDEO_OR_3D,
											
											"<br><br>"
													+""
													+ "<a href='"+Util.VIDEO_OR_3D_URL+"'>Link to the video</a>"
													+ "<br><br>",

											"Download your own ViXR App on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>"

													+ "Start scanning the future now!");

							Util.sendMail(UIBinding._Activity, emailToSend,
									subject, body, "");
						} else {
							btnShareTapped = "MailIcon";
							Util.CONTIDITION="fromMainscreen";
							androidShareScreenShot(Util.CONTIDITION);
						}
						Util.addMarkerssocialmediashares(UIBinding._Activity,
								"mail");
						popupDialog.dismiss();
					}
				});
			} else {
							
				// for dialog box
				final Dialog dialog = new Dialog(UIBinding._Activity);
				// Centered dialog with transparent background telling the user to scan a marker
				// first; its OK button just dismisses it.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window window = dialog.getWindow();
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.setGravity(Gravity.CENTER);
				dialog.setContentView(R.layout.layout_dailog);
				ImageButton btnDialog = (ImageButton) dialog
						.findViewById(R.id.img_dialog_ok);
				TextView txtDialog = (TextView) dialog
						.findViewById(R.id.txt_dialog_info);
				txtDialog.setText(UIBinding._Activity.getResources().getString(
						R.string.scan_marker_to_share));
				btnDialog.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}

			break;

		case R.id.btn_favorite:
			// The favourites popup appears only while content is rendering; otherwise a dialog
			// shows scan_marker_to_addfav.
			if (UIBinding.isRenderingVideo_or_3D) {
				popupDialog = new Dialog(UIBinding._Activity);
				popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				popupDialog.getWindow().setGravity(Gravity.BOTTOM);
				popupDialog.setContentView(R.layout.favorites_popup);

				favoritestext = (Button) popupDialog.findViewById(R.id.favoritesText);
				viewfav = (Button) popupDialog.findViewById(R.id.viewFav);
				cancel = (Button) popupDialog.findViewById(R.id.cancel);
				ratingBar = (RatingBar) popupDialog.findViewById(R.id.ratingBar);
				ratingBar1 = (RatingBar) popupDialog.findViewById(R.id.ratingBar1);

				// Only ratingBar1 is visible, and its value is the one stored in rating when the
				// user confirms.
				ratingBar.setVisibility(View.INVISIBLE);
				ratingBar1.setVisibility(View.VISIBLE);

				favoritestext.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						rating = ratingBar1.getRating();
						Log.i("", "@@# btn_favorite.rating: " + rating);
						UnityPlayer.UnitySendMessage("MessageReciever",
								"AddToFavouritesCliked", "");
						popupDialog.dismiss();
					}
				});

				viewfav.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						
						// Removes the current video object and stops scanning in Unity before the
						// Favorites screen is constructed.
						UnityPlayer.UnitySendMessage("MessageReciever",
								"RemoveCurrentVideoObj", "");
						UnityPlayer
								.UnitySendMessage("LoadData",
										"StopScanningCalledFromIOS",
										"AboutToShowSettings");

						new Favorites();
						
						popupDialog.dismiss();
					}
				});

				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupDialog.dismiss();
					}
				});

				popupDialog.show();
			} else {
				// for dialog box
				final Dialog dialog = new Dialog(UIBinding._Activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window window = dialog.getWindow();
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.setGravity(Gravity.CENTER);
				dialog.setContentView(R.layout.layout_dailog);
				ImageButton btnDialog = (ImageButton) dialog
						.findViewById(R.id.img_dialog_ok);
				TextView txtDialog = (TextView) dialog
						.findViewById(R.id.txt_dialog_info);
				txtDialog.setText(UIBinding._Activity.getResources().getString(
						R.string.scan_marker_to_addfav));
				btnDialog.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}

			break;

		// The hand hint is hidden even when content is rendering, but scanning logic runs only
		// when nothing is rendering. The start and Autofocus rules match the menu-close path.
		case R.id.btn_scan:
			imgLayoutHand.setVisibility(View.GONE);
			// for scan button
			if(!UIBinding.isRenderingVideo_or_3D){
				if (!isScanRayAnimationStarted && !isARCameraScanning){
					isScanRayAnimationStarted = mScanRaysAnimation
							.startScanAnimation();
				}
	
				if (isScanRayAnimationStarted && !isARCameraScanning) {
					isARCameraScanning = true; // camera activity fired
					Log.i("", "@@# UnitySendMessage to StartCamera() form scan button");
					UnityPlayer.UnitySendMessage("LoadData", "StartCamera", "");
				} else {
					Log.i("", "kkk btn_scan called AR camera already scaning");
					UnityPlayer.UnitySendMessage("LoadData", "Autofocus", "");
	
				}
			}
			break;

		// Unlike the scan button, this starts the animation whenever it is not running, whatever
		// the camera flag says, and its else branch sends nothing to Unity.
		case R.id.layout_hand:
			imgLayoutHand.setVisibility(View.GONE);

			if (!isScanRayAnimationStarted)
				isScanRayAnimationStarted = mScanRaysAnimation
						.startScanAnimation();

			if (isScanRayAnimationStarted && !isARCameraScanning) {
				Log.i("", "@@# UnitySendMessage to StartCamera() form menu");
				isARCameraScanning = true;
				UnityPlayer.UnitySendMessage("LoadData", "StartCamera", "");
			} else {
				Log.i("", "kkk btn_scan called AR camera already scaning");

			}
			break;
		}
	}

	
	/**
	 * take screen shot and compress that to local path
	 * @param activity -- Current activity 
	 * @param condition -- screen the share started from ("fromMainscreen" or "fromDetailsScreen")
	 * @return -- always null
	 */
	
	public static Bitmap takeScreenshot(Activity activity, String condition) {
		// Captures the window's decor view, which includes imgScreenShotBg holding Unity's frame.
		// It encodes the capture as PNG and overwrites filePathAndroid. The background set for the
		// given condition is cleared on success and on failure, and message 0 is always posted in
		// finally, whether or not the capture succeeded.
		try {
			View v = activity.getWindow().getDecorView();
			v.setDrawingCacheEnabled(true);
			v.buildDrawingCache();
			Bitmap bm = v.getDrawingCache();

			ByteArrayOutputStream pngBytes = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 40 /* ignored for PNG */, pngBytes);

			// The bitmap belongs to the drawing cache, so the cache is destroyed only after it has
			// been compressed into pngBytes.
			v.destroyDrawingCache();
			
			if (!filePathAndroid.exists())
				filePathAndroid.createNewFile();
			
			FileOutputStream out = new FileOutputStream(filePathAndroid);

			try {
				out.write(pngBytes.toByteArray());
			} finally {
				out.close();
			}
			Log.i("", "kkk takeScreenshot filePath: " + filePathAndroid.getAbsolutePath());
			Log.i("", "kkk takeScreenshot condition: " + condition);
			// Removes the screenshot that androidShareScreenShot placed behind the UI for the
			// matching screen.
			if (condition.equalsIgnoreCase("fromMainscreen")) {
				imgScreenShotBg.setBackgroundDrawable(null);
			} else if (condition.equalsIgnoreCase("fromDetailsScreen")) {
				DBDetailActivity.imgDetailsBg.setBackgroundDrawable(null);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			if (condition.equalsIgnoreCase("fromMainscreen")) {
				imgScreenShotBg.setBackgroundDrawable(null);
			} else if (condition.equalsIgnoreCase("fromDetailsScreen")) {
				DBDetailActivity.imgDetailsBg.setBackgroundDrawable(null);
			}
			return null;
		} finally {
			if (condition.equalsIgnoreCase("fromMainscreen")) {
				imgScreenShotBg.setBackgroundDrawable(null);
			} else if (condition.equalsIgnoreCase("fromDetailsScreen")) {
				DBDetailActivity.imgDetailsBg.setBackgroundDrawable(null);
			}
			
			// The posted message reaches ShareHandler on the thread that calls takeScreenshot;
			// ShareHandler then checks only that the file exists.
			new ShareHandler().sendEmptyMessage(0);
		}
	}
	
	/**
	 * This Method is used to toggle menu 
	 * @param scrollView -- scrollview object
	 * @param menu  -- xrSlideMenu obj
	 */
	
	public static void menuToggle(HorizontalScrollView scrollView, View menu) {
		// Opening scrolls to x = 0, where the menu page sits, and closing scrolls to the menu's
		// measured width. Example: a menu measured at 300 px opens at 0 and closes at 300.
		int menuWidth = menu.getMeasuredWidth();
		Log.i("", "@@# MainScreen menuWidth: " + menuWidth + " menuout: "
				+ menuOut + " menuvisibility: " + menu.getVisibility());

		// Made visible on every call, so a menu hidden elsewhere appears again on the next toggle.
		menu.setVisibility(View.VISIBLE);

		int left = (!menuOut) ? 0 : menuWidth;
		scrollView.smoothScrollTo(left, 0);
		// Opening installs sContext as the touch listener and tells Unity to stop scanning;
		// closing removes the listener.
		if (!menuOut) {
			Log.i("", "@@# MainScreen menu is visible: so registered setOnTouchListener to scrollview");
			scrollView.setOnTouchListener(sContext);
			UnityPlayer.UnitySendMessage("LoadData",
					"StopScanningCalledFromIOS", "AboutToShowSettings");
		} else {
			Log.i("", "@@# MainScreen menu is not visible: so un-registered setOnTouchListener to scrollview");
			scrollView.setOnTouchListener(null);
		}
		// Flipped last, so every check above sees the state from before the toggle.
		menuOut = !menuOut;
	}

	
	/**
	 * Start the specified Activity when menu item is clicked
	 * @param activityClass
	 * @param titleId
	 */

	public void navigateToActivity(Class<?> activityClass, int titleId,
			int menuPos) {
		// The title resource id travels as the "title" extra. Only position 7 adds the
		// location-services switch state under "on_or_off".
		Intent intent = new Intent(UIBinding._Activity, activityClass);
		intent.putExtra("title", titleId);

		if (menuPos == 7) {
			intent.putExtra("on_or_off",
					SlideMenuAdapter.isLocationServicesEnable);
		}
		UIBinding._Activity.startActivity(intent);
		// drawUI sets this from isLeftToRightAnimation, which picks between the two slide
		// transition pairs.
		if (SCREEN_ANIMATATION) {
			UIBinding._Activity.overridePendingTransition(R.anim.animation_enter,
					R.anim.animation_leave);

		} else {
			UIBinding._Activity.overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);

		}
	}

	
	/**
	 * returns the id of the menu item selected
	 * @return
	 */

	public static int getMenuSelectedPos() {
		return menuSelectedPos;
	}

	
	/**
	 * Stores the position of the selected menu item
	 * @param menuSelectedpos
	 */

	public static void setMenuSelectedPos(int menuSelectedpos) {
		// The back key sets this to -1, so the next click on any row is no longer ignored.
		menuSelectedPos = menuSelectedpos;
	}

	
	/**
	 * Slides the menu in or out
	 */

	public static void showContent() {

		// Toggles rather than only opening, using the static views from the last drawUI call.
		menuToggle(scrollView, xrSlideMenu);
	}

	
	/**
	 * This method is used to initiate scan animation and start the AR camera
	 * 
	 */

	public void startScanAnim() {
		// Same start rules as the scan button, but it skips the rendering check and sends no
		// Autofocus when scanning is already on.
		imgLayoutHand.setVisibility(View.GONE);

		if (!isScanRayAnimationStarted && !isARCameraScanning)
			isScanRayAnimationStarted = mScanRaysAnimation.startScanAnimation();

		if (isScanRayAnimationStarted && !isARCameraScanning) {
			isARCameraScanning = true; // camera activity fired
			Log.i("", "@@# UnitySendMessage to StartCamera() form scan button");
			UnityPlayer.UnitySendMessage("LoadData", "StartCamera", "");
		} else {
			Log.i("", "kkk btn_scan called AR camera already scaning");
		}
	}

	/**
	 * Installed only while the menu is open. Returning true blocks the scroll view's own touch
	 * handling. With a gesture detector, events it reports as handled pass on to the scroll view
	 * and the rest are blocked; without one, all touches are blocked.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("", "@@# onTouch on ScrollView ");
		// Menu is about to disappear, now forwarding touch to scrollview
		return (mGestureDetector != null) ? !mGestureDetector.onTouchEvent(event)
				: true;

	}

	/**
	 * Runs the two later steps of the share chain: message 3 captures the window for the condition
	 * in its bundle, and message 0 opens the share target once filePathAndroid exists.
	 */
	public static class ShareHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			Log.i("", "kkk ShareHandler: Message.what: " + msg.what );
			if (msg.what == 0) {

				try {
					if (filePathAndroid.exists()) {
						// Facebook opens PublishOnWallActivity with the text, the image path under
						// "bitmap" and isVideo false.
						if (btnShareTapped == "FBIcon" ) {

							Intent intent = new Intent(UIBinding._Activity,PublishOnWallActivity.class);
							String imgStringFilePath = filePathAndroid.getAbsolutePath();
							
							String message = String
									.format("%s\n\n\n%s\n\n%s\n\n%s",
											"Check Out this Augmented Reality Experience",
											"Your friend has shared an augmented reality experience.",
											Util.TITLE_VIDEO_OR_3D,
											Html.fromHtml("Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>"
															+ "Start scanning the future now!"));
							intent.putExtra("massage", message);
							intent.putExtra("bitmap", imgStringFilePath);
							intent.putExtra("isVideo",false);
							UIBinding._Activity.startActivity(intent);
						} else if (btnShareTapped == "TwitterIcon") {

							// Twitter receives the captured image path, the title, the description
							// and an HTML link built from the content URL.
							String imagePath = filePathAndroid.getAbsolutePath();

							new TwitterShareHelper(
									UIBinding._Activity, imagePath,
									Util.TITLE_VIDEO_OR_3D, Util.DESC_VIDEO_OR_3D,
									"<a href='" + Util.VIDEO_OR_3D_URL + "'>Link to the video</a>");
						} else if (btnShareTapped == "MailIcon") {

							// The mail gets an empty recipient, an HTML body and the captured
							// image as attachment.
							String imagePath = filePathAndroid.getAbsolutePath();
							String emailToSend = "";
							String subject = "Check out this Augmented Reality Experience";
							String body = String
									.format("%s\n\n%s\n\n%s",
											"Your friend has shared an augmented reality experience.<br><br>",
											Util.TITLE_VIDEO_OR_3D,

											"<br><br>Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>"
													+ "Start scanning the future now!"

							);

							Util.sendMail(UIBinding._Activity, emailToSend, subject,
									body, imagePath);
						}
						// Cleared after any attempt, so a later message 0 matches none of the
						// branches until an icon sets it again.
						btnShareTapped = "";
					}
				} catch (Exception e) {
					// Errors are only logged, and the user gets no feedback.
					Log.e("JPluginUIBinding", "@@# MainScreen::_ShareScreenShot():e = " + e.toString());
				}
			} else if (msg.what == 3) {
				String condition = msg.getData().getString(
						BUNDLE_CONDITION);
				Log.i("", "kkk condition.." + condition);
				// Captures the window for the given condition; this step ends by posting message 0
				// back to a ShareHandler.
				takeScreenshot(UIBinding._Activity, condition);
			}
		}

	}

	/**
	 * Rows 1–4 open History, Favorites, Coupons or Brochures by constructing them, clear menuOut
	 * without scrolling, remove the touch listener and stop scanning as onPause does. Rows 6, 7,
	 * 8, 10, 11 and 12 map to an activity and title for navigateToActivity. A click on the current
	 * selection is ignored.
	 */
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {

		if (menuAdapter != null)
			menuAdapter.refresh();

		Log.i("", "kkk position "+position+" getMenuSelectedPos "+getMenuSelectedPos());

		// this will remove the UI frame of full video if it exists.
		removeFullVideoContrlosIfExit();
		if (position != getMenuSelectedPos()) {
			// to initiatethe navigation of activity on item click
			int selectedPos = -1;
			int titleId = -1;
			Class<?> selectedClass = null;
			switch (position) {

			case 1:
				// starts History.class activity
				menuOut = false; 
				scrollView.setOnTouchListener(null);
				new History();

				if (isScanRayAnimationStarted) {
					isScanRayAnimationStarted = mScanRaysAnimation
							.stopScanAnimation();
					if (imgLayoutHand != null) {
						imgLayoutHand.setVisibility(View.GONE);
						ringLayout.setVisibility(View.GONE);
						imgRingBackground.setVisibility(View.GONE);
					}
				}
				if (isARCameraScanning) {
					isARCameraScanning = false;
					// The Unity stop message is skipped while sharing or while full-screen video
					// is playing, but the local flag is cleared either way.
					if (!Util.isSharing && !playingVideoFullScreen) {
						Log.i("", "@@# MainScreen::Pause(): Calling StopScanningCalledFromIOS...");
						UnityPlayer.UnitySendMessage("LoadData",
								"StopScanningCalledFromIOS",
								"AboutToShowSettings");

					}
				}
				break;

			case 2:
				// starts Favorites.class activity
				menuOut = false;
				scrollView.setOnTouchListener(null);
				new Favorites();

				if (isScanRayAnimationStarted) {
					isScanRayAnimationStarted = mScanRaysAnimation
							.stopScanAnimation();
					if (imgLayoutHand != null) {
						imgLayoutHand.setVisibility(View.GONE);
						ringLayout.setVisibility(View.GONE);
						imgRingBackground.setVisibility(View.GONE);
					}
				}
				if (isARCameraScanning) {
					isARCameraScanning = false;
					if (!Util.isSharing && !playingVideoFullScreen) {
						Log.i("", "@@# MainScreen::Pause(): Calling StopScanningCalledFromIOS...");
						UnityPlayer.UnitySendMessage("LoadData",
								"StopScanningCalledFromIOS",
								"AboutToShowSettings");

					}
				}
				break;

			case 3:
				// starts Coupons.class activity
				menuOut = false;
				scrollView.setOnTouchListener(null);
				new Coupons();

				if (isScanRayAnimationStarted) {
					isScanRayAnimationStarted = mScanRaysAnimation
							.stopScanAnimation();
					if (imgLayoutHand != null) {
						imgLayoutHand.setVisibility(View.GONE);
						ringLayout.setVisibility(View.GONE);
						imgRingBackground.setVisibility(View.GONE);
					}

				}
				if (isARCameraScanning) {
					isARCameraScanning = false;
					if (!Util.isSharing && !playingVideoFullScreen) {
						Log.i("", "@@# MainScreen::Pause(): Calling StopScanningCalledFromIOS...");
						UnityPlayer.UnitySendMessage("LoadData",
								"StopScanningCalledFromIOS",
								"AboutToShowSettings");

					}
				}

				break;

			case 4:
				// starts Brochures.class activity
				menuOut = false;
				scrollView.setOnTouchListener(null);
				new Brochures();

				if (isScanRayAnimationStarted) {
					isScanRayAnimationStarted = mScanRaysAnimation
							.stopScanAnimation();
					if (imgLayoutHand != null) {
						imgLayoutHand.setVisibility(View.GONE);
						ringLayout.setVisibility(View.GONE);
						imgRingBackground.setVisibility(View.GONE);
					}

				}
				if (isARCameraScanning) {
					isARCameraScanning = false;
					if (!Util.isSharing && !playingVideoFullScreen) {
						Log.i("", "@@# MainScreen::Pause(): Calling StopScanningCalledFromIOS...");
						UnityPlayer.UnitySendMessage("LoadData",
								"StopScanningCalledFromIOS",
								"AboutToShowSettings");

					}
				}
				break;
			case 6:
				// For Language setting

				selectedClass = Language.class;
				titleId = R.string.menu_language;
				selectedPos = position;

				break;

			case 7:
				// For LocationSrvices setting

				selectedClass = LocationServices.class;
				titleId = R.string.menu_location_serverices;
				selectedPos = position;
				break;

			case 8:
				// For info & privacy setting

				selectedClass = InfoPrivacyActivity.class;
				titleId = R.string.terms_and_condition;
				selectedPos = position;
				break;

			case 10:
				// For Tutorial setting tell the user how the application works

				selectedClass = MainTutorial.class;
				titleId = R.string.menu_tutorial;
				selectedPos = position;
				break;

			case 11:
				// For software setting

				selectedClass = SoftwareInformation.class;
				titleId = R.string.menu_sofware_info;
				selectedPos = position;
				break;

			case 12:
				// For Nextref Technology setting

				selectedClass = NexrefTechnology.class;
				titleId = R.string.menu_nexref_technology;
				selectedPos = position;
				break;

			default:
				break;
			}

			// Rows 1–4 leave selectedClass null and end here with the log message, as do positions
			// with no case, such as 0, 5 and 9.
			if (selectedClass != null && titleId != -1 && selectedPos != -1) {
				navigateToActivity(selectedClass, titleId, selectedPos);
			} else {
				Log.i("Menu item click",
						"kkk Unable to create new instance of activity...");
			}
		}
	}

	
	/**
	 * This method is called on the click event of key pad
	 * @param keyCode
	 * @param event
	 * @return
	 */

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open menu, or else finishes the activity. Home is only logged but still
		// reported as handled, and every other key returns false.
		Log.i("JPluginUIBinding", "@@# MainScreen::onKeyDown onBackPressed");			
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Menu back button clicked
			Log.i("", "kkk KEYCODE_BACK");
			// Clears the remembered row before closing, so reopening the menu accepts any row.
			setMenuSelectedPos(-1);

			if (menuOut) {
				// Menu Close
				menuToggle(scrollView, xrSlideMenu);
			} else {
				// This will be the last back time pressed 
				UIBinding._Activity.finish();

			}

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			Log.i("", "kkk KEYCODE_HOME");
		} else {
			handled = false;
		}
		return handled;
	}

	
	/**
	 * Forwards onStop to the RefreshingAdListener
	 */

	public void onStop() {
		// adListener is null until drawUI has run, and these forwards then do nothing.
		if (adListener != null)
			adListener.onStop();
	}
	/**
	 * Forwards onDestroy to the RefreshingAdListener
	 */

	public void onDestroy() {
		if (adListener != null)
			adListener.onDestroy();
	}
	/**
	 * Forwards onStart to the RefreshingAdListener
	 */


	public void onStart() {
		if (adListener != null)
			adListener.onStart();
	}
	/**
	 * Starts the scan animation when direct scanning is enabled
	 */

	public void onResume() {

		// Both branches leave isScanDiretly true, so every later resume starts scanning unless
		// other code clears the flag.
		if (UIBinding.isScanDiretly) {
			UIBinding.isScanDiretly = true;
			startScanAnim();
		} else {
			UIBinding.isScanDiretly = true;
		}
	}

	
	/**
	 * 
	 * on pause 
	 */

	public void onPause() {
		// Stops the ray animation and hides the scan hints, then clears the camera flag. Unity is
		// told to stop only when neither a share nor full-screen video is active.
		if (isScanRayAnimationStarted) {
			isScanRayAnimationStarted = mScanRaysAnimation
					.stopScanAnimation();
			if (imgLayoutHand != null) {
				imgLayoutHand.setVisibility(View.GONE);
				ringLayout.setVisibility(View.GONE);
				imgRingBackground.setVisibility(View.GONE);
			}

		}
		if (isARCameraScanning) {
			isARCameraScanning = false;
			if (!Util.isSharing && !playingVideoFullScreen) {
				Log.i("", "@@# MainScreen::Pause(): Calling StopScanningCalledFromIOS...");
				UnityPlayer.UnitySendMessage("LoadData",
						"StopScanningCalledFromIOS",
						"AboutToShowSettings");
			}

		}
	}

	
	/**
	 * Builds a fixed plain-text body and opens the system chooser for an ACTION_SEND intent with
	 * the subject "Video".
	 */
	public void sendEmail() {
		
		StringBuilder mail = new StringBuilder();

		mail.append("Your friend has shared this video for the scanned marker ");
		mail.append("\n");
		mail.append("Marker Title: ");
		
		mail.append("\n");
		mail.append("Link to be shared: ");
		mail.append("\n");
		mail.append("Marker Description: ");	
		
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, "Video");
		i.putExtra(Intent.EXTRA_TEXT, mail.toString());
		UIBinding._Activity.startActivity(Intent.createChooser(i, "Choose an email client from..."));		
	}
	
	/**
	 * share the screen shot capturing screen call from android share (Mail,FB,twitter)
	 * @param condition -- conditions
	 */
	
	public static void androidShareScreenShot(final String condition) {
		// When Unity's screenshot file is missing, only a warning is logged and the chain never
		// starts, so the share popup closes with nothing shared.
		if (!filePathUnity.exists()) {
			Log.w("MainScreen", "@@# MainScreen::androidShareScreenShot():btnShareTapped filePathUnity.exists():" + filePathUnity.exists());
		} else {

			Log.w("MainScreen", "@@# MainScreen::androidShareScreenShot():btnShareTapped=" + btnShareTapped + " filePathUnity=" + filePathUnity.getAbsolutePath());
			// The whole file is decoded into a bitmap, which is wrapped as a drawable for the
			// background view.
			byte[] frameByteArray = convertFileToByteArray(filePathUnity);
			Log.w("MainScreen", "kkk MainScreen::androidShareScreenShot():frameByteArray="+frameByteArray);
			final Bitmap bm = BitmapFactory.decodeByteArray(frameByteArray, 0, frameByteArray.length);

			final BitmapDrawable bitmapDrawable = new BitmapDrawable(bm);
			System.out.println("@@ androidShareScreenShot imageFramvie BOUNDS = " + bitmapDrawable);
			UIBinding._Activity.runOnUiThread(new Runnable() {
				public void run() {
					// The background is set first and the capture is posted as message 3, so
					// takeScreenshot runs on a later pass of the UI loop, after the background has
					// been assigned.
					if (XRActivity.mQCARView != null) {
						
						if (condition.equalsIgnoreCase("fromMainscreen")) {
							 Log.i("","kkk condition"+condition);
							 Log.i("","kkk bitmapDrawable"+bitmapDrawable);
							imgScreenShotBg.setBackgroundDrawable(bitmapDrawable);
						}else if (condition.equalsIgnoreCase("fromDetailsScreen")) {
							 Log.i("","kkk condition"+condition);
							 Log.i("","kkk bitmapDrawable"+bitmapDrawable);
							DBDetailActivity.imgDetailsBg.setBackgroundDrawable(bitmapDrawable);
						}
						
						Message msgObj = new Message();
						Bundle data = new Bundle();
						data.putString(BUNDLE_CONDITION, condition);
						msgObj.what = 3;
						msgObj.setData(data);
						new ShareHandler().sendMessage(msgObj);
					}
				}
			});
		}
	}

	
	/**
	 * removeFullVideoContrlosIfExit -- used to remove UI whenever user touch events performs(Scroll,menu click,Touch Event)
	 */

	private void removeFullVideoContrlosIfExit() {
		// this will remove the UI frame of full video if it exists.
		UIBinding._Activity.runOnUiThread(new Runnable() {

			// Runs on the UI thread after the current event. It looks up the full-video control
			// layout by id and detaches it from the camera view's parent when it exists.
			@Override
			public void run() {
				Log.i("JPluginUIBinding", "@@# MainScreen: removeFullVideoContrlosIfExit layout_video_controls");
				ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView
						.getParent();
				ViewGroup viewGroup = (ViewGroup) UIBinding._Activity
						.findViewById(R.id.layout_video_controls);
				if (viewGroup != null) {
					Log.i("JPluginUIBinding", "@@# MainScreen: removeFullVideoContrlosIfExit layout_video_controls viewGroup=" + viewGroup);
					qcarParentView.removeView(viewGroup);
				}
			}
		});
	}

	
	
	/**
	 *  reads the whole file into a byte array
	 * @param f -- file path
	 * @return -- file content, or null if reading failed
	 */
	
	public static byte[] convertFileToByteArray(File f) {
		// Reads in 8 KB chunks until read returns -1. Example: a 20,000-byte file arrives as 8,192
		// + 8,192 + 3,616 bytes. Any IOException leaves the result null, and the stream is closed
		// in finally.
		byte[] byteArray = null;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int bytesRead = 0;

			while ((bytesRead = inputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, bytesRead);
			}

			byteArray = bos.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return byteArray;
	}

	
	/**
	 * Returns a new bitmap rotated by the given degrees, with filtering. A 90-degree turn of a
	 * 400×300 bitmap yields 300×400.
	 */
	public static Bitmap rotateBitmap(Bitmap src, int degree) {

		// create new matrix object
		Matrix matrix = new Matrix();
		// setup rotation degree
		matrix.postRotate(degree);

		// return new bitmap rotated using matrix
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);
	}

	/**
	 * Receives the result of DownLoadVideoAsync. what 0 shows an error toast. Any other value
	 * reads the "video_type" extension and opens the file at external
	 * storage/XR/MARKER_NAME.extension; for example, MARKER_NAME "poster" with "mp4" gives
	 * XR/poster.mp4.
	 */
	public static class VideoHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == 0) {
				Toast.makeText(UIBinding._Activity, "Error while posting on FB.",Toast.LENGTH_LONG).show();
			} else {
		
				String videoExtensionType = msg.getData().getString("video_type");				

				File videoFile = new File(Environment
						.getExternalStorageDirectory().toString(),
						"/XR" + "/" + Util.MARKER_NAME + "."+videoExtensionType);

				Log.e("", "kkk mFileName path in mainactivity "+ videoFile.getAbsolutePath());
				// When the file exists, PublishOnWallActivity gets the text, the video path and
				// isVideo true; otherwise a "File not found" toast is shown.
				if (videoFile.exists()) {
					String videoStringFilePath = videoFile.getAbsolutePath();
					String videoMessage = String
							.format("%s\n\n\n%s\n\n%s\n\n%s",										
									"Check Out this ViXR Video",
									"Your friend has shared a video.",  
									Util.TITLE_VIDEO_OR_3D,
									Html.fromHtml(
													"Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>"
															+ "Start scanning the future now!"
											));   
					Intent videoIntent = new Intent(UIBinding._Activity,
							PublishOnWallActivity.class);
					videoIntent.putExtra("massage", videoMessage);
					videoIntent.putExtra("video_path", videoStringFilePath);
					videoIntent.putExtra("isVideo",true);
					UIBinding._Activity.startActivity(videoIntent);
				} else {

					Toast.makeText(UIBinding._Activity, "File not found.",	Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
}
