/*
 * Shows an intro video full screen inside the parent of the AR view, then hands over to the
 * tutorial UI. The constructor posts its work to the UI thread. It removes the intro layout, then
 * either inflates the video layout, wires the buttons and player listeners and starts playback, or
 * goes straight to the tutorial. Completion, the done button and a failed playback setup each
 * remove the video layout from that same parent and then call lanchTutorialScreen.
 */
package com.dorlalin.xr.java.userinfo;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.utils.Util;

public class IntroFullVideo implements View.OnClickListener {

	private ImageView btnDone, btnReplay;
	private VideoView mVideoView;
	private String videoURL;
	/**
	 * Static, so one dialog is shared by every instance. Each constructor that takes the video
	 * branch replaces it, and every dismissal checks it for null first.
	 */
	private static ProgressDialog progressDialog;
	private View introfullVideoView = null;

	/**
	 * isFullVideo picks between playing the video first (true) and opening the tutorial at once
	 * (false).
	 */
	public IntroFullVideo(final boolean isFullVideo) {
		try {
			UIBinding._Activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// if user had remove the full screen/disable then dont
					// create object
					if (XRActivity.mQCARView != null) {

						// This parent is the container that the intro and video layouts are added
						// to and removed from.
						ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();

						// Logs each child of the container for diagnostics. The same loop recurs
						// before every removal and changes nothing.
						for (int i = 0; i < qcarParentView.getChildCount(); i++) {
							Log.i("@@# IntroFullVideo", "@@# IntroFullVideo()::id=" + i +
									" view=" + qcarParentView.getChildAt(i));
						}
						// remove current layout
						ViewGroup introVideoViewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.tutorial_intro_layout);
						qcarParentView.removeView(introVideoViewGroup);

						if (isFullVideo) {
							
							Log.i("JPluginUIBinding", "@@# IntroFullVideo="+qcarParentView);
							LayoutInflater inflater = LayoutInflater.from(UIBinding._Activity);
							// Inflated without a parent, so the MATCH_PARENT params passed to
							// addView below decide its size.
							introfullVideoView = inflater.inflate(R.layout.full_video_layout, null);
							
							Log.i("JPluginUIBinding", "@@# IntroFullVideo: qcarParentView="+qcarParentView+" introfullVideoView="+introfullVideoView);
							qcarParentView.addView(introfullVideoView, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							
							mVideoView = (VideoView) introfullVideoView.findViewById(R.id.video_view);
							btnDone = (ImageView) introfullVideoView.findViewById(R.id.btn_done);
							btnReplay = (ImageView) introfullVideoView.findViewById(R.id.btn_replay);
	
							// This instance handles both buttons, and onClick tells them apart by
							// view id.
							btnDone.setOnClickListener(IntroFullVideo.this);
							btnReplay.setOnClickListener(IntroFullVideo.this);
	
							videoURL = Util.server("http://203.0.113.10/app/images/intro/introvideo.mp4");
							progressDialog = new ProgressDialog(UIBinding._Activity);
							progressDialog.setMessage(UIBinding._Activity.getResources().getString(R.string.buffering_video));
							// The dialog cannot be cancelled, so only onPrepared, onError or the
							// catch in PlayVideo removes it.
							progressDialog.setCancelable(false);
	
							// On normal end of playback, takes the video layout down and shows the
							// tutorial, the same steps as the done button.
							mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	
								@Override
								public void onCompletion(MediaPlayer mp) {
	
									Log.i("JPluginUIBinding", "kkk FullVideoActivity setOnCompletionListener Video onCompletion()");
									
									ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();

									for (int i = 0; i < qcarParentView.getChildCount(); i++) {
										Log.i("@@# IntroFullVideo", "@@# IntroFullVideo()::id=" + i +
												" view=" + qcarParentView.getChildAt(i));
									}
									// remove current layout
									ViewGroup introVideoViewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.full_video_layout);
									qcarParentView.removeView(introVideoViewGroup);
									
									lanchTutorialScreen();
								}
							});
							// A video that cannot be loaded ends the buffering; VideoView then
							// shows its error and, on OK, the completion above.
							mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
	
								@Override
								public boolean onError(MediaPlayer mp, int what, int extra) {
									if (progressDialog != null)
										progressDialog.dismiss();
									return false;
								}
							});
	
							// Starts at position 0. The buffering dialog stays up until onPrepared
							// or onError dismisses it.
							PlayVideo(0, videoURL);
						} else {
							lanchTutorialScreen();
						}
					}

				}
			});

		} catch (Exception e) {
			Log.e("JPluginUIBinding", "@@# History:: exception = " + e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		int key = v.getId();
		switch (key) {

		// Replay reloads the URL from the start, so the buffering dialog shows again until the
		// media is prepared.
		case R.id.btn_replay:
			PlayVideo(0, videoURL);
			break;

		case R.id.btn_done: {
			
			ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();

			for (int i = 0; i < qcarParentView.getChildCount(); i++) {
				Log.i("@@# IntroFullVideo", "@@# IntroFullVideo()::id=" + i +
						" view=" + qcarParentView.getChildAt(i));
			}
			// remove current layout
			ViewGroup introVideoViewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.full_video_layout);
			qcarParentView.removeView(introVideoViewGroup);
			
			lanchTutorialScreen();
			
			break;
		}

		default:
			break;

		}

	}

	/**
	 * CurrentPosition is captured by the prepared listener, which seeks there and starts playback
	 * once the media is ready. Each call replaces that listener.
	 */
	private void PlayVideo(final int CurrentPosition, String videoURl) {

		// Guarded so a replay while the dialog is still up does not call show again.
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();

		try {

			Uri video = Uri.parse(videoURl);
			mVideoView.setVideoURI(video);
			mVideoView.requestFocus();

			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					if (progressDialog != null)
						progressDialog.dismiss();
					mVideoView.seekTo(CurrentPosition);
					mVideoView.start();
				}

			});
		} catch (Exception e) {
			// If setting up playback throws, the dialog is cleared, any running playback is
			// stopped and the video layout is removed, so the user moves on to the tutorial.
			if (progressDialog != null)
				progressDialog.dismiss();
			Log.i("Video Play Error :", e.toString());
			if (mVideoView != null && mVideoView.isPlaying())
				mVideoView.stopPlayback();
			
			ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();

			for (int i = 0; i < qcarParentView.getChildCount(); i++) {
				Log.i("@@# IntroFullVideo", "@@# IntroFullVideo()::id=" + i +
						" view=" + qcarParentView.getChildAt(i));
			}
			// remove current layout
			ViewGroup introVideoViewGroup = (ViewGroup) UIBinding._Activity.findViewById(R.id.full_video_layout);
			qcarParentView.removeView(introVideoViewGroup);
			
			lanchTutorialScreen();
			
		}

	}

	/**
	 * Only forwards to UIBinding._ActivateTutorialUI.
	 */
	private void lanchTutorialScreen() {
		UIBinding._ActivateTutorialUI();
	}

}
