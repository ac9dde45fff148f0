/*
 * Checks TransparentProgressBar against a plain Robolectric activity: the number shown after
 * successive updates, and, with the private style field set by reflection, the alpha of each
 * style's last arc at 100.
 */
package com.dorlalin.xr.java.progressdailog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorlalin.xr.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransparentProgressBarTest {

	@Test
	public void showsTheProgressItIsGiven() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TransparentProgressBar bar = new TransparentProgressBar(activity);
		bar.show();
		// The later update replaces the text, so 96, not 40, is expected.
		bar.update(40);
		bar.update(96);
		assertTrue(bar.isShowing());
		assertEquals("96", ((TextView) bar.findViewById(R.id.txt_dialog)).getText().toString());
	}

	@Test
	public void theLastArcOfEachRingIsFullAt100() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The bar has no setter for style, so the test writes the private int field, trying 1 and
		// 2.
		Field style = TransparentProgressBar.class.getDeclaredField("style");
		style.setAccessible(true);
		// Index 0 pairs style 1 with img_loading23, and index 1 pairs style 2 with img_loading35.
		int[] lastArc = { R.id.img_loading23, R.id.img_loading35 };
		for (int i = 0; i < 2; i++) {
			TransparentProgressBar bar = new TransparentProgressBar(activity);
			style.setInt(bar, i + 1);
			bar.update(99);
			bar.update(100);
			assertEquals(1f, bar.findViewById(lastArc[i]).getAlpha(), 0f);
		}
	}
}
