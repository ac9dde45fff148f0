/*
 * Shows a dialog that can't be cancelled and has no title. It shows a progress number plus one of
 * three visuals, picked at random per instance: a ring of 24 rotated arc images, a ring of 36, or
 * a single image swapped among twelve frames. The constructor sets up the window, inflates the
 * layout, binds every view once and draws the style. Each later update(progress) call writes the
 * number into the text view and redraws the chosen style from that value alone. For the two ring
 * styles, getPercentage scales progress onto the arc count: the integer part picks the arc being
 * filled and the fractional part becomes that arc's alpha. The style field is only ever set in the
 * constructor and normalised in update, so every update on one instance draws the same kind of
 * indicator.
 */
package com.dorlalin.xr.java.progressdailog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalin.xr.R;

import java.util.Random;

/**
 * Extends Dialog so callers show and dismiss it like any other dialog. Nothing in the class
 * animates by itself: the ring or frame changes only when the caller calls update with a new
 * progress value, so the caller controls how often and how smoothly the indicator moves.
 */
public class TransparentProgressBar extends Dialog {

    /**
     * Receives the progress value as text on every update, whatever the style. It shows the
     * integer exactly as passed in, without clamping, so update(150) displays "150" even though
     * the ring styles stop at their last arc.
     */
    private TextView txtDialog;
    /**
     * Read only by style 3, which swaps its drawable among twelve frames and forces its alpha to
     * 1.0 on each call. Styles 1 and 2 never touch it, so in those styles it keeps whatever state
     * the layout gives it.
     */
    private ImageView imgDialog;

    /**
     * The ring segments, where loadingN is bound to id img_loadingN. Style 1 uses loading0 to
     * loading23 and style 2 uses all 36. In both, segment N is rotated to (N+1) times the style's
     * step angle and filled strictly in index order, so the index is also the segment's position
     * around the ring.
     */
    private ImageView loading0,loading1,loading2,loading3,loading4,loading5,loading6,loading7,loading8,
        loading9,loading10,loading11,loading12,loading13,loading14,loading15,loading16,loading17,
        loading18,loading19,loading20,loading21,loading22,loading23,loading24,loading25,loading26,
        loading27,loading28,loading29,loading30,loading31,loading32,loading33,loading34,loading35;

    private Dialog mDialog;

    /**
     * Selects the drawing in update: 1 is the 24-arc ring, 2 the 36-arc ring, 3 the frame image.
     * The constructor replaces the initial 1 with a random value from 0 to 3, and update maps 0 to
     * 1 before switching. Style 1 therefore comes from two of the four equally likely draws, so
     * the odds are 1/2, 1/4 and 1/4.
     */
    private int style = 1;

