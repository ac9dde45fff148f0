/*
 * Shows the stored history list in place of the main AR screen and hands a chosen entry to Unity.
 * The constructor loads history records from the database. On the UI thread it swaps the main
 * frame, slide menu and scroll view in the parent of XRActivity.mQCARView for an inflated list
 * layout. Done and Back tear the list down and redraw MainScreen. A list tap copies the chosen
 * record into Util's static marker fields and sends its title to Unity. The view fields and all
 * listeners are set only inside that UI-thread setup.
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
import com.dorlalin.xr.java.historyfavorites.DBModel;
import com.dorlalin.xr.java.historyfavorites.HistoryAdapter;
import com.dorlalin.xr.java.menu.MainScreen;
import com.dorlalin.xr.java.utils.Util;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * <p>
 * This class is used for history functionality
 * </p>
 */
public class History implements View.OnClickListener, AdapterView.OnItemClickListener {
	private AnimationDrawable doneAnimation;
	private ImageButton btnBack;
	private ImageButton btnDone;
	private ImageView imgDoneAnimation;
	/**
	 * Records shown in the list; reversed when non-empty, then read by position in onItemClick and
	 * cleared after a tap.
	 */
	private ArrayList<DBModel> historyArrayList = new ArrayList<DBModel>();
	private ListView listHistory;
	private TextView txtTitle;
	private View historyView;
	/**
	 * Set just before launchMainScreen: true for Back, false for Done, and passed on as the first
	 * argument of drawUI.
	 */
	private boolean isSlideMenuVisible;
	private TextView txtNoHistoryTitle;

