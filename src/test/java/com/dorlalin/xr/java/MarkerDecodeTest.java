package com.dorlalin.xr.java;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.dorlalin.xr.AppStart;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The engine hands UIBinding a camera frame; ImageProcessing finds the marker's octagon through
 * OpenCV (openpnp's native library), reads its 40 bits and tells the engine the marker id, or asks
 * for another frame. The test frames follow the code's geometry: a white outer octagon, a black
 * inner octagon on the bit ring, and 40 samples on that ring from 33.75 to 326.25 degrees away from
 * it, every 7.5 degrees (8 check bits, then 32 id bits; a black dot is a 0).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarkerDecodeTest {

	/** Frame centre, the outer octagon's apothem, the bit ring's radius and the inner octagon's. */
	static final float C = 400, OUTER = 300, RING = 180, INNER = 40, DOT = 8;

	@After
	public void stop() {
		AppStart.stop();
	}

	/** The 40 bits for an id: the counts of ones at odd and even positions, then the id. */
	static String bits(int id) {
		// Left-padded to 32 digits; a negative id already has all 32.
		String code = String.format("%32s", Integer.toBinaryString(id)).replace(' ', '0');
		int odd = 0, even = 0;
		for (int i = 0; i < 32; i++) {
			if (code.charAt(i) == '1') {
				// Positions count from 1, so index 0 is an odd position. For id 5 (ones at indices
				// 29 and 31) the check bits are "0000" then "0010".
				if (i % 2 == 0)
					odd++;
				else
					even++;
			}
		}
		return String.format("%4s%4s", Integer.toBinaryString(odd), Integer.toBinaryString(even)).replace(' ', '0') + code;
	}

	/** A regular octagon with flat sides facing the axes (turned by the given degrees). */
	static Path octagon(float x, float y, float apothem, double turn) {
		Path p = new Path();
		// The vertex radius is apothem / cos 22.5°: an apothem of 300 gives about 324.7.
		double r = apothem / Math.cos(Math.PI / 8);
		for (int k = 0; k < 8; k++) {
			// Vertices at 22.5° + 45°·k put flat sides toward the axes.
			double a = Math.toRadians(22.5 + 45 * k + turn);
			float px = (float) (x + r * Math.cos(a)), py = (float) (y + r * Math.sin(a));
			if (k == 0)
				p.moveTo(px, py);
			else
				p.lineTo(px, py);
		}
		p.close();
		return p;
	}

	/** An 800x800 JPEG frame: the marker for these bits with its inner octagon at the given angle. */
	static byte[] frame(String bits, double at) throws Exception {
		Bitmap b = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// On black, the white octagon is the marker's outline; a frame without bits gets only a
		// white rectangle, which has no octagon.
		c.drawColor(Color.BLACK);
		Paint white = new Paint(Paint.ANTI_ALIAS_FLAG), black = new Paint(Paint.ANTI_ALIAS_FLAG);
		white.setColor(Color.WHITE);
		black.setColor(Color.BLACK);
		if (bits != null) {
			c.drawPath(octagon(C, C, OUTER, 0), white);
			double a = Math.toRadians(at);
			// The inner octagon sits on the bit ring at angle `at`, marking where the bits start.
			c.drawPath(octagon((float) (C + RING * Math.cos(a)), (float) (C + RING * Math.sin(a)), INNER, 0), black);
			for (int k = 0; k < 40; k++) {
				// Bit k lies at 33.75° + 7.5°·k past the inner octagon, so the last is at 326.25°
				// and the gap around the octagon stays free.
				a = Math.toRadians(at + 33.75 + 7.5 * k);
				// A 1 is left white on the ring; only 0s get a dot.
				if (bits.charAt(k) == '0')
					c.drawCircle((float) (C + RING * Math.cos(a)), (float) (C + RING * Math.sin(a)), DOT, black);
			}
		} else {
			c.drawRect(200, 250, 600, 550, white);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		if (System.getProperty("xr.frames") != null) {
			// -Dxr.frames=true keeps each frame as a PNG under target/ to look at.
			FileOutputStream f = new FileOutputStream("target/marker-" + (bits == null ? "none" : bits.substring(0, 8)) + "-" + (int) at + ".png");
			b.compress(Bitmap.CompressFormat.PNG, 100, f);
			f.close();
		}
		return out.toByteArray();
	}

	/** Sends the frame as the engine does and returns the engine's answer: "method(arg)". */
	static String send(byte[] jpeg) throws Exception {
		final String[] answer = new String[1];
		// Cleared so an answer left from an earlier frame is not taken for this one.
		UnityPlayer.messages.clear();
		UIBinding.instance()._SendPhoto(jpeg.length, jpeg);
		AppStart.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The answer comes from another thread, so reads lock the same list.
				synchronized (UnityPlayer.messages) {
					for (String[] m : UnityPlayer.messages) {
						// Only "set..." messages are answers; if several arrive, the last one
						// wins.
						if (m[1].startsWith("set")) {
							answer[0] = m[1] + "(" + m[2] + ")";
						}
					}
				}
				return answer[0] != null;
			}
		});
		return answer[0];
	}

	@Test
	public void aFrameWithAMarkerGivesItsIdAndOneWithoutAsksForAnother() throws Exception {
		AppStart.start(true);
		assertEquals("setNeedsArCameraFrameImage()", send(frame(null, 0)));
		assertEquals("setInternalMarkerName(12345)", send(frame(bits(12345), 0)));
	}

	@Test
	public void theInnerOctagonSetsWhereTheBitsStartAndTheCheckBitsMustMatch() throws Exception {
		AppStart.start(true);
		// At 135° the bits still decode, because they are read from the inner octagon, not from a
		// fixed angle.
		assertEquals("setInternalMarkerName(90210)", send(frame(bits(90210), 135)));
		String broken = bits(90210);
		// Zeroing the first four check bits makes them disagree with the id's count of ones, so
		// the frame is refused.
		broken = "0000" + broken.substring(4);
		assertEquals("setNeedsArCameraFrameImage()", send(frame(broken, 135)));
	}
}
