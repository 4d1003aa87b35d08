/*
 * Shows a fixed page of ten ad images taken from entries 0 to 9 of Utils.sColorPage2, and opens
 * the matching ad link when one is tapped. onCreateView looks up the ten image views and ten
 * spacer views, sizes them from deviceResolution and the screen density, and starts loading each
 * image through ImageLoader. It then registers the fragment as click listener for every image.
 * onClick maps the tapped view to a list index, opens that entry's advertisement URL with an
 * ACTION_VIEW intent and reports a one-based click event to Google Analytics.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.lazylist.ImageLoader;
import com.lanvalin.redesign.lazylist.LazyAdapterColorPage2;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.sky.alivewallpapers.free.R;

public class ColorPageFragment2 extends Fragment implements OnClickListener{
	
	ViewGroup root;
	ImageView first, second, third, fourth, fifth, sixth, seventh, eight, nine, ten;
	View thirdView, fourthView, seventhView, eightView, eleventhView, twelthView, sixteenthView, SeventeenthView, eighteenView, nineteenView;
	ImageLoader imageLoader;
	public static int minus;
	public static int margin;
	/**
	 * Written in onCreateView from Utils.deviceResolutionForColorPage, and half of it is the width
	 * given to each half-width image. Because it is static, every instance of this fragment shares
	 * the latest value.
	 */
	public static int deviceResolution;
	GridView gridViewForColorPage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = (ViewGroup) inflater.inflate(R.layout.colorpage,null);		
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
		// Must be read before mSetDynamicallyLayoutParameters runs, because that method divides it
		// by two for the image widths.
		deviceResolution = Utils.deviceResolutionForColorPage(getActivity());
		mSetDynamicallyLayoutParameters();
		imageLoader = new ImageLoader(getActivity().getApplicationContext());
		// Each image view takes the entry at the same position in Utils.sColorPage2, so the list
		// needs at least ten entries. If the list is shorter or any load throws, the trace is
		// printed and the host activity is finished, but the layout is still returned and the
		// listeners are still set.
		try {
			imageLoader.DisplayImage(Utils.sColorPage2.get(0).getImage(), first, "colorPage");			
			imageLoader.DisplayImage(Utils.sColorPage2.get(1).getImage(), second, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage2.get(2).getImage(), third, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage2.get(3).getImage(), fourth, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage2.get(4).getImage(), fifth, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage2.get(5).getImage(), sixth, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage2.get(6).getImage(), seventh, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage2.get(7).getImage(), eight, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage2.get(8).getImage(), nine, "colorPage");
			imageLoader.DisplayImage(Utils.sColorPage2.get(9).getImage(), ten, "colorPage");
		} catch (Exception e) {
			e.printStackTrace();
			getActivity().finish();
		}
		
		setOnClickListeners();
		
			return root;
	}
	
	public void setOnClickListeners(){
		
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
		// The index passed to mOpenLink is zero-based while the analytics number is one-based.
		// Tapping the third image opens entry 2 and sends the label "3 Ad Clicked of Right
		// ColorPage".
		switch (v.getId()) {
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
		default:
			break;
		}
	}
	
	void mOpenLink(int pos){
		// Any exception is caught and ignored, so a bad entry makes the tap do nothing. This
		// covers an index past the end of the list, a null URL, and no activity able to handle the
		// intent.
		try {
			String url = Utils.sColorPage2.get(pos).getAdvertisementURL();
			Uri uri;
			if(url.contains("http://") || url.contains("https")){
				
				uri = Uri.parse(url);
			} else if (url.contains("market://details?id=")) {
				
				uri = Uri.parse(url);
			}
	        else{
				
				uri = Uri.parse("http://"+url);
			}
			
			Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(uri);
	        startActivity(i);
			} catch (ArrayIndexOutOfBoundsException e) {
				
			}
			catch (Exception e) {
				
			}
	}
	
	void mSendClickedInformationToGoogleAnalytics(int pos){
		// Sends one event per tap in category ui_action with action button_press. pos is the
		// one-based image number and appears only in the label.
		EasyTracker	easyTracker = EasyTracker.getInstance(getActivity());
		// MapBuilder.createEvent().build() returns a Map of event fields and values
		// that are set and sent with the hit.
    	// Build and send an Event.
    	easyTracker.send(MapBuilder
    	   .createEvent("ui_action",     // Event category (required)
    	               "button_press",  // Event action (required)
    	               String.valueOf(pos) + " Ad Clicked of Right ColorPage",   // Event label
    	               null)            // Event value
    	   .build());
	}
	
	@SuppressLint("InlinedApi")
	void mSetDynamicallyLayoutParameters() {

		// first and eight get full width and a height of 142 at mdpi, scaled by
		// makeResolutionIndependent. The other eight images get half of deviceResolution by 71.
		// One LayoutParams object is shared by all views in each group, so changing it later would
		// resize the whole group.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)makeResolutionIndependent(142));
		first.setLayoutParams(layoutParams);
		
		layoutParams = new LinearLayout.LayoutParams(deviceResolution/2, (int)makeResolutionIndependent(71));
		second.setLayoutParams(layoutParams);
		third.setLayoutParams(layoutParams);
		fourth.setLayoutParams(layoutParams);
		fifth.setLayoutParams(layoutParams);
		sixth.setLayoutParams(layoutParams);
		seventh.setLayoutParams(layoutParams);
		
		// The ten spacer views are one raw pixel wide, not scaled by density, and as tall as a
		// half-height image.
		layoutParams = new LinearLayout.LayoutParams(1, (int)makeResolutionIndependent(71));
		thirdView.setLayoutParams(layoutParams);
		fourthView.setLayoutParams(layoutParams);
		seventhView.setLayoutParams(layoutParams);
		eightView.setLayoutParams(layoutParams);
		eleventhView.setLayoutParams(layoutParams);
		twelthView.setLayoutParams(layoutParams);
		sixteenthView.setLayoutParams(layoutParams);
		SeventeenthView.setLayoutParams(layoutParams);
		eighteenView.setLayoutParams(layoutParams);
		nineteenView.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)makeResolutionIndependent(142));
		eight.setLayoutParams(linearLayoutParams);
		
		linearLayoutParams = new LinearLayout.LayoutParams(deviceResolution/2, (int)makeResolutionIndependent(71));
		nine.setLayoutParams(linearLayoutParams);
		ten.setLayoutParams(linearLayoutParams);
	}

	/**
	 * This method scales a pixel value given for 160dpi to the device's dpi size.
	 * Densities other than ldpi, mdpi, hdpi, xhdpi and xxhdpi scale by densityDpi / 160.
	 * @param pixelValue
	 */
	
	public float makeResolutionIndependent(float pixelValue){
		
		// Worked values for 142: ldpi gives 106.5, which the callers' int cast turns into 106.
		// hdpi gives 213, xhdpi 284 and xxhdpi 426. A density of 400 falls to the default branch
		// and gives 142 * 400 / 160 = 355.
		float convertedPixelValue = 0;
		
		switch(getResources().getDisplayMetrics().densityDpi){
		
		case DisplayMetrics.DENSITY_LOW:
			convertedPixelValue = (float) (pixelValue * 0.75);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			convertedPixelValue = pixelValue;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			convertedPixelValue = (float) (pixelValue * 1.5);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			convertedPixelValue = pixelValue * 2;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			convertedPixelValue = pixelValue * 3;
			break;
		default:
			convertedPixelValue = pixelValue * getResources().getDisplayMetrics().densityDpi / 160f;
			break;
		}
		return convertedPixelValue;
	}
	
	public void setImages(){
		
		LazyAdapterColorPage2 adapterColorPage =  new LazyAdapterColorPage2(getActivity());
		gridViewForColorPage.setAdapter(adapterColorPage);	

	}

}
