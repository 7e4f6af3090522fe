/*
 * Holds the views of one story row and turns a finger lifted on the scene container into a call to
 * a RecyclerViewClickListener with the row position and the touch coordinates. The holder
 * registers itself as the container's touch listener, so every touch on that container is handled
 * here.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.utils.RecyclerViewClickListener;

public class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

    public StoryViewHolder(View itemView,RecyclerViewClickListener onClickListener) {
        super(itemView);

        titleTextView = (TextView) itemView.findViewById(R.id.item_movie_title);
        coverImageView = (ImageView) itemView.findViewById(R.id.item_movie_cover);
        editButton = (Button) itemView.findViewById(R.id.story_edit);
        sceneContainer = (FrameLayout) itemView.findViewById(R.id.scene_container);
        contentTextView = (TextView) itemView.findViewById(R.id.item_movie_text_content);

        // Lets the rendered cover be read back as a bitmap from the view's drawing cache.
        coverImageView.setDrawingCacheEnabled(true);
        sceneContainer.setOnTouchListener(this);

        this.onClickListener = onClickListener;
    }

    /**
     * Stores the ready flag as a Boolean in the cover image's tag.
     */
    public void setReady(boolean ready) {
        coverImageView.setTag(ready);
    }
    TextView titleTextView;
    ImageView coverImageView;
    Button editButton;
    FrameLayout sceneContainer;

    TextView contentTextView;

    //////////////////////////////////////////////////////////////////
    ///////////////////////////Touch Event/////////////////////////////
    //////////////////////////////////////////////////////////////////
    private final RecyclerViewClickListener onClickListener;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacts only when the finger lifts, passing coordinates relative to the container, so
        // down and move events do not trigger the listener.
        if(event.getAction() == MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_MOVE){
            onClickListener.onClick(v, getPosition(), event.getX(), event.getY());
        }
        // Returning true consumes every touch event, so the container's own touch handling does
        // not run on it.
        return true;
    }
}
