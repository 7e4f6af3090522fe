/*
 * Lists music entries for a single-choice picker through a BaseAdapter. getView reuses rows
 * through a Holder kept in the row's tag, shows each name without its .mp3 suffix, and marks the
 * checked entry with a visible tick and a highlight color. Taps on a row go to the
 * RecyclerViewClickListener with the row position. cleaCheckStatus moves the single check to a
 * given position and redraws the list.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.AssetMusicEntity;
import com.teltenex.app.android.utils.RecyclerViewClickListener;

import java.util.List;

public class ChooseMusicAdapter extends BaseAdapter{

    final String TAG = getClass().getSimpleName();
    Context act;
    List<AssetMusicEntity> dataList;
    private LayoutInflater infalter;
    private RecyclerViewClickListener mRecyclerClickListener;

    public ChooseMusicAdapter(Context act, List<AssetMusicEntity> dataList) {
        // The string is the system service name for LayoutInflater, the same value as
        // Context.LAYOUT_INFLATER_SERVICE.
        this.infalter = (LayoutInflater) act.getSystemService("layout_inflater");
        this.act = act;
        this.dataList = dataList;
    }

    public void setRecyclerListListener(RecyclerViewClickListener clickListener) {
        mRecyclerClickListener = clickListener;
    }

    /**
     * Unchecks every entry and then checks only position, so exactly one entry is checked
     * afterwards. position must lie within dataList: with 3 songs, valid values are 0 to 2.
     */
    public void cleaCheckStatus(int position) {
        for (AssetMusicEntity entity : dataList) {
            entity.setIsChecked(false);
        }
        dataList.get(position).setIsChecked(true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than throwing.
        return dataList != null ?dataList.size() :0;
    }

    @Override
    public Object getItem(int arg0) {
        return dataList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so an entry's id changes when the list is reordered.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder hodler = null;
        // Only a fresh row is inflated and given a new Holder; a recycled row gets its Holder back
        // from the tag, so the view lookups run once per row.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.item_music, null);
            hodler = new Holder();
            hodler.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);
            hodler.ivw_music_choosen = (ImageView) convertView.findViewById(R.id.ivw_music_choosen);
            hodler.tvw_music_type = (TextView) convertView.findViewById(R.id.tvw_music_type);
            hodler.tvw_music_title = (TextView) convertView.findViewById(R.id.tvw_music_title);
            convertView.setTag(hodler);
        } else {
            hodler = (Holder) convertView.getTag();
        }
        final AssetMusicEntity item = dataList.get(position);

        hodler.tvw_music_type.setText("");
        // replace removes every ".mp3" occurrence, so "rain.mp3" shows as "rain".
        hodler.tvw_music_title.setText(item.getMusicName().replace(".mp3", ""));
        // A new listener is set on each bind, so a tap reports this call's position rather than
        // the one the recycled row had before. setRecyclerListListener must be called before the
        // first tap.
        hodler.item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerClickListener.onClick(v, position, 0, 0);
            }
        });

        // Both branches set visibility and color, because a recycled row may still carry the other
        // state.
        if (!item.isChecked()) {
            hodler.ivw_music_choosen.setVisibility(View.INVISIBLE);
            hodler.tvw_music_title.setTextColor(act.getResources().getColor(R.color.white10));
        } else {
            hodler.ivw_music_choosen.setVisibility(View.VISIBLE);
            hodler.tvw_music_title.setTextColor(act.getResources().getColor(R.color.colorff206f));
        }
        return convertView;
    }

    class Holder {
        private LinearLayout item_root;
        private ImageView ivw_music_choosen;
        private TextView tvw_music_title;
        private TextView tvw_music_type;
    }

}
