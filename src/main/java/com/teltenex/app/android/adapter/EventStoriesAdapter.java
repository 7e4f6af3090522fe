/*
 * Lists story drafts (EventStory) with a title and a cover, and opens ShowStorySceneActivity for
 * the draft whose edit button is tapped. The activity is started for a result from the Activity
 * given to the constructor, so the result returns to that activity. Each row shows its local cover
 * file if it has one, otherwise its remote cover URL, otherwise a text-only block. The list
 * belongs to the caller; appendMovie and appendMovies add to it in place, and addMovies replaces
 * its content.
 */
package com.teltenex.app.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ShowStorySceneActivity;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.app.android.utils.StringUtils;

import java.util.List;

public class EventStoriesAdapter extends RecyclerView.Adapter<StoryViewHolder> {

    private Activity mContext;
    private boolean isEditMode;
    private List<EventStory> mMovieList;
    private RecyclerViewClickListener mRecyclerClickListener;


    public boolean isEditMode() {
        return isEditMode;
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public EventStoriesAdapter(Activity context,List<EventStory> moviesList) {
        this.mContext=context;
        this.mMovieList = moviesList;
    }

    public List<EventStory> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(RecyclerViewClickListener recyclerListListener) {
        this.mRecyclerClickListener = recyclerListListener;
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_draft, parent, false);

        StoryViewHolder movieViewHolder = new StoryViewHolder(rowView, mRecyclerClickListener);

        return movieViewHolder;
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int i) {
        EventStory selectedMovie = mMovieList.get(i);


        // A new listener is set on every bind, replacing the one left by the row's previous item,
        // so the captured selectedMovie always matches the row on screen.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedMovie!=null) {
                    Intent intent = new Intent(mContext, ShowStorySceneActivity.class);
                    // The mode is "edit" when the story already has a positive event id, and "new"
                    // for 0 or a negative id.
                    if(selectedMovie.getEventId()>0) {
                        intent.putExtra("extra_story_scene_mode","edit");
                    }else {
                        intent.putExtra("extra_story_scene_mode","new");
                    }
                    intent.putExtra("extra_story_id",selectedMovie.getId());
                    intent.putExtra("extra_story_event_id",selectedMovie.getEventId());
                    // The request code 0 is passed back to the constructor's activity in
                    // onActivityResult.
                    mContext.startActivityForResult(intent, 0);
                }
            }
        });

        // An empty title shows the literal text "New"; both branches set the title VISIBLE again
        // because the no-cover branch below may have hidden it on a recycled row.
        if(StringUtils.isEmpty(selectedMovie.getTitle())){
            holder.titleTextView.setText("New");
            holder.titleTextView.setVisibility(View.VISIBLE);
        }else{
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(selectedMovie.getTitle());
        }

        if(selectedMovie.getLocalCoverUrl()!=null) {
            Uri uri = Uri.parse("file://"+selectedMovie.getLocalCoverUrl());
            holder.coverImageView.setImageURI(uri);
            holder.contentTextView.setVisibility(View.GONE);
        }else if(selectedMovie.getCoverUrl()!=null) {
            Uri uri = Uri.parse(selectedMovie.getCoverUrl());
            holder.coverImageView.setImageURI(uri);
            holder.contentTextView.setVisibility(View.GONE);
        }else {
            // With no cover, the title moves into contentTextView, titleTextView is hidden, and
            // the image is cleared so a recycled row does not keep the previous cover.
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setVisibility(View.GONE);
            holder.contentTextView.setText(selectedMovie.getTitle());
            holder.coverImageView.setImageURI(null);
        }
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }
    public void appendMovies(List<EventStory> movieList) {
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }
    public void appendMovie(EventStory movie) {
        mMovieList.add(movie);
        // size() - 1 is the index of the item just added at the end.
        notifyItemInserted(mMovieList.size() - 1);
    }

    public void addMovies(List<EventStory> movieList) {
        // Unlike appendMovies, this replaces the whole content with the given list.
        mMovieList.clear();
        mMovieList.addAll(movieList);
        notifyDataSetChanged();
    }
}
