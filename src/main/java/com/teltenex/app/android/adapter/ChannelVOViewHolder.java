/*
 * Holds the views of one channel feed row and turns taps on them into integer action codes for an
 * OnRecyclerViewItemClickListener. The constructor injects the views, then registers the holder as
 * click listener on each view present in this row layout; most fields are optional and stay null
 * in layouts without them. onClick maps the tapped view's id to one of the constants below and
 * passes it with getAdapterPosition() to the listener. For video rows, bind hands the views to the
 * entity and to a VideoLoadTarget, which the constructor creates only when both the video view and
 * its media controller exist.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.teltenex.app.android.R;
import com.teltenex.model.entities.ChannelVideoListEntity;
import com.teltenex.model.videotarget.VideoLoadTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.pili.pldroid.player.PLMediaPlayer;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class ChannelVOViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnTouchListener {
    /**
     * Action codes passed as the third argument of onItemClick; the listener tells which control
     * was tapped by these values alone, so they must stay distinct.
     */
    public static final int ACTION_MOVIE_COVER = 1;
    public static final int ACTION_USER_DETAIL = 2;
    public static final int ACTION_LIKE        = 3;
    public static final int ACTION_MORE        = 4;
    public static final int MOVIE_PLAY         = 5;
    public static final int USER_DETAIL_FROM_COMMENT = 6;
    public static final int ACTION_AD         = 7;
    public static final int ACTION_VOICE      = 8;
    public static final int ACTION_IMG_COVER  = 9;
    @InjectView(R.id.movieCover_iv)
    @Optional
    SimpleDraweeView movieCoverIv;
    @InjectView(R.id.imgCover_iv)
    @Optional
    SimpleDraweeView imgCoverIv;
    @InjectView(R.id.avatarIcon_iv)
    CircularImageView avatarIconIv;
    @InjectView(R.id.avatarIcon_comment_iv)
    @Optional
    CircularImageView avatarIcon_comment_iv;
    @InjectView(R.id.nickname_comment_tv)
    @Optional
    TextView nickname_comment_tv;
    @InjectView(R.id.comment_tv)
    @Optional
    TextView comment_tv;
    @InjectView(R.id.null_comment_tv)
    @Optional
    TextView null_comment_tv;
    @InjectView(R.id.nickname_tv)
    TextView nicknameTv;
    @InjectView(R.id.likeCount_tv)
    TextView likeCountTv;
    @InjectView(R.id.icon_like_wrap)
    LinearLayout iconLikeWrap;
    @InjectView(R.id.content_tv)
    @Optional
    TextView contentTv;

    @InjectView(R.id.video_view)
    @Optional
    UniversalVideoView videoView;
    @InjectView(R.id.media_controller)
    @Optional
    UniversalMediaController mMediaController;
    @InjectView(R.id.voice_wrap)
    @Optional
    View mVoiceWrap;
    @InjectView(R.id.voice_time_tv)
    @Optional
    TextView mVoiceTimeTv;
    @InjectView(R.id.update_time_tv)
    TextView update_time_tv;
    @InjectView(R.id.video_progress)
    @Optional
    CircularProgressBar progressBar;
    @InjectView(R.id.likeImg_tv)
    ImageView likeImgTv;
    @InjectView(R.id.video_container)
    @Optional
    View videoContainer;
    @InjectView(R.id.video_status)
    @Optional
    ImageView videoStatus;
    @InjectView(R.id.postMore_tv)
    ImageView postMoreTv;
    @InjectView(R.id.btn_like_wrap)
    View      mBtnLikeWrap;
    @InjectView(R.id.ad_link_tv)
    @Optional TextView adLinkTV;
    @InjectView(R.id.reward_content_tv)
    @Optional TextView  mRewardContentTv;

    @InjectView(R.id.container_content)
    @Optional View mContainerContent;

    /**
     * Receives every tap through onClick; final and set once in the constructor.
     */
    private final OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Stays null unless the layout has both video_view and media_controller.
     */
    private VideoLoadTarget videoTarget;

    public ChannelVOViewHolder(View view,
                               OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        super(view);
        // Must run before the null checks below, since it is what fills the fields. Required views
        // such as nicknameTv and postMoreTv are then used without checks, because injection fails
        // if they are missing.
        ButterKnife.inject(this, view);
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        if (contentTv != null) {
            contentTv.setOnClickListener(this);
        }
        if (movieCoverIv != null) {
            movieCoverIv.setOnClickListener(this);
        }
        if (videoView != null && mMediaController != null) {
            videoTarget = new VideoLoadTarget(videoView);
            videoView.setMediaController(mMediaController);
        }
        nicknameTv.setOnClickListener(this);
        avatarIconIv.setOnClickListener(this);
        postMoreTv.setOnClickListener(this);
        mBtnLikeWrap.setOnClickListener(this);
        if(mVoiceWrap!=null)
        mVoiceWrap.setOnClickListener(this);
        if (adLinkTV != null) {
            adLinkTV.setOnClickListener(this);
        }
        // Layouts that include avatarIcon_comment_iv must also include nickname_comment_tv,
        // because that view's listener is set under this same check without its own.
        if (avatarIcon_comment_iv != null) {
            avatarIcon_comment_iv.setOnClickListener(this);
            nickname_comment_tv.setOnClickListener(this);
        }
        if (videoStatus != null) {
            videoStatus.setOnClickListener(this);
        }

        if (videoView != null) {
            videoView.setOnTouchListener(this);
        }
        if (mRewardContentTv != null) {
            mRewardContentTv.setOnClickListener(this);
        }
        if (imgCoverIv != null) {
            imgCoverIv.setOnClickListener(this);
        }
    }

    /**
     * 绑定viewholder
     * @param item
     */
    public void bind(ChannelVideoListEntity item) {
        // Only entities whose type is 1 are bound. For such items the row must have been built
        // with the video views, since videoTarget is used here without a null check.
        if (item.getEntity().getType() == 1) {
            item.bindView(videoView, movieCoverIv, videoStatus);
            videoTarget.bind(item);
        }
    }

    /**
     * Stores the ready flag as the tag of movieCoverIv, so this needs that optional view to be
     * present.
     */
    public void setReady(boolean ready){
        movieCoverIv.setTag(ready);
    }

    /**
     * Reads back the flag stored by setReady; the cast unboxes the tag, so setReady must have been
     * called on this holder first.
     */
    public boolean getReady(){
        return (boolean)movieCoverIv.getTag();
    }


    /**
     * 点击事件全部代理到onRecyclerViewItemClickListener中处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each case sends getAdapterPosition(), the row's current position in the adapter.
        // Example: tapping avatarIcon_iv in the third row calls onItemClick(v, 2, 2), that is
        // ACTION_USER_DETAIL. Ids with no case here send nothing.
        switch (v.getId()) {
            case R.id.video_view:
            // The play overlay reports MOVIE_PLAY (5), the same code as the video surface itself.
            case R.id.video_status:
                onRecyclerViewItemClickListener.onItemClick(v, getAdapterPosition(), MOVIE_PLAY);
                break;
            case R.id.imgCover_iv:
                onRecyclerViewItemClickListener.onItemClick(v, getAdapterPosition(), ACTION_IMG_COVER);
                break;
            case R.id.nickname_tv:
            case R.id.avatarIcon_iv:
                onRecyclerViewItemClickListener.onItemClick(v, getAdapterPosition(), ACTION_USER_DETAIL);
                break;
            // Tapping the text and tapping the cover image report the same code,
            // ACTION_MOVIE_COVER (1).
            case R.id.content_tv:
            case R.id.movieCover_iv:
                onRecyclerViewItemClickListener.onItemClick(v, getAdapterPosition(), ACTION_MOVIE_COVER);
                break;
            case R.id.avatarIcon_comment_iv:
            case R.id.nickname_comment_tv:
                onRecyclerViewItemClickListener.onItemClick(v, getAdapterPosition(), USER_DETAIL_FROM_COMMENT);
                break;
            case R.id.postMore_tv:
                onRecyclerViewItemClickListener.onItemClick(v, getAdapterPosition(), ACTION_MORE);
                break;
            case R.id.btn_like_wrap:
                onRecyclerViewItemClickListener.onItemClick(v, getAdapterPosition(), ACTION_LIKE);
                break;
            case R.id.ad_link_tv:
                onRecyclerViewItemClickListener.onItemClick(v, getAdapterPosition(), ACTION_AD);
                break;
            case R.id.voice_wrap:
                onRecyclerViewItemClickListener.onItemClick(v, getAdapterPosition(), ACTION_VOICE);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

        }
        // Returning false leaves the touch unconsumed, so the video view's own touch handling
        // still runs.
        return false;
    }
    /**
     * When playback finishes, pauses the video and makes videoStatus visible again, so the play
     * control shows. This needs both video views to be present.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            videoView.pause();
            videoStatus.setVisibility(View.VISIBLE);
        }
    };

}
