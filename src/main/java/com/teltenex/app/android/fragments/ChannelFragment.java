/*
 * Shows the user's notifications in a paged list with swipe-to-refresh. A loader supplies one page
 * of up to 20 notifications for the current pageNumber, and the first result starts a server
 * refresh through MessagePresenter. The EventBus background handler hands a copy of each returned
 * notification to SyncHelper, then signals myHand, which restarts the loader at page one.
 * Scrolling to the end raises pageNumber and restarts the loader to append the next page.
 * pageNumber, isLoadingPage and hasMorePages are shared by the scroll listener, the loader
 * callbacks and the refresh paths.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class ChannelFragment extends BaseFragment
        implements
        OnRecyclerViewItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<List<Notification>> {

    /**
     * Argument keys written by newInstance(String, String) and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;

    private Activity mActivity;

    /**
     * Set in onAttach from the host activity, which must implement this interface.
     */
    private OnFragmentMainPageInteractionListener mListener;
    private NotificationAdapter mNotificationAdapter;

    private MessagePresenter mMessagePresenter;

    /**
     * Refreshed on each onScrolled call and read only by the scroll listener.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * 1-based page that onCreateLoader reads. Page 1 replaces the shown list, and later pages are
     * appended to it.
     */
    private int pageNumber = 1;
    /**
     * Stays true only until the first onLoadFinished, which then starts one server refresh.
     */
    private boolean firstLoad = false;
    private boolean isLoadingPage = false;
    /**
     * Turns false when a page requested by scrolling comes back empty. Only reloadData sets it
     * true again.
     */
    private boolean hasMorePages = true;

    /**
     * Passed to NotificationAdapter's constructor. This fragment changes it in place and then
     * notifies the adapter.
     */
    private List<Notification> mConversationList = new ArrayList<Notification>();

    /**
     * Keeps both strings in the fragment's arguments so onCreate can read them, also after the
     * system recreates the fragment.
     */
    public static ChannelFragment newInstance(String param1, String param2) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Infinite scroll. Each scroll callback that lands at or past the last item bumps the page and
     * restarts the loader. While a page is loading, or after an empty page, further callbacks do
     * not advance pageNumber.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        public boolean flag;

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            // The cast relies on the LinearLayoutManager set in onActivityCreated. Example: 8 rows
            // on screen, first visible at 12, 20 loaded gives 8 + 12 = 20, which meets the total
            // and requests page 2. With the first visible row at 11, the sum is 19 and nothing
            // loads.
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            // Reached the end of the list: fetch the next page
            if (!isLoadingPage && hasMorePages && visibleItemCount + pastVisiblesItems >= totalItemCount) {
                // Both the flag and the page must change before the restart, because the new
                // loader reads pageNumber when onCreateLoader builds it.
                isLoadingPage = true;
                pageNumber++;
                loadNextPage();
            }
        }
    };

    public static ChannelFragment newInstance() {
        ChannelFragment fragment = new ChannelFragment();
        return fragment;
    }

    public ChannelFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Paired with the unregister in onDestroy, so the onEvent methods keep receiving events
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_remind, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();

        mNotificationAdapter = new NotificationAdapter(mConversationList);
        mNotificationAdapter.setRecyclerListListener(this);
        mNotificationAdapter.setRecyclerListLongListener(onRecyclerViewItemLongClickListener);
        mNotificationAdapter.setmSenderList(true);

        LinearLayoutManager mgr = new LinearLayoutManager(mActivity);
        mRecycler.setLayoutManager(mgr);
        mRecycler.setAdapter(mNotificationAdapter);
        mRecycler.setHasFixedSize(true);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.setOnScrollListener(recyclerScrollListener);

        mMessagePresenter = new MessagePresenter(mUICallBackView,false);

        // Starts at page 1 with firstLoad set, so the first loader result is followed by one
        // server refresh.
        pageNumber = 1;
        firstLoad = true;
        mSwipeRefreshLayout.setOnRefreshListener(this);
        setHasOptionsMenu(true);
        // initLoader reuses a loader with id 0 if one exists and otherwise calls onCreateLoader.
        // Its result arrives in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<Notification>> onCreateLoader(int id, Bundle args) {
        // Captures pageNumber at creation. Each restart with id 0 builds a new loader for the page
        // current at that moment.
        return new MyNotificationLoader(mActivity, pageNumber, 20);
    }

    @Override
    public void onLoadFinished(Loader<List<Notification>> loader, List<Notification> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Only an empty result for a page requested by scrolling ends paging. Example: page 3
        // returns no rows, so hasMorePages becomes false and pageNumber stays 3 until a refresh or
        // reload.
        if (isLoadingPage && (data == null || data.size() == 0)) {
            hasMorePages = false;
        }
        isLoadingPage = false;
        // A null or empty result leaves the shown list unchanged. If page 1 held 20 rows, page 2's
        // rows follow from position 20.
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
        // After showing the cached list once, fetch fresh notifications from the server
        if (firstLoad) {
            // Cleared before onRefresh, so the reload that the refresh later causes does not start
            // another refresh.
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
        mMessagePresenter.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "fragment_notification";
    }

    @Override
    public void onRefresh() {
        // Resets only the page number before calling the presenter. The list itself reloads
        // through reloadData, on handler message 1 or a NotificationListDataRefreshEvent.
        pageNumber = 1;
        mMessagePresenter.getNotificationMessageList();
    }

    private void loadNextPage() {
        // Restarting drops the current loader, and onCreateLoader builds one for the updated
        // pageNumber.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onItemClick(View view, int position, int action) {
        Notification conversation = mNotificationAdapter.getMovieList().get(
                position);
        // Action 0 is a tap on the item itself. Any other value opens the sender's profile.
        if (action == 0) {
            // Type 3 opens FriendsActivity. Other types open event detail only when relatedId is
            // set and non-zero; zero is what onEventBackgroundThread stores for a missing id.
            if (conversation.getType() == 3) {
                Intent intentFollower = new Intent(mActivity,
                        FriendsActivity.class);
                intentFollower.putExtra("type", 1);
                mActivity.startActivity(intentFollower);
            } else if (conversation.getRelatedId() != null && conversation.getRelatedId() != 0) {
                gotoEventDetail(conversation.getResourceType(), conversation.getRelatedId());
            }
        } else {
            Intent intentUserProfile = new Intent(mActivity,
                    ShowUserProfileActivity.class);
            intentUserProfile.putExtra("extra_uid",
                    conversation.getFromUid());
            // Started from the activity, so the result goes to the activity's onActivityResult,
            // not to this fragment's.
            mActivity.startActivityForResult(intentUserProfile, 0);
        }
    }

    /**
     * Delivered on the posting thread and starts the same refresh as a pull on the list.
     */
    public void onEvent(RefreshNotificationMsgEvent event) {
        onRefresh();
    }

    /**
     * One-item menu for a long-pressed row. Choosing the item deletes that notification through
     * SyncHelper and drops it from the list.
     */
    private void addDeletePopupMen(final int position) {

        CharSequence[] items = {
                getString(R.string.action_delete_item)
        };
        new MaterialDialog.Builder(mActivity)
                .items(items).theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view,
                                            int which, CharSequence text) {
                        switch (which) {
                            case 0: {
                                // position was captured when the dialog opened, so it must still
                                // index the same row when the item is chosen.
                                SyncHelper.getInstance().deleteNotification(mConversationList.get(position));
                                mNotificationAdapter.notifyItemRemoved(position);
                                mConversationList.remove(position);
                            }
                            default:
                                break;
                        }
                    }
                }).show();

    }

    /**
     * Every callback is empty and getContext returns null, so the presenter's callbacks change
     * nothing on screen.
     */
    UICallBackView mUICallBackView = new UICallBackView() {

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(long errorType, String errorMsg) {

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
        public void showProgress(int mWhat, String msg) {

        }

        @Override
        public void onCompleted(JSONObject jsonObject) {

        }

        @Override
        public Context getContext() {
            return null;
        }
    };

    /**
     * Runs on an EventBus background thread, so it only parses and stores, and hands all view work
     * to myHand.
     */
    public void onEventBackgroundThread(final NotificationListDataEvent event) {
        try {
            event.getJsonObject();
            NotificationResponse response = null;
            try {
                // Parse failures are logged and leave response null. That takes the "stop
                // refreshing" path with code 0.
                response = JSON.parseObject(event.getJsonObject().toString(), NotificationResponse.class);
            } catch (Exception ex) {
                Log.e("ChannelFragment", "Failed to parse notification response", ex);
            }
            // Success needs status 0, non-null data and at least one notification. Anything else,
            // including a thrown exception, sends message 0, which only stops the spinner.
            if (response != null && response.getStatus() == 0 && response.getData() != null && response.getData().getNotifys().size() > 0) {

                for (Notification notification : response.getData().getNotifys()) {
                    // Each notification is copied field by field into a new object before storage,
                    // and a null relatedId becomes 0.
                    Notification notificationSystem = new Notification();
                    notificationSystem.setFromUid(notification.getFromUid());
                    notificationSystem.setFromNickName(notification.getFromNickName());
                    notificationSystem.setFromAvatarUrl(notification.getFromAvatarUrl());
                    notificationSystem.setTimestamp(notification.getTimestamp());
                    notificationSystem.setContent(notification.getContent());
                    notificationSystem.setResourceUrl(notification.getResourceUrl());
                    notificationSystem.setType(notification.getType());
                    notificationSystem.setRelatedId(notification.getRelatedId() == null ? 0 : notification.getRelatedId());
                    notificationSystem.setResourceType(notification.getResourceType());
                    SyncHelper.getInstance().storeNotification(notificationSystem);
                }
                // Sent once, after the whole batch is stored, so the reload sees all the new rows.
                myHand.sendEmptyMessage(1);
            } else
                myHand.sendEmptyMessage(0);
        } catch (Exception e) {
            myHand.sendEmptyMessage(0);
        }
    }

    /**
     * Delivered on the main thread, so it touches the views directly and reloads from page 1.
     */
    public void onEventMainThread(final NotificationListDataRefreshEvent event) {
        mSwipeRefreshLayout.setRefreshing(false);
        reloadData();
    }

    // 0: stop the refresh indicator; 1: stop it and reload the stored list
    Handler myHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler uses the no-argument constructor, so it is bound to the looper of the
            // thread that created the fragment. This is how results from the background handler
            // get back to the views.
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mSwipeRefreshLayout.setRefreshing(false);

                    // A fragment that has left its activity has no loader to reload.
                    if (isAdded()) {
                        reloadData();
                    }
                    break;
                case 0:
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Maps resource type 1, 2 or 3 to detail type 2, 3 or 4 (type 2 sends 3) and starts the
     * activity with request code 8005. Any other type builds the intent but starts nothing.
     */
    public void gotoEventDetail(int type, long identifier) {
        Intent intent = new Intent(mActivity, EventDetailActivity.class);
        intent.putExtra("event_id", String.valueOf(identifier));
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

    private void reloadData() {
        // Unlike onRefresh, this also restores hasMorePages. onLoadFinished then replaces the list
        // with page 1.
        pageNumber = 1;
        hasMorePages = true;
        getLoaderManager().restartLoader(0, null, this);
    }


    /**
     * Ignores the action value, so every long press opens the delete menu for that position.
     */
    OnRecyclerViewItemClickListener onRecyclerViewItemLongClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int action) {
            addDeletePopupMen(position);
        }
    };
}
