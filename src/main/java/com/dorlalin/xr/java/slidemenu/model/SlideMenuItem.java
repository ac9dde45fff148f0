package com.dorlalin.xr.java.slidemenu.model;

/**
 * One row of the slide-out menu: its title, its icon and icon when active, and the layout
 * resource (header or child row) it is drawn with.
 */
public class SlideMenuItem {

	private String title;
	/**
	 * icon and activeIcon are resource ids, and 0 until set.
	 */
	private int icon;
	private int activeIcon;
	/**
	 * Layout id the row is drawn with, for a header or a child row.
	 */
	private int resource;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setActiveIcon(int activeIcon) {
		this.activeIcon = activeIcon;
	}

	public int getResource() {
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}
}
