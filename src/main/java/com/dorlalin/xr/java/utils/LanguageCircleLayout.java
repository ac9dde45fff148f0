/*
 * A CircleLayout whose listener reports the selected view and a name; the setter only narrows the
 * listener type for the base class.
 */
package com.dorlalin.xr.java.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Language dial: twelve slots that page the server's language list. */
public class LanguageCircleLayout extends CircleLayout {
	public interface OnItemSelectedListener extends Listener {
		void onItemSelected(View view, String name);
	}

	public LanguageCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passes the listener to the base class's setListener.
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		setListener(listener);
	}
}
