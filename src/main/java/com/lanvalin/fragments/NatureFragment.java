/*
 * Lists the videos held in DownloadVideosImagesInBackground.arrayListTypeOfVideoLog in a grid. On
 * a tap it either picks an already stored video as wallpaper or opens VideoPreview. A tap with
 * internet access stores the chosen video's name and active flag in static fields, lists the files
 * in Utils.VIDEOS_LIBRARY_PATH and reads the "UNLOCK" preference. When a matching file is on disk,
 * its full path is written to the "KEY" preference and the host activity finishes. Otherwise the
 * video link, preview link and file name go into public static fields before VideoPreview starts.
 * An interstitial ad is loaded when the view is created and shown only on the branch that is
 * neither purchased nor the matching theme.
 */
package com.lanvalin.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalin.ace.previewVideo.VideoPreview;
import com.lanvalin.free.inapp.utils.IabHelper;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.app.MyApplication;
import com.lanvalin.redesign.background.DownloadVideosImagesInBackground;
import com.lanvalin.redesign.lazylist.ImageLoader;
import com.lanvalin.redesign.lazylist.LazyAdapterFlower;
import com.lanvalin.redesign.log.VideoLog;
import com.lanvalin.redesign.preferences.PreferenceConnector;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sky.alivewallpapers.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("ValidFragment")
public class NatureFragment extends Fragment {
	static final int RC_REQUEST = 10001;
	ViewGroup root;
	View grid1;
	public static String currentVideoUri = "",previewURL;
	InterstitialAd interstitial;
	private static String theme_Name = "alive";
	GridView grid;
	public static int sPositionOfVideo;
	private static String Tag = "NatureFragment";
	public static String isactive;
	public static String currentVideoName, status;
	private static String SKU_GOLD_ACCOUNT="gold_account";
	ImageLoader imageLoader;
	/**
	 * Filled just before VideoPreview starts. Because they are static, they keep the values from
	 * the most recent tap that found no local file.
	 */
	public static String videoURL,video_name,videoFileName;
	Context mContext;
	TextView wallpaperCategory;
	String[] videoFiles;
    File videoFolderPathInSDCard;
    IabHelper mHelper;
    

	protected int test = 0,noOfVideosInSdcard = 0, countPercentDownload = 0;

