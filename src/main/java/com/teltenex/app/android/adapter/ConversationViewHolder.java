/*
 * Holds the views of one conversation row and turns taps into calls on
 * OnRecyclerViewItemClickListener, passing the row's layout position and an action code. Most
 * fields are looked up with findViewById, so any id missing from the inflated layout leaves its
 * field null; four more are filled as optional views through ButterKnife.inject. A row tap reports
 * code 0 to the click listener, a long press reports code 0 to the long-click listener, and a tap
 * on the upload error icon reports code 1 to the click listener, so the caller can tell the icon
 * from the row.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.teltenex.app.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    SimpleDraweeView image_iv;
    ImageView state_iv;
    ImageView like_prospect_iv;
    ImageView avatar_prospect_iv;
    TextView last_msg_tv;
    TextView update_time_tv;
    SimpleDraweeView avatar_iv;
    TextView nickname_tv;
    TextView tipcnt_tv;
    TextView iv_event_view_comment;
    TextView iv_event_view_like;
    ImageView call_audio;
    ImageView iv_event_img_comment;
    ImageView iv_event_img_like;
    ImageView list_notification;
    ProgressBar tip_upload_progress_tv;
    ImageView tip_upload_error_tv;
    ImageView video_mask;
    ImageView msgTypeIcon_iv;

    /**
     * Optional bindings stay null when the layout lacks the id, instead of making inject throw.
     */
    @InjectView(R.id.video_cover_iv) @Optional
    SimpleDraweeView mVideoCoverIv;
    @InjectView(R.id.icon_type_iv) @Optional
    ImageView mIconTypeIv;
    @InjectView(R.id.txt_tips_tv) @Optional
    TextView mTxtTipsTv;
    @InjectView(R.id.upload_progress_tv) @Optional
    ProgressBar mUploadProgressTv;

    /**
     * Fixed at construction from the adapter's listeners at that moment; either may be null.
     */
    private final OnRecyclerViewItemClickListener onClickListener;
    private final OnRecyclerViewItemClickListener onLongClickListener;

    public ConversationViewHolder(View itemView, OnRecyclerViewItemClickListener mRecyclerClickListener, OnRecyclerViewItemClickListener mRecyclerLongClickListener) {
        super(itemView);
        // Fills the four @Optional fields; the remaining fields are looked up one by one below.
        ButterKnife.inject(this,itemView);
        itemView.setClickable(true);
        image_iv = (SimpleDraweeView) itemView.findViewById(R.id.image_iv);
        state_iv = (ImageView) itemView.findViewById(R.id.state_iv);
        like_prospect_iv = (ImageView) itemView.findViewById(R.id.like_prospect_iv);
        avatar_prospect_iv = (ImageView) itemView.findViewById(R.id.avatar_prospect_iv);
        last_msg_tv = (TextView) itemView.findViewById(R.id.last_msg_tv);
        update_time_tv = (TextView) itemView.findViewById(R.id.update_time_tv);
        avatar_iv = (SimpleDraweeView) itemView.findViewById(R.id.avatar_iv);
        nickname_tv = (TextView) itemView.findViewById(R.id.nickname_tv);
        tipcnt_tv = (TextView) itemView.findViewById(R.id.tipcnt_tv);
        iv_event_view_comment = (TextView) itemView.findViewById(R.id.iv_event_view_comment);
        iv_event_view_like = (TextView) itemView.findViewById(R.id.iv_event_view_like);
        call_audio = (ImageView) itemView.findViewById(R.id.call_audio);
        iv_event_img_comment = (ImageView) itemView.findViewById(R.id.iv_event_img_comment);
        iv_event_img_like = (ImageView) itemView.findViewById(R.id.iv_event_img_like);
        list_notification = (ImageView) itemView.findViewById(R.id.list_notification);
        tip_upload_progress_tv = (ProgressBar) itemView.findViewById(R.id.tip_upload_progress_tv);
        tip_upload_error_tv = (ImageView) itemView.findViewById(R.id.tip_upload_error_tv);
        video_mask = (ImageView) itemView.findViewById(R.id.video_mask);
        msgTypeIcon_iv = (ImageView) itemView.findViewById(R.id.msgTypeIcon_iv);

        onClickListener = mRecyclerClickListener;
        onLongClickListener = mRecyclerLongClickListener;

        // Wired only when the layout has the error icon; its taps go straight to the click
        // listener with code 1 and the current layout position, without passing through onClick.
        if (tip_upload_error_tv != null){
            tip_upload_error_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemClick(v, getLayoutPosition(), 1);
                }
            });
        }
        // The holder handles its own row taps and long presses and forwards them to the stored
        // listeners.
        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Without a click listener a row tap is ignored; code 0 marks a tap on the whole row.
        if(null != onClickListener)
        {
            onClickListener.onItemClick(v, getLayoutPosition(), 0);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a long-click listener the long press is not consumed.
        if (null != onLongClickListener) {
            // Uses the same code 0 as a tap, so the two are told apart only by which listener
            // receives the call.
            onLongClickListener.onItemClick(v, getLayoutPosition(), 0);
            return true;
        }
        return false;
    }
}
