package com.dorlalin.xr.java.locationupdate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.dorlalin.xr.java.utils.Util;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps Util's location fields up to date while it runs: LATITUDE and LONGITUDE from the enabled
 * location providers (starting with the newest last known fix), and LOCATION_INFO, STATE_INFO,
 * COUNTRY_INFO and ZIP_CODE from the Geocoder, on a worker thread. The names are never set to
 * null, since they are URL-encoded. Starting it again while it listens changes nothing; with no
 * provider enabled or without the location permission it does nothing, and tries again at the
 * next start.
 */
public class LocationUpdateService extends Service implements LocationListener {

	private static final String TAG = "LocationUpdateService";
	/**
	 * Updates come at most once a minute, and only after 100 m of movement.
	 */
	private static final long MIN_TIME_MS = 60 * 1000;
	private static final float MIN_DISTANCE_M = 100;

	private LocationManager locationManager;
	private ExecutorService geocoderThread;
	private boolean listening;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		geocoderThread = Executors.newSingleThreadExecutor();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// listening keeps repeated starts from registering again. locationManager is null when the
		// system gives no location service.
		if (!listening && locationManager != null) {
			try {
				Location newest = null;
				for (String provider : locationManager.getProviders(true)) {
					locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M,
							this);
					// Set only once a provider has registered, so with none enabled the next start
					// tries again.
					listening = true;
					Location last = locationManager.getLastKnownLocation(provider);
					// Keeps the most recent fix across all providers.
					if (last != null && (newest == null || last.getTime() > newest.getTime())) {
						newest = last;
					}
				}
				if (newest != null) {
					// Fills the fields at once instead of waiting for the first update.
					onLocationChanged(newest);
				}
			} catch (SecurityException e) {
				Log.w(TAG, "no location permission", e);
			}
		}
		// The system restarts the service with a null intent after killing it; the intent is not
		// used.
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		Util.LATITUDE = location.getLatitude();
		Util.LONGITUDE = location.getLongitude();
		if (Geocoder.isPresent()) {
			geocode(location.getLatitude(), location.getLongitude());
		}
	}

	/** Looks up the place names on the worker thread, since the Geocoder may block on the network. */
	private void geocode(final double latitude, final double longitude) {
		// Built on the calling thread; only the lookup runs on the worker.
		final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		geocoderThread.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address address = addresses.get(0);
						// A missing part becomes an empty string, never null.
						Util.LOCATION_INFO = orEmpty(address.getLocality());
						Util.STATE_INFO = orEmpty(address.getAdminArea());
						Util.COUNTRY_INFO = orEmpty(address.getCountryName());
						Util.ZIP_CODE = orEmpty(address.getPostalCode());
					}
				} catch (Exception e) {
					// No network or no backend: the names keep their last values.
					Log.w(TAG, "geocoding failed", e);
				}
			}
		});
	}

	private static String orEmpty(String s) {
		return (s == null) ? "" : s;
	}

	@Override
	public void onProviderEnabled(String provider) {
		try {
			// A provider turned on later is picked up without a restart.
			locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
		} catch (SecurityException e) {
			Log.w(TAG, "no location permission", e);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			// Updates stop before the executor does, so no new fix queues a lookup on a stopped
			// executor.
			locationManager.removeUpdates(this);
		}
		// Interrupts a running lookup and drops queued ones.
		geocoderThread.shutdownNow();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}
}
