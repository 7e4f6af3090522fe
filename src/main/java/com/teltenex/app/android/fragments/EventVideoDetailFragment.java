/*
 * Shows one event's video story with three tabs: replies, likes and gift history, plus counters
 * for views, replies, likes and gifts. The newInstance arguments supply the event id, a stored
 * sender conversation and the starting counts. onActivityCreated wires the three lists, asks
 * MessagePresenter for replies, likes and counts, asks the injected EventDetailPresenter for gift
 * history, and starts a loader for the story's date and cover. Results come back through
 * onCompleted, the EventBus onEvent methods and showGiftHistory. The shared tabIndex decides which
 * list and which empty tip are visible, so the reply and like callbacks only adjust tips for the
 * current tab.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.ChatingActivity;
import com.teltenex.app.android.activities.ImageViewPagerActivity;
import com.teltenex.app.android.activities.ReceivedCallActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.EventGiftAdapter;
import com.teltenex.app.android.adapter.EventLikeAdapter;
import com.teltenex.app.android.adapter.EventReplyAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.audio.AudioPlayerHandler;
import com.teltenex.app.android.controller.ShareSociailizeController;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.entity.EventLikesEntity;
import com.teltenex.app.android.entity.MessageReplyVo;
import com.teltenex.app.android.entity.MessageReplyVoListData;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.VolleyEventCounterEvent;
import com.teltenex.app.android.event.VolleyEventLikesEvent;
import com.teltenex.app.android.event.VolleyMessageReplyCallBackCompletedEvent;
import com.teltenex.app.android.loader.StoryLoader;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.EventDetailPresenter;
import com.teltenex.app.android.mvp.presenters.MessagePresenter;
import com.teltenex.app.android.mvp.views.IEventDetailView;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.ThreadPoolUtil;
import com.teltenex.app.android.utils.TimeUtils;
import com.teltenex.app.android.views.custom_views.AutofitRecyclerView;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.facebook.common.logging.FLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Serves in several roles at once: click listener for reply rows and tab headers, the
 * UICallBackView that MessagePresenter reports to, the story loader's callbacks and the gift
 * presenter's view. All of them update the state held in this class.
 */
public class EventVideoDetailFragment extends MVPBaseFragment implements OnRecyclerViewItemClickListener,View.OnClickListener,UICallBackView, LoaderManager.LoaderCallbacks<StoryEntity>,IEventDetailView {

    private Activity mContext;
    /**
     * Each list is passed to its adapter at construction. switchTabIndex and the row click
     * listeners read these lists directly. Reply and like results are written through the
     * adapters' clearMovies and appendMovies.
     */
    private List<MessageReplyVo> mStarList = new ArrayList<>();
    private EventReplyAdapter mStarAdapter;
    private List<EventLikesEntity.DataEntity> mLikesList = new ArrayList<>();
    private EventLikeAdapter mEventLikeAdapter;
    private List<GiftHistoryEntity> mGiftList = new ArrayList<>();
    private EventGiftAdapter mEventGiftAdapter;
    /**
     * Set by mFragmentComponent.inject in initInjector, which also makes it mIPresenter; initUI
     * attaches this fragment as its view. onActivityCreated calls it, so it must be injected by
     * then.
     */
    @Inject
    EventDetailPresenter giftPresenter;
    @InjectView(R.id.tmgift_lv)
    AutofitRecyclerView tmgiftLv;
    @InjectView(R.id.tmgift_lv_dy)
    LinearLayout tmgiftLvDy;
    @InjectView(R.id.tmgift_lv_dy_total)
    TextView tmgiftLvDyTotal;

    @InjectView(R.id.cnt_event_view_gift)
    LinearLayout cntEventViewGift;
    @InjectView(R.id.tab_indicator_gift)
    ImageView tabIndicatorGift;
    @InjectView(R.id.iv_event_view_gift_add)
    TextView ivEventViewGiftAdd;

    @InjectView(R.id.iv_event_view_gift)
    TextView ivEventViewGift;
    @InjectView(R.id.video_thumbail)
    ImageView videoThumbail;

    @InjectView(R.id.iv_event_view_like_add)
    TextView ivEventViewLikeAdd;

    @InjectView(R.id.iv_event_view_comment_add)
    TextView ivEventViewCommentAdd;

