package com.dorlalin.xr.java.userinfo.parsers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.standin.XrServiceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInformationParserTest {

	private XrServiceStandIn server;

	@After
	public void tearDown() {
		System.clearProperty(Util.SERVER_PROPERTY);
		server.stop();
	}

	@Test
	public void mendedAddressStoresTheDeviceToken() throws Exception {
		server = XrServiceStandIn.start(0, null);
		System.setProperty(Util.SERVER_PROPERTY, server.baseUrl());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		activity.getSharedPreferences("XRActivity", Context.MODE_PRIVATE).edit().putString("DeviceToken", "tok-2").commit();
		UIBinding._Activity = activity;
		// Not signed in: UIBinding asks Unity for the splash video, then sends the device information
		// through DeviceInformationParser.
		UIBinding._ActivateUI();
		Replies.until(() -> server.device("9774d56d682e549c") != null);
		assertEquals("{DeviceID=9774d56d682e549c, DeviceType=2, VersionInfo=1.5, DeviceToken=tok-2}",
				server.device("9774d56d682e549c").toString());
	}
}