    /**
     * The views are looked up here once, right after setContentView, and kept in fields. Because
     * of that, update works on the same view references whether it is called before show, while
     * showing, or after a dismiss.
     */
    public TransparentProgressBar(Context context) {
        super(context, R.style.TransparentProgressDialog);
        // getWindow() is already available once the Dialog super constructor has run, so the
        // layout parameters can be changed this early. Assigning gravity replaces the whole
        // gravity value with CENTER_HORIZONTAL, so any other gravity bits already present in these
        // attributes are dropped. setAttributes is what applies the modified copy to the window.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(attributes);
        // With FEATURE_NO_TITLE requested below, this leaves the dialog with neither title text
        // nor a title area.
        setTitle(null);
        // With cancelable false, neither the back key nor a touch outside the window cancels the
        // dialog, so it closes only through an explicit dismiss() call from the owner. The null
        // cancel listener also means no callback is attached for a cancel.
        setCancelable(false);
        setOnCancelListener(null);
        // Window features have to be requested before any content is added to the window, so this
        // call must stay ahead of setContentView. Moving it below that call would make the
        // framework throw when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // Inflates the progress_dialog layout. Every findViewById below depends on this having run
        // first, and the casts assume the layout declares those ids with the matching view types.
        setContentView(R.layout.progress_dialog);

        // Looked up once and cached in fields, so update only sets view properties and never
        // searches the view tree while progress is reported.
        txtDialog = (TextView) findViewById(R.id.txt_dialog);
        imgDialog = (ImageView) findViewById(R.id.img_dialog);
        // The 36 lookups map img_loadingN to loadingN one to one. update depends on that pairing:
        // it rotates loadingN by (N+1) steps, and positive View rotation turns clockwise. So if
        // the pairing or the layout order changed, arcs would fill out of sequence around the
        // ring.
        loading0 = (ImageView) findViewById(R.id.img_loading0);
        loading1 = (ImageView) findViewById(R.id.img_loading1);
        loading2 = (ImageView) findViewById(R.id.img_loading2);
        loading3 = (ImageView) findViewById(R.id.img_loading3);
        loading4 = (ImageView) findViewById(R.id.img_loading4);
        loading5 = (ImageView) findViewById(R.id.img_loading5);
        loading6 = (ImageView) findViewById(R.id.img_loading6);
        loading7 = (ImageView) findViewById(R.id.img_loading7);
        loading8 = (ImageView) findViewById(R.id.img_loading8);
        loading9 = (ImageView) findViewById(R.id.img_loading9);
        loading10 = (ImageView) findViewById(R.id.img_loading10);
        loading11 = (ImageView) findViewById(R.id.img_loading11);
        loading12 = (ImageView) findViewById(R.id.img_loading12);
        loading13 = (ImageView) findViewById(R.id.img_loading13);
        loading14 = (ImageView) findViewById(R.id.img_loading14);
        loading15 = (ImageView) findViewById(R.id.img_loading15);
        loading16 = (ImageView) findViewById(R.id.img_loading16);
        loading17 = (ImageView) findViewById(R.id.img_loading17);
        loading18 = (ImageView) findViewById(R.id.img_loading18);
        loading19 = (ImageView) findViewById(R.id.img_loading19);
        loading20 = (ImageView) findViewById(R.id.img_loading20);
        loading21 = (ImageView) findViewById(R.id.img_loading21);
        loading22 = (ImageView) findViewById(R.id.img_loading22);
        loading23 = (ImageView) findViewById(R.id.img_loading23);
        loading24 = (ImageView) findViewById(R.id.img_loading24);
        loading25 = (ImageView) findViewById(R.id.img_loading25);
        loading26 = (ImageView) findViewById(R.id.img_loading26);
        loading27 = (ImageView) findViewById(R.id.img_loading27);
        loading28 = (ImageView) findViewById(R.id.img_loading28);
        loading29 = (ImageView) findViewById(R.id.img_loading29);
        loading30 = (ImageView) findViewById(R.id.img_loading30);
        loading31 = (ImageView) findViewById(R.id.img_loading31);
        loading32 = (ImageView) findViewById(R.id.img_loading32);
        loading33 = (ImageView) findViewById(R.id.img_loading33);
        loading34 = (ImageView) findViewById(R.id.img_loading34);
        // loading35 is bound in every instance, but only style 2 sets its image, rotation or
        // alpha. Style 1 stops at loading23.
        loading35 = (ImageView) findViewById(R.id.img_loading35);


        // nextInt(4) returns 0, 1, 2 or 3 with equal probability. Each dialog creates its own
        // Random, so every new instance draws its style independently. The value is final for the
        // instance apart from the 0-to-1 mapping in update.
        Random random = new Random();
        style= random.nextInt(4);
        // Logs the raw draw before update maps it, so a logged 0 means the dialog will draw style
        // 1.
        Log.i("", "kkk TransparentProgressBar update rannd: " +style);
    }

