/*
 * A VideoView that ignores the measure specs its parent passes and always reports the size last
 * given to setDimensions, which is 0 by 0 until that call.
 */
package com.lanvalin.ace.previewVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView whose measured size is fixed by setDimensions.
 */
public class VideoViewCustom extends VideoView {

	private int mForceWidth = 0;
	private int mForceHeight = 0;

	public VideoViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDimensions(int w, int h) {
		mForceWidth = w;
		mForceHeight = h;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both specs are discarded, so the layout can neither shrink nor stretch this view.
		setMeasuredDimension(mForceWidth, mForceHeight);
	}
}
