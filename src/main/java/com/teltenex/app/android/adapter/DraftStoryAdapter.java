/*
 * Supplies an AdapterView with EventStory rows from item_movie_draft, each showing a title and,
 * for stories whose status is "draft" or "new", a cover loaded from a local file path. Rows are
 * reused through the convertView tag: a ViewHolder is made once per inflated view and read back
 * from the tag on reuse. The list passed in is changed in place, replaced by addData and extended
 * by appendData, each followed by notifyDataSetChanged.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.EventStory;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DraftStoryAdapter extends BaseAdapter {

    Context mContext;
    List<EventStory> mData;

    public DraftStoryAdapter(Context context, List<EventStory> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Replaces the whole contents in place with data and redraws.
     */
    public void addData(List<EventStory> data) {
        this.mData.clear();
        this.mData.addAll(data);
        this.notifyDataSetChanged();
    }

    public void appendData(List<EventStory> data) {
        this.mData.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout_ parameters of the item root are not
            // applied against the list.
            convertView = mInflater.inflate(R.layout.item_movie_draft, null, false);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.item_movie_title);
            holder.coverImageView = (SimpleDraweeView) convertView.findViewById(R.id.item_movie_cover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EventStory selectedMovie = mData.get(position);
        // getStatus must not be null. A cover is set only for "draft" or "new" with a non-empty
        // local path, and otherwise the cover is cleared.
        if ((selectedMovie.getStatus().equals("draft") || selectedMovie.getStatus().equals("new")) && selectedMovie.getLocalCoverUrl() != null && selectedMovie.getLocalCoverUrl().length() > 0) {
            Uri uri = Uri.parse("file://" + selectedMovie.getLocalCoverUrl());
            holder.coverImageView.setImageURI(uri);
        } else {
            // Clearing matters for reused rows, which would otherwise keep the previous story's
            // cover.
            holder.coverImageView.setImageURI((Uri) null);
        }

        holder.titleTextView.setText(selectedMovie.getTitle());

        return convertView;
    }

    /**
     * Caches the two views looked up once per inflated row and stored in its tag.
     */
    public class ViewHolder {
        TextView titleTextView;
        SimpleDraweeView coverImageView;
    }

}
