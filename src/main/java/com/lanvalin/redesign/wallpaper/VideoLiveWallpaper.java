/*
 * Live wallpaper service that plays a video file from external storage on the wallpaper surface
 * through MediaPlayer. On service start it removes an old library folder, which also wipes all
 * preferences, deletes default videos, points the "KEY" preference at the embedded alive.dll, and
 * on first run copies the bundled "video" assets into the embed folder. "KEY" holds the path to
 * play; engine visibility changes and any preference change re-read it and call videoInit. Library
 * files carry an added ".dll" suffix, which is stripped from the chosen file by renaming it just
 * before playback. The playback position is saved under the preference "0" when the wallpaper is
 * hidden and sought to on the next start.
 */
package com.lanvalin.redesign.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.preferences.PreferenceConnector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoLiveWallpaper extends WallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Last buffering percentage reported by the player, 0 to 100; reset to 0 when an engine is
     * created.
     */
    int buffper;
    int currentposition;
    int device_resolution;
    File embededVideoPathInSDCard;
    /**
     * Incremented for each engine created and decremented when an engine's surface is destroyed.
     */
    int engineCount;
    boolean isSound;
    MediaPlayer mMediaplayer;
    SharedPreferences preference;
    File thumbsFolderPathInSDCard;
    File videoFolderPathInSDCard;
    String[] videoNameInArrayFromSDCard;
    boolean copied = false;
    boolean hasRun = false;
    /**
     * Start position in milliseconds, parsed from the "0" preference in videoInit and applied once
     * the player is prepared.
     */
    int seekto = 0;
    String videoFolderNameInAssets = "video";
    String TAG = "TAG";
    /**
     * Starts empty; videoInit falls back to the "KEY" preference while it is empty.
     */
    String videoUri = "";
    String current_running_videoname;
    int hashCode;
    boolean boolScreenOrientation;
    File aliveWallpaerFolderSdCard;
    boolean mHorizontal;
    Surface curSurface = null;
    boolean paramBoolean;

    public VideoLiveWallpaper() {
    }

    /**
     * Each call builds a new engine; the count goes back down only through onSurfaceDestroyed.
     */
    public WallpaperService.Engine onCreateEngine() {
        WallpaperService.Engine engine = new MyWallpaperServiceEngine();
        engineCount++;
        return engine;
    }

    /**
     * mDeleteOldDirectory clears every preference when the old folder exists, which also drops
     * "FIRST", so the "FIRST" check below writes "KEY" again; running the deletion first keeps
     * those defaults from being wiped.
     */
    public void onCreate() {
        super.onCreate();
        isSound = true;
        aliveWallpaerFolderSdCard = new File(Utils.OLD_LIBRAY_PATH);
        mDeleteOldDirectory(aliveWallpaerFolderSdCard);
        mDeleteDefaultVideo();
        // A missing "FIRST" reads back as its own default "FIRST", so "KEY" is set to the embedded
        // alive.dll exactly once, after which the flag holds "SECOND".
        if (PreferenceConnector.readString(getApplicationContext(), "FIRST", "FIRST").equals("FIRST")) {
            PreferenceConnector.writeString(getApplicationContext(), "KEY", Utils.EMBED_VIDEO_PATH + "alive.dll");
            PreferenceConnector.writeString(getApplicationContext(), "FIRST", "SECOND");
        }
        // Registered here, before the early returns, so that a new "KEY" reloads the video.
        this.preference = PreferenceConnector.getPreferences(getApplicationContext());
        this.preference.registerOnSharedPreferenceChangeListener(this);
        // Either name counts as present, because mRemovedllFromCurrentVideo renames alive.dll to
        // alive before playing it.
        if (new File(Utils.EMBED_VIDEO_PATH + "alive.dll").exists() || new File(Utils.EMBED_VIDEO_PATH + "alive").exists()) {
            return;
        }
        // The "NOT" flag limits the asset copy to the first run; afterwards it holds "YES".
        if (PreferenceConnector.readString(getApplicationContext(), "NOT", "NOT").equals("NOT")) {
            mCopyAssetsToSDCard();
            PreferenceConnector.writeString(getApplicationContext(), "NOT", "YES");
            return;
        }
        // "KEY" is the fallback default when the preference has never been written.
        this.videoUri = PreferenceConnector.readString(this, "KEY", "KEY");
        System.out.println("video uri " + this.videoUri);
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.mMediaplayer != null) {
            this.mMediaplayer.release();
        }
    }

    /**
     * Reacts to a change of any key, not only "KEY": it re-reads the video path and runs videoInit
     * on a newly built engine, and any exception is ignored.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            this.videoUri = PreferenceConnector.readString(getApplicationContext(), "KEY", "KEY");
            new MyWallpaperServiceEngine().videoInit();
        } catch (Exception e) {
        }
    }

    /**
     * Appends ".dll" to every file in the videos library whose name does not already contain
     * ".dll" anywhere, e.g. "Ocean.mp4" becomes "Ocean.mp4.dll" while "Ocean.dll" is left alone. A
     * missing folder or a null listing is skipped, and a failed rename is not reported.
     */
    private void mSuffixdllWithAllVideos() {
        this.videoFolderPathInSDCard = new File(Utils.VIDEOS_LIBRARY_PATH);
        if (this.videoFolderPathInSDCard.exists()) {
            this.videoNameInArrayFromSDCard = this.videoFolderPathInSDCard.list();
            if (this.videoNameInArrayFromSDCard != null && this.videoNameInArrayFromSDCard.length != 0) {
                for (int i = 0; i < this.videoNameInArrayFromSDCard.length; i++) {
                    File OldVideo = new File(Utils.VIDEOS_LIBRARY_PATH + this.videoNameInArrayFromSDCard[i]);
                    File NewVideo = new File(Utils.VIDEOS_LIBRARY_PATH + this.videoNameInArrayFromSDCard[i] + ".dll");
                    if (!this.videoNameInArrayFromSDCard[i].contains(".dll")) {
                        OldVideo.renameTo(NewVideo);
                    }
                }
            }
        }
    }

    /**
     * Returns width plus height in pixels rather than a product, e.g. 1080 by 1920 gives 3000.
     */
    private int mResolution(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getWidth() + display.getHeight();
    }

    /**
     * Default.dll and the "default" thumbnail are deleted on every service start; "Gold Dusk.dll"
     * only on the first start, guarded by the "FIRSTVIDEO" flag.
     */
    private void mDeleteDefaultVideo() {
        File default_videopath = new File(Utils.VIDEOS_LIBRARY_PATH + "Default.dll");
        File default_iconpath = new File(Utils.THUMBS_LIBRARY_PATH + "default");
        File Golden_Dusk = new File(Utils.VIDEOS_LIBRARY_PATH + "Gold Dusk.dll");
        if (default_videopath.exists()) {
            default_videopath.delete();
        }
        if (default_iconpath.exists()) {
            default_iconpath.delete();
        }
        if (PreferenceConnector.readString(getApplicationContext(), "FIRSTVIDEO", "FIRSTVIDEO").equals("FIRSTVIDEO")) {
            if (Golden_Dusk.exists()) {
                Golden_Dusk.delete();
            }
            PreferenceConnector.writeString(getApplicationContext(), "FIRSTVIDEO", "SECONDVIDEO");
        }
    }

    /**
     * Recursively deletes the folder's contents and then the folder. Every existing folder
     * visited, nested ones included, clears all preferences. It returns the result of deleting dir
     * itself, which is false when dir did not exist, and returns true without deleting dir when
     * its listing is null.
     */
    public boolean mDeleteOldDirectory(File dir) {
        if (dir.exists()) {
            PreferenceConnector.getEditor(getApplicationContext()).clear().commit();
            File[] children = dir.listFiles();
            if (children == null) {
                return true;
            }
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory()) {
                    mDeleteOldDirectory(children[i]);
                } else {
                    children[i].delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Creates the folders, records the resolution, points "KEY" at alive.dll, then copies each
     * file under assets/video into the embed folder with its name trimmed. The try wraps the whole
     * loop, so the first failing file stops the rest; the open streams are closed quietly.
     */
    public void mCopyAssetsToSDCard() {
        mCreateDirectories();
        this.device_resolution = mResolution(getApplicationContext());
        PreferenceConnector.writeString(this, "KEY", Utils.EMBED_VIDEO_PATH + "alive.dll");
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(this.videoFolderNameInAssets);
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            for (String filename : files) {
                in = assetManager.open(this.videoFolderNameInAssets + "/" + filename);
                out = new FileOutputStream(Utils.EMBED_VIDEO_PATH + filename.trim());
                byte[] buffer = new byte[5024];
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                in.close();
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.closeQuietly(out, in);
        }
    }

    /**
     * Copies each file under assets/warning into the Library folder on external storage,
     * overwriting any existing copy. Each file has its own try, so one failure only skips that
     * file.
     */
    private void copyAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("warning");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        for (String filename : files) {
            Log.d(this.TAG, "  @@ " + filename);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open("warning/" + filename);
                out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Library/" + filename);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
                Utils.closeQuietly(out, in);
            }
        }
    }

    /**
     * Copies until read returns -1; it leaves both streams open, and the caller closes them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[5024];
        while (true) {
            int read = in.read(buffer);
            if (read != -1) {
                out.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    public void mMakeFolder() {
        copyAssets();
    }

    /**
     * Creates the videos, thumbnails and embed folders if they are absent and keeps the File
     * objects in fields.
     */
    private void mCreateDirectories() {
        this.videoFolderPathInSDCard = new File(Utils.VIDEOS_LIBRARY_PATH);
        this.thumbsFolderPathInSDCard = new File(Utils.THUMBS_LIBRARY_PATH);
        this.embededVideoPathInSDCard = new File(Utils.EMBED_VIDEO_PATH);
        if (!this.videoFolderPathInSDCard.exists()) {
            this.videoFolderPathInSDCard.mkdirs();
        }
        if (!this.thumbsFolderPathInSDCard.exists()) {
            this.thumbsFolderPathInSDCard.mkdirs();
        }
        if (!this.embededVideoPathInSDCard.exists()) {
            this.embededVideoPathInSDCard.mkdirs();
        }
    }

    /**
     * Cuts the path at the first ".dll" and renames the file on disk to the shortened name, e.g.
     * ".../alive.dll" becomes ".../alive". A path without ".dll" is returned unchanged. Either way
     * the result is recorded in current_running_videoname.
     */
    private String mRemovedllFromCurrentVideo(String _videoUri) {
        String current_videoUri_with_dll = _videoUri;
        File dll = new File(current_videoUri_with_dll);
        if (current_videoUri_with_dll.contains(".dll")) {
            String temp = current_videoUri_with_dll.substring(0, current_videoUri_with_dll.indexOf(".dll"));
            dll.renameTo(new File(temp));
            _videoUri = temp;
            this.current_running_videoname = temp;
        } else {
            this.current_running_videoname = _videoUri;
        }
        return _videoUri;
    }

    /**
     * Also caches the result in mHorizontal; onSurfaceChanged uses it.
     */
    private boolean mGetOrientation() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int orientation = display.getOrientation();
        // Upright or upside down counts as not horizontal; a quarter turn either way as horizontal.
        if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
            this.mHorizontal = false;
        } else {
            this.mHorizontal = true;
        }
        return this.mHorizontal;
    }

    /**
     * Engine whose surface the shared MediaPlayer draws on; player and video path are fields of
     * the outer service, so every engine works on the same player.
     */
    public class MyWallpaperServiceEngine extends WallpaperService.Engine {
        boolean loadingComplete = false;
        boolean seekCompelete = false;

        public MyWallpaperServiceEngine() {
            super();
        }

        /**
         * Re-reads "KEY" on every change. When hidden and playing, it saves the position as a
         * string under the "0" preference and stops and releases the player. When shown, it calls
         * videoInit, which reads that position back to resume.
         */
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            try {
                videoUri = PreferenceConnector.readString(getApplicationContext(), "KEY", "KEY");
                if (!visible) {
                    if (mMediaplayer != null && mMediaplayer.isPlaying()) {
                        currentposition = mMediaplayer.getCurrentPosition();
                        mMediaplayer.stop();
                        mMediaplayer.release();
                        PreferenceConnector.writeString(getApplicationContext(), "0", String.valueOf(currentposition));
                    }
                } else if (visible) {
                    isSound = visible;
                    videoInit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The push-buffer surface type lets MediaPlayer render directly into the wallpaper
         * surface.
         */
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            setTouchEventsEnabled(true);
            buffper = 0;
        }

        /**
         * In landscape only the video path is re-read; no restart happens here.
         */
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            boolScreenOrientation = mGetOrientation();
            if (boolScreenOrientation) {
                videoUri = PreferenceConnector.readString(getApplicationContext(), "KEY", "KEY");
            }
        }

        public void onDestroy() {
            super.onDestroy();
        }

        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            engineCount--;
        }

        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        /**
         * Steps in order: fill an empty path from "KEY", do the first-run asset copy, copy the
         * warning assets, add the suffix across the library, strip it from the chosen file,
         * replace any old player, attach the surface, prepare synchronously, then read the saved
         * position. Any exception is printed and ends the method at that step.
         */
        public void videoInit() {
            try {
                if (videoUri.equals("")) {
                    videoUri = PreferenceConnector.readString(VideoLiveWallpaper.this, "KEY", "KEY");
                }
                if (PreferenceConnector.readString(getApplicationContext(), "NOT", "NOT").equals("NOT")) {
                    mCopyAssetsToSDCard();
                    PreferenceConnector.writeString(getApplicationContext(), "NOT", "YES");
                }
                mMakeFolder();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    mSuffixdllWithAllVideos();
                }
                String tempVideoUri = mRemovedllFromCurrentVideo(videoUri);
                if (mMediaplayer != null) {
                    mMediaplayer.release();
                }
                mMediaplayer = new MediaPlayer();
                if (isSound) {
                    mMediaplayer.setVolume(0.0f, 0.0f);
                }
                // Uses the stripped path, so the file must already have been renamed by the call
                // above.
                mMediaplayer.setDataSource(tempVideoUri);
                this.seekCompelete = false;
                mMediaplayer.setDisplay(new VideoSurfaceHolder(getSurfaceHolder()));
                mMediaplayer.prepare();
                // The position was written with String.valueOf, e.g. "15230" resumes at 15230 ms;
                // the default "0" starts from the beginning. A non-numeric value throws here and
                // the listeners below are not attached.
                seekto = Integer.parseInt(PreferenceConnector.readString(VideoLiveWallpaper.this, "0", "0"));
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // This second pass runs after prepare(), so files in the videos library,
                    // including one just stripped, get the ".dll" suffix back.
                    mSuffixdllWithAllVideos();
                }
                mMediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();
                        mediaPlayer.seekTo(seekto);
                    }
                });
                // Only records the percentage in buffper; playback is not changed by it.
                mMediaplayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                        buffper = percent;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
