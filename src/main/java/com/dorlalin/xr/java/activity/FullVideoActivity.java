/*
 * onCreate reads the extras, wires Done and Replay, creates the loading dialog and starts playback
 * at position 0 through PlayVideo. Replay runs PlayVideo again on the same URL. The dialog is held
 * in a static field, so it is shared by every instance and is dismissed and cleared in onDestroy.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.Util;

/**
 * Full-screen player for one URL passed as the "videoURL" extra. When opened from user info
 * ("isFromUserInfo"), completion, Done or a playback error all continue to InfoTutorialActivity;
 * otherwise Done closes the player as Back does.
 */
public class FullVideoActivity extends Activity implements View.OnClickListener{

	
	private VideoView mVideoView;
	private String videoURL;
	private boolean isFromUserInfo;
	private ImageView btnDone, btnReplay;
	
	/**
	 * Static, so a newer instance's onCreate replaces it, and whichever instance is destroyed
	 * first dismisses and nulls the current one.
	 */
	private static ProgressDialog progressDialog = null;

	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.full_video_layout);
		videoURL = getIntent().getStringExtra("videoURL");
		// Defaults to false, so an intent without this extra gets the plain close-on-Done
		// behaviour.
		isFromUserInfo = getIntent().getBooleanExtra("isFromUserInfo", false);
		Log.i("", "kkk FullVideoActivity video URL : "+videoURL);
		mVideoView = (VideoView)findViewById(R.id.video_view);
		
		btnDone = (ImageView)findViewById(R.id.btn_done);
		btnReplay = (ImageView)findViewById(R.id.btn_replay);
		btnDone.setOnClickListener(this);
		btnReplay.setOnClickListener(this);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));
		progressDialog.setCancelable(false);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.i("JPluginUIBinding", "kkk FullVideoActivity setOnCompletionListener Video onCompletion()");
				// When the player was not opened from user info, completion does nothing and
				// leaves Done and Replay to the user.
				if (isFromUserInfo) {
					Intent tutorialIntent = new Intent(FullVideoActivity.this, InfoTutorialActivity.class);
					startActivity(tutorialIntent);
					finish();
				}
					
			}
		});
		PlayVideo(0, videoURL);
	}
	
	
	@Override
	public void onBackPressed() {
		// Back is ignored in the user-info flow, so only Done, completion or an error can leave.
		if (!isFromUserInfo) {
			Util.finishActivity(FullVideoActivity.this, false);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_done:
			if (isFromUserInfo) {
				Intent tutorialIntent = new Intent(FullVideoActivity.this, InfoTutorialActivity.class);
				startActivity(tutorialIntent);
				finish();
			} else {
				Util.finishActivity(FullVideoActivity.this, false);
			}
			break;
		case R.id.btn_replay:
			// Replay reloads the URI and waits for preparation again rather than just seeking, so
			// the loading dialog shows again.
			PlayVideo(0, videoURL);
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity; the static field is
		// nulled for the next instance.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	
	/**
	 * Shows the loading dialog until the player is prepared, then seeks and starts. The catch only
	 * covers setup errors; failures that occur later during preparation reach the error listener.
	 */
	private void PlayVideo(final int currentPosition, final String url) {
		try {

			if (progressDialog != null) {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
			
			// The window format is changed before the URI is set.
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView.requestFocus();

			// Set on every call, so the latest currentPosition is used when playback is prepared
			// again.
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Both current callers pass 0, so playback always starts from the beginning.
					mVideoView.seekTo(currentPosition);
					mVideoView.start();
				}
			});
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (isFromUserInfo) {
						Intent tutorialIntent = new Intent(FullVideoActivity.this, InfoTutorialActivity.class);
						startActivity(tutorialIntent);
						finish();
					}
					// Returning true marks the error as handled, so VideoView shows no error
					// dialog of its own and the completion listener is not called.
					return true;
				}
			});

		} catch (Exception e) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Log.i("Video Play Error :", e.toString());
			if (mVideoView != null) {
				// stopPlayback is called only when the view reports it is playing.
				if (mVideoView.isPlaying()) {
					mVideoView.stopPlayback();
				}
			}
			
			if (isFromUserInfo) {
				Intent tutorialIntent = new Intent(FullVideoActivity.this, InfoTutorialActivity.class);
				startActivity(tutorialIntent);
				finish();
			}
		}

	}
}
