/*
 * Caches the views of one history row and makes the whole row clickable, turning taps and long
 * presses into callbacks that carry the row's adapter position. Short and long presses go to two
 * separate listeners, both called through onItemClick with a third argument of 0, so the receiver
 * tells them apart only by which listener instance was called.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.app.android.R;

public class NewYearHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    View content_iv;
    ImageView image_iv;
    TextView last_msg_tv;
    TextView update_time_tv;

    private final OnRecyclerViewItemClickListener onClickListener;
    private final OnRecyclerViewItemClickListener onLongClickListener;

    public NewYearHistoryViewHolder(View itemLayoutView, OnRecyclerViewItemClickListener recyclerClickListener,
                                    OnRecyclerViewItemClickListener recyclerLongClickListener) {
        super(itemLayoutView);
        itemLayoutView.setClickable(true);
        content_iv = itemLayoutView.findViewById(R.id.content_iv);
        image_iv = (ImageView) itemLayoutView.findViewById(R.id.image_iv);
        last_msg_tv = (TextView) itemLayoutView.findViewById(R.id.last_msg_tv);
        update_time_tv = (TextView) itemLayoutView.findViewById(R.id.update_time_tv);
        // The holder listens on the entire row, so a press anywhere on it reaches onClick or
        // onLongClick; each listener argument must be non-null, or the matching callback throws.
        itemLayoutView.setOnClickListener(NewYearHistoryViewHolder.this);
        itemLayoutView.setOnLongClickListener(NewYearHistoryViewHolder.this);
        onClickListener = recyclerClickListener;
        onLongClickListener = recyclerLongClickListener;
    }

    @Override
    public void onClick(View v) {
        // The position is read when the event fires, not at construction, so it follows the row
        // after recycling.
        onClickListener.onItemClick(v, getPosition(), 0);
    }

    @Override
    public boolean onLongClick(View v) {
        onLongClickListener.onItemClick(v, getPosition(), 0);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
