/*
 * Shows a looping preview video for the wallpaper selected in NatureFragment and lets a tap turn
 * that choice into a download. onCreate copies the selection's names, URLs and flags from
 * NatureFragment's static fields into this class's static fields, then starts playing previewURL.
 * When Utils.checkInternet passes, an ACTION_DOWN inside the window calls mDownloadHere and then
 * closes the preview. mDownloadHere opens BackgroundArtwork for an active or purchased item and
 * showDialog otherwise. Leaving by back, by touching outside or by starting a download sets the
 * shared flag Utils.resume to false.
 */
package com.lanvalin.ace.previewVideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;

import com.lanvalin.fragments.NatureFragment;
import com.lanvalin.fragments.showDialog;
import com.lanvalin.free.backgroundArtwork.BackgroundArtwork;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.app.MyApplication;
import com.lanvalin.redesign.background.AsyncToDownloadVideos;
import com.google.analytics.tracking.android.EasyTracker;
import com.sky.alivewallpapers.free.R;
import com.tapfortap.TapForTap;

import java.io.File;

public class VideoPreview extends Activity{
	
	VideoViewCustom videoView;
	MediaController mediaController;
	Activity activity;
	LinearLayout videoLayout;
	public static final String TAG = "VIDEO_PREVIEW";
	public static String video_name,
						  videoURL,
						  previewURL,
						  videoFileName,
						  currentVideoName,
						  isActive,
						  status;
	
	public static int positionOfVideo = 0;
	
	{
		// Runs on every construction, before onCreate, so the static position holds
		// NatureFragment's value from the moment this activity was created.
		positionOfVideo = NatureFragment.sPositionOfVideo;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setContentView(R.layout.videopeview);
		TapForTap.initialize(this, "YOUR_TAPFORTAP_API_KEY");
		videoView = (VideoViewCustom) findViewById(R.id.videoView1);
		
		// Utils.spacing is truncated to an int and used for both width and height, so the preview
		// area is square.
		int deviceResolution = (int) Utils.spacing;
		videoView.setDimensions(deviceResolution,deviceResolution);
		
		final MyApplication appState = ((MyApplication)getApplicationContext());
		activity = appState.getActivity();
		
		// These statics are snapshots taken once per onCreate, and mDownloadHere reads them later,
		// so changes to NatureFragment's fields after this point do not reach an open preview.
		video_name 				   = NatureFragment.video_name;
		videoURL 				   = NatureFragment.videoURL;
		previewURL 				   = NatureFragment.previewURL;
		videoFileName 			   = NatureFragment.videoFileName;
		currentVideoName 		   = NatureFragment.currentVideoName;
		isActive 				   = NatureFragment.isactive;
		status 					   = NatureFragment.status;
		
		Log.d("Preview_URL", " @@@@ " + previewURL );
		
		try
		{
		videoView.requestFocus();
		videoView.setVideoURI(Uri.parse(previewURL));
		videoView.start();
		
		// Loop the preview
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				
				// Restarting from the completion callback replays the preview until the activity
				// ends.
				videoView.start();
			}
		});
		
		}catch(Exception e)
		{
			// Any exception while parsing the URI or starting playback closes the activity instead
			// of leaving an empty player on screen.
			finish();
		}
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	Rect dialogBounds = new Rect();
	getWindow().getDecorView().getHitRect(dialogBounds);
	// The decor view's hit rectangle is compared with the event's window coordinates, and a point
	// outside it counts as a touch outside this window.
	if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY()))
	{
		Utils.resume = false;
	}
	else
	{
		switch (ev.getAction()) 
		{
			// Only the press starts the download path, so the move and up events of the same
			// gesture do not repeat it.
			case MotionEvent.ACTION_DOWN:
			if(Utils.checkInternet(getApplicationContext()))
			{
				Utils.resume = false;
				mDownloadHere();
				finish();
			}
			else
			{
				mShowSmallToast();
			}
			break;
		}
	}
	// Every event is still passed on to the default dispatch, whichever branch ran.
	return super.dispatchTouchEvent(ev);
	}
	
	private void mDownloadHere()
	{
		// Both strings are compared without regard to case. An isActive of "true" or a status of
		// "purchased" sends the same four extras to BackgroundArtwork, and any other combination
		// opens showDialog instead.
		if(isActive.equalsIgnoreCase("true"))
		{
			Intent intent=new Intent(this,BackgroundArtwork.class);
			intent.putExtra("VideoName", video_name);
			intent.putExtra("VideoUrl", videoURL);
			intent.putExtra("VideoFileName", videoFileName);
			intent.putExtra("CurrentVideoName",currentVideoName);
		    startActivity(intent);
		}
		else if (status.equalsIgnoreCase("purchased"))
		{
			Intent intent=new Intent(this,BackgroundArtwork.class);
			intent.putExtra("VideoName", video_name);
			intent.putExtra("VideoUrl", videoURL);
			intent.putExtra("VideoFileName", videoFileName);
			intent.putExtra("CurrentVideoName",currentVideoName);
		    startActivity(intent);
		}
		else 
		{
			Intent intent=new Intent(this,showDialog.class);
		    startActivity(intent);
		}
	}
	
	protected boolean mDeleteThisVideo(String pVideoName)
	{
		final File file  = new File(Utils.VIDEOS_LIBRARY_PATH + pVideoName);
		file.delete();
		return true;
	}
	
	
	public void downloadVideo()
	{
		new AsyncToDownloadVideos(
				activity,
				activity,
				video_name, 
				videoURL, 
				videoFileName, 
				currentVideoName).execute();
	}
	
	private void mShowSmallToast()
	{
			 // Finding the layout for ToastMessage
		     LayoutInflater inflater    = getLayoutInflater();
		     View toastLayout           = inflater.inflate(R.layout.custom_toast,
		    		 					  (ViewGroup)findViewById(R.id.custom_toast));
		     
		     // Making object for ToastMessage
		     Toast toast = new Toast(VideoPreview.this);
		     // The toast is anchored to the bottom and raised 120 pixels. It is shown when a touch
		     // arrives without an internet connection.
		     toast.setGravity(Gravity.BOTTOM, 0, 120);
		     toast.setDuration(Toast.LENGTH_SHORT);
		     toast.setView(toastLayout);
		     toast.show();
	}

	@Override
	public void onBackPressed() {
		// By default super.onBackPressed already finishes the activity, and the shared flag is
		// cleared after it.
		super.onBackPressed();
		Utils.resume = false;
		finish();
	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so that analytics records the span during which this
	    // screen is visible.
	    EasyTracker.getInstance(this).activityStart(this);
	  }
 
	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
}
