/*
 * Shows a notification list with pull-to-refresh, paging on scroll and delete on long-press. A
 * loader fetches pages of 20 notifications into mConversationList, which the adapter displays. The
 * page it fetches is chosen by pageNumber, and scrolling to the end bumps that number and restarts
 * the loader. A refresh asks the message presenter for notifications. The response arrives as a
 * NotificationListDataEvent on a background thread, where each item is stored before myHand
 * reloads page 1 on its own thread. The first loader result triggers one such refresh, so already
 * loaded items show before the refreshed ones.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.EventDetailActivity;
import com.teltenex.app.android.activities.ShowChannelActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.NotificationAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.dao.Notification;
import com.teltenex.app.android.entity.NotificationResponse;
import com.teltenex.app.android.event.NotificationListDataEvent;
import com.teltenex.app.android.event.NotificationListDataRefreshEvent;
import com.teltenex.app.android.event.RefreshNotificationMsgEvent;
import com.teltenex.app.android.loader.MyNotificationLoader;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.MessagePresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.entity.PostEntity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemindFragment extends BaseFragment implements OnRecyclerViewItemClickListener, SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<List<Notification>> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;
    @InjectView(R.id.empty_msg_tip)
    View emptyMsgTip;
    private OnFragmentMainPageInteractionListener mListener;
    private MessagePresenter mMessagePresenter;
    private String mParam1;
    private String mParam2;
    private NotificationAdapter mNotificationAdapter;
    private Activity mActivity;
    private Context mContext;

    /**
     * Page the next loader will fetch. Page 1 replaces the list and higher pages append to it. It
     * is reset to 1 by every refresh or reload and incremented by the scroll listener.
     */
    private int pageNumber = 1;
    /**
     * True only from onActivityCreated until the first loader result, so that result starts
     * exactly one refresh.
     */
    private boolean firstLoad = false;
    /**
     * Every page loaded so far; the adapter is built on this list, so each change here is followed
     * by an adapter notify call.
     */
    private List<Notification> mConversationList = new ArrayList<Notification>();
    /**
     * Scroll metrics recomputed on each scroll callback; they are fields only to hold the latest
     * values.
     */
    private int visibleItemCount;
    private int pastVisiblesItems;
    private int totalItemCount;
    /**
     * Stops the listener from requesting another page while one is in flight; it is set when a
     * page is requested and cleared in onLoadFinished.
     */
    private boolean loadingMore = false;
    /**
     * Requests the next page when the user scrolls down to the last item; no further page is
     * requested until the loader has delivered the current one.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();

            // Example: 5 visible children starting at position 15 of 20 items gives 5 + 15 >= 20,
            // so the next page is requested. dy > 0 limits this to scrolling downward.
            if (!loadingMore && dy > 0 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                // Reached the end of the list: fetch the next page
                loadingMore = true;
                pageNumber++;
                loadNextPage();
            }
        }

    };
    /**
     * A long-press opens the delete menu for that position; the action code is ignored.
     */
    OnRecyclerViewItemClickListener onRecyclerViewItemLongClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int action) {
            addDeletePopupMen(position);

        }
    };
    /**
     * Presenter callbacks that only drive the swipe spinner: showLoading starts it, and
     * completion, hideLoading, showError and hideError stop it. The rest do nothing.
     */
    UICallBackView mUICallBackView = new UICallBackView() {


        @Override
        public void showLoading() {
            mSwipeRefreshLayout.setRefreshing(true);

        }

        @Override
        public void showLoadingLabel() {

        }

        @Override
        public void hideActionLabel() {

        }

        @Override
        public void showProgress(int actionLabel, String percent) {

        }

        @Override
        public void onCompleted(JSONObject data) {

            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void hideLoading() {
            mSwipeRefreshLayout.setRefreshing(false);

        }


        @Override
        public void showError(long actionLabel, String error) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void hideError() {
            mSwipeRefreshLayout.setRefreshing(false);

        }

        @Override
        public Context getContext() {
            return null;
        }


    };
    /**
     * Carries the background parse result back to the thread that created the fragment. what 0
     * means nothing new was stored, so only the spinner stops. what 1 means notifications were
     * stored, so page 1 is reloaded as well.
     */
    Handler myHand = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mSwipeRefreshLayout.setRefreshing(false);

                    break;
                case 1:
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A fragment that has left its activity has no loader to reload.
                    if (isAdded()) {
                        reloadData();
                    }
                    break;
            }

        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RemindFragment.
     */
    public static RemindFragment newInstance(String param1, String param2) {
        RemindFragment fragment = new RemindFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment with no arguments, so mParam1 and mParam2 stay null.
     */
    public static RemindFragment newInstance() {
        return new RemindFragment();
    }

    public RemindFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered in onDestroy, so bus events reach the fragment for its
        // whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_remind, container, false);
        // Fills the four @InjectView fields; they are null until this runs, which is why all view
        // setup waits for onActivityCreated.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();
        mContext = getActivity();

        mNotificationAdapter = new NotificationAdapter(mConversationList);
        // The empty tip is set from the list as it already stands, so a recreated view that keeps
        // earlier items does not flash the tip.
        if (mConversationList.size() != 0) {
            emptyMsgTip.setVisibility(View.GONE);
        } else {
            emptyMsgTip.setVisibility(View.VISIBLE);
        }

        mNotificationAdapter.setRecyclerListListener(this);
        mNotificationAdapter.setRecyclerListLongListener(onRecyclerViewItemLongClickListener);
        mNotificationAdapter.setmSenderList(true);
        LinearLayoutManager mgr = new LinearLayoutManager(mActivity);

        mRecycler.setLayoutManager(mgr);
        mRecycler.setAdapter(mNotificationAdapter);

        mRecycler.setHasFixedSize(true);

        mRecycler.setItemAnimator(new DefaultItemAnimator());
        // Paging depends on this listener, which casts the layout manager to LinearLayoutManager.
        mRecycler.setOnScrollListener(recyclerScrollListener);
        mMessagePresenter = new MessagePresenter(mUICallBackView, false);


        // Starting at page 1 with firstLoad set makes the initial loader result replace the list
        // and then trigger a refresh.
        pageNumber = 1;
        firstLoad = true;
        mSwipeRefreshLayout.setOnRefreshListener(this);

        setHasOptionsMenu(true);

        // Loader id 0 is shared with loadNextPage and reloadData. initLoader reuses an existing
        // loader with that id, for example after a configuration change, instead of creating one.
        getLoaderManager().initLoader(0, null, this);

    }

    @Override
    public Loader<List<Notification>> onCreateLoader(int id, Bundle args) {

        // The loader takes pageNumber when it is built, which is why later pages go through
        // restartLoader; 20 is the page size.
        return new MyNotificationLoader(mActivity, pageNumber, 20);
    }

    @Override
    public void onLoadFinished(Loader<List<Notification>> loader, List<Notification> data) {
        // Cleared before the data is checked, so the scroll listener can ask for another page even
        // when this one came back empty.
        loadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);

        // A null or empty result leaves the list as it was. Page 1 replaces the whole list and any
        // other page is appended, e.g. page 2 adds up to 20 items after the first 20.
        if (data != null && data.size() > 0) {

            if (pageNumber == 1) {
                mConversationList.clear();
                mConversationList.addAll(data);
                mNotificationAdapter.notifyDataSetChanged();
            } else {
                mConversationList.addAll(data);
                mNotificationAdapter.notifyDataSetChanged();
            }
        }
        // The tip follows the merged list, not the size of this page.
        if (mConversationList.size() != 0) {
            emptyMsgTip.setVisibility(View.GONE);
        } else {
            emptyMsgTip.setVisibility(View.VISIBLE);
        }

        // The flag is cleared before onRefresh, so later results from the reloads that a refresh
        // causes do not start another refresh.
        if (firstLoad) {
            firstLoad = false;
            onRefresh();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Notification>> loader) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentMainPageInteractionListener; otherwise
            // attaching fails with a ClassCastException that names the activity.
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
        // Stops the presenter created in onActivityCreated and drops the bus registration made in
        // onCreate.
        mMessagePresenter.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "fragment_notification";
    }

    @Override
    public void onRefresh() {
        // Resets paging so the reload that follows the presenter's result replaces the list. The
        // spinner is stopped later, by the presenter callbacks or by myHand.
        pageNumber = 1;

        mMessagePresenter.getNotificationMessageList();
    }

    private void loadNextPage() {
        // Restarting id 0 builds a new loader with the pageNumber the scroll listener has already
        // incremented.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onItemClick(View itemView, int position, int action) {

        // Action 0 opens the sender's profile, and action 1 opens the related channel post for
        // type 1 notifications. Actions 2 to 4 only log an analytics event.
        Notification conversation = mNotificationAdapter.getMovieList().get(position);
        Intent intentUserProfile;

        switch (action) {
            case 0:
                MobclickAgent.onEvent(mContext, "ring_head_nickname");

                intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
                intentUserProfile.putExtra("extra_uid", conversation.getFromUid());
                intentUserProfile.putExtra("extra_nick_name", conversation.getFromNickName());
                // Started from the host activity, so any result is delivered to the activity's
                // onActivityResult rather than this fragment's.
                mActivity.startActivityForResult(intentUserProfile, 0);

                break;

            case 1:
                int type = conversation.getType();
                switch (type) {
                    case 1:
                        // The notification's extended related id is used as the channel and its
                        // related id as the post, with the sender's nickname carried along.
                        PostEntity postEntity = new PostEntity();
                        postEntity.setNickName(conversation.getFromNickName());
                        postEntity.setChannelId(conversation.getExtRelatedId());
                        postEntity.setPostId(conversation.getRelatedId());
                        Intent intent = ShowChannelActivity.getCallingIntent(mContext, postEntity, true);
                        mContext.startActivity(intent);

                        break;


                }

                break;
            case 2:
                MobclickAgent.onEvent(mContext, "ring_follow");
                break;
            case 3:
                MobclickAgent.onEvent(mContext, "ring_pic");
                break;
            case 4:
                MobclickAgent.onEvent(mContext, "ring_reply");
                break;
        }


    }

    /**
     * A subscriber on the posting thread: a RefreshNotificationMsgEvent runs the same refresh as
     * pull-to-refresh.
     */
    public void onEvent(RefreshNotificationMsgEvent e) {
        onRefresh();
    }

    /**
     * Shows a one-item menu; choosing it deletes the notification at that position from storage
     * and from the displayed list.
     */
    private void addDeletePopupMen(final int position) {
        CharSequence[] items = {getString(R.string.action_delete_item)};
        new MaterialDialog.Builder(mActivity).items(items)
                .theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {

                        switch (which) {
                            case 0:
                                SyncHelper.getInstance().deleteNotification(mConversationList.get(position));
                                mNotificationAdapter.notifyItemRemoved(position);
                                mConversationList.remove(position);

                                break;

                        }
                    }
                }).show();

    }


    /**
     * Runs on a bus background thread because of its method name, which keeps storage writes off
     * the main thread, and all UI work goes through myHand. A parse failure leaves responseEntity
     * null. That case and any other exception both send 0, so every path posts a message that
     * stops the spinner.
     */
    public void onEventBackgroundThread(NotificationListDataEvent data) {

        try {
            data.getJsonObject();
            NotificationResponse responseEntity = null;
            try {
                responseEntity = JSON.parseObject(data.getJsonObject().toString(), NotificationResponse.class);
            } catch (Exception e) {
            }
            // Requires status 0 and at least one item in notifys; a response with no items is
            // treated like a failure and only stops the spinner.
            if (responseEntity != null && responseEntity.getStatus() == 0 && responseEntity.getData() != null
                    && responseEntity.getData().getNotifys().size() > 0) {

                for (Notification notification : responseEntity.getData().getNotifys()) {

                    // Each item is copied into a new Notification. A null related id, resource
                    // type or extended related id is stored as 0, and a null extended content is
                    // stored as an empty string.
                    Notification notificationSystem = new Notification();
                    notificationSystem.setFromUid(notification.getFromUid());
                    notificationSystem.setFromNickName(notification.getFromNickName());
                    notificationSystem.setFromAvatarUrl(notification.getFromAvatarUrl());
                    notificationSystem.setContent(notification.getContent());
                    notificationSystem.setType(notification.getType());
                    notificationSystem.setRelatedId(notification.getRelatedId() == null ? 0 : notification.getRelatedId());
                    notificationSystem.setResourceType(notification.getResourceType() == null ? 0 : notification.getResourceType());
                    notificationSystem.setResourceUrl(notification.getResourceUrl());
                    notificationSystem.setExtRelatedId(notification.getExtRelatedId() == null ? 0 : notification.getExtRelatedId());
                    notificationSystem.setExtContent(notification.getExtContent() == null ? "" : notification.getExtContent());
                    notificationSystem.setTimestamp(notification.getTimestamp());
                    SyncHelper.getInstance().storeNotification(notificationSystem);
                }

                // Message 1 is sent once, after the whole batch is stored, so the reload sees
                // every item.
                myHand.sendEmptyMessage(1);
            } else {
                myHand.sendEmptyMessage(0);
            }

        } catch (Exception e) {
            myHand.sendEmptyMessage(0);

        }
    }

    /**
     * A main-thread subscriber: it stops the spinner and reloads page 1 from the loader without
     * asking the presenter for anything.
     */
    public void onEventMainThread(NotificationListDataRefreshEvent data) {

        mSwipeRefreshLayout.setRefreshing(false);
        reloadData();
    }

    private void reloadData() {
        pageNumber = 1;

        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Maps notification type to a detail type: 1 to 2, 2 to 3 and 3 to 4, all with request code
     * 8005. Any other type starts nothing. The like, comment and gift counts are sent as 0.
     */
    public void gotoEventDetail(int type, long event_id) {

        Intent intent = new Intent(mActivity, EventDetailActivity.class);
        intent.putExtra("event_id", String.valueOf(event_id));
        intent.putExtra("likecount", 0);
        intent.putExtra("commentcount", 0);
        intent.putExtra("giftcount", 0);

        if (type == 1) {
            intent.putExtra("type", 2);
            startActivityForResult(intent, 8005);
        } else if (type == 2) {
            intent.putExtra("type", 3);
            startActivityForResult(intent, 8005);
        } else if (type == 3) {
            intent.putExtra("type", 4);
            startActivityForResult(intent, 8005);
        }


    }


}
