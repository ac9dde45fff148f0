/*
 * Tests of the share popup opened by `btn_share` after a scan. The scan is marker 42, "Dino Park",
 * unless a test scans marker 43, "Rex Video". For a scan, mail, SMS, Facebook and Twitter share a
 * capture of the app's screen over the engine frame, saved at `MainScreen.filePathAndroid`; for a
 * video, they share its link or the downloaded file. `recorded` is given every expected
 * "marker:channel" record so far, in order, so each call repeats the earlier ones. Facebook posts
 * are read from `RequestAsyncTask.posted`, SMS from `ShadowSmsManager`, and tweets from the
 * Twitter object built by `TwitterBrowser.standIn`.
 */
package com.dorlalin.xr.java.menu;

import static com.dorlalin.xr.java.menu.ShareRun.recorded;
import static com.dorlalin.xr.java.menu.ShareRun.scan;
import static com.dorlalin.xr.java.menu.ShareRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.dorlalin.xr.AppStart;
import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.java.socialmedia.facebook.PublishOnWallActivity;
import com.dorlalin.xr.java.socialmedia.twitter.TwitterBrowser;
import com.dorlalin.xr.java.socialmedia.twitter.TwitterShareHelper;
import com.dorlalin.xr.standin.TwitterStandIn;
import com.facebook.RequestAsyncTask;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The share popup of the main screen after a scan: mail, SMS, Facebook and Twitter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {

	/**
	 * The video's path, both under the cache `served` folder and under the server's base URL.
	 */
	private static final String VIDEO_URL = "/v/dino.mp4";

	@After
	public void stop() {
		AppStart.stop();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void mailSharesTheCapturedScreenOrTheVideoLinkAndRecordsMail() throws Exception {
		Activity main = ShareRun.start();
		// The user taps share before any scan: the app asks for a scan and shares nothing.
		main.findViewById(R.id.btn_share).performClick();
		// With no scan yet, the app shows the scan prompt and never sends
		// `MergeAndUpdateScreenShot` to the engine.
		assertEquals(main.getString(R.string.scan_marker_to_share), text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_info));
		assertFalse(AppStart.sent("MergeAndUpdateScreenShot"));
		ShadowDialog.getLatestDialog().findViewById(R.id.img_dialog_ok).performClick();

		ShareRun.shareScan(main, R.id.mailimage);
		Intent mail = ShareRun.mail(main);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Check out this Augmented Reality Experience", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Your friend has shared an augmented reality experience.\n\nDino Park"));
		Uri shot = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attachment is the capture file.
		assertEquals(MainScreen.filePathAndroid.getPath(), shot.getPath());
		// The capture is the app's screen over the engine's frame.
		Bitmap captured = BitmapFactory.decodeFile(shot.getPath());
		assertEquals(main.getWindow().getDecorView().getWidth(), captured.getWidth());
		// A pixel two rows from the bottom, at the middle, shows `ENGINE_FRAME`, so the engine's
		// frame is part of the capture.
		assertEquals(ShareRun.ENGINE_FRAME, captured.getPixel(captured.getWidth() / 2, captured.getHeight() - 2));
		recorded("42:mail");

		// The engine messages are cleared so the next `sent` check sees only messages from the
		// video share.
		UnityPlayer.messages.clear();
		scan("Rex", "Video", "43", "http://127.0.0.1/v/rex.mp4", "Rex Video");
		main.findViewById(R.id.btn_share).performClick();
		tap(R.id.mailimage);
		// A video share sends no capture request to the engine and attaches nothing; it links the
		// video address instead.
		assertFalse(AppStart.sent("MergeAndUpdateScreenShot"));
		mail = ShareRun.mail(main);
		assertEquals("Check Out this ViXR Video", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Rex Video"));
		Spanned body = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		// The body's first URLSpan holds the video's address.
		assertEquals("http://127.0.0.1/v/rex.mp4", body.getSpans(0, body.length(), URLSpan.class)[0].getURL());
		assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
		recorded("42:mail", "43:mail");
	}

	/** The device's contacts: every picked contact is one phone row. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "+1-555-0100", Phone.TYPE_MOBILE });
			return c;
		}
		@Override public String getType(Uri uri) { return Phone.CONTENT_ITEM_TYPE; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void smsPicksAContactSendsTheTextAndRecordsMessageWhenSent() throws Exception {
		Activity main = ShareRun.start();
		// Registered under the contacts authority, so the picked contact's URI resolves through
		// this provider.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		ShareRun.shareScan(main, R.id.messageimage);
		Dialog composer = ShadowDialog.getLatestDialog();
		assertTrue(text(composer, R.id.editTextSMS).startsWith("Your friend has shared an augmented reality experience.\n\nDino Park"));
		// One record is made when the composer opens; the sent result at 693 adds a second.
		recorded("42:message");

		composer.findViewById(R.id.imagebtn).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals(Phone.CONTENT_ITEM_TYPE, pick.getType());
		// The provider ignores the contact id in the URI, so the number is always +1-555-0100.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
		assertEquals("+1-555-0100", text(composer, R.id.edittextPhoneNo));

		composer.findViewById(R.id.buttonSend).performClick();
		// Sending closes the composer.
		assertFalse(composer.isShowing());
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams last = sms.getLastSentTextMessageParams();
		assertEquals("+1-555-0100", last.getDestinationAddress());
		assertTrue(last.getText().contains("Dino Park"));
		// Fires the sent PendingIntent with RESULT_OK, as if the message had gone out.
		last.getSentIntent().send(main, Activity.RESULT_OK, null);
		AppStart.idle();
		assertEquals("SMS sent", ShadowToast.getTextOfLatestToast());
		recorded("42:message", "42:message");
		// The sharing flag is cleared once the sent result has been handled.
		assertFalse(Util.isSharing);

		// A second send, to two numbers: each sent result is reported and recorded once.
		main.findViewById(R.id.btn_share).performClick();
		tap(R.id.messageimage);
		composer = ShadowDialog.getLatestDialog();
		((TextView) composer.findViewById(R.id.edittextPhoneNo)).setText("5550101;5550102");
		composer.findViewById(R.id.buttonSend).performClick();
		sms.getLastSentTextMessageParams().getSentIntent().send(main, Activity.RESULT_OK, null);
		AppStart.idle();
		recorded("42:message", "42:message", "42:message", "42:message");

		// A scanned video is shared with its address.
		scan("Rex", "Video", "43", "http://127.0.0.1/v/rex.mp4", "Rex Video");
		main.findViewById(R.id.btn_share).performClick();
		tap(R.id.messageimage);
		// For a video, the address follows the title on the next line.
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.editTextSMS).contains("Rex Video\nhttp://127.0.0.1/v/rex.mp4"));
	}

	/**
	 * The user clears the text and shares: nothing is posted and the screen stays usable. Then the
	 * user signs in again (without the publish permissions) and types the text back; the next
	 * share asks for the permissions and posts once, after the grant.
	 */
	private static void shareWithoutTextAndSignInAgain(Activity publish, int share) throws Exception {
		// Clears the message and shares. Nothing is posted, the progress dialog ends up closed and
		// the posting flag is false. Tapping `authButton` twice signs out and back in without the
		// publish permissions, and the original text is then restored for the next share.
		TextView text = (TextView) publish.findViewById(R.id.message);
		String typed = text.getText().toString();
		text.setText("");
		publish.findViewById(share).performClick();
		AppStart.idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(Util.isFBPostingInprogress);
		publish.findViewById(R.id.authButton).performClick();
		publish.findViewById(R.id.authButton).performClick();
		text.setText(typed);
	}

	@Test
	public void facebookPostsTheCapturedScreenAndRefusesASecondShareMeanwhile() throws Exception {
		Activity main = ShareRun.start();
		ShareRun.shareScan(main, R.id.facebookimage);
		Activity publish = AppStart.follow(main);
		assertEquals(PublishOnWallActivity.class, publish.getClass());
		// The capture path reaches the publish screen in the "bitmap" extra.
		assertEquals(MainScreen.filePathAndroid.getPath(), publish.getIntent().getStringExtra("bitmap"));
		publish.findViewById(R.id.authButton).performClick();
		AppStart.idle();
		assertTrue(publish.findViewById(R.id.share_layout).isShown());
		String message = ((TextView) publish.findViewById(R.id.message)).getText().toString();
		assertTrue(message.startsWith("Check Out this Augmented Reality Experience"));

		// While the post is open, a second Facebook share is refused.
		main.findViewById(R.id.btn_share).performClick();
		tap(R.id.facebookimage);
		// While the publish screen is open, a second Facebook share shows this toast and starts no
		// activity.
		assertEquals("Posting on FB inprogress.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		int before = RequestAsyncTask.posted.size();
		shareWithoutTextAndSignInAgain(publish, R.id.btn_share_image);
		publish.findViewById(R.id.btn_share_image).performClick();
		AppStart.idle();
		// After a successful post the publish screen finishes itself.
		assertTrue(publish.isFinishing());
		assertEquals(before + 1, RequestAsyncTask.posted.size());
		android.os.Bundle post = RequestAsyncTask.posted.get(before);
		assertEquals("me/photos", post.getString("graph_path"));
		assertEquals(message, post.getString("name"));
		Bitmap photo = post.getParcelable("picture");
		// The posted photo is the capture, as wide as the main window.
		assertEquals(main.getWindow().getDecorView().getWidth(), photo.getWidth());
		assertEquals("Successfully Posted on your wall!", ShadowToast.getTextOfLatestToast());
		// The refused share is not recorded.
		recorded("42:facebook", "42:facebook");
	}

	@Test
	public void facebookDownloadsTheScannedVideoAndPostsIt() throws Exception {
		Activity main = ShareRun.start();
		File served = new File(main.getCacheDir(), "served" + VIDEO_URL);
		served.getParentFile().mkdirs();
		byte[] video = "not really an mp4, but the bytes the server holds".getBytes("UTF-8");
		FileOutputStream out = new FileOutputStream(served);
		out.write(video);
		out.close();
		scan("Rex", "Video", "43", AppStart.server.baseUrl() + VIDEO_URL, "Rex Video");
		main.findViewById(R.id.btn_share).performClick();
		tap(R.id.facebookimage);
		// Built from the started intent by hand, so the test can recreate it as if the screen were
		// turned.
		ActivityController<PublishOnWallActivity> screen = Robolectric.buildActivity(PublishOnWallActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		Activity publish = screen.get();
		assertTrue(publish.getIntent().getBooleanExtra("isVideo", false));
		File downloaded = new File(publish.getIntent().getStringExtra("video_path"));
		// The download is named after the scan's name, "Rex", plus ".mp4", and has the served byte
		// length.
		assertEquals("Rex.mp4", downloaded.getName());
		assertEquals(video.length, downloaded.length());

		// The screen is turned: it is made again with its video and text.
		publish = screen.recreate().get();
		publish.findViewById(R.id.authButton).performClick();
		int before = RequestAsyncTask.posted.size();
		shareWithoutTextAndSignInAgain(publish, R.id.btn_share_video);
		publish.findViewById(R.id.btn_share_video).performClick();
		AppStart.idle();
		assertTrue(publish.isFinishing());
		assertEquals(before + 1, RequestAsyncTask.posted.size());
		android.os.Bundle post = RequestAsyncTask.posted.get(before);
		assertEquals("me/videos", post.getString("graph_path"));
		assertEquals(downloaded.getAbsolutePath(), post.getString("video"));
		assertTrue(post.getString("description").startsWith("Check Out this ViXR Video"));
		assertEquals("Successfully Video Posted on your wall!", ShadowToast.getTextOfLatestToast());
		recorded("43:facebook", "43:facebook");
	}

	@Test
	public void facebookReportsAVideoDownloadThatFailsAndOpensNoPost() throws Exception {
		Activity main = ShareRun.start();
		// The server sends the video's first bytes, then the connection drops.
		final ServerSocket cut = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			for (;;) {
				try (Socket s = cut.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					while (!in.readLine().isEmpty()) {
					}
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n8\r\nnot an m".getBytes("UTF-8"));
				} catch (Exception e) {
					return;
				}
			}
		}).start();
		scan("Rex", "Video", "43", "http://127.0.0.1:" + cut.getLocalPort() + VIDEO_URL, "Rex Video");
		// First the XR folder cannot be made, as a file holds its name; then the download breaks.
		File folder = new File(Environment.getExternalStorageDirectory(), "XR");
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		for (int i = 0; i < 2; i++) {
			// Toasts are reset so the wait sees this pass's error and not the last one.
			ShadowToast.reset();
			main.findViewById(R.id.btn_share).performClick();
			tap(R.id.facebookimage);
			AppStart.waitFor(() -> "Error while posting on FB.".equals(ShadowToast.getTextOfLatestToast()));
			// Neither failure opens the publish screen.
			assertNull(shadowOf(main).getNextStartedActivity());
			folder.delete();
		}
		cut.close();
	}

	@Test
	public void twitterSignsInAndTweetsTheCapturedScreenAndRecordsTwitter() throws Exception {
		TwitterStandIn twitter = TwitterBrowser.standIn();
		twitter.registerConsumer(TwitterShareHelper.twitter_consumer_key, TwitterShareHelper.twitter_secret_key);
		Activity main = ShareRun.start();
		ShareRun.shareScan(main, R.id.twitterimage);
		// One record is made at the tap and a second after the tweet.
		recorded("42:twitter");
		TwitterBrowser.signIn(twitter, true);
		TwitterBrowser.idleUntil("the tweet", () -> "Tweet is Posted successfully.".equals(ShadowToast.getTextOfLatestToast()));
		List<TwitterStandIn.Tweet> tweets = twitter.tweets();
		TwitterStandIn.Tweet tweet = tweets.get(tweets.size() - 1);
		// The tweet text starts with the scan title followed by a blank line.
		assertTrue(tweet.text, tweet.text.startsWith("Dino Park\n\n"));
		assertEquals("androidscreenshot.png", tweet.mediaFilename);
		// The media are the whole capture file: same name and same length.
		assertEquals(MainScreen.filePathAndroid.length(), tweet.media.length);
		recorded("42:twitter", "42:twitter");
	}
}
