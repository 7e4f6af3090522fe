// Stand-in for the UniversalVideoView library's controller (not served): a FrameLayout built in
// code holding the video cover image and a centre play button; the button starts the video view.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class UniversalMediaController extends FrameLayout {
    private final ImageView mVideoCover;
    private final ImageView mCenterPlayButton;
    private UniversalVideoView mVideoView;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoCover = new ImageView(context);
        mVideoCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mVideoCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCenterPlayButton = new ImageView(context);
        mCenterPlayButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mCenterPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mCenterPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    mVideoView.start();
                }
            }
        });
    }

    void setVideoView(UniversalVideoView videoView) {
        mVideoView = videoView;
    }

    /**
     * Hides the cover and the play button while the video plays, shows them otherwise.
     */
    void showPlaying(boolean playing) {
        mVideoCover.setVisibility(playing ? View.GONE : View.VISIBLE);
        mCenterPlayButton.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    public ImageView getVideoCover() {
        return mVideoCover;
    }

    public View getCenterPlayButton() {
        return mCenterPlayButton;
    }
}
