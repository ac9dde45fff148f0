/*
 * Keeps a WebView banner ad refreshing on a timer. addXrAdView builds the XRAdview, loads the HTML
 * and registers this object. Because setXrAdListener calls onReceiveXrAd at once, each
 * registration cancels any pending RefreshRunnable and reposts it refreshSeconds later.
 * RefreshRunnable reloads the ad when online, or hides the layout when offline, and registers
 * again, so the loop keeps itself going while mAdView exists. onStop removes the pending run and
 * onStart posts one immediately.
 */
package com.dorlalin.xr.java.adListener;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.adview.XRAdview;
import com.dorlalin.xr.java.utils.Util;

public class RefreshingAdListener implements XRAdListener {

	private static final String TAG                   = "RefreshingAdListener";
	/**
	 * Static, so every refresh on every instance reloads the HTML passed to the most recent
	 * addXrAdView call.
	 */
	public static String        adHtmlUrlData;

	private Handler             mRefreshHandler;
	private Runnable            mRefreshRunnable;
	private XRAdListener        mXRAdListener;
	private final int           refreshSeconds;
	private XRAdview            mAdView;
	private RelativeLayout      mAdLayout;
	private Context             ctx;

	public RefreshingAdListener(Handler refreshHandler, int refreshSeconds) {
		this.mRefreshHandler = refreshHandler;
		this.refreshSeconds = refreshSeconds;
		this.mRefreshRunnable = new RefreshRunnable();
		// Kept so the inner runnable can re-register this listener and so restart the timer.
		mXRAdListener = this;
	}

	@Override
	public void onReceiveXrAd() {
		Log.d(TAG, "kkk In onReceiveAd() method of CustomAdListener " + mRefreshHandler);
		if (mRefreshHandler != null && mRefreshRunnable != null) {
			mRefreshHandler.removeCallbacks(mRefreshRunnable);
			// Removing first leaves exactly one refresh pending after this call; with
			// refreshSeconds of 30 the next run comes 30000 ms later.
			mRefreshHandler.postDelayed(mRefreshRunnable, refreshSeconds * 1000);
		}
	}

	private class RefreshRunnable implements Runnable {

		@Override
		public void run() {
			Log.i(TAG, "kkk RefreshRunnable mAdView " + mAdView);
			// Online: reload from the static HTML and re-register, which schedules the next run.
			// Offline or without a context: hide a visible layout and only re-register, so the
			// timer keeps polling until the network returns.
			if (ctx != null && Util.isOnline(ctx)) {
				if (mAdView != null && ctx != null) {
					mAdView.showAd(ctx, adHtmlUrlData);
					mAdView.setXrAdListener(mXRAdListener);
					if (mAdLayout != null) {
						// Shows again a layout hidden by an earlier offline run.
						if (mAdLayout.getVisibility() == View.GONE) {
							mAdLayout.setVisibility(View.VISIBLE);
						} else {
							mAdView.stopLoading();
						}
					} else {
						mAdView.stopLoading();
					}

				} else {
					if (mAdLayout != null) {
						mAdLayout.setVisibility(View.GONE);
						if (mAdView != null) {
							mAdView.stopLoading();
						}

					} else {
						if (mAdView != null) {
							mAdView.stopLoading();
						}
					}
				}
			} else {
				if (mAdLayout != null && mAdView != null) {
					if (mAdLayout.getVisibility() == View.VISIBLE) {
						mAdLayout.setVisibility(View.GONE);
						mAdView.setXrAdListener(mXRAdListener);
					} else {
						if (mAdView != null) {
							mAdView.setXrAdListener(mXRAdListener);
						}
					}
				} else {
					if (mAdView != null) {
						mAdView.setXrAdListener(mXRAdListener);
					}
				}
			}
		}
	}

	public void onStop() {
		Log.i(TAG, "kkk onStop mAdView " + mAdView);
		if (mRefreshHandler != null && mRefreshRunnable != null) {
			// Cancels only the pending refresh; the ad view stays loaded until onDestroy.
			mRefreshHandler.removeCallbacks(mRefreshRunnable);
		}
	}

	public void onStart() {
		if (mRefreshHandler != null && mRefreshRunnable != null) {
			// Runs a refresh right away rather than after refreshSeconds; that run re-registers
			// and so restarts the delayed loop.
			mRefreshHandler.post(mRefreshRunnable);
		}
	}

	public void onDestroy() {
		Log.i(TAG, "kkk onDestroy mAdView " + mAdView);
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	public void stopLoadingAd() {
		if (mAdView != null && mAdLayout != null) {
			mAdView.stopLoading();
			mAdLayout.removeView(mAdView);
		}
	}

	public void addXrAdView(Context context, RelativeLayout adsLayout, String htmlAdData) {
		RefreshingAdListener.adHtmlUrlData = htmlAdData;
		ctx = context;
		// The cast needs an Activity context; any other Context throws ClassCastException here.
		mAdView = new XRAdview((Activity) ctx);
		mAdView.showAd(ctx, htmlAdData);
		// Calls onReceiveXrAd immediately, which starts the first refresh countdown.
		mAdView.setXrAdListener(this);
		mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		adsLayout.addView(mAdView);
		mAdLayout = adsLayout;
		mAdView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				Log.i("", "@@# onLoadResource():url=" + url);
				// A resource load while the last touch hit a link or linked image is treated as a
				// banner click: the URL goes to UIBinding.openWebsiteForBannerAds and this WebView
				// stops loading it.
				if (view.getHitTestResult() != null && (view.getHitTestResult().getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE || view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
					UIBinding.openWebsiteForBannerAds(url);
					view.stopLoading();
				}
			}
		});
	}
}
