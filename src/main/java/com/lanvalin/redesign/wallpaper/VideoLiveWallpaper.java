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

/**
 * Plays a looping video as the wallpaper. The file path lives in preference "KEY" and the last
 * playback position in preference "0".
 */
public class VideoLiveWallpaper extends WallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
    int buffper;
    int currentposition;
    int device_resolution;
    File embededVideoPathInSDCard;
    int engineCount;
    boolean isSound;
    MediaPlayer mMediaplayer;
    SharedPreferences preference;
    File thumbsFolderPathInSDCard;
    File videoFolderPathInSDCard;
    String[] videoNameInArrayFromSDCard;
    boolean copied = false;
    boolean hasRun = false;
    int seekto = 0;
    String videoFolderNameInAssets = "video";
    String TAG = "TAG";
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
     * engineCount goes up here and down in onSurfaceDestroyed.
     */
    public WallpaperService.Engine onCreateEngine() {
        WallpaperService.Engine localCameraLive = new MyWallpaperServiceEngine();
        engineCount++;
        return localCameraLive;
    }

    public void onCreate() {
        super.onCreate();
        isSound = true;
        aliveWallpaerFolderSdCard = new File(Utils.OLD_LIBRAY_PATH);
        // Runs before the first-run checks because it clears all preferences when the old folder
        // exists, which resets the "FIRST", "NOT" and "FIRSTVIDEO" flags.
        mDeleteOldDirectory(aliveWallpaerFolderSdCard);
        mDeleteDefaultVideo();
        // On first run only, "KEY" defaults to the embedded "alive.dll" path.
        if (PreferenceConnector.readString(getApplicationContext(), "FIRST", "FIRST").equals("FIRST")) {
            PreferenceConnector.writeString(getApplicationContext(), "KEY", new StringBuilder(String.valueOf(Utils.EMBED_VIDEO_PATH)).append("alive.dll").toString());
            PreferenceConnector.writeString(getApplicationContext(), "FIRST", "SECOND");
        }
        // Registered here, before the early returns, so that a new "KEY" reloads the video.
        this.preference = PreferenceConnector.getPreferences(getApplicationContext());
        this.preference.registerOnSharedPreferenceChangeListener(this);
        // If the embedded video exists with or without the suffix, return early; videoUri stays ""
        // and videoInit then reads "KEY".
        if (new File(new StringBuilder(String.valueOf(Utils.EMBED_VIDEO_PATH)).append("alive.dll").toString()).exists() || new File(new StringBuilder(String.valueOf(Utils.EMBED_VIDEO_PATH)).append("alive").toString()).exists()) {
            return;
        }
        if (PreferenceConnector.readString(getApplicationContext(), "NOT", "NOT").equals("NOT")) {
            mCopyAssetsToSDCard();
            PreferenceConnector.writeString(getApplicationContext(), "NOT", "YES");
            return;
        }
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
     * Any preference change reloads the video through a new engine instance; every exception is
     * dropped.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            this.videoUri = PreferenceConnector.readString(getApplicationContext(), "KEY", "KEY");
            new MyWallpaperServiceEngine().videoInit();
        } catch (Exception localException) {
        }
    }

    /**
     * Appends ".dll" to each file in the videos folder whose name lacks it, e.g. "Sea" becomes
     * "Sea.dll". An empty folder is left as is.
     */
    private void mSuffixdllWithAllVideos() {
        this.videoFolderPathInSDCard = new File(Utils.VIDEOS_LIBRARY_PATH);
        if (this.videoFolderPathInSDCard.exists()) {
            this.videoNameInArrayFromSDCard = this.videoFolderPathInSDCard.list();
            if (this.videoNameInArrayFromSDCard != null && this.videoNameInArrayFromSDCard.length != 0) {
                for (int i = 0; i < this.videoNameInArrayFromSDCard.length; i++) {
                    File OldVideo = new File(new StringBuilder(String.valueOf(Utils.VIDEOS_LIBRARY_PATH)).append(this.videoNameInArrayFromSDCard[i]).toString());
                    File NewVideo = new File(new StringBuilder(String.valueOf(Utils.VIDEOS_LIBRARY_PATH)).append(this.videoNameInArrayFromSDCard[i]).append(".dll").toString());
                    if (!this.videoNameInArrayFromSDCard[i].contains(".dll")) {
                        OldVideo.renameTo(NewVideo);
                    }
                }
            }
        }
    }

    /**
     * Width plus height, not an area: 1080x1920 gives 3000.
     */
    private int mResolution(Context context) {
        Display localDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        return localDisplay.getWidth() + localDisplay.getHeight();
    }

    /**
     * The default video and icon are removed on every start; "Gold Dusk.dll" is removed only while
     * "FIRSTVIDEO" still holds its default.
     */
    private void mDeleteDefaultVideo() {
        File default_videopath = new File(new StringBuilder(String.valueOf(Utils.VIDEOS_LIBRARY_PATH)).append("Default.dll").toString());
        File default_iconpath = new File(new StringBuilder(String.valueOf(Utils.THUMBS_LIBRARY_PATH)).append("default").toString());
        File Golden_Dusk = new File(new StringBuilder(String.valueOf(Utils.VIDEOS_LIBRARY_PATH)).append("Gold Dusk.dll").toString());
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
     * Deletes recursively and clears all preferences for each existing directory visited. Returns
     * the result of deleting dir itself, so false when it was absent; a directory that cannot be
     * listed returns true and is kept.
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

    public void mCopyAssetsToSDCard() {
        // Directories come first so the output paths exist before any copy.
        mCreateDirectories();
        this.device_resolution = mResolution(getApplicationContext());
        PreferenceConnector.writeString(this, "KEY", new StringBuilder(String.valueOf(Utils.EMBED_VIDEO_PATH)).append("alive.dll").toString());
        AssetManager assetManager = getAssets();
        String[] strArr = (String[]) null;
        try {
            strArr = assetManager.list(this.videoFolderNameInAssets);
        } catch (IOException e2) {
            Log.e("TAG", e2.getMessage());
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            // A failure on one file stops the copy of every file after it.
            for (String filename : strArr) {
                in = assetManager.open(new StringBuilder(String.valueOf(this.videoFolderNameInAssets)).append("/").append(filename).toString());
                // Only the output name is trimmed; the asset is opened by its untrimmed name.
                out = new FileOutputStream(new StringBuilder(String.valueOf(Utils.EMBED_VIDEO_PATH)).append(filename.trim()).toString());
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
        } catch (Exception e3) {
            e3.printStackTrace();
            Utils.closeQuietly(out, in);
        }
    }

    private void copyAssets() {
        AssetManager assetManager = getAssets();
        String[] strArr = (String[]) null;
        try {
            strArr = assetManager.list("warning");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        // Each file has its own try, so one failed copy does not stop the rest. The "/Library/"
        // target is not created here.
        for (String filename : strArr) {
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
            } catch (Exception e2) {
                Log.e("tag", e2.getMessage());
                Utils.closeQuietly(out, in);
            }
        }
    }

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
     * Renames the file on disk, cutting the path at the first ".dll": "/x/alive.dll" becomes
     * "/x/alive". Returns the path without the suffix and records it in current_running_videoname.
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

    private boolean mGetOrientation() {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        Display localDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
        localDisplay.getMetrics(localDisplayMetrics);
        int orientation = localDisplay.getOrientation();
        // Rotation 0 or 2 (0 or 180 degrees) counts as not horizontal; 1 or 3 counts as
        // horizontal.
        if (orientation == 0 || orientation == 2) {
            this.mHorizontal = false;
        } else {
            this.mHorizontal = true;
        }
        return this.mHorizontal;
    }

    public class MyWallpaperServiceEngine extends WallpaperService.Engine {
        boolean loadingComplete = false;
        boolean seekCompelete = false;

        public MyWallpaperServiceEngine() {
            super();
        }

        public void onVisibilityChanged(boolean paramBoolean) {
            super.onVisibilityChanged(paramBoolean);
            try {
                VideoLiveWallpaper.this.videoUri = PreferenceConnector.readString(VideoLiveWallpaper.this.getApplicationContext(), "KEY", "KEY");
                // When hidden, the position is saved to preference "0" before release so the next
                // videoInit can seek back to it. A player that is not playing is left untouched.
                if (!paramBoolean) {
                    if (VideoLiveWallpaper.this.mMediaplayer != null && VideoLiveWallpaper.this.mMediaplayer.isPlaying()) {
                        VideoLiveWallpaper.this.currentposition = VideoLiveWallpaper.this.mMediaplayer.getCurrentPosition();
                        VideoLiveWallpaper.this.mMediaplayer.stop();
                        VideoLiveWallpaper.this.mMediaplayer.release();
                        PreferenceConnector.writeString(VideoLiveWallpaper.this.getApplicationContext(), "0", new StringBuilder(String.valueOf(VideoLiveWallpaper.this.currentposition)).toString());
                    }
                } else if (paramBoolean) {
                    VideoLiveWallpaper.this.isSound = paramBoolean;
                    videoInit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onCreate(SurfaceHolder paramSurfaceHolder) {
            super.onCreate(paramSurfaceHolder);
            // 3 is the push-buffers surface type.
            paramSurfaceHolder.setType(3);
            setTouchEventsEnabled(true);
            VideoLiveWallpaper.this.buffper = 0;
        }

        public void onSurfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
            super.onSurfaceChanged(paramSurfaceHolder, paramInt1, paramInt2, paramInt3);
            VideoLiveWallpaper.this.boolScreenOrientation = VideoLiveWallpaper.this.mGetOrientation();
            if (VideoLiveWallpaper.this.boolScreenOrientation) {
                VideoLiveWallpaper.this.videoUri = PreferenceConnector.readString(VideoLiveWallpaper.this.getApplicationContext(), "KEY", "KEY");
            }
        }

        public void onDestroy() {
            super.onDestroy();
        }

        public void onSurfaceCreated(SurfaceHolder paramSurfaceHolder) {
            super.onSurfaceCreated(paramSurfaceHolder);
        }

        public void onSurfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
            super.onSurfaceDestroyed(paramSurfaceHolder);
            VideoLiveWallpaper localCameraLiveService = VideoLiveWallpaper.this;
            localCameraLiveService.engineCount--;
        }

        public void onTouchEvent(MotionEvent paramMotionEvent) {
            super.onTouchEvent(paramMotionEvent);
        }

        /**
         * Rebuilds the player from "KEY". Step order: suffix all files, strip the suffix from the
         * current one, then play the stripped path.
         */
        public void videoInit() {
            try {
                if (VideoLiveWallpaper.this.videoUri.equals("")) {
                    VideoLiveWallpaper.this.videoUri = PreferenceConnector.readString(VideoLiveWallpaper.this, "KEY", "KEY");
                }
                // Same one-time asset copy as in onCreate, in case the flag was reset.
                if (PreferenceConnector.readString(VideoLiveWallpaper.this.getApplicationContext(), "NOT", "NOT").equals("NOT")) {
                    VideoLiveWallpaper.this.mCopyAssetsToSDCard();
                    PreferenceConnector.writeString(VideoLiveWallpaper.this.getApplicationContext(), "NOT", "YES");
                }
                VideoLiveWallpaper.this.mMakeFolder();
                if (Environment.getExternalStorageState().equals("mounted")) {
                    VideoLiveWallpaper.this.mSuffixdllWithAllVideos();
                }
                String tempVideoUri = VideoLiveWallpaper.this.mRemovedllFromCurrentVideo(VideoLiveWallpaper.this.videoUri);
                // Releases the previous player first so only one plays at a time.
                if (VideoLiveWallpaper.this.mMediaplayer != null) {
                    VideoLiveWallpaper.this.mMediaplayer.release();
                }
                VideoLiveWallpaper.this.mMediaplayer = new MediaPlayer();
                // isSound is set to true in onCreate and on each show, so volume is set to zero on
                // both channels.
                if (VideoLiveWallpaper.this.isSound) {
                    VideoLiveWallpaper.this.mMediaplayer.setVolume(0.0f, 0.0f);
                }
                VideoLiveWallpaper.this.mMediaplayer.setDataSource(tempVideoUri);
                this.seekCompelete = false;
                VideoLiveWallpaper.this.mMediaplayer.setDisplay(new VideoSurfaceHolder(getSurfaceHolder()));
                VideoLiveWallpaper.this.mMediaplayer.prepare();
                // Preference "0" defaults to "0"; a value that is not a number throws and ends
                // videoInit.
                VideoLiveWallpaper.this.seekto = Integer.parseInt(PreferenceConnector.readString(VideoLiveWallpaper.this, "0", "0"));
                // Runs after prepare(), adding ".dll" again to every file in the videos folder,
                // including the one now playing if it is stored there.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    VideoLiveWallpaper.this.mSuffixdllWithAllVideos();
                }
                VideoLiveWallpaper.this.mMediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    public void onPrepared(MediaPlayer paramMediaPlayer) {
                        // Loops the video, starts it, then seeks to the saved position.
                        paramMediaPlayer.setLooping(true);
                        paramMediaPlayer.start();
                        paramMediaPlayer.seekTo(VideoLiveWallpaper.this.seekto);
                    }
                });
                VideoLiveWallpaper.this.mMediaplayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    public void onBufferingUpdate(MediaPlayer paramMediaPlayer, int percent) {
                        // Stores the latest buffering percentage, from 0 to 100.
                        VideoLiveWallpaper.this.buffper = percent;
                    }
                });
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }
}
