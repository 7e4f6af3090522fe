package com.teltenex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per province or city name, for the location pickers. The adapter reads the caller's
 * list, so a list changed in place is shown after notifyDataSetChanged.
 */
public class ListLocationAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mNames;

    public ListLocationAdapter(Context context, List<String> names) {
        mContext = context;
        mNames = names;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public String getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mNames.get(position));
        return convertView;
    }
}
