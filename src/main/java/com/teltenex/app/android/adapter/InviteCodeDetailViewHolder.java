/*
 * Holds the sequence number, code and action label of one invite-code row, and forwards taps to
 * the listener passed in at construction. A row tap reports the adapter position with action code
 * 1, and the onClick method reports code 0 for any view it is attached to.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltenex.app.android.R;

public class InviteCodeDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView iv_seq_id;
    TextView iv_code;
    TextView iv_action;

    private final OnRecyclerViewItemClickListener onClickListener;

    public InviteCodeDetailViewHolder(View itemView,
                                      OnRecyclerViewItemClickListener mRecyclerClickListener) {
        super(itemView);
        itemView.setClickable(true);

        // These ids must exist in the inflated layout, since the adapter writes to all three
        // fields on every bind.
        iv_seq_id = (TextView) itemView.findViewById(R.id.iv_seq_id);
        iv_code = (TextView) itemView.findViewById(R.id.iv_code);
        iv_action = (TextView) itemView.findViewById(R.id.iv_action);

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
