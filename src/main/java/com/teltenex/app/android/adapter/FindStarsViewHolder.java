/*
 * Holds the views of one user row and turns three kinds of input into
 * OnRecyclerViewItemClickListener calls that carry the adapter position and an action code. A tap
 * on the row reports 1. A tap on the contact icon goes through this class's onClick and reports 0.
 * Toggling the optional checkbox reports 2 when checked and 0 when unchecked. Because the icon tap
 * and an uncheck both report 0, a listener has to tell them apart by the view it receives.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class FindStarsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView nickname_tv;
    TextView last_msg_tv;
    TextView location_tv;
    CircularImageView avatar_iv;
    ImageView iv_contact_icon;
    CheckBox iv_contact_checked;
    ImageView titleIsAuth;
    private final OnRecyclerViewItemClickListener onClickListener;

    public FindStarsViewHolder(View itemView,
                               OnRecyclerViewItemClickListener mRecyclerClickListener) {
        super(itemView);

        last_msg_tv = (TextView) itemView.findViewById(R.id.last_msg_tv);
        avatar_iv = (CircularImageView) itemView.findViewById(R.id.avatar_iv);
        nickname_tv = (TextView) itemView.findViewById(R.id.nickname_tv);
        iv_contact_icon = (ImageView) itemView
                .findViewById(R.id.iv_contact_icon);
        location_tv=(TextView) itemView
                .findViewById(R.id.location_tv);
		iv_contact_checked=(CheckBox) itemView
				.findViewById(R.id.iv_contact_checked);
		titleIsAuth=(ImageView) itemView.findViewById(R.id.titleIsAuth);

        iv_contact_icon.setOnClickListener(this);

        this.onClickListener = mRecyclerClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(v, getPosition(), 1);
            };
        });

		// The checkbox may be absent from the layout, so its listener is attached only when
		// findViewById found it.
		if (iv_contact_checked!=null)
			iv_contact_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked){
						onClickListener.onItemClick(buttonView, getPosition(), 2);
					}else{
						onClickListener.onItemClick(buttonView, getPosition(), 0);
					}
				}
			});

    }

    @Override
    public void onClick(View v) {
        onClickListener.onItemClick(v, getPosition(), 0);

    }
}
