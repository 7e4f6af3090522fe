/*
 * Binds ChannelCommentEntity items into ChannelCommentsViewHolder rows from item_channel_comment,
 * showing nickname, content, a size-80 avatar and the reply icon. The owner flag is read only when
 * a row is bound, so after setOwner the caller has to notify the adapter before visible rows
 * change. The listener is handed to each holder when the holder is created.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.utils.ImageViewUtils;
import com.teltenex.app.entity.ChannelCommentEntity;

import java.util.List;

/**
 * Comments of a channel. The adapter holds the caller's list itself. One listener receives every
 * row action (the holder's action codes, long press included). Only the channel owner can reply,
 * so the reply icon shows only when the adapter is set to owner mode.
 */
public class ChannelCommentsAdapter extends RecyclerView.Adapter<ChannelCommentsViewHolder> {

    private List<ChannelCommentEntity> mMovieList;
    /**
     * The flag defaults to false, so the reply icon stays hidden until setOwner(true).
     */
    private boolean mOwner;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;

    public ChannelCommentsAdapter(List<ChannelCommentEntity> movieList) {
        mMovieList = movieList;
    }

    public List<ChannelCommentEntity> getMovieList() {
        return mMovieList;
    }

    public boolean isOwner() {
        return mOwner;
    }

    public void setOwner(boolean owner) {
        mOwner = owner;
    }

    /**
     * Holders created before this call keep the listener that was set at the time, which may be
     * null.
     */
    public void setRecyclerListListener(OnRecyclerViewItemClickListener recyclerClickListener) {
        mRecyclerClickListener = recyclerClickListener;
    }

    @Override
    public ChannelCommentsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_channel_comment, viewGroup, false);
        return new ChannelCommentsViewHolder(rowView, mRecyclerClickListener, mRecyclerClickListener);
    }

    @Override
    public void onBindViewHolder(ChannelCommentsViewHolder holder, int position) {
        ChannelCommentEntity comment = mMovieList.get(position);
        holder.nickname_tv.setText(comment.getNickName());
        holder.last_msg_tv.setText(comment.getContent());
        ImageViewUtils.displayAvatra80(comment.getAvatarUrl(), holder.avatar_iv);
        // Visibility is set in both cases because a recycled holder may still carry the other
        // state.
        holder.icon_reply.setVisibility(mOwner ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<ChannelCommentEntity> movieList) {
        // Items are appended at the end, and the whole list is then refreshed.
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    public void clearMovies() {
        // The caller's list is emptied too, because it is the same object.
        mMovieList.clear();
        notifyDataSetChanged();
    }
}