	/**
	 * <p>
	 * Constructor use to call classes related to history
	 * </p>
	 */
	public History() {
		new XRDataBaseHelper();
		// The helper instance built above is not kept; the records come from the static query for
		// the history table index.
		historyArrayList = XRDataBaseHelper.getHistoryDetails(XRDataBaseHelper.HISTORY_TABLE_INDEX);
		try {
			// runOnUiThread runs the block at once when already on the UI thread and otherwise
			// posts it, so the catch below only sees exceptions thrown inline.
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (XRActivity.mQCARView != null) {
						ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView
								.getParent();
						// Nothing is built when there is no QCAR view or it has no parent, which
						// leaves historyView, listHistory and the button fields null and registers
						// no listeners.
						if (qcarParentView != null) {

							ViewGroup viewGroup = (ViewGroup) UIBinding._Activity
									.findViewById(R.id.main_xr_frame_view);
							Log.i("JPluginUIBinding",
									"@@# History: main_xr_frame_view viewGroup="
											+ viewGroup);
							// Removes the main screen's frame, slide menu and scroll view from the
							// shared parent so the history layout can take their place.
							qcarParentView.removeView(viewGroup);

							viewGroup = (ViewGroup) UIBinding._Activity
									.findViewById(R.id.xr_slidemenu_view);
							Log.i("JPluginUIBinding",
									"@@# History: xr_slidemenu_view viewGroup="
											+ viewGroup);
							qcarParentView.removeView(viewGroup);

							viewGroup = (ViewGroup) UIBinding._Activity
									.findViewById(R.id.scrollview);
							Log.i("JPluginUIBinding",
									"@@# History: scrollview viewGroup="
											+ viewGroup);
							qcarParentView.removeView(viewGroup);

							Log.i("JPluginUIBinding",
									"@@# History:qcarParentView="
											+ qcarParentView);
							final LayoutInflater inflater = LayoutInflater
									.from(UIBinding._Activity);
							historyView = inflater.inflate(
									R.layout.layout_db_list, null);
							Log.i("JPluginUIBinding",
									"@@# History: qcarParentView="
											+ qcarParentView + " historyView="
											+ historyView);
							// The list layout fills the parent it shares with the QCAR view.
							qcarParentView
									.addView(historyView,
											new LinearLayout.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													ViewGroup.LayoutParams.MATCH_PARENT));
							txtTitle = (TextView) historyView
									.findViewById(R.id.title);
							btnDone = (ImageButton) historyView
									.findViewById(R.id.btn_done);
							btnBack = (ImageButton) historyView
									.findViewById(R.id.btn_back);
							txtTitle.setText(UIBinding._Activity
									.getResources().getString(
											R.string.menu_history));
							txtNoHistoryTitle = (TextView) historyView
									.findViewById(R.id.txt_no_db_title);
							listHistory = (ListView) historyView
									.findViewById(R.id.list_db);
							// With no records the no-history text replaces the list. Otherwise the
							// list is shown and its order is reversed, so for records A, B, C the
							// first row is C.
							if (historyArrayList.size() <= 0) {
								txtNoHistoryTitle.setVisibility(View.VISIBLE);
								txtNoHistoryTitle.setText(UIBinding._Activity
										.getResources().getString(
												R.string.no_history_available));
								listHistory.setVisibility(View.GONE);
							} else {
								listHistory.setVisibility(View.VISIBLE);
								txtNoHistoryTitle.setVisibility(View.GONE);
									Collections.reverse(historyArrayList);
							}
							// The adapter is built after the reversal, so row positions match
							// indexes in historyArrayList, which onItemClick relies on.
							listHistory.setAdapter(new HistoryAdapter(
									UIBinding._Activity, historyArrayList));
							listHistory.setOnItemClickListener(History.this);
							btnDone.setOnClickListener(History.this);
							btnBack.setOnClickListener(History.this);

							final ScrollView scrollView = (ScrollView) historyView
									.findViewById(R.id.scrollView);
							// Returning true consumes every touch on this scroll view, so dragging
							// does not scroll it.
							scrollView
									.setOnTouchListener(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View v,
												MotionEvent event) {
											return true;
										}
									});

							imgDoneAnimation = (ImageView) historyView
									.findViewById(R.id.btn_done_animation);
							imgDoneAnimation
									.setImageResource(R.drawable.ring_animation);
							doneAnimation = (AnimationDrawable) imgDoneAnimation
									.getDrawable();
							// After the ring animation starts, the activity's onPause, onStop and
							// onResume are called directly, in that order, on the UI thread.
							doneAnimation.start();
							((XRActivity) UIBinding._Activity).onPause();
							((XRActivity) UIBinding._Activity).onStop();
							((XRActivity) UIBinding._Activity).onResume();
						}
					}
				}

			});
		} catch (Exception e) {
			Log.e("JPluginUIBinding", "@@# History:: exception = " + e.toString());
		}
	}

	@Override
	public void onClick(View view) {
		// Done draws the main screen with the slide menu hidden and Back with it shown; other ids
		// are ignored.
		switch (view.getId()) {
		case R.id.btn_done:
			Log.i("", "@@# onClick done    ");
			isSlideMenuVisible = false;
			launchMainScreen(isSlideMenuVisible);
			break;
		case R.id.btn_back:
			isSlideMenuVisible = true;
			launchMainScreen(isSlideMenuVisible);
			break;
		default:
			break;
		}
	}

	/**
	 * <p>
	 * Launch main screen from history screen
	 * </p>
	 * 
	 * @param showSlideMenu
	 *            true: Tab Back, false: Tab Done
	 */
	private void launchMainScreen(boolean showSlideMenu) {
		// Uses the same parent as the constructor. The main views are removed only when still
		// found, then the history subviews are removed by id.
		ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();
		ViewGroup mainView = (ViewGroup) UIBinding._Activity
				.findViewById(R.id.main_xr_frame_view);
		Log.i("JPluginUIBinding", "@@# History: main_xr_frame_view mainViewGroup="
				+ mainView);
		if (mainView != null) {
			qcarParentView.removeView(mainView);
		}

		mainView = (ViewGroup) UIBinding._Activity
				.findViewById(R.id.xr_slidemenu_view);
		Log.i("JPluginUIBinding",
				"@@# History: xr_slidemenu_view mainViewGroup=" + mainView);
		if (mainView != null) {
			qcarParentView.removeView(mainView);
		}

		mainView = (ViewGroup) UIBinding._Activity
				.findViewById(R.id.scrollview);
		Log.i("JPluginUIBinding", "@@# History: scrollview mainViewGroup="
				+ mainView);
		if (mainView != null) {
			qcarParentView.removeView(mainView);
		}

		View viewGroup = historyView
				.findViewById(R.id.custom_title_bar);
		Log.i("@@# History", "@@# History::viewGroup custom_title_bar= "
				+ viewGroup);
		qcarParentView.removeView(viewGroup);

		viewGroup = historyView.findViewById(R.id.txt_no_db_title);
		Log.i("@@# History", "@@# History::viewGroup custom_title_bar= "
				+ viewGroup);
		qcarParentView.removeView(viewGroup);

		viewGroup = historyView.findViewById(R.id.list_db);
		Log.i("@@# History", "@@# History::viewGroup custom_title_bar= "
				+ viewGroup);
		qcarParentView.removeView(viewGroup);

		viewGroup = historyView.findViewById(R.id.history_view);
		Log.i("@@# History", "@@# History::viewGroup custom_title_bar= "
				+ viewGroup);
		qcarParentView.removeView(viewGroup);
		
		// MainScreen is created lazily and shared through UIBinding, so an existing instance is
		// reused and redrawn.
		if (UIBinding.mainScreen == null) {
			UIBinding.mainScreen = new MainScreen();
		}
		UIBinding.mainScreen.drawUI(showSlideMenu, false);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
		// Copies the tapped record into Util's static marker fields before the list is cleared;
		// after clear, get(position) would throw.
		Util.MARKER_ID = historyArrayList.get(position).getMarkerID();
		Util.MARKER_NAME = historyArrayList.get(position).getMarkerTitle();
		Util.MARKER_OBJECT_TYPE = historyArrayList.get(position).getObjectType();
		Util.TITLE_VIDEO_OR_3D = historyArrayList.get(position).getHistoryTitle();
		Util.DESC_VIDEO_OR_3D = historyArrayList.get(position).getHistoryDescription();
		
		Log.i("", "@@# History::onItemClick  historyArrayList.get(position).getMarkerTitle():  "
				+ historyArrayList.get(position).getMarkerTitle());
		// Builds the Unity argument as the marker title, a comma and the word history, so a title
		// Tower gives Tower,history.
		String str = historyArrayList.get(position).getMarkerTitle() + ","+ "history"; 
		// Clearing the list and setting an adapter over the now empty list empties the visible
		// rows before the list and history views are removed.
		historyArrayList.clear();
		listHistory.setAdapter(new HistoryAdapter(UIBinding._Activity,
				historyArrayList));
		listHistory.setBackgroundColor(Color.TRANSPARENT);
		ViewGroup viewGroup = (ViewGroup) UIBinding._Activity
				.findViewById(R.id.list_db);
		ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView
				.getParent();
		qcarParentView.removeView(viewGroup);
		viewGroup = (ViewGroup) UIBinding._Activity
				.findViewById(R.id.history_view);
		qcarParentView.removeView(viewGroup);
		Log.i("", "@@# History::onItemClick str: " + str);
		// UnitySendMessage calls the LoadHistory method with this string on the Unity object named
		// MessageReciever.
		UnityPlayer.UnitySendMessage("MessageReciever", "LoadHistory", str);
	}
}
