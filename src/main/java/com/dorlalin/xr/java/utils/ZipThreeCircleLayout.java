package com.dorlalin.xr.java.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Zip code digits four and five: six slots that page "00" to "99". */
public class ZipThreeCircleLayout extends CircleLayout {
	/**
	 * Listeners get the chosen child view and its name.
	 */
	public interface OnItemSelectedListener extends Listener {
		void onItemSelected(View view, String name);
	}

	public ZipThreeCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes only this dial's listener type, then stores it through CircleLayout's setListener.
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		setListener(listener);
	}
}
