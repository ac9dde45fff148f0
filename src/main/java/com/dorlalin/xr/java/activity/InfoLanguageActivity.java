/*
 * Runs a language-picking screen built on a twelve-slot rotating ring. When online, onCreate hands
 * a GetLanguageDetailsParser the handler mGetlanguageHandler, whose message 1 stores the server
 * list in response and fills slots one to three, eleven and twelve; when offline it commits an
 * empty languageInfo and shows an alert. Each ring move reported to onItemSelected shifts the
 * rightPosition and leftPosition indexes into that list and refills the slot two places ahead of
 * the move. Next turns the selected slot back into a language name, commits it as languageInfo and
 * opens InfoZipCodeActivity, which Skip opens without saving.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.dialog.CustomAlertDialog;
import com.dorlalin.xr.java.userinfo.model.GetLanguageModel;
import com.dorlalin.xr.java.userinfo.parsers.GetLanguageDetailsParser;
import com.dorlalin.xr.java.utils.LanguageCircleLayout;
import com.dorlalin.xr.java.utils.Util;

import java.util.ArrayList;

/**
 * Acts as the click listener for Skip and Next and as the selection listener of the ring, so all
 * user input lands in onClick or onItemSelected.
 */
public class InfoLanguageActivity extends Activity implements
		View.OnClickListener, LanguageCircleLayout.OnItemSelectedListener {

	/**
	 * Preference store named XRSharedPreference; the editor made from it in onCreate is the one
	 * used for every write of the languageInfo key.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Name saved on Next; onCreate sets it to English, and onClick overwrites it from the selected
	 * slot before saving.
	 */
	private String selectedLanguage = "";
	/**
	 * Gates the save in onClick; onCreate and onItemSelected set it true, and nothing shown sets
	 * it false.
	 */
	private boolean isLanguageSelected;

	private TextView txtSkip;
	private ImageView imgLanguageRing;
	/**
	 * Frame animations of imgLanguageAnimation and imgNextAnimation; onCreate and onItemSelected
	 * both leave the language one stopped and hidden and the next one shown and running.
	 */
	private AnimationDrawable languageAnimation;
	private AnimationDrawable nextAnimation;

	/**
	 * Twelve ring slots, one to twelve in order round the ring; setResources shows a language in a
	 * slot either as a background picture with the drawable id as tag or as plain text.
	 */
	private TextView imgLanguageOne;
	private TextView imgLanguageTwo;
	private TextView imgLanguageThree;
	private TextView imgLanguageFour;
	private TextView imgLanguageFive;
	private TextView imgLanguageSix;
	private TextView imgLanguageSeven;
	private TextView imgLanguageEight;
	private TextView imgLanguageNine;
	private TextView imgLanguageTen;
	private TextView imgLanguageEleven;
	private TextView imgLanguageTwelve;
	private ImageView imgNext;
	private LanguageCircleLayout languageCircle;
	private ImageView imgLanguageAnimation;
	private ImageView imgNextAnimation;
	/**
	 * Language list from the server, set only when the handler gets message 1. Until then it is
	 * null, and turning the ring refills no slot.
	 */
	ArrayList<GetLanguageModel> response;
	
	/**
	 * List index of the entry most recently placed on the clockwise side; each clockwise step adds
	 * one and wraps to 0 at response.size(), each anticlockwise step subtracts one and wraps to
	 * the last index.
	 */
	private int rightPosition = 0;
	/**
	 * List index moved in step with rightPosition; anticlockwise steps write the entry at this
	 * index into the slot two places behind the new selection.
	 */
	private int leftPosition = 0;
	/**
	 * Slot number, 1 to 12, that the ring last reported as selected; it starts at slot one, which
	 * holds list entry 0 once the list arrives.
	 */
	private int currentCirclePosition = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_info_screen);
		// Preferences and editor are made before the network check because the offline branch
		// writes through the editor straight away.
		sharedPreferences = Util.getSharedPreferences(this,
				"XRSharedPreference");
		editor = sharedPreferences.edit();
		// Only an online device asks for the list; results come back through mGetlanguageHandler,
		// which reads what 1 with a list under the key response or what 0 with an error text.
		if (Util.isOnline(this)) {
			new GetLanguageDetailsParser(InfoLanguageActivity.this, Util.server("http://203.0.113.10/example/service/Xrservice.asmx/GetLanguageDetails"), mGetlanguageHandler);

		} else {
			// Offline, an empty languageInfo is committed and the alert shown, but the views below
			// are still wired, so Next still works with the slots' layout content and the English
			// default.
			editor.putString("languageInfo", "");
			editor.commit();
			CustomAlertDialog customAlertDialog = new CustomAlertDialog(
					InfoLanguageActivity.this);
			customAlertDialog
					.showViXRAlert(getResources().getString(
							R.string.no_internet_connection));
		}
		txtSkip = (TextView) findViewById(R.id.txt_skip);
		imgLanguageRing = (ImageView) findViewById(R.id.img_language_ring);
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
		// The ring layout must contain the twelve language views, since onClick and onItemSelected
		// look up the selected view by id and cast it to TextView.
		languageCircle = (LanguageCircleLayout) findViewById(R.id.circle_language);
		imgLanguageAnimation = (ImageView) findViewById(R.id.img_language_animation);
		imgNextAnimation = (ImageView) findViewById(R.id.img_next_animation);
		txtSkip.setOnClickListener(this);
		imgNext.setOnClickListener(this);
		// The ring reports each selected slot to onItemSelected, which drives the list rotation.
		languageCircle.setOnItemSelectedListener(this);
		imgLanguageAnimation.setImageResource(R.drawable.ring_animation);
		// The cast needs ring_animation to be an animation-list drawable; any other drawable type
		// throws ClassCastException here.
		languageAnimation = (AnimationDrawable) imgLanguageAnimation
				.getDrawable();
		imgNextAnimation.setImageResource(R.drawable.ring_animation);
		nextAnimation = (AnimationDrawable) imgNextAnimation.getDrawable();
		// Starts in the same state that onItemSelected sets: language animation hidden, next
		// animation shown and running, English preselected and the ring shown as on.
		imgLanguageAnimation.setVisibility(View.GONE);
		imgNextAnimation.setVisibility(View.VISIBLE);
		isLanguageSelected = true;
		selectedLanguage = "English";
		imgLanguageRing.setImageResource(R.drawable.img_language_ring_button_on);
		nextAnimation.start();
		
	}

	/**
	 * Skip and Next both finish this activity after opening InfoZipCodeActivity, so it is left off
	 * the back stack; only Next writes languageInfo first.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.txt_skip:
			Log.i("", "kkk InfoLanguageActivity onClick skip");
			Intent zipCodeIntent = new Intent(InfoLanguageActivity.this,
					InfoZipCodeActivity.class);
			startActivity(zipCodeIntent);
			finish();
			break;

		case R.id.img_next:

			// The name is read from the selected slot's TextView. setResources clears the text of
			// slots that show a drawable, so an empty text with a tag means the slot holds a known
			// language picture.
			TextView txt = (TextView) findViewById(
					languageCircle.getSelectedItem().getId());
			// When the slot shows a language as text, that text is the name saved, and the tag
			// test below is skipped even if an older tag remains on the view.
			selectedLanguage = txt.getText().toString();
			Log.i("", "kkk InfoLanguageActivity onClick RingSelect isLanguageSelected: "
							+ isLanguageSelected);
			Log.i("", "kkk InfoLanguageActivity onClick RingSelect selectedLanguage: "
							+ selectedLanguage);
			// setTag stored a boxed Integer drawable id, and equals compares it with the boxed
			// R.drawable value, so a match means the same drawable id.
			if(selectedLanguage.equals("") && txt.getTag() != null)
			{
				Log.d("", "kkk InfoLanguageActivity onClick RingSelect getBackground: "
						+txt.getBackground());

				// Each branch maps a drawable id set by setResources back to the name setResources
				// matched, so a slot tagged language_french yields French.
				if(txt.getTag().equals(R.drawable.language_english))
				{
					selectedLanguage = "English";
				}
				else if(txt.getTag().equals(R.drawable.language_spanish))
				{
					selectedLanguage = "Spanish";
				}
				else if(txt.getTag().equals(R.drawable.language_italian))
				{
					selectedLanguage = "Italian";
				}
				if(txt.getTag().equals(R.drawable.language_german))
				{
					selectedLanguage = "German";
				}
				else if(txt.getTag().equals(R.drawable.language_french))
				{
					selectedLanguage = "French";
				}
				if(txt.getTag().equals(R.drawable.language_hindi))
				{
					selectedLanguage = "Hindi";
				}
				else if(txt.getTag().equals(R.drawable.language_mandarin))
				{
					selectedLanguage = "Mandarin";
				}
				else if(txt.getTag().equals(R.drawable.language_arabic))
				{
					selectedLanguage = "Arabic";
				}
				if(txt.getTag().equals(R.drawable.language_portuguese))
				{
					selectedLanguage = "Portuguese";
				}
				else if(txt.getTag().equals(R.drawable.language_russian))
				{
					selectedLanguage = "Russian";
				}
				else if(txt.getTag().equals(R.drawable.language_japanese))
				{
					selectedLanguage = "Japanese";
				}
				else if(txt.getTag().equals(R.drawable.language_vietnamese))
				{
					selectedLanguage = "Vietnamese";
				}
				else if(txt.getTag().equals(R.drawable.language_korean))
				{
					selectedLanguage = "Korean";
				}
			}
			Log.i("",
					"kkk InfoLanguageActivity onClick RingSelect isLanguageSelected: "
							+ isLanguageSelected);
			Log.i("", "kkk InfoLanguageActivity onClick RingSelect selectedLanguage: "
							+ selectedLanguage);
			if (isLanguageSelected) {
				// An empty name still left here, as from a slot with neither text nor tag, or with
				// an unmatched tag, is saved as English.
				if (selectedLanguage.equalsIgnoreCase("")) {
					selectedLanguage = "English";
				}
				// commit writes synchronously, so the value is stored before InfoZipCodeActivity
				// starts.
				editor.putString("languageInfo", selectedLanguage);
				editor.commit();
				Intent zipcodeIntent = new Intent(InfoLanguageActivity.this,
						InfoZipCodeActivity.class);
				startActivity(zipcodeIntent);
				finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Left empty, so the back key does nothing on this screen and the user leaves only through
	 * Skip or Next.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Redoes the animation state, then, once the list is loaded, rotates the list window: a
	 * one-slot clockwise move refills the slot two ahead from rightPosition, a one-slot
	 * anticlockwise move refills the slot two behind from leftPosition, and a larger jump refills
	 * nothing.
	 */
	@Override
	public void onItemSelected(View view, String item) {
		imgLanguageAnimation.setVisibility(View.GONE);
		imgNextAnimation.setVisibility(View.VISIBLE);
		languageAnimation.stop();
		nextAnimation.start();
		isLanguageSelected = true;
		TextView txt = (TextView) findViewById(
				view.getId());
		// Only the new selection turns white; this method resets no colour on the other slots.
		txt.setTextColor(getResources().getColor(R.color.white));
		// The early return also leaves currentCirclePosition unchanged and skips the ring image
		// update at the end.
		if (response == null) {
			return;
		}
		// With five entries the handler leaves slots one to three on entries 0, 1, 2, eleven and
		// twelve on 3 and 4, rightPosition 2 and leftPosition 3. Selecting slot two next gives
		// rightPosition 3, leftPosition 4 and entry 3 in slot four; then slot three gives
		// rightPosition 4, leftPosition wrapping from 5 to 0, and entry 4 in slot five.
		switch (view.getId()) {
		case R.id.language_one:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_one");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			// Slot one's neighbours are twelve and two, so arriving from twelve is a clockwise
			// step filling slot three and arriving from two is an anticlockwise step filling slot
			// eleven.
			if(currentCirclePosition == 12)
			{
				// In every case of this switch both indexes move together, so their difference
				// stays fixed modulo the list size.
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageThree,
						rightPosition);
				
			}
			else if(currentCirclePosition == 2)
			{
				// Going back from slot two with five entries and both indexes at 0, both wrap to 4
				// and slot eleven gets entry 4.
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageEleven,
						leftPosition);
			}
			// Recorded for every arrival in slot one, whatever the step, so the next selection is
			// compared against it.
			currentCirclePosition = 1;
			
			break;

		case R.id.language_two:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_two");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			if(currentCirclePosition == 1)
			{
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageFour,
						rightPosition);
				
			}
			else if(currentCirclePosition == 3)
			{
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageTwelve,
						leftPosition);
			}
			currentCirclePosition = 2;
			
			break;

		case R.id.language_three:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_three");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			
			if(currentCirclePosition == 2)
			{
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageFive,
						rightPosition);
				
			}
			else if(currentCirclePosition == 4)
			{
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageOne,
						leftPosition);
			}
			currentCirclePosition = 3;
			
			break;

		case R.id.language_four:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_four");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			if(currentCirclePosition == 3)
			{
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageSix,
						rightPosition);
				
			}
			else if(currentCirclePosition == 5)
			{
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageTwo,
						leftPosition);
			}
			currentCirclePosition = 4;
			
			break;

		case R.id.language_five:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_five");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			if(currentCirclePosition == 4)
			{
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageSeven,
						rightPosition);
				
			}
			else if(currentCirclePosition == 6)
			{
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageThree,
						leftPosition);
			}
			currentCirclePosition = 5;
			
			break;

		case R.id.language_six:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_six");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			if(currentCirclePosition == 5)
			{
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageEight,
						rightPosition);
				
			}
			else if(currentCirclePosition == 7)
			{
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageFour,
						leftPosition);
			}
			currentCirclePosition = 6;
			
			break;

		case R.id.language_seven:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_seven");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			if(currentCirclePosition == 6)
			{
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageNine,
						rightPosition);
				
			}
			else if(currentCirclePosition == 8)
			{
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageFive,
						leftPosition);
			}
			currentCirclePosition = 7;
			
			break;

		case R.id.language_eight:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_eight");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			if(currentCirclePosition == 7)
			{
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageTen,
						rightPosition);
				
			}
			else if(currentCirclePosition == 9)
			{
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageSix,
						leftPosition);
			}
			currentCirclePosition = 8;
			
			break;

		case R.id.language_nine:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_nine");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			if(currentCirclePosition == 8)
			{
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageEleven,
						rightPosition);
				
			}
			else if(currentCirclePosition == 10)
			{
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageSeven,
						leftPosition);
			}
			currentCirclePosition = 9;
			
			break;

		case R.id.language_ten:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_ten");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			if(currentCirclePosition == 9)
			{
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageTwelve,
						rightPosition);
				
			}
			else if(currentCirclePosition == 11)
			{
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageEight,
						leftPosition);
			}
			currentCirclePosition = 10;
			
			break;

		case R.id.language_eleven:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_eleven");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			if(currentCirclePosition == 10)
			{
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageOne,
						rightPosition);
				
			}
			else if(currentCirclePosition == 12)
			{
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageNine,
						leftPosition);
			}
			currentCirclePosition = 11;
			
			break;
		// Slot twelve closes the ring: arriving from eleven fills slot two, and arriving from one,
		// an anticlockwise step, fills slot ten.
		case R.id.language_twelve:
			Log.i("", "kkk InfoLanguageActivity onItemSelected language_twelve");
			Log.i("", "kkk InfoLanguageActivity onItemSelected rightPosition:  "
							+ rightPosition);
			Log.i("", "kkk InfoLanguageActivity onItemSelected leftPosition:  "
							+ leftPosition);
			if(currentCirclePosition == 11)
			{
				rightPosition++;
				leftPosition++;
				if (rightPosition >= response.size()) {
					rightPosition = 0;
				}
				if (leftPosition >= response.size()) {
					leftPosition = 0;
				}
				setResources(imgLanguageTwo,
						rightPosition);
				
			}
			else if(currentCirclePosition == 1)
			{
				// Turning back from slot one to twelve straight after a five-entry list loads
				// gives rightPosition 1, leftPosition 2 and entry 2 in slot ten, just before
				// eleven and twelve with 3 and 4.
				rightPosition--;
				leftPosition--;
				if (rightPosition < 0) {
					rightPosition = response.size() - 1;
				}
				if (leftPosition < 0) {
					leftPosition = response.size() - 1;
				}
				setResources(imgLanguageTen,
						leftPosition);
			}
			currentCirclePosition = 12;
			
			break;

		default:
			break;
		}
		// Reached only once the list is loaded, because of the early return, and keeps the ring
		// shown as on.
		imgLanguageRing.setImageResource(R.drawable.img_language_ring_button_on);

	}

	/**
	 * Shows entry position of response in the given slot. The thirteen names with a drawable get
	 * that picture as background, the drawable id as tag and empty text, which onClick reads back
	 * through the tag; any other name is shown as text with the background cleared.
	 */
	private void setResources(TextView img, int position) {
		Log.i("", "kkk InfoLanguageActivity setResources position:  "
						+ position);
		// Names are compared with case-sensitive equals, so a differently cased or padded name
		// falls through to the text branch.
		if (response
				.get(position).getLanguageName().equals("English")) {
			img.setBackgroundResource(R.drawable.language_english);
			img.setTag(R.drawable.language_english);
			img.setText("");
		} else if (response
				.get(position).getLanguageName().equals("Spanish")) {
			img.setBackgroundResource(R.drawable.language_spanish);
			img.setTag(R.drawable.language_spanish);
			img.setText("");
		} else if (response
				.get(position).getLanguageName().equals("Italian")) {
			img.setBackgroundResource(R.drawable.language_italian);
			img.setTag(R.drawable.language_italian);
			img.setText("");
		} else if (response
				.get(position).getLanguageName().equals("German")) {
			img.setBackgroundResource(R.drawable.language_german);
			img.setTag(R.drawable.language_german);
			img.setText("");
		} else if (response
				.get(position).getLanguageName().equals("French")) {
			img.setBackgroundResource(R.drawable.language_french);
			img.setTag(R.drawable.language_french);
			img.setText("");
		} else if (response
				.get(position).getLanguageName().equals("Hindi")) {
			img.setBackgroundResource(R.drawable.language_hindi);
			img.setTag(R.drawable.language_hindi);
			img.setText("");
		} else if (response
				.get(position).getLanguageName().equals("Mandarin")) {
			img.setBackgroundResource(R.drawable.language_mandarin);
			img.setTag(R.drawable.language_mandarin);
			img.setText("");
		} else if (response
				.get(position).getLanguageName().equals("Arabic")) {
			img.setBackgroundResource(R.drawable.language_arabic);
			img.setTag(R.drawable.language_arabic);
			img.setText("");
		} else if (response
				.get(position).getLanguageName().equals("Portuguese")) {
			img.setBackgroundResource(R.drawable.language_portuguese);
			img.setTag(R.drawable.language_portuguese);
			img.setText("");
		} else if (response
				.get(position).getLanguageName().equals("Russian")) {
			img.setBackgroundResource(R.drawable.language_russian);
			img.setTag(R.drawable.language_russian);
			img.setText("");
		} else if (response
				.get(position).getLanguageName().equals("Japanese")) {
			img.setBackgroundResource(R.drawable.language_japanese);
			img.setTag(R.drawable.language_japanese);
			img.setText("");
			} else if (response
				.get(position).getLanguageName().equals("Vietnamese")) {
			img.setBackgroundResource(R.drawable.language_vietnamese);
			img.setTag(R.drawable.language_vietnamese);
			img.setText("");
		} else if (response
				.get(position).getLanguageName().equals("Korean")) {
			img.setBackgroundResource(R.drawable.language_korean);
			img.setTag(R.drawable.language_korean);
			img.setText("");
		}else{
			// The tag is not cleared here; onClick still reads this slot by its text because the
			// text is non-empty.
			img.setText(response
					.get(position).getLanguageName());
		    img.setBackgroundResource(0);
			
		}
	}
	
	
	/**
	 * Created on the thread running the activity's field initialisers with no explicit looper, so
	 * its messages are handled on that thread's looper, the main thread for an activity.
	 */
	private Handler mGetlanguageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // The list arrives serialized in the message Bundle under the key response and
                    // replaces any earlier list.
                    response = (ArrayList<GetLanguageModel>) msg.getData().getSerializable("response");
                    for(int i=0;i<response.size();i++)
                    {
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
					
					// Initial layout: entries 0, 1 and 2 go clockwise into slots one to three, and
					// the last two go anticlockwise into slots twelve and eleven, each wrapping round
					// a shorter list. With at least 5 entries, slots four to ten keep their layout
					// content until the ring turns.
					rightPosition = 0;
					setResources(imgLanguageOne,
							rightPosition);
					rightPosition++;
					if (rightPosition >= response.size()) {
						rightPosition = 0;
					}
					setResources(imgLanguageTwo,
							rightPosition);
					rightPosition++;
					if (rightPosition >= response.size()) {
						rightPosition = 0;
					}
					setResources(imgLanguageThree,
							rightPosition);

					// Slot twelve gets the last entry and slot eleven the one before it, wrapping
					// to the last index for a one-entry list; with five entries leftPosition ends
					// at 3.
					leftPosition = response.size() - 1;
					setResources(imgLanguageTwelve,
							leftPosition);
					leftPosition--;
					if (leftPosition < 0) {
						leftPosition = response.size() - 1;
					}
					setResources(imgLanguageEleven,
							leftPosition);

					Log.i("",
							"kkk InfoLanguageActivity GetLanguageModel rightPosition:  "
									+ rightPosition);
					Log.i("",
							"kkk InfoLanguageActivity GetLanguageModel leftPosition:  "
									+ leftPosition);
					
                    break;
                // Message 0 carries the error text under error and only shows it as a short toast;
                // response is left as it was, so the ring keeps whatever content it already had.
                case 0:
                    final String error = msg.getData().getString("error");
                    Toast.makeText(InfoLanguageActivity.this, error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