    @InjectView(R.id.tab_indicator_like)
    ImageView tabIndicatorLike;
    @InjectView(R.id.tab_indicator_event)
    ImageView tabIndicatorEvent;
    @InjectView(R.id.tmlikes_lv)
    AutofitRecyclerView tmlikesLv;
    @InjectView(R.id.cnt_event_view_like)
    LinearLayout cntEventViewLike;
    @InjectView(R.id.cnt_event_view_comment)
    LinearLayout cntEventViewComment;
    /**
     * Hold the last counts shown on screen. The reply, like and gift counts are seeded from the
     * arguments; the counter event raises them when the server reports more and shows the rise as
     * a +N badge. mWatchedCounter is only set by that event.
     */
    private int mWatchedCounter,mReplysCounter,mLikeCounter,mGiftCounter;
    @InjectView(R.id.audio_anttView)
    View audioAnttView;
    @InjectView(R.id.chatting_voice_play_content)
    ImageView chattingVoicePlayContent;
    @InjectView(R.id.iv_event_title)
    TextView ivEventTitle;
    @InjectView(R.id.iv_event_view_comment)
    TextView iv_event_view_comment;
    @InjectView(R.id.iv_event_view_like)
    TextView iv_event_view_like;
    @InjectView(R.id.iv_event_view_times)
    TextView iv_event_view_times;
    @InjectView(R.id.iv_event_datetime)
    TextView iv_event_datetime;

    private boolean mIsForceLoad;
    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;
    @InjectView(R.id.reply_msg_tip_tv)
    View mReplyMsgTipTv;
    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;
    private static final int PLAY_AUDIO_CALL = 7;
    private static final int REPLY_COMPLETED = 8;
    private static final int FAILED_DOWNLOAD_FILE = 9;
    private OnFragmentMainPageInteractionListener mListener;
    /**
     * Kept as strings but parsed with Long.parseLong for the loader and the gift history call.
     * onActivityCreated sets mStoryId to "0" and turns an empty event id into "0".
     */
    private String mEventId,mStoryId;
    private MessagePresenter mMessagePresenter;
    /**
     * Scroll metrics refreshed on every onScrolled call and read only inside that listener.
     */
    private int visibleItemCount , totalItemCount ,pastVisiblesItems;
    /**
     * Whether the server reported another reply page. It starts true so scrolling can page, and
     * becomes false after a failed or empty page or any showError, which stops the scroll listener
     * from asking again.
     */
    private boolean hasMore = true;
    /**
     * True until the first non-empty reply page arrives. That page replaces whatever the adapter
     * holds; later pages are appended.
     */
    private boolean forceLoad = true;
    /**
     * 0 shows replies, 1 likes, 2 gifts. Set by onClick and read by switchTabIndex, onCompleted
     * and the likes event.
     */
    private int tabIndex = 0;
    /**
     * Packs the arguments that onActivityCreated reads back. This form stores no "giftcount", so
     * the gift counter starts at 0, because Bundle.getInt returns 0 for a missing key.
     */
    public static EventVideoDetailFragment newInstance(String eid,SenderConversation conversation, int hasLikeCounter,int hasCommentCounter) {

        EventVideoDetailFragment fragment = new EventVideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("event_id",eid);
        args.putSerializable("conversation", conversation);
        args.putInt("likecount",hasLikeCounter);
        args.putInt("commentcount",hasCommentCounter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the four-argument form, but also seeds the gift counter.
     */
    public static EventVideoDetailFragment newInstance(String eid,SenderConversation conversation, int hasLikeCounter,int hasCommentCounter,int giftCounter) {

        EventVideoDetailFragment fragment = new EventVideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("event_id",eid);
        args.putSerializable("conversation", conversation);
        args.putInt("likecount",hasLikeCounter);
        args.putInt("commentcount",hasCommentCounter);
        args.putInt("giftcount",giftCounter);
        fragment.setArguments(args);
        return fragment;
    }

    public EventVideoDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Reply list, paged by recyclerScrollListener.
     */
    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;



    private ShareSociailizeController mShareSociailzeController;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.frag_video_detail, container, false);
            ButterKnife.inject(this,view);
            return view;

    }
    // Loads the next page of replies once the end of the list is visible
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {

        public boolean flag;


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            // The cast relies on the LinearLayoutManager set in onActivityCreated.
            pastVisiblesItems = ((LinearLayoutManager)mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            // Example: with 5 rows on screen, first visible position 15 and 20 items loaded, 5 +
            // 15 >= 20, so the next page is requested. The isLoading check skips the request while
            // the presenter reports a load in progress, and hasMore stops requests after the last
            // page.
            if (visibleItemCount + pastVisiblesItems >= totalItemCount && !mMessagePresenter
                    .isLoading() && hasMore) {
                mMessagePresenter.getReplyMessageList(mEventId);
            }


        }

    };

