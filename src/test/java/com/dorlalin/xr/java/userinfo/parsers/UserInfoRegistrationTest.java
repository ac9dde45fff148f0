package com.dorlalin.xr.java.userinfo.parsers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.standin.XrServiceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoRegistrationTest {

	private XrServiceStandIn server;

	@After
	public void tearDown() {
		System.clearProperty(Util.SERVER_PROPERTY);
		server.stop();
	}

	@Test
	public void storesTheProfileOnTheServer() throws Exception {
		server = XrServiceStandIn.start(0, null);
		System.setProperty(Util.SERVER_PROPERTY, server.baseUrl());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The address and parameters as InfoTermActivity builds them.
		String url = String.format(Util.server("http://203.0.113.10/app/service/Xrservice.asmx/AddUserProfileV2?Gender=%s&Age=%s&Language=%s&DeviceID=%s&DeviceToken=%s&ZipCode=%s&DeviceType=%s&VersionInfo=%s"),
				"female", "1985", "Spanish", "9774d56d682e549c", "tok-1", "30742", "2", "1.5");
		Replies r = new Replies();
		new UserInfoRegistration(activity, url, r);
		assertEquals(UserInfoRegistration.SUCCESS, r.await().what);
		assertEquals("{Gender=female, Age=1985, Language=Spanish, DeviceID=9774d56d682e549c, DeviceToken=tok-1, ZipCode=30742, DeviceType=2, VersionInfo=1.5}",
				server.profile("9774d56d682e549c").toString());
	}
}
