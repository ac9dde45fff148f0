/*
 * A settings-style screen whose title comes from an intent extra. It closes through
 * Util.finishActivity with a flag that tells whether the user confirmed: the Done button passes
 * true, while the back button and the back key pass false. Selecting the item named "three" on the
 * terms circle sends the same profile registration as the onboarding terms screen. Its handler
 * shows the server's error as a toast when what is 0, or finishes with the flag true when what is
 * 1.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.userinfo.parsers.UserInfoRegistration;
import com.dorlalin.xr.java.utils.TermsCircleLayout;
import com.dorlalin.xr.java.utils.Util;

public class LocationServices extends Activity implements  View.OnClickListener, TermsCircleLayout.OnItemSelectedListener {
	private ImageButton btnBack = null, btnDone = null;
	private TermsCircleLayout termsCircle = null;
	private TextView txtTitle = null;
	/**
	 * isDoneClicked is set right before every finish call, so the value passed always matches the
	 * action just taken.
	 */
	private boolean isServicesEnable = false, isDoneClicked = false;
	TermsCircleLayout termsCircleLayout = null;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor  = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_location_services);
		sharedPreferences = Util.getSharedPreferences(this, "XRSharedPreference");
        editor = sharedPreferences.edit(); 
		txtTitle = (TextView)findViewById(R.id.title);
		btnDone = (ImageButton)findViewById(R.id.btn_done);
		btnBack = (ImageButton)findViewById(R.id.btn_back);
		termsCircle = (TermsCircleLayout) findViewById(R.id.circle_language);
		termsCircle.setOnItemSelectedListener(this);
		btnBack.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		// A second TermsCircleLayout built in code, separate from the on-screen termsCircle.
		// onItemSelected reads its angle for logging.
		termsCircleLayout = new TermsCircleLayout(this);
		// The title extra is a string resource id. -1, the default when the extra is absent, shows
		// placeholder text instead.
		int titleId = getIntent().getIntExtra("title", -1);
		isServicesEnable  = getIntent().getBooleanExtra("on_or_off", false);
		if(titleId!=-1){
			setTitle(titleId);
		} else {
			txtTitle.setText("No Title");
		}
	}
	/**
	 * Sets both the activity title and the on-screen title view from the same resource id.
	 */
	public void setTitle (int title) {
		super.setTitle(title);
        txtTitle.setText(title);
	}
	 @Override
	 public void onBackPressed() {
		 isDoneClicked = false;
		 Util.finishActivity(LocationServices.this, isDoneClicked);
	 }
	public void onClick(View v) {
		int key = v.getId();
		switch (key) {
			case R.id.btn_done:
				isDoneClicked = true;
				Util.finishActivity(LocationServices.this, isDoneClicked);
			break;
			case R.id.btn_back:
				 isDoneClicked = false;
				 Util.finishActivity(LocationServices.this, isDoneClicked);
			break;
		}
	}
	@Override
	public void onItemSelected(View view, String name) {
		Log.i("", "kkk LocationServices onItemSelected getAngle: "+termsCircleLayout.getAngle());
		Log.i("", "kkk LocationServices onItemSelected name: "+name);
		// Each selection of "three" starts a new request, because no flag here blocks repeats. As
		// on the terms screen, the language defaults to English and the device token comes from
		// the XRActivity-named preferences file before the encoded URL is built.
		if(name.equals("three")){
			Log.i("", "kkk LocationServices agree gender: "+sharedPreferences.getString("genderInfo", ""));
			Log.i("", "kkk LocationServices agree bithYearInfo: "+sharedPreferences.getString("bithYearInfo", ""));
			Log.i("", "kkk LocationServices agree languageInfo: "+sharedPreferences.getString("languageInfo", ""));
			Log.i("", "kkk LocationServices agree DeviceID: "+Util.getDeviceID(this));
			Log.i("", "kkk LocationServices agree Device Token: ");
			Log.i("", "kkk LocationServices agree zipcode: "+sharedPreferences.getString("zipcode", ""));
			Log.i("", "kkk LocationServices agree devicetype: "+sharedPreferences.getString("devicetype", "2"));
			if(TextUtils.isEmpty(sharedPreferences.getString("languageInfo", ""))){
				editor.putString("languageInfo", "English");
				editor.commit();
			}
			Log.i("", "kkk LocationServices agree languageInfo: "+sharedPreferences.getString("languageInfo", ""));
			String deviceToken = this.getSharedPreferences(XRActivity.class.getSimpleName(), Context.MODE_PRIVATE).getString("DeviceToken", "");
			Log.i("", "kkk LocationServices img_check_box_agree deviceToken: "+deviceToken);
			String adduserProfileURL= String.format(Util.server("http://203.0.113.10/app/service/Xrservice.asmx/AddUserProfileV2?Gender=%s&Age=%s&Language=%s&DeviceID=%s&DeviceToken=%s&ZipCode=%s&DeviceType=%s&VersionInfo=%s"), Uri.encode(sharedPreferences.getString("genderInfo", "")),
					Uri.encode(sharedPreferences.getString("bithYearInfo", "")), Uri.encode(sharedPreferences.getString("languageInfo", "")),
					Uri.encode(Util.getDeviceID(this)), Uri.encode(deviceToken), Uri.encode(sharedPreferences.getString("zipcode", "")), 
					sharedPreferences.getString("devicetype", "2"), "1.5");
			new UserInfoRegistration(this, adduserProfileURL, mUserInfoRegistrationHandler);
		}
	}
	private Handler mUserInfoRegistrationHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			Log.i("", "kkk LocationServices mUserInfoRegistrationHandler msg.what: "+msg.what);
			// Only what values 0 and 1 are handled. 0 shows the message's error text as a short
			// toast and keeps the screen open, and any other value is ignored.
			switch(msg.what){
				case 0:
					String error = msg.getData().getString("error");
					Toast.makeText(LocationServices.this, error, Toast.LENGTH_SHORT).show();
				break;
				case 1:
					isDoneClicked = true;
					Util.finishActivity(LocationServices.this, isDoneClicked);
				break;
			}
		}
	};
}
