/*
 * Onboarding step where the user picks a gender, saved in the XRSharedPreference preferences under
 * the genderInfo key. Both logos start dimmed and a ring animation marks the gender selector.
 * Tapping a logo brightens it, dims the other, records the choice and moves the ring animation to
 * the Next button. Next only advances once a gender is chosen, Skip advances without saving, and
 * the back icon returns to the birthday step; each of these paths finishes this activity.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.Util;

/**
 * <p>
 * This class is used for choosing the gender.
 * </p>
 */
public class InfoGenderActivity extends Activity implements View.OnClickListener {

	private TextView txtSkip;
	private ImageView imgInfoBack, imgGenderRingButton, imgMale, imgFeMale,
			imgNext, imgGenderAnimation, imgNextAnimation;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * isSelected stays false until a logo is tapped and gates the Next button; isMale only matters
	 * once isSelected is true.
	 */
	private boolean isMale, isSelected;
	private AnimationDrawable genderAnimation, nextAnimation;
	/**
	 * animAlphaDim and animAlphaFull act as fixed dimmed (0.2) and full (1.0) opacity states; a
	 * zero duration plus fillAfter keeps that alpha on the view.
	 */
	AlphaAnimation animAlphaDim;
	AlphaAnimation animAlphaFull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gender_info_screen);

		sharedPreferences = Util.getSharedPreferences(this, "XRSharedPreference");
		// One editor is kept for the activity and is committed only when Next saves a choice.
		editor = sharedPreferences.edit();
		txtSkip = (TextView) findViewById(R.id.txt_skip);
		imgInfoBack = (ImageView) findViewById(R.id.img_info_back);
		imgGenderRingButton = (ImageView) findViewById(R.id.img_gender_ring_button);
		imgMale = (ImageView) findViewById(R.id.img_male_logo);
		imgFeMale = (ImageView) findViewById(R.id.img_female_logo);
		imgNext = (ImageView) findViewById(R.id.img_next);

		imgGenderAnimation = (ImageView) findViewById(R.id.img_gender_animation);
		imgNextAnimation = (ImageView) findViewById(R.id.img_next_animation);

		txtSkip.setOnClickListener(this);
		imgInfoBack.setOnClickListener(this);
		imgGenderRingButton.setOnClickListener(this);
		imgMale.setOnClickListener(this);
		imgFeMale.setOnClickListener(this);
		imgNext.setOnClickListener(this);

		animAlphaDim = new AlphaAnimation(0.2f, 0.2f);
		animAlphaDim.setDuration(0);
		animAlphaDim.setFillAfter(true);

		animAlphaFull = new AlphaAnimation(1f, 1f);
		animAlphaFull.setDuration(0);
		animAlphaFull.setFillAfter(true);

		// Both logos start at the dimmed 0.2 opacity so neither reads as chosen.
		imgFeMale.startAnimation(animAlphaDim);
		imgMale.startAnimation(animAlphaDim);

		imgGenderAnimation.setImageResource(R.drawable.ring_animation);
		genderAnimation = (AnimationDrawable) imgGenderAnimation.getDrawable();
		imgNextAnimation.setImageResource(R.drawable.ring_animation);
		nextAnimation = (AnimationDrawable) imgNextAnimation.getDrawable();

		// Only the gender ring animates at first; the Next ring stays hidden until a gender is
		// picked.
		imgGenderAnimation.setVisibility(View.VISIBLE);
		imgNextAnimation.setVisibility(View.GONE);

		genderAnimation.start();
	}

	@Override
	public void onClick(View v) {
		int key = v.getId();
		switch (key) {
		case R.id.txt_skip:
			Intent termsIntent = new Intent(InfoGenderActivity.this,
					InfoTermActivity.class);
			startActivity(termsIntent);
			// finish removes this screen from the back stack, so the next step does not return
			// here.
			finish();
			break;
		case R.id.img_info_back:
			// setAlpha takes 0 to 255 here, so 50 dims the icon to about a fifth of full opacity
			// before leaving.
			imgInfoBack.setAlpha(50);
			Intent birthdayIntent = new Intent(InfoGenderActivity.this,
					InfoBirthdayActivity.class);
			startActivity(birthdayIntent);
			finish();
			break;
		case R.id.img_next:
			// Taps on Next before any gender is chosen do nothing.
			if (isSelected) {
				if (isMale) {
					editor.putString("genderInfo", "male");
				} else {
					editor.putString("genderInfo", "female");
				}
				// commit writes synchronously, so the saved gender is stored before the next
				// screen starts.
				editor.commit();
				Intent nextIntent = new Intent(InfoGenderActivity.this,
						InfoTermActivity.class);
				startActivity(nextIntent);
				finish();
			}
			break;
		// Selecting either logo swaps which ring animates: the gender ring stops and hides, and
		// the Next ring shows and starts.
		case R.id.img_male_logo:
			imgMale.startAnimation(animAlphaFull);
			imgFeMale.startAnimation(animAlphaDim);
			isMale = true;
			isSelected = true;
			imgGenderRingButton
					.setImageResource(R.drawable.img_language_ring_button_on);

			imgGenderAnimation.setVisibility(View.GONE);
			imgNextAnimation.setVisibility(View.VISIBLE);

			genderAnimation.stop();
			nextAnimation.start();
			break;
		case R.id.img_female_logo:
			imgFeMale.startAnimation(animAlphaFull);
			imgMale.startAnimation(animAlphaDim);
			isMale = false;
			isSelected = true;
			imgGenderRingButton
					.setImageResource(R.drawable.img_language_ring_button_on);

			imgGenderAnimation.setVisibility(View.GONE);
			imgNextAnimation.setVisibility(View.VISIBLE);
			genderAnimation.stop();
			nextAnimation.start();

			break;

		default:
			break;
		}
	}

	/**
	 * <p>
	 * To disable onBackPressed.
	 * </p>
	 * 
	 */
	@Override
	public void onBackPressed() {

	}
}
