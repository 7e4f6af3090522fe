/*
 * Holds one cover image and reports a finished touch on it as a click with action 1. Every touch
 * event first marks the image ready by storing Boolean true in its tag. onTouch returns true, so
 * the image consumes the whole gesture.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.teltenex.app.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图集封面
 */
public class PhotoAlbumCoverViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

    private final OnRecyclerViewItemClickListener onClickListener;
    SimpleDraweeView item_movie_cover;

    public PhotoAlbumCoverViewHolder(View itemView, OnRecyclerViewItemClickListener onClickListener) {

        super(itemView);

        item_movie_cover = (SimpleDraweeView) itemView.findViewById(R.id.item_movie_cover);

        item_movie_cover.setDrawingCacheEnabled(true);

        item_movie_cover.setOnTouchListener(this);

        this.onClickListener = onClickListener;

    }

    public void setReady(boolean ready) {

        item_movie_cover.setTag(Boolean.valueOf(ready));

    }

    public boolean getReady() {

        // Unboxes the tag. Call it only after setReady or a touch, because an unset tag is null
        // and unboxing it throws.
        return (Boolean) item_movie_cover.getTag();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        setReady(true);

        // Only a finger lift fires the callback, so a drag that ends on the image also counts as a
        // click.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_MOVE) {
            onClickListener.onItemClick(v, getPosition(), 1);
        }

        return true;
    }
}
