/*
 * Shows the same scene rows as a drag-sortable list built on DragSortAdapter, with a placeholder
 * layout for type 99 scenes. Long-press and click on each row go to its MovieViewSortHolder, which
 * holds this adapter so it can start a drag. Rows are found by stable id through getItemId and
 * getPositionForId. move reorders the shared list, renumbers seqNo so the numbering stays in slot
 * order, refreshes every row and posts the new order on the default EventBus.
 */
package com.teltenex.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dragsortadapter.DragSortAdapter;
import com.teltenex.app.android.event.ReSortStoryScenesEvent;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.app.android.utils.StringUtils;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EventStorySceneSortAdapter extends DragSortAdapter<MovieViewSortHolder> {

    private RecyclerViewClickListener mRecyclerClickListener;
    private int mSelectPosition = -1;
    private boolean mEditMode;
    private List<EventScene> mMovieList;

    public int getmSelectPosition() {
        return mSelectPosition;
    }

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

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageDecodeOptions decodeOptions;
    private DisplayImageOptions options;

    /**
     * The RecyclerView is passed to the DragSortAdapter base. The scene list is kept by reference
     * and changed in place.
     */
    public EventStorySceneSortAdapter(Activity context, RecyclerView recyclerView, List<EventScene> moviesList) {
        super(recyclerView);

        mContext = context;
        mMovieList = moviesList;

        decodeOptions = ImageDecodeOptions.newBuilder()
                .setBackgroundColor(0xff00ff00)
                .build();

        // Unlike the plain scene adapter, images are also cached on disk and scaled down EXACTLY
        // to the view's size rather than by an integer factor.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_photo)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

    }

    @Override
    public MovieViewSortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_scene, parent, false);
        // The holder gets this adapter so it can start drags, and it handles the item view's click
        // and long-click. The click listener is captured here, so set it before rows are created.
        MovieViewSortHolder movieViewSortHolder = new MovieViewSortHolder(this, itemView, mRecyclerClickListener);
        itemView.setOnLongClickListener(movieViewSortHolder);
        itemView.setOnClickListener(movieViewSortHolder);
        return movieViewSortHolder;
    }

    @Override
    public void onBindViewHolder(MovieViewSortHolder holder, int position) {
        EventScene selectedMovie = mMovieList.get(position);

        // A type 99 row shows the progress bar and the seqNo badge, uses the rounded background
        // and is marked not ready. No cover image is loaded for it.
        if (selectedMovie.getType() == 99) {
            holder.circleProgressBar.setVisibility(View.VISIBLE);
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.captionHintTextView.setVisibility(View.GONE);
            holder.itemVideoMaskImageView.setVisibility(View.GONE);
            holder.sceneSeqnoBgView.setImageDrawable(mContext.getResources().getDrawable(R.color.theme_accent));
            holder.sceneSeqnoTextView.setText(String.valueOf(selectedMovie.getSeqNo() != null ? selectedMovie.getSeqNo() : (position + 1)));
            holder.sceneContainer.setBackgroundResource(R.drawable.bg_rounded_corner);
            holder.setReady(false);
        } else {
            holder.circleProgressBar.setVisibility(View.GONE);
            holder.titleTextView.setText(selectedMovie.getCaption());

            // The source order matches the plain scene adapter: type 1 tries local then remote,
            // type 2 tries the remote thumbnail then the local one, and anything else gets a fixed
            // drawable URI.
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


            if (selectedMovie.getType() == 2) {
                holder.itemVideoMaskImageView.setVisibility(View.VISIBLE);
            } else {
                holder.itemVideoMaskImageView.setVisibility(View.GONE);
            }

            if (selectedMovie.getType() == 3) {
                holder.titleTextView.setVisibility(View.VISIBLE);
                holder.captionHintTextView.setVisibility(View.GONE);
            } else {
                // getCaption must not be null here. An empty caption shows the input hint string
                // instead, so the row still shows a prompt.
                if (selectedMovie.getCaption().length() == 0) {
                    holder.captionHintTextView.setText(mContext.getResources().getString(R.string.input_scene_catption_hint));
                } else {
                    holder.captionHintTextView.setText(selectedMovie.getCaption());
                }


                holder.titleTextView.setVisibility(View.GONE);
                holder.captionHintTextView.setVisibility(View.VISIBLE);
            }

            // The badge order is E for an end scene, then B for a non-empty transitionDesc, then
            // seqNo, or position plus one when seqNo is null.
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

            // The row being dragged is hidden so only its drag shadow shows. The stable id from
            // getItemId is compared, so a null id maps to 0 here.
            holder.sceneContainer.setVisibility(getDraggingId() == getItemId(position) ? View.INVISIBLE : View.VISIBLE);

            // A row is not ready only when isEnd is set and non-zero and transitionDesc is
            // non-empty. A scene with isEnd 1 and an empty transitionDesc is still ready.
            if (selectedMovie.getIsEnd() == null || selectedMovie.getIsEnd() == 0 || StringUtils.isEmpty(selectedMovie.getTransitionDesc())) {
                holder.setReady(true);
            } else {
                holder.setReady(false);
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // Scenes with no id all report 0, so several unsaved scenes share one stable id and
        // getPositionForId(0) returns the first of them.
        return mMovieList.get(position).getId() == null ? 0 : mMovieList.get(position).getId();
    }

    @Override
    public int getPositionForId(long id) {
        // Linear search for the scene with the given id
        int index = -1;
        for (EventScene eventScene : mMovieList) {
            // A null id maps to 0 as in getItemId. indexOf then finds the first
            // element that equals this scene.
            if ((eventScene.getId() == null ? 0 : eventScene.getId()) == id) {
                index = mMovieList.indexOf(eventScene);
                break;
            }
        }
        return index;
    }

    /**
     * Moves the item while each position between the two ends keeps its seqNo, so every scene in
     * that range is renumbered to its new position. A null seqNo falls back to its position plus
     * one, as on bind.
     */
    @Override
    public boolean move(int fromPosition, int toPosition) {
        // Only the span between the two positions changes order, so only its seqNos are saved. For
        // example, A, B, C with seqNos 1, 2, 3 moved from 0 to 2 become B, C, A, numbered 1, 2, 3.
        int start = Math.min(fromPosition, toPosition);
        int end = Math.max(fromPosition, toPosition);
        int[] seqNos = new int[end - start + 1];
        for (int p = start; p <= end; p++) {
            EventScene eventScene = mMovieList.get(p);
            seqNos[p - start] = eventScene.getSeqNo() != null ? eventScene.getSeqNo() : (p + 1);
        }

        // Change the underlying dataset
        mMovieList.add(toPosition, mMovieList.remove(fromPosition));
        for (int p = start; p <= end; p++) {
            mMovieList.get(p).setSeqNo(seqNos[p - start]);
        }

        // Full refresh so that the renumbered seqNo badges are redrawn, then listeners get the new
        // order through the event bus.
        notifyDataSetChanged();
        // The event carries the adapter's list itself, so receivers see the order as it stands
        // after this move.
        EventBus.getDefault().post(new ReSortStoryScenesEvent(mMovieList));
        // Returning true reports that the move was applied.
        return true;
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
     * Clears before copying, so passing the list from getMovieList leaves the adapter empty.
     */
    public void addMovies(List<EventScene> movieList) {
        mMovieList.clear();
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    public void addMovie(EventScene movie) {
        mMovieList.add(movie);
        // Only the new last row is announced, so existing rows are not rebound.
        notifyItemInserted(mMovieList.size() - 1);
    }

    /**
     * Asynchronous load using the disk-caching options from the constructor.
     */
    public void loadImage(ImageView imageView, String url) {
        imageLoader.displayImage(url, imageView, options);
    }
}
