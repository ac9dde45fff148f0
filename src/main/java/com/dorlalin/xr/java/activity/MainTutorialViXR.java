/*
 * Plays a tutorial page as three frame-by-frame image animations, chained one after another on a
 * main-thread Handler, and then moves on to MainTutorialXR without user input. onCreate binds the
 * views and posts logoRun. Each runnable shows one frame per tick through the shared index field.
 * When its array runs out, it resets that index and posts the next runnable: logo, then phone,
 * then color circles, then a replay of the circles' last 90 frames. Only one runnable is pending
 * at any moment. The user can leave early with a left swipe (to MainTutorialXR), with a right
 * swipe or the back key (to MainTutorial), or with the Done and Back buttons, which pass a flag to
 * Util.finishActivity.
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

/**
 * The activity is its own click listener for the two header buttons. Touches that no view consumes
 * reach onTouchEvent, where they are used for swipe detection.
 */
public class MainTutorialViXR extends Activity implements View.OnClickListener {

    /**
     * Milliseconds between two frames, so 50 gives 20 frames per second. The same delay is used
     * for the first frame after onCreate and for each hand-off between animations.
     */
    private long FRAME_INTERVAL = 50;

    private ImageView btnBack;
    private ImageView btnDone;

    /**
     * Three separate image slots, so each animation stays on its last frame while the next one
     * plays. The circles slot is written by both colorCircleRun and colorCircleRunTwo.
     */
    private ImageView imgTutorialViLogoAnimation;
    private ImageView imgTutorialViPhoneAnimation;
    private ImageView imgTutorialViColorCirclesAnimation;

    /**
     * Written only in onClick, true for Done and false for Back, just before it is handed to
     * Util.finishActivity.
     */
    private boolean isDoneClicked;

