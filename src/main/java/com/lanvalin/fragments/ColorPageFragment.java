/*
 * Builds a page of ten ad tiles whose images and target links come from the first ten entries of
 * Utils.sColorPage1. onCreateView inflates the layout and sizes the tiles and divider views from a
 * screen width given by Utils.deviceResolutionForColorPage and from density-scaled heights. It
 * then loads each image through ImageLoader and wires the clicks. A click on the tile at 0-based
 * index n opens entry n's advertisement URL and sends an analytics event labelled n + 1. The list
 * needs at least ten entries before the view is created, or the host activity is finished.
 */
package com.lanvalin.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.lazylist.ImageLoader;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.sky.alivewallpapers.free.R;

public class ColorPageFragment extends Fragment implements View.OnClickListener{
	
	ViewGroup root;
	/**
	 * Each field maps to the sColorPage1 index one below its ordinal, so fifth shows and opens
	 * entry 4.
	 */
	ImageView first,
			  second,
			  third,
			  fourth,
			  fifth,
			  sixth,
			  seventh,
			  eight,
			  nine,
			  ten;
	
	/**
	 * Separators between the half-width tiles; they are only sized, never filled with images or
	 * made clickable.
	 */
	View thirdView,
		 fourthView,
		 seventhView,
		 eightView,
		 eleventhView,
		 twelthView,
		 sixteenthView,
		 SeventeenthView,
		 eighteenView,
		 nineteenView;
	
	GridView gridViewForColorPage;
	/**
	 * A width in pixels, rewritten on each onCreateView; each half-width tile takes half of it.
	 */
	public static int deviceResolution;
	public static int minus;
	public static int margin;
	ImageLoader imageLoader; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		root = (ViewGroup) inflater.inflate(R.layout.colorpage, 
											null); 
		
		first = (ImageView) root.findViewById(R.id.first);
		second = (ImageView) root.findViewById(R.id.second);
		third = (ImageView) root.findViewById(R.id.third);
		fourth = (ImageView) root.findViewById(R.id.fourth);
		fifth = (ImageView) root.findViewById(R.id.fifth);
		
		sixth = (ImageView) root.findViewById(R.id.sixth);
		seventh = (ImageView) root.findViewById(R.id.seventh);
		eight = (ImageView) root.findViewById(R.id.eight);
		nine = (ImageView) root.findViewById(R.id.nine);
		ten = (ImageView) root.findViewById(R.id.ten);
		
		thirdView = root.findViewById(R.id.thirdView);
		fourthView = root.findViewById(R.id.fourthView);
		seventhView = root.findViewById(R.id.SeventhView);
		eightView = root.findViewById(R.id.eightView);
		eleventhView = root.findViewById(R.id.eleventhView);
		twelthView = root.findViewById(R.id.twelthView);
		sixteenthView = root.findViewById(R.id.sixteenthView);
		SeventeenthView = root.findViewById(R.id.SeventeenthView);
		eighteenView = root.findViewById(R.id.eighteenView);
		nineteenView = root.findViewById(R.id.ninteenView);
		
		// Must be set before mSetDynamicallyLayoutParameters, which divides it by two for the
		// half-width tiles.
		deviceResolution = Utils.deviceResolutionForColorPage(getActivity());
		mSetDynamicallyLayoutParameters();
		
		imageLoader = new ImageLoader(getActivity().getApplicationContext());
		
		// List.get throws when sColorPage1 has fewer than ten entries. Tiles loaded before the
		// failure keep their images, the stack trace is printed and the host activity is finished,
		// while this method still wires the listeners and returns root.
		try
		{
			imageLoader.DisplayImage(Utils.sColorPage1.get(0).getImage(),
					 			 first, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage1.get(1).getImage(),
		 			 				 second, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage1.get(2).getImage(),
		 			 				 third, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage1.get(3).getImage(),
		 			 				 fourth, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage1.get(4).getImage(),
		 			 				 fifth, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage1.get(5).getImage(),
		 			 				 sixth, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage1.get(6).getImage(),
		 			 				 seventh, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage1.get(7).getImage(),
		 			 				 eight, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage1.get(8).getImage(),
		 			 				 nine, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage1.get(9).getImage(),
		 			 				 ten, "colorPage");
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			getActivity().finish();
		}
		
