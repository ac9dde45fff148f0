/*
 * Offers a choice after registration: tapping the hand layout opens FullVideoActivity on the intro
 * video, while skip goes straight to InfoTutorialActivity. Both paths finish this screen.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.Util;

public class InfoTutorialVideoActivity extends Activity implements View.OnClickListener {
	private ImageView imgSkip = null;
	private LinearLayout layoutTutorialVideoHand = null;
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.tutorial_video);  
	        imgSkip = (ImageView)findViewById(R.id.btn_video_skip);
	        layoutTutorialVideoHand = (LinearLayout) findViewById(R.id.layout_tutorial_video_hand);   
	        imgSkip.setOnClickListener(this);
	        layoutTutorialVideoHand.setOnClickListener(this);
	}
	/**
	 * The empty override makes the back key do nothing here.
	 */
	public void onBackPressed() {}
	public void onClick(View v) {
		int key = v.getId();
		switch (key) {
			case R.id.layout_tutorial_video_hand:
				Log.i("", "kkk InfoTutorialVideoActivity onClick video hand:");
				Intent fullVideoIntent = new Intent(this, FullVideoActivity.class);
				// Extras are keyed by plain strings, so any reader must use exactly the names
				// videoURL and isFromUserInfo.
				fullVideoIntent.putExtra("videoURL", Util.server("http://203.0.113.10/app/images/intro/introvideo.mp4"));
				fullVideoIntent.putExtra("isFromUserInfo", true);
				startActivity(fullVideoIntent);
				finish();
			break;
			case R.id.btn_video_skip:
				Log.i("", "kkk InfoTutorialVideoActivity onClick video skip");
				Intent tutorialIntent = new Intent(this, InfoTutorialActivity.class);
				startActivity(tutorialIntent);
				finish();
			break;
		}
	}
}