    private TextView txtTitle;
    /**
     * Twenty-one logo frames, played first. At one frame per 50 ms they take about 1.05 s.
     */
    private int[] logoImages = new int[]{
            R.drawable.tutorial_vi_logo_1,
            R.drawable.tutorial_vi_logo_2,
            R.drawable.tutorial_vi_logo_3,
            R.drawable.tutorial_vi_logo_4,
            R.drawable.tutorial_vi_logo_5,
            R.drawable.tutorial_vi_logo_6,
            R.drawable.tutorial_vi_logo_7,
            R.drawable.tutorial_vi_logo_8,
            R.drawable.tutorial_vi_logo_9,
            R.drawable.tutorial_vi_logo_10,
            R.drawable.tutorial_vi_logo_11,
            R.drawable.tutorial_vi_logo_12,
            R.drawable.tutorial_vi_logo_13,
            R.drawable.tutorial_vi_logo_14,
            R.drawable.tutorial_vi_logo_15,
            R.drawable.tutorial_vi_logo_16,
            R.drawable.tutorial_vi_logo_17,
            R.drawable.tutorial_vi_logo_18,
            R.drawable.tutorial_vi_logo_19,
            R.drawable.tutorial_vi_logo_20,
            R.drawable.tutorial_vi_logo_21
    };
    /**
     * Phone frames 031 through 165, which is 135 entries, or about 6.75 s at 50 ms each. They play
     * only after the logo has finished.
     */
    private int[] phoneImages = new int[]{
            R.drawable.tutorial_vi_phone_031,
            R.drawable.tutorial_vi_phone_032,
            R.drawable.tutorial_vi_phone_033,
            R.drawable.tutorial_vi_phone_034,
            R.drawable.tutorial_vi_phone_035,
            R.drawable.tutorial_vi_phone_036,
            R.drawable.tutorial_vi_phone_037,
            R.drawable.tutorial_vi_phone_038,
            R.drawable.tutorial_vi_phone_039,
            R.drawable.tutorial_vi_phone_040,
            R.drawable.tutorial_vi_phone_041,
            R.drawable.tutorial_vi_phone_042,
            R.drawable.tutorial_vi_phone_043,
            R.drawable.tutorial_vi_phone_044,
            R.drawable.tutorial_vi_phone_045,
            R.drawable.tutorial_vi_phone_046,
            R.drawable.tutorial_vi_phone_047,
            R.drawable.tutorial_vi_phone_048,
            R.drawable.tutorial_vi_phone_049,
            R.drawable.tutorial_vi_phone_050,
            R.drawable.tutorial_vi_phone_051,
            R.drawable.tutorial_vi_phone_052,
            R.drawable.tutorial_vi_phone_053,
            R.drawable.tutorial_vi_phone_054,
            R.drawable.tutorial_vi_phone_055,
            R.drawable.tutorial_vi_phone_056,
            R.drawable.tutorial_vi_phone_057,
            R.drawable.tutorial_vi_phone_058,
            R.drawable.tutorial_vi_phone_059,
            R.drawable.tutorial_vi_phone_060,
            R.drawable.tutorial_vi_phone_061,
            R.drawable.tutorial_vi_phone_062,
            R.drawable.tutorial_vi_phone_063,
            R.drawable.tutorial_vi_phone_064,
            R.drawable.tutorial_vi_phone_065,
            R.drawable.tutorial_vi_phone_066,
            R.drawable.tutorial_vi_phone_067,
            R.drawable.tutorial_vi_phone_068,
            R.drawable.tutorial_vi_phone_069,
            R.drawable.tutorial_vi_phone_070,
            R.drawable.tutorial_vi_phone_071,
            R.drawable.tutorial_vi_phone_072,
            R.drawable.tutorial_vi_phone_073,
            R.drawable.tutorial_vi_phone_074,
            R.drawable.tutorial_vi_phone_075,
            R.drawable.tutorial_vi_phone_076,
            R.drawable.tutorial_vi_phone_077,
            R.drawable.tutorial_vi_phone_078,
            R.drawable.tutorial_vi_phone_079,
            R.drawable.tutorial_vi_phone_080,
            R.drawable.tutorial_vi_phone_081,
            R.drawable.tutorial_vi_phone_082,
            R.drawable.tutorial_vi_phone_083,
            R.drawable.tutorial_vi_phone_084,
            R.drawable.tutorial_vi_phone_085,
            R.drawable.tutorial_vi_phone_086,
            R.drawable.tutorial_vi_phone_087,
            R.drawable.tutorial_vi_phone_088,
            R.drawable.tutorial_vi_phone_089,
            R.drawable.tutorial_vi_phone_090,
            R.drawable.tutorial_vi_phone_091,
            R.drawable.tutorial_vi_phone_092,
            R.drawable.tutorial_vi_phone_093,
            R.drawable.tutorial_vi_phone_094,
            R.drawable.tutorial_vi_phone_095,
            R.drawable.tutorial_vi_phone_096,
            R.drawable.tutorial_vi_phone_097,
            R.drawable.tutorial_vi_phone_098,
            R.drawable.tutorial_vi_phone_099,
            R.drawable.tutorial_vi_phone_100,
            R.drawable.tutorial_vi_phone_101,
            R.drawable.tutorial_vi_phone_102,
            R.drawable.tutorial_vi_phone_103,
            R.drawable.tutorial_vi_phone_104,
            R.drawable.tutorial_vi_phone_105,
            R.drawable.tutorial_vi_phone_106,
            R.drawable.tutorial_vi_phone_107,
            R.drawable.tutorial_vi_phone_108,
            R.drawable.tutorial_vi_phone_109,
            R.drawable.tutorial_vi_phone_110,
            R.drawable.tutorial_vi_phone_111,
            R.drawable.tutorial_vi_phone_112,
            R.drawable.tutorial_vi_phone_113,
            R.drawable.tutorial_vi_phone_114,
            R.drawable.tutorial_vi_phone_115,
            R.drawable.tutorial_vi_phone_116,
            R.drawable.tutorial_vi_phone_117,
            R.drawable.tutorial_vi_phone_118,
            R.drawable.tutorial_vi_phone_119,
            R.drawable.tutorial_vi_phone_120,
            R.drawable.tutorial_vi_phone_121,
            R.drawable.tutorial_vi_phone_122,
            R.drawable.tutorial_vi_phone_123,
            R.drawable.tutorial_vi_phone_124,
            R.drawable.tutorial_vi_phone_125,
            R.drawable.tutorial_vi_phone_126,
            R.drawable.tutorial_vi_phone_127,
            R.drawable.tutorial_vi_phone_128,
            R.drawable.tutorial_vi_phone_129,
            R.drawable.tutorial_vi_phone_130,
            R.drawable.tutorial_vi_phone_131,
            R.drawable.tutorial_vi_phone_132,
            R.drawable.tutorial_vi_phone_133,
            R.drawable.tutorial_vi_phone_134,
            R.drawable.tutorial_vi_phone_135,
            R.drawable.tutorial_vi_phone_136,
            R.drawable.tutorial_vi_phone_137,
            R.drawable.tutorial_vi_phone_138,
            R.drawable.tutorial_vi_phone_139,
            R.drawable.tutorial_vi_phone_140,
            R.drawable.tutorial_vi_phone_141,
            R.drawable.tutorial_vi_phone_142,
            R.drawable.tutorial_vi_phone_143,
            R.drawable.tutorial_vi_phone_144,
            R.drawable.tutorial_vi_phone_145,
            R.drawable.tutorial_vi_phone_146,
            R.drawable.tutorial_vi_phone_147,
            R.drawable.tutorial_vi_phone_148,
            R.drawable.tutorial_vi_phone_149,
            R.drawable.tutorial_vi_phone_150,
            R.drawable.tutorial_vi_phone_151,
            R.drawable.tutorial_vi_phone_152,
            R.drawable.tutorial_vi_phone_153,
            R.drawable.tutorial_vi_phone_154,
            R.drawable.tutorial_vi_phone_155,
            R.drawable.tutorial_vi_phone_156,
            R.drawable.tutorial_vi_phone_157,
            R.drawable.tutorial_vi_phone_158,
            R.drawable.tutorial_vi_phone_159,
            R.drawable.tutorial_vi_phone_160,
            R.drawable.tutorial_vi_phone_161,
            R.drawable.tutorial_vi_phone_162,
            R.drawable.tutorial_vi_phone_163,
            R.drawable.tutorial_vi_phone_164,
            R.drawable.tutorial_vi_phone_165
    };
    /**
     * 218 entries, played third for about 10.9 s. Array position decides playback order, so the
     * entries must stay in the order they should appear.
     */
    private int[] colorCirclesImages = new int[]{
        R.drawable.tutorial_vi_color_circles_000,
                R.drawable.tutorial_vi_color_circles_001,
                R.drawable.tutorial_vi_color_circles_002,
                R.drawable.tutorial_vi_color_circles_003,
                R.drawable.tutorial_vi_color_circles_004,
                R.drawable.tutorial_vi_color_circles_005,
                R.drawable.tutorial_vi_color_circles_006,
                R.drawable.tutorial_vi_color_circles_007,
                R.drawable.tutorial_vi_color_circles_008,
                R.drawable.tutorial_vi_color_circles_009,
                R.drawable.tutorial_vi_color_circles_010,
                R.drawable.tutorial_vi_color_circles_011,
                R.drawable.tutorial_vi_color_circles_012,
                R.drawable.tutorial_vi_color_circles_013,
                R.drawable.tutorial_vi_color_circles_014,
                R.drawable.tutorial_vi_color_circles_015,
                R.drawable.tutorial_vi_color_circles_016,
                R.drawable.tutorial_vi_color_circles_017,
                R.drawable.tutorial_vi_color_circles_018,
                R.drawable.tutorial_vi_color_circles_019,
                R.drawable.tutorial_vi_color_circles_020,
                R.drawable.tutorial_vi_color_circles_021,
                R.drawable.tutorial_vi_color_circles_022,
                R.drawable.tutorial_vi_color_circles_023,
                R.drawable.tutorial_vi_color_circles_024,
                R.drawable.tutorial_vi_color_circles_025,
                R.drawable.tutorial_vi_color_circles_026,
                R.drawable.tutorial_vi_color_circles_027,
                R.drawable.tutorial_vi_color_circles_028,
                R.drawable.tutorial_vi_color_circles_029,
                R.drawable.tutorial_vi_color_circles_030,
                R.drawable.tutorial_vi_color_circles_031,
                R.drawable.tutorial_vi_color_circles_032,
                R.drawable.tutorial_vi_color_circles_033,
                R.drawable.tutorial_vi_color_circles_034,
                R.drawable.tutorial_vi_color_circles_035,
                R.drawable.tutorial_vi_color_circles_036,
                R.drawable.tutorial_vi_color_circles_037,
                R.drawable.tutorial_vi_color_circles_038,
                R.drawable.tutorial_vi_color_circles_039,
                R.drawable.tutorial_vi_color_circles_040,
                R.drawable.tutorial_vi_color_circles_041,
                R.drawable.tutorial_vi_color_circles_042,
                R.drawable.tutorial_vi_color_circles_043,
                R.drawable.tutorial_vi_color_circles_044,
                R.drawable.tutorial_vi_color_circles_045,
                R.drawable.tutorial_vi_color_circles_046,
                R.drawable.tutorial_vi_color_circles_047,
                R.drawable.tutorial_vi_color_circles_048,
                R.drawable.tutorial_vi_color_circles_049,
                R.drawable.tutorial_vi_color_circles_050,
                R.drawable.tutorial_vi_color_circles_051,
                R.drawable.tutorial_vi_color_circles_052,
                R.drawable.tutorial_vi_color_circles_053,
                R.drawable.tutorial_vi_color_circles_054,
                R.drawable.tutorial_vi_color_circles_055,
                R.drawable.tutorial_vi_color_circles_056,
                R.drawable.tutorial_vi_color_circles_057,
                R.drawable.tutorial_vi_color_circles_058,
                R.drawable.tutorial_vi_color_circles_059,
                R.drawable.tutorial_vi_color_circles_060,
                R.drawable.tutorial_vi_color_circles_061,
                R.drawable.tutorial_vi_color_circles_062,
                R.drawable.tutorial_vi_color_circles_063,
                R.drawable.tutorial_vi_color_circles_064,
                R.drawable.tutorial_vi_color_circles_065,
                R.drawable.tutorial_vi_color_circles_066,
                R.drawable.tutorial_vi_color_circles_067,
                R.drawable.tutorial_vi_color_circles_068,
                R.drawable.tutorial_vi_color_circles_069,
                R.drawable.tutorial_vi_color_circles_070,
                R.drawable.tutorial_vi_color_circles_071,
                R.drawable.tutorial_vi_color_circles_072,
                R.drawable.tutorial_vi_color_circles_073,
                R.drawable.tutorial_vi_color_circles_074,
                R.drawable.tutorial_vi_color_circles_073,
                R.drawable.tutorial_vi_color_circles_076,
                R.drawable.tutorial_vi_color_circles_077,
                R.drawable.tutorial_vi_color_circles_078,
                R.drawable.tutorial_vi_color_circles_079,
                R.drawable.tutorial_vi_color_circles_080,
                R.drawable.tutorial_vi_color_circles_081,
                R.drawable.tutorial_vi_color_circles_082,
                R.drawable.tutorial_vi_color_circles_083,
                R.drawable.tutorial_vi_color_circles_084,
                R.drawable.tutorial_vi_color_circles_085,
                R.drawable.tutorial_vi_color_circles_086,
                R.drawable.tutorial_vi_color_circles_087,
                R.drawable.tutorial_vi_color_circles_088,
                R.drawable.tutorial_vi_color_circles_089,
                R.drawable.tutorial_vi_color_circles_090,
                R.drawable.tutorial_vi_color_circles_091,
                R.drawable.tutorial_vi_color_circles_092,
                R.drawable.tutorial_vi_color_circles_093,
                R.drawable.tutorial_vi_color_circles_094,
                R.drawable.tutorial_vi_color_circles_095,
                R.drawable.tutorial_vi_color_circles_096,
                R.drawable.tutorial_vi_color_circles_097,
                R.drawable.tutorial_vi_color_circles_098,
                R.drawable.tutorial_vi_color_circles_099,
                R.drawable.tutorial_vi_color_circles_100,
                R.drawable.tutorial_vi_color_circles_101,
                R.drawable.tutorial_vi_color_circles_102,
                R.drawable.tutorial_vi_color_circles_103,
                R.drawable.tutorial_vi_color_circles_104,
                R.drawable.tutorial_vi_color_circles_105,
                R.drawable.tutorial_vi_color_circles_106,
                R.drawable.tutorial_vi_color_circles_107,
                R.drawable.tutorial_vi_color_circles_108,
                R.drawable.tutorial_vi_color_circles_109,
                R.drawable.tutorial_vi_color_circles_110,
                R.drawable.tutorial_vi_color_circles_111,
                R.drawable.tutorial_vi_color_circles_112,
                R.drawable.tutorial_vi_color_circles_113,
                R.drawable.tutorial_vi_color_circles_114,
                R.drawable.tutorial_vi_color_circles_115,
                R.drawable.tutorial_vi_color_circles_116,
                R.drawable.tutorial_vi_color_circles_117,
                R.drawable.tutorial_vi_color_circles_118,
                R.drawable.tutorial_vi_color_circles_119,
                R.drawable.tutorial_vi_color_circles_120,
                R.drawable.tutorial_vi_color_circles_121,
                R.drawable.tutorial_vi_color_circles_122,
                R.drawable.tutorial_vi_color_circles_123,
                R.drawable.tutorial_vi_color_circles_124,
                R.drawable.tutorial_vi_color_circles_125,
                R.drawable.tutorial_vi_color_circles_126,
                R.drawable.tutorial_vi_color_circles_127,
                R.drawable.tutorial_vi_color_circles_128,
                R.drawable.tutorial_vi_color_circles_129,
                R.drawable.tutorial_vi_color_circles_130,
                R.drawable.tutorial_vi_color_circles_131,
                R.drawable.tutorial_vi_color_circles_132,
                R.drawable.tutorial_vi_color_circles_133,
                R.drawable.tutorial_vi_color_circles_134,
                R.drawable.tutorial_vi_color_circles_135,
                R.drawable.tutorial_vi_color_circles_136,
                R.drawable.tutorial_vi_color_circles_137,
                R.drawable.tutorial_vi_color_circles_138,
                R.drawable.tutorial_vi_color_circles_139,
                R.drawable.tutorial_vi_color_circles_140,
                R.drawable.tutorial_vi_color_circles_141,
                R.drawable.tutorial_vi_color_circles_142,
                R.drawable.tutorial_vi_color_circles_143,
                R.drawable.tutorial_vi_color_circles_144,
                R.drawable.tutorial_vi_color_circles_143,
                R.drawable.tutorial_vi_color_circles_146,
                R.drawable.tutorial_vi_color_circles_147,
                R.drawable.tutorial_vi_color_circles_148,
                R.drawable.tutorial_vi_color_circles_149,
                R.drawable.tutorial_vi_color_circles_150,
                R.drawable.tutorial_vi_color_circles_151,
                R.drawable.tutorial_vi_color_circles_152,
                R.drawable.tutorial_vi_color_circles_153,
                R.drawable.tutorial_vi_color_circles_154,
                R.drawable.tutorial_vi_color_circles_155,
                R.drawable.tutorial_vi_color_circles_156,
                R.drawable.tutorial_vi_color_circles_157,
                R.drawable.tutorial_vi_color_circles_158,
                R.drawable.tutorial_vi_color_circles_159,
                R.drawable.tutorial_vi_color_circles_160,
                R.drawable.tutorial_vi_color_circles_161,
                R.drawable.tutorial_vi_color_circles_162,
                R.drawable.tutorial_vi_color_circles_163,
                R.drawable.tutorial_vi_color_circles_164,
                R.drawable.tutorial_vi_color_circles_165,
                R.drawable.tutorial_vi_color_circles_166,
                R.drawable.tutorial_vi_color_circles_167,
                R.drawable.tutorial_vi_color_circles_168,
                R.drawable.tutorial_vi_color_circles_169,
                R.drawable.tutorial_vi_color_circles_170,
                R.drawable.tutorial_vi_color_circles_171,
                R.drawable.tutorial_vi_color_circles_172,
                R.drawable.tutorial_vi_color_circles_173,
                R.drawable.tutorial_vi_color_circles_174,
                R.drawable.tutorial_vi_color_circles_175,
                R.drawable.tutorial_vi_color_circles_176,
                R.drawable.tutorial_vi_color_circles_177,
                R.drawable.tutorial_vi_color_circles_178,
                R.drawable.tutorial_vi_color_circles_179,
                R.drawable.tutorial_vi_color_circles_180,
                R.drawable.tutorial_vi_color_circles_181,
                R.drawable.tutorial_vi_color_circles_182,
                R.drawable.tutorial_vi_color_circles_183,
                R.drawable.tutorial_vi_color_circles_184,
                R.drawable.tutorial_vi_color_circles_185,
                R.drawable.tutorial_vi_color_circles_186,
                R.drawable.tutorial_vi_color_circles_187,
                R.drawable.tutorial_vi_color_circles_188,
                R.drawable.tutorial_vi_color_circles_189,
                R.drawable.tutorial_vi_color_circles_190,
                R.drawable.tutorial_vi_color_circles_191,
                R.drawable.tutorial_vi_color_circles_192,
                R.drawable.tutorial_vi_color_circles_193,
                R.drawable.tutorial_vi_color_circles_194,
                R.drawable.tutorial_vi_color_circles_195,
                R.drawable.tutorial_vi_color_circles_196,
                R.drawable.tutorial_vi_color_circles_197,
                R.drawable.tutorial_vi_color_circles_198,
                R.drawable.tutorial_vi_color_circles_199,
                R.drawable.tutorial_vi_color_circles_200,
                R.drawable.tutorial_vi_color_circles_201,
                R.drawable.tutorial_vi_color_circles_202,
                R.drawable.tutorial_vi_color_circles_203,
                R.drawable.tutorial_vi_color_circles_204,
                R.drawable.tutorial_vi_color_circles_205,
                R.drawable.tutorial_vi_color_circles_206,
                R.drawable.tutorial_vi_color_circles_207,
                R.drawable.tutorial_vi_color_circles_208,
                R.drawable.tutorial_vi_color_circles_209,
                R.drawable.tutorial_vi_color_circles_210,
                R.drawable.tutorial_vi_color_circles_211,
                R.drawable.tutorial_vi_color_circles_212,
                R.drawable.tutorial_vi_color_circles_213,
                R.drawable.tutorial_vi_color_circles_214,
                R.drawable.tutorial_vi_color_circles_215,
                R.drawable.tutorial_vi_color_circles_216,
                R.drawable.tutorial_vi_color_circles_217
    };
    /**
     * Matches the last 90 entries of colorCirclesImages entry for entry. Playing it after the full
     * set repeats the tail of the circle animation once more on the same view before the screen
     * moves on.
     */
    private int[] colorCirclesImagesTwo = new int[]{
                R.drawable.tutorial_vi_color_circles_128,
                R.drawable.tutorial_vi_color_circles_129,
                R.drawable.tutorial_vi_color_circles_130,
                R.drawable.tutorial_vi_color_circles_131,
                R.drawable.tutorial_vi_color_circles_132,
                R.drawable.tutorial_vi_color_circles_133,
                R.drawable.tutorial_vi_color_circles_134,
                R.drawable.tutorial_vi_color_circles_135,
                R.drawable.tutorial_vi_color_circles_136,
                R.drawable.tutorial_vi_color_circles_137,
                R.drawable.tutorial_vi_color_circles_138,
                R.drawable.tutorial_vi_color_circles_139,
                R.drawable.tutorial_vi_color_circles_140,
                R.drawable.tutorial_vi_color_circles_141,
                R.drawable.tutorial_vi_color_circles_142,
                R.drawable.tutorial_vi_color_circles_143,
                R.drawable.tutorial_vi_color_circles_144,
                R.drawable.tutorial_vi_color_circles_143,
                R.drawable.tutorial_vi_color_circles_146,
                R.drawable.tutorial_vi_color_circles_147,
                R.drawable.tutorial_vi_color_circles_148,
                R.drawable.tutorial_vi_color_circles_149,
                R.drawable.tutorial_vi_color_circles_150,
                R.drawable.tutorial_vi_color_circles_151,
                R.drawable.tutorial_vi_color_circles_152,
                R.drawable.tutorial_vi_color_circles_153,
                R.drawable.tutorial_vi_color_circles_154,
                R.drawable.tutorial_vi_color_circles_155,
                R.drawable.tutorial_vi_color_circles_156,
                R.drawable.tutorial_vi_color_circles_157,
                R.drawable.tutorial_vi_color_circles_158,
                R.drawable.tutorial_vi_color_circles_159,
                R.drawable.tutorial_vi_color_circles_160,
                R.drawable.tutorial_vi_color_circles_161,
                R.drawable.tutorial_vi_color_circles_162,
                R.drawable.tutorial_vi_color_circles_163,
                R.drawable.tutorial_vi_color_circles_164,
                R.drawable.tutorial_vi_color_circles_165,
                R.drawable.tutorial_vi_color_circles_166,
                R.drawable.tutorial_vi_color_circles_167,
                R.drawable.tutorial_vi_color_circles_168,
                R.drawable.tutorial_vi_color_circles_169,
                R.drawable.tutorial_vi_color_circles_170,
                R.drawable.tutorial_vi_color_circles_171,
                R.drawable.tutorial_vi_color_circles_172,
                R.drawable.tutorial_vi_color_circles_173,
                R.drawable.tutorial_vi_color_circles_174,
                R.drawable.tutorial_vi_color_circles_175,
                R.drawable.tutorial_vi_color_circles_176,
                R.drawable.tutorial_vi_color_circles_177,
                R.drawable.tutorial_vi_color_circles_178,
                R.drawable.tutorial_vi_color_circles_179,
                R.drawable.tutorial_vi_color_circles_180,
                R.drawable.tutorial_vi_color_circles_181,
                R.drawable.tutorial_vi_color_circles_182,
                R.drawable.tutorial_vi_color_circles_183,
                R.drawable.tutorial_vi_color_circles_184,
                R.drawable.tutorial_vi_color_circles_185,
                R.drawable.tutorial_vi_color_circles_186,
                R.drawable.tutorial_vi_color_circles_187,
                R.drawable.tutorial_vi_color_circles_188,
                R.drawable.tutorial_vi_color_circles_189,
                R.drawable.tutorial_vi_color_circles_190,
                R.drawable.tutorial_vi_color_circles_191,
                R.drawable.tutorial_vi_color_circles_192,
                R.drawable.tutorial_vi_color_circles_193,
                R.drawable.tutorial_vi_color_circles_194,
                R.drawable.tutorial_vi_color_circles_195,
                R.drawable.tutorial_vi_color_circles_196,
                R.drawable.tutorial_vi_color_circles_197,
                R.drawable.tutorial_vi_color_circles_198,
                R.drawable.tutorial_vi_color_circles_199,
                R.drawable.tutorial_vi_color_circles_200,
                R.drawable.tutorial_vi_color_circles_201,
                R.drawable.tutorial_vi_color_circles_202,
                R.drawable.tutorial_vi_color_circles_203,
                R.drawable.tutorial_vi_color_circles_204,
                R.drawable.tutorial_vi_color_circles_205,
                R.drawable.tutorial_vi_color_circles_206,
                R.drawable.tutorial_vi_color_circles_207,
                R.drawable.tutorial_vi_color_circles_208,
                R.drawable.tutorial_vi_color_circles_209,
                R.drawable.tutorial_vi_color_circles_210,
                R.drawable.tutorial_vi_color_circles_211,
                R.drawable.tutorial_vi_color_circles_212,
                R.drawable.tutorial_vi_color_circles_213,
                R.drawable.tutorial_vi_color_circles_214,
                R.drawable.tutorial_vi_color_circles_215,
                R.drawable.tutorial_vi_color_circles_216,
                R.drawable.tutorial_vi_color_circles_217
    };
    /**
     * Frame cursor shared by all four runnables. Sharing is possible because only one runnable is
     * queued at a time, and each resets the cursor to 0 before posting its successor. If a reset
     * were skipped, the phone animation would start at frame 21, and the second circle pass would
     * see 218 ≥ 90 and jump straight to the next screen.
     */
    private int index = 0;

