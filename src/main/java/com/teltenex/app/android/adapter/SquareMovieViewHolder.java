/*
 * Holds one square feed row whose views are injected by ButterKnife, and maps taps to two listener
 * codes. Taps on the content text or the cover report MOVIE_COVER, and taps on the nickname or the
 * avatar report USER_DETAIL. Each callback carries the adapter position read at tap time. The
 * ready flag is kept in the cover view's tag.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.siyamed.shapeimageview.CircularImageView;

public class SquareMovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int MOVIE_COVER = 1;
    public static final int USER_DETAIL = 2;

    @InjectView(R.id.movieCover_iv)
    SimpleDraweeView movieCoverIv;
    @InjectView(R.id.avatarIcon_iv)
    CircularImageView avatarIconIv;
    @InjectView(R.id.nickname_tv)
    TextView nicknameTv;
    @InjectView(R.id.likeCount_tv)
    TextView likeCountTv;
    @InjectView(R.id.content_tv)
    TextView contentTv;
    private final OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public SquareMovieViewHolder(View itemView, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        super(itemView);
        // Injection must run before the field accesses below; the fields stay null until then.
        ButterKnife.inject(this, itemView);
        this.onRecyclerViewItemClickListener =  onRecyclerViewItemClickListener;
        // Turns on the cover's drawing cache, so its rendered bitmap can be read from the view.
        movieCoverIv.setDrawingCacheEnabled(true);

        contentTv.setOnClickListener(this);
        movieCoverIv.setOnClickListener(this);
        nicknameTv.setOnClickListener(this);
        avatarIconIv.setOnClickListener(this);
    }

    public void setReady(boolean ready) {
        movieCoverIv.setTag(ready);
    }

    /**
     * Reads back the flag that setReady stored as the cover's tag.
     */
    public boolean getReady() {
        return (boolean)movieCoverIv.getTag();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.content_tv:
            case R.id.movieCover_iv:
                // getAdapterPosition takes pending adapter changes into account, unlike the layout
                // position that getPosition returns.
                onRecyclerViewItemClickListener.onItemClick(v, getAdapterPosition(), MOVIE_COVER);
                break;
            case R.id.nickname_tv:
            case R.id.avatarIcon_iv:
                onRecyclerViewItemClickListener.onItemClick(v, getAdapterPosition(), USER_DETAIL);
                break;
        }
    }
}
