/*
 * Shows the home list of conversations in a RecyclerView and fills it from two sources: a paged
 * cache loader and the presenter's channel list. Loader results for page 1 replace
 * mConversationList and later pages append to it. Each finished load also asks the presenter for
 * channels, and ChannelListDone then replaces the whole list with the converted channels. Bus
 * event handlers find a conversation, edit it in place, sometimes re-sort newest first, then send
 * a coded message to MyHandler so adapter refreshes run on the main thread. The fragment is
 * registered on the bus from onCreate until onDestroy.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.MultiPhotoBucketActivity;
import com.teltenex.app.android.activities.PublishEventActivity;
import com.teltenex.app.android.activities.PublishHelloTicketActivity;
import com.teltenex.app.android.activities.ShowChannelActivity;
import com.teltenex.app.android.activities.ShowStorySceneActivity;
import com.teltenex.app.android.adapter.ConversationAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.event.AddConversationEvent;
import com.teltenex.app.android.event.AddNewCallEvent;
import com.teltenex.app.android.event.AudioReceivedCompletedEvent;
import com.teltenex.app.android.event.ChattingConversationUpdateEvent;
import com.teltenex.app.android.event.CleanSenderConversationEvent;
import com.teltenex.app.android.event.ConversationLikeEvent;
import com.teltenex.app.android.event.ConversationMessageEvent;
import com.teltenex.app.android.event.ConversationUnreadMsgSummaryEvent;
import com.teltenex.app.android.event.PickupSingleImageEvent;
import com.teltenex.app.android.event.ReceivedMessageForConversation;
import com.teltenex.app.android.event.ReloadConversationList;
import com.teltenex.app.android.event.SenderConversationMessageEvent;
import com.teltenex.app.android.event.UpdateConversationMessageEvent;
import com.teltenex.app.android.event.UpdateConversationStatusEvent;
import com.teltenex.app.android.loader.HomeConversationCacheLoader;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.ConversationPresenter;
import com.teltenex.app.android.mvp.views.IConversationView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.entity.ChannelEntity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as item-click target, swipe-refresh listener, loader callbacks and the presenter's view,
 * so most input reaches it through these interfaces or through bus events.
 */
