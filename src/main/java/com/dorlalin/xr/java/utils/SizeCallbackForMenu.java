package com.dorlalin.xr.java.utils;

import android.view.View;

import com.dorlalin.xr.java.slidemenu.scrollview.CustomXRHorizontalScrollView.SizeCallback;

/**
 * Sizes the slide-out menu's pages: each is as large as the scroll view, except the menu (page 0),
 * which is narrower by the width of the menu button, so the button stays in sight while the menu
 * is out.
 */
public class SizeCallbackForMenu implements SizeCallback {

	private final View btnSlide;
	private int btnWidth;

	public SizeCallbackForMenu(View btnSlide) {
		this.btnSlide = btnSlide;
	}

	@Override
	public void onGlobalLayout() {
		// The width is read only here, so it stays 0 until the first layout pass. Before that,
		// page 0 is given the full width.
		btnWidth = btnSlide.getMeasuredWidth();
	}

	@Override
	public void getViewSize(int idx, int w, int h, int[] dims) {
		// Example: w = 480 and a 60 px button give page 0 a width of 420, while every other page
		// gets 480.
		dims[0] = (idx == 0) ? w - btnWidth : w;
		dims[1] = h;
	}
}
