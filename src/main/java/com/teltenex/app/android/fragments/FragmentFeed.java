/*
 * Shows a two-column, paged grid of posts for one category, and reloads it on pull-to-refresh or
 * when the list is scrolled to its end. Requests go through an injected SquarePresenter, which
 * calls back showData or showErrorMessage. The fragment keeps the paging cursor (dataContext),
 * whether more pages exist (hasMore), and whether the next reply replaces the grid (forceRefresh).
 * Views are bound by Butter Knife in onCreateView and released in onDestroyView, so the callbacks
 * null-check them. Tapping a post opens either its channel or its author's profile, depending on
 * the action code the adapter reports.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ShowChannelActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.FullyGridLayoutManager;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.adapter.SquareMoviesAdapter;
import com.teltenex.app.android.mvp.presenters.SquarePresenter;
import com.teltenex.app.android.mvp.views.ISquareView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.views.custom_views.AutofitRecyclerView;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.app.entity.SquareVO;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FragmentFeed extends MVPBaseFragment implements View.OnClickListener, ISquareView, OnRecyclerViewItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_PARAM1 = "uid";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled by the Dagger members injector in initInjector, and also stored there as the base
     * fragment's presenter.
     */
    @Inject
    SquarePresenter mSquarePresenter;

    private List<PostEntity> mPublicMovieList = new ArrayList<>();
    private SquareMoviesAdapter mPublicStoryAdapter;

    private Context mContext;
    private Activity mActivity;

    /**
     * Category id, read from the arguments under the key "category" that newInstance writes; it is
     * sent with every load request.
     */
    private int category;

    /**
     * Cursor for the next page. Empty asks for the first page; showData replaces it with the value
     * from each reply, and empties it again once no pages remain.
     */
    private String dataContext = "";
    /**
     * True while the next reply with a list must replace the grid rather than extend it, and while
     * the swipe spinner may need stopping. It starts true, so the first load also clears the grid.
     */
    private boolean forceRefresh = true;
    /**
     * Cleared by showData when a reply reports no more pages, which stops scroll-triggered loads
     * until initData or onRefresh sets it again.
     */
    private boolean hasMore = true;

    @InjectView(R.id.recycler_popular_movies)
    AutofitRecyclerView recyclerPopularMovies;
    @InjectView(R.id.activity_movies_progress)
    ProgressBar activityMoviesProgress;
    @InjectView(R.id.loading_view)
    RelativeLayout loadingView;
    @InjectView(R.id.empty_msg_tip_tv)
    TextView emptyMsgTipTv;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentFeed.
     */
    public static FragmentFeed newInstance(int category) {
        FragmentFeed fragment = new FragmentFeed();
        Bundle args = new Bundle();
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "fragment_feed";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void getBundle(Bundle bundle) {
        // Needs the fragment to have been created with arguments, as newInstance does; with no
        // arguments, getArguments returns null and this line throws.
        category = getArguments().getInt("category");
    }

    @Override
    public void initInjector() {
        // Injection has to come first, because mSquarePresenter stays null until the component
        // fills it.
        mFragmentComponent.inject(this);
        mIPresenter = mSquarePresenter;
    }

    @Override
    public void initUI(View view) {
        mActivity = getActivity();
        mContext = getActivity();
        mPublicStoryAdapter = new SquareMoviesAdapter(mPublicMovieList);
        // Two columns per row. The scroll listener casts this manager to LinearLayoutManager, so
        // it has to stay a subclass of it.
        FullyGridLayoutManager mgr = new FullyGridLayoutManager(mContext, 2);
        recyclerPopularMovies.setLayoutManager(mgr);
        recyclerPopularMovies.setAdapter(mPublicStoryAdapter);
        recyclerPopularMovies.setVisibility(View.VISIBLE);
        // Attaching lets the presenter deliver showData and showErrorMessage to this fragment;
        // onDestroy detaches it.
        mSquarePresenter.attachView(this);
    }

    @Override
    public void initData() {
        // Resetting the cursor and hasMore makes this request fetch the first page.
        dataContext = "";
        hasMore = true;
        mSquarePresenter.loadSquareData(category, dataContext);
        showLoading();
    }

    @Override
    public void initListener(View view) {
        recyclerPopularMovies.setItemAnimator(new DefaultItemAnimator());
        recyclerPopularMovies.addOnScrollListener(recyclerScrollListener);
        mPublicStoryAdapter.setOnRecyclerViewItemClickListener(this);
        swipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSquarePresenter.detachView();
        mActivity = null;
    }

    @Override
    public Context getContext() {
        return mFragmentComponent.getActivity();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        activityMoviesProgress.setVisibility(View.GONE);
    }

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        public boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: 6 children laid out, first visible position 14 and 20 items in total give 6
            // + 14 = 20 >= 20. The bottom has been reached, so the next page is requested with the
            // current cursor.
            visibleItemCount = recyclerPopularMovies.getLayoutManager().getChildCount();
            totalItemCount = recyclerPopularMovies.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) recyclerPopularMovies.getLayoutManager()).findFirstVisibleItemPosition();
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                // The isLoading check keeps repeated scroll events from sending overlapping
                // requests, and hasMore stops requests after the last page.
                if (!mSquarePresenter.isLoading() && hasMore) {
                    mSquarePresenter.loadSquareData(category, dataContext);
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Same reset as initData, plus forceRefresh, so the reply replaces the grid instead of
        // appending to it. The spinner shows until showData or showErrorMessage stops it.
        hasMore = true;
        dataContext = "";
        forceRefresh = true;
        swipeLayout.setRefreshing(true);
        mSquarePresenter.loadSquareData(category, dataContext);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. The presenter is only detached later, in onDestroy, which is why
        // the callbacks below check each view for null.
        ButterKnife.reset(this);
    }

    @Override
    public void showErrorMessage(String message) {
        CommonHelper.display(mContext, message);
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        // An error ends a refresh without clearing the grid, so the old posts stay visible.
        if (forceRefresh) {
            forceRefresh = false;
            if (swipeLayout != null)
                swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showData(SquareVO squareVO) {
        // Cursor and hasMore are taken from every reply, even one whose list is null.
        dataContext = squareVO.getContext();
        hasMore = squareVO.isHasMore();
        if (forceRefresh)
            if (swipeLayout != null)
                swipeLayout.setRefreshing(false);
        // Once the last page has arrived the cursor is emptied, so a later request would start
        // again from the first page.
        if (!hasMore) {
            dataContext = "";
        }
        if (squareVO.getList() != null) {
            // Clearing happens only when a list actually arrived. A refresh that returns a null
            // list keeps the old posts, and forceRefresh stays true for the next reply.
            if (forceRefresh) {
                forceRefresh = false;
                mPublicStoryAdapter.clearMovies();
            }
            mPublicStoryAdapter.appendMovies(squareVO.getList());
            if (emptyMsgTipTv != null)
                emptyMsgTipTv.setVisibility(View.GONE);
        }
        if (emptyMsgTipTv != null) {
            // The empty tip depends on the adapter's total, not on this reply, so a later page
            // with no posts leaves it hidden while earlier posts remain.
            if (mPublicStoryAdapter.getItemCount() == 0) {
                emptyMsgTipTv.setVisibility(View.VISIBLE);
            } else {
                emptyMsgTipTv.setVisibility(View.GONE);
            }
        }
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position, int action) {
        // position indexes the adapter's own list, so it has to be a position reported by
        // SquareMoviesAdapter.
        PostEntity channelEntity = mPublicStoryAdapter.getMovieList().get(position);
        switch (action) {
            // Action 1 opens the post's channel, and action 2 opens its author's profile using the
            // post's uid and nickname; any other code does nothing.
            case 1:
                MobclickAgent.onEvent(mContext, "square_in_channel");
                Intent intent = ShowChannelActivity.getCallingIntent(mContext, channelEntity, true);
                mContext.startActivity(intent);
                mFragmentComponent.getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
            case 2:

                Intent intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
                intentUserProfile.putExtra("extra_uid", channelEntity.getUid());
                intentUserProfile.putExtra("extra_nick_name",channelEntity.getNickName());
                // Started from the activity, so any result reaches the activity's
                // onActivityResult, not this fragment's.
                mActivity.startActivityForResult(intentUserProfile, 0);
                mActivity.overridePendingTransition(R.anim.activity_right_in,
                        R.anim.activity_right_out);
                break;
        }

    }
}
