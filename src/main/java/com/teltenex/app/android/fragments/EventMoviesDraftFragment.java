/*
 * Pages through the local draft stories with one loader of id 0, whose page comes from mPageNumber
 * at the moment the loader is built. The first page starts in onActivityCreated; reaching the last
 * row, a swipe refresh, or an AddStoryEvent or UpdateStoryEvent restarts the loader, the last
 * three resetting to page 1. onLoadFinished replaces or appends the rows, decides from the page
 * size whether more remain and clears mLoading, which keeps a second load from starting while one
 * runs. The fragment is on the EventBus from onCreate to onDestroy.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.StoryPlayActivity;
import com.teltenex.app.android.adapter.EventStorySortAdapter;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.MyEventStoryEntity;
import com.teltenex.app.android.event.AddStoryEvent;
import com.teltenex.app.android.event.UpdateStoryEvent;
import com.teltenex.app.android.loader.MyEventMoviesLoader;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.RecyclerInsetsDecoration;
import com.teltenex.app.android.utils.RecyclerViewClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the local draft stories (not yet published, or failed or still uploading), read page by
 * page from the local store. A tap plays the draft; the row's edit button opens it for editing.
 * The list reloads when a story is added or updated.
 */
public class EventMoviesDraftFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<MyEventStoryEntity> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Rows per page. A page of exactly 20 rows leaves mHasMore true, so with 40 drafts a third
     * request runs and returns 0 rows before paging stops.
     */
    private static final int PAGE_SIZE = 20;

    private ProgressBar mProgressBar;
    private RecyclerView mRecycler;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private Activity mActivity;
    private EventStorySortAdapter mDraftAdapter;
    /**
     * Shared with the adapter, so clicks index it with adapter positions.
     */
    private List<EventStory> mDraftList = new ArrayList<>();
    /**
     * Page the loader reads next; 1 replaces the list, later pages are appended.
     */
    private int mPageNumber = 1;
    /**
     * Cleared once a page returns fewer than PAGE_SIZE rows; scroll paging then stops until a
     * later load sets it again.
     */
    private boolean mHasMore = true;
    /**
     * True from the start of each load until onLoadFinished, so scrolling cannot start another
     * page meanwhile.
     */
    private boolean mLoading = false;

    public EventMoviesDraftFragment() {
    }

    /**
     * Puts both strings into the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static EventMoviesDraftFragment newInstance(String param1, String param2) {
        EventMoviesDraftFragment fragment = new EventMoviesDraftFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "fragment_list_draft_story";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes the two onEventMainThread methods; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_movies_grid, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.activity_movies_progress);
        mRecycler = (RecyclerView) view.findViewById(R.id.recycler_popular_movies);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        mRecycler.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mDraftAdapter = new EventStorySortAdapter(mActivity, mRecycler, mDraftList);
        mDraftAdapter.setRecyclerListListener(new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, float x, float y) {
                EventStory story = mDraftList.get(position);
                // A draft whose status is "uploading" is not opened; a message is shown instead.
                if ("uploading".equals(story.getStatus())) {
                    CommonHelper.display(mActivity, R.string.error_edit_the_uploading_story);
                } else {
                    Intent intent = new Intent(mActivity, StoryPlayActivity.class);
                    intent.putExtra("extra_story_id", story.getId());
                    intent.putExtra("extra_story_event_id", 0L);
                    // Opens the player for the local story id with 0L as event id; 8005 is the
                    // request code the result comes back with.
                    startActivityForResult(intent, 8005);
                }
            }
        });
        mRecycler.setAdapter(mDraftAdapter);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.addItemDecoration(new RecyclerInsetsDecoration(mActivity));
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager manager = (GridLayoutManager) mRecycler.getLayoutManager();
                // Next page once the last row is in view, unless one is loading or none is left.
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1
                        && mHasMore && !mLoading) {
                    // Raised before the restart because onCreateLoader reads mPageNumber when the
                    // new loader is built; after page 1 this asks for page 2, which is appended.
                    mPageNumber++;
                    loadDrafts();
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary);

        // Set before the first load so scroll callbacks during it cannot start page 2.
        mLoading = true;
        mProgressBar.setVisibility(View.VISIBLE);
        // initLoader reuses an existing loader with id 0, for example after a configuration
        // change, instead of building a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadDrafts() {
        mLoading = true;
        // restartLoader drops the current loader with id 0 and builds a new one through
        // onCreateLoader.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so onLoadFinished replaces the list instead of appending to it.
        mPageNumber = 1;
        loadDrafts();
    }

    /**
     * Delivered on the main thread; a new story reloads the drafts from page 1.
     */
    public void onEventMainThread(AddStoryEvent event) {
        onRefresh();
    }

    /**
     * Same full reload when a story changes.
     */
    public void onEventMainThread(UpdateStoryEvent event) {
        onRefresh();
    }

    @Override
    public Loader<MyEventStoryEntity> onCreateLoader(int id, Bundle args) {
        // Asks the loader for the "draft" stories of page mPageNumber, PAGE_SIZE rows at a time.
        return new MyEventMoviesLoader(mActivity, mPageNumber, PAGE_SIZE, "draft");
    }

    @Override
    public void onLoadFinished(Loader<MyEventStoryEntity> loader, MyEventStoryEntity data) {
        List<EventStory> drafts = data.getDraftStories();
        if (mPageNumber == 1) {
            mDraftAdapter.addMovies(drafts);
        } else {
            mDraftAdapter.appendMovies(drafts);
        }
        // Example: 20 rows keep mHasMore true; 7 rows set it false.
        mHasMore = drafts.size() == PAGE_SIZE;
        mLoading = false;
        mProgressBar.setVisibility(View.GONE);
        // Stops the swipe indicator after every load, whichever path started it.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoaderReset(Loader<MyEventStoryEntity> loader) {
    }
}