public class ConversationFragment extends MVPBaseFragment implements OnRecyclerViewItemClickListener, PopupMenu
        .OnMenuItemClickListener, SwipeRefreshLayout
        .OnRefreshListener, LoaderManager.LoaderCallbacks<List<Conversation>>, IConversationView {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onAttach from the host activity and cleared in onDetach.
     */
    private OnFragmentMainPageInteractionListener mListener;

    private Activity mActivity;
    /**
     * Created in onActivityCreated on the main thread, so messages sent from
     * onEventBackgroundThread handlers are processed on the main thread, where adapter updates
     * belong.
     */
    private MyHandler handler;

    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;

    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;

    /**
     * Built over mConversationList, so edits to that list show up after a notify call.
     */
    private ConversationAdapter mConversationAdapter;
    /**
     * One-based page the next loader requests. It is reset to 1 by refresh and reload, and raised
     * by the scroll listener before a next-page load.
     */
    private int pageNumber = 1;
    /**
     * Shared list behind the adapter, changed by loader results, channel results, bus events and
     * the delete dialog.
     */
    private List<Conversation> mConversationList = new ArrayList<>();

    private PopupWindow popupWindow;
    private MaterialDialog pickupNewTypeDialog;

    /**
     * Scratch values that the scroll listener rewrites on every scroll callback.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Set when a next-page load starts and cleared in onLoadFinished, so further scrolling
     * requests no new page while one is pending.
     */
    private boolean loadingMore = false;

    @Inject
    ConversationPresenter conversationPresenter;

    private long uid;
    /**
     * Detects when a downward scroll shows the last item and starts loading the next page.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        public boolean flag = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // childCount is the number of rows on screen, itemCount is the adapter size, and the
            // first visible position is the offset of the top row.
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();

            // Reached the end of the list: load the next page
            if (!loadingMore && dy > 0 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                // Example: 5 rows on screen starting at position 15 with 20 items gives 5 + 15 >=
                // 20, so one next-page load starts. The dy > 0 test ignores upward and layout-only
                // scrolls.
                loadingMore = true;
                // The page number must rise before the restart, because onCreateLoader reads
                // pageNumber only when the new loader is built.
                pageNumber++;
                loadNextPage();
            }
        }
    };
    private String mParam1;
    private String mParam2;
    private Context mContext;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ConversationFragment.
     */
    public static ConversationFragment newInstance(String param1, String param2) {
        // The values travel in the arguments Bundle, which the framework keeps when it recreates
        // the fragment, and onCreate reads them from there.
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Bus registration lasts from here until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_conversation_list, container,
                false);
        // Fills mRecycler, mSwipeRefreshLayout and mEmptyMsgTipTv through the generated injector.
        // These fields are null before this call.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the injected views are available for wiring here.
        mActivity = getActivity();
        mContext = mActivity.getApplicationContext();
        // The adapter receives the same list instance that the rest of this class edits.
        mConversationAdapter = new ConversationAdapter(mConversationList);
        mConversationAdapter.setRecyclerListListener(this);
        // A long press opens the delete dialog for the pressed position, while a normal tap goes
        // to onItemClick.
        mConversationAdapter.setRecyclerListLongListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int action) {
                addDeletePopupMen(position);
            }
        });
        handler = new MyHandler();

        // Read from preferences with 0 as the fallback when no value is stored.
        uid = PreferenceUtils.getLong("extra_uid", 0);

        LinearLayoutManager mgr = new LinearLayoutManager(mActivity);
        mRecycler.setLayoutManager(mgr);
        mRecycler.setAdapter(mConversationAdapter);
        mRecycler.setHasFixedSize(true);
        mRecycler.addOnScrollListener(recyclerScrollListener);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Needed so that toolbar items are routed to onOptionsItemSelected.
        setHasOptionsMenu(true);

        // Id 0 is the only loader used. initLoader reuses an existing loader, for example after a
        // configuration change, while the restartLoader calls elsewhere build a fresh one with the
        // current pageNumber.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<Conversation>> onCreateLoader(int id, Bundle args) {
        // The page size is fixed at 20. Because pageNumber is read only here, paging and refresh
        // must restart the loader instead of reusing it.
        return new HomeConversationCacheLoader(mActivity, pageNumber, 20);
    }

    @Override
    public void onLoadFinished(Loader<List<Conversation>> loader, List<Conversation> data) {
        // Clears the paging guard and the refresh spinner for every result, including empty ones.
        loadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);

        // A null or empty result leaves the list as it was, so an empty later page appends nothing
        // and clears nothing.
        if (data != null && data.size() > 0) {
            // Page 1 means a first load or a refresh, so the old rows are dropped before the new
            // ones are added.
            if (pageNumber == 1) {
                mConversationList.clear();
                mConversationList.addAll(data);
                mConversationAdapter.notifyDataSetChanged();
            } else {
                mConversationList.addAll(data);
                mConversationAdapter.notifyDataSetChanged();
            }
        }

        // The tip is only shown here. ChannelListDone and the delete dialog hide it again.
        if (mConversationAdapter.getMovieList().size() == 0) {
            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
        }

        // Every finished load also fetches channels, and ChannelListDone then replaces the list
        // contents with the converted channels.
        conversationPresenter.channelList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so items not matched below are also reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.finish();
                break;
            case R.id.action_add_menu:
                // Posts to the bus instead of acting directly; the subscribers of AddNewCallEvent
                // handle the add action.
                EventBus.getDefault().post(new AddNewCallEvent(0));
                break;
        }

        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Any change of menu visibility closes an open popup, so it does not stay on screen for a
        // hidden page.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Conversation>> loader) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener. A failed cast is rethrown with a
            // message that names the activity.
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
        // Detaches the view so that presenter callbacks stop reaching this fragment once it has
        // left its activity.
        conversationPresenter.detachView();
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initInjector() {
        // Injection fills conversationPresenter, which must happen before the presenter is handed
        // to the base class as mIPresenter.
        mFragmentComponent.inject(this);
        mIPresenter = conversationPresenter;
    }

    @Override
    public void initUI(View view) {
        // Attaching lets presenter results, such as ChannelListDone, reach this fragment.
        conversationPresenter.attachView(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener(final View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that onCreate registered with.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "fragment_conversation";
    }

    /**
     * As a plain onEvent handler, this runs on the posting thread. It resets to page 1 and
     * restarts the loader, so the list is rebuilt from the first page.
     */
    public void onEvent(ReloadConversationList event) {
        pageNumber = 1;
        getLoaderManager().restartLoader(0, null, this);
    }

    private void loadNextPage() {
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Runs on a bus background thread. It finds the conversation whose id equals the event's
     * channel id, sets status 0, stamps the current time and copies the event content.
     */
    public void onEventBackgroundThread(UpdateConversationStatusEvent statusEvent) {
        Conversation findConversation = null;
        for (Conversation conversation : mConversationList) {
            if (conversation.getId() == statusEvent.getChannelId()) {
                findConversation = conversation;
                break;
            }
        }

        if (findConversation != null) {
            findConversation.setStatus(0);
            findConversation.setLastUpdatetime(System.currentTimeMillis());
            findConversation.setContent(statusEvent.getContent());

            int position = mConversationList.indexOf(findConversation);
            Message msg = new Message();
            // Code 1 refreshes the whole list on the main thread; the position in obj is not read
            // for this code.
            msg.what = 1;
            msg.obj = new Integer(position);
            handler.sendMessage(msg);
        }
    }

    /**
     * Compares ids as long values, so two separate Long objects that hold the same number still
     * match.
     */
    public void onEventBackgroundThread(AddConversationEvent addConversationEvent) {
        Conversation findConversation = null;
        for (Conversation conversation : mConversationList) {
            if (conversation.getId().longValue() == addConversationEvent.getConversation()
                    .getId().longValue()) {
                findConversation = conversation;
                break;
            }
        }

        if (findConversation != null) {
            findConversation.setStatus(0);
            findConversation.setLastUpdatetime(System.currentTimeMillis());
            findConversation.setContent(addConversationEvent
                    .getConversation().getContent());

            int position = mConversationList.indexOf(findConversation);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = new Integer(position);
            handler.sendMessage(msg);
        }
    }

    public void onEventBackgroundThread(AudioReceivedCompletedEvent messageEvent) {
        // Only a positive conversation id triggers the search, and only audio conversations with a
        // non-null id can match.
        if (messageEvent.getConversationId() > 0) {

            Conversation findConversation = null;
            for (Conversation conversation : mConversationList) {
                if (conversation.getId() != null && (conversation.getId() == messageEvent
                        .getConversationId() && conversation.getType()
                        .equals("audio"))) {
                    findConversation = conversation;
                    break;
                }
            }

            if (findConversation != null) {
                // When the status is above 0, the preview text is replaced by a fixed call label.
                // Status is then set to 0 and the row is saved through SyncHelper before the
                // refresh.
                if (!TextUtils.isEmpty(findConversation.getType()) && "audio"
                        .equals(findConversation.getType()) &&
                        findConversation.getStatus() > 0) {
                    findConversation.setContent("[已接来电]");
                } else if (!TextUtils.isEmpty(findConversation.getType()) && "video"
                        .equals(findConversation.getType()) &&
                        findConversation.getStatus() > 0) {
                    findConversation.setContent("[已接视频电话]");
                }

                findConversation.setStatus(0);
                SyncHelper.getInstance().updateConversation(findConversation);

                int position = mConversationList.indexOf(findConversation);
                Message msg = new Message();
                // Code 2 refreshes the list and, for a found row, posts
                // ConversationUnreadMsgSummaryEvent so the unread total is recounted.
                msg.what = 2;
                msg.obj = new Integer(position);
                handler.sendMessage(msg);
            }
        }

        // Independent of the list update: a positive audio conversation id marks matching audio
        // messages as read in storage.
        if (messageEvent.getAudioConversationId() > 0) {
            SyncHelper.getInstance().readAudioMessageByTransContent(String
                    .valueOf(messageEvent.getAudioConversationId()));
        }
    }

    /**
     * Runs on the main thread. It targets the conversation whose id equals the stored current
     * channel id, with 0 as the fallback.
     */
    public void onEventMainThread(SenderConversationMessageEvent event) {
        Conversation findConversation = null;
        for (Conversation conversation : mConversationList) {
            if (conversation.getId() == PreferenceUtils.getLong("extra_channel_id", 0)) {
                findConversation = conversation;
                break;
            }
        }

        if (findConversation != null) {
            // Status 1 and the current time put this row first after the sort below.
            findConversation.setStatus(1);
            findConversation.setLastUpdatetime(System.currentTimeMillis());

            // Photo messages get a fixed prefix before the channel content. Audio and video copy
            // the content unchanged, and other types keep the old preview.
            if (event.getSenderConversation().getType().equals("photo")) {
                findConversation.setContent("[照片]" + event.getChannelConversation
                        ().getContent());
            } else if (event.getSenderConversation().getType().equals("audio")) {
                findConversation.setContent(event.getChannelConversation().getContent());
            } else if (event.getSenderConversation().getType().equals("video")) {
                findConversation.setContent(event.getChannelConversation().getContent());
            }

            findConversation.setAvatarUrl(event.getChannelConversation().getAvatarUrl());

            // The unread count comes from a fresh storage summary rather than from incrementing
            // the old value.
            int unReadCount = SyncHelper.getInstance().summaryUnreadSendConversationMsg();
            findConversation.setUnReadCount(unReadCount);
            // Sorts newest first by comparing rhs to lhs; times 100 and 300 end up ordered 300,
            // 100. Sorting after the time stamp moves the edited row to the top, and indexOf then
            // returns its new position.
            Collections.sort(mConversationList, new Comparator<Conversation>() {
                @Override
                public int compare(Conversation lhs, Conversation rhs) {
                    return rhs.getLastUpdatetime().compareTo(lhs.getLastUpdatetime());
                }
            });

            int position = mConversationList.indexOf(findConversation);
            Message msg = new Message();
            msg.what = 2;
            msg.obj = new Integer(position);
            handler.sendMessage(msg);
        }
    }

    /**
     * Targets the first conversation with a positive isSend. It sets status 2 and the current
     * time, then code 4 refreshes the list.
     */
    public void onEventBackgroundThread(ConversationLikeEvent event) {
        Conversation findConversation = null;
        for (Conversation conversation : mConversationList) {
            if (conversation.getIsSend() > 0) {
                findConversation = conversation;
                break;
            }
        }

        if (findConversation != null) {
            findConversation.setStatus(2);
            findConversation.setLastUpdatetime(System.currentTimeMillis());

            int position = mConversationList.indexOf(findConversation);
            Message msg = new Message();
            msg.what = 4;
            msg.obj = new Integer(position);
            handler.sendMessage(msg);
        }
    }

    /**
     * Same target as above. It recounts unread messages from storage and resets status to 0.
     */
    public void onEventBackgroundThread(ConversationUnreadMsgSummaryEvent event) {
        Conversation findConversation = null;
        for (Conversation conversation : mConversationList) {
            if (conversation.getIsSend() > 0) {
                findConversation = conversation;
                break;
            }
        }

        if (findConversation != null) {
            int unReadCount = SyncHelper.getInstance()
                    .summaryUnreadSendConversationMsg();
            findConversation.setUnReadCount(unReadCount);
            findConversation.setStatus(0);

            int position = mConversationList.indexOf(findConversation);
            Message msg = new Message();
            // Answers with code 4, which refreshes without posting anything. Codes 2 and 5 post
            // this same event again, so using them here would repeat without end.
            msg.what = 4;
            msg.obj = new Integer(position);
            handler.sendMessage(msg);
        }
    }

    /**
     * Events with a nonzero isSend update the first row with a positive isSend, or insert the
     * event's conversation at the top when no such row exists. Events with isSend 0 ask for a full
     * reload through code 3.
     */
    public void onEventMainThread(ConversationMessageEvent event) {
        if (event.getConversation().getIsSend() != 0) {
            Conversation findConversation = null;
            for (Conversation conversation : mConversationList) {
                if (conversation.getIsSend() > 0) {
                    findConversation = conversation;
                    break;
                }
            }

            if (findConversation != null) {
                findConversation.setStatus(0);
                // Time and content come from the event rather than the clock, so the sort order
                // follows the message's own time.
                findConversation.setLastUpdatetime(event.getConversation()
                        .getLastUpdatetime());
                findConversation.setContent(event.getConversation().getContent());
                int unReadCount = SyncHelper.getInstance()
                        .summaryUnreadSendConversationMsg();
                findConversation.setUnReadCount(unReadCount);
                Collections.sort(mConversationList, new Comparator<Conversation>() {
                    @Override
                    public int compare(Conversation lhs, Conversation rhs) {
                        return rhs.getLastUpdatetime().compareTo(lhs.getLastUpdatetime());
                    }
                });

                int position = mConversationList.indexOf(findConversation);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = new Integer(position);
                handler.sendMessage(msg);
            } else {
                // The new row is placed at index 0, and code 0 refreshes the whole list.
                mConversationList.add(0, event.getConversation());
                handler.sendEmptyMessage(0);
            }
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Runs on the posting thread and reloads both sources through onRefresh.
     */
    public void onEvent(ReceivedMessageForConversation receivedMessageForConversation) {
        onRefresh();
    }

    public void onEventMainThread(ChattingConversationUpdateEvent event) {
        // Only handles conversations with isSend 0. Ids are matched with equals, so Long values
        // compare by value.
        if (event.getConversation().getIsSend() == 0) {
            Conversation updateConversation = event.getConversation();
            if (updateConversation != null) {
                Conversation findConversation = null;
                for (Conversation conversation : mConversationList) {
                    if (conversation.getId() != null && conversation.getId().equals
                            (updateConversation.getId())) {
                        findConversation = conversation;
                        break;
                    }
                }

                if (findConversation != null) {
                    // Viewing a conversation clears its unread count. Content and time are copied
                    // from the event.
                    findConversation.setContent(event.getConversation().getContent());
                    findConversation.setUnReadCount(0);
                    findConversation.setLastUpdatetime(event.getConversation()
                            .getLastUpdatetime());
                }

                // The sort runs even when nothing matched, so the list order still follows
                // lastUpdatetime.
                Collections.sort(mConversationList, new Comparator<Conversation>() {
                    @Override
                    public int compare(Conversation lhs, Conversation rhs) {
                        return rhs.getLastUpdatetime().compareTo(lhs.getLastUpdatetime());
                    }
                });

                // When nothing matched, findConversation is null and indexOf returns -1 for a list
                // without null entries. In that case code 3 asks for a full reload instead of a
                // single refresh.
                int position = mConversationList.indexOf(findConversation);
                if (position >= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("conversation", findConversation);

                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new Integer(position);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(3);
                }
            } else {
                handler.sendEmptyMessage(3);
            }
        }
    }

    public void onEventMainThread(UpdateConversationMessageEvent event) {
        // position ends up as the row to refresh. A negative value means no message is sent at
        // all.
        int position = 0;
        Conversation findConversation = null;
        if (event.getConversation().getIsSend() != 0) {
            for (Conversation conversation : mConversationList) {
                if (conversation.getIsSend() > 0) {
                    findConversation = conversation;
                    break;
                }
            }

            if (findConversation != null) {
                // Subtracts the count that was read; for example, 5 unread with an event count of
                // 2 leaves 3.
                findConversation.setUnReadCount(findConversation.getUnReadCount() - event
                        .getUnReadCount());
            }

            // If no row with a positive isSend exists, this is indexOf(null), which gives -1 for a
            // list without nulls, so nothing is sent.
            position = mConversationList.indexOf(findConversation);
        } else {
            // With isSend 0, a non-negative event position indexes the adapter's list directly and
            // must still be in range there.
            if (event.getPosition() >= 0) {
                Conversation conversation = mConversationAdapter.getMovieList().get
                        (event.getPosition());
                conversation.setUnReadCount(event.getConversation().getUnReadCount());
                conversation.setContent(event.getConversation().getContent());

                if (!TextUtils.isEmpty(conversation.getType()) && "audio"
                        .equals(conversation.getType()) &&
                        conversation.getStatus() > 0) {
                    conversation.setContent("[已接来电]");
                } else if (!TextUtils.isEmpty(conversation.getType()) && "video"
                        .equals(conversation.getType()) &&
                        conversation.getStatus() > 0) {
                    conversation.setContent("[已接视频电话]");
                }

                conversation.setStatus(0);
                // Stores the current user id, as a string, on the conversation before it is saved.
                conversation.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
                SyncHelper.getInstance().updateConversation(conversation);
                position = mConversationList.indexOf(conversation);
            } else {
                // A negative position means the row is new: it is inserted first with no unread
                // messages.
                event.getConversation().setUnReadCount(0);
                mConversationList.add(0, event.getConversation());
                position = 0;
            }
        }

        if (position >= 0) {
            Message msg = new Message();
            // Code 5 refreshes the list and posts a recount of unread messages.
            msg.what = 5;
            msg.obj = new Integer(position);
            handler.sendMessage(msg);
        }
    }

    /**
     * Finds the index of the first row with a positive isSend and replaces its content with a
     * fixed text. Code 0 then refreshes the list.
     */
    public void onEventBackgroundThread(CleanSenderConversationEvent event) {
        int senderConversationPosition = -1;
        for (Conversation conversation : mConversationList) {
            if (conversation.getIsSend() > 0) {
                senderConversationPosition = mConversationList.indexOf(conversation);
                break;
            }
        }

        if (senderConversationPosition >= 0) {
            mConversationList.get(senderConversationPosition).setContent
                    ("没有发布内容");
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onRefresh() {
        // Re-queries both sources: the presenter's channels and page 1 of the cache loader.
        pageNumber = 1;
        conversationPresenter.channelList();
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onItemClick(View view, int position, int action) {
        // Only rows with isSend <= 0 open a channel. Taps on other rows do nothing.
        Conversation conversation = mConversationAdapter.getMovieList().get(position);
        if (conversation.getIsSend() <= 0) {
            MobclickAgent.onEvent(mContext, "channelList_in_channel");

            // -1 is passed as the index id for the channel screen.
            Long indexId = -1L;
            // Marks whether the tapped talker is the channel stored as current, with 0 as the
            // preference fallback.
            boolean isCurrentChannel = conversation.getTalker() == PreferenceUtils.getLong(
                    "extra_channel_id", 0);

            Intent intent = ShowChannelActivity.getCallingIntent(mContext,
                    conversation
                            .getTalker(), conversation.getUserName(), indexId, isCurrentChannel);
            // Uses request code 8005. The fragment's onActivityResult only calls super.
            startActivityForResult(intent, 8005);

            mFragmentComponent.getActivity().overridePendingTransition(R.anim
                    .activity_right_in, R.anim.activity_right_out);

            // The unread badge is cleared in memory at once. The storage update runs on the io
            // scheduler, then the list refreshes on the main thread, and an error shows a toast.
            if (conversation.getUnReadCount() != null && conversation.getUnReadCount() > 0) {
                conversation.setUnReadCount(0);
                Observable.just(conversation).map(new Func1<Conversation, Boolean>() {
                    @Override
                    public Boolean call(Conversation conversation) {
                        SyncHelper.getInstance().updateConversation(conversation);
                        return true;
                    }
                }).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>
                        () {
                    @Override
                    public void call(Boolean saved) {
                        mConversationAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CommonHelper.display(mContext, "更新频道状态出错.");
                    }
                });
            }
        }
    }

    public void onEvent(PickupSingleImageEvent event) {
        // Acts only when the pick source is "home", the same value that createDialog's gallery
        // option sets. It then opens the publish screen with type 2, the image path and request
        // code 8010 on the activity.
        if (event.getPickupSource() != null && event.getPickupSource().equals("home")) {
            Intent intent = new Intent(mActivity, PublishEventActivity.class);
            intent.putExtra("extra_publish_type", 2);
            intent.putExtra("extra_publish_img_url", event.getImageUrlPath());
            mActivity.startActivityForResult(intent, 8010);
        }
    }

    /**
     * Offers three new-item choices. Each choice launches its screen and then dismisses the
     * dialog.
     */
    public void createDialog() {
        CharSequence[] items = {getString(R.string.title_section1), getString(R.string
                .title_section_picture), getString(R.string.title_section_hello_ticket)};

        pickupNewTypeDialog = new MaterialDialog.Builder(mActivity)
                .items(items)
                .theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(mActivity, ShowStorySceneActivity.class);
                                intent.putExtra("extra_story_scene_mode", "new");
                                // A story id and an event id of 0 are sent together with "new"
                                // mode.
                                intent.putExtra("extra_story_id", 0L);
                                intent.putExtra("extra_story_event_id", 0L);
                                mActivity.startActivityForResult(intent, 8004);

                                pickupNewTypeDialog.dismiss();
                                break;
                            case 1:
                                Intent intentImage = new Intent(mActivity,
                                        MultiPhotoBucketActivity.class);
                                intentImage.putExtra("total", 1);
                                intentImage.putExtra("extra_story_id", 0L);
                                intentImage.putExtra("source", "home");
                                // Goes through the fragment rather than the activity, with a limit
                                // of one image and source "home".
                                startActivityForResult(intentImage, 7998);

                                MobclickAgent.onEvent(mActivity, "story_add_scene_gallery");

                                pickupNewTypeDialog.dismiss();
                                break;
                            case 2:
                                Intent intentPublishEvent = new Intent(mActivity,
                                        PublishHelloTicketActivity.class);
                                intentPublishEvent.putExtra("extra_publish_type", 3);
                                mActivity.startActivityForResult(intentPublishEvent, 8004);

                                pickupNewTypeDialog.dismiss();
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Delete dialog for a long-pressed row. Its single item has index 0.
     */
    private void addDeletePopupMen(final int position) {
        CharSequence[] items = {getString(R.string.action_delete_item)};

        new MaterialDialog.Builder(mActivity)
                .items(items)
                .theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                // Deletes from storage first, then notifies the removal and drops
                                // the row. The captured position must still be valid when the
                                // choice is made.
                                SyncHelper.getInstance().deleteConversation
                                        (mConversationList.get(position));
                                mConversationAdapter.notifyItemRemoved(position);
                                mConversationList.remove(position);

                                // Shows the tip when the last row is gone and hides it otherwise.
                                if (mConversationAdapter.getMovieList().size() == 0) {
                                    mEmptyMsgTipTv.setVisibility(View.VISIBLE);
                                } else {
                                    mEmptyMsgTipTv.setVisibility(View.GONE);
                                }

                                // Asks for a recount of unread messages after the removal.
                                EventBus.getDefault().post(new ConversationUnreadMsgSummaryEvent());
                                break;
                        }
                    }
                })
                .show();
    }

    private void addSenderItemPopupMen(final int position) {
        String top = "置顶";
        if (PreferenceUtils.getBoolean("sender_audio_top", true)) {
            top = "取消置顶";
        }

        CharSequence[] items = {top};

        new MaterialDialog.Builder(mActivity)
                .items(items)
                .theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which,
                                            CharSequence text) {
                        switch (which) {
                            case 0:
                                PreferenceUtils.putBoolean("sender_audio_top",
                                        PreferenceUtils.getBoolean("sender_audio_top",
                                                true) ? false : true);
                                onRefresh();
                                break;
                            case 1:
                                SyncHelper.getInstance().deleteConversation
                                        (mConversationList.get(position));
                                mConversationAdapter.notifyItemRemoved(position);
                                mConversationList.remove(position);

                                EventBus.getDefault().post(new ConversationUnreadMsgSummaryEvent());
                                break;
                        }
                    }
                })
                .show();
    }

    private void setButtonListeners(LinearLayout layout) {
        TextView storyType = (TextView) layout.findViewById(R.id.story_type);
        storyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    Intent intent = new Intent(mActivity, ShowStorySceneActivity.class);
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
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    Intent intentImage = new Intent(mActivity,
                            MultiPhotoBucketActivity.class);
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
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    Intent intent = new Intent(mActivity,
                            PublishEventActivity.class);
                    intent.putExtra("extra_publish_type", 3);
                    mActivity.startActivityForResult(intent, 8004);

                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void ChannelListDone(List<ChannelEntity> data) {
        // Converts entities on the io scheduler, because each conversion calls into SyncHelper,
        // and delivers the result on the main thread.
        Observable.just(data).map(new Func1<List<ChannelEntity>, List<Conversation>>() {
            @Override
            public List<Conversation> call(List<ChannelEntity> remoteStoryEntities) {
                return transformData(remoteStoryEntities);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                    Action1<List<Conversation>>() {
                                                                                                        @Override
                                                                                                        public void
                                                                                                        call(List<Conversation> senderConversations) {
                                                                                                            // Replaces everything already in the list, including
                                                                                                            // loader rows, with the converted channels.
                                                                                                            mConversationList.clear();
                                                                                                            mConversationList.addAll(senderConversations);

                                                                                                            // The tip is only hidden here; an empty result
                                                                                                            // leaves its visibility unchanged.
                                                                                                            if (mConversationList.size() > 0) {
                                                                                                                mEmptyMsgTipTv.setVisibility(View.GONE);
                                                                                                            }

                                                                                                            mConversationAdapter.notifyDataSetChanged();
                                                                                                        }
                                                                                                    }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On error the current list stays as it is and only a toast is shown.
                CommonHelper.display(mContext, "获取频道列表出错.");
            }
        });
    }

    private void receivedConversationNotification() {
        // This fragment handles ReloadConversationList itself, so this leads to a page-1 reload.
        EventBus.getDefault().post(new ReloadConversationList());
    }

    private List<Conversation> transformData(List<ChannelEntity> remoteStoryEntities) {
        // Keeps input order and produces one conversation per entity, each created or looked up
        // through SyncHelper.
        List<Conversation> data = new ArrayList<>();
        for (ChannelEntity entity : remoteStoryEntities) {
            Conversation conversation = SyncHelper.getInstance().addChannelConversition(entity);

            data.add(conversation);
        }

        return data;
    }

    private void updateChannelConversation(Conversation conversation) {
        Observable.just(conversation).map(new Func1<Conversation, Conversation>() {

            @Override
            public Conversation call(Conversation entity) {
                Conversation conversation = SyncHelper.getInstance().updateConversation(entity);
                return conversation;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                    Action1<Conversation>() {
                                                                                                        @Override
                                                                                                        public void
                                                                                                        call(Conversation channelConversation) {

                                                                                                        }
                                                                                                    }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Maps message codes to UI work: 0 and 1 refresh; 2 refreshes and posts an unread recount for
     * a non-negative position; 3 requests a reload; 4 refreshes for a non-negative position; 5
     * does both for a non-negative position.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                case 1:
                    mConversationAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    mConversationAdapter.notifyDataSetChanged();

                    // For code 2 the refresh happens whatever the position is; only the recount
                    // depends on a non-negative position.
                    int positionUpdate = (Integer) msg.obj;

                    if (positionUpdate >= 0) {
                        EventBus.getDefault().post(new ConversationUnreadMsgSummaryEvent());
                    }
                    break;
                case 3:
                    receivedConversationNotification();
                    break;
                case 4:
                    // A negative position skips the refresh.
                    int position = (Integer) msg.obj;
                    if (position >= 0) {
                        mConversationAdapter.notifyDataSetChanged();
                    }
                    break;
                case 5:
                    // Both the refresh and the recount are skipped when the position is negative.
                    int positionNotification = (Integer) msg.obj;
                    if (positionNotification >= 0) {
                        mConversationAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new ConversationUnreadMsgSummaryEvent());
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only calls super, so results from request codes 8005 and 7998 change nothing here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handles no items and returns false for every item, which reports the click as not
        // consumed.
        switch (item.getItemId()) {
            default:
                return false;
        }
    }
}
