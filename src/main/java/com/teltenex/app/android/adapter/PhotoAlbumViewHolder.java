/*
 * Holds one album row, a cover plus title, size, price, page-count, sales and like text views, and
 * reports taps with touch coordinates. The holder is the cover's own touch listener, so a finished
 * touch on the cover goes to the first listener with the position and x, y. touchListener sends
 * finished touches to the edit listener in the same way for whatever view it is attached to. Every
 * touch on the cover stores Boolean true in the cover's tag as its ready flag.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图集视图
 */
public class PhotoAlbumViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

    private final RecyclerViewClickListener onClickListener;
    private final RecyclerViewClickListener onEditClickListener;
    SimpleDraweeView item_movie_cover;
    TextView item_movie_title;
    TextView item_movie_size;
    TextView item_movie_price;
    TextView item_movie_pagecounter;
    TextView item_movie_sales;
    TextView item_movie_like;
    /**
     * Returns true so the view it is attached to consumes the whole gesture. Only a finger lift
     * calls the edit listener.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_MOVE) {
                onEditClickListener.onClick(v, getPosition(), event.getX(), event.getY());
            }

            return true;
        }
    };

    /**
     * The second parameter handles cover taps and the third becomes the edit listener used by
     * touchListener.
     */
    public PhotoAlbumViewHolder(View itemView, RecyclerViewClickListener onClickListener,
                                RecyclerViewClickListener clickListener) {

        super(itemView);

        item_movie_title = (TextView) itemView.findViewById(R.id.item_movie_title);

        item_movie_cover = (SimpleDraweeView) itemView.findViewById(R.id.item_movie_cover);

        item_movie_price = (TextView) itemView.findViewById(R.id.item_movie_price);

        item_movie_pagecounter = (TextView) itemView.findViewById(R.id.item_movie_pagecounter);

        item_movie_size = (TextView) itemView.findViewById(R.id.item_movie_size);

        item_movie_sales = (TextView) itemView.findViewById(R.id.item_movie_sales);

        item_movie_like = (TextView) itemView.findViewById(R.id.item_movie_like);

        item_movie_cover.setDrawingCacheEnabled(true);

        item_movie_cover.setOnTouchListener(this);

        this.onClickListener = onClickListener;

        this.onEditClickListener = clickListener;
    }

    public void setReady(boolean ready) {

        item_movie_cover.setTag(Boolean.valueOf(ready));

    }

    public boolean getReady() {

        // Unboxes the tag, which stays null until setReady or a touch has run, so calling this
        // earlier throws.
        return (Boolean) item_movie_cover.getTag();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        setReady(true);

        // Fires on any finger lift, including the end of a drag. The coordinates come from
        // MotionEvent.getX and getY, so they are relative to the cover view.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_MOVE) {
            onClickListener.onClick(v, getPosition(), event.getX(), event.getY());
        }

        return true;
    }
}
