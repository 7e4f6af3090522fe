/*
 * Binds a list of PhotoDataEntity items to product rows shown with PhotoAlbumViewHolder. The
 * constructor keeps the list by reference, so appendMovies, insertMovies and clearMovies change
 * the caller's list and then notify the RecyclerView. Each bind sets the title, loads a cover from
 * the resource URL with a size suffix, and writes the like count, price, sales, size and page
 * count as text. Both click listeners must be set before rows are created, because
 * onCreateViewHolder passes their current values to each new holder.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.PhotoDataEntity;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.app.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ProductionAdapter extends RecyclerView.Adapter<PhotoAlbumViewHolder> {
    private List<PhotoDataEntity> mMovieList;
    private Context mContext;
    private RecyclerViewClickListener mRecyclerClickListener;
    private RecyclerViewClickListener mRecyclerEditClickListener;
    private DisplayImageOptions options;

    private String time="";

    public ProductionAdapter(List<PhotoDataEntity> movieList) {
        mMovieList = movieList;
    }

    public List<PhotoDataEntity> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(RecyclerViewClickListener listener) {
        mRecyclerClickListener = listener;
    }

    public void setRecyclerListEditListener(RecyclerViewClickListener listener) {
        mRecyclerEditClickListener = listener;
    }

    @Override
    public PhotoAlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_row, viewGroup, false);
        // Context and image options are rebuilt on every create and stored in fields; RGB_565 uses
        // 2 bytes per pixel instead of the 4 used by ARGB_8888.
        mContext = viewGroup.getContext();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_photo)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return new PhotoAlbumViewHolder(rowView, mRecyclerClickListener, mRecyclerEditClickListener);
    }

    @Override
    public void onBindViewHolder(PhotoAlbumViewHolder viewHolder, int i) {
        PhotoDataEntity selectedMovie = mMovieList.get(i);
        String title = selectedMovie.getTitle();
        if(StringUtils.isEmpty(title)){
            title = (selectedMovie.getTitle());
        }
        // A null or empty title becomes an empty string, so setText always receives text.
        if (TextUtils.isEmpty(title)) title ="";
        viewHolder.item_movie_title.setText(title);

        // The size suffix is appended to the raw URL, e.g. ".../a.jpg" becomes
        // ".../a.jpg@!300-300".
        String posterURL = selectedMovie.getResourceUrl()+"@!300-300";
        viewHolder.item_movie_cover.setImageURI( Uri.parse(posterURL));

        // String.valueOf makes setText treat each number as text; an int passed directly to
        // setText would be looked up as a string resource id.
        viewHolder.item_movie_like.setText(String.valueOf(selectedMovie.getLikedCount()));
        viewHolder.item_movie_price.setText(String.valueOf(selectedMovie.getPrice()));
        viewHolder.item_movie_sales.setText(String.valueOf(selectedMovie.getSales()));
        viewHolder.item_movie_size.setText(String.valueOf(selectedMovie.getSize()));
        viewHolder.item_movie_pagecounter.setText(String.valueOf(selectedMovie.getPageCount()));
    }

    /**
     * Reports every position as ready, whatever the argument.
     */
    public boolean isMovieReady(int position) {
        return true;
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<PhotoDataEntity> movieList) {
        mMovieList.addAll(movieList);
        // notifyDataSetChanged redraws every row, even though only the end of the list grew.
        notifyDataSetChanged();
    }

    public void insertMovies(PhotoDataEntity movie) {
        mMovieList.add(0, movie);
        // Inserting at index 0 and notifying only that slot lets the RecyclerView animate a new
        // first row and move the others down by one.
        notifyItemInserted(0);
    }

    public void clearMovies() {
        mMovieList.clear();
        notifyDataSetChanged();
    }
}
