/*
 * Feeds a RecyclerView from a list of ChannelVideoListEntity wrappers, each exposing a PostEntity
 * through getEntity(). getItemViewType maps the post's type to a layout code, and
 * onCreateViewHolder inflates the layout for that code. onBindViewHolder first fills the views for
 * that code, then the text, like count, nickname, avatar and time that every row shows. Binding
 * reads the context and image options set in onCreateViewHolder, so it depends on a holder having
 * been created first. A weak map keeps each like-wrap view's first layout params, so rows with
 * likes can restore them after a zero-like row replaced them.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.teltenex.app.android.R;
import com.teltenex.app.android.utils.ImageViewUtils;
import com.teltenex.app.android.utils.ScreenUtil;
import com.teltenex.app.android.utils.TimeUtils;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.model.entities.ChannelVideoListEntity;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.universalvideoview.UniversalVideoView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ChannelVOAdapter extends RecyclerView.Adapter<ChannelVOViewHolder> {

    /**
     * Shared with the caller: the constructor stores the given list, and the append, insert and
     * clear methods change it in place.
     */
    private List<ChannelVideoListEntity> mMovieList;
    private Context mContext;
    private DisplayImageOptions options;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private int mVideoViewLeft;
    private int mVideoWidth;
    private String time = "";

    private GlideImageLoader mGlideImageLoader;

    /**
     * Keyed weakly by each holder's like-wrap view, so an entry can go once that view is
     * collected. The value is the view's layout params as they were at its first bind, before any
     * zero-like override.
     */
    private final Map<View, ViewGroup.LayoutParams> mLikeWrapParams = new WeakHashMap<>();


    public ChannelVOAdapter(List<ChannelVideoListEntity> movieList) {
        this.mMovieList = movieList;
    }

    public List<ChannelVideoListEntity> getMovieList() {
        return mMovieList;
    }

    /**
     * The listener is handed to each holder at creation, so replacing it later leaves existing
     * holders with the old one.
     */
    public OnRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    public int getmVideoViewLeft() {
        return mVideoViewLeft;
    }

    public void setmVideoViewLeft(int mVideoViewLeft) {
        this.mVideoViewLeft = mVideoViewLeft;
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    public void setmVideoWidth(int mVideoWidth) {
        this.mVideoWidth = mVideoWidth;
    }

    @Override
    public ChannelVOViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View rowView = null;
        // RecyclerView passes the code from getItemViewType as the second argument, so this switch
        // picks a layout per code. Code 1 gets item_channel_movie, 2 and 5 item_channel_img, 3
        // item_channel_voice, and 4 and 6 item_channel_reply_comment; any other code also gets
        // item_channel_img.
        switch (position) {
            case 1: //上传的视频
                rowView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_channel_movie, viewGroup, false);
                break;
            case 2: //图片
            case 5:
                rowView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_channel_img, viewGroup, false);
                break;
            case 3:
                rowView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_channel_voice, viewGroup, false);
                break;
            case 4:   //转发评论消息
            case 6:
                rowView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_channel_reply_comment, viewGroup, false);
                break;
            default:  //默认
                rowView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_channel_img, viewGroup, false);
                break;
        }

        // Kept for ScreenUtil in onBindViewHolder; the options built next are shared by every
        // bind, and each new holder rebuilds them with the same settings.
        mContext = viewGroup.getContext();

        // 设置默认头像图片
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_avatar_large)
                .showImageForEmptyUri(R.drawable.icon_avatar_large)
                .showImageOnFail(R.drawable.icon_avatar_large)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        return new ChannelVOViewHolder(rowView, onRecyclerViewItemClickListener);
    }

    /**
     * Posting defers saveVideoPath until the layout's message queue runs it, after the current
     * bind returns. The URL is captured in the Runnable, so each bind posts its own task with its
     * own URL.
     */
    private void setVideoAreaSize(View mVideoLayout, final UniversalVideoView mVideoView, final String videoUrl) {
        mVideoLayout.post(new Runnable() {
            public void run() {
                mVideoView.saveVideoPath(videoUrl);
            }
        });
    }

    @Override
    public void onBindViewHolder(ChannelVOViewHolder holder, int position) {
        // 隐藏打赏提示信息
        if (holder.mRewardContentTv != null) {
            // Reset first because holders are reused; only the video case turns it back on, and
            // only when a reward title exists.
            holder.mRewardContentTv.setVisibility(View.GONE);
        }
        PostEntity selectedMovie = mMovieList.get(position).getEntity();
        int msgLayoutType = getItemViewType(position);

        switch (msgLayoutType) {
            case 1: //上传的视频

                // The video layout shows the player area and hides the cover and status views; the
                // cover image goes into the media controller's own cover view instead.
                holder.videoContainer.setVisibility(View.VISIBLE);
                holder.movieCoverIv.setVisibility(View.GONE);
                holder.videoStatus.setVisibility(View.GONE);
                {
                    String coverUrl = selectedMovie.getCoverUrl();
                    String rewardTitle = selectedMovie.getRewardTitle();
                    // 如果有打赏
                    if (!TextUtils.isEmpty(rewardTitle)) {
                        holder.mRewardContentTv.setText(rewardTitle);
                        holder.mRewardContentTv.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.getInstance().displayImage(coverUrl, holder.mMediaController.getVideoCover(), options);
                    setVideoAreaSize(holder.videoContainer, holder.videoView, selectedMovie.getResourceUrl());
                    holder.videoView.setVisibility(View.VISIBLE);
                    holder.bind(mMovieList.get(position));

                    // Hidden first and shown again only for a non-null, non-empty outside link, so
                    // a reused video holder does not keep the previous post's link text.
                    holder.adLinkTV.setVisibility(View.GONE);
                    if (selectedMovie.getOutsideLink() != null && !"".equals(selectedMovie.getOutsideLink())) {
                        holder.adLinkTV.setText(selectedMovie.getOutsideLinkDesc());
                        holder.adLinkTV.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2: //图片
                holder.videoContainer.setVisibility(View.VISIBLE);
                holder.imgCoverIv.setVisibility(View.VISIBLE);
                // Image posts load the resource URL itself, not a cover URL, into imgCoverIv.
                String coverUrl = selectedMovie.getResourceUrl();
                if (coverUrl != null || coverUrl != "") {
                    ImageLoader.getInstance().displayImage(coverUrl, holder.imgCoverIv, options);
                }
                break;
            case 3:
                long recordTime = selectedMovie.getResourceDuration();

                // A negative duration is clamped before formatting, e.g. -1 is formatted as 0.
                recordTime = recordTime < 0 ?0:recordTime;
                if(holder.movieCoverIv != null) {
                    // Clearing the image URI drops any picture a reused holder still shows before
                    // the view is hidden.
                    holder.movieCoverIv.setImageURI(null);
                    holder.movieCoverIv.setVisibility(View.GONE);
                }
                holder.mVoiceTimeTv.setText(TimeUtils.formateRecordDuration(recordTime));
                break;
            case 4: //转发评论消息
                if(holder.videoStatus != null) {
                    holder.videoStatus.setVisibility(View.GONE);
                }
                if(holder.movieCoverIv != null) {
                    holder.movieCoverIv.setVisibility(View.GONE);
                }

                // All three quote views are made visible first; the branch below hides them again
                // when there is nothing to quote.
                holder.nickname_comment_tv.setVisibility(View.VISIBLE);
                holder.comment_tv.setVisibility(View.VISIBLE);
                holder.avatarIcon_comment_iv.setVisibility(View.VISIBLE);

                // A quote appears only when the referenced comment body exists and its uid is not
                // 0. A body with uid 0 is handled like a missing one and shows null_comment_tv
                // instead.
                if (selectedMovie.getReferenceCmtBody() != null && 0 != (selectedMovie.getReferenceCmtBody().getUid())) {
                    holder.null_comment_tv.setVisibility(View.GONE);
                    holder.mContainerContent.setVisibility(View.VISIBLE);
                    holder.nickname_comment_tv.setVisibility(View.VISIBLE);
                    holder.avatarIcon_comment_iv.setVisibility(View.VISIBLE);

                    holder.comment_tv.setVisibility(View.VISIBLE);

                    ImageViewUtils.displayAvatra80(selectedMovie.getReferenceCmtBody().getAvatarUrl(),
                            holder.avatarIcon_comment_iv);
                    holder.nickname_comment_tv.setText(selectedMovie.getReferenceCmtBody().getNickName());
                    holder.comment_tv.setText(selectedMovie.getReferenceCmtBody().getContent());
                } else {
                    holder.nickname_comment_tv.setVisibility(View.GONE);
                    holder.avatarIcon_comment_iv.setVisibility(View.GONE);
                    holder.comment_tv.setVisibility(View.GONE);
                    holder.null_comment_tv.setVisibility(View.VISIBLE);
                }
                break;
            case 6: //回复消息的消息
                if(holder.videoStatus != null) {
                    holder.videoStatus.setVisibility(View.GONE);
                }
                if(holder.movieCoverIv != null) {
                    holder.movieCoverIv.setImageURI(null);
                    holder.movieCoverIv.setVisibility(View.GONE);
                }
                holder.nickname_comment_tv.setVisibility(View.VISIBLE);
                holder.comment_tv.setVisibility(View.VISIBLE);
                holder.avatarIcon_comment_iv.setVisibility(View.VISIBLE);
                // Unlike code 4, a null forward source hides the quote views without showing a
                // placeholder, and no uid check is made.
                if (selectedMovie.getForwardSourceBody() != null){
                    ImageViewUtils.displayAvatra80(selectedMovie.getForwardSourceBody().getAvatarUrl(),
                            holder.avatarIcon_comment_iv);
                    holder.nickname_comment_tv.setText(selectedMovie.getForwardSourceBody().getNickName());
                    holder.comment_tv.setText(selectedMovie.getForwardSourceBody().getContent());
                } else {
                    holder.nickname_comment_tv.setVisibility(View.GONE);
                    holder.avatarIcon_comment_iv.setVisibility(View.GONE);
                    holder.comment_tv.setVisibility(View.GONE);
                }
                break;
            default: //默认
                // Code 5 is bound here. getItemViewType returns it for type-4 posts without a
                // reference body and for unknown types. Each view is null-checked before it is
                // hidden.
                if(holder.videoContainer != null) {
                    holder.videoContainer.setVisibility(View.GONE);
                }
                if(holder.movieCoverIv != null) {
                    holder.movieCoverIv.setImageURI(null);
                    holder.movieCoverIv.setVisibility(View.GONE);
                }
                if(holder.adLinkTV != null) {
                    holder.adLinkTV.setVisibility(View.GONE);
                }
                break;
        }

        //显示文字消息
        if (holder.contentTv != null) {
            // Applies to every layout whose holder has contentTv. Null or empty content hides the
            // view, so a reused row does not keep the previous post's text.
            String text = selectedMovie.getContent();
            if (!TextUtils.isEmpty(selectedMovie.getContent())) {
                holder.contentTv.setText(text);
                holder.contentTv.setVisibility(View.VISIBLE);
            } else {
                holder.contentTv.setVisibility(View.GONE);
            }
        }


        //显示点赞
        long likeCount = selectedMovie.getLikedCount();
        // Captures the wrap's params once per view, before any override below, so the restore
        // branch puts back the layout's own params and not the zero-like ones.
        if (!mLikeWrapParams.containsKey(holder.iconLikeWrap)) {
            mLikeWrapParams.put(holder.iconLikeWrap, holder.iconLikeWrap.getLayoutParams());
        }
        // With no likes, the count is hidden and the wrap gets new wrap-content params with weight
        // 1 and a 5dp left and 6dp top margin. These are LinearLayout params, so they apply only
        // inside a LinearLayout parent.
        if (likeCount == 0) {
            holder.likeCountTv.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            int left = ScreenUtil.instance(mContext).dip2px(5);
            int top = ScreenUtil.instance(mContext).dip2px(6);
            lp.setMargins(left, top, 0, 0);
            holder.iconLikeWrap.setLayoutParams(lp);
        } else {
            holder.likeCountTv.setVisibility(View.VISIBLE);
            holder.likeCountTv.setText(String.valueOf(likeCount));
            // Restores the params captured at first bind; a view first bound with zero likes still
            // stored its inflated params, because capture happens before the override.
            holder.iconLikeWrap.setLayoutParams(mLikeWrapParams.get(holder.iconLikeWrap));
        }

        //显示昵称和头像
        holder.nicknameTv.setText(selectedMovie.getNickName());
        //使用tag标记防止avatar重新设置
        if(selectedMovie.getAvatarUrl() != holder.avatarIconIv.getTag()) {
            // The != check compares references with the tag, so the image is loaded only when this
            // URL object differs from the one set at this view's previous bind; rebinding the same
            // post skips the reload.
            ImageViewUtils.displayAvatra80(selectedMovie.getAvatarUrl(), holder.avatarIconIv);
        }
        // Set after the check so the next bind compares against this URL.
        holder.avatarIconIv.setTag(selectedMovie.getAvatarUrl());
        // createTime is divided by 1000 before formatting, and the integer division drops the
        // remainder, e.g. 1500999 becomes 1500.
        holder.update_time_tv.setText(TimeUtils.getRelativiTime_v3(selectedMovie.getCreateTime()/1000));
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    /**
     * Maps the post type to a layout code. Types 1, 2, 3 and 6 map to themselves. Type 4 becomes 4
     * when it has a reference comment body and 5 when it does not. Every other type, including 5,
     * becomes 5.
     */
    public int getItemViewType(int position) {
        PostEntity selectedMovie = mMovieList.get(position).getEntity();
        int type = selectedMovie.getType();
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                if (selectedMovie.getReferenceCmtBody() != null) {
                    return 4;
                } else {
                    return 5;
                }
            case 6:
                return 6;
            default:
                return 5;
        }
    }

    /**
     * Walks from the last element to the first, and each insertMovies puts its item at index 0, so
     * the given order is kept at the top: [a, b] inserts b, then a, giving a, b, then the old
     * items.
     */
    public void appendFirstMovies(List<PostEntity> movieList) {
        for (int i = movieList.size()-1; i>=0; i--) {
            PostEntity entity = movieList.get(i);
            insertMovies(entity);
        }
        // insertMovies does not notify by itself, so this single call refreshes the view after all
        // inserts.
        notifyDataSetChanged();
    }

    /**
     * Each post is wrapped in a new ChannelVideoListEntity and added to the end of the shared
     * list.
     */
    public void appendMovies(List<PostEntity> movieList) {
        for (PostEntity post : movieList) {
            ChannelVideoListEntity entity = new ChannelVideoListEntity(post);
            mMovieList.add(entity);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 without notifying the RecyclerView, so a caller using it directly must
     * call a notify method itself.
     */
    public void insertMovies(PostEntity movie) {
        ChannelVideoListEntity entity = new ChannelVideoListEntity(movie);
        mMovieList.add(0, entity);
    }

    public void clearMovies() {
        mMovieList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Linear search from the top for the first entry with this post id. It returns 0 both when the
     * first entry matches and when none does, so the result alone cannot tell a miss from a match
     * at 0.
     */
    public int getCurrentPostIdPosition(long postId){
        int position = 0;
        for (int i = 0; i < getItemCount(); i++) {
            ChannelVideoListEntity entity = mMovieList.get(i);
            if(entity.getEntity().getPostId()==postId) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Same search by index id, with the same result of 0 for a match at the top and for no match.
     */
    public int getCurrentIndexPosition(long indexId){
        int position = 0;
        for (int i = 0; i < getItemCount(); i++) {
            ChannelVideoListEntity entity = mMovieList.get(i);
            if(entity.getEntity().getIndexId()==indexId) {
                position = i;
                break;
            }
        }
        return position;
    }
}
