/*
 * Shows a paged list of users with pull-to-refresh, fetched by FindPresenter.executeFindLikes for
 * the stored uid. onCreate builds the presenter and registers with EventBus, and onActivityCreated
 * wires the RecyclerView and starts the first load. Scrolling to the end loads the next page, and
 * onRefresh clears the paging cursor and reloads. Page results arrive as
 * VolleyFindLikeUserCompletedEvent, while unfollow results come back through onCompleted.
 * mIsForceLoad decides whether the next page replaces the rows or is appended to them.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.FindStarsAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.entity.FindDataEntity;
import com.teltenex.app.android.entity.UserInfoEntity;
import com.teltenex.app.android.event.UpdateAccountFollowersEvent;
import com.teltenex.app.android.event.VolleyAccountErrorCallBackEvent;
import com.teltenex.app.android.event.VolleyFindLikeUserCompletedEvent;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.facebook.common.logging.FLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 喜欢页面
 */
public class LikeFragment extends BaseFragment implements OnRecyclerViewItemClickListener, SwipeRefreshLayout.OnRefreshListener, UICallBackView {

    /**
     * Bound by the generated injector in onCreateView, so they are usable only after it.
     */
    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;
    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;
    @InjectView(R.id.title_top)
    TextView title_top;


    private FindStarsAdapter mStarAdapter;
    /**
     * Passed to the adapter in onActivityCreated; onItemClick and onCompleted read rows from it by
     * adapter position.
     */
    private List<UserInfoEntity> mStarList = new ArrayList<UserInfoEntity>();

    private OnFragmentMainPageInteractionListener mListener;
    private Activity mContext;
    private FindPresenter mFindPresenter;
    /**
     * Row whose unfollow request is in flight: -1 until onItemClick sets it, then read back in
     * onCompleted.
     */
    private int position = -1;


    /**
     * True when the next page must replace the list (first load and pull-to-refresh) rather than
     * be appended; cleared once a status-0 result arrives.
     */
    private boolean mIsForceLoad = true;
    /**
     * Gate for scroll paging: taken from the server's hasMore on each non-empty page, and forced
     * false by showError.
     */
    private boolean hasMore = true;
    private boolean forceLoad = true;
    private int visibleItemCount, pastVisiblesItems;
    private int totalItemCount;
    /**
     * String form of the stored extra_uid long, with 0 as the default.
     */
    private String mUid;

