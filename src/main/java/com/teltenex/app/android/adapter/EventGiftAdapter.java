/*
 * Shows a ranked list of gift records in RecyclerView rows from event_gift_item, reusing
 * EventLikeViewHolder for the row views. The position alone decides the rank badge: the first
 * three rows get image badges and later rows a number. Each row's text joins nickname, a fixed
 * text, gift name and count, and the avatar is loaded through the shared ImageLoader with options
 * built when rows are created. The list from the constructor is changed in place by append, insert
 * and clear, each followed by a notify call.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class EventGiftAdapter extends RecyclerView.Adapter<EventLikeViewHolder> {

    /**
     * The caller's list, stored without copying, so changes here and there are shared.
     */
    private List<GiftHistoryEntity> mMovieList;
    private Context mContext;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private DisplayImageOptions options;

    public EventGiftAdapter(List<GiftHistoryEntity> movieList) {
        this.mMovieList = movieList;
    }

    public List<GiftHistoryEntity> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener mRecyclerClickListener){
        this.mRecyclerClickListener = mRecyclerClickListener;
    }

    @Override
    public EventLikeViewHolder onCreateViewHolder(
            final ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.event_gift_item, viewGroup, false);
        mContext = viewGroup.getContext();
        // Rebuilt on every row creation; since a holder is always created before it is bound,
        // options is set before onBindViewHolder uses it. RGB_565 uses 2 bytes per pixel against 4
        // for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The click listener is captured now, so it must be set before rows are created.
        return new EventLikeViewHolder(rowView, mRecyclerClickListener);
    }

    @Override
    public void onBindViewHolder(
            EventLikeViewHolder convertView, int i) {
        GiftHistoryEntity giftEntity = mMovieList.get(i);
        // The rank comes from the position, not from the entity, so the list must already be in
        // rank order; every branch sets both views' visibility because rows are recycled.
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
            // From position 3 on a 1-based number is shown, so position 3 shows "4".
            convertView.chattingItemSeqTv.setText(String.valueOf(i+1));
            convertView.chattingItemSeqTv.setVisibility(View.VISIBLE);
            convertView.chattingItemRankTv.setVisibility(View.GONE);
        }
        // Text is nickname, a fixed text, gift name, then "x" and the count, so a count of 5 ends
        // in "x5".
        convertView.chattingUserTv.setText(giftEntity.getNickName() +"\u8d60\u9001"+ giftEntity.getGiftName()+"x"+String.valueOf(giftEntity.getNum()) );
        // A fixed suffix is added to the avatar URL; a null URL becomes the text "null" plus the
        // suffix.
        ImageLoader.getInstance().displayImage(giftEntity.getAvatarUrl()+ "@!80-80", convertView.chattingAvatarIv, options);

    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    /**
     * Adds in place and redraws every row.
     */
    public void appendMovies(List<GiftHistoryEntity> movieList) {
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    public void insertMovies(GiftHistoryEntity movie) {
        // New record at index 0; notifyItemInserted(0) shifts the existing rows down by one.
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
