/*
 * Shows the saved favorites in place of the main AR frame, slide menu and scroll view, and then
 * sends the user either back to the main screen or into Unity. The constructor reads the favorites
 * table on the calling thread, then posts a runnable to the UI thread. That runnable swaps views
 * under the parent of XRActivity.mQCARView, inflates the list layout and registers this object as
 * the click and item listener. onClick, onItemClick and launchMainScreen all use favoriteView,
 * listFavorites and favoritesArrayList as that runnable left them, so they only work after it has
 * run. UIBinding.lastCallFrom decides whether Done and Back hand control to Unity ("history") or
 * to MainScreen.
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
import com.dorlalin.xr.java.historyfavorites.FavoritesAdapter;
import com.dorlalin.xr.java.menu.MainScreen;
import com.dorlalin.xr.java.utils.Util;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;

public class Favorites implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Replaced in the constructor by the database result, reversed in place for display, and
	 * cleared before the screen is left; adapter positions index this same list.
	 */
	private ArrayList<DBModel> favoritesArrayList = new ArrayList<DBModel>();
	private View favoriteView;
	private TextView txtTitle, txtNoFavoritesTitle;
	private ListView listFavorites;
	private ImageButton btnDone, btnBack;
	private ImageView imgDoneAnimation;
	private AnimationDrawable doneAnimation;
	/**
	 * Passed to launchMainScreen: false from Done, true from Back.
	 */
	private boolean isSlideMenuVisible;
	
	public Favorites() {
		// Get Favorites list
		XRDataBaseHelper xrDataBaseHelper = new XRDataBaseHelper();
		// Loaded before the UI work is posted, so the runnable below always sees the finished
		// list.
		favoritesArrayList = xrDataBaseHelper.getHistoryDetails(XRDataBaseHelper.FAVOTITE_TABLE_INDEX);
		
		try {
			// The constructor returns before this runnable runs. The catch only covers posting it,
			// not exceptions thrown later inside run().
			UIBinding._Activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// If mQCARView is null or has no parent, nothing is shown and no listeners are
					// attached.
					if (XRActivity.mQCARView != null) {
						ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();
						if (null != qcarParentView)
						{
				        ViewGroup viewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.main_xr_frame_view);
				        Log.i("JPluginUIBinding", "@@# Favorites: main_xr_frame_view viewGroup=" + viewGroup);
				        // The main frame, slide menu and scroll view are taken off the shared
				        // parent so the favorites layout alone fills it.
				        qcarParentView.removeView(viewGroup);
				        viewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.xr_slidemenu_view);
				        Log.i("JPluginUIBinding", "@@# Favorites: xr_slidemenu_view viewGroup=" + viewGroup);
						qcarParentView.removeView(viewGroup);
						viewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.scrollview);
						Log.i("JPluginUIBinding", "@@# Favorites: scrollview viewGroup=" + viewGroup);
						qcarParentView.removeView(viewGroup);		
								
						Log.i("JPluginUIBinding", "@@# Favorites:qcarParentView=" + qcarParentView);
						
						LayoutInflater inflater = LayoutInflater.from(UIBinding._Activity);
						favoriteView = inflater.inflate(R.layout.layout_db_list, null);
						
						Log.i("JPluginUIBinding", "@@# Favorites: qcarParentView=" + qcarParentView + " FavoritesView="+favoriteView);
						// Added to the same parent the main views were just removed from, filling
						// it in both directions.
						qcarParentView.addView(favoriteView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							
						txtTitle = (TextView) favoriteView.findViewById(R.id.title);
						btnDone = (ImageButton) favoriteView.findViewById(R.id.btn_done);
						btnBack = (ImageButton) favoriteView.findViewById(R.id.btn_back);
						txtTitle.setText(UIBinding._Activity.getResources().getString(R.string.menu_favorites));
						
						txtNoFavoritesTitle = (TextView) favoriteView.findViewById(R.id.txt_no_db_title);
						listFavorites = (ListView) favoriteView.findViewById(R.id.list_db);
						
						// An empty list shows the message and hides the list; the adapter below is
						// still set, just with no rows.
						if (favoritesArrayList.size() <= 0) {
							txtNoFavoritesTitle.setVisibility(View.VISIBLE);
							txtNoFavoritesTitle.setText(UIBinding._Activity.getResources().getString(R.string.no_favorites_available));
							listFavorites.setVisibility(View.GONE);
						}
						else 
						{
							listFavorites.setVisibility(View.VISIBLE);
							txtNoFavoritesTitle.setVisibility(View.GONE);
						}
						
						/** Display most recent entries first */
							Collections.reverse(favoritesArrayList);

							
							// The adapter gets the reversed list, and onItemClick indexes that
							// same list, so a tapped position maps straight to its row.
							listFavorites.setAdapter(new FavoritesAdapter(UIBinding._Activity, favoritesArrayList));
							listFavorites.setOnItemClickListener(Favorites.this);
							btnDone.setOnClickListener(Favorites.this);
							btnBack.setOnClickListener(Favorites.this);
						
							ScrollView scrollView =(ScrollView)favoriteView.findViewById(R.id.scrollView);
							// Returning true consumes every touch, so this ScrollView never
							// scrolls.
							scrollView.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										return true;
									}
								});
							
							imgDoneAnimation = (ImageView) favoriteView.findViewById(R.id.btn_done_animation);
							imgDoneAnimation.setImageResource(R.drawable.ring_animation);
							doneAnimation =  (AnimationDrawable) imgDoneAnimation.getDrawable();
							// The ring animation starts as soon as the layout is built; after it,
							// the activity's onPause, onStop and onResume are invoked directly, in
							// that order.
							doneAnimation.start();
							((XRActivity)UIBinding._Activity).onPause();

							((XRActivity)UIBinding._Activity).onStop();
							((XRActivity)UIBinding._Activity).onResume();
						}
					}
				}
			});

		} catch (Exception e) {
			Log.e("JPluginUIBinding", "@@# Favorites:: exception = "+e.toString());
		}

		
		
	}

	@Override
	public void onClick(View view) {
		// Only the Done and Back buttons have this listener; any other id falls through and does
		// nothing.
		switch (view.getId()) {
		case R.id.btn_done:
		{
			Log.i("", "@@# onClick done  UIBinding.lastCallFrom:  "+UIBinding.lastCallFrom );
			Log.i("", "@@# onClick done    ");
			// In the "history" flow, Done strips the favorites views and asks Unity for its tab
			// bar; otherwise it returns to the main screen with the slide menu hidden.
			if(UIBinding.lastCallFrom.equalsIgnoreCase("history"))
			{
				ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();
				View viewGroup= favoriteView.findViewById(R.id.custom_title_bar); 
				Log.i("@@# Favorites","@@# Favorites::viewGroup custom_title_bar= "+viewGroup);
				qcarParentView.removeView(viewGroup);
				viewGroup= favoriteView.findViewById(R.id.txt_no_db_title); 
				Log.i("@@# Favorites","@@# Favorites::viewGroup txt_no_db_title= "+viewGroup);
				qcarParentView.removeView(viewGroup);
				viewGroup= favoriteView.findViewById(R.id.list_db); 
				Log.i("@@# Favorites","@@# Favorites::viewGroup list_db= "+viewGroup);
				qcarParentView.removeView(viewGroup);
				viewGroup= favoriteView.findViewById(R.id.history_view); 
				Log.i("@@# Favorites","@@# Favorites::viewGroup history_view= "+viewGroup);
				qcarParentView.removeView(viewGroup);
				// Unity's LoadTabBar is called on the "MessageReciever" object with an empty
				// argument.
				UnityPlayer.UnitySendMessage("MessageReciever", "LoadTabBar", "" );	
			}
			else
			{
				isSlideMenuVisible = false;
				launchMainScreen(isSlideMenuVisible);	
			}
			
		
			break;
		}
		case R.id.btn_back:
		{
			Log.i("@@# Favorites", "@@# Favorites::btn_back: Constants.LAST_SCREEN_MAIN= mainscreen");

			// In the "history" flow, Back returns to Unity's history instead of the main screen.
			if(UIBinding.lastCallFrom.equalsIgnoreCase("history"))
			{
				
				// Joins the current marker name with lastCallFrom; with a marker named "Car" this
				// gives "Car,history", and lastCallFrom keeps whatever case it was stored in.
				String     str =""+Util.MARKER_NAME+","+UIBinding.lastCallFrom; 
				Log.i("", "@@# Favorites onItemClick str: " + str);
				
				
				
				// Emptying the list and resetting the adapter clears the visible rows before the
				// views are detached.
				favoritesArrayList.clear();
				listFavorites.setAdapter(new FavoritesAdapter(UIBinding._Activity, favoritesArrayList));
				listFavorites.setBackgroundColor(Color.TRANSPARENT);
				
				// Looked up through the activity rather than favoriteView, so it finds the first
				// view with this id in the whole window.
				ViewGroup viewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.list_db);
				ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();
				qcarParentView.removeView(viewGroup);
				viewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.history_view);
				qcarParentView.removeView(viewGroup);

				Log.i("", "@@# Favorites onItemClick str: " + str);
				UnityPlayer.UnitySendMessage("MessageReciever", "LoadHistory",str);
				
			}
			else
			{
				// Back reopens the main screen with the slide menu shown.
				isSlideMenuVisible = true;
				launchMainScreen(isSlideMenuVisible);
			}
			
			break;
		}
		}
	}
	

	/**
	 * Removes the main frame, slide menu and scroll view only when each is found, then the
	 * favorites layout parts, and redraws MainScreen with the requested slide-menu state.
	 */
	private void launchMainScreen(boolean showSlideMenu) {
		ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();
		ViewGroup mainViewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.main_xr_frame_view);
		Log.i("JPluginUIBinding", "@@# History: main_xr_frame_view mainViewGroup=" + mainViewGroup);

		
		if (null != mainViewGroup) {
			qcarParentView.removeView(mainViewGroup);
		}
		
		mainViewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.xr_slidemenu_view);
		Log.i("JPluginUIBinding", "@@# History: xr_slidemenu_view mainViewGroup=" + mainViewGroup);
		
		if (null != mainViewGroup) {
			qcarParentView.removeView(mainViewGroup);
		}
		
		mainViewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.scrollview);
		Log.i("JPluginUIBinding", "@@# History: scrollview mainViewGroup=" + mainViewGroup);
		
		if (null != mainViewGroup) {
			qcarParentView.removeView(mainViewGroup);
		}
		
		View viewGroup= favoriteView.findViewById(R.id.custom_title_bar); 
		Log.i("@@# Favorites","@@# Favorites::viewGroup custom_title_bar= "+viewGroup);
		qcarParentView.removeView(viewGroup);
		viewGroup= favoriteView.findViewById(R.id.txt_no_db_title); 
		Log.i("@@# Favorites","@@# Favorites::viewGroup txt_no_db_title= "+viewGroup);
		qcarParentView.removeView(viewGroup);
		viewGroup= favoriteView.findViewById(R.id.list_db); 
		Log.i("@@# Favorites","@@# Favorites::viewGroup list_db= "+viewGroup);
		qcarParentView.removeView(viewGroup);
		viewGroup= favoriteView.findViewById(R.id.history_view); 
		Log.i("@@# Favorites","@@# Favorites::viewGroup history_view= "+viewGroup);
		qcarParentView.removeView(viewGroup);
		
		// MainScreen is created lazily and reused through UIBinding, so a second return keeps the
		// same instance.
		if (null == UIBinding.mainScreen)
		{
			UIBinding.mainScreen = new MainScreen();
		}
				UIBinding.mainScreen.drawUI(showSlideMenu,false);
		} 

		

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
			long id) {
		// The tapped row's fields become the current marker in Util's static fields, which the
		// Unity side reads next. Because the list was reversed, position 0 is the last row the
		// database returned.
		Util.MARKER_ID = favoritesArrayList.get(position).getMarkerID();
		Util.MARKER_NAME = favoritesArrayList.get(position).getMarkerTitle();
		Util.MARKER_OBJECT_TYPE = favoritesArrayList.get(position).getObjectType();
		Util.TITLE_VIDEO_OR_3D = favoritesArrayList.get(position).getHistoryTitle();
		Util.DESC_VIDEO_OR_3D = favoritesArrayList.get(position).getHistoryDescription();
		
		
		Log.i("", "@@# onItemClick  FavoritesArrayList.get(position).getMarkerTitle():  " + favoritesArrayList.get(position).getMarkerTitle());
		 // Marker title plus the literal "favorite" tells Unity where the request came from; a
		 // title "Car" gives "Car,favorite".
		 String     str =""+favoritesArrayList.get(position).getMarkerTitle()
				 		+","
							+"favorite";
		
		// Cleared only after every field and str have been read; clearing earlier would make
		// get(position) fail.
		favoritesArrayList.clear();
		listFavorites.setAdapter(new FavoritesAdapter(UIBinding._Activity, favoritesArrayList));
		listFavorites.setBackgroundColor(Color.TRANSPARENT);
		
		ViewGroup viewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.list_db);
		ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();
		qcarParentView.removeView(viewGroup);
		viewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.history_view);
		qcarParentView.removeView(viewGroup);
				
		
		 Log.i("", "@@# Favorites onItemClick str: " + str);
		 // Hands the marker to Unity's LoadHistory on the same "MessageReciever" object that the
		 // Back path uses.
		 UnityPlayer.UnitySendMessage( "MessageReciever", "LoadHistory", str);
		
	}
}
