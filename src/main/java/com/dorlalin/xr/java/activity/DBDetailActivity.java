/*
 * Shows a details screen for a history or favorite item over the AR view, using only static state
 * and static methods. dbDetailProfiler records the caller in UIBinding.lastCallFrom, then builds
 * the screen on the UI thread: it inflates the detail layout into the AR view's parent, fills the
 * title from Util, and wires the buttons. Done and scan return to the tab bar. Back also rebuilds
 * the History or Favorites list. Each path removes the video controls first and then calls
 * launchMainScreen. That method needs dbDetailView from an earlier transition, and one detail
 * screen at a time is tracked.
 */
package com.dorlalin.xr.java.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.utils.Util;
import com.unity3d.player.UnityPlayer;

public class DBDetailActivity {

	/**
	 * Static references, overwritten each time the screen is built; earlier instances are no
	 * longer reachable through them.
	 */
	private static View dbDetailView, dynamicButtonLayout;

	private static TextView txtTitle, txtObjectTitle;

	private static ImageButton btnDone, btnBack, btnEmail, btnSms, btnPhone;

	private static ImageView btnFavorite, btnShare, btnScan;
	
	public static ImageView imgDetailsBg;

	/**
	 * Set true only when back returns to a list; nothing in this class resets it.
	 */
	public static boolean isBackToListView = false;

	/**
	 * An empty string hides the matching dynamic button in drawDynamicButtons, and
	 * launchMainScreen resets all three to empty.
	 */
	private static String emailTitleString = "", phoneTitleString = "",
			smsTitleString = "";

	
	public static void dbDetailProfiler(final String callFrom) {
		try {
			UIBinding._Activity.runOnUiThread(new Runnable() {
				public void run() {
					// The caller is stored before the screen is built, so later click handlers
					// such as Coupons.onClick read it from UIBinding.
					UIBinding.lastCallFrom = callFrom;
					dbDetailProfilerTransition(callFrom);
				}
			});
		} catch (Exception e) {
			Log.e("JPluginUIBinding",
					"@@# DBDetailActivity:: exception = " + e.toString());
		}

	}

