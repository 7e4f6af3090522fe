/*
 * Holds the views of one sortable album row and turns taps and long presses into listener
 * callbacks or drags. A tap on the cover or on the checkbox goes to the
 * OnRecyclerViewItemClickListener with the row position and a code: 0 for the cover and 1 for the
 * checkbox. A long press on the cover starts a drag through the DragSortAdapter base, but only
 * when the row's ready flag is true. That flag lives in the cover view's tag, which setReady
 * writes and getReady reads back.
 */
package com.teltenex.app.android.adapter;

import android.graphics.Point;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dragsortadapter.DragSortAdapter;
import com.teltenex.app.android.dragsortadapter.NoForegroundShadowBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoAlbumViewSortHolder extends DragSortAdapter.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    SimpleDraweeView coverImageView;
    TextView titleTextView;
    FrameLayout sceneContainer;
    RelativeLayout sceneSeqnoContainer;
    ImageView sceneSeqnoBgView;
    TextView sceneSeqnoTextView;
    ImageView itemVideoMaskImageView;
    TextView captionHintTextView;
    CheckBox media_cbx;

    private final OnRecyclerViewItemClickListener onClickListener;

    public PhotoAlbumViewSortHolder(DragSortAdapter adapter, View itemView, OnRecyclerViewItemClickListener onClickListener) {
        super(adapter, itemView);
        titleTextView = (TextView)itemView.findViewById(R.id.item_movie_title);
        coverImageView = (SimpleDraweeView) itemView.findViewById(R.id.item_movie_cover);
        sceneSeqnoContainer = (RelativeLayout) itemView.findViewById(R.id.container_scene_seqno);
        sceneSeqnoBgView = (ImageView) itemView.findViewById(R.id.media_selected_count_bg);
        sceneSeqnoTextView = (TextView) itemView.findViewById(R.id.scene_seqno);
        sceneContainer = (FrameLayout) itemView.findViewById(R.id.scene_container);
        itemVideoMaskImageView = (ImageView)itemView.findViewById(R.id.item_movie_mask);
        captionHintTextView = (TextView)itemView.findViewById(R.id.scene_caption);
        media_cbx = (CheckBox)itemView.findViewById(R.id.media_cbx);
        // Only the checkbox and the cover get listeners here; the other views only display data.
        media_cbx.setOnClickListener(this);

        coverImageView.setOnClickListener(this);
        coverImageView.setOnLongClickListener(this);

        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_movie_cover:
                // getPosition is read when the tap happens, so the index follows any reordering
                // done since the row was bound.
                this.onClickListener.onItemClick(v, getPosition(), 0);
                break;
            case R.id.media_cbx:
                this.onClickListener.onItemClick(v, getPosition(), 1);
                break;
        }
    }

    @Override
    public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
        // The drag shadow is built from the whole item view and the touch point, using
        // NoForegroundShadowBuilder.
        return new NoForegroundShadowBuilder(itemView, touchPoint);
    }

    public void setReady(boolean ready) {
        // The flag is boxed into the cover's tag, so any other code that sets this tag would
        // overwrite it.
        coverImageView.setTag(ready);
    }

    public boolean getReady() {
        return (boolean)coverImageView.getTag();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, and no drag starts.
        if(!getReady()) return false;
        startDrag();
        return true;
    }
}
