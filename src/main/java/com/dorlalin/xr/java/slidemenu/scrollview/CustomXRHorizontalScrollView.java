package com.dorlalin.xr.java.slidemenu.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.HorizontalScrollView;

/**
 * The slide-out menu: a row of full-height pages (the menu, then the main frame) inside the one
 * horizontal LinearLayout of xr_horz_scroll_with_list_menu. The user cannot drag it; it moves
 * only when code scrolls it (MainScreen.menuToggle), and touches it does not take fall through to
 * the views beneath.
 */
public class CustomXRHorizontalScrollView extends HorizontalScrollView {

	/** Sizes the pages once the scroll view's own size is known. */
	public interface SizeCallback {
		/** Called once, on the first layout, before any getViewSize call. */
		void onGlobalLayout();

		/** Puts the width and height of page idx into dims[0] and dims[1]. */
		void getViewSize(int idx, int w, int h, int[] dims);
	}

	public CustomXRHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public CustomXRHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
	}

	/**
	 * Adds the pages to the inner LinearLayout and, on the first layout, sizes them through
	 * sizeCallback and scrolls so that page scrollToViewIdx starts at the left edge.
	 */
	public void initViews(final View[] children, final int scrollToViewIdx,
			final SizeCallback sizeCallback) {
		// The layout must give this view exactly one child, the LinearLayout that holds the pages.
		final ViewGroup row = (ViewGroup) getChildAt(0);
		// Hidden until sized, so the unsized first layout is never seen.
		for (View child : children) {
			child.setVisibility(View.INVISIBLE);
			row.addView(child);
		}

		getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first, so later layouts do not size and re-add the pages again.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				sizeCallback.onGlobalLayout();

				// The pages are re-added with their sizes, so removing them first keeps any page
				// from being added twice.
				row.removeAllViews();
				int w = getMeasuredWidth();
				int h = getMeasuredHeight();
				int[] dims = new int[2];
				int scrollX = 0;
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, w, h, dims);
					children[i].setVisibility(View.VISIBLE);
					row.addView(children[i], dims[0], dims[1]);
					// Sums the widths of the pages before scrollToViewIdx. For example, a 300 px
					// menu page with index 1 scrolls 300 px and hides the menu.
					if (i < scrollToViewIdx) {
						scrollX += dims[0];
					}
				}

				// The sized pages are laid out only in the next pass, and scrollTo clamps to the
				// width laid out, so the scroll waits for that pass.
				final int x = scrollX;
				getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						scrollTo(x, 0);
					}
				});
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// It never consumes a touch, so it cannot be dragged.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// It never intercepts, so the children receive every touch.
		return false;
	}
}
