/*
 * Lets the user pick a language on a twelve-slot rotating ring, saves it to shared preferences and
 * registers the user profile with a web service. onCreate requests the language list, and
 * mGetlanguageHandler receives it and fills five slots around the selected one through
 * setResources. Each ring selection in onItemSelected slides that five-item window one step along
 * the list and refills only the slot entering it, tracked by rightPosition, leftPosition and
 * currentCirclePosition. Tapping the next image reads the chosen name back from the selected slot,
 * stores it as languageInfo, builds an encoded AddUserProfileV2 query from stored profile values
 * and passes it to UserInfoRegistration, whose handler calls Util.finishActivity with true on
 * success.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.dialog.CustomAlertDialog;
import com.dorlalin.xr.java.userinfo.model.GetLanguageModel;
import com.dorlalin.xr.java.userinfo.parsers.GetLanguageDetailsParser;
import com.dorlalin.xr.java.userinfo.parsers.UserInfoRegistration;
import com.dorlalin.xr.java.utils.LanguageCircleLayout;
import com.dorlalin.xr.java.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Acts as the click listener for its own buttons and as the ring's selection listener. Every slot
 * refill and the registration request depend on the position fields and the response list declared
 * below.
 */
public class Language extends Activity implements View.OnClickListener,
		LanguageCircleLayout.OnItemSelectedListener {
	private ImageButton btnDone, btnBack;
	private TextView txtTitle;
	private LanguageCircleLayout languageCircle;
	private ImageView imgLanguageRing, imgNext, imgLanguageAnimation,
			imgNextAnimation;
	/**
	 * The twelve ring slots, in ring order one to twelve. Despite the img prefix they are
	 * TextViews, and each shows either a language drawable as background or a language name as
	 * text.
	 */
	private TextView imgLanguageOne, imgLanguageTwo, imgLanguageThree,
			imgLanguageFour, imgLanguageFive, imgLanguageSix,
			imgLanguageSeven, imgLanguageEight, imgLanguageNine,
			imgLanguageTen, imgLanguageEleven, imgLanguageTwelve;
	/**
	 * isLanguageSelected is set true only in onCreate and onItemSelected and gates registration in
	 * onClick; isDoneClicked is the flag handed to Util.finishActivity.
	 */
	private boolean isLanguageSelected, isDoneClicked;
	/**
	 * Name sent on registration; an empty value is turned into English in onClick before it is
	 * stored.
	 */
	private String selectedLanguage = "";
	private AnimationDrawable languageAnimation, nextAnimation;
	// Used for displaying Selected Language Item
	private int selectedPosition = 0, rightPosition = 0, leftPosition = 0,
			currentCirclePosition = 1;
	// Get Languge Details
	ArrayList<GetLanguageModel> response;
	// Shared Preferences
	private SharedPreferences sharedPreferences;
	// Editor
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_language);
		// This preference file holds genderInfo, bithYearInfo, zipcode, devicetype and
		// languageInfo, all of which are read back when the registration query is built.
		sharedPreferences = Util.getSharedPreferences(this,
				"XRSharedPreference");
		// One editor is kept for the activity's lifetime; each write here is followed by commit,
		// which writes synchronously.
		editor = sharedPreferences.edit();
		// Get Language Details
		if (Util.isOnline(this)) {
			// The list comes back through mGetlanguageHandler; until then response stays null and
			// onItemSelected skips all slot refilling.
			new GetLanguageDetailsParser(
					this, Util.server("http://203.0.113.10/nexref/service/Xrservice.asmx/GetLanguageDetails"),
					mGetlanguageHandler);
		} else {
			// Default Language Sets to Blank
			editor.putString("languageInfo", "");
			// Offline, response is never set, so the ring is never refilled from the server, and
			// the stored language is cleared to empty.
			editor.commit();
			new CustomAlertDialog(this)
					.showViXRAlert(getResources().getString(
							R.string.no_internet_connection));
		}
		// Initializing the UI
		txtTitle = (TextView) findViewById(R.id.title);
		btnDone = (ImageButton) findViewById(R.id.btn_done);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		imgLanguageOne = (TextView) findViewById(R.id.language_one);
		imgLanguageTwo = (TextView) findViewById(R.id.language_two);
		imgLanguageThree = (TextView) findViewById(R.id.language_three);
		imgLanguageFour = (TextView) findViewById(R.id.language_four);
		imgLanguageFive = (TextView) findViewById(R.id.language_five);
		imgLanguageSix = (TextView) findViewById(R.id.language_six);
		imgLanguageSeven = (TextView) findViewById(R.id.language_seven);
		imgLanguageEight = (TextView) findViewById(R.id.language_eight);
		imgLanguageNine = (TextView) findViewById(R.id.language_nine);
		imgLanguageTen = (TextView) findViewById(R.id.language_ten);
		imgLanguageEleven = (TextView) findViewById(R.id.language_eleven);
		imgLanguageTwelve = (TextView) findViewById(R.id.language_twelve);
		imgNext = (ImageView) findViewById(R.id.img_next);
		languageCircle = (LanguageCircleLayout) findViewById(R.id.circle_language);
		imgLanguageRing = (ImageView) findViewById(R.id.img_language_ring);
		imgLanguageAnimation = (ImageView) findViewById(R.id.img_language_animation);
		imgNextAnimation = (ImageView) findViewById(R.id.img_next_animation);
		// setting Listener for the UI
		btnDone.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		imgNext.setOnClickListener(this);
		languageCircle.setOnItemSelectedListener(this);
		// A missing title extra yields -1, which shows a fixed placeholder; setTitle must run
		// after txtTitle is found above because it writes into it.
		int titleId = this.getIntent().getIntExtra("title", -1);
		if (titleId != -1) {
			setTitle(titleId);
		} else {
			txtTitle.setText("No Title");
		}
		// Both animation ImageViews get the same frame animation; each getDrawable cast to
		// AnimationDrawable holds as long as ring_animation is an animation-list resource.
		imgLanguageAnimation.setImageResource(R.drawable.ring_animation);
		languageAnimation = (AnimationDrawable) imgLanguageAnimation
				.getDrawable();
		imgNextAnimation.setImageResource(R.drawable.ring_animation);
		nextAnimation = (AnimationDrawable) imgNextAnimation.getDrawable();
		imgLanguageAnimation.setVisibility(View.GONE);
		imgNextAnimation.setVisibility(View.VISIBLE);
		// Treats slot one as already chosen (currentCirclePosition starts at 1), so tapping next
		// registers even if the ring was never moved.
		isLanguageSelected = true;
		imgLanguageRing
				.setImageResource(R.drawable.img_language_ring_button_on);
		nextAnimation.start();

	}

	/**
	 * Keeps the window title and the custom title bar text in step.
	 */
	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		txtTitle.setText(titleId);
	}

	/**
	 * Default Back Button Implementation for Custom XR back arrow
	 * */
	@Override
	public void onBackPressed() {
		// Does not call super; the system back key takes the same path as the on-screen back
		// button and reports false to Util.finishActivity.
		isDoneClicked = false;
		Util.finishActivity(this, isDoneClicked);
	}

	@Override
	public void onClick(View v) {
		int key = v.getId();
		switch (key) {
		// Reads the language from whichever slot the ring reports as selected, stores it, and
		// starts the profile registration.
		case R.id.img_next:
			// To get Selected Language name on ring
			TextView txt = (TextView) findViewById(languageCircle
					.getSelectedItem().getId());
			// Slots holding a known language have empty text, because setResources clears it, and
			// carry the drawable id as tag. Empty text therefore means the tag must be mapped back
			// to a name; a slot showing a plain name is used as is and its tag is never consulted.
			selectedLanguage = txt.getText().toString();
			Log.i("", "kkk Language onClick RingSelect isLanguageSelected: " + isLanguageSelected);
			Log.i("", "kkk Language onClick RingSelect selectedLanguage: " + selectedLanguage);
			// The tag is an Integer drawable id and each R.drawable value is autoboxed, so equals
			// compares by value. The chains are separate, but one tag can match at most one id.
			// Example: a tag of language_hindi passes the first two chains unmatched and sets
			// Hindi in the third.
			if (selectedLanguage.equals("") && txt.getTag() != null) {
				Log.d("", "kkk InfoLanguageActivity onClick RingSelect getBackground: "
						+ txt.getBackground());
				if (txt.getTag().equals(R.drawable.language_english)) {
					selectedLanguage = "English";
				} else if (txt.getTag().equals(R.drawable.language_spanish)) {
					selectedLanguage = "Spanish";
				} else if (txt.getTag().equals(R.drawable.language_italian)) {
					selectedLanguage = "Italian";
				}
				if (txt.getTag().equals(R.drawable.language_german)) {
					selectedLanguage = "German";
				} else if (txt.getTag().equals(R.drawable.language_french)) {
					selectedLanguage = "French";
				}
				if (txt.getTag().equals(R.drawable.language_hindi)) {
					selectedLanguage = "Hindi";
				} else if (txt.getTag().equals(R.drawable.language_mandarin)) {
					selectedLanguage = "Mandarin";
				} else if (txt.getTag().equals(R.drawable.language_arabic)) {
					selectedLanguage = "Arabic";
				}
				if (txt.getTag().equals(R.drawable.language_portuguese)) {
					selectedLanguage = "Portuguese";
				} else if (txt.getTag().equals(R.drawable.language_russian)) {
					selectedLanguage = "Russian";
				} else if (txt.getTag().equals(R.drawable.language_japanese)) {
					selectedLanguage = "Japanese";
				} else if (txt.getTag().equals(R.drawable.language_vietnamese)) {
					selectedLanguage = "Vietnamese";
				} else if (txt.getTag().equals(R.drawable.language_korean)) {
					selectedLanguage = "Korean";
				}
			}
			Log.i("", "kkk Language onClick RingSelect isLanguageSelected: " + isLanguageSelected);
			Log.i("", "kkk Language onClick RingSelect selectedLanguage: " + selectedLanguage);
			// Never cleared in this class, so this branch runs on each tap of next.
			if (isLanguageSelected) {
				Log.i("", "kkk Language agree gender: "
						+ sharedPreferences.getString("genderInfo", ""));
				Log.i("", "kkk Language agree bithYearInfo: "
						+ sharedPreferences.getString("bithYearInfo", ""));
				Log.i("", "kkk Language agree languageInfo: "
						+ sharedPreferences.getString("languageInfo", ""));
				Log.i("", "kkk Language agree DeviceID: "
						+ Util.getDeviceID(this));
				Log.i("", "kkk Language agree Device Token: ");
				Log.i("", "kkk Language agree zipcode: "
						+ sharedPreferences.getString("zipcode", ""));
				Log.i("", "kkk Language agree devicetype: "
						+ sharedPreferences.getString("devicetype", "2"));
				// Set the Empty String to English as default Langues
				if (selectedLanguage.equalsIgnoreCase("")) {
					// Covers an empty slot, a tag that matches no known drawable, and a ring
					// tapped before any list arrived.
					selectedLanguage = "English";
				}
				// Store the Language Info
				editor.putString("languageInfo", selectedLanguage);
				// Committed before the URL is built because the query reads languageInfo back from
				// preferences rather than from selectedLanguage.
				editor.commit();
				Log.i("", "kkk Language agree languageInfo: "
						+ sharedPreferences.getString("languageInfo", ""));

				// The device token is kept in a separate private preference file named after
				// XRActivity's simple class name; an empty string is sent when none was stored.
				String deviceToken = getSharedPreferences(
						XRActivity.class.getSimpleName(),
						XRActivity.MODE_PRIVATE).getString(
						"DeviceToken", "");
				Log.i("",
						"kkk Language img_check_box_agree deviceToken: "
								+ deviceToken);
				// The first seven values are each URL-encoded with UTF-8 before String.format
				// fills the eight %s slots in order, and the version is inserted literally.
				// Example: a zipcode of 12 345 is sent as 12+345. devicetype defaults to 2 when
				// unset. The request's result arrives later through mUserInfoRegistrationHandler.
				String adduserProfileURL = String.format(Util.server("http://203.0.113.10/nexref/service/Xrservice.asmx/AddUserProfileV2?Gender=%s&Age=%s&Language=%s&DeviceID=%s&DeviceToken=%s&ZipCode=%s&DeviceType=%s&VersionInfo=%s"),
						encodeQueryValue(sharedPreferences.getString("genderInfo", "")),
						encodeQueryValue(sharedPreferences.getString("bithYearInfo", "")),
						encodeQueryValue(sharedPreferences.getString("languageInfo", "")),
						encodeQueryValue(Util.getDeviceID(this)),
						encodeQueryValue(deviceToken),
						encodeQueryValue(sharedPreferences.getString("zipcode", "")),
						encodeQueryValue(sharedPreferences.getString("devicetype", "2")),
						"1.5");
				// Register User Info
				new UserInfoRegistration(
						this, adduserProfileURL, mUserInfoRegistrationHandler);
			}
			break;
		// Done and back both hand control to Util.finishActivity and differ only in the flag, true
		// versus false.
		case R.id.btn_done:
			isDoneClicked = true;
			Util.finishActivity(this, isDoneClicked);
			break;
		case R.id.btn_back:
			isDoneClicked = false;
			Util.finishActivity(this, isDoneClicked);
			break;
		}

	}

	/**
	 * Called by LanguageCircleLayout when a slot becomes selected. Five slots are kept filled: the
	 * selected one and two on each side. rightPosition is the list index shown two slots ahead and
	 * leftPosition the index shown two slots behind. A one-slot step forward increments both and
	 * refills the slot two ahead of the new selection, and a one-slot step back decrements both
	 * and refills the slot two behind. Any larger jump only records the new slot and leaves both
	 * indexes unchanged.
	 */
	@Override
	public void onItemSelected(View view, String name) {
		// Show the animation on the next button instead of the ring
		imgLanguageAnimation.setVisibility(View.GONE);
		imgNextAnimation.setVisibility(View.VISIBLE);
		languageAnimation.stop();
		nextAnimation.start();

		isLanguageSelected = true;
		// The color change happens on every selection, even before the list has loaded.
		TextView txt = (TextView) findViewById(view.getId());
		txt.setTextColor(getResources().getColor(R.color.white));
		// Until the server's list has come there is nothing to refill.
		if (response == null) {
			return;
		}
		// Every case follows one pattern for slot n: a previous slot of n-1 means a forward step
		// and n+1 a backward step, with twelve and one treated as neighbours.
		switch (view.getId()) {
		case R.id.language_one:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_one");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			// Example with 13 items: slot twelve selected, rightPosition 1 and leftPosition 10.
			// Selecting slot one makes them 2 and 11, and item 2 goes into slot three, two ahead
			// of slot one.
			if (currentCirclePosition == 12) {
				rightPosition++;
				leftPosition++;
				// Past the last index, each index wraps to 0 on its own so the ring cycles through
				// the list endlessly.
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageThree, rightPosition);
			} else if (currentCirclePosition == 2) {
				// A backward step below 0 wraps to the last index.
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageEleven, leftPosition);
			}
			currentCirclePosition = 1;

			break;
		case R.id.language_two:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_two");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			// From slot one to slot two is a forward step; slot four is two ahead of slot two.
			if (currentCirclePosition == 1) {
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageFour, rightPosition);
			} else if (currentCirclePosition == 3) {
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				// Backward from slot three into slot two: slot twelve is two behind slot two.
				setResources(imgLanguageTwelve, leftPosition);
			}
			currentCirclePosition = 2;
			break;
		case R.id.language_three:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_three");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			if (currentCirclePosition == 2) {
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageFive, rightPosition);
			} else if (currentCirclePosition == 4) {
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				// Backward from slot four: slot one is two behind slot three.
				setResources(imgLanguageOne, leftPosition);
			}
			currentCirclePosition = 3;
			break;
		case R.id.language_four:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_four");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			if (currentCirclePosition == 3) {
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageSix, rightPosition);
			} else if (currentCirclePosition == 5) {
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageTwo, leftPosition);
			}
			currentCirclePosition = 4;
			break;
		case R.id.language_five:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_five");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			if (currentCirclePosition == 4) {
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				// Forward into slot five: slot seven is two ahead.
				setResources(imgLanguageSeven, rightPosition);
			} else if (currentCirclePosition == 6) {
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageThree, leftPosition);
			}
			currentCirclePosition = 5;
			break;
		case R.id.language_six:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_six");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			if (currentCirclePosition == 5) {
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageEight, rightPosition);
			} else if (currentCirclePosition == 7) {
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageFour, leftPosition);
			}
			currentCirclePosition = 6;
			break;
		case R.id.language_seven:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_seven");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			if (currentCirclePosition == 6) {
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				// Forward into slot seven: slot nine is two ahead.
				setResources(imgLanguageNine, rightPosition);
			} else if (currentCirclePosition == 8) {
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageFive, leftPosition);
			}
			currentCirclePosition = 7;
			break;
		case R.id.language_eight:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_eight");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			if (currentCirclePosition == 7) {
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageTen, rightPosition);
			} else if (currentCirclePosition == 9) {
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageSix, leftPosition);
			}
			currentCirclePosition = 8;
			break;
		case R.id.language_nine:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_nine");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			if (currentCirclePosition == 8) {
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				// Forward into slot nine: slot eleven is two ahead.
				setResources(imgLanguageEleven, rightPosition);
			} else if (currentCirclePosition == 10) {
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageSeven, leftPosition);
			}
			currentCirclePosition = 9;
			break;
		case R.id.language_ten:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_ten");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			if (currentCirclePosition == 9) {
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				// Forward into slot ten: slot twelve is two ahead.
				setResources(imgLanguageTwelve, rightPosition);
			} else if (currentCirclePosition == 11) {
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageEight, leftPosition);
			}
			currentCirclePosition = 10;
			break;
		case R.id.language_eleven:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_eleven");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			if (currentCirclePosition == 10) {
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				// Forward into slot eleven wraps the ring, so the slot two ahead is slot one.
				setResources(imgLanguageOne, rightPosition);
			} else if (currentCirclePosition == 12) {
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageNine, leftPosition);
			}
			currentCirclePosition = 11;
			break;
		case R.id.language_twelve:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_twelve");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
					+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
					+ leftPosition);
			if (currentCirclePosition == 11) {
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				// Two ahead of slot twelve is slot two; two behind it, filled on a backward step
				// from slot one, is slot ten.
				setResources(imgLanguageTwo, rightPosition);
			} else if (currentCirclePosition == 1) {
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageTen, leftPosition);
			}
			currentCirclePosition = 12;
			break;

		default:
			break;
		}
		// The ring image is set to its on state after every selection, including jumps that
		// refilled nothing.
		imgLanguageRing
				.setImageResource(R.drawable.img_language_ring_button_on);
	}

	/**
	 * Result channel for GetLanguageDetailsParser: what 0 carries an error text under error, shown
	 * as a toast; what 1 carries the list under response. Other codes are ignored. Built by a
	 * field initializer with the no-argument Handler constructor, so it runs on the looper of the
	 * thread that creates the activity.
	 */
	private Handler mGetlanguageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String failed = msg.getData()
						.getString("error");
				Toast.makeText(Language.this, failed, Toast.LENGTH_SHORT).show();
				break;
			// The cast is unchecked, and the list must hold at least one entry, since setResources
			// reads an index from it right below.
			case 1:
				// Get the Response of Languages
				response = (ArrayList<GetLanguageModel>) msg
						.getData().getSerializable("response");
				// InfoLanguageActivity GetLanguageModel values
				for (int i = 0; i < response.size(); i++) {
					Log.i("",
							"kkk InfoLanguageActivity GetLanguageModel values languageName:  "
									+ response.get(i).getLanguageName());
					Log.i("",
							"kkk InfoLanguageActivity GetLanguageModel values languageID:  "
									+ response.get(i).getLanguageID());
				}
				Log.i("",
						"kkk InfoLanguageActivity GetLanguageModel response :  "
								+ response.size());
				// The stored languageInfo picks where the window starts. If it matches no name,
				// rightPosition keeps its current value, 0 on first load; if it matches several,
				// the last match wins.
				selectedLanguage = sharedPreferences.getString(
						"languageInfo", "");
				Log.i("", "kkk Language selectedLanguage: "
						+ selectedLanguage);
				// Find the position of the stored Language Item and start
				// the right side of the ring from it
				for (int i = 0; i < response.size(); i++) {
					if (selectedLanguage
							.equals(response.get(i).getLanguageName())) {
						rightPosition = i;
					}
				}
				// Slot one gets the stored item and slots two and three the next two; afterwards
				// rightPosition points at slot three's item.
				setResources(imgLanguageOne, rightPosition);
				// Next item, wrapping around to the start of the list
				rightPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				setResources(imgLanguageTwo, rightPosition);
				// Next item, wrapping around to the start of the list
				rightPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				setResources(imgLanguageThree, rightPosition);
				// Item before the first one, wrapping around to the end of the list
				leftPosition = rightPosition - 3;
				// rightPosition - 3 is the item just before slot one. Java's % keeps the sign of
				// the dividend, so ((x % n) + n) % n maps it into 0 to n-1. With 13 items and
				// stored index 0, rightPosition is 2, 2 - 3 = -1, and ((-1 % 13) + 13) % 13 = 12
				// for slot twelve; slot eleven then gets 11.
				if (leftPosition < 0) {
					leftPosition = ((leftPosition % response.size()) + response
							.size()) % response.size();
				}
				setResources(imgLanguageTwelve, leftPosition);
				// Previous item, wrapping around to the end of the list
				leftPosition--;
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageEleven, leftPosition);

				// selectedPosition is fixed at 0, so selectedLanguage becomes the first list
				// item's name rather than the stored one; onClick replaces it with the ring's
				// value before it is used.
				selectedPosition = 0;
				Log.i("",
						"kkk InfoLanguageActivity GetLanguageModel rightPosition:  "
								+ rightPosition);
				Log.i("",
						"kkk InfoLanguageActivity GetLanguageModel leftPosition:  "
								+ leftPosition);
				Log.i("",
						"kkk InfoLanguageActivity GetLanguageModel selectedPosition:  "
								+ selectedPosition);
				selectedLanguage = response.get(selectedPosition)
						.getLanguageName();
				break;
			}

		}

	};

	/**
	 * Form-encodes one query value with UTF-8, so spaces become + and reserved characters become
	 * %XX escapes. Null comes back as null, which String.format then prints as the text null.
	 * Every Java runtime must support UTF-8, so the fallback that returns the raw value is not
	 * expected to run.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Shows list item position in slot img. A known name gets its drawable as background, that
	 * drawable id as tag and empty text, which is how onClick later recovers the name. Any other
	 * name is shown as text with the background removed and the old tag left in place; onClick
	 * ignores that tag because the text is not empty. position must be a valid index into
	 * response.
	 */
	private void setResources(TextView img, int position) {
		Log.i("", "kkk InfoLanguageActivity setResources position:  "
				+ position);
		if (response.get(position).getLanguageName().equals("English")) {
			img.setBackgroundResource(R.drawable.language_english);
			img.setTag(R.drawable.language_english);
			img.setText("");
		} else if (response.get(position).getLanguageName().equals("Spanish")) {
			img.setBackgroundResource(R.drawable.language_spanish);
			img.setTag(R.drawable.language_spanish);
			img.setText("");
		} else if (response.get(position).getLanguageName().equals("Italian")) {
			img.setBackgroundResource(R.drawable.language_italian);
			img.setTag(R.drawable.language_italian);
			img.setText("");
		} else if (response.get(position).getLanguageName().equals("German")) {
			img.setBackgroundResource(R.drawable.language_german);
			img.setTag(R.drawable.language_german);
			img.setText("");
		} else if (response.get(position).getLanguageName().equals("French")) {
			img.setBackgroundResource(R.drawable.language_french);
			img.setTag(R.drawable.language_french);
			img.setText("");
		} else if (response.get(position).getLanguageName().equals("Hindi")) {
			img.setBackgroundResource(R.drawable.language_hindi);
			img.setTag(R.drawable.language_hindi);
			img.setText("");
		} else if (response.get(position).getLanguageName().equals("Mandarin")) {
			img.setBackgroundResource(R.drawable.language_mandarin);
			img.setTag(R.drawable.language_mandarin);
			img.setText("");
		} else if (response.get(position).getLanguageName().equals("Arabic")) {
			img.setBackgroundResource(R.drawable.language_arabic);
			img.setTag(R.drawable.language_arabic);
			img.setText("");
		} else if (response.get(position).getLanguageName().equals("Portuguese")) {
			img.setBackgroundResource(R.drawable.language_portuguese);
			img.setTag(R.drawable.language_portuguese);
			img.setText("");
		} else if (response.get(position).getLanguageName().equals("Russian")) {
			img.setBackgroundResource(R.drawable.language_russian);
			img.setTag(R.drawable.language_russian);
			img.setText("");
		} else if (response.get(position).getLanguageName().equals("Japanese")) {
			img.setBackgroundResource(R.drawable.language_japanese);
			img.setTag(R.drawable.language_japanese);
			img.setText("");
		} else if (response.get(position).getLanguageName()
				.equals("Vietnamese")) {
			img.setBackgroundResource(R.drawable.language_vietnamese);
			img.setTag(R.drawable.language_vietnamese);
			img.setText("");
		} else if (response.get(position).getLanguageName().equals("Korean")) {
			img.setBackgroundResource(R.drawable.language_korean);
			img.setTag(R.drawable.language_korean);
			img.setText("");
		} else {

			img.setText(response.get(position).getLanguageName());
			img.setBackgroundResource(0);
		}
	}

	/**
	 * On what 0 the server error is shown as a toast and the screen stays open, so next can be
	 * tapped again; on what 1 success is reported by calling Util.finishActivity with true, as the
	 * done button does.
	 */
	private Handler mUserInfoRegistrationHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i("",
					"kkk Language mUserInfoRegistrationHandler msg.what: "
							+ msg.what);
			switch (msg.what) {
			case 0:
				String failed = msg.getData()
						.getString("error");
				Toast.makeText(Language.this, failed, Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				isDoneClicked = true;
				Util.finishActivity(Language.this, isDoneClicked);
				break;
			}

		}

	};
}
