/*
 * Holds the views of one picture-reply row and turns taps into calls on the shared
 * OnRecyclerViewItemClickListener with the row's position and a code. The codes are 1 for the
 * avatar, 2 for the reply image, and 0 for both the contact icon and a long press on the image.
 * Views are looked up once in the constructor so the adapter can set them directly while binding.
 * The listener is stored final and called directly, so it must be non-null when the holder is
 * built.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class EventPictureReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
    /**
     * Package-private so that EventPictureReplyAdapter can fill them during onBindViewHolder.
     */
    TextView last_msg_tv;
    TextView chatting_time_tv;
    PorterShapeImageView avatar_iv;
    ImageView img_reply;
    TextView nickname_tv;
    TextView iv_contact_icon;

    private final OnRecyclerViewItemClickListener onClickListener;


    public EventPictureReplyViewHolder(View itemView, OnRecyclerViewItemClickListener onClickListener) {
        super(itemView);

        itemView.setClickable(true);
        last_msg_tv = (TextView) itemView.findViewById(R.id.last_msg_tv);
        chatting_time_tv = (TextView) itemView.findViewById(R.id.chatting_time_tv);
        avatar_iv = (PorterShapeImageView) itemView.findViewById(R.id.avatar_iv);
        img_reply = (ImageView) itemView.findViewById(R.id.img_reply);
        nickname_tv=(TextView) itemView.findViewById(R.id.nickname_tv);
        iv_contact_icon = (TextView) itemView.findViewById(R.id.iv_contact_icon);
        iv_contact_icon.setOnClickListener(this);
        this.onClickListener = onClickListener;

        avatar_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(v, getPosition(),1);
            }
        });

        // img_reply is guarded because findViewById returns null when the layout lacks that id;
        // avatar_iv and iv_contact_icon are used unguarded, so the layout must contain them.
        if(img_reply!=null) {
            img_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not at construction, so it
                    // stays correct after the holder is rebound to another row.
                    onClickListener.onItemClick(v, getPosition(),2);
                }
            });
            img_reply.setOnLongClickListener(this);
        }


    }

    @Override
    public void onClick(View v) {
        onClickListener.onItemClick(v, getPosition(),0);
    }

    @Override
    public boolean onLongClick(View v) {
        onClickListener.onItemClick(v, getPosition(),0);
        // Returning true consumes the long press, so no tap is reported on release.
        return true;
    }
}
