package com.dorlalin.xr.java.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads list thumbnails off the UI thread and sets them on their ImageViews. Bitmaps are kept in a
 * memory cache shared by all loaders and as files under the app's cache dir. Because list rows are
 * recycled, the loader remembers the last url asked for each ImageView and sets a result only if
 * that view still wants it. R.drawable.no_image shows while loading and when loading fails.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	/** Thumbnails are decoded down to about this many pixels on their shorter side. */
	private static final int THUMBNAIL_SIZE = 160;

	/**
	 * The cache holds an eighth of the heap in bytes, capped to int. For example, a 256 MB heap
	 * gives a 32 MB cache.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// Counts bytes to match that budget: a 160x120 ARGB_8888 bitmap is 640 * 120 = 76800.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	/** Three workers, which end when idle for a while. */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 10,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	static {
		// Lets even the three core threads end after 10 idle seconds.
		executor.allowCoreThreadTimeOut(true);
	}

	/** The url each ImageView wants now; touched on the UI thread only. */
	private final Map<ImageView, String> wantedUrls = new WeakHashMap<ImageView, String>();
	private final File cacheDir;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "thumbnails");
	}

	/**
	 * Shows the image at url in imageView: at once from memory, otherwise the placeholder now and
	 * the image when it has loaded. Call on the UI thread.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so even a cache hit makes an older pending load for
		// this view drop its result.
		wantedUrls.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// A recycled row shows the placeholder, not its previous bitmap, while it loads.
		imageView.setImageResource(R.drawable.no_image);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					// Failures are not cached, so the next request for the url tries again.
					memoryCache.put(url, bitmap);
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled row may want another url by now; then this result is dropped.
						if (!url.equals(wantedUrls.get(imageView))) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(R.drawable.no_image);
						}
					}
				});
			}
		});
	}

	/** Returns the bitmap from the file cache, downloading it there first if needed; null on failure. */
	private Bitmap load(String url) {
		File file = new File(cacheDir, fileName(url));
		Bitmap bitmap = decode(file);
		if (bitmap != null) {
			return bitmap;
		}
		File partFile = null;
		HttpURLConnection connection = null;
		try {
			cacheDir.mkdirs();
			// Two rows may load the same url at once, so each download gets its own part file.
			partFile = File.createTempFile(file.getName(), ".part", cacheDir);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			// This is -1 when the server sends no length, and then the size check below is
			// skipped.
			long length = connection.getContentLength();
			InputStream is = connection.getInputStream();
			OutputStream os = new FileOutputStream(partFile);
			try {
				Util.CopyStream(is, os);
			} finally {
				os.close();
				is.close();
			}
			// CopyStream swallows read errors, so a short file means the download broke off.
			if (length >= 0 && partFile.length() != length) {
				throw new IOException("incomplete: " + partFile.length() + " of " + length);
			}
			bitmap = decode(partFile);
			if (bitmap != null) {
				// Only a decodable file takes the final name. After a rename, the delete in
				// finally finds nothing; if the rename fails, the part file is still deleted.
				partFile.renameTo(file);
			}
			return bitmap;
		} catch (Exception e) {
			Log.w(TAG, "could not load " + url, e);
			return null;
		} finally {
			if (partFile != null) {
				// Runs on every path, so no part file is left behind.
				partFile.delete();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Decodes file scaled down by a power of two towards THUMBNAIL_SIZE; null if it is no image. */
	private static Bitmap decode(File file) {
		if (!file.isFile()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		// Bounds stay zero or negative when the file is not an image that can be decoded.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int scale = 1;
		// For 1000x700, 700/2=350 and 700/4=175 pass, but 700/8=87 stops. So scale is 4 and the
		// result is 250x175.
		while (Math.min(bounds.outWidth, bounds.outHeight) / (scale * 2) >= THUMBNAIL_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** A file name that is safe and unique for url: the hex MD5 of it. */
	private static String fileName(String url) {
		try {
			StringBuilder name = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
				// Two hex digits per byte, so the name is 32 characters.
				name.append(String.format("%02x", b));
			}
			return name.toString();
		} catch (Exception e) {
			// Reached only if MD5 or UTF-8 is unavailable; the name is then the url's decimal hash
			// code.
			return String.valueOf(url.hashCode());
		}
	}
}
