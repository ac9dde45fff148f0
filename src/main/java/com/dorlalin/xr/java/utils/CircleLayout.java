package com.dorlalin.xr.java.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A dial: the XML children sit evenly on a circle, clockwise in XML order, and the selection point
 * is at the top. Dragging turns it, and on release it flings and settles on a slot; a tap turns the
 * tapped child to the top the short way round. Every child that reaches the top is reported in
 * turn, one slot at a time, so consecutive reports are ring neighbours. Turning anticlockwise
 * moves on to the next child (one, two, ...). Nothing is reported before the user turns the dial;
 * child 0 starts selected. GONE children have no slot; INVISIBLE ones keep theirs but cannot be
 * tapped. While it turns, a hosting activity that is a Scroller gets the angle.
 */
public abstract class CircleLayout extends ViewGroup {
	/** Base of the nested OnItemSelectedListener of each dial. */
	interface Listener {
		void onItemSelected(View view, String name);
	}

	/**
	 * A screen whose text scrolls with the dial (InfoTermActivity, InfoPrivacyActivity): setValues
	 * gets getAngle() each time the dial turns.
	 */
	public interface Scroller {
		void setValues(float angle);
	}

	/** Turn of the ring in degrees, clockwise, from 360; not wrapped, so position can follow it. */
	private float angle = 360;
	/** The slot at the top, counted on from child 0 without wrapping (negative going back). */
	private int position = 0;
	private Listener listener;
	private ValueAnimator animator;
	private VelocityTracker velocity;
	private float downX, downY, lastTouch;
	private boolean dragging;

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setListener(Listener listener) {
		this.listener = listener;
	}

	/** The child at the selection point; child 0 until the dial is turned. */
	public View getSelectedItem() {
		List<View> slots = slots();
		// floorMod wraps negative positions, so position -1 with 6 slots gives child 5.
		return slots.isEmpty() ? null : slots.get(Math.floorMod(position, slots.size()));
	}

	/** The turn in (0, 360]: 360 unturned, less as the dial turns on to the next children. */
	public float getAngle() {
		// Java's % keeps the sign, so -30 becomes 330, and 720 gives 0, which becomes 360.
		float a = angle % 360;
		return a <= 0 ? a + 360 : a;
	}

