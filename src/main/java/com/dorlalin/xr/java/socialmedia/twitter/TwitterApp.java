package com.dorlalin.xr.java.socialmedia.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlalin.xr.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs the user in to Twitter with OAuth 1.0a through twitter4j: a request token is fetched,
 * Twitter's authorization page is shown in a WebView inside a Dialog, the page's redirect to
 * {@link #CALLBACK_URL} hands back the verifier, and the verifier is exchanged for an access token
 * that {@link TwitterSession} keeps. The listener hears the outcome on the UI thread.
 * Every network call runs on a background thread.
 */
public class TwitterApp {

	private static final String TAG = "TwitterApp";

	/** Where Twitter sends the browser after the user answers; never loaded, only caught. */
	static final String CALLBACK_URL = "xr-twitter://callback";

	public interface TwDialogListener {
		void onComplete(String value);
		void onError(String value);
	}

	private final Context context;
	private final Twitter twitter;
	private final TwitterSession session;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Read when each posted result runs, so whichever listener is set at that moment hears it.
	 */
	private TwDialogListener listener;

	public TwitterApp(Context context, String consumerKey, String secret) {
		this.context = context;
		this.session = new TwitterSession(context);
		// A new instance each time, so this consumer key applies to this object only.
		this.twitter = new TwitterFactory().getInstance();
		this.twitter.setOAuthConsumer(consumerKey, secret);
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	/** Forgets the stored access token, so that the next share signs in afresh. */
	public void forceResetAccessToken() {
		session.resetAccessToken();
	}

	/** Starts the sign-in: fetches a request token, then shows Twitter's page in a dialog. */
	public void authorize() {
		// Shown on the calling thread, so authorize must be called on the UI thread.
		final ProgressDialog progress = ProgressDialog.show(context, "",
				context.getResources().getString(R.string.loading), true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							dismiss(progress);
							// A finishing activity cannot show the dialog, so the listener hears
							// an error instead.
							if (context instanceof Activity && ((Activity) context).isFinishing()) {
								notifyError("Activity closed");
								return;
							}
							new TwitterDialog(requestToken).show();
						}
					});
				} catch (Exception e) {
					Log.e(TAG, "Request token failed", e);
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							dismiss(progress);
						}
					});
					// Posted after the dismiss above on the same handler, so the progress is gone
					// before the listener hears the error.
					notifyError("Failed to get request token: " + e.getMessage());
				}
			}
		}, "twitter-request-token").start();
	}

	/** Exchanges the verifier for an access token off the UI thread and stores it. */
	private void fetchAccessToken(final RequestToken requestToken, final String verifier) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					String screenName = accessToken.getScreenName();
					session.storeAccessToken(accessToken, screenName);
					// A null screen name is stored as null but reported as an empty string.
					notifyComplete(screenName == null ? "" : screenName);
				} catch (TwitterException e) {
					Log.e(TAG, "Access token failed", e);
					notifyError("Failed to get access token: " + e.getMessage());
				}
			}
		}, "twitter-access-token").start();
	}

	private void notifyComplete(final String value) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onComplete(value);
			}
		});
	}

	private void notifyError(final String value) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onError(value);
			}
		});
	}

	private static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			// dismiss throws IllegalArgumentException when the window has already been detached.
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException ignored) {
				// The window is already gone.
			}
		}
	}

	/** Twitter's authorization page in a WebView; catches the redirect to the callback. */
	private class TwitterDialog extends Dialog {

		private final RequestToken requestToken;
		private boolean finished;

		TwitterDialog(RequestToken requestToken) {
			super(context);
			this.requestToken = requestToken;
			// Must come before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			WebView webView = new WebView(context);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new CallbackCatcher());
			setContentView(webView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Back or an outside touch cancels the dialog and ends the sign-in with an error.
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					end(null, "Sign-in cancelled");
				}
			});
			webView.loadUrl(requestToken.getAuthorizationURL());
		}

		/** Ends the dialog once: with a verifier the token exchange starts, otherwise an error. */
		private void end(String verifier, String error) {
			// Cancel, the redirect and a load error can each call end, but only the first call
			// counts.
			if (finished) return;
			finished = true;
			// Dismissing does not fire the cancel listener, and finished guards against it anyway.
			TwitterApp.dismiss(this);
			if (verifier != null) {
				fetchAccessToken(requestToken, verifier);
			} else {
				notifyError(error);
			}
		}

		private boolean handle(String url) {
			// Only the callback address is caught; every other page loads normally.
			if (url == null || !url.startsWith(CALLBACK_URL)) return false;
			Uri uri = Uri.parse(url);
			String verifier = uri.getQueryParameter("oauth_verifier");
			String token = uri.getQueryParameter("oauth_token");
			// A missing or empty verifier ends the sign-in with an error.
			if (verifier == null || verifier.length() == 0) {
				end(null, "Sign-in denied");
			} else if (token != null && !token.equals(requestToken.getToken())) {
				end(null, "Callback for another request token");
			} else {
				end(verifier, null);
			}
			return true;
		}

		private class CallbackCatcher extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the callback address.
				return handle(url) || super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The callback may also arrive here; if it was already caught, end ignores it.
				if (handle(url)) {
					view.stopLoading();
					return;
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The callback address itself cannot load; any other failure ends the sign-in.
				if (failingUrl != null && failingUrl.startsWith(CALLBACK_URL)) return;
				end(null, description);
			}
		}
	}
}
