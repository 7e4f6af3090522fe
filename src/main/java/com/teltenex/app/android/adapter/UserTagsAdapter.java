/*
 * Shows a list of SystemTagVo items as RecyclerView rows, each holding exactly one Tag in its
 * TagView. The tag takes the item's text, color and selected state, and a fixed grey is used when
 * the item has no color. The list is kept as passed, and the append, insert and clear methods
 * change it in place before notifying the view. The click listener reaches each row holder when
 * the holder is created.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.SystemTagVo;
import com.teltenex.app.android.views.Tag.Tag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class UserTagsAdapter extends RecyclerView.Adapter<UserTagsViewHolder> {

    private List<SystemTagVo> mMovieList;
    /**
     * Only read and written through its accessors; binding does not consult it.
     */
    private boolean mSenderList = false;
    private Context mContext;

    private DisplayImageOptions options;


    /**
     * Passed into each UserTagsViewHolder at creation, so it must be set before rows are created
     * for clicks to reach it.
     */
    private OnRecyclerViewItemClickListener mRecyclerClickListener;

    public boolean ismSenderList() {
        return mSenderList;
    }

    public void setmSenderList(boolean mSenderList) {
        this.mSenderList = mSenderList;
    }

    public UserTagsAdapter(List<SystemTagVo> movieList) {
        this.mMovieList = movieList;
    }

    public List<SystemTagVo> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener mRecyclerClickListener) {
        this.mRecyclerClickListener = mRecyclerClickListener;
    }

    @Override
    public UserTagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_tag, parent, false);
        // Overwritten on every holder creation with the parent's context.
        mContext = parent.getContext();

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        UserTagsViewHolder listHolder = new UserTagsViewHolder(rowView, mRecyclerClickListener);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(final UserTagsViewHolder holder, int position) {
        SystemTagVo systemTagVo = mMovieList.get(position);
        Tag myTag;

        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for text it cannot parse; only a null color falls back to the default grey.
        if (systemTagVo.getColor() != null) {
            myTag = new Tag(systemTagVo.getTag(), Color.parseColor(systemTagVo.getColor()), systemTagVo.isSelected());
        } else {
            myTag = new Tag(systemTagVo.getTag(), Color.parseColor("#3C474D"), systemTagVo.isSelected());
        }
        // a recycled holder keeps its previous tag; replace it
        if (holder.iv_tag.getTags().size() > 0) {
            holder.iv_tag.remove(0);
        }
        // After the removal above the TagView holds just this one tag. Without the removal, a
        // recycled row would show two tags.
        holder.iv_tag.addTag(myTag);

    }




    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<SystemTagVo> movieList) {
        mMovieList.addAll(movieList);
        // Redraws every row instead of just the appended range.
        notifyDataSetChanged();
    }

    public void insertMovies(SystemTagVo movie) {
        mMovieList.add(0, movie);
        // The new tag becomes row 0 and the old rows shift down one position.
        notifyItemInserted(0);
    }

    public void clearMovies() {
        mMovieList.clear();
        notifyDataSetChanged();
    }

}
