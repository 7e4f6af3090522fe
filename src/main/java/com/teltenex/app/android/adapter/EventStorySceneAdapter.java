/*
 * Binds a list of EventScene items into RecyclerView rows, loading each row's cover through the
 * shared Universal Image Loader instance and drawing a badge, an optional caption, a video mask
 * and a selection highlight from the scene's fields. The adapter keeps the caller's list and
 * changes it in place through the append and add methods, and each of these then refreshes the
 * view. Click listeners must be set before rows are created, because each holder receives them
 * once, in onCreateViewHolder.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class EventStorySceneAdapter extends RecyclerView.Adapter<MovieViewSelectorHolder> {
    private RecyclerViewClickListener mRecyclerClickListener;
    private RecyclerViewClickListener mRecyclerEditClickListener;
    /**
     * -1 matches no row position, so nothing is highlighted until a position is set.
     */
    private int mSelectPosition = -1;
    private boolean mEditMode;
    private List<EventScene> mMovieList;

    public int getmSelectPosition() {
        return mSelectPosition;
    }

    /**
     * A full refresh is used so that both the previously highlighted row and the new one are
     * rebound.
     */
    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
        this.notifyDataSetChanged();
    }

    public boolean ismEditMode() {
        return mEditMode;
    }

    public void setmEditMode(boolean mEditMode) {
        this.mEditMode = mEditMode;
    }


    public List<EventScene> getMovieList() {
        return mMovieList;
    }

    private Context mContext;

    public void setRecyclerListListener(RecyclerViewClickListener mRecyclerClickListener) {
        this.mRecyclerClickListener = mRecyclerClickListener;
    }

    public void setRecyclerListEditListener(RecyclerViewClickListener mRecyclerClickListener) {
        this.mRecyclerEditClickListener = mRecyclerClickListener;
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageDecodeOptions decodeOptions;
    private DisplayImageOptions options;

    /**
     * The list is stored by reference, not copied, so later appends and clears also change the
     * caller's list, and it must be mutable.
     */
    public EventStorySceneAdapter(Context context, List<EventScene> moviesList) {
        mContext = context;
        mMovieList = moviesList;


        decodeOptions = ImageDecodeOptions.newBuilder()
                .setBackgroundColor(0xff00ff00)
                .build();

        // Empty URIs show default_photo, a recycled view is cleared before its new image loads,
        // bitmaps are downsampled by an integer factor and decoded as RGB_565 at two bytes per
        // pixel, and each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_photo)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    public MovieViewSelectorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_scene, parent, false);

        // The listeners are read at this point, so changing them later does not reach holders that
        // already exist.
        return new MovieViewSelectorHolder(itemView, mRecyclerClickListener, mRecyclerEditClickListener);
    }

    @Override
    public void onBindViewHolder(MovieViewSelectorHolder holder, int position) {
        EventScene selectedMovie = mMovieList.get(position);
        holder.titleTextView.setText(selectedMovie.getCaption());

        if ((null != selectedMovie.getLocalResUrl()) && selectedMovie.getType() == 1) {
            loadImage(holder.coverImageView, "file://" + selectedMovie.getLocalResUrl());
        } else if ((null != selectedMovie.getResThumbUrl()) && selectedMovie.getType() == 2) {
            loadImage(holder.coverImageView, selectedMovie.getResThumbUrl());
        } else if ((null != selectedMovie.getResUrl()) && selectedMovie.getType() == 1) {
            loadImage(holder.coverImageView, selectedMovie.getResUrl());
        } else if ((null != selectedMovie.getLocalResThumbUrl()) && selectedMovie.getType() == 2) {
            loadImage(holder.coverImageView, "file://" + selectedMovie.getLocalResThumbUrl());
        } else {
            loadImage(holder.coverImageView, "drawable://2130837670");
        }

        // Both branches set visibility because holders are recycled and would otherwise keep a
        // previous row's state.
        if (selectedMovie.getType() == 2) {
            holder.itemVideoMaskImageView.setVisibility(View.VISIBLE);
        } else {
            holder.itemVideoMaskImageView.setVisibility(View.GONE);
        }

        if (selectedMovie.getType() == 3) {
            holder.titleTextView.setVisibility(View.VISIBLE);
        } else {
            holder.titleTextView.setVisibility(View.GONE);
        }

        // An end scene shows E, a scene with a non-empty transitionDesc shows B, and any other
        // scene shows its seqNo. With seqNo null at position 4 the badge reads 5.
        if (selectedMovie.getIsEnd() != null && selectedMovie.getIsEnd() == 1) {
            holder.sceneSeqnoBgView.setImageDrawable(mContext.getResources().getDrawable(R.color.primary));
            holder.sceneSeqnoTextView.setText("E");
        } else if (selectedMovie.getTransitionDesc() != null && selectedMovie.getTransitionDesc().length() > 0) {
            holder.sceneSeqnoBgView.setImageDrawable(mContext.getResources().getDrawable(R.color.primary));
            holder.sceneSeqnoTextView.setText("B");
        } else {
            holder.sceneSeqnoBgView.setImageDrawable(mContext.getResources().getDrawable(R.color.theme_accent));
            holder.sceneSeqnoTextView.setText(String.valueOf(selectedMovie.getSeqNo() != null ? selectedMovie.getSeqNo() : (position + 1)));
        }

        if (position != mSelectPosition) {
            holder.sceneContainer.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        } else {
            holder.sceneContainer.setBackgroundColor(mContext.getResources().getColor(R.color.accent));
        }
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<EventScene> movieList) {
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents. Passing the adapter's own list from getMovieList leaves it empty,
     * since clear runs before addAll.
     */
    public void addMovies(List<EventScene> movieList) {
        mMovieList.clear();
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    public void addMovie(EventScene movie) {
        mMovieList.add(movie);
        notifyDataSetChanged();
    }

    /**
     * The image loads asynchronously into the view with the options built in the constructor.
     */
    public void loadImage(ImageView imageView, String url) {
        imageLoader.displayImage(url, imageView, options);
    }
}
