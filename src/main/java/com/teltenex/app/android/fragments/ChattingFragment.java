/*
 * Drives a chat screen with one talker. A loader pages stored messages into a reversed
 * RecyclerView. The user composes text, photo, audio or ticket-backed replies, and local rows, the
 * conversation summary and the list are kept in step with the server's answers. Clicks post
 * EventBus events; the background-thread handlers store the message through SyncHelper, update
 * mConversation, then hand view changes and network sends to ChatingHandler on the main thread.
 * The compose state (mMessageType, mReplyMsgId, mClickPosition and the reference id held in
 * chatting_wordcount_tv) must be set before a send, and switchToToolsMode clears it afterwards.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.FabBaseActivity;
import com.teltenex.app.android.activities.ImageViewPagerActivity;
import com.teltenex.app.android.activities.MultiPhotoBucketActivity;
import com.teltenex.app.android.activities.PublishAudioActivity;
import com.teltenex.app.android.activities.PublishEventActivity;
import com.teltenex.app.android.activities.ReceivedCallActivity;
import com.teltenex.app.android.activities.RelationShipActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.activities.StoryPlayActivity;
import com.teltenex.app.android.adapter.ChattingMessageAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.Message;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.entity.CardInfoEntity;
import com.teltenex.app.android.entity.MemberShipEntity;
import com.teltenex.app.android.entity.SessionInfoVoList;
import com.teltenex.app.android.entity.UnusedTicketSinglVo;
import com.teltenex.app.android.entity.UnusedTicketVo;
import com.teltenex.app.android.entity.UnusedTicketVoList;
import com.teltenex.app.android.event.AddAudioChatingMessageEvent;
import com.teltenex.app.android.event.AddChatingMessageEvent;
import com.teltenex.app.android.event.AddImageChatingMessageEvent;
import com.teltenex.app.android.event.AudioCallReplyMessageEvent;
import com.teltenex.app.android.event.AudioCallSendEvent;
import com.teltenex.app.android.event.AudioReceivedCompletedEvent;
import com.teltenex.app.android.event.ChatingMessageEvent;
import com.teltenex.app.android.event.ChattingConversationUpdateEvent;
import com.teltenex.app.android.event.ErrorChattingMessageEvent;
import com.teltenex.app.android.event.LikeEvent;
import com.teltenex.app.android.event.LikeHistoryResponseEvent;
import com.teltenex.app.android.event.PickupReplySingleImageEvent;
import com.teltenex.app.android.event.RobHelloTicketEvent;
import com.teltenex.app.android.event.ShareAudioMessageEvent;
import com.teltenex.app.android.event.ShowChatTipsEvent;
import com.teltenex.app.android.event.TakePhotoEvent;
import com.teltenex.app.android.event.TakePhotoSingleImageEvent;
import com.teltenex.app.android.event.UnusedHelloTicketEvent;
import com.teltenex.app.android.event.UpdateMessageStatusEvent;
import com.teltenex.app.android.event.VolleyMessageReplyCallBackCompletedEvent;
import com.teltenex.app.android.event.VolleyNormalMessageCallBackCompletedEvent;
import com.teltenex.app.android.event.VolleySessionInfoCompletedEvent;
import com.teltenex.app.android.event.VolleyTicketMessageCallBackCompletedEvent;
import com.teltenex.app.android.loader.ChattingMessageLoader;
import com.teltenex.app.android.message.DefaultMessageHandler;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.HelloTicketPresenter;
import com.teltenex.app.android.mvp.presenters.LikePresenter;
import com.teltenex.app.android.mvp.presenters.MessagePresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.provider.upload.UploaderManager;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.FileUtil;
import com.teltenex.app.android.utils.LikeUtils;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.ToastUtils;
import com.facebook.common.logging.FLog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the compose bar, the item-click listener for message rows, the
 * pull-to-refresh listener for paging, and the loader callbacks for the stored message list. It
 * registers on the default EventBus in onCreate and unregisters in onDestroy, so every onEvent and
 * onEventBackgroundThread method below is live for that whole span, including before
 * onActivityCreated has built the adapter and handler.
 */