	private List<View> slots() {
		List<View> slots = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			// GONE children are skipped, so slot indices can differ from child indices.
			if (getChildAt(i).getVisibility() != GONE) {
				slots.add(getChildAt(i));
			}
		}
		return slots;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place();
	}

	/** Puts the children on the circle, child 0 at the top when the dial is unturned. */
	private void place() {
		List<View> slots = slots();
		for (int i = 0; i < slots.size(); i++) {
			View child = slots.get(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Keeps each child's larger side inside the view: a 600 px view with 100 px children
			// gives radius 250.
			float radius = (Math.min(getWidth(), getHeight()) - Math.max(w, h)) / 2f;
			// Slot i is i*360/n degrees clockwise from the top; the -90 moves slot 0 from the
			// right to the top because y grows downward. With 6 slots, slot 1 is at 60°.
			double a = Math.toRadians(angle - 90 + i * 360f / slots.size());
			int x = Math.round(getWidth() / 2f + radius * (float) Math.cos(a) - w / 2f);
			int y = Math.round(getHeight() / 2f + radius * (float) Math.sin(a) - h / 2f);
			child.layout(x, y, x + w, y + h);
		}
	}

	/** Turns by delta degrees (clockwise if positive); reports each child that reaches the top. */
	private void turn(float delta) {
		List<View> slots = slots();
		if (slots.isEmpty()) {
			return;
		}
		angle += delta;
		place();
		invalidate();
		if (getContext() instanceof Scroller) {
			((Scroller) getContext()).setValues(getAngle());
		}
		// The slot now at the top. With 6 slots, angle 300 gives 60 * 6 / 360 = 1, child 1.
		int to = Math.round((360 - angle) * slots.size() / 360);
		// Steps one slot at a time, so a fast turn reports every child it passes, in order.
		while (position != to) {
			position += position < to ? 1 : -1;
			report(slots.get(Math.floorMod(position, slots.size())));
		}
	}

	private void report(View child) {
		if (listener != null) {
			Object tag = child.getTag();
			listener.onItemSelected(child, tag instanceof CharSequence ? tag.toString() : "");
		}
	}

	/** Animates the turn to the slot that position p puts at the top. */
	private void settle(int p) {
		stop();
		// The inverse of the mapping in turn: p=2 with 6 slots gives 240. max keeps an empty dial
		// from dividing by zero.
		float target = 360 - p * 360f / Math.max(1, slots().size());
		animator = ValueAnimator.ofFloat(angle, target);
		// 250 ms plus 2 ms per degree, at most 1500 ms, so a 60° settle takes 370 ms.
		animator.setDuration((long) Math.min(1500, 250 + Math.abs(target - angle) * 2));
		animator.setInterpolator(new DecelerateInterpolator());
		// Animates the absolute angle and turns by the difference, so each frame reports and
		// updates the Scroller.
		animator.addUpdateListener(a -> turn((Float) a.getAnimatedValue() - angle));
		animator.start();
	}

	private void stop() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Keeps a running settle from turning a detached view.
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Takes every touch from the children; taps are located by tapped() instead.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - getWidth() / 2f, y = event.getY() - getHeight() / 2f;
		float touch = (float) Math.toDegrees(Math.atan2(y, x));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stop();
			velocity = VelocityTracker.obtain();
			downX = event.getX();
			downY = event.getY();
			lastTouch = touch;
			dragging = false;
			if (getParent() != null) {
				// Keeps an enclosing scroll view from taking the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
					> ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
			}
			if (dragging) {
				// The finger's turn since the last event, taken the short way round.
				turn(((touch - lastTouch) % 360 + 540) % 360 - 180);
				lastTouch = touch;
			}
			break;
		case MotionEvent.ACTION_UP:
			velocity.addMovement(event);
			int n = slots().size();
			if (dragging) {
				// Fling on by the finger's speed round the centre (degrees per second), then
				// settle on the nearest slot.
				velocity.computeCurrentVelocity(1000);
				float vx = velocity.getXVelocity(), vy = velocity.getYVelocity();
				// Cross product over squared radius gives radians per second, converted to
				// degrees; max keeps a touch at the centre from dividing by zero.
				double spin = Math.toDegrees((x * vy - y * vx) / Math.max(1, x * x + y * y));
				// Adds 0.4 s of the fling before rounding. Spin of 300°/s moves the target 120°
				// on, which is two slots of six.
				settle(Math.round((360 - angle - (float) spin * 0.4f) * n / 360));
			} else {
				View tapped = tapped(event.getX(), event.getY());
				if (tapped == null) {
					settle(position);
				} else {
					// d is how many slots the tapped child is ahead of the top, in [0, n).
					int d = Math.floorMod(slots().indexOf(tapped) - position, n);
					if (d == 0) {
						// A tap on the child already at the top reports it again, since no turn
						// will.
						report(tapped);
					}
					// Going more than half way round turns back instead: with 6 slots, d=5 becomes
					// -1.
					settle(position + (d > n / 2 ? d - n : d));
				}
			}
			velocity.recycle();
			velocity = null;
			return true;
		case MotionEvent.ACTION_CANCEL:
			velocity.recycle();
			velocity = null;
			// A cancelled gesture settles back on the current slot.
			settle(position);
			return true;
		}
		// Down and move events are added here; up adds its own before computing the speed.
		if (velocity != null) {
			velocity.addMovement(event);
		}
		return true;
	}

	private View tapped(float x, float y) {
		for (View child : slots()) {
			if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				return child;
			}
		}
		return null;
	}
}