    /**
     * Created while the activity is constructed on the main thread, so the Handler posts to the
     * main Looper. That lets every runnable call setImageResource and startActivity directly.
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
            // A null token clears every pending callback and message on this handler, so one call
            // stops whichever of the four frame runnables is queued.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Logo stage, one frame per run. It reposts itself until the array is exhausted and then hands
     * off to phoneRun.
     */
    Runnable logoRun = new Runnable() {
        @Override
        public void run() {
            // The bounds check comes before the access, so the tick after the last frame lands in
            // the else branch instead of reading past the array.
            if (index < logoImages.length) {
                // Post-increment shows the current frame and advances the cursor in one step. For
                // example, with index 20 the last logo frame is shown and index becomes 21, so the
                // next tick takes the else branch.
                imgTutorialViLogoAnimation.setImageResource(logoImages[index++]);
                handler.postDelayed(logoRun, FRAME_INTERVAL);
            }
            else {
                // The cursor must return to 0 here, before phoneRun runs. Otherwise phoneRun would
                // begin 21 frames into its array.
                index = 0;
                // A hand-off tick shows no new frame, so there is a pause of two intervals (about
                // 100 ms) between the last logo frame and the first phone frame.
                handler.postDelayed(phoneRun, FRAME_INTERVAL);
            }
        }
    };
    /**
     * Phone stage. It works the same way as logoRun over phoneImages and hands off to
     * colorCircleRun when it is done.
     */
    Runnable phoneRun = new Runnable() {
        @Override
        public void run() {
            if (index < phoneImages.length) {
                imgTutorialViPhoneAnimation.setImageResource(phoneImages[index++]);
                handler.postDelayed(phoneRun, FRAME_INTERVAL);
            }
            else {
                // Resets the cursor from 135 back to 0 so the circle animation starts at its first
                // entry.
                index = 0;
                handler.postDelayed(colorCircleRun, FRAME_INTERVAL);
            }
        }
    };

