package com.dorlalin.xr.java.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Zip code digits two and three: twelve slots that page "00" to "99". */
public class ZipTwoCircleLayout extends CircleLayout {
	/**
	 * Listeners get the chosen child view and its name.
	 */
	public interface OnItemSelectedListener extends Listener {
		void onItemSelected(View view, String name);
	}

	public ZipTwoCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes only this dial's listener type, then stores it through CircleLayout's setListener.
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		setListener(listener);
	}
}
