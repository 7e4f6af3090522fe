/*
 * Shows the stories fetched for the uid stored under extra_uid in a two-column grid, loading more
 * as the list is scrolled to its end and letting a story be played or cloned. A
 * StoryMoviesPresenter started in onCreate calls back into showStories and appendStories, which
 * turn each RemoteStoryEntity into an EventStory and feed a MoviesAdapter that is created on the
 * first result. The adapter and the presenter's last id are the shared state that decides whether
 * a result replaces the list or extends it. EventBus events can trigger a refresh, insert a newly
 * published story or clear the list. Cloning runs from a confirm dialog to a progress dialog, then
 * a StoryLoader through the LoaderManager, and ends by opening the new story and posting
 * AddStoryEvent.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ShowStorySceneActivity;
import com.teltenex.app.android.activities.StoryPlayActivity;
import com.teltenex.app.android.adapter.MoviesAdapter;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.AddStoryEvent;
import com.teltenex.app.android.event.CleanLocalStoryDataEvent;
import com.teltenex.app.android.event.PublisStoryCompletedEvent;
import com.teltenex.app.android.event.RefreshPullStoryEvent;
import com.teltenex.app.android.loader.StoryLoader;
import com.teltenex.app.android.mvp.presenters.StoryMoviesPresenter;
import com.teltenex.app.android.mvp.views.MoviesView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.RecyclerInsetsDecoration;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.model.entities.RemoteStoryEntity;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's MoviesView, the adapter's item click listener and the swipe layout's
 * refresh listener; the clone flow uses the separate loaderCallbask field for its loader.
 */
