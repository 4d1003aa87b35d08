/*
 * Wraps a SurfaceHolder and forwards each call unchanged, except setKeepScreenOn, which does
 * nothing. Because it is itself a SurfaceHolder, it can go wherever one is expected while that
 * single call never reaches the wrapped holder. The wrapped holder keeps the surface and the
 * callback list, so adding or removing a callback here changes them there.
 */
package com.lanvalin.redesign.wallpaper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Hands a wallpaper engine's SurfaceHolder to MediaPlayer.setDisplay. A wallpaper's holder refuses
 * setKeepScreenOn, which setDisplay calls, so that call is dropped; every other is passed on.
 */
public class VideoSurfaceHolder implements SurfaceHolder {

	private final SurfaceHolder surfaceHolder;

	public VideoSurfaceHolder(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	@Override
	public void addCallback(Callback callback) {
		surfaceHolder.addCallback(callback);
	}

	@Override
	public Surface getSurface() {
		return surfaceHolder.getSurface();
	}

	@Override
	public Rect getSurfaceFrame() {
		return surfaceHolder.getSurfaceFrame();
	}

	@Override
	public boolean isCreating() {
		return surfaceHolder.isCreating();
	}

	@Override
	public Canvas lockCanvas() {
		return surfaceHolder.lockCanvas();
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return surfaceHolder.lockCanvas(dirty);
	}

	@Override
	public void removeCallback(Callback callback) {
		surfaceHolder.removeCallback(callback);
	}

	@Override
	public void setFixedSize(int width, int height) {
		surfaceHolder.setFixedSize(width, height);
	}

	@Override
	public void setFormat(int format) {
		surfaceHolder.setFormat(format);
	}

	/**
	 * A no-op for both true and false, so the wrapped holder's screen-on setting never changes
	 * through this wrapper.
	 */
	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public void setSizeFromLayout() {
		surfaceHolder.setSizeFromLayout();
	}

	/**
	 * setType is deprecated in the platform but still part of the interface, so it is forwarded
	 * like the rest.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setType(int type) {
		surfaceHolder.setType(type);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		surfaceHolder.unlockCanvasAndPost(canvas);
	}
}
