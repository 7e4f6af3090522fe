/*
 * Holds one notification row and turns taps into action codes for an outside listener. The
 * constructor has ButterKnife fill the annotated view fields, then wires six child views to
 * onClick and the whole row to onLongClick. onClick maps the id of the tapped view to an ACTION_
 * code. It then forwards that code with the adapter position to the click listener. Long presses
 * go to the second listener with action 0.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.siyamed.shapeimageview.CircularImageView;

public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Action codes passed as the third argument of onItemClick, so one listener can tell which
     * part of the row was tapped.
     */
    public static final int ACTION_HEAD_NICKNAME = 0;
    public static final int ACTION_CHANNEL = 1;
    public static final int ACTION_FOLLOW = 2;
    public static final int ACTION_PIC = 3;
    public static final int ACTION_REPLY = 4;

    private final OnRecyclerViewItemClickListener onClickListener;
    private final OnRecyclerViewItemClickListener onLongClickListener;

    @InjectView(R.id.avatar_iv)
    CircularImageView mAvatarIv;
    @InjectView(R.id.system_msg_tv)
    TextView mSystemMsgTv;
    @InjectView(R.id.nickname_tv)
    TextView mNicknameTv;
    @InjectView(R.id.msg_type_text)
    TextView mMsgTypeText;
    @InjectView(R.id.last_msg_tv)
    TextView mLastMsgTv;
    @InjectView(R.id.update_time_tv)
    TextView mUpdateTimeTv;
    @InjectView(R.id.content_wrap)
    LinearLayout mContentWrap;
    @InjectView(R.id.txt_content_tv)
    TextView mTxtContentTv;
    @InjectView(R.id.image_iv)
    SimpleDraweeView mImageIv;
    @InjectView(R.id.video_mask)
    ImageView mVideoMask;
    @InjectView(R.id.fanslist_check_iv)
    ImageView mFanslistCheckIv;
    @InjectView(R.id.cover_wrap)
    RelativeLayout mCoverWrap;
    @InjectView(R.id.item_arrow)
    ImageView mItemArrow;

    public NotificationViewHolder(View itemView, OnRecyclerViewItemClickListener mRecyclerClickListener, OnRecyclerViewItemClickListener mRecyclerLongClickListener) {
        super(itemView);
        // Must run before any setOnClickListener call, because the view fields stay null until
        // injection fills them.
        ButterKnife.inject(this, itemView);
        itemView.setClickable(true);
        mImageIv.setOnClickListener(this);
        mFanslistCheckIv.setOnClickListener(this);
        mContentWrap.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        onClickListener = mRecyclerClickListener;
        onLongClickListener = mRecyclerLongClickListener;
        mTxtContentTv.setOnClickListener(this);
        mNicknameTv.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Avatar and nickname give ACTION_HEAD_NICKNAME; the image gives ACTION_CHANNEL; the
        // follow check gives ACTION_FOLLOW. Every other wired view, such as the content wrap or
        // the text content, falls to the default and also gives ACTION_CHANNEL. For example,
        // tapping mTxtContentTv sends action 1. The listener is called without a null check, so a
        // non-null listener must be passed in.
        switch (v.getId()) {
            case R.id.avatar_iv:
            case R.id.nickname_tv:
                onClickListener.onItemClick(v, getPosition(), ACTION_HEAD_NICKNAME);
                return;
            case R.id.content_iv:
            case R.id.image_iv:
                onClickListener.onItemClick(v, getPosition(), ACTION_CHANNEL);
                return;
            case R.id.fanslist_check_iv:
                onClickListener.onItemClick(v, getPosition(), ACTION_FOLLOW);
                return;
            default:
                onClickListener.onItemClick(v, getPosition(), ACTION_CHANNEL);
                return;
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // Sends action 0, the same value as ACTION_HEAD_NICKNAME. Returning false leaves the long
        // press unconsumed.
        onLongClickListener.onItemClick(v, getPosition(), 0);
        return false;
    }
}
