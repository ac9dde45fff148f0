/*
 * Supplies the rows of a slide-out menu list from a fixed set of thirteen entries that the
 * constructor builds once. Each entry carries a layout resource, and that resource decides both
 * how the row is drawn and whether it can be tapped. getView switches on the resource and calls
 * one of three row builders. Header rows are disabled and hidden, while child rows show an icon
 * and title and get a highlight background when their position matches
 * MainScreen.getMenuSelectedPos(). The list never changes after construction, so refresh only asks
 * the list view to redraw, for example after the selection moves.
 */
package com.dorlalin.xr.java.slidemenu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.menu.MainScreen;
import com.dorlalin.xr.java.slidemenu.model.SlideMenuItem;

import java.util.ArrayList;

/**
 * Items are kept in display order, so a row's position is both its index in mMenuItems and its row
 * id.
 */
public class SlideMenuAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Filled once by loadMenuItems and not changed afterwards; its order is the on-screen order of
	 * the rows.
	 */
	private ArrayList<SlideMenuItem> mMenuItems;
	public static boolean isLocationServicesEnable = false;

	private LayoutInflater mInflater;
 
 
	public SlideMenuAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// The list must exist before loadMenuItems runs, because that method appends to it and
		// reads titles through mContext's resources.
		mMenuItems = new ArrayList<SlideMenuItem>();
		loadMenuItems();
	}
 
	@Override
	public int getCount() {
		return mMenuItems.size();
	}
 
	@Override
	public SlideMenuItem getItem(int position) {
		return mMenuItems.get(position);
	}
 
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, e.g. the Language row at position 6 has id 6; this stays stable
		// only because the list is never reordered.
		return position;
	}
 
 


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlideMenuItem slideMenuItem = getItem(position);
		View rowView = null;
 
		// rows are always inflated fresh, the recycled view is not reused
		switch (slideMenuItem.getResource()) {
		case R.layout.slide_menu_header:


			rowView = getHeaderView(slideMenuItem, null);
			break;
		case R.layout.slide_menu_child:
			rowView = getChildView(slideMenuItem, position, null);
			break;
		case R.layout.slide_menu_child_locationservices:

			rowView = getLocationChildView(slideMenuItem, position, null);
			break;

		// A resource other than the three known layouts falls back to a header row.
		default:
			rowView = getHeaderView(slideMenuItem, null);
			break;
			
		}
 
		return rowView;
	}
 
	@Override
	public boolean isEnabled(int position) {
		SlideMenuItem slideMenuItem = getItem(position);
 
		// Headers at positions 0, 5 and 9 return false, so they cannot be tapped; both child
		// layouts are clickable, e.g. isEnabled(7) for the location services row is true.
		switch (slideMenuItem.getResource()) {
		case R.layout.slide_menu_header:
			return false;
		case R.layout.slide_menu_child:
			return true;
		case R.layout.slide_menu_child_locationservices:
			return true;
 
		default:
			return false;
		}
 
	}
 
	/**
	 * Builds a standard menu row from slide_menu_child. The holder caches the icon, title and
	 * background views in the row's tag so that a reused row can skip findViewById. getView passes
	 * null in every call, so a new row is inflated each time. Title and icon are read from
	 * getItem(position), not from menuItem.
	 */
	private View getChildView(SlideMenuItem menuItem, int position,
			View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.slide_menu_child, null);
			holder = new ViewHolder();
			holder.iconImg = (ImageView) convertView.findViewById(R.id.menu_item_icon);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.menu_item_title);
			holder.imgBg = (ImageView)convertView.findViewById(R.id.img_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
 

		// Colours and background are reset first, so a reused row that was highlighted before does
		// not keep the highlight; the selected row overrides them below.
		holder.titleTxt.setText(getItem(position).getTitle());
		holder.titleTxt.setTextColor(mContext.getResources().getColor(R.color.menu_child_text_color));

		convertView.setBackgroundColor(Color.TRANSPARENT);
		holder.iconImg.setImageResource(getItem(position).getIcon());
		
		
	
			 // Only the row whose position equals MainScreen.getMenuSelectedPos() is highlighted.
			 // The colour resource is read as text and parsed by Color.parseColor, and the title
			 // gets the same child text colour as above.
			 if(position==MainScreen.getMenuSelectedPos()){
				 convertView.setBackgroundColor(Color.parseColor(mContext.getResources().getString(R.color.menuitem_bg)));
			  holder.titleTxt.setTextColor(mContext.getResources().getColor(R.color.menu_child_text_color));
	
		 }
 
		return convertView;
	}
 
	
	/**
	 * Follows the same steps as getChildView but inflates slide_menu_child_locationservices and
	 * looks up that layout's own icon and title ids; only the location services entry at position
	 * 7 reaches it.
	 */
	@SuppressLint("NewApi")
	private View getLocationChildView(SlideMenuItem menuItem, int position,
			View convertView) {
		
		Log.i("","kkk switchonoff..."+convertView);
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.slide_menu_child_locationservices, null);
			holder = new ViewHolder();
			holder.iconImg = (ImageView) convertView.findViewById(R.id.menu_location_item_icon);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.menu_location_item_title);
			holder.imgBg = (ImageView)convertView.findViewById(R.id.img_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		holder.titleTxt.setText(getItem(position).getTitle());
		holder.titleTxt.setTextColor(mContext.getResources().getColor(R.color.menu_child_text_color));
	
		convertView.setBackgroundColor(Color.TRANSPARENT);
		
		
		
		holder.iconImg.setImageResource(getItem(position).getIcon());

		 
		 
		 if(position==MainScreen.getMenuSelectedPos()){
			 convertView.setBackgroundColor(Color.parseColor(mContext.getResources().getString(R.color.menuitem_bg)));
			 holder.titleTxt.setTextColor(mContext.getResources().getColor(R.color.menu_child_text_color));
		 
		 }

 
		return convertView;
	}
	
	/**
	 * Header rows use slide_menu_header, a fixed background drawable and the header text colour.
	 * imgBg stays null here because the header layout is not searched for it. The row is set
	 * INVISIBLE, so it still takes up its place in the list but shows nothing.
	 */
	private View getHeaderView(SlideMenuItem menuItem, View convertView) {
		
		ViewHolder holder ;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.slide_menu_header, null);
			holder = new ViewHolder();
			holder.iconImg = (ImageView) convertView.findViewById(R.id.menu_header_icon);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.menu_header_title);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
 
 
		holder.titleTxt.setText(menuItem.getTitle());
		convertView.setBackgroundResource(R.drawable.menu_header);
		holder.titleTxt.setTextColor(mContext.getResources().getColor(R.color.menu_header_text_color));
		convertView.setVisibility(View.INVISIBLE);
 
 
 
		return convertView;
	}

	

	/**
	 * Builds the entries in display order, with each header placed before its children. For
	 * example, Settings at position 5 is followed by Language (6), Location services (7) and
	 * Privacy (8). Each item's resource chooses its row builder in getView and its clickability in
	 * isEnabled.
	 */
	private void loadMenuItems() {
		SlideMenuItem scansHeaderItem = new SlideMenuItem();
		scansHeaderItem.setTitle(mContext.getResources().getString(R.string.menu_header_scans));
		scansHeaderItem.setIcon(R.drawable.app_icon);
		scansHeaderItem.setActiveIcon(R.drawable.app_icon);
		scansHeaderItem.setResource(R.layout.slide_menu_header);
		mMenuItems.add(scansHeaderItem);

		SlideMenuItem historyItem = new SlideMenuItem();
		historyItem.setTitle(mContext.getResources().getString(R.string.menu_history));
		historyItem.setIcon(R.drawable.img_menu_history);
		historyItem.setActiveIcon(R.drawable.app_icon);
		historyItem.setResource(R.layout.slide_menu_child);
		mMenuItems.add(historyItem);

		SlideMenuItem favoritesItem = new SlideMenuItem();
		favoritesItem.setTitle(mContext.getResources().getString(R.string.menu_favorites));
		favoritesItem.setIcon(R.drawable.img_menu_favorites);
		favoritesItem.setActiveIcon(R.drawable.app_icon);
		favoritesItem.setResource(R.layout.slide_menu_child);
		mMenuItems.add(favoritesItem);
		

		SlideMenuItem couponsItem = new SlideMenuItem();
		couponsItem.setTitle(mContext.getResources().getString(R.string.menu_coupons));
		couponsItem.setIcon(R.drawable.img_menu_coupons);
		couponsItem.setActiveIcon(R.drawable.app_icon);
		couponsItem.setResource(R.layout.slide_menu_child);
		mMenuItems.add(couponsItem);

		SlideMenuItem brochuresItem = new SlideMenuItem();
		brochuresItem.setTitle(mContext.getResources().getString(R.string.menu_brochures));
		brochuresItem.setIcon(R.drawable.img_menu_brochures);
		brochuresItem.setActiveIcon(R.drawable.app_icon);
		brochuresItem.setResource(R.layout.slide_menu_child);
		mMenuItems.add(brochuresItem);
		
		
		SlideMenuItem settingScreenItem = new SlideMenuItem();
		settingScreenItem.setTitle(mContext.getResources().getString(R.string.menu_header_settings));
		settingScreenItem.setIcon(R.drawable.app_icon);
		settingScreenItem.setActiveIcon(R.drawable.app_icon);
		settingScreenItem.setResource(R.layout.slide_menu_header);
		mMenuItems.add(settingScreenItem);
 
		SlideMenuItem languageItem = new SlideMenuItem();
		languageItem.setTitle(mContext.getResources().getString(R.string.menu_language));
		languageItem.setIcon(R.drawable.img_menu_languages);
		languageItem.setActiveIcon(R.drawable.app_icon);
		languageItem.setResource(R.layout.slide_menu_child);
		mMenuItems.add(languageItem);
 
		SlideMenuItem locationServices = new SlideMenuItem();
		locationServices.setTitle(mContext.getResources().getString(R.string.menu_location_serverices));
		locationServices.setIcon(R.drawable.img_menu_location);
		locationServices.setActiveIcon(R.drawable.app_icon);
		// This is the only entry with the location services layout, so getView sends it to
		// getLocationChildView.
		locationServices.setResource(R.layout.slide_menu_child_locationservices);
		mMenuItems.add(locationServices);
 
		
		SlideMenuItem privacyItem = new SlideMenuItem();
		privacyItem.setTitle(mContext.getResources().getString(R.string.menu_privacy));
		privacyItem.setIcon(R.drawable.img_menu_privacy);
		privacyItem.setActiveIcon(R.drawable.app_icon);
		privacyItem.setResource(R.layout.slide_menu_child);
		mMenuItems.add(privacyItem);
		
		SlideMenuItem helpScreenItem = new SlideMenuItem();
		helpScreenItem.setTitle(mContext.getResources().getString(R.string.menu_header_help));
		helpScreenItem.setIcon(R.drawable.app_icon);
		helpScreenItem.setActiveIcon(R.drawable.app_icon);
		helpScreenItem.setResource(R.layout.slide_menu_header);
		mMenuItems.add(helpScreenItem);

		SlideMenuItem tutorialItem = new SlideMenuItem();
		tutorialItem.setTitle(mContext.getResources().getString(R.string.menu_tutorial));
		tutorialItem.setIcon(R.drawable.img_menu_tutorial);
		tutorialItem.setActiveIcon(R.drawable.app_icon);
		tutorialItem.setResource(R.layout.slide_menu_child);
		mMenuItems.add(tutorialItem);
		
		
		SlideMenuItem softwareInfo = new SlideMenuItem();
		softwareInfo.setTitle(mContext.getResources().getString(R.string.menu_sofware_info));
		softwareInfo.setIcon(R.drawable.img_menu_software_information);
		softwareInfo.setActiveIcon(R.drawable.app_icon);
		softwareInfo.setResource(R.layout.slide_menu_child);
		mMenuItems.add(softwareInfo);

		SlideMenuItem nexReftechnology = new SlideMenuItem();
		nexReftechnology.setTitle(mContext.getResources().getString(R.string.menu_nexref_technology));
		nexReftechnology.setIcon(R.drawable.img_menu_nexref_technologies);
		nexReftechnology.setActiveIcon(R.drawable.app_icon);
		nexReftechnology.setResource(R.layout.slide_menu_child);
		mMenuItems.add(nexReftechnology);
		
		
	}
 
	/**
	 * Only notifies observers; the item list is not rebuilt, so the titles keep the values read
	 * from resources at construction.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
 
	/**
	 * Caches a row's child views in the row's tag; imgBg is filled only for child rows and stays
	 * null in header rows.
	 */
	public class ViewHolder {
		public ImageView iconImg;
		public ImageView imgBg;
		public TextView titleTxt;
	}
}
