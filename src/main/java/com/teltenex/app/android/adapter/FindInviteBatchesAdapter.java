/*
 * Binds a list of invite-code batches to rows built by FindInviteBatchViewHolder, showing each
 * batch's count and creation time. The constructor stores the caller's list by reference, so
 * appendMovies, insertMovies and clearMovies change that same list, and each then notifies the
 * RecyclerView so rows rebind. setRecyclerListListener must run before rows are created, because
 * each holder copies the listener once at construction.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.InviteCodeDataEntity;
import com.teltenex.app.android.utils.TimeUtils;

import java.util.List;

public class FindInviteBatchesAdapter extends RecyclerView.Adapter<FindInviteBatchViewHolder> {
    private List<InviteCodeDataEntity> mMovieList;
    private Context mContext;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;

    public FindInviteBatchesAdapter(List<InviteCodeDataEntity> moviesList) {
        this.mMovieList = moviesList;
    }

    public List<InviteCodeDataEntity> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener listener) {
        mRecyclerClickListener = listener;
    }

    @Override
    public FindInviteBatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.invitecode_batch_list_item, viewGroup, false);
        // The context is taken from the parent here and used later in onBindViewHolder, which only
        // runs for holders this method created.
        mContext = viewGroup.getContext();
        FindInviteBatchViewHolder holder = new FindInviteBatchViewHolder(rowView,mRecyclerClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(FindInviteBatchViewHolder holder, int position) {
        InviteCodeDataEntity inviteCodeDataEntity = mMovieList.get(position);
        // Count text is the number followed by the tip_invitenumber string, e.g. num 5 gives "5"
        // plus that text.
        holder.batch_counter.setText(String.valueOf(inviteCodeDataEntity.getNum())+mContext.getString(R.string.tip_invitenumber));
        // createTime is divided by 1000 with long integer division before formatting, so 1500
        // becomes 1.
        holder.batch_date_time.setText(TimeUtils.convertTimeInMillis2Date(inviteCodeDataEntity.getCreateTime()/1000L));
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<InviteCodeDataEntity> movieList) {
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    public void insertMovies(InviteCodeDataEntity movie) {
        mMovieList.add(0, movie);
        notifyItemInserted(0);
    }

    public void clearMovies() {
        mMovieList.clear();
        notifyDataSetChanged();
    }
}