	private static void dbDetailProfilerTransition(final String callFrom) {
		ViewGroup qcarParentView = null;
		if (XRActivity.mQCARView != null) {
			qcarParentView = (ViewGroup) XRActivity.mQCARView
					.getParent();
		}
		// With no parented AR view, nothing is inflated and no listeners are attached.
		if (qcarParentView != null) {
			Log.i("JPluginUIBinding",
					"@@# DBDetailActivity:qcarParentView=" + qcarParentView);

			LayoutInflater inflater = LayoutInflater
					.from(UIBinding._Activity);
			dbDetailView = inflater.inflate(
					R.layout.layout_db_detail, null);
			Log.i("JPluginUIBinding",
					"@@# DBDetailActivity: qcarParentView=" + qcarParentView
							+ " DBDetailView=" + dbDetailView);
			qcarParentView.addView(dbDetailView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			// drawDynamicButtons runs right after the detail layout is added. It inflates its own
			// separate layout and replaces the static email, phone and sms button references.
			drawDynamicButtons();

			txtTitle = (TextView) dbDetailView.findViewById(R.id.title);
			txtObjectTitle = (TextView) dbDetailView
					.findViewById(R.id.txt_object_title);
			btnDone = (ImageButton) dbDetailView.findViewById(R.id.btn_done);
			btnScan = (ImageView) dbDetailView.findViewById(R.id.btn_scan);
			btnBack = (ImageButton) dbDetailView.findViewById(R.id.btn_back);
			btnFavorite = (ImageView) dbDetailView
					.findViewById(R.id.btn_favorite);
			btnShare = (ImageView) dbDetailView.findViewById(R.id.btn_share);
			imgDetailsBg = (ImageView) dbDetailView.findViewById(R.id.img_details_bg);

			// The match ignores case. "history" shows an enabled favorite button and clears
			// isFromFullFavorites. "favorite" hides the button and sets the flag. Any other value
			// keeps the layout's default title, keeps the button as inflated, and leaves the flag
			// unchanged.
			if (callFrom.equalsIgnoreCase("history")) {
				txtTitle.setText(UIBinding._Activity.getResources().getString(
						R.string.history_details));
				txtObjectTitle.setText(Util.TITLE_VIDEO_OR_3D);
				btnFavorite.setEnabled(true);
				btnFavorite.setVisibility(View.VISIBLE);
				UIBinding.isFromFullFavorites = false;
			} else if (callFrom.equalsIgnoreCase("favorite")) {
				txtTitle.setText(UIBinding._Activity.getResources().getString(
						R.string.favorites_details));
				txtObjectTitle.setText(Util.TITLE_VIDEO_OR_3D);
				btnFavorite.setEnabled(false);
				btnFavorite.setVisibility(View.GONE);
				UIBinding.isFromFullFavorites = true;
			}
			// Done leaves full-screen history mode, removes the video controls if the activity
			// still has them, and returns to the tab bar without rebuilding the list.
			btnDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("JPluginUIBinding",
							"@@# DBDetailActivity: done click ");
					UIBinding.isHistoryFullScreen = false;
					
					ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();
					ViewGroup viewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.layout_video_controls);
					Log.i("JPluginUIBinding",
							"@@# DBDetailActivity: done click viewGroup+ = " + viewGroup);
					if (viewGroup != null) {
						Log.i("JPluginUIBinding",
								"@@# dbDetailProfiler: btnDone viewGroup="
										+ viewGroup);
						qcarParentView.removeView(viewGroup);
						
					}
					
					launchMainScreen(callFrom, false);
				}
			});

			// Scan takes the same path as done: controls removed, isBackPressed false.
			btnScan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("JPluginUIBinding",
							"@@# DBDetailActivity: scan click ");
					UIBinding.isHistoryFullScreen = false;
					ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();
					ViewGroup viewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.layout_video_controls);
					if (viewGroup != null) {
						Log.i("JPluginUIBinding",
								"@@# dbDetailProfiler: btnDone viewGroup="
										+ viewGroup);
						qcarParentView.removeView(viewGroup);
						
					}
					launchMainScreen(callFrom, false);
				}
			});
			// Back differs from done only in passing true, which makes launchMainScreen rebuild
			// the History or Favorites list.
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("JPluginUIBinding",
							"@@# DBDetailActivity: scan click ");
					UIBinding.isHistoryFullScreen = false;
					ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();
					ViewGroup viewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.layout_video_controls);
					if (viewGroup != null) {
						Log.i("JPluginUIBinding",
								"@@# dbDetailProfiler: btnDone viewGroup="
										+ viewGroup);
						qcarParentView.removeView(viewGroup);
					}					
					launchMainScreen(callFrom,true);
				}
			});
			btnFavorite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The favorites dialog opens only for history items; for favorites the button
					// is already hidden above.
					if (callFrom.equalsIgnoreCase("history")) {
						UIBinding._ShowFavoritesDailog(false);
					}

				}
			});
			btnShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIBinding._ShowShareDailog();

				}
			});

		} 

	}

	/**
	 * Removal only runs while the AR view has a parent. The LoadTabBar message and the back
	 * handling below run either way.
	 */
	public static void launchMainScreen(String callFrom,boolean isBackPressed) {
		ViewGroup qcarParentView = null;
		if (XRActivity.mQCARView != null) {
			qcarParentView = (ViewGroup) XRActivity.mQCARView
					.getParent();
		}
		if (qcarParentView != null) {
			// This assumes dbDetailView was inflated, meaning dbDetailProfiler ran while the AR
			// view had a parent. Otherwise it is null here.
			ViewGroup viewGroup = (ViewGroup) dbDetailView
					.findViewById(R.id.dynamic_btn_layout);
			Log.i("JPluginUIBinding", "@@# DBDetailActivity: done dynamic_btn_layout= "
							+ viewGroup);
			if (viewGroup != null)
				qcarParentView.removeView(viewGroup);

			viewGroup = (ViewGroup) dbDetailView
					.findViewById(R.id.dynamic_btn_child_layout);
			Log.i("JPluginUIBinding", "@@# DBDetailActivity: done dynamic_btn_child_layout= "
							+ viewGroup);
			if (viewGroup != null)
				qcarParentView.removeView(viewGroup);

			viewGroup = (ViewGroup) dbDetailView.findViewById(R.id.db_details);
			Log.i("JPluginUIBinding", "@@# DBDetailActivity: done db_details= "
					+ viewGroup);
			qcarParentView.removeView(viewGroup);
			// Clearing the titles means the next drawDynamicButtons hides all three buttons unless
			// they are set again.
			emailTitleString = "";
			phoneTitleString = "";
			smsTitleString = "";
            Log.i("","@@# DBDetailActivity   if(qcarParentView != null) "+emailTitleString+"   "+phoneTitleString+"   "+smsTitleString);
			
		}
		
		UnityPlayer.UnitySendMessage("MessageReciever", "LoadTabBar", "");
		
		// On back, isBackToListView is set and then the list object for the caller is constructed.
		// A callFrom other than history or favorite constructs neither.
		if (isBackPressed) {
			isBackToListView = true;
			if (callFrom.equalsIgnoreCase("history"))
				new History();
			else if (callFrom.equalsIgnoreCase("favorite"))
				new Favorites();

		}

	}

	/**
	 * Each call inflates a new button layout. Every button whose title string is empty is hidden,
	 * and the click listeners only log.
	 */
	public static void drawDynamicButtons() {
		Log.i("", "@@# DBDetailActivity  drawDynamicButtons");
		dynamicButtonLayout = LayoutInflater.from(UIBinding._Activity).inflate(R.layout.dynamic_button_layout, null);
		btnEmail = (ImageButton) dynamicButtonLayout.findViewById(R.id.btn_dynamic_email);
		btnPhone = (ImageButton) dynamicButtonLayout.findViewById(R.id.btn_dynamic_phone);
		btnSms = (ImageButton) dynamicButtonLayout.findViewById(R.id.btn_dynamic_sms);

		if (emailTitleString.isEmpty())
			btnEmail.setVisibility(View.GONE);

		if (phoneTitleString.isEmpty())
			btnPhone.setVisibility(View.GONE);

		if (smsTitleString.isEmpty())
			btnSms.setVisibility(View.GONE);

		btnEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("JPluginUIBinding",
						"@@# DBDetailActivity: btnEmail  clicked ");
			}
		});
		btnPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("JPluginUIBinding",
						"@@# DBDetailActivity: btnPhone  clicked ");

			}
		});
		btnSms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("JPluginUIBinding",
						"@@# DBDetailActivity: btnSms  clicked ");

			}
		});

	}

}