    /**
     * First circle pass over all 218 entries. Its final frame remains visible in the circles view
     * until colorCircleRunTwo replaces it.
     */
    Runnable colorCircleRun = new Runnable() {
        @Override
        public void run() {
            if (index < colorCirclesImages.length) {
                imgTutorialViColorCirclesAnimation.setImageResource(colorCirclesImages[index++]);
                handler.postDelayed(colorCircleRun, FRAME_INTERVAL);
            }
            else {
                // Without this reset, colorCircleRunTwo would see 218, which is not below 90, and
                // would leave the screen at once without replaying anything.
                index = 0;
                handler.postDelayed(colorCircleRunTwo, FRAME_INTERVAL);
            }
        }
    };

    /**
     * Last stage. It replays the circle tail on the same view, and instead of chaining another
     * runnable it opens the next tutorial screen.
     */
    Runnable colorCircleRunTwo = new Runnable() {
        @Override
        public void run() {
            if (index < colorCirclesImagesTwo.length) {
                imgTutorialViColorCirclesAnimation.setImageResource(colorCirclesImagesTwo[index++]);
                handler.postDelayed(colorCircleRunTwo, FRAME_INTERVAL);
            }
            else {
                // Reached after 468 ticks counted from onCreate: 21+1 logo, 135+1 phone, 218+1
                // circles, and 90+1 replay. At 50 ms per tick that is at least 23.4 s, since
                // postDelayed only guarantees a minimum delay.
                Intent mainTutorialXRIntent = new Intent(MainTutorialViXR.this, MainTutorialXR.class);
                startActivity(mainTutorialXRIntent);
                // Finishing here makes onPause see isFinishing() and clear the handler. Nothing is
                // pending at this point anyway, because this branch posts nothing further.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All views must be bound before logoRun is posted below, because every runnable
        // dereferences its ImageView on its first tick.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tutorial_main_vixr);
        txtTitle = (TextView) findViewById(R.id.title);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnDone = (ImageView) findViewById(R.id.btn_done);
        imgTutorialViLogoAnimation = (ImageView) findViewById(R.id.img_tutorial_vi_logo_animation);
        imgTutorialViPhoneAnimation = (ImageView) findViewById(R.id.img_tutorial_vi_phone_animation);
        imgTutorialViColorCirclesAnimation = (ImageView) findViewById(R.id.img_tutorial_vi_color_circles_animation);
        // Both buttons share this activity as their listener. onClick tells them apart by view id.
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The title text is set in code rather than taken from the layout.
        txtTitle.setText("Tutorial");

        // Starts the chain. The first logo frame appears after one interval, and each later stage
        // is started only by the stage before it.
        handler.postDelayed(logoRun, FRAME_INTERVAL);
    }

    /**
     * The back key leads to MainTutorial, the same screen a right swipe opens, and closes this
     * one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent mainTutorialIntent = new Intent(MainTutorialViXR.this, MainTutorial.class);
        startActivity(mainTutorialIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The id decides which button was tapped. Any other view that might be given this listener
        // falls to the default branch and does nothing.
        int key = v.getId();
        switch (key) {
            case R.id.btn_done:
                // Done and Back differ only in this flag. Both hand the activity and the flag to
                // Util.finishActivity.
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

    /**
     * Reacts only to the horizontal distance between the down and up events. Velocity and vertical
     * movement play no part in choosing a branch.
     */
    GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Minimum horizontal travel in pixels. For example, going from x=300 down to x=200
            // moves 100 left, which is more than 50, so MainTutorialXR opens. A drift of 30 pixels
            // either way opens nothing.
            float sensitvity = 50;
            // swipe left goes forward, swipe right goes back to the first tutorial page
            if((e1.getX() - e2.getX()) > sensitvity){
                Intent mainTutorialXRIntent = new Intent(MainTutorialViXR.this, MainTutorialXR.class);
                startActivity(mainTutorialXRIntent);
                finish();
            }else if((e2.getX() - e1.getX()) > sensitvity){
                Intent mainTutorialIntent = new Intent(MainTutorialViXR.this, MainTutorial.class);
                startActivity(mainTutorialIntent);
                finish();
            }

            // Returns the base listener's result, which is false for SimpleOnGestureListener, so
            // the fling is not reported as consumed even when it changed screens.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };

    /**
     * Field initializers run top to bottom, so the listener above has to be declared before this
     * line or the detector would be built without it.
     */
    GestureDetector gestureDetector
            = new GestureDetector(simpleOnGestureListener);

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every touch the views leave unconsumed is fed to the detector, which must see the down
        // and up events of a gesture to report a fling.
        return gestureDetector.onTouchEvent(event);
    }
}
