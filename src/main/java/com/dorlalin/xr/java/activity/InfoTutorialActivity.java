/*
 * Final tutorial screen. It plays the ring frame animation and waits for the scan button, which
 * marks the user as authenticated in shared preferences and hands control to the shared MainScreen
 * before closing. The back key is disabled, and the tutorial's scroll view ignores touches.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.menu.MainScreen;
import com.dorlalin.xr.java.utils.Util;

public class InfoTutorialActivity extends Activity implements View.OnClickListener {
	private ImageView imgViXRScan = null;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor  = null;
	private ImageView imgDoneAnimation = null;
	private AnimationDrawable doneAnimation = null;
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.tutorial_info_screen);
	        sharedPreferences = Util.getSharedPreferences(this, "XRSharedPreference");
	        editor = sharedPreferences.edit(); 
	        // Getting UI references
	        imgViXRScan  = (ImageView)findViewById(R.id.img_vixr_scan_button);
	        imgViXRScan.setOnClickListener(this);
	        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
			// Consume all touches so the tutorial cannot be scrolled by the user
			scrollView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			imgDoneAnimation=(ImageView)this.findViewById(R.id.btn_done_animation);
			imgDoneAnimation.setImageResource(R.drawable.ring_animation);
			// The cast relies on ring_animation being a frame animation drawable, and start plays
			// its frames as soon as the screen is created.
			doneAnimation=(AnimationDrawable) imgDoneAnimation.getDrawable();
			doneAnimation.start();
	}
	public void onBackPressed() {}
	public void onClick(View v) {
		int key = v.getId();
		switch (key) {
			case R.id.img_vixr_scan_button:
				// isAuthenticated is committed synchronously before leaving, so it is already
				// stored by the time MainScreen draws.
				editor.putBoolean("isAuthenticated", true);
				editor.commit();
				Log.i("", "kkk InfoTutorialActivity onClick vixr scan");
				// UIBinding.mainScreen is a static shared instance. It is created here only if
				// nothing has created it yet, and it is then redrawn with both flags false.
				if(UIBinding.mainScreen == null) {
					UIBinding.mainScreen = new MainScreen();
		        }
				if(UIBinding.mainScreen!=null){
					UIBinding.mainScreen.drawUI(false, false);
				}
				finish();
			break;
		}
	}
}