public class MyPublicStoryFragment extends BaseFragment
        implements MoviesView, RecyclerViewClickListener,
        SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<List<EventStory>> {

    @Override
    public String getPageName() {
        return "fragment_list_publis_story";
    }

    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;

    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.recycler_popular_movies)
    RecyclerView mRecycler;

    /**
     * Scratch values written by recyclerScrollListener on every scroll event and read only within
     * that same call.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    private MoviesAdapter mMoviesAdapter;
    private StoryMoviesPresenter mStoriesPresenter;
    private Context mContext;

    private float mBackgroundTranslation;

    /**
     * Stays null until the first confirmed clone, and decides whether loader 0 is initialised or
     * restarted.
     */
    private Loader cloneStoryLoader;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set from the host activity in onAttach and cleared in onDetach, so onButtonPressed forwards
     * only while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Both strings go into the argument bundle, which Android keeps and restores when it
     * re-creates the fragment.
     */
    public static MyPublicStoryFragment newInstance(String param1, String param2) {
        MyPublicStoryFragment fragment = new MyPublicStoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MyPublicStoryFragment() {
        // Required empty public constructor
    }

    /**
     * Loading starts here, keyed by the stored uid, falling back to 0 when none is saved; onDestroy
     * stops the presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getContext is overridden to return the activity, which is already attached here because
        // onAttach runs before onCreate.
        mContext = this.getContext();
        mStoriesPresenter = new StoryMoviesPresenter(this);
        mStoriesPresenter.start(PreferenceUtils.getLong("extra_uid", 0L));
    }

    /**
     * Registration happens per view creation and is undone in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_movies_grid, container, false);
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the adapter already exists, as when the view is rebuilt while this fragment
        // instance lives on, the new RecyclerView gets the same decoration, scroll listener, grid
        // and adapter. Otherwise showStories wires these up when the first result arrives.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary);
        if (mMoviesAdapter != null) {
            mRecycler.addItemDecoration(new RecyclerInsetsDecoration(mContext));
            mRecycler.setOnScrollListener(recyclerScrollListener);
            // Keep this a GridLayoutManager, because the scroll listener casts the layout manager
            // to that type.
            mRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
            mRecycler.setAdapter(mMoviesAdapter);
            mRecycler.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener. If it does not, the
     * ClassCastException is rethrown with the activity's name in the message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStoriesPresenter.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Copies the cover URL, id, title, description and update time of each remote entity into a
     * new EventStory.
     */
    @Override
    public void showStories(List<RemoteStoryEntity> movieList) {
        List<EventStory> newMovieList = new ArrayList<EventStory>();
        for (RemoteStoryEntity entity : movieList) {
            EventStory story = new EventStory();
            story.setCoverUrl(entity.getCoverUrl());
            story.setEventId(entity.getId());
            story.setTitle(entity.getTitle());
            story.setDesc(entity.getDescription());
            story.setUpdateTime(entity.getLastUpdateTime());
            newMovieList.add(story);
        }

        // The first result creates the adapter and sets up the RecyclerView, and it is shown even
        // when empty. Later non-empty results first clear the adapter when getmLastId is "0" and
        // otherwise are appended. For example, with 10 shown items and 4 new ones, the list
        // becomes 4 after a "0" id and 14 otherwise. An empty later result leaves the list
        // untouched.
        if (mMoviesAdapter == null) {
            mMoviesAdapter = new MoviesAdapter(newMovieList);
            mMoviesAdapter.setRecyclerListListener(this);
            mMoviesAdapter.setRecyclerListEditListener(recyclerEditListener);
            mRecycler.addItemDecoration(new RecyclerInsetsDecoration(mContext));
            mRecycler.setOnScrollListener(recyclerScrollListener);
            GridLayoutManager mgr = new GridLayoutManager(mContext, 2);

            mRecycler.setLayoutManager(mgr);
            mRecycler.setAdapter(mMoviesAdapter);
            mRecycler.setItemAnimator(new DefaultItemAnimator());
        } else {
            if (newMovieList.size() > 0) {
                if (mStoriesPresenter.getmLastId().equals("0")) {
                    mMoviesAdapter.clearMovies();
                }
                appendMovies(newMovieList);
            }
        }

        // Stops the swipe spinner on every path, including an empty result.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void appendMovies(List<EventStory> movieList) {
        mMoviesAdapter.appendMovies(movieList);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Unlike showStories, this does not create the adapter, so showStories must have run first.
     */
    @Override
    public void appendStories(List<RemoteStoryEntity> movieList) {
        List<EventStory> newMovieList = new ArrayList<EventStory>();
        for (RemoteStoryEntity entity : movieList) {
            EventStory story = new EventStory();
            story.setCoverUrl(entity.getCoverUrl());
            story.setEventId(entity.getId());
            story.setTitle(entity.getTitle());
            story.setDesc(entity.getDescription());
            story.setUpdateTime(entity.getLastUpdateTime());
            newMovieList.add(story);
        }

        if (newMovieList.size() > 0) {
            if (mStoriesPresenter.getmLastId().equals("0")) {
                mMoviesAdapter.clearMovies();
            }
            appendMovies(newMovieList);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        // mProgressBar stays null until onCreateView injects it, while the presenter is started
        // earlier, in onCreate.
        if(mProgressBar != null){
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if(mProgressBar != null){
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoadingLabel() {
        // With an indefinite duration, the snackbar stays until hideActionLabel dismisses it
        // through SnackbarManager.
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
        // Also reports empty before any result has created the adapter.
        return mMoviesAdapter == null || mMoviesAdapter.getMovieList().isEmpty();
    }

    /**
     * Reloads through the same presenter call as a swipe refresh.
     */
    public void onEvent(RefreshPullStoryEvent event) {
        onRefresh();
    }

    /**
     * Puts the published story into the list through insertMovies. The event is ignored until the
     * adapter exists.
     */
    public void onEvent(PublisStoryCompletedEvent data) {
        EventStory story = data.getStory();
        if(story != null && mMoviesAdapter != null){
            mMoviesAdapter.insertMovies(story);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v, int position, float x, float y) {
        // The position indexes the adapter's current list. The play screen is opened with the
        // story's event id, a story id of 0 and request code 8005.
        EventStory story = mMoviesAdapter.getMovieList().get(position);


        Intent intent = new Intent(mContext, StoryPlayActivity.class);
        intent.putExtra("extra_story_event_id", story.getEventId());
        intent.putExtra("extra_story_id", 0L);
        startActivityForResult(intent, 8005);
    }

    @Override
    public Loader<List<EventStory>> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<List<EventStory>> loader, List<EventStory> data) {
    }

    @Override
    public void onLoaderReset(Loader<List<EventStory>> loader) {
    }

    /**
     * Does nothing before the adapter exists.
     */
    public void onEvent(CleanLocalStoryDataEvent data) {
        if (mMoviesAdapter != null) {
            mMoviesAdapter.clearMovies();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off when the presenter's results reach showStories or
        // appendStories.
        mStoriesPresenter.reforce();
    }

    /**
     * The adapter's second click path; it asks to confirm cloning the item at that position.
     */
    private RecyclerViewClickListener recyclerEditListener = new RecyclerViewClickListener() {
        @Override
        public void onClick(View v, int position, float x, float y) {
            confirmCloneStory(position);
        }
    };

    /**
     * Message 0 dismisses the clone progress dialog. It is sent from the clone loader's
     * onLoadFinished.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    if (dialogClone != null) {
                        dialogClone.dismiss();
                    }
                }
                break;
            }
        }
    };

    /**
     * Built on the first confirmed clone and shown again for later ones.
     */
    MaterialDialog dialogClone;
    /**
     * The position is captured when the dialog opens, but it is only read when OK is pressed.
     */
    private void confirmCloneStory(final int position){

        new MaterialDialog.Builder(mContext)
                .theme(Theme.LIGHT)
                .content(R.string.title_clone_story_confirm)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .negativeColor(R.color.text_grey)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (dialogClone == null) {
                            dialogClone = new MaterialDialog.Builder(mContext)
                                    .theme(Theme.LIGHT)
                                    .content(R.string.clone_progress_dialog)
                                    .progress(false, 10, true)
                                    .show();
                        } else {
                            dialogClone.show();
                        }

                        // The adapter list must still hold an item at position when OK is pressed.
                        EventStory story = mMoviesAdapter.getMovieList().get(position);
                        Bundle loaderParamers = new Bundle();
                        loaderParamers.putLong("story_parent_id", story.getEventId());

                        // initLoader on an id that already has a loader reuses that loader and
                        // ignores the new bundle. Later clones therefore use restartLoader, so the
                        // new parent id takes effect.
                        if (null == cloneStoryLoader) {
                            cloneStoryLoader = getLoaderManager().initLoader(0, loaderParamers, loaderCallbask);
                        } else {
                            getLoaderManager().restartLoader(0, loaderParamers, loaderCallbask);
                        }
                    }
                })
                .show();
    }

    /**
     * Builds a StoryLoader for the story_parent_id stored in the bundle by confirmCloneStory.
     */
    LoaderManager.LoaderCallbacks<StoryEntity> loaderCallbask = new LoaderManager.LoaderCallbacks<StoryEntity>() {

        @Override
        public Loader<StoryEntity> onCreateLoader(int id, Bundle args) {
            long parentId = args.getLong("story_parent_id");
            return new StoryLoader(mContext, parentId, 0L, true, true);
        }

        @Override
        public void onLoadFinished(Loader<StoryEntity> loader, final StoryEntity data) {
            Intent intent = new Intent(mContext, ShowStorySceneActivity.class);
            intent.putExtra("extra_story_event_id", 0l);
            intent.putExtra("extra_story_id", data.getStory().getId());
            startActivityForResult(intent, 8004);

            EventBus.getDefault().post(new AddStoryEvent(data.getStory()));

            mHandler.sendEmptyMessage(0);
        }

        @Override
        public void onLoaderReset(Loader<StoryEntity> loader) {

        }
    };

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {

        public boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Example: with 6 children on screen, the first visible at position 14 and 20 items in
            // total, 6 + 14 >= 20 requests the next page. No request is made while the presenter
            // reports it is loading.
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((GridLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();

            if (!mStoriesPresenter.isLoading()) {
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    mStoriesPresenter.onEndListReached(PreferenceUtils.getLong("extra_uid", 0L));
                }
            }
        }
    };
}
