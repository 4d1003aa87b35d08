package com.lanvalin.redesign.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows images from URLs. A bitmap in the memory cache is set at once; any other is downloaded
 * and decoded off the main thread, then set on the main thread if the view still waits for that
 * URL (a recycled view may have been handed another one meanwhile).
 */
public class ImageLoader {

	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	// kind names the caller's tiles ("colorPage" or "others"); both load the same way.
	public void DisplayImage(final String url, final ImageView imageView, String kind) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				final Bitmap downloaded = getBitmap(url);
				if (downloaded == null) {
					return;
				}
				memoryCache.put(url, downloaded);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(downloaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		try {
			InputStream input = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
