/*
 * Holds a row view for ChannelItemAdapter; the two listener arguments are accepted but are not
 * stored or attached.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChannelItemViewHolder extends RecyclerView.ViewHolder{

    public ChannelItemViewHolder(View itemView, OnRecyclerViewItemClickListener mRecyclerClickListener, OnRecyclerViewItemClickListener mRecyclerLongClickListener) {
        super(itemView);
    }
}
