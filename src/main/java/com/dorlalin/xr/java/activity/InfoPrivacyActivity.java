/*
 * Shows terms text read from a raw resource in a scroll view titled Privacy. A circular control
 * drives the scroll position through setValues. Done, Back and the system back key all close the
 * screen through Util.finishActivity, passing true only for Done.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.CircleLayout;
import com.dorlalin.xr.java.utils.PrivacyCircleLayout;
import com.dorlalin.xr.java.utils.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <p>
 * This class is used for Read Terms Condition from textview using circle
 * adapter scroller.
 * </p>
 */
public class InfoPrivacyActivity extends Activity implements View.OnClickListener,
		PrivacyCircleLayout.OnItemSelectedListener, CircleLayout.Scroller {
	/**
	 * Static, so setValues scrolls the view of whichever instance last ran onCreate.
	 */
	private static ScrollView scrollView;
	private TextView txtTitle, txtPrivacy;
	private PrivacyCircleLayout privacyCircle;
	private ImageButton btnDone, btnBack;
	private boolean isDoneClicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_info_screen);

		txtTitle = (TextView) findViewById(R.id.title);
		btnDone = (ImageButton) findViewById(R.id.btn_done);
		btnBack = (ImageButton) findViewById(R.id.btn_back);

		txtPrivacy = (TextView) findViewById(R.id.txt_privacy);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		privacyCircle = (PrivacyCircleLayout) findViewById(R.id.circle_language);

		btnDone.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		privacyCircle.setOnItemSelectedListener(this);
		txtTitle.setText("Privacy");

		StringBuffer sbuffer = new StringBuffer();
		InputStream is = this.getResources().openRawResource(
				R.drawable.nexref_vixr_terms_condition);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		if (is != null) {
			try {
				String data = "";
				// Each line is appended with a newline, so the text ends with one even if the
				// resource does not.
				while ((data = reader.readLine()) != null) {
					sbuffer.append(data + "\n");
				}
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		txtPrivacy.setText(sbuffer.toString());
	}

	/**
	 * <p>
	 * Finishes the screen the same way as the back button.
	 * </p>
	 * 
	 */
	@Override
	public void onBackPressed() {
		isDoneClicked = false;
		Util.finishActivity(this, isDoneClicked);
	}

	/**
	 * Maps the circle angle to a vertical scroll offset. The cast applies to 360 minus angle
	 * before multiplying, so 350 gives 10 * 450 = 4500 and 359.5 gives 0.
	 */
	public void setValues(float angle) {
		int position = (int) (360 - angle) * 450;
		Log.i("", "kkk InfoTermActivity setValues position: " + position);
		scrollView.scrollTo(0, position);
	}

	@Override
	public void onClick(View v) {
		int key = v.getId();
		switch (key) {
			case R.id.btn_done:
				isDoneClicked = true;
				Util.finishActivity(this, isDoneClicked);
				break;
	
			case R.id.btn_back:
				isDoneClicked = false;
				Util.finishActivity(this, isDoneClicked);
				break;
	
			default:
				break;
		}
	}

	@Override
	public void onItemSelected(View view, String name) {
		// A selection on the circle is only logged; scrolling comes from setValues.
		Log.i("", "kkk InfoTermActivity onItemSelected name: " + name);
	}
}
