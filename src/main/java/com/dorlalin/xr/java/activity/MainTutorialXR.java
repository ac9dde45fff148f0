/*
 * Shows a tutorial screen whose three image views play frame-by-frame animations from arrays of
 * drawable ids, one after another, and lets the user leave by Done, Back or a horizontal swipe.
 * One Handler on the main thread drives four Runnables. Each one draws a frame, reposts itself
 * every FRAME_INTERVAL ms and, when its array runs out, hands over to the next, all sharing the
 * single index field. onCreate binds the views before posting the first Runnable, and onPause
 * clears pending posts only once the screen is finishing. Exits go either through
 * Util.finishActivity with a flag or straight to MainTutorialViXR.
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
 * Serves as its own click listener for the two buttons. Swipes do not come through any view; they
 * reach the gesture listener field through onTouchEvent.
 */
public class MainTutorialXR extends Activity implements View.OnClickListener {
    private TextView txtTitle;
    /**
     * Image views used as buttons; onClick picks its branch by their ids, so they need no separate
     * listener objects.
     */
    private ImageView btnBack, btnDone;
    /**
     * Written just before each Util.finishActivity call: true for Done and for a left swipe, false
     * for the Back button. It is read only as that call's argument.
     */
    private boolean isDoneClicked;
    /**
     * The color circles view is shared by both circle sequences, so the looping sequence draws
     * over the last frame the first one left there.
     */
    private ImageView imgTutorialXRLogoAnimation,imgTutorialXRPhoneAnimation,imgTutorialXRColorCirclesAnimation;

    /**
     * Milliseconds between frames, about 20 frames per second. The same delay is used for the
     * first post and for each handover, so every handover costs one tick in which nothing is
     * drawn.
     */
    private long FRAME_INTERVAL =50;

    /**
     * 21 frames, drawables 0 through 20. At 50 ms each they take about 1.05 s.
     */
    private int[] logoImages = new int[]{
            R.drawable.tutorial_xr_logo_0,
            R.drawable.tutorial_xr_logo_1,
            R.drawable.tutorial_xr_logo_2,
            R.drawable.tutorial_xr_logo_3,
            R.drawable.tutorial_xr_logo_4,
            R.drawable.tutorial_xr_logo_5,
            R.drawable.tutorial_xr_logo_6,
            R.drawable.tutorial_xr_logo_7,
            R.drawable.tutorial_xr_logo_8,
            R.drawable.tutorial_xr_logo_9,
            R.drawable.tutorial_xr_logo_10,
            R.drawable.tutorial_xr_logo_11,
            R.drawable.tutorial_xr_logo_12,
            R.drawable.tutorial_xr_logo_13,
            R.drawable.tutorial_xr_logo_14,
            R.drawable.tutorial_xr_logo_15,
            R.drawable.tutorial_xr_logo_16,
            R.drawable.tutorial_xr_logo_17,
            R.drawable.tutorial_xr_logo_18,
            R.drawable.tutorial_xr_logo_19,
            R.drawable.tutorial_xr_logo_20
    };