	boolean app_installed = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		root = (ViewGroup) inflater.inflate(R.layout.gridview, null);		
		grid = (GridView) root.findViewById(R.id.gridViewForVideos);
		// mLoadAd posts its work to a Handler on this thread, so the ad object is created only
		// after onCreateView returns. Until then interstitial is null.
		mLoadAd();
	        return root;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        videoFolderPathInSDCard = new File(Utils.VIDEOS_LIBRARY_PATH);
	        // The adapter and the click handler read the same shared list, so grid positions map
	        // directly to indexes in it.
	        LazyAdapterFlower lazyAdapter = new LazyAdapterFlower(getActivity(),1200, DownloadVideosImagesInBackground.arrayListTypeOfVideoLog);
	    	grid.setAdapter(lazyAdapter);
			setClickListenerOnGridView();
	       }
	
	public void setClickListenerOnGridView(){
	    	grid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Without a connection, only the custom toast is shown and no selection field
					// changes.
					if (Utils.checkInternet(getActivity().getBaseContext())) {
						
						
							try {
								
								// The order matters. video_name, isactive and the folder listing
								// must be ready before mDownloadOrSetVideoWallpaper compares them,
								// and the analytics event also reads video_name. Any exception in
								// this block is printed, and the tap otherwise does nothing.
								sPositionOfVideo = position;
								video_name = DownloadVideosImagesInBackground.arrayListTypeOfVideoLog.get(position).getvideoName();
								checkFolderPathAndGetTheList();
								isactive = DownloadVideosImagesInBackground.arrayListTypeOfVideoLog.get(position).getIsActive();
								currentVideoUri = PreferenceConnector.readString(getActivity().getBaseContext(),"KEY", null);
								// No wallpaper video has been stored yet
								if (currentVideoUri != null) {
									// The stored path is cut at its last slash and the slash is
									// kept, so a stored "/videos/rain.mp4" gives "/rain.mp4".
									currentVideoName = currentVideoUri.substring(currentVideoUri.lastIndexOf("/"));
								}
								mDownloadOrSetVideoWallpaper(position,DownloadVideosImagesInBackground.arrayListTypeOfVideoLog);
								mSendClickedInformationToGoogleAnalytics();
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
					}
					else {
						mShowSmallToast();
					}

				}
			});
	    }

	void mSendClickedInformationToGoogleAnalytics(){
		EasyTracker	easyTracker = EasyTracker.getInstance(getActivity());
    	// Build and send an Event.
    	easyTracker.send(MapBuilder
    	   .createEvent("ui_action",     // Event category (required)
    	               "button_press",  // Event action (required)
    	               video_name.substring(0, video_name.length()-4) + " Thumbnail Clicked",   // Event label
    	               null)            // Event value
    	   .build());
	}
	
	void mLoadAd() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				// getActivity is called when the runnable runs, not when it is posted.
				interstitial = new InterstitialAd(getActivity()
						.getBaseContext());
				interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				AdRequest adRequest = new AdRequest.Builder().build();

				interstitial.loadAd(adRequest);
			}

		};
		Handler handler = new Handler();
		handler.post(runnable);
	}
	
	private void mShowSmallToast(){
		LayoutInflater inflater = getActivity().getLayoutInflater();
		 // The custom_toast layout replaces the default toast view and is placed 100 pixels above
		 // the bottom edge.
		 View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) getActivity().findViewById(R.id.custom_toast));
		 Toast toast = new Toast(getActivity());
		 toast.setGravity(Gravity.BOTTOM, 0, 100);
		 toast.setDuration(Toast.LENGTH_SHORT);
		 toast.setView(layout);
		 toast.show();
	}
	
	public void checkFolderPathAndGetTheList(){
		  if(! videoFolderPathInSDCard.exists())
		  { 
			  videoFolderPathInSDCard.mkdirs();
		  }
		  // File.list returns bare file names without the folder, which is why video_name can be
		  // compared against them directly.
		  videoFiles = videoFolderPathInSDCard.list(); 
	  }
	
	 /**
      * Sets the video as wallpaper if it is already on the SD card, otherwise opens the preview.
     * @param position
     * @param arrayListTypeOfVideoLog information about all the videos in the media library
     */
    private void mDownloadOrSetVideoWallpaper(int position, ArrayList<VideoLog> arrayListTypeOfVideoLog) {
    	
		
    	status = PreferenceConnector.readString(getActivity().getApplicationContext(), "UNLOCK", "notPurchased");
    	// Video library already purchased
    	if(status.equalsIgnoreCase("purchased")){

    		// A file counts as present under its plain name or with ".dll" appended. On the
    		// purchased path the entry must also be marked active ("true", in any case). If it is
    		// not, the preview is opened even when the file exists.
    		if ((Arrays.asList(videoFiles).contains(video_name) || Arrays.asList(videoFiles).contains(video_name +".dll")) && isactive.equalsIgnoreCase("true")) {

				// The wallpaper choice is handed over only through the "KEY" preference, which
				// holds the full path, and then the activity closes.
				PreferenceConnector.writeString(getActivity().getBaseContext(), "KEY",Utils.VIDEOS_LIBRARY_PATH+video_name);
				getActivity().finish();

			}


    		else {

    			videoURL = arrayListTypeOfVideoLog.get(position).getVideoLink();
    			previewURL = arrayListTypeOfVideoLog.get(position).getPreviewLink(); 
    			videoFileName = arrayListTypeOfVideoLog.get(position).getvideoName();
    			
    			try {
						mStartActivity();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
    		
    	}

    	else
    		if (theme_Name.equalsIgnoreCase(IabHelper.product_id)) {

    			if (Arrays.asList(videoFiles).contains(video_name) || Arrays.asList(videoFiles).contains(video_name +".dll")) {

    				PreferenceConnector.writeString(getActivity().getBaseContext(), "KEY",Utils.VIDEOS_LIBRARY_PATH+video_name);
    				getActivity().finish();


    			}

    			else {
    				videoURL = arrayListTypeOfVideoLog.get(position).getVideoLink();
    				previewURL = arrayListTypeOfVideoLog.get(position).getPreviewLink(); 
    				videoFileName = arrayListTypeOfVideoLog.get(position).getvideoName();
    				try {
    						mStartActivity();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}

    			}
    		}

    		else 
    		{

        		if (Arrays.asList(videoFiles).contains(video_name) || Arrays.asList(videoFiles).contains(video_name +".dll")) {

					// The activity is taken from MyApplication before this one finishes, and the
					// interstitial is shown against it after the preference is written.
					MyApplication application = (MyApplication) getActivity().getApplicationContext();
					Activity activity = application.getActivity();

					PreferenceConnector.writeString(getActivity().getBaseContext(), "KEY",Utils.VIDEOS_LIBRARY_PATH+video_name);
					getActivity().finish();

					mShowInterestitialAds(activity);


				}

        		else {
    			
    			videoURL = arrayListTypeOfVideoLog.get(position).getVideoLink();
    			previewURL = arrayListTypeOfVideoLog.get(position).getPreviewLink();
    			videoFileName = arrayListTypeOfVideoLog.get(position).getvideoName();
    			try {
						mStartActivity();
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    		}

		
		
	}

    
   
    public void mShowInterestitialAds(final Activity activity) {

		// If the ad is already loaded, it is shown at once; otherwise the listener set below shows
		// it as soon as it loads. A failed load, or leaving the app through the ad, finishes the
		// passed activity, and any exception from that is ignored.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

				interstitial.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				try {
					activity.finish();
				} catch (Exception e) {
				}

			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();

				
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				try {
					activity.finish();
				} catch (Exception e) {
				}

			}

		});

	}
    
	/**
	 * Passes no extras, so callers here set videoURL, previewURL and videoFileName before calling
	 * it.
	 */
	public void mStartActivity(){

		Intent intent = new Intent(getActivity(), VideoPreview.class);
		startActivity(intent);

	}

}
