/*
 * Binds one comment row's views and turns taps into callbacks. Each tap on the row, nickname,
 * avatar, reply icon or message text is matched by view id to one of the action codes below and
 * passed to the click listener along with the holder's position. A long press on the row reports
 * SHOW_DELETE_ITEM to the long-click listener instead. Both listeners are fixed at construction,
 * and a null one throws NullPointerException when its first event arrives.
 */
package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class ChannelCommentsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener ,View.OnLongClickListener {

    private final OnRecyclerViewItemClickListener onClickListener;
    private final OnRecyclerViewItemClickListener onLongClickListener;

    /**
     * Action codes passed as the third argument of onItemClick, so one listener can tell which
     * part of the row was used; they must stay distinct for that to work.
     */
    public  static final int  SHOW_DELETE_ITEM = 0;
    public  static final int  PAGE_USERINFO = 1;
    public  static final int  ACTION_REPLY = 2 ;
    public static final int ACTION_DIALOG = 3;
    TextView last_msg_tv;//回复的内容
    TextView update_time_tv;//评论更新且的时间
    CircularImageView avatar_iv;
    TextView nickname_tv;
    View icon_reply;

    public ChannelCommentsViewHolder(View itemView,
                                     OnRecyclerViewItemClickListener mRecyclerClickListener,
                                     OnRecyclerViewItemClickListener mRecyclerLongClickListener) {
        super(itemView);
        itemView.setClickable(true);
        last_msg_tv = (TextView) itemView.findViewById(R.id.last_msg_tv);
        update_time_tv = (TextView) itemView.findViewById(R.id.update_time_tv);
        avatar_iv = (CircularImageView) itemView.findViewById(R.id.avatar_iv);
        nickname_tv= (TextView) itemView.findViewById(R.id.nickname_tv);
        icon_reply =  itemView.findViewById(R.id.icon_reply);
        onClickListener = mRecyclerClickListener;
        onLongClickListener = mRecyclerLongClickListener;
        // The wrapper and each listed child route to this holder's onClick, which tells them apart
        // only by getId().
        itemView.findViewById(R.id.comment_item_wrap).setOnClickListener(this);
        nickname_tv.setOnClickListener(this);
        avatar_iv.setOnClickListener(this);
        icon_reply.setOnClickListener(this);
        last_msg_tv.setOnClickListener(this);
        // Taps on the row outside the listed children reach onClick with the row's own id,
        // comment_item_wrap, and open the dialog.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {

      // Nickname and avatar share the user-info action, while message text and the wrapper share
      // the dialog action; any other id matches no case and sends no callback. getPosition() is
      // read at tap time rather than stored at bind time, so the index follows the holder as it is
      // rebound.
      switch (v.getId()){
          case R.id.nickname_tv:
          case R.id.avatar_iv:
              onClickListener.onItemClick(v, getPosition() , PAGE_USERINFO);
              break;
          case R.id.last_msg_tv:
          case R.id.comment_item_wrap:
              onClickListener.onItemClick(v, getPosition(),ACTION_DIALOG);
              break;
          case R.id.icon_reply:
              onClickListener.onItemClick(v, getPosition(),ACTION_REPLY);
              break;
      }
    }

    /**
     * Only the row itself registers this listener, so v is the row view.
     */
    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no normal click follows it.
        onLongClickListener.onItemClick(v, getPosition(),SHOW_DELETE_ITEM);
        return true;
    }
}
