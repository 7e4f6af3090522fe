/*
 * Shows album photos as a RecyclerView of cover images, each loaded from the photo's resource URL
 * with a fixed suffix appended. onCreateViewHolder hands the current click listener to each new
 * holder, so setRecyclerListListener must be called before holders are created. The append, insert
 * and clear methods change the list passed to the constructor and then notify the RecyclerView.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.PhotoDataEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 图集封面图
 */
public class PhotoAlbumCoverAdapter extends RecyclerView.Adapter<PhotoAlbumCoverViewHolder> {
    private Context mContext;
    private List<PhotoDataEntity.PhotosEntity> mMovieList;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private DisplayImageOptions options;
    private DisplayImageOptions avatarOptions;

    public PhotoAlbumCoverAdapter(List<PhotoDataEntity.PhotosEntity> movieList) {
        // Keeps the caller's list itself, not a copy, so the caller and the adapter share its
        // contents.
        this.mMovieList = movieList;
    }

    public List<PhotoDataEntity.PhotosEntity> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener mRecyclerClickListener) {
        this.mRecyclerClickListener = mRecyclerClickListener;
    }

    @Override
    public PhotoAlbumCoverViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.photo_album_item_picture, viewGroup, false);
        mContext = viewGroup.getContext();

        return new PhotoAlbumCoverViewHolder(rowView, mRecyclerClickListener);
    }

    @Override
    public void onBindViewHolder(PhotoAlbumCoverViewHolder viewHolder, int i) {
        PhotoDataEntity.PhotosEntity account = mMovieList.get(i);
        // The suffix is joined straight onto the URL string before it is parsed.
        Uri uri = Uri.parse(account.getResourceUrl()+ "@!300-300");
        viewHolder.item_movie_cover.setImageURI(uri);
    }

    /**
     * Returns 1 when the two millisecond times differ by more than ten whole minutes in either
     * direction, and 0 otherwise. Integer division truncates the difference. For example, 660000
     * ms gives 11 and returns 1, while 659000 ms gives 10 and returns 0.
     */
    private int getShowTimer(long msgtime, long mlastMsgTime) {
        if (Math.abs((msgtime - mlastMsgTime) / 1000 / 60) > 10) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<PhotoDataEntity.PhotosEntity> movieList) {
        mMovieList.addAll(movieList);
        // An append refreshes the whole data set, while insertMovies below reports only position 0
        // as inserted.
        notifyDataSetChanged();
    }

    public void insertMovies(PhotoDataEntity.PhotosEntity movie) {
        mMovieList.add(0, movie);
        notifyItemInserted(0);
    }

    public void clearMovies() {
        // Also empties the list the caller passed in, since it is the same object.
        mMovieList.clear();
        notifyDataSetChanged();
    }
}
