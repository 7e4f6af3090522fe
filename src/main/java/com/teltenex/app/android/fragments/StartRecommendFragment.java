/*
 * Shows a three-column grid of recommended accounts during a new-user guide, lets the user choose
 * which to follow, and sends the choices as one batch. onCreate builds a FindPresenter that
 * reports back to this fragment and registers on EventBus; onActivityCreated wires the grid and
 * buttons, then asks the presenter for recommendations. The reply arrives as
 * NewGuideRecommendUICallBackCompletedEvent, which fills the adapter and preselects every account.
 * mUidList holds the chosen uids and is shared by the like-all, item-click and done handlers, and
 * a status of 0 reaching onCompleted announces UpdateAccountFollowersEvent and closes the host
 * activity.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.FullyGridLayoutManager;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.adapter.RecommendStarsAdapter;
import com.teltenex.app.android.entity.RecommendDataEntity;
import com.teltenex.app.android.entity.UserInfoEntity;
import com.teltenex.app.android.event.NewGuideRecommendUICallBackCompletedEvent;
import com.teltenex.app.android.event.UpdateAccountFollowersEvent;
import com.teltenex.app.android.event.VolleyAccountErrorCallBackEvent;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.facebook.common.logging.FLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新秀推荐页面
 */
public class StartRecommendFragment extends BaseFragment
        implements OnRecyclerViewItemClickListener, UICallBackView {
    /**
     * Created in onCreate with this fragment as its UICallBackView, so its callbacks land in the
     * methods below; stopped in onDestroy.
     */
    private FindPresenter mFindPresenter;
    @InjectView(R.id.tmessage_lv) RecyclerView mRecycler;
    @InjectView(R.id.empty_msg_tip_tv) View mEmptyMsgTipTv;
    @InjectView(R.id.activity_movies_progress) ProgressBar mProgressBar;
    @InjectView(R.id.like_all) View mLikeAll;
    @InjectView(R.id.button_skip) View mBtnSkip;
    @InjectView(R.id.button_done) View mBtnDone;
    private RecommendStarsAdapter mStarAdapter;

    private int position = -1;
    private Activity mContext;
    /**
     * Backing list given to the adapter; onItemClick reads accounts from it by grid position.
     */
    private List<UserInfoEntity> mStarList = new ArrayList<UserInfoEntity>();
    private boolean mIsForceLoad = true;
    private boolean hasMore = true;
    private boolean forceLoad = true;
    private OnFragmentMainPageInteractionListener mListener;
    private String mUid;

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Uids chosen for following; every add checks contains first so no uid appears twice, and both
     * the like-all and done buttons send this list unchanged.
     */
    private List<String> mUidList = new ArrayList<String>();

    private View.OnClickListener mOnClickListenerLikeAll = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every shown account is marked first, so the batch covers all of them even if some
            // were deselected.
            checkedAllItems();

            mFindPresenter.executeAddFollowByBatch(mUidList);
        }
    };

    public static StartRecommendFragment newInstance() {
        StartRecommendFragment fragment = new StartRecommendFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_recommend_list, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        mRecycler.setLayoutManager(new FullyGridLayoutManager(getActivity(), 3));
        mStarAdapter = new RecommendStarsAdapter(mStarList);
        mStarAdapter.setRecyclerListListener(this);

        mLikeAll.setOnClickListener(mOnClickListenerLikeAll);
        mBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });

        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is never sent; the user gets a prompt to pick accounts
                // instead.
                if (mUidList.size() > 0) {
                    mFindPresenter.executeAddFollowByBatch(mUidList);
                } else {
                    CommonHelper.display(mContext, "请选择你要关注的偶像.");
                }
            }
        });
        mRecycler.setAdapter(mStarAdapter);
        mRecycler.setHasFixedSize(true);

        setHasOptionsMenu(true);
        // The bar stays visible until hideLoading runs, from the result event or from showError.
        showProgress(0, "");
        mFindPresenter.executeFindRecommendForNewGuide();
    }

    /**
     * Sets every adapter item checked and adds its uid when absent, e.g. mUidList ["7"] with items
     * 7 and 8 becomes ["7", "8"]; notifyDataSetChanged then redraws the checked state.
     */
    private void checkedAllItems() {
        for (UserInfoEntity userInfoEntity : mStarAdapter.getMovieList()) {
            userInfoEntity.setIsChecked(true);
            String uid = userInfoEntity.getUid();
            if (!mUidList.contains(uid)) {
                mUidList.add(uid);
            }
        }
        mStarAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        mFindPresenter = new FindPresenter(DouDouApplication.getContext(), this);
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
            // The host activity must implement OnFragmentMainPageInteractionListener; otherwise
            // attaching fails with a ClassCastException carrying the activity's text.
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

    public void onEvent(NewGuideRecommendUICallBackCompletedEvent event) {
        hideLoading();
        String jsonObject = event.getJsonObject();
        RecommendDataEntity mp = null;
        try {
            mp = JSON.parseObject(jsonObject, RecommendDataEntity.class);
        } catch (Exception e) {
            FLog.e("MessageIntentService", "Parse message error", e);
        }

        // Only status 0 with at least one item replaces the grid and preselects everything; status
        // 0 with an empty list goes to showError with the server message, and a parse failure
        // shows a generic data error. E.g. status 0 with five items: adapter cleared, five
        // appended, five uids added, tip hidden below.
        if (mp != null && mp.getStatus() == 0 && mp.getData().size() > 0) {
            mIsForceLoad = false;
            mStarAdapter.clearMovies();
            mStarAdapter.appendMovies(mp.getData());
            checkedAllItems();
        } else if (mp != null) {
            showError(0, mp.getMessage());
        } else {
            showError(0, "数据错误.");
        }

        // Checked after every branch, so a failed reply leaves earlier items and a hidden tip in
        // place.
        if (mStarAdapter.getItemCount() == 0) {
            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyMsgTipTv.setVisibility(View.GONE);
        }
    }

    public void onEvent(VolleyAccountErrorCallBackEvent event) {
        showError(0, event.getMsg());
    }


    @Override
    public String getPageName() {
        return "fragment_new_guidle";
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onItemClick(View view, int position, int action) {
        // Action 1 opens the account's profile; any other action toggles its selection.
        if (action == 1) {
            Intent intentUserProfile = new Intent(mContext, ShowUserProfileActivity.class);
            // The uid is passed as a long, so a uid that is not a decimal number makes
            // Long.parseLong throw NumberFormatException.
            intentUserProfile.putExtra("extra_uid", Long.parseLong(mStarList.get(position).getUid()));
            intentUserProfile.putExtra("extra_nick_name", mStarList.get(position).getNickName());
            mContext.startActivityForResult(intentUserProfile, 0);
        } else {
            mStarList.get(position).setIsChecked(!mStarList.get(position).isChecked());
            String uid = mStarList.get(position).getUid();
            // After the toggle, an unchecked account's uid is removed and a checked one's added,
            // keeping mUidList in step with the checked flags.
            if (!mStarList.get(position).isChecked()) {
                if (mUidList.contains(uid)) {
                    mUidList.remove(uid);
                }
            } else {
                if (!mUidList.contains(uid)) {
                    mUidList.add(uid);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Also clears the presenter's loading flag; the result event, showError and onCompleted
        // all pass through here.
        mFindPresenter.setIsLoading(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(long errorCode, String errorMsg) {
        hideLoading();
        hasMore = false;
        // A null or empty message only hides loading and shows nothing.
        if (errorMsg != null && errorMsg.length() > 0) {
            CommonHelper.display(mContext, errorMsg);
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
    public void showProgress(int length, String msg) {
        // Length and message are ignored; only the bar is shown.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted(JSONObject data) {
        hideLoading();

        try {
            // On status 0 the follower change is announced and the host activity closes; any other
            // status shows the message field when present.
            if (data.getInt("status") == 0) {
                EventBus.getDefault().post(new UpdateAccountFollowersEvent());
                mContext.finish();
            } else if (data.has("message")) {
                CommonHelper.display(mContext, data.getString("message"));
            }
        } catch (Exception e) {
            CommonHelper.display(mContext, e.getMessage());
        }
    }
}
