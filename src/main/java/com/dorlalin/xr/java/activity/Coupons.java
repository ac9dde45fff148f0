/*
 * Shows the saved coupons as a list in place of the main screen, and handles the list's buttons
 * and row taps. The constructor loads the coupons table. On the UI thread it takes the main frame,
 * slide menu and scroll view out of the AR view's parent and adds an inflated list layout. It then
 * registers this instance as the click and item listener. Button clicks branch on
 * UIBinding.lastCallFrom: "history" tears down the list and sends a Unity message, and any other
 * value goes through launchMainScreen. A row tap copies that record into Util's static fields and
 * opens its thumbnail URL.
 */
package com.dorlalin.xr.java.activity;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.helpers.XRDataBaseHelper;
import com.dorlalin.xr.java.historyfavorites.CouponsAdapter;
import com.dorlalin.xr.java.historyfavorites.DBModel;
import com.dorlalin.xr.java.menu.MainScreen;
import com.dorlalin.xr.java.utils.Util;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;

public class Coupons implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView txtTitle, txtNoCouponTitle;
	private ImageButton btnDone, btnBack;
	private ListView listCoupons;
	/**
	 * Rows from the coupons table. They are reversed once on the UI thread before the adapter is
	 * built, and the back-from-history path clears them.
	 */
	private ArrayList<DBModel> couponsArrayList;
	private ImageView  imgDoneAnimation;
	private AnimationDrawable doneAnimation;
	/**
	 * Set only just before launchMainScreen is called: false for done, true for back.
	 */
	private boolean isSlideMenuVisible;
	/**
	 * Stays null until the UI block inflates it. onClick and launchMainScreen look up children
	 * through it, so they depend on that block having run with a parented AR view.
	 */
	private  View couponsView;

	public Coupons() {
		couponsArrayList = new ArrayList<DBModel>();
		new XRDataBaseHelper();
		// Replaces the empty list made above, so couponsArrayList holds whatever
		// getHistoryDetails returns. The size check and reverse below assume it is not null.
		couponsArrayList = XRDataBaseHelper.getHistoryDetails(XRDataBaseHelper.COUPONS_TABLE_INDEX);
		try {
			// If the constructor is already on the UI thread, runOnUiThread runs this block at
			// once, so the catch below covers it. From any other thread the block runs later,
			// outside this try.
			UIBinding._Activity.runOnUiThread(new Runnable() {
				public void run() {

					ViewGroup qcarParentView = null;
					if (XRActivity.mQCARView != null) {
						qcarParentView = (ViewGroup) XRActivity.mQCARView
								.getParent();
					}
					// When the AR view is missing or has no parent, nothing is inflated and no
					// listeners are attached, so this screen never appears.
					if (qcarParentView != null) {
						ViewGroup mainFrameView = (ViewGroup) UIBinding._Activity
								.findViewById(R.id.main_xr_frame_view);
						Log.i("JPluginUIBinding",
								"@@# Coupons: main_xr_frame_view viewGroup="
										+ mainFrameView);
						// The three main-screen views are taken out of the AR view's parent before
						// the coupon layout is added, so the list takes their place instead of
						// stacking over them.
						qcarParentView.removeView(mainFrameView);

						ViewGroup slideMenuView = (ViewGroup) UIBinding._Activity
								.findViewById(R.id.xr_slidemenu_view);
						Log.i("JPluginUIBinding",
								"@@# Coupons: xr_slidemenu_view viewGroup="
										+ slideMenuView);
						qcarParentView.removeView(slideMenuView);

						ViewGroup scrollViewGroup = (ViewGroup) UIBinding._Activity
								.findViewById(R.id.scrollview);
						Log.i("JPluginUIBinding",
								"@@# Coupons: scrollview viewGroup="
										+ scrollViewGroup);
						qcarParentView.removeView(scrollViewGroup);
						Log.i("JPluginUIBinding",
								"@@# Coupons:qcarParentView=" + qcarParentView);
						
						LayoutInflater inflater = LayoutInflater
								.from(UIBinding._Activity);
						couponsView = inflater.inflate(
								R.layout.layout_db_list, null);
						Log.i("JPluginUIBinding",
								"@@# Coupons: qcarParentView="+qcarParentView+" CouponsView="
										+ couponsView);
						// The layout is added with MATCH_PARENT in both directions, so it fills
						// the AR view's parent.
						qcarParentView.addView(couponsView,
								new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
						
						txtTitle = (TextView) couponsView
								.findViewById(R.id.title);
						btnDone = (ImageButton) couponsView
								.findViewById(R.id.btn_done);
						btnBack = (ImageButton) couponsView
								.findViewById(R.id.btn_back);
						txtTitle.setText(UIBinding._Activity.getResources()
								.getString(R.string.menu_coupons));
						txtNoCouponTitle = (TextView) couponsView
								.findViewById(R.id.txt_no_db_title);
						listCoupons = (ListView) couponsView
								.findViewById(R.id.list_db);
						// Exactly one of the list and the empty-state text is shown. Any records
						// show the list; zero records hide it and show the no_coupons_available
						// string.
						if (couponsArrayList.size() > 0) {
							listCoupons.setVisibility(View.VISIBLE);
							txtNoCouponTitle.setVisibility(View.GONE);

						} else {
							txtNoCouponTitle.setVisibility(View.VISIBLE);
							txtNoCouponTitle
									.setText(UIBinding._Activity
											.getResources()
											.getString(R.string.no_coupons_available));
							listCoupons.setVisibility(View.GONE);
						}

						// newest coupons first
						Collections.reverse(couponsArrayList);
						listCoupons.setAdapter(new CouponsAdapter(
								UIBinding._Activity, couponsArrayList));
						listCoupons.setOnItemClickListener(Coupons.this);

						btnDone.setOnClickListener(Coupons.this);
						btnBack.setOnClickListener(Coupons.this);

						ScrollView scrollView = (ScrollView) couponsView
								.findViewById(R.id.scrollView);

						// consume touches so the outer scroll view stays fixed
						scrollView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {

								return true;
							}
						});
						// The cast on the next lines needs ring_animation to be an animation
						// drawable; the animation starts as soon as the screen is built.
						imgDoneAnimation = (ImageView) couponsView
								.findViewById(R.id.btn_done_animation);
						imgDoneAnimation
								.setImageResource(R.drawable.ring_animation);
						doneAnimation = (AnimationDrawable) imgDoneAnimation
								.getDrawable();
						// The activity's lifecycle methods are called directly, in the order
						// pause, stop, resume; what they do depends on XRActivity.
						doneAnimation.start();
						
						((XRActivity) UIBinding._Activity).onPause();
						((XRActivity) UIBinding._Activity).onStop();
						((XRActivity) UIBinding._Activity).onResume();
						

					} 

				}

			});

		} catch (Exception e) {
			Log.e("JPluginUIBinding",
					"@@# Coupons:: exception = " + e.toString());
		}

	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id. Both branches read UIBinding.lastCallFrom, which
		// DBDetailActivity.dbDetailProfiler sets, and call equalsIgnoreCase on it, so it must not
		// be null here.
		switch (v.getId()) {
		case R.id.btn_done:
			Log.i("", "@@# Coupons: onClick done  UIBinding.lastCallFrom:  "+UIBinding.lastCallFrom);
			Log.i("", "@@# Coupons: onClick done    ");
			 if(UIBinding.lastCallFrom.equalsIgnoreCase("history")){
				
					// Removes children by id from the AR view's parent. Views that are not direct
					// children, such as those inside couponsView, are left in place.
					ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();
					View childView = couponsView.findViewById(R.id.custom_title_bar);
					Log.i("@@# Coupons", "@@# Coupons::viewGroup custom_title_bar= "+childView);
					qcarParentView.removeView(childView);
					childView = couponsView.findViewById(R.id.txt_no_db_title);
					Log.i("@@# Coupons", "@@# Coupons::viewGroup txt_no_db_title= "+childView);
					qcarParentView.removeView(childView);
					childView = couponsView.findViewById(R.id.list_db);
					Log.i("@@# Coupons", "@@# Coupons::viewGroup list_db= "+childView);
					qcarParentView.removeView(childView);
					childView = couponsView.findViewById(R.id.history_view);
					Log.i("@@# Coupons", "@@# Coupons::viewGroup history_view= "+childView);
					qcarParentView.removeView(childView);
					
				// On the history path the main screen is not redrawn here; Unity is asked to load
				// its tab bar instead.
				UnityPlayer.UnitySendMessage("MessageReciever", "LoadTabBar", "");
				
	            }else{
				
			// Done from any caller but history returns to the main screen with the slide menu
			// closed.
			isSlideMenuVisible = false;
			launchMainScreen(isSlideMenuVisible);
			}
			break;

		case R.id.btn_back:
			Log.i("@@# Coupons", "@@# Coupons::btn_back: Constants.LAST_SCREEN_MAIN= mainscreen");
			if (UIBinding.lastCallFrom.equalsIgnoreCase("history")) {
				
				// Builds the Unity message argument as "marker name,caller". For example,
				// MARKER_NAME "Poster" gives "Poster,history".
				String str = Util.MARKER_NAME + "," + UIBinding.lastCallFrom;
				Log.i("",
						"@@# Coupons onItemClick str: "
								+ str);
				// The list is emptied and an empty adapter set before the views are removed, so no
				// stale rows show if these views are seen again.
				couponsArrayList.clear();
				listCoupons.setAdapter(new CouponsAdapter(
						UIBinding._Activity, couponsArrayList));
				listCoupons.setBackgroundColor(Color.TRANSPARENT);
				ViewGroup listDb = (ViewGroup) UIBinding._Activity
						.findViewById(R.id.list_db);
				ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView
						.getParent();
				qcarParentView.removeView(listDb);
				ViewGroup historyView = (ViewGroup) UIBinding._Activity
						.findViewById(R.id.history_view);
				qcarParentView.removeView(historyView);
				Log.i("",
						"@@# Coupons: onItemClick str: "
								+ str);

				// Sends Unity the marker and caller so it can reload the history screen.
				UnityPlayer.UnitySendMessage("MessageReciever",
						"LoadHistory", str);
				

				// The break inside the if makes the main-screen return below run only when the
				// caller was not history.
				break;

			}
			
			// Back from any caller but history returns to the main screen with the slide menu
			// open.
			isSlideMenuVisible = true;
			launchMainScreen(isSlideMenuVisible);
			break;

		default:

		}

	}

	/**
	 * Takes down the main-screen views (each only if found) and this screen's children, then
	 * redraws the main screen. An existing UIBinding.mainScreen is reused; one is created only
	 * when none exists. showSlideMenu is passed through to drawUI.
	 */
	private  void launchMainScreen(boolean showSlideMenu) {
		ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView
				.getParent();

		ViewGroup mainViewGroup = (ViewGroup) UIBinding._Activity
				.findViewById(R.id.main_xr_frame_view);
		Log.i("JPluginUIBinding",
				"@@# Coupons: main_xr_frame_view mainViewGroup="
						+ mainViewGroup);
		if (mainViewGroup != null)
			qcarParentView.removeView(mainViewGroup);
		
		mainViewGroup = (ViewGroup) UIBinding._Activity
				.findViewById(R.id.xr_slidemenu_view);
		Log.i("JPluginUIBinding",
				"@@# Coupons: xr_slidemenu_view mainViewGroup="
						+ mainViewGroup);
		if (mainViewGroup != null)
			qcarParentView.removeView(mainViewGroup);
		
		mainViewGroup = (ViewGroup) UIBinding._Activity
				.findViewById(R.id.scrollview);
		Log.i("JPluginUIBinding",
				"@@# Coupons: scrollview mainViewGroup="
						+ mainViewGroup);
		if (mainViewGroup != null)
			qcarParentView.removeView(mainViewGroup);
		// These lookups go through couponsView and the removals target the AR view's parent, so
		// this method relies on the constructor's UI block having run.
		View childView = couponsView
				.findViewById(R.id.custom_title_bar);
		Log.i("@@# Coupons", "@@# Coupons::viewGroup custom_title_bar= "
						+ childView);
		qcarParentView.removeView(childView);
		childView = couponsView
				.findViewById(R.id.txt_no_db_title);
		Log.i("@@# Coupons", "@@# Coupons::viewGroup txt_no_db_title= "
				+ childView);
		qcarParentView.removeView(childView);
		childView = couponsView
				.findViewById(R.id.list_db);
		Log.i("@@# Coupons", "@@# Coupons::viewGroup list_db= "
				+ childView);
		qcarParentView.removeView(childView);
		childView = couponsView
				.findViewById(R.id.history_view);
		Log.i("@@# Coupons", "@@# Coupons::viewGroup history_view= "
				+ childView);
		qcarParentView.removeView(childView);
		
		if(UIBinding.mainScreen == null)
			UIBinding.mainScreen = new MainScreen();
		UIBinding.mainScreen.drawUI(showSlideMenu, false);
	
		

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// position is used directly as an index into couponsArrayList, which was reversed before
		// being handed to the adapter.
		Log.i("","@@# Coupons::onItemClick  couponsArrayList.get(position).getMarkerID():"+couponsArrayList.get(position).getMarkerID());
		     // The chosen record's fields stay in Util's static fields after this tap;
		     // DBDetailActivity, for instance, reads TITLE_VIDEO_OR_3D for its heading.
		     Util.MARKER_ID= couponsArrayList.get(position).getMarkerID();
		     Util.MARKER_NAME =  couponsArrayList.get(position).getMarkerTitle();
			Util.MARKER_OBJECT_TYPE = couponsArrayList.get(position).getObjectType();
			Util.TITLE_VIDEO_OR_3D = couponsArrayList.get(position).getHistoryTitle();
			Util.DESC_VIDEO_OR_3D = couponsArrayList.get(position).getHistoryDescription();
			Log.i("","@@# Coupons::onItemClick  couponsArrayList.get(position).getMarkerTitle():  "+couponsArrayList.get(position).getMarkerTitle());
			String str = couponsArrayList.get(position).getMarkerTitle() + "," + "coupon";
			String thumbNailsURL = couponsArrayList.get(position).getThumbNailsURL();
			// Takes the text from the last dot onward; for example, "img/c1.png" gives ".png". A
			// URL with no dot makes substring(-1) throw StringIndexOutOfBoundsException. The value
			// is only logged.
			String extension = thumbNailsURL.substring(thumbNailsURL.lastIndexOf("."));
			String thumbNailsURLLocal = couponsArrayList.get(position).getThumbNailsURLLocal();
			Log.i("","@@# Coupons::onItemClick(): extension="+extension+" thumbNailsURLLocal="+thumbNailsURLLocal);
			Log.i("","@@# Coupons onItemClick(): str="+str+" ThumbNailsURL="+thumbNailsURL);
			// Opens the remote thumbnail URL together with its local copy path, with menu_coupons
			// as the title resource.
			UIBinding._OpenWebsiteFromDocument(thumbNailsURL,thumbNailsURLLocal, R.string.menu_coupons);
		

	}

}
