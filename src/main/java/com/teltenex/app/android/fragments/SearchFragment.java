/*
 * Shows a list of users returned by a find or search request, with pull-to-refresh, paging on
 * scroll and a per-row follow/unfollow toggle. Requests go out through FindPresenter, and results
 * come back as EventBus events. Their JSON is parsed into FindDataEntity, which either replaces
 * the list (when mIsForceLoad is set) or is appended to it. The server's context cursor is then
 * stored in the presenter for the next page. Follow results arrive in onCompleted, which updates a
 * local channel conversation on a background thread and flips the relationship of the row
 * remembered in position. Views are injected in onCreateView; the adapter and presenter are set up
 * in onActivityCreated, before any loading.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.entity.FindDataEntity;
import com.teltenex.app.android.entity.UserInfoEntity;
import com.teltenex.app.android.event.AddConversationEvent;
import com.teltenex.app.android.event.CancelConversationEvent;
import com.teltenex.app.android.event.SearchFriendsEvent;
import com.teltenex.app.android.event.UpdateAccountFollowersEvent;
import com.teltenex.app.android.event.VolleyAccountErrorCallBackEvent;
import com.teltenex.app.android.event.VolleyFindQueryUICallBackCompletedEvent;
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
 * Acts as the row click listener, refresh listener, presenter view and search box listener all at
 * once, so every callback shares the same list and paging state.
 */
