/*
 * Shows a two-column grid of stories, filled first by a local cache loader and then replaced or
 * extended with recommended stories that StoryMoviesPresenter delivers through the MoviesView
 * callbacks. newMovieList backs the adapter: showStories rebuilds it from remote entities, while
 * appendStories and onLoadFinished pass entries to the adapter to add. Pull-to-refresh, a
 * RefreshPullStoryEvent and scrolling to the end of the grid each ask the presenter for data.
 * Tapping an item opens the story player. The edit button asks for confirmation, clones the story
 * on loader id 1 while a progress dialog shows, and then opens the clone's scene screen.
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
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.activities.StoryPlayActivity;
import com.teltenex.app.android.adapter.MoviesAdapter;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.AddStoryEvent;
import com.teltenex.app.android.event.DeletePublicStoryEvent;
import com.teltenex.app.android.event.PublisStoryCompletedEvent;
import com.teltenex.app.android.event.PullMovieDataEvent;
import com.teltenex.app.android.event.RefreshPullStoryEvent;
import com.teltenex.app.android.event.ShareSociailzeEvent;
import com.teltenex.app.android.loader.HomeStoryCacheLoader;
import com.teltenex.app.android.loader.StoryLoader;
import com.teltenex.app.android.mvp.presenters.StoryMoviesPresenter;
import com.teltenex.app.android.mvp.views.MoviesView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.RecyclerInsetsDecoration;
import com.teltenex.app.android.utils.RecyclerViewClickListener;
import com.teltenex.model.entities.RemoteStoryEntity;
import com.nispok.snackbar.SnackbarManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass. Activities that
 * create an instance of this fragment must implement the
 * {@link OnFragmentInteractionListener} interface to
 * handle interaction events. Use the {@link HomeFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class HomeFragment extends BaseFragment implements MoviesView,
        RecyclerViewClickListener, SwipeRefreshLayout.OnRefreshListener,LoaderManager.LoaderCallbacks<List<EventStory>> {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Both fields are set in onActivityCreated; because getContext is overridden to return
     * getActivity, both hold the hosting activity.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed forwards nothing while the
     * fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    private MoviesAdapter mMoviesAdapter;

    private StoryMoviesPresenter mStoriesPresenter;
    /**
     * The list handed to the adapter in onActivityCreated; showStories clears and refills it in
     * place before notifyDataSetChanged, and recyclerEditListener looks up uids and share targets
     * in it by position.
     */
    private List<EventStory> newMovieList = new ArrayList<>();
    /**
     * Built on the first confirmed clone and shown again for later ones; closed through mHandler
     * once the clone loader finishes.
     */
    MaterialDialog dialogClone;
    /**
     * Holds the loader returned by the first initLoader for id 1; only whether it is null is
     * checked, to choose between initLoader and restartLoader.
     */
    private Loader cloneStoryLoader;


    /**
     * Message 0 dismisses the clone progress dialog and is sent when the clone loader finishes;
     * other what values do nothing, and onDestroy removes any message still queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (dialogClone != null) {
                        dialogClone.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Handles the buttons inside a grid item, keyed on the clicked view's id: edit starts the
     * clone confirmation, avatar and nickname both open the author's profile, and the fan menu
     * posts a share event carrying that story.
     */
    private RecyclerViewClickListener recyclerEditListener = new RecyclerViewClickListener() {
        @Override
        public void onClick(View v, int position, float x, float y) {
            switch (v.getId()){
                case R.id.item_movie_edit:
                    confirmCloneStory(position);
                    break;
                case R.id.icon_avatar:
                    // getUid holds the decimal text of the remote uid (set in showStories), so
                    // parseLong turns it back into a long; text that is not a number throws
                    // NumberFormatException.
                    showUserProfile(Long.parseLong(newMovieList.get(position).getUid()));
                    break;
                case R.id.nick_name:
                    showUserProfile(Long.parseLong(newMovieList.get(position).getUid()));
                    break;
                case R.id.fan_menu:
                    EventBus.getDefault().post(new ShareSociailzeEvent(newMovieList.get(position)));
                    break;
            }
        }
    };

    @Override
    public String getPageName() {
        return "fragment_home_story";
    }

    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;

    @InjectView(R.id.recycler_popular_movies)
    RecyclerView mRecycler;

    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The three scroll counters are written and read only by recyclerScrollListener, on each
     * scroll event.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    private float mBackgroundTranslation;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        // Puts both parameters in the arguments bundle so they are still there when the framework
        // re-creates the fragment through the empty constructor.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedBundle){
        super.onCreate(savedBundle);
        // Paired with unregister in onDestroy; EventBus calls the public onEvent methods below,
        // which it finds by name.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_event_movies_grid, container, false);
        // Fills the three @InjectView fields from the inflated layout; onActivityCreated needs
        // them set before it runs.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        mActivity = getActivity();

        // The presenter gets this fragment as its MoviesView and reports back through showStories,
        // appendStories and the loading methods.
        mStoriesPresenter = new StoryMoviesPresenter(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary);

        mMoviesAdapter = new MoviesAdapter(newMovieList);
        // Taps on a whole item come to this fragment's onClick, while taps on buttons inside an
        // item go to recyclerEditListener.
        mMoviesAdapter.setRecyclerListListener(this);
        mMoviesAdapter.setRecyclerListEditListener(recyclerEditListener);

        mRecycler.addItemDecoration(new RecyclerInsetsDecoration(mContext));
        mRecycler.setOnScrollListener(recyclerScrollListener);
        // The grid has two columns; the scroll listener casts the layout manager to
        // GridLayoutManager, so it has to stay a grid.
        GridLayoutManager mgr = new GridLayoutManager(mContext, 2);
        mRecycler.setLayoutManager(mgr);
        mRecycler.setAdapter(mMoviesAdapter);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        // Starts the cache loader on id 0; its result comes to onLoadFinished, which then starts
        // the remote recommendations.
        getLoaderManager().initLoader(0,null,this);
    }
    @Override
    public Loader<List<EventStory>> onCreateLoader(int id, Bundle args) {
        return new HomeStoryCacheLoader(mContext,1,20);
    }

    @Override
    public void onLoadFinished(Loader<List<EventStory>> loader, List<EventStory> data) {
        // A null or empty cache leaves the list as it is, but the presenter is still started
        // below, so with no cache the grid waits for remote data.
        if(null != data && data.size() > 0) {
            newMovieList.clear();
            newMovieList.addAll(data);
            appendMovies(newMovieList);
        }
        hideLoading();
        mStoriesPresenter.startRetrieveRecommend();
    }

    @Override
    public void onLoaderReset(Loader<List<EventStory>> loader) {

    }

    /**
     * Replaces the whole list: each RemoteStoryEntity is copied field by field into an EventStory,
     * with the uid turned into a string. An empty page keeps the current items but still stops the
     * refresh spinner, and a non-empty page is also posted as a PullMovieDataEvent with the
     * original entities.
     */
    @Override
    public void showStories(List<RemoteStoryEntity> movieList) {
        if (movieList.size() > 0) {
            newMovieList.clear();
            for (RemoteStoryEntity entity : movieList) {
                EventStory story = new EventStory();
                story.setCoverUrl(entity.getCoverUrl());
                story.setEventId(entity.getId());
                story.setTitle(entity.getTitle());
                story.setDesc(entity.getDescription());
                story.setUpdateTime(entity.getLastUpdateTime());
                story.setUid(String.valueOf(entity.getUid()));
                story.setIconAvatarUrl(entity.getIconAvatarUrl());
                story.setNickName(entity.getNickName());
                newMovieList.add(story);
            }
            mMoviesAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new PullMovieDataEvent(movieList));
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }
    public void appendMovies(List<EventStory> movieList) {
        // Used both for the cache result and for appended remote pages; stopping the spinner here
        // ends a refresh that either path was waiting on.
        mMoviesAdapter.appendMovies(movieList);
        mSwipeRefreshLayout.setRefreshing(false);
    }
    @Override
    public void appendStories(List<RemoteStoryEntity> movieList) {
        // Converts entities the same way as showStories, but the adapter adds them at the end
        // instead of the list being cleared; an empty page only stops the spinner.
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
            story.setNickName(entity.getNickName());
            appendMovieList.add(story);
        }
        if (appendMovieList.size() > 0) {
            appendMovies(appendMovieList);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        public boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((GridLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            // Example: the first visible position is 14, 6 children are on screen, and there are
            // 20 items in total; 14 + 6 = 20 ≥ 20, so the end counts as reached. onScrolled fires
            // many times per gesture, so no request is made while the presenter reports a load
            // already running.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                if (!mStoriesPresenter.isLoading()) {
                    mStoriesPresenter.onEndRecommendListReached();
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // The spinner started by the gesture is stopped later by showStories or appendStories.
        mStoriesPresenter.reforceRecommend();
    }

    @Override
    public void hideLoading() {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String error) {
        CommonHelper.display(mContext, error);
    }

    @Override
    public void hideError() {
    }

    @Override
    public void showLoadingLabel() {
    }

    @Override
    public void hideActionLabel() {
        SnackbarManager.dismiss();
    }

    @Override
    public boolean isTheListEmpty() {
        // Also true before onActivityCreated has built the adapter, not only when it has no items.
        return mMoviesAdapter == null || mMoviesAdapter.getMovieList().isEmpty();
    }

    /**
     * 刷新获得最新推荐数据，更新到新的推荐列表
     * @param event
     */
    public void onEvent(RefreshPullStoryEvent event) {
        // Handled exactly like a pull-to-refresh gesture.
        onRefresh();
    }

    public void onEvent(PublisStoryCompletedEvent data) {
        EventStory story = data.getStory();
        // Events without a story are ignored; otherwise the story is put into the adapter through
        // insertMovies.
        if (null != story) {
            mMoviesAdapter.insertMovies(story);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void onEvent(DeletePublicStoryEvent event) {
        if (event.getEventId() > 0) {
        }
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
            // The host activity has to implement the listener; a failed cast is thrown again with
            // a message that names the activity.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Stops presenter work once the view is gone; onActivityCreated makes a new presenter for
        // the next view.
        mStoriesPresenter.stop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Removes a dismiss message that is still pending, so the handler does not touch
        // dialogClone after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
    @Override
    public Context getContext() {
        // Returns the hosting activity, so mContext is the same object as mActivity, and this is
        // null while the fragment is detached.
        return getActivity();
    }

    /**
     * 显示用户信息
     * @param uid
     */
    private void showUserProfile(long uid) {
        Intent intentUserProfile = new Intent(mActivity,ShowUserProfileActivity.class);
        intentUserProfile.putExtra("extra_uid",uid);
        // Started from the activity rather than from the fragment, so the result for request code
        // 0 goes to the activity's onActivityResult.
        mActivity.startActivityForResult(intentUserProfile, 0);
    }

    @Override
    public void onClick(View v, int position, float x, float y) {
        // The position indexes the adapter's list; the player gets that story's event id with a
        // story id of 0, and its result comes back under request code 8005.
        EventStory story = mMoviesAdapter.getMovieList().get(position);
        {
            Intent intent = new Intent(mContext, StoryPlayActivity.class);
            intent.putExtra("extra_story_event_id", story.getEventId());
            intent.putExtra("extra_story_id",0L);
            startActivityForResult(intent, 8005);
        }
    }
    private void confirmCloneStory(final int position) {
        new MaterialDialog.Builder(mContext).theme(Theme.LIGHT)
                .title(R.string.title_clone_story_confirm)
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
                        // Finds the story by the position captured when the confirmation dialog
                        // was opened.
                        EventStory story = mMoviesAdapter.getMovieList().get(position);
                        Bundle loaderParamers = new Bundle();
                        loaderParamers.putLong("story_parent_id", story.getEventId());
                        // id 0 belongs to the home cache loader
                        if (cloneStoryLoader == null) {
                            // initLoader on an id that already exists keeps the old loader and its
                            // old bundle, so later clones use restartLoader to load with the new
                            // parent id.
                            cloneStoryLoader = getLoaderManager().initLoader(1,loaderParamers,loaderCallbask);
                        }else {
                            getLoaderManager().restartLoader(1,loaderParamers,loaderCallbask);
                        }
                    }
                }).show();
    }
    /**
     * 克隆生成个人的故事,使用loader后台运行
     */
        LoaderManager.LoaderCallbacks<StoryEntity> loaderCallbask = new LoaderManager.LoaderCallbacks<StoryEntity>() {
            @Override
            public Loader<StoryEntity> onCreateLoader(int id, Bundle args) {
                // The parent event id that confirmCloneStory put in the bundle; StoryLoader gets
                // it together with a story id of 0.
                long eventId = args.getLong("story_parent_id");
                return new StoryLoader(mContext,eventId,0L,true,true);
            }

            @Override
            public void onLoadFinished(Loader<StoryEntity> loader, StoryEntity data) {
                // Opens ShowStorySceneActivity for the new story by its id, with event id 0 and
                // request code 8004, announces it with AddStoryEvent, and then sends message 0 so
                // mHandler closes the progress dialog.
                Intent intent = new Intent(mContext, ShowStorySceneActivity.class);
                intent.putExtra("extra_story_event_id", 0L);
                intent.putExtra("extra_story_id", data.getStory().getId());
                startActivityForResult(intent, 8004);
                EventBus.getDefault().post(new AddStoryEvent(data.getStory()));
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onLoaderReset(Loader<StoryEntity> loader) {
            }
        };
}
