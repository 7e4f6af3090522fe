/*
 * Binds a list of Conversation records to RecyclerView rows inflated from tmessage_item, filling
 * the name, avatar, unread marker, relative time, last message, type icon and upload status of
 * each row. The adapter keeps the list it was given and changes it in place through appendMovies,
 * insertMovies and clearMovies, each followed by the matching notify call so the RecyclerView
 * stays in step. Click and long-click listeners must be set before rows are created, because
 * onCreateViewHolder hands the current listeners to each new ConversationViewHolder and later
 * changes do not reach rows that already exist.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.ImageViewUtils;
import com.teltenex.app.android.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationViewHolder> {

    /**
     * The caller's own list, stored without copying and returned as is by getMovieList, so every
     * append, insert or clear here also changes the caller's list.
     */
    private List<Conversation> mMovieList;
    private Context mContext;
    private boolean mSenderList;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private OnRecyclerViewItemClickListener mRecyclerLongClickListener;
    private DisplayImageOptions options;

    public ConversationAdapter(List<Conversation> movieList) {
        this.mSenderList = false;
        this.mMovieList = movieList;
    }

    public boolean ismSenderList() {
        return mSenderList;
    }

    public void setmSenderList(boolean mSenderList) {
        this.mSenderList = mSenderList;
    }

    public List<Conversation> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener mRecyclerClickListener){
        this.mRecyclerClickListener = mRecyclerClickListener;
    }

    public void setRecyclerListLongListener(OnRecyclerViewItemClickListener mRecyclerClickListener){
        this.mRecyclerLongClickListener = mRecyclerClickListener;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(
            final ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tmessage_item, viewGroup, false);
        // Overwritten on every row creation with the parent's context.
        mContext = viewGroup.getContext();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Listeners are captured here, so a setRecyclerListListener call made after rows exist
        // only affects rows created later.
        return new ConversationViewHolder(rowView, mRecyclerClickListener, mRecyclerLongClickListener);
    }

    @Override
    public void onBindViewHolder(
            ConversationViewHolder convertView, int i) {


        Conversation conversation = mMovieList.get(i);
        convertView.nickname_tv.setText(conversation.getUserName());
        // The avatar URL goes through ImageViewUtils.convertCdnImg80 before it is parsed into a
        // Uri for the SimpleDraweeView.
        convertView.avatar_iv.setImageURI(Uri.parse(ImageViewUtils.convertCdnImg80(conversation.getAvatarUrl())));

        // A null unread count counts as zero and hides the marker; only a positive count shows it,
        // and the number itself is not written to the view.
        if (conversation.getUnReadCount() != null && conversation.getUnReadCount().intValue() > 0) {
            convertView.tipcnt_tv.setVisibility(View.VISIBLE);
        } else {
            convertView.tipcnt_tv.setVisibility(View.GONE);
        }

        // A zero timestamp shows no time; otherwise the value is divided by 1000 before
        // formatting, so a stored 90000 reaches getRelativiTime_v3 as 90.
        if (conversation.getLastUpdatetime() == 0) {
            convertView.update_time_tv.setText("");
        } else {
            convertView.update_time_tv.setText(TimeUtils.getRelativiTime_v3(conversation.getLastUpdatetime() / 1000));
        }
        convertView.last_msg_tv.setText(conversation.getContent());


        // Both upload indicators are hidden first because rows are recycled; the branches below
        // only switch one of them on, so without this reset a reused row would keep the previous
        // item's indicator.
        convertView.tip_upload_error_tv.setVisibility(View.GONE);
        convertView.tip_upload_progress_tv.setVisibility(View.GONE);

        // A null type gets the video icon, the same as "video"; "reply" gets the reply icon.
        if ("video".equals(conversation.getType())||conversation.getType()==null) {
            convertView.msgTypeIcon_iv.setImageResource(R.drawable.icon_channel_video);
            convertView.msgTypeIcon_iv.setVisibility(View.VISIBLE);
        } else if ("reply".equals(conversation.getType())) {
            convertView.msgTypeIcon_iv.setImageResource(R.drawable.icon_channel_reply);
            convertView.msgTypeIcon_iv.setVisibility(View.VISIBLE);
        } else {
            convertView.msgTypeIcon_iv.setImageResource(R.drawable.icon_channel_video);
        }

        // upload state is only shown for the current channel
        if (conversation.getStatus() > 0 && conversation.getTalker() == PreferenceUtils.getLong("extra_channel_id", 0)){
            // A positive status shows the progress bar and -1 shows the error icon, but only when
            // the talker equals the stored channel id; with no stored id the default 0 is
            // compared, and any other status, such as 0, keeps both indicators hidden.
            convertView.tip_upload_progress_tv.setVisibility(View.VISIBLE);
            convertView.tip_upload_error_tv.setVisibility(View.GONE);
        }else if (conversation.getStatus() == -1&& conversation.getTalker() == PreferenceUtils.getLong("extra_channel_id", 0)){
            convertView.tip_upload_progress_tv.setVisibility(View.GONE);
            convertView.tip_upload_error_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Always the size of the shared list, so changes to it must be followed by a notify call
        // before the next layout.
        return mMovieList.size();
    }

    /**
     * Adds in place and redraws every row, since the inserted range is not reported.
     */
    public void appendMovies(List<Conversation> movieList) {
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    public void insertMovies(Conversation movie) {
        // The new item goes to index 0 and notifyItemInserted(0) lets the RecyclerView shift the
        // existing rows down by one.
        mMovieList.add(0, movie);
        notifyItemInserted(0);
    }

    /**
     * Empties the shared list in place, so the caller's list is empty too.
     */
    public void clearMovies(){
        mMovieList.clear();
        notifyDataSetChanged();
    }
}