    /**
     * 135 frames, numbered 031 through 165, taking about 6.75 s at 50 ms each.
     */
    private int[] phoneImages = new int[]{
            R.drawable.tutorial_xr_phone_031,
            R.drawable.tutorial_xr_phone_032,
            R.drawable.tutorial_xr_phone_033,
            R.drawable.tutorial_xr_phone_034,
            R.drawable.tutorial_xr_phone_035,
            R.drawable.tutorial_xr_phone_036,
            R.drawable.tutorial_xr_phone_037,
            R.drawable.tutorial_xr_phone_038,
            R.drawable.tutorial_xr_phone_039,
            R.drawable.tutorial_xr_phone_040,
            R.drawable.tutorial_xr_phone_041,
            R.drawable.tutorial_xr_phone_042,
            R.drawable.tutorial_xr_phone_043,
            R.drawable.tutorial_xr_phone_044,
            R.drawable.tutorial_xr_phone_045,
            R.drawable.tutorial_xr_phone_046,
            R.drawable.tutorial_xr_phone_047,
            R.drawable.tutorial_xr_phone_048,
            R.drawable.tutorial_xr_phone_049,
            R.drawable.tutorial_xr_phone_050,
            R.drawable.tutorial_xr_phone_051,
            R.drawable.tutorial_xr_phone_052,
            R.drawable.tutorial_xr_phone_053,
            R.drawable.tutorial_xr_phone_054,
            R.drawable.tutorial_xr_phone_055,
            R.drawable.tutorial_xr_phone_056,
            R.drawable.tutorial_xr_phone_057,
            R.drawable.tutorial_xr_phone_058,
            R.drawable.tutorial_xr_phone_059,
            R.drawable.tutorial_xr_phone_060,
            R.drawable.tutorial_xr_phone_061,
            R.drawable.tutorial_xr_phone_062,
            R.drawable.tutorial_xr_phone_063,
            R.drawable.tutorial_xr_phone_064,
            R.drawable.tutorial_xr_phone_065,
            R.drawable.tutorial_xr_phone_066,
            R.drawable.tutorial_xr_phone_067,
            R.drawable.tutorial_xr_phone_068,
            R.drawable.tutorial_xr_phone_069,
            R.drawable.tutorial_xr_phone_070,
            R.drawable.tutorial_xr_phone_071,
            R.drawable.tutorial_xr_phone_072,
            R.drawable.tutorial_xr_phone_073,
            R.drawable.tutorial_xr_phone_074,
            R.drawable.tutorial_xr_phone_075,
            R.drawable.tutorial_xr_phone_076,
            R.drawable.tutorial_xr_phone_077,
            R.drawable.tutorial_xr_phone_078,
            R.drawable.tutorial_xr_phone_079,
            R.drawable.tutorial_xr_phone_080,
            R.drawable.tutorial_xr_phone_081,
            R.drawable.tutorial_xr_phone_082,
            R.drawable.tutorial_xr_phone_083,
            R.drawable.tutorial_xr_phone_084,
            R.drawable.tutorial_xr_phone_085,
            R.drawable.tutorial_xr_phone_086,
            R.drawable.tutorial_xr_phone_087,
            R.drawable.tutorial_xr_phone_088,
            R.drawable.tutorial_xr_phone_089,
            R.drawable.tutorial_xr_phone_090,
            R.drawable.tutorial_xr_phone_091,
            R.drawable.tutorial_xr_phone_092,
            R.drawable.tutorial_xr_phone_093,
            R.drawable.tutorial_xr_phone_094,
            R.drawable.tutorial_xr_phone_095,
            R.drawable.tutorial_xr_phone_096,
            R.drawable.tutorial_xr_phone_097,
            R.drawable.tutorial_xr_phone_098,
            R.drawable.tutorial_xr_phone_099,
            R.drawable.tutorial_xr_phone_100,
            R.drawable.tutorial_xr_phone_101,
            R.drawable.tutorial_xr_phone_102,
            R.drawable.tutorial_xr_phone_103,
            R.drawable.tutorial_xr_phone_104,
            R.drawable.tutorial_xr_phone_105,
            R.drawable.tutorial_xr_phone_106,
            R.drawable.tutorial_xr_phone_107,
            R.drawable.tutorial_xr_phone_108,
            R.drawable.tutorial_xr_phone_109,
            R.drawable.tutorial_xr_phone_110,
            R.drawable.tutorial_xr_phone_111,
            R.drawable.tutorial_xr_phone_112,
            R.drawable.tutorial_xr_phone_113,
            R.drawable.tutorial_xr_phone_114,
            R.drawable.tutorial_xr_phone_115,
            R.drawable.tutorial_xr_phone_116,
            R.drawable.tutorial_xr_phone_117,
            R.drawable.tutorial_xr_phone_118,
            R.drawable.tutorial_xr_phone_119,
            R.drawable.tutorial_xr_phone_120,
            R.drawable.tutorial_xr_phone_121,
            R.drawable.tutorial_xr_phone_122,
            R.drawable.tutorial_xr_phone_123,
            R.drawable.tutorial_xr_phone_124,
            R.drawable.tutorial_xr_phone_125,
            R.drawable.tutorial_xr_phone_126,
            R.drawable.tutorial_xr_phone_127,
            R.drawable.tutorial_xr_phone_128,
            R.drawable.tutorial_xr_phone_129,
            R.drawable.tutorial_xr_phone_130,
            R.drawable.tutorial_xr_phone_131,
            R.drawable.tutorial_xr_phone_132,
            R.drawable.tutorial_xr_phone_133,
            R.drawable.tutorial_xr_phone_134,
            R.drawable.tutorial_xr_phone_135,
            R.drawable.tutorial_xr_phone_136,
            R.drawable.tutorial_xr_phone_137,
            R.drawable.tutorial_xr_phone_138,
            R.drawable.tutorial_xr_phone_139,
            R.drawable.tutorial_xr_phone_140,
            R.drawable.tutorial_xr_phone_141,
            R.drawable.tutorial_xr_phone_142,
            R.drawable.tutorial_xr_phone_143,
            R.drawable.tutorial_xr_phone_144,
            R.drawable.tutorial_xr_phone_145,
            R.drawable.tutorial_xr_phone_146,
            R.drawable.tutorial_xr_phone_147,
            R.drawable.tutorial_xr_phone_148,
            R.drawable.tutorial_xr_phone_149,
            R.drawable.tutorial_xr_phone_150,
            R.drawable.tutorial_xr_phone_151,
            R.drawable.tutorial_xr_phone_152,
            R.drawable.tutorial_xr_phone_153,
            R.drawable.tutorial_xr_phone_154,
            R.drawable.tutorial_xr_phone_155,
            R.drawable.tutorial_xr_phone_156,
            R.drawable.tutorial_xr_phone_157,
            R.drawable.tutorial_xr_phone_158,
            R.drawable.tutorial_xr_phone_159,
            R.drawable.tutorial_xr_phone_160,
            R.drawable.tutorial_xr_phone_161,
            R.drawable.tutorial_xr_phone_162,
            R.drawable.tutorial_xr_phone_163,
            R.drawable.tutorial_xr_phone_164,
            R.drawable.tutorial_xr_phone_165
    };

