/*
 * Hosts a PublishOnWallFragment that posts a message together with either a video path or an image
 * path, both read from the launching intent's extras, and forwards activity results to the active
 * Facebook session.
 */
package com.dorlalin.xr.java.socialmedia.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.Session;

public class PublishOnWallActivity extends FragmentActivity{
	private PublishOnWallFragment wallFragment;
	boolean isVideo;
	String videoPath,thumbnailPath,message;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle =getIntent().getExtras();
			
		// The extra keys are read exactly as given ("massage", "isVideo", "video_path", "bitmap");
		// isVideo defaults to false, so without that extra the "bitmap" path is used.
		message =bundle.getString("massage");
		isVideo=bundle.getBoolean("isVideo",false);
		
		
		if(isVideo){
			videoPath =bundle.getString("video_path");
		}else{
			thumbnailPath =bundle.getString("bitmap");
		}
			
			
		
		
		  // The fragment is created only on first launch; after recreation the framework restores
		  // it, and it is looked up by its container id so it is not added a second time.
		  if (savedInstanceState == null) {
		   // Add the fragment on initial activity setup
		   if(isVideo){
			   wallFragment = new PublishOnWallFragment(message, videoPath, isVideo);
		   }else {
			
			   wallFragment = new PublishOnWallFragment(message, thumbnailPath, isVideo);
		}
		   
		   getSupportFragmentManager().beginTransaction().add(android.R.id.content, wallFragment).commit();
		  }
		  else {
		   // Or set the fragment from restored state info
		   wallFragment = (PublishOnWallFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		  }
		 
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  Log.i("","kkk facebook onActivityResult()");
	  Session session = Session.getActiveSession();
	  // The session receives every result first so a login flow can complete; the activity then
	  // closes only on RESULT_OK with a "response" extra.
	  session.onActivityResult(this, requestCode, resultCode, data);
	  if (resultCode == RESULT_OK) {
		   if (data.hasExtra("response")) {
		    
		    finish();
		  
		        }
	  }
	  
	 }
	
	

}
