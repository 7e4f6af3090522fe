/*
 * Holds the views of one row in a drag-to-sort list and uses a ready flag, kept in the cover
 * image's tag, to decide whether the row may be dragged or edited. A long press starts a drag
 * through DragSortAdapter only when the row is ready; otherwise it shows an error message. A
 * finger lift is forwarded to the click listener with position and coordinates, unless the row is
 * not ready and its progress bar is visible.
 */
package com.teltenex.app.android.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dragsortadapter.DragSortAdapter;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.RecyclerViewClickListener;

public class MovieViewSortHolder extends DragSortAdapter.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener,
        View.OnTouchListener {

    TextView titleTextView;
    ImageView coverImageView;
    RelativeLayout sceneSeqnoContainer;
    ImageView sceneSeqnoBgView;
    TextView sceneSeqnoTextView;
    FrameLayout sceneContainer;
    ImageView itemVideoMaskImageView;
    TextView captionHintTextView;
    ProgressBar circleProgressBar;

    private final RecyclerViewClickListener onClickListener;

    public MovieViewSortHolder(DragSortAdapter adapter, View itemLayoutView, final RecyclerViewClickListener recyclerClickListener) {
        super(adapter, itemLayoutView);
        titleTextView = (TextView) itemLayoutView.findViewById(R.id.item_movie_title);
        coverImageView = (ImageView) itemLayoutView.findViewById(R.id.item_movie_cover);
        sceneSeqnoContainer = (RelativeLayout) itemLayoutView.findViewById(R.id.container_scene_seqno);
        sceneSeqnoBgView = (ImageView) itemLayoutView.findViewById(R.id.media_selected_count_bg);
        sceneSeqnoTextView = (TextView) itemLayoutView.findViewById(R.id.scene_seqno);
        sceneContainer = (FrameLayout) itemLayoutView.findViewById(R.id.scene_container);
        itemVideoMaskImageView = (ImageView) itemLayoutView.findViewById(R.id.item_movie_mask);
        captionHintTextView = (TextView) itemLayoutView.findViewById(R.id.scene_caption);
        circleProgressBar = (ProgressBar) itemLayoutView.findViewById(R.id.stateProgressBar);
        coverImageView.setDrawingCacheEnabled(true);
        // Nothing is registered as a listener here, so the callbacks below fire only on views
        // where this holder has been set as the listener.
        onClickListener = recyclerClickListener;
    }

    @Override
    public void onClick(View v) {
        // A plain click carries no touch position, so the coordinates are reported as 0, 0.
        onClickListener.onClick(v, getPosition(), 0, 0);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false when the row is not ready leaves the long press unconsumed, so a normal
        // click can still follow it.
        if (this.getReady()) {
            this.startDrag();
            return true;
        }
        CommonHelper.display(v.getContext(), R.string.error_can_not_drop);
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /**
         *如果是 ACTION_UP 且不是 ACTION_MOVE
         */
        if (event.getAction() == MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_MOVE) {
            // A not-ready row blocks the callback only while its progress bar is visible. For
            // example, ready false with the bar VISIBLE shows the error, while ready false with
            // the bar GONE still calls the listener.
            if (!this.getReady() && circleProgressBar.getVisibility() == View.VISIBLE) {
                CommonHelper.display(v.getContext(), R.string.error_can_not_edit);
            } else {
                onClickListener.onClick(v, getPosition(), event.getX(), event.getY());
            }
            return true;
        }
        return true;
    }

    public void setReady(boolean ready) {
        coverImageView.setTag(ready);
    }

    /**
     * Needs setReady to have run first; an unset tag is null, and unboxing it throws
     * NullPointerException.
     */
    public boolean getReady() {
        return (boolean) coverImageView.getTag();
    }
}
