/*
 * Shows a ranked list of likers in RecyclerView rows from event_like_item, using
 * EventLikeViewHolder for the row views. The position alone picks the rank badge: image badges for
 * the first three rows, a 1-based number for the rest. Each row shows the nickname, the like count
 * in the content view and an avatar loaded through the shared ImageLoader with options built when
 * rows are created. The constructor's list is changed in place by append, insert and clear, each
 * followed by a notify call.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.EventLikesEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class EventLikeAdapter extends RecyclerView.Adapter<EventLikeViewHolder> {

    /**
     * The caller's list, stored without copying, so both sides see every change.
     */
    private List<EventLikesEntity.DataEntity> mMovieList;
    private Context mContext;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private DisplayImageOptions options;

    public EventLikeAdapter(List<EventLikesEntity.DataEntity> movieList) {
        this.mMovieList = movieList;
    }

    public List<EventLikesEntity.DataEntity> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener mRecyclerClickListener){
        this.mRecyclerClickListener = mRecyclerClickListener;
    }

    @Override
    public EventLikeViewHolder onCreateViewHolder(
            final ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.event_like_item, viewGroup, false);
        mContext = viewGroup.getContext();
        // Rebuilt on each row creation, which always comes before binding, so options is set by
        // the time onBindViewHolder loads an avatar; images are cached in memory and on disk and
        // decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The listener set at this moment is handed to the holder; later changes reach only new
        // rows.
        return new EventLikeViewHolder(rowView, mRecyclerClickListener);
    }

    @Override
    public void onBindViewHolder(
            EventLikeViewHolder convertView, int i) {
        EventLikesEntity.DataEntity account = mMovieList.get(i);
        // The rank is the position, so the list must arrive sorted; each branch sets both the
        // badge and the number visibility because rows are recycled.
        if(i== 0){
            convertView.chattingItemRankTv.setImageResource(R.drawable.event_details_rank_1);
            convertView.chattingItemRankTv.setVisibility(View.VISIBLE);
            convertView.chattingItemSeqTv.setVisibility(View.GONE);
        }else if(i== 1){
            convertView.chattingItemRankTv.setImageResource(R.drawable.event_details_rank_2);
            convertView.chattingItemRankTv.setVisibility(View.VISIBLE);
            convertView.chattingItemSeqTv.setVisibility(View.GONE);
        }else if(i== 2){
            convertView.chattingItemRankTv.setImageResource(R.drawable.event_details_rank_3);
            convertView.chattingItemRankTv.setVisibility(View.VISIBLE);
            convertView.chattingItemSeqTv.setVisibility(View.GONE);
        }else{
            // Positions from 3 on show position plus one, e.g. position 7 shows "8".
            convertView.chattingItemSeqTv.setText(String.valueOf(i+1));
            convertView.chattingItemSeqTv.setVisibility(View.VISIBLE);
            convertView.chattingItemRankTv.setVisibility(View.GONE);
        }
        convertView.chattingUserTv.setText(account.getNickName());
        // The count is turned into a string; passing the int itself to setText would be read as a
        // resource id.
        convertView.chattingContentItv.setText(String.valueOf(account.getCount()));
        // A fixed suffix is appended to the avatar URL; a null URL becomes "null" plus the suffix.
        ImageLoader.getInstance().displayImage(account.getAvatarUrl()+ "@!80-80", convertView.chattingAvatarIv, options);

    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    /**
     * Adds in place and redraws every row.
     */
    public void appendMovies(List<EventLikesEntity.DataEntity> movieList) {
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    public void insertMovies(EventLikesEntity.DataEntity movie) {
        // New entry at index 0; notifyItemInserted(0) shifts the other rows down by one.
        mMovieList.add(0, movie);
        notifyItemInserted(0);
    }

    /**
     * Empties the shared list in place and redraws.
     */
    public void clearMovies(){
        mMovieList.clear();
        notifyDataSetChanged();
    }
}
