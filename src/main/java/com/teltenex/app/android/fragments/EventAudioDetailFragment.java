/*
 * Shows the detail page of one audio event: its date, listen count and three tabbed lists of
 * replies, likes and gifts, plus a button that replays the recording through the call screen.
 * onActivityCreated reads the counters and event id from the arguments, fires the presenter
 * requests and starts a StoryLoader. Results come back through the EventBus onEvent methods,
 * onCompleted, showGiftHistory and onLoadFinished, and each fills an adapter or header view.
 * tabIndex decides which list or empty tip is visible. Stored counters serve as baselines, so a
 * later count response can flash "+N" before folding the difference in.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.teltenex.app.android.DouDouApplication;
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
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.ThreadPoolUtil;
import com.teltenex.app.android.utils.TimeUtils;
import com.teltenex.app.android.utils.ToastShow;
import com.teltenex.app.android.views.custom_views.AutofitRecyclerView;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.facebook.common.logging.FLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class EventAudioDetailFragment extends MVPBaseFragment
        implements OnRecyclerViewItemClickListener, View.OnClickListener, UICallBackView,
        LoaderManager.LoaderCallbacks<StoryEntity>, IEventDetailView{

    /**
     * what codes handled by mHandler. The values only need to differ from one another.
     * PLAY_AUDIO_CALL carries the local audio path in its data bundle under the key "cache_file".
     */
    private static final int PLAY_AUDIO_CALL = 7;
    private static final int REPLY_COMPLETED = 8;
    private static final int FAILED_DOWNLOAD_FILE = 9;

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed forwards only while the fragment
     * is attached.
     */
    private OnFragmentMainPageInteractionListener mListener;
    /**
     * Latest result from the StoryLoader. The play button does nothing until this is non-null and
     * has a story.
     */
    private StoryEntity mData;
    /**
     * Parsed with Long.parseLong by onCreateLoader and by the gift history request, so
     * onActivityCreated replaces an empty id with "0".
     */
    private String mEventId;
    private String mStoryId;

    @InjectView(R.id.tmessage_lv)
    RecyclerView mRecycler;

    /**
     * Shared empty tip for the likes tab and the gifts tab. The replies tab uses mReplyMsgTipTv
     * instead.
     */
    @InjectView(R.id.empty_msg_tip_tv)
    View mEmptyMsgTipTv;
    @InjectView(R.id.reply_msg_tip_tv)
    View mReplyMsgTipTv;

    @InjectView(R.id.activity_movies_progress)
    ProgressBar mProgressBar;
    @InjectView(R.id.iv_event_datetime)
    TextView iv_event_datetime;
    @InjectView(R.id.iv_event_view_times)
    TextView iv_event_view_times;
    @InjectView(R.id.iv_event_view_comment)
    TextView iv_event_view_comment;
    @InjectView(R.id.iv_event_view_like)
    TextView iv_event_view_like;
    @InjectView(R.id.iv_event_title)
    TextView ivEventTitle;
    @InjectView(R.id.chatting_voice_play_content)
    ImageView chattingVoicePlayContent;
    @InjectView(R.id.audio_anttView)
    View audioAnttView;

    @InjectView(R.id.cnt_event_view_comment)
    LinearLayout cntEventViewComment;
    @InjectView(R.id.cnt_event_view_like)
    LinearLayout cntEventViewLike;
    @InjectView(R.id.tmlikes_lv)
    AutofitRecyclerView tmlikesLv;
    @InjectView(R.id.tab_indicator_event)
    ImageView tabIndicatorEvent;
    @InjectView(R.id.tab_indicator_like)
    ImageView tabIndicatorLike;
    @InjectView(R.id.iv_event_view_comment_add)
    TextView ivEventViewCommentAdd;
    @InjectView(R.id.iv_event_view_like_add)
    TextView ivEventViewLikeAdd;


    @InjectView(R.id.iv_event_view_gift)
    TextView ivEventViewGift;
    @InjectView(R.id.iv_event_view_gift_add)
    TextView ivEventViewGiftAdd;
    @InjectView(R.id.cnt_event_view_gift)
    LinearLayout cntEventViewGift;
    @InjectView(R.id.tmgift_lv)
    AutofitRecyclerView tmgiftLv;
    @InjectView(R.id.tmgift_lv_dy)
    LinearLayout tmgiftLvDy;
    @InjectView(R.id.tmgift_lv_dy_total)
    TextView tmgiftLvDyTotal;
    @InjectView(R.id.tab_indicator_gift)
    ImageView tabIndicatorGift;

    private EventReplyAdapter mStarAdapter;
    /**
     * Backing list handed to the reply adapter. switchTabIndex checks its size to choose between
     * the list and the tip, and onItemClick indexes into it by adapter position.
     */
    private List<MessageReplyVo> mStarList = new ArrayList<MessageReplyVo>();
    private MessagePresenter mMessagePresenter;
    private EventLikeAdapter mEventLikeAdapter;
    /**
     * Indexed by position in likeLvItemClickListener and size-checked by switchTabIndex for the
     * likes tab.
     */
    private List<EventLikesEntity.DataEntity> mLikesList = new ArrayList<EventLikesEntity.DataEntity>();

    /**
     * Filled by showGiftHistory and indexed by position in giftLvItemClickListener.
     */
    private List<GiftHistoryEntity> mGiftList = new ArrayList<GiftHistoryEntity>();
    private EventGiftAdapter mEventGiftAdapter;

    private Activity mContext;
    /**
     * Whether another page of replies may exist. The scroll listener requests a page only while
     * this is true. showError sets it false, as does any reply response that brings no replies.
     */
    private boolean hasMore = true;
    /**
     * True until the first non-empty reply page arrives. That page replaces whatever the adapter
     * held; later pages are appended.
     */
    private boolean forceLoad = true;
    private DisplayImageOptions options;

    private SenderConversation mConversation;
    /**
     * Counter values currently shown in the header. They start from the fragment arguments and are
     * raised by the counter event. They are the baseline for the "+N" deltas; for example, a
     * stored 3 against a reported 5 shows "+2".
     */
    private int mReplysCounter;
    private int mLikeCounter;
    private int mGiftCounter;
    private int mWatchedCounter;

    private ShareSociailizeController mShareSociailzeController;
    /**
     * Selected tab: 0 is replies, 1 is likes, 2 is gifts. The reply and like callbacks read it to
     * decide whether to update the visible tip.
     */
    private int tabIndex = 0;

    /**
     * Scroll metrics rewritten on every scroll of the reply list and compared to detect reaching
     * the end.
     */
    private int pastVisiblesItems,visibleItemCount,totalItemCount;
    private boolean mIsForceLoad;
    @Inject
    EventDetailPresenter giftPresenter;


    /**
     * Built at field initialisation with the no-argument Handler constructor, so it is bound to
     * the looper of the thread that constructs the fragment. The OSS download callbacks post here
     * instead of starting playback or showing a toast themselves.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAY_AUDIO_CALL:
                    // The key matches the one asyncGetObjectSample puts into the bundle for both
                    // the cached and the freshly downloaded file.
                    String file_name = msg.getData().getString("cache_file");
                    playRecorderAudio(file_name);
                    break;
                case REPLY_COMPLETED:
                    // stopAnimation and startAnimation have empty bodies, so this case has no
                    // visible effect.
                    stopAnimation();
                    break;
                case FAILED_DOWNLOAD_FILE:
                    ToastShow.show(mContext, "无法读取语音文件.");
                    stopAnimation();
                    break;
            }
        }

    };

    /**
     * The argument keys written here must match the ones onActivityCreated reads back. The
     * conversation travels as a Serializable inside the Bundle. The three counters become the
     * initial header values and the baseline for later deltas.
     */
    public static EventAudioDetailFragment newInstance(String eventId, SenderConversation conversation,
                                                       int hasLikeCounter, int hasCommentCounter, int hasGiftCounter) {
        EventAudioDetailFragment fragment = new EventAudioDetailFragment();
        Bundle args = new Bundle();
        args.putString("event_id", eventId);
        args.putSerializable("conversation", conversation);
        args.putInt("likecount", hasLikeCounter);
        args.putInt("commentcount", hasCommentCounter);
        args.putInt("giftcount", hasGiftCounter);

        fragment.setArguments(args);
        return fragment;
    }

    public EventAudioDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_audio_detail, container, false);
        // Injection has to happen here, because onActivityCreated and every later callback use the
        // view fields it fills.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = this.getActivity();

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_photo)
                .cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


        // All three lists get their layout manager and adapter before the requests below are sent,
        // so any response has an adapter to fill.
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStarAdapter = new EventReplyAdapter(mStarList);
        mStarAdapter.setRecyclerListListener(this);
        mRecycler.setAdapter(mStarAdapter);
        // The scroll listener drives paging of the reply list. Likes and gifts are each loaded in
        // a single request.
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

        // Without arguments no request is sent and mEventId stays null.
        if (getArguments() != null) {

            mConversation = (SenderConversation) getArguments().getSerializable("conversation");
            mEventId = getArguments().getString("event_id");

            mReplysCounter = getArguments().getInt("commentcount");
            mLikeCounter = getArguments().getInt("likecount");
            mGiftCounter = getArguments().getInt("giftcount");
            iv_event_view_comment.setText(String.valueOf(mReplysCounter));
            iv_event_view_like.setText(String.valueOf(mLikeCounter));
            ivEventViewGift.setText(String.valueOf(mGiftCounter));
            // The story id is fixed at "0", and onCreateLoader passes it to the StoryLoader as 0.
            mStoryId = "0";
        // Only a non-empty event id triggers the four requests: replies, likes, counts and gift
        // history. For example, an empty "" skips them and becomes "0", so Long.parseLong in
        // onCreateLoader still gets a number.
        if (!TextUtils.isEmpty(mEventId)) {
            mMessagePresenter.getReplyMessageList(mEventId);
            mMessagePresenter.getEventLikes(mEventId);
            mMessagePresenter.getEventCounts(mEventId);
            // The gift history request needs the id as a long, so it is parsed from the string
            // here.
            giftPresenter.loadGiftHistoryList(Long.parseLong(mEventId),"");
        } else {
            mEventId = "0";
        }
        }

        mShareSociailzeController = new ShareSociailizeController(mContext);
        tabIndicatorEvent.setVisibility(View.VISIBLE);
        tabIndicatorLike.setVisibility(View.INVISIBLE);
        tabIndicatorGift.setVisibility(View.INVISIBLE);
        cntEventViewComment.setOnClickListener(this);
        cntEventViewLike.setOnClickListener(this);
        cntEventViewGift.setOnClickListener(this);
        // Replaying the event opens ReceivedCallActivity with a freshly built
        // AudioCallConversation instead of playing the file in place.
        chattingVoicePlayContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The story comes from onLoadFinished, so taps before the loader delivers are
                // ignored.
                if (mData != null && mData.getStory() != null) {
                    AudioCallConversation conversation = new AudioCallConversation();
                    // The duration comes from the stored conversation's reserved text, parsed as
                    // an int. When there is no conversation or no reserved text, the duration is
                    // 0.
                    if (mConversation != null && mConversation.getReserved() != null)
                        conversation.setAudioDruation(Integer.parseInt(mConversation.getReserved()));
                    else
                        conversation.setAudioDruation(0);

                    conversation.setStatus(1);
                    conversation.setType("audio");
                    conversation.setCreateDateTime(mData.getStory().getUpdateTime());
                    conversation.setLastUpdatetime(System.currentTimeMillis());
                    conversation.setAudioUrl(mData.getStory().getResourceUrl());
                    conversation.setUserName(PreferenceUtils.getString("extra_nick_name", ""));
                    conversation.setTalker(PreferenceUtils.getLong("extra_uid", 0L));
                    // The built avatar address is only a default. A stored extra_avatar_url
                    // preference wins when present.
                    String photoUrl = "http://avatar.app.example/"+String.valueOf(PreferenceUtils.getLong("extra_uid",0L))+".jpg";
                    String photoUrl2 = PreferenceUtils.getString("extra_avatar_url",photoUrl);
                    conversation.setAvatarUrl(photoUrl2);
                    conversation.setContent("");
                    conversation.setReserved("");
                    // The extras mark this as an outgoing replay by the current user: sender flag
                    // 1, direction "dail_out", no reference or message id, and the story's event
                    // id as a string.
                    Intent intent = new Intent(mContext, ReceivedCallActivity.class);
                    intent.putExtra("audio_call", conversation);
                    intent.putExtra("is_stranger", false);

                    intent.putExtra("recall_again", true);
                    intent.putExtra("reply_status", 0);
                    intent.putExtra("reference_id", 0L);
                    intent.putExtra("audio_message", 0L);
                    intent.putExtra("event_id", String.valueOf(mData.getStory().getEventId()));
                    intent.putExtra("audio_direction", "dail_out");
                    intent.putExtra("is_sender", 1);

                    startActivity(intent);

                }

            }
        });

        setHasOptionsMenu(true);

        // The bar stays visible until a reply or likes response, or an error, calls hideLoading.
        showProgress(0, "");

        // Loader id 0. onCreateLoader turns mEventId and mStoryId into longs, so both must be
        // numeric by this point.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Each header container selects its tab index, then switchTabIndex redraws the whole tab area.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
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
     * Each branch shows its own list, or its tip when the backing list is empty. It hides the
     * other tabs' lists and moves the indicator. For the gifts tab, a non-empty list also shows
     * the row with the total count.
     */
    private void switchTabIndex() {
        if (tabIndex == 0) {
            if (mStarList.size() > 0) {
                mReplyMsgTipTv.setVisibility(View.GONE);
                mRecycler.setVisibility(View.VISIBLE);
            } else {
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
        } else if (tabIndex == 1) {
            if (mLikesList.size() > 0) {
                mEmptyMsgTipTv.setVisibility(View.GONE);
                tmlikesLv.setVisibility(View.VISIBLE);
            } else {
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
        }else if (tabIndex == 2) {
            if (mGiftList.size() > 0) {
                mEmptyMsgTipTv.setVisibility(View.GONE);
                tmgiftLv.setVisibility(View.VISIBLE);
                tmgiftLvDy.setVisibility(View.VISIBLE);
            } else {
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

/**
 * Plays the audio at the given object path. It uses a local cached copy when one exists; otherwise
 * it downloads the object through the application's OSS client into the cache first. Both paths
 * end in a message to mHandler: PLAY_AUDIO_CALL with the local path, or FAILED_DOWNLOAD_FILE.
 */
public void asyncGetObjectSample(String str) {
    // The object key is the text after the last slash. For example, "a/b/voice.amr" gives
    // "voice.amr", and a string without a slash is used whole, since lastIndexOf returns -1.
    String objectKey = str.substring(str.lastIndexOf("/") + 1);
    final String localFilePath = Storage.DIRECTORY_CACHE_AUDIOS + "/" + objectKey;
    File cachedFile = new File(localFilePath);
    // Presence of the file is the only cache check. An existing file with that name is played
    // as-is.
    if (cachedFile.exists()) {
        Bundle bundleProgress = new Bundle();
        bundleProgress.putString("cache_file", localFilePath);
        Message msgStory = new Message();
        msgStory.what = PLAY_AUDIO_CALL;
        msgStory.setData(bundleProgress);
        mHandler.sendMessage(msgStory);
    } else {
        // The bucket name is fixed, so only objects in that bucket can be fetched.
        GetObjectRequest get = new GetObjectRequest("oss-solderen-video", objectKey);
        // 异步获取
        DouDouApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream inputStream = result.getObjectContent();
                byte[] buffer;
                try {
                    long length = result.getContentLength();
                    // The buffer is sized from the reported content length, so the whole object is
                    // held in memory before it is written.
                    buffer = new byte[(int) length];
                    
                    int readCount = 0;
                    // A single read may return fewer bytes than asked for, so the loop keeps
                    // reading until length bytes are in the buffer. A negative return before that
                    // point means the stream ended early and becomes an IOException.
                    while(readCount < length){
                        int read = inputStream.read(buffer, readCount, (int) length - readCount);
                        if (read < 0) {
                            throw new IOException("unexpected end of stream");
                        }
                        readCount += read;
                    }
                    Log.d("asyncGetObjectSample", "download success.");
                    try {
                        // Only once the full file is written is playback requested. A write
                        // failure and a read failure both post FAILED_DOWNLOAD_FILE, which shows a
                        // toast.
                        FileOutputStream fout = new FileOutputStream(localFilePath);
                        fout.write(buffer);
                        fout.close();

                        Bundle bundleProgress = new Bundle();
                        bundleProgress.putString("cache_file", localFilePath);
                        Message msgStory = new Message();
                        msgStory.what = PLAY_AUDIO_CALL;
                        msgStory.setData(bundleProgress);
                        mHandler.sendMessage(msgStory);
                    } catch (Exception e) {
                        OSSLog.logInfo(e.toString());
                        mHandler.sendEmptyMessage(FAILED_DOWNLOAD_FILE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAILED_DOWNLOAD_FILE);
                }
            }

            // Either exception may be null depending on whether the failure was local or reported
            // by the service. Each is logged only when present, and the failure message is posted
            // in every case.
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion,
                    ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                mHandler.sendEmptyMessage(FAILED_DOWNLOAD_FILE);
            }
        });
    }
}


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.share_menu, menu);
        // The share menu items are added first, then the base class adds its own.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        // Every item is reported as handled here.
        return true;
    }

    @Override
    public void onCreate(Bundle savedBundle){
        super.onCreate(savedBundle);
        // The reply presenter must exist before onActivityCreated issues requests through it.
        // Registering on EventBus is paired with the unregister in onDestroy; between the two, the
        // onEvent methods receive posted events.
        mMessagePresenter = new MessagePresenter(this, true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initInjector() {
        // Fills giftPresenter from the fragment component, then hands it to the base class as
        // mIPresenter.
        mFragmentComponent.inject(this);
        //注入到自己的Presenter中
        mIPresenter = giftPresenter;
    }

    @Override
    public void initUI(View view) {
        mContext = getActivity();
        // Attaches this fragment as the view of giftPresenter.
        giftPresenter.attachView(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void showGiftHistory(List<GiftHistoryEntity> giftHistoryEntities) {
        // The list is replaced rather than appended. Tab visibility is not recomputed here, so the
        // gifts tab reflects the new size on its next switchTabIndex.
        mGiftList.clear();
        mGiftList.addAll(giftHistoryEntities);
        mEventGiftAdapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorMessage(String s) {
        CommonHelper.display(mContext, s);
    }

    @Override
    public void onDestroy() {
        // Both controllers are stopped and the audio singleton's listeners are cleared, so none of
        // them keeps calling into this fragment after destruction.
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentMainPageInteractionListener; otherwise
            // attaching fails with a ClassCastException naming the activity.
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

        // An empty path is playRecorderAudio's stop request, so leaving the screen halts any
        // playback.
        playRecorderAudio("");
    }



    @Override
    public String getPageName() {
        return "fragment_picture_event_detail";
    }

    @Override
    public Context getContext() {
        return this.getActivity();
    }

    /**
     * The action code from the reply adapter chooses the effect: 0 opens a chat with the replier,
     * 1 opens their profile, and 2 opens the reply's image full screen when its resource type is
     * 1.
     */
    @Override
    public void onItemClick(View view, final int position, int action) {
        final long uid = mStarList.get(position).getUid();
        final String resUrl = mStarList.get(position).getResourceUrl();
        final int resType = mStarList.get(position).getResourceType();
        Intent intentUserProfile, intentChat;

        switch (action) {
            case 0:
                // An existing conversation with this user is reused. Otherwise a new one is built
                // with no unread messages and given an id from Storage.createConversation.
                Conversation conversation = SyncHelper.getInstance().getConversation(uid);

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

                    String conversationId = Storage.createConversation(String.valueOf(uid));
                    conversation.setConversationId(conversationId);
                }

                intentChat = new Intent(getActivity(), ChatingActivity.class);
                intentChat.putExtra("talker", uid);
                intentChat.putExtra("fromDetail", true);
                intentChat.putExtra("extra_conversation", conversation);
                startActivityForResult(intentChat, 0);
                break;
            case 1:
                intentUserProfile = new Intent(getActivity(), ShowUserProfileActivity.class);
                intentUserProfile.putExtra("extra_uid", uid);
                // The profile is started from the activity, while the chat above is started from
                // the fragment, so the result goes to a different receiver.
                getActivity().startActivityForResult(intentUserProfile, 0);
                break;
            case 2:
                // resource type 1 is an image
                if (resType == 1) {
                    viewImage(resUrl);
                }
                break;

        }
    }

    /**
     * Wraps the single URL in a one-element list, the form ImageViewPagerActivity reads from
     * extra_image_list.
     */
    private void viewImage(String url) {
        ArrayList<String> imageUrl = new ArrayList<String>();
        imageUrl.add(url);
        Intent i = new Intent(getActivity(), ImageViewPagerActivity.class);
        i.putStringArrayListExtra("extra_image_list", imageUrl);
        mContext.startActivityForResult(i, 0);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(final long localId, final String error) {
        hideLoading();
        // Clearing hasMore stops the scroll listener from requesting further reply pages after any
        // error. An empty message only hides the progress bar.
        hasMore = false;
        if (error.length() > 0)
            CommonHelper.display(getActivity(), error);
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
    public void showProgress(int maxVal, String label) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reply responses arriving over EventBus take the same path as the UICallBackView callback.
     */
    public void onEvent(final VolleyMessageReplyCallBackCompletedEvent replyCallBackCompletedEvent) {
        onCompleted(replyCallBackCompletedEvent.getJsonObject());

    }

    public void onEvent(final VolleyEventLikesEvent eventLikesEvent) {
        hideLoading();
        String jsonObject = eventLikesEvent.getJsonObject();

        EventLikesEntity eventLikesEntity = null;
        try {
            // A parse failure is logged and leaves the entity null, which falls through both
            // branches below, so the list stays as it was.
            eventLikesEntity = JSON.parseObject(jsonObject, EventLikesEntity.class);
        } catch (Exception e) {
            FLog.e("MessageIntentService", "Parse message error", e);
        }

        // A successful response with items replaces the adapter content. A successful but empty
        // response leaves the previous likes untouched, and a non-zero status shows the server
        // message.
        if (eventLikesEntity != null && eventLikesEntity.getStatus() == 0 && eventLikesEntity.getData().size() > 0) {
            mEventLikeAdapter.clearMovies();
            mEventLikeAdapter.appendMovies(eventLikesEntity.getData());

        } else if (eventLikesEntity != null && eventLikesEntity.getStatus() != 0) {
            showError(0L, eventLikesEntity.getMessage());

        }

        // The empty tip follows the likes only while the likes tab is showing.
        if (tabIndex == 1 && mEventLikeAdapter.getItemCount() == 0) {
            mEmptyMsgTipTv.setVisibility(View.VISIBLE);
        } else if (tabIndex == 1) {
            mEmptyMsgTipTv.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the counts from the response's data object and compares each with the stored baseline.
     * A higher count shows a "+N" badge and becomes the new baseline; otherwise the badge text is
     * cleared. After one second the runnable folds each badge into its main counter.
     */
    public void onEvent(VolleyEventCounterEvent volleyEventCounterEvent) {


        try {
            if (volleyEventCounterEvent.getJsonObject().getInt("status") == 0) {
                mWatchedCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("watchedCount");
                int likeCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("likedCount");
                int replysCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("replysCount");
                int giftCounter = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("gotGiftsCount");
                int gotDy = volleyEventCounterEvent.getJsonObject().getJSONObject("data").getInt("gotDy");

                // For example, a stored 3 against a reported 5 shows "+2" and stores 5. A reported
                // 5 against a stored 5, or any lower value, only clears the badge.
                if (replysCounter > mReplysCounter) {
                    ivEventViewCommentAdd.setVisibility(View.VISIBLE);
                    ivEventViewCommentAdd.setText("+" + String.valueOf(replysCounter - mReplysCounter));
                    ivEventViewCommentAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                    mReplysCounter = replysCounter;
                } else {
                    ivEventViewCommentAdd.setText("");
                }
                if (likeCounter > mLikeCounter) {
                    ivEventViewLikeAdd.setVisibility(View.VISIBLE);
                    ivEventViewLikeAdd.setText("+" + String.valueOf(likeCounter - mLikeCounter));
                    ivEventViewLikeAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                    mLikeCounter = likeCounter;
                } else {
                    ivEventViewLikeAdd.setText("");
                }
                if (giftCounter > mGiftCounter) {
                    ivEventViewGiftAdd.setVisibility(View.VISIBLE);
                    ivEventViewGiftAdd.setText("+" + String.valueOf(giftCounter - mGiftCounter));
                    ivEventViewGiftAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                    mGiftCounter = giftCounter;
                } else {
                    ivEventViewGiftAdd.setText("");
                }
                // The total label and the listen count are refreshed on every successful response,
                // independent of the deltas.
                tmgiftLvDyTotal.setText("获得豆芽:"+String.valueOf(gotDy));
                iv_event_view_times.setText(String.valueOf(mWatchedCounter) + "次接听");
                // The new like and reply counts are copied into the passed-in conversation and
                // saved on a pool thread, so the database write stays off the thread handling the
                // event.
                if (mConversation != null) {
                    mConversation.setLikedCount(likeCounter);
                    mConversation.setReplysCount(replysCounter);
                    ThreadPoolUtil.execute(new Runnable() {

                        @Override
                        public void run() {
                            SyncHelper.getInstance().updateSenderConversation(mConversation);
                        }
                    });
                }

                // 延时1秒清空提示字符串
                Handler handler = new Handler();
                // Handler() binds to the looper of the thread delivering the event. A badge with
                // non-empty text is what marks a pending delta here, so cleared badges are
                // skipped.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Views are null once ButterKnife.reset has run in onDestroyView.
                        if (ivEventViewCommentAdd == null || ivEventViewLikeAdd == null) {
                            return;
                        }
                        if (ivEventViewCommentAdd.getText().length() > 0) {
                            iv_event_view_comment.setText(String.valueOf(mReplysCounter));
                            iv_event_view_comment.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                            ivEventViewCommentAdd.setText("");
                            ivEventViewCommentAdd.setVisibility(View.GONE);
                            ivEventViewCommentAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
                        }
                        if (ivEventViewLikeAdd.getText().length() > 0) {
                            iv_event_view_like.setText(String.valueOf(mLikeCounter));
                            iv_event_view_like.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                            ivEventViewLikeAdd.setText("");
                            ivEventViewLikeAdd.setVisibility(View.GONE);
                            ivEventViewLikeAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
                        }
                        if (ivEventViewGiftAdd.getText().length() > 0) {
                            ivEventViewGift.setText(String.valueOf(mGiftCounter));
                            ivEventViewGift.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                            ivEventViewGiftAdd.setText("");
                            ivEventViewGiftAdd.setVisibility(View.GONE);
                            ivEventViewGiftAdd.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
                        }
                    }
                }, 1000);
            }
        } catch (Exception e) {
            // Any missing field or JSON error ends the handler without changing the header.
            return;
        }
    }

    /**
     * The reply list arrives as a JSONObject and is re-parsed by fastjson into
     * MessageReplyVoListData. A page with replies updates hasMore and the presenter's paging
     * context. An empty or failed page stops paging and clears the context.
     */
    @Override
    public void onCompleted(JSONObject response) {
        hideLoading();
        MessageReplyVoListData messageVo = null;
        try {
            messageVo = JSON
                    .parseObject(response.toString(), MessageReplyVoListData.class);

        } catch (Exception e) {
            FLog.e("MessageIntentService", "Parse message error", e);
        }

        if (messageVo != null && messageVo.getStatus() == 0
                && messageVo.getData() != null && messageVo.getData().getReplys() != null && messageVo.getData().getReplys().size() > 0) {
            hasMore = messageVo.getData().isHasMore();
            if (forceLoad) {
                mStarAdapter.clearMovies();
                forceLoad = false;
                mStarAdapter.appendMovies(messageVo.getData().getReplys());
            } else {
                mStarAdapter.appendMovies(messageVo.getData().getReplys());

                // The no-more-data toast appears only when paging ends after more than 20 replies
                // have been loaded. For example, a final page bringing the total to 25 shows it,
                // one bringing it to 12 does not.
                if (!hasMore && mStarAdapter.getMovieList().size() > 20) {
                    CommonHelper.display(mContext, R.string.no_more_data);
                }
            }
            // The server-supplied context is stored in the presenter so the next
            // getReplyMessageList call continues from this page.
            mMessagePresenter.setSessionContext(messageVo.getData().getContext());
            mMessagePresenter.setHasMore(hasMore);

        } else {
            if (messageVo != null && messageVo.getStatus() != 0)
                showError(0L, messageVo.getMessage());
            mMessagePresenter.setHasMore(false);
            mMessagePresenter.setSessionContext("");
            hasMore = false;
        }
        // The loading flag is cleared on every path, so the scroll listener may request again once
        // hasMore allows.
        mMessagePresenter.setIsLoading(false);

        // The tips are touched only while the replies tab is selected, so a response arriving on
        // another tab leaves that tab's view alone.
        if (tabIndex == 0 && mStarAdapter.getMovieList().size() == 0) {
            mEmptyMsgTipTv.setVisibility(View.GONE);
            mReplyMsgTipTv.setVisibility(View.VISIBLE);
        } else if (tabIndex == 0) {
            mEmptyMsgTipTv.setVisibility(View.GONE);
            mReplyMsgTipTv.setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<StoryEntity> onCreateLoader(int id, Bundle args) {
        // Both ids are parsed as longs, which is why onActivityCreated forces the story id to "0"
        // and an empty event id to "0".
        return new StoryLoader(mContext, Long.parseLong(mEventId), Long.parseLong(mStoryId),
                false);
    }

    @Override
    public void onLoadFinished(Loader<StoryEntity> loader, StoryEntity data) {

        // mData is stored even when null, which disables the play button until a story is present.
        mData = data;
        if (data != null && data.getStory() != null) {
            // The update time is in milliseconds and TimeUtils.getTimeline receives seconds. For
            // example, 90,000 ms becomes 90.
            iv_event_datetime.setText(TimeUtils.getTimeline(data.getStory()
                    .getUpdateTime().longValue() / 1000));
            if (StringUtils.isEmpty(data.getStory().getResourceUrl())
                    && !StringUtils.isEmpty(data.getStory().getLocalCoverUrl())) { //voice
                File audioFile = new File(data.getStory().getLocalCoverUrl());
                if (audioFile.exists()) {
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<StoryEntity> loader) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every injected view field is null. Callbacks that arrive later, such as the
        // delayed badge runnable, must check before touching views.
        ButterKnife.reset(this);
    }

    /**
     * A non-empty path stops any current playback and marks the playing flag. Playback then starts
     * on a separate thread after 200 ms, so this method returns immediately. An empty path clears
     * the flag and stops the player.
     */
    public void playRecorderAudio(String audioPath) {
        if (audioPath.length() > 0) {
            if (AudioPlayerHandler.getInstance().isPlaying()) {
                AudioPlayerHandler.getInstance().stopPlayer();
            }
            setPlayingStatus(true);
            Thread myThread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                        if (!audioPath.startsWith("file://")) {
                            AudioPlayerHandler.getInstance().startPlay(
                                    "file://" + audioPath);
                        } else {
                            AudioPlayerHandler.getInstance().startPlay(audioPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            myThread.start();
        } else {
            setPlayingStatus(false);
            stopAnimation();
            AudioPlayerHandler.getInstance().stopPlayer();
        }
    }

    public void startAnimation() {
    }

    public void stopAnimation() {
    }

    /**
     * Both accessors are synchronized, so a write on one thread is seen by a later read on
     * another.
     */
    private boolean isPlaying = false;
    private synchronized boolean getPlayingStatus() {
        return isPlaying;
    }

    private synchronized void setPlayingStatus(boolean isplaying) {
        this.isPlaying = isplaying;
    }

    /**
     * Requests the next reply page once the last item is on screen, provided no load is running
     * and the server said more exist.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        public boolean flag;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = mRecycler.getLayoutManager().getChildCount();
            totalItemCount = mRecycler.getLayoutManager().getItemCount();
            pastVisiblesItems = ( (LinearLayoutManager)mRecycler.getLayoutManager() ).findFirstVisibleItemPosition();

            // The end is reached when the first visible position plus the visible count covers the
            // total. For example, first visible 12 with 8 on screen and 20 in total gives 20 >=
            // 20, so a load fires.
            if ((visibleItemCount+pastVisiblesItems) >= totalItemCount) {
                if (!mMessagePresenter.isLoading() && hasMore) {
                    mMessagePresenter.getReplyMessageList(mEventId);
                }

            }
        }

    };

    /**
     * Tapping a liker opens that user's profile from the host activity.
     */
    OnRecyclerViewItemClickListener likeLvItemClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int action) {
            final long uid = mLikesList.get(position).getUid();
            Intent intentUserProfile = new Intent(mContext, ShowUserProfileActivity.class);
            intentUserProfile.putExtra("extra_uid", uid);
            mContext.startActivityForResult(intentUserProfile, 0);
        }
    };

    /**
     * Tapping a gift sender opens a chat with them, reusing an existing conversation or creating
     * one exactly as the reply list's chat action does.
     */
    OnRecyclerViewItemClickListener giftLvItemClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int action) {
            final long uid = mGiftList.get(position).getUid();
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

                String conversationId = Storage.createConversation(String.valueOf(uid));
                conversation.setConversationId(conversationId);
            }

            Intent intentChat = new Intent(mContext, ChatingActivity.class);
            intentChat.putExtra("talker", uid);
            intentChat.putExtra("fromDetail", true);
            intentChat.putExtra("extra_conversation", conversation);
            startActivityForResult(intentChat, 0);
        }
    };
}
