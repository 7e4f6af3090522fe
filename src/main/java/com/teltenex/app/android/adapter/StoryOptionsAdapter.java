/*
 * Fills a ListView or similar AdapterView with StoryOptionEntity rows, each showing a title and a
 * numbered badge chosen by the option's seq value. Rows are recycled through a ViewHolder that
 * attaches itself to the row view as its tag, so each later bind reads the holder back with getTag
 * instead of searching the views again.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.StoryOptionEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StoryOptionsAdapter extends BaseAdapter {

    private Context mContext;
    private List<StoryOptionEntity> mData;

    public StoryOptionsAdapter(Context context, List<StoryOptionEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public StoryOptionEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_list_option, null);
            // The result is not kept here because the ViewHolder constructor stores itself with
            // setTag, and the getTag call below relies on that.
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        StoryOptionEntity item = getItem(position);

        // Clears the icon on every bind, so a recycled row never shows an image left over from
        // another option.
        holder.iv_option_icon.setImageURI(null);
        holder.iv_title.setText(item.getTitle());
        // Only seq values 1, 2 and 3 set a badge. Any other value leaves the badge a recycled row
        // already had, or the layout's default on a new row.
        if (item.getSeq() == 1) {
            holder.iv_seq.setImageResource(R.drawable.edit_option1);

        } else if (item.getSeq() == 2) {
            holder.iv_seq.setImageResource(R.drawable.edit_option2);

        } else if (item.getSeq() == 3) {
            holder.iv_seq.setImageResource(R.drawable.edit_option3);
        }
        return convertView;
    }

    /**
     * Holds the row's three child views, found once when the row is first inflated.
     */
    class ViewHolder {
        SimpleDraweeView iv_option_icon;
        TextView iv_title;
        ImageView iv_seq;

        public ViewHolder(View view) {
            iv_option_icon = (SimpleDraweeView) view.findViewById(R.id.iv_option_icon);
            iv_title = (TextView) view.findViewById(R.id.iv_title);
            iv_seq = (ImageView) view.findViewById(R.id.iv_seq);
            view.setTag(this);
        }
    }
}
