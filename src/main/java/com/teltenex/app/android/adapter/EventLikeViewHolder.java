/*
 * Holds the five views of a ranked like or gift row and reports each row tap to an
 * OnRecyclerViewItemClickListener with action code 0. The fields carry @InjectView annotations,
 * but the constructor does not call ButterKnife.inject and fills them with findViewById instead,
 * so a missing id leaves the field null.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class EventLikeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final OnRecyclerViewItemClickListener onClickListener;
    @InjectView(R.id.chatting_item_seq_tv) TextView chattingItemSeqTv;
    @InjectView(R.id.chatting_user_tv) TextView chattingUserTv;
    @InjectView(R.id.chatting_content_itv) TextView chattingContentItv;
    @InjectView(R.id.chatting_avatar_iv) CircularImageView chattingAvatarIv;
    @InjectView(R.id.chatting_item_rank_tv) ImageView chattingItemRankTv;

    /**
     * The listener is the one set on EventGiftAdapter or EventLikeAdapter when this row was
     * created.
     */
    public EventLikeViewHolder(View itemView,  OnRecyclerViewItemClickListener mRecyclerClickListener) {
        super(itemView);

        itemView.setClickable(true);
        chattingItemSeqTv = (TextView) itemView.findViewById(R.id.chatting_item_seq_tv);
        chattingUserTv = (TextView) itemView.findViewById(R.id.chatting_user_tv);
        chattingContentItv = (TextView) itemView.findViewById(R.id.chatting_content_itv);
        chattingAvatarIv = (CircularImageView) itemView.findViewById(R.id.chatting_avatar_iv);
        chattingItemRankTv = (ImageView) itemView.findViewById(R.id.chatting_item_rank_tv);

        onClickListener = mRecyclerClickListener;

         itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reports the adapter position from getPosition with code 0, the same code a row tap uses
        // in ConversationViewHolder.
        onClickListener.onItemClick(v, getPosition(), 0);
    }
}
