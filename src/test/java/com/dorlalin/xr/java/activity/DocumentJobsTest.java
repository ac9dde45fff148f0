/*
 * Robolectric tests of saving a document that the engine opens in WebViewActivity, and of sharing
 * a saved brochure later. Each test scans marker 42 ("Dino Park") and has the engine open a PDF
 * that `open` first writes where `AppStart.server` serves `/docs/`. Saving writes the download and
 * a PNG snapshot into `UIBinding.datapathDocuments` and adds one history row, read back through
 * `getHistoryDetails(3)` for brochures and `getHistoryDetails(2)` for coupons. The last test
 * reopens the saved brochure from the slide menu and checks the mail, Facebook, Twitter and
 * message paths. `AppStart.stop` runs after every test.
 */
package com.dorlalin.xr.java.activity;

import static com.dorlalin.xr.java.menu.ShareRun.scan;
import static com.dorlalin.xr.java.menu.ShareRun.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalin.xr.AppStart;
import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.helpers.XRDataBaseHelper;
import com.dorlalin.xr.java.historyfavorites.DBModel;
import com.dorlalin.xr.java.menu.ShareRun;
import com.dorlalin.xr.java.socialmedia.facebook.PublishOnWallActivity;
import com.dorlalin.xr.java.socialmedia.twitter.TwitterBrowser;
import com.dorlalin.xr.java.socialmedia.twitter.TwitterShareHelper;
import com.dorlalin.xr.standin.TwitterStandIn;
import com.facebook.RequestAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Saving a brochure or coupon from the web view, and sharing a saved one from its list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DocumentJobsTest.ShownPage.class)
public class DocumentJobsTest {

	/**
	 * The WebView renders nothing under Robolectric; the run plays its part in the snapshot: the
	 * page it shows, a white 200x300 sheet with a dark band, as a Picture.
	 */
	@Implements(WebView.class)
	public static class ShownPage extends ShadowWebView {
		/**
		 * Records a 200x300 white page with a dark-gray band from y 20 to y 60 across the full
		 * width. A 70% snapshot is therefore 200x210, and pixel (100, 40) falls inside the band,
		 * which is what the first test checks.
		 */
		@Implementation
		protected Picture capturePicture() {
			Picture picture = new Picture();
			Canvas canvas = picture.beginRecording(200, 300);
			canvas.drawColor(Color.WHITE);
			Paint band = new Paint();
			band.setColor(Color.DKGRAY);
			canvas.drawRect(0, 20, 200, 60, band);
			picture.endRecording();
			return picture;
		}
	}

	/**
	 * A small PDF-shaped payload. Saved files and tweeted media are compared byte for byte against
	 * it, including `coupon_42.jpg`, so its content is never read as an image.
	 */
	private static final byte[] PDF = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes();

	@After
	public void stop() {
		AppStart.stop();
	}

	/** The server holds the document; the engine scans marker 42 and opens the document's page. */
	private static WebViewActivity open(Activity main, String name, String label) throws Exception {
		// Writes the payload under the cache folder's `served/docs`, which the server answers at
		// `baseUrl() + "/docs/" + name`, as the call below relies on.
		File served = new File(main.getCacheDir(), "served/docs/" + name);
		served.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(served);
		out.write(PDF);
		out.close();
		// Scanning marker 42 first gives the saved document its marker and its history title,
		// "Dino Park".
		scan("Dino", "3D", "42", "http://127.0.0.1/dino.unity3d", "Dino Park");
		// The label picks the mode: "UnityBrochure" shows the save button, and "UnityCoupon"
		// prompts once the page has loaded.
		UIBinding._OpenWebsiteFromDocumentByUnity(AppStart.server.baseUrl() + "/docs/" + name, label);
		return (WebViewActivity) AppStart.follow(main);
	}

	private static File document(String name) {
		// Saved files are named type, underscore, marker, then the served extension, for example
		// `brochure_42.pdf` and `coupon_42.jpg`.
		return new File(UIBinding.datapathDocuments, name);
	}

