/*
 * Feeds a RecyclerView with picture replies from a caller-supplied list of MessageReplyVo. Each
 * row shows a nickname, the reply text, a relative time, the reply image and an avatar.
 * onCreateViewHolder inflates each row, rebuilds both image option sets and passes the current
 * click listener to the holder, so setRecyclerListListener must be called before rows are created.
 * onBindViewHolder reads the list by position, and the append, insert and clear methods change
 * that same list in place before notifying the RecyclerView.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.MessageReplyVo;
import com.teltenex.app.android.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class EventPictureReplyAdapter extends RecyclerView.Adapter<EventPictureReplyViewHolder> {

    private Context mContext;
    /**
     * This is the caller's list object itself, not a copy: getMovieList returns it and the
     * mutators below change it, so edits made from outside also need a notify call.
     */
    private List<MessageReplyVo> mMovieList;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private DisplayImageOptions options;
    private DisplayImageOptions avatarOptions;

    public EventPictureReplyAdapter(List<MessageReplyVo> moviesList) {
        this.mMovieList = moviesList;
    }

    public List<MessageReplyVo> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener recyclerListListener) {
        this.mRecyclerClickListener = recyclerListListener;
    }

    @Override
    public EventPictureReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_picture_reply, parent, false);
        mContext=parent.getContext();
        // Both option sets are rebuilt each time a holder is created, and the latest pair is used
        // by every bind. They differ only in the placeholder shown while loading, and RGB_565 with
        // in-sample scaling keeps decoded bitmaps small.
        options= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        avatarOptions= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mini_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // The listener is read at creation time, so a holder created before
        // setRecyclerListListener keeps a null listener.
        EventPictureReplyViewHolder movieViewHolder = new EventPictureReplyViewHolder(rowView,mRecyclerClickListener);

        return movieViewHolder;
    }

    @Override
    public void onBindViewHolder(EventPictureReplyViewHolder holder, int i) {
        MessageReplyVo account = mMovieList.get(i);

        holder.nickname_tv.setText(account.getNickName());
        // A null content becomes "" so a recycled row does not keep the previous reply's text.
        if(account.getContent()!=null){
            holder.last_msg_tv.setText(account.getContent());
        }else {
            holder.last_msg_tv.setText("");
        }
        // createTime is divided by 1000 before formatting; for example, 1,500,000,000,500 becomes
        // 1,500,000,000 because integer division drops the remainder.
        holder.chatting_time_tv.setText(TimeUtils.getRelativeTime(account.getCreateTime() / 1000));

        // The reply image always gets the "@!300-300" suffix, whatever its host, unlike the avatar
        // below.
        ImageLoader.getInstance()
                .displayImage(
                        account.getResourceUrl()+"@!300-300",
                        holder.img_reply, options);
        // Avatar URLs containing the matched host fragment are loaded unchanged; any other URL
        // gets "@!80-80" appended.
        if(account.getAvatarUrl().contains("oss-cn-hangzhou")){
            ImageLoader.getInstance()
                    .displayImage(
                            account.getAvatarUrl(),
                            holder.avatar_iv, avatarOptions);
        }else{
            ImageLoader.getInstance()
                    .displayImage(
                            account.getAvatarUrl()+"@!80-80",
                            holder.avatar_iv, avatarOptions);
        }
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<MessageReplyVo> movieList) {
        mMovieList.addAll(movieList);
        // notifyDataSetChanged rebinds every row, not only the newly added range.
        notifyDataSetChanged();
    }

    public void insertMovies(MessageReplyVo movie) {
        mMovieList.add(0, movie);
        // New replies go to index 0 so the newest shows first, and notifyItemInserted(0) shifts
        // the existing rows down by one.
        notifyItemInserted(0);
    }

    public void clearMovies() {
        mMovieList.clear();
        notifyDataSetChanged();
    }

}
