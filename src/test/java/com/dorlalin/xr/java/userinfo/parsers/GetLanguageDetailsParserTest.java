package com.dorlalin.xr.java.userinfo.parsers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorlalin.xr.java.userinfo.model.GetLanguageModel;
import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.standin.XrServiceStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetLanguageDetailsParserTest {

	private static final String URL = "http://203.0.113.10/example/service/Xrservice.asmx/GetLanguageDetails";

	private XrServiceStandIn server;

	private Replies fetch() throws Exception {
		System.setProperty(Util.SERVER_PROPERTY, server.baseUrl());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Replies replies = new Replies();
		new GetLanguageDetailsParser(activity, Util.server(URL), replies);
		return replies.await();
	}

	private File languages(String text) throws Exception {
		File f = File.createTempFile("languages", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	@After
	public void tearDown() {
		System.clearProperty(Util.SERVER_PROPERTY);
		server.stop();
	}

	@Test
	public void handsTheLanguageListToItsHandler() throws Exception {
		server = XrServiceStandIn.start(0, null);
		Replies r = fetch();
		assertEquals(GetLanguageDetailsParser.SUCCESS, r.what);
		List<String> names = new ArrayList<String>();
		for (GetLanguageModel m : (ArrayList<GetLanguageModel>) r.data.getSerializable("response"))
			names.add(m.getLanguageID() + " " + m.getLanguageName());
		assertEquals("[1 English, 2 Spanish, 3 French, 4 German, 5 Italian, 6 Portuguese, 7 Japanese]", names.toString());
	}

	@Test
	public void serverErrorGivesTheLoadersText() throws Exception {
		server = XrServiceStandIn.start(0, null, languages("1\tEnglish\nSpanish\n"));
		Replies r = fetch();
		assertEquals(GetLanguageDetailsParser.ERROR, r.what);
		assertEquals("Invalid request to the Server, please check the URL requested...", r.data.getString("error"));
	}

	@Test
	public void errorBodyGivesError() throws Exception {
		server = XrServiceStandIn.start(0, null, languages("# no languages\n"));
		Replies r = fetch();
		assertEquals(GetLanguageDetailsParser.ERROR, r.what);
		assertEquals("error in server response.", r.data.getString("error"));
	}
}
