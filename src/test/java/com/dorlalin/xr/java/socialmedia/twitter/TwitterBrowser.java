package com.dorlalin.xr.java.socialmedia.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dorlalin.xr.standin.TwitterStandIn;

import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Plays the user's browser for TwitterApp's sign-in dialog, whose WebView cannot navigate under
 * Robolectric: it reads the address the dialog loaded, follows it with a plain GET (no redirect
 * following) on the Twitter stand-in, and hands the callback address of the redirect to the
 * dialog's WebViewClient as a WebView would.
 */
public final class TwitterBrowser {

	private static TwitterStandIn standIn;

	private TwitterBrowser() {
	}

	/**
	 * The one Twitter stand-in of this test run, with twitter4j pointed at it. twitter4j reads
	 * its properties once per class loader, so every test class shares this one.
	 */
	public static synchronized TwitterStandIn standIn() throws java.io.IOException {
		if (standIn == null) {
			// Port 0 takes any free port; baseUrl() gives the address.
			standIn = TwitterStandIn.start(0);
			System.getProperties().putAll(standIn.twitter4jProperties());
		}
		return standIn;
	}

	/** Runs the main looper until the condition holds (background work posts back to it). */
	public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
		// Waits 15 seconds at most; the failure names what was awaited.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Posted work runs before each check, and the sleep gives background threads time
			// between checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		fail("Timed out waiting for " + what);
	}

	/** Waits for the sign-in dialog, then grants (or denies) access as the user would. */
	public static Dialog signIn(TwitterStandIn standIn, boolean grant) throws Exception {
		// The dialog is opened by background work, so it is waited for.
		idleUntil("the Twitter sign-in dialog", () -> signInWebView() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView webView = signInWebView();
		String authorizeUrl = shadowOf(webView).getLastLoadedUrl();
		assertTrue(authorizeUrl, authorizeUrl.startsWith(standIn.baseUrl() + "/oauth/authorize?oauth_token="));

		HttpURLConnection connection = (HttpURLConnection) new URL(authorizeUrl + (grant ? "" : "&deny=1")).openConnection();
		// Not followed, so the 302's Location can be read instead of being requested.
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		String location = connection.getHeaderField("Location");
		connection.disconnect();
		assertNotNull(location);

		// true means the dialog's client took the callback address itself.
		boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(location));
		assertTrue("the dialog catches its callback address", handled);
		return dialog;
	}

	private static WebView signInWebView() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null until the dialog shows, which keeps idleUntil polling.
		if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) return null;
		return find(dialog.getWindow().getDecorView());
	}

	/**
	 * Depth first; the first WebView found is returned.
	 */
	private static WebView find(View view) {
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = find(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The navigation request a WebView hands its client for a redirect. */
	private static WebResourceRequest request(final String url) {
		return new WebResourceRequest() {
			@Override public Uri getUrl() { return Uri.parse(url); }
			@Override public boolean isForMainFrame() { return true; }
			// A redirect, because the address came from the 302.
			@Override public boolean isRedirect() { return true; }
			@Override public boolean hasGesture() { return false; }
			@Override public String getMethod() { return "GET"; }
			@Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		};
	}
}
