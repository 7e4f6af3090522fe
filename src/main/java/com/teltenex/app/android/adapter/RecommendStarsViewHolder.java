/*
 * Holds the views of one recommendation row and sends taps to the shared
 * OnRecyclerViewItemClickListener with the row position and a code. An avatar tap sends code 1 and
 * a checkbox tap sends code 0. The holder's own onClick also sends code 0 for any view it is
 * registered on.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class RecommendStarsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView last_msg_tv;
    CircularImageView avatar_iv;
    TextView nickname_tv;
    TextView iv_contact_icon;
    TextView location_tv;

    CheckBox iv_contact_checked;
    ImageView titleIsAuth;
    private final OnRecyclerViewItemClickListener onClickListener;

    public RecommendStarsViewHolder(View itemView, final OnRecyclerViewItemClickListener onClickListener) {
        super(itemView);
        // This lets the row itself take touches; callbacks come only from the listeners attached
        // below.
        itemView.setClickable(true);

        last_msg_tv = (TextView) itemView.findViewById(R.id.last_msg_tv);
        avatar_iv = (CircularImageView) itemView.findViewById(R.id.avatar_iv);
        nickname_tv = (TextView) itemView.findViewById(R.id.nickname_tv);
        iv_contact_icon = (TextView) itemView.findViewById(R.id.iv_contact_icon);
        location_tv = (TextView) itemView.findViewById(R.id.location_tv);
        iv_contact_checked = (CheckBox)itemView.findViewById(R.id.iv_contact_checked);
        titleIsAuth = (ImageView) itemView.findViewById(R.id.titleIsAuth);

        this.onClickListener = onClickListener;

        avatar_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 marks the avatar; the position is read at tap time, not at bind time.
                onClickListener.onItemClick(v, getPosition(), 1);
            }
        });
        // The checkbox lookup is null-checked, so a layout without that view just gets no checkbox
        // callback.
        if(iv_contact_checked != null)
        iv_contact_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(v, getPosition(), 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This uses the same code 0 as the checkbox, so the listener has to tell the two apart by
        // the view it receives.
        this.onClickListener.onItemClick(v, getPosition(), 0);
    }
}
