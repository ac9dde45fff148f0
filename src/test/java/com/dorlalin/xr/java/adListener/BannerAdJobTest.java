/*
 * Tests of the banner ad on the main screen, with the ad files written into the cache `served`
 * folder that `AppStart.server` answers from. The first test reads the markup loaded into the
 * `XRAdview`, pulls out its image and link addresses, fetches both, and drives the view's
 * `WebViewClient` by hand. A bare resource load opens nothing, while a load after an image-anchor
 * hit opens WebViewActivity in banner mode. The second test goes offline and steps the main looper
 * through the 60-second refresh to see the area hide, show and reload.
 */
package com.dorlalin.xr.java.adListener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dorlalin.xr.AppStart;
import com.dorlalin.xr.R;
import com.dorlalin.xr.java.activity.WebViewActivity;
import com.dorlalin.xr.java.adview.XRAdview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The banner ad: drawUI's RefreshingAdListener loads the ad markup into an XRAdview in the
 * main screen's ad area, its addresses on the stand-in (the ad files served from its files
 * folder); a tap opens WebViewActivity in banner mode, and it reloads every 60 s while online.
 * Robolectric's WebView loads no pages, so the run plays the page: it fetches the addresses
 * and calls the view's WebViewClient as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdJobTest {

	/**
	 * The path under the server's base URL that holds `avw.php`, the banner image, and `ck.php`,
	 * the click landing page.
	 */
	private static final String DELIVERY = "/openx-2.8.11/www/delivery/";
	private static final byte[] BANNER = "GIF89a banner".getBytes(StandardCharsets.UTF_8);
	private static final String LANDING = "<html><body>Dino Park tickets</body></html>";

	private NetworkInfo online;

	@Before
	public void serveTheAd() throws Exception {
		File delivery = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served" + DELIVERY);
		delivery.mkdirs();
		write(new File(delivery, "avw.php"), BANNER);
		write(new File(delivery, "ck.php"), LANDING.getBytes(StandardCharsets.UTF_8));
		// The current network info is kept so a test can go offline and later restore this exact
		// object.
		online = connectivity().getActiveNetworkInfo();
	}

	@After
	public void stop() {
		AppStart.stop();
	}

	@Test
	public void theAdIsShownFromTheServerAndATapOpensItsAddress() throws Exception {
		Activity front = AppStart.start(true);
		RelativeLayout area = (RelativeLayout) front.findViewById(R.id.layout_banner_add);
		assertEquals(View.VISIBLE, area.getVisibility());
		XRAdview ad = (XRAdview) area.getChildAt(0);
		String markup = shadowOf(ad).getLastLoadDataWithBaseURL().data;
		// No address in the markup may use 203.0.113. The checks below require the image to start
		// at the test server's delivery path.
		assertFalse(markup, markup.contains("203.0.113"));
		String image = attribute(markup, "src");
		String click = attribute(markup, "href");
		assertTrue(image, image.startsWith(AppStart.server.baseUrl() + DELIVERY + "avw.php?"));
		assertArrayEquals(BANNER, fetch(image));

		// The page loads its image: no tap, nothing opens.
		WebViewClient client = shadowOf(ad).getWebViewClient();
		// Loading the image with no hit-test result counts as the page loading, not a tap.
		// `follow` then returns `front` itself because nothing was started.
		client.onLoadResource(ad, image);
		assertSame(front, AppStart.follow(front));

		// The tap on the image link: the WebView goes to the click address.
		shadowOf(ad).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, image));
		// The client does not override the URL. The activity is opened by `onLoadResource` seeing
		// the click address after the image-anchor hit.
		assertFalse(client.shouldOverrideUrlLoading(ad, click));
		client.onLoadResource(ad, click);
		Activity web = AppStart.follow(front);
		assertEquals(WebViewActivity.class, web.getClass());
		assertTrue(web.getIntent().getBooleanExtra("isBannerAds", false));
		WebView page = (WebView) web.findViewById(R.id.docFile);
		// The banner screen loads the click address itself.
		assertEquals(click, shadowOf(page).getLastLoadedUrl());
		assertEquals(LANDING, new String(fetch(click), StandardCharsets.UTF_8));
	}

	@Test
	public void offlineTheAreaIsHiddenAndEachMinuteTheRefreshFollowsTheNetwork() throws Exception {
		// The network is cleared before start, so the first load happens offline.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		Activity front = AppStart.start(true);
		RelativeLayout area = (RelativeLayout) front.findViewById(R.id.layout_banner_add);
		XRAdview ad = (XRAdview) area.getChildAt(0);
		assertEquals(View.GONE, area.getVisibility());
		assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("No Network."));

		shadowOf(connectivity()).setActiveNetworkInfo(online);
		ShadowWebView.LoadDataWithBaseURL load = shadowOf(ad).getLastLoadDataWithBaseURL();
		// Fifty-five seconds into the period nothing has reloaded: the load object is unchanged
		// and the area is still hidden. The next 5 seconds reach the 60-second tick, which reloads
		// with the ad and shows the area.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
		assertSame(load, shadowOf(ad).getLastLoadDataWithBaseURL());
		assertEquals(View.GONE, area.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.VISIBLE, area.getVisibility());
		load = shadowOf(ad).getLastLoadDataWithBaseURL();
		assertTrue(load.data, load.data.contains(AppStart.server.baseUrl() + DELIVERY + "avw.php?"));

		// The following tick loads again, giving a new load object.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertNotSame(load, shadowOf(ad).getLastLoadDataWithBaseURL());
		assertEquals(View.VISIBLE, area.getVisibility());

		shadowOf(connectivity()).setActiveNetworkInfo(null);
		// Offline at the next tick, the area is hidden again, and no tap ever started an activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(View.GONE, area.getVisibility());
		assertNull(shadowOf(front).getNextStartedActivity());
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** The attribute's address as the browser reads it (entities decoded). */
	private static String attribute(String markup, String name) {
		// Matches the first single-quoted value of the attribute. `&amp;` is then decoded, so
		// `src='...avw.php?a=1&amp;b=2'` yields `...avw.php?a=1&b=2`, which can be fetched.
		Matcher m = Pattern.compile(name + "='([^']*)'").matcher(markup);
		assertTrue(markup, m.find());
		return m.group(1).replace("&amp;", "&");
	}

	private static byte[] fetch(String address) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
		// Fails the test on any status other than 200 before reading the body.
		assertEquals(200, c.getResponseCode());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = c.getInputStream();
		byte[] buf = new byte[4096];
		// Reads until `read` returns -1 at end of stream.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void write(File file, byte[] bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}
}
