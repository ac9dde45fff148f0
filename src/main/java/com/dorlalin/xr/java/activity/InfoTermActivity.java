/*
 * Shows the terms text read from a raw resource. Once the user agrees, it registers the user
 * profile with the server and moves on to the tutorial video screen. Agreement comes from a click
 * on the skip text or from selecting the item named "four" on the terms circle, and both paths run
 * the same steps: default the language, read the device token, build an encoded query URL and
 * start a UserInfoRegistration whose reply reaches mUserInfoRegistrationHandler. The shared
 * isRegistering flag lets only the first agreement start a request. The Scroller callback
 * setValues maps the circle's angle to a vertical scroll of the terms text.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.userinfo.parsers.UserInfoRegistration;
import com.dorlalin.xr.java.utils.CircleLayout;
import com.dorlalin.xr.java.utils.TermsCircleLayout;
import com.dorlalin.xr.java.utils.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InfoTermActivity extends Activity implements View.OnClickListener, TermsCircleLayout.OnItemSelectedListener, CircleLayout.Scroller {
	private TextView txtSkip = null,  txtTermsAndCondition = null;
	private ImageView imgInfoBack = null, imgInfoCircle = null;
	private TermsCircleLayout termsCircle = null;
	private ScrollView scrollView = null;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor  = null;
	/**
	 * Set to true by whichever agreement path runs first and never cleared in this class, so a
	 * second tap or a later "four" selection cannot send another registration request.
	 */
	private boolean isRegistering = false;
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.terms_info_screen);
	        // Profile answers (gender, birth year, language, zip code, device type) are read from
	        // this preferences store, and the editor is kept so the language default can be
	        // written back.
	        sharedPreferences = Util.getSharedPreferences(this, "XRSharedPreference");
	        editor = sharedPreferences.edit(); 
	        txtSkip = (TextView)findViewById(R.id.txt_skip);
	        imgInfoBack = (ImageView)findViewById(R.id.img_info_back);
			txtTermsAndCondition  = (TextView)findViewById(R.id.txt_terms_message);
			scrollView = (ScrollView)findViewById(R.id.scrollView);
			termsCircle = (TermsCircleLayout) findViewById(R.id.circle_language);
			imgInfoCircle = (ImageView)findViewById(R.id.cv_term);
			txtSkip.setOnClickListener(this);
			imgInfoBack.setOnClickListener(this);
			termsCircle.setOnItemSelectedListener(this);
			// Each line of the raw resource is appended with a trailing newline, because readLine
			// strips line endings, so a two-line resource "a", "b" becomes "a\nb\n". On a read
			// error the stack trace is printed and whatever was read so far is still shown.
			StringBuffer sbuffer = new StringBuffer();
     		InputStream is =getResources().openRawResource(R.drawable.nexref_vixr_terms_condition);
     		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
     		String data = null;
     		if(is!=null){
     			try {
     				while (( data = reader.readLine()) != null) {
     					sbuffer.append(data+"\n");
     				}
     				is.close();
     			} 
     			catch (Exception e) {e.printStackTrace();}}
     		txtTermsAndCondition.setText(sbuffer.toString());
	}
	/**
	 * The empty override disables the back key, so this screen can only be left through its
	 * controls.
	 */
	public void onBackPressed() {}
	public void onClick(View v) {
		int key = v.getId();
		switch (key) {
			case R.id.txt_skip:
				// Leaves the switch at once if a registration has already been started, so
				// repeated taps are ignored.
				if(isRegistering){
					break;
				}
				isRegistering = true;
				Log.i("", "kkk InfoTermActivity agree gender: "+sharedPreferences.getString("genderInfo", ""));
				Log.i("", "kkk InfoTermActivity agree bithYearInfo: "+sharedPreferences.getString("bithYearInfo", ""));
				Log.i("", "kkk InfoTermActivity agree languageInfo: "+sharedPreferences.getString("languageInfo", ""));
				Log.i("", "kkk InfoTermActivity agree DeviceID: "+Util.getDeviceID(this));
				Log.i("", "kkk InfoTermActivity agree Device Token: ");
				Log.i("", "kkk InfoTermActivity agree zipcode: "+sharedPreferences.getString("zipcode", ""));
				Log.i("", "kkk InfoTermActivity agree devicetype: "+sharedPreferences.getString("devicetype", "2"));
				// A missing or empty language is replaced by English and committed before the URL
				// is built, so the Language parameter is always filled.
				if(TextUtils.isEmpty(sharedPreferences.getString("languageInfo", ""))){
					editor.putString("languageInfo", "English");
					editor.commit();
				}
				Log.i("", "kkk InfoTermActivity agree languageInfo: "+sharedPreferences.getString("languageInfo", ""));
				// The push token is kept in a separate private preferences file named after
				// XRActivity, not in the profile store, and falls back to an empty string.
				String deviceToken = this.getSharedPreferences(XRActivity.class.getSimpleName(), Context.MODE_PRIVATE).getString("DeviceToken", "");
				Log.i("", "kkk InfoTermActivity img_check_box_agree deviceToken: "+deviceToken);
				// Each profile value goes through Uri.encode before it is placed in the query. The
				// exceptions are the device type (default "2") and the fixed VersionInfo "1.5",
				// which are inserted as they are. The outcome arrives later on
				// mUserInfoRegistrationHandler.
				String adduserProfileURL= String.format(Util.server("http://203.0.113.10/app/service/Xrservice.asmx/AddUserProfileV2?Gender=%s&Age=%s&Language=%s&DeviceID=%s&DeviceToken=%s&ZipCode=%s&DeviceType=%s&VersionInfo=%s"), Uri.encode(sharedPreferences.getString("genderInfo", "")),
						Uri.encode(sharedPreferences.getString("bithYearInfo", "")), Uri.encode(sharedPreferences.getString("languageInfo", "")),
						Uri.encode(Util.getDeviceID(this)), Uri.encode(deviceToken), Uri.encode(sharedPreferences.getString("zipcode", "")), 
						sharedPreferences.getString("devicetype", "2"), "1.5");
				new UserInfoRegistration(this, adduserProfileURL, mUserInfoRegistrationHandler);
			break;
			case R.id.img_info_back:
				// Dims the back arrow, starts a fresh gender screen and finishes this one.
				imgInfoBack.setAlpha(50);
				Intent genderIntent = new Intent(this, InfoGenderActivity.class);
		        startActivity(genderIntent);
		        finish();
			break;
		}
	}
	public void setValues(float angle) {
		// The angle is subtracted from 360 and truncated to an int before scaling, so each whole
		// degree moves the text 450 pixels: an angle of 358 gives 2 * 450 = 900, while 359.5
		// truncates to 0.
		int position = ((int)(360.0F-angle))*450;
	 	Log.i("", "kkk InfoTermActivity setValues position: "+position);
	 	if(scrollView!=null){
	 		scrollView.scrollTo(0, position);
	 	}
	}
	@Override
	public void onItemSelected(View view, String name) {
		Log.i("", "kkk InfoTermActivity onItemSelected getAngle: "+termsCircle.getAngle());
		Log.i("", "kkk InfoTermActivity onItemSelected name: "+name);
		// Only the item named "four" counts as agreement, and only if the skip path has not
		// already started registering. This path also hides the circle image before running the
		// same steps as onClick.
		if(name.equals("four") && !isRegistering){
			isRegistering = true;
			imgInfoCircle.setVisibility(View.INVISIBLE);
			Log.i("", "kkk InfoTermActivity agree gender: "+sharedPreferences.getString("genderInfo", ""));
			Log.i("", "kkk InfoTermActivity agree bithYearInfo: "+sharedPreferences.getString("bithYearInfo", ""));
			Log.i("", "kkk InfoTermActivity agree languageInfo: "+sharedPreferences.getString("languageInfo", ""));
			Log.i("", "kkk InfoTermActivity agree DeviceID: "+Util.getDeviceID(this));
			Log.i("", "kkk InfoTermActivity agree Device Token: ");
			Log.i("", "kkk InfoTermActivity agree zipcode: "+sharedPreferences.getString("zipcode", ""));
			Log.i("", "kkk InfoTermActivity agree devicetype: "+sharedPreferences.getString("devicetype", "2"));
			if(TextUtils.isEmpty(sharedPreferences.getString("languageInfo", ""))){
				editor.putString("languageInfo", "English");
				editor.commit();
			}
			Log.i("", "kkk InfoTermActivity agree languageInfo: "+sharedPreferences.getString("languageInfo", ""));
			String deviceToken = this.getSharedPreferences(XRActivity.class.getSimpleName(), Context.MODE_PRIVATE).getString("DeviceToken", "");
			Log.i("", "kkk InfoTermActivity img_check_box_agree deviceToken: "+deviceToken);
			String adduserProfileURL= String.format(Util.server("http://203.0.113.10/app/service/Xrservice.asmx/AddUserProfileV2?Gender=%s&Age=%s&Language=%s&DeviceID=%s&DeviceToken=%s&ZipCode=%s&DeviceType=%s&VersionInfo=%s"), Uri.encode(sharedPreferences.getString("genderInfo", "")),
					Uri.encode(sharedPreferences.getString("bithYearInfo", "")), Uri.encode(sharedPreferences.getString("languageInfo", "")),
					Uri.encode(Util.getDeviceID(this)), Uri.encode(deviceToken), Uri.encode(sharedPreferences.getString("zipcode", "")), 
					sharedPreferences.getString("devicetype", "2"), "1.5");
			new UserInfoRegistration(this, adduserProfileURL, mUserInfoRegistrationHandler);
		}
	}
	/**
	 * Every reply, success or failure, leads to the tutorial video screen. msg.what and the error
	 * text are only logged.
	 */
	private Handler mUserInfoRegistrationHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			Log.i("", "kkk InfoTermActivity mUserInfoRegistrationHandler msg.what: "+msg.what);
			Log.i("", "kkk InfoTermActivity mUserInfoRegistrationHandler error: "+msg.getData().getString("error"));
			Intent tutorialVideoIntent = new Intent(InfoTermActivity.this, InfoTutorialVideoActivity.class);
			startActivity(tutorialVideoIntent);
			finish();
		}
	};
}