		mSetOnClickListeners();
		return root;
	}
	
	void mSetOnClickListeners()
	{
		first.setOnClickListener(this);
		second.setOnClickListener(this);
		third.setOnClickListener(this);
		fourth.setOnClickListener(this);
		fifth.setOnClickListener(this);
		sixth.setOnClickListener(this);
		seventh.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		ten.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Each case opens the entry at the tile's 0-based index and reports its 1-based position,
		// so tapping nine opens entry 8 and logs "9 Ad Clicked of Left ColorPage".
		switch (v.getId()) 
		{
		
		case R.id.first:
			mOpenLink(0);
			mSendClickedInformationToGoogleAnalytics(1);
			break;
			
		case R.id.second:
			mOpenLink(1);
			mSendClickedInformationToGoogleAnalytics(2);
			break;
			
		case R.id.third:
			mOpenLink(2);
			mSendClickedInformationToGoogleAnalytics(3);
			break;
			
		case R.id.fourth:
			mOpenLink(3);
			mSendClickedInformationToGoogleAnalytics(4);
			break;
			
		case R.id.fifth:
			mOpenLink(4);
			mSendClickedInformationToGoogleAnalytics(5);
			break;
			
		case R.id.sixth:
			mOpenLink(5);
			mSendClickedInformationToGoogleAnalytics(6);
			break;
			
		case R.id.seventh:
			mOpenLink(6);
			mSendClickedInformationToGoogleAnalytics(7);
			break;
			
		case R.id.eight:
			mOpenLink(7);
			mSendClickedInformationToGoogleAnalytics(8);
			break;
			
		case R.id.nine:
			mOpenLink(8);
			mSendClickedInformationToGoogleAnalytics(9);
			break;
			
		case R.id.ten:
			mOpenLink(9);
			mSendClickedInformationToGoogleAnalytics(10);
			break;
			
		}
		
	}
	
	void mOpenLink(int pos)
	{
		// Failures here, such as a null URL or no app able to handle the intent, are swallowed, so
		// the click does nothing visible; onClick still sends its analytics event afterwards.
		try
		{
			String url = Utils.sColorPage1.get(pos).getAdvertisementURL();
			
			Uri uri;
			if(		url.contains("http://")		  ||
					url.contains("https")		)
			{
				uri = Uri.parse(url);
			}
			else if(url.contains("market://details?id="))
			{
				uri = Uri.parse(url);
			}
			else
			{
				uri = Uri.parse("http://" + url);
			}
			// ACTION_VIEW leaves the choice of app, whether a browser or the store, to the system
			// based on the URI's scheme.
			Intent intent  = new Intent(Intent.ACTION_VIEW);
	        intent.setData(uri);
		    startActivity(intent);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
		catch(Exception e){}
	}
	
	void mSendClickedInformationToGoogleAnalytics(int pos)
	{
		// The event has category "ui_action", action "button_press", a label carrying the 1-based
		// tile position, and no numeric value.
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.send(MapBuilder.createEvent("ui_action", "button_press",
				 				 String.valueOf(pos) + " Ad Clicked of Left ColorPage",
				 				 null)
	    	      .build());
	}
	
	@SuppressLint("InlinedApi")
	void mSetDynamicallyLayoutParameters()
	{
		// first and eight are full-width banners 142 dp tall, exactly twice the 71 dp height of
		// the half-width tiles.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.FILL_PARENT, 
				(int) makeResolutionIndependent(142));

		first.setLayoutParams(layoutParams);
		
		// One params object is shared by six tiles, each half of deviceResolution wide: with 1080
		// pixels, each tile is 540 wide. Because the same instance is set on all six, changing it
		// later resizes all of them at once.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				 deviceResolution/2, 
				 (int) makeResolutionIndependent(71));
		
		second.setLayoutParams(params1);
		third.setLayoutParams(params1);
		fourth.setLayoutParams(params1);
		fifth.setLayoutParams(params1);
		sixth.setLayoutParams(params1);
		seventh.setLayoutParams(params1);
		
		// Dividers are a fixed 1 pixel wide, not scaled by density, and as tall as a half-width
		// tile.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				 1, 
				 (int) makeResolutionIndependent(71));
		
		thirdView.setLayoutParams(params);
		fourthView.setLayoutParams(params);
		seventhView.setLayoutParams(params);
		eightView.setLayoutParams(params);
		eleventhView.setLayoutParams(params);
		twelthView.setLayoutParams(params);
		sixteenthView.setLayoutParams(params);
		
		SeventeenthView.setLayoutParams(params);
		eighteenView.setLayoutParams(params);
		nineteenView.setLayoutParams(params);
		
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.FILL_PARENT, 
				(int) makeResolutionIndependent(142));

		eight.setLayoutParams(layoutParams2);
		
		// The last two tiles get their own params object with the same size as params1, so they
		// can be changed apart from the upper six.
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				 deviceResolution/2, 
				 (int) makeResolutionIndependent(71));
		
		nine.setLayoutParams(params4);
		ten.setLayoutParams(params4);
	}
	
	/**
	 * This method converts a size in dp to pixels for the
	 * density of the current screen
	 *  
	 */
	
	float makeResolutionIndependent(float pValue)
    {
		float size_of_height = 0;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    int densityDpi = metrics.densityDpi;
        // Known density buckets use fixed multipliers relative to 160 dpi, and any other density
        // falls to the default, which scales by densityDpi / 160. For example, 142 dp on a
        // high-density screen gives 213 px and 71 dp on an extra-high one gives 142 px. At 400
        // dpi, 71 dp gives 177.5, which callers truncate to 177.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
            	size_of_height = (pValue * 0.75f);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
            	size_of_height = pValue;
                break;
            case DisplayMetrics.DENSITY_HIGH:
            	size_of_height = (pValue * 1.5f);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
            	size_of_height = (pValue * 2f);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
            	size_of_height = (pValue * 3f);
            	break;
            default :
            	size_of_height = (pValue * densityDpi / 160f);
            	break;    
          
        }
        return size_of_height;
    }

}
