/*
 * Shows a paged, scrollable list of users that can be followed or unfollowed, driven by
 * FindPresenter. The presenter is created in onCreate and asked for the first page once the view
 * exists. Results arrive as EventBus events or UICallBackView callbacks, which fill the adapter
 * and switch the progress, error and empty-list views. Pull-to-refresh clears the presenter's
 * session context and sets mIsForceLoad so the next result replaces the list, and scrolling to the
 * end requests another page while hasMore holds. A follow tap records the row in position, and
 * onCompleted later updates that row and the local conversation store.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.teltenex.app.android.adapter.FindStarsAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.entity.FindDataEntity;
import com.teltenex.app.android.entity.UserInfoEntity;
import com.teltenex.app.android.event.AddConversationEvent;
import com.teltenex.app.android.event.CancelConversationEvent;
import com.teltenex.app.android.event.UpdateAccountFollowersEvent;
import com.teltenex.app.android.event.VolleyAccountErrorCallBackEvent;
import com.teltenex.app.android.event.VolleyFindUICallBackCompletedEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.entity.ChannelEntity;
import com.teltenex.app.entity.ChannelEntityResponse;
import com.facebook.common.logging.FLog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Use the {@link FindFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FindFragment extends BaseFragment implements OnRecyclerViewItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, UICallBackView {

    /**
     * These view fields are set by ButterKnife.inject in onCreateView and must not be touched
     * before it runs.
     */
    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;

    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;

    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;

    private FindStarsAdapter mStarAdapter;

    /**
     * Given to the adapter in onActivityCreated; onItemClick reads the clicked row from this list
     * by index.
     */
    private List<UserInfoEntity> mStarList = new ArrayList<UserInfoEntity>();

    /**
     * Index of the row behind the latest follow or unfollow request, read in onCompleted to update
     * that row; -1 until a row is clicked.
     */
    private int position = -1;

    /**
     * When true, the next successful find result replaces the list instead of appending to it;
     * onRefresh sets it and the first non-empty result clears it.
     */
    private boolean mIsForceLoad = true;

    /**
     * Whether the server reports more pages; the scroll listener requests a page only while this
     * is true, and showError clears it.
     */
    private boolean hasMore = true;

    private FindPresenter mFindPresenter;

    private OnFragmentMainPageInteractionListener mListener;

    private Activity mContext;

    private String mUid;

    private boolean forceLoad = true;

    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        return fragment;
    }

    public FindFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_find_list, container, false);
        // Binds the annotated fields before onActivityCreated uses them.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept as the Activity so startActivityForResult and the toast helper can use it.
        mContext = getActivity();

        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        /**
         * tmessage adapter
         */
        mStarAdapter = new FindStarsAdapter(mStarList);
        // Avatar and follow-button clicks on a row come back to onItemClick.
        mStarAdapter.setRecyclerListListener(this);
        mRecycler.setAdapter(mStarAdapter);

        /**
         * add swipe listener
         */
        mSwipeRefreshLayout.setOnRefreshListener(this);

        /**
         * recycler view
         */
        mRecycler.setHasFixedSize(true);
        // The listener casts the layout manager to LinearLayoutManager, which relies on the
        // manager set above.
        mRecycler.addOnScrollListener(recyclerScrollListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows the progress bar for the first request; hideLoading hides it when the result event
        // arrives.
        showProgress(0, "");

        // mFindPresenter already exists here because onCreate runs before onViewCreated in the
        // fragment lifecycle.
        mFindPresenter.executeFind();
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        mFindPresenter = new FindPresenter(DouDouApplication.getContext(), this);

        // Lets the onEvent methods receive find results and account errors; onDestroy unregisters
        // to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {

        // onDetach, which runs after onDestroy, calls stop again.
        mFindPresenter.stop();

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentMainPageInteractionListener, or attaching
            // fails with the ClassCastException thrown below.
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing mListener drops the activity reference taken in onAttach.
        mFindPresenter.stop();

        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A parse failure is logged and leaves findDataEntity null, which the checks below treat as an
     * error.
     */
    public void onEvent(VolleyFindUICallBackCompletedEvent event) {

        hideLoading();

        FindDataEntity findDataEntity = null;

        String jsonObject = event.getJsonObject();

        try {
            findDataEntity = JSON.parseObject(jsonObject, FindDataEntity.class);
        } catch (Exception ex) {
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        // Stops the pull-to-refresh spinner only for loads started as a refresh.
        if (mIsForceLoad) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Success needs status 0 and at least one user. An empty page, a non-zero status or a
        // failed parse goes to showError, which also sets hasMore false so scrolling stops
        // requesting pages.
        if (findDataEntity != null && findDataEntity.getStatus() == 0
                && findDataEntity.getData().getUsers().size() > 0) {
            this.hasMore = findDataEntity.getData().isHasMore();
            // A refresh replaces the list: with 30 rows shown and a refresh returning 20 users,
            // the list then holds those 20.
            if (mIsForceLoad) {
                mIsForceLoad = false;
                mStarAdapter.clearMovies();
                mStarAdapter.appendMovies(findDataEntity.getData().getUsers());
            } else {
                mStarAdapter.appendMovies(findDataEntity.getData().getUsers());

                /**
                 * on has no more data
                 */
                if (!hasMore && mStarAdapter.getMovieList().size() > 20) {
                    CommonHelper.display(mContext, R.string.no_more_data);
                }
            }

            // Saved in the presenter for later requests; onRefresh resets it to an empty string.
            mFindPresenter.setSessionContext(findDataEntity.getData().getContext());
        } else {
            showError(0, findDataEntity != null ? findDataEntity.getMessage() : null);
        }

        // Checked after both success and failure so the empty tip matches the adapter's current
        // row count.
        if (mStarAdapter.getItemCount() == 0) {
            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyMsgTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the refresh spinner; showError then hides the progress bar, clears hasMore and shows
     * the message if it is non-empty.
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
        // Action 1 is an avatar tap. Any other action is decided by relationship: 0 sends a
        // follow, and every other value, such as 1 or 2, sends a cancel.
        if (action == 1) {
            /**
             * on avatar clicked
             */
            final Intent intentUserProfile = new Intent(mContext, ShowUserProfileActivity.class);
            // The uid string is parsed to a long for the profile screen; a non-numeric uid throws
            // NumberFormatException here.
            intentUserProfile.putExtra("extra_uid", Long.parseLong(mStarList.get(position).getUid()));
            intentUserProfile.putExtra("extra_nick_name", mStarList.get(position).getNickName());
            mContext.startActivityForResult(intentUserProfile, 0);
            MobclickAgent.onEvent(mContext, "Userhome_search");
        } else {
            final String uid = mStarList.get(position).getUid();
            if (mStarList.get(position).getRelationship() == 2) {
                // Saved so onCompleted can update this row when the server replies.
                this.position = position;
                mFindPresenter.executeCancelFollow(uid);
            } else {
                this.position = position;

                if (mStarList.get(position).getRelationship() == 0) {
                    mFindPresenter.executeAddFollow(uid);
                    MobclickAgent.onEvent(mContext, "Follow_search");
                } else {
                    mFindPresenter.executeCancelFollow(uid);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Set before the request so the reply handled in onEvent clears the list instead of
        // appending.
        mIsForceLoad = true;
        mFindPresenter.setSessionContext("");
        mFindPresenter.executeFind();
    }

    //RecyclerView
    private int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * Requests the next page when the last item comes into view.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {

        boolean flag = false;

        @Override
        public void onScrolled(RecyclerView recyclerView,
                               int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = mRecycler.getLayoutManager().getChildCount();

            totalItemCount = mRecycler.getLayoutManager().getItemCount();

            // findFirstVisibleItemPosition returns -1 when no item is visible.
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager())
                    .findFirstVisibleItemPosition();



            // The end is reached when the first visible index plus the visible count covers every
            // item: first visible 12, 8 visible and 20 items gives 20 >= 20, so a page is
            // requested unless one is loading or hasMore is false.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
               if(!mFindPresenter.isLoading() && hasMore) {
                    mFindPresenter.executeFind();
                }
            }

        }
    };

    @Override
    public void showLoading() {

        mProgressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoading() {

        // Clears the presenter's loading flag so the scroll listener may request another page.
        mFindPresenter.setIsLoading(false);

        mProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void showError(long localKey, String error) {

        hideLoading();

        // Any error stops scroll paging until a later successful find result sets hasMore again.
        hasMore = false;

        // A null or empty message, as after a failed parse, shows nothing.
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

        // The progress value and description are ignored; only the bar is shown.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted(JSONObject data) {

        hideLoading();

        try {

            // A missing action field or other JSON error throws and reaches the catch below, which
            // shows the exception message.
            if(data.getString("action").equals("follow")){

                ChannelEntityResponse channelEntityResponse = null;

                try {
                    channelEntityResponse = JSON.parseObject(data.toString(), ChannelEntityResponse.class);
                } catch (Exception ex) {
                    FLog.e("MessageIntentService", "Parse message error", ex);
                }
                if(channelEntityResponse!=null){
                    if(channelEntityResponse.getStatus()==0){
                        // On success, the followed user's default channel is added as a local
                        // conversation.
                        addChannelConversation(channelEntityResponse.getData().getDefaultChannel());
                    } else {
                        // On a server error the row is left unchanged and only the message is
                        // shown.
                        CommonHelper.display(mContext, channelEntityResponse.getMessage());
                        return;
                    }
                } else {
                    CommonHelper.display(mContext, "关注频道出错");
                    return;
                }
            } else {
                if(data.getInt("status")==0) {
                    // For an unfollow, data.defaultChannelId names the conversation to delete.
                    long channelId = data.getJSONObject("data").getLong("defaultChannelId");
                    removeChannelConversation(channelId);
                } else {
                    CommonHelper.display(mContext, data.getString("message"));
                    return;
                }
            }

            // This step runs only when the server reported success, so the row's state is
            // toggled locally to match the server. If position is still -1, this throws and the
            // exception message is shown.
            UserInfoEntity userInfoEntity = mStarList.get(position);

            // Relationship 0 becomes 1 after a follow, and 1 or 2 become 0 after an unfollow; any
            // other value is left as it is.
            if(userInfoEntity.getRelationship()==0){
                userInfoEntity.setRelationship(1);
            } else if(userInfoEntity.getRelationship()==2 || userInfoEntity.getRelationship()==1){
                userInfoEntity.setRelationship(0);
            }

            EventBus.getDefault().post(new UpdateAccountFollowersEvent());

            // Redraws only the changed row.
            mStarAdapter.notifyItemChanged(position);
        } catch (Exception ex) {
            CommonHelper.display(mContext, ex.getMessage());
        }
    }

    /**
     * Writes the channel conversation through SyncHelper on an io thread, then posts
     * AddConversationEvent with the result on the main thread. The error handler is empty, so a
     * failed write posts nothing and shows nothing.
     */
    private void addChannelConversation(ChannelEntity channelEntity){

        Observable<Conversation> observable = Observable.just(channelEntity)
                .map(new Func1<ChannelEntity, Conversation>() {
                    @Override
                    public Conversation call(ChannelEntity channelEntity) {

                        Conversation conversation = SyncHelper.getInstance().addChannelConversition(channelEntity);

                        return conversation;
                    }
                });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Conversation>() {
                               @Override
                               public void call(Conversation channelConversation) {

                                   AddConversationEvent conversationEvent = new AddConversationEvent();
                                   conversationEvent.setConversation(channelConversation);
                                   EventBus.getDefault().post(conversationEvent);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

    /**
     * Deletes the conversation whose talker is the channel id on an io thread, then posts
     * CancelConversationEvent with that id on the main thread. The error handler is empty, so no
     * event follows a failed delete.
     */
    private void removeChannelConversation(Long channelId){

        Observable<Long> observable = Observable.just(channelId)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long channelId) {

                        SyncHelper.getInstance().deleteConversationByTalker(channelId);

                        return channelId;
                    }
                });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                               @Override
                               public void call(Long channel) {

                                   CancelConversationEvent cancelConversationEvent = new CancelConversationEvent();
                                   cancelConversationEvent.setChannelId(channel);
                                   EventBus.getDefault().post(cancelConversationEvent);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

}
