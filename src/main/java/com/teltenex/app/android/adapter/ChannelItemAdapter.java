/*
 * Adapter over a list of channel comment entities for a RecyclerView, with methods that append,
 * prepend or clear entries and then notify the view. Each row is inflated from one layout and
 * wrapped in a ChannelItemViewHolder together with the two click listeners. Those listeners are
 * read only when a holder is created, so they must be set before rows first appear. The list given
 * to the constructor is stored as is, so the caller and the adapter share one list.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.entity.ChannelCommentEntity;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ChannelItemAdapter extends RecyclerView.Adapter<ChannelItemViewHolder> {

    /**
     * These fields are set only through ChannelItemAdapter$$ViewInjector, when an injection
     * targets the adapter object itself.
     */
    @InjectView(R.id.avatar_iv)
    CircularImageView avatarIv;
    @InjectView(R.id.channelName_tv)
    TextView channelNameTv;
    @InjectView(R.id.content_tv)
    TextView contentTv;
    @InjectView(R.id.msgTypeIcon_iv)
    ImageView msgTypeIconIv;
    @InjectView(R.id.time_tv)
    TextView timeTv;
    @InjectView(R.id.unreadRemind_tv)
    TextView unreadRemindTv;

    /**
     * Same list object the caller passed in; the append, insert and clear methods change it in
     * place.
     */
    private List<ChannelCommentEntity> channelCommentEntityList;
    private Context mContext;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private OnRecyclerViewItemClickListener mRecyclerLongClickListener;
    private DisplayImageOptions options;

    public ChannelItemAdapter(List<ChannelCommentEntity> movieList) {
        this.channelCommentEntityList = movieList;
    }

    public List<ChannelCommentEntity> getChannelCommentEntityList() {
        return channelCommentEntityList;
    }

    /**
     * Read in onCreateViewHolder, so a listener set later reaches only holders created after the
     * call.
     */
    public void setRecyclerListListener(OnRecyclerViewItemClickListener recyclerClickListener) {
        this.mRecyclerClickListener = recyclerClickListener ;

    }

    public void setRecyclerListLongListener(OnRecyclerViewItemClickListener recyclerClickListener) {
        this.mRecyclerLongClickListener = recyclerClickListener;

    }



    /**
     * Keeps the parent's context and rebuilds the image options on every call. The options keep
     * images on disk but not in memory, honour EXIF orientation, downsample by an integer factor
     * and decode to RGB_565, which uses two bytes per pixel instead of four.
     */
    @Override
    public ChannelItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tmessage_channel_item, viewGroup, false);
        mContext = viewGroup.getContext();

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return new ChannelItemViewHolder(rowView, mRecyclerClickListener, mRecyclerLongClickListener);
    }

    @Override
    public void onBindViewHolder(ChannelItemViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor received a null list.
        return channelCommentEntityList.size();
    }

    /**
     * Adds the new entries to the end of the shared list, so the caller's list grows too, then
     * requests a full rebind.
     */
    public void appendMovies(List<ChannelCommentEntity> movieList) {
        channelCommentEntityList.addAll(movieList);
        this.notifyDataSetChanged();
    }


    /**
     * Prepends one entry and reports only position 0 as inserted, so existing rows shift down by
     * one and keep their bound views.
     */
    public void insertMovies(ChannelCommentEntity channelCommentEntity) {
        channelCommentEntityList.add(0, channelCommentEntity);
        notifyItemInserted(0);
    }


    public void clearMovies() {
        channelCommentEntityList.clear();
        this.notifyDataSetChanged();
    }


    /**
     * Holder whose fields ButterKnife.inject fills through
     * ChannelItemAdapter$ViewHolder$$ViewInjector; it is a separate class from the
     * ChannelItemViewHolder that onCreateViewHolder returns.
     */
    static class ViewHolder {
        @InjectView(R.id.avatar_iv)
        CircularImageView avatarIv;
        @InjectView(R.id.content_tv)
        TextView contentTv;
        @InjectView(R.id.channelName_tv)
        TextView channelNameTv;
        @InjectView(R.id.msgTypeIcon_iv)
        ImageView msgTypeIconIv;
        @InjectView(R.id.unreadRemind_tv)
        TextView unreadRemindTv;
        @InjectView(R.id.time_tv)
        TextView timeTv;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
