/*
 * Binds a list of EventStory entries to movie rows, showing a title chosen from the description or
 * the title, a poster loaded by URI, the nickname and a formatted update time. The adapter keeps
 * the caller's list object, and append, insert and clear change it directly before notifying
 * RecyclerView. Listeners have to be set before holders are created, because onCreateViewHolder
 * passes the current listener values into each new holder.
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
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MoviesAdapter extends RecyclerView.Adapter<MovieViewHolder> {
    private Context mContext;
    private String time = "";
    private List<EventStory> mMovieList;
    private RecyclerViewClickListener mRecyclerClickListener;
    private RecyclerViewClickListener mRecyclerEditClickListener;
    private DisplayImageOptions options;

    public MoviesAdapter(List<EventStory> movieList) {
        mMovieList = movieList;
    }

    public List<EventStory> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(
            RecyclerViewClickListener recyclerClickListener) {
        mRecyclerClickListener = recyclerClickListener;
    }

    public void setRecyclerListEditListener(
            RecyclerViewClickListener recyclerClickListener) {
        mRecyclerEditClickListener = recyclerClickListener;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_photo_item_row, viewGroup, false);
        // Overwritten with the parent's context each time a holder is created.
        mContext = viewGroup.getContext();

        // A new options object replaces the previous one on every holder creation; each call
        // builds the same settings.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_large).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Listeners are captured when the holder is created, so a listener set later reaches only
        // holders created after that.
        return new MovieViewHolder(rowView, mRecyclerClickListener, mRecyclerEditClickListener);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder movieViewHolder, int position) {
        EventStory selectedMovie = mMovieList.get(position);
        // The description wins; the title is used only when the description is empty. Example: a
        // description of "Trip" shows "Trip", and an empty description with title "Live" shows
        // "Live".
        String title = selectedMovie.getDesc();
        if (StringUtils.isEmpty(title)) {
            title = selectedMovie.getTitle();
        }
        // && binds tighter than ||, so this reads (non-null and equal to "null") or empty.
        // Example: an empty description with title "null" ends up as "".
        if (title != null && title.equals("null") || StringUtils.isEmpty(title)) {
            title = "";
        }
        movieViewHolder.titleTextView.setText(title);
        String posterURL = null;
        // Type 2 uses the resource URL itself as its poster; other types (and rows without a type)
        // use the cover URL. The "@!300-300" suffix is appended to either one, so a null URL
        // becomes "null@!300-300".
        if (selectedMovie.getType() != null && selectedMovie.getType() == 2) {
            posterURL = selectedMovie.getResourceUrl() + "@!300-300";
        } else {
            posterURL = selectedMovie.getCoverUrl() + "@!300-300";
        }
        movieViewHolder.coverImageView.setImageURI(Uri.parse(posterURL));
        movieViewHolder.nickName.setText(selectedMovie.getNickName());
        // The update time is divided by 1000 before TimeUtils.getTimeline formats it, and the date
        // view is forced visible on every bind.
        String newTime = TimeUtils.getTimeline(selectedMovie.getUpdateTime() / 1000);
        movieViewHolder.iv_event_datetime.setText(newTime);
        movieViewHolder.iv_event_datetime.setVisibility(View.VISIBLE);
    }

    public boolean isMovieReady(int position) {
        return true;
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    /**
     * 追加数据
     *
     * @param movieList
     */
    public void appendMovies(List<EventStory> movieList) {
        // Appends to the held list and redraws every row through a full data-set change.
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    /**
     * 在开头插入数据
     *
     * @param movie
     */
    public void insertMovies(EventStory movie) {
        // Reports a single insertion at index 0, so only the new row is added and the existing
        // rows shift down by one.
        mMovieList.add(0, movie);
        notifyItemInserted(0);
    }

    /**
     * 清空数据
     */
    public void clearMovies() {
        // Empties the shared list itself, so any other holder of that list reference also sees it
        // empty.
        mMovieList.clear();
        notifyDataSetChanged();
    }
}
