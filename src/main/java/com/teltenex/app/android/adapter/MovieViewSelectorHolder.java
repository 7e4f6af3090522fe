/*
 * Holds the views of one movie row in a RecyclerView and turns a finger lift on the cover image
 * into a click callback carrying the adapter position and touch coordinates. The ready flag is
 * stored in the cover view's tag, so it belongs to the view and moves with the holder when rows
 * are recycled. The constructor caches the child views and installs this holder as the cover's
 * touch listener, so every touch on the cover goes through onTouch.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.siyamed.shapeimageview.CircularImageView;

public class MovieViewSelectorHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

    TextView titleTextView;
    SimpleDraweeView coverImageView;
    RelativeLayout sceneSeqnoContainer;
    ImageView sceneSeqnoBgView;
    TextView sceneSeqnoTextView;
    FrameLayout sceneContainer;
    ImageView itemVideoMaskImageView;
    TextView actionEditTextView;

    TextView updateTime;
    ImageButton fanMenu;
    CircularImageView iconAtavar;
    TextView nickName;

    /**
     * Forwards a finger lift to the edit listener rather than the row listener, and consumes every
     * event by returning true.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_MOVE) {
                onEditClickListener.onClick(v, getPosition(), event.getX(), event.getY());
                return true;
            }
            return true;
        }
    };
    private final RecyclerViewClickListener onClickListener;
    /**
     * Both listeners are final and set only in the constructor; a null argument makes the matching
     * callback throw NullPointerException when it fires.
     */
    private final RecyclerViewClickListener onEditClickListener;

    public MovieViewSelectorHolder(final View itemView, final RecyclerViewClickListener recyclerClickListener,
                                   final RecyclerViewClickListener recyclerEditClickListener) {
        super(itemView);

        titleTextView = (TextView) itemView.findViewById(R.id.item_movie_title);
        coverImageView = (SimpleDraweeView) itemView.findViewById(R.id.item_movie_cover);
        sceneSeqnoContainer = (RelativeLayout) itemView.findViewById(R.id.container_scene_seqno);
        sceneSeqnoBgView = (ImageView) itemView.findViewById(R.id.media_selected_count_bg);
        sceneSeqnoTextView = (TextView) itemView.findViewById(R.id.scene_seqno);
        sceneContainer = (FrameLayout) itemView.findViewById(R.id.scene_container);
        itemVideoMaskImageView = (ImageView) itemView.findViewById(R.id.item_movie_mask);
        actionEditTextView = (TextView) itemView.findViewById(R.id.item_movie_edit);

        // Enabling the drawing cache lets the cover's rendered bitmap be read back through the
        // View drawing-cache API.
        coverImageView.setDrawingCacheEnabled(true);
        coverImageView.setOnTouchListener(this);

        onClickListener = recyclerClickListener;
        onEditClickListener = recyclerEditClickListener;
    }

    public void setReady(boolean ready) {
        coverImageView.setTag(ready);
    }

    /**
     * Unboxes the tag written by setReady; before any setReady call the tag is null and the cast
     * throws NullPointerException. onTouch sets it to true on every touch, so after the first
     * touch this returns true.
     */
    public boolean getReady() {
        return (boolean) coverImageView.getTag();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /**
         *如果是 ACTION_UP 且不是 ACTION_MOVE
         */
        setReady(true);
        // Only ACTION_UP triggers the callback; down and move events are still consumed with true,
        // which keeps the rest of the gesture coming to the cover.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_MOVE) {
            onClickListener.onClick(v, getPosition(), event.getX(), event.getY());
            return true;
        }
        return true;
    }
}