    /**
     * Adds nothing to Dialog.show. The arcs get their images, rotations and alphas only in update,
     * so until the first update call they show whatever the layout itself defines.
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Adds nothing to Dialog.dismiss. The fields and the chosen style stay on the instance, so a
     * later update on the same object draws the same style again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Redraws the indicator for one progress value. It must run on the main thread, because it
     * sets text and view properties directly. The arithmetic maps 0 to 100 onto the full ring.
     * Values outside that range are not rejected: they flow through the calculations as traced in
     * the comments below.
     */
    public void update(int progress){
        // Maps a style at or below 0 to 1 and one at or above 3 to 3, and writes the result back
        // into the field, so later calls skip the change. With the constructor's 0 to 3 draw, only
        // 0 is actually altered, and after this step style is 1, 2 or 3.
        if(style<=0){
            style = 1;
        }else if(style>=3){
            style = 3;
        }
        Log.i("", "kkk TransparentProgressBar update incrementVal: " +progress);
        Log.i("", "kkk TransparentProgressBar update randomNum: " +style);
        // Set before the switch, so the number appears for every style. For example, update(37)
        // shows "37" even though style 1 then draws the arc at index 8.
        txtDialog.setText(String.valueOf(progress));

        // After the mapping above, exactly one case runs on each call, so the switch needs no
        // default branch.
        switch (style){


            // Style 1 uses 24 arcs spaced 15 degrees apart. The drawable and rotation are set
            // again on every call. This way the first call sets the ring up whenever it happens,
            // and later calls in effect change only alpha values.
            case 1:
                // Only loading0 to loading23 receive the style 1 drawable. loading24 to loading35
                // are left as the layout defines them while this style is active.
                loading0.setImageResource(R.drawable.loading1);
                loading1.setImageResource(R.drawable.loading1);
                loading2.setImageResource(R.drawable.loading1);
                loading3.setImageResource(R.drawable.loading1);
                loading4.setImageResource(R.drawable.loading1);
                loading5.setImageResource(R.drawable.loading1);
                loading6.setImageResource(R.drawable.loading1);
                loading7.setImageResource(R.drawable.loading1);
                loading8.setImageResource(R.drawable.loading1);
                loading9.setImageResource(R.drawable.loading1);
                loading10.setImageResource(R.drawable.loading1);
                loading11.setImageResource(R.drawable.loading1);
                loading12.setImageResource(R.drawable.loading1);
                loading13.setImageResource(R.drawable.loading1);
                loading14.setImageResource(R.drawable.loading1);
                loading15.setImageResource(R.drawable.loading1);
                loading16.setImageResource(R.drawable.loading1);
                loading17.setImageResource(R.drawable.loading1);
                loading18.setImageResource(R.drawable.loading1);
                loading19.setImageResource(R.drawable.loading1);
                loading20.setImageResource(R.drawable.loading1);
                loading21.setImageResource(R.drawable.loading1);
                loading22.setImageResource(R.drawable.loading1);
                loading23.setImageResource(R.drawable.loading1);


                // loadingN gets (N+1) × 15 degrees: loading0 is at 15, loading11 at 180 and
                // loading23 at 360, which is the same orientation as 0. The 24 arcs therefore tile
                // one full turn in 15-degree steps, and filling them by increasing index advances
                // clockwise.
                loading0.setRotation(15);
                loading1.setRotation(30);
                loading2.setRotation(45);
                loading3.setRotation(60);
                loading4.setRotation(75);
                loading5.setRotation(90);
                loading6.setRotation(105);
                loading7.setRotation(120);
                loading8.setRotation(135);
                loading9.setRotation(150);
                loading10.setRotation(165);
                loading11.setRotation(180);
                loading12.setRotation(195);
                loading13.setRotation(210);
                loading14.setRotation(225);
                loading15.setRotation(240);
                loading16.setRotation(255);
                loading17.setRotation(270);
                loading18.setRotation(285);
                loading19.setRotation(300);
                loading20.setRotation(315);
                loading21.setRotation(330);
                loading22.setRotation(345);
                loading23.setRotation(360);


                // With 24 arcs, each arc covers 100 / 24, about 4.17 progress points. At
                // progress 100 the result is exactly 24.0; arcIndex stops at the last arc,
                // 23, which then gets alpha 1.0.
                float percentage = getPercentage(progress,24);
                // The int cast truncates toward zero. Example: progress 37 gives 37 × 24 = 888, so
                // 8.88 and arcIndex 8. Progress 150 gives 36.0, which Math.min clips to 23, and
                // arcAlpha then works out to 13.0.
                int arcIndex = Math.min((int) percentage, 23);
                // This fraction is in [0, 1) for input 0..99 (1 at 100) and becomes the alpha of
                // the arc currently filling. A negative progress truncates toward zero: arcIndex
                // becomes 0 and this fraction becomes negative. For example, -1 gives -0.24.
                float arcAlpha = percentage - arcIndex;


                Log.i("", "kkk TransparentProgressBar update percentage: " +percentage);
                Log.i("", "kkk TransparentProgressBar update firstValue: " +arcIndex);
                Log.i("", "kkk TransparentProgressBar update secoundValue: " +arcAlpha);

                // The chain runs only the branch whose number equals arcIndex. That branch sets
                // every lower arc to 1.0 and the arc at arcIndex to the fraction. Arcs above
                // arcIndex are not touched, so if a call follows an earlier call with higher
                // progress, they keep the alpha that earlier call gave them. Each progress point
                // adds 0.24 to the filling arc's alpha.
                if(arcIndex==0){
                    // Index 0 covers progress 0 to 4: 4 × 24 = 96 gives 0.96, while 5 gives 1.2
                    // and moves to the next branch. Progress 0 gives alpha 0, which makes loading0
                    // fully transparent.
                    loading0.setAlpha(arcAlpha);
                }
                else if(arcIndex==1){
                    // Reached for progress 5 to 8 (1.20 to 1.92). loading0 is forced opaque even
                    // if this is the first call. Because of that, a jump in progress that skips
                    // whole arcs still leaves every arc before the current one filled.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(arcAlpha);
                }
                else if(arcIndex==2){
                    // Progress 9 to 12. Example: 10 × 24 = 240 gives 2.4, so loading0 and loading1
                    // become opaque and loading2 gets alpha about 0.4.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(arcAlpha);
                }
                else if(arcIndex==3){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(arcAlpha);
                }
                else if(arcIndex==4){
                    // Progress 17 to 20. Example: 20 × 24 = 480 gives 4.8, so four arcs are opaque
                    // and loading4 gets alpha about 0.8.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(arcAlpha);
                }
                else if(arcIndex==5){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(arcAlpha);
                }
                else if(arcIndex==6){
                    // Progress 25 to 29. Example: 25 × 24 = 600 gives exactly 6.0, so arcs 0 to 5
                    // are opaque (6 × 15 = 90 degrees) and loading6 gets alpha 0.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(arcAlpha);
                }
                else if(arcIndex==7){
                    // Progress 30 to 33. Example: 30 × 24 = 720 gives 7.2, so seven arcs are
                    // opaque and loading7 gets alpha about 0.2.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(arcAlpha);
                }
                else if(arcIndex==8){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(arcAlpha);
                }
                else if(arcIndex==9){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(arcAlpha);
                }
                else if(arcIndex==10){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(arcAlpha);
                }
                else if(arcIndex==11){
                    // Progress 46 to 49. Example: 46 × 24 = 1104 gives 11.04, so loading11 is
                    // barely visible at alpha about 0.04.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(arcAlpha);
                }

                else if(arcIndex==12){
                    // Progress 50 to 54. Example: 50 × 24 = 1200 gives 12.0, so arcs 0 to 11 are
                    // opaque, exactly half the ring at 180 degrees, and loading12 gets alpha 0.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(arcAlpha);
                }

                else if(arcIndex==13){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(arcAlpha);
                }

                else if(arcIndex==14){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(arcAlpha);
                }

                else if(arcIndex==15){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(arcAlpha);
                }

                else if(arcIndex==16){
                    // Progress 67 to 70. Example: 70 × 24 = 1680 gives 16.8, so sixteen arcs are
                    // opaque and loading16 gets alpha about 0.8.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(arcAlpha);
                }

                else if(arcIndex==17){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(arcAlpha);
                }

                else if(arcIndex==18){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(arcAlpha);
                }

                else if(arcIndex==19){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(arcAlpha);
                }

                else if(arcIndex==20){
                    // Progress 84 to 87. Example: 85 × 24 = 2040 gives 20.4, so twenty arcs are
                    // opaque and loading20 gets alpha about 0.4.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(arcAlpha);
                }

                else if(arcIndex==21){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(arcAlpha);
                }

                else if(arcIndex==22){
                    // Progress 92 to 95. Example: 95 × 24 = 2280 gives 22.8; progress 96 gives
                    // 23.04 and moves to the last branch.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(arcAlpha);
                }

                else if(arcIndex==23){
                    // The last style 1 branch, reached from progress 96 upward. 96 gives 23.04 and
                    // 99 gives 23.76. Progress 100 and anything above are clipped to index 23 by
                    // the Math.min above.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(arcAlpha);
                }

                // Ends style 1 without touching imgDialog or loading24 to loading35.
                break;

            // Style 2 uses 36 arcs spaced 10 degrees apart. Like style 1, it sets drawables and
            // rotations again on every call before setting alphas.
            case 2:

                // All 36 segments receive the style 2 drawable, so here loading24 to loading35 are
                // part of the ring, unlike in style 1.
                loading0.setImageResource(R.drawable.loading2);
                loading1.setImageResource(R.drawable.loading2);
                loading2.setImageResource(R.drawable.loading2);
                loading3.setImageResource(R.drawable.loading2);
                loading4.setImageResource(R.drawable.loading2);
                loading5.setImageResource(R.drawable.loading2);
                loading6.setImageResource(R.drawable.loading2);
                loading7.setImageResource(R.drawable.loading2);
                loading8.setImageResource(R.drawable.loading2);
                loading9.setImageResource(R.drawable.loading2);
                loading10.setImageResource(R.drawable.loading2);
                loading11.setImageResource(R.drawable.loading2);
                loading12.setImageResource(R.drawable.loading2);
                loading13.setImageResource(R.drawable.loading2);
                loading14.setImageResource(R.drawable.loading2);
                loading15.setImageResource(R.drawable.loading2);
                loading16.setImageResource(R.drawable.loading2);
                loading17.setImageResource(R.drawable.loading2);
                loading18.setImageResource(R.drawable.loading2);
                loading19.setImageResource(R.drawable.loading2);
                loading20.setImageResource(R.drawable.loading2);
                loading21.setImageResource(R.drawable.loading2);
                loading22.setImageResource(R.drawable.loading2);
                loading23.setImageResource(R.drawable.loading2);
                loading24.setImageResource(R.drawable.loading2);
                loading25.setImageResource(R.drawable.loading2);
                loading26.setImageResource(R.drawable.loading2);
                loading27.setImageResource(R.drawable.loading2);
                loading28.setImageResource(R.drawable.loading2);
                loading29.setImageResource(R.drawable.loading2);
                loading30.setImageResource(R.drawable.loading2);
                loading31.setImageResource(R.drawable.loading2);
                loading32.setImageResource(R.drawable.loading2);
                loading33.setImageResource(R.drawable.loading2);
                loading34.setImageResource(R.drawable.loading2);
                loading35.setImageResource(R.drawable.loading2);


                // loadingN gets (N+1) × 10 degrees: loading0 is at 10, loading17 at 180 and
                // loading35 at 360. The 36 arcs thus tile one full clockwise turn in 10-degree
                // steps.
                loading0.setRotation(10);
                loading1.setRotation(20);
                loading2.setRotation(30);
                loading3.setRotation(40);
                loading4.setRotation(50);
                loading5.setRotation(60);
                loading6.setRotation(70);
                loading7.setRotation(80);
                loading8.setRotation(90);
                loading9.setRotation(100);
                loading10.setRotation(110);
                loading11.setRotation(120);
                loading12.setRotation(130);
                loading13.setRotation(140);
                loading14.setRotation(150);
                loading15.setRotation(160);
                loading16.setRotation(170);
                loading17.setRotation(180);
                loading18.setRotation(190);
                loading19.setRotation(200);
                loading20.setRotation(210);
                loading21.setRotation(220);
                loading22.setRotation(230);
                loading23.setRotation(240);
                loading24.setRotation(250);
                loading25.setRotation(260);
                loading26.setRotation(270);
                loading27.setRotation(280);
                loading28.setRotation(290);
                loading29.setRotation(300);
                loading30.setRotation(310);
                loading31.setRotation(320);
                loading32.setRotation(330);
                loading33.setRotation(340);
                loading34.setRotation(350);
                loading35.setRotation(360);


                // With 36 arcs, each arc covers 100 / 36, about 2.78 progress points. At
                // progress 100 the result is exactly 36.0; as in style 1, arcIndexTwo stops
                // at the last arc, 35, which gets alpha 1.0.
                float percentageTwo = getPercentage(progress,36);
                // Truncation works as in style 1. Progress 150 gives 150 × 36 = 5400, so 54.0,
                // which Math.min clips to 35, and arcAlphaTwo then becomes 19.0. A negative
                // progress yields index 0 and a negative fraction, the same way as in style 1.
                int arcIndexTwo = Math.min((int) percentageTwo, 35);
                // Each progress point adds 0.36 to the filling arc's alpha, so an arc here fills
                // in two or three points instead of style 1's four or five.
                float arcAlphaTwo = percentageTwo - arcIndexTwo;


                Log.i("", "kkk TransparentProgressBar update percentage: " +percentageTwo);
                Log.i("", "kkk TransparentProgressBar update firstValue: " +arcIndexTwo);
                Log.i("", "kkk TransparentProgressBar update secoundValue: " +arcAlphaTwo);

                // The same rule as in style 1: the matching branch sets every lower arc to 1.0 and
                // the current arc to the fraction, and it leaves higher arcs as they were.
                if(arcIndexTwo==0){
                    // Progress 0 to 2: 2 × 36 = 72 gives 0.72, while 3 gives 1.08 and moves on.
                    loading0.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==1){
                    // Progress 3 to 5 (1.08 to 1.80). loading0 is forced opaque even when earlier
                    // values were skipped.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==2){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==3){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==4){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==5){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==6){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==7){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==8){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==9){
                    // Progress 25 to 27. Example: 25 × 36 = 900 gives exactly 9.0, so arcs 0 to 8
                    // are opaque (9 × 10 = 90 degrees) and loading9 gets alpha 0.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==10){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==11){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==12){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==13){
                    // Progress 37 to 38. Example: 37 × 36 = 1332 gives 13.32, so thirteen arcs are
                    // opaque and loading13 gets alpha about 0.32.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==14){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==15){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==16){
                    // Progress 45 to 47. Example: 45 × 36 = 1620 gives 16.2, so loading16 gets
                    // alpha about 0.2.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==17){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==18){
                    // Progress 50 to 52. Example: 50 × 36 = 1800 gives exactly 18.0, so arcs 0 to
                    // 17 are opaque, half the ring at 180 degrees, and loading18 gets alpha 0.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==19){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==20){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==21){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==22){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==23){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==24){
                    // Progress 67 to 69. This is the first index that only style 2 can reach,
                    // because style 1 stops at 23. Example: 67 × 36 = 2412 gives 24.12, so
                    // loading24 gets alpha about 0.12.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==25){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(1.0f);
                    loading25.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==26){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(1.0f);
                    loading25.setAlpha(1.0f);
                    loading26.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==27){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(1.0f);
                    loading25.setAlpha(1.0f);
                    loading26.setAlpha(1.0f);
                    loading27.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==28){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(1.0f);
                    loading25.setAlpha(1.0f);
                    loading26.setAlpha(1.0f);
                    loading27.setAlpha(1.0f);
                    loading28.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==29){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(1.0f);
                    loading25.setAlpha(1.0f);
                    loading26.setAlpha(1.0f);
                    loading27.setAlpha(1.0f);
                    loading28.setAlpha(1.0f);
                    loading29.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==30){
                    // Progress 84 to 86. Example: 84 × 36 = 3024 gives 30.24, so thirty arcs are
                    // opaque and loading30 gets alpha about 0.24.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(1.0f);
                    loading25.setAlpha(1.0f);
                    loading26.setAlpha(1.0f);
                    loading27.setAlpha(1.0f);
                    loading28.setAlpha(1.0f);
                    loading29.setAlpha(1.0f);
                    loading30.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==31){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(1.0f);
                    loading25.setAlpha(1.0f);
                    loading26.setAlpha(1.0f);
                    loading27.setAlpha(1.0f);
                    loading28.setAlpha(1.0f);
                    loading29.setAlpha(1.0f);
                    loading30.setAlpha(1.0f);
                    loading31.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==32){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(1.0f);
                    loading25.setAlpha(1.0f);
                    loading26.setAlpha(1.0f);
                    loading27.setAlpha(1.0f);
                    loading28.setAlpha(1.0f);
                    loading29.setAlpha(1.0f);
                    loading30.setAlpha(1.0f);
                    loading31.setAlpha(1.0f);
                    loading32.setAlpha(arcAlphaTwo);
                }
                else if(arcIndexTwo==33){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(1.0f);
                    loading25.setAlpha(1.0f);
                    loading26.setAlpha(1.0f);
                    loading27.setAlpha(1.0f);
                    loading28.setAlpha(1.0f);
                    loading29.setAlpha(1.0f);
                    loading30.setAlpha(1.0f);
                    loading31.setAlpha(1.0f);
                    loading32.setAlpha(1.0f);
                    loading33.setAlpha(arcAlphaTwo);
                }

                else if(arcIndexTwo==34){
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(1.0f);
                    loading25.setAlpha(1.0f);
                    loading26.setAlpha(1.0f);
                    loading27.setAlpha(1.0f);
                    loading28.setAlpha(1.0f);
                    loading29.setAlpha(1.0f);
                    loading30.setAlpha(1.0f);
                    loading31.setAlpha(1.0f);
                    loading32.setAlpha(1.0f);
                    loading33.setAlpha(1.0f);
                    loading34.setAlpha(arcAlphaTwo);
                }


                else if(arcIndexTwo==35){
                    // The last style 2 branch, reached from progress 98 upward. 98 gives 35.28 and
                    // 99 gives 35.64. At 100 the index is clipped to 35 with alpha 1.0, which
                    // leaves all 36 arcs opaque.
                    loading0.setAlpha(1.0f);
                    loading1.setAlpha(1.0f);
                    loading2.setAlpha(1.0f);
                    loading3.setAlpha(1.0f);
                    loading4.setAlpha(1.0f);
                    loading5.setAlpha(1.0f);
                    loading6.setAlpha(1.0f);
                    loading7.setAlpha(1.0f);
                    loading8.setAlpha(1.0f);
                    loading9.setAlpha(1.0f);
                    loading10.setAlpha(1.0f);
                    loading11.setAlpha(1.0f);
                    loading12.setAlpha(1.0f);
                    loading13.setAlpha(1.0f);
                    loading14.setAlpha(1.0f);
                    loading15.setAlpha(1.0f);
                    loading16.setAlpha(1.0f);
                    loading17.setAlpha(1.0f);
                    loading18.setAlpha(1.0f);
                    loading19.setAlpha(1.0f);
                    loading20.setAlpha(1.0f);
                    loading21.setAlpha(1.0f);
                    loading22.setAlpha(1.0f);
                    loading23.setAlpha(1.0f);
                    loading24.setAlpha(1.0f);
                    loading25.setAlpha(1.0f);
                    loading26.setAlpha(1.0f);
                    loading27.setAlpha(1.0f);
                    loading28.setAlpha(1.0f);
                    loading29.setAlpha(1.0f);
                    loading30.setAlpha(1.0f);
                    loading31.setAlpha(1.0f);
                    loading32.setAlpha(1.0f);
                    loading33.setAlpha(1.0f);
                    loading34.setAlpha(1.0f);
                    loading35.setAlpha(arcAlphaTwo);
                }

                // Ends style 2 without touching imgDialog.
                break;

            // Style 3 does not use getPercentage. It picks one of twelve frame drawables for
            // imgDialog from fixed progress ranges.
            case 3:

                // Set to opaque on every call, so any earlier change to this view's alpha doesn't
                // carry over into the frames.
                imgDialog.setAlpha(1.0f);
                // The first frame covers nine values, 0 to 8, because the range includes 0.
                if (progress >= 0 && progress <=8){
                    imgDialog.setImageResource(R.drawable.loading3_1);
                } else if (progress >= 9 && progress <=16) {
                    // Each middle frame covers eight values. Frames 2 to 11 together span 9 to 88,
                    // which is 80 values.
                    imgDialog.setImageResource(R.drawable.loading3_2);
                }else if (progress >= 17 && progress <=24) {
                    imgDialog.setImageResource(R.drawable.loading3_3);
                }else if (progress >= 25 && progress <=32) {
                    imgDialog.setImageResource(R.drawable.loading3_4);
                }else if (progress >= 33 && progress <=40) {
                    imgDialog.setImageResource(R.drawable.loading3_5);
                }else if (progress >= 41 && progress <=48) {
                    imgDialog.setImageResource(R.drawable.loading3_6);
                }else if (progress >= 49 && progress <=56) {
                    // Example: progress 50 falls in 49 to 56 and selects loading3_7.
                    imgDialog.setImageResource(R.drawable.loading3_7);
                }else if (progress >= 57 && progress <=64) {
                    imgDialog.setImageResource(R.drawable.loading3_8);
                }else if (progress >= 65 && progress <=72) {
                    imgDialog.setImageResource(R.drawable.loading3_9);
                }else if (progress >= 73 && progress <=80) {
                    imgDialog.setImageResource(R.drawable.loading3_10);
                }else if (progress >= 81 && progress <=88) {
                    imgDialog.setImageResource(R.drawable.loading3_11);
                }else if (progress >= 89 && progress <=100) {
                    // The last frame covers twelve values, 89 to 100, more than any other range.
                    imgDialog.setImageResource(R.drawable.loading3_12);
                }

                // Progress below 0 or above 100 matches no branch, so imgDialog keeps the frame
                // set by the previous call, or the layout's own image before any.
                break;
        }
    }

    /**
     * Scales progress onto loadingValues arcs as progress × loadingValues / 100. The float cast
     * comes before the division, so the fraction survives: 37 with 24 gives 888.0 / 100 = 8.88.
     * With integer division the result would be 8, and the partial alpha the callers derive would
     * always be 0.
     */
    private float getPercentage(int progress, int loadingValues) {
        Log.i("", "kkk TransparentProgressBar getPercentage: " +progress);
        Log.i("", "kkk TransparentProgressBar getPercentage: " +loadingValues);
        // The product is int arithmetic. Style 2 multiplies by 36, so progress must stay well
        // below Integer.MAX_VALUE / 36 to keep the product from wrapping.
        float percentage = (float) (progress * loadingValues)/100;
        Log.i("", "kkk TransparentProgressBar getPercentage: " +percentage);
        // The result is neither clamped nor rounded, so the callers must clamp the index
        // themselves, which both ring styles do with Math.min.
        return percentage;
    }



}
