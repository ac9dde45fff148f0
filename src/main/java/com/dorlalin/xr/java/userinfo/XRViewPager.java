package com.dorlalin.xr.java.userinfo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager with a named page-transition type. Only the types are used (by
 * SplashVedioActivity); no transition effects are implemented.
 */
public class XRViewPager extends ViewPager {

	/** Page-transition effects; none are defined. */
	public enum TransitionEffect {
	}

	/**
	 * Both constructors only pass their arguments to ViewPager; the two-argument one is used when
	 * the view is inflated from XML.
	 */
	public XRViewPager(Context context) {
		super(context);
	}

	public XRViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
