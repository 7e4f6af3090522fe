/*
 * Displays story drafts in a drag-sortable list. Each row shows the title, a cover image, the
 * update time and an upload indicator derived from byte counts stored in preferences under the
 * story's id. The edit button opens ShowStorySceneActivity for the story, and a long press starts
 * a drag. An ACTION_UP on the scene container passes its position and touch coordinates to the
 * click listener. Reordering only moves entries in the shared list, and the list-changing methods
 * post their refresh to the UI thread through runOnUiThread.
 */
package com.teltenex.app.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ShowStorySceneActivity;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dragsortadapter.DragSortAdapter;
import com.teltenex.app.android.dragsortadapter.NoForegroundShadowBuilder;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EventStorySortAdapter extends DragSortAdapter<EventStorySortAdapter.MainViewHolder> {
    public final static String TAG = EventStorySortAdapter.class.getSimpleName();
    private Activity mContext;
    private List<EventStory> data;
    private DisplayImageOptions options;

    private RecyclerViewClickListener mRecyclerClickListener;

    public void setRecyclerListListener(RecyclerViewClickListener mRecyclerClickListener) {
        this.mRecyclerClickListener = mRecyclerClickListener;
    }

    /**
     * The placeholder shows while the cover loads. Images are cached in memory and on disk,
     * rotated by their EXIF data and decoded as RGB_565.
     */
    public EventStorySortAdapter(Activity context, RecyclerView recyclerView, List<EventStory> data) {
        super(recyclerView);
        this.mContext = context;
        this.data = data;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_story_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_draft_row, parent, false);
        // The click listener is read here and kept by the holder, so setRecyclerListListener must
        // run before rows are created. A null listener fails on the first ACTION_UP.
        MainViewHolder holder = new MainViewHolder(this, view, mRecyclerClickListener);
        view.setOnClickListener(holder);
        view.setOnLongClickListener(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        final EventStory selectedMovie = data.get(position);
        // A new listener is set on each bind so that it captures this position's story. A story
        // with an eventId above 0 opens in edit mode, otherwise in new mode. The result comes back
        // with request code 0.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMovie != null) {
                    Intent intent = new Intent(mContext, ShowStorySceneActivity.class);
                    if (selectedMovie.getEventId() > 0) {
                        intent.putExtra("extra_story_scene_mode", "edit");
                    } else {
                        intent.putExtra("extra_story_scene_mode", "new");
                    }

                    intent.putExtra("extra_story_id", selectedMovie.getId());
                    intent.putExtra("extra_story_event_id", selectedMovie.getEventId());

                    mContext.startActivityForResult(intent, 0);
                }
            }
        });

        // An empty title falls back to the blank_title string.
        if (StringUtils.isEmpty(selectedMovie.getTitle())) {
            holder.titleTextView.setText(mContext.getString(R.string.blank_title));
            holder.titleTextView.setVisibility(View.VISIBLE);
        } else {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(selectedMovie.getTitle());
        }


        // The local cover is tried first as a file URI, then the remote one. With neither, the
        // title text replaces the cover, and the pending load is cancelled and the image cleared
        // so a recycled row does not keep another story's cover.
        if ((selectedMovie.getLocalCoverUrl() != null)) {
            ImageLoader.getInstance().displayImage("file://" + selectedMovie.getLocalCoverUrl(), holder.coverImageView, options);
            holder.contentTextView.setVisibility(View.GONE);
        } else if ((selectedMovie.getCoverUrl() != null)) {
            ImageLoader.getInstance().displayImage(selectedMovie.getCoverUrl(), holder.coverImageView, options);
            holder.contentTextView.setVisibility(View.GONE);
        } else {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setVisibility(View.GONE);
            holder.contentTextView.setText(selectedMovie.getTitle());
            ImageLoader.getInstance().cancelDisplayTask(holder.coverImageView);
            holder.coverImageView.setImageURI(null);
        }

        // Set in every branch, so the content text is ready whenever it is made visible.
        holder.contentTextView.setText(selectedMovie.getTitle());
        holder.item_movie_datetime.setText(TimeUtils.convertTime2Date(selectedMovie.getUpdateTime()));

        // Progress is shown only for a positive uploadProgress. Sizes are read from keys such as
        // story_total_size7 for id 7 and default to 0, and a missing or zero count keeps the
        // spinner visible.
        if (selectedMovie.getUploadProgress() != null && selectedMovie.getUploadProgress() > 0) {
            long totalSize = PreferenceUtils.getLong("story_total_size" + selectedMovie.getId(), 0);
            long progressSize = PreferenceUtils.getLong("story_progress_size" + selectedMovie.getId(), 0);
            if (totalSize <= 0 || progressSize <= 0) {
                holder.stateProgressLoading.setVisibility(View.VISIBLE);

                holder.sceneContainer.setVisibility(View.VISIBLE);
            } else {
                Log.e("progressSize :" + String.valueOf(progressSize));
                Log.e("totalSize :" + String.valueOf(totalSize));
                // Multiplying by 100L first keeps the math in long and stops partial uploads from
                // truncating to 0. For example, 150 of 400 bytes gives 37, and any value of 100 or
                // more hides the spinner.
                int downloadStatus = totalSize > 0 ? (int) (100L * progressSize / totalSize) : 0;
                Log.e("refresh progress:" + String.valueOf(downloadStatus));

                if (downloadStatus < 100) {
                    holder.stateProgressLoading.setVisibility(View.VISIBLE);

                    holder.sceneContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.stateProgressLoading.setVisibility(View.GONE);

                    holder.sceneContainer.setVisibility(View.GONE);
                }

            }
        } else {
            holder.stateProgressLoading.setVisibility(View.GONE);
            holder.sceneContainer.setVisibility(View.GONE);
        }

        // The row being dragged is hidden so only its drag shadow shows. The story id is compared
        // because it is also the stable id from getItemId.
        holder.sceneContainer.setVisibility(getDraggingId() == selectedMovie.getId() ? View.INVISIBLE : View.VISIBLE);

    }

    @Override
    public long getItemId(int position) {
        // The story id is the stable id the drag code uses to find a row after it moves.
        return data.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getPositionForId(long id) {
        // Linear search for the story with the given id
        int index = -1;
        for (EventStory eventScene : data) {
            // Returns the position of the first story with that id, or -1 when none matches.
            if (eventScene.getId() == id) {
                index = data.indexOf(eventScene);
                break;
            }
        }
        return index;
    }

    @Override
    public boolean move(int fromPosition, int toPosition) {
        // Only the list order changes here: no refresh is posted and no field of the story is
        // updated. remove shifts later items left, so toPosition indexes the shortened list.
        data.add(toPosition, data.remove(fromPosition));
        return true;
    }

    public void appendMovies(List<EventStory> movieList) {
        data.addAll(movieList);
        // The list is already changed when this returns. runOnUiThread runs the refresh at once
        // when called on the UI thread and queues it otherwise.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void appendMovie(EventStory movie) {
        data.add(movie);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears before copying, so passing the adapter's own list leaves it empty.
     */
    public void addMovies(List<EventStory> movieList) {
        data.clear();
        data.addAll(movieList);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }


    static class MainViewHolder extends ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

        TextView item_movie_datetime;
        TextView titleTextView;
        ImageView coverImageView;
        Button editButton;
        LinearLayout sceneContainer;

        private final RecyclerViewClickListener onClickListener;
        TextView contentTextView;
        ImageView stateProgressLoading;

        /**
         * All row views are looked up once here, and the touch listener on sceneContainer routes
         * its touches to onTouch.
         */
        public MainViewHolder(DragSortAdapter adapter, View itemView, RecyclerViewClickListener onClickListener) {
            super(adapter, itemView);
            item_movie_datetime = (TextView) itemView.findViewById(R.id.item_movie_datetime);
            titleTextView = (TextView) itemView.findViewById(R.id.item_movie_title);
            coverImageView = (ImageView) itemView.findViewById(R.id.item_movie_cover);
            editButton = (Button) itemView.findViewById(R.id.story_edit);
            sceneContainer = (LinearLayout) itemView.findViewById(R.id.scene_container);
            contentTextView = (TextView) itemView.findViewById(R.id.item_movie_text_content);
            stateProgressLoading = (ImageView) itemView.findViewById(R.id.stateProgressLoading);

            coverImageView.setDrawingCacheEnabled(true);
            sceneContainer.setOnTouchListener(this);
            this.onClickListener = onClickListener;

        }

        @Override
        public void onClick(@NonNull View v) {
        }

        @Override
        public boolean onLongClick(@NonNull View v) {
            // Returning true consumes the long press, so no click follows it.
            startDrag();
            return true;
        }

        @Override
        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            // The drag shadow is built by NoForegroundShadowBuilder from the row view and the
            // touch point.
            return new NoForegroundShadowBuilder(itemView, touchPoint);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP gets past this check. Every event returns true, so sceneContainer
            // consumes all of its touches.
            if (event.getAction() != MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            // Pass the touch coordinates on to the click listener
            onClickListener.onClick(v, getPosition(), event.getX(), event.getY());
            return true;
        }


    }
}
