/*
 * Collects a birth year on two rings: a six-label ring that picks the century prefix "19" or "20",
 * and a five-slot ring that scrolls through two-digit year suffixes. onCreate reads the stored
 * "bithYearInfo" string and splits it into a century (its first two characters) and a suffix (its
 * last two). intializeValues then builds the suffix list and labels the year slots around the
 * current index. Taps from both ring layouts arrive in onItemSelected, which turns slot visibility
 * and, through the two setResources overloads, updates selectedMonth and selectedyear while moving
 * the ring animation from month to year to the next button. onClick joins century and suffix, e.g.
 * "19" + "85" = "1985", commits it and starts InfoGenderActivity or InfoZipCodeActivity.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.BirthdayMonthCircleLayout;
import com.dorlalin.xr.java.utils.BirthdayYearCircleLayout;
import com.dorlalin.xr.java.utils.Util;

import java.util.ArrayList;

/**
 * Serves as its own click listener and as the selection listener for both ring layouts, so every
 * tap on this screen ends up in onClick or onItemSelected.
 */
public class InfoBirthdayActivity extends Activity implements View.OnClickListener,
		BirthdayYearCircleLayout.OnItemSelectedListener, BirthdayMonthCircleLayout.OnItemSelectedListener {

	private TextView txtSkip;
	private ImageView imgInfoBack, imgMonthAnimation, imgYearAnimation, imgNext, imgNextAnimation,
			imgBirthyearRingButton;
	/**
	 * selectedMonth holds the century prefix taken from the first ring ("19" or "20") and
	 * selectedyear holds the two-digit suffix; when either is "" the pair is not written to
	 * preferences.
	 */
	private String selectedMonth = "", selectedyear = "";
	/**
	 * Six labels on the century ring whose values alternate between the two centuries; three
	 * neighbouring labels are visible at a time and the middle one is the front.
	 */
	private TextView txtBirthMonthCircleOne, txtBirthMonthCircleTwo, txtBirthMonthCircleThree, txtBirthMonthCircleFour,
			txtBirthMonthCircleFive, txtBirthMonthCircleSix;
	/**
	 * Five slots on the year ring; the front slot and its two neighbours are visible, and the two
	 * hidden slots get new text as the ring turns.
	 */
	private TextView imgBirthYearCircleOne, imgBirthYearCircleTwo, imgBirthYearCircleThree, imgBirthYearCircleFour,
			imgBirthYearCircleFive;
	/**
	 * Two-digit suffixes in ascending order, so an entry's index equals its numeric value;
	 * intializeValues clears and refills it for each century.
	 */
	ArrayList<String> years = new ArrayList<String>();
	/**
	 * birthDayRight is the index shown in the hidden slot two ahead of the front, birthDayLeft the
	 * index in the hidden slot two behind, and currentItemPosition the index at the front; all
	 * three wrap around sizeOfYears. currentCirclePosition is the slot number, 1 to 5, currently
	 * at the front.
	 */
	private int birthDayRight = 0, birthDayLeft = 0, sizeOfYears = 0, currentCirclePosition = 1, currentItemPosition = 0;
	private BirthdayMonthCircleLayout monthCircle;
	private BirthdayYearCircleLayout yearCircle;
	/**
	 * One of these runs at a time and marks the step that comes next: century ring, year ring,
	 * then the next button.
	 */
	private AnimationDrawable monthAnimation, yearAnimation, nextAnimation;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Lets the "85" preselection in intializeValues happen at most once per activity instance.
	 */
	private boolean isDefault = true;
	/**
	 * isMonthSelecte is set by every intializeValues call; isYearSelecte gates whether Back and
	 * Next write the year.
	 */
	private boolean isMonthSelecte, isYearSelecte;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dob_info_screen);

		// The "bithYearInfo" key in this preferences file is both read here and written by
		// onClick.
		sharedPreferences = Util.getSharedPreferences(InfoBirthdayActivity.this,
				"XRSharedPreference");
		editor = sharedPreferences.edit();

		txtSkip = (TextView) findViewById(R.id.txt_skip);
		imgInfoBack = (ImageView) findViewById(R.id.img_info_back);
		imgNext = (ImageView) findViewById(R.id.img_next);

		imgBirthyearRingButton = (ImageView) findViewById(R.id.img_birthyear_ring_button);
		monthCircle = (BirthdayMonthCircleLayout) findViewById(R.id.circle_month_birthday);
		yearCircle = (BirthdayYearCircleLayout) findViewById(R.id.circle_year_birthday);
		imgMonthAnimation = (ImageView) findViewById(R.id.img_month_animation);
		imgYearAnimation = (ImageView) findViewById(R.id.img_year_animation);
		imgNextAnimation = (ImageView) findViewById(R.id.img_next_animation);

		imgBirthYearCircleOne = (TextView) findViewById(R.id.birthday_one);
		imgBirthYearCircleTwo = (TextView) findViewById(R.id.birthday_two);
		imgBirthYearCircleThree = (TextView) findViewById(R.id.birthday_three);
		imgBirthYearCircleFour = (TextView) findViewById(R.id.birthday_four);
		imgBirthYearCircleFive = (TextView) findViewById(R.id.birthday_five);

		txtBirthMonthCircleOne = (TextView) findViewById(R.id.tv_dob_jan);
		txtBirthMonthCircleTwo = (TextView) findViewById(R.id.tv_dob_feb);
		txtBirthMonthCircleThree = (TextView) findViewById(R.id.tv_dob_march);
		txtBirthMonthCircleFour = (TextView) findViewById(R.id.tv_dob_april);
		txtBirthMonthCircleFive = (TextView) findViewById(R.id.tv_dob_may);
		txtBirthMonthCircleSix = (TextView) findViewById(R.id.tv_dob_june);

		txtSkip.setOnClickListener(this);
		imgInfoBack.setOnClickListener(this);
		imgNext.setOnClickListener(this);

		monthCircle.setOnItemSelectedListener(this);
		yearCircle.setOnItemSelectedListener(this);

		// The cast requires ring_animation to be an animation-list drawable; each ImageView's
		// drawable is kept so it can be started and stopped later.
		imgMonthAnimation.setImageResource(R.drawable.ring_animation);
		monthAnimation = (AnimationDrawable) imgMonthAnimation.getDrawable();

		imgYearAnimation.setImageResource(R.drawable.ring_animation);
		yearAnimation = (AnimationDrawable) imgYearAnimation.getDrawable();

		imgNextAnimation.setImageResource(R.drawable.ring_animation);
		nextAnimation = (AnimationDrawable) imgNextAnimation.getDrawable();

		// At start only the century ring's animation is shown and running.
		imgMonthAnimation.setVisibility(View.VISIBLE);
		imgYearAnimation.setVisibility(View.GONE);
		imgNextAnimation.setVisibility(View.GONE);
		monthAnimation.start();
		String bithYearInfo = sharedPreferences.getString("bithYearInfo", "");
		Log.i("", "kkk InfoZipCodeActivity bithYearInfo: " + bithYearInfo);
		// Math.min keeps substring in range for short strings, e.g. "1985" gives "19" and "" gives
		// "".
		String century = bithYearInfo.substring(0, Math.min(bithYearInfo.length(), 2));
		Log.i("", "kkk InfoZipCodeActivity century: " + century);
		// Nothing stored, or a "19" prefix, selects the 1900s; label one (the front) gets the
		// chosen century and the labels alternate from it. A prefix other than "19" or "20" leaves
		// selectedMonth as "" and the labels as the layout defines them.
		if (century.equalsIgnoreCase("") || century.equalsIgnoreCase("19")) {
			century = "19";
			selectedMonth = "19";
			txtBirthMonthCircleOne.setText("19");
			txtBirthMonthCircleTwo.setText("20");
			txtBirthMonthCircleThree.setText("19");
			txtBirthMonthCircleFour.setText("20");
			txtBirthMonthCircleFive.setText("19");
			txtBirthMonthCircleSix.setText("20");
		} else if (century.equalsIgnoreCase("20")) {
			selectedMonth = "20";
			txtBirthMonthCircleOne.setText("20");
			txtBirthMonthCircleTwo.setText("19");
			txtBirthMonthCircleThree.setText("20");
			txtBirthMonthCircleFour.setText("19");
			txtBirthMonthCircleFive.setText("20");
			txtBirthMonthCircleSix.setText("19");
		}
		// Shows labels six, one and two, the same arrangement the tv_dob_jan case produces, so
		// label one is the front.
		txtBirthMonthCircleTwo.setVisibility(View.VISIBLE);
		txtBirthMonthCircleOne.setVisibility(View.VISIBLE);
		txtBirthMonthCircleSix.setVisibility(View.VISIBLE);
		txtBirthMonthCircleThree.setVisibility(View.INVISIBLE);
		txtBirthMonthCircleFour.setVisibility(View.INVISIBLE);
		txtBirthMonthCircleFive.setVisibility(View.INVISIBLE);
		// With nothing stored this runs with "19" and "", which takes the one-time "85"
		// preselection.
		intializeValues(century, bithYearInfo);
	}

	/**
	 * Left empty, so the system back key does nothing; the screen is left only through Skip, Back
	 * or Next.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Skip moves on without saving anything.
		case R.id.txt_skip:
			intent = new Intent(InfoBirthdayActivity.this, InfoGenderActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.img_info_back:

			// The int overload of ImageView.setAlpha uses a 0 to 255 scale, so 50 dims the back
			// icon strongly.
			imgInfoBack.setAlpha(50);
			Log.i("", "kkk InfoBirthdayActivity img_next selectedMonth: " + selectedMonth);
			Log.i("", "kkk InfoBirthdayActivity img_next selectedyear: " + selectedyear);
			// Uses the same composition as Next, but it saves only when a year has been set and
			// navigates back either way; otherwise the previously stored value stays.
			String ageBack = "";
			if (isYearSelecte) {
				if (!selectedyear.equals(""))
					ageBack = selectedMonth + selectedyear;
			}
			Log.i("", "kkk InfoBirthdayActivity img_info_back age: " + ageBack);
			if (!ageBack.equals("")) {
				editor.putString("bithYearInfo", ageBack);
				// commit() writes synchronously, so the value is stored before the next activity
				// is started.
				editor.commit();
			}
			intent = new Intent(InfoBirthdayActivity.this, InfoZipCodeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.img_next:

			Log.i("", "kkk InfoBirthdayActivity img_next selectedMonth: " + selectedMonth);
			Log.i("", "kkk InfoBirthdayActivity img_next selectedyear: " + selectedyear);
			// For example selectedMonth "20" and selectedyear "03" give "2003"; if nothing
			// composes, the tap does nothing and the screen stays.
			String age = "";
			if (isYearSelecte) {
				if (!selectedyear.equals(""))
					age = selectedMonth + selectedyear;
			}
			Log.i("", "kkk InfoBirthdayActivity img_next age: " + age);
			if (!age.equals("")) {
				editor.putString("bithYearInfo", age);
				editor.commit();
				// Only a non-empty, just-saved value lets Next leave this screen.
				intent = new Intent(InfoBirthdayActivity.this, InfoGenderActivity.class);
				startActivity(intent);
				finish();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onItemSelected(View view, String name) {
		// Any tap on either ring switches the ring button to its "on" image.
		imgBirthyearRingButton.setImageResource(R.drawable.img_birthday_ring_button_on);
		// Looks up the tapped view by its id and colours its text white; this method resets no
		// other label's colour.
		TextView txt = (TextView) findViewById(view.getId());
		txt.setTextColor(getResources().getColor(R.color.white));
		switch (view.getId()) {
		// Tapping century label k shows labels k-1, k and k+1, wrapping over 1 to 6 (jan shows
		// six, one, two) and hides the other three. The label's text ("19" or "20") then becomes
		// the century through setResources(String).
		case R.id.tv_dob_jan:
			txtBirthMonthCircleTwo.setVisibility(View.VISIBLE);
			txtBirthMonthCircleOne.setVisibility(View.VISIBLE);
			txtBirthMonthCircleSix.setVisibility(View.VISIBLE);
			txtBirthMonthCircleThree.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleFour.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleFive.setVisibility(View.INVISIBLE);
			setResources(txt.getText().toString());
			break;
		case R.id.tv_dob_feb:
			txtBirthMonthCircleThree.setVisibility(View.VISIBLE);
			txtBirthMonthCircleTwo.setVisibility(View.VISIBLE);
			txtBirthMonthCircleOne.setVisibility(View.VISIBLE);
			txtBirthMonthCircleFour.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleFive.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleSix.setVisibility(View.INVISIBLE);
			setResources(txt.getText().toString());
			break;
		case R.id.tv_dob_march:
			txtBirthMonthCircleFour.setVisibility(View.VISIBLE);
			txtBirthMonthCircleThree.setVisibility(View.VISIBLE);
			txtBirthMonthCircleTwo.setVisibility(View.VISIBLE);
			txtBirthMonthCircleFive.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleSix.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleOne.setVisibility(View.INVISIBLE);
			setResources(txt.getText().toString());
			break;
		case R.id.tv_dob_april:
			txtBirthMonthCircleFive.setVisibility(View.VISIBLE);
			txtBirthMonthCircleFour.setVisibility(View.VISIBLE);
			txtBirthMonthCircleThree.setVisibility(View.VISIBLE);
			txtBirthMonthCircleSix.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleOne.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleTwo.setVisibility(View.INVISIBLE);
			setResources(txt.getText().toString());
			break;
		case R.id.tv_dob_may:
			txtBirthMonthCircleSix.setVisibility(View.VISIBLE);
			txtBirthMonthCircleFive.setVisibility(View.VISIBLE);
			txtBirthMonthCircleFour.setVisibility(View.VISIBLE);
			txtBirthMonthCircleOne.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleTwo.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleThree.setVisibility(View.INVISIBLE);
			setResources(txt.getText().toString());
			break;
		case R.id.tv_dob_june:
			txtBirthMonthCircleOne.setVisibility(View.VISIBLE);
			txtBirthMonthCircleSix.setVisibility(View.VISIBLE);
			txtBirthMonthCircleFive.setVisibility(View.VISIBLE);
			txtBirthMonthCircleTwo.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleThree.setVisibility(View.INVISIBLE);
			txtBirthMonthCircleFour.setVisibility(View.INVISIBLE);
			setResources(txt.getText().toString());
			break;
		// Year slot k: coming from slot k-1 is a forward step and from k+1 a backward step,
		// wrapping over 1 to 5. A forward step adds one to all three indices, wrapping to 0 at
		// sizeOfYears, and relabels the hidden slot k+2 with birthDayRight. A backward step
		// subtracts one, wrapping to sizeOfYears - 1, and relabels slot k-2 with birthDayLeft.
		// Tapping the front slot or one two away moves no index and leaves selectedyear alone.
		case R.id.birthday_one:
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthday_one");
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthDayRight:  " + birthDayRight);
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthDayLeft:  " + birthDayLeft);

			if (currentCirclePosition == 5) {

				birthDayRight++;
				birthDayLeft++;
				if (birthDayRight == sizeOfYears)
					birthDayRight = 0;
				if (birthDayLeft == sizeOfYears)
					birthDayLeft = 0;
				currentItemPosition++;
				if (currentItemPosition == sizeOfYears)
					currentItemPosition = 0;

				setResources(imgBirthYearCircleThree, birthDayRight);

			} else if (currentCirclePosition == 2) {

				birthDayRight--;
				birthDayLeft--;
				if (birthDayRight < 0)
					birthDayRight = sizeOfYears - 1;
				if (birthDayLeft < 0)
					birthDayLeft = sizeOfYears - 1;
				currentItemPosition--;
				if (currentItemPosition < 0)
					currentItemPosition = sizeOfYears - 1;

				setResources(imgBirthYearCircleFour, birthDayLeft);

			}
			// The tapped slot becomes the front and only it and its two neighbours stay visible.
			currentCirclePosition = 1;
			imgBirthYearCircleOne.setVisibility(View.VISIBLE);
			imgBirthYearCircleTwo.setVisibility(View.VISIBLE);
			imgBirthYearCircleFive.setVisibility(View.VISIBLE);
			imgBirthYearCircleThree.setVisibility(View.INVISIBLE);
			imgBirthYearCircleFour.setVisibility(View.INVISIBLE);
			break;
		case R.id.birthday_two:
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthday_two");
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthDayRight:  " + birthDayRight);
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthDayLeft:  " + birthDayLeft);

			// Trace from the "85" start at position 1 (birthDayRight 87, birthDayLeft 83, front
			// 85): tapping slot two gives 88, 84 and 86, slot four shows "88" and selectedyear
			// becomes "86".
			if (currentCirclePosition == 1) {
				birthDayRight++;
				birthDayLeft++;
				if (birthDayRight == sizeOfYears)
					birthDayRight = 0;
				if (birthDayLeft == sizeOfYears)
					birthDayLeft = 0;
				currentItemPosition++;
				// With the 2000s list of 17 entries, stepping past index 16 wraps to 0, so "16" is
				// followed by "00".
				if (currentItemPosition == sizeOfYears)
					currentItemPosition = 0;

				setResources(imgBirthYearCircleFour, birthDayRight);

			} else if (currentCirclePosition == 3) {

				birthDayRight--;
				birthDayLeft--;
				if (birthDayRight < 0)
					birthDayRight = sizeOfYears - 1;
				if (birthDayLeft < 0)
					birthDayLeft = sizeOfYears - 1;
				currentItemPosition--;
				if (currentItemPosition < 0)
					currentItemPosition = sizeOfYears - 1;

				setResources(imgBirthYearCircleFive, birthDayLeft);

			}
			currentCirclePosition = 2;
			imgBirthYearCircleThree.setVisibility(View.VISIBLE);
			imgBirthYearCircleTwo.setVisibility(View.VISIBLE);
			imgBirthYearCircleOne.setVisibility(View.VISIBLE);
			imgBirthYearCircleFour.setVisibility(View.INVISIBLE);
			imgBirthYearCircleFive.setVisibility(View.INVISIBLE);
			break;
		case R.id.birthday_three:
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthday_three");
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthDayRight:  " + birthDayRight);
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthDayLeft:  " + birthDayLeft);

			if (currentCirclePosition == 2) {

				birthDayRight++;
				birthDayLeft++;
				if (birthDayRight == sizeOfYears)
					birthDayRight = 0;
				if (birthDayLeft == sizeOfYears)
					birthDayLeft = 0;
				currentItemPosition++;
				if (currentItemPosition == sizeOfYears)
					currentItemPosition = 0;

				setResources(imgBirthYearCircleFive, birthDayRight);

			} else if (currentCirclePosition == 4) {

				birthDayRight--;
				birthDayLeft--;
				if (birthDayRight < 0)
					birthDayRight = sizeOfYears - 1;
				if (birthDayLeft < 0)
					birthDayLeft = sizeOfYears - 1;
				currentItemPosition--;
				if (currentItemPosition < 0)
					currentItemPosition = sizeOfYears - 1;

				setResources(imgBirthYearCircleOne, birthDayLeft);

			}
			currentCirclePosition = 3;
			imgBirthYearCircleTwo.setVisibility(View.VISIBLE);
			imgBirthYearCircleThree.setVisibility(View.VISIBLE);
			imgBirthYearCircleFour.setVisibility(View.VISIBLE);
			imgBirthYearCircleFive.setVisibility(View.INVISIBLE);
			imgBirthYearCircleOne.setVisibility(View.INVISIBLE);
			break;

		case R.id.birthday_four:
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthday_four");
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthDayRight:  " + birthDayRight);
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthDayLeft:  " + birthDayLeft);

			if (currentCirclePosition == 3) {

				birthDayRight++;
				birthDayLeft++;
				if (birthDayRight == sizeOfYears)
					birthDayRight = 0;
				if (birthDayLeft == sizeOfYears)
					birthDayLeft = 0;
				currentItemPosition++;
				if (currentItemPosition == sizeOfYears)
					currentItemPosition = 0;

				setResources(imgBirthYearCircleOne, birthDayRight);

			} else if (currentCirclePosition == 5) {

				birthDayRight--;
				birthDayLeft--;
				if (birthDayRight < 0)
					birthDayRight = sizeOfYears - 1;
				if (birthDayLeft < 0)
					birthDayLeft = sizeOfYears - 1;
				currentItemPosition--;
				if (currentItemPosition < 0)
					currentItemPosition = sizeOfYears - 1;

				setResources(imgBirthYearCircleTwo, birthDayLeft);

			}
			currentCirclePosition = 4;
			imgBirthYearCircleThree.setVisibility(View.VISIBLE);
			imgBirthYearCircleFour.setVisibility(View.VISIBLE);
			imgBirthYearCircleFive.setVisibility(View.VISIBLE);
			imgBirthYearCircleOne.setVisibility(View.INVISIBLE);
			imgBirthYearCircleTwo.setVisibility(View.INVISIBLE);
			break;

		case R.id.birthday_five:
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthday_five");
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthDayRight:  " + birthDayRight);
			Log.i("", "kkk InfoBirthdayActivity onItemSelected birthDayLeft:  " + birthDayLeft);
			if (currentCirclePosition == 4) {

				birthDayRight++;
				birthDayLeft++;
				if (birthDayRight == sizeOfYears)
					birthDayRight = 0;
				if (birthDayLeft == sizeOfYears)
					birthDayLeft = 0;
				currentItemPosition++;
				if (currentItemPosition == sizeOfYears)
					currentItemPosition = 0;

				setResources(imgBirthYearCircleTwo, birthDayRight);

			} else if (currentCirclePosition == 1) {

				// Trace from the same start: tapping slot five from position 1 gives birthDayRight
				// 86, birthDayLeft 82 and front 84. Slot three, now hidden, shows "82", two behind
				// the new front "84".
				birthDayRight--;
				birthDayLeft--;
				if (birthDayRight < 0)
					birthDayRight = sizeOfYears - 1;
				if (birthDayLeft < 0)
					birthDayLeft = sizeOfYears - 1;
				currentItemPosition--;
				if (currentItemPosition < 0)
					currentItemPosition = sizeOfYears - 1;

				setResources(imgBirthYearCircleThree, birthDayLeft);

			}
			currentCirclePosition = 5;
			imgBirthYearCircleFour.setVisibility(View.VISIBLE);
			imgBirthYearCircleFive.setVisibility(View.VISIBLE);
			imgBirthYearCircleOne.setVisibility(View.VISIBLE);
			imgBirthYearCircleTwo.setVisibility(View.INVISIBLE);
			imgBirthYearCircleThree.setVisibility(View.INVISIBLE);

			break;
		default:
			break;
		}
	}

	/**
	 * Handles a century pick: it records the century and rebuilds the year list with no stored
	 * suffix. Because the one-time preselection is already used by then, the year ring restarts at
	 * "00" in whichever slot is currently the front, and the animation moves to the year ring.
	 */
	private void setResources(String monthValue) {

		Log.i("", "kkk InfoZipCodeActivity setResources:  " + monthValue);
		isMonthSelecte = true;
		selectedMonth = monthValue;
		intializeValues(monthValue, "");
		imgMonthAnimation.setVisibility(View.GONE);
		imgYearAnimation.setVisibility(View.VISIBLE);
		imgNextAnimation.setVisibility(View.GONE);
		monthAnimation.stop();
		yearAnimation.start();

	}

	/**
	 * Writes the newly revealed hidden slot's label. selectedyear is taken from
	 * currentItemPosition, the front, and not from position.
	 */
	private void setResources(TextView txt, int position) {
		txt.setText(years.get(position));
		Log.i("", "kkk InfoZipCodeActivity setResources currentItemPosition:  " + currentItemPosition);
		selectedyear = years.get(currentItemPosition);
		Log.i("", "kkk InfoZipCodeActivity setResources selectedBirthYear:  " + selectedyear);
		isYearSelecte = true;

		// onCreate's call to intializeValues already sets isMonthSelecte, so by the time a tap
		// arrives every year step switches the animation to the next button.
		if (isMonthSelecte) {
			imgMonthAnimation.setVisibility(View.GONE);
			imgYearAnimation.setVisibility(View.GONE);
			imgNextAnimation.setVisibility(View.VISIBLE);
			yearAnimation.stop();
			nextAnimation.start();

		}
	}

	/**
	 * Rebuilds the suffix list and starting indices for the given century, then labels the five
	 * slots around currentCirclePosition. For a century other than "19" or "20", only "00" to "09"
	 * are added, and sizeOfYears and the indices keep their earlier values.
	 */
	private void intializeValues(String century, String bithYearInfo) {
		isMonthSelecte = true;
		years.clear();
		years.add("00");
		years.add("01");
		years.add("02");
		years.add("03");
		years.add("04");
		years.add("05");
		years.add("06");
		years.add("07");
		years.add("08");
		years.add("09");
		if (century.equalsIgnoreCase("19")) {
			// i + "" yields "10" to "99", giving 100 entries for the 1900s.
			for (int i = 10; i < 100; i++) {
				years.add(i + "");
			}
			for (int i = 0; i < 100; i++) {
				Log.i("", "kkk InfoZipCodeActivity years: " + years.get(i));
			}
			sizeOfYears = years.size();
			Log.i("", "kkk InfoZipCodeActivity sizeOfNumbers: " + sizeOfYears);

			// With no suffix the front starts at index 0 ("00") and the slot behind it at the last
			// index (99).
			if (bithYearInfo.equalsIgnoreCase("")) {
				birthDayRight = 0;
				birthDayLeft = sizeOfYears - 1;
				currentItemPosition = 0;
				// Preselects "85" only once and only when nothing is stored; the search finds
				// index 85, so birthDayLeft becomes 84.
				if (isDefault && sharedPreferences.getString("bithYearInfo", "").equalsIgnoreCase("")) {
					isDefault = false;
					String birthYear = "85";
					Log.i("", "kkk InfoZipCodeActivity substring birthYear: " + birthYear);
					// The loop does not break, but the entries are unique, so at most one index
					// matches; with no match, birthDayRight and currentItemPosition keep the
					// values they already held.
					for (int i = 0; i < sizeOfYears; i++) {
						if (birthYear.equals(years.get(i))) {
							birthDayRight = i;
							currentItemPosition = i;
						}

					}
					isYearSelecte = true;
					imgBirthyearRingButton.setImageResource(R.drawable.img_birthday_ring_button_on);
					birthDayLeft = birthDayRight - 1;
					if (birthDayLeft < 0)
						birthDayLeft = years.size() - 1;
				}
			} else {
				// The suffix is the last two characters, e.g. "1985" gives "85".
				String birthYear = bithYearInfo.substring(bithYearInfo.length() - 2);
				Log.i("", "kkk InfoZipCodeActivity substring birthYear: " + birthYear);
				for (int i = 0; i < sizeOfYears; i++) {
					if (birthYear.equals(years.get(i))) {
						birthDayRight = i;
						currentItemPosition = i;
					}

				}
				isYearSelecte = true;
				imgBirthyearRingButton.setImageResource(R.drawable.img_birthday_ring_button_on);
				// The slot behind the front holds the previous index, wrapping from 0 to the last
				// index (99 here, 16 in the 2000s).
				birthDayLeft = birthDayRight - 1;
				if (birthDayLeft < 0)
					birthDayLeft = years.size() - 1;
			}
		} else if (century.equalsIgnoreCase("20")) {

			// The 2000s list ends at "16", so it holds 17 entries, "00" to "16".
			for (int i = 10; i < 17; i++) {
				years.add(i + "");
			}
			for (int i = 0; i < 17; i++) {
				Log.i("", "kkk InfoZipCodeActivity years: " + years.get(i));
			}
			sizeOfYears = years.size();
			Log.i("", "kkk InfoZipCodeActivity sizeOfNumbers: " + sizeOfYears);

			// This century has no default preselection, and this branch leaves isYearSelecte
			// unchanged.
			if (bithYearInfo.equalsIgnoreCase("")) {
				birthDayRight = 0;
				birthDayLeft = sizeOfYears - 1;
				currentItemPosition = 0;
			} else {
				String birthYear = bithYearInfo.substring(bithYearInfo.length() - 2);
				Log.i("", "kkk InfoZipCodeActivity substring birthYear: " + birthYear);
				for (int i = 0; i < sizeOfYears; i++) {
					if (birthYear.equals(years.get(i))) {
						birthDayRight = i;
						currentItemPosition = i;
					}

				}
				isYearSelecte = true;
				imgBirthyearRingButton.setImageResource(R.drawable.img_birthday_ring_button_on);
				birthDayLeft = birthDayRight - 1;
				if (birthDayLeft < 0)
					birthDayLeft = years.size() - 1;
			}
		}
		// All slots are hidden first; the branch below makes the front and its two neighbours
		// visible again.
		imgBirthYearCircleOne.setVisibility(View.INVISIBLE);
		imgBirthYearCircleTwo.setVisibility(View.INVISIBLE);
		imgBirthYearCircleThree.setVisibility(View.INVISIBLE);
		imgBirthYearCircleFour.setVisibility(View.INVISIBLE);
		imgBirthYearCircleFive.setVisibility(View.INVISIBLE);
		// The front slot gets years[birthDayRight], and the next two slots get the following two
		// indices, which leaves birthDayRight pointing at the hidden slot two ahead. The slot
		// behind gets years[birthDayLeft], then one index lower goes into the hidden slot two
		// behind. From "85" this gives slots one to five as 85, 86, 87, 83, 84.
		if (currentCirclePosition == 1) {
			imgBirthYearCircleOne.setText(years.get(birthDayRight));
			birthDayRight++;
			if (birthDayRight == sizeOfYears)
				birthDayRight = 0;
			imgBirthYearCircleTwo.setText(years.get(birthDayRight));
			birthDayRight++;
			if (birthDayRight == sizeOfYears)
				birthDayRight = 0;
			imgBirthYearCircleThree.setText(years.get(birthDayRight));

			imgBirthYearCircleFive.setText(years.get(birthDayLeft));
			birthDayLeft--;
			if (birthDayLeft < 0)
				birthDayLeft = years.size() - 1;
			imgBirthYearCircleFour.setText(years.get(birthDayLeft));

			imgBirthYearCircleTwo.setVisibility(View.VISIBLE);
			imgBirthYearCircleOne.setVisibility(View.VISIBLE);
			imgBirthYearCircleFive.setVisibility(View.VISIBLE);
			imgBirthYearCircleThree.setVisibility(View.INVISIBLE);
			imgBirthYearCircleFour.setVisibility(View.INVISIBLE);
		} else if (currentCirclePosition == 2) {
			imgBirthYearCircleTwo.setText(years.get(birthDayRight));
			birthDayRight++;
			if (birthDayRight == sizeOfYears)
				birthDayRight = 0;
			imgBirthYearCircleThree.setText(years.get(birthDayRight));
			birthDayRight++;
			if (birthDayRight == sizeOfYears)
				birthDayRight = 0;
			imgBirthYearCircleFour.setText(years.get(birthDayRight));

			imgBirthYearCircleOne.setText(years.get(birthDayLeft));
			birthDayLeft--;
			if (birthDayLeft < 0)
				birthDayLeft = years.size() - 1;
			imgBirthYearCircleFive.setText(years.get(birthDayLeft));

			imgBirthYearCircleThree.setVisibility(View.VISIBLE);
			imgBirthYearCircleTwo.setVisibility(View.VISIBLE);
			imgBirthYearCircleOne.setVisibility(View.VISIBLE);
			imgBirthYearCircleFour.setVisibility(View.INVISIBLE);
			imgBirthYearCircleFive.setVisibility(View.INVISIBLE);
		} else if (currentCirclePosition == 3) {
			imgBirthYearCircleThree.setText(years.get(birthDayRight));
			birthDayRight++;
			if (birthDayRight == sizeOfYears)
				birthDayRight = 0;
			imgBirthYearCircleFour.setText(years.get(birthDayRight));
			birthDayRight++;
			if (birthDayRight == sizeOfYears)
				birthDayRight = 0;
			imgBirthYearCircleFive.setText(years.get(birthDayRight));
			imgBirthYearCircleTwo.setText(years.get(birthDayLeft));
			birthDayLeft--;
			if (birthDayLeft < 0)
				birthDayLeft = years.size() - 1;
			imgBirthYearCircleOne.setText(years.get(birthDayLeft));

			imgBirthYearCircleFour.setVisibility(View.VISIBLE);
			imgBirthYearCircleThree.setVisibility(View.VISIBLE);
			imgBirthYearCircleTwo.setVisibility(View.VISIBLE);
			imgBirthYearCircleFive.setVisibility(View.INVISIBLE);
			imgBirthYearCircleOne.setVisibility(View.INVISIBLE);
		} else if (currentCirclePosition == 4) {
			imgBirthYearCircleFour.setText(years.get(birthDayRight));
			birthDayRight++;
			if (birthDayRight == sizeOfYears)
				birthDayRight = 0;
			imgBirthYearCircleFive.setText(years.get(birthDayRight));
			birthDayRight++;
			if (birthDayRight == sizeOfYears)
				birthDayRight = 0;
			imgBirthYearCircleOne.setText(years.get(birthDayRight));
			imgBirthYearCircleThree.setText(years.get(birthDayLeft));
			birthDayLeft--;
			if (birthDayLeft < 0)
				birthDayLeft = years.size() - 1;
			imgBirthYearCircleTwo.setText(years.get(birthDayLeft));

			imgBirthYearCircleFive.setVisibility(View.VISIBLE);
			imgBirthYearCircleFour.setVisibility(View.VISIBLE);
			imgBirthYearCircleThree.setVisibility(View.VISIBLE);
			imgBirthYearCircleOne.setVisibility(View.INVISIBLE);
			imgBirthYearCircleTwo.setVisibility(View.INVISIBLE);
		} else if (currentCirclePosition == 5) {
			imgBirthYearCircleFive.setText(years.get(birthDayRight));
			birthDayRight++;
			if (birthDayRight == sizeOfYears)
				birthDayRight = 0;
			imgBirthYearCircleOne.setText(years.get(birthDayRight));
			birthDayRight++;
			if (birthDayRight == sizeOfYears)
				birthDayRight = 0;
			imgBirthYearCircleTwo.setText(years.get(birthDayRight));
			imgBirthYearCircleFour.setText(years.get(birthDayLeft));
			birthDayLeft--;
			if (birthDayLeft < 0)
				birthDayLeft = years.size() - 1;
			imgBirthYearCircleThree.setText(years.get(birthDayLeft));

			imgBirthYearCircleOne.setVisibility(View.VISIBLE);
			imgBirthYearCircleFive.setVisibility(View.VISIBLE);
			imgBirthYearCircleFour.setVisibility(View.VISIBLE);
			imgBirthYearCircleTwo.setVisibility(View.INVISIBLE);
			imgBirthYearCircleThree.setVisibility(View.INVISIBLE);
		}
		// The selected suffix is always the front slot's value, e.g. "85" after the default
		// preselection.
		selectedyear = years.get(currentItemPosition);
		Log.i("", "kkk InfoZipCodeActivity birthDayLeft:  " + birthDayLeft);
		Log.i("", "kkk InfoZipCodeActivity birthDayRight:  " + birthDayRight);
		Log.i("", "kkk InfoZipCodeActivity selectedZipTwo:  " + selectedyear);
	}

}
