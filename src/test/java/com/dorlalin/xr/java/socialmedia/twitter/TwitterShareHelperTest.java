package com.dorlalin.xr.java.socialmedia.twitter;

import static com.dorlalin.xr.java.socialmedia.twitter.TwitterBrowser.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.standin.TwitterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Share to Twitter through the app's own classes: TwitterShareHelper signs in with TwitterApp
 * (the run plays the browser), then twitter4j posts the tweet to the Twitter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterShareHelperTest {

	/**
	 * The toast the helper shows after a tweet is posted.
	 */
	private static final String POSTED = "Tweet is Posted successfully.";
	/** A 1x1 PNG, as the screenshot file the app shares. */
	private static final byte[] PNG = {
			(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0,
			31, 21, (byte) 0xc4, (byte) 0x89, 0, 0, 0, 13, 'I', 'D', 'A', 'T', 120, (byte) 0x9c, 99, 0, 1, 0, 0, 5, 0, 1,
			13, 10, 45, (byte) 0xb4, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xae, 66, 96, (byte) 0x82 };

	private TwitterStandIn standIn;
	private Activity activity;
	private int tweetsBefore;

	@Before
	public void setUp() throws Exception {
		standIn = TwitterBrowser.standIn();
		standIn.registerConsumer(TwitterShareHelper.twitter_consumer_key, TwitterShareHelper.twitter_secret_key);
		tweetsBefore = standIn.tweets().size();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UIBinding._Activity = activity;
		// No scanned marker: the share report to the app's service is skipped.
		Util.MARKER_ID = "";
		Util.MARKER_NAME = "";
		Util.TITLE_VIDEO_OR_3D = "Dino Park";
		// Set true here; posted() checks that a finished post clears it.
		Util.isSharing = true;
		ShadowToast.reset();
	}

	private File screenshot(String name) throws Exception {
		File file = new File(activity.getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(PNG);
		out.close();
		return file;
	}

	private TwitterStandIn.Tweet posted() throws Exception {
		// The tweet is posted in the background; the success toast marks its end.
		idleUntil("the success toast", () -> POSTED.equals(ShadowToast.getTextOfLatestToast()));
		List<TwitterStandIn.Tweet> tweets = standIn.tweets();
		// Exactly one tweet was added by this test.
		assertEquals(tweetsBefore + 1, tweets.size());
		assertFalse(Util.isSharing);
		return tweets.get(tweets.size() - 1);
	}

	@Test
	public void screenshotShareSignsInAndTweetsThePictureWithTheArWording() throws Exception {
		File shot = screenshot("androidscreenshot.png");
		new TwitterShareHelper(activity, shot.getPath(), Util.TITLE_VIDEO_OR_3D, "A dinosaur", "http://127.0.0.1/dino");
		// The sign-in dialog closes once access is granted.
		assertFalse(TwitterBrowser.signIn(standIn, true).isShowing());

		TwitterStandIn.Tweet tweet = posted();
		// The AR message is over 140 characters, so its first fallback (title + app links) is sent.
		assertEquals("Dino Park\n\nDownload free ViXR App today on the Apple App Store or Google Play Store."
				+ "\n\nStart scanning the future now!", tweet.text);
		// The shared file's own name is kept on the upload.
		assertEquals("androidscreenshot.png", tweet.mediaFilename);
		// The picture arrives unchanged, byte for byte.
		assertArrayEquals(PNG, tweet.media);
	}

	@Test
	public void documentShareTweetsTheDocumentWithoutAResourceNumber() throws Exception {
		File page = screenshot("brochure_7.png");
		// The resource number of menu_brochures as text; the tweet must not show it.
		String titleId = String.valueOf(R.string.menu_brochures);
		new TwitterShareHelper(activity, page.getPath(), titleId, page.getPath(), "http://127.0.0.1/brochure.pdf");
		TwitterBrowser.signIn(standIn, true);

		TwitterStandIn.Tweet tweet = posted();
		// The brochure wording is over 140 characters with its links; the last fallback is sent.
		assertEquals("Download free ViXR App on the Apple App Store or Google Play Store", tweet.text);
		assertFalse(tweet.text.contains(titleId));
		assertArrayEquals(PNG, tweet.media);
	}

	@Test
	public void videoShareTweetsTextOnly() throws Exception {
		// This constructor takes no file path, so no media is sent.
		new TwitterShareHelper(activity, "Dino Park", "A dinosaur", "http://127.0.0.1/v/dino.mp4");
		TwitterBrowser.signIn(standIn, true);

		TwitterStandIn.Tweet tweet = posted();
		// The longer forms are over 140 characters; the link with the short app text is sent.
		assertEquals("http://127.0.0.1/v/dino.mp4\n\nDownload free ViXR App on the Apple App Store or Google Play Store."
				+ "\n\nStart scanning the future now!", tweet.text);
		assertNull(tweet.media);
	}

	@Test
	public void deniedSignInPostsNothing() throws Exception {
		new TwitterShareHelper(activity, screenshot("androidscreenshot.png").getPath(), Util.TITLE_VIDEO_OR_3D, "", "");
		TwitterBrowser.signIn(standIn, false);
		// Nothing marks the end of a denied share, so the looper runs ten times 20 ms apart before
		// the checks.
		for (int i = 0; i < 10; i++) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(tweetsBefore, standIn.tweets().size());
		// No success toast was shown.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