    /**
     * 218 entries, played once into the circles view over about 10.9 s before the loop takes over.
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
     * 90 entries with the same ids, in the same order, as entries 128 to 217 of
     * colorCirclesImages, so the loop replays the closing stretch of the circles animation. One
     * cycle is 90 frames plus one idle wrap tick: 91 × 50 = 4550 ms.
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
     * Position in whichever array the pending Runnable plays. Sharing it works because only one
     * Runnable is ever pending: each call posts exactly one successor. Each handover resets it to
     * 0.
     */
    private int index = 0;
    /**
     * Built with the no-argument constructor during field initialization, so it binds to the
     * looper of the thread that constructs the activity, the main thread. That lets the Runnables
     * set images on views directly.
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
            // A null token matches every callback and message on this handler, so the pending
            // frame Runnable is dropped whichever stage it belongs to.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // Animation chain: logo -> phone -> color circles -> looping second color circles sequence
    Runnable logoRun = new Runnable() {

        // First stage. Each call either draws logoImages[index] and advances, or, past the end,
        // resets and schedules phoneRun. Trace: the call with index 20 draws the last frame and
        // leaves 21; the next call sees 21 < 21 fail and hands over.
        @Override
        public void run() {
            if (index < logoImages.length) {
                // Post-increment draws the current frame, then points index at the next one, so
                // the length check on the next call decides whether a frame remains.
                imgTutorialXRLogoAnimation.setImageResource(logoImages[index++]);
                // Reposting instead of looping keeps the main thread free between frames. Each
                // frame is its own message 50 ms after the last.
                handler.postDelayed(logoRun, FRAME_INTERVAL);
            } else {
                // The reset is needed before handing over. Left at 21, phoneRun would start at its
                // 22nd frame and skip the first 21 phone frames.
                index = 0;
                // This handover tick draws nothing. The logo view keeps its last frame, since
                // nothing later touches it, while the phone sequence starts on its own view 50 ms
                // on.
                handler.postDelayed(phoneRun, FRAME_INTERVAL);
            }
        }
    };

    /**
     * Same pattern over 135 frames on the phone view. With exact delays the logo frames land at 50
     * to 1050 ms after onCreate posts, the handover at 1100, and the first phone frame at 1150.
     */
    Runnable phoneRun = new Runnable() {

        @Override
        public void run() {
            if (index < phoneImages.length) {
                imgTutorialXRPhoneAnimation.setImageResource(phoneImages[index++]);
                handler.postDelayed(phoneRun, FRAME_INTERVAL);
            } else {
                // Resetting here makes the circles start at frame 000. Keeping 135 would skip the
                // first 135 circle frames.
                index = 0;
                // Last phone frame at about 7850 ms, this handover at 7900, first circle frame at
                // 7950.
                handler.postDelayed(colorCircleRun, FRAME_INTERVAL);
            }
        }
    };

    /**
     * Plays the 218-entry circles sequence once, ending at about 18800 ms, then hands over to the
     * loop on the same view.
     */
    Runnable colorCircleRun = new Runnable() {

        @Override
        public void run() {
            if (index < colorCirclesImages.length) {
                imgTutorialXRColorCirclesAnimation.setImageResource(colorCirclesImages[index++]);
                handler.postDelayed(colorCircleRun, FRAME_INTERVAL);
            } else {
                // This reset matters most. colorCirclesImagesTwo has 90 entries, so a kept value
                // of 218 would fail the length check on every call, and the loop would repost
                // itself forever without drawing a frame.
                index = 0;
                handler.postDelayed(colorCircleRunTwo, FRAME_INTERVAL);
            }
        }
    };

