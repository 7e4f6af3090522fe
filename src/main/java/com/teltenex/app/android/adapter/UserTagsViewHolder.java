/*
 * Holds one tag row and forwards a click on the row's container to an
 * OnRecyclerViewItemClickListener with the holder's position.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltenex.app.android.R;
import com.teltenex.app.android.views.Tag.TagView;

public class UserTagsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TagView iv_tag;
    public final View iv_tag_container;

    public UserTagsViewHolder(View itemView, OnRecyclerViewItemClickListener mRecyclerClickListener) {
        super(itemView);

        iv_tag = (TagView) itemView.findViewById(R.id.iv_tag);

        iv_tag_container = itemView.findViewById(R.id.iv_tag_container);


        onClickListener = mRecyclerClickListener;
        iv_tag_container.setOnClickListener(this);
    }

    /**
     * Must be non-null by the time a tap arrives, because onClick calls it without a check.
     */
    private final OnRecyclerViewItemClickListener onClickListener;

    @Override
    public void onClick(View v) {
        // The third argument is always 0 here.
        onClickListener.onItemClick(v, getPosition(), 0);
    }

}
