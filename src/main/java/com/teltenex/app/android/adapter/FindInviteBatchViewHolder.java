/*
 * Holds the two text views of one invite-code batch row and forwards taps to the listener the
 * adapter supplies. A tap anywhere on the row reports the adapter position with action code 1, and
 * the class's own onClick reports code 0 for any view it is attached to.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltenex.app.android.R;

public class FindInviteBatchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    TextView batch_counter;
    TextView batch_date_time;
    private final OnRecyclerViewItemClickListener onClickListener;

    public FindInviteBatchViewHolder(View itemView,OnRecyclerViewItemClickListener mRecyclerClickListener) {
        super(itemView);
        itemView.setClickable(true);

        batch_counter= (TextView) itemView.findViewById(R.id.batch_counter);
        batch_date_time= (TextView) itemView.findViewById(R.id.batch_date_time);
        // The listener is copied once here, so the adapter's listener must be set before rows are
        // created.
        this.onClickListener=mRecyclerClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                onClickListener.onItemClick(v, getPosition(),1);
            };
        });
    }

    @Override
    public void onClick(View v) {
        onClickListener.onItemClick(v,getPosition(),0);

    }
}
