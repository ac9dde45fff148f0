/*
 * Starts and stops the scan animation made of two ring images, a ring layout, a background image
 * and a frame-by-frame drawable. The constructor installs the frame animation as the image's
 * background and keeps the resulting AnimationDrawable for both methods. startScanAnimation
 * touches the views directly, so it must run on the UI thread, while stopScanAnimation posts its
 * work to the UI thread itself.
 */
package com.dorlalin.xr.java.scan.animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.XRActivity;

public class ScanRaysAnimation {

	private ImageView imgScanRingOne, imgScanRingTwo;
	private RelativeLayout ringLayout;
	private ImageView imgRingBackground;
	private ImageView imgAnimation;
	private AnimationDrawable frameAnimation;

	public ScanRaysAnimation(Context ctx, ImageView imgScanRingOne, ImageView imgScanRingTwo,
			RelativeLayout ringLayout, ImageView imgRingBackground, ImageView imgAnimation) {
		this.imgScanRingOne = imgScanRingOne;
		this.imgScanRingTwo = imgScanRingTwo;
		this.ringLayout = ringLayout;
		this.imgRingBackground = imgRingBackground;
		this.imgAnimation = imgAnimation;
		imgAnimation.setBackgroundResource(R.drawable.scan_frame_animation);
		// The cast requires scan_frame_animation to be an animation-list; any other drawable
		// throws ClassCastException here.
		frameAnimation = (AnimationDrawable) imgAnimation.getBackground();
	}

	public boolean startScanAnimation() {
		boolean result = false;
		// Any exception is printed and reported as false instead of propagating.
		try {
			imgScanRingOne.clearAnimation();
			imgScanRingTwo.clearAnimation();

			ringLayout.setVisibility(RelativeLayout.VISIBLE);

			imgRingBackground.setVisibility(ImageView.GONE);

			frameAnimation.start();

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean stopScanAnimation() {
		boolean result = false;
		// Returns true only when either reference is null, in which case nothing is stopped.
		// Otherwise it returns false at once while the stop runs later on the UI thread.
		if ((UIBinding._Activity == null) || (XRActivity.mQCARView == null)) {
			result = true;
		} else {
			UIBinding._Activity.runOnUiThread(new Runnable() {
				public void run() {
					imgScanRingOne.clearAnimation();
					imgScanRingTwo.clearAnimation();

					ringLayout.setVisibility(RelativeLayout.GONE);

					imgRingBackground.setVisibility(ImageView.GONE);

					frameAnimation.stop();

				}
			});

		}
		return result;
	}
}
