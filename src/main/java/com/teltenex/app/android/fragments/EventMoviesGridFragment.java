/*
 * Shows a two-column grid of stories that a presenter fetches, turning each remote entity into an
 * EventStory before it reaches the adapter. The presenter is built in onActivityCreated, started
 * with the stored user id in onStart, and stopped in onDestroyView; scrolling to the end asks it
 * for more, and a swipe refresh or a RefreshPullStoryEvent asks it to reload. The adapter is
 * created on the first delivery and reused after that, and a presenter last id of "0" marks a
 * batch that replaces the list. A tap plays a story, while the edit listener confirms a clone,
 * runs it through a loader and opens ShowStorySceneActivity with the result.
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
import com.teltenex.app.android.event.PullMyPublicDataEvent;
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

public class EventMoviesGridFragment extends BaseFragment implements MoviesView,RecyclerViewClickListener,SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<List<EventStory>>{

    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These fields are package-private so the injector can assign them from onCreateView.
     */
    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;
    @InjectView(R.id.recycler_popular_movies)
    RecyclerView mRecycler;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Context mContext;
    private OnFragmentInteractionListener mListener;
    /**
     * Stays null until the first showStories call, so every path that reads it either checks for
     * null or runs only after that call.
     */
    private MoviesAdapter mMoviesAdapter;
    private StoryMoviesPresenter mStoriesPresenter;
    private float mBackgroundTranslation;

    /**
     * Scroll counters that the scroll listener overwrites on every scroll callback.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    public String getPageName() {
        return "fragment_list_publis_story";
    }

    /**
     * Builds the fragment and puts both strings in its arguments, so they survive the fragment
     * being recreated.
     */
    public static EventMoviesGridFragment newInstance(String param1, String param2) {
        EventMoviesGridFragment fragment = new EventMoviesGridFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedBundle){
        super.onCreate(savedBundle);
        // Registering in onCreate and unregistering in onDestroy keeps the onEvent handlers live
        // across view recreation, not just while a view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_event_movies_grid, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Through the overridden getContext this is the host activity.
        mContext = getContext();
        mStoriesPresenter = new StoryMoviesPresenter(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary);
        // When the view is rebuilt but the adapter already exists, the new recycler is wired at
        // once. Otherwise wiring waits for the first showStories.
        if (mMoviesAdapter != null) {
            setupRecycler();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The user id defaults to 0 when no "extra_uid" preference is stored. The presenter is
        // started on every onStart and stopped only in onDestroyView, so each return to the
        // foreground reloads it.
        mStoriesPresenter.start(PreferenceUtils.getLong("extra_uid",0));
    }

    /**
     * Forwards the uri to the host activity, and does nothing once the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the listener fails fast, with a message
            // naming that activity.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping here matches the fact that views the presenter drives are going away, while the
        // fragment itself may live on.
        mStoriesPresenter.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getContext() {
        // Returns null before attach and after detach.
        return getActivity();
    }

    @Override
    public void showStories(List<RemoteStoryEntity> movieList) {

        // Copies cover, id (as event id), title, description and last update time into an
        // EventStory for each remote entity, in the same order.
        List<EventStory> newMovieList = new ArrayList<>();
        for (RemoteStoryEntity entity:movieList){
            EventStory story = new EventStory();
            story.setCoverUrl(entity.getCoverUrl());
            story.setEventId(entity.getId());
            story.setTitle(entity.getTitle());
            story.setDesc(entity.getDescription());
            story.setUpdateTime(entity.getLastUpdateTime());
            newMovieList.add(story);
        }

        // Add recycler layout and adapter if needed
        if (mMoviesAdapter == null) {
            // First delivery: the adapter takes this list as its initial contents, and the
            // fragment serves as both the tap listener and, through recyclerEditListener, the edit
            // listener.
            mMoviesAdapter = new MoviesAdapter(newMovieList);
            mMoviesAdapter.setRecyclerListListener(this);
            mMoviesAdapter.setRecyclerListEditListener(this.recyclerEditListener);
            setupRecycler();
        } else {
            // An empty batch leaves the list untouched, even on a refresh. A non-empty batch while
            // the last id is "0" clears the old items first, so a reload replaces the list rather
            // than repeating it.
            if (newMovieList.size() > 0){
                if (mStoriesPresenter.getmLastId().equals("0")){
                    mMoviesAdapter.clearMovies();
                }
                appendMovies(newMovieList);
            }
        }

        // The raw remote list is broadcast on every delivery, including an empty one and the
        // first.
        EventBus.getDefault().post(new PullMyPublicDataEvent(movieList));
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void setupRecycler() {
        // Runs once per view, so the decoration and scroll listener are added to each new
        // RecyclerView only one time.
        mRecycler.addItemDecoration(new RecyclerInsetsDecoration(mContext));
        mRecycler.setOnScrollListener(recyclerScrollListener);

        // Two-column grid
        GridLayoutManager mgr = new GridLayoutManager(mContext, 2);
        mRecycler.setLayoutManager(mgr);
        mRecycler.setAdapter(mMoviesAdapter);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Adds the stories to the end of the adapter's list and stops the refresh spinner.
     */
    public void appendMovies(List<EventStory> movieList) {
        mMoviesAdapter.appendMovies(movieList);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void appendStories(List<RemoteStoryEntity> movieList) {
        List<EventStory> newMovieList = new ArrayList<>();
        for (RemoteStoryEntity entity:movieList){
            EventStory story = new EventStory();
            story.setCoverUrl(entity.getCoverUrl());
            story.setEventId(entity.getId());
            story.setTitle(entity.getTitle());
            story.setDesc(entity.getDescription());
            story.setUpdateTime(entity.getLastUpdateTime());
            newMovieList.add(story);
        }

        if (newMovieList.size() > 0){
            if (mStoriesPresenter.getmLastId().equals("0")){
                mMoviesAdapter.clearMovies();
            }
            appendMovies(newMovieList);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        // The check covers calls that arrive before onCreateView has injected the view.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressBar != null) {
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
        // The indefinite duration keeps the snackbar up until hideActionLabel dismisses it.
        Snackbar loadingSnackBar = Snackbar.with(getActivity())
                .text(mContext.getString(R.string.load_more_data))
                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                        .color(getResources().getColor(R.color.theme_primary))
                        .actionColor((getResources().getColor(R.color.theme_accent)));
        SnackbarManager.show(loadingSnackBar);
    }

    @Override
    public void hideActionLabel() {
        SnackbarManager.dismiss();
    }

    @Override
    public boolean isTheListEmpty() {
        // With no adapter yet, the list counts as empty.
        return mMoviesAdapter == null || mMoviesAdapter.getMovieList().isEmpty();
    }

    /**
     * A posted refresh takes the same path as a swipe gesture.
     */
    public void onEvent(RefreshPullStoryEvent event){
        onRefresh();
    }

    /**
     * A newly published story goes into the adapter through insertMovies. If no adapter exists
     * yet, the event is dropped.
     */
    public void onEvent(PublisStoryCompletedEvent data){
        EventStory story = data.getStory();
        if (story != null && mMoviesAdapter != null){
            mMoviesAdapter.insertMovies(story);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Receives the edit action from the adapter and asks the user to confirm a clone of the story
     * at that position.
     */
    private RecyclerViewClickListener recyclerEditListener = new RecyclerViewClickListener() {
        @Override
        public void onClick(View v, int position,float x,float y) {
            confirmCloneStory(position);
        }
    };

    @Override
    public void onClick(View v, int position, float x, float y) {
        // The position indexes the adapter's list directly. The story is opened by event id with a
        // story id of 0, under request code 8005.
        EventStory story = mMoviesAdapter.getMovieList().get(position);
        Intent intent = new Intent(mContext,StoryPlayActivity.class);
        intent.putExtra("extra_story_event_id",story.getEventId());
        intent.putExtra("extra_story_id",0L);
        startActivityForResult(intent, 8005);
    }

    /**
     * Progress dialog for cloning, built on the first confirmed clone and reused after that. The
     * handler dismisses it when the clone loader finishes.
     */
    MaterialDialog dialogClone;

    /**
     * Cancelling or pressing the negative button does nothing. Only the positive button shows
     * progress and starts the clone loader.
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
                        //Need do nothing
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (dialogClone == null){
                            dialogClone = new MaterialDialog.Builder(mContext)
                                    .theme(Theme.LIGHT)
                                    .content(R.string.clone_progress_dialog)
                                    .progress(false,10,true)
                                    .show();
                        } else {
                            dialogClone.show();
                        }

                        // The position was captured when the dialog opened but is read from the
                        // list on confirm, so a list change in between can pick another story.
                        EventStory story = mMoviesAdapter.getMovieList().get(position);
                        Bundle loaderParamers = new Bundle();
                        loaderParamers.putLong("story_parent_id",story.getEventId());
                        // Loader id 0 is reused for every clone. The first clone calls initLoader,
                        // and later ones call restartLoader so the new parent id in the bundle
                        // actually takes effect, instead of the existing loader being handed back
                        // with its old arguments.
                        if (cloneStoryLoader == null) {
                            cloneStoryLoader = getLoaderManager().initLoader(0,
                                    loaderParamers, EventMoviesGridFragment.this.loaderCallbask);
                        } else {
                            getLoaderManager().restartLoader(0,
                                    loaderParamers, EventMoviesGridFragment.this.loaderCallbask);
                        }
                    }
                }).show();
    }

    /**
     * These callbacks are the fragment's own interface methods. Cloning uses the separate
     * loaderCallbask object instead.
     */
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

    private Loader cloneStoryLoader;

    /**
     * Callbacks for the clone loader, passed explicitly to initLoader and restartLoader.
     */
    LoaderManager.LoaderCallbacks<StoryEntity> loaderCallbask = new LoaderManager.LoaderCallbacks<StoryEntity>() {

        @Override
        public Loader<StoryEntity> onCreateLoader(int id, Bundle args) {
            // The parent event id comes from the bundle that confirmCloneStory built.
            long eventId = args.getLong("story_parent_id");
            return new StoryLoader(mContext,eventId,0,true,true);
        }

        @Override
        public void onLoadFinished(Loader<StoryEntity> loader, StoryEntity data) {
            // Opens ShowStorySceneActivity with an event id of 0 and the cloned story's id, under
            // request code 8004, then announces the new story on the event bus.
            Intent intent = new Intent(mContext,ShowStorySceneActivity.class);
            intent.putExtra("extra_story_event_id",0L);
            intent.putExtra("extra_story_id",data.getStory().getId());
            startActivityForResult(intent,8004);
            EventBus.getDefault().post(new AddStoryEvent(data.getStory()));
            // Dismiss the clone progress dialog
            mHandler.sendEmptyMessage(0);
        }

        @Override
        public void onLoaderReset(Loader<StoryEntity> loader) {
        }
    };


    @Override
    public void onRefresh() {
        // The presenter performs the reload, and the spinner stops when the next batch arrives
        // through showStories or appendStories.
        mStoriesPresenter.reforce();
    }

    /**
     * Built without an explicit looper, so it uses the looper of the thread that constructs the
     * fragment. Message 0 dismisses the clone dialog, and other codes are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if (dialogClone != null){
                        dialogClone.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears the grid when local story data is cleared. If no adapter exists yet, nothing is
     * cleared.
     */
    public void onEvent(CleanLocalStoryDataEvent data){
        if (mMoviesAdapter != null) {
            mMoviesAdapter.clearMovies();
        }
    }

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener(){

        public boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView,dx,dy);
            // Child count is the number of laid-out item views, and item count is the adapter
            // size.
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((GridLayoutManager)(mRecycler.getLayoutManager())).findFirstVisibleItemPosition();

            // Fires once the last item is on screen. For example, 4 visible items starting at
            // position 16 with 20 in total gives 20 >= 20.
            if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                // Scrolling keeps firing this check, so the isLoading test stops duplicate page
                // requests while one is in flight.
                if (!mStoriesPresenter.isLoading()){
                    // Uses the same stored user id, with default 0, as onStart.
                    mStoriesPresenter.onEndListReached(PreferenceUtils.getLong("extra_uid",0));
                }
            }
        }
    };
}
