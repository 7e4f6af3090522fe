/*
 * Feeds a RecyclerView with story replies from a caller-supplied list; each row shows a nickname,
 * the reply text, a relative time and an avatar. onCreateViewHolder inflates the row, rebuilds the
 * avatar option set and passes the current listener to the holder. onBindViewHolder chooses the
 * avatar source from the URL. insertMovies, appendMovies and clearMovies change the shared list in
 * place before notifying the RecyclerView.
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

public class EventStoryReplyAdapter extends RecyclerView.Adapter<EventStoryReplyViewHolder> {

    private Context mContext;
    private List<MessageReplyVo> mMovieList;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private DisplayImageOptions options;

    public EventStoryReplyAdapter(List<MessageReplyVo> moviesList) {
        this.mMovieList = moviesList;
    }

    public List<MessageReplyVo> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener recyclerListListener) {
        this.mRecyclerClickListener = recyclerListListener;
    }

    @Override
    public EventStoryReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_story_reply, parent, false);
        mContext=parent.getContext();
        // mini_avatar is shown while loading; the set is rebuilt for each new holder and shared by
        // every bind.
        options= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mini_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        EventStoryReplyViewHolder movieViewHolder = new EventStoryReplyViewHolder(rowView,mRecyclerClickListener);

        return movieViewHolder;
    }

    @Override
    public void onBindViewHolder(EventStoryReplyViewHolder holder, int i) {
        MessageReplyVo account = mMovieList.get(i);

        holder.nickname_tv.setText(account.getNickName());
        // A null content becomes "" so a recycled row does not keep the previous reply's text.
        if(account.getContent()!=null){
            holder.last_msg_tv.setText(account.getContent());
        }else {
            holder.last_msg_tv.setText("");
        }
        // For example, a createTime of 1,500,000,000,999 becomes 1,500,000,000 after integer
        // division by 1000.
        holder.chatting_time_tv.setText(TimeUtils.getRelativeTime(account.getCreateTime() / 1000));
        // URLs from this host are loaded unchanged; others get the 80-80 size suffix. A missing
        // avatar shows the placeholder.
        if(account.getAvatarUrl() == null){
            ImageLoader.getInstance().displayImage("drawable://2130838206", holder.avatar_iv, options);
        }else if(account.getAvatarUrl().contains("oss-cn-hangzhou")){
            ImageLoader.getInstance()
                    .displayImage(
                            account.getAvatarUrl(),
                            holder.avatar_iv, options);
        }else{
            ImageLoader.getInstance()
                    .displayImage(
                            account.getAvatarUrl()+"@!80-80",
                            holder.avatar_iv, options);
        }

    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<MessageReplyVo> movieList) {
        mMovieList.addAll(movieList);
        // notifyDataSetChanged rebinds every row, not only the appended range.
        notifyDataSetChanged();
    }

    public void insertMovies(MessageReplyVo movie) {
        mMovieList.add(0, movie);
        // The newest reply goes to the top, and existing rows shift down by one.
        notifyItemInserted(0);
    }

    public void clearMovies() {
        mMovieList.clear();
        notifyDataSetChanged();
    }

}
