/*
 * Holds the views of one reply row built from either the message stub or the picture stub. It
 * reports taps to the shared listener with the position and a code: 1 for the avatar, 2 for the
 * picture, and 0 for the reply action and for long presses. Only one stub is inflated per row, so
 * the picture and content views are null-checked. The time, user, avatar and reply-action views
 * are used directly and must exist in the base layout.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class EventReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
    /**
     * Package-private so that EventReplyAdapter can fill them during onBindViewHolder.
     */
    TextView chatting_time_tv;
    TextView chatting_user_tv;
    CircularImageView chatting_avatar_iv;
    PorterShapeImageView chatting_content_img_iv;
    TextView chatting_reply_action_tv;
    TextView chatting_content_itv;

    private final OnRecyclerViewItemClickListener onClickListener;


    public EventReplyViewHolder(View itemView, OnRecyclerViewItemClickListener onClickListener) {
        super(itemView);

        itemView.setClickable(true);
        chatting_time_tv = (TextView) itemView.findViewById(R.id.chatting_time_tv);
        chatting_user_tv = (TextView) itemView.findViewById(R.id.chatting_user_tv);
        chatting_avatar_iv = (CircularImageView) itemView.findViewById(R.id.chatting_avatar_iv);
        chatting_content_img_iv = (PorterShapeImageView) itemView.findViewById(R.id.chatting_content_img_iv);
        chatting_reply_action_tv = (TextView) itemView.findViewById(R.id.chatting_reply_action_tv);
        chatting_content_itv=(TextView) itemView.findViewById(R.id.chatting_content_itv);

        this.onClickListener = onClickListener;

        chatting_reply_action_tv.setOnClickListener(this);
        chatting_avatar_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(v, getPosition(),1);
            }
        });

        // This is null when the inflated stub lacks the view, which is why it is guarded.
        if(chatting_content_img_iv!=null) {
            chatting_content_img_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemClick(v, getPosition(),2);
                }
            });
            chatting_content_img_iv.setOnLongClickListener(this);
        }

        // A long press on the text reports code 0, the same code as a tap on the reply action, so
        // the receiver must tell them apart by the view passed in.
        if(chatting_content_itv!=null){
            chatting_content_itv.setOnLongClickListener(this);
        }


    }

    @Override
    public void onClick(View v) {
        // Reached only from chatting_reply_action_tv, the one view given this holder as its click
        // listener.
        onClickListener.onItemClick(v, getPosition(),0);
    }

    @Override
    public boolean onLongClick(View v) {
        onClickListener.onItemClick(v, getPosition(),0);
        // The image long press is consumed so its tap listener does not also fire; other views
        // continue with their default long-press handling.
        return v == chatting_content_img_iv;
    }
}
