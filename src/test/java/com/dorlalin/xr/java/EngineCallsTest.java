/*
 * Drives each single-call job of UIBinding against a started main screen under Robolectric. Each
 * test checks both the visible result and the event recorded on AppStart.server: a started
 * activity, a dialog, a sent SMS or saved contact rows. start fixes the device id and clears
 * Util.MARKER_ID and MARKER_NAME, then reports the marker through scan if asked. actions idles the
 * app and filters the server's events by method, so type checks come after the UI steps they
 * depend on. The Contacts provider, registered through contacts, backs both the SMS contact pick
 * and the vCard save.
 */
package com.dorlalin.xr.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalin.xr.AppStart;
import com.dorlalin.xr.R;
import com.dorlalin.xr.java.activity.WebViewActivity;
import com.dorlalin.xr.java.map.MapWebview;
import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.standin.XrServiceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The jobs the engine starts with one call into UIBinding while the main screen is up: web pages,
 * call, email, SMS, information, map, vCard and dwell time, each recorded on the service stand-in
 * once a marker is known.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {

	/**
	 * The main activity returned by AppStart.start; the intents it starts and the results it
	 * receives are read through its Robolectric shadow.
	 */
	private Activity main;

	@After
	public void stop() {
		// JUnit runs this after every test, failing ones included, so state left by AppStart does
		// not carry into the next test's start.
		AppStart.stop();
	}

	/** Starts a returning user on the main screen and, if asked, scans the marker "Poster" (id 7). */
	private void start(boolean scanned) throws Exception {
		// Set before AppStart.start so the device id later read is "device-8", which the dwell
		// time test checks in both _GetDeviceID and the sent DeviceID.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-8");
		main = AppStart.start(true);
		// Clearing both marker fields after start means no marker is known until scan runs; the
		// last test relies on this to see an empty event list.
		Util.MARKER_ID = "";
		Util.MARKER_NAME = "";
		if (scanned) {
			scan();
		}
	}

	/** The engine's report of a scanned marker, "Poster" with id 7: from now on it is known. */
	static void scan() {
		String base = AppStart.server.baseUrl();
		// The second argument is a comma list whose second field, 7, later arrives as MarkerID,
		// with three addresses on the test server; the first argument is the MarkerName "Poster".
		UIBinding._AddToHistory("Poster", "Video,7," + base + "/v.mp4,Dino Park,Big bones," + base + "/m.png," + base + "/t.png");
	}

	/** The call-to-action types the stand-in has recorded, in order. */
	private static List<String> actions(String method, String field) throws Exception {
		// Idles the app first so work queued by the calls under test has run before the events are
		// read.
		AppStart.idle();
		List<String> types = new ArrayList<String>();
		for (XrServiceStandIn.Event e : AppStart.server.events()) {
			// Keeps only events of the given method, in recorded order, and takes the named
			// parameter from each.
			if (e.method.equals(method)) {
				types.add(e.params.get(field));
			}
		}
		return types;
	}

	private static String text(Dialog dialog, int id) {
		// Assumes the view with that id exists in the dialog and is a TextView; otherwise the cast
		// or getText fails the test.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Puts a file among those the stand-in serves and returns its address. */
	static String served(String name, byte[] body) throws Exception {
		// Writes into the "served" folder of the app's cache directory, which the returned address
		// takes to be served under AppStart.server's base URL. FileOutputStream does not create
		// the folder, so it must already exist.
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served");
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(body);
		out.close();
		return AppStart.server.baseUrl() + "/" + name;
	}

	@Test
	public void webPagesOpenTheServedPageWithTheirButtons() throws Exception {
		start(true);
		// One served page is opened four ways. After _OpenWebsite the save button is hidden, while
		// _OpenWebsiteFromDocumentByUnity shows it with a coupon or brochure icon chosen from its
		// second argument; both the mixed case and the lower case spelling pass.
		String page = served("shop.html", "<html><body>Dino shop</body></html>".getBytes());

		UIBinding._OpenWebsite(page);
		// AppStart.follow returns the activity the main screen just started; each call starts a
		// new WebViewActivity, so follow runs again after every call.
		WebViewActivity web = (WebViewActivity) AppStart.follow(main);
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.docFile)).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.btn_save_doc).getVisibility());
		web.findViewById(R.id.btn_done).performClick();
		assertTrue(web.isFinishing());

		UIBinding._ShopBuyNow(page);
		web = (WebViewActivity) AppStart.follow(main);
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.docFile)).getLastLoadedUrl());
		web.onBackPressed();
		assertTrue(web.isFinishing());

		UIBinding._OpenWebsiteFromDocumentByUnity(page, "UnityCoupon");
		web = (WebViewActivity) AppStart.follow(main);
		assertEquals(View.VISIBLE, web.findViewById(R.id.btn_save_doc).getVisibility());
		assertEquals(R.drawable.btn_save_coupon, shadowOf(((ImageView) web.findViewById(R.id.btn_save_doc)).getDrawable()).getCreatedFromResId());
		UIBinding._OpenWebsiteFromDocumentByUnity(page, "unitybrochure");
		web = (WebViewActivity) AppStart.follow(main);
		assertEquals(R.drawable.btn_save_brochure, shadowOf(((ImageView) web.findViewById(R.id.btn_save_doc)).getDrawable()).getCreatedFromResId());

		List<String> types = actions("AddMarkersCalltoActioninfo", "CalltoActiontype");
		// Four calls give four types in call order; the coupon and brochure calls record the same
		// type, CouponAndBrochure.
		assertEquals("[Website, Shop/BuyNow, CouponAndBrochure, CouponAndBrochure]", types.toString());
	}

	@Test
	public void phoneCallDialsOnlyAfterCall() throws Exception {
		start(true);
		UIBinding._PhoneCall("555-0100");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("555-0100", shadowOf(dialog).getMessage().toString());
		// The negative button cancels: nothing is started, and two _PhoneCall calls later yield
		// only one Phone event, so a cancelled dialog records nothing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppStart.idle();
		assertNull(shadowOf(main).getNextStartedActivity());

		UIBinding._PhoneCall("555-0100");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Call", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The tel: URI carries the number as given, dashes kept.
		assertEquals("tel:555-0100", call.getDataString());
		assertEquals("[Phone]", actions("AddMarkersCalltoActioninfo", "CalltoActiontype").toString());
	}

	@Test
	public void emailOpensTheMailChooserWithAddressAndSubject() throws Exception {
		start(true);
		// The argument splits on the literal "(||)": the text before it is the subject and the
		// text after it the address. With no separator, as in the second call, the whole string is
		// the address and the subject is empty.
		UIBinding._SendEmail("Dino tickets(||)tickets@example.com");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The mail intent arrives wrapped in a chooser whose title is the app's mail_chooser
		// string.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(main.getString(R.string.mail_chooser), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "tickets@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Dino tickets", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		UIBinding._SendEmail("info@example.com");
		mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "info@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("[Email, Email]", actions("AddMarkersCalltoActioninfo", "CalltoActiontype").toString());
	}

	/** The contacts provider: keeps the rows inserted into its data table, in order. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static so the test body and the provider instance Robolectric creates share one list.
		 * Rows a test adds directly take the same 1-based ids as inserted ones.
		 */
		static final List<ContentValues> data = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Only inserts whose path contains "data" are kept, and the returned URI ends in the
			// row's 1-based position, e.g. the first data row gives .../1. Every other insert is
			// answered with id 1.
			if (uri.getPath().contains("data")) {
				data.add(values);
				return Uri.withAppendedPath(uri, "" + data.size());
			}
			return Uri.withAppendedPath(uri, "1");
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Reads the row whose 1-based position is the URI's last segment, so .../data/1
			// returns data.get(0). A projected column the row lacks gets null; selection and order
			// are ignored.
			ContentValues row = data.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
			MatrixCursor c = new MatrixCursor(projection);
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row.get(projection[i]);
			}
			c.addRow(values);
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void contacts() {
		// Registers Contacts under the contacts authority so the app's resolver calls reach it,
		// then empties the static list left by any earlier test.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Contacts.data.clear();
	}

	@Test
	public void smsComposerTakesPickedContactsAndSendsOnePerNumber() throws Exception {
		start(true);
		contacts();
		ContentValues picked = new ContentValues();
		picked.put(Phone.NUMBER, "5550199");
		picked.put(Phone.TYPE, Phone.TYPE_MOBILE);
		// Added before the pick so it becomes data row 1, the row the pick result's URI points to.
		Contacts.data.add(picked);

		UIBinding._SendSMS("+1-555.0100");
		Dialog composer = ShadowDialog.getLatestDialog();
		// Non-digits are stripped from the given number, so "+1-555.0100" shows as "15550100", and
		// the message field starts empty.
		assertEquals("15550100", text(composer, R.id.edittextPhoneNo));
		assertEquals("", text(composer, R.id.editTextSMS));

		composer.findViewById(R.id.imagebtn).performClick();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals(Phone.CONTENT_ITEM_TYPE, pick.intent.getType());
		// Returns the pick to the main activity with data/1; the picked number is appended after
		// the existing one, joined by ';'.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
		assertEquals("15550100;5550199", text(composer, R.id.edittextPhoneNo));

		((TextView) composer.findViewById(R.id.editTextSMS)).setText("See the dinosaurs");
		composer.findViewById(R.id.buttonSend).performClick();
		// Only the last message is checked: with two numbers in the field, it is the one to
		// 5550199, the second number.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5550199", sms.getDestinationAddress());
		assertEquals("See the dinosaurs", sms.getText());
		// One send per number, each with its own "sent" action and receiver.
		Intent sent = shadowOf(sms.getSentIntent()).getSavedIntent();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sent).size());
		// The composer closes after sending, and a single Sms event is recorded even though two
		// numbers were sent to.
		assertTrue(!composer.isShowing());
		assertEquals("[Sms]", actions("AddMarkersCalltoActioninfo", "CalltoActiontype").toString());
	}

	@Test
	public void informationAlertAndMapShowTheirText() throws Exception {
		start(true);
		UIBinding._ShowInformation("Open daily 9-5");
		assertEquals("Open daily 9-5", text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_info));

		UIBinding._ShowLocation("1 Museum Road, Springfield");
		MapWebview map = (MapWebview) AppStart.follow(main);
		assertEquals("1 Museum Road, Springfield", ((TextView) map.findViewById(R.id.title)).getText().toString());
		String url = shadowOf((WebView) map.findViewById(R.id.docFile)).getLastLoadedUrl();
		// The map URL ends in the address form-encoded as a query parameter: spaces become '+' and
		// the comma becomes %2C.
		assertTrue(url, url.endsWith("query=1+Museum+Road%2C+Springfield"));
		map.findViewById(R.id.btn_done).performClick();
		assertTrue(map.isFinishing());
		assertEquals("[Information, Location]", actions("AddMarkersCalltoActioninfo", "CalltoActiontype").toString());
	}

	@Test
	public void vcardShowsTheFieldsAndSavesTheContact() throws Exception {
		start(true);
		contacts();

		// The card has twelve '|' fields. The dialog shows fields 1 to 3 joined by spaces as the
		// name, field 6 as the organization, fields 7 and 8 joined by ", " as the street, and
		// field 12 as the zip, each after ": ".
		UIBinding._SaveVcard("Ann|B|Curie|555-0101|+1 555 0102|Dino Museum|1 Museum Road|Hall 2|Springfield|IL|USA|62701");
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals(": Ann B Curie", text(card, R.id.txt_name_description));
		assertEquals(": Dino Museum", text(card, R.id.txt_organization_description));
		assertEquals(": 1 Museum Road, Hall 2", text(card, R.id.txt_street_description));
		assertEquals(": 62701", text(card, R.id.txt_zip_description));
		card.findViewById(R.id.btn_save_to_contacts).performClick();
		assertTrue(!card.isShowing());
		// Saved rows come in this order: display name, the second phone, the first phone, company,
		// then postal with the city. Phones lose '+' and '-' but keep spaces: "555-0101" becomes
		// "5550101" and "+1 555 0102" becomes "1 555 0102".
		assertEquals("Ann B Curie", Contacts.data.get(0).getAsString(StructuredName.DISPLAY_NAME));
		assertEquals("1 555 0102", Contacts.data.get(1).getAsString(Phone.NUMBER));
		assertEquals("5550101", Contacts.data.get(2).getAsString(Phone.NUMBER));
		assertEquals("Dino Museum", Contacts.data.get(3).getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY));
		assertEquals("Springfield", Contacts.data.get(4).getAsString(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
		// A card with its last field, the zip, empty is shown too.
		UIBinding._SaveVcard("Ann|B|Curie|555-0101|+1 555 0102|Dino Museum|1 Museum Road|Hall 2|Springfield|IL|USA|");
		assertEquals(": ", text(ShadowDialog.getLatestDialog(), R.id.txt_zip_description));

		// A card that is empty or has too few fields is refused with the app's alert.
		UIBinding._SaveVcard("");
		assertEquals(main.getString(R.string.vcard_not_available), text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_info));
		// After the reset, getLatestDialog returns only a dialog shown later, so this refusal is
		// not confused with the one before.
		ShadowDialog.reset();
		UIBinding._SaveVcard("Ann|B|Curie");
		assertEquals(main.getString(R.string.vcard_not_available), text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_info));
		// The engine calls from its own thread; a card of nine fields is refused the same way.
		ShadowDialog.reset();
		Thread engine = new Thread(() -> UIBinding._SaveVcard("Ann|B|Curie|555-0101|555-0102|Dino Museum|1 Museum Road|Hall 2|Springfield"));
		engine.start();
		engine.join();
		// The call came from another thread; idling lets the main-thread work it queued run before
		// the dialog is read.
		AppStart.idle();
		assertEquals(main.getString(R.string.vcard_not_available), text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_info));
		// Five _SaveVcard calls, three of them refused, give five Vcard events.
		assertEquals("[Vcard, Vcard, Vcard, Vcard, Vcard]", actions("AddMarkersCalltoActioninfo", "CalltoActiontype").toString());
	}

	@Test
	public void dwellTimeIsSentWithTheMarkerSecondsAndLocation() throws Exception {
		start(true);
		// Set directly on Util before the dwell time starts, so they arrive in the event as
		// "39.78" and "62701".
		Util.LATITUDE = 39.78;
		Util.ZIP_CODE = "62701";
		UIBinding._StartDwellTime();
		// Moves the start 12500 ms earlier, so the stop reports 12 seconds; the half second is
		// dropped, not rounded up to 13.
		Util.START_TIME -= 12500;
		UIBinding._StopDwellTime();
		List<String> seconds = actions("AddScanDueltime", "DuelTime");
		assertEquals("[12]", seconds.toString());
		// The dwell event is the first one recorded, so it carries the marker id and name set by
		// scan and the device id set in start.
		XrServiceStandIn.Event e = AppStart.server.events().get(0);
		assertEquals("7", e.params.get("MarkerID"));
		assertEquals("Poster", e.params.get("MarkerName"));
		assertEquals("device-8", UIBinding._GetDeviceID());
		assertEquals("device-8", e.params.get("DeviceID"));
		assertEquals("39.78", e.params.get("Latitude"));
		assertEquals("62701", e.params.get("Zipcode"));
	}

	@Test
	public void withoutAKnownMarkerNothingIsRecorded() throws Exception {
		// start(false) leaves the marker unknown, so neither the information job nor the dwell
		// time records anything, even after idling.
		start(false);
		UIBinding._ShowInformation("Open daily 9-5");
		UIBinding._StartDwellTime();
		UIBinding._StopDwellTime();
		AppStart.idle();
		assertEquals("[]", AppStart.server.events().toString());
	}
}
