/*
 * Shows the saved brochure list in place of the main screen and routes the user back out of it.
 * The constructor reads the brochure rows. Then, on the UI thread, it swaps the main frame, slide
 * menu and scroll view under mQCARView's parent for an inflated list layout. Done and back either
 * return to MainScreen (without or with the slide menu) or, when UIBinding.lastCallFrom is
 * "history", strip the list and hand control to Unity. Tapping a row copies its marker data into
 * Util statics and opens its document.
 */
package com.dorlalin.xr.java.activity;

import android.annotation.SuppressLint;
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
import com.dorlalin.xr.java.historyfavorites.BrochuresAdapter;
import com.dorlalin.xr.java.historyfavorites.DBModel;
import com.dorlalin.xr.java.menu.MainScreen;
import com.dorlalin.xr.java.utils.Util;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;

public class Brochures implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView listBrochures;
	/**
	 * Filled in the constructor and reversed in place before it backs the adapter. List positions
	 * in onItemClick therefore index the reversed order.
	 */
	private ArrayList<DBModel> brochuresArrayList = new ArrayList<DBModel>();
	private TextView txtTitle;
	private TextView txtNoBrochureTitle;
	private ImageButton btnDone, btnBack;
	/**
	 * The inflated list layout, added to mQCARView's parent. It stays null until the UI-thread
	 * runnable has run, and launchMainScreen looks up its parts.
	 */
	private View brochuresView;

	@SuppressWarnings("unused")
	private boolean isSlideMenuVisible;

	private ImageView imgDoneAnimation;
	/**
	 * Ring animation on the done button, started once the layout has been added.
	 */
	private AnimationDrawable doneAnimation;

	public Brochures() {

		new XRDataBaseHelper();
		// Loads the saved brochures before any view is built.
		brochuresArrayList = XRDataBaseHelper.getHistoryDetails(XRDataBaseHelper.BROCHURE_TABLE_INDEX);

		try {
			// runOnUiThread runs the task at once when already on the UI thread, so the catch
			// below covers its exceptions only then. A task posted from another thread throws
			// outside this try.
			UIBinding._Activity.runOnUiThread(new Runnable() {

				@SuppressLint("InflateParams") @Override
				public void run() {

					// Nothing is built if startUI has not yet set mQCARView or it has no parent.
					// In that case the loaded list is kept, but no view appears.
					if (XRActivity.mQCARView != null) {

						ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView
								.getParent();

						if (qcarParentView != null) {

							ViewGroup viewGroup = (ViewGroup) UIBinding._Activity
									.findViewById(R.id.main_xr_frame_view);

							Log.i("JPluginUIBinding",
									"@@# Brochures: main_xr_frame_view viewGroup="
											+ viewGroup);

							// The main screen's three top-level views (main frame, slide menu,
							// scroll view) come off the shared parent before the list layout is
							// added.
							qcarParentView.removeView(viewGroup);

							viewGroup = (ViewGroup) UIBinding._Activity
									.findViewById(R.id.xr_slidemenu_view);

							Log.i("JPluginUIBinding",
									"@@# Brochures: xr_slidemenu_view viewGroup="
											+ viewGroup);

							qcarParentView.removeView(viewGroup);

							viewGroup = (ViewGroup) UIBinding._Activity
									.findViewById(R.id.scrollview);

							Log.i("JPluginUIBinding",
									"@@# Brochures: scrollview viewGroup="
											+ viewGroup);

							qcarParentView.removeView(viewGroup);

							Log.i("JPluginUIBinding",
									"@@# Brochures:qcarParentView="
											+ qcarParentView);

							@SuppressLint("InflateParams")
							LayoutInflater inflater = LayoutInflater
									.from(UIBinding._Activity);
							brochuresView = inflater.inflate(
									R.layout.layout_db_list, null);

							Log.i("JPluginUIBinding",
									"@@# Brochures: qcarParentView="
											+ qcarParentView + " BrochuresView="
											+ brochuresView);

							// The list layout is added to fill the parent in both directions.
							qcarParentView.addView(brochuresView,
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.MATCH_PARENT));

							txtTitle = (TextView) brochuresView
									.findViewById(R.id.title);
							btnDone = (ImageButton) brochuresView
									.findViewById(R.id.btn_done);
							btnBack = (ImageButton) brochuresView
									.findViewById(R.id.btn_back);

							txtTitle.setText(UIBinding._Activity
									.getResources().getString(
											R.string.menu_brochures));

							txtNoBrochureTitle = (TextView) brochuresView
									.findViewById(R.id.txt_no_db_title);
							listBrochures = (ListView) brochuresView
									.findViewById(R.id.list_db);

							// Chooses between the list and the empty message by row count. For
							// example, zero rows shows only the text, set from
							// no_brochures_available.
							if (brochuresArrayList.size() > 0) {
								listBrochures.setVisibility(View.VISIBLE);
								txtNoBrochureTitle.setVisibility(View.GONE);
							} else {
								txtNoBrochureTitle.setVisibility(View.VISIBLE);
								txtNoBrochureTitle
										.setText(UIBinding._Activity
												.getResources()
												.getString(
														R.string.no_brochures_available));
								listBrochures.setVisibility(View.GONE);
							}

							// Reversed after the count check, which the order does not affect. The
							// adapter and onItemClick then share this same reversed list.
							Collections.reverse(brochuresArrayList);
							listBrochures.setAdapter(new BrochuresAdapter(
									UIBinding._Activity, brochuresArrayList));

							listBrochures.setOnItemClickListener(Brochures.this);
							btnDone.setOnClickListener(Brochures.this);
							btnBack.setOnClickListener(Brochures.this);

							// for disable scroll listener
							ScrollView scrollView = (ScrollView) brochuresView
									.findViewById(R.id.scrollView);
							scrollView.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									// Returning true consumes every touch that reaches the
									// ScrollView itself, so its own onTouchEvent never runs and
									// dragging cannot scroll it.
									return true;
								}
							});

							// Animation
							imgDoneAnimation = (ImageView) brochuresView
									.findViewById(R.id.btn_done_animation);
							imgDoneAnimation
									.setImageResource(R.drawable.ring_animation);
							doneAnimation = (AnimationDrawable) imgDoneAnimation
									.getDrawable();
							doneAnimation.start();

							((XRActivity) UIBinding._Activity).onPause();

							((XRActivity) UIBinding._Activity).onStop();

							((XRActivity) UIBinding._Activity).onResume();

						}
					}

				}

			});
		} catch (Exception e) {
			// Failures are only logged. The screen is simply not built.
			Log.e("JPluginUIBinding",
					"@@# Brochures:: exception = " + e.toString());
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_done:
			Log.i("",
					"@@# Brochures: onClick done  UIBinding.lastCallFrom:  "
							+ UIBinding.lastCallFrom);

			Log.i("", "@@# Brochures: onClick done    ");

			// When lastCallFrom equals "history" ignoring case, done removes the list parts and
			// sends LoadTabBar to Unity instead of drawing MainScreen.
			if (UIBinding.lastCallFrom.equalsIgnoreCase("history")) {
				ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView
						.getParent();

				// Each id is looked up inside brochuresView and then removed from qcarParentView
				// in turn.
				View viewGroup = brochuresView
						.findViewById(R.id.custom_title_bar);
				Log.i("@@# Brochures",
						"@@# Brochures::viewGroup custom_title_bar= "
								+ viewGroup);
				qcarParentView.removeView(viewGroup);

				viewGroup = brochuresView.findViewById(R.id.txt_no_db_title);
				Log.i("@@# Brochures",
						"@@# Brochures::viewGroup txt_no_db_title= "
								+ viewGroup);
				qcarParentView.removeView(viewGroup);

				viewGroup = brochuresView.findViewById(R.id.list_db);
				Log.i("@@# Brochures", "@@# Brochures::viewGroup list_db= "
						+ viewGroup);
				qcarParentView.removeView(viewGroup);

				viewGroup = brochuresView.findViewById(R.id.history_view);
				Log.i("@@# Brochures", "@@# Brochures::viewGroup history_view= "
						+ viewGroup);
				qcarParentView.removeView(viewGroup);

				UnityPlayer.UnitySendMessage("MessageReciever", "LoadTabBar",
						"");

			} else {
				// hide / remove new View and create / inflate mainScreen
				isSlideMenuVisible = false;
				// false means MainScreen is drawn without the slide menu.
				launchMainScreen(isSlideMenuVisible);

			}
			break;

		case R.id.btn_back:

			Log.i("@@# Brochures",
					"@@# Brochures::btn_back: Constants.LAST_SCREEN_MAIN= mainscreen");

			if (UIBinding.lastCallFrom.equalsIgnoreCase("history")) {
				// Unity receives "<marker name>,history"; for example, MARKER_NAME "Spring" gives
				// "Spring,history".
				String str = Util.MARKER_NAME + ","
						+ UIBinding.lastCallFrom;
				Log.i("", "@@# Brochures onItemClick str: " + str);

				// Clearing the shared list and setting an empty adapter empties the ListView on
				// screen before its views are removed.
				brochuresArrayList.clear();
				listBrochures.setAdapter(new BrochuresAdapter(
						UIBinding._Activity, brochuresArrayList));

				listBrochures.setBackgroundColor(Color.TRANSPARENT);

				// Unlike in done, these two views are found through the activity's whole tree
				// rather than inside brochuresView.
				ViewGroup listView = (ViewGroup) UIBinding._Activity
						.findViewById(R.id.list_db);

				ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView
						.getParent();

				qcarParentView.removeView(listView);

				ViewGroup historyView = (ViewGroup) UIBinding._Activity
						.findViewById(R.id.history_view);

				qcarParentView.removeView(historyView);

				Log.i("", "@@# Brochures: onItemClick str: " + str);

				UnityPlayer.UnitySendMessage("MessageReciever", "LoadHistory",
						str);

			} else {
				// hide / remove new View and create / inflate mainScreen
				isSlideMenuVisible = true;
				// true means MainScreen is drawn with the slide menu shown, the only difference
				// from done.
				launchMainScreen(isSlideMenuVisible);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Launch MainScreen
	 */
	private void launchMainScreen(boolean showSlideMenu) {

		// mQCARView's parent is read without a null check. The constructor only builds the list
		// when both mQCARView and its parent exist.
		ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView
				.getParent();

		ViewGroup mainViewGroup = (ViewGroup) UIBinding._Activity
				.findViewById(R.id.main_xr_frame_view);

		Log.i("JPluginUIBinding",
				"@@# Brochures: main_xr_frame_view mainViewGroup="
						+ mainViewGroup);

		// The three main-screen ids are null-checked here, as the constructor may already have
		// taken them out of the tree.
		if (mainViewGroup != null) {
			qcarParentView.removeView(mainViewGroup);
		}

		mainViewGroup = (ViewGroup) UIBinding._Activity
				.findViewById(R.id.xr_slidemenu_view);

		Log.i("JPluginUIBinding",
				"@@# Brochures: xr_slidemenu_view mainViewGroup="
						+ mainViewGroup);

		if (mainViewGroup != null) {
			qcarParentView.removeView(mainViewGroup);
		}

		mainViewGroup = (ViewGroup) UIBinding._Activity
				.findViewById(R.id.scrollview);

		Log.i("JPluginUIBinding",
				"@@# Brochures: scrollview mainViewGroup=" + mainViewGroup);

		if (mainViewGroup != null) {
			qcarParentView.removeView(mainViewGroup);
		}

		// Each part of the list layout is then removed from qcarParentView, as in the history
		// branch of onClick.
		View viewGroup = brochuresView.findViewById(R.id.custom_title_bar);
		Log.i("@@# Brochures",
				"@@# Brochures::viewGroup custom_title_bar= " + viewGroup);
		qcarParentView.removeView(viewGroup);

		viewGroup = brochuresView.findViewById(R.id.txt_no_db_title);
		Log.i("@@# Brochures",
				"@@# Brochures::viewGroup txt_no_db_title= " + viewGroup);
		qcarParentView.removeView(viewGroup);

		viewGroup = brochuresView.findViewById(R.id.list_db);
		Log.i("@@# Brochures", "@@# Brochures::viewGroup list_db= " + viewGroup);
		qcarParentView.removeView(viewGroup);

		viewGroup = brochuresView.findViewById(R.id.history_view);
		Log.i("@@# Brochures", "@@# Brochures::viewGroup history_view= "
				+ viewGroup);
		qcarParentView.removeView(viewGroup);

		// MainScreen is created once and reused through UIBinding.mainScreen, the same field
		// XRActivity forwards lifecycle and key events to.
		if (UIBinding.mainScreen == null) {
			UIBinding.mainScreen = new MainScreen();
		}

		// The first argument chooses whether the slide menu shows: false comes from done, true
		// from back.
		UIBinding.mainScreen.drawUI(showSlideMenu, false);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Log.i("",
				"@@# Brochures::onItemClick  brochuresArrayList.get(position).getMarkerID():"
						+ brochuresArrayList.get(position).getMarkerID());

		// position indexes the reversed list shared with the adapter, so the row tapped is the row
		// read. Its id, title, object type, history title and description go into Util statics.
		Util.MARKER_ID = brochuresArrayList.get(position).getMarkerID();
		Util.MARKER_NAME = brochuresArrayList.get(position).getMarkerTitle();
		Util.MARKER_OBJECT_TYPE = brochuresArrayList.get(position)
				.getObjectType();
		Util.TITLE_VIDEO_OR_3D = brochuresArrayList.get(position)
				.getHistoryTitle();
		Util.DESC_VIDEO_OR_3D = brochuresArrayList.get(position)
				.getHistoryDescription();

		Log.i("",
				"@@# Brochures::onItemClick  brochuresArrayList.get(position).getMarkerTitle():  "
						+ brochuresArrayList.get(position).getMarkerTitle());

		// Built as "<marker title>,brochure" and only logged here.
		String str = brochuresArrayList.get(position).getMarkerTitle() + ","
				+ "brochure";

		String thumbNailsURL = brochuresArrayList.get(position)
				.getThumbNailsURL();
		// Takes the text from the last '.'; for example, "docs/a.pdf" gives lastIndexOf 6 and
		// ".pdf". A URL with no '.' makes lastIndexOf -1, and substring throws.
		String extension = thumbNailsURL.substring(thumbNailsURL
				.lastIndexOf("."));

		String thumbNailsURLLocal = brochuresArrayList.get(position)
				.getThumbNailsURLLocal();

		Log.i("", "@@# Brochures::onItemClick(): extension=" + extension
				+ " thumbNailsURLLocal=" + thumbNailsURLLocal);

		Log.i("", "@@# Brochures onItemClick(): str=" + str
				+ " ThumbNailsURL=" + thumbNailsURL);
		// Opens the brochure with both its remote and local thumbnail URLs, under the
		// menu_brochures title.
		UIBinding._OpenWebsiteFromDocument(thumbNailsURL,
				thumbNailsURLLocal, R.string.menu_brochures);

	}

}
