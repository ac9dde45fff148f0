/*
 * Shows an information screen with a title taken from the launching intent, a ring animation, and
 * a tinted image that, like its caption, opens a web page in WebViewActivity. The "title" extra is
 * a string resource id; -1, the default when it is absent, is shown as "No Title". Both Done
 * buttons finish through Util.finishActivity with true, while Back and the back key pass false.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.Util;

public class NexrefTechnology extends Activity implements View.OnClickListener {
	private TextView txtTitle, txtNexrefTechnology;
	private ImageButton btnBack, btnDone, imgNexrefTechnologyDone;
	private boolean isDoneClicked;
	private ImageView imgNexrefTechnology, imgNexrefTechnologyAnimation;
	private AnimationDrawable nexrefTechnologyAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nexref_technology);

		txtTitle = (TextView) findViewById(R.id.title);
		btnDone = (ImageButton) findViewById(R.id.btn_done);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		imgNexrefTechnology = (ImageView) findViewById(R.id.img_nexref_technology);
		txtNexrefTechnology = (TextView) findViewById(R.id.txt_nexref_technology);
		imgNexrefTechnologyDone = (ImageButton) findViewById(R.id.img_nexref_technology_done);
		imgNexrefTechnologyAnimation = (ImageView) findViewById(R.id.img_nexref_technology_animation);
		
		btnDone.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		imgNexrefTechnology.setOnClickListener(this);
		txtNexrefTechnology.setOnClickListener(this);
		imgNexrefTechnologyDone.setOnClickListener(this);
		
		// SRC_ATOP paints the colour over the image's visible pixels only, so its transparent
		// areas stay transparent.
		imgNexrefTechnology.setColorFilter(Color.parseColor("#00005A"), PorterDuff.Mode.SRC_ATOP);
		// setTitle may only run after txtTitle is found above, because the override writes to that
		// view.
		int id = getIntent().getIntExtra("title", -1);
		if (id != -1)
			setTitle(id);
		else
			txtTitle.setText("No Title");
		
		imgNexrefTechnologyAnimation.setImageResource(R.drawable.ring_animation);
		// The cast holds only if ring_animation is an animation-list drawable. start() is needed
		// because an AnimationDrawable does not play on its own.
		nexrefTechnologyAnimation = (AnimationDrawable) imgNexrefTechnologyAnimation.getDrawable();
		nexrefTechnologyAnimation.start();
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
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
		// Both done controls fall through to one branch, so they behave the same.
		case R.id.img_nexref_technology_done:
			isDoneClicked = true;
			Util.finishActivity(this, isDoneClicked);
		break;
		case R.id.btn_back:
			isDoneClicked = false;
			Util.finishActivity(this, isDoneClicked);
		break;
		case R.id.img_nexref_technology:
		case R.id.txt_nexref_technology:
			Intent startIntent = new Intent(this, WebViewActivity.class);
			// Passes -1 under "title", the value this screen itself reads as having no title id,
			// and false under "isTermsAndCondition".
			startIntent.putExtra("title", -1);
			startIntent.putExtra("url", "http://www.vendor-site.example/");
			startIntent.putExtra("isTermsAndCondition", false);
			startActivity(startIntent);
			break;
		default:

			break;
		}

	}
}
