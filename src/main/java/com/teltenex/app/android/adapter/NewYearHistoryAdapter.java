/*
 * Adapts a list of new-year history records to RecyclerView rows, each showing a relative time
 * plus an icon and label chosen by the record's type (5, 6 or 7). The adapter works directly on
 * the list passed to its constructor, so a caller holding that list, or using getMovieList(),
 * mutates the same rows the adapter shows. appendMovies, insertMovies and clearMovies change that
 * list and then send the matching notify call. The click and long-click listeners are handed to
 * each view holder when it is created, so they must be set before the RecyclerView creates
 * holders.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.NewYearAudioHistoryVo;
import com.teltenex.app.android.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class NewYearHistoryAdapter extends RecyclerView.Adapter<NewYearHistoryViewHolder> {

    /**
     * Backing list shared with the caller; a change made through getMovieList() must be followed
     * by a notify call or the view goes stale.
     */
    private List<NewYearAudioHistoryVo> mMovieList;
    private boolean     mSenderList=false;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private OnRecyclerViewItemClickListener mRecyclerLongClickListener;	
    /**
     * Taken from the parent in onCreateViewHolder; onBindViewHolder uses it for content
     * descriptions, which works because a holder is always created before it is bound.
     */
    private Context mContext;
    
    // Provide a suitable constructor (depends on the kind of dataset)
    public NewYearHistoryAdapter(List<NewYearAudioHistoryVo> myDataset) {
        mMovieList = myDataset;
    }

    
    public boolean ismSenderList() {
		return mSenderList;
	}
	public void setmSenderList(boolean mSenderList) {
		this.mSenderList = mSenderList;
	}
	
	public List<NewYearAudioHistoryVo> getMovieList() {
		return mMovieList;
	}
	
	public void setRecyclerListListener( OnRecyclerViewItemClickListener listener )
	{
		mRecyclerClickListener = listener;
	}
	public void setRecyclerListLongListener( OnRecyclerViewItemClickListener listener )
	{
		mRecyclerLongClickListener = listener;
	}
	
    private DisplayImageOptions options ;

    @Override
    public NewYearHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tmessage_newyear_history_item, parent, false);
        mContext     = parent.getContext();
        options = new DisplayImageOptions.Builder()
 				   .cacheInMemory(false)
 				   .cacheOnDisk(true)
 				   .considerExifParams(true)
 				   .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
 				   .bitmapConfig(Bitmap.Config.RGB_565)
 				   .build();
        // Listeners are read at this moment; setting new ones later does not reach holders that
        // already exist.
        NewYearHistoryViewHolder conversationViewHolder = new NewYearHistoryViewHolder(itemView,mRecyclerClickListener, mRecyclerLongClickListener);
        return conversationViewHolder;
    }
    
    @Override
    public void onBindViewHolder(NewYearHistoryViewHolder holder, int position) {
        NewYearAudioHistoryVo message = mMovieList.get(position);
        
        // createTime is divided by 1000 before formatting, so a stored value of 1500000 becomes
        // 1500.
        holder.update_time_tv.setText(TimeUtils.getTimeline(message.getCreateTime()/1000));
        // Type 5 shows its own title, or a fixed label when the title is empty; types 6 and 7
        // always show fixed labels. For any other type only the time is set, and the icon and
        // label stay as a recycled holder left them.
        if( message.getType() ==5 )
        {
        	holder.image_iv.setImageResource(R.drawable.list_stranger_recall);
        	holder.image_iv.setContentDescription(mContext.getString(R.string.new_year_call));
        	holder.last_msg_tv.setText( TextUtils.isEmpty(message.getTitle())?"组团拜年电话":message.getTitle());
        }else if( message.getType() ==6 )
        {
        	holder.image_iv.setImageResource(R.drawable.list_stranger_recall);
        	holder.image_iv.setContentDescription(mContext.getString(R.string.new_year_call));
        	holder.last_msg_tv.setText("拜年电话");
        }else if( message.getType() ==7 )
        {
        	holder.image_iv.setImageResource(R.drawable.edit_music_play);
        	holder.image_iv.setContentDescription(mContext.getString(R.string.new_year_video));
        	holder.last_msg_tv.setText("拜年视频");
        }
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    /**
     * Appends at the end and redraws the whole list with notifyDataSetChanged rather than a range
     * notification.
     */
    public void appendMovies(List<NewYearAudioHistoryVo> movieList) {
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }
    /**
     * Puts the record at the top and notifies only that single insertion at position 0.
     */
    public void insertMovies(NewYearAudioHistoryVo movie) {
        mMovieList.add(0, movie);
        notifyItemInserted(0);
    }
    /**
     * Empties the shared list in place, so the caller's list becomes empty too.
     */
    public void clearMovies() {
        mMovieList.clear();
        notifyDataSetChanged();
    }
}
