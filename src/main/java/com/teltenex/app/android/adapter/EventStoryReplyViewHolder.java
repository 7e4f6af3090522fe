/*
 * Holds one story-reply row's views and reports taps to the shared listener with the adapter
 * position: code 1 for the avatar and code 0 for the contact icon. The listener is stored final
 * and called directly by both handlers, so it must be non-null when the holder is built.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class EventStoryReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    /**
     * Package-private so that EventStoryReplyAdapter can fill them during onBindViewHolder.
     */
    TextView last_msg_tv;
    TextView chatting_time_tv;
    PorterShapeImageView avatar_iv;
    TextView nickname_tv;
    TextView iv_contact_icon;

    private final OnRecyclerViewItemClickListener onClickListener;


    public EventStoryReplyViewHolder(View itemView, OnRecyclerViewItemClickListener onClickListener) {
        super(itemView);

        itemView.setClickable(true);
        last_msg_tv = (TextView) itemView.findViewById(R.id.last_msg_tv);
        chatting_time_tv = (TextView) itemView.findViewById(R.id.chatting_time_tv);
        avatar_iv = (PorterShapeImageView) itemView.findViewById(R.id.avatar_iv);
        nickname_tv=(TextView) itemView.findViewById(R.id.nickname_tv);
        iv_contact_icon = (TextView) itemView.findViewById(R.id.iv_contact_icon);
        iv_contact_icon.setOnClickListener(this);
        this.onClickListener = onClickListener;

        iv_contact_icon.setOnClickListener(this);

        avatar_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after the holder is
                // rebound to another row.
                onClickListener.onItemClick(v, getPosition(),1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        onClickListener.onItemClick(v, getPosition(),0);
    }
}
