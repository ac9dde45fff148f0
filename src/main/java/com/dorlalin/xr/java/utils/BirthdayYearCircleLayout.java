package com.dorlalin.xr.java.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Last two digits of the birth year: five slots that page the years. */
public class BirthdayYearCircleLayout extends CircleLayout {
	public interface OnItemSelectedListener extends Listener {
		void onItemSelected(View view, String name);
	}

	public BirthdayYearCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Kept as the base Listener. The name reported is the child's tag when it is text, otherwise
	 * "".
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		setListener(listener);
	}
}