    public static LikeFragment newInstance() {
        LikeFragment fragment = new LikeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_find_list, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStarAdapter = new FindStarsAdapter(mStarList);
        mStarAdapter.setRecyclerListListener(this);
        mRecycler.setAdapter(mStarAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecycler.setHasFixedSize(true);
        mRecycler.setOnScrollListener(recyclerScrollListener);

        // Shows the bar for the first load; hideLoading hides it when a result or an error
        // arrives.
        showProgress(0, "");
        title_top.setVisibility(View.GONE);
        // Must be set before this first request, because scroll paging and onRefresh reuse mUid.
        mUid=String.valueOf(PreferenceUtils.getLong("extra_uid", 0L));
        mFindPresenter.executeFindLikes(mUid);
    }

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        public boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            // Loads the next page once the last row is on screen. For example, first visible 15
            // plus 6 children reaches 21 total, so a request is sent unless one is already loading
            // or hasMore is false.
            if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                if (!mFindPresenter.isLoading() && hasMore) {
                    mFindPresenter.executeFindLikes(mUid);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // The presenter and the EventBus registration both live from here until onDestroy, which
        // keeps the onEvent handlers active for the fragment's whole life.
        mFindPresenter = new FindPresenter(DouDouApplication.getContext(), this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Stops the presenter and unregisters from EventBus, undoing onCreate.
        mFindPresenter.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
            // The host activity must implement OnFragmentMainPageInteractionListener; otherwise
            // attaching throws a ClassCastException whose message names
            // OnFragmentInteractionListener.
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void onPause() {
        super.onPause();
    }

    public void onEvent(VolleyFindLikeUserCompletedEvent event) {
        hideLoading();
        String jsonObject = event.getJsonObject();
        FindDataEntity findDataEntity = null;
        try {
            // A parse failure is logged and leaves findDataEntity null, which falls into the error
            // branch with an empty message, so no toast appears.
            findDataEntity = JSON.parseObject(jsonObject, FindDataEntity.class);
        } catch (Exception ex) {
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        // The refresh spinner is stopped only when this result answers a forced load.
        if (mIsForceLoad) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Success needs status 0 and at least one user; an empty page goes to the else branch even
        // when its status is 0.
        if (findDataEntity != null && findDataEntity.getStatus() == (0) && findDataEntity.getData().getUsers().size() > 0) {
            hasMore = findDataEntity.getData().isHasMore();
            if (mIsForceLoad) {
                mIsForceLoad = false;
                mStarAdapter.clearMovies();
                mStarAdapter.appendMovies(findDataEntity.getData().getUsers());
            } else {
                mStarAdapter.appendMovies(findDataEntity.getData().getUsers());
                // The end-of-list notice shows only past 20 rows, so short lists stay quiet.
                if (!hasMore && mStarAdapter.getMovieList().size() > 20) {
                    CommonHelper.display(mContext, R.string.no_more_data);
                }
            }
            // The returned context becomes the paging cursor for the next request; showLoading
            // shows the bar only while this cursor is non-empty.
            mFindPresenter.setSessionContext(findDataEntity.getData().getContext());
        } else {
            // Status 0 with no users on a forced load clears the old rows, so a refresh that
            // returns nothing empties the list; showError then also stops paging.
            if (mIsForceLoad && findDataEntity != null && findDataEntity.getStatus() == (0)) {
                mIsForceLoad = false;
                mStarAdapter.clearMovies();
            }
            showError(0, findDataEntity != null ? findDataEntity.getMessage() : "");
        }

        // The empty tip follows the adapter's item count after every page result.
        if (mStarAdapter.getItemCount() == 0) {
            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyMsgTipTv.setVisibility(View.GONE);
        }
    }

    public void onEvent(VolleyAccountErrorCallBackEvent event) {
        // Account errors stop the refresh spinner and, through showError, stop paging too.
        mSwipeRefreshLayout.setRefreshing(false);
        showError(0, event.getMsg());
    }

    @Override
    public String getPageName() {
        return "fragment_find";
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onItemClick(View view, int position, int action) {
        // Action 1 opens the tapped user's profile and any other action unfollows that user; both
        // skip rows whose uid is empty.
        if (action == 1) {
            if (!TextUtils.isEmpty(mStarList.get(position).getUid())) {
                Intent intentUserProfile = new Intent(mContext, ShowUserProfileActivity.class);
                intentUserProfile.putExtra("extra_uid", Long.parseLong(mStarList.get(position).getUid()));
                intentUserProfile.putExtra("extra_nick_name", mStarList.get(position).getNickName());
                // Started through the activity, so the result goes back to the activity rather
                // than to this fragment.
                mContext.startActivityForResult(intentUserProfile, 0);
            }

        } else {
            if (!TextUtils.isEmpty(mStarList.get(position).getUid())) {
                String uid = mStarList.get(position).getUid();
                // Saved so onCompleted knows which row to remove once the server confirms.
                this.position = position;
                mFindPresenter.executeCancelFollow(uid, false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Forces the next result to replace the list and clears the cursor, so the request starts
        // again from the first page.
        mIsForceLoad = true;
        mFindPresenter.setSessionContext("");
        mFindPresenter.executeFindLikes(mUid);
    }

    @Override
    public void showLoading() {
        if (mFindPresenter.getSessionContext().length() > 0) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        // Clears the presenter's loading flag so the scroll listener can request again.
        mFindPresenter.setIsLoading(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(long eventTag, String error) {
        hideLoading();
        // Any error stops scroll paging until a non-empty page sets hasMore again; an empty
        // message shows nothing.
        hasMore = false;
        if (error.length() > 0) CommonHelper.display(mContext, error);
    }

    @Override
    public void hideError() {
    }

    @Override
    public void showLoadingLabel() {

    }

    @Override
    public void hideActionLabel() {

    }

    @Override
    public void showProgress(int eventTag, String progressMsg) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted(JSONObject jsonObject) {
        hideLoading();
        try {
            if (jsonObject.getInt("status") == (0)) {
                // Uses the position saved by onItemClick: on status 0 the row is removed from
                // mStarList, the adapter is redrawn and an UpdateAccountFollowersEvent is posted
                // on EventBus.
                UserInfoEntity userInfoEntity = mStarList.get(position);
                if (userInfoEntity != null) {
                    userInfoEntity.setFollowed(false);
                    mStarList.remove(position);
                    mStarAdapter.notifyDataSetChanged();//刷新通知
                    EventBus.getDefault().post(new UpdateAccountFollowersEvent());
                }
            } else {
                if (jsonObject.has("message")) {
                    CommonHelper.display(mContext, jsonObject.getString("message"));
                }
            }
        } catch (Exception ex) {
            // Any exception, JSON errors included, is shown to the user with its message.
            CommonHelper.display(mContext, ex.getMessage());
        }
    }

}
