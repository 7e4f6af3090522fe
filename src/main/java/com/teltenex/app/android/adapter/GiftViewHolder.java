/*
 * Holds the image, name, price and background views of one gift row. A tap anywhere on the row
 * calls the listener given at construction with the adapter position and action code 1, and the
 * onClick method reports code 0 for any view it is attached to.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltenex.app.android.R;

public class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView gift_img;
    TextView gift_name;
    TextView gift_value;
    LinearLayout bg_photo;

    private final OnRecyclerViewItemClickListener onClickListener;

    public GiftViewHolder(View itemView,
                          OnRecyclerViewItemClickListener mRecyclerClickListener) {
        super(itemView);
        // Row taps reach the listener through the anonymous handler below, not through this
        // class's onClick.
        itemView.setClickable(true);

        bg_photo=(LinearLayout) itemView.findViewById(R.id.bg_photo);
        gift_img = (ImageView) itemView.findViewById(R.id.gift_img);
        gift_name = (TextView) itemView.findViewById(R.id.gift_name);
		gift_value = (TextView) itemView.findViewById(R.id.gift_value);

        this.onClickListener = mRecyclerClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(v, getPosition(), 1);
            }

            ;
        });
    }

    @Override
    public void onClick(View v) {
        onClickListener.onItemClick(v, getPosition(), 0);

    }
}
