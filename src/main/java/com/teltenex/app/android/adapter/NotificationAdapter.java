/*
 * Binds Notification entries to message rows. Every row shows a relative timestamp, the sender's
 * avatar and the sender's nickname; the rest of the layout depends on the message type and, for
 * type 1, on the resource type. Because holders are recycled, onBindViewHolder first hides every
 * optional view and clears the image background, then turns on only what the current message
 * needs. append, insert and clear change the held list in place, each followed by the matching
 * RecyclerView notification, and the click and long-click listeners are handed to holders at
 * creation.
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
import com.teltenex.app.android.dao.Notification;
import com.teltenex.app.android.utils.ImageViewUtils;
import com.teltenex.app.android.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    private Context mContext;
    private List<Notification> mMovieList;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private OnRecyclerViewItemClickListener mRecyclerLongClickListener;
    private DisplayImageOptions options;
    private boolean mSenderList = false;

    public boolean ismSenderList() {
        return mSenderList;
    }

    public void setmSenderList(boolean mSenderList) {
        this.mSenderList = mSenderList;
    }

    public NotificationAdapter(List<Notification> movieList) {
        mMovieList = movieList;
    }

    public List<Notification> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(
            OnRecyclerViewItemClickListener recyclerClickListener) {
        mRecyclerClickListener = recyclerClickListener;
    }

    public void setRecyclerListLongListener(
            OnRecyclerViewItemClickListener recyclerClickListener) {
        mRecyclerLongClickListener = recyclerClickListener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.tmessage_notification_item, viewGroup, false);
        mContext = viewGroup.getContext();

        // Rebuilt for each new holder; these options keep decoded images out of the memory cache
        // but allow disk caching.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Listeners are captured here, so they must be set before holders are created.
        return new NotificationViewHolder(rowView, mRecyclerClickListener, mRecyclerLongClickListener);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        final Notification message = mMovieList.get(position);
        // The timestamp is divided by 1000 before TimeUtils.getRelativeTime formats it.
        holder.mUpdateTimeTv.setText(TimeUtils.getRelativeTime(message.getTimestamp() / 1000));
        ImageViewUtils.displayAvatra80(message.getFromAvatarUrl(), holder.mAvatarIv);
        holder.mNicknameTv.setText(message.getFromNickName());

        // Every optional view is hidden first, so a recycled row keeps nothing from the message it
        // showed before; for example, a row that last held a video would otherwise keep its play
        // mask.
        holder.mCoverWrap.setVisibility(View.GONE);
        holder.mImageIv.setVisibility(View.GONE);
        // Removes the voice drawable that an audio row may have left as the background.
        holder.mImageIv.setBackgroundResource(0);
        holder.mVideoMask.setVisibility(View.GONE);
        holder.mTxtContentTv.setVisibility(View.GONE);
        holder.mItemArrow.setVisibility(View.GONE);
        holder.mMsgTypeText.setVisibility(View.GONE);
        holder.mLastMsgTv.setVisibility(View.GONE);
        holder.mFanslistCheckIv.setVisibility(View.GONE);
        // Types other than 1, 3, 5 and 10 leave every optional view hidden and show only time,
        // avatar and nickname.
        switch (message.getType()) {
            case 1:
                // resource type: 0 text, 1 image, 2 audio, 3 video
                switch (message.getResourceType()) {
                    case 0:
                        holder.mCoverWrap.setVisibility(View.VISIBLE);
                        holder.mTxtContentTv.setVisibility(View.VISIBLE);
                        holder.mTxtContentTv.setText(message.getExtContent());
                        break;
                    case 1:
                        holder.mCoverWrap.setVisibility(View.VISIBLE);
                        // With a null URL the cover area is shown but stays empty, because the
                        // image view remains hidden.
                        if (message.getResourceUrl() != null) {
                            holder.mImageIv.setVisibility(View.VISIBLE);
                            // If parsing or loading throws, the image is cleared instead of
                            // keeping a picture from a recycled row.
                            try {
                                holder.mImageIv.setImageURI(Uri.parse(message.getResourceUrl()));
                            } catch (Exception e) {
                                holder.mImageIv.setImageURI(null);
                            }
                        }
                        break;
                    case 3:
                        holder.mCoverWrap.setVisibility(View.VISIBLE);
                        if (message.getResourceUrl() != null) {
                            holder.mImageIv.setVisibility(View.VISIBLE);
                            try {
                                holder.mImageIv.setImageURI(Uri.parse(message.getResourceUrl()));
                            } catch (Exception e) {
                                holder.mImageIv.setImageURI(null);
                            }
                        }
                        // Video rows show the same cover as image rows, with the mask shown on
                        // top.
                        holder.mVideoMask.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.mCoverWrap.setVisibility(View.VISIBLE);
                        holder.mImageIv.setVisibility(View.VISIBLE);
                        // Audio clears any earlier image and sets a fixed background drawable.
                        holder.mImageIv.setImageURI(null);
                        holder.mImageIv.setBackgroundResource(R.drawable.message_voice);
                        break;
                }
                // For every resource type, including values the inner switch does not handle, the
                // content text is shown as the type label.
                holder.mMsgTypeText.setVisibility(View.VISIBLE);
                holder.mMsgTypeText.setText(message.getContent());
                break;
            case 3:
                // Type 3 shows the cover area with the check icon and the content label, but no
                // image.
                holder.mCoverWrap.setVisibility(View.VISIBLE);
                holder.mFanslistCheckIv.setVisibility(View.VISIBLE);
                holder.mMsgTypeText.setVisibility(View.VISIBLE);
                holder.mMsgTypeText.setText(message.getContent());
                break;
            case 5:
                // Types 5 and 10 render the same way: the content as last-message text plus an
                // arrow, without the cover area.
                holder.mLastMsgTv.setVisibility(View.VISIBLE);
                holder.mLastMsgTv.setText(message.getContent());
                holder.mItemArrow.setVisibility(View.VISIBLE);
                break;
            case 10:
                holder.mLastMsgTv.setVisibility(View.VISIBLE);
                holder.mLastMsgTv.setText(message.getContent());
                holder.mItemArrow.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    /**
     * 追加数据
     *
     * @param movieList
     */
    public void appendMovies(List<Notification> movieList) {
        // Appends to the held list and refreshes every row.
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    /**
     * 在开头插入数据
     *
     * @param movie
     */
    public void insertMovies(Notification movie) {
        // Reports a single insertion at index 0, so only the new row is added and the others shift
        // down by one.
        mMovieList.add(0, movie);
        notifyItemInserted(0);
    }

    /**
     * 清空数据
     */
    public void clearMovies() {
        // Empties the shared list itself and then refreshes the whole view.
        mMovieList.clear();
        notifyDataSetChanged();
    }
}
