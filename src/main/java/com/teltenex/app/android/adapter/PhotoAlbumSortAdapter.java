/*
 * Shows an album's photos in a drag-sortable RecyclerView and keeps each sequence number tied to
 * its slot while items are reordered. Photos of type 0 show their local file. Other types show a
 * packaged placeholder image. In edit mode, type-0 items show a checkbox that mirrors isChecked,
 * and the slot with sequence number 0 is labelled as the cover. getItemId, getPositionForId and
 * move are the DragSortAdapter hooks. When a move touches the cover slot, an EventBus event
 * announces the new first photo.
 */
package com.teltenex.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dragsortadapter.DragSortAdapter;
import com.teltenex.app.android.entity.AlbumPhotoEntity;
import com.teltenex.app.android.event.ChangePhotoAlbumCoverEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 图集list视图数据
 */
public class PhotoAlbumSortAdapter extends DragSortAdapter<PhotoAlbumViewSortHolder> {
    private Context mContext;
    private List<AlbumPhotoEntity> mMovieList;
    private boolean mEditMode;
    /**
     * -1 means no selection. The setter redraws every row.
     */
    private int mSelectPosition = -1;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;

    public int getmSelectPosition() {
        return mSelectPosition;
    }

    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
        notifyDataSetChanged();
    }

    public boolean ismEditMode() {
        return mEditMode;
    }

    /**
     * Does not notify, so the caller must refresh the list for the checkboxes to appear or hide.
     */
    public void setmEditMode(boolean mEditMode) {
        this.mEditMode = mEditMode;
    }

    public PhotoAlbumSortAdapter(Activity activity, RecyclerView recyclerView, List<AlbumPhotoEntity> movieList) {
        super(recyclerView);
        mContext = activity;
        this.mMovieList = movieList;
    }

    public List<AlbumPhotoEntity> getMovieList() {
        return mMovieList;
    }

    public OnRecyclerViewItemClickListener getmRecyclerClickListener() {
        return mRecyclerClickListener;
    }

    public void setmRecyclerClickListener(OnRecyclerViewItemClickListener mRecyclerClickListener) {
        this.mRecyclerClickListener = mRecyclerClickListener;
    }


    @Override
    public PhotoAlbumViewSortHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_movie_photo_album, viewGroup, false);
        // Each holder gets this adapter and the listener current at creation, so
        // setmRecyclerClickListener must come before holders are created.
        PhotoAlbumViewSortHolder viewHolder = new PhotoAlbumViewSortHolder(this, rowView, mRecyclerClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoAlbumViewSortHolder viewHolder, int i) {
        AlbumPhotoEntity selectedMovie = mMovieList.get(i);
        // Type 0 is a local file, marked ready. Any other type loads a fixed drawable from the app
        // package and is marked not ready.
        if (selectedMovie.getType() == 0) {
            viewHolder.setReady(true);
            viewHolder.coverImageView.setImageURI(Uri.parse("file://" + selectedMovie.getLocalUrl()));
        } else {
            viewHolder.setReady(false);
            viewHolder.coverImageView.setImageURI(Uri.parse("res://" + mContext.getApplicationInfo().packageName + "/2130838103"));
        }
        // The checkbox appears only in edit mode and only for type-0 items; every other row hides
        // it with GONE.
        if (mEditMode && selectedMovie.getType() == 0) {
            if (selectedMovie.isChecked()) {
                viewHolder.media_cbx.setChecked(true);
            } else {
                viewHolder.media_cbx.setChecked(false);
            }
            viewHolder.media_cbx.setVisibility(View.VISIBLE);
        } else {
            viewHolder.media_cbx.setVisibility(View.GONE);
        }


        // The sequence background and number views are always hidden. Only the cover caption
        // changes, set for the item whose sequence number is 0 and cleared otherwise.
        viewHolder.sceneSeqnoBgView.setVisibility(View.GONE);
        if (selectedMovie.getSeqNo() == 0) {
            viewHolder.captionHintTextView.setText("封面");
        } else {
            viewHolder.captionHintTextView.setText("");
        }
        viewHolder.sceneSeqnoTextView.setVisibility(View.GONE);
        // The item being dragged is made INVISIBLE, so its slot looks empty but keeps its size.
        viewHolder.sceneContainer.setVisibility(getDraggingId() == selectedMovie.getId() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the entities and must be unique, because getPositionForId maps an id back
        // to the first matching position.
        return mMovieList.get(i).getId();
    }

    @Override
    public int getPositionForId(long id) {
        // Returns -1 when no photo has the id.
        int position = -1;
        for (AlbumPhotoEntity movie : mMovieList) {
            if (movie.getId() == id) {
                position = mMovieList.indexOf(movie);
                break;
            }
        }
        return position;
    }

    @Override
    public boolean move(int fromPosition, int toPosition) {
        AlbumPhotoEntity fromMovie = mMovieList.get(fromPosition);
        AlbumPhotoEntity toMovie = mMovieList.get(toPosition);
        int fromSeqNo = fromMovie.getSeqNo();
        int toSeqnO = toMovie.getSeqNo();
        // Sequence numbers stay with slots, not photos. The numbers in the range are saved, the
        // photo is moved, and the saved numbers are written back by position. Example: A, B, C
        // with 0, 1, 2, moved from 2 to 0, become C, A, B with 0, 1, 2, so C becomes the cover.
        int start = Math.min(fromPosition, toPosition);
        int end = Math.max(fromPosition, toPosition);
        int[] seqNos = new int[end - start + 1];
        for (int p = start; p <= end; p++) {
            seqNos[p - start] = mMovieList.get(p).getSeqNo();
        }
        mMovieList.add(toPosition, mMovieList.remove(fromPosition));
        for (int p = start; p <= end; p++) {
            mMovieList.get(p).setSeqNo(seqNos[p - start]);
        }
        notifyDataSetChanged();
        // Uses the numbers read before the move. If either end was sequence 0, the local URL of
        // whatever now sits at index 0 is posted. In the example above, that is C's.
        if (toSeqnO == 0 || fromSeqNo == 0) {
            // 拖动首个跟新封面
            EventBus.getDefault().post(new ChangePhotoAlbumCoverEvent(mMovieList.get(0).getLocalUrl()));
        }
        // Always reports the move as accepted.
        return true;
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<AlbumPhotoEntity> movieList) {
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole contents rather than adding to them.
     */
    public void addMovies(List<AlbumPhotoEntity> movieList) {
        mMovieList.clear();
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    public void addMovie(AlbumPhotoEntity movie) {
        mMovieList.add(movie);
        // Reports only the new last position as inserted.
        notifyItemInserted(mMovieList.size() - 1);
    }
}