public class ChattingFragment extends BaseFragment implements View.OnClickListener,
        OnRecyclerViewItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<List<com.teltenex.app.android.dao.Message>> {

    /**
     * Bundle key for the serialized Conversation; the talker id and the fromDetail flag travel
     * under their own literal keys, set in newInstance and read back in onCreate.
     */
    private static final String ARG_CONVERSASTION = "conversation";
    /**
     * Host activity, cast in onAttach; onAttach throws ClassCastException if the activity does not
     * implement the interface, and onDetach sets it back to null.
     */
    private OnFragmentMainPageInteractionListener mListener;
    /**
     * What codes for ChatingHandler. These 1000-range values and the small values declared below
     * share one switch in handleMessage, so every code must stay distinct across both groups or
     * two cases would collide.
     */
    private static final int SHOW_NEW_MESSAGE_RECEIVED = 1001;
    private static final int SHOW_REPLY_MESSAGE_RECEIVED = 1002;
    private static final int SHOW_TICKET_COUNTER = 1000;
    private static final int SHOW_SUCCESS_GET_HELLOTICKET = 1003;
    private static final int SHOW_FAILED_GET_HELLOTICKET = 1004;
    private static final int SHOW_FULL_TICKET_COUNTER = 1005;
    private static final int SHOW_REFRESH_MESSAGE = 1006;
    private static final int SEND_TEXT_MESSAGE = 1007;
    private static final int REFRESH_TICKET_MESSAGE = 1008;
    private static final int GET_CHAT_LIST_HISTORY = 1009;

    /**
     * Codes used by the picture-upload path: 1 is sent when a local resource is missing or
     * unusable and the handler ignores it, 2 carries a queued upload to become a message row, and
     * 3 asks the handler to redraw one row by index.
     */
    private final static int FAILED_PICTURE_QUEUE_MESSAGE = 1;
    private final static int SEND_PICTURE_QUEUE_MESSAGE = 2;
    private static final int UPDATE_MESSAGE_STATUS = 3;

    @InjectView(R.id.chating_take_image)
    ImageView chating_take_image;

    @InjectView(R.id.chating_pickup_image)
    ImageView chating_pickup_image;

    @InjectView(R.id.chatting_send_btn)
    Button chatting_send_btn;

    @InjectView(R.id.chatting_content_et)
    EditText chatting_content_et;

    /**
     * This text view holds the reference id of the pending reply (story event id, ticket id or a
     * message's reserved value), not a word count. The send button and the photo handlers read it
     * to choose the message type, and switchToToolsMode clears it.
     */
    @InjectView(R.id.chatting_wordcount_tv)
    TextView chatting_wordcount_tv;

    /**
     * Message list, laid out by mgr in reverse so index 0 sits at the bottom edge.
     */
    @InjectView(R.id.chatting_history_lv)
    RecyclerView mRecycler;

    /**
     * Pulling down here calls onRefresh, which loads the next older page of 20 messages.
     */
    @InjectView(R.id.chatting_pull_down_view)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Ticket bar: tapping it toggles the reply-button row. displayHelloTicket hides it for
     * followed chats and shows it otherwise.
     */
    @InjectView(R.id.cnt_ticket_type)
    View cnt_ticket_type;

    @InjectView(R.id.text_ticket_type)
    View text_ticket_type;

    @InjectView(R.id.cnt_reply_text)
    View cnt_reply_text;

    @InjectView(R.id.cnt_reply_photo)
    View cnt_reply_photo;

    @InjectView(R.id.cnt_reply_audio)
    View cnt_reply_audio;

    /**
     * Row of text, photo and audio reply buttons; displayHelloTicket and the ticket-bar click
     * decide whether it is shown.
     */
    @InjectView(R.id.cnt_reply)
    View cnt_reply;

    /**
     * Shows the unused ticket count as a plain number, e.g. 2 when mUnsedTicketVo holds two
     * entries.
     */
    @InjectView(R.id.text_ticket_type_desc)
    TextView text_ticket_type_desc;


    /**
     * Created in onActivityCreated on the main thread with no explicit Looper, so it runs on the
     * main looper. Background event handlers post here for every view change. onDestroy sets it to
     * null.
     */
    private ChatingHandler chatingHandler;

    /**
     * True while the editor footer is shown. switchToEditMode sets it, switchToToolsMode clears
     * it, and isEditStatus exposes it to the host.
     */
    boolean isEditMode = false;

    /**
     * Copy of mUnsedTicketVo.size(), taken by displayHelloTicket and the SHOW_TICKET_COUNTER
     * handler case. The click gates compare this copy with zero instead of reading the list
     * directly.
     */
    private int mTextTicketCount = 0;


    /**
     * Summary row for this chat. Every send and status callback rewrites its status, content, time
     * and unread count, then updates it through SyncHelper when it has an id or inserts it when
     * the id is null.
     */
    private Conversation mConversation;

    private HelloTicketPresenter mHelloTicketPresenter;

    private MessagePresenter mMessagePresenter;

    private LikePresenter mLikePresenter;

    /**
     * Host activity, cast in onActivityCreated and set to null in onDestroy; the three UI callback
     * views return it as their context.
     */
    private FabBaseActivity mActivity;

    /**
     * Membership data from the session-info response. onOptionsItemSelected substitutes an empty
     * entity when the response has not arrived yet.
     */
    private MemberShipEntity mMemberShipVo;

    /**
     * Taken from the session-info response. When true the user can reply freely; when false every
     * reply path first needs an unused hello ticket from mUnsedTicketVo.
     */
    private boolean isBeFollowed = false;

    /**
     * Upload queue used by publishStoryProgress and addStoryRequest to enqueue the story and its
     * files.
     */
    private UploaderManager uploadManager;

    /**
     * The adapter's getMovieList is the list most handlers search and index into, and insertMovies
     * adds new rows at the bottom.
     */
    private ChattingMessageAdapter mChattingMessageAdapter;


    /**
     * Adapter index of the row last clicked or matched by a callback, or -1. The image and audio
     * add handlers reset that row's status when the index is above 0. switchTicketMessageMode,
     * switchNormalMessageMode and the ticket result cases set it back to -1.
     */
    private int mClickPosition = -1;

    /**
     * Local id of the message being replied to, or 0 or -1 for no reply target. Outgoing events
     * copy it when they are built, so it must be assigned before the send; the mode switches zero
     * it afterwards.
     */
    private long mReplyMsgId = -1L;

    /**
     * Backing list handed to the adapter. onLoadFinished clears it for page 1 and appends for
     * later pages. Several handlers find a row here and then read the adapter's list at the same
     * index.
     */
    private List<Message> mMessageList = new ArrayList<Message>();

    /**
     * Unused hello tickets from the server. Reply paths always take the first entry's id; a
     * successful ticket send removes the matching entry and a successful grab appends a new one.
     */
    private List<UnusedTicketVo> mUnsedTicketVo = new ArrayList<UnusedTicketVo>();

    /**
     * Tools panel stub, inflated in onCreateView; it is shown whenever the editor footer is
     * hidden, and the reverse.
     */
    ViewStub mViewStubMore;

    /**
     * Stub for the ticket tips bar, inflated only on the first ShowChatTipsEvent.
     */
    ViewStub mViewStubTips;

    /**
     * Id of the other user. Loading, session info and ticket queries start only when it is above
     * 0, and incoming events are filtered by it.
     */
    private long mTalker;

    /**
     * Compose mode: -1 before any switch, 0 normal, 1 reply to a story event, 2 hello-ticket
     * greeting, 3 one-time-token reply. The send button and the photo publish handlers translate
     * it into their own type codes.
     */
    private int mMessageType = -1;

    private Uri mCapturePhotoUri;

    /**
     * Set to reverse layout and stack from end, so adapter position 0 is drawn at the bottom edge.
     * Scrolling to position 0 with offset 0 therefore shows the bottom of the chat.
     */
    private LinearLayoutManager mgr;

    /**
     * When true and page 1 loads while the list is still empty, onLoadFinished shows a
     * private-chat hint toast.
     */
    private boolean mFromDetail;

    /**
     * Editor footer stub, inflated in onCreateView and hidden until switchToEditMode shows it.
     */
    ViewStub mViewStubFooter;


    /**
     * 1-based page passed to ChattingMessageLoader with a page size of 20. Pull-to-refresh
     * increments it to fetch older pages; onTopRefresh resets it to 1.
     */
    private int pageNumber = 1;

    /**
     * Tips bar, inflated lazily from mViewStubTips by the first ShowChatTipsEvent. It stays null
     * until then, which hiddenChatTips checks.
     */
    View chatting_footer_tips_bar;


    public ChattingFragment() {
    }

    /**
     * Packs the conversation, talker id and source flag into the arguments. onActivityCreated
     * needs the conversation to be non-null because it reads its avatar URL.
     */
    public static ChattingFragment newInstance(Conversation conversation, long talker, boolean fromDetail) {
        ChattingFragment fragment = new ChattingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONVERSASTION, conversation);
        args.putLong("talker", talker);
        args.putBoolean("fromDetail", fromDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            mConversation = (Conversation) getArguments().getSerializable(ARG_CONVERSASTION);
            mTalker = getArguments().getLong("talker");
            mFromDetail = getArguments().getBoolean("fromDetail");
            // Marks this talker as the conversation on top, so DefaultMessageHandler can treat
            // incoming messages for it as belonging to the open screen. onResume marks it again
            // and onPause clears it to 0.
            DefaultMessageHandler.currentTopConversation = mTalker;
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The footer and more-button stubs are inflated before ButterKnife.inject runs. The tips
        // stub is only looked up here and is inflated later, on demand.
        View view = inflater.inflate(R.layout.frag_chatting, container, false);

        mViewStubFooter =  (ViewStub) view.findViewById(R.id.nav_footer_viewstub);
        mViewStubFooter.inflate();

        mViewStubMore = (ViewStub) view.findViewById(R.id.viewstub_chatting_more_btn);
        mViewStubMore.inflate();

        mViewStubTips = (ViewStub) view.findViewById(R.id.viewstub_chatting_tips_about_ticket);

        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Builds the adapter, listeners, presenters and upload manager in that order and starts the
     * loader and network requests last, and only for a positive talker id, so every callback finds
     * its collaborators already built.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = (FabBaseActivity) getActivity();
        // The adapter receives mMessageList and the conversation avatar. This fragment handles
        // short clicks, and a separate listener turns long clicks into the delete menu.
        mChattingMessageAdapter = new ChattingMessageAdapter(mMessageList, mConversation.getAvatarUrl());
        mChattingMessageAdapter.setRecyclerListListener(this);
        mChattingMessageAdapter.setRecyclerLongClickListener(onRecyclerViewItemLongClickListener);
        mgr = new LinearLayoutManager(mActivity);
        mRecycler.setLayoutManager(mgr);
        mRecycler.setAdapter(mChattingMessageAdapter);
        mgr.setStackFromEnd(true);
        mgr.setReverseLayout(true) ;
        chatingHandler = new ChatingHandler();

        // Touching the list dismisses the keyboard and returns false, so the RecyclerView still
        // receives the gesture.
        mRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethodKeyboard();
                return false;
            }
        });

        // Any scroll also hides the keyboard and the tips bar through hideInputMethodKeyboard.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                hideInputMethodKeyboard();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecycler.setItemAnimator(new DefaultItemAnimator());

        chatting_send_btn.setOnClickListener(this);
        chating_pickup_image.setOnClickListener(this);
        chating_take_image.setOnClickListener(this);
        cnt_ticket_type.setOnClickListener(this);
        cnt_reply_text.setOnClickListener(this);
        cnt_reply_photo.setOnClickListener(this);
        cnt_reply_audio.setOnClickListener(this);
        chatting_content_et.addTextChangedListener(mTextWatcher);
        // Tapping or focusing the editor hides the tools panel, so the panel and the keyboard are
        // not shown together.
        chatting_content_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewStubMore.setVisibility(View.GONE);
            }
        });
        chatting_content_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    mViewStubMore.setVisibility(View.GONE);
                }
            }
        });

        // Each presenter reports through its own UICallBackView declared below. Only the message
        // callback acts on errors and completion; the ticket presenter gets the application
        // context instead of the activity.
        mMessagePresenter = new MessagePresenter(mMessageUICallBackView, true);
        mHelloTicketPresenter = new HelloTicketPresenter(DouDouApplication.getContext(), mHellTicketUICallBackView);
        mLikePresenter = new LikePresenter(mLikeUICallBack);
        // The upload manager uses the activity's content resolver and package name and is allowed
        // to access all downloads.
        uploadManager = new UploaderManager(mActivity.getContentResolver(), mActivity.getPackageName());
        uploadManager.setAccessAllDownloads(true);

        chatting_wordcount_tv.setText("");

        // The screen starts in tools mode, with the editor footer hidden and the tools panel
        // shown. Once a ViewStub has been inflated, setVisibility on the stub is forwarded to the
        // inflated view, which is how these toggles keep working.
        mViewStubFooter.setVisibility(View.GONE);
        mViewStubMore.setVisibility(View.VISIBLE);


        // Starts the first page load, the unused-ticket query and the session-info query. Their
        // results arrive through onLoadFinished, UnusedHelloTicketEvent and
        // VolleySessionInfoCompletedEvent.
        if(mTalker > 0) {  // 会话
            pageNumber = 1;
            getLoaderManager().initLoader(0, null, this);
            mHelloTicketPresenter.getAvaiableHelloTicket(mTalker);
            mMessagePresenter.getSessionInfo(mTalker);
        }

    }

    /**
     * Reads pageNumber when the loader is created, which is why onRefresh and onTopRefresh change
     * pageNumber before calling restartLoader.
     */
    @Override
    public Loader<List<com.teltenex.app.android.dao.Message>> onCreateLoader(int id, Bundle args) {
        return new ChattingMessageLoader(mActivity, mTalker, pageNumber, 20);
    }

    /**
     * Stops the refresh spinner, then merges the page: page 1 replaces the list and scrolls to
     * position 0, and later pages append older rows after the current ones. A null or empty page
     * leaves the list as it was.
     */
    @Override
    public void onLoadFinished(Loader<List<com.teltenex.app.android.dao.Message>> loader, List<com.teltenex.app.android.dao.Message> data) {
        if(mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if(mFromDetail && mMessageList.size() == 0 && pageNumber == 1) {
            ToastUtils.showToast(mActivity, R.string.tips_chatting_with_private);
        }
        if(data != null && data.size() > 0) {
            if(pageNumber == 1) {
                mMessageList.clear();
            }
            mMessageList.addAll(data);
            mChattingMessageAdapter.notifyDataSetChanged();
            if(pageNumber == 1) {
                mgr.scrollToPositionWithOffset(0, 0);
            }

            // The tips event is posted only when the stored flag is already true and the adapter
            // reports that ticket tips apply to the loaded rows.
            if(PreferenceUtils.getBoolean("extra_show_chat_tips", false)) {
                if(mChattingMessageAdapter.ismShowChatTicketTips()) {
                    EventBus.getDefault().post(new ShowChatTipsEvent());
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<com.teltenex.app.android.dao.Message>> loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-marks the conversation on top when the screen returns; a null conversation leaves the
        // marker at whatever onPause set.
        if(mConversation != null) {
            DefaultMessageHandler.currentTopConversation = mConversation.getTalker();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the marker to 0 means no conversation counts as on top while this screen is in
        // the background.
        DefaultMessageHandler.currentTopConversation = 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages and delayed runnables, such as the 10-second tips hide, are
        // dropped before the handler reference is cleared. The presenters are then stopped and the
        // bus registration from onCreate is removed.
        chatingHandler.removeCallbacksAndMessages(null);
        chatingHandler = null;
        mActivity = null;
        mMessagePresenter.stop();
        mHelloTicketPresenter.stop();
        mLikePresenter.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pull-to-refresh fetches the next older page: pageNumber goes from 1 to 2, restartLoader
     * rebuilds the loader with that page, and onLoadFinished appends up to 20 rows.
     */
    @Override
    public void onRefresh() {
        hideInputMethodKeyboard();
        pageNumber ++ ;
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Reloads from page 1, which makes onLoadFinished clear the list and scroll to the newest row.
     * It is reached through the SHOW_REFRESH_MESSAGE handler case.
     */
    private void onTopRefresh() {
        hideInputMethodKeyboard();
        pageNumber = 1 ;
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.relationship_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens relationship settings for a result, passing the membership, conversation and
        // talker. The relationship extra is 1 when isBeFollowed is true and 2 otherwise. The
        // method returns true for every item.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_relationship_menu: // 聊天界面的设置菜单
                if(mMemberShipVo == null) {
                    mMemberShipVo = new MemberShipEntity();
                }
                Intent intentRelationShip = new Intent(mActivity, RelationShipActivity.class);
                intentRelationShip.putExtra("membership", mMemberShipVo);
                intentRelationShip.putExtra("conversation", mConversation);
                int relationShip = 2;
                if(!isBeFollowed) {
                    relationShip = 2;
                } else {
                    relationShip = 1;
                }
                intentRelationShip.putExtra("talker", mTalker);
                intentRelationShip.putExtra("relationship", relationShip);
                mActivity.startActivityForResult(intentRelationShip, 0);
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Dispatches compose-bar clicks. The ticket-gated buttons share one rule: when
        // isBeFollowed is false, the first ticket in mUnsedTicketVo is used, and a zero count or a
        // zero ticket id shows the no-ticket error instead.
        switch (v.getId()) {
            case R.id.chatting_footer_tips_bar:
                chatting_footer_tips_bar.setVisibility(View.GONE);
                break;
            case R.id.chatting_send_btn:
                // The text is trimmed, so input made only of spaces sends nothing. An empty
                // reference sends type 4 with no reference; otherwise the compose mode picks the
                // type.
                final String replyTextMesssage  = chatting_content_et.getText().toString().trim();
                if (replyTextMesssage.length() > 0 && chatting_wordcount_tv.getText().length() > 0) {
                    // Maps the compose mode to the type read by the SEND_TEXT_MESSAGE handler
                    // case: mode 1 becomes 1 (story reply), 2 becomes 2 (ticket greeting), 0
                    // becomes 3 and 3 becomes 4. Each event captures the reference and reply id
                    // before switchToToolsMode clears them.
                    if (mMessageType == 1) {  // 回复普通文字-回复故事
                        try {
                            final String referEventId = chatting_wordcount_tv.getText().toString();
                            AddChatingMessageEvent addChatingMessageEvent = new AddChatingMessageEvent();
                            addChatingMessageEvent.setText(replyTextMesssage);
                            addChatingMessageEvent.setReferenceId(referEventId);
                            addChatingMessageEvent.setReplyLocalId(mReplyMsgId);
                            addChatingMessageEvent.setType(1);
                            EventBus.getDefault().post(addChatingMessageEvent);
                            switchToToolsMode();
                        } catch (Exception ex) {
                            CommonHelper.display(mActivity, R.string.error_can_not_send);
                        }

                    } else if (mMessageType == 2) { //打招呼问候
                        try {
                            // A ticket greeting never replies to an earlier row, so the reply id
                            // is forced to 0 both in the field and in the event.
                            mReplyMsgId = 0;
                            final String referEventId = chatting_wordcount_tv.getText().toString();
                            AddChatingMessageEvent addChatingMessageEvent = new AddChatingMessageEvent();
                            addChatingMessageEvent.setText(replyTextMesssage);
                            addChatingMessageEvent.setReferenceId(referEventId);
                            addChatingMessageEvent.setReplyLocalId(0);
                            addChatingMessageEvent.setType(2);
                            EventBus.getDefault().post(addChatingMessageEvent);
                            switchToToolsMode();
                        } catch (Exception ex) {
                            CommonHelper.display(mActivity, R.string.error_can_not_send);
                        }

                    } else if(mMessageType == 0) {

                        final String referEventId = chatting_wordcount_tv.getText().toString();
                        AddChatingMessageEvent addChatingMessageEvent = new AddChatingMessageEvent();
                        addChatingMessageEvent.setText(replyTextMesssage);
                        addChatingMessageEvent.setReferenceId(referEventId);
                        addChatingMessageEvent.setReplyLocalId(mReplyMsgId);
                        addChatingMessageEvent.setType(3);
                        EventBus.getDefault().post(addChatingMessageEvent);
                        switchToToolsMode();
                    } else if(mMessageType == 3) {
                        // This branch does not call switchToToolsMode itself; the
                        // SHOW_NEW_MESSAGE_RECEIVED handler case resets the bar once the stored
                        // message is shown.
                        final String referEventId = chatting_wordcount_tv.getText().toString();
                        AddChatingMessageEvent addChatingMessageEvent = new AddChatingMessageEvent();
                        addChatingMessageEvent.setText(replyTextMesssage);
                        addChatingMessageEvent.setReferenceId(referEventId);
                        addChatingMessageEvent.setReplyLocalId(mReplyMsgId);
                        addChatingMessageEvent.setType(4);
                        EventBus.getDefault().post(addChatingMessageEvent);
                    }

                } else if(replyTextMesssage.length() > 0 && chatting_wordcount_tv.getText().length() == 0) {
                    // A message with no reference always goes out as type 4 with no reply target,
                    // so the handler sends it as a plain text message.
                    final String referEventId = "";
                    AddChatingMessageEvent addChatingMessageEvent = new AddChatingMessageEvent();
                    addChatingMessageEvent.setText(replyTextMesssage);
                    addChatingMessageEvent.setType(4);
                    addChatingMessageEvent.setReferenceId(referEventId);
                    addChatingMessageEvent.setReplyLocalId(0);
                    EventBus.getDefault().post(addChatingMessageEvent);
                    switchToToolsMode();
                }
                break;
            case R.id.cnt_reply_text:
                // Followed chats go straight to a normal message. Others start a ticket greeting
                // with the first unused ticket: tickets [57, 90] with a count of 2 pick 57.
                if(!isBeFollowed && mTextTicketCount > 0) {
                    long ticketId = 0L;
                    for (UnusedTicketVo vo : mUnsedTicketVo) {
                        ticketId = vo.getTicketId();
                        break;
                    }
                    if(ticketId == 0) {
                        CommonHelper.display(mActivity, R.string.no_text_helloticket_error);
                    } else {
                        chatWithHelloTicket(ticketId);
                    }
                } else if(!isBeFollowed && mTextTicketCount == 0) {
                    CommonHelper.display(mActivity, R.string.no_text_helloticket_error);
                    return;
                } else if(isBeFollowed) {
                    chatNormalMessage();
                }
                break;
            case R.id.chating_take_image:  // 拍摄
                // Without a pending reference the photo is sent as a normal message, so the mode
                // is reset first. With a reference, the current reply mode is kept for the photo
                // handlers to read.
                final String referEvent = chatting_wordcount_tv.getText().toString();
                if(referEvent.length() == 0) {
                    switchNormalMessageMode();
                }
                EventBus.getDefault().post(new TakePhotoEvent());

                break;
            case R.id.cnt_reply_photo:
                // The ticket path puts the photo in mode 1 and stores the ticket id as the
                // reference, then opens the picker for one image with request code 7998. The
                // followed path passes an empty event id and resets to normal mode after starting
                // the picker.
                if(!isBeFollowed && mTextTicketCount > 0) {
                    long ticketId = 0L;
                    for (UnusedTicketVo vo : mUnsedTicketVo) {
                        ticketId = vo.getTicketId();
                        break;
                    }
                    if(ticketId == 0) {
                        CommonHelper.display(mActivity, R.string.no_text_helloticket_error);
                    } else {
                        mMessageType = 1;
                        chatting_wordcount_tv.setText(String.valueOf(ticketId));
                        Intent intentImage = new Intent(mActivity, MultiPhotoBucketActivity.class);
                        intentImage.putExtra("total", 1);
                        intentImage.putExtra("extra_story_id", 0L);
                        intentImage.putExtra("extra_story_event_id", String.valueOf(ticketId));
                        intentImage.putExtra("extra_talker", mTalker);
                        startActivityForResult(intentImage, 7998);
                        MobclickAgent.onEvent(mActivity, "story_add_scene_gallery");
                    }
                } else if(!isBeFollowed && mTextTicketCount == 0) {
                    CommonHelper.display(mActivity, R.string.no_text_helloticket_error);
                    return;
                } else if(isBeFollowed) {
                    Intent intentImage = new Intent(mActivity, MultiPhotoBucketActivity.class);
                    intentImage.putExtra("total", 1);
                    intentImage.putExtra("extra_story_id", 0L);
                    intentImage.putExtra("extra_story_event_id", "");
                    intentImage.putExtra("extra_talker", mTalker);
                    startActivityForResult(intentImage, 7998);
                    switchNormalMessageMode();
                    MobclickAgent.onEvent(mActivity, "story_add_scene_gallery");
                }
                break;
            case R.id.cnt_reply_audio:
                // audioTicketId stays 0 on the followed path, so the recorder gets event id 0. On
                // the ticket path the id is both stored as the reference and passed to the
                // recorder, which opens with request code 8002.
                long audioTicketId = 0L;
                if(!isBeFollowed && mTextTicketCount > 0) {audioTicketId = 0L;
                    for (UnusedTicketVo vo : mUnsedTicketVo) {
                        audioTicketId = vo.getTicketId();
                        break;
                    }
                    if(audioTicketId == 0) {
                        CommonHelper.display(mActivity, R.string.no_text_helloticket_error);
                        return;
                    } else {
                        chatting_wordcount_tv.setText(String.valueOf(audioTicketId));
                    }
                } else if(!isBeFollowed && mTextTicketCount == 0) {
                    CommonHelper.display(mActivity, R.string.no_text_helloticket_error);
                    return;
                }
                Intent intentAudio = new Intent(mActivity, PublishAudioActivity.class);
                intentAudio.putExtra("read_only", true);
                intentAudio.putExtra("talker", mTalker);
                intentAudio.putExtra("eventId", String.valueOf(audioTicketId));
                startActivityForResult(intentAudio, 8002);
                break;
            case R.id.cnt_ticket_type: // 标签栏点击
                // Tapping the ticket bar toggles the reply-button row. When isBeFollowed is false,
                // opening it needs a positive count and a non-empty ticket list; closing it needs
                // nothing.
                if(cnt_reply.getVisibility() == View.GONE) {
                    if(!isBeFollowed && mTextTicketCount > 0) {
                        if(mUnsedTicketVo.size() == 0) {
                            CommonHelper.display(mActivity, R.string.no_text_helloticket_error);
                            return;
                        }
                        cnt_reply.setVisibility(View.VISIBLE);
                    } else if(!isBeFollowed && mTextTicketCount == 0) {
                        CommonHelper.display(mActivity, R.string.no_text_helloticket_error);
                        return;
                    } else {
                        cnt_reply.setVisibility(View.VISIBLE);
                    }
                } else {
                    cnt_reply.setVisibility(View.GONE);
                }
                break;
            case R.id.text_ticket_type:
                // Same ticket gate and actions as the reply-text button.
                if(!isBeFollowed && mTextTicketCount > 0) {
                    long ticketId = 0L;
                    for (UnusedTicketVo vo : mUnsedTicketVo) {
                        ticketId = vo.getTicketId();
                        break;
                    }
                    if(ticketId == 0) {
                        CommonHelper.display(mActivity, R.string.no_text_helloticket_error);
                    } else {
                        chatWithHelloTicket(ticketId);
                    }
                } else if(!isBeFollowed && mTextTicketCount == 0) {
                    CommonHelper.display(mActivity, R.string.no_text_helloticket_error);
                    return;
                } else if(isBeFollowed) {
                    chatNormalMessage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on an EventBus background thread. It finds the first row whose id equals the reference
     * id or, failing that, whose transContent equals the audio conversation id as a string. The
     * row's expiry is cleared, its status goes to 0 unless it is 100, and the handler redraws that
     * index; the return stops after the first match.
     */
    public void onEventBackgroundThread(AudioReceivedCompletedEvent messageEvent) {
        if(messageEvent.getReferenceId() > 0) {
            for(Message msgItem : mChattingMessageAdapter.getMovieList()) {
                if (msgItem.getId() == messageEvent.getReferenceId()) {
                    mClickPosition = mChattingMessageAdapter.getMovieList().indexOf(msgItem);
                    if(msgItem.getStatus() != 100) {
                        msgItem.setStatus(0);
                        msgItem.setExpireTime(null);
                    }

                    Bundle bundleChatMessage = new Bundle();
                    bundleChatMessage.putInt("chating_message_index", mClickPosition);
                    android.os.Message handleMsg = new android.os.Message();
                    handleMsg.what = UPDATE_MESSAGE_STATUS;
                    handleMsg.setData(bundleChatMessage);
                    chatingHandler.sendMessage(handleMsg);
                    return;
                }
            }
        } else if(messageEvent.getAudioConversationId() > 0) {
            for(Message msgItem : mChattingMessageAdapter.getMovieList()) {
                if(!TextUtils.isEmpty(msgItem.getTransContent()) && msgItem.getTransContent().equals(String.valueOf(messageEvent.getAudioConversationId()))) {
                    mClickPosition = mChattingMessageAdapter.getMovieList().indexOf(msgItem);
                    if(msgItem.getStatus() != 100) {
                        msgItem.setStatus(0);
                        msgItem.setExpireTime(null);
                    }
                    Bundle bundleChatMessage = new Bundle();
                    bundleChatMessage.putInt("chating_message_index", mClickPosition);
                    android.os.Message handleMsg = new android.os.Message();
                    handleMsg.what = UPDATE_MESSAGE_STATUS;
                    handleMsg.setData(bundleChatMessage);
                    chatingHandler.sendMessage(handleMsg);
                    return;
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return "fragment_conversation";
    }

    public boolean isEditStatus() {
        return isEditMode;
    }

    /**
     * A back press leaves edit mode and clears the reference, the typed text and the reply state.
     */
    public void onBackKeyPressEvent() {
        switchToToolsMode();
    }

    /**
     * Handled on the posting thread. The tips stub is inflated once and cached in
     * chatting_footer_tips_bar, and later events only show it again. The stored flag is set to
     * true, and the bar hides itself after 10000 ms, or sooner when hiddenChatTips runs on a
     * keyboard change.
     */
    public void onEvent(ShowChatTipsEvent event) {
        if(chatting_footer_tips_bar == null) {
            chatting_footer_tips_bar = mViewStubTips.inflate();
            chatting_footer_tips_bar.setOnClickListener(this);
        }
        chatting_footer_tips_bar.setVisibility(View.VISIBLE);
        PreferenceUtils.putBoolean("extra_show_chat_tips", true);
        chatingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatting_footer_tips_bar.setVisibility(View.GONE);
            }
        }, 10000);
    }

    /**
     * Background handler for the result of a normal send. The JSON status, 0 on success, is copied
     * onto the conversation. The list is then scanned for two rows: the replied-to row, reset on
     * success, and the sent row, which gets the server msgId on success or the status and server
     * message on failure. Any JSON or lookup exception ends the handler silently.
     */
    public void onEventBackgroundThread(VolleyNormalMessageCallBackCompletedEvent messageEvent) {
        try {
            int status = messageEvent.getJsonObject().getInt("status");
            if(messageEvent.getOriginalMessageBody() != null && messageEvent.getOriginalMessageBody().length() > 0) {
                mConversation.setContent(messageEvent.getOriginalMessageBody());
            }
            mConversation.setStatus(status);
            mConversation.setLastUpdatetime(System.currentTimeMillis());
            mConversation.setUnReadCount(0);
            if(mConversation.getId() != null) {
                SyncHelper.getInstance().updateConversation(mConversation);
            } else {
                SyncHelper.getInstance().insertConversation(mConversation);
            }

            EventBus.getDefault().post(new ChattingConversationUpdateEvent(mConversation));

            if(messageEvent.getLocalId() > 0) {
                boolean replyUpdate = false;
                boolean msgUpdate = false;
                // When there is no reply row to find, or the send failed, the reply half already
                // counts as done, so the scan can stop at the sent row. For example, with
                // replyMsgId 0 and localId 88 the loop stops as soon as row 88 is handled.
                if(messageEvent.getReplyMsgId() == 0 || status != 0) {
                    msgUpdate = true;
                }
                for(Message msgItem : mChattingMessageAdapter.getMovieList()) {
                    if(messageEvent.getReplyMsgId() > 0 && status == 0 && msgItem.getId() == messageEvent.getReplyMsgId()) {
                        mClickPosition = mChattingMessageAdapter.getMovieList().indexOf(msgItem);
                        // Only a replied-to row with a positive status is reset and redrawn, and
                        // status 100 is kept. A row already at 0 is only marked as found.
                        if(msgItem.getStatus() > 0) {
                            if(msgItem.getStatus() != 100) {
                                msgItem.setStatus(0);
                                msgItem.setExpireTime(null);
                                SyncHelper.getInstance().updateMessage(msgItem);
                            }
                            Bundle bundleChatMessage = new Bundle();
                            bundleChatMessage.putInt("chating_message_index", mClickPosition);
                            android.os.Message handleMsg = new android.os.Message();
                            handleMsg.what = UPDATE_MESSAGE_STATUS;
                            handleMsg.setData(bundleChatMessage);
                            chatingHandler.sendMessage(handleMsg);
                        }
                        msgUpdate = true;
                    }
                    if(msgItem.getId() == messageEvent.getLocalId()) {
                        int positionSelfMsg =  mChattingMessageAdapter.getMovieList().indexOf(msgItem);
                        Bundle bundleChatMessage = new Bundle();
                        // On success the sent row keeps status 100 if it has it; otherwise its
                        // expiry is cleared and status 0 is stored. On failure the server status
                        // is stored and the server message goes into the bundle, which the handler
                        // shows as a toast.
                        if(status == 0) {
                            String msgSvrId = messageEvent.getJsonObject().getJSONObject("data").getString("msgId");
                            msgItem.setMsgSvrId(msgSvrId);
                            if(msgItem.getStatus() != 100) {
                                msgItem.setStatus(0);
                                msgItem.setExpireTime(null);
                                SyncHelper.getInstance().updateMessage(msgItem);
                            }

                        } else {
                            String message = messageEvent.getJsonObject().getString("message");
                            bundleChatMessage.putString("chating_message_error", message);
                            msgItem.setStatus(status);
                            msgItem.setExpireTime(null);
                            SyncHelper.getInstance().updateMessage(msgItem);
                        }
                        bundleChatMessage.putInt("chating_message_index", positionSelfMsg);
                        android.os.Message handleMsg = new android.os.Message();
                        handleMsg.what = UPDATE_MESSAGE_STATUS;
                        handleMsg.setData(bundleChatMessage);
                        chatingHandler.sendMessage(handleMsg);

                        replyUpdate = true;
                    }
                    if(msgUpdate && replyUpdate) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Same scan as the normal callback, except the conversation status is always set to 0. A
     * successful send also spends the ticket: the entry whose id matches the event's ticket id is
     * removed and the counter is refreshed.
     */
    public void onEventBackgroundThread(VolleyTicketMessageCallBackCompletedEvent messageEvent) {
        try {
            int status = messageEvent.getJsonObject().getInt("status");
            mConversation.setStatus(0);
            if(messageEvent.getOriginalMessageBody() != null && messageEvent.getOriginalMessageBody().length() > 0) {
                mConversation.setContent(messageEvent.getOriginalMessageBody());
            }
            mConversation.setLastUpdatetime(System.currentTimeMillis());
            mConversation.setUnReadCount(0);
            if(mConversation.getId() != null) {
                SyncHelper.getInstance().updateConversation(mConversation);
            } else {
                SyncHelper.getInstance().insertConversation(mConversation);
            }

            EventBus.getDefault().post(new ChattingConversationUpdateEvent(mConversation));

            if(messageEvent.getLocalId() > 0) {
                boolean replyUpdate = false;
                boolean msgUpdate = false;
                if(messageEvent.getReplyMsgId() == 0 || status != 0) {
                    msgUpdate = true;
                }
                for(Message msgItem : mChattingMessageAdapter.getMovieList()) {
                    if(messageEvent.getReplyMsgId() > 0 && status == 0 && msgItem.getId() == messageEvent.getReplyMsgId()) {
                        mClickPosition = mChattingMessageAdapter.getMovieList().indexOf(msgItem);
                        if(msgItem.getStatus() > 0) {
                            if(msgItem.getStatus() != 100) {
                                msgItem.setStatus(0);
                                msgItem.setExpireTime(null);
                                SyncHelper.getInstance().updateMessage(msgItem);
                            }
                            Bundle bundleChatMessage = new Bundle();
                            bundleChatMessage.putInt("chating_message_index", mClickPosition);
                            android.os.Message handleMsg = new android.os.Message();
                            handleMsg.what = UPDATE_MESSAGE_STATUS;
                            handleMsg.setData(bundleChatMessage);
                            chatingHandler.sendMessage(handleMsg);
                        }
                        msgUpdate = true;
                    }
                    if(msgItem.getId() == messageEvent.getLocalId()) {
                        int positionSelfMsg =  mChattingMessageAdapter.getMovieList().indexOf(msgItem);
                        Bundle bundleChatMessage = new Bundle();
                        if(status == 0) {
                            String msgSvrId = messageEvent.getJsonObject().getJSONObject("data").getString("msgId");
                            msgItem.setMsgSvrId(msgSvrId);
                            if(msgItem.getStatus() != 100) {
                                msgItem.setStatus(0);
                                msgItem.setExpireTime(null);
                                SyncHelper.getInstance().updateMessage(msgItem);
                            }
                            // The ticket id arrives as a string, so each stored long id is
                            // converted before the comparison; "1024" matches a ticket whose id is
                            // 1024. An unknown id leaves the list and the counter untouched.
                            String ticketId = messageEvent.getTicketId();
                            UnusedTicketVo usedTicketVo = null;
                            for (UnusedTicketVo vo : mUnsedTicketVo) {
                                if(ticketId.equals(String.valueOf(vo.getTicketId()))) {
                                    usedTicketVo = vo;
                                    break;
                                }
                            }
                            if(usedTicketVo != null) {
                                mUnsedTicketVo.remove(usedTicketVo);
                                refreshHelloTicket();
                            }
                        } else {
                            String message = messageEvent.getJsonObject().getString("message");
                            bundleChatMessage.putString("chating_message_error", message);
                            msgItem.setStatus(status);
                            msgItem.setExpireTime(null);
                            SyncHelper.getInstance().updateMessage(msgItem);
                        }

                        bundleChatMessage.putInt("chating_message_index", positionSelfMsg);
                        android.os.Message handleMsg = new android.os.Message();
                        handleMsg.what = UPDATE_MESSAGE_STATUS;
                        handleMsg.setData(bundleChatMessage);
                        chatingHandler.sendMessage(handleMsg);

                        replyUpdate = true;
                    }
                    if(msgUpdate && replyUpdate) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Same overall flow for replies, keyed on getLocalMsgId. In this callback the row matching the
     * local id gets the success reset and redraw, and the row matching the reply id gets the
     * server msgId or the failure status and message.
     */
    public void onEventBackgroundThread(VolleyMessageReplyCallBackCompletedEvent messageEvent) {
        try {
            int status = messageEvent.getJsonObject().getInt("status");
            mConversation.setStatus(0);
            if(messageEvent.getOriginalMessageBody() != null && messageEvent.getOriginalMessageBody().length() > 0) {
                mConversation.setContent(messageEvent.getOriginalMessageBody());
            }
            mConversation.setLastUpdatetime(System.currentTimeMillis());
            mConversation.setUnReadCount(0);
            if(mConversation.getId() != null) {
                SyncHelper.getInstance().updateConversation(mConversation);
            } else {
                SyncHelper.getInstance().insertConversation(mConversation);
            }

            EventBus.getDefault().post(new ChattingConversationUpdateEvent(mConversation));

            if(messageEvent.getLocalMsgId() > 0) {
                boolean replyUpdate = false;
                boolean msgUpdate = false;
                if(messageEvent.getReplyMsgId() == 0 || status != 0) {
                    msgUpdate = true;
                }
                for(Message msgItem : mChattingMessageAdapter.getMovieList()) {
                    if(status == 0 && msgItem.getId() == messageEvent.getLocalMsgId()) {
                        mClickPosition = mChattingMessageAdapter.getMovieList().indexOf(msgItem);
                        if(msgItem.getStatus() > 0) {
                            if(msgItem.getStatus() != 100) {
                                msgItem.setStatus(0);
                                msgItem.setExpireTime(null);
                                SyncHelper.getInstance().updateMessage(msgItem);
                            }
                            Bundle bundleChatMessage = new Bundle();
                            bundleChatMessage.putInt("chating_message_index", mClickPosition);
                            android.os.Message handleMsg = new android.os.Message();
                            handleMsg.what = UPDATE_MESSAGE_STATUS;
                            handleMsg.setData(bundleChatMessage);
                            chatingHandler.sendMessage(handleMsg);
                        }
                        msgUpdate = true;
                    }
                    if(msgItem.getId() == messageEvent.getReplyMsgId()) {
                        int positionSelfMsg =  mChattingMessageAdapter.getMovieList().indexOf(msgItem);
                        Bundle bundleChatMessage = new Bundle();
                        if(status == 0) {
                            String msgSvrId = messageEvent.getJsonObject().getJSONObject("data").getString("msgId");
                            msgItem.setMsgSvrId(msgSvrId);
                            if(msgItem.getStatus() != 100) {
                                msgItem.setStatus(0);
                                msgItem.setExpireTime(null);
                                SyncHelper.getInstance().updateMessage(msgItem);
                            }
                        } else {
                            String message = messageEvent.getJsonObject().getString("message");
                            bundleChatMessage.putString("chating_message_error", message);
                            msgItem.setStatus(status);
                            msgItem.setExpireTime(null);
                            SyncHelper.getInstance().updateMessage(msgItem);

                        }

                        bundleChatMessage.putInt("chating_message_index", positionSelfMsg);
                        android.os.Message handleMsg = new android.os.Message();
                        handleMsg.what = UPDATE_MESSAGE_STATUS;
                        handleMsg.setData(bundleChatMessage);
                        chatingHandler.sendMessage(handleMsg);

                        replyUpdate = true;
                    }
                    if(msgUpdate && replyUpdate) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Ignores events for other talkers. It finds the row with the event's local key and, when the
     * status is 0 with a positive reply id, also the replied-to row. The loop breaks once
     * everything it needs has been found.
     */
    public void onEventBackgroundThread(UpdateMessageStatusEvent event) {
        if(event.getTalker() == mTalker) {
            Message findMessage = null;
            Message replyMessage = null;
            boolean needFindReplyMesssage = false;
            if(event.getMsgReplyId() > 0 && event.getStatus() == 0) {
                needFindReplyMesssage = true;
            }
            for (Message message : mMessageList) {
                if(event.getLocalKey() == message.getId()) {
                    findMessage = message;
                    if(!needFindReplyMesssage) {
                        break;
                    }
                }
                if(needFindReplyMesssage) {
                    if(event.getMsgReplyId() == message.getId()) {
                        replyMessage = message;
                        if(findMessage != null) {
                            break;
                        }
                    }
                }

            }
            // The found row takes the event status and loses its expiry only on success. The
            // conversation is then stamped with the row's creation time rather than the current
            // time.
            if(findMessage != null) {
                int position = mMessageList.indexOf(findMessage);
                Message referenceMesssage = mChattingMessageAdapter.getMovieList().get(position);
                referenceMesssage.setStatus(event.getStatus());
                if(event.getStatus() == 0) {
                    referenceMesssage.setExpireTime(null);
                }

                mConversation.setStatus(0);
                mConversation.setLastUpdatetime(referenceMesssage.getCreateTime());
                mConversation.setUnReadCount(0);
                if(mConversation.getId() != null) {
                    if(!TextUtils.isEmpty(mConversation.getType())) {
                        if("audio".equals(mConversation.getType())) {
                            if(mConversation.getStatus() > 0) {
                                mConversation.setContent("[已接来电]");
                            }
                        }
                    }

                    SyncHelper.getInstance().updateConversation(mConversation);
                } else {
                    SyncHelper.getInstance().insertConversation(mConversation);
                }

                EventBus.getDefault().post(new ChattingConversationUpdateEvent(mConversation));

                Bundle bundleChatMessage = new Bundle();
                bundleChatMessage.putInt("chating_message_index", position);
                // Only negative statuses carry an error text. A null error message becomes an
                // empty string, so the handler still takes its error branch.
                if(event.getStatus() < 0) {
                    bundleChatMessage.putString("chating_message_error", event.getErrorMessage() != null ? event.getErrorMessage() : "");
                }
                android.os.Message handleMsg = new android.os.Message();
                handleMsg.what = UPDATE_MESSAGE_STATUS;
                handleMsg.setData(bundleChatMessage);
                chatingHandler.sendMessage(handleMsg);
            }

            if(replyMessage != null) {
                // The replied-to row is reset only on success, keeping status 100, and it is
                // redrawn either way.
                if(needFindReplyMesssage) {
                    int position = mMessageList.indexOf(replyMessage);
                    Message referenceMesssage = mChattingMessageAdapter.getMovieList().get(position);
                    if(event.getStatus() == 0) {
                        if(referenceMesssage.getStatus() != 100) {
                            referenceMesssage.setStatus(0);
                            referenceMesssage.setExpireTime(null);
                            SyncHelper.getInstance().updateMessage(referenceMesssage);
                        }
                    }
                    Bundle bundleChatMessage = new Bundle();
                    bundleChatMessage.putInt("chating_message_index", position);
                    android.os.Message handleMsg = new android.os.Message();
                    handleMsg.what = UPDATE_MESSAGE_STATUS;
                    handleMsg.setData(bundleChatMessage);
                    chatingHandler.sendMessage(handleMsg);
                }
            }

            // Ticket events trigger a fresh query for unused tickets through
            // REFRESH_TICKET_MESSAGE, which also resets the compose bar.
            if("ticket".equals(event.getType())) {
                chatingHandler.sendEmptyMessage(REFRESH_TICKET_MESSAGE);
            }
        }
    }

    /**
     * Handled on the posting thread. Opens the publish screen with request code 8010 and a publish
     * type taken from the compose mode: 1 gives 3, 0 gives 4 and 3 gives 5, while an empty
     * reference gives 5 with no event id. Mode 2 with a reference sets no publish type.
     */
    public void onEvent(TakePhotoSingleImageEvent event) {
        final String eventId = chatting_wordcount_tv.getText().toString();
        Intent intent = new Intent(mActivity, PublishEventActivity.class);
        if (eventId != null && eventId.length() > 0) {
            if (mMessageType == 1) {
                intent.putExtra("extra_publish_type", 3);
            } else if(mMessageType == 0) {
                intent.putExtra("extra_publish_type", 4);
            } else if(mMessageType == 3){
                intent.putExtra("extra_publish_type", 5);
            }
            intent.putExtra("extra_story_event_id", eventId);
            intent.putExtra("extra_msg_id", mReplyMsgId);
        } else {
            intent.putExtra("extra_publish_type", 5);
            intent.putExtra("extra_story_event_id", "");
            intent.putExtra("extra_msg_id", 0L);
        }
        intent.putExtra("extra_talker", mTalker);
        intent.putExtra("extra_publish_img_url", event.getImageUrlPath());
        intent.putExtra("extra_msg_id", mReplyMsgId);
        mActivity.startActivityForResult(intent, 8010);
    }

    /**
     * Same mode-to-type mapping as the camera path, but the reference id comes from the event
     * instead of chatting_wordcount_tv.
     */
    public void onEvent(PickupReplySingleImageEvent event) {
        Intent intent = new Intent(mActivity, PublishEventActivity.class);
        if (event.getEventId() != null && event.getEventId().length() > 0) {
            if (mMessageType == 1) {
                intent.putExtra("extra_publish_type", 3);
            } else if(mMessageType == 0) {
                intent.putExtra("extra_publish_type", 4);
            } else if(mMessageType == 3){
                intent.putExtra("extra_publish_type", 5);
            }
            intent.putExtra("extra_story_event_id", event.getEventId());
            intent.putExtra("extra_msg_id", mReplyMsgId);
        } else {
            intent.putExtra("extra_publish_type", 5);
            intent.putExtra("extra_story_event_id", "");
            intent.putExtra("extra_msg_id", 0L);
        }
        intent.putExtra("extra_talker", mTalker);
        intent.putExtra("extra_publish_img_url", event.getImageUrlPath());
        mActivity.startActivityForResult(intent, 8010);
    }


    /**
     * Stores an outgoing call recording as a local message with status 1 and resource type 2,
     * using the ticket id as both server id and reserved value. The conversation summary becomes
     * CALL and SHOW_NEW_MESSAGE_RECEIVED inserts the row. The send is queued as chat type 5, which
     * the handler sends as a hello-ticket audio message.
     */
    public void onEventBackgroundThread(AudioCallSendEvent audioCallSendEvent) {
        Message msg = new Message();
        msg.setMsgSvrId(String.valueOf(audioCallSendEvent.getTicketId()));
        msg.setUserName(PreferenceUtils.getString("extra_nick_name", ""));
        msg.setReserved(audioCallSendEvent.getTicketId());
        msg.setMsgType(3);
        msg.setMsgSubType(0);
        msg.setResDuration((int)audioCallSendEvent.getDuration());
        msg.setResPath(audioCallSendEvent.getFilePath());
        msg.setResType("2");
        msg.setContent("");
        msg.setStatus(1);
        msg.setIsShowTimer(0);
        msg.setIsSend(1);
        msg.setCreateTime(System.currentTimeMillis());
        msg.setTalker(mTalker);
        // The time label is shown only when this message comes more than 10 whole minutes after
        // the conversation's last update; getShowTimer works out the gap.
        msg.setIsShowTimer(getShowTimer(msg.getCreateTime(), mConversation.getLastUpdatetime()));
        SyncHelper.getInstance().storeMessage(msg);

        mConversation.setStatus(0);
        mConversation.setContent("CALL");
        mConversation.setLastUpdatetime(msg.getCreateTime());
        mConversation.setUnReadCount(0);
        if(mConversation.getId() != null) {
            SyncHelper.getInstance().updateConversation(mConversation);
        } else {
            SyncHelper.getInstance().insertConversation(mConversation);
        }

        EventBus.getDefault().post(new ChattingConversationUpdateEvent(mConversation));

        Bundle bundleChatMessage = new Bundle();
        bundleChatMessage.putSerializable("chating_message", msg);
        android.os.Message handleMsg = new android.os.Message();
        handleMsg.what = SHOW_NEW_MESSAGE_RECEIVED;
        handleMsg.setData(bundleChatMessage);
        chatingHandler.sendMessage(handleMsg);

        Bundle bundleSendChatMessage = new Bundle();
        bundleSendChatMessage.putString("chating_text", msg.getContent());
        // local_id is read only after storeMessage has run. Later result callbacks find the row by
        // this same id.
        bundleSendChatMessage.putLong("local_id", msg.getId());
        bundleSendChatMessage.putString("chat_reference_id", msg.getReserved() != null ? msg.getReserved() : "");
        bundleSendChatMessage.putString("chat_res_type", msg.getResType());
        bundleSendChatMessage.putString("chat_res_local_url", msg.getResPath());
        bundleSendChatMessage.putLong("chat_res_duration", audioCallSendEvent.getDuration());
        bundleSendChatMessage.putInt("chat_type", 5);
        bundleSendChatMessage.putLong("reply_msg_id", 0);


        android.os.Message handleSendMsg = new android.os.Message();
        handleSendMsg.what = SEND_TEXT_MESSAGE;
        handleSendMsg.setData(bundleSendChatMessage);
        chatingHandler.sendMessage(handleSendMsg);
    }

    public void onEventBackgroundThread(AddImageChatingMessageEvent event) {
        Message msg = new Message();
        msg.setMsgSvrId(String.valueOf(event.getLocalStoryId()));
        if(event.getLocalUrl() != null) {
            msg.setResPath("file://" + event.getLocalUrl());
            msg.setResType("1"); // image
            if(event.getText() == null) {
                msg.setContent(mActivity.getString(R.string.tip_reply_photo_chating));
            } else {
                msg.setContent(event.getText());
            }
        }

        msg.setUserName(PreferenceUtils.getString("extra_nick_name", ""));
        msg.setReserved(event.getReferenceId());
        msg.setMsgType(3);
        msg.setMsgSubType(0);
        msg.setStatus(1);
        msg.setIsShowTimer(0);
        msg.setIsSend(1);
        msg.setCreateTime(System.currentTimeMillis());
        msg.setTalker(mTalker);
        msg.setIsShowTimer(getShowTimer(msg.getCreateTime(), mConversation.getLastUpdatetime()));
        SyncHelper.getInstance().storeMessage(msg);

        mConversation.setStatus(0);
        if(msg.getContent() != null && msg.getContent().length() > 0) {
            mConversation.setContent(msg.getContent());
        }
        mConversation.setLastUpdatetime(msg.getCreateTime());
        mConversation.setUnReadCount(0);
        if(mConversation.getId() != null) {
            SyncHelper.getInstance().updateConversation(mConversation);
        } else {
            SyncHelper.getInstance().insertConversation(mConversation);
        }

        EventBus.getDefault().post(new ChattingConversationUpdateEvent(mConversation));

        // A pending reply target, at an index above 0, with a positive status is moved to status 0
        // without an expiry and stored.
        if(mClickPosition > 0) {
            Message referenceMesssage = mChattingMessageAdapter.getMovieList().get(mClickPosition);
            if(referenceMesssage.getStatus() > 0) {
                referenceMesssage.setStatus(0);
                referenceMesssage.setExpireTime(null);
                SyncHelper.getInstance().updateMessage(referenceMesssage);
            }
        }

        Bundle bundleChatMessage = new Bundle();
        bundleChatMessage.putSerializable("chating_message", msg);
        android.os.Message handleMsg = new android.os.Message();
        // Mode 1 uses the reply case, which also redraws the clicked row and re-queries tickets
        // before inserting the new row.
        if(mMessageType == 1) {
            handleMsg.what = SHOW_REPLY_MESSAGE_RECEIVED;
        } else {
            handleMsg.what = SHOW_NEW_MESSAGE_RECEIVED;
        }
        handleMsg.setData(bundleChatMessage);
        chatingHandler.sendMessage(handleMsg);
    }

    /**
     * Stores a sent audio message with status 0. The path, type 2 and text are filled in only when
     * a remote URL is present. Unlike the call path, no send request is queued here.
     */
    public void onEventBackgroundThread(AddAudioChatingMessageEvent event) {
        Message msg = new Message();
        msg.setMsgSvrId(String.valueOf(event.getLocalStoryId()));
        msg.setUserName(PreferenceUtils.getString("extra_nick_name", ""));
        msg.setReserved(event.getReferenceId());
        msg.setMsgType(3);
        msg.setMsgSubType(0);
        if(!TextUtils.isEmpty(event.getRemoteUrl())) {
            msg.setResPath(event.getRemoteUrl());
            msg.setResType("2");
            msg.setContent(event.getText());
        }
        msg.setStatus(0);
        msg.setIsShowTimer(0);
        msg.setIsSend(1);
        msg.setCreateTime(System.currentTimeMillis());
        msg.setTalker(mTalker);
        msg.setIsShowTimer(getShowTimer(msg.getCreateTime(), mConversation.getLastUpdatetime()));
        SyncHelper.getInstance().storeMessage(msg);

        mConversation.setStatus(0);
        if(msg.getContent() != null && msg.getContent().length() > 0) {
            mConversation.setContent(msg.getContent());
        }
        mConversation.setLastUpdatetime(msg.getCreateTime());
        mConversation.setUnReadCount(0);
        if(mConversation.getId() != null) {
            SyncHelper.getInstance().updateConversation(mConversation);
        } else {
            SyncHelper.getInstance().insertConversation(mConversation);
        }

        EventBus.getDefault().post(new ChattingConversationUpdateEvent(mConversation));

        if(mClickPosition > 0) {
            Message referenceMesssage = mChattingMessageAdapter.getMovieList().get(mClickPosition);
            if(referenceMesssage.getStatus() > 0) {
                referenceMesssage.setStatus(0);
                referenceMesssage.setExpireTime(null);
                SyncHelper.getInstance().updateMessage(referenceMesssage);
            }
        }

        Bundle bundleChatMessage = new Bundle();
        bundleChatMessage.putSerializable("chating_message", msg);
        android.os.Message handleMsg = new android.os.Message();
        if(mMessageType == 1) {
            handleMsg.what = SHOW_REPLY_MESSAGE_RECEIVED;
        } else {
            handleMsg.what = SHOW_NEW_MESSAGE_RECEIVED;
        }
        handleMsg.setData(bundleChatMessage);
        chatingHandler.sendMessage(handleMsg);
    }

    /**
     * Main text-send path. It stores the message with status 0, shows it at once, and updates the
     * conversation summary, where type 2 gets a prefix from getConversationHeader. It then queues
     * SEND_TEXT_MESSAGE with the local id, reference id, resource fields, chat type and reply id.
     */
    public void onEventBackgroundThread(AddChatingMessageEvent event) {
        Message msg = new Message();
        msg.setMsgSvrId("");
        msg.setContent(event.getText());
        // A non-empty remote URL marks the row as an image. Otherwise the path is an empty string
        // and the resource type is left unset.
        if(event.getRemoteUrl() == null || event.getRemoteUrl().length() == 0) {
            msg.setResPath("");
        } else {
            msg.setResPath(event.getRemoteUrl());
            msg.setResType("1"); // image
        }
        msg.setReserved(event.getReferenceId());
        msg.setMsgType(3);
        msg.setMsgSubType(0);
        msg.setStatus(0);
        msg.setIsShowTimer(0);
        msg.setIsSend(1);
        msg.setCreateTime(System.currentTimeMillis());
        msg.setTalker(mTalker);
        msg.setUserName(PreferenceUtils.getString("extra_nick_name", ""));
        msg.setIsShowTimer(getShowTimer(msg.getCreateTime(), mConversation.getLastUpdatetime()));
        SyncHelper.getInstance().storeMessage(msg);

        Bundle newBundMessage = new Bundle();
        newBundMessage.putSerializable("chating_message", msg);
        android.os.Message handleNewMsg = new android.os.Message();
        handleNewMsg.what = SHOW_NEW_MESSAGE_RECEIVED;
        handleNewMsg.setData(newBundMessage);
        // The row is shown before the network send is queued, so it appears immediately; the send
        // result later updates it by local id.
        chatingHandler.sendMessage(handleNewMsg);

        mConversation.setStatus(0);
        if(msg.getContent() != null && msg.getContent().length() > 0) {
            mConversation.setContent(getConversationHeader(event.getType()) + msg.getContent());
        }
        mConversation.setLastUpdatetime(msg.getCreateTime());
        mConversation.setUnReadCount(0);
        if(mConversation.getId() != null) {
            SyncHelper.getInstance().updateConversation(mConversation);
        } else {
            SyncHelper.getInstance().insertConversation(mConversation);
        }

        EventBus.getDefault().post(new ChattingConversationUpdateEvent(mConversation));

        Bundle bundleChatMessage = new Bundle();
        bundleChatMessage.putString("chating_text", msg.getContent());
        bundleChatMessage.putLong("local_id", msg.getId());
        bundleChatMessage.putString("chat_reference_id", msg.getReserved() != null ? msg.getReserved() : "");
        bundleChatMessage.putString("chat_res_type", msg.getResType());
        bundleChatMessage.putString("chat_res_local_url", msg.getResPath());
        bundleChatMessage.putInt("chat_type", event.getType());
        bundleChatMessage.putLong("reply_msg_id", event.getReplyLocalId());
        android.os.Message handleMsg = new android.os.Message();
        handleMsg.what = SEND_TEXT_MESSAGE;
        handleMsg.setData(bundleChatMessage);
        chatingHandler.sendMessage(handleMsg);
    }

    /**
     * Handled on the posting thread, and only for this talker. It inserts the reply message, then
     * resets every row whose id equals the reply message id to status 0 and redraws it. The loop
     * does not stop at the first match.
     */
    public void onEvent(AudioCallReplyMessageEvent event) {
        if(event.getChatMessage().getTalker() == mTalker) {
            Message msg = event.getChatMessage();
            Bundle newBundMessage = new Bundle();
            newBundMessage.putSerializable("chating_message", msg);
            android.os.Message handleNewMsg = new android.os.Message();
            handleNewMsg.what = SHOW_NEW_MESSAGE_RECEIVED;
            handleNewMsg.setData(newBundMessage);
            chatingHandler.sendMessage(handleNewMsg);

            if(event.getReplyMessageId() > 0) {
                for(Message msgItem : mChattingMessageAdapter.getMovieList()) {
                    if (msgItem.getId() == event.getReplyMessageId()) {
                        mClickPosition = mChattingMessageAdapter.getMovieList().indexOf(msgItem);
                        msgItem.setStatus(0);
                        msgItem.setExpireTime(null);
                        Bundle bundleChatMessage = new Bundle();
                        bundleChatMessage.putInt("chating_message_index", mClickPosition);
                        android.os.Message handleMsg = new android.os.Message();
                        handleMsg.what = UPDATE_MESSAGE_STATUS;
                        handleMsg.setData(bundleChatMessage);
                        chatingHandler.sendMessage(handleMsg);
                    }
                }
            }
        }
    }



    /**
     * Marks the shared audio row with status 100 and redraws it. Most status handlers in this
     * class keep 100 once it is set.
     */
    public void onEventBackgroundThread(ShareAudioMessageEvent event) {
        for(Message msgItem : mChattingMessageAdapter.getMovieList()) {
            if (msgItem.getId() == event.getAudioMessageId()) {
                mClickPosition = mChattingMessageAdapter.getMovieList().indexOf(msgItem);
                msgItem.setStatus(100);
                msgItem.setExpireTime(null);
                Bundle bundleChatMessage = new Bundle();
                bundleChatMessage.putInt("chating_message_index", mClickPosition);
                android.os.Message handleMsg = new android.os.Message();
                handleMsg.what = UPDATE_MESSAGE_STATUS;
                handleMsg.setData(bundleChatMessage);
                chatingHandler.sendMessage(handleMsg);
            }
        }
    }

    /**
     * Parses the grab result into UnusedTicketSinglVo; a parse failure is logged and nothing else
     * happens. Status 0 adds the new ticket, shows the success toast, refreshes the counter and
     * resets the hello row to status 0. Codes -2000 to -2003 show their own message and also reset
     * the row, -2004 shows its message but leaves the row, and other codes show the generic
     * failure.
     */
    public void onEventBackgroundThread(RobHelloTicketEvent event) {
        UnusedTicketSinglVo list = null;
        try {
            list = JSON.parseObject(event.getJsonObject(), UnusedTicketSinglVo.class);
        } catch (Exception ex) {
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        if(list != null) {
            if(list.getStatus() == 0) {
                mUnsedTicketVo.add(list.getData());
                succedToGetTicket(mConversation.getUserName(), list.getData().getTicketType());
                refreshHelloTicket();
                updateMessageStatus(event.getReplyMsgId(), 0);
            } else {
                switch (list.getStatus()) {
                    case -2004:
                        failedToGetTicket(mActivity.getResources().getString(R.string.error_rob_helloticket_2004));
                        break;
                    case -2003:
                        failedToGetTicket(mActivity.getResources().getString(R.string.error_rob_helloticket_2003));
                        updateMessageStatus(event.getReplyMsgId(), 0);
                        break;
                    case -2002:
                        failedToGetTicket(mActivity.getResources().getString(R.string.error_rob_helloticket_2002));
                        updateMessageStatus(event.getReplyMsgId(), 0);
                        break;
                    case -2001:
                        failedToGetTicket(mActivity.getResources().getString(R.string.error_rob_helloticket_2001));
                        updateMessageStatus(event.getReplyMsgId(), 0);
                        break;
                    case -2000:
                        failedToGetTicket(mActivity.getResources().getString(R.string.error_rob_helloticket_2000));
                        updateMessageStatus(event.getReplyMsgId(), 0);
                        break;
                    default:
                        failedToGetTicket();
                        break;
                }
            }
        }
    }

    /**
     * For each entry in data, stores that event's like count for this talker; entries flagged
     * isEventExpire also get their like status set to 0. A parse failure stops the loop silently,
     * and the entries already written stay.
     */
    public void onEventBackgroundThread(LikeHistoryResponseEvent event) {
        try {
            JSONObject jsonObject = event.getJsonObject();
            int status = jsonObject.getInt("status");
            if(status == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                int leng = jsonArray.length();
                for(int i = 0; i < leng ; i ++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    long eventId = object.getLong("eventId");
                    int count = object.getInt("count");
                    boolean isEventExpire = object.getBoolean("isEventExpire");
                    if(isEventExpire) {
                        SyncHelper.getInstance().likeMessage(eventId, mTalker, count);
                        SyncHelper.getInstance().updateEventLikeStatus(eventId, mTalker, 0);
                    } else {
                        SyncHelper.getInstance().likeMessage(eventId, mTalker, count);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Only type 2, the ticket greeting, gets a bracketed prefix in the conversation summary; every
     * other type returns an empty string.
     */
    private String getConversationHeader(int type) {
        String s = "";
        switch (type) {
            case 1:
                s = "";
                break;
            case 2:
                s = "[聊天券]";
                break;
            case 3:
                s = "";
                break;
            default:
                s = "";
                break;
        }

        return s;
    }

    /**
     * Scans the whole list without breaking, so with duplicate ids the last match wins. A found
     * row takes the status, is stored and is redrawn; when no row matches, storage marks the id as
     * an error.
     */
    private void updateMessageStatus(long replyMsgId, int status) {
        Message findMessage = null;
        for (Message message : mMessageList) {
            if(replyMsgId == message.getId()) {
                findMessage = message;
            }
        }
        if(findMessage != null) {
            int position = mMessageList.indexOf(findMessage);
            Message referenceMesssage = mChattingMessageAdapter.getMovieList().get(position);
            referenceMesssage.setStatus(status);
            SyncHelper.getInstance().updateMessage(referenceMesssage);
            Bundle bundleChatMessage = new Bundle();
            bundleChatMessage.putInt("chating_message_index", position);
            android.os.Message handleMsg = new android.os.Message();
            handleMsg.what = UPDATE_MESSAGE_STATUS;
            handleMsg.setData(bundleChatMessage);
            chatingHandler.sendMessage(handleMsg);
        } else {
            SyncHelper.getInstance().errorMessage(replyMsgId);
        }
    }

    /**
     * Handled on the posting thread. A response with data sets isBeFollowed and the membership,
     * then redraws the ticket bar. A parse failure or missing data leaves both unchanged.
     */
    public void onEvent(VolleySessionInfoCompletedEvent event) {
        SessionInfoVoList list = null;
        try {
            list = JSON.parseObject(event.getJsonObject(), SessionInfoVoList.class);
        } catch (Exception ex) {
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        if(list != null) {
            if(list.getData() != null) {
                isBeFollowed = list.getData().isBeFollowed();
                mMemberShipVo = list.getData().getMembershipInfo();
                displayHelloTicket();
            }
        }
    }

    /**
     * Replaces the whole ticket list with the server's and redraws the ticket bar and counter.
     * Only a successful parse changes the list.
     */
    public void onEvent(UnusedHelloTicketEvent event) {
        UnusedTicketVoList list = null;
        try {
            list = JSON.parseObject(event.getJsonResponse(), UnusedTicketVoList.class);
        } catch (Exception ex) {
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        if(list != null) {
            mUnsedTicketVo.clear();
            mUnsedTicketVo.addAll(list.getData());
            displayHelloTicket();
        }
    }

    /**
     * A long click on any row opens the one-item delete menu; the status argument is ignored.
     */
    OnRecyclerViewItemClickListener onRecyclerViewItemLongClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, int status) {
            addDeletePopupMen(position);
        }
    };

    /**
     * Records the clicked index, then dispatches on the adapter's status code: 1 opens the event,
     * 2 replies, 3 opens a profile, 4 views the image, 9 asks to delete, 10 likes and 11 replays
     * audio.
     */
    @Override
    public void onItemClick(View v, int position, int status) {
        mClickPosition = position;
        final Message message = mChattingMessageAdapter.getMovieList().get(position);
        switch (status) {
            case 1:
                viewEventUI(v, message);
                break;
            case 2:
                replyEvent(message);
                break;
            case 3:
                viewUserProfile(message);
                break;
            case 4:
                viewImageUI(message);
                break;
            case 9:
                addExpireDeletePopupMen(position);
                break;
            case 10:
                final Message likeMessage = mMessageList.get(position);
                // Likes are allowed for 24 hours after creation (86,400,000 ms), and only on
                // received rows; a message created 25 hours ago shows the expiry tip. The count
                // starts from 0 when null and goes up by one, with the animation and a row redraw.
                if(likeMessage.getCreateTime() + 24 * 60 * 60 * 1000L < System.currentTimeMillis()) {
                    CommonHelper.display(mActivity, R.string.like_expire_tips);
                } else if(likeMessage.getIsSend() == 0) {
                    if(likeMessage.getLikes() == null) {
                        likeMessage.setLikes(0);
                    }
                    likeMessage.setLikes(likeMessage.getLikes() + 1);
                    likeMessage.setTransContent("like");
                    LikeUtils.likeAnimation(mActivity, v);
                    mChattingMessageAdapter.notifyItemChanged(position);
                    try {
                        LikeEvent likeEvent = new LikeEvent();
                        likeEvent.setLikeCounter(1);
                        likeEvent.setPosition(position);
                        // The reserved value is parsed as the event id. A non-numeric value
                        // throws, and the exception text is shown instead of posting the like.
                        likeEvent.setEventId(Long.valueOf(likeMessage.getReserved()));
                        EventBus.getDefault().post(likeEvent);
                    } catch (Exception ex) {
                        CommonHelper.display(mActivity, ex.toString());
                    }
                }
                break;
            case 11:
                final Message messageAudio = mChattingMessageAdapter.getMovieList().get(position);
                // Replay is allowed for status 100, 0 or 1, or for any sent row; other received
                // rows show the expiry tip.
                if(messageAudio.getStatus() == 100 || messageAudio.getStatus() == 0 || messageAudio.getStatus() == 1 || messageAudio.getIsSend() == 1) {

                } else {
                    CommonHelper.display(mActivity, R.string.audio_expire_tips);
                    break;
                }
                AudioCallConversation audioCallConversation = null;
                // Without a stored call id in transContent, a new AudioCallConversation is built
                // from the row: type helloticket for message type 4 with resource type 2, msg for
                // type 5 with resource type 2, and event otherwise. Sent rows use this user's
                // stored name, uid and avatar; received rows use the conversation's.
                if(TextUtils.isEmpty(messageAudio.getTransContent())) {
                    audioCallConversation = new AudioCallConversation();
                    audioCallConversation.setAudioDruation(messageAudio.getResDuration());
                    audioCallConversation.setStatus(1);
                    if(messageAudio.getMsgType() == 4 && messageAudio.getResType().equals("2")) {
                        audioCallConversation.setType("helloticket");
                    } else if(messageAudio.getMsgType() == 5 && messageAudio.getResType().equals("2")) {
                        audioCallConversation.setType("msg");
                    } else {
                        audioCallConversation.setType("event");
                    }
                    audioCallConversation.setCreateDateTime(messageAudio.getCreateTime());
                    audioCallConversation.setLastUpdatetime(System.currentTimeMillis());
                    audioCallConversation.setAudioUrl(messageAudio.getResPath());

                    if(messageAudio.getIsSend() == 1) {
                        audioCallConversation.setUserName(PreferenceUtils.getString("extra_nick_name", ""));
                        audioCallConversation.setTalker(PreferenceUtils.getLong("extra_uid", 0L));
                        audioCallConversation.setAvatarUrl(PreferenceUtils.getString("extra_avatar_url", "http://avatar.example/" + String.valueOf(PreferenceUtils.getLong("extra_uid", 0L)) + ".jpg"));
                    } else {
                        audioCallConversation.setUserName(mConversation.getUserName());
                        audioCallConversation.setTalker(messageAudio.getTalker());
                        audioCallConversation.setAvatarUrl(mConversation.getAvatarUrl());
                    }
                    audioCallConversation.setContent(messageAudio.getReserved());
                    audioCallConversation.setReserved(String.valueOf(mConversation.getId()));
                } else {
                    // Otherwise transContent is parsed as the call id, the stored call is loaded,
                    // and the row's status is copied onto it.
                    Long audioCallId = Long.parseLong(messageAudio.getTransContent());
                    audioCallConversation = SyncHelper.getInstance().findAudioConversation(audioCallId);
                    if(audioCallConversation != null) {
                        audioCallConversation.setStatus(messageAudio.getStatus());
                    }
                }
                if(audioCallConversation != null) {
                    // Replays of status-100 rows or of message type 0 are logged as an analytics
                    // event.
                    if(messageAudio.getStatus() == 100 || messageAudio.getMsgType() == 0) {
                        MobclickAgent.onEvent(mActivity, "Page_replayend");
                    }
                    Intent intent = new Intent(mActivity, ReceivedCallActivity.class);
                    intent.putExtra("audio_call", audioCallConversation);
                    intent.putExtra("is_stranger", false);
                    // recall_again is true for status 100 or for message types 4 and 5. A null
                    // reply status is sent as 1, and empty call content becomes event id 0.
                    if(messageAudio.getStatus() == 100 || messageAudio.getMsgType() == 4 || messageAudio.getMsgType() == 5) {
                        intent.putExtra("recall_again", true);
                    } else {
                        intent.putExtra("recall_again", false);
                    }
                    intent.putExtra("reply_status", messageAudio.getReplyStatus() == null ? 1 : messageAudio.getReplyStatus().intValue());
                    intent.putExtra("reference_id", messageAudio.getId());
                    intent.putExtra("audio_message", messageAudio.getId());
                    intent.putExtra("event_id", TextUtils.isEmpty(audioCallConversation.getContent()) ? "0" : audioCallConversation.getContent());
                    intent.putExtra("audio_direction", "dail_out");
                    if(messageAudio.getIsSend() == 1) {
                        intent.putExtra("is_sender", 1);
                    } else {
                        intent.putExtra("is_sender", 0);
                    }
                    startActivity(intent);
                } else {
                    CommonHelper.display(mActivity, R.string.audio_expire_tips);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only rows with a resource path open the viewer, and the caption falls back from title to
     * content. Received rows with a reserved value pass their id so the viewer can link a reply,
     * except when the reply status is set and is not 1, which passes message id 0. Sent rows open
     * with type send and no ids. Exceptions, such as a non-numeric reserved value, are swallowed.
     */
    private void viewImageUI(final Message message) {
        if(message.getResPath() != null && message.getResPath().length() > 0) {
            String title = message.getTitle();
            if (title == null || title.length() == 0) {
                title = message.getContent();
            }

            try {
                if(message.getIsSend() == 0) {
                    if(!TextUtils.isEmpty(message.getReserved())) {
                        // Message type 5 treats the reserved value as a one-time token and uses
                        // the token overload of viewImage.
                        if(message.getMsgType() == 5) {
                            if(message.getReplyStatus() != null && message.getReplyStatus() != 1) {
                                viewImage(message.getResPath(), title, message.getReserved(), 0);
                            } else {
                                viewImage(message.getResPath(), title, message.getReserved(), message.getId());
                            }
                        } else {
                            long eventId = Long.parseLong(message.getReserved());
                            if(message.getReplyStatus() != null && message.getReplyStatus() != 1) {
                                if (message.getMsgType() == 1) {
                                    viewImage(message.getResPath(), title, eventId, 0, "event");
                                } else {
                                    viewImage(message.getResPath(), title, eventId, 0, "helloticket");
                                }
                            } else {
                                if(message.getMsgType() == 1) {
                                    viewImage(message.getResPath(), title, eventId, message.getId(), "event");
                                } else {
                                    viewImage(message.getResPath(), title, eventId, message.getId(), "helloticket");
                                }
                                // Opening an image that can still be replied to also sets the
                                // in-memory status to 0; this change is not stored here.
                                message.setStatus(0);
                            }
                            mMessagePresenter.trickEvent(eventId);
                        }
                    } else {
                        viewImage(message.getResPath(), title, 0, 0, "event");
                    }
                } else {
                    viewImage(message.getResPath(), title, 0, 0, "send");
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Type 1 subtype 1 plays the story with request code 8005, and subtype 2 opens its image with
     * the same reply-status rule as viewImageUI; trickEvent reports the event id in both cases.
     * Type 7 opens the profile of the card kept in the clicked view's tag when its uid is above 0.
     */
    private void viewEventUI(View v, final Message message) {
        if(message.getMsgType() == 1 && message.getMsgSubType() == 1) {
            try {
                long eventId = Long.parseLong(message.getReserved());
                Intent intent = new Intent(mActivity, StoryPlayActivity.class);
                intent.putExtra("extra_story_event_id", eventId);
                intent.putExtra("extra_story_id", 0L);
                startActivityForResult(intent, 8005);
                mMessagePresenter.trickEvent(eventId);
            } catch (Exception ex) {
                CommonHelper.display(mActivity, ex.getMessage() != null ? ex.getMessage() : ex.toString());
            }
        } else if (message.getMsgType() == 1 && message.getMsgSubType() == 2) {
            String title = message.getTitle();
            if (title == null || title.length() == 0) {
                title = message.getContent();
            }
            if (!TextUtils.isEmpty(message.getReserved())) {
                long eventId = Long.parseLong(message.getReserved());
                if (message.getReplyStatus() != null && message.getReplyStatus() != 1) {
                    viewImage(message.getResPath(), title, eventId, 0, "event");
                } else {
                    viewImage(message.getResPath(), title, eventId, message.getId(), "event");
                }
                mMessagePresenter.trickEvent(eventId);
            } else {
                viewImage(message.getResPath(), title, 0, 0, "event");
            }
        } else if(message.getMsgType() == 7 && v.getTag() != null) {
            CardInfoEntity entity = (CardInfoEntity)v.getTag();
            if(entity.getUid() > 0) {
                Intent intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
                intentUserProfile.putExtra("extra_uid", entity.getUid());
                mActivity.startActivityForResult(intentUserProfile, 0);
            }
        }
    }

    /**
     * Prepares a reply by message type: 2 tries to grab the hello ticket named in reserved, 1
     * enters story-reply mode, 4 normal mode with a reply id, and 5 one-time-token mode. A null
     * reserved value shows an error instead.
     */
    private void replyEvent(Message message) {
        if (message.getMsgType() == 2) {  // 打招呼
            if (message.getReserved() != null) {
                long referId = Long.valueOf(message.getReserved());
                mReplyMsgId = message.getId();
                mHelloTicketPresenter.robHelloTicket(referId, mReplyMsgId);

            } else {
                CommonHelper.display(mActivity, R.string.error_rob_helloticket);
            }
        } else if (message.getMsgType() == 1) { // 回复
            if (message.getReserved() != null) {
                chatting_wordcount_tv.setText(message.getReserved());
                switchReplyMessageMode();
                switchToEditMode();
                mReplyMsgId = message.getId();
            } else {
                CommonHelper.display(mActivity, R.string.error_reply);
            }
        } else if(message.getMsgType() == 4) {
            if (message.getReserved() != null) {
                // The mode switch runs before mReplyMsgId is assigned because
                // switchNormalMessageMode resets the id to 0. Swapping these lines would send the
                // reply without its target.
                switchNormalMessageMode();
                mReplyMsgId = message.getId();
                chatting_wordcount_tv.setText(message.getReserved());
                switchToEditMode();
            } else {
                CommonHelper.display(mActivity, R.string.error_reply);
            }
        } else if(message.getMsgType() == 5) {
            if (message.getReserved() != null) {
                switchNormalOnTimeTokenMessageMode();
                mReplyMsgId = message.getId();
                chatting_wordcount_tv.setText(message.getReserved());
                switchToEditMode();
            } else {
                CommonHelper.display(mActivity, R.string.error_reply);
            }

        }
    }

    /**
     * Opens the editor in ticket mode with no reply target, and writes the ticket id as the
     * reference that the send button reads.
     */
    private void chatWithHelloTicket(long ticketId) {
        mReplyMsgId = 0;
        switchToEditMode();
        switchTicketMessageMode();
        chatting_wordcount_tv.setText(String.valueOf(ticketId));
    }

    /**
     * Opens the editor for a plain message with an empty reference, which makes the send button
     * use type 4.
     */
    private void chatNormalMessage() {
        switchToEditMode();
        switchNormalMessageMode();
        chatting_wordcount_tv.setText("");
    }

    /**
     * Each send helper below forwards to MessagePresenter with the talker id as a string and the
     * local key of the stored row, so the result can be matched back to that row.
     */
    private void sendEventTextMessage(long localMsgKey, long eventId, String replyTextMesssage, long replyMsgId) {
        mMessagePresenter.replyStoryEvent(localMsgKey, eventId, replyTextMesssage, replyMsgId);
    }

    /**
     * A new greeting passes an empty token and reply id 0.
     */
    private void sendHelloTextMessage(long localMsgKey, long ticketId, String replyTextMesssage) {
        mMessagePresenter.sendHelloTicketTextMessage(localMsgKey, String.valueOf(mTalker), "", replyTextMesssage, String.valueOf(ticketId), 0);
    }

    private void sendTextMessage(long localMsgKey, String replyTextMesssage) {
        mMessagePresenter.sendNormalTextMessage(localMsgKey, String.valueOf(mTalker), "", replyTextMesssage, 0);
    }

    /**
     * The reference id goes in as the one-time token when the row is a reply.
     */
    private void sendTextMessage(long localMsgKey, String oneTimeToken, String replyTextMesssage, long replyMgId) {
        mMessagePresenter.sendNormalTextMessage(localMsgKey, String.valueOf(mTalker), oneTimeToken, replyTextMesssage, replyMgId);
    }

    private void replyHelloTextMessage(long localMsgKey, long ticketId, String replyTextMesssage, long replyMgId) {
        mMessagePresenter.sendHelloTicketTextMessage(localMsgKey, String.valueOf(mTalker), "", replyTextMesssage, String.valueOf(ticketId), replyMgId);
    }

    /**
     * Audio replies carry the uploaded URL and duration along with the ticket id, which is 0 when
     * no reference was set.
     */
    private void replyHelloAudioMessage(long localMsgKey, long ticketId, String replyTextMesssage, String audioUrl, long duration, long replyMgId) {
        mMessagePresenter.sendHelloTicketAudioMessage(localMsgKey, String.valueOf(mTalker), "", replyTextMesssage, String.valueOf(ticketId), audioUrl, duration, replyMgId);
    }

    /**
     * Posts the success case. The bundle holds the nick name and ticket type, but the handler case
     * only shows an image toast and resets the compose bar.
     */
    private void succedToGetTicket(String nickName, int ticketType) {
        Bundle bundleChatMessage = new Bundle();
        bundleChatMessage.putString("nick_name", nickName);
        bundleChatMessage.putInt("hellot_ticket_type", ticketType);
        android.os.Message handleMsg = new android.os.Message();
        handleMsg.what = SHOW_SUCCESS_GET_HELLOTICKET;
        handleMsg.setData(bundleChatMessage);
        chatingHandler.sendMessage(handleMsg);
    }

    /**
     * Without a message, the handler shows the default not-received string.
     */
    private void failedToGetTicket() {
        android.os.Message handleMsg = new android.os.Message();
        handleMsg.what = SHOW_FAILED_GET_HELLOTICKET;
        chatingHandler.sendMessage(handleMsg);
    }

    /**
     * With a message, the handler shows that text as the toast.
     */
    private void failedToGetTicket(String messageContent) {
        android.os.Message handleMsg = new android.os.Message();
        handleMsg.what = SHOW_FAILED_GET_HELLOTICKET;
        Bundle bundle = new Bundle();
        bundle.putString("message", messageContent);
        handleMsg.setData(bundle);
        chatingHandler.sendMessage(handleMsg);
    }

    /**
     * Sent rows open this user's own profile from the stored uid; received rows open the talker's
     * profile.
     */
    private void viewUserProfile(Message message) {
        if(message.getIsSend() > 0) {
            Intent intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
            intentUserProfile.putExtra("extra_uid", PreferenceUtils.getLong("extra_uid", 0L));
            mActivity.startActivityForResult(intentUserProfile, 0);
        } else {
            Intent intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
            intentUserProfile.putExtra("extra_uid", message.getTalker());
            mActivity.startActivityForResult(intentUserProfile, 0);
        }
    }

    /**
     * Background handler for incoming messages. Only events whose conversation id equals this
     * talker as a string are inserted; talker 42 accepts conversation id "42".
     */
    public void onEventBackgroundThread(ChatingMessageEvent event) {
        if(mTalker > 0 && event != null && event.getConversationId().equals(String.valueOf(mTalker))) {
            Bundle bundleChatMessage = new Bundle();
            bundleChatMessage.putSerializable("chating_message", event.getMessage());
            android.os.Message handleMsg = new android.os.Message();
            handleMsg.what = SHOW_NEW_MESSAGE_RECEIVED;
            handleMsg.setData(bundleChatMessage);
            chatingHandler.sendMessage(handleMsg);
        }
    }

    /**
     * Position 0 is the bottom edge in the reversed layout.
     */
    private void scrollToBottom() {
        mgr.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Marks the row with the failed local id as status -1 and redraws it; unknown ids are ignored.
     * The message callback's showError posts this event.
     */
    public void onEventBackgroundThread(ErrorChattingMessageEvent event) {
        Message findMessage = null;
        for (Message message : mMessageList) {
            if(event.getLocalMsgId() == message.getId()) {
                findMessage = message;
            }
        }
        if(findMessage != null) {
            int position = mMessageList.indexOf(findMessage);
            Message referenceMesssage = mChattingMessageAdapter.getMovieList().get(position);
            referenceMesssage.setStatus(-1);
            Bundle bundleChatMessage = new Bundle();
            bundleChatMessage.putInt("chating_message_index", position);
            android.os.Message handleMsg = new android.os.Message();
            handleMsg.what = UPDATE_MESSAGE_STATUS;
            handleMsg.setData(bundleChatMessage);
            chatingHandler.sendMessage(handleMsg);
        }
    }

    /**
     * Main-thread side of the event handlers. Every view change, adapter notification and network
     * send goes through here, keyed by the what codes declared at the top of the class.
     */
    private class ChatingHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FAILED_PICTURE_QUEUE_MESSAGE:
                    break;
                case SEND_PICTURE_QUEUE_MESSAGE:
                    Bundle bundle = msg.getData();
                    long storyId = bundle.getLong("extra_story_id");
                    long uploadId = bundle.getLong("extra_story_upload_id");
                    long eventId = bundle.getLong("extra_story_event_id", 0);
                    String imageUrl = bundle.getString("image_url");

                    // A queued upload becomes a local image message with empty text, the story id
                    // as server id and the upload id as reference.
                    if(eventId > 0 || mTalker > 0) {
                        AddImageChatingMessageEvent addImageChatingMessageEvent = new AddImageChatingMessageEvent();
                        addImageChatingMessageEvent.setText("");
                        addImageChatingMessageEvent.setLocalUrl(imageUrl);
                        addImageChatingMessageEvent.setLocalStoryId(storyId);
                        addImageChatingMessageEvent.setReferenceId(String.valueOf(uploadId));
                        EventBus.getDefault().post(addImageChatingMessageEvent);
                    }
                    break;
                // New rows go in at index 0, the bottom, and the compose bar returns to tools
                // mode. A type-5 row without a resource path triggers a fresh ticket query.
                case SHOW_NEW_MESSAGE_RECEIVED:
                    Bundle bundleChatMessage = msg.getData();
                    Message chatingMessage = (Message)bundleChatMessage.getSerializable("chating_message");

                    mChattingMessageAdapter.insertMovies(chatingMessage);
                    mgr.scrollToPositionWithOffset(0, 0);
                    switchToToolsMode();
                    if(chatingMessage.getMsgType() == 5 && StringUtils.isEmpty(chatingMessage.getResPath())) {
                        mHelloTicketPresenter.getAvaiableHelloTicket(mTalker);
                    }
                    break;
                case SHOW_REPLY_MESSAGE_RECEIVED:
                    // The clicked row is redrawn and tickets are re-queried only when the index is
                    // above 0, after which mClickPosition is cleared to -1.
                    if(mClickPosition > 0) {
                        mChattingMessageAdapter.notifyItemChanged(mClickPosition);
                        mHelloTicketPresenter.getAvaiableHelloTicket(mTalker);
                        mClickPosition = -1;
                    }

                    Bundle bundleReplyChatMessage = msg.getData();
                    Message chatingReplyMessage = (Message)bundleReplyChatMessage.getSerializable("chating_message");

                    mChattingMessageAdapter.insertMovies(chatingReplyMessage);
                    mgr.scrollToPositionWithOffset(0, 0);

                    switchToToolsMode();
                    break;
                case SHOW_TICKET_COUNTER:
                    // The counter reads the list size here, on the main thread, and writes it to
                    // the ticket label.
                    mTextTicketCount = mUnsedTicketVo.size();
                    text_ticket_type_desc.setText(String.valueOf(mTextTicketCount));
                    switchToToolsMode();
                    break;
                case SHOW_SUCCESS_GET_HELLOTICKET:
                    ToastUtils.showToastImage(mActivity, R.drawable.ticket_word_vie);
                    mClickPosition = -1;
                    switchToToolsMode();
                    break;
                case SHOW_FAILED_GET_HELLOTICKET:
                    Bundle bundleMsg = msg.getData();
                    if(bundleMsg.containsKey("message")) {
                        ToastUtils.showToast(bundleMsg.getString("message", ""));
                    } else {
                        ToastUtils.showToast(R.string.tips_not_get_hello_ticket);
                    }
                    mClickPosition = -1;
                    break;
                case SHOW_FULL_TICKET_COUNTER:
                    switchToToolsMode();
                    break;
                case SHOW_REFRESH_MESSAGE:
                    onTopRefresh();
                    break;
                case SEND_TEXT_MESSAGE:
                    // Unpacks the send request; chat_type defaults to 4 and reply_msg_id to 0 when
                    // absent. Types 1 to 3 parse the reference as a long, so they need a numeric
                    // reference. Type 4 uses the reference as a one-time token only when both a
                    // reply id and a reference are present.
                    Bundle chattingMessage = msg.getData();
                    String chatText = chattingMessage.getString("chating_text");
                    String chatReferenceId = chattingMessage.getString("chat_reference_id");
                    String resType = chattingMessage.getString("chat_res_type");
                    String resUrl = chattingMessage.getString("chat_res_local_url");
                    long localMsgKey = chattingMessage.getLong("local_id");
                    long resDuration = chattingMessage.getLong("chat_res_duration");
                    int chat_type = chattingMessage.getInt("chat_type", 4);
                    long replyMsgKey = chattingMessage.getLong("reply_msg_id", 0);
                    switch (chat_type) {
                        case 1:
                            // Type 1 replies to the story event whose id is the reference,
                            // carrying the replied-to local id.
                            sendEventTextMessage(localMsgKey, Long.parseLong(chatReferenceId), chatText, replyMsgKey);
                            break;
                        case 2:
                            // Type 2 is a new greeting that spends the ticket named in the
                            // reference.
                            sendHelloTextMessage(localMsgKey, Long.parseLong(chatReferenceId), chatText);
                            break;
                        case 3:
                            // Type 3 sends with the reference parsed as the ticket id and carries
                            // the replied-to local id.
                            replyHelloTextMessage(localMsgKey, Long.parseLong(chatReferenceId), chatText, replyMsgKey);
                            break;
                        case 4:
                            if(replyMsgKey > 0 && chatReferenceId.length() > 0) {
                                sendTextMessage(localMsgKey, chatReferenceId, chatText, replyMsgKey);
                            } else {
                                sendTextMessage(localMsgKey, chatText);
                            }
                            break;
                        case 5:
                            // Audio sends turn an empty reference into 0, so a call from a
                            // followed chat goes out with ticket id 0.
                            if(TextUtils.isEmpty(chatReferenceId)) {
                                chatReferenceId = "0";
                            }
                            replyHelloAudioMessage(localMsgKey, Long.parseLong(chatReferenceId), chatText, resUrl, resDuration, replyMsgKey);
                            break;
                        case 6:
                            if(TextUtils.isEmpty(chatReferenceId)) {
                                chatReferenceId = "0";
                            }
                            replyHelloAudioMessage(localMsgKey, Long.parseLong(chatReferenceId), chatText, resUrl, resDuration, replyMsgKey);
                            break;
                        default:
                            break;
                    }
                    break;
                case UPDATE_MESSAGE_STATUS:
                    Bundle bundleUpdateChatMessage = msg.getData();
                    int position = bundleUpdateChatMessage.getInt("chating_message_index");
                    if(bundleUpdateChatMessage.containsKey("chating_message_error")) {
                        CommonHelper.display(mActivity, bundleUpdateChatMessage.getString("chating_message_error"));
                    }
                    // A negative index, such as -1 from indexOf for a row no longer in the list,
                    // skips the redraw but still shows any error and resets the compose bar.
                    if(position >= 0) {
                        mChattingMessageAdapter.notifyItemChanged(position);
                    }
                    switchToToolsMode();
                    break;
                case REFRESH_TICKET_MESSAGE:
                    mHelloTicketPresenter.getAvaiableHelloTicket(mTalker);
                    switchToToolsMode();
                    break;
                case GET_CHAT_LIST_HISTORY:
                    // Asks the like presenter for the like history of the event ids in
                    // event_id_list for this talker.
                    Bundle bundleLikeChatMessage = msg.getData();
                    String eventIdList = bundleLikeChatMessage.getString("event_id_list");
                    mLikePresenter.getLikeHistory(eventIdList, mTalker);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The only callback view with behavior. An error with a positive local key marks that row as
     * failed through ErrorChattingMessageEvent and shows the text, and completion returns the
     * compose bar to tools mode.
     */
    UICallBackView mMessageUICallBackView = new UICallBackView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showError(long localKey, String error) {
            if (localKey > 0) {
                EventBus.getDefault().post(new ErrorChattingMessageEvent(localKey));
            }
            CommonHelper.display(mActivity, error);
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

        }

        @Override
        public void onCompleted(JSONObject data) {
            switchToToolsMode();
        }

        @Override
        public Context getContext() {
            return mActivity;
        }
    };

    /**
     * All ticket-presenter callbacks are empty; only getContext does anything, returning the host
     * activity, which is null after onDestroy.
     */
    UICallBackView mHellTicketUICallBackView = new UICallBackView() {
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
        public void showProgress(int progress, String progressDesc) {

        }

        @Override
        public void onCompleted(JSONObject data) {

        }

        @Override
        public Context getContext() {
            return mActivity;
        }
    };

    /**
     * Like-presenter callbacks are empty as well, apart from getContext.
     */
    UICallBackView mLikeUICallBack = new UICallBackView() {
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
        public void showProgress(int progress, String progressDesc) {

        }

        @Override
        public void onCompleted(JSONObject data) {

        }

        @Override
        public Context getContext() {
            return mActivity;
        }
    };

    /**
     * Set by showInputMethodKeyboard and cleared by hideInputMethodKeyboard.
     */
    private boolean isShowKeyboard = false;

    /**
     * Focuses the editor, then waits 200 ms on a Timer before asking the input method to show,
     * then hides the tools panel on the main thread. While typing, the floating action button is
     * hidden, DefaultMessageHandler is told to hold back the call screen, and the tips bar is
     * hidden.
     */
    private void showInputMethodKeyboard() {
        chatting_content_et.setFocusable(true);
        chatting_content_et.setFocusableInTouchMode(true);
        chatting_content_et.requestFocus();
        isShowKeyboard = true;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) chatting_content_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(chatting_content_et, 0);
                chatting_content_et.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewStubMore.setVisibility(View.GONE);
                    }
                });
            }
        }, 200);
        mActivity.hiddenFabAction();
        DefaultMessageHandler.setForbidCallUi(true);
        hiddenChatTips();
    }

    /**
     * Hides the keyboard using the editor's window token and lets DefaultMessageHandler show the
     * call screen again. It runs on every list touch and scroll, so it is also called when the
     * keyboard is already hidden.
     */
    private void hideInputMethodKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder windowToken = chatting_content_et.getApplicationWindowToken();
        imm.hideSoftInputFromWindow(windowToken, 0);
        isShowKeyboard = false;
        DefaultMessageHandler.setForbidCallUi(false);
        hiddenChatTips();
    }

    private void hiddenChatTips() {
        // The tips bar is null until the first ShowChatTipsEvent inflates it, so the null check
        // must come first.
        if(chatting_footer_tips_bar != null && chatting_footer_tips_bar.getVisibility() == View.VISIBLE) {
            chatting_footer_tips_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the tools panel for the editor footer and shows the keyboard. The compose mode and
     * reference stay as the caller set them.
     */
    private void switchToEditMode() {
        mViewStubMore.setVisibility( View.GONE);
        mViewStubFooter.setVisibility(View.VISIBLE);
        if(!isBeFollowed) {
            isEditMode = true;
        } else {
            isEditMode = true;
        }
        showInputMethodKeyboard();
    }

    /**
     * Returns to the tools panel, hides the keyboard, and clears the reference and the typed text.
     * It then resets to normal mode, which also zeroes mReplyMsgId and sets mClickPosition to -1,
     * so anything that needs those values must read them before calling this.
     */
    private void switchToToolsMode() {
        mViewStubFooter.setVisibility(View.GONE);
        mViewStubMore.setVisibility(View.VISIBLE);
        if(isBeFollowed) {
            isEditMode = false;
            hideInputMethodKeyboard();
            chatting_wordcount_tv.setText("");
            chatting_content_et.setText("");
        } else {
            isEditMode = false;
            hideInputMethodKeyboard();
            chatting_wordcount_tv.setText("");
            chatting_content_et.setText("");
        }
        switchNormalMessageMode();
    }

    private void switchReplyMessageMode() {
        // Reply mode leaves mReplyMsgId and mClickPosition alone; the caller sets the reply id
        // right after.
        mMessageType = 1; // 回复
    }

    private void switchTicketMessageMode() {
        // Ticket mode clears the click position; chatWithHelloTicket zeroes mReplyMsgId itself.
        mMessageType = 2; // 打招呼
        mClickPosition = -1;
    }

    private void switchNormalMessageMode() {
        // Normal mode clears the click position and the reply id. Callers that need a reply target
        // must assign it after this call.
        mMessageType = 0;
        mClickPosition = -1;
        mReplyMsgId = 0;
    }

    private void switchNormalOnTimeTokenMessageMode() {
        // One-time-token mode resets the same state as normal mode. The send button maps mode 3 to
        // type 4, and the photo handlers map it to publish type 5.
        mMessageType = 3;
        mClickPosition = -1;
        mReplyMsgId = 0;
    }

    /**
     * Opens the single-image pager with caption, event id, event type, talker and message id.
     * Callers pass message id 0 when the reply status rules out a reply.
     */
    private void viewImage(String url, String contents, long eventId, long messageId, String eventType) {
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(url);
        Intent intent = new Intent(mActivity, ImageViewPagerActivity.class);
        intent.putStringArrayListExtra("extra_image_list", imageList);
        intent.putExtra("contents", contents);
        intent.putExtra("event_id", eventId);
        intent.putExtra("event_type", eventType);
        intent.putExtra("talker", mTalker);
        intent.putExtra("message_id", messageId);
        mActivity.startActivityForResult(intent, 0);
    }

    /**
     * Token variant: passes the one-time token instead of an event id and always uses event type
     * msg.
     */
    private void viewImage(String url, String contents, String onetimetoken, long messageId) {
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(url);
        Intent intent = new Intent(mActivity, ImageViewPagerActivity.class);
        intent.putStringArrayListExtra("extra_image_list", imageList);
        intent.putExtra("contents", contents);
        intent.putExtra("onetime_token", onetimetoken);
        intent.putExtra("event_type", "msg");
        intent.putExtra("talker", mTalker);
        intent.putExtra("message_id", messageId);
        mActivity.startActivityForResult(intent, 0);
    }

    /**
     * Followed chats hide the ticket bar and show the reply buttons directly. Other chats show the
     * ticket count and keep the reply row closed until the bar is tapped. Both end in tools mode,
     * scrolled to the bottom.
     */
    private void displayHelloTicket() {

        if(isBeFollowed) {
            cnt_ticket_type.setVisibility(View.GONE);
            text_ticket_type_desc.setText("");
            cnt_reply.setVisibility(View.VISIBLE);
        } else {
            mTextTicketCount = mUnsedTicketVo.size(); // 可用的聊天券
            cnt_ticket_type.setVisibility(View.VISIBLE);
            text_ticket_type_desc.setText(String.valueOf(mTextTicketCount));
            cnt_reply.setVisibility(View.GONE);
        }
        switchToToolsMode();
        scrollToBottom();
    }

    /**
     * Called from background handlers, so it only posts to the main thread: followed chats just
     * reset the compose bar, and other chats also recount the tickets.
     */
    private void refreshHelloTicket() {
        if(isBeFollowed) {
            chatingHandler.sendEmptyMessage(SHOW_FULL_TICKET_COUNTER);
        } else {
            android.os.Message msg = new android.os.Message();
            msg.what = SHOW_TICKET_COUNTER;
            chatingHandler.sendMessage(msg);
        }
    }

    /**
     * Attached to the editor; all three callbacks are empty.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shows a one-item list. Choosing the item deletes the row at the position captured when the
     * menu opened, first from storage, then from the adapter and the list.
     */
    private void addDeletePopupMen(final int position) {
        final CharSequence[] items = new CharSequence[] {
                getString(R.string.chatting_long_click_menu_delete_msg)
        };

        new MaterialDialog.Builder(mActivity)
                .items(items)
                .theme(Theme.LIGHT)
                .dividerColorRes(R.color.theme_window_background)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        switch (which) {
                            case 0: // 删除
                                SyncHelper.getInstance().deleteMessage(mMessageList.get(position));
                                mChattingMessageAdapter.notifyItemRemoved(position);
                                mMessageList.remove(position);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Confirmation dialog for status-9 clicks. The positive button deletes exactly like the
     * long-click menu, and cancel does nothing.
     */
    private void addExpireDeletePopupMen(final int position) {
        new MaterialDialog.Builder(mActivity)
                .theme(Theme.LIGHT)
                .content(R.string.chatting_confirm_click_menu_delete_msg)
                .positiveText(R.string.slide_del_view_del)
                .negativeText(R.string.action_cancel)
                .negativeColor(R.color.text_grey)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        SyncHelper.getInstance().deleteMessage(mMessageList.get(position));
                        mChattingMessageAdapter.notifyItemRemoved(position);
                        mMessageList.remove(position);
                    }
                }).show();
    }

    /**
     * Convenience overload that passes an empty one-time token.
     */
    private void publishStoryProgress(final long referenceId, final long mReplyMsgId, final int type, final String imgUrl) {
        publishStoryProgress(referenceId, "", mReplyMsgId, type, imgUrl);
    }

    /**
     * On a new thread, creates a reply story for the photo and looks up its local resources. With
     * no resources, the story is loaded and a completion broadcast is sent. Otherwise the story
     * upload is registered and the first resource is checked (non-empty path, existing file, known
     * type) and enqueued. Its request id and size are stored, and SEND_PICTURE_QUEUE_MESSAGE hands
     * the result to the main thread.
     */
    private void publishStoryProgress(final long referenceId, final String oneTimeToken, final long mReplyMsgId, final int type, final String imgUrl) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                long storyId = StoryMovieController.gotoReplyNewPhotoEvent(mTalker, referenceId, type, oneTimeToken, "", mReplyMsgId, imgUrl);

                List<StoryLocalRes> allLocalResources = ProviderUtils.getInstance().getLocalUploadResByStoryId(storyId);
                final int maxProgress = allLocalResources.size();

                if(maxProgress == 0) {
                    EventStory story = ProviderUtils.getInstance().loadEventStory(storyId);
                    sendCompletedRequest(story);
                } else {
                    long storyUploadId = addStoryRequest(storyId, maxProgress);
                    StoryLocalRes res = allLocalResources.get(0);
                    // Each failed check removes the resource record and sends
                    // FAILED_PICTURE_QUEUE_MESSAGE, which the handler ignores, so the photo is
                    // dropped without a message row.
                    if(StringUtils.isEmpty(res.getLocalResUrl())){
                        ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                        chatingHandler.sendEmptyMessage(FAILED_PICTURE_QUEUE_MESSAGE);
                        return;
                    }
                    File resFile = new File(res.getLocalResUrl());
                    if(!resFile.exists()) {
                        ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                        chatingHandler.sendEmptyMessage(FAILED_PICTURE_QUEUE_MESSAGE);
                        return;
                    }
                    String mineType = getContextType(resFile);
                    if(mineType.length() == 0) {
                        ProviderUtils.getInstance().removeLocalResByKey(res.getId());
                        chatingHandler.sendEmptyMessage(FAILED_PICTURE_QUEUE_MESSAGE);
                        return;
                    }
                    Uri fileUri = Uri.fromFile(resFile);
                    UploaderManager.Request request = new UploaderManager.Request(fileUri);
                    request.setTitle(String.valueOf(storyUploadId));
                    request.setLocalStoryId(storyId);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
                    request.setAllowedNetworkTypes(1);
                    request.setDescription(String.valueOf(storyId));
                    request.setVisibleInDownloadsUi(false);
                    request.setAllowedOverRoaming(true);
                    request.setShowRunningNotification(false);
                    // Only the first resource is enqueued, with the count of all resources as its
                    // max progress; three resources give a max progress of 3.
                    request.setMaxProgress(maxProgress);
                    request.setMimeType(mineType);
                    res.setUploadRequestId(uploadManager.enqueue(request));
                    res.setTotalSize(FileUtil.getFileLen(resFile));
                    ProviderUtils.getInstance().updateLocalResEntity(res);

                    Bundle bundleStory = new Bundle();
                    bundleStory.putLong("extra_story_id", storyId);
                    bundleStory.putLong("extra_story_upload_id", storyUploadId);
                    bundleStory.putLong("extra_story_event_id", referenceId);
                    bundleStory.putString("image_url", imgUrl);

                    android.os.Message msgStory = new android.os.Message();
                    msgStory.what = SEND_PICTURE_QUEUE_MESSAGE;
                    msgStory.setData(bundleStory);
                    chatingHandler.sendMessage(msgStory);
                }
            }
        }).start();

    }

    /**
     * Registers one upload request per story. If the story has no request id yet, it enqueues one
     * for the story's content URI, sets the story to uploading with the summed resource size, and
     * saves the total size, progress 0 and upload id in preferences under keys ending in the story
     * id, such as story_total_size42 for story 42. Otherwise the existing id is returned
     * unchanged.
     */
    private long addStoryRequest(long mStoryId, int maxProgress) {
        EventStory story = ProviderUtils.getInstance().loadEventStory(mStoryId);
        if(story.getUploadRequestId() == null) {
            Uri uri = Uri.parse("content://com.solderen.story.uploads/story/" + mStoryId);
            UploaderManager.Request request = new UploaderManager.Request(uri);
            request.setMaxProgress(maxProgress);
            request.setTitle(String.valueOf(mStoryId));
            request.setLocalStoryId(mStoryId);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
            request.setAllowedNetworkTypes(1);
            request.setDescription(String.valueOf(mStoryId));
            request.setVisibleInDownloadsUi(false);
            request.setAllowedOverRoaming(true);
            request.setMimeType("application/com.solderen.upload.file");

            long uploadId = uploadManager.enqueue(request);
            long totalSize = ProviderUtils.getInstance().getLocalUploadResTotalSizeByStoryId(mStoryId);

            story.setUploadProgress(0);
            story.setUploadRequestId(uploadId);
            story.setFileCount(maxProgress);
            story.setUploadCount(0);
            story.setStatus("uploading");
            story.setTotalSize(totalSize);

            PreferenceUtils.putLong("story_total_size" + String.valueOf(mStoryId), totalSize);
            PreferenceUtils.putLong("story_progress_size" + String.valueOf(mStoryId), 0L);
            PreferenceUtils.putLong("story_upload_id" + String.valueOf(mStoryId), uploadId);

            ProviderUtils.getInstance().updateEventStory(story);
        }
        return story.getUploadRequestId();
    }

    /**
     * Switches to the UI thread and broadcasts the upload-complete action to this app's package
     * only, carrying the story's upload request id and story id. A null story sends nothing.
     */
    private void sendCompletedRequest(final EventStory story) {
        if(story != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("android.intent.action.UPLOAD_COMPLETE");
                    intent.setPackage(mActivity.getPackageName());
                    intent.putExtra("extra_upload_id", story.getUploadRequestId());
                    intent.putExtra("extra_upload_level", "story");
                    intent.putExtra("extra_upload_story_id", story.getId());
                    mActivity.getApplicationContext().sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Picks the upload MIME type from the lower-cased file name: .png, .jpeg and .jpg give
     * image/JPEG, and .mp3, .mp4 and .aac give application/octet-stream. Anything else gives an
     * empty string, which publishStoryProgress treats as unusable.
     */
    private String getContextType(File file) {
        String contextType = "";
        if (file.getName().toLowerCase().endsWith(".png") || file.getName().toLowerCase().endsWith(".jpeg") ||
                file.getName().toLowerCase().endsWith(".jpg")) {
            contextType = "image/JPEG";
        } else if (file.getName().toLowerCase().endsWith(".mp3")) {
            contextType = "application/octet-stream";
        } else if (file.getName().toLowerCase().endsWith(".mp4")) {
            contextType = "application/octet-stream";
        } else if (file.getName().toLowerCase().endsWith(".aac")) {
            contextType = "application/octet-stream";
        }
        return contextType;
    }

    /**
     * Returns 1 when the gap between the two times is more than 10 whole minutes. Integer division
     * truncates before Math.abs: a gap of 659,000 ms gives 10 and returns 0, while 660,000 ms
     * gives 11 and returns 1.
     */
    private int getShowTimer(long msgTime, long mlastMsgTime) { // 与上一条相隔超过10分钟才显示时间
        if(Math.abs((msgTime - mlastMsgTime)/1000/60) > 10) {
            return 1;
        } else {
            return 0;
        }
    }
}