	private static String alert() throws Exception {
		// Saving can finish off the main thread, so this polls until a dialog with the info text
		// exists. It then reads the text and taps OK to dismiss the dialog.
		AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_info) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		String text = ((TextView) d.findViewById(R.id.txt_dialog_info)).getText().toString();
		d.findViewById(R.id.img_dialog_ok).performClick();
		return text;
	}

	/** The Save button: downloads the PDF, snapshots it, adds the row; again shows it exists. */
	private static WebViewActivity saveBrochure(Activity main) throws Exception {
		WebViewActivity web = open(main, "dino.pdf", "UnityBrochure");
		assertTrue(web.findViewById(R.id.btn_save_doc).isShown());
		web.findViewById(R.id.btn_save_doc).performClick();
		assertEquals(main.getString(R.string.successfully_added_to_brochures), alert());
		return web;
	}

	@Test
	public void saveButtonDownloadsTheBrochureWithItsSnapshotAndAddsTheRowOnce() throws Exception {
		Activity main = ShareRun.start();
		WebViewActivity web = saveBrochure(main);
		// The saved PDF must hold exactly the served bytes.
		assertArrayEquals(PDF, Files.readAllBytes(document("brochure_42.pdf").toPath()));
		// The snapshot can land after the success alert, so the test waits for a non-empty PNG
		// before decoding it.
		AppStart.waitFor(() -> document("brochure_42.png").length() > 0);
		// The snapshot is the top 70% of the page.
		Bitmap snapshot = BitmapFactory.decodeFile(document("brochure_42.png").getPath());
		assertEquals(200, snapshot.getWidth());
		// 70% of the 300-pixel page height is 210.
		assertEquals(210, snapshot.getHeight());
		assertEquals(Color.DKGRAY, snapshot.getPixel(100, 40));
		List<DBModel> rows = XRDataBaseHelper.getHistoryDetails(3);
		assertEquals(1, rows.size());
		assertEquals("42", rows.get(0).getMarkerID());
		assertEquals("Dino Park", rows.get(0).getHistoryTitle());
		// The row's local thumbnail field holds the PDF path, not the PNG path.
		assertEquals(document("brochure_42.pdf").getPath(), rows.get(0).getThumbNailsURLLocal());

		// A second save of the same marker reports that the brochure already exists and adds no
		// row.
		web.findViewById(R.id.btn_save_doc).performClick();
		assertEquals(main.getString(R.string.already_exist_brochures), alert());
		assertEquals(1, XRDataBaseHelper.getHistoryDetails(3).size());
	}

	@Test
	public void yesOnTheSavePromptOfACouponPageSavesTheCoupon() throws Exception {
		Activity main = ShareRun.start();
		// Marker 7 stays in the history after marker 42's row is deleted, so the check at the end
		// shows that the coupon takes the last scan's marker, not the newest remaining history
		// row.
		scan("Poster", "Video", "7", "http://127.0.0.1/v.mp4", "Trailer");
		WebViewActivity web = open(main, "deal.jpg", "UnityCoupon");
		// The user removed marker 42's scan from the history; the coupon still goes under 42.
		new XRDataBaseHelper().deleteHistory("Dino");
		WebView page = (WebView) web.findViewById(R.id.docFile);
		// The WebView finishes loading the page.
		shadowOf(page).getWebViewClient().onPageFinished(page, WebViewActivity.url);
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(main.getString(R.string.save_to_coupons), shadowOf(prompt).getMessage().toString());
		// Yes sits on the negative button, so that is the button tapped.
		assertEquals(main.getString(R.string.btn_yes), prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(main.getString(R.string.successfully_added_to_coupons), alert());
		assertArrayEquals(PDF, Files.readAllBytes(document("coupon_42.jpg").toPath()));
		assertEquals("42", XRDataBaseHelper.getHistoryDetails(2).get(0).getMarkerID());
	}

	@Test
	public void savedBrochureOpenedFromItsListIsSharedByMailFacebookAndTwitter() throws Exception {
		// The app's consumer key is registered so that the later sign-in through `TwitterBrowser`
		// succeeds.
		TwitterStandIn twitter = TwitterBrowser.standIn();
		twitter.registerConsumer(TwitterShareHelper.twitter_consumer_key, TwitterShareHelper.twitter_secret_key);
		Activity main = ShareRun.start();
		scan("Poster", "Video", "7", "http://127.0.0.1/v.mp4", "Trailer");
		WebViewActivity saved = open(main, "dino.pdf", "UnityBrochure");
		// As with the coupon: marker 42's scan left the history, the brochure still goes under 42.
		new XRDataBaseHelper().deleteHistory("Dino");
		saved.findViewById(R.id.btn_save_doc).performClick();
		assertEquals(main.getString(R.string.successfully_added_to_brochures), alert());
		assertEquals("42", XRDataBaseHelper.getHistoryDetails(3).get(0).getMarkerID());
		// The saving screen is closed, and the list share needs the snapshot, so the test waits
		// for the PNG.
		saved.finish();
		AppStart.waitFor(() -> document("brochure_42.png").length() > 0);
		// The slide menu's Brochures item, then the saved brochure's row.
		ListView menu = (ListView) main.findViewById(R.id.list);
		// Position 4 of the slide menu is Brochures. `performItemClick` needs a view, so one is
		// built from the adapter.
		menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4);
		AppStart.idle();
		ListView list = (ListView) main.findViewById(R.id.list_db);
		// Row 0 is the only saved brochure.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		WebViewActivity web = (WebViewActivity) AppStart.follow(main);
		assertTrue(web.findViewById(R.id.btn_share_doc).isShown());

		web.findViewById(R.id.btn_share_doc).performClick();
		tap(R.id.mailimage);
		Intent mail = ShareRun.mail(web);
		assertEquals("Check Out this Brochure", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The mail attaches the saved PDF itself.
		assertEquals(document("brochure_42.pdf").getPath(), ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		web.findViewById(R.id.btn_share_doc).performClick();
		tap(R.id.facebookimage);
		Activity publish = AppStart.follow(web);
		assertEquals(PublishOnWallActivity.class, publish.getClass());
		// Facebook receives the PNG snapshot path in the "bitmap" extra, not the PDF.
		assertEquals(document("brochure_42.png").getPath(), publish.getIntent().getStringExtra("bitmap"));
		publish.findViewById(R.id.authButton).performClick();
		// The number of posts is taken before sharing, so the checks below look only at the new
		// post.
		int posts = RequestAsyncTask.posted.size();
		publish.findViewById(R.id.btn_share_image).performClick();
		AppStart.idle();
		assertEquals(posts + 1, RequestAsyncTask.posted.size());
		assertTrue(RequestAsyncTask.posted.get(posts).getString("name").startsWith("Check Out this Brochure"));
		assertNotNull(RequestAsyncTask.posted.get(posts).getParcelable("picture"));

		web.findViewById(R.id.btn_share_doc).performClick();
		tap(R.id.twitterimage);
		TwitterBrowser.signIn(twitter, true);
		TwitterBrowser.idleUntil("the tweet", () -> "Tweet is Posted successfully.".equals(ShadowToast.getTextOfLatestToast()));
		List<TwitterStandIn.Tweet> tweets = twitter.tweets();
		// The newest tweet's media are the PDF bytes, so Twitter shares the document rather than
		// the snapshot.
		assertArrayEquals(PDF, tweets.get(tweets.size() - 1).media);

		// By message: the text carries the brochure's address and the store's.
		web.findViewById(R.id.btn_share_doc).performClick();
		tap(R.id.messageimage);
		String sms = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editTextSMS)).getText().toString();
		// The SMS text must contain both the page URL and the Play store link.
		assertTrue(sms, sms.contains(WebViewActivity.url) && sms.contains("https://play.google.com/store/apps/details?id=com.dorlalin.xr"));
	}
}