    /**
     * Final stage; it never hands over. It stops only when onPause, during finishing, removes
     * pending callbacks. Its first frame, circles_128, follows the circles_217 frame the previous
     * stage ended on.
     */
    Runnable colorCircleRunTwo = new Runnable() {

        @Override
        public void run() {

            // Bounded by this array's own 90 entries, not by the longer first circles array.
            if (index < colorCirclesImagesTwo.length) {
                imgTutorialXRColorCirclesAnimation.setImageResource(colorCirclesImagesTwo[index++]);
                handler.postDelayed(colorCircleRunTwo, FRAME_INTERVAL);
            } else {
                // Wrapping to 0 and reposting itself makes the loop endless. The wrap tick draws
                // nothing, so circles_217 stays up 100 ms each cycle against 50 ms for every other
                // frame.
                index = 0;
                handler.postDelayed(colorCircleRunTwo, FRAME_INTERVAL);
            }
        }
    };

    /**
     * The order matters: layout, then views, then listeners. The first post comes last because
     * logoRun dereferences imgTutorialXRLogoAnimation on its first call. index starts at 0 from
     * its field initializer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout. findViewById returns null for an id
        // it cannot find, and the first use of that view would then throw.
        setContentView(R.layout.layout_tutorial_main_xr);

        txtTitle = (TextView) findViewById(R.id.title);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnDone = (ImageView) findViewById(R.id.btn_done);

        // The casts require these three ids to be ImageViews in the layout, since setImageResource
        // is called on them from the Runnables.
        imgTutorialXRLogoAnimation = (ImageView) findViewById(R.id.img_tutorial_xr_logo_animation);
        imgTutorialXRPhoneAnimation = (ImageView) findViewById(R.id.img_tutorial_xr_phone_animation);
        imgTutorialXRColorCirclesAnimation = (ImageView) findViewById(R.id.img_tutorial_xr_color_circles_animation);

        // Both buttons route to onClick, which tells them apart only by view id.
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Replaces whatever text the layout gives the title view with a fixed literal.
        txtTitle.setText("Tutorial");

        // The first logo frame appears after 50 ms, not at once. From here the chain advances
        // itself with no further calls from this method.
        handler.postDelayed(logoRun, FRAME_INTERVAL);
    }

    /**
     * System back runs the default handling first, then opens MainTutorialViXR and finishes. The
     * on-screen Back button goes through Util.finishActivity with false instead, so the two backs
     * take different paths.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Explicit intent by class, the same target the rightward swipe opens.
        Intent mainTutorialViXRIntent = new Intent(MainTutorialXR.this, MainTutorialViXR.class);
        startActivity(mainTutorialViXRIntent);
        // Finishing makes isFinishing() true in onPause, which then clears the pending frame
        // Runnable.
        finish();
    }

    /**
     * Only the two button ids are handled. A click from any other view id matches no case and does
     * nothing.
     */
    @Override
    public void onClick(View v) {

        int key = v.getId();
        switch (key) {

            case R.id.btn_done: {
                // Done passes true; the Back case below makes the same call with false. The flag
                // is the only argument telling the helper which button ended the screen.
                isDoneClicked = true;
                Util.finishActivity(MainTutorialXR.this, isDoneClicked);
                break;
            }
            case R.id.btn_back: {
                // Assigned again here because the field may still hold true from an earlier Done
                // or left swipe that did not end the screen.
                isDoneClicked = false;
                Util.finishActivity(MainTutorialXR.this, isDoneClicked);
                break;
            }
        }
    }

    /**
     * Only onFling is overridden. Direction comes from the horizontal distance between e1, the
     * event where the gesture started, and e2, the one where it ended. Velocities and vertical
     * travel are ignored.
     */
    GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // Threshold in pixels of horizontal travel, as MotionEvent.getX reports. The
            // comparisons are strict, so exactly 50 px in either direction does nothing.
            float sensitvity = 50;
            // Leftward swipe: e1.x 400 and e2.x 300 give 400 − 300 = 100 > 50, so this branch
            // runs.
            if ((e1.getX() - e2.getX()) > sensitvity) {

                // A left swipe ends the screen exactly as the Done button does, passing true.
                isDoneClicked = true;
                Util.finishActivity(MainTutorialXR.this, isDoneClicked);

            } else if ((e2.getX() - e1.getX()) > sensitvity) {

                // Rightward swipe: e1.x 300 and e2.x 400 give 100 > 50, which opens the same
                // screen as system back. A short move such as 300 to 330 passes neither check and
                // changes nothing.
                Intent mainTutorialViXRIntent = new Intent(MainTutorialXR.this, MainTutorialViXR.class);
                startActivity(mainTutorialViXRIntent);
                finish();
            }

            // The result comes from the base listener, whose onFling returns false. The fling is
            // reported as unhandled even when it has ended the screen.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };
    /**
     * Must stay below the listener field. Field initializers run in textual order, and a
     * simple-name reference to a field declared later would not compile.
     */
    GestureDetector gestureDetector
            = new GestureDetector(simpleOnGestureListener);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumes reach Activity.onTouchEvent. Swipes that start on a
        // view that consumes the touch are not seen here.
        return gestureDetector.onTouchEvent(event);
    }
}
