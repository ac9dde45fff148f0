// Stand-in for OpenCV's Android glue (org.opencv.android), which no served jar has: copies pixels
// between Android bitmaps and RGBA matrices.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

	/** Fills mat with the bitmap's pixels as an 8-bit, 4-channel RGBA image of the same size. */
	public static void bitmapToMat(Bitmap bmp, Mat mat) {
		if (bmp == null || mat == null) {
			throw new IllegalArgumentException("bmp == null || mat == null");
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] argb = new int[width * height];
		bmp.getPixels(argb, 0, width, 0, 0, width, height);

		byte[] rgba = new byte[argb.length * 4];
		for (int i = 0, j = 0; i < argb.length; i++, j += 4) {
			int c = argb[i];
			// getPixels gives unpremultiplied colours, but OpenCV's bitmapToMat copies stored
			// premultiplied bytes by default. Pixels that are not opaque differ.
			rgba[j] = (byte) (c >> 16);
			rgba[j + 1] = (byte) (c >> 8);
			rgba[j + 2] = (byte) c;
			rgba[j + 3] = (byte) (c >>> 24);
		}
		mat.create(height, width, CvType.CV_8UC4);
		mat.put(0, 0, rgba);
	}

	/**
	 * Writes an 8-bit, 4-channel RGBA matrix into a mutable bitmap of the same size. Other matrix
	 * types are refused, since the app passes only RGBA images.
	 */
	public static void matToBitmap(Mat mat, Bitmap bmp) {
		if (bmp == null || mat == null) {
			throw new IllegalArgumentException("bmp == null || mat == null");
		}
		if (mat.type() != CvType.CV_8UC4) {
			throw new IllegalArgumentException("mat type must be CV_8UC4, not "
					+ CvType.typeToString(mat.type()));
		}
		int width = mat.cols();
		int height = mat.rows();
		if (bmp.getWidth() != width || bmp.getHeight() != height) {
			throw new IllegalArgumentException("mat is " + width + "x" + height + " but bitmap is "
					+ bmp.getWidth() + "x" + bmp.getHeight());
		}
		Mat source = mat.isContinuous() ? mat : mat.clone();
		byte[] rgba = new byte[width * height * 4];
		source.get(0, 0, rgba);

		int[] argb = new int[width * height];
		for (int i = 0, j = 0; i < argb.length; i++, j += 4) {
			argb[i] = ((rgba[j + 3] & 0xff) << 24) | ((rgba[j] & 0xff) << 16)
					| ((rgba[j + 1] & 0xff) << 8) | (rgba[j + 2] & 0xff);
		}
		bmp.setPixels(argb, 0, width, 0, 0, width, height);
	}
}
