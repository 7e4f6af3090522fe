/*
 * Shows the current user's sent conversations in a paged list and lets the user open, delete or
 * resend them, or start a new post. A loader supplies pages of locally stored SenderConversation
 * rows. When page 1 comes back empty and the list is still empty, the presenter fetches remote
 * entities instead; these are converted on an IO thread, saved through SyncHelper and shown.
 * EventBus events either restart the loader or patch single rows, and row changes made on
 * background threads go through MyHandler so the adapter is notified on the main thread.
 * pageNumber is shared state: onCreateLoader reads it, and onLoadFinished uses it to decide
 * whether results replace or extend mConversationList.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.EventDetailActivity;
import com.teltenex.app.android.activities.MediaRecorderActivity;
import com.teltenex.app.android.activities.MultiPhotoBucketActivity;
import com.teltenex.app.android.activities.PublishAudioActivity;
import com.teltenex.app.android.activities.PublishEventActivity;
import com.teltenex.app.android.activities.PublishHelloTicketActivity;
import com.teltenex.app.android.activities.ShowStorySceneActivity;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.adapter.SenderConversationAdapter;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.event.CleanSenderConversationEvent;
import com.teltenex.app.android.event.ConversationLikeEvent;
import com.teltenex.app.android.event.PickupSingleImageEvent;
import com.teltenex.app.android.event.SenderConversationMessageEvent;
import com.teltenex.app.android.event.UpdateConversationStatusEvent;
import com.teltenex.app.android.event.UpdateSenderConversationCounterEvent;
import com.teltenex.app.android.event.VolleyStoryMoviesDeleteCallBackEvent;
import com.teltenex.app.android.loader.HomeSenderConversationLoader;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.MySenderPresenter;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.upload.UploaderManager;
import com.teltenex.app.android.provider.upload.Uploads;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.TimeUtils;
import com.teltenex.app.android.views.MySenderUICallBackView;
import com.teltenex.model.entities.RemoteStoryEntity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the adapter's click listener, the swipe-refresh listener and the callback for loader
 * id 0. onAttach requires the host activity to implement OnFragmentMainPageInteractionListener.
 */
