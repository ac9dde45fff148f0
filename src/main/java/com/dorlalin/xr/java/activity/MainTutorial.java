/*
 * Plays a frame-by-frame tutorial animation and then hands off to the ViXR tutorial page. frameRun
 * is posted on the activity's handler and shows one drawable from images per tick. Once the array
 * runs out, it starts MainTutorialViXR and finishes this screen. A left swipe takes the same exit
 * early, and Done, Back and the back key go through Util.finishActivity with a flag. index is
 * advanced only by frameRun, so the animation plays once per instance.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.Util;

public class MainTutorial extends Activity implements View.OnClickListener {
	private TextView txtTitle;
	private ImageView btnBack, btnDone, imgTutorialMainViXR, imgTutorialMainXR, imgTutorialMainAnimation;
	private boolean isDoneClicked, isAnimationCompleted;
	
	/**
	 * Milliseconds between frames, used for the first post in onCreate and for each re-post. With
	 * the 78 entries in images, the hand-off runs 79 × 50 = 3950 ms after onCreate.
	 */
	private long FRAME_INTERVAL =50;
	
	/**
	 * Drawable ids in play order. frameRun shows them by position, so the order and length of this
	 * array set what the animation shows and how long it lasts.
	 */
	private int images[] = {R.drawable.tutorial_1,
			R.drawable.tutorial_2,
			R.drawable.tutorial_3,
			R.drawable.tutorial_4,
			R.drawable.tutorial_5,
			R.drawable.tutorial_6,
			R.drawable.tutorial_7,
			R.drawable.tutorial_8,
			R.drawable.tutorial_9,
			R.drawable.tutorial_10,
			R.drawable.tutorial_11,
			R.drawable.tutorial_12,
			R.drawable.tutorial_13,
			R.drawable.tutorial_14,
			R.drawable.tutorial_15,
			R.drawable.tutorial_16,
			R.drawable.tutorial_17,
			R.drawable.tutorial_18,
			R.drawable.tutorial_19,
			R.drawable.tutorial_20,
			R.drawable.tutorial_21,
			R.drawable.tutorial_22,
			R.drawable.tutorial_23,
			R.drawable.tutorial_24,
			R.drawable.tutorial_25,
			R.drawable.tutorial_26,
			R.drawable.tutorial_27,
			R.drawable.tutorial_28,
			R.drawable.tutorial_29,
			R.drawable.tutorial_30,
			R.drawable.tutorial_31,
			R.drawable.tutorial_32,
			R.drawable.tutorial_33,
			R.drawable.tutorial_34,
			R.drawable.tutorial_35,
			
			R.drawable.tutorial_36,
			R.drawable.tutorial_37,
			R.drawable.tutorial_38,
			R.drawable.tutorial_39,
			R.drawable.tutorial_40,
			R.drawable.tutorial_41,
			R.drawable.tutorial_42,
			R.drawable.tutorial_43,
			R.drawable.tutorial_44,
			R.drawable.tutorial_43,
			R.drawable.tutorial_46,
			R.drawable.tutorial_47,
			R.drawable.tutorial_48,
			R.drawable.tutorial_49,
			R.drawable.tutorial_50,
			R.drawable.tutorial_51,
			R.drawable.tutorial_52,
			R.drawable.tutorial_53,
			R.drawable.tutorial_54,
			R.drawable.tutorial_55,
			R.drawable.tutorial_56,
			R.drawable.tutorial_57,
			R.drawable.tutorial_58,
			R.drawable.tutorial_59,
			R.drawable.tutorial_60,
			R.drawable.tutorial_61,
			R.drawable.tutorial_62,
			R.drawable.tutorial_63,
			R.drawable.tutorial_64,
			R.drawable.tutorial_65,
			R.drawable.tutorial_66,
			R.drawable.tutorial_67,
			R.drawable.tutorial_68,
			R.drawable.tutorial_69,
			R.drawable.tutorial_70,
			R.drawable.tutorial_71,
			R.drawable.tutorial_72,
			R.drawable.tutorial_73,
			R.drawable.tutorial_74,
			R.drawable.tutorial_75,
			R.drawable.tutorial_76,
			R.drawable.tutorial_77,
			R.drawable.tutorial_78
	};
	
	/**
	 * Position of the next frame to show. It only grows, so once it reaches images.length every
	 * later run of frameRun takes the exit branch.
	 */
	private int index = 0;
	/**
	 * Created during field initialisation on the main thread, so it posts to the main looper and
	 * frameRun may touch views directly.
	 */
	private Handler handler = new Handler();
	/**
	 * Leaving the screen stops the frame chain, so it opens nothing after Done, Back or a swipe; a
	 * pause that does not finish the screen, as for another app, lets the chain play on.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	// Shows the frames one by one, then moves on to the next tutorial page
	 Runnable frameRun = new Runnable() {
		 @Override
		public void run() {
			 // Each call shows one frame and schedules the next, giving one frame per
			 // FRAME_INTERVAL until the array runs out.
			 if(index<images.length)
			 {
				 imgTutorialMainAnimation.setImageResource(images[index++]);
				 handler.postDelayed(frameRun, FRAME_INTERVAL);
			 }
			 else
			 {
				 // Reached one tick after the last frame. finish() takes this screen off the back
				 // stack, so back from the next page does not land on the animation.
				 Intent i=new Intent(MainTutorial.this,MainTutorialViXR.class);
					startActivity(i);
					finish();
			 }
		}
	};

	GestureDetector.SimpleOnGestureListener simpleOnGestureListener = 
			new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
					// Minimum horizontal travel, in pixels, between the down and up events for a
					// swipe to count.
					float sensitvity = 50;
					// e1.x greater than e2.x means a right-to-left swipe. For example, down at 300
					// and up at 200 gives 100 > 50 and opens the ViXR page, while a 40 px swipe
					// does nothing.
					if (e1.getX() - e2.getX() > sensitvity) {
						Intent i=new Intent(MainTutorial.this,MainTutorialViXR.class);
						startActivity(i);
						finish();
					} else if (e2.getX() - e1.getX() > sensitvity) {
					}

					// SimpleOnGestureListener returns false here, so the fling is reported as not
					// consumed even after navigating.
					return super.onFling(e1, e2, velocityX, velocityY);
				}
	};
	
	/**
	 * Declared after simpleOnGestureListener because field initialisers run in text order; moving
	 * it above would pass null to the constructor.
	 */
	GestureDetector gestureDetector = new GestureDetector(simpleOnGestureListener);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tutorial_main);
		
		txtTitle = (TextView) findViewById(R.id.title);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnDone = (ImageView) findViewById(R.id.btn_done);
		imgTutorialMainViXR = (ImageView) findViewById(R.id.img_tutorial_main_vixr);
		imgTutorialMainXR = (ImageView) findViewById(R.id.img_tutorial_main_xr);
		imgTutorialMainAnimation = (ImageView) findViewById(R.id.img_tutorial_main_animation);
		
		btnDone.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		imgTutorialMainViXR.setOnClickListener(this);
		imgTutorialMainXR.setOnClickListener(this);
		
		txtTitle.setText("Tutorial");
		
		// Starts the chain one interval after creation rather than at once; each run then posts
		// the next.
		handler.postDelayed(frameRun, FRAME_INTERVAL);
	}

	@Override
	public void onBackPressed() {
		// The back key takes the same route as the on-screen Back button, passing false to
		// Util.finishActivity, where Done passes true.
		isDoneClicked = false;
		Util.finishActivity(this, isDoneClicked);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		Intent i;
		switch (id) {
		case R.id.btn_done:
			isDoneClicked = true;
			Util.finishActivity(this, isDoneClicked);
			break;

		case R.id.btn_back:
			isDoneClicked = false;
			Util.finishActivity(this, isDoneClicked);
			break;
		case R.id.img_tutorial_main_vixr:
			// Navigates only while isAnimationCompleted is true; otherwise the tap is ignored.
			if (isAnimationCompleted) {
				i=new Intent(this,MainTutorialViXR.class);
				startActivity(i);
				finish();
			}
			break;
		case R.id.img_tutorial_main_xr:
			if (isAnimationCompleted) {
				i=new Intent(this,MainTutorialXR.class);
				startActivity(i);
				finish();
			}
			break;
		default:
			break;
		}
	}
	@Override
    public boolean onTouchEvent(MotionEvent event) {

    	// Every touch that reaches the activity is fed to the gesture detector, which is how
    	// onFling gets called. The detector's result is returned as whether the event was handled.
    	return gestureDetector.onTouchEvent(event);
    }
}
