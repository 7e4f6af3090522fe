/*
 * Binds a list of PostEntity posts into RecyclerView rows, each showing a cover thumbnail,
 * nickname, avatar, like count and text. The adapter keeps the list it was given and reads it by
 * position in onBindViewHolder. appendMovies, insertMovies and clearMovies change that same list
 * and then notify the RecyclerView so the rows redraw. The click listener is handed to each
 * SquareMovieViewHolder as it is created, so it should be set before the RecyclerView starts
 * creating rows.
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
import com.teltenex.app.android.utils.ImageViewUtils;
import com.teltenex.app.entity.PostEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SquareMoviesAdapter extends RecyclerView.Adapter<SquareMovieViewHolder> {

    /**
     * Stored as passed, not copied, so the append, insert and clear methods also change the
     * caller's list, and changes the caller makes directly are not reported to the RecyclerView.
     */
    private List<PostEntity> mMovieList;
    private Context mContext;
    private String time = "";

    private DisplayImageOptions options;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public SquareMoviesAdapter(List<PostEntity> mMovieList) {
        this.mMovieList = mMovieList;
    }

    public List<PostEntity> getMovieList() {
        return mMovieList;
    }

    public OnRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    /**
     * Holders read this value only when onCreateViewHolder builds them, so setting a new listener
     * later does not reach holders that already exist.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    @Override
    public SquareMovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_movie, parent, false);
        // Overwritten on every holder creation with the parent's context.
        mContext = parent.getContext();

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_large)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        SquareMovieViewHolder listHolder = new SquareMovieViewHolder(rowView,onRecyclerViewItemClickListener);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(SquareMovieViewHolder holder, int position) {
        PostEntity selectedMovie = mMovieList.get(position);
        String posterURL ;
        // request a 300x300 thumbnail of the cover
        posterURL =selectedMovie.getCoverUrl()+"@!300-300";

        // The cover view is given a parsed URI rather than a bitmap, so loading the image is left
        // to the view itself.
        holder.movieCoverIv.setImageURI(Uri.parse(posterURL));

        holder.nicknameTv.setText(selectedMovie.getNickName());

        // The avatar is loaded through ImageViewUtils, not through the options built in
        // onCreateViewHolder.
        ImageViewUtils.displayAvatra80(selectedMovie.getAvatarUrl(),holder.avatarIconIv);

        // String.valueOf is needed because passing a bare int to setText would be treated as a
        // string resource id.
        holder.likeCountTv.setText(String.valueOf(selectedMovie.getLikedCount()));
        holder.contentTv.setText(selectedMovie.getContent());
    }

    public boolean isMovieReady(int position) {
        return true;
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<PostEntity> movieList) {
        mMovieList.addAll(movieList);
        // Redraws every row instead of only the appended range, so no insert animation plays.
        notifyDataSetChanged();
    }

    public void insertMovies(PostEntity movie) {
        // Adding at index 0 pushes every existing post down one position, and
        // notifyItemInserted(0) lets the RecyclerView shift and animate just that change.
        mMovieList.add(0, movie);
        notifyItemInserted(0);
    }

    public void clearMovies() {
        mMovieList.clear();
        notifyDataSetChanged();
    }

}
