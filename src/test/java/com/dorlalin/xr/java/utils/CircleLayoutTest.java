package com.dorlalin.xr.java.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlalin.xr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The onboarding screens page their lists through the dials, so a dial must report every child that
 * reaches the selection point, one slot at a time, and nothing before the user turns it.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleLayoutTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/** Ring index of each reported child, in order. */
	private final List<Integer> reports = new ArrayList<Integer>();

	/** Shows the dial with count TextView children and waits for its first layout. */
	private <T extends CircleLayout> T show(T dial, int count) {
		for (int i = 0; i < count; i++) {
			TextView child = new TextView(activity);
			child.setText("  " + i + "  ");
			dial.addView(child);
		}
		activity.setContentView(dial, new ViewGroup.LayoutParams(300, 300));
		settle();
		return dial;
	}

	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private void touch(View dial, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		dial.dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(CircleLayout dial, int index) {
		View child = dial.getChildAt(index);
		float x = (child.getLeft() + child.getRight()) / 2f;
		float y = (child.getTop() + child.getBottom()) / 2f;
		touch(dial, MotionEvent.ACTION_DOWN, x, y);
		touch(dial, MotionEvent.ACTION_UP, x, y);
		settle();
	}

	private void record(CircleLayout dial, View view, String name) {
		assertTrue(name != null);
		reports.add(dial.indexOfChild(view));
	}

	@Test
	public void tapsReportEachChildPassedInRingOrder() {
		LanguageCircleLayout dial = new LanguageCircleLayout(activity, null);
		dial.setOnItemSelectedListener((view, name) -> record(dial, view, name));
		show(dial, 12);
		assertEquals(Arrays.asList(), reports);
		assertSame(dial.getChildAt(0), dial.getSelectedItem());

		tap(dial, 4);
		tap(dial, 1);
		tap(dial, 11);
		tap(dial, 11);
		assertEquals(Arrays.asList(1, 2, 3, 4, 3, 2, 1, 0, 11, 11), reports);
		assertSame(dial.getChildAt(11), dial.getSelectedItem());
	}

	@Test
	public void dragAndFlingStepOneSlotAtATime() {
		BirthdayYearCircleLayout dial = new BirthdayYearCircleLayout(activity, null);
		dial.setOnItemSelectedListener((view, name) -> record(dial, view, name));
		show(dial, 6);
		dial.getChildAt(2).setVisibility(View.INVISIBLE);
		dial.getChildAt(5).setVisibility(View.GONE);
		settle();
		assertEquals(Arrays.asList(), reports);

		// A quick anticlockwise stroke of 150 degrees round the centre (150, 150), then let go.
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 15; i++) {
			double a = Math.toRadians(-10 * i);
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == 15 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, down + 30 * i, action,
					150 + 120 * (float) Math.cos(a), 150 + 120 * (float) Math.sin(a), 0);
			dial.dispatchTouchEvent(event);
			event.recycle();
		}
		settle();

		// Anticlockwise moves on to the next children, and the fling carries it beyond the stroke.
		assertTrue(reports.toString(), reports.size() > 2);
		assertEquals(1, (int) reports.get(0));
		for (int i = 1; i < reports.size(); i++) {
			int step = Math.floorMod(reports.get(i) - reports.get(i - 1), 5);
			assertEquals(reports.toString(), 1, step);
		}
		assertSame(dial.getChildAt(reports.get(reports.size() - 1)), dial.getSelectedItem());
	}

	/** Stands in for InfoTermActivity: records what the dial passes to setValues. */
	private static class TermsScreen extends ContextWrapper implements CircleLayout.Scroller {
		final List<Float> angles = new ArrayList<Float>();

		TermsScreen(Activity activity) {
			super(activity);
		}

		@Override
		public void setValues(float angle) {
			angles.add(angle);
		}
	}

	@Test
	public void termsDialAgreesOnFourAndScrollsItsScreen() {
		TermsScreen screen = new TermsScreen(activity);
		activity.setContentView(LayoutInflater.from(activity).cloneInContext(screen)
				.inflate(R.layout.terms_info_screen, null));
		TermsCircleLayout dial = (TermsCircleLayout) activity.findViewById(R.id.circle_language);
		List<String> names = new ArrayList<String>();
		dial.setOnItemSelectedListener((view, name) -> names.add(name));
		settle();
		assertEquals(Arrays.asList(), screen.angles);

		// "four" is one slot back: the dial turns clockwise, from 360 round to 90.
		tap(dial, 3);
		assertEquals(Arrays.asList("four"), names);
		assertEquals(90f, screen.angles.get(screen.angles.size() - 1), 0.01f);
		// LocationServices reads the angle of a dial it never shows.
		assertEquals(360f, new TermsCircleLayout(activity).getAngle(), 0);
	}
}
