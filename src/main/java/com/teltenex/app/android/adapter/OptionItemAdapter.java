/*
 * Adapts a list of story options to an AdapterView as one button per option, labelled with the
 * option's title. getView inflates the option row only when no recycled view is offered. It keeps
 * the button in a ViewHolder stored as the view's tag, so reused rows skip the findViewById
 * lookup. The adapter reads the list it was given directly, so later changes to that list show on
 * the next getView.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.StoryOptionEntity;

import java.util.List;

/**
 * 选项适配器
 */
public class OptionItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<StoryOptionEntity> mStoryOptionEntity;
    private LayoutInflater infalter;

    public OptionItemAdapter(Context context, List<StoryOptionEntity> data) {
        this.mContext = context;
        this.mStoryOptionEntity = data;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mStoryOptionEntity.size();
    }

    @Override
    public StoryOptionEntity getItem(int position) {
        return mStoryOptionEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item id is 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means layout params declared on the item layout's root
            // are not applied.
            convertView = infalter.inflate(R.layout.list_item_options, null);
            holder = new ViewHolder();
            holder.optionSelection = (Button) convertView.findViewById(R.id.option_button_selection);
            convertView.setTag(holder);
        } else {
            // A recycled view still carries the holder that was attached when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.optionSelection.setText(mStoryOptionEntity.get(position).getTitle());
        return convertView;
    }

    public class ViewHolder {
        Button optionSelection;
    }
}
