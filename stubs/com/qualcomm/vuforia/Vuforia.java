// Stand-in for the Vuforia AR camera SDK (Vuforia.jar), which is not served: there is no camera
// tracker to resume or pause.
package com.qualcomm.vuforia;

public class Vuforia {

	public static void onResume() {
	}

	public static void onPause() {
	}
}
