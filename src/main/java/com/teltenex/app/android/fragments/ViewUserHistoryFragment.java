/*
 * Shows one user's stories in a two-column grid and acts as the MoviesView of a
 * StoryMoviesPresenter. onActivityCreated wires the adapter, click handler, scroll listener and
 * presenter, then asks for the first page. Results come back through the MoviesView methods:
 * showStories replaces the list, and appendStories adds to it when scrolling has reached the end.
 * A NoPermissionToViewHistory event sets mRelationShip, which onEvent and showStories both use to
 * choose between the grid and the no-permission layout. Tapping a story opens either an image
 * viewer or a story player.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ImageViewPagerActivity;
import com.teltenex.app.android.activities.StoryPlayActivity;
import com.teltenex.app.android.adapter.FullyGridLayoutManager;
import com.teltenex.app.android.adapter.MoviesAdapter;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.event.AddToFollowerEvent;
import com.teltenex.app.android.event.NoPermissionToViewHistory;
import com.teltenex.app.android.mvp.presenters.StoryMoviesPresenter;
import com.teltenex.app.android.mvp.views.MoviesView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.model.entities.RemoteStoryEntity;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link ViewUserHistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ViewUserHistoryFragment extends BaseFragment implements View.OnClickListener, MoviesView {
    private static final String ARG_PARAM1 = "uid";
    private static final String ARG_PARAM2 = "param2";

    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;
    @InjectView(R.id.recycler_popular_movies)
    RecyclerView mPublicRecycler;
    /**
     * Built in onActivityCreated around mPublicMovieList. The click handler reads stories back
     * through its getMovieList, so a clicked position indexes whatever the adapter currently
     * holds, appended pages included.
     */
    private MoviesAdapter mPublicStoryAdapter;
    @InjectView(R.id.empty_msg_tip_tv)
    TextView mEmptyMsgTipTv;
    @InjectView(R.id.layout_no_permission)
    RelativeLayout mLayoutNoPermission;
    @InjectView(R.id.like_action_iv)
    ImageView likeActionIv;
    /**
     * Together with the next two counters, this is a scratch value written only by
     * recyclerScrollListener on each scroll to decide whether the next page is needed.
     */
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * showStories clears and refills this list in place before notifying the adapter, while
     * appendStories adds its items through the adapter instead.
     */
    private List<EventStory> mPublicMovieList = new ArrayList<>();
    private int pastVisiblesItems;
    private Context mContext;
    /**
     * Read from the arguments in onActivityCreated. It is passed to every presenter request and
     * compared with the stored own uid to decide permission.
     */
    private long uid;
    private StoryMoviesPresenter mStoriesPresenter;
    private int mRelationShip = 0;   // 0: no relationship, no permission to view the history
    /**
     * The host activity, set in onAttach and cleared in onDetach, so onButtonPressed forwards only
     * while attached.
     */
    private UserInfoFragmentInterListener mListener;


    /**
     * @param uid the user whose history is shown
     * @return A new instance of this fragment.
     */
    public static ViewUserHistoryFragment newInstance(long uid) {
        ViewUserHistoryFragment fragment = new ViewUserHistoryFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onActivityCreated. Keeping the uid in the
        // arguments lets it survive the fragment being recreated.
        args.putLong("extra_uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "fragment_view_user_profile";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on mContext is the host activity, used by the click handler, viewImage and
        // showError.
        mContext = getActivity();
        // The check keeps a repeated onActivityCreated from registering the same subscriber twice.
        // It stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        uid = getArguments().getLong("extra_uid");
        mPublicStoryAdapter = new MoviesAdapter(mPublicMovieList);
        mPublicStoryAdapter.setRecyclerListListener(new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, float x, float y) {
                EventStory story = mPublicStoryAdapter.getMovieList().get(position);
                // The title falls back from the description to the title, and a literal "null"
                // string or text StringUtils.isEmpty treats as empty becomes "". Example: desc ""
                // and title "null" gives ""; desc "Beach" gives "Beach".
                String title = story.getDesc();
                if (StringUtils.isEmpty(title)) {
                    title = story.getTitle();
                }
                if ((title != null && title.equals("null")) || StringUtils.isEmpty(title)) {
                    title = "";
                }
                // Only a story of type 2 with a non-null resource URL goes to the image viewer. A
                // null type, any other type, or type 2 without a URL opens the story player.
                if (story.getType() != null && story.getType() == 2 && story.getResourceUrl() != null) {
                    viewImage(story.getResourceUrl(), title);
                } else {
                    // The player gets the story's event id and a story id of 0, and is started for
                    // a result under request code 8005.
                    Intent intent = new Intent(mContext, StoryPlayActivity.class);
                    intent.putExtra("extra_story_event_id", story.getEventId());
                    intent.putExtra("extra_story_id", 0L);
                    startActivityForResult(intent, 8005);
                }
            }
        });
        // The scroll listener casts whatever manager is set here to LinearLayoutManager, so any
        // replacement must be one too.
        final FullyGridLayoutManager mgr = new FullyGridLayoutManager(mContext, 2);
        mPublicRecycler.setLayoutManager(mgr);
        mPublicRecycler.setAdapter(mPublicStoryAdapter);
        mPublicRecycler.setItemAnimator(new DefaultItemAnimator());
        mPublicRecycler.setOnScrollListener(recyclerScrollListener);
        mPublicRecycler.setVisibility(View.VISIBLE);
        // Must exist before loadUserPublicStories runs below and before the first scroll callback
        // uses it.
        mStoriesPresenter = new StoryMoviesPresenter(this);
        likeActionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // request to follow this user
                EventBus.getDefault().post(new AddToFollowerEvent());
            }
        });
        //load the public story first
        mEmptyMsgTipTv.setVisibility(View.GONE);
        // Requests the first page for uid. The progress bar shown right after is hidden only
        // through hideLoading or showError.
        loadUserPublicStories();
        showLoading();
    }

    public void onEvent(NoPermissionToViewHistory event) {
        // The relationship is stored before the null check so that showStories can still apply it
        // when the event arrives while no view is bound.
        mRelationShip = event.getRelationship();
        if (mLayoutNoPermission == null) {
            return;
        }
        // without a relationship only the own history may be viewed
        if (mRelationShip == 0 && uid != PreferenceUtils.getLong("extra_uid", 0L)) {
            // Example: relationship 0, uid 42 and a stored own uid of 7 show the no-permission
            // layout instead of the grid. With uid 7, or any nonzero relationship, the grid shows.
            mLayoutNoPermission.setVisibility(View.VISIBLE);
            mPublicRecycler.setVisibility(View.GONE);
        } else {
            mLayoutNoPermission.setVisibility(View.GONE);
            mPublicRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_view_user_info_, container, false);
        // Fills the @InjectView fields through the injector. They are null until this runs, and
        // null again after the reset in onDestroyView.
        ButterKnife.inject(this, view);
        return view;
    }

    public void loadUserPublicStories() {
        // Results for this first page come back through the MoviesView methods below.
        mStoriesPresenter.startPicEvents(uid);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering here, not in onDestroyView, means events can still arrive after
        // ButterKnife.reset has nulled the views; onEvent then only records the relationship.
        mStoriesPresenter.stop();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement UserInfoFragmentInterListener, or attaching fails
            // with a ClassCastException whose message names the activity.
            mListener = (UserInfoFragmentInterListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = mPublicRecycler.getLayoutManager().getChildCount();
            totalItemCount = mPublicRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mPublicRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            // The end counts as reached when the visible count plus the first visible position
            // covers every item. Example: 6 visible, first visible 14, 20 items gives 20 >= 20, so
            // the next page is requested. With first visible 10, 16 < 20 and nothing happens.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                // Keeps repeated scroll callbacks at the end from starting another request while
                // one is running.
                if (!mStoriesPresenter.isLoading()) {
                    mStoriesPresenter.onEndListReachedPic(uid);
                }
            }
        }
    };

    @Override
    public Context getContext() {
        // Hands out the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showStories(List<RemoteStoryEntity> movieList) {
        // An empty result clears the list and shows the empty tip.
        if (movieList != null) {
            // A null input leaves both the list and the views untouched. Otherwise the old list is
            // dropped, and each entity is copied field by field into an EventStory, with its uid
            // turned into a string.
            mPublicMovieList.clear();
            for (RemoteStoryEntity entity : movieList) {
                EventStory story = new EventStory();
                story.setCoverUrl(entity.getCoverUrl());
                story.setEventId(entity.getId());
                story.setTitle(entity.getTitle());
                story.setDesc(entity.getDescription());
                story.setUpdateTime(entity.getLastUpdateTime());
                story.setUid(String.valueOf(entity.getUid()));
                story.setIconAvatarUrl(entity.getIconAvatarUrl());
                story.setResourceUrl(entity.getResourceUrl());
                story.setType(entity.getType());
                story.setNickName(entity.getNickName());
                mPublicMovieList.add(story);
            }
            // The empty tip is shown only when the result has no stories.
            if (movieList.size() > 0) {
                mEmptyMsgTipTv.setVisibility(View.GONE);
            } else {
                mEmptyMsgTipTv.setVisibility(View.VISIBLE);
            }
            // Notified only after the list is rebuilt, so the grid redraws from the new content.
            mPublicStoryAdapter.notifyDataSetChanged();
            // Applies the same permission rule as onEvent again, because a result can arrive after
            // the event has set the layouts. Unlike onEvent, this assumes the views are bound.
            if (mRelationShip == 0 && uid != PreferenceUtils.getLong("extra_uid", 0L)) {
                mLayoutNoPermission.setVisibility(View.VISIBLE);
                mPublicRecycler.setVisibility(View.GONE);
            } else {
                mLayoutNoPermission.setVisibility(View.GONE);
                mPublicRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // Clears both the progress bar and any loading snackbar before showing the message, so
        // neither stays up after a failure.
        hideLoading();
        hideActionLabel();
        CommonHelper.display(mContext, error);
    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoadingLabel() {
        // The indefinite duration keeps the snackbar up until hideActionLabel dismisses it.
        Snackbar loadingSnackBar = Snackbar.with(getActivity())
                .text(mContext.getString(R.string.load_more_data))
                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                .color(getResources().getColor(R.color.theme_primary))
                .actionColor(getResources().getColor(R.color.theme_accent));
        SnackbarManager.show(loadingSnackBar);
    }

    @Override
    public void hideActionLabel() {
        SnackbarManager.dismiss();
    }

    @Override
    public boolean isTheListEmpty() {
        // Answers false whatever mPublicMovieList holds.
        return false;
    }

    @Override
    public void appendStories(List<RemoteStoryEntity> movieList) {
        // Converts the page the same way showStories does, but hands it to the adapter to append
        // instead of replacing the list. Unlike in showStories, movieList must not be null here.
        List<EventStory> appendMovieList = new ArrayList<EventStory>();
        for (RemoteStoryEntity entity : movieList) {
            EventStory story = new EventStory();
            story.setCoverUrl(entity.getCoverUrl());
            story.setEventId(entity.getId());
            story.setTitle(entity.getTitle());
            story.setDesc(entity.getDescription());
            story.setUpdateTime(entity.getLastUpdateTime());
            story.setUid(String.valueOf(entity.getUid()));
            story.setIconAvatarUrl(entity.getIconAvatarUrl());
            story.setResourceUrl(entity.getResourceUrl());
            story.setType(entity.getType());
            story.setNickName(entity.getNickName());
            appendMovieList.add(story);
        }
        // An empty page adds no items to the adapter.
        if (appendMovieList.size() > 0) {
            mPublicStoryAdapter.appendMovies(appendMovieList);
        }
        // Hidden even when the page is empty, so a later page never brings the tip back.
        mEmptyMsgTipTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }

    private void viewImage(final String imageUrl, String contents) {
        // The viewer gets a one-item list holding imageUrl, plus the title as contents. It is
        // started from mContext without asking for a result, unlike the story player.
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(imageUrl);
        Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
        intent.putStringArrayListExtra("extra_image_list", imageList);
        intent.putExtra("contents", contents);
        mContext.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every injected view field. After this, only onEvent guards against those fields
        // being null.
        ButterKnife.reset(this);
    }
}
