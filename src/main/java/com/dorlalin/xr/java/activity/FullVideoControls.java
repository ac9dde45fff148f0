/*
 * Builds a full-screen video control overlay on top of the Unity/AR view and routes user input
 * from it. The constructor inflates the controls into the parent of XRActivity.mQCARView on the UI
 * thread, registers this one object as the listener for every button and both seek bars, and then
 * draws the dynamic action buttons. Play/pause, done and seek go to Unity through UnitySendMessage
 * to "MessageReciever"; volume goes straight to the music stream through AudioManager; action
 * buttons go through dynamicListener to UIBinding helpers. The static setLength and
 * setVideoPosition update the time labels and the seek bar. Most state is static, so
 * setDynamicButtons must fill the title and URL arrays before the constructor runs for the buttons
 * to appear.
 */
package com.dorlalin.xr.java.activity;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.utils.Util;
import com.unity3d.player.UnityPlayer;

public class FullVideoControls implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private ImageView btnVideoDone;
	private ImageView btnVideoShare;
	private ImageView btnVideoFavorite;
	private ImageView btnVideoVolume;
	/**
	 * Static so that the static setLength and setVideoPosition can reach it; its max is the video
	 * length in whole seconds, so progress is a position in seconds.
	 */
	private static SeekBar videoSeekBar;
	private  SeekBar volumeSeekBar;

	private static ImageView imgVideoDynamicOne;
	private static ImageView imgVideoDynamicTwo;
	private static ImageView imgVideoDynamicThree;
	private static RelativeLayout layoutDonateNow;

	public static TextView txtVideoSeekingValue;
	public static TextView txtVideoLength;
	private RelativeLayout layoutVolume;

	private static ImageView btnVideoPausePlay;

	/**
	 * The inflated overlay root; it is reassigned each time an instance is built, so the static
	 * setters act on the most recently built overlay.
	 */
	public static View videoControlsView;

	private AudioManager audioManager=null;
	/**
	 * Local copy of the play state, set true on build, flipped on each play/pause press and set
	 * false when the position reaches the end; it only chooses the play or pause icon.
	 */
	public static boolean isPlaying;

	/**
	 * Title fields hold the exact title text of each recognised action, or "" when that action is
	 * absent; dynamicListener matches a clicked button's tag against them.
	 */
	private static String emailTitleString = "";
	private static String phoneTitleString = "";
	private static String smsTitleString = "";

	private static String shopBuyNowTitleString = "";
	private static String infoTitleString = "";
	private static String locationTitleString = "";
	private static String donateNowTitleString = "";
	private static String websiteTitleString = "";
	private static String webCouponTitleString = "";
	private static String webBroucherTitleString = "";
	private static String webRebateTitleString = "";
	private static String webWinTitleString = "";
	private static String web360TitleString = "";
	private static String vcardTitleString = "";

	/**
	 * URL fields hold the payload at the same array index as the matching title; which UIBinding
	 * helper receives it depends on the title.
	 */
	private static String emailURLString;
	private static String phoneURLString;
	private static String smsURLString;

	private static String shopBuyNowURLString;
	private static String infoURLString;
	private static String locationURLString;
	private static String donateNowURLString;
	private static String websiteURLString;
	private static String vcardURLString;

	private static String webCouponURLString;
	private static String webBroucherURLString;
	private static String webRebateURLString;
	private static String webWinURLString;
	private static String web360URLString;

	/**
	 * Parallel arrays split from the strings passed to setDynamicButtons; entry i of the titles
	 * pairs with entry i of the URLs.
	 */
	public static String[] buttontitlesArray;
	public static String[] buttonsUrlsArray;
	public static String categoryString;

	/**
	 * All view work is posted with runOnUiThread, so from a background thread the fields stay
	 * unset until the runnable runs. In that case, exceptions inside run are not caught by this
	 * try, because it only guards the posting.
	 */
	public FullVideoControls(final float videoLength) {
		try {
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Without the AR view there is no parent to attach to, so nothing is inflated
					// and the view fields keep their earlier values.
					if (XRActivity.mQCARView != null) {
						final ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView
								.getParent();

						// Only logs the existing children of the parent; it changes nothing.
						for (int i = 0; i < qcarParentView.getChildCount(); i++) {
							Log.i("", "@@#FVCntrl::():id=" + i + " view="
									+ qcarParentView.getChildAt(i));
						}

						// Inflated with a null root, so the layout gets its params only from the
						// addView call below.
						videoControlsView = LayoutInflater.from(
								UIBinding._Activity).inflate(
								R.layout.video_controls_lang, null);

						Log.i("JPluginUIBinding",
								"@@#FVCntrl::(): qcarParentView="
										+ qcarParentView
										+ " videoControlsView="
										+ videoControlsView);
						// Added as the last child, so it is drawn above the parent's other
						// children, and MATCH_PARENT makes it cover them fully.
						qcarParentView.addView(videoControlsView,
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT));

						btnVideoDone = (ImageView) videoControlsView
								.findViewById(R.id.btn_video_done);
						btnVideoShare = (ImageView) videoControlsView
								.findViewById(R.id.btn_video_share);
						btnVideoFavorite = (ImageView) videoControlsView
								.findViewById(R.id.btn_video_favorite);
						btnVideoPausePlay = (ImageView) videoControlsView
								.findViewById(R.id.btn_video_pauseplay);
						btnVideoVolume = (ImageView) videoControlsView
								.findViewById(R.id.btn_video_volume);

						imgVideoDynamicOne = (ImageView) videoControlsView
								.findViewById(R.id.btn_video_dynamic_one);
						imgVideoDynamicTwo = (ImageView) videoControlsView
								.findViewById(R.id.btn_video_dynamic_two);
						imgVideoDynamicThree = (ImageView) videoControlsView
								.findViewById(R.id.btn_video_dynamic_three);
						layoutDonateNow = (RelativeLayout) videoControlsView
								.findViewById(R.id.layout_dynamicButtonDonateNow);

						txtVideoSeekingValue = (TextView) videoControlsView
								.findViewById(R.id.txt_video_seeking_value);
						txtVideoLength = (TextView) videoControlsView
								.findViewById(R.id.txt_video_length);

						layoutVolume = (RelativeLayout) videoControlsView
								.findViewById(R.id.layout_volume);

						videoSeekBar = (SeekBar) videoControlsView
								.findViewById(R.id.video_seekbar);
						volumeSeekBar = (SeekBar) videoControlsView
								.findViewById(R.id.valume_seekbar);

						// One listener serves every control; onClick and onProgressChanged tell
						// the sources apart by view id.
						btnVideoDone.setOnClickListener(FullVideoControls.this);
						btnVideoShare
								.setOnClickListener(FullVideoControls.this);
						btnVideoFavorite
								.setOnClickListener(FullVideoControls.this);
						btnVideoPausePlay
								.setOnClickListener(FullVideoControls.this);
						btnVideoVolume
								.setOnClickListener(FullVideoControls.this);

						videoSeekBar.setOnSeekBarChangeListener(FullVideoControls.this);
						volumeSeekBar.setOnSeekBarChangeListener(FullVideoControls.this);

						imgVideoDynamicOne.setOnClickListener(FullVideoControls.this);
						imgVideoDynamicTwo.setOnClickListener(FullVideoControls.this);
						imgVideoDynamicThree.setOnClickListener(FullVideoControls.this);
						layoutDonateNow.setOnClickListener(FullVideoControls.this);
						// Playback is assumed to start when the controls appear, so the first
						// play/pause press shows the play icon.
						isPlaying = true;
						// This already runs on the UI thread, so the runOnUiThread inside
						// setLength runs at once. For example, 125.7 is truncated to 125, giving
						// "02:05" and a seek bar max of 125.
						setLength(videoLength);

						audioManager = (AudioManager)UIBinding._Activity.getSystemService(Context.AUDIO_SERVICE);
						// The volume bar runs from 0 to the stream's max index, so a progress
						// value maps one-to-one to a volume index for setStreamVolume.
						volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
						volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

						// The favorite button is hidden when UIBinding.isFromFullFavorites is set.
						if (UIBinding.isFromFullFavorites) {
							btnVideoFavorite.setVisibility(View.GONE);
						} else {
							btnVideoFavorite.setVisibility(View.VISIBLE);
						}

						// Reads the static arrays left by setDynamicButtons; if none were set,
						// every dynamic slot stays hidden.
						DrawDynamicButtons();

					}

				}
			});
		} catch (Exception e) {
			Log.e("JPluginUIBinding",
					"@@#FVCntrl::():exception = " + e.toString());
		}
	}

	/**
	 * Called on the UI thread, so the runOnUiThread calls below run their code at once rather than
	 * later.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_video_share:
			UIBinding._ShowShareDailog();
			break;
		// Only notifies Unity; the overlay itself is not removed here.
		case R.id.btn_video_done:
			Log.i("JPluginUIBinding", "@@#FVCntrl::btn_video_done");
			UnityPlayer.UnitySendMessage("MessageReciever",
					"FSVDoneButtonPressed", "");
			break;
		case R.id.btn_video_volume:

			// Toggles the volume panel. Before showing it, the bar is refreshed from the current
			// stream volume, because the volume may have been changed elsewhere while the panel
			// was hidden.
			UIBinding._Activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.i("JPluginUIBinding", "@@#FVCntrl::layout_volume:  "+layoutVolume);
					if (layoutVolume.getVisibility()==View.GONE) {
						Log.i("JPluginUIBinding", "@@#FVCntrl::View.VISIBLE:  "+layoutVolume);
						volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
						layoutVolume.setVisibility(View.VISIBLE);
					}else {
						Log.i("JPluginUIBinding", "@@#FVCntrl::View.GONE:  "+layoutVolume);
						layoutVolume.setVisibility(View.GONE);
					}

				}
			});

			break;
		case R.id.btn_video_favorite:
			UIBinding._ShowFavoritesDailog(true);

			break;
		case R.id.btn_video_pauseplay:
			UnityPlayer.UnitySendMessage("MessageReciever",
					"FSVPlayButtonPressed", "");
			UIBinding._Activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isPlaying) {
						btnVideoPausePlay.setImageResource(R.drawable.btn_play_rotate);
					} else{
						btnVideoPausePlay.setImageResource(R.drawable.btn_pause_rotate);
					}
				}});
			isPlaying = !isPlaying;

			break;
		case R.id.btn_video_dynamic_one:
			Log.i("JPluginUIBinding", "@@#FVCntrl::btn_video_dynamic_one");
			// The tag is the title text set in DrawDynamicButtons; a slot is only visible, and so
			// only clickable, after its tag has been set.
			dynamicListener(imgVideoDynamicOne.getTag().toString());
			break;
		case R.id.btn_video_dynamic_two:
			Log.i("JPluginUIBinding", "@@#FVCntrl::btn_video_dynamic_two");
			dynamicListener(imgVideoDynamicTwo.getTag().toString());
			break;
		case R.id.btn_video_dynamic_three:
			Log.i("JPluginUIBinding", "@@#FVCntrl::btn_video_dynamic_three");
			dynamicListener(imgVideoDynamicThree.getTag().toString());
			break;
		case R.id.layout_dynamicButtonDonateNow:
			Log.i("JPluginUIBinding", "@@#FVCntrl::layout_dynamicButtonDonateNow");
			dynamicListener(layoutDonateNow.getTag().toString());
			break;
		default:
			break;
		}

	}

	/**
	 * Tags come from the title entries themselves, so plain equals finds the matching action with
	 * its original case. The first match in this chain wins, and absent actions hold "", which a
	 * non-empty tag never matches.
	 */
	private void dynamicListener(String tag) {
		Log.i("JPluginUIBinding", "@@#FVCntrl:: dynamicListener:tag=" + tag);
		if (tag.equals(smsTitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:  smsURLString"
							+ smsURLString);
			 UIBinding._SendSMS(smsURLString);
		} else if (tag.equals(phoneTitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:  phoneURLString"
							+ phoneURLString);
			UIBinding._PhoneCall(phoneURLString);
		} else if (tag.equals(emailTitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:  emailURLString"
							+ emailURLString);
			UIBinding._SendEmail(emailURLString);
		} else if (tag.equals(shopBuyNowTitleString)) {
			// Some actions post to the UI thread and others call UIBinding directly; from onClick
			// both run on the UI thread.
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UIBinding._ShopBuyNow(shopBuyNowURLString);
				}
			});
		} else if (tag.equals(infoTitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:  infoURLString"
							+ infoURLString);
			UIBinding._ShowInformation(infoURLString);
		} else if (tag.equals(locationTitleString)) {
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UIBinding._ShowLocation(locationURLString);
				}
			});
		} else if (tag.equals(vcardTitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:  VcardURLString"
							+ vcardURLString);
			UIBinding._SaveVcard(vcardURLString);
		} else if (tag.equals(websiteTitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:  websiteURLString"
							+ websiteURLString);
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UIBinding._OpenWebsite(websiteURLString);
				}
			});
		} else if (tag.equals(webCouponTitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:webCouponURLString="+webCouponURLString);
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Coupon and brochure pass a string resource to the two-argument _OpenWebsite;
					// rebate, win, 360, website and donate use the one-argument form.
					UIBinding._OpenWebsite(webCouponURLString,R.string.menu_coupons);
				}
			});
		} else if (tag.equals(webBroucherTitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:webBroucherURLString="+webBroucherURLString);
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UIBinding._OpenWebsite(webBroucherURLString,R.string.menu_brochures);
				}
			});
		} else if (tag.equals(webRebateTitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:webRebateURLString="+webRebateURLString);
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UIBinding._OpenWebsite(webRebateURLString);
				}
			});
		} else if (tag.equals(webWinTitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:webWinURLString="+webWinURLString);
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UIBinding._OpenWebsite(webWinURLString);
				}
			});
		} else if (tag.equals(web360TitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:web360URLString="+web360URLString);
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UIBinding._OpenWebsite(web360URLString);
				}
			});
		} else if (tag.equals(donateNowTitleString)) {
			Log.i("JPluginUIBinding",
					"@@#FVCntrl:: dynamicListener:  donateNowURLString"
							+ donateNowURLString);
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UIBinding._OpenWebsite(donateNowURLString);
				}
			});
		}
	}

	/**
	 * Called for every step of a drag as well as for programmatic changes.
	 */
	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		Log.i("JPluginUIBinding", "@@#FVCntrl::fromUser " + fromUser);
		// setVideoPosition moves the bar with fromUser false. This check keeps each reported
		// position from being sent back to Unity as a new seek.
		if (fromUser) {
			UIBinding._Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("JPluginUIBinding", "@@#FVCntrl::fromUser "
							+ fromUser);

					switch (seekBar.getId()) {
					case R.id.video_seekbar:
						Log.i("JPluginUIBinding",
								"@@#FVCntrl::video_seekbar onProgressChanged progress "
										+ progress);
						// Progress is in whole seconds because the bar's max came from setLength,
						// so the seek target is sent as a plain integer string.
						UnityPlayer.UnitySendMessage("MessageReciever",
								"PlayCntrlSeekPositon",
								String.valueOf(progress));
						break;
					case R.id.valume_seekbar:
						Log.i("JPluginUIBinding",
								"@@#FVCntrl::valume_seekbar onProgressChanged progress "
										+ progress);
						// Flag 0 changes the music stream volume without showing the system volume
						// UI or playing a sound.
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
								progress, 0);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Left empty: seeking is sent on each progress change, not when the drag starts or ends.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Expects a numeric string in seconds, since Float.parseFloat throws on anything else. For
	 * example, "63.9" becomes 63, so the label shows "01:03" and the bar moves to 63.
	 */
	public static void setVideoPosition(final String newSeekPosition) {
		UIBinding._Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				float pos = Float.parseFloat(newSeekPosition);
				txtVideoSeekingValue.setText(getDurationString((int) pos));
				videoSeekBar.setProgress((int) pos);
				// Reaching the bar's max counts as the end. The icon switches to play and
				// isPlaying becomes false, so the next press shows the pause icon and sets it true
				// again.
				if ((int) pos == videoSeekBar.getMax()) {
					btnVideoPausePlay
							.setImageResource(R.drawable.btn_play_rotate);
					isPlaying = false;
				}
			}
		});
	}

	/**
	 * Can be called again with a new length; it replaces both the length label and the seek bar
	 * range.
	 */
	public static void setLength(final float videoLength) {
		Log.i("JPluginUIBinding", "@@#FVCntrl::txtVideoLength= "
				+ txtVideoLength + " videoLength=" + videoLength);
		UIBinding._Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The fractional part is dropped, so a length of 59.9 shows "00:59" with max 59.
				txtVideoLength.setText(getDurationString((int) videoLength));
				videoSeekBar.setMax((int) videoLength);
			}
		});
	}

	/**
	 * Formats as MM:SS with no hours field, so minutes can exceed 59. For example, 3725 seconds
	 * gives 62 minutes and 5 seconds, shown as "62:05".
	 */
	private static String getDurationString(int seconds) {

		int minutes = seconds / 60;
		int secounds = seconds % 60;

		return new StringBuilder(twoDigitString(minutes))
				.append(":").append(twoDigitString(secounds)).toString();
	}

	/**
	 * Pads one-digit values with a leading zero: 7 gives "07", 0 gives "00", and 42 stays "42".
	 */
	private static String twoDigitString(int number) {

		if (number == 0) {
			return "00";
		}
		if (number / 10 == 0) {
			return "0" + number;
		}

		return String.valueOf(number);
	}

	/**
	 * Only stores the data and clears the older fields; nothing is drawn until DrawDynamicButtons
	 * runs, which happens when the constructor builds the overlay.
	 */
	public static void setDynamicButtons(String buttontitles,
			String buttonsUrls, String buttonCategory) {

		buttontitlesArray = null;
		buttonsUrlsArray = null;

		emailTitleString = "";
		phoneTitleString = "";
		smsTitleString = "";

		emailURLString = "";
		phoneURLString = "";
		smsURLString = "";

		shopBuyNowTitleString = "";
		infoTitleString = "";
		locationTitleString = "";

		shopBuyNowURLString = "";
		infoURLString = "";
		locationURLString = "";

		donateNowTitleString = "";
		donateNowURLString = "";
		websiteTitleString = "";
		websiteURLString = "";
		vcardTitleString = "";
		vcardURLString = "";
		categoryString = "";

		// When the titles are null or empty, both arrays stay null, so the next draw hides every
		// dynamic slot.
		if (buttontitles != null && !TextUtils.isEmpty(buttontitles)) {
			// titles and urls are parallel lists joined with ",,,,,"
			buttontitlesArray = buttontitles.split(",,,,,");
			// buttonsUrls must be non-null here and must split into at least as many parts as the
			// titles, because index i is read from both. String.split also drops trailing empty
			// parts, so "x,,,,," yields one entry.
			buttonsUrlsArray = buttonsUrls.split(",,,,,");
			categoryString = buttonCategory;
			for (int i = 0; i < buttontitlesArray.length; i++) {
				Log.i("", "@@#FVCntrl:: setDynamicButtons():buttontitlesArray[]="+ buttontitlesArray[i]+ " buttonsUrlsArray[]:  "+ buttonsUrlsArray[i]);
			}
		}
	}

	/**
	 * Touches views, so it must run on the UI thread, as it does from the constructor. It clears
	 * the title and URL fields again, then rebuilds them from the arrays.
	 */
	public static void DrawDynamicButtons() {
		String buttonText = null;
		int buttonImage=0;

		emailTitleString = "";
		phoneTitleString = "";
		smsTitleString = "";

		emailURLString = "";
		phoneURLString = "";
		smsURLString = "";

		shopBuyNowTitleString = "";
		infoTitleString = "";
		locationTitleString = "";

		shopBuyNowURLString = "";
		infoURLString = "";
		locationURLString = "";

		donateNowTitleString = "";
		donateNowURLString = "";
		websiteTitleString = "";
		websiteURLString = "";
		vcardTitleString = "";
		vcardURLString = "";
		categoryString = "";
		// All slots start hidden, so only entries that match below are shown.
		imgVideoDynamicOne.setVisibility(View.GONE);
		imgVideoDynamicTwo.setVisibility(View.GONE);
		imgVideoDynamicThree.setVisibility(View.GONE);
		layoutDonateNow.setVisibility(View.GONE);
		
		if (buttontitlesArray == null || buttontitlesArray.length == 0) {
			return;
		}

		Log.i("", "@@#FVCntrl:: DrawDynamicButtons():length=" + buttontitlesArray.length);
		// The array index decides the slot: index 0, 1 or 2 maps to slot one, two or three.
		// Entries after index 2 still set their title and URL fields but get no slot, and an
		// unrecognised title leaves its slot empty instead of shifting later entries forward.
		for (int i = 0; i < buttontitlesArray.length; i++) {
			// An unrecognised title leaves its slot hidden, not showing the previous entry's button.
			buttonText = null;
			buttonImage = 0;

			Log.i("", "@@#FVCntrl:: DrawDynamicButtons():buttontitlesArray[" + i+ "]=" + buttontitlesArray[i]+ " buttonsUrlsArray[" + i+ "]=" + buttonsUrlsArray[i]);
			// Titles are matched ignoring case but stored as given, so the tag and the stored
			// title stay equal for dynamicListener. If a title appears twice, the later URL
			// overwrites the earlier one, and both slots open that URL.
			if (buttontitlesArray[i].equalsIgnoreCase("Sms")) {
				smsTitleString = buttontitlesArray[i];
				smsURLString = buttonsUrlsArray[i];
				
				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_sms_rotate;
			} else if (buttontitlesArray[i].equalsIgnoreCase("Email")) {
				emailTitleString = buttontitlesArray[i];
				emailURLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_email_rotate;
			} else if (buttontitlesArray[i].equalsIgnoreCase("Phone")) {
				phoneTitleString = buttontitlesArray[i];
				phoneURLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_call_rotate;
			} else if (buttontitlesArray[i].equalsIgnoreCase("Shop/BuyNow")) {
				shopBuyNowTitleString = buttontitlesArray[i];
				shopBuyNowURLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_buynow;
			} else if (buttontitlesArray[i].equalsIgnoreCase("Information")) {
				infoTitleString = buttontitlesArray[i];
				infoURLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_info;
			} else if (buttontitlesArray[i].equalsIgnoreCase("Website")) {
				websiteTitleString = buttontitlesArray[i];
				websiteURLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_website;
			} else if (buttontitlesArray[i].equalsIgnoreCase("Location")) {
				locationTitleString = buttontitlesArray[i];
				locationURLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_map;
			} else if (buttontitlesArray[i].equalsIgnoreCase("Vcard")) {
				vcardTitleString = buttontitlesArray[i];
				vcardURLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_vcard;
			} else if (buttontitlesArray[i].equalsIgnoreCase("DonateNow")) {
				donateNowTitleString = buttontitlesArray[i];
				donateNowURLString = buttonsUrlsArray[i];
				
				buttonText = buttontitlesArray[i];
				
				// these markers show the dedicated donate layout instead of an icon button
				if (Util.MARKER_NAME.equalsIgnoreCase("NoInt_41") || Util.MARKER_NAME.equalsIgnoreCase("NoInt_42")) {
					layoutDonateNow.setVisibility(View.VISIBLE);
					layoutDonateNow.setTag(buttonText);
				}else {
					buttonImage=R.drawable.video_donatenow;
				}
				
			} else if (buttontitlesArray[i].equalsIgnoreCase("Coupon")) {
				webCouponTitleString = buttontitlesArray[i];
				webCouponURLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_coupon;
			} else if (buttontitlesArray[i].equalsIgnoreCase("Brochure")) {
				webBroucherTitleString = buttontitlesArray[i];
				webBroucherURLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_brochure;
			} else if (buttontitlesArray[i].equalsIgnoreCase("Rebate")) {
				webRebateTitleString = buttontitlesArray[i];
				webRebateURLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_rebate;
			}  else if (buttontitlesArray[i].equalsIgnoreCase("Win")) {
				webWinTitleString = buttontitlesArray[i];
				webWinURLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_win;
			}  else if (buttontitlesArray[i].equalsIgnoreCase("360")) {
				web360TitleString = buttontitlesArray[i];
				web360URLString = buttonsUrlsArray[i];

				buttonText = buttontitlesArray[i];
				buttonImage=R.drawable.video_360;
			}
			
			
			// Icon slots need both an icon and a recognised title, and for the two marker names
			// above no icon slot is ever shown; only the donate layout can appear.
			if (!Util.MARKER_NAME.equalsIgnoreCase("NoInt_41") && !Util.MARKER_NAME.equalsIgnoreCase("NoInt_42") && buttonImage!=0 && buttonText!=null) {

				if (i==0) {
					imgVideoDynamicOne.setVisibility(View.VISIBLE);
					imgVideoDynamicOne.setImageResource(buttonImage);
					imgVideoDynamicOne.setTag(buttonText);
				}else if (i==1) {
					imgVideoDynamicTwo.setVisibility(View.VISIBLE);
					imgVideoDynamicTwo.setImageResource(buttonImage);
					imgVideoDynamicTwo.setTag(buttonText);
				}else if (i==2) {
					imgVideoDynamicThree.setVisibility(View.VISIBLE);
					imgVideoDynamicThree.setImageResource(buttonImage);
					imgVideoDynamicThree.setTag(buttonText);
				}
				
			}
		}
		// Logs the resulting email, phone and SMS pairs along with the category and the marker id.
		Log.i("",
				"@@#FVCntrl:: DrawDynamicButtons  Button are :  "+ emailTitleString + " " + emailURLString + " "+ phoneTitleString + " " + phoneURLString + " "+ smsTitleString + " " + smsURLString + " "+ categoryString+" \nUtil.MARKER_ID="+Util.MARKER_ID );

	}

}