    /**
     * Opens the profile of the user at the tapped row of mLikesList. The request is started from
     * the activity, so the result goes to the activity rather than to this fragment.
     */
    OnRecyclerViewItemClickListener likeLvItemClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int action) {
            long uid = mLikesList.get(position).getUid();
            Intent intentUserProfile = new Intent(mContext, ShowUserProfileActivity.class);
            intentUserProfile.putExtra("extra_uid", uid);
            mContext.startActivityForResult(intentUserProfile, 0);
        }
    };

    /**
     * Opens a chat with the user who sent the gift in the tapped row. When SyncHelper has no
     * stored conversation for that uid, a fresh one is built from the gift entry, and
     * Storage.createConversation supplies its id. Unlike the like list, this one starts from the
     * fragment.
     */
    OnRecyclerViewItemClickListener giftLvItemClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int action) {
            long uid = mGiftList.get(position).getUid();
            Conversation conversation = SyncHelper.getInstance().getConversation(uid);
            if (conversation == null) {
                conversation = new Conversation();
                conversation.setIsSend(0);
                conversation.setUnReadCount(0);
                conversation.setStatus(0);
                conversation.setTalker(uid);
                conversation.setUserName(mGiftList.get(position).getNickName());
                conversation.setAvatarUrl(mGiftList.get(position).getAvatarUrl());
                conversation.setContent("");
                conversation.setLastUpdatetime(System.currentTimeMillis());
                String name = Storage.createConversation(String.valueOf(uid));
                conversation.setConversationId(name);
            }
            Intent intentChat = new Intent(mContext, ChatingActivity.class);
            intentChat.putExtra("talker", uid);
            intentChat.putExtra("fromDetail", true);
            intentChat.putExtra("extra_conversation", conversation);
            startActivityForResult(intentChat, 0);
        }
    };

    /**
     * Sets up all three adapters before any request is sent, so the first results have somewhere
     * to go. It then reads the arguments and starts the requests. mMessagePresenter is created in
     * onCreate, which runs before this.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        // Shared by the cover image loads in onLoadFinished. RGB_565 and in-sample scaling keep
        // the decoded bitmap small.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_photo)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStarAdapter = new EventReplyAdapter(mStarList);
        mStarAdapter.setRecyclerListListener(this);
        mRecycler.setAdapter(mStarAdapter);
        mRecycler.setOnScrollListener(recyclerScrollListener);
        mRecycler.setHasFixedSize(true);
        tmlikesLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEventLikeAdapter = new EventLikeAdapter(mLikesList);
        mEventLikeAdapter.setRecyclerListListener(likeLvItemClickListener);
        tmlikesLv.setAdapter(mEventLikeAdapter);

        tmgiftLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEventGiftAdapter = new EventGiftAdapter(mGiftList);
        mEventGiftAdapter.setRecyclerListListener(giftLvItemClickListener);
        tmgiftLv.setAdapter(mEventGiftAdapter);

        // Without arguments, mEventId stays null and no requests are sent.
        if(getArguments() != null){

            mConversation = (SenderConversation)getArguments().getSerializable("conversation");
            mEventId = getArguments().getString("event_id");
            mReplysCounter = getArguments().getInt("commentcount");
            mLikeCounter = getArguments().getInt("likecount");
            mGiftCounter = getArguments().getInt("giftcount");
            iv_event_view_comment.setText(String.valueOf(mReplysCounter));
            iv_event_view_like.setText(String.valueOf(mLikeCounter));
            ivEventViewGift.setText(String.valueOf(mGiftCounter));
            mStoryId = "0";
            // The event id must be a decimal long here, since the gift history call and
            // onCreateLoader parse it. The message presenter calls take it as a string.
            if(!TextUtils.isEmpty(mEventId)){
                mMessagePresenter.getReplyMessageList(mEventId);
                mMessagePresenter.getEventLikes(mEventId);
                mMessagePresenter.getEventCounts(mEventId);

                giftPresenter.loadGiftHistoryList(Long.parseLong(mEventId),"");
            }else{
                // An empty id becomes "0" so the parse in onCreateLoader succeeds. No server
                // requests are sent for it.
                mEventId = "0";
            }
        }
        mShareSociailzeController = new ShareSociailizeController(mContext);

            // Starts on the replies tab, matching the initial tabIndex of 0.
            tabIndicatorEvent.setVisibility(View.VISIBLE);
            tabIndicatorLike.setVisibility(View.INVISIBLE);
            tabIndicatorGift.setVisibility(View.INVISIBLE);

        cntEventViewComment.setOnClickListener(this);
        cntEventViewLike.setOnClickListener(this);
        cntEventViewGift.setOnClickListener(this);
        // Opens ReceivedCallActivity as an outgoing call that plays the story's resource URL, with
        // the signed-in user's saved nickname, uid and avatar as the talker. It does nothing until
        // the loader has delivered a story. The duration is the conversation's reserved field
        // parsed as an int, or 0 when the conversation or that field is absent.
        chattingVoicePlayContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mData != null && mData.getStory() != null){
                    AudioCallConversation audioCallConversation = new AudioCallConversation();
                    if(mConversation != null && mConversation.getReserved() != null){
                        audioCallConversation.setAudioDruation(Integer.parseInt(mConversation.getReserved()));
                    }else{
                        audioCallConversation.setAudioDruation(0);
                    }
                    audioCallConversation.setStatus(1);
                    audioCallConversation.setType("localVideo");
                    audioCallConversation.setCreateDateTime(mData.getStory().getUpdateTime());
                    audioCallConversation.setLastUpdatetime(System.currentTimeMillis());
                    audioCallConversation.setAudioUrl(mData.getStory().getResourceUrl());
                    audioCallConversation.setUserName(PreferenceUtils.getString("extra_nick_name", ""));
                    audioCallConversation.setTalker(PreferenceUtils.getLong("extra_uid",0L));
                    audioCallConversation.setAvatarUrl(PreferenceUtils.getString("extra_avatar_url", "http://avatar.photos.example/"+String.valueOf(PreferenceUtils.getLong("extra_uid",0L))+".jpg"));
                    audioCallConversation.setContent("");
                    audioCallConversation.setReserved("");



                    Intent intent = new Intent(mContext,ReceivedCallActivity.class);
                    intent.putExtra("audio_call",audioCallConversation);
                    intent.putExtra("is_stranger",false);
                    intent.putExtra("recall_again",true);
                    intent.putExtra("reply_status", 0);
                    intent.putExtra("reference_id", 0L);
                    intent.putExtra("audio_message", 0L);
                    intent.putExtra("event_id",String.valueOf(mData.getStory().getEventId()));
                    intent.putExtra("audio_direction","dail_out");
                    intent.putExtra("is_sender", 1);
                    startActivity(intent);


                }

            }
        });
        // The progress bar shown here is hidden by the first reply result, likes result or error.
        // initLoader with id 0 leads to onCreateLoader below.
        setHasOptionsMenu(true);
        showProgress(0, "");
        getLoaderManager().initLoader(0, null, this);


    }

    @Override
    public void onClick(View v) {

        // Each header container selects its tab; switchTabIndex then applies the visibility
        // changes.
        switch (v.getId()){
            case R.id.cnt_event_view_comment:

                    tabIndex = 0;
                    switchTabIndex();


                break;
            case R.id.cnt_event_view_like:
                tabIndex = 1;
                switchTabIndex();

                break;

            case R.id.cnt_event_view_gift:
                tabIndex = 2;
                switchTabIndex();

                break;
        }
    }

    /**
     * Shows the chosen tab's list, or its empty tip when the backing list is empty, and hides the
     * other lists. Replies use mReplyMsgTipTv as their empty tip, while likes and gifts share
     * mEmptyMsgTipTv. Indicators switch with INVISIBLE rather than GONE, so the indicator row
     * keeps its space.
     */
    private void switchTabIndex() {
        if(tabIndex == 0){

            if(mStarList.size() > 0){
                mReplyMsgTipTv.setVisibility(View.GONE);
                mRecycler.setVisibility(View.VISIBLE);
            }else{
                mReplyMsgTipTv.setVisibility(View.VISIBLE);
                mRecycler.setVisibility(View.GONE);
            }

            mEmptyMsgTipTv.setVisibility(View.GONE);
            tmlikesLv.setVisibility(View.GONE);
            tmgiftLv.setVisibility(View.GONE);
            tmgiftLvDy.setVisibility(View.GONE);
            tabIndicatorEvent.setVisibility(View.VISIBLE);
            tabIndicatorLike.setVisibility(View.INVISIBLE);
            tabIndicatorGift.setVisibility(View.INVISIBLE);
        }else if(tabIndex == 1){
            if(mLikesList.size() > 0){
                mEmptyMsgTipTv.setVisibility(View.GONE);
                tmlikesLv.setVisibility(View.VISIBLE);
            }else{
                mEmptyMsgTipTv.setVisibility(View.VISIBLE);
                tmlikesLv.setVisibility(View.GONE);

            }
            mReplyMsgTipTv.setVisibility(View.GONE);
            mRecycler.setVisibility(View.GONE);
            tmgiftLv.setVisibility(View.GONE);
            tmgiftLvDy.setVisibility(View.GONE);
            tabIndicatorEvent.setVisibility(View.INVISIBLE);
            tabIndicatorLike.setVisibility(View.VISIBLE);
            tabIndicatorGift.setVisibility(View.INVISIBLE);
        }else if(tabIndex == 2){
            if(mGiftList.size() > 0){
                mEmptyMsgTipTv.setVisibility(View.GONE);
                tmgiftLv.setVisibility(View.VISIBLE);
                // The gift total row is shown only together with a non-empty gift list.
                tmgiftLvDy.setVisibility(View.VISIBLE);
            }else{
                mEmptyMsgTipTv.setVisibility(View.VISIBLE);
                tmgiftLv.setVisibility(View.GONE);
            }
            mReplyMsgTipTv.setVisibility(View.GONE);
            mRecycler.setVisibility(View.GONE);
            tmlikesLv.setVisibility(View.GONE);
            tabIndicatorEvent.setVisibility(View.INVISIBLE);
            tabIndicatorLike.setVisibility(View.INVISIBLE);
            tabIndicatorGift.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            inflater.inflate(R.menu.share_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }

    /**
     * Creates the message presenter with this fragment as its callback and registers with EventBus
     * before the view exists, so onActivityCreated can use the presenter. onDestroy stops the
     * presenter and unregisters.
     */
    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        mMessagePresenter = new MessagePresenter(this,true);
        EventBus.getDefault().register(this);



    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    /**
     * Fills giftPresenter through the fragment component and hands it to the base class as
     * mIPresenter.
     */
    @Override
    public void initInjector() {
        mFragmentComponent.inject(this);
        mIPresenter = giftPresenter;
    }

    /**
     * Attaches this fragment as giftPresenter's view so its results reach this fragment.
     */
    @Override
    public void initUI(View view) {
        mContext = getActivity();
        giftPresenter.attachView(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener(View view) {

    }

    /**
     * Replaces the whole gift list with the new entries. Unlike the likes path, it does not touch
     * the empty tip; switchTabIndex sets that on the next gift tab click.
     */
    @Override
    public void showGiftHistory(List<GiftHistoryEntity> giftHistoryEntities) {
        mGiftList.clear();
        mGiftList.addAll(giftHistoryEntities);
        mEventGiftAdapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorMessage(String message) {
        CommonHelper.display(mContext, message);
    }

    /**
     * Stops the presenter and the share controller, and clears the audio player's listeners, which
     * capture this fragment's animation drawable. It then unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        mMessagePresenter.stop();
        mShareSociailzeController.stop();
        mShareSociailzeController = null;

        AudioPlayerHandler.getInstance().setAudioListener(null);
        AudioPlayerHandler.getInstance().setAudioCompleteListener(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentMainPageInteractionListener. Otherwise attaching
     * fails with a ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentMainPageInteractionListener");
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

    @Override
    public String getPageName() {
        return "fragment_picture_event_detail";
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Reply row callback from EventReplyAdapter. Action 0 opens a chat with the user who replied,
     * 1 opens their profile, and 2 opens the reply's resource in the image viewer when its
     * resource type is 1. Any other action does nothing.
     */
    @Override
    public void onItemClick(View view, int position, int action) {
        final long uid = mStarList.get(position).getUid();
        String resUrl = mStarList.get(position).getResourceUrl();
        int resType = mStarList.get(position).getResourceType();

        switch (action) {
            case 0:
                // Reuses the stored conversation when one exists. Otherwise it builds a new one
                // whose id comes from Storage.createConversation, as the gift list does.
                Conversation conversation =  SyncHelper.getInstance().getConversation(uid);
                if (conversation == null) {
                    conversation = new Conversation();
                    conversation.setIsSend(0);
                    conversation.setUnReadCount(0);
                    conversation.setStatus(0);
                    conversation.setTalker(uid);
                    conversation.setUserName(mStarList.get(position).getNickName());
                    conversation.setAvatarUrl(mStarList.get(position).getAvatarUrl());
                    conversation.setContent("");
                    conversation.setLastUpdatetime(System.currentTimeMillis());
                    String name = Storage.createConversation(String.valueOf(uid));
                    conversation.setConversationId(name);
                }

                Intent intentChat = new Intent(mContext, ChatingActivity.class);
                intentChat.putExtra("talker", uid);
                intentChat.putExtra("fromDetail",true);
                intentChat.putExtra("extra_conversation",conversation);
                startActivityForResult(intentChat, 0);

                break;

            case 1:
                Intent intentUserProfile = new Intent(mContext, ShowUserProfileActivity.class);
                intentUserProfile.putExtra("extra_uid", uid);
                mContext.startActivityForResult(intentUserProfile, 0);
                break;


            case 2:
                if(resType == 1){

                    viewImage(resUrl);
                }

                break;

        }


    }
    /**
     * Opens the image viewer with a one-item list holding the given url.
     */
    private void viewImage(String url) {
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(url);


        Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
        intent.putStringArrayListExtra("extra_image_list",imageList);
        mContext.startActivityForResult(intent, 0);


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the progress bar and stops paging; an empty message is not displayed. error must be
     * non-null, since its length is read.
     */
    @Override
    public void showError(long localKey, String error) {
        hideLoading();
        hasMore = false;
        if(error.length() > 0){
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
     * Only shows the progress bar; the progress value and text are not displayed.
     */
    @Override
    public void showProgress(int progress, String progressDesc) {

        mProgressBar.setVisibility(View.VISIBLE);
    }
    /**
     * Reply results that arrive through EventBus are handled by onCompleted, like direct
     * callbacks.
     */
    public void onEvent(VolleyMessageReplyCallBackCompletedEvent callBackCompletedEvent) {
        onCompleted(callBackCompletedEvent.getJsonObject());
    }
    /**
     * Likes response. It replaces the whole likes list only when the status is 0 and the data is
     * non-empty. Otherwise the old list stays, and a failed status shows its message.
     */
    public void onEvent(VolleyEventLikesEvent volleyEventLikesEvent) {

        hideLoading();
        String jsonObject = volleyEventLikesEvent.getJsonObject();
        EventLikesEntity findDataEntity = null;
        try{
            findDataEntity =  JSON.parseObject(jsonObject, EventLikesEntity.class);
        }catch (Exception ex){
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        if(findDataEntity != null && findDataEntity.getStatus() == 0 && findDataEntity.getData().size() > 0){
            mEventLikeAdapter.clearMovies();
            mEventLikeAdapter.appendMovies(findDataEntity.getData());
        }else if(findDataEntity != null && findDataEntity.getStatus() != 0 && !TextUtils.isEmpty(findDataEntity.getMessage())){
            CommonHelper.display(mContext, findDataEntity.getMessage());
        }

        // Touches the empty tip only while the likes tab is showing. On other tabs, switchTabIndex
        // sets it on the next switch.
        if(tabIndex == 1 && mEventLikeAdapter.getItemCount() == 0){

            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
        }else if(tabIndex == 1){
            mEmptyMsgTipTv.setVisibility(View.GONE);

        }
    }

    /**
     * Compares the server's counts with the last ones shown. For each count that grew, it shows a
     * +N badge and, one second later, folds the badge into the main count. Example: replies shown
     * as 3 and replysCount 5 makes the badge "+2" and sets mReplysCounter to 5; after 1000 ms the
     * count reads 5 and the badge is cleared and hidden. A count that did not grow clears its
     * badge text, so the delayed step skips it.
     */
    public void onEvent(VolleyEventCounterEvent volleyEventCounterEvent) {

        // Returns once onDestroyView has reset the views, since every step below writes to them.
        if(ivEventViewCommentAdd == null){
            return;
        }
        // A missing key or a non-integer value throws a JSONException, which the catch below
        // absorbs, leaving any views already updated as they are.
        try {

            int resultCode = volleyEventCounterEvent.getJsonObject().getInt("status");
            if (resultCode == 0) {
                mWatchedCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("watchedCount");
                int likeCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("likedCount");
                int replysCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("replysCount");
                int giftCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("gotGiftsCount");
                int gotDy = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("gotDy");

                if(replysCounter > mReplysCounter){
                    ivEventViewCommentAdd.setVisibility(View.VISIBLE);
                    ivEventViewCommentAdd.setText("+"+String.valueOf(replysCounter - mReplysCounter));
                    ivEventViewCommentAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                    mReplysCounter = replysCounter;
                }else{
                    ivEventViewCommentAdd.setText("");
                }
                if(likeCounter > mLikeCounter){
                    ivEventViewLikeAdd.setVisibility(View.VISIBLE);
                    ivEventViewLikeAdd.setText("+"+String.valueOf(likeCounter - mLikeCounter));
                    ivEventViewLikeAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                    mLikeCounter = likeCounter;
                }else{
                    ivEventViewLikeAdd.setText("");
                }
                if(giftCounter > mGiftCounter){
                    ivEventViewGiftAdd.setVisibility(View.VISIBLE);
                    ivEventViewGiftAdd.setText("+"+String.valueOf(giftCounter - mGiftCounter));
                    ivEventViewGiftAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                    mGiftCounter = giftCounter;
                }else{
                    ivEventViewGiftAdd.setText("");
                }

                // The watched count is shown directly, with no badge.
                iv_event_view_times.setText(String.valueOf(mWatchedCounter)+"次接听");

                tmgiftLvDyTotal.setText("获得豆芽:"+String.valueOf(gotDy));
                // Writes the new like and reply counts back to the stored conversation on a pool
                // thread, off the calling thread.
                if(mConversation != null){
                    mConversation.setLikedCount(likeCounter);
                    mConversation.setReplysCount(replysCounter);
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            SyncHelper.getInstance().updateSenderConversation(mConversation);
                        }
                    });

                }



                // new Handler() binds to the calling thread's looper, so this event must be
                // delivered on a looper thread, and the runnable runs there. The badge text, not
                // its visibility, tells the runnable which counts changed.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        // Covers the view being destroyed during the one-second delay.
                        if(ivEventViewCommentAdd == null){
                            return;
                        }
                        if(ivEventViewCommentAdd.getText().length() > 0){
                            iv_event_view_comment.setText(String.valueOf(mReplysCounter));
                            iv_event_view_comment.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                            ivEventViewCommentAdd.setText("");

                            ivEventViewCommentAdd.setVisibility(View.GONE);
                            ivEventViewCommentAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));

                        }

                        if(ivEventViewLikeAdd.getText().length() > 0){
                            iv_event_view_like.setText(String.valueOf(mLikeCounter));
                            iv_event_view_like.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                            ivEventViewLikeAdd.setText("");
                            ivEventViewLikeAdd.setVisibility(View.GONE);
                            ivEventViewLikeAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
                        }
                        if(ivEventViewGiftAdd.getText().length() > 0){
                            ivEventViewGift.setText(String.valueOf(mGiftCounter));
                            ivEventViewGift.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                            ivEventViewGiftAdd.setText("");
                            ivEventViewGiftAdd.setVisibility(View.GONE);
                            ivEventViewGiftAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
                        }
                    }

                }, 1000);

            }
        }catch (Exception ex){

        }
    }


    /**
     * Handles one reply page. A successful non-empty page updates hasMore, replaces the list while
     * forceLoad is set or appends to it otherwise, and passes the server's paging context to the
     * presenter for the next request. A failed status, an empty page or an unparsable response
     * ends paging and clears that context. isLoading is reset in every case, so the scroll
     * listener may request again.
     */
    @Override
    public void onCompleted(JSONObject response) {

        hideLoading();
        MessageReplyVoListData messageVo = null;
        try{
            messageVo =  JSON.parseObject(response.toString(), MessageReplyVoListData.class);
        }catch (Exception ex){
            FLog.e("MessageIntentService", "Parse message error", ex);
        }
        if(messageVo != null && messageVo.getStatus() == 0 && messageVo.getData() != null && messageVo.getData().getReplys() != null && messageVo.getData().getReplys().size() > 0){
            hasMore = messageVo.getData().isHasMore();
            if (forceLoad) {
                mStarAdapter.clearMovies();
                forceLoad = false;
                mStarAdapter.appendMovies(messageVo.getData().getReplys());

            } else {
                mStarAdapter.appendMovies(messageVo.getData().getReplys());
                // The no-more-data toast appears only when a later page is the last one and more
                // than 20 replies are loaded. For example, 15 replies in all end with no toast.
                if(!hasMore && mStarAdapter.getMovieList().size() > 20){
                    CommonHelper.display(mContext, R.string.no_more_data);
                }
            }
            mMessagePresenter.setSessionContext(messageVo.getData().getContext());
            mMessagePresenter.setHasMore(hasMore);

        }else{
            if(messageVo != null && messageVo.getStatus() != 0){
                showError(0,messageVo.getMessage());
            }
            mMessagePresenter.setHasMore(false);
            mMessagePresenter.setSessionContext("");
            hasMore = false;
        }
        mMessagePresenter.setIsLoading(false);

        // Adjusts the reply empty tip only while the replies tab is showing.
        if(tabIndex == 0 && mStarAdapter.getMovieList().size() == 0){
            mEmptyMsgTipTv.setVisibility(View.GONE);
            mReplyMsgTipTv.setVisibility(View.VISIBLE);
        }else if(tabIndex == 0){
            mEmptyMsgTipTv.setVisibility(View.GONE);
            mReplyMsgTipTv.setVisibility(View.GONE);
        }
    }
    /**
     * Latest story from the loader, or null. The play button reads it.
     */
    private StoryEntity mData;
    /**
     * Conversation from the arguments. The counter event writes like and reply counts back into
     * it, and the play button reads its reserved field as a duration.
     */
    private SenderConversation mConversation;
    private DisplayImageOptions options;
    /**
     * Both ids are parsed from the strings set in onActivityCreated, which runs before initLoader.
     */
    @Override
    public Loader<StoryEntity> onCreateLoader(int id, Bundle args) {

        return new StoryLoader(mContext,Long.parseLong(mEventId), Long.parseLong(mStoryId), false);

    }

    @Override
    public void onLoadFinished(Loader<StoryEntity> loader, StoryEntity data) {
        mData = data;
        if(data !=  null && data.getStory() != null){



            iv_event_datetime.setText(TimeUtils.getTimeline(data.getStory().getUpdateTime()/1000));
            if(!StringUtils.isEmpty(data.getStory().getCoverUrl())){
                ImageLoader.getInstance().displayImage(data.getStory().getCoverUrl()+"@!300-300", videoThumbail, options);
            }else{
                if(!StringUtils.isEmpty(data.getStory().getLocalCoverUrl())) {
                    File localFile = new File(data.getStory().getLocalCoverUrl());
                    if (localFile.exists()) {
                        ImageLoader.getInstance().displayImage("file://" + data.getStory().getLocalCoverUrl(), videoThumbail, options);
                    }

                }
            }

        }


    }

    @Override
    public void onLoaderReset(Loader<StoryEntity> loader) {

    }


    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Nulls the bound views. Callbacks that arrive after this point, such as the delayed
        // counter runnable, must check for null fields.
        ButterKnife.reset(this);

    }

    /**
     * Read and written only through the synchronized getPlayingStatus and setPlayingStatus.
     */
    private boolean isPlaying = false;

    public void playRecorderAudio(final String audioPath) {
        if(audioPath.length() > 0){
                if(AudioPlayerHandler.getInstance().isPlaying()){
                    AudioPlayerHandler.getInstance().stopPlayer();
                }
                setPlayingStatus(true);
                // audioAnttView's background must be an AnimationDrawable, or this cast throws.
                final AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView.getBackground();
                AudioPlayerHandler.getInstance().setAudioListener(new AudioPlayerHandler.AudioListener() {
                    @Override
                    public void onStop() {
                        if(animationDrawable != null && animationDrawable.isRunning()){
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        }
                    }
                });
                AudioPlayerHandler.getInstance().setAudioCompleteListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        if(animationDrawable != null && animationDrawable.isRunning()){
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        }
                    }
                });

                Thread myThread=new Thread(){
                    @Override
                    public void run() {
                        try {
                            sleep(200);
                            if(!audioPath.startsWith("file://")){
                                AudioPlayerHandler.getInstance().startPlay("file://"+audioPath);
                            }else{
                                AudioPlayerHandler.getInstance().startPlay(audioPath);
                            }

                            animationDrawable.start();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                myThread.start();

        }else{
            setPlayingStatus(false);
            stopAnimation();
            AudioPlayerHandler.getInstance().stopPlayer();
        }

    }

    public void startAnimation(){
        AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView.getBackground();
        animationDrawable.start();
    }

    /**
     * Selecting frame 0 after stopping leaves the view on its first frame rather than wherever the
     * animation stopped.
     */
    public void stopAnimation(){
        AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView.getBackground();
        if(animationDrawable.isRunning()){
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }
    private synchronized boolean getPlayingStatus() {
        return isPlaying;
    }

    private synchronized void setPlayingStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

}
