/*
 * Lists the individual invite codes of one batch, numbering rows from 1 and showing each code
 * upper-cased with an action label that depends on its status. Rows come from
 * InviteCodeDetailViewHolder, which copies the adapter's listener when created, so
 * setRecyclerListListener must run before rows exist. The list is held by reference, and append,
 * insert and clear change it and then notify the view.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.InviteCodeDataEntity;

import java.util.List;

public class InviteCodeDetailAdapter extends RecyclerView.Adapter<InviteCodeDetailViewHolder> {
    private List<InviteCodeDataEntity> mMovieList;
    private Context mContext;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;

    public InviteCodeDetailAdapter(List<InviteCodeDataEntity> moviesList) {
        this.mMovieList = moviesList;
    }

    public List<InviteCodeDataEntity> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener listener) {
        mRecyclerClickListener = listener;
    }

    @Override
    public InviteCodeDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.invitecode_detail_list_item, viewGroup, false);
        // The context is kept for onBindViewHolder, which needs resources to color the code.
        mContext = viewGroup.getContext();
        InviteCodeDetailViewHolder holder = new InviteCodeDetailViewHolder(rowView, mRecyclerClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(InviteCodeDetailViewHolder holder, int position) {
        InviteCodeDataEntity inviteCodeDataEntity = mMovieList.get(position);
        // Numbers follow the adapter position, so position 0 shows "1".
        holder.iv_seq_id.setText(String.valueOf(position + 1));
        // getCode must not return null, since toUpperCase is called on it.
        holder.iv_code.setText(inviteCodeDataEntity.getCode().toUpperCase());
        // Status 1 shows the copy label in the normal color, and status 2 shows the activated
        // label in the hint color. Any other status leaves the recycled row's label and color
        // unchanged.
        if (inviteCodeDataEntity.getStatus() == 1) {
            holder.iv_action.setText("复制");
            holder.iv_code.setTextColor(mContext.getResources().getColor(R.color.normal_text_color));
        } else if (inviteCodeDataEntity.getStatus() == 2) {
            holder.iv_action.setText("已激活");
            holder.iv_code.setTextColor(mContext.getResources().getColor(R.color.hint_text_color));
        }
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
