/*
 * Holds one movie or scene row and turns finger-up touches into calls on two
 * RecyclerViewClickListener instances, passing the adapter position and the touch coordinates.
 * Touches on the cover go to the first listener through this class's onTouch. Touches on the edit
 * label, menu button, nickname and avatar go to the second listener through touchListener. The
 * cover's tag doubles as a ready flag, which setReady writes and getReady reads back.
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

public class MovieViewHolder extends RecyclerView.ViewHolder implements
        View.OnTouchListener {
    TextView iv_event_mon;
    TextView titleTextView;
    SimpleDraweeView coverImageView;
    RelativeLayout sceneSeqnoContainer;
    ImageView sceneSeqnoBgView;
    TextView sceneSeqnoTextView;
    ImageView itemVideoMaskImageView;
    TextView actionEditTextView;
    TextView updateTime;
    CircularImageView iconAtavar;
    TextView nickName;
    ImageButton fanMenu;
    TextView iv_event_datetime;

    private final RecyclerViewClickListener onClickListener;
    private final RecyclerViewClickListener onEditClickListener;
    FrameLayout sceneContainer;

    public MovieViewHolder(View itemView,
            RecyclerViewClickListener mRecyclerClickListener,
            RecyclerViewClickListener mRecyclerEditClickListener) {
        super(itemView);
        iv_event_mon = (TextView) itemView.findViewById(R.id.iv_event_mon);

        titleTextView = (TextView) itemView.findViewById(R.id.item_movie_title);
        coverImageView = (SimpleDraweeView) itemView
                .findViewById(R.id.item_movie_cover);
        
        sceneSeqnoContainer = (RelativeLayout) itemView
                .findViewById(R.id.container_scene_seqno);
        sceneSeqnoBgView = (ImageView) itemView
                .findViewById(R.id.media_selected_count_bg);
        sceneSeqnoTextView = (TextView) itemView.findViewById(R.id.scene_seqno);
        sceneContainer = (FrameLayout) itemView.findViewById(R.id.scene_container);
        itemVideoMaskImageView = (ImageView) itemView
                .findViewById(R.id.item_movie_mask);
        actionEditTextView = (TextView) itemView
                .findViewById(R.id.item_movie_edit);
        updateTime = (TextView) itemView.findViewById(R.id.item_movie_time);
        iconAtavar = (CircularImageView) itemView.findViewById(R.id.icon_avatar);
        nickName = (TextView) itemView.findViewById(R.id.nick_name);
        fanMenu = (ImageButton) itemView.findViewById(R.id.fan_menu);

        iv_event_datetime = (TextView) itemView
                .findViewById(R.id.iv_event_datetime);

        // Turns on the cover's drawing cache, so a later getDrawingCache call can return its
        // rendered bitmap.
        coverImageView.setDrawingCacheEnabled(true);

        coverImageView.setOnTouchListener(this);

        this.onClickListener = mRecyclerClickListener;
        this.onEditClickListener = mRecyclerEditClickListener;
        // touchListener already exists here because field initializers run right after super(),
        // before the rest of the constructor body.
        actionEditTextView.setOnTouchListener(touchListener);
        fanMenu.setOnTouchListener(touchListener);
        nickName.setOnTouchListener(touchListener);
        iconAtavar.setOnTouchListener(touchListener);
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only ACTION_UP fires the callback. Returning true consumes every event, including
            // ACTION_DOWN, and that is what lets the view receive the later ACTION_UP. It also
            // means these views get no normal click handling.
            if (event.getAction() != MotionEvent.ACTION_MOVE
                    && event.getAction() == MotionEvent.ACTION_UP) {
                onEditClickListener
                        .onClick(v, MovieViewHolder.this.getPosition(),
                                event.getX(), event.getY());
            }
            return true;
        }
    };

    public void setReady(boolean ready) {
        coverImageView.setTag(ready);
    }

    /**
     * Unboxes the tag, so setReady must have run first, because with no tag set the cast of null
     * throws.
     */
    public boolean getReady() {
        return (boolean) coverImageView.getTag();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the cover, including down and move, sets the ready flag before the action
        // is checked.
        setReady(true);
        if (event.getAction() != MotionEvent.ACTION_MOVE
                && event.getAction() == MotionEvent.ACTION_UP) {
            // The coordinates are relative to the touched view, as MotionEvent.getX and getY give
            // them.
            onClickListener.onClick(v, MovieViewHolder.this.getPosition(),
                    event.getX(), event.getY());
        }
        return true;
    };

}
