package com.dorlalin.xr.java.progressdailog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorlalin.xr.R;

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
		bar.update(40);
		bar.update(96);
		assertTrue(bar.isShowing());
		assertEquals("96", ((TextView) bar.findViewById(R.id.txt_dialog)).getText().toString());
	}
}
