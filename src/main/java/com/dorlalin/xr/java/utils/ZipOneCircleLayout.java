/*
 * A CircleLayout with its own listener type, which reports the selected view and a name string.
 */
package com.dorlalin.xr.java.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** First zip code digit: ten slots "0" to "9". */
public class ZipOneCircleLayout extends CircleLayout {
	public interface OnItemSelectedListener extends Listener {
		void onItemSelected(View view, String name);
	}

	public ZipOneCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only narrows the listener type; the base class's setListener keeps it.
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		setListener(listener);
	}
}
