/*
 * Shows a paged list of users fetched through FindPresenter.executeFindFollower for the stored
 * uid, and lets each row open a profile or follow and unfollow. onCreate builds the presenter and
 * registers on EventBus, and onActivityCreated wires the adapter over mStarList and asks for the
 * first page. Each list response arrives as an EventBus event: a forced load, meaning the first
 * load or a pull to refresh, replaces the rows, while a later page is appended and the server
 * paging context is stored in the presenter. Scrolling to the end asks for the next page while
 * hasMore holds and the presenter is not loading. Follow requests report back through onCompleted,
 * which updates the row saved in position.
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
import com.teltenex.app.android.event.VolleyFindFollowerUserCompletedEvent;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.facebook.common.logging.FLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FollowerFragment extends BaseFragment implements OnRecyclerViewItemClickListener, SwipeRefreshLayout.OnRefreshListener, UICallBackView {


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

    /**
     * Handed to the adapter at creation; item clicks and onCompleted read rows from it by adapter
     * position.
     */
    private List<UserInfoEntity> mStarList = new ArrayList<>();
    private OnFragmentMainPageInteractionListener mListener;
    private FindStarsAdapter mStarAdapter;
    private FindPresenter mFindPresenter;
    private Activity mContext;
    private String mUid;
    /**
     * Row index saved by onItemClick before a follow request so that onCompleted knows which row
     * to update; -1 until the first request.
     */
    private int position = -1;


    /**
     * Values from the latest scroll callback, used only to test whether the last row is on screen.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * While true, the next list response stops the refresh spinner and replaces the rows instead
     * of appending; it starts true for the first load, onRefresh sets it again, and the first
     * non-empty page clears it.
     */
    private boolean mIsForceLoad = true;
    /**
     * Gates scroll paging; each non-empty page sets it from the server and showError clears it.
     */
    private boolean hasMore = true;
    private boolean forceLoad = true;
    public static FollowerFragment newInstance() {
        FollowerFragment fragment = new FollowerFragment();
        return fragment;
    }

    public FollowerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_find_list, container, false);
        // Binds the annotated fields, which onActivityCreated needs before it touches them.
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


        // The progress bar stays up for the first load until hideLoading runs on the response
        // event.
        showProgress(0, "");
        title_top.setVisibility(View.GONE);
        // Read from preferences, or "0" if nothing is stored; refresh and paging requests reuse
        // it.
        mUid = String.valueOf(PreferenceUtils.getLong("extra_uid", 0L));
        mFindPresenter.executeFindFollower(mUid);
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // Created here, before onActivityCreated issues the first request through it.
        mFindPresenter = new FindPresenter(DouDouApplication.getContext(), this);
        // Registering here and unregistering in onDestroy lets the onEvent methods receive posts
        // for that whole span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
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
            // Fails at attach time if the host activity does not implement the listener.
            mListener = (OnFragmentMainPageInteractionListener) activity;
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

    public void onEvent(VolleyFindFollowerUserCompletedEvent event) {
        hideLoading();
        String jsonObject = event.getJsonObject();
        FindDataEntity findDataEntity = null;
        try {
            findDataEntity = JSON.parseObject(jsonObject, FindDataEntity.class);
        } catch (Exception ex) {
            // On a parse failure the entity stays null, so the else branch runs with a null
            // message: no toast, only hasMore is cleared.
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        if (mIsForceLoad)
            mSwipeRefreshLayout.setRefreshing(false);
        // An empty users list takes the else branch too, so it ends paging through showError.
        // Example: a forced load with 15 users and hasMore false clears the rows, adds 15 and
        // hides the empty tip.
        if (findDataEntity != null && findDataEntity.getStatus() == 0 && findDataEntity.getData().getUsers().size() > 0) {
            hasMore = findDataEntity.getData().isHasMore();
            if (mIsForceLoad) {
                mIsForceLoad = false;
                mStarAdapter.clearMovies();
                mStarAdapter.appendMovies(findDataEntity.getData().getUsers());
            } else {
                mStarAdapter.appendMovies(findDataEntity.getData().getUsers());
                // The toast only shows for an appended page once more than 20 rows exist, e.g. 20
                // rows plus 5 with hasMore false.
                if (!hasMore && mStarAdapter.getMovieList().size()>20) {
                    CommonHelper.display(mContext, R.string.no_more_data);
                }
            }
            // Saving the paging context makes the next executeFindFollower continue from this
            // page, and showLoading reads its length.
            mFindPresenter.setSessionContext(findDataEntity.getData().getContext());
        } else {
            // Only a successful but empty forced load clears the old rows; a parse failure or a
            // nonzero status keeps the current list.
            if (mIsForceLoad && findDataEntity != null && findDataEntity.getStatus() == 0)
                mStarAdapter.clearMovies();
            showError(0, findDataEntity != null ? findDataEntity.getMessage() : null);
        }
        // The empty tip follows the adapter count after every response, so it reappears when a
        // refresh returns an empty page and the old rows are cleared.
        if (mStarAdapter.getItemCount() == 0) {
            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyMsgTipTv.setVisibility(View.GONE);
        }
    }


    /**
     * Stops the spinner and, through showError, ends paging; mIsForceLoad is left as it was.
     */
    public void onEvent(VolleyAccountErrorCallBackEvent event) {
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
        // action 1 opens the profile, any other action toggles follow state
        if (action == 1) {
            if (!TextUtils.isEmpty(mStarList.get(position).getUid())) {
                Intent intentUserProfile = new Intent(mContext, ShowUserProfileActivity.class);
                // Long.parseLong throws NumberFormatException if the uid is not numeric.
                intentUserProfile.putExtra("extra_uid", Long.parseLong(mStarList.get(position).getUid()));
                intentUserProfile.putExtra("extra_nick_name", mStarList.get(position).getNickName());
                mContext.startActivityForResult(intentUserProfile, 0);
            }
        } else {
            if (!TextUtils.isEmpty(mStarList.get(position).getUid())) {
                // Relationship 1 or 2 sends an unfollow request and 0 sends a follow request; any
                // other value does nothing.
                if (mStarList.get(position).getRelationship() == 2 || mStarList.get(position).getRelationship() == 1) {
                    String uid = mStarList.get(position).getUid();
                    this.position = position;
                    mFindPresenter.executeCancelFollow(uid, false);
                } else if (mStarList.get(position).getRelationship() == 0) {
                    String uid = mStarList.get(position).getUid();
                    this.position = position;
                    mFindPresenter.executeAddFollow(uid, false);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // An empty context asks for the first page again, and the forced flag makes its response
        // replace the rows.
        mIsForceLoad = true;
        mFindPresenter.setSessionContext("");
        mFindPresenter.executeFindFollower(mUid);
    }


    @Override
    public void showLoading() {

        // The bar shows only for paging requests, which carry a non-empty context; a refresh
        // relies on the swipe spinner.
        if (mFindPresenter.getSessionContext().length() > 0)
            mProgressBar.setVisibility(View.VISIBLE);
        else
            mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Clearing the presenter's loading flag allows the scroll listener to ask for another
        // page.
        mFindPresenter.setIsLoading(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(long localKey, String error) {
        hideLoading();
        // Any error ends scroll paging until a later non-empty page sets hasMore again.
        hasMore = false;
        if (error != null && error.length() > 0) {
            CommonHelper.display(mContext, error);
        }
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
    public void showProgress(int progress, String progressDesc) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted(JSONObject data) {
        hideLoading();
        try {
            // On status 0 the saved row flips: 0 becomes 1, 1 or 2 become 0. An update event is
            // posted and only that row is redrawn.
            if (data.getInt("status") == 0) {
                UserInfoEntity userInfoEntity = mStarList.get(position);
                if (userInfoEntity != null) {
                    if (userInfoEntity.getRelationship() == 0) {
                        userInfoEntity.setRelationship(1);
                    } else if (userInfoEntity.getRelationship() == 2 || userInfoEntity.getRelationship() == 1) {
                        userInfoEntity.setRelationship(0);
                    }
                    EventBus.getDefault().post(new UpdateAccountFollowersEvent());
                    mStarAdapter.notifyItemChanged(position);
                }
            } else {
                if (data.has("message")) {
                    CommonHelper.display(mContext, data.getString("message"));
                }
            }
        } catch (Exception ex) {
            // JSON errors and a bad row index end here and show the exception message as a toast.
            CommonHelper.display(mContext, ex.getMessage());
        }
    }


    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            // Example: 10 children on screen from index 40 in a list of 50 gives 50 >= 50, so the
            // next page is requested unless the presenter reports a load in progress or hasMore is
            // false.
            if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                if (!mFindPresenter.isLoading() && hasMore)
                    mFindPresenter.executeFindFollower(mUid);
            }
        }
    };
}
