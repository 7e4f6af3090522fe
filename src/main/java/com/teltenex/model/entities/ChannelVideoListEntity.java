package com.teltenex.model.entities;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lormelio.videolist.visibility.items.ListItem;
import com.teltenex.app.entity.PostEntity;
import com.universalvideoview.UniversalVideoView;

/**
 * One channel post in the feed list. For video posts it keeps the views of the row it is shown
 * in, so the visibility calculator can stop its video when another item becomes the active one.
 */
public class ChannelVideoListEntity implements ListItem {

    private final PostEntity mEntity;
    private UniversalVideoView mVideoView;

    public ChannelVideoListEntity(PostEntity entity) {
        mEntity = entity;
    }

    public PostEntity getEntity() {
        return mEntity;
    }

    public String getCoverUrl() {
        return mEntity.getCoverUrl();
    }

    public UniversalVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Keeps the video view of the row this post is shown in; the cover and status views of the
     * row are handled by the adapter.
     */
    public void bindView(UniversalVideoView videoView, SimpleDraweeView cover, ImageView videoStatus) {
        mVideoView = videoView;
    }

    /**
     * Share of the row's height that is on screen, from 0 to 100.
     */
    @Override
    public int getVisibilityPercents(View view) {
        Rect rect = new Rect();
        int height = view.getHeight();
        if (height == 0 || !view.getLocalVisibleRect(rect)) {
            return 0;
        }
        return rect.height() * 100 / height;
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
    }

    /**
     * Stops the video of this post, if its row holds one, and shows the cover and play button.
     */
    @Override
    public void deactivate(View currentView, int position) {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.getMediaController().getVideoCover().setVisibility(View.VISIBLE);
            mVideoView.getMediaController().getCenterPlayButton().setVisibility(View.VISIBLE);
        }
    }
}
