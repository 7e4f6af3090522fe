/*
 * Holds the views of one chat message row and forwards taps and long presses to two
 * OnRecyclerViewItemClickListener instances, each with an integer action code. The constructor
 * looks up every view by id. findViewById returns null for ids missing from this row's layout, so
 * each listener is attached only after a null check, except on chatting_avatar_iv, which every
 * layout used with this holder must contain. onClick maps the view id to a code and passes
 * getPosition(), while onLongClick sends code 0 to the separate long-click listener.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

/**
 * 本Viewholder用于绘制自己需要绘制的聊天内容
 *
 */
public class ChattingMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Both listeners are stored before any setOnClickListener call below, so no tap can reach a
     * handler while they are unset. The same listener may be passed for both.
     */
    public ChattingMessageViewHolder(View view, OnRecyclerViewItemClickListener onClickListener, OnRecyclerViewItemClickListener recyclerLongClickListener) {
        super(view);

        state_iv = (ImageView) view.findViewById(R.id.state_iv);

        chatting_content_itv = (TextView) view.findViewById(R.id.chatting_content_itv);
        chatting_message_fan_counter = (TextView) view.findViewById(R.id.chatting_message_fan_counter);

        chatting_expiretime_tips = (TextView) view.findViewById(R.id.chatting_expiretime_tips);
        chatting_time_tv = (TextView) view.findViewById(R.id.chatting_time_tv);

        chatting_avatar_iv = (CircularImageView) view.findViewById(R.id.chatting_avatar_iv);

        chatting_user_tv = (TextView)view.findViewById(R.id.chatting_user_tv);
        uploading_pb = (ProgressBar) view.findViewById(R.id.uploading_pb);
        chatting_message_cover_url = (PorterShapeImageView) view.findViewById(R.id.chatting_message_cover_url);
        // chatting_action_tv, chatting_click_area and a few other views are kept as plain View, so
        // no cast is done and any view type under those ids is accepted.
        chatting_action_tv = view.findViewById(R.id.chatting_action_tv);

        chatting_expiretime_tv = (TextView) view.findViewById(R.id.chatting_expiretime_tv);
        chatting_reply_action_tv = (TextView) view.findViewById(R.id.chatting_reply_action_tv);
        chatting_click_area = view.findViewById(R.id.chatting_click_area);
        chatting_appmsg_comment_tv = (TextView) view.findViewById(R.id.chatting_appmsg_comment_tv);
        chatting_content_img_iv = (PorterShapeImageView) view.findViewById(R.id.chatting_content_img_iv);
        chatting_content_mask_iv = (ImageView) view.findViewById(R.id.chatting_content_mask_iv);

        uploading_view = view.findViewById(R.id.uploading_view);
        uploading_tv = (TextView) view.findViewById(R.id.uploading_tv);
        chatting_stop_btn = (ImageView) view.findViewById(R.id.chatting_stop_btn);
        chatting_continue_btn = (ImageView) view.findViewById(R.id.chatting_continue_btn);
        chatting_upload_error_tv = (ImageView) view.findViewById(R.id.chatting_upload_error_tv);
        chatting_like = (LinearLayout) view.findViewById(R.id.chatting_like);
        chatting_like_counter_iv = (TextView) view.findViewById(R.id.chatting_like_counter_iv);
        chatting_like_action_iv = (ImageView) view.findViewById(R.id.chatting_like_action_iv);
        chatting_voice_play_content = view.findViewById(R.id.chatting_voice_play_content);
        chatting_voice_play_anim_tv = (TextView) view.findViewById(R.id.chatting_voice_play_anim_tv);
        chatting_voice_anim = (ImageView) view.findViewById(R.id.chatting_voice_anim);
        chatting_voice_duration = (TextView) view.findViewById(R.id.chatting_voice_duration);
        chatting_content_private_iv = (ImageView) view.findViewById(R.id.chatting_content_private_iv);

        chatting_card_cover_url = (CircularImageView) view.findViewById(R.id.chatting_card_cover_url);
        chatting_card_username_tv = (TextView) view.findViewById(R.id.chatting_card_username_tv);
        chatting_card_ddno_tv = (TextView) view.findViewById(R.id.chatting_card_ddno_tv);
        chatting_card_showcontent_tv = (TextView) view.findViewById(R.id.chatting_card_showcontent_tv);
        this.mRecyclerLongClickListener = recyclerLongClickListener;
        this.onRecyclerViewItemClickListener = onClickListener;

        // The click area, the image and the text body each get both listeners, so a long press on
        // any of them reaches onLongClick.
        if (chatting_click_area != null) {
            chatting_click_area.setOnClickListener(this);
            chatting_click_area.setOnLongClickListener(this);
        }
        if (chatting_reply_action_tv != null) {
            chatting_reply_action_tv.setOnClickListener(this);
        }

        if (chatting_content_img_iv != null) {
            chatting_content_img_iv.setOnClickListener(this);
            chatting_content_img_iv.setOnLongClickListener(this);
        }


        if (chatting_content_itv != null) {
            chatting_content_itv.setOnClickListener(this);
            chatting_content_itv.setOnLongClickListener(this);
        }

        if (chatting_user_tv != null) {
            chatting_user_tv.setOnClickListener(this);
        }

        if (chatting_upload_error_tv != null) {
            chatting_upload_error_tv.setOnClickListener(this);
        }

        if (chatting_like != null) {
            chatting_like.setOnClickListener(this);
        }
        // No null check here: a layout lacking chatting_avatar_iv makes this line throw.
        chatting_avatar_iv.setOnClickListener(this);

        if (chatting_voice_play_content != null) {
            chatting_voice_play_content.setOnClickListener(this);
        }
    }

    /**
     * Filled once in the constructor. Any of these may be null when the row layout lacks the id,
     * except chatting_avatar_iv.
     */
    ImageView state_iv;
    TextView chatting_content_itv;
    TextView chatting_message_fan_counter;
    TextView chatting_expiretime_tips;
    TextView chatting_time_tv;
    CircularImageView chatting_avatar_iv;
    TextView chatting_user_tv;
    ProgressBar uploading_pb;
    PorterShapeImageView chatting_message_cover_url;
    View chatting_action_tv;
    TextView chatting_expiretime_tv;
    TextView chatting_reply_action_tv;
    View chatting_click_area;

    TextView chatting_appmsg_comment_tv;
    PorterShapeImageView chatting_content_img_iv;
    ImageView chatting_content_mask_iv;
    View uploading_view;
    TextView uploading_tv;
    ImageView chatting_stop_btn;
    ImageView chatting_continue_btn;
    ImageView chatting_upload_error_tv;
    LinearLayout chatting_like;
    TextView chatting_like_counter_iv;
    ImageView chatting_like_action_iv;
    View chatting_voice_play_content;
    TextView chatting_voice_play_anim_tv;
    ImageView chatting_voice_anim;
    TextView chatting_voice_duration;
    ImageView chatting_content_private_iv;

    CircularImageView chatting_card_cover_url;
    TextView chatting_card_username_tv;
    TextView chatting_card_ddno_tv;
    TextView chatting_card_showcontent_tv;

    @Override
    public void onClick(View view) {
        // Codes sent are 1 for the click area, 2 for reply, 3 for the avatar, 4 for the image, 5
        // for the text, 9 for upload error, 8 for continue, 7 for stop, 10 for like and 11 for
        // voice. Example: tapping the image in the fifth row calls onItemClick(view, 4, 4).
        switch (view.getId()) {
            case R.id.chatting_click_area:
                //chatting_click_area
                onRecyclerViewItemClickListener.onItemClick(view, getPosition(), 1);
                break;
            case R.id.chatting_reply_action_tv:
                onRecyclerViewItemClickListener.onItemClick(view, getPosition(), 2);
                break;
            case R.id.chatting_avatar_iv:
                onRecyclerViewItemClickListener.onItemClick(view, getPosition(), 3);
                break;
            case R.id.chatting_content_img_iv:
                onRecyclerViewItemClickListener.onItemClick(view, getPosition(), 4);
                break;
            case R.id.chatting_content_itv:
                onRecyclerViewItemClickListener.onItemClick(view, getPosition(), 5);
                break;
            case R.id.chatting_upload_error_tv:
                onRecyclerViewItemClickListener.onItemClick(view, getPosition(), 9);
                break;
            case R.id.chatting_continue_btn:
                //continue
                onRecyclerViewItemClickListener.onItemClick(view, getPosition(), 8);
                break;
            case R.id.chatting_stop_btn:
                //stop
                onRecyclerViewItemClickListener.onItemClick(view, getPosition(), 7);
                break;
            case R.id.chatting_like:
                //like
                onRecyclerViewItemClickListener.onItemClick(view, getPosition(), 10);
                break;
            case R.id.chatting_voice_play_content:
                onRecyclerViewItemClickListener.onItemClick(view, getPosition(), 11);
                break;
        }
    }
    /**
     * Receives single taps from onClick; set once in the constructor.
     */
    private final OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Receives long presses, always with code 0 whichever view was pressed.
     */
    private final OnRecyclerViewItemClickListener mRecyclerLongClickListener;
    @Override
    public boolean onLongClick(View view) {
        // The callback carries only the view and position, so the listener must use the view's id
        // to tell which element was pressed.
        mRecyclerLongClickListener.onItemClick(view, getPosition(), 0);
        // Returning true consumes the event, so no click follows the long press on release.
        return true;
    }
}
