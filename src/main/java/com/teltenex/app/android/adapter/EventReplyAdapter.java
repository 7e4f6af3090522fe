/*
 * Shows a chat-style list of replies, choosing per row between a text layout and a picture layout.
 * getItemViewType returns 1 when a reply has a non-empty resource URL and 0 otherwise.
 * onCreateViewHolder inflates the same base layout for both types, then inflates the matching
 * ViewStub inside it. onBindViewHolder fills text, avatar and optional picture, and shows a
 * timestamp only when the row is last or the next list item is more than ten minutes away. The
 * list belongs to the caller and is changed in place by append, insert and clear.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.MessageReplyVo;
import com.teltenex.app.android.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class EventReplyAdapter extends RecyclerView.Adapter<EventReplyViewHolder> {

    private Context mContext;
    private List<MessageReplyVo> mMovieList;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private DisplayImageOptions options;

    public EventReplyAdapter(List<MessageReplyVo> moviesList) {
        this.mMovieList = moviesList;
    }

    public List<MessageReplyVo> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener recyclerListListener) {
        this.mRecyclerClickListener = recyclerListListener;
    }

    @Override
    public EventReplyViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View  rowView;

        // The stub id decides which content block the row gets: the message stub for type 0 and
        // any unknown type, and the picture stub for type 1.
        ViewStub viewStub=null;
        switch(viewType) {
            case 0:
                rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chatting_item_reply_viewstub, parent, false);
                viewStub = (ViewStub) rowView.findViewById(R.id.viewstub_chatting_item_msg);
                break;
            case 1:
                rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chatting_item_reply_viewstub, parent, false);
                viewStub = (ViewStub) rowView.findViewById(R.id.viewstub_chatting_item_picture);
                break;
            default:
                rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chatting_item_reply_viewstub, parent, false);
                viewStub = (ViewStub) rowView.findViewById(R.id.viewstub_chatting_item_msg);
                break;
        }

        if (viewStub != null) {
            // Inflating replaces the stub with its layout, so the holder's findViewById calls
            // below can find the content views; views that belong only to the other stub stay
            // absent.
            viewStub.inflate();
        }

        mContext=parent.getContext();
        // A single option set, with default_photo as the loading placeholder, serves both the
        // picture and the avatar.
        options= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        EventReplyViewHolder movieViewHolder = new EventReplyViewHolder(rowView,mRecyclerClickListener);

        return movieViewHolder;
    }

    @Override
    public void onBindViewHolder(EventReplyViewHolder holder, int i) {
        MessageReplyVo account = mMovieList.get(i);

        holder.chatting_user_tv.setText(account.getNickName());
        if(account.getContent()!=null){
            holder.chatting_content_itv.setText(account.getContent());
        }else {
            holder.chatting_content_itv.setText("");
        }
        // The comparison is with the item at i+1, the next entry in list order. When the two are
        // within ten minutes, the time is hidden with GONE and its text cleared so a recycled view
        // carries no stale time.
        if(i+1 < mMovieList.size()){
            if(getShowTimer(account.getCreateTime(),mMovieList.get(i+1).getCreateTime()) == 0){
                holder.chatting_time_tv.setVisibility(View.GONE);
                holder.chatting_time_tv.setText("");
            }else{
                holder.chatting_time_tv.setVisibility(View.VISIBLE);
                holder.chatting_time_tv.setText(TimeUtils.getTimeline(account.getCreateTime() / 1000));
            }
        }else {
            // The last row has no following neighbour to compare with, so it always shows its
            // time.
            holder.chatting_time_tv.setVisibility(View.VISIBLE);
            holder.chatting_time_tv.setText(TimeUtils.getTimeline(account.getCreateTime() / 1000));
        }
        // Uses the same non-empty resource URL test as getItemViewType, so rows without a picture
        // load nothing here.
        if(account.getResourceUrl()!=null && account.getResourceUrl().length()>0) {
            ImageLoader.getInstance()
                    .displayImage(
                            account.getResourceUrl()+"@!300-300",
                            holder.chatting_content_img_iv, options);
        }

        // In this adapter the avatar always gets the "@!80-80" suffix, whatever its host.
        ImageLoader.getInstance()
                .displayImage(
                        account.getAvatarUrl() + "@!80-80",
                        holder.chatting_avatar_iv, options);


    }

    // 1 when the two messages are more than 10 minutes apart, else 0
    private int getShowTimer(long msgTime,long mlastMsgTime) {
        // A gap of 659,000 ms becomes 659 s and then 10 min after truncation, which returns 0;
        // 660,000 ms gives 11 min and returns 1. abs is applied after dividing, so the argument
        // order does not matter.
        long timer = (msgTime - mlastMsgTime)/1000/60;
        timer = Math.abs(timer);
        return timer > 10 ? 1 : 0;
    }


    @Override
    public int getItemViewType(int position) {
        String resourceUrl = mMovieList.get(position).getResourceUrl();
        mMovieList.get(position).getResourceType();
        // Both a null and an empty URL give type 0.
        if(resourceUrl!=null && resourceUrl.length()>0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<MessageReplyVo> movieList) {
        mMovieList.addAll(movieList);
        // The previously last row now has a following neighbour, so its timestamp may need hiding;
        // notifyDataSetChanged rebinds it along with the new rows.
        notifyDataSetChanged();
    }

    public void insertMovies(MessageReplyVo movie) {
        mMovieList.add(0, movie);
        // Only the new row needs binding, because each existing row's timestamp depends on the row
        // after it, and that row is unchanged by inserting at the top.
        notifyItemInserted(0);
    }

    public void clearMovies() {
        mMovieList.clear();
        notifyDataSetChanged();
    }

}
