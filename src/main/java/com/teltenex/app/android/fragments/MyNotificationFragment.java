/*
 * Shows the user's notifications in a list that fills page by page from a loader and can be pulled
 * down to refresh from the server. onActivityCreated wires the adapter and starts loader 0; its
 * first result triggers onRefresh, which asks the presenter for the server list. A
 * NotificationListDataEvent received on a background thread is parsed, stored through SyncHelper,
 * and handed back to the main thread by myHand, which restarts the loader at page 1. Scrolling to
 * the end raises pageNumber and restarts the same loader, and onLoadFinished appends the result.
 * pageNumber is shared state: onCreateLoader reads it, and onLoadFinished uses it to choose
 * between replacing and appending.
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
import com.teltenex.app.android.activities.FriendsActivity;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A fragment representing a list of notifications.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnFragmentMainPageInteractionListener}
 * interface.
 */
public class MyNotificationFragment extends BaseFragment implements
        OnRecyclerViewItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<List<Notification>> {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Page number the next loader is built with. Page 1 makes onLoadFinished replace the list, and
     * higher pages append; onRefresh and reloadData reset it to 1.
     */
    private int pageNumber = 1;

    /**
     * These scroll metrics are refreshed on every onScrolled call and are only read there.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Set while a next-page load is pending and cleared in onLoadFinished, so repeated scroll
     * callbacks near the end request only one page at a time.
     */
    private boolean loadingMore = false;
    /**
     * True only until the first loader result arrives; that result then triggers a single server
     * refresh.
     */
    private boolean firstLoad = false;
    private Activity mActivity;
    /**
     * List handed to the adapter when it is created. The loader callbacks and the delete dialog
     * change it, and each change is followed by an adapter notification.
     */
    private List<Notification> mConversationList = new ArrayList<>();
    private NotificationAdapter mNotificationAdapter;
    /**
     * Created in onActivityCreated and stopped in onDestroy; onRefresh, and so the refresh event
     * handler, need it to be set.
     */
    private MessagePresenter mMessagePresenter;
    /**
     * The fragment's list view.
     */
    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;

    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;
    /**
     * Host activity cast in onAttach; attaching to an activity without this interface throws.
     */
    private OnFragmentMainPageInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyNotificationFragment.
     */
    public static MyNotificationFragment newInstance(String param1, String param2) {
        // Arguments kept in the Bundle are restored when the system recreates the fragment, unlike
        // constructor parameters.
        MyNotificationFragment fragment = new MyNotificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment with no arguments, so onCreate leaves both params null.
     */
    public static MyNotificationFragment newInstance( ) {
        MyNotificationFragment fragment = new MyNotificationFragment();
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MyNotificationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_conversation_list, container,
                false);
        // mRecycler, mSwipeRefreshLayout and mEmptyMsgTipTv stay null until the injector runs
        // here.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is kept for the loader, the dialogs and every intent the fragment starts.
        mActivity = getActivity();
        mNotificationAdapter = new NotificationAdapter(mConversationList);
        mNotificationAdapter.setRecyclerListListener(this);
        // Long presses go to a separate listener that opens the delete dialog, while short taps
        // come to onItemClick.
        mNotificationAdapter.setRecyclerListLongListener(onRecyclerViewItemLongClickListener);
        mNotificationAdapter.setmSenderList(true);
        LinearLayoutManager mgr = new LinearLayoutManager(mActivity);
        mRecycler.setLayoutManager(mgr);
        mRecycler.setAdapter(mNotificationAdapter);
        mRecycler.setHasFixedSize(true);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.setOnScrollListener(recyclerScrollListener);

        mMessagePresenter = new MessagePresenter(mUICallBackView, false);
        // Page 1 with firstLoad set makes the first loader result replace the list and then
        // request one server refresh.
        pageNumber = 1;
        firstLoad = true;
        mSwipeRefreshLayout.setOnRefreshListener(this);
        setHasOptionsMenu(true);
        // Loader id 0 is the only one used; loadNextPage and reloadData restart this same id,
        // which calls onCreateLoader again with the current pageNumber.
        getLoaderManager().initLoader(0, null, this);

    }

    @Override
    public Loader<List<Notification>> onCreateLoader(int id, Bundle args) {
        // The page size is 20, and the page number is read only here, so pageNumber must be set
        // before any initLoader or restartLoader call.
        return new MyNotificationLoader(mActivity, pageNumber, 20);
    }

    /**
     * loadingMore is cleared even for an empty page, so scrolling can ask again; a null or empty
     * result leaves the list as it was. For example, with pageNumber 2, a 20-item result grows the
     * list from 20 to 40 rows.
     */
    @Override
    public void onLoadFinished(Loader<List<Notification>> loader, List<Notification> data) {
        loadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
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
        // Runs once: the stored list is shown first, then the server list is requested.
        if (firstLoad) {
            firstLoad = false;
            this.onRefresh();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Notification>> loader) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Stops the presenter and leaves the EventBus so that no further events reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
        mMessagePresenter.stop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public String getPageName() {
        return "fragment_notification";
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        mMessagePresenter.getNotificationMessageList();
    }

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        public boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // getChildCount counts only the rows laid out on screen, while getItemCount is the
            // adapter's total.
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            // A downward scroll that shows the last item requests the next page once; no further
            // page is requested until the loader has delivered it. For example, 20 items with 8
            // visible from position 12 gives 8 + 12 >= 20.
            if (!loadingMore && dy > 0 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                loadingMore = true;
                pageNumber++;
                loadNextPage();
            }
        }
    };

    /**
     * Restarting loader 0 rebuilds it through onCreateLoader with the raised pageNumber; because
     * that page is above 1, onLoadFinished appends the result.
     */
    private void loadNextPage() {
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onItemClick(View view, int position, int action) {
        Notification conversation = mNotificationAdapter.getMovieList().get(position);
        if (action == 0) {
            // Type 3 opens the friends screen; any other type opens the event detail only when a
            // related id is present (a missing one is stored as 0).
            if (conversation.getType() == 3) {
                Intent intentFollower = new Intent(mActivity, FriendsActivity.class);
                intentFollower.putExtra("type", 1);
                mActivity.startActivity(intentFollower);
            } else if (conversation.getRelatedId() != null && conversation.getRelatedId() != 0){
                gotoEventDetail(conversation.getResourceType(),conversation.getRelatedId());
            }
        } else {
            Intent intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
            intentUserProfile.putExtra("extra_uid", conversation.getFromUid());
            intentUserProfile.putExtra("extra_nick_name", conversation.getFromNickName());
            // Started from the activity, so the result goes to the activity's onActivityResult,
            // not to this fragment's.
            mActivity.startActivityForResult(intentUserProfile, 0);

        }
    }

    /**
     * A plain onEvent method runs on the posting thread under EventBus; it asks the server for the
     * list again through onRefresh.
     */
    public void onEvent(RefreshNotificationMsgEvent event) {
        this.onRefresh();
    }


    /**
     * Ignores the view and the action and only offers deletion of the pressed row.
     */
    OnRecyclerViewItemClickListener onRecyclerViewItemLongClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, final int position, int action) {
            addDeletePopupMen(position);
        }
    };
    /**
     * Shows a one-item list dialog; picking item 0 deletes the notification from storage, signals
     * its removal to the adapter and drops it from the list. The position captured at the long
     * press is used unchanged when the item is picked.
     */
    private void addDeletePopupMen(final int position) {

        CharSequence modeSelectedItem = getString(R.string.action_delete_item);
        final CharSequence[] items = {modeSelectedItem};
        new MaterialDialog.Builder(mActivity).items(items)
                .theme(Theme.LIGHT).dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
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
 * Every callback is empty and getContext returns null, so presenter reports passed to this view
 * change nothing on screen.
 */
UICallBackView mUICallBackView = new UICallBackView() {
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(long localKey, String error) {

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
    public Context getContext() {
        return null;
    }

    @Override
    public void showProgress(int percent, String description) {
    }

    @Override
    public void onCompleted(JSONObject jsonObj) {

    }
};
    /**
     * Carries results from the background event thread to the main thread. Message 0 only stops
     * the spinner; message 1 also reloads from local storage while the fragment is attached.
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
     * Stores the notifications received from the server and asks the UI to reload.
     *
     * @param event
     */
    public void onEventBackgroundThread(NotificationListDataEvent event) {

        try {
            event.getJsonObject();
            NotificationResponse response = null;
            // A parse failure leaves response null, which falls through to message 0, so the
            // spinner still stops.
            try {
                response = JSON.parseObject(event.getJsonObject().toString(), NotificationResponse.class);
            } catch (Exception e) {
            }

            // Status 0 with a non-empty notify list counts as success; anything else only stops
            // the spinner.
            if (response != null && response.getStatus() == 0 && response.getData() != null && response.getData().getNotifys().size() > 0) {

                // Each item is copied field by field into a new Notification, and only these
                // copies are stored.
                for (Notification notification : response.getData().getNotifys()) {
                    Notification notificationSystem = new Notification();
                    notificationSystem.setFromUid(notification.getFromUid());
                    notificationSystem.setFromNickName(notification.getFromNickName());
                    notificationSystem.setFromAvatarUrl(notification.getFromAvatarUrl());
                    notificationSystem.setTimestamp(notification.getTimestamp());
                    notificationSystem.setContent(notification.getContent());
                    notificationSystem.setResourceUrl(notification.getResourceUrl());
                    notificationSystem.setType(notification.getType());
                    // A missing related id is stored as 0, which a tap treats as no id.
                    notificationSystem.setRelatedId(notification.getRelatedId() == null ? 0 : notification.getRelatedId());
                    notificationSystem.setResourceType(notification.getResourceType());
                    SyncHelper.getInstance().storeNotification(notificationSystem);
                }
                // Storing happens on this background thread, but the reload must run on the main
                // thread, so it is posted to myHand.
                myHand.sendEmptyMessage(1);
            } else {
                myHand.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            // Any exception while parsing or storing also posts message 0, so the spinner is
            // stopped on this path too.
            myHand.sendEmptyMessage(0);
        }
    }
    /**
     * Runs on the main thread under EventBus naming; it stops the spinner and reloads page 1 from
     * local storage.
     */
    public void onEventMainThread(NotificationListDataRefreshEvent event) {
        mSwipeRefreshLayout.setRefreshing(false);
        reloadData();
    }

    /**
     * Resource types 1, 2 and 3 open the detail screen with type 2, 3 and 4 and request code 8005;
     * any other resource type opens nothing. The id is sent as a string and the three counts as 0.
     * For example, resource type 2 with related id 57 sends event_id "57" and type 3.
     */
    public void gotoEventDetail(int type,long relatedId){
        Intent intent = new Intent(mActivity, EventDetailActivity.class);
        intent.putExtra("event_id", String.valueOf(relatedId));
        intent.putExtra("likecount", 0);
        intent.putExtra("commentcount", 0);
        intent.putExtra("giftcount", 0);
        if (type == 1) {
            intent.putExtra("type", 2);
            startActivityForResult(intent, 8005);

        } else if (type == 2) {
            intent.putExtra("type", 3);
            startActivityForResult(intent, 8005);

        } else if (type == 3){
            intent.putExtra("type", 4);
            startActivityForResult(intent, 8005);
        }
    }

    /**
     * Page 1 makes onLoadFinished replace the list with the freshly stored data instead of
     * appending it.
     */
    private void reloadData() {
        pageNumber = 1;
        getLoaderManager().restartLoader(0, null, this);
    }
}
