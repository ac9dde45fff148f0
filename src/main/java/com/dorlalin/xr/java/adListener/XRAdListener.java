/*
 * Callback that XRAdview fires on registration, used to schedule ad refreshes.
 */
package com.dorlalin.xr.java.adListener;

public interface XRAdListener {
	public void onReceiveXrAd();
}
