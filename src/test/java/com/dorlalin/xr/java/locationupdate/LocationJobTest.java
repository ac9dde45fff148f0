/*
 * Tests of LocationUpdateService. `AnsweringGeocoder` makes Geocoder answer with whatever list a
 * test puts in `answer`, whatever the coordinates. The first test starts the app, takes the
 * service intent the app started, runs the service, and checks the location fields in the server's
 * records before and after a simulated fix. The second test starts the service with every provider
 * off, then turns one on with a last-known location and sends another start command.
 */
package com.dorlalin.xr.java.locationupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.dorlalin.xr.AppStart;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.standin.XrServiceStandIn;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Location updates: LocationUpdateService, started by XRActivity, fills Util's location fields
 * from the device (Robolectric's LocationManager) and the Geocoder, and the call-to-action and
 * dwell-time records on the stand-in carry them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationJobTest.AnsweringGeocoder.class)
public class LocationJobTest {

	/** The Geocoder's backend: answers with the set addresses. */
	@Implements(Geocoder.class)
	public static class AnsweringGeocoder {
		/**
		 * Static, so it keeps its value from one test to the next. Each test assigns it before the
		 * service asks for an address.
		 */
		static List<Address> answer = Collections.emptyList();

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Ignores the coordinates and the maximum, and returns the list as set.
			return answer;
		}
	}

	@After
	public void stop() {
		AppStart.stop();
	}

	@Test
	public void aLocationFillsTheFieldsAndTheNextRecordsCarryThem() throws Exception {
		LocationManager lm = locationManager();
		// GPS is enabled before start so the service has a provider to listen to.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Address portland = new Address(Locale.US);
		portland.setLocality("Portland");
		portland.setAdminArea("Oregon");
		portland.setCountryName("United States");
		portland.setPostalCode("97201");
		AnsweringGeocoder.answer = Collections.singletonList(portland);
		// The device's id, which Robolectric leaves unset.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		AppStart.start(true);
		// The first service the app starts must be LocationUpdateService. Robolectric does not run
		// started services, so the test builds and starts it itself.
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(LocationUpdateService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(LocationUpdateService.class, started).create().startCommand(0, 1);

		// No fix yet: the scan's call to action goes out with empty fields.
		UIBinding._AddToHistory("Poster", "Video,7,http://x/v.mp4,Dino Park,A dinosaur,http://x/m.png,http://x/t.png");
		UIBinding._ShowInformation("Open daily");
		Map<String, String> record = record("AddMarkersCalltoActioninfo");
		assertEquals("Information", record.get("CalltoActiontype"));
		assertEquals("0.0", record.get("Latitude"));
		assertEquals("0.0", record.get("Longitude"));
		// The four fields are joined into one string. A null field would add "null", so this
		// passes only if all four are empty strings.
		assertEquals("", record.get("LocationInfo") + record.get("Stateinfo") + record.get("County") + record.get("Zipcode"));

		shadowOf(lm).simulateLocation(fix(45.52, -122.68));
		// The geocode finishes asynchronously, so the test waits for the locality to appear.
		AppStart.waitFor(() -> "Portland".equals(Util.LOCATION_INFO));
		UIBinding._StartDwellTime();
		UIBinding._StopDwellTime();
		record = record("AddScanDueltime");
		assertEquals("7", record.get("MarkerID"));
		assertEquals("45.52", record.get("Latitude"));
		assertEquals("-122.68", record.get("Longitude"));
		assertEquals("Portland", record.get("LocationInfo"));
		assertEquals("Oregon", record.get("Stateinfo"));
		// The record's "County" parameter holds the country name.
		assertEquals("United States", record.get("County"));
		assertEquals("97201", record.get("Zipcode"));
	}

	@Test
	public void withNoProviderNothingListensAndTheNextStartTakesTheLastFix() throws Exception {
		LocationManager lm = locationManager();
		// With every provider off, the start command registers no listener, as the assertion below
		// checks.
		for (String provider : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(provider, false);
		}
		ServiceController<LocationUpdateService> service = Robolectric
				.buildService(LocationUpdateService.class, new Intent(app(), LocationUpdateService.class))
				.create().startCommand(0, 1);
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());

		// The provider comes on with a fix the Geocoder has no place for: only the coordinates change.
		String place = Util.LOCATION_INFO + "|" + Util.STATE_INFO + "|" + Util.COUNTRY_INFO + "|" + Util.ZIP_CODE;
		AnsweringGeocoder.answer = Collections.emptyList();
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(40.71, -74.0));
		// The second start command reads the network provider's last-known fix. It sets the
		// coordinates at once and registers one listener.
		service.startCommand(0, 2);
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		assertEquals(40.71, Util.LATITUDE, 0);
		assertEquals(-74.0, Util.LONGITUDE, 0);
		// Idling lets the geocode run; its empty answer must leave the saved place fields as they
		// were.
		AppStart.idle();
		assertEquals(place, Util.LOCATION_INFO + "|" + Util.STATE_INFO + "|" + Util.COUNTRY_INFO + "|" + Util.ZIP_CODE);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static LocationManager locationManager() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** The parameters of the method's first record on the stand-in, once it has arrived. */
	private static Map<String, String> record(final String method) throws Exception {
		// Records reach the server asynchronously, so this polls `find` until one arrives. It
		// returns the parameters of the first event with that method name, in the server's order.
		AppStart.waitFor(() -> find(method) != null);
		return find(method);
	}

	private static Map<String, String> find(String method) {
		for (XrServiceStandIn.Event event : AppStart.server.events()) {
			if (event.method.equals(method)) {
				return event.params;
			}
		}
		return null;
	}
}