public class SearchFragment extends BaseFragment
        implements OnRecyclerViewItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, UICallBackView, SearchView.OnQueryTextListener {

    /**
     * Set in onAttach and cleared in onDetach; only onButtonPressed reads it.
     */
    private OnFragmentMainPageInteractionListener mListener;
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
     * Handed to the adapter when it is built; the click handler and onCompleted read users from it
     * by adapter position.
     */
    private List<UserInfoEntity> mStarList = new ArrayList<UserInfoEntity>();
    private FindPresenter mFindPresenter;
    private Activity mContext;
    /**
     * When true, the next successful non-empty result replaces the list instead of appending.
     * Refresh, query submit and SearchFriendsEvent set it; the first such result clears it.
     */
    private boolean mIsForceLoad;
    private String mUid;
    /**
     * Index of the row whose follow or unfollow request is pending; onCompleted reads it to update
     * that row. Starts at -1 until a row is tapped.
     */
    private int position = -1;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Taken from the server's isHasMore on each successful page; showError forces it false, which
     * stops scroll paging until a later successful response sets it again.
     */
    private boolean hasMore = true;
    private boolean forceLoad = true;
    @InjectView(R.id.title_top)
    TextView titleTop;

    /**
     * The query whose results are shown, or null for the plain list; scroll paging continues it.
     */
    private String query;

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_search_list, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for toasts and for starting the profile activity.
        mContext = getActivity();
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStarAdapter = new FindStarsAdapter(mStarList);
        mStarAdapter.setRecyclerListListener(this);
        mRecycler.setAdapter(mStarAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecycler.setHasFixedSize(true);
        // Drives paging: reaching the end of the list asks the presenter for the next page.
        mRecycler.setOnScrollListener(recyclerScrollListener);
        setHasOptionsMenu(true);
        // The first load starts from a fresh list, so its result replaces anything already shown.
        mIsForceLoad = true;
        mFindPresenter = new FindPresenter(DouDouApplication.getContext(), this);
        mFindPresenter.executeFind();
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // Registering here and unregistering in onDestroy keeps events arriving while the view is
        // destroyed and recreated, as long as the fragment itself lives.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        // The presenter is stopped before unregistering from the event bus.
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem menuSearch = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuSearch);
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the host activity. Every item reports as handled, because the
        // method always returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                mContext.finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; a failed cast is rethrown with a
            // message naming the activity.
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

    public void onEvent(SearchFriendsEvent event) {
        // An external search starts over: the empty session context makes the presenter fetch the
        // first page for the new query.
        mIsForceLoad = true;
        query = event.getQuery();
        mFindPresenter.setSessionContext("");
        mFindPresenter.executeFind(event.getQuery());
    }

    /**
     * Handles find results without a query; the matching query handler below differs only in
     * hiding titleTop. hideLoading runs first and also clears the presenter's loading flag, so
     * scroll paging can fire again.
     */
    public void onEvent(VolleyFindUICallBackCompletedEvent event) {
        hideLoading();
        String jsonObject = event.getJsonObject();
        FindDataEntity findDataEntity = null;
        try {
            // A parse failure is only logged; with a null entity neither branch below runs, and
            // only the empty-state check updates the view.
            findDataEntity = JSON.parseObject(jsonObject, FindDataEntity.class);
        } catch (Exception ex) {
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        if (mIsForceLoad && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Success needs status 0 and at least one user. A non-null entity with status 0 but an
        // empty users list falls to the else branch. That calls showError with the server message,
        // which also sets hasMore false.
        if (findDataEntity != null && findDataEntity.getStatus() == 0 && findDataEntity.getData().getUsers().size() > 0) {
            hasMore = findDataEntity.getData().isHasMore();
            if (mIsForceLoad) {
                mIsForceLoad = false;
                mStarAdapter.clearMovies();
                mStarAdapter.appendMovies(findDataEntity.getData().getUsers());
            } else {
                mStarAdapter.appendMovies(findDataEntity.getData().getUsers());
                // The "no more data" toast appears only on an appended page when the server
                // reports no more and the list now holds over 20 users, e.g. 20 + 5 = 25.
                if (!hasMore && mStarAdapter.getMovieList().size() > 20)
                    CommonHelper.display(mContext, R.string.no_more_data);
            }
            // The stored cursor lets the next executeFind() continue after this page instead of
            // starting again.
            mFindPresenter.setSessionContext(findDataEntity.getData().getContext());
        } else if (findDataEntity != null) {
            showError(0, findDataEntity.getMessage());
        }
        if (mRecycler == null) {
            return;
        }
        // An empty adapter shows the empty tip in place of the list. This check runs after every
        // response while the view exists, including failed parses.
        if (mStarAdapter.getItemCount() == 0) {
            mRecycler.setVisibility(View.GONE);
            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
        } else {
            mRecycler.setVisibility(View.VISIBLE);
            mEmptyMsgTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as the handler above, for results of a query search.
     */
    public void onEvent(VolleyFindQueryUICallBackCompletedEvent event) {
        hideLoading();
        String jsonObject = event.getJsonObject();
        FindDataEntity findDataEntity = null;
        try {
            findDataEntity = JSON.parseObject(jsonObject, FindDataEntity.class);
        } catch (Exception ex) {
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        if (mIsForceLoad && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (findDataEntity != null && findDataEntity.getStatus() == 0 && findDataEntity.getData().getUsers().size() > 0) {
            hasMore = findDataEntity.getData().isHasMore();
            if (mIsForceLoad) {
                mIsForceLoad = false;
                mStarAdapter.clearMovies();
                mStarAdapter.appendMovies(findDataEntity.getData().getUsers());
            } else {
                mStarAdapter.appendMovies(findDataEntity.getData().getUsers());
                if (!hasMore && mStarAdapter.getMovieList().size() > 20)
                    CommonHelper.display(mContext, R.string.no_more_data);
            }
            mFindPresenter.setSessionContext(findDataEntity.getData().getContext());
        } else if (findDataEntity != null) {
            if (mIsForceLoad) {
                mStarAdapter.clearMovies();
            }
            showError(0, findDataEntity.getMessage());
        }
        if (mRecycler == null) {
            return;
        }
        if (mStarAdapter.getItemCount() == 0) {
            mRecycler.setVisibility(View.GONE);
            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
        } else {
            mRecycler.setVisibility(View.VISIBLE);
            mEmptyMsgTipTv.setVisibility(View.GONE);
        }
        // Hides the top title once query results arrive, whether or not any users came back.
        titleTop.setVisibility(View.GONE);
    }

    public void onEvent(VolleyAccountErrorCallBackEvent event) {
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
        // Action 1 opens the tapped user's profile; any other action toggles following.
        // Relationship 0 sends a follow request, and every other value sends an unfollow.
        if (action == 1) {
            Intent intentUserProfile = new Intent(mContext,
                    ShowUserProfileActivity.class);
            // The uid string is passed to the profile as a long.
            intentUserProfile.putExtra("extra_uid", Long.parseLong(mStarList.get(position).getUid()));
            intentUserProfile.putExtra("extra_nick_name", mStarList.get(position).getNickName());
            // The profile is started from the host activity, so its result goes to the activity's
            // onActivityResult, not this fragment's.
            mContext.startActivityForResult(intentUserProfile, 0);
            getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            //友盟统计，个人主页
            MobclickAgent.onEvent(mContext, "Userhome_search");
        } else {
            String uid = mStarList.get(position).getUid();
            if (mStarList.get(position).getRelationship() == 2) {
                // Remembers the row so onCompleted can update the right user once the response
                // comes back.
                this.position = position;
                mFindPresenter.executeCancelFollow(uid);
            } else {
                this.position = position;
                if (mStarList.get(position).getRelationship() == 0) {
                    mFindPresenter.executeAddFollow(uid, true);
                    MobclickAgent.onEvent(mContext, "Follow_search");
                } else {
                    mFindPresenter.executeCancelFollow(uid);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once; progress shows through showLoading/hideLoading
        // instead. The reload has no query and starts from the first page.
        mSwipeRefreshLayout.setRefreshing(false);
        mIsForceLoad = true;
        query = null;
        mFindPresenter.setSessionContext("");
        mFindPresenter.executeFind();
    }

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {

        public boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Paging fires when the last visible row reaches the end of the list. For example, 10
            // visible rows with the first at index 15 and 25 in total gives 25 >= 25, so a load
            // starts. It only does so when no load is running and hasMore is true.
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && !mFindPresenter.isLoading() && hasMore) {
                if (query != null) {
                    mFindPresenter.executeFind(query);
                } else {
                    mFindPresenter.executeFind();
                }
            }
        }
    };

    @Override
    public void showLoading() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Every response path goes through here, so clearing the presenter's loading flag in this
        // one place unblocks scroll paging.
        mFindPresenter.setIsLoading(false);
        // The null check covers calls after onDestroyView, when ButterKnife.reset has cleared the
        // injected views.
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(int progress, String progressDesc) {

    }

    @Override
    public void showError(long localKey, String error) {
        // Any error stops further paging. An empty message shows no toast.
        hideLoading();
        hasMore = false;
        if (error.length() > 0) {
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

    /**
     * Handles follow and unfollow responses. For action "follow", the body is parsed as
     * ChannelEntityResponse and the default channel becomes a local conversation. Otherwise, on
     * status 0, the defaultChannelId conversation is removed.
     */
    @Override
    public void onCompleted(JSONObject data) {
        hideLoading();
        try {
            if (data.getString("action").equals("follow")) {
                ChannelEntityResponse findDataEntity = null;
                try {
                    findDataEntity = JSON.parseObject(data.toString(), ChannelEntityResponse.class);
                } catch (Exception ex) {
                    FLog.e("MessageIntentService", "Parse message error", ex);
                }
                if (findDataEntity != null) {
                    if (findDataEntity.getStatus() == 0) {
                        addChannelConversation(findDataEntity.getData().getDefaultChannel());
                    } else {
                        CommonHelper.display(mContext, findDataEntity.getMessage());
                        return;
                    }
                } else {
                    CommonHelper.display(mContext, "关注频道出错");
                    return;
                }
            } else {
                if (data.getInt("status") == 0) {
                    long channelId = data.getJSONObject("data").getLong("defaultChannelId");
                    removeChannelConversation(channelId);
                } else {
                    CommonHelper.display(mContext, data.getString("message"));
                    return;
                }
            }
            // Runs after either branch once the server has accepted the request. It
            // flips the stored row's relationship: 0 becomes 1, while 1 or 2 becomes 0. Any
            // exception here or above, such as a missing JSON key or a bad index, is shown as a
            // toast.
            UserInfoEntity userInfoEntity = mStarList.get(position);
            if (userInfoEntity.getRelationship() == 0) {
                userInfoEntity.setRelationship(1);
            } else if (userInfoEntity.getRelationship() == 2 || userInfoEntity.getRelationship() == 1) {
                userInfoEntity.setRelationship(0);
            }
            // Tells other screens the follower count may have changed, then redraws only the
            // affected row.
            EventBus.getDefault().post(new UpdateAccountFollowersEvent());
            mStarAdapter.notifyItemChanged(position);
        } catch (Exception ex) {
            CommonHelper.display(mContext, ex.getMessage());
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        showProgress(0, "");
        // A submitted query starts a fresh search from the first page and replaces the list.
        mIsForceLoad = true;
        this.query = query;
        mFindPresenter.setSessionContext("");
        mFindPresenter.executeFind(query);
        // Returning false lets the SearchView also perform its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views so they are not held after the view is gone.
        ButterKnife.reset(this);
    }

    /**
     * SyncHelper builds the conversation on an io thread, and the AddConversationEvent is posted
     * on the main thread. Errors are only logged.
     */
    private void addChannelConversation(final ChannelEntity channelEntity) {
        Observable
                .just(channelEntity)
                .map(new Func1<ChannelEntity, Conversation>() {
                    @Override
                    public Conversation call(ChannelEntity channelEntity) {
                        Conversation conversation = SyncHelper.getInstance().addChannelConversition(channelEntity);
                        return conversation;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Conversation>() {
                    @Override
                    public void call(Conversation channelConversation) {
                        AddConversationEvent event = new AddConversationEvent();
                        event.setConversation(channelConversation);
                        EventBus.getDefault().post(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FLog.e("SearchFragment", "Add channel conversation error", throwable);
                    }
                });
    }

    /**
     * Deletes the conversation for the channel id on an io thread, then posts
     * CancelConversationEvent with that id on the main thread. Errors are only logged.
     */
    private void removeChannelConversation(final Long channelId) {
        Observable
                .just(channelId).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long channelId) {
                SyncHelper.getInstance().deleteConversationByTalker(channelId);
                return channelId;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long channel) {
                        CancelConversationEvent event = new CancelConversationEvent();
                        event.setChannelId(channel);
                        EventBus.getDefault().post(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FLog.e("SearchFragment", "Remove channel conversation error", throwable);
                    }
                });
    }
}
