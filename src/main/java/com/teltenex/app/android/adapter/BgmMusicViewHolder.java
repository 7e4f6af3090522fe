package com.teltenex.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.utils.RecyclerViewClickListener;

/**
 * Row of the background music list: the music title and the check box that picks it. A tap on
 * the row toggles the check box, so it is reported like a tap on the box itself.
 */
public class BgmMusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CheckBox checkBoxSelect;
    public final TextView titleTextView;

    /**
     * The adapter reports check changes to its own listener, so recyclerClickListener is not
     * needed here.
     */
    public BgmMusicViewHolder(View itemView, RecyclerViewClickListener recyclerClickListener) {
        super(itemView);
        titleTextView = (TextView) itemView.findViewById(R.id.tvw_music_title);
        // The row layout is shared with the plain music list, which keeps the box hidden.
        checkBoxSelect = (CheckBox) itemView.findViewById(R.id.media_cbx);
        checkBoxSelect.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The adapter's check listener reports the new state.
        checkBoxSelect.toggle();
    }
}
