package com.teltenex.model.videotarget;

import com.teltenex.model.entities.ChannelVideoListEntity;
import com.universalvideoview.UniversalVideoView;

/**
 * The video view of one recycled feed row. When the row is bound to another post, the video of
 * the post shown before is stopped.
 */
public class VideoLoadTarget {

    private final UniversalVideoView mVideoView;
    private ChannelVideoListEntity mItem;

    public VideoLoadTarget(UniversalVideoView videoView) {
        mVideoView = videoView;
    }

    public void bind(ChannelVideoListEntity item) {
        if (mItem != null && mItem != item) {
            mVideoView.stopPlayback();
        }
        mItem = item;
    }
}
