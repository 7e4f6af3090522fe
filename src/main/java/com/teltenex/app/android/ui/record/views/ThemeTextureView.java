/*
 * Plays a video into this TextureView through the native filter player in UtilityAdapter, drawing
 * onto a Surface wrapped around the view's SurfaceTexture. Callers set the path and the loop and
 * mute flags, then call reloadFilterPlayer. If the surface does not exist yet, pendingInit makes
 * onSurfaceTextureAvailable create the player later. The player handle is freed in
 * releaseFilterPlayer and when the surface is destroyed.
 */
package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.yixia.videoeditor.adapter.UtilityAdapter;

public class ThemeTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private Context context;
    /**
     * Native player handle returned by FilterPlayerInit; 0 means no player is held.
     */
    private int filterPlayerHandle;
    private String path;//资源地址
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Set when a reload is requested before the surface exists, so the surface callback can create
     * the player.
     */
    private boolean pendingInit;
    private boolean surfaceReady;
    private boolean looping;
    public boolean silent; // 是否静音
    private String ffmpegLogFile;//指定ffmpeg执行日志的输出文件的地址;

    public ThemeTextureView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ThemeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        Log.e("ThemePlayer", "mkv player>>>>init");
        setSurfaceTextureListener(this);
        setAlpha(0.99f);
    }

    /**
     * Needs surfaceTexture set, so callers check surfaceReady and a non-null texture first. Any
     * previous Surface is released before a new one wraps the texture. Example: path /a.mp4 with
     * looping and silent set gives filterpath=player;, playermode=loop;, notifyencode=0;,
     * inputva=/a.mp4 -an; and detectsizebysrc=1;, with CR LF and a space after each entry except
     * the last.
     */
    private void createFilterPlayer() {
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        StringBuilder settingBuilder = new StringBuilder();
        settingBuilder.append("filterpath=player;\r\n ");
        if (looping) {
            settingBuilder.append("playermode=loop;\r\n ");
        }
        settingBuilder.append("notifyencode=0;\r\n ");
        settingBuilder.append("inputva=").append(path);
        // The -an flag is appended to the input value itself, before its terminating semicolon.
        if (silent) {
            settingBuilder.append(" -an");
        }
        settingBuilder.append(";\r\n ");
        settingBuilder.append("detectsizebysrc=1;");
        Log.e("ThemePlayer", "mkv setting>>>" + settingBuilder.toString());
        filterPlayerHandle = UtilityAdapter.FilterPlayerInit(settingBuilder.toString(), surface);
    }

    public void initFilterPlayer() {
        if (surfaceReady && surfaceTexture != null) {
            Log.e("ThemePlayer", "mkv player>>>>initfilter");
            createFilterPlayer();
        }
    }

    public void reloadFilterPlayer() {
        // A null or empty path does nothing and leaves any current player running.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The old handle is freed first so the new settings take effect on a new player.
        releaseFilterPlayer();
        if (surfaceReady && surfaceTexture != null) {
            createFilterPlayer();
        } else {
            pendingInit = true;
        }
    }


    public void releaseFilterPlayer() {
        if (filterPlayerHandle != 0) {
            // The handle is cleared only when the free call reports success; otherwise it is kept
            // and a later call tries again.
            if (UtilityAdapter.FilterPlayerFree(filterPlayerHandle)) {
                filterPlayerHandle = 0;
            }
        }
    }

    public String getFfmpegLogFile() {
        return ffmpegLogFile;
    }

    public void setFfmpegLogFile(String ffmpegLogFile) {
        this.ffmpegLogFile = ffmpegLogFile;
    }

    public void setIsSilence(boolean isSilence) {
        this.silent = isSilence;
    }

    public void setIsloop(boolean isLoop) {
        this.looping = isLoop;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        surfaceReady = true;
        Log.i("ThemePlayer", "mkv player>>>>onSurfaceTextureAvailable");
        this.surfaceTexture = surfaceTexture;
        // Creates the player that a reload deferred because the surface was not ready.
        if (pendingInit) {
            initFilterPlayer();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        // Only the reference is refreshed; a running player is not recreated for the new size.
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Marking the surface unready makes later reloads defer instead of creating a player on
        // this texture.
        surfaceReady = false;
        this.surfaceTexture = null;
        releaseFilterPlayer();
        Log.e("ThemePlayer", "[ThemeSurfaceView]surfaceDestroyed...");
        // Returning true tells TextureView to release the SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
