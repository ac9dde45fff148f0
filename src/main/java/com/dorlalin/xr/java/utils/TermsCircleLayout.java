package com.dorlalin.xr.java.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Agree dial of the terms screen, also used by LocationServices. On InfoTermActivity it scrolls
 * the terms text as it turns.
 */
public class TermsCircleLayout extends CircleLayout {
	/**
	 * Listeners get the chosen child view and its name.
	 */
	public interface OnItemSelectedListener extends Listener {
		void onItemSelected(View view, String name);
	}

	/** For code; LocationServices makes one that is never shown, to read its angle. */
	public TermsCircleLayout(Context context) {
		// With a null AttributeSet, no XML attributes apply to this instance.
		super(context, null);
	}

	public TermsCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes only this dial's listener type, then stores it through CircleLayout's setListener.
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		setListener(listener);
	}
}
