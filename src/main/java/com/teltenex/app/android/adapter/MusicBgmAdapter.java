/*
 * Binds AssetMusicEntity items to rows that show a title and a checkbox, and reports checkbox
 * changes to one click listener with the row position and the new state encoded as 1 or 0. Checked
 * state lives on each entity: binding reads it, but a toggle does not write it here. Unless the
 * listener updates the entity, a rebound row shows the entity's old state. cleaCheckStatus resets
 * every entity, and appendMovies adds to the held list.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.AssetMusicEntity;
import com.teltenex.app.android.utils.RecyclerViewClickListener;

import java.util.List;

public class MusicBgmAdapter extends RecyclerView.Adapter<BgmMusicViewHolder> {
    private Context mContext;
    private List<AssetMusicEntity> mMovieList;
    private RecyclerViewClickListener mRecyclerClickListener;

    public MusicBgmAdapter(List<AssetMusicEntity> movieList) {
        mMovieList = movieList;
    }

    public List<AssetMusicEntity> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(
            RecyclerViewClickListener recyclerClickListener) {
        mRecyclerClickListener = recyclerClickListener;
    }

    /**
     * Clears the flag on every entity but sends no change notification, so rows already on screen
     * keep their checkbox until they are rebound or a refresh is requested.
     */
    public void cleaCheckStatus(){
        for (final AssetMusicEntity selectedMovie : mMovieList) {
            selectedMovie.setIsChecked(false);
        }
    }

    @Override
    public BgmMusicViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_music, viewGroup, false);
        mContext = viewGroup.getContext();
        // The listener is captured at creation, so it has to be set before the first holder is
        // built.
        return new BgmMusicViewHolder(rowView, mRecyclerClickListener);
    }

    @Override
    public void onBindViewHolder(BgmMusicViewHolder bgmMusicViewHolder, final int position) {
        AssetMusicEntity selectedMovie = mMovieList.get(position);
        // The previous row's listener is detached before setChecked, so a recycled checkbox
        // cannot report a change for the wrong position. The new listener is installed only
        // afterwards.
        bgmMusicViewHolder.checkBoxSelect.setOnCheckedChangeListener(null);
        if (selectedMovie.isChecked()) {
            bgmMusicViewHolder.checkBoxSelect.setChecked(true);
        } else {
            bgmMusicViewHolder.checkBoxSelect.setChecked(false);
        }
        // The entity is attached as the checkbox tag, so the listener can reach it through the
        // CompoundButton it receives.
        bgmMusicViewHolder.checkBoxSelect.setTag(selectedMovie);
        bgmMusicViewHolder.checkBoxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // position is the value captured at bind time, and the checked state travels in
                // the x argument with y fixed at 0. Example: checking row 4 calls onClick(box, 4,
                // 1, 0).
                mRecyclerClickListener.onClick(compoundButton, position, checked ? 1 : 0, 0);
            }
        });
        bgmMusicViewHolder.titleTextView.setText(selectedMovie.getMusicName());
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
    public void appendMovies(List<AssetMusicEntity> movieList) {
        // Appends to the held list and refreshes every row.
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

}
