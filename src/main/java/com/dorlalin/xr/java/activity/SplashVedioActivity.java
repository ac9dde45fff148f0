/*
 * Runs as an AsyncTask whose background step only schedules work back on the UI thread of the
 * activity held in UIBinding._Activity. There, InfoLanguageActivity is started when
 * XRActivity.mQCARView exists. profilerTransition only logs the view tree around that view.
 */
package com.dorlalin.xr.java.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;

import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.XRActivity;
import com.dorlalin.xr.java.userinfo.XRViewPager;

public class SplashVedioActivity extends AsyncTask<Void, Void, Void> {
	
    private static XRViewPager mXRViewPager;

	@Override
	protected Void doInBackground(Void... params) {
		
		Log.i("JPluginUIBinding", "@@# SplashVedioActivity::doInBackground()");
				
        // Moves the activity start from the worker thread onto the UI thread. doInBackground
        // returns right after posting, possibly before the runnable has run.
        UIBinding._Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	
            	// Skips the launch when no view is set. The check runs on the UI thread when the
            	// runnable executes, not when the task started.
            	if(XRActivity.mQCARView != null){
					Intent newActivityIntent = new Intent(UIBinding._Activity, InfoLanguageActivity.class);
            		UIBinding._Activity.startActivity(newActivityIntent);
            	}
            }
        });	
        
		return null;
	}
	
	private static void profilerTransition(XRViewPager.TransitionEffect effect) {
		
		final String TAG = "JPluginUIBinding";
        // Needs mQCARView non-null and attached to a parent, since getParent() is null otherwise
        // and the loop below would throw.
        ViewGroup qcarParentView = (ViewGroup) XRActivity.mQCARView.getParent();
        Log.i(TAG, "@@# SplashVedioActivity::profilerTransition():qcarParentView=" + qcarParentView);
        for (int idx = 0; idx < qcarParentView.getChildCount(); idx++) {
            Log.i(TAG, "@@# SplashVedioActivity::profilerTransition():getChildAt(" + idx + ")=" + qcarParentView.getChildAt(idx));
        }
	}

}
