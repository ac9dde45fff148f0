/*
 * Exercises the full-screen video controls and the 3D bundle downloads through UIBinding calls on
 * a started main screen that already knows the marker reported by EngineCallsTest.scan. Replies to
 * the engine are read from UnityPlayer.messages, each entry holding the method at index 1 and its
 * argument at index 2. sent filters these under the list's own lock. The video tests read views
 * and icons through small helpers on main, and the bundle test polls with waitForReplies until
 * enough replies have arrived.
 */
package com.dorlalin.xr.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlalin.xr.AppStart;
import com.dorlalin.xr.R;
import com.dorlalin.xr.java.activity.WebViewActivity;
import com.dorlalin.xr.java.progressdailog.TransparentProgressBar;
import com.dorlalin.xr.java.utils.Util;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Full-screen video controls and 3D bundle downloads, as the engine drives them through UIBinding
 * while the main screen (or a history detail) is up.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAndBundleTest {

	private Activity main;

	@After
	public void stop() {
		AppStart.stop();
	}

	/** The arguments of the messages sent to the engine with this method, in order. */
	private static List<String> sent(String method) {
		List<String> args = new ArrayList<String>();
		// Locks the shared list because download replies may be added from another thread while
		// the test reads it.
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				if (m[1].equals(method)) {
					args.add(m[2]);
				}
			}
		}
		return args;
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private int icon(int id) {
		// Returns the resource id the ImageView's drawable was created from, so icons compare
		// directly with R.drawable constants.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int visibility(int id) {
		return main.findViewById(id).getVisibility();
	}

	private void start() throws Exception {
		// Unlike EngineCallsTest.start, this leaves the device id unset; scan then makes marker 7
		// known.
		main = AppStart.start(true);
		EngineCallsTest.scan();
	}

	@Test
	public void videoControlsShowTimesAndButtonsAndReportToTheEngine() throws Exception {
		start();
		String page = AppStart.server.baseUrl() + "/dino.html";
		UIBinding._GetVideoUrl(AppStart.server.baseUrl() + "/dino.mp4");
		assertEquals(AppStart.server.baseUrl() + "/dino.mp4", Util.VIDEO_OR_3D_URL);
		// Titles and values are parallel lists split on ",,,,,", the nth title pairing with the
		// nth value. So Website goes with the page, the lower case "phone" with 555-0100, Sms with
		// 5550111 and Email with the address.
		UIBinding._ShowDynamicButtons("Website,,,,,phone,,,,,Sms,,,,,Email", page + ",,,,,555-0100,,,,,5550111,,,,,a@example.com", "museum");
		// The float is the length in seconds: 95.7 shows as "01:35" and sets the seek bar max to
		// 95, dropping the fraction in both.
		UIBinding._DeActivateUI(95.7f);
		AppStart.idle();
		assertEquals(View.GONE, visibility(R.id.scrollview));
		assertEquals(View.VISIBLE, visibility(R.id.layout_video_controls));
		assertEquals("01:35", text(R.id.txt_video_length));
		// 12.9 likewise shows as "00:12" and sets the progress to 12.
		UIBinding._SetFSVNewSeekPosition(12.9f);
		assertEquals("00:12", text(R.id.txt_video_seeking_value));
		SeekBar seek = (SeekBar) main.findViewById(R.id.video_seekbar);
		assertEquals(95, seek.getMax());
		assertEquals(12, seek.getProgress());
		UIBinding._SetFSVLength(150.2f);
		assertEquals("02:30", text(R.id.txt_video_length));
		assertEquals(150, seek.getMax());
		// Three icon slots for the first three buttons; the fourth (Email) gets none.
		assertEquals(R.drawable.video_website, icon(R.id.btn_video_dynamic_one));
		assertEquals(R.drawable.video_call_rotate, icon(R.id.btn_video_dynamic_two));
		assertEquals(R.drawable.video_sms_rotate, icon(R.id.btn_video_dynamic_three));

		main.findViewById(R.id.btn_video_pauseplay).performClick();
		assertEquals(R.drawable.btn_play_rotate, icon(R.id.btn_video_pauseplay));
		main.findViewById(R.id.btn_video_pauseplay).performClick();
		assertEquals(R.drawable.btn_pause_rotate, icon(R.id.btn_video_pauseplay));
		assertEquals(2, sent("FSVPlayButtonPressed").size());
		// Calls the listener directly with fromUser true; the position reaches the engine as
		// PlayCntrlSeekPositon "30".
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30, true);
		assertEquals(Arrays.asList("30"), sent("PlayCntrlSeekPositon"));
		SeekBar volume = (SeekBar) main.findViewById(R.id.valume_seekbar);
		// The volume bar's progress becomes the music stream volume one to one: progress 3 gives
		// volume 3.
		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
		assertEquals(3, ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		// Each dynamic button runs its job: the web page, the call dialog, the SMS composer.
		main.findViewById(R.id.btn_video_dynamic_one).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(page, web.getStringExtra("url"));
		main.findViewById(R.id.btn_video_dynamic_two).performClick();
		assertEquals("555-0100", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		main.findViewById(R.id.btn_video_dynamic_three).performClick();
		assertEquals("5550111", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edittextPhoneNo)).getText().toString());

		// Seeking to the end shows the play icon.
		UIBinding._SetFSVNewSeekPosition(150f);
		// 150 equals the length last set by _SetFSVLength, so a position at the length counts as
		// the end.
		assertEquals(R.drawable.btn_play_rotate, icon(R.id.btn_video_pauseplay));

		main.findViewById(R.id.btn_video_done).performClick();
		assertEquals(1, sent("FSVDoneButtonPressed").size());
		// Hides the controls and brings back the scroll view that _DeActivateUI hid.
		UIBinding._ActivateUIOnFullScreenVideo();
		assertEquals(View.GONE, visibility(R.id.layout_video_controls));
		assertEquals(View.VISIBLE, visibility(R.id.scrollview));

		// The next video has no buttons: the same controls come back without them.
		UIBinding._RemoveDynamicButtons();
		// With the earlier titles removed, buttons one and two stay hidden, and 61 s shows as
		// "01:01".
		UIBinding._DeActivateUI(61f);
		AppStart.idle();
		assertEquals(View.VISIBLE, visibility(R.id.layout_video_controls));
		assertEquals("01:01", text(R.id.txt_video_length));
		assertEquals(View.GONE, visibility(R.id.btn_video_dynamic_one));
		assertEquals(View.GONE, visibility(R.id.btn_video_dynamic_two));
	}

	@Test
	public void videoFromTheHistoryDetailHidesTheDetail() throws Exception {
		start();
		// db_details is showing before the video starts; _DeActivateHistoryUI hides it while
		// showing the controls, with 125 s as "02:05".
		UIBinding._ActivateUIForHistory("history");
		assertEquals(View.VISIBLE, visibility(R.id.db_details));
		// Information pairs with "Open daily" and gets the info icon in the first slot; clicking
		// it opens the information dialog with that text.
		UIBinding._ShowDynamicButtons("Information,,,,,Tickets", "Open daily,,,,,x", "museum");
		UIBinding._DeActivateHistoryUI(125f);
		AppStart.idle();
		assertEquals(View.GONE, visibility(R.id.db_details));
		assertEquals(View.VISIBLE, visibility(R.id.layout_video_controls));
		assertEquals("02:05", text(R.id.txt_video_length));
		assertEquals(R.drawable.video_info, icon(R.id.btn_video_dynamic_one));
		// A title the app does not know gets no button.
		assertEquals(View.GONE, visibility(R.id.btn_video_dynamic_two));
		main.findViewById(R.id.btn_video_dynamic_one).performClick();
		assertEquals("Open daily", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_info)).getText().toString());
	}

	private static void waitForReplies(final int count) throws Exception {
		// Polls through AppStart.waitFor until at least count replies exist. The count is
		// cumulative over the test, so each wait names the total so far.
		AppStart.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sent("AssetBundleDownloadingCompleted").size() >= count;
			}
		});
	}

	@Test
	public void bundlesDownloadOnceAndFailuresAreAnsweredOnceUntilCancel() throws Exception {
		start();
		byte[] bundle = new byte[300000];
		// A fixed seed gives the same 300000 bytes on every run, compared byte for byte with the
		// saved file.
		new java.util.Random(8).nextBytes(bundle);
		String chair = EngineCallsTest.served("chair.unity3d", bundle);
		File file = new File(UIBinding.datapathBundles, "chair.unity3d");

		UIBinding._downloadAssetBundle(chair, "chair");
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog is showing right after the call, before any reply, and is closed
		// once "success" is sent.
		assertTrue(progress instanceof TransparentProgressBar && progress.isShowing());
		waitForReplies(1);
		assertEquals(Arrays.asList("success"), sent("AssetBundleDownloadingCompleted"));
		assertTrue(Arrays.equals(bundle, Files.readAllBytes(file.toPath())));
		assertFalse(progress.isShowing());
		// On disk already: answered at once, without a download.
		UIBinding._downloadAssetBundle(chair, "chair");
		assertEquals(Arrays.asList("success", "success"), sent("AssetBundleDownloadingCompleted"));

		// A bundle the server does not have fails once; a second failure gets no answer.
		String missing = AppStart.server.baseUrl() + "/none.unity3d";
		UIBinding._downloadAssetBundle(missing, "none");
		waitForReplies(3);
		// The second request for the same missing bundle gets no reply even after idling, and no
		// file is left behind.
		UIBinding._downloadAssetBundle(missing, "none");
		AppStart.idle();
		assertEquals(Arrays.asList("success", "success", "failure"), sent("AssetBundleDownloadingCompleted"));
		assertFalse(new File(UIBinding.datapathBundles, "none.unity3d").exists());
		// After a cancel the next failure is answered again.
		UIBinding._CancelDownload3DObject();
		UIBinding._downloadAssetBundle(missing, "none");
		waitForReplies(4);
		assertEquals("failure", sent("AssetBundleDownloadingCompleted").get(3));

		// Cancelling a running download stops it: the engine hears "failure", not "success".
		UIBinding._downloadAssetBundle(EngineCallsTest.served("lamp.unity3d", bundle), "lamp");
		progress = ShadowDialog.getLatestDialog();
		// Cancelled right after the lamp download starts: the fifth reply is "failure", the
		// progress dialog closes and no lamp file remains.
		UIBinding._CancelDownload3DObject();
		AppStart.idle();
		assertEquals(Arrays.asList("success", "success", "failure", "failure", "failure"), sent("AssetBundleDownloadingCompleted"));
		assertFalse(progress.isShowing());
		assertFalse(new File(UIBinding.datapathBundles, "lamp.unity3d").exists());
	}
}
