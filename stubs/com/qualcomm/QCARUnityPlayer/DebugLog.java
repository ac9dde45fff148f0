// Stand-in for the logger of Vuforia's Unity extension (QCARUnityPlayer.jar), which is not served.
package com.qualcomm.QCARUnityPlayer;

import android.util.Log;

public class DebugLog {

	private static final String TAG = "QCAR";

	public static void LOGE(String message) {
		Log.e(TAG, message);
	}
}
