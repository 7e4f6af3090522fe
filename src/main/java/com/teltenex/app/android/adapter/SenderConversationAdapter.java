package com.teltenex.app.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.SenderConversation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SenderConversationAdapter extends RecyclerView.Adapter<ConversationViewHolder> {
    private List<SenderConversation> mMovieList;
    private Context mContext;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private OnRecyclerViewItemClickListener mRecyclerLongClickListener;
    private DisplayImageOptions options;
    private boolean mSenderList = false;

    public boolean ismSenderList() {
        return mSenderList;
    }

    public void setmSenderList(boolean mSenderList) {
        this.mSenderList = mSenderList;
    }

    public SenderConversationAdapter(List<SenderConversation> movieList) {
        mMovieList = movieList;
    }

    public List<SenderConversation> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener listener) {
        mRecyclerClickListener = listener;
    }

    public void setRecyclerListLongListener(OnRecyclerViewItemClickListener listener) {
        mRecyclerLongClickListener = listener;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tmessage_sender_item, viewGroup, false);
        mContext = viewGroup.getContext();
        // Both listeners are captured when the holder is created, so they must be set before the
        // first rows are made.
        return new ConversationViewHolder(rowView, mRecyclerClickListener, mRecyclerLongClickListener);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder viewHolder, int i) {
        SenderConversation selectedMovie = mMovieList.get(i);
        //1.视频封面
        String picUrl = selectedMovie.getPicUrl();
        // The cover is cleared first, so a recycled row does not keep the previous image when no
        // branch below sets one, e.g. for an empty local path.
        viewHolder.mVideoCoverIv.setImageURI(null);
        // For remote URLs the type string decides which view gets the image and whether an upload
        // tip text is written.
        if (picUrl.startsWith("http://")) {
            if (selectedMovie.getType().equals("story")) {
                viewHolder.mVideoCoverIv.setImageURI(Uri.parse(selectedMovie.getPicUrl()+"@!300-300"));
            } else if (selectedMovie.getType().equals("photo")) {
                viewHolder.mVideoCoverIv.setImageURI(Uri.parse(selectedMovie.getPicUrl()+"@!300-300"));
            } else if (selectedMovie.getType().equals("audio")) {
                viewHolder.mVideoCoverIv.setImageURI(Uri.parse(selectedMovie.getPicUrl()+"@!300-300"));
                viewHolder.mTxtTipsTv.setText("正在上传音频...");
            } else if (selectedMovie.getType().equals("video")) {
                // Remote video sets image_iv rather than the cover view, and like audio it writes
                // an upload-in-progress tip.
                viewHolder.image_iv.setImageURI(Uri.parse(selectedMovie.getPicUrl()+"@!300-300"));
                viewHolder.mTxtTipsTv.setText("正在上传视频...");
            }
        } else {//本地文件
            // An empty local path sets no image, so the cover stays cleared.
            if (picUrl.length() > 0) {
                if (selectedMovie.getType().equals("story")) {
                    viewHolder.mVideoCoverIv.setImageURI(Uri.parse("file://" + selectedMovie.getPicUrl()));
                } else if (selectedMovie.getType().equals("photo")) {
                    viewHolder.mVideoCoverIv.setImageURI(Uri.parse("file://" + selectedMovie.getPicUrl()));
                } else if (selectedMovie.getType().equals("audio")) {
                    // Local audio ignores picUrl and loads a fixed drawable URI.
                    viewHolder.mVideoCoverIv.setImageURI(Uri.parse("drawable://2130838099"));
                } else if (selectedMovie.getType().equals("video")) {
                    viewHolder.mVideoCoverIv.setImageURI(Uri.parse("file://" + selectedMovie.getPicUrl()));
                }
            }
        }
        // The icon is reset to the video icon on every bind, so a failure icon from a recycled row
        // does not stay.
        viewHolder.mIconTypeIv.setImageResource(R.drawable.icon_channel_video);

        //2.状态 >0 上传中，-1 失败
        viewHolder.mUploadProgressTv.setVisibility(View.GONE);
        // Any status below -1, e.g. -2, is treated like 0: progress stays hidden and the video
        // icon stays.
        if (selectedMovie.getStatus() > 0)
            viewHolder.mUploadProgressTv.setVisibility(View.VISIBLE);
        else if (selectedMovie.getStatus() == -1) {
            // Status -1 hides progress and shows the failure icon; status 0 only hides progress,
            // so a recycled row does not keep its old progress visibility.
            viewHolder.mUploadProgressTv.setVisibility(View.GONE);
            viewHolder.mIconTypeIv.setImageResource(R.drawable.message_failure);
        }
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<SenderConversation> movieList) {
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }

    public void insertMovies(SenderConversation movie) {
        mMovieList.add(0, movie);
        notifyItemInserted(0);
    }

    public void clearMovies() {
        mMovieList.clear();
        notifyDataSetChanged();
    }
}
