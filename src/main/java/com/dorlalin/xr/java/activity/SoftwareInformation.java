/*
 * Shows the app's software information: a title from the intent's "title" resource-id extra, a
 * message that embeds the app version name, and a ring animation. A "title" of -1, the default
 * when absent, is shown as "No Title". The two Done controls call Util.finishActivity with true,
 * and Back and the back key call it with false.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.Util;

public class SoftwareInformation extends Activity implements View.OnClickListener {

	private TextView txtTitle, txtSoftwareInfo;
	private ImageButton btnBack, btnDone, imgSoftwareInfoDone;
	private boolean isDoneClicked;
	private ImageView imgSoftwareInfoAnimation;
	private AnimationDrawable softwareInfoAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_software_information);

		txtTitle = (TextView) findViewById(R.id.title);
		txtSoftwareInfo = (TextView) findViewById(R.id.txt_software_info);
		btnDone = (ImageButton) findViewById(R.id.btn_done);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		imgSoftwareInfoDone = (ImageButton) findViewById(R.id.img_software_info_done);
		imgSoftwareInfoAnimation = (ImageView) findViewById(R.id.img_software_info_animation);
		btnDone.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		imgSoftwareInfoDone.setOnClickListener(this);
		
		// Read after txtTitle is assigned, since setTitle writes into that view.
		int id = getIntent().getIntExtra("title", -1);
		if (id != -1)
			setTitle(id);
		else
			txtTitle.setText("No Title");
		
		// software_info_message is used as a java.util.Formatter pattern, so its placeholder
		// receives the version name from Util.getAppVersionName. A pattern with no placeholder is
		// shown unchanged, because extra arguments are ignored.
		String info = String.format(getResources().getString(R.string.software_info_message), Util.getAppVersionName(this));
		txtSoftwareInfo.setText(info);
		
		imgSoftwareInfoAnimation.setImageResource(R.drawable.ring_animation);
		// The cast requires ring_animation to be an animation-list, and the animation does not run
		// until start().
		softwareInfoAnimation = (AnimationDrawable) imgSoftwareInfoAnimation.getDrawable();
		softwareInfoAnimation.start();
		
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		// Overrides the window title setter so the custom title view shows the same resource.
		txtTitle.setText(titleId);
	}

	@Override
	public void onBackPressed() {
		isDoneClicked = false;
		Util.finishActivity(this, isDoneClicked);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.btn_done:
		case R.id.img_software_info_done:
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
}
