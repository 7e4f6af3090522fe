/*
 * Binds audio-call conversations into ConversationViewHolder rows using the tmessage_item layout.
 * Taps go through the holder to the click listener, while long presses are handled by a row
 * listener attached in onCreateViewHolder. That row listener reads the long-press field at press
 * time, but each holder gets the click listener that was current when the holder was created. The
 * append, insert and clear methods change the shared list first and then notify the RecyclerView.
 */
package com.teltenex.app.android.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.utils.ImageViewUtils;
import com.teltenex.app.android.utils.TimeUtils;

import java.util.List;

/**
 * Audio-call conversations, one row per talker: avatar, name, the call's length and when it came.
 * The adapter holds the caller's list itself, so the caller sees the append, insert and clear
 * changes too. A received call not yet opened (status above 0) shows the unread mark.
 */
public class AudioConversationAdapter extends RecyclerView.Adapter<ConversationViewHolder> {

    /**
     * This is the caller's own list, not a copy; its order is the display order, with index 0 at
     * the top.
     */
    private List<AudioCallConversation> mMovieList;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private OnRecyclerViewItemClickListener mRecyclerLongClickListener;

    public AudioConversationAdapter(List<AudioCallConversation> movieList) {
        mMovieList = movieList;
    }

    public List<AudioCallConversation> getMovieList() {
        return mMovieList;
    }

    /**
     * Set this before the rows are created, because holders built earlier keep the listener they
     * were given.
     */
    public void setRecyclerListListener(OnRecyclerViewItemClickListener listener) {
        mRecyclerClickListener = listener;
    }

    /**
     * A change here reaches existing rows too, since the row's long-press handler reads this field
     * on each press.
     */
    public void setRecyclerListLongListener(OnRecyclerViewItemClickListener listener) {
        mRecyclerLongClickListener = listener;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tmessage_item, viewGroup, false);
        final ConversationViewHolder holder = new ConversationViewHolder(rowView,
                mRecyclerClickListener, mRecyclerLongClickListener);
        // The holder does not pass long presses on, so the row reports them here, with action 0.
        rowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the press unconsumed when no listener is set.
                if (mRecyclerLongClickListener == null) {
                    return false;
                }
                // getLayoutPosition is read at press time, so a row shifted down by insertMovies
                // reports its new position.
                mRecyclerLongClickListener.onItemClick(v, holder.getLayoutPosition(), 0);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder convertView, int i) {
        AudioCallConversation conversation = mMovieList.get(i);
        convertView.nickname_tv.setText(conversation.getUserName());
        convertView.avatar_iv.setImageURI(Uri.parse(ImageViewUtils.convertCdnImg80(conversation.getAvatarUrl())));

        // The call's length in seconds, e.g. 12".
        Integer duration = conversation.getAudioDruation();
        // A missing duration shows as blank text.
        convertView.last_msg_tv.setText(duration == null ? "" : duration + "\"");

        Long updateTime = conversation.getLastUpdatetime();
        // The time is in milliseconds; PollingService stores System.currentTimeMillis(). It is
        // divided by 1000 to get seconds, e.g. 1500000000000 becomes 1500000000. A null or 0 time
        // shows nothing.
        if (updateTime == null || updateTime == 0) {
            convertView.update_time_tv.setText("");
        } else {
            convertView.update_time_tv.setText(TimeUtils.getRelativiTime_v3(updateTime / 1000));
        }

        // A null status counts as read, so the unread mark is hidden.
        if (conversation.getStatus() != null && conversation.getStatus() > 0) {
            convertView.tipcnt_tv.setVisibility(View.VISIBLE);
        } else {
            convertView.tipcnt_tv.setVisibility(View.GONE);
        }

        // These views are set on every bind because recycled holders may still carry another row's
        // state: the voice icon always shows and both upload tips are always hidden.
        convertView.msgTypeIcon_iv.setImageResource(R.drawable.message_voice);
        convertView.msgTypeIcon_iv.setVisibility(View.VISIBLE);
        convertView.tip_upload_error_tv.setVisibility(View.GONE);
        convertView.tip_upload_progress_tv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<AudioCallConversation> movieList) {
        mMovieList.addAll(movieList);
        // The whole list is redrawn, not just the appended range.
        notifyDataSetChanged();
    }

    public void insertMovies(AudioCallConversation movie) {
        // A new call goes at the top; notifyItemInserted(0) updates only that row, so the rows
        // below move down by one.
        mMovieList.add(0, movie);
        notifyItemInserted(0);
    }

    public void clearMovies() {
        // Clearing this list also empties the caller's list, because it is the same object.
        mMovieList.clear();
        notifyDataSetChanged();
    }
}
