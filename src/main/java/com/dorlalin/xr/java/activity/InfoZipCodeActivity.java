/*
 * Lets the user build a code on three rotary rings, saves it to shared preferences and then opens
 * the birthday screen. Ring one picks a single digit. Rings two and three have twelve and six
 * label slots, and they reuse those slots to scroll through the hundred strings "00" to "99". Each
 * one-slot step refills the slot two places ahead of or behind the new selection. A pulsing
 * indicator moves from ring to ring as each ring is chosen; view tags, checked each time one
 * shared Animation ends, decide where it goes. The select image reads the three selections, joins
 * them and stores the result under "zipcode".
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.Util;
import com.dorlalin.xr.java.utils.ZipOneCircleLayout;
import com.dorlalin.xr.java.utils.ZipThreeCircleLayout;
import com.dorlalin.xr.java.utils.ZipTwoCircleLayout;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the skip, back and select views, and as the item-selection
 * listener for all three ring layouts. Every user action therefore arrives through onClick or
 * onItemSelected, and both methods read and write the same fields. The rings report the chosen
 * label view, and the class tells the rings apart only by that view's id.
 */
public class InfoZipCodeActivity extends Activity implements View.OnClickListener,
        ZipOneCircleLayout.OnItemSelectedListener, ZipTwoCircleLayout.OnItemSelectedListener,
        ZipThreeCircleLayout.OnItemSelectedListener {

    /**
     * Label views of the three rings: ten digit labels for ring one, twelve slots for ring two and
     * six slots for ring three. Ring-two and ring-three slots hold no fixed value. Their text is
     * rewritten from numbers as the selection moves, so when the code is saved, the text of the
     * selected slot gives the chosen value, not its id.
     */
    private TextView imgZipOneCircleZero, imgZipOneCircleOne,
            imgZipOneCircleTwo, imgZipOneCircleThree, imgZipOneCircleFour,
            imgZipOneCircleFive, imgZipOneCircleSix, imgZipOneCircleSeven,
            imgZipOneCircleEight, imgZipOneCircleNine, imgZipTwoCircleOne,
            imgZipTwoCircleTwo, imgZipTwoCircleThree, imgZipTwoCircleFour,
            imgZipTwoCircleFive, imgZipTwoCircleSix, imgZipTwoCircleSeven,
            imgZipTwoCircleEight, imgZipTwoCircleNine, imgZipTwoCircleTen,
            imgZipTwoCircleEleven, imgZipTwoCircleTwelve, imgZipThreeCircleOne,
            imgZipThreeCircleTwo, imgZipThreeCircleThree, imgZipThreeCircleFour,
            imgZipThreeCircleFive, imgZipThreeCircleSix;

    /**
     * imgZipRingButton switches to its "on" image after any ring selection. The four animation
     * views are the pulsing indicators for ring one, ring two, ring three and the select button.
     * Each branch that sets them leaves exactly one visible and animated.
     */
    private ImageView imgInfoBack, imgZipSelect, imgZipRingButton, imgCircleZipOneAnimation,
            imgCircleZipTwoAnimation, imgCircleZipThreeAnimation,
            imgSelectZipAnimation;

    /**
     * Skip control; it leaves for the birthday screen without writing anything to preferences.
     */
    private TextView txtSkip;

    /**
     * A single Animation instance is shared by all four indicators. Starting it on one view and
     * clearing it on the others keeps just one pulse on screen. Its listener restarts it on
     * whichever indicator is still tagged as active.
     */
    private Animation animation;

    /**
     * Digit chosen on ring one, kept as a one-character string so it can be joined straight into
     * the saved code. It starts at "0", which matches the first ring-one display of nine, zero and
     * one, so a code can be saved even if ring one is never touched.
     */
    private String selectedZipOne = "0";

    /**
     * Scrolling state for rings two and three. The Right counters hold the numbers index of the
     * value two slots after the selected slot, and the Left counters the index two slots before
     * it. Both move by one on each one-slot step and wrap within 0..sizeOfNumbers-1. The current
     * positions are the 1-based numbers of the selected slots (1..12 and 1..6). Example: after
     * setup the selection is "00", so right is 2 and left is 98.
     */
    private int zipTwoRight = 0, zipTwoLeft = 0, zipThreeRight = 0,
            zipThreeLeft = 0, sizeOfNumbers = 0, currentCircleTwoPosition = 1,
            currentCircleThreePosition = 1;

    /**
     * Each is set to true by onItemSelected when a value on the matching ring is chosen; nothing
     * in this class sets them back to false.
     */
    private boolean iszipOneSelected, iszipTwoSelected, iszipThreeSelected;

    /**
     * Preferences store that receives the finished code under the "zipcode" key.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Obtained once in onCreate and reused by the select branch of onClick; its changes reach
     * storage only when that branch calls commit.
     */
    private SharedPreferences.Editor editor;

    /**
     * The three rotary layouts. Each reports a chosen label through onItemSelected and exposes
     * getSelectedItem, which onClick uses to find the slot currently chosen on rings two and
     * three.
     */
    private ZipOneCircleLayout zipOneCircle;
    private ZipTwoCircleLayout zipTwoCircle;
    private ZipThreeCircleLayout zipThreeCircle;

    /**
     * Value table for rings two and three: index i holds i as a two-character string, "00" through
     * "99", filled once by intializeValues. The right and left counters are indices into this
     * list, and its size sets the point at which they wrap.
     */
    ArrayList<String> numbers = new ArrayList<String>();

    /**
     * Binds every view, wires the listeners, fills the ring labels, then starts the pulse on the
     * ring-one indicator. The order matters: intializeValues writes text into label views, so it
     * must come after every findViewById call. The animation must be loaded before it is started
     * on the first indicator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zipcode_info_screen);

        sharedPreferences = Util.getSharedPreferences(this,
                "XRSharedPreference");
        editor = sharedPreferences.edit();
        txtSkip = (TextView) findViewById(R.id.txt_skip);
        imgInfoBack = (ImageView) findViewById(R.id.img_info_back);
        imgZipSelect = (ImageView) findViewById(R.id.img_select_zip);
        imgZipRingButton = (ImageView) findViewById(R.id.img_zipcode_ring_button);

        // Ring-one labels, one per digit 0..9; their ids are the first ten cases matched in
        // onItemSelected.
        imgZipOneCircleZero = (TextView) findViewById(R.id.zip_zero);
        imgZipOneCircleOne = (TextView) findViewById(R.id.zip_one);
        imgZipOneCircleTwo = (TextView) findViewById(R.id.zip_two);
        imgZipOneCircleThree = (TextView) findViewById(R.id.zip_three);
        imgZipOneCircleFour = (TextView) findViewById(R.id.zip_four);
        imgZipOneCircleFive = (TextView) findViewById(R.id.zip_five);
        imgZipOneCircleSix = (TextView) findViewById(R.id.zip_six);
        imgZipOneCircleSeven = (TextView) findViewById(R.id.zip_seven);
        imgZipOneCircleEight = (TextView) findViewById(R.id.zip_eight);
        imgZipOneCircleNine = (TextView) findViewById(R.id.zip_nine);
        // Ring-two slots, numbered one to twelve. onItemSelected treats slots k-1 and k+1 as the
        // neighbours of slot k, with twelve wrapping round to one, both when it shows labels and
        // when it picks the slot to refill.
        imgZipTwoCircleOne = (TextView) findViewById(R.id.zip_two_one);
        imgZipTwoCircleTwo = (TextView) findViewById(R.id.zip_two_two);
        imgZipTwoCircleThree = (TextView) findViewById(R.id.zip_two_three);
        imgZipTwoCircleFour = (TextView) findViewById(R.id.zip_two_four);
        imgZipTwoCircleFive = (TextView) findViewById(R.id.zip_two_five);
        imgZipTwoCircleSix = (TextView) findViewById(R.id.zip_two_six);
        imgZipTwoCircleSeven = (TextView) findViewById(R.id.zip_two_seven);
        imgZipTwoCircleEight = (TextView) findViewById(R.id.zip_two_eight);
        imgZipTwoCircleNine = (TextView) findViewById(R.id.zip_two_nine);
        imgZipTwoCircleTen = (TextView) findViewById(R.id.zip_two_ten);
        imgZipTwoCircleEleven = (TextView) findViewById(R.id.zip_two_eleven);
        imgZipTwoCircleTwelve = (TextView) findViewById(R.id.zip_two_twelve);
        // Ring-three slots, numbered one to six, with the same wrap-around neighbour rule as ring
        // two.
        imgZipThreeCircleOne = (TextView) findViewById(R.id.zip_three_one);
        imgZipThreeCircleTwo = (TextView) findViewById(R.id.zip_three_two);
        imgZipThreeCircleThree = (TextView) findViewById(R.id.zip_three_three);
        imgZipThreeCircleFour = (TextView) findViewById(R.id.zip_three_four);
        imgZipThreeCircleFive = (TextView) findViewById(R.id.zip_three_five);
        imgZipThreeCircleSix = (TextView) findViewById(R.id.zip_three_six);

        // The layouts are looked up to register the selection listener and, for rings two and
        // three, to ask later which slot is selected when the code is saved.
        zipOneCircle = (ZipOneCircleLayout) findViewById(R.id.circle_zip_one);
        zipTwoCircle = (ZipTwoCircleLayout) findViewById(R.id.circle_zip_two);
        zipThreeCircle = (ZipThreeCircleLayout) findViewById(R.id.circle_zip_three);

        // Indicator views; their visibility and tags are set just below, before the first pulse
        // starts.
        imgCircleZipOneAnimation = (ImageView) findViewById(R.id.img_circle_zip_one_animation);
        imgCircleZipTwoAnimation = (ImageView) findViewById(R.id.img_circle_zip_two_animation);
        imgCircleZipThreeAnimation = (ImageView) findViewById(R.id.img_circle_zip_three_animation);
        imgSelectZipAnimation = (ImageView) findViewById(R.id.img_select_zip_animation);

        // All three views route to onClick, which tells them apart by view id.
        txtSkip.setOnClickListener(this);
        imgInfoBack.setOnClickListener(this);
        imgZipSelect.setOnClickListener(this);

        // One handler serves all three rings; it can do so because the label ids differ from ring
        // to ring.
        zipOneCircle.setOnItemSelectedListener(this);
        zipTwoCircle.setOnItemSelectedListener(this);
        zipThreeCircle.setOnItemSelectedListener(this);

        // Must follow the findViewById calls above. It writes texts into ring-two and ring-three
        // slots and sets ring-one and ring-two visibility, so calling it earlier would dereference
        // fields that are still null.
        intializeValues();

        // Loaded once here and shared by every indicator; the listener attached below works on
        // this same object.
        animation = AnimationUtils.loadAnimation(InfoZipCodeActivity.this,
                R.anim.anim_zoom_inout);

        // Start state: only the ring-one indicator is shown, pointing the user at the first ring.
        imgCircleZipOneAnimation.setVisibility(View.VISIBLE);
        imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
        imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
        imgSelectZipAnimation.setVisibility(View.INVISIBLE);

        // Tags mark which indicators are active: "0", "1", "2" and "3" for ring one, ring two,
        // ring three and the select button. onItemSelected later writes "00", "01" or "02" to
        // retire an indicator, and the equality checks in onAnimationEnd then skip it.
        imgCircleZipOneAnimation.setTag("0");
        imgCircleZipTwoAnimation.setTag("1");
        imgCircleZipThreeAnimation.setTag("2");
        imgSelectZipAnimation.setTag("3");

        // Only the ring-one indicator pulses at first. The clearAnimation calls ensure none of the
        // other indicators holds the shared animation.
        imgCircleZipOneAnimation.startAnimation(animation);
        imgCircleZipTwoAnimation.clearAnimation();
        imgCircleZipThreeAnimation.clearAnimation();
        imgSelectZipAnimation.clearAnimation();

        // Each time the shared animation ends, this listener starts it again on the first
        // indicator, in the order ring one, ring two, ring three, select, whose tag is still
        // active. To retire an indicator, onItemSelected therefore only has to change its tag. The
        // next active indicator in that order picks up the pulse when the current cycle ends.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The animation parameter is the same shared object, so restarting it on another view
            // moves the pulse instead of adding a second one. Example after a ring-one choice:
            // tags are "00", "1", "2", "3". The first check fails on "00" and the ring-two
            // indicator restarts.
            @Override
            public void onAnimationEnd(Animation animation) {
                // Keep pulsing the first indicator whose tag still marks it as active
                if (imgCircleZipOneAnimation.getTag().equals("0")) {
                    imgCircleZipOneAnimation.startAnimation(animation);
                } else if (imgCircleZipTwoAnimation.getTag().equals("1")) {
                    imgCircleZipTwoAnimation.startAnimation(animation);
                } else if (imgCircleZipThreeAnimation.getTag().equals("2")) {
                    imgCircleZipThreeAnimation.startAnimation(animation);
                } else if (imgSelectZipAnimation.getTag().equals("3")) {
                    imgSelectZipAnimation.startAnimation(animation);
                }
            }
        });
    }

    /**
     * Handles the three clickable views by id. Each branch starts another activity and then calls
     * finish, so this screen does not stay open behind the next one. Only the select branch saves
     * anything.
     */
    @Override
    public void onClick(View v) {
        int key = v.getId();
        switch (key) {
            // Skip goes on to the birthday screen. It leaves whatever "zipcode" value may already
            // be stored unchanged.
            case R.id.txt_skip:
                Intent birthdayIntent = new Intent(InfoZipCodeActivity.this,
                        InfoBirthdayActivity.class);
                startActivity(birthdayIntent);
                finish();
                break;

            // Back returns to the language screen. The int form of ImageView.setAlpha works on a
            // 0..255 scale, so 50 dims the back image strongly just before the activity finishes.
            case R.id.img_info_back:
                imgInfoBack.setAlpha(50);
                Intent languageIntent = new Intent(InfoZipCodeActivity.this,
                        InfoLanguageActivity.class);
                startActivity(languageIntent);
                finish();
                break;

            // Select builds the code from the current selections on all three rings. Ring one
            // contributes selectedZipOne, which onItemSelected keeps up to date. Rings two and
            // three are read now, from the text of whichever slot their layout reports as
            // selected.
            case R.id.img_select_zip:
                // Starts empty, so if the selected item's id matches none of the twelve slots,
                // ring two adds nothing to the code.
                String selectedZipTwo = "";
                // Maps the selected slot view back to its label field. The value lives in the
                // label's current text, which onItemSelected and setResources keep rewriting, so
                // the slot id alone would not give the number.
                switch (zipTwoCircle.getSelectedItem().getId()) {
                    case R.id.zip_two_one:
                        selectedZipTwo = imgZipTwoCircleOne.getText()
                                .toString();
                        break;
                    case R.id.zip_two_two:
                        selectedZipTwo = imgZipTwoCircleTwo.getText()
                                .toString();
                        break;
                    case R.id.zip_two_three:
                        selectedZipTwo = imgZipTwoCircleThree.getText()
                                .toString();
                        break;
                    case R.id.zip_two_four:
                        selectedZipTwo = imgZipTwoCircleFour.getText()
                                .toString();
                        break;
                    case R.id.zip_two_five:
                        selectedZipTwo = imgZipTwoCircleFive.getText()
                                .toString();
                        break;
                    case R.id.zip_two_six:
                        selectedZipTwo = imgZipTwoCircleSix.getText()
                                .toString();
                        break;
                    case R.id.zip_two_seven:
                        selectedZipTwo = imgZipTwoCircleSeven.getText()
                                .toString();
                        break;
                    case R.id.zip_two_eight:
                        selectedZipTwo = imgZipTwoCircleEight.getText()
                                .toString();
                        break;
                    case R.id.zip_two_nine:
                        selectedZipTwo = imgZipTwoCircleNine.getText()
                                .toString();
                        break;
                    case R.id.zip_two_ten:
                        selectedZipTwo = imgZipTwoCircleTen.getText()
                                .toString();
                        break;
                    case R.id.zip_two_eleven:
                        selectedZipTwo = imgZipTwoCircleEleven.getText()
                                .toString();
                        break;
                    case R.id.zip_two_twelve:
                        selectedZipTwo = imgZipTwoCircleTwelve.getText()
                                .toString();
                        break;
                    // An unmatched id leaves selectedZipTwo as the empty string set above.
                    default:
                        break;
                }

                Log.i("", "kkk InfoZipCodeActivity img_select_zip selectedZipTwo:  "
                        + selectedZipTwo);
                // The same lookup for ring three's six slots; the result again stays empty when no
                // id matches.
                String selectedZipThree = "";
                switch (zipThreeCircle.getSelectedItem().getId()) {
                    case R.id.zip_three_one:
                        selectedZipThree = imgZipThreeCircleOne.getText()
                                .toString();
                        break;
                    case R.id.zip_three_two:
                        selectedZipThree = imgZipThreeCircleTwo.getText()
                                .toString();
                        break;
                    case R.id.zip_three_three:
                        selectedZipThree = imgZipThreeCircleThree.getText()
                                .toString();
                        break;
                    case R.id.zip_three_four:
                        selectedZipThree = imgZipThreeCircleFour.getText()
                                .toString();
                        break;
                    case R.id.zip_three_five:
                        selectedZipThree = imgZipThreeCircleFive.getText()
                                .toString();
                        break;
                    case R.id.zip_three_six:
                        selectedZipThree = imgZipThreeCircleSix.getText()
                                .toString();
                        break;

                    default:
                        break;
                }
                Log.i("", "kkk InfoZipCodeActivity img_select_zip selectedZipThree:  "
                        + selectedZipThree);
                // Joins the three parts. Ring one gives one digit and each other ring gives a
                // two-character string from numbers, so a code with both rings matched has five
                // characters. Example: digit "3", ring two showing "07" and ring three showing
                // "42" give "30742".
                String zipCode = selectedZipOne + selectedZipTwo + selectedZipThree;
                Log.i("", "kkk InfoZipCodeActivity setResources zipCode:  "
                        + zipCode);

                // Stored under "zipcode". commit writes synchronously, so the value is saved
                // before the next activity is started.
                editor.putString("zipcode", zipCode);
                editor.commit();
                // Same destination as skip, but reached only after the code has been written.
                Intent birthBayIntent = new Intent(InfoZipCodeActivity.this,
                        InfoBirthdayActivity.class);
                startActivity(birthBayIntent);
                finish();
                break;
        }
    }

    /**
     * Empty override: the hardware back key does nothing here. The only ways off this screen are
     * the skip, back and select views handled in onClick.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Single handler for all three rings, which it tells apart by label id. A ring-one label
     * records its digit and shows it with its two neighbours. Ring-two and ring-three labels step
     * a scrolling window over numbers, refilling one slot per one-slot move. Every branch also
     * moves the pulsing indicator one stage on.
     */
    @Override
    public void onItemSelected(View view, String name) {

        // The label passed in is looked up again by its id and its text turned white; setResources
        // gives refilled labels the same colour.
        TextView txt = (TextView) findViewById(view.getId());
        txt.setTextColor(getResources().getColor(R.color.white));
        // Each ring-one case sets selectedZipOne and shows just the chosen digit and its two
        // wrap-around neighbours, hiding the other seven. All of these cases hand the indicator to
        // ring two.
        switch (view.getId()) {

            // Digit 0 wraps backwards: its neighbours are 9 and 1, so labels nine, zero and one
            // stay visible.
            case R.id.zip_zero:
                // Kept as a string so onClick can concatenate it directly.
                selectedZipOne = "0";
                iszipOneSelected = true;

                imgZipOneCircleNine.setVisibility(View.VISIBLE);
                imgZipOneCircleZero.setVisibility(View.VISIBLE);
                imgZipOneCircleOne.setVisibility(View.VISIBLE);
                imgZipOneCircleTwo.setVisibility(View.INVISIBLE);
                imgZipOneCircleThree.setVisibility(View.INVISIBLE);
                imgZipOneCircleFour.setVisibility(View.INVISIBLE);
                imgZipOneCircleFive.setVisibility(View.INVISIBLE);
                imgZipOneCircleSix.setVisibility(View.INVISIBLE);
                imgZipOneCircleSeven.setVisibility(View.INVISIBLE);
                imgZipOneCircleEight.setVisibility(View.INVISIBLE);

                // Retires the ring-one indicator and shows the ring-two indicator; the same block
                // repeats in every ring-one case.
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.VISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                // "00" retires ring one, while ring two, ring three and select get their active
                // tags back. Choosing ring one again after the later rings therefore restarts the
                // chain at ring two.
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("1");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                // Moves the shared animation to the ring-two indicator; clearing the others stops
                // any pulse still running on them.
                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.startAnimation(animation);
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.clearAnimation();
                break;
            // Digit 1: labels zero, one and two stay visible.
            case R.id.zip_one:
                selectedZipOne = "1";
                iszipOneSelected = true;
                imgZipOneCircleZero.setVisibility(View.VISIBLE);
                imgZipOneCircleOne.setVisibility(View.VISIBLE);
                imgZipOneCircleTwo.setVisibility(View.VISIBLE);
                imgZipOneCircleThree.setVisibility(View.INVISIBLE);
                imgZipOneCircleFour.setVisibility(View.INVISIBLE);
                imgZipOneCircleFive.setVisibility(View.INVISIBLE);
                imgZipOneCircleSix.setVisibility(View.INVISIBLE);
                imgZipOneCircleSeven.setVisibility(View.INVISIBLE);
                imgZipOneCircleEight.setVisibility(View.INVISIBLE);
                imgZipOneCircleNine.setVisibility(View.INVISIBLE);

                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.VISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("1");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.startAnimation(animation);
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.clearAnimation();
                break;
            // Digit 2: labels one, two and three stay visible. The hide list always covers the
            // other seven labels, so nothing from an earlier window stays on screen.
            case R.id.zip_two:
                selectedZipOne = "2";
                iszipOneSelected = true;
                imgZipOneCircleOne.setVisibility(View.VISIBLE);
                imgZipOneCircleTwo.setVisibility(View.VISIBLE);
                imgZipOneCircleThree.setVisibility(View.VISIBLE);
                imgZipOneCircleFour.setVisibility(View.INVISIBLE);
                imgZipOneCircleFive.setVisibility(View.INVISIBLE);
                imgZipOneCircleSix.setVisibility(View.INVISIBLE);
                imgZipOneCircleSeven.setVisibility(View.INVISIBLE);
                imgZipOneCircleEight.setVisibility(View.INVISIBLE);
                imgZipOneCircleNine.setVisibility(View.INVISIBLE);
                imgZipOneCircleZero.setVisibility(View.INVISIBLE);

                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.VISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("1");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.startAnimation(animation);
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.clearAnimation();
                break;
            // Digit 3: labels two, three and four stay visible.
            case R.id.zip_three:
                selectedZipOne = "3";
                iszipOneSelected = true;
                imgZipOneCircleTwo.setVisibility(View.VISIBLE);
                imgZipOneCircleThree.setVisibility(View.VISIBLE);
                imgZipOneCircleFour.setVisibility(View.VISIBLE);
                imgZipOneCircleFive.setVisibility(View.INVISIBLE);
                imgZipOneCircleSix.setVisibility(View.INVISIBLE);
                imgZipOneCircleSeven.setVisibility(View.INVISIBLE);
                imgZipOneCircleEight.setVisibility(View.INVISIBLE);
                imgZipOneCircleNine.setVisibility(View.INVISIBLE);
                imgZipOneCircleZero.setVisibility(View.INVISIBLE);
                imgZipOneCircleOne.setVisibility(View.INVISIBLE);

                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.VISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("1");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.startAnimation(animation);
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.clearAnimation();
                break;
            // Digit 4: labels three, four and five stay visible.
            case R.id.zip_four:
                selectedZipOne = "4";
                iszipOneSelected = true;
                imgZipOneCircleThree.setVisibility(View.VISIBLE);
                imgZipOneCircleFour.setVisibility(View.VISIBLE);
                imgZipOneCircleFive.setVisibility(View.VISIBLE);
                imgZipOneCircleSix.setVisibility(View.INVISIBLE);
                imgZipOneCircleSeven.setVisibility(View.INVISIBLE);
                imgZipOneCircleEight.setVisibility(View.INVISIBLE);
                imgZipOneCircleNine.setVisibility(View.INVISIBLE);
                imgZipOneCircleZero.setVisibility(View.INVISIBLE);
                imgZipOneCircleOne.setVisibility(View.INVISIBLE);
                imgZipOneCircleTwo.setVisibility(View.INVISIBLE);

                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.VISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("1");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.startAnimation(animation);
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.clearAnimation();
                break;
            // Digit 5: labels four, five and six stay visible.
            case R.id.zip_five:
                selectedZipOne = "5";
                iszipOneSelected = true;
                imgZipOneCircleFour.setVisibility(View.VISIBLE);
                imgZipOneCircleFive.setVisibility(View.VISIBLE);
                imgZipOneCircleSix.setVisibility(View.VISIBLE);
                imgZipOneCircleSeven.setVisibility(View.INVISIBLE);
                imgZipOneCircleEight.setVisibility(View.INVISIBLE);
                imgZipOneCircleNine.setVisibility(View.INVISIBLE);
                imgZipOneCircleZero.setVisibility(View.INVISIBLE);
                imgZipOneCircleOne.setVisibility(View.INVISIBLE);
                imgZipOneCircleTwo.setVisibility(View.INVISIBLE);
                imgZipOneCircleThree.setVisibility(View.INVISIBLE);

                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.VISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("1");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.startAnimation(animation);
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.clearAnimation();
                break;
            // Digit 6: labels five, six and seven stay visible.
            case R.id.zip_six:
                selectedZipOne = "6";
                iszipOneSelected = true;
                imgZipOneCircleFive.setVisibility(View.VISIBLE);
                imgZipOneCircleSix.setVisibility(View.VISIBLE);
                imgZipOneCircleSeven.setVisibility(View.VISIBLE);
                imgZipOneCircleEight.setVisibility(View.INVISIBLE);
                imgZipOneCircleNine.setVisibility(View.INVISIBLE);
                imgZipOneCircleZero.setVisibility(View.INVISIBLE);
                imgZipOneCircleOne.setVisibility(View.INVISIBLE);
                imgZipOneCircleTwo.setVisibility(View.INVISIBLE);
                imgZipOneCircleThree.setVisibility(View.INVISIBLE);
                imgZipOneCircleFour.setVisibility(View.INVISIBLE);

                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.VISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("1");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.startAnimation(animation);
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.clearAnimation();
                break;
            // Digit 7: labels six, seven and eight stay visible.
            case R.id.zip_seven:
                selectedZipOne = "7";
                iszipOneSelected = true;

                imgZipOneCircleSix.setVisibility(View.VISIBLE);
                imgZipOneCircleSeven.setVisibility(View.VISIBLE);
                imgZipOneCircleEight.setVisibility(View.VISIBLE);
                imgZipOneCircleNine.setVisibility(View.INVISIBLE);
                imgZipOneCircleZero.setVisibility(View.INVISIBLE);
                imgZipOneCircleOne.setVisibility(View.INVISIBLE);
                imgZipOneCircleTwo.setVisibility(View.INVISIBLE);
                imgZipOneCircleThree.setVisibility(View.INVISIBLE);
                imgZipOneCircleFour.setVisibility(View.INVISIBLE);
                imgZipOneCircleFive.setVisibility(View.INVISIBLE);

                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.VISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("1");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.startAnimation(animation);
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.clearAnimation();
                break;
            // Digit 8: labels seven, eight and nine stay visible.
            case R.id.zip_eight:
                selectedZipOne = "8";
                iszipOneSelected = true;

                imgZipOneCircleSeven.setVisibility(View.VISIBLE);
                imgZipOneCircleEight.setVisibility(View.VISIBLE);
                imgZipOneCircleNine.setVisibility(View.VISIBLE);
                imgZipOneCircleZero.setVisibility(View.INVISIBLE);
                imgZipOneCircleOne.setVisibility(View.INVISIBLE);
                imgZipOneCircleTwo.setVisibility(View.INVISIBLE);
                imgZipOneCircleThree.setVisibility(View.INVISIBLE);
                imgZipOneCircleFour.setVisibility(View.INVISIBLE);
                imgZipOneCircleFive.setVisibility(View.INVISIBLE);
                imgZipOneCircleSix.setVisibility(View.INVISIBLE);

                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.VISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("1");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.startAnimation(animation);
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.clearAnimation();
                break;
            // Digit 9 wraps forwards: eight, nine and zero stay visible.
            case R.id.zip_nine:
                selectedZipOne = "9";
                iszipOneSelected = true;

                imgZipOneCircleEight.setVisibility(View.VISIBLE);
                imgZipOneCircleNine.setVisibility(View.VISIBLE);
                imgZipOneCircleZero.setVisibility(View.VISIBLE);
                imgZipOneCircleOne.setVisibility(View.INVISIBLE);
                imgZipOneCircleTwo.setVisibility(View.INVISIBLE);
                imgZipOneCircleThree.setVisibility(View.INVISIBLE);
                imgZipOneCircleFour.setVisibility(View.INVISIBLE);
                imgZipOneCircleFive.setVisibility(View.INVISIBLE);
                imgZipOneCircleSix.setVisibility(View.INVISIBLE);
                imgZipOneCircleSeven.setVisibility(View.INVISIBLE);

                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.VISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("1");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.startAnimation(animation);
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.clearAnimation();
                break;
            // Ring three, slot 1. The branch depends on the previous slot: coming from slot 6 is a
            // forward step and coming from slot 2 a backward one. Any other previous slot,
            // including slot 1 itself, refills nothing and leaves both counters as they are.
            case R.id.zip_three_one:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_three_one");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeRight:  "
                        + zipThreeRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeLeft:  "
                        + zipThreeLeft);
                // Forward step: both counters advance, and slot 3, two ahead of the new selection,
                // receives numbers[zipThreeRight]. Example: right 99 becomes 100, wraps to 0, and
                // slot 3 shows "00".
                if (currentCircleThreePosition == 6) {
                    zipThreeRight++;
                    zipThreeLeft++;
                    // The wrap test runs after the increment, so index 99 steps to 0 rather than
                    // 100; numbers.get(100) would throw an IndexOutOfBoundsException.
                    if (zipThreeRight == sizeOfNumbers) {
                        zipThreeRight = 0;
                    }
                    if (zipThreeLeft == sizeOfNumbers) {
                        zipThreeLeft = 0;
                    }
                    setResources(imgZipThreeCircleThree, zipThreeRight);
                } else if (currentCircleThreePosition == 2) {
                    // Backward step: both counters go back, and slot 5, two behind slot 1 on a
                    // six-slot ring, receives numbers[zipThreeLeft].
                    zipThreeRight--;
                    zipThreeLeft--;
                    // A value below 0 means the step went back past "00", so the counter moves to
                    // the last index, sizeOfNumbers-1, which is 99.
                    if (zipThreeRight < 0) {
                        zipThreeRight = sizeOfNumbers - 1;
                    }
                    if (zipThreeLeft < 0) {
                        zipThreeLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipThreeCircleFive, zipThreeLeft);
                }

                // The new slot number is stored after the refill because the branches above
                // compare against the previous slot.
                iszipThreeSelected = true;
                currentCircleThreePosition = 1;

                // A ring-three choice hands the indicator to the select button: the three ring
                // indicators are hidden, leaving only select visible. This class never changes the
                // visibility of ring-three labels, unlike the other two rings.
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.VISIBLE);
                // "00", "01" and "02" fail the equality checks against "0", "1" and "2", so
                // onAnimationEnd falls through to the select indicator, the only tag left active.
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("02");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.startAnimation(animation);
                break;
            // Slot 2: a forward step from slot 1 refills slot 4 from the right counter, and a
            // backward step from slot 3 refills slot 6 from the left counter. Example from the
            // start state: right 2 becomes 3, left 98 becomes 99, and slot 4 shows "03".
            case R.id.zip_three_two:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_three_two");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeRight:  "
                        + zipThreeRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeLeft:  "
                        + zipThreeLeft);
                if (currentCircleThreePosition == 1) {
                    zipThreeRight++;
                    zipThreeLeft++;
                    if (zipThreeRight == sizeOfNumbers) {
                        zipThreeRight = 0;
                    }
                    if (zipThreeLeft == sizeOfNumbers) {
                        zipThreeLeft = 0;
                    }
                    // The right counter supplies the forward refill because the refilled slot lies
                    // ahead of the selection.
                    setResources(imgZipThreeCircleFour, zipThreeRight);
                } else if (currentCircleThreePosition == 3) {
                    zipThreeRight--;
                    zipThreeLeft--;

                    if (zipThreeRight < 0) {
                        zipThreeRight = sizeOfNumbers - 1;
                    }
                    if (zipThreeLeft < 0) {
                        zipThreeLeft = sizeOfNumbers - 1;
                    }
                    // The left counter supplies the backward refill because the refilled slot lies
                    // behind the selection.
                    setResources(imgZipThreeCircleSix, zipThreeLeft);
                }
                iszipThreeSelected = true;
                currentCircleThreePosition = 2;
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.VISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("02");
                imgSelectZipAnimation.setTag("3");
                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.startAnimation(animation);
                break;
            // Slot 3: forward from slot 2 refills slot 5, and backward from slot 4 refills slot 1.
            // Continuing the example, right 3 becomes 4 and left 99 becomes 100, which wraps to 0;
            // slot 5 shows "04".
            case R.id.zip_three_three:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_three_three");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeRight:  "
                        + zipThreeRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeLeft:  "
                        + zipThreeLeft);
                if (currentCircleThreePosition == 2) {
                    zipThreeRight++;
                    zipThreeLeft++;
                    if (zipThreeRight == sizeOfNumbers) {
                        zipThreeRight = 0;
                    }
                    if (zipThreeLeft == sizeOfNumbers) {
                        zipThreeLeft = 0;
                    }
                    setResources(imgZipThreeCircleFive, zipThreeRight);
                } else if (currentCircleThreePosition == 4) {
                    zipThreeRight--;
                    zipThreeLeft--;
                    if (zipThreeRight < 0) {
                        zipThreeRight = sizeOfNumbers - 1;
                    }
                    if (zipThreeLeft < 0) {
                        zipThreeLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipThreeCircleOne, zipThreeLeft);
                }
                iszipThreeSelected = true;
                currentCircleThreePosition = 3;
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.VISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("02");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.startAnimation(animation);
                break;
            // Slot 4: forward from slot 3 refills slot 6, and backward from slot 5 refills slot 2.
            case R.id.zip_three_four:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_three_four");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeRight:  "
                        + zipThreeRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeLeft:  "
                        + zipThreeLeft);
                if (currentCircleThreePosition == 3) {
                    zipThreeRight++;
                    zipThreeLeft++;
                    if (zipThreeRight == sizeOfNumbers) {
                        zipThreeRight = 0;
                    }
                    if (zipThreeLeft == sizeOfNumbers) {
                        zipThreeLeft = 0;
                    }
                    setResources(imgZipThreeCircleSix, zipThreeRight);
                } else if (currentCircleThreePosition == 5) {
                    zipThreeRight--;
                    zipThreeLeft--;

                    if (zipThreeRight < 0) {
                        zipThreeRight = sizeOfNumbers - 1;
                    }
                    if (zipThreeLeft < 0) {
                        zipThreeLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipThreeCircleTwo, zipThreeLeft);
                }
                iszipThreeSelected = true;
                currentCircleThreePosition = 4;
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.VISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("02");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.startAnimation(animation);
                break;
            // Slot 5: forward from slot 4 refills slot 1, because two ahead of 5 on six slots
            // wraps to 1. Backward from slot 6 refills slot 3.
            case R.id.zip_three_five:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_three_five");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeRight:  "
                        + zipThreeRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeLeft:  "
                        + zipThreeLeft);
                if (currentCircleThreePosition == 4) {
                    zipThreeRight++;
                    zipThreeLeft++;
                    if (zipThreeRight == sizeOfNumbers) {
                        zipThreeRight = 0;
                    }
                    if (zipThreeLeft == sizeOfNumbers) {
                        zipThreeLeft = 0;
                    }
                    setResources(imgZipThreeCircleOne, zipThreeRight);
                } else if (currentCircleThreePosition == 6) {
                    zipThreeRight--;
                    zipThreeLeft--;

                    if (zipThreeRight < 0) {
                        zipThreeRight = sizeOfNumbers - 1;
                    }
                    if (zipThreeLeft < 0) {
                        zipThreeLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipThreeCircleThree, zipThreeLeft);
                }
                iszipThreeSelected = true;
                currentCircleThreePosition = 5;
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.VISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("02");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.startAnimation(animation);
                break;
            // Slot 6: forward from slot 5 refills slot 2, and backward from slot 1 refills slot 4.
            // Example stepping back from the start state: right 2 becomes 1, left 98 becomes 97,
            // and slot 4 shows "97". Slot 6, set up with "99", is now the selection.
            case R.id.zip_three_six:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_three_six");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeRight:  "
                        + zipThreeRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipThreeLeft:  "
                        + zipThreeLeft);
                if (currentCircleThreePosition == 5) {
                    zipThreeRight++;
                    zipThreeLeft++;
                    if (zipThreeRight == sizeOfNumbers) {
                        zipThreeRight = 0;
                    }
                    if (zipThreeLeft == sizeOfNumbers) {
                        zipThreeLeft = 0;
                    }
                    setResources(imgZipThreeCircleTwo, zipThreeRight);
                } else if (currentCircleThreePosition == 1) {
                    zipThreeRight--;
                    zipThreeLeft--;

                    if (zipThreeRight < 0) {
                        zipThreeRight = sizeOfNumbers - 1;
                    }
                    if (zipThreeLeft < 0) {
                        zipThreeLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipThreeCircleFour, zipThreeLeft);
                }
                iszipThreeSelected = true;
                currentCircleThreePosition = 6;
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.INVISIBLE);
                imgSelectZipAnimation.setVisibility(View.VISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("02");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.clearAnimation();
                imgSelectZipAnimation.startAnimation(animation);
                break;
            // Ring two, slot 1: forward from slot 12 refills slot 3, and backward from slot 2
            // refills slot 11, two behind on a twelve-slot ring. Any other previous slot refills
            // nothing and leaves the counters unchanged.
            case R.id.zip_two_one:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_one");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);
                // Forward step with the same wrap rule as ring three: reaching sizeOfNumbers sends
                // a counter back to 0.
                if (currentCircleTwoPosition == 12) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }
                    setResources(imgZipTwoCircleThree, zipTwoRight);
                } else if (currentCircleTwoPosition == 2) {
                    // Backward step: a counter below 0 becomes sizeOfNumbers-1; for example, left
                    // 0 becomes 99.
                    zipTwoRight--;
                    zipTwoLeft--;

                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleEleven, zipTwoLeft);
                }
                iszipTwoSelected = true;
                // Recorded after the refill so the next selection can tell a one-slot step from a
                // jump.
                currentCircleTwoPosition = 1;

                // After a ring-two choice only the selected slot and its two neighbours are
                // visible, here twelve, one and two. The slot just refilled lies two away and
                // stays hidden until the next step in that direction shows it, already holding the
                // right text.
                imgZipTwoCircleTwelve.setVisibility(View.VISIBLE);
                imgZipTwoCircleOne.setVisibility(View.VISIBLE);
                imgZipTwoCircleTwo.setVisibility(View.VISIBLE);
                imgZipTwoCircleThree.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFour.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFive.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSix.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSeven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEight.setVisibility(View.INVISIBLE);
                imgZipTwoCircleNine.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTen.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEleven.setVisibility(View.INVISIBLE);
                // Retires the ring-one and ring-two indicators and activates ring three. Select
                // keeps "3", but ring three's "2" comes first in the listener's order, so the
                // pulse lands on ring three.
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();

                break;
            // Slot 2: forward from slot 1 refills slot 4, and backward from slot 3 refills slot
            // 12. Example from the start state: right 2 becomes 3 and left 98 becomes 99. Slot 4
            // gets "03" while hidden, and the visible slots become one, two and three, showing
            // "00", "01" and "02".
            case R.id.zip_two_two:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_two");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);
                if (currentCircleTwoPosition == 1) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }

                    setResources(imgZipTwoCircleFour, zipTwoRight);
                } else if (currentCircleTwoPosition == 3) {
                    zipTwoRight--;
                    zipTwoLeft--;
                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleTwelve, zipTwoLeft);
                }
                iszipTwoSelected = true;
                currentCircleTwoPosition = 2;

                // The window slides one slot: twelve is hidden and three becomes visible next to
                // the new selection.
                imgZipTwoCircleOne.setVisibility(View.VISIBLE);
                imgZipTwoCircleTwo.setVisibility(View.VISIBLE);
                imgZipTwoCircleThree.setVisibility(View.VISIBLE);
                imgZipTwoCircleFour.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFive.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSix.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSeven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEight.setVisibility(View.INVISIBLE);
                imgZipTwoCircleNine.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTen.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEleven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwelve.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();
                break;
            // Slot 3: forward from slot 2 refills slot 5, and backward from slot 4 refills slot 1.
            case R.id.zip_two_three:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_three");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);
                if (currentCircleTwoPosition == 2) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }
                    setResources(imgZipTwoCircleFive, zipTwoRight);
                } else if (currentCircleTwoPosition == 4) {
                    zipTwoRight--;
                    zipTwoLeft--;
                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleOne, zipTwoLeft);
                }
                iszipTwoSelected = true;
                currentCircleTwoPosition = 3;

                // Visible window for slot 3: slots two, three and four.
                imgZipTwoCircleTwo.setVisibility(View.VISIBLE);
                imgZipTwoCircleThree.setVisibility(View.VISIBLE);
                imgZipTwoCircleFour.setVisibility(View.VISIBLE);
                imgZipTwoCircleFive.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSix.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSeven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEight.setVisibility(View.INVISIBLE);
                imgZipTwoCircleNine.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTen.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEleven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwelve.setVisibility(View.INVISIBLE);
                imgZipTwoCircleOne.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();
                break;
            // Slot 4: forward from slot 3 refills slot 6, and backward from slot 5 refills slot 2.
            case R.id.zip_two_four:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_four");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);
                if (currentCircleTwoPosition == 3) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }
                    setResources(imgZipTwoCircleSix, zipTwoRight);
                } else if (currentCircleTwoPosition == 5) {
                    zipTwoRight--;
                    zipTwoLeft--;
                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleTwo, zipTwoLeft);
                }
                iszipTwoSelected = true;
                currentCircleTwoPosition = 4;

                // Visible window for slot 4: slots three, four and five.
                imgZipTwoCircleThree.setVisibility(View.VISIBLE);
                imgZipTwoCircleFour.setVisibility(View.VISIBLE);
                imgZipTwoCircleFive.setVisibility(View.VISIBLE);
                imgZipTwoCircleSix.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSeven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEight.setVisibility(View.INVISIBLE);
                imgZipTwoCircleNine.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTen.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEleven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwelve.setVisibility(View.INVISIBLE);
                imgZipTwoCircleOne.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwo.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();
                break;
            // Slot 5: forward from slot 4 refills slot 7, and backward from slot 6 refills slot 3.
            case R.id.zip_two_five:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_five");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);

                if (currentCircleTwoPosition == 4) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }
                    setResources(imgZipTwoCircleSeven, zipTwoRight);
                } else if (currentCircleTwoPosition == 6) {
                    zipTwoRight--;
                    zipTwoLeft--;
                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleThree, zipTwoLeft);
                }
                iszipTwoSelected = true;
                currentCircleTwoPosition = 5;

                // Visible window for slot 5: slots four, five and six.
                imgZipTwoCircleFour.setVisibility(View.VISIBLE);
                imgZipTwoCircleFive.setVisibility(View.VISIBLE);
                imgZipTwoCircleSix.setVisibility(View.VISIBLE);
                imgZipTwoCircleSeven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEight.setVisibility(View.INVISIBLE);
                imgZipTwoCircleNine.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTen.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEleven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwelve.setVisibility(View.INVISIBLE);
                imgZipTwoCircleOne.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwo.setVisibility(View.INVISIBLE);
                imgZipTwoCircleThree.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();
                break;
            // Slot 6: forward from slot 5 refills slot 8, and backward from slot 7 refills slot 4.
            case R.id.zip_two_six:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_six");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);
                if (currentCircleTwoPosition == 5) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }
                    setResources(imgZipTwoCircleEight, zipTwoRight);
                } else if (currentCircleTwoPosition == 7) {
                    zipTwoRight--;
                    zipTwoLeft--;
                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleFour, zipTwoLeft);
                }
                iszipTwoSelected = true;
                currentCircleTwoPosition = 6;

                // Visible window for slot 6: slots five, six and seven.
                imgZipTwoCircleFive.setVisibility(View.VISIBLE);
                imgZipTwoCircleSix.setVisibility(View.VISIBLE);
                imgZipTwoCircleSeven.setVisibility(View.VISIBLE);
                imgZipTwoCircleEight.setVisibility(View.INVISIBLE);
                imgZipTwoCircleNine.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTen.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEleven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwelve.setVisibility(View.INVISIBLE);
                imgZipTwoCircleOne.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwo.setVisibility(View.INVISIBLE);
                imgZipTwoCircleThree.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFour.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();
                break;

            // Slot 7: forward from slot 6 refills slot 9, and backward from slot 8 refills slot 5.
            case R.id.zip_two_seven:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_seven");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);
                if (currentCircleTwoPosition == 6) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }
                    setResources(imgZipTwoCircleNine, zipTwoRight);
                } else if (currentCircleTwoPosition == 8) {
                    zipTwoRight--;
                    zipTwoLeft--;
                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleFive, zipTwoLeft);
                }
                iszipTwoSelected = true;
                currentCircleTwoPosition = 7;

                // Visible window for slot 7: slots six, seven and eight.
                imgZipTwoCircleSix.setVisibility(View.VISIBLE);
                imgZipTwoCircleSeven.setVisibility(View.VISIBLE);
                imgZipTwoCircleEight.setVisibility(View.VISIBLE);
                imgZipTwoCircleNine.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTen.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEleven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwelve.setVisibility(View.INVISIBLE);
                imgZipTwoCircleOne.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwo.setVisibility(View.INVISIBLE);
                imgZipTwoCircleThree.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFour.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFive.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();
                break;
            // Slot 8: forward from slot 7 refills slot 10, and backward from slot 9 refills slot
            // 6.
            case R.id.zip_two_eight:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_eight");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);
                if (currentCircleTwoPosition == 7) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }
                    setResources(imgZipTwoCircleTen, zipTwoRight);
                } else if (currentCircleTwoPosition == 9) {
                    zipTwoRight--;
                    zipTwoLeft--;
                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleSix, zipTwoLeft);
                }
                iszipTwoSelected = true;
                currentCircleTwoPosition = 8;

                // Visible window for slot 8: slots seven, eight and nine.
                imgZipTwoCircleSeven.setVisibility(View.VISIBLE);
                imgZipTwoCircleEight.setVisibility(View.VISIBLE);
                imgZipTwoCircleNine.setVisibility(View.VISIBLE);
                imgZipTwoCircleTen.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEleven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwelve.setVisibility(View.INVISIBLE);
                imgZipTwoCircleOne.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwo.setVisibility(View.INVISIBLE);
                imgZipTwoCircleThree.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFour.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFive.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSix.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();
                break;
            // Slot 9: forward from slot 8 refills slot 11, and backward from slot 10 refills slot
            // 7.
            case R.id.zip_two_nine:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_nine");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);
                if (currentCircleTwoPosition == 8) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }
                    setResources(imgZipTwoCircleEleven, zipTwoRight);
                } else if (currentCircleTwoPosition == 10) {
                    zipTwoRight--;
                    zipTwoLeft--;
                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleSeven, zipTwoLeft);
                }
                iszipTwoSelected = true;
                currentCircleTwoPosition = 9;

                // Visible window for slot 9: slots eight, nine and ten.
                imgZipTwoCircleEight.setVisibility(View.VISIBLE);
                imgZipTwoCircleNine.setVisibility(View.VISIBLE);
                imgZipTwoCircleTen.setVisibility(View.VISIBLE);
                imgZipTwoCircleEleven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwelve.setVisibility(View.INVISIBLE);
                imgZipTwoCircleOne.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwo.setVisibility(View.INVISIBLE);
                imgZipTwoCircleThree.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFour.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFive.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSix.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSeven.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();
                break;
            // Slot 10: forward from slot 9 refills slot 12, and backward from slot 11 refills slot
            // 8.
            case R.id.zip_two_ten:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_eight");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);
                if (currentCircleTwoPosition == 9) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }
                    setResources(imgZipTwoCircleTwelve, zipTwoRight);
                } else if (currentCircleTwoPosition == 11) {
                    zipTwoRight--;
                    zipTwoLeft--;
                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleEight, zipTwoLeft);
                }
                iszipTwoSelected = true;
                currentCircleTwoPosition = 10;

                // Visible window for slot 10: slots nine, ten and eleven.
                imgZipTwoCircleNine.setVisibility(View.VISIBLE);
                imgZipTwoCircleTen.setVisibility(View.VISIBLE);
                imgZipTwoCircleEleven.setVisibility(View.VISIBLE);
                imgZipTwoCircleTwelve.setVisibility(View.INVISIBLE);
                imgZipTwoCircleOne.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwo.setVisibility(View.INVISIBLE);
                imgZipTwoCircleThree.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFour.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFive.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSix.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSeven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEight.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();
                break;
            // Slot 11: forward from slot 10 refills slot 1, since two ahead of 11 wraps past
            // twelve. Backward from slot 12 refills slot 9.
            case R.id.zip_two_eleven:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_eight");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);
                if (currentCircleTwoPosition == 10) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }
                    setResources(imgZipTwoCircleOne, zipTwoRight);
                } else if (currentCircleTwoPosition == 12) {
                    zipTwoRight--;
                    zipTwoLeft--;
                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleNine, zipTwoLeft);
                }
                iszipTwoSelected = true;
                currentCircleTwoPosition = 11;

                // Visible window for slot 11: slots ten, eleven and twelve.
                imgZipTwoCircleTen.setVisibility(View.VISIBLE);
                imgZipTwoCircleEleven.setVisibility(View.VISIBLE);
                imgZipTwoCircleTwelve.setVisibility(View.VISIBLE);
                imgZipTwoCircleOne.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTwo.setVisibility(View.INVISIBLE);
                imgZipTwoCircleThree.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFour.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFive.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSix.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSeven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEight.setVisibility(View.INVISIBLE);
                imgZipTwoCircleNine.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();
                break;
            // Slot 12: forward from slot 11 refills slot 2, and backward from slot 1 refills slot
            // 10. Example stepping back from the start state: right 2 becomes 1 and left 98
            // becomes 97, so slot 10 gets "97". Slots eleven, twelve and one then show "98", "99"
            // and "00".
            case R.id.zip_two_twelve:
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zip_two_eight");
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoRight:  "
                        + zipTwoRight);
                Log.i("", "kkk InfoZipCodeActivity onItemSelected zipTwoLeft:  "
                        + zipTwoLeft);
                if (currentCircleTwoPosition == 11) {
                    zipTwoRight++;
                    zipTwoLeft++;
                    if (zipTwoRight == sizeOfNumbers) {
                        zipTwoRight = 0;
                    }
                    if (zipTwoLeft == sizeOfNumbers) {
                        zipTwoLeft = 0;
                    }
                    setResources(imgZipTwoCircleTwo, zipTwoRight);
                } else if (currentCircleTwoPosition == 1) {
                    zipTwoRight--;
                    zipTwoLeft--;
                    if (zipTwoRight < 0) {
                        zipTwoRight = sizeOfNumbers - 1;
                    }
                    if (zipTwoLeft < 0) {
                        zipTwoLeft = sizeOfNumbers - 1;
                    }
                    setResources(imgZipTwoCircleTen, zipTwoLeft);
                }
                iszipTwoSelected = true;
                currentCircleTwoPosition = 12;

                // The window wraps round: slots eleven, twelve and one stay visible.
                imgZipTwoCircleEleven.setVisibility(View.VISIBLE);
                imgZipTwoCircleTwelve.setVisibility(View.VISIBLE);
                imgZipTwoCircleOne.setVisibility(View.VISIBLE);
                imgZipTwoCircleTwo.setVisibility(View.INVISIBLE);
                imgZipTwoCircleThree.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFour.setVisibility(View.INVISIBLE);
                imgZipTwoCircleFive.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSix.setVisibility(View.INVISIBLE);
                imgZipTwoCircleSeven.setVisibility(View.INVISIBLE);
                imgZipTwoCircleEight.setVisibility(View.INVISIBLE);
                imgZipTwoCircleNine.setVisibility(View.INVISIBLE);
                imgZipTwoCircleTen.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipTwoAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipThreeAnimation.setVisibility(View.VISIBLE);
                imgSelectZipAnimation.setVisibility(View.INVISIBLE);
                imgCircleZipOneAnimation.setTag("00");
                imgCircleZipTwoAnimation.setTag("01");
                imgCircleZipThreeAnimation.setTag("2");
                imgSelectZipAnimation.setTag("3");

                imgCircleZipOneAnimation.clearAnimation();
                imgCircleZipTwoAnimation.clearAnimation();
                imgCircleZipThreeAnimation.startAnimation(animation);
                imgSelectZipAnimation.clearAnimation();
                break;
        }

        // Runs after every case, so a selection on any ring switches the ring button to its "on"
        // image; no path in this class switches it back.
        imgZipRingButton.setImageResource(R.drawable.img_zipcode_ring_button_on);
    }

    /**
     * Fills numbers and the starting labels. Rings two and three start with slot 1 holding "00" as
     * the selection, the next two slots holding "01" and "02", and the last two slots holding "98"
     * and "99". That leaves right at 2 and left at 98, two after and two before the selection.
     * numbers is only appended to, so a second call would double the list and sizeOfNumbers.
     */
    private void intializeValues() {

        // Single digits are added as literal zero-padded strings, so every entry has two
        // characters and index i holds the value i.
        numbers.add("00");
        numbers.add("01");
        numbers.add("02");
        numbers.add("03");
        numbers.add("04");
        numbers.add("05");
        numbers.add("06");
        numbers.add("07");
        numbers.add("08");
        numbers.add("09");

        int i = 0;
        // Values 10 to 99 already have two digits, bringing the list to 100 entries.
        for (i = 10; i < 100; i++) {
            numbers.add(String.valueOf(i));
        }

        // Logs every entry; the bound of 100 matches the list size built just above.
        for (i = 0; i < 100; i++) {
            Log.i("", "kkk InfoZipCodeActivity numbers: " + numbers.get(i));
        }
        // Derived from the list rather than written as a constant; it is the wrap limit for every
        // counter step in onItemSelected.
        sizeOfNumbers = numbers.size();
        Log.i("", "kkk InfoZipCodeActivity sizeOfNumbers: " + sizeOfNumbers);

        // Second ring: first three values on one side, last two on the other
        zipTwoRight = 0;
        imgZipTwoCircleOne.setText(numbers.get(zipTwoRight));
        zipTwoRight++;
        imgZipTwoCircleTwo.setText(numbers.get(zipTwoRight));
        zipTwoRight++;
        imgZipTwoCircleThree.setText(numbers.get(zipTwoRight));

        // zipTwoLeft starts at the last index, 99, for slot twelve, then moves to 98 for slot
        // eleven, ending two slots before the selection.
        zipTwoLeft = sizeOfNumbers - 1;
        imgZipTwoCircleTwelve.setText(numbers.get(zipTwoLeft));
        zipTwoLeft--;
        imgZipTwoCircleEleven.setText(numbers.get(zipTwoLeft));

        Log.i("", "kkk InfoZipCodeActivity zipTwoLeft:  " + zipTwoLeft);
        Log.i("", "kkk InfoZipCodeActivity zipTwoRight:  " + zipTwoRight);

        // Same setup for ring three: slots one to three get "00", "01" and "02", and zipThreeRight
        // ends at 2.
        zipThreeRight = 0;
        imgZipThreeCircleOne.setText(numbers.get(zipThreeRight));
        zipThreeRight++;
        imgZipThreeCircleTwo.setText(numbers.get(zipThreeRight));
        zipThreeRight++;
        imgZipThreeCircleThree.setText(numbers.get(zipThreeRight));

        // Slots six and five get "99" and "98", and zipThreeLeft ends at 98, matching the left
        // rule used by the ring-three cases.
        zipThreeLeft = sizeOfNumbers - 1;
        imgZipThreeCircleSix.setText(numbers.get(zipThreeLeft));
        zipThreeLeft--;
        imgZipThreeCircleFive.setText(numbers.get(zipThreeLeft));

        Log.i("", "kkk InfoZipCodeActivity zipTwoLeft:  " + zipThreeLeft);
        Log.i("", "kkk InfoZipCodeActivity zipTwoRight:  " + zipThreeRight);

        // Matches the default selectedZipOne of "0": digit zero and its wrap-around neighbours
        // nine and one are shown.
        imgZipOneCircleNine.setVisibility(View.VISIBLE);
        imgZipOneCircleZero.setVisibility(View.VISIBLE);
        imgZipOneCircleOne.setVisibility(View.VISIBLE);

        // Matches the starting currentCircleTwoPosition of 1: slot one and its neighbours twelve
        // and two are shown.
        imgZipTwoCircleTwelve.setVisibility(View.VISIBLE);
        imgZipTwoCircleOne.setVisibility(View.VISIBLE);
        imgZipTwoCircleTwo.setVisibility(View.VISIBLE);
    }

    /**
     * Writes numbers[position] into a slot and colours it white, like a label that was just
     * chosen. Every caller passes a counter already wrapped into 0..sizeOfNumbers-1, which keeps
     * the get call within the list.
     */
    private void setResources(TextView txt, int position) {
        txt.setText(numbers.get(position));
        txt.setTextColor(getResources().getColor(R.color.white));
    }
}
