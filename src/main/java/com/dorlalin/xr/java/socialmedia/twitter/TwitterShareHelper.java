/*
 * Posts a share to Twitter through twitter4j. Each constructor stores the text, then starts a
 * fresh TwitterApp login, whose completion callback launches ImageSender. ImageSender shows a
 * progress dialog and builds a client from the token TwitterSession holds. It shortens the message
 * step by step until it fits 140 characters, then posts it as plain text for videos or with the
 * image file attached otherwise. The result, 1 after a post and 0 after any caught exception,
 * drives the toast and share tracking on the main thread, which also clears Util.isSharing.
 */
package com.dorlalin.xr.java.socialmedia.twitter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.utils.Util;

import java.io.File;
import java.net.URL;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterShareHelper {

	private TwitterApp mTwitter;
	private Context context;
	private String url;
	private String title;
	private boolean isVideo;
	private String desc;
	private String imagePath;
	public ProgressDialog dialog;
	private User user;
	private String tweetMsg;
	public static final String twitter_consumer_key = "YOUR_TWITTER_CONSUMER_KEY"; // Keys.
	public static final String twitter_secret_key = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * Video share: no image path is kept, and isVideo makes the upload post the text alone.
	 */
	public TwitterShareHelper(Context context, String pTitle, String pDesc, String pURL) {
		this.context = context;
		url = pURL;
		title = pTitle;
		desc = pDesc;
		twitterAuth();
		isVideo = true;
	}

	/**
	 * Image share: imagePath is attached to the tweet, and title must equal Util.TITLE_VIDEO_OR_3D
	 * or parse as an integer, or the upload fails and nothing is posted.
	 */
	public TwitterShareHelper(Context context, String imagePath, String pTitle, String pDesc, String pURL) {
		this.context = context;
		url = pURL;
		title = pTitle;
		desc = pDesc;
		this.imagePath = imagePath;
		twitterAuth();
		isVideo = false;
	}

	/**
	 * The listener is registered before authorize so that the completion from authorize reaches it
	 * and starts the upload; the token reset is also called before authorize.
	 */
	private void twitterAuth() {

		mTwitter = new TwitterApp(context, twitter_consumer_key, twitter_secret_key);
		mTwitter.setListener(mTwLoginDialogListener);

		// force reset
		mTwitter.forceResetAccessToken();
		mTwitter.authorize();
	}

	/**
	 * onComplete is the only place the upload starts; onError returns without starting
	 * ImageSender, so no dialog appears and nothing is posted.
	 */
	private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onComplete(String value) {
			new ImageSender().execute();
		}
		@Override
		public void onError(String value) {
			return;
		}
	};

	/**
	 * execute is called with no arguments, so the URL parameters go unused; the Long result is 1
	 * once updateStatus returns and 0 otherwise.
	 */
	private class ImageSender extends AsyncTask<URL, Integer, Long> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading), true);
			progressDialog.show();
		}

		protected Long doInBackground(URL... urls) {
			// Create Twitter Instance
			TwitterSession twitterSession = new TwitterSession(context);
			// The token is read from TwitterSession after authorization has reported completion,
			// and it supplies both the token and its secret to the client below.
			AccessToken accessToken = twitterSession.getAccessToken();
			Configuration conf = new ConfigurationBuilder().setOAuthConsumerKey(twitter_consumer_key).setOAuthConsumerSecret(twitter_secret_key).setOAuthAccessToken(accessToken.getToken()).setOAuthAccessTokenSecret(accessToken.getTokenSecret()).build();
			Log.d("", "##TwitterShareHelper::doInBackground()");
			new OAuthAuthorization(conf);
			Twitter twitter = new TwitterFactory().getInstance();
			twitter.setOAuthConsumer(twitter_consumer_key, twitter_secret_key);
			twitter.setOAuthAccessToken(accessToken);

			// Stays 0 unless an updateStatus call returns without throwing.
			long status = 0;
			Log.w("", "@@# Start sending image... isVideo=" + isVideo);
			try {
				if (isVideo) {
					// Html.fromHtml turns each anchor into its link text and each br into a line
					// break, so %s inserts plain text without the hrefs, and the length checks
					// count that rendered text.
					tweetMsg = String.format("%s\n\n\n%s\n\n%s\n\n%s\n\n%s", "Check Out this ViXR Video", "Your friend has shared a video.", title, Html.fromHtml(url), Html.fromHtml("Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
					// Each check runs only while the previous message is still over 140
					// characters. The message first drops the friend line, then the title, then
					// the slogan, then switches to the shorter footer, and finally leaves the URL
					// alone. A URL longer than 140 is still posted as it is.
					if (tweetMsg.length() > 140) {
						tweetMsg = String.format("%s\n\n\n%s\n\n%s\n\n%s", "Check Out this ViXR Video",  title, Html.fromHtml(url), Html.fromHtml("Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
					}
					if(tweetMsg.length() > 140) {
						tweetMsg = String.format("%s\n\n%s\n\n%s", "Check Out this ViXR Video", Html.fromHtml(url), Html.fromHtml("Download free ViXR App on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
					}
					if(tweetMsg.length() > 140) {
						tweetMsg = String.format("%s\n\n%s", Html.fromHtml(url), Html.fromHtml("Download free ViXR App on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
					}
					if(tweetMsg.length() > 140) {
						tweetMsg = String.format("%s\n\n%s", Html.fromHtml(url), Html.fromHtml("Download ViXR App on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>"));
					}
					if(tweetMsg.length() > 140) {
						tweetMsg = String.format("%s", Html.fromHtml(url));
					}
					twitter.updateStatus(tweetMsg);
					status = 1;
				} else {
					// A title that is neither the marker nor numeric makes parseInt throw
					// NumberFormatException, which the catch below turns into status 0 with no
					// tweet sent.
					int titleNumber = -1;
					if (title.equalsIgnoreCase(Util.TITLE_VIDEO_OR_3D))
						titleNumber = -1;
					else
						titleNumber = Integer.parseInt(title);

					// The Util.TITLE_VIDEO_OR_3D marker (an AR screenshot, titleNumber -1) selects the
					// Augmented Reality message. Its fallbacks shrink down to the title alone.
					if (titleNumber == -1) {
						tweetMsg = String.format("%s\n\n%s\n\n%s", "Check out this Augmented Reality Experience", title, Html.fromHtml("Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
						if (tweetMsg.length() > 140) {
							tweetMsg = String.format("%s\n\n%s",title, Html.fromHtml("Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
						}
						if(tweetMsg.length() > 140) {
							tweetMsg = String.format("%s\n\n%s", title, Html.fromHtml("Download ViXR App on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>"));
						}
						if(tweetMsg.length() > 140) {
							tweetMsg = String.format("%s", title);
						}
					} else {
						// The parsed number is compared with the resource id
						// R.string.menu_brochures; any other number gets the coupon wording.
						if (titleNumber == R.string.menu_brochures)
							tweetMsg = String.format("%s\n\n\n%s\n\n%s\n\n%s", "Check Out this Brochure", "Hey check out this brochure that I scanned using ViXR app.", Html.fromHtml(url), Html.fromHtml("Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
						else
							tweetMsg = String.format("%s\n\n\n%s\n\n%s\n\n%s", "Check Out this Coupon", "Hey check out this coupon that I scanned using ViXR app.", Html.fromHtml(url), Html.fromHtml("Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
						
						// The first shortening drops only the header line and keeps the sentence,
						// URL and footer.
						if(tweetMsg.length() > 140) {
							if (titleNumber == R.string.menu_brochures) {
								tweetMsg = String.format("%s\n\n\n%s\n\n%s", "Hey check out this brochure that I scanned using ViXR app.", Html.fromHtml(url), Html.fromHtml("Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
							} else {
								tweetMsg = String.format("%s\n\n\n%s\n\n%s", "Hey check out this coupon that I scanned using ViXR app.", Html.fromHtml(url), Html.fromHtml("Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
							}
						}

						// This fallback replaces the whole message with the shorter footer, so the
						// URL is no longer in the tweet.
						if(tweetMsg.length() > 140) {
							tweetMsg = String.format("%s", Html.fromHtml("Download free ViXR App on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>"));
						}

						// The last fallback names only one store link; no further check follows,
						// so this text is posted whatever its length.
						if(tweetMsg.length() > 140) {
							tweetMsg = String.format("%s", Html.fromHtml("Download ViXR App <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>"));
						}
					}

					// A null imagePath makes the File constructor throw NullPointerException,
					// which is caught below and leaves status 0.
					File file = new File(imagePath);
					StatusUpdate statusUpdate = new StatusUpdate(tweetMsg);
					statusUpdate.setMedia(file);
					twitter.updateStatus(statusUpdate);
					status = 1;
				}
			} catch (Exception e) {
				Log.e("", "@@# Twitter Failed to Tweet " + e.toString());
				e.printStackTrace();
			}
			return status;
		}

		/**
		 * Runs on the main thread after doInBackground, so it can touch the dialog and show a
		 * toast.
		 */
		protected void onPostExecute(Long status) {

			// Hide progress..
			if ((progressDialog != null) && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Reset isSharing status..
			Util.isSharing = false;

			if (status == 1) {
				Toast.makeText(context, "Tweet is Posted successfully.", Toast.LENGTH_LONG).show();
				// Only a successful post is recorded, under the "twitter" label, using the
				// activity held by UIBinding.
				Util.addMarkerssocialmediashares(UIBinding._Activity, "twitter");
			}
			else {
				Log.e("", "@@# Twitter Failed to Tweet");
			}
		}
	}
}