public class MySendConversationFragment extends BaseFragment
        implements OnRecyclerViewItemClickListener,PopupMenu.OnMenuItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,LoaderManager.LoaderCallbacks<List<SenderConversation>> {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Bound by ButterKnife in onCreateView and set to null again by ButterKnife.reset in
     * onDestroyView.
     */
    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;

    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;

    /**
     * Shown while the presenter is loading or converting remote results, and hidden when
     * conversion succeeds or fails.
     */
    @InjectView(R.id.activity_movies_progress)
    ProgressBar activityMoviesProgress;

    /**
     * One-based page index handed to HomeSenderConversationLoader. A value of 1 makes
     * onLoadFinished replace the list; any higher value makes it append.
     */
    private int pageNumber = 1;
    /**
     * These three scroll metrics are recomputed from the layout manager on every onScrolled call
     * and are only read there.
     */
    private int visibleItemCount;
    private int pastVisiblesItems;
    private int totalItemCount;
    private boolean isLoadingMore;
    private boolean hasMorePages = true;

    private Subscription mTransformSubscription;

    private com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener mListener;
    private SenderConversationAdapter mConversationAdapter;
    /**
     * The list given to the adapter's constructor. Every change to it below is followed by an
     * adapter notify call.
     */
    private List<SenderConversation> mConversationList = new ArrayList<>();

    /**
     * Created lazily in addMenuAction. It is dismissed on list touch, on refresh and when the menu
     * visibility changes.
     */
    private PopupWindow popupWindow;
    /**
     * Set by createDialog. addMenuAction checks whether it is still showing to decide between the
     * dialog and the popup.
     */
    private MaterialDialog pickupNewTypeDialog;

    private UploaderManager mUploaderManager;
    private UploadChangeObserver uploadObserver;
    private MyHandler handler;

    /**
     * Holds the application context, not the activity, so it is used for content resolver work and
     * for messages.
     */
    private Context mContext;
    private Activity mActivity;

    private MySenderPresenter mStoriesPresenter;
    /**
     * View callback passed to MySenderPresenter. Only the loading, completion and context methods
     * act; the error and progress hooks are empty.
     */
    MySenderUICallBackView mMovieView = new MySenderUICallBackView() {

        @Override
        public void showLoading() {
            activityMoviesProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            activityMoviesProgress.setVisibility(View.GONE);
        }

        @Override
        public void showError(long localKey, String message) {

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
        public void showProgress(int percentOfRemoteStoryId, String progressLabel) {

        }

        // Receives the remote list requested from onLoadFinished. transformData runs on an IO
        // thread because it writes every row through SyncHelper; the result is then applied on the
        // main thread.
        @Override
        public void onCompleted(List<RemoteStoryEntity> tMovies) {
            activityMoviesProgress.setVisibility(View.VISIBLE);
            mTransformSubscription = Observable
                    .just(tMovies)
                    .map(new Func1<List<RemoteStoryEntity>, List<SenderConversation>>() {
                        @Override
                        public List<SenderConversation> call(List<RemoteStoryEntity> remoteStoryEntities) {
                            return transformData(remoteStoryEntities);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<SenderConversation>>() {
                        @Override
                        public void call(List<SenderConversation> senderConversations) {
                            // Replaces the whole list whatever pageNumber is, so remote results
                            // never append to a partial page.
                            synchronized (mConversationList) {
                                mConversationList.clear();
                                mConversationList.addAll(senderConversations);
                            }
                            mConversationAdapter.notifyDataSetChanged();
                            activityMoviesProgress.setVisibility(View.GONE);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the spinner is hidden and an error message is shown; the
                            // list is left as it was.
                            activityMoviesProgress.setVisibility(View.GONE);
                            CommonHelper.display(mContext,"获取群发消息列表出错.");
                        }
                    });
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    // loads the next page once the last item becomes visible
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        public boolean flag;

        // Requests the next page once the last item is on screen. For example, with 20 items, the
        // first visible position at 12 and 8 children showing, 12 + 8 >= 20, so pageNumber goes to
        // 2 and the loader restarts. The check is skipped while a page is loading or after the
        // last page has been reached.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            if (!isLoadingMore && hasMorePages && visibleItemCount + pastVisiblesItems >= totalItemCount) {
                isLoadingMore = true;
                pageNumber++;
                loadNextPage();
            }
        }
    };

    /**
     * Current user id read from the "extra_uid" preference, with 0 when it is absent.
     */
    private long uid;

    /**
     * Packs the two strings into the fragment's arguments so they survive re-creation by the
     * framework.
     */
    public static MySendConversationFragment newInstance(String param1, String param2) {
        MySendConversationFragment fragment = new MySendConversationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so events arrive for the
     * fragment's whole lifetime, including while its view is torn down.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        //register EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_conversation_list, container,false);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * The order matters here. The adapter must exist before it is set on the recycler. handler
     * must exist before UploadChangeObserver, whose constructor passes it to ContentObserver.
     * pageNumber must be 1 before initLoader so that the first load replaces the list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //获取父activity的引用
        mActivity = getActivity();
        // The application context outlives the activity, so the content observer registered with
        // it below is removed explicitly in onDestroy.
        mContext = getActivity().getApplicationContext();

        //初始化adapter
        mConversationAdapter = new SenderConversationAdapter(mConversationList);
        mConversationAdapter.setRecyclerListListener(this);
        mConversationAdapter.setRecyclerListLongListener(onRecyclerViewItemLongClickListener);
        mConversationAdapter.setmSenderList(true);

        //初始化上传数据相关
        mUploaderManager = new UploaderManager(
                mContext.getContentResolver(),
                mContext.getPackageName());

        handler = new MyHandler();
        uploadObserver = new UploadChangeObserver();

        // With notifyForDescendants set to true, a change to any URI under Uploads.CONTENT_URI
        // triggers onChange.
        mContext.getContentResolver().registerContentObserver(
                Uploads.CONTENT_URI, true, uploadObserver);

        uid = PreferenceUtils.getLong("extra_uid", 0L);

        LinearLayoutManager mgr = new LinearLayoutManager(mActivity);
        mRecycler.setLayoutManager(mgr);
        mRecycler.setAdapter(mConversationAdapter);
        mRecycler.setHasFixedSize(true);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        // setOnScrollListener replaces any listener set before, so recyclerScrollListener is the
        // only one.
        mRecycler.setOnScrollListener(recyclerScrollListener);


        mStoriesPresenter = new MySenderPresenter(mMovieView);
        pageNumber = 1;
        // Returns false so the touch still reaches the RecyclerView for scrolling and clicks; the
        // listener only closes an open popup.
        mRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // With this set to false, the framework does not call onCreateOptionsMenu for this
        // fragment.
        setHasOptionsMenu(false);

        // initLoader reuses an existing loader with id 0 if there is one. Otherwise it calls
        // onCreateLoader with the current pageNumber.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Called again on every restartLoader, which is how a change to pageNumber reaches the loader.
     * Pages hold 20 rows.
     */
    @Override
    public Loader<List<SenderConversation>> onCreateLoader(int id, Bundle args) {

        return new HomeSenderConversationLoader(mActivity, pageNumber, 20);
    }

    /**
     * Maps remote entities to SenderConversation rows and stores each one through SyncHelper
     * before returning the list. A null input list makes the for-each loop throw.
     */
    private List<SenderConversation> transformData(List<RemoteStoryEntity> remoteStoryEntities) {
        List<SenderConversation> data = new ArrayList<>();
        int locakKey = 1;
        for (RemoteStoryEntity t : remoteStoryEntities) {
            final String name = Storage.createConversation(String.valueOf(locakKey));
            SenderConversation senderConversation = new SenderConversation();

            senderConversation.setEventId(String.valueOf(t.getId()));
            senderConversation.setIsSend(1);
            senderConversation.setLikedCount(0);
            senderConversation.setReplysCount(0);
            senderConversation.setGiftsCount(0);
            senderConversation.setConversationId(name);
            senderConversation.setStatus(0);
            senderConversation.setIsSend(1);
            senderConversation.setUploadId("");

            // Type codes: 2 becomes "photo", with the cover URL, the title as text and the remote
            // id in reserved. 3 becomes "audio" and 4 becomes "video", each with the duration in
            // reserved and in the text. For other codes, type, picUrl, text and reserved are left
            // unset. onItemClick relies on reserved: a type-3 row gets reserved "<duration>", so
            // it counts as openable and is opened by eventId.
            if (t.getType() == 2) {
                senderConversation.setType("photo");
                senderConversation.setPicUrl(t.getCoverUrl());
                senderConversation.setLastMsgContent(t.getTitle());
                senderConversation.setReserved(String.valueOf(t.getId()));
            } else if (t.getType() == 3) {
                String timeStr = TimeUtils.formatDurationSmall(t.getResourceDuration()).toString();
                senderConversation.setType("audio");
                senderConversation.setLastMsgContent("发布语音CALL  " + timeStr);
                senderConversation.setPicUrl(t.getResourceUrl());
                senderConversation.setReserved(String.valueOf(t.getResourceDuration()));
            } else if (t.getType() == 4) {
                String timeStr = TimeUtils.formatDurationSmall(t.getResourceDuration()).toString();
                senderConversation.setType("video");
                senderConversation.setPicUrl(t.getCoverUrl());
                senderConversation.setLastMsgContent("发布视频CALL  " + timeStr);
                senderConversation.setReserved(String.valueOf(t.getResourceDuration()));
            }
            senderConversation.setUnReadCount(0);
            // The uid is read from preferences again here, not from the uid field.
            senderConversation.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid",0L)));

            senderConversation.setCreateDateTime(t.getCreateTime());
            senderConversation.setLastUpdatetime(t.getLastUpdateTime());

            // Each row is stored as soon as it is converted, so an exception partway through
            // leaves the earlier rows stored but none displayed.
            SyncHelper.getInstance().insertSenderConversation(senderConversation);
            data.add(senderConversation);
        }
        return data;
    }

    /**
     * Stops the refresh spinner on every result. A non-empty result replaces the list on page 1
     * and appends on later pages. An empty page 1 with an empty adapter falls back to the
     * presenter's remote fetch, whose result arrives in mMovieView.onCompleted. An empty later
     * page leaves the list and pageNumber as they are and stops paging until page 1 reloads.
     */
    @Override
    public void onLoadFinished(Loader<List<SenderConversation>> loader, List<SenderConversation> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        isLoadingMore = false;
        if (pageNumber == 1) {
            hasMorePages = true;
        } else if (data == null || data.size() == 0) {
            hasMorePages = false;
        }
        if (data != null && data.size() > 0) {
            synchronized (mConversationList) {
                if (pageNumber ==1) {
                    mConversationList.clear();
                    mConversationList.addAll(data);
                    mConversationAdapter.notifyDataSetChanged();
                }else{
                    mConversationList.addAll(data);
                    mConversationAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (pageNumber == 1 && mConversationAdapter.getMovieList().size() == 0) {
                mStoriesPresenter.getMySendEvents(PreferenceUtils.getLong("extra_uid",0L));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_menu,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true for every item, so even ids not handled here count as consumed. The home item
     * closes the host activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                mActivity.finish();
                break;
            case R.id.action_add_menu:
                addMenuAction();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Closes the popup whenever this fragment's menu is hidden or shown, so it does not stay on
     * screen across that change.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<SenderConversation>> loader) {
        //ignore
    }

    /**
     * Fails fast with a ClassCastException naming the activity if the host does not implement the
     * listener interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Undoes onCreate and onActivityCreated: it stops the presenter, leaves EventBus and removes
     * the upload observer from the application context, which would otherwise keep referencing it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mStoriesPresenter.stop();
        /**
         * unregister EventBus
         */
        EventBus.getDefault().unregister(this);
        /**
         * 释放上传变化的观察者。
         */
        if (uploadObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(uploadObserver);
        }
    }

    /**
     * Fixed page identifier supplied to BaseFragment.
     */
    @Override
    public String getPageName() {
        return "fragment_conversation";
    }

    /**
     * Runs on the posting thread and reloads with the current pageNumber, without resetting it to
     * 1.
     */
    public void onEvent(SenderConversationMessageEvent event) {
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * greenrobot EventBus delivers this on a background thread. It finds the row by id and clears
     * its status, unread count and unread-like flag. It then stores the row and posts message 1
     * with the row's position, so MyHandler refreshes that item on the main thread. Ids not
     * present in the list are ignored.
     */
    public void onEventBackgroundThread(UpdateSenderConversationCounterEvent event) {
        synchronized (mConversationList) {
            SenderConversation findConversation = null;
            for (SenderConversation c: mConversationList) {
                if (c.getId().equals(event.getConversation().getId())) {
                    findConversation = c;
                    break;
                }
            }
            if (findConversation != null) {
                findConversation.setStatus(0);
                findConversation.setUnReadCount(0);
                findConversation.setHasUnReadLike(0);
                SyncHelper.getInstance().updateSenderConversation(findConversation);
                int position = mConversationList.indexOf(findConversation);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = new Integer(position);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * A like change resets to page 1, so the reload replaces the list.
     */
    public void onEvent(ConversationLikeEvent event) {
        pageNumber = 1;
        getLoaderManager().restartLoader(0, null, this);
    }

    public void onEvent(VolleyStoryMoviesDeleteCallBackEvent event) {
    }

    /**
     * Also runs on a background thread. It matches the event's local key against each row id, then
     * sets status 0 and puts the remote story id into reserved, which makes the row openable in
     * onItemClick. Unlike the counter event, the row is not written through SyncHelper here.
     */
    public void onEventBackgroundThread(UpdateConversationStatusEvent statusEvent) {
        synchronized (mConversationList) {
            SenderConversation findConversation = null;
            for (SenderConversation c : mConversationList) {
                if (c.getId().longValue() == statusEvent.getLocalKey()) {
                    findConversation = c;
                    break;
                }
            }
            if (findConversation != null) {
                findConversation.setStatus(0);
                findConversation.setReserved(String.valueOf(statusEvent.getRemoteStoryId()));
                int position = mConversationList.indexOf(findConversation);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = new Integer(position);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Pull-to-refresh closes the popup and reloads from page 1, replacing the list.
     */
    @Override
    public void onRefresh() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        pageNumber = 1;
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Expects the caller to have advanced pageNumber already; it only restarts loader 0.
     */
    private void loadNextPage() {
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * A row with an empty reserved value can't be opened. With action 1 it offers resend or
     * delete; otherwise status 1 shows an error and anything else does nothing. A row with a
     * reserved value and status 1 also shows the error. Otherwise the row's type picks the detail
     * extra "type" from 1 to 4. "story" and "photo" pass reserved as event_id, while "audio" and
     * "video" pass eventId. Unknown types do nothing.
     */
    @Override
    public void onItemClick(View view, int position, int action) {

        final SenderConversation conversation = mConversationAdapter.getMovieList().get(position);

        if (conversation.getReserved() == null || conversation.getReserved().length() == 0) {
            if (action == 1) {
                addReSendAndDeletePopupMen(position);
                return ;
            }
            if (conversation.getStatus() == 1) {
                CommonHelper.display(mActivity, R.string.error_can_not_view_detail);
                return;
            }
            return;
        }

        if (conversation.getStatus() == 1) {
            CommonHelper.display(mActivity, R.string.error_can_not_view_detail);
        } else if (conversation.getType() != null && conversation.getType().equals("story")) {
            final Intent intent = new Intent(mActivity, EventDetailActivity.class);
            intent.putExtra("conversation", conversation);
            intent.putExtra("event_id", conversation.getReserved());
            intent.putExtra("likecount", conversation.getLikedCount());
            intent.putExtra("commentcount", conversation.getReplysCount());
            intent.putExtra("giftcount", conversation.getGiftsCount());
            intent.putExtra("type", 1);
            startActivityForResult(intent, 8005);
        } else if (conversation.getType() != null && conversation.getType().equals("photo")) {
            final Intent intent = new Intent(mActivity, EventDetailActivity.class);
            intent.putExtra("conversation", conversation);
            intent.putExtra("event_id", conversation.getReserved());
            intent.putExtra("likecount", conversation.getLikedCount());
            intent.putExtra("commentcount", conversation.getReplysCount());
            intent.putExtra("giftcount", conversation.getGiftsCount());
            intent.putExtra("type", 2);
            startActivityForResult(intent, 8005);
        } else if (conversation.getType() != null && conversation.getType().equals("audio")) {
            final Intent intent = new Intent(mActivity, EventDetailActivity.class);
            intent.putExtra("conversation", conversation);
            intent.putExtra("event_id", conversation.getEventId());
            intent.putExtra("likecount", conversation.getLikedCount());
            intent.putExtra("commentcount", conversation.getReplysCount());
            intent.putExtra("giftcount", conversation.getGiftsCount());
            intent.putExtra("type", 3);
            startActivityForResult(intent, 8005);
        } else if (conversation.getType() != null && conversation.getType().equals("video")) {
            final Intent intent = new Intent(mActivity, EventDetailActivity.class);
            intent.putExtra("conversation", conversation);
            intent.putExtra("event_id", conversation.getEventId());
            intent.putExtra("likecount", conversation.getLikedCount());
            intent.putExtra("commentcount", conversation.getReplysCount());
            intent.putExtra("giftcount", conversation.getGiftsCount());
            intent.putExtra("type", 4);
            startActivityForResult(intent, 8005);
        }
    }


    /**
     * Option 0 opens the photo picker with source "mysender"; onEvent(PickupSingleImageEvent)
     * matches that source to continue to publishing. Option 1 starts its activity through
     * mActivity, so the result goes to the activity and not to this fragment's onActivityResult.
     */
    public void createDialog() {
        CharSequence[] items = {
                getString(R.string.title_section_picture), getString(R.string.title_section_hello_ticket),
                getString(R.string.title_section_audio), getString(R.string.title_section_video)};
        pickupNewTypeDialog = new MaterialDialog.Builder(mActivity)
                .items(items)
                .theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                final Intent intentImage = new Intent(mActivity, MultiPhotoBucketActivity.class);
                                intentImage.putExtra("total", 1);
                                intentImage.putExtra("extra_story_id", 0L);
                                intentImage.putExtra("source", "mysender");
                                startActivityForResult(intentImage, 7998);

                                MobclickAgent.onEvent(mActivity, "story_add_scene_gallery");

                                pickupNewTypeDialog.dismiss();
                                break;
                            case 1:
                                Intent intentPublishEvent = new Intent(mActivity, PublishHelloTicketActivity.class);
                                intentPublishEvent.putExtra("extra_publish_type", 3);
                                mActivity.startActivityForResult(intentPublishEvent, 8004);
                                pickupNewTypeDialog.dismiss();
                                break;
                            case 2:
                                Intent intentAudio = new Intent(mContext, PublishAudioActivity.class);
                                startActivityForResult(intentAudio, 8002);
                                break;
                            case 3:
                                Intent intentVideo = new Intent(mContext, MediaRecorderActivity.class);
                                startActivityForResult(intentVideo, 8002);
                                break;
                            case 4:
                                final Intent intent = new Intent(mActivity, ShowStorySceneActivity.class);
                                intent.putExtra("extra_story_scene_mode", "new");
                                intent.putExtra("extra_story_id", 0L);
                                intent.putExtra("extra_story_event_id", 0L);
                                mActivity.startActivityForResult(intent, 8004);
                                pickupNewTypeDialog.dismiss();

                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Item 1 deletes the row. The row is captured before removal; it is then deleted locally, the
     * adapter is notified and the row is removed from the list. If the list is now empty,
     * CleanSenderConversationEvent is posted. Finally the remote delete uses reserved for photos
     * and eventId otherwise. Long.parseLong throws on a non-numeric value.
     */
    private void addReSendAndDeletePopupMen(final int position) {
        final CharSequence[] items = {getString(R.string.action_resend),getString(R.string.action_delete_item)};
        new MaterialDialog.Builder(mActivity)
                .items(items)
                .theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            case 1:
                                final SenderConversation senderConversation = mConversationList.get(position);
                                SyncHelper.getInstance().deleteSenderConversation(mConversationList.get(position));
                                mConversationAdapter.notifyItemRemoved(position);
                                synchronized (mConversationList) {
                                    mConversationList.remove(position);
                                }

                                if (mConversationList.size() == 0) {
                                    EventBus.getDefault().post(new CleanSenderConversationEvent());
                                }

                                if ("photo".equals(senderConversation.getType()) && !TextUtils.isEmpty(senderConversation.getReserved())) {
                                    mStoriesPresenter.executeDelete(Long.parseLong(senderConversation.getReserved()));
                                } else {
                                    if (!TextUtils.isEmpty(senderConversation.getEventId())) {
                                        mStoriesPresenter.executeDelete(Long.parseLong(senderConversation.getEventId()));
                                    }
                                }
                                break;
                        }
                    }
                })
                .show();
    }

    private void deleteEventByRemoteId(long eventId) {
    }

    /**
     * Same deletion steps as addReSendAndDeletePopupMen, but the only item is at index 0.
     */
    private void addDeletePopupMen(final int position) {
        final CharSequence[] items = {getString(R.string.action_delete_item)};
        new MaterialDialog.Builder(mActivity)
                .items(items)
                .theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                final SenderConversation senderConversation = mConversationList.get(position);
                                SyncHelper.getInstance().deleteSenderConversation(mConversationList.get(position));
                                mConversationAdapter.notifyItemRemoved(position);
                                synchronized (mConversationList) {
                                    mConversationList.remove(position);
                                }

                                if (mConversationList.size() == 0) {
                                    EventBus.getDefault().post(new CleanSenderConversationEvent());
                                }

                                if ("photo".equals(senderConversation.getType()) && !TextUtils.isEmpty(senderConversation.getReserved())) {
                                    mStoriesPresenter.executeDelete(Long.parseLong(senderConversation.getReserved()));
                                } else {
                                    if (!TextUtils.isEmpty(senderConversation.getEventId())) {
                                        mStoriesPresenter.executeDelete(Long.parseLong(senderConversation.getEventId()));
                                    }
                                }
                                break;
                        }
                    }
                })
                .show();
    }


    /**
     * Resets the unread count on the in-memory row only. A row with a type and status -1 gets the
     * resend-or-delete dialog; every other row gets delete only.
     */
    OnRecyclerViewItemClickListener onRecyclerViewItemLongClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int action) {

            final SenderConversation conversation = mConversationAdapter.getMovieList().get(position);
            conversation.setUnReadCount(0);

            if (conversation.getType() != null &&
                    conversation.getStatus() == -1) {
                addReSendAndDeletePopupMen(position);
            } else {
                addDeletePopupMen(position);
            }
        }
    };

    /**
     * With no type dialog showing, it opens one. If the dialog is showing, it closes it and then
     * toggles the popup: an open popup is closed, otherwise window_popup is shown at the top
     * right. The y offset is minus the recycler's screen top; a list starting at 200 px gives
     * -200.
     */
    private void addMenuAction() {
        if (pickupNewTypeDialog != null && pickupNewTypeDialog.isShowing()) {
            pickupNewTypeDialog.dismiss();

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                LinearLayout layout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.window_popup, null);
                popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int[] location = new int[2];
                mRecycler.getLocationOnScreen(location);

                popupWindow.showAtLocation(mRecycler, Gravity.TOP | Gravity.RIGHT, 0, -location[1]);
                setButtonListeners(layout);
            }
        } else {
            createDialog();
        }
    }

    /**
     * Each entry acts only while the popup is showing, then closes it. The story and hello-ticket
     * entries start through mActivity, so their results go to the activity. The picture entry puts
     * no "source" extra, unlike createDialog's picture option.
     */
    private void setButtonListeners(LinearLayout layout) {
        TextView storyType = (TextView) layout.findViewById(R.id.story_type);
        storyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    final Intent intent = new Intent(mActivity, ShowStorySceneActivity.class);
                    intent.putExtra("extra_story_scene_mode", "new");
                    intent.putExtra("extra_story_id", 0L);
                    intent.putExtra("extra_story_event_id", 0L);
                    mActivity.startActivityForResult(intent, 8004);
                    popupWindow.dismiss();
                }
            }
        });

        TextView pictureType = (TextView) layout.findViewById(R.id.picture_type);
        pictureType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    final Intent intentImage = new Intent(mActivity, MultiPhotoBucketActivity.class);
                    intentImage.putExtra("total", 1);
                    intentImage.putExtra("extra_story_id", 0L);
                    startActivityForResult(intentImage, 7998);

                    MobclickAgent.onEvent(mActivity, "story_add_scene_gallery");

                    popupWindow.dismiss();
                }
            }
        });

        TextView helloTicketType = (TextView) layout.findViewById(R.id.hello_ticket_type);
        helloTicketType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    final Intent intent = new Intent(mActivity, PublishEventActivity.class);
                    intent.putExtra("extra_publish_type", 3);
                    mActivity.startActivityForResult(intent, 8004);
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * After this the injected view fields are null until onCreateView runs again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTransformSubscription != null) {
            mTransformSubscription.unsubscribe();
        }
        ButterKnife.reset(this);
    }

    /**
     * Because it is built with handler, onChange is delivered on the thread that created handler,
     * and it simply forwards to updateView.
     */
    class UploadChangeObserver extends ContentObserver  {
        public UploadChangeObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }

    public void updateView() {
        //无需实现
    }

    /**
     * Created in onActivityCreated on the main thread, so adapter updates posted from the
     * background event handlers run there. Message 1 refreshes the single item at the position in
     * obj; message 0 refreshes everything.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    int pos = ((Integer) msg.obj).intValue();
                    mConversationAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    int position = ((Integer) msg.obj).intValue();
                    mConversationAdapter.notifyItemChanged(position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only results for requests started through the fragment itself arrive here; those started
     * through mActivity go to the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles only picks tagged "mysender", which createDialog option 0 sets. It opens
     * PublishEventActivity as type 2 with the picked image path, and the result goes to the
     * activity.
     */
    public void onEvent(PickupSingleImageEvent event) {
        if (event.getPickupSource() != null && event.getPickupSource().equals("mysender")) {
            final Intent intent = new Intent(mActivity, PublishEventActivity.class);
            intent.putExtra("extra_publish_type", 2);
            intent.putExtra("extra_publish_img_url", event.getImageUrlPath());
            mActivity.startActivityForResult(intent, 8010);
        }
    }


    /**
     * No menu ids are handled, so every item returns false and is left to other handlers.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return false;
        }
    }


}
