/*
 * A CircleLayout dial with its own listener type; setOnItemSelectedListener hands it to
 * setListener, so it hears each child the dial turns to the top.
 */
package com.dorlalin.xr.java.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Century of the birth year: six slots alternating "19" and "20". */
public class BirthdayMonthCircleLayout extends CircleLayout {
	public interface OnItemSelectedListener extends Listener {
		void onItemSelected(View view, String name);
	}

	public BirthdayMonthCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		// Replaces any earlier listener; null stops the reports.
		setListener(listener);
	}
}
