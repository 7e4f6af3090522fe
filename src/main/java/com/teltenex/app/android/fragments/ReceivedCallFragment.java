/*
 * Plays one received audio or video message as if it were a phone call: a looping ringtone, an
 * accept or decline choice, download and playback of the recording, and an end screen with like,
 * comment, follow, report and gift actions. onActivityCreated reads the arguments packed by
 * newInstance and picks the first stage from the conversation status. From there
 * setPrepareFriendReceived, setFriendReceived, setFriendEndReceived and setCloseReceived switch
 * view visibility, while mHandler moves timer ticks, download results and the final finish of the
 * host activity onto the main thread. The synchronized isPlaying and isEnd flags are read by the
 * ringtone and duration timers to decide whether to reschedule themselves, and EventBus handlers
 * on background threads write conversations and messages through SyncHelper. The gift panel is
 * filled by GiftPresenter through the IGiftView callbacks, with a timed cycle through past gifts
 * and a local per-gift send counter.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.GoodsActivity;
import com.teltenex.app.android.activities.ShowUserProfileActivity;
import com.teltenex.app.android.adapter.GiftAdapter;
import com.teltenex.app.android.adapter.OnRecyclerViewItemClickListener;
import com.teltenex.app.android.amr.AmrPlayer;
import com.teltenex.app.android.audio.AudioPlayerHandler;
import com.teltenex.app.android.controller.ShareSociailizeController;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.event.AddStrangerFollowerEvent;
import com.teltenex.app.android.event.AudioCallReplyCompletedEvent;
import com.teltenex.app.android.event.AudioCallReplyMessageEvent;
import com.teltenex.app.android.event.AudioManagerModeChangeEvent;
import com.teltenex.app.android.event.AudioReceivedCompletedEvent;
import com.teltenex.app.android.event.ChattingConversationUpdateEvent;
import com.teltenex.app.android.event.LikeEvent;
import com.teltenex.app.android.event.RefreshAudioConversationStatusEvent;
import com.teltenex.app.android.event.RefreshDouDouTotalEvent;
import com.teltenex.app.android.event.RejectAudioMessageEvent;
import com.teltenex.app.android.event.ReportAudioMessageEvent;
import com.teltenex.app.android.event.ShareAudioMessageEvent;
import com.teltenex.app.android.event.UpdateAccountFollowersEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.ExtraApiPresenter;
import com.teltenex.app.android.mvp.presenters.FindPresenter;
import com.teltenex.app.android.mvp.presenters.GiftPresenter;
import com.teltenex.app.android.mvp.presenters.LikePresenter;
import com.teltenex.app.android.mvp.presenters.MessagePresenter;
import com.teltenex.app.android.mvp.views.IGiftView;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.LikeUtils;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.NetworkUtils;
import com.teltenex.app.android.utils.TimeUtils;
import com.teltenex.app.android.utils.ToastShow;
import com.teltenex.app.entity.AccountWealthEntity;
import com.teltenex.app.entity.GiftHistoryEntity;
import com.teltenex.app.entity.GiftsEntity;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.skyfishjy.library.RippleBackground;
import com.umeng.analytics.MobclickAgent;
import com.yixia.camera.demo.ui.widget.VideoView;
import com.yixia.camera.util.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONObject;

import xyz.hanks.library.SmallBang;

/**
 * One object plays four listener roles: it handles clicks on every action button, item clicks from
 * the gift grid, the follow result from FindPresenter (through the UICallBackView methods), and
 * the gift catalogue, history and balance callbacks from GiftPresenter (through IGiftView).
 */
public class ReceivedCallFragment extends MVPBaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener, UICallBackView, IGiftView {

    @InjectView(R.id.container_call)
    LinearLayout containerCall;
    @InjectView(R.id.call_received)
    LinearLayout mCallRecieved;
    @InjectView(R.id.call_end)
    LinearLayout mCallEnd;
    @InjectView(R.id.call_gift)
    ImageView mCallGift;
    @InjectView(R.id.action_home_page)
    TextView mActionHome;
    @InjectView(R.id.action_home_page_tips)
    TextView actionHomePageTips;
    @InjectView(R.id.action_fan)
    TextView mActionFan;
    @InjectView(R.id.call_close)
    ImageView mCallClose;
    @InjectView(R.id.call_report)
    ImageView callReport;
    /**
     * Ripple effect behind the avatar; it starts only for audio playback in PLAY_AUDIO_CALL and is
     * stopped by both end-stage methods.
     */
    @InjectView(R.id.audioPlayAnimation)
    RippleBackground audioPlayAnimation;
    /**
     * Its background is replaced with an AnimationDrawable in setPrepareFriendReceived;
     * playRecorderAudio, startAnimation and stopAnimation cast that background, so the ringing
     * stage must run before them.
     */
    @InjectView(R.id.audio_anttView)
    View audioAnttView;
    @InjectView(R.id.nav_bg_image)
    ImageView mNavBgImage;
    @InjectView(R.id.avatar_tv)
    CircularImageView mAvatarTv;
    @InjectView(R.id.txtview_nick_name)
    TextView mTxtviewNickName;
    @InjectView(R.id.container_audio_mode_tips)
    TextView containerAudioModeTips;
    @InjectView(R.id.audio_duration)
    TextView mAudioDuration;
    @InjectView(R.id.audio_tips)
    TextView mAudioTips;
    @InjectView(R.id.container_end)
    RelativeLayout mContainerEnd;
    @InjectView(R.id.container_feedback)
    RelativeLayout mContainerFeedback;
    @InjectView(R.id.chatting_repeat_action_iv)
    TextView chattingRepeatActionIv;
    @InjectView(R.id.chatting_like_action_iv)
    TextView mBtnLike;
    @InjectView(R.id.chatting_comment_action_iv)
    TextView chattingCommentActionIv;
    @InjectView(R.id.btn_switch_mode)
    ImageView mBtnSwitchMode;
    /**
     * Inflated lazily on the first comment tap; after inflation the stub leaves the hierarchy, so
     * navFooterView is the only handle to the footer.
     */
    @InjectView(R.id.nav_footer_viewstub)
    ViewStub navFooterViewStub;
    /**
     * Stays null until the comment footer is inflated; isEditMode, onBackKeyPressEvent and
     * hideInputMethodKeyboard all read it.
     */
    private View navFooterView;
    @InjectView(R.id.container_status)
    LinearLayout containerStatus;
    @InjectView(R.id.tips_for_share)
    TextView tipsForShare;
    /**
     * Inflated only when a video path is first played, so audio-only calls never build the video
     * views.
     */
    @InjectView(R.id.nav_video_viewstub)
    ViewStub navVideoViewStub;

    //gift
    @InjectView(R.id.container_gift)
    LinearLayout containerGift;

    @InjectView(R.id.container_gift_history)
    LinearLayout containerGiftHistory;
    @InjectView(R.id.gift_sender_avartar)
    CircularImageView giftSenderAvartar;
    @InjectView(R.id.gift_sender)
    TextView giftSender;
    @InjectView(R.id.gift_img)
    ImageView giftImg;
    @InjectView(R.id.gift_name)
    TextView giftName;
    @InjectView(R.id.gift_sender_nick_name)
    TextView giftSenderNickName;
    @InjectView(R.id.gift_receiver_nick_name)
    TextView giftReceiverNickName;
    @InjectView(R.id.gift_num)
    TextView giftNum;
    @InjectView(R.id.account_charge)
    TextView accountCharge;
    @InjectView(R.id.account_doudou_total)
    TextView accountDoudouTotal;
    @InjectView(R.id.gift_count_select)
    TextView giftCountSelect;
    @InjectView(R.id.item_list_gift)
    RecyclerView itemListGift;
    @InjectView(R.id.container_call_received)
    FrameLayout containerCallReceived;
    @InjectView(R.id.container_call_end)
    FrameLayout containerCallEnd;
    @InjectView(R.id.container_avatar)
    FrameLayout containerAvatar;

    /**
     * Message codes handled by mHandler.handleMessage; each stands for one stage change or UI
     * update that must run on the main thread.
     */
    private static final int PREPARE_CALL = 1;
    private static final int PLAY_CALL = 2;
    private static final int END_CALL = 3;
    private static final int FINISH_CALL = 4;
    private static final int NOT_RECEIVE_CALL = 5;
    private static final int PROGRESS_DOWNLOAD = 6;
    private static final int PLAY_AUDIO_CALL = 7;
    private static final int REPLY_COMPLETED = 8;
    private static final int FAILED_DOWNLOAD_FILE = 9;
    private static final int RETRY_CONNECTION_AUDIO_SERVER = 10;
    private static final int RIPPLE_VIEW = 11;
    private static final int SHARE_COMPLETED = 12;


    /**
     * 拨出电话等待的时间
     */
    private static final int DAIL_OUT_WAITING_SECONDS = 3;
    /**
     * 呼入未接来电等待的时间
     */
    private static final int CALL_IN_WAITING_SECONDS = 15;
    /**
     * Set in both initUI and onActivityCreated and cleared in onDestroy, so anything that runs
     * after destruction sees null.
     */
    private Activity mActivity;

    /**
     * Chooses which end container appears: true shows the follow area (mContainerEnd), false shows
     * the feedback bar. onCompleted clears it after a successful follow.
     */
    private boolean isStranger;
    /**
     * Talker id copied from the conversation; it is the target of text replies, the fallback
     * target of reports, and the user rejected by rejectAudioCallFromTalker.
     */
    private long mTalker;
    /**
     * Playback seconds shown in the duration label. It is reset to 0 before each play and
     * incremented before display, so the first value shown is one second.
     */
    private int mStartTime = 0;
    /**
     * Ringing ticks counted by updatemRingtoneTimerView; reset to 0 every time the ringing stage
     * starts.
     */
    private int mRingtoneTime = 0;
    /**
     * Boxed flags reached only through the synchronized getters and setters further down, so timer
     * code reads one consistent value.
     */
    private Boolean isEnd = false;
    private Boolean isPlaying = false;

    private long mStoryId;
    /**
     * Created in onActivityCreated before any stage method runs and released in onDestroy; every
     * stage method stops it inside a try because MediaPlayer.isPlaying throws
     * IllegalStateException in some player states.
     */
    private MediaPlayer mRingtonePlayer;
    private SmallBang mSmallBang;
    private ShareSociailizeController mShareSociailzeController;

    /**
     * The call record passed in through the arguments; it supplies the media URL, type, status,
     * duration and talker details for every stage.
     */
    private AudioCallConversation audioCallConversation;

    private String mTimerFormat;
    /**
     * Either "call_in" or "dail_out"; it sets the ringing timeout and whether the timeout
     * auto-plays the message or marks the call as missed.
     */
    private String audioDirection;
    private long referenceId;
    /**
     * Event id kept as a string; the code parses it with Long.parseLong wherever a numeric id is
     * needed, and an empty value means there is no event.
     */
    private String mMsgReplyEventId;


    private FindPresenter mFindPresenter;
    private MessagePresenter mMessagePresenter;
    private LikePresenter mLikePresenter;
    /**
     * Counts download retries in RETRY_CONNECTION_AUDIO_SERVER: the first five go to the original
     * URL, the next five to a fixed alternate host, and the tenth failure gives up.
     */
    private int mRetryCounts = 0;
    /**
     * True means commenting is blocked with a no-repeat toast; it starts from the reply_status
     * argument and becomes true once a reply is stored.
     */
    private boolean replyStatus = false;
    private boolean acceptAudioCall = false;

    private DisplayImageOptions options;
    /**
     * 1 when the current user sent the content. It hides gifts and end containers, blocks comments
     * and suppresses analytics and status updates.
     */
    private int mIsSender;
    /**
     * Local id of the audio message row; only a value above zero triggers the status updates in
     * SyncHelper.
     */
    private long mAudioMessageId;
    private OnFragmentMainPageInteractionListener mListener;
    private ImageView mRecordPlay;

    private View navNavVideoView;
    private ProgressBar mVideoLoading;
    private VideoView mVideoView;
    /**
     * Set in onPause when a video was playing, so onResume restarts it.
     */
    private boolean mNeedResume;
    private MaterialDialog loadingDialog;

    /**
     * "video" for .mp4 and .mov URLs, otherwise "audio"; it picks VideoView or AudioPlayerHandler
     * in every play and stop path.
     */
    private String resourceType = "audio";
    /**
     * Allows replaying an event message and skips the first-play status updates; it becomes true
     * after a share completes.
     */
    private boolean recallAgain = false;


    private boolean createConversationForStranger = false;

    private EditText chattingContentEt;
    private Button chattingSendBtn;
    /**
     * Becomes true once PLAY_AUDIO_CALL starts playback; the stranger-follow handler uses it to
     * record the call as answered rather than missed.
     */
    private boolean completedReceivedCall = false;
    private TextView loadingTips;
    /**
     * Raw reply_status argument; only its sign matters, when replyStatus is derived in
     * onActivityCreated.
     */
    private int mReplyStatus;
    /**
     * Guards the publish menu action so a second tap is ignored while the first is pending.
     */
    private boolean isLoading = false;


    /**
     * Two-colour palette given to the SmallBang effect.
     */
    private final int[] colors = {
            Color.parseColor("#99c738"),
            Color.parseColor("#ffffff")
    };


    /**
     * The keys written here must match those read in onActivityCreated; the fragment relies on
     * this factory because onActivityCreated reads audioCallConversation without a null check.
     */
    public static ReceivedCallFragment newInstance(AudioCallConversation audioCallConversation, boolean isStranger, long referenceId,
                                                   String audioDirection, String msgReplyId, int isSender, long mAudioMessageId,
                                                   boolean recallAgain, int replyStatus) {
        ReceivedCallFragment fragment = new ReceivedCallFragment();
        Bundle args = new Bundle();
        args.putSerializable("audio_call", audioCallConversation);
        args.putBoolean("is_stranger", isStranger);
        args.putBoolean("recall_again", recallAgain);
        args.putLong("reference_id", referenceId);
        args.putString("audio_direction", audioDirection);
        args.putString("event_id", msgReplyId);
        args.putInt("is_sender", isSender);
        args.putLong("audio_message", mAudioMessageId);
        args.putInt("reply_status", replyStatus);
        fragment.setArguments(args);
        return fragment;
    }

    public ReceivedCallFragment() {
        // Required empty public constructor
    }

    /**
     * Runs after onCreateView, so the ButterKnife-bound views already exist when the nickname,
     * icons and avatar are set here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();

        // RGB_565 uses two bytes per pixel instead of four, and memory and disk caching let the
        // avatar and gift images reload without refetching.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.headpic_defult)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Code below this block calls audioCallConversation unconditionally, so the arguments from
        // newInstance must be present.
        if (getArguments() != null) {
            audioCallConversation = (AudioCallConversation) getArguments().getSerializable("audio_call");
            isStranger = getArguments().getBoolean("is_stranger");
            referenceId = getArguments().getLong("reference_id");
            mTalker = audioCallConversation.getTalker();
            audioDirection = getArguments().getString("audio_direction");
            mMsgReplyEventId = getArguments().getString("event_id");
            mIsSender = getArguments().getInt("is_sender", 0);
            recallAgain = getArguments().getBoolean("recall_again");
            mAudioMessageId = getArguments().getLong("audio_message");
            mReplyStatus = getArguments().getInt("reply_status");


            if (!TextUtils.isEmpty(audioCallConversation.getUserName())) {
                mTxtviewNickName.setText(audioCallConversation.getUserName());
            } else {
                mTxtviewNickName.setText("");
            }

            acceptAudioCall = true;

            // Event messages get a share icon and load their gift history; other types get a more
            // icon that opens the report dialog in onClick.
            if ("event".equals(audioCallConversation.getType())) {
                callReport.setVisibility(View.VISIBLE);
                chattingRepeatActionIv.setVisibility(View.VISIBLE);
                callReport.setImageResource(R.drawable.nav_share);
                callReport.setContentDescription(getString(R.string.action_share));

                if (!TextUtils.isEmpty(mMsgReplyEventId)) {
                    // Only a non-empty id reaches parseLong; the id must be numeric. The history
                    // arrives later in showGiftHistory(List).
                    giftPresenter.loadGiftHistoryList(Long.parseLong(mMsgReplyEventId), "");
                }

            } else {
                callReport.setVisibility(View.VISIBLE);
                chattingRepeatActionIv.setVisibility(View.VISIBLE);
                callReport.setImageResource(R.drawable.nav_more);
                callReport.setContentDescription(getString(R.string.action_report));

            }

            // The flag is inverted from the argument: reply_status 2 gives replyStatus false, so
            // the comment box opens; reply_status 0 gives true, so a comment tap shows the
            // no-repeat toast.
            if (mReplyStatus > 0) {
                replyStatus = false;
            } else {
                replyStatus = true;
            }


            // When the avatar finishes loading, imageLoadingListener blurs it into the background
            // image.
            ImageLoader.getInstance().displayImage(audioCallConversation.getAvatarUrl() + "@!80-80", mAvatarTv, options, imageLoadingListener);

        }

        mSmallBang = SmallBang.attach2Window(mActivity);
        mSmallBang.setColors(colors);
        mTimerFormat = getResources().getString(R.string.timer_format);
        mShareSociailzeController = new ShareSociailizeController(mActivity);
        // FindPresenter reports back to this fragment's own onCompleted, while the message and
        // like presenters use mMessageUICallBackView, so their results never reach the follow
        // handler.
        mFindPresenter = new FindPresenter(DouDouApplication.getContext(), this);
        mMessagePresenter = new MessagePresenter(mMessageUICallBackView, true);
        mLikePresenter = new LikePresenter(mMessageUICallBackView);

        // Created before the stage choice below, because setPrepareFriendReceived starts this
        // player right away.
        mRingtonePlayer = MediaPlayer.create(mActivity, R.raw.ding);
        mRingtonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // The extension test is case-insensitive: "clip.MOV" becomes video, "voice.amr" or a null
        // URL stays audio.
        if (audioCallConversation.getAudioUrl() != null && (audioCallConversation.getAudioUrl().toLowerCase().endsWith(".mp4") || audioCallConversation.getAudioUrl().toLowerCase().endsWith(".mov"))) {
            resourceType = "video";
        } else {
            resourceType = "audio";
        }


        // Status 0 jumps straight to the end screen, which closes itself after one second; any
        // other status starts ringing.
        if (audioCallConversation.getStatus() == 0) {
            setFriendEndReceived();
        } else {
            setPrepareFriendReceived();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is shared with the sending side; ButterKnife binds the annotated fields
        // before any other lifecycle code uses them.
        View view = inflater.inflate(R.layout.frag_send_call, container, false);
        ButterKnife.inject(this, view);
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        // Registered here and unregistered in onDestroy, so every onEvent handler below is live
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initInjector() {
        // Fills giftPresenter by injection; it is also handed to the base class through
        // mIPresenter.
        mFragmentComponent.inject(this);
        mIPresenter = giftPresenter;
    }

    @Override
    public void initUI(View view) {
        mActivity = getActivity();
        // Four-column grid for the gift catalogue; attachView must come before initData so
        // presenter callbacks find this view.
        mGridLayoutManager = new GridLayoutManager(getContext(), 4);
        itemListGift.setLayoutManager(mGridLayoutManager);
        itemListGift.setItemAnimator(new DefaultItemAnimator());
        giftPresenter.attachView(this);
    }

    @Override
    public void initData() {
        // Loads the sellable gifts and the current user's balance; the user id comes from
        // preferences and defaults to 0 when absent.
        giftPresenter.loadSalesGift();
        getAccountTotalAmount(PreferenceUtils.getLong("extra_uid", 0L));
    }

    @Override
    public void initListener(View view) {
        mCallRecieved.setOnClickListener(this);
        mCallEnd.setOnClickListener(this);
        mCallGift.setOnClickListener(this);
        mCallClose.setOnClickListener(this);
        mActionHome.setOnClickListener(this);
        mActionFan.setOnClickListener(this);
        callReport.setOnClickListener(this);
        mAvatarTv.setOnClickListener(this);
        containerAvatar.setOnTouchListener(onTouchListener);
        chattingCommentActionIv.setOnClickListener(this);
        chattingRepeatActionIv.setOnClickListener(this);
        giftSender.setOnClickListener(this);
        giftCountSelect.setOnClickListener(this);
        accountCharge.setOnClickListener(this);
        // The touch listener returns false, so the touch is not consumed and the view still gets
        // its normal press handling.
        mBtnLike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                feedbackLike(v);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An empty path is the stop signal for both play methods; the end screen and the
            // reject analytics follow.
            case R.id.call_end:
                if (resourceType.equals("video")) {
                    playRecorderVideo("");
                } else {
                    playRecorderAudio("");
                }
                setFriendEndReceived();
                reportRejectEvent();
                break;

            // Starts the download and playback path; the actual play begins when PLAY_AUDIO_CALL
            // arrives.
            case R.id.call_received:
                setFriendReceived();
                reportReceivedEvent();
                break;
            // Finishes at once; setCloseReceived also queues a FINISH_CALL one second later, so
            // two finish messages can be queued.
            case R.id.call_close:
                if (resourceType.equals("video")) {
                    playRecorderVideo("");
                } else {
                    playRecorderAudio("");
                }
                setCloseReceived();
                mHandler.sendEmptyMessage(FINISH_CALL);
                break;
            case R.id.chatting_repeat_action_iv:

                //重新播放
                if ("event".equals(audioCallConversation.getType())) {
                    // An event message can be replayed only after a share (recallAgain) or by its
                    // sender; otherwise the share tip is shown.
                    if (recallAgain || mIsSender == 1) {
                        setFriendReceived();
                        reportReceivedEvent();
                    } else {
                        tipsForShare.setVisibility(View.VISIBLE);
                    }
                } else {
                    setFriendReceived();
                    reportReceivedEvent();
                }
                break;

            case R.id.chatting_comment_action_iv:
                // Senders may not comment on their own broadcast content, so the toast replaces
                // the footer.
                if (mIsSender == 1) {
                    ToastShow.show(mActivity, "不能评论自己群发的内容.");
                } else {
                    if (!replyStatus) {
                        // The stub can be inflated only once, so the inflated view and its
                        // children are cached on first use.
                        if (navFooterView == null) {
                            navFooterView = navFooterViewStub.inflate();
                            chattingContentEt = (EditText) navFooterView.findViewById(R.id.chatting_content_et);
                            chattingSendBtn = (Button) navFooterView.findViewById(R.id.chatting_send_btn);
                        }
                        navFooterView.setVisibility(View.VISIBLE);
                        showInputMethodKeyboard();
                        // The listener is replaced on every open, so only the newest one is
                        // attached.
                        chattingSendBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (chattingContentEt.getText().length() == 0) {
                                    ToastShow.show(mActivity, "评论内容不能为空.");
                                } else {
                                    // Chooses the reply form: with content, "event" sends content
                                    // only, "msg" adds the talker, "helloticket" sends no content;
                                    // no type or no content falls back to a plain reply to the
                                    // talker.
                                    if (!TextUtils.isEmpty(audioCallConversation.getContent())) {
                                        if (!TextUtils.isEmpty(audioCallConversation.getType())) {
                                            if ("event".equals(audioCallConversation.getType())) {
                                                sendEventTextMessage(chattingContentEt.getText().toString());
                                            } else if ("msg".equals(audioCallConversation.getType())) {
                                                sendReplyMessageTextMessage(chattingContentEt.getText().toString());
                                            } else if ("helloticket".equals(audioCallConversation.getType())) {
                                                sendHelloTicketTextMessage(chattingContentEt.getText().toString());
                                            }
                                        } else {
                                            sendNormalTextMessage(chattingContentEt.getText().toString());
                                        }
                                    } else {
                                        sendNormalTextMessage(chattingContentEt.getText().toString());
                                    }
                                    //计数
                                    MobclickAgent.onEvent(mActivity, "Call_comment");
                                }
                            }
                        });
                    } else {
                        ToastShow.show(mActivity, "不能重复评论.");
                    }
                }
                break;
            case R.id.action_fan:
                //关注
                mFindPresenter.executeAddFollow(String.valueOf(audioCallConversation.getTalker()), false);
                //计数
                MobclickAgent.onEvent(mActivity, "Follow_endpage");
                break;

            case R.id.call_gift:
                showGiftPanel();
                break;
            case R.id.call_report:
                // For events the icon is share, so a tap just hides the share tip; other types
                // open the report dialog.
                if ("event".equals(audioCallConversation.getType())) {
                    tipsForShare.setVisibility(View.GONE);
                } else {
                    reportAudioCall();
                }

                break;
            case R.id.action_home_page:
            case R.id.avatar_tv:
                gotoUserProfileHome();
                break;
            case R.id.account_charge:
                gotoAccountCharge();
                break;
            case R.id.gift_count_select:
                giftNumSelect(v);
                break;
            case R.id.gift_sender:
                if (mSelectGiftEntity != null) {
                    // Equal funds are not enough: a gift priced 10 sent 3 times costs 30, so a
                    // balance of 30 opens the top-up dialog and only 31 or more sends.
                    if (mAccountDDAmount <= mSelectGiftEntity.getPrice() * Integer.parseInt(giftCountSelect.getText().toString())) {
                        showAccountInChargeDialog();
                    } else {
                        // Pauses the history cycle so the sent-gift banner is not overwritten;
                        // showSendingGift clears the flag after four seconds.
                        stopGiftHistoryTimerView();
                        showSendingGift(mSelectGiftEntity.getId(), mSelectGiftEntity.getImgUrl(), mSelectGiftEntity.getName(), Integer.parseInt(giftCountSelect.getText().toString()));
                        // Event gifts with an event id carry the parsed event id; all others send
                        // 0 as the event id.
                        if (audioCallConversation != null && "event".equals(audioCallConversation.getType()) && !TextUtils.isEmpty(mMsgReplyEventId)) {
                            senderGift(audioCallConversation.getTalker(), Long.parseLong(mMsgReplyEventId), (int) mSelectGiftEntity.getId(), Integer.parseInt(giftCountSelect.getText().toString()));
                        } else {
                            senderGift(audioCallConversation.getTalker(), 0, (int) mSelectGiftEntity.getId(), Integer.parseInt(giftCountSelect.getText().toString()));
                        }
                    }
                }
                break;
        }
    }

    /**
     * The four send helpers differ only in which content and talker they pass to replyAudioCall;
     * the two-argument form omits the talker.
     */
    private void sendEventTextMessage(final String replyTextMesssage) {
        mMessagePresenter.replyAudioCall(audioCallConversation.getContent(), replyTextMesssage);
    }

    private void sendReplyMessageTextMessage(final String replyTextMesssage) {
        mMessagePresenter.replyAudioCall(audioCallConversation.getContent(), replyTextMesssage, mTalker);
    }

    private void sendNormalTextMessage(final String replyTextMesssage) {
        mMessagePresenter.replyAudioCall("", replyTextMesssage, mTalker);
    }

    private void sendHelloTicketTextMessage(final String replyTextMesssage) {
        mMessagePresenter.replyAudioCall("", replyTextMesssage, mTalker);
    }

    /**
     * Runs the database update on its own thread and only for a stored call with status above
     * zero; statuses 2 and 3 also ask listeners to refresh the call list.
     */
    private void resetAudioCall() {
        if (audioCallConversation.getId() != null && audioCallConversation.getStatus() > 0) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    //置空已被接听
                    SyncHelper.getInstance().acceptedAudioCallConversation(audioCallConversation.getId());
                    if (audioCallConversation.getStatus() == 3 || audioCallConversation.getStatus() == 2) {
                        EventBus.getDefault().post(new RefreshAudioConversationStatusEvent());
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Created on the thread that builds the fragment, so every message here runs on the main
     * thread; background callbacks post here instead of touching views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity == null) {
                return;
            }
            switch (msg.what) {
                case PREPARE_CALL:
                    setPrepareFriendReceived();
                    break;
                case PLAY_CALL:
                    setFriendReceived();
                    break;
                case END_CALL:
                    setFriendEndReceived();
                    break;
                // Closes the host activity with a slide-out animation; hideLoading runs first so
                // the dialog is not left attached to a finishing window.
                case FINISH_CALL:
                    hideLoading();
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, R.anim.activity_bottom_out);
                    break;
                // Sent by the share handler on a background thread; after it, the repeat action
                // may replay an event message.
                case SHARE_COMPLETED:
                    recallAgain = true;
                    break;
                // Ringing timed out on an incoming call: it logs the missed-call analytics and
                // shows the end screen.
                case NOT_RECEIVE_CALL:
                    reportOverdueEvent();
                    setFriendEndReceived();
                    break;
                case PROGRESS_DOWNLOAD:
                    int progress = msg.getData().getInt("progress");
                    mAudioTips.setText(String.valueOf(progress * 100) + "%");
                    break;
                // The payload is a local cache path for audio or the remote URL for video; the
                // tips give way to the duration label before playback starts.
                case PLAY_AUDIO_CALL:
                    mAudioTips.setText("");
                    mAudioTips.setVisibility(View.GONE);
                    mAudioDuration.setVisibility(View.VISIBLE);
                    actionHomePageTips.setVisibility(View.GONE);
                    String file = msg.getData().getString("cache_file");
                    if (resourceType.equals("video")) {
                        playRecorderVideo(file);
                    } else {
                        animationCircle();
                        playRecorderAudio(file);
                    }
                    completedReceivedCall = true;
                    // Runs only on first play by a recipient of a stored call; a replay
                    // (recallAgain) does not update the message status again.
                    if (!recallAgain && audioCallConversation.getId() != null) {
                        if (mIsSender == 0) {
                            if (mAudioMessageId > 0) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SyncHelper.getInstance().udpateMessageStatus(mAudioMessageId, 0);
                                    }
                                }).start();
                            }
                            // The third value is the call id or 0: with no reserved value, status
                            // 2 gives 0 and status 1 gives the id; with a reserved value the
                            // cut-off moves to status above 3.
                            if (TextUtils.isEmpty(audioCallConversation.getReserved())) {
                                EventBus.getDefault().post(new AudioReceivedCompletedEvent(mAudioMessageId, 0L, audioCallConversation.getStatus() > 1 ? 0L : audioCallConversation.getId().longValue()));
                            } else {
                                EventBus.getDefault().post(new AudioReceivedCompletedEvent(mAudioMessageId, Long.valueOf(audioCallConversation.getReserved()), audioCallConversation.getStatus() > 3 ? 0L : audioCallConversation.getId().longValue()));
                            }
                        }

                    }
                    break;
                // Follows a stored reply; it closes the keyboard and footer and sets replyStatus
                // so a second comment is refused. It expects the footer to be inflated already.
                case REPLY_COMPLETED:
                    mMessageUICallBackView.hideLoading();
                    hideInputMethodKeyboard();
                    navFooterView.setVisibility(View.GONE);
                    replyStatus = true;
                    break;
                // Shows the failure tip and closes the call, which finishes the activity one
                // second later.
                case FAILED_DOWNLOAD_FILE:
                    ToastShow.show(mActivity, "无法读取资源文件.");
                    setCloseReceived();
                    mAudioTips.setText(getResources().getString(R.string.tip_audio_call_palying_failed));
                    break;
                case RETRY_CONNECTION_AUDIO_SERVER:
                    // With mRetryCounts from 0 to 4 the original URL is tried again, five tries in
                    // all.
                    if (mRetryCounts < 5) {
                        mRetryCounts++;
                        asyncGetObjectSample(audioCallConversation.getAudioUrl());
                        mAudioTips.setText(getResources().getString(R.string.tip_audio_call_palying_retry));
                    } else {
                        //如果还是失败，则尝试在此获取
                        if (mRetryCounts < 10) {
                            mRetryCounts++;
                            String fileName = audioCallConversation.getAudioUrl().substring(audioCallConversation.getAudioUrl().lastIndexOf("/") + 1);
                            String localFilePath = DouDouApplication.objectUrl(fileName);
                            asyncGetObjectSample(localFilePath);
                            mAudioTips.setText(getResources().getString(R.string.tip_audio_call_palying_retry));
                        } else {
                            //失败提示
                            ToastShow.show(mActivity, "无法读取资源文件.");
                            setCloseReceived();
                            mAudioTips.setText(getResources().getString(R.string.tip_audio_call_palying_failed));
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Fired one second after ringing times out: an outgoing call starts playback on its own, an
     * incoming one is recorded as missed.
     */
    Runnable mReceivedRunnable = new Runnable() {
        @Override
        public void run() {
            if (audioDirection.equals("dail_out")) {
                mHandler.sendEmptyMessage(PLAY_CALL);
            } else if (audioDirection.equals("call_in")) {
                mHandler.sendEmptyMessage(NOT_RECEIVE_CALL);
            }
        }
    };
    /**
     * Tapping the avatar area while the gift panel is open closes it and consumes the touch;
     * otherwise the touch passes through.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean b = false;
            if (containerGift.getVisibility() == View.VISIBLE) {
                hideGiftPanel();
                mContainerFeedback.setVisibility(View.VISIBLE);
                if (mIsSender > 0) {
                    mCallGift.setVisibility(View.GONE);
                } else {
                    mCallGift.setVisibility(View.VISIBLE);
                }
                b = true;
            }

            return b;
        }
    };

    /**
     * Separate callback for the message and like presenters, with its own dialog field; its
     * hideLoading keeps the dialog for reuse, unlike the fragment's own hideLoading.
     */
    UICallBackView mMessageUICallBackView = new UICallBackView() {
        private MaterialDialog loadingDialog;

        @Override
        public void showLoading() {
            if (loadingDialog == null) {
                loadingDialog = new MaterialDialog.Builder(mActivity)
                        .theme(Theme.LIGHT)
                        .content(R.string.progress_saving_dialog)
                        .progress(true, 0)
                        .build();
            }
            loadingDialog.show();
        }

        @Override
        public void hideLoading() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void showError(long localKey, String error) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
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

        }

        @Override
        public Context getContext() {
            return mActivity;
        }
    };

    /**
     * Acts only when playback has ended and nothing is playing; it stops audio, queues the finish,
     * and opens the talker's profile.
     */
    private void gotoUserProfileHome() {
        if (!isPlaying && isEnd) {
            playRecorderAudio("");
            mHandler.sendEmptyMessage(FINISH_CALL);
            Intent intentUserProfile = new Intent(mActivity, ShowUserProfileActivity.class);
            intentUserProfile.putExtra("extra_uid", audioCallConversation.getTalker());
            mActivity.startActivityForResult(intentUserProfile, 0);
        }
    }

    /**
     * Opens the top-up screen with the talker's id under extra_uid; the balance refreshes later
     * through completedSendGif or RefreshDouDouTotalEvent.
     */
    private void gotoAccountCharge() {
        Intent intentAccountCharge = new Intent(mActivity, GoodsActivity.class);
        intentAccountCharge.putExtra("extra_uid", audioCallConversation.getTalker());
        mActivity.startActivityForResult(intentAccountCharge, 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes only video paused by onPause; audio is not resumed, because onPause closes the
        // call.
        if (mVideoView != null && mNeedResume) {
            mVideoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops audio and ends an active call, so returning shows the end state
        // rather than resuming.
        if (AudioPlayerHandler.getInstance().isPlaying()) {
            AudioPlayerHandler.getInstance().stopPlayer();
        }

        if (getPlayingStatus()) {
            setCloseReceived();
        }

        //视频采用暂停的方式
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            mNeedResume = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.finish();
                break;
            // The publish action only sets isLoading here and then falls through into default.
            case R.id.action_publish:
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    CommonHelper.display(mActivity, mActivity.getResources().getString(R.string.net_warn_no_network));
                    break;
                } else {
                    if (!isLoading) {
                        isLoading = true;
                    } else {
                        break;
                    }

                }
            default:
                break;
        }
        return true;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentMainPageInteractionListener; any other host
        // fails at attach time.
        try {
            mListener = (OnFragmentMainPageInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Video is handed straight to the player as a URL. Audio is cached by file name: "a/b/123.amr"
     * is stored as 123.amr in the audio cache folder and fetched from the bucket under the key
     * 123.amr.
     */
    public void asyncGetObjectSample(String filePath) {
        if (resourceType.equals("video")) {
            Bundle bundleProgress = new Bundle();
            bundleProgress.putString("cache_file", filePath);
            Message msgStory = new Message();
            msgStory.what = PLAY_AUDIO_CALL;
            msgStory.setData(bundleProgress);
            mHandler.sendMessage(msgStory);
        } else {
            String localFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            File folder = new File(Storage.DIRECTORY_CACHE_AUDIOS);
            if (!folder.exists()) {
                // mkdir creates only the last folder level, so the parent directories must already
                // exist.
                folder.mkdir();
            }
            final String localFilePath = Storage.DIRECTORY_CACHE_AUDIOS + "/" + localFileName;
            File audioFile = new File(localFilePath);

            // A cached file skips the network and plays at once; a partly written file with the
            // same name would be treated the same way.
            if (audioFile.exists()) {
                Bundle bundleProgress = new Bundle();
                bundleProgress.putString("cache_file", localFilePath);
                Message msgStory = new Message();
                msgStory.what = PLAY_AUDIO_CALL;
                msgStory.setData(bundleProgress);
                mHandler.sendMessage(msgStory);
            } else {
                OSSLog.enableLog();
                final GetObjectRequest get = new GetObjectRequest("oss-solderen-video", localFileName);
                DouDouApplication.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        // 请求成功
                        InputStream inputStream = result.getObjectContent();
                        try {
                            long length = result.getContentLength();
                            // Buffers the whole object in memory, sized from the content length,
                            // so the object must fit in an int-sized array.
                            byte[] buffer = new byte[(int) length];
                            int readCount = 0;
                            // read may return fewer bytes than asked for, so the loop keeps
                            // reading until the reported length is filled.
                            while (readCount < length) {
                                int count = inputStream.read(buffer, readCount, (int) length - readCount);
                                if (count < 0) {
                                    throw new IOException("Unexpected end of stream");
                                }
                                readCount += count;
                            }
                            Log.d("asyncGetObjectSample", "download success.");
                            try {
                                FileOutputStream fout = new FileOutputStream(localFilePath);
                                fout.write(buffer);
                                fout.close();
                                //播放录音
                                Bundle bundleProgress = new Bundle();
                                bundleProgress.putString("cache_file", localFilePath);
                                Message msgStory = new Message();
                                msgStory.what = PLAY_AUDIO_CALL;
                                msgStory.setData(bundleProgress);
                                mHandler.sendMessage(msgStory);
                            } catch (Exception e) {
                                OSSLog.logInfo(e.toString());
                                mHandler.sendEmptyMessage(RETRY_CONNECTION_AUDIO_SERVER);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(RETRY_CONNECTION_AUDIO_SERVER);
                        } finally {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Client errors (network) and service errors are only logged; both end in the
                    // same retry message.
                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            Log.e("clientExcepion: " + clientExcepion.toString());
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("serviceException GetObjectRequest: " + serviceException.toString());
                            Log.e("ErrorCode:" + serviceException.getErrorCode());
                            Log.e("RequestId:" + serviceException.getRequestId());
                            Log.e("HostId:" + serviceException.getHostId());
                            Log.e("RawMessage:" + serviceException.getRawMessage());
                        }
                        mHandler.sendEmptyMessage(RETRY_CONNECTION_AUDIO_SERVER);
                    }
                });
            }
        }
    }

    /**
     * An empty path is the stop signal. A real path stops any current clip, shows the speaker-mode
     * tip, restarts the duration timer and starts the player after a short delay.
     */
    public void playRecorderAudio(String audioPath) {
        if (!TextUtils.isEmpty(audioPath)) {
            if (AudioPlayerHandler.getInstance().isPlaying()) {
                AudioPlayerHandler.getInstance().stopPlayer();
            }

            onSpeakerModeChange();
            setPlayingStatus(true);
            // The timer must restart after setPlayingStatus(true); otherwise updateTimerView would
            // see "not playing" and end the call at once.
            mStartTime = 0;
            updateTimerView();

            // This works only once setPrepareFriendReceived has installed the AnimationDrawable
            // background.
            final AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView.getBackground();
            // The listeners are set on the AudioPlayerHandler singleton and cleared in onDestroy,
            // so it stops holding this fragment's drawable.
            AudioPlayerHandler.getInstance().setAudioListener(new AudioPlayerHandler.AudioListener() {
                @Override
                public void onStop() {
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                    }
                }
            });

            AudioPlayerHandler.getInstance().setAudioCompleteListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                    }
                    // Natural end of the clip finishes the screen one second later.
                    mHandler.sendEmptyMessageDelayed(FINISH_CALL, 1 * 1000);
                }
            });

            Thread myThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // The 200 ms wait on a worker thread gives the player time after
                        // stopPlayer before startPlay is called; the sleep never blocks the main
                        // thread.
                        Thread.sleep(200);
                        AudioPlayerHandler.getInstance().startPlay(audioPath);
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            myThread.start();

        } else {
            setPlayingStatus(false);
            AudioPlayerHandler.getInstance().stopPlayer();
        }
    }

    /**
     * An empty path hides the video and brings back the avatar, nickname and labels; a non-empty
     * path builds the video views on first use and starts loading.
     */
    public void playRecorderVideo(String audioPath) {
        if (audioPath.length() == 0) {
            // Before any video was shown there is nothing to undo, so the stop request does
            // nothing.
            if (navNavVideoView != null) {
                mVideoView.pause();
                navNavVideoView.setVisibility(View.GONE);
                containerAvatar.setVisibility(View.VISIBLE);
                mAudioTips.setVisibility(View.VISIBLE);
                mTxtviewNickName.setVisibility(View.VISIBLE);
                callReport.setVisibility(View.VISIBLE);
                mAudioDuration.setVisibility(View.VISIBLE);
                setPlayingStatus(false);
            }

        } else {
            if (navNavVideoView == null) {
                navNavVideoView = navVideoViewStub.inflate();
                mVideoView = (VideoView) navNavVideoView.findViewById(R.id.videoview);
                mRecordPlay = (ImageView) navNavVideoView.findViewById(R.id.play_status);
                mVideoLoading = (ProgressBar) navNavVideoView.findViewById(R.id.loading);
                loadingTips = (TextView) navNavVideoView.findViewById(R.id.loading_tips);
                // Sets the stub's height to the screen width, giving a square area for the video.
                FrameLayout.LayoutParams mPreviewParams = (FrameLayout.LayoutParams) navVideoViewStub.getLayoutParams();
                mPreviewParams.height = DeviceUtils.getScreenWidth(getContext());

                mRecordPlay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                        } else {
                            mVideoView.start();
                        }
                    }
                });

                mVideoView.setOnClickListener(this);
                // Once prepared, the real clip length replaces the stored duration, so
                // updateTimerView's limit matches the video.
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mVideoLoading.setVisibility(View.GONE);
                        containerAvatar.setVisibility(View.GONE);
                        loadingTips.setVisibility(View.GONE);
                        mVideoView.start();
                        mVideoView.setLooping(false);

                        setPlayingStatus(true);

                        audioCallConversation.setAudioDruation(mp.getDuration());

                        mStartTime = 0;
                        updateTimerView();
                    }
                });

                // The play button shows only while the video is paused or stopped.
                mVideoView.setOnPlayStateListener(new VideoView.OnPlayStateListener() {
                    @Override
                    public void onStateChanged(boolean isPlaying) {
                        if (isPlaying) {
                            mRecordPlay.setVisibility(View.GONE);
                        } else {
                            mRecordPlay.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            // The loading spinner and tip stay until onPrepared hides them.
            mVideoView.setVideoPath(audioPath);
            mVideoLoading.setVisibility(View.VISIBLE);
            loadingTips.setVisibility(View.VISIBLE);
            navNavVideoView.setVisibility(View.VISIBLE);
            containerAvatar.setVisibility(View.GONE);
            mAudioTips.setVisibility(View.GONE);
            mTxtviewNickName.setVisibility(View.GONE);
            callReport.setVisibility(View.GONE);
            mAudioDuration.setVisibility(View.GONE);
        }
    }

    /**
     * Both helpers cast the current background, so they too need the AnimationDrawable from the
     * ringing stage.
     */
    public void startAnimation() {
        final AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView.getBackground();
        animationDrawable.start();
    }

    public void stopAnimation() {
        final AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * A plain onEvent handler runs on the posting thread, so the event must be posted from the
     * main thread.
     */
    public void onEvent(final AudioManagerModeChangeEvent event) {
        onSpeakerModeChange();
    }

    /**
     * Posted by onCompleted after following a stranger; on a background thread it builds a
     * conversation row for the talker, marked answered (status 0) or missed (status 1) by
     * completedReceivedCall.
     */
    public void onEventBackgroundThread(final AddStrangerFollowerEvent event) {

        Conversation conversation = new Conversation();
        conversation.setConversationId(audioCallConversation.getConversationId());
        conversation.setUserName(audioCallConversation.getUserName());
        conversation.setTalker(mTalker);
        conversation.setAvatarUrl(audioCallConversation.getAvatarUrl());
        conversation.setReserved(audioCallConversation.getReserved());
        conversation.setLastUpdatetime(System.currentTimeMillis());
        if (completedReceivedCall) {
            conversation.setStatus(0);
            conversation.setContent("[已接听来电]");
            if (conversation.getUnReadCount() != null) {
                conversation.setUnReadCount(conversation.getUnReadCount() - 1);
            }
        } else {
            conversation.setStatus(1);
            conversation.setContent("[未接来电]");
            if (conversation.getUnReadCount() == null) {
                conversation.setUnReadCount(1);
            }
        }

        conversation.setIsSend(0);
        conversation.setType("audio");

        // The conversation is stored before the audio message and before the update event, so
        // listeners that reload find both rows.
        SyncHelper.getInstance().insertConversation(conversation);
        //更新一条录音到用户的消息流
        addAudioMessage();


        EventBus.getDefault().post(new ChattingConversationUpdateEvent(conversation));

        createConversationForStranger = true;
    }

    /**
     * Runs on a background thread. With an existing conversation it stores the reply as an
     * outgoing message, resets the conversation to a read text entry and posts both update events;
     * REPLY_COMPLETED is sent either way.
     */
    public void onEventBackgroundThread(final AudioCallReplyCompletedEvent event) {

        Conversation conversation = SyncHelper.getInstance().getConversation(mTalker);

        if (conversation != null) {
            com.teltenex.app.android.dao.Message replyMessage = addReplyMessage(event.getReplyTextMessage());
            conversation.setStatus(0);
            conversation.setContent(event.getReplyTextMessage());
            conversation.setLastUpdatetime(System.currentTimeMillis());
            conversation.setType("msg");
            conversation.setUnReadCount(0);
            SyncHelper.getInstance().updateConversation(conversation);

            // Marks the original audio message as replied only when its local id is known.
            if (mAudioMessageId > 0) {
                SyncHelper.getInstance().udpateMessageReplyStatus(mAudioMessageId, 0);
            }

            EventBus.getDefault().post(new AudioCallReplyMessageEvent(replyMessage));
            EventBus.getDefault().post(new ChattingConversationUpdateEvent(conversation));

        }

        mHandler.sendEmptyMessage(REPLY_COMPLETED);

    }


    /**
     * Records the like locally with the event's counter; feedbackLike posts the event this handler
     * receives.
     */
    public void onEventBackgroundThread(final LikeEvent event) {
        SyncHelper.getInstance().addEventLike(event.getEventId(), event.getLikeCounter(), mTalker);
    }

    /**
     * Id 0 means no local message row, so the share is recorded by the conversation content
     * instead; SHARE_COMPLETED then allows a replay.
     */
    public void onEventBackgroundThread(final ShareAudioMessageEvent event) {
        if (event.getAudioMessageId() == 0) {
            if (!TextUtils.isEmpty(audioCallConversation.getContent())) {
                SyncHelper.getInstance().shareMessageByReserved(audioCallConversation.getContent());
            }
        } else {
            SyncHelper.getInstance().shareMessage(event.getAudioMessageId());
        }

        mHandler.sendEmptyMessage(SHARE_COMPLETED);
    }

    /**
     * Lets other components open the report dialog; it runs on the posting thread, which must be
     * the main thread because a dialog is shown.
     */
    public void onEvent(final ReportAudioMessageEvent event) {
        reportAudioCall();
    }

    public void onEvent(final RejectAudioMessageEvent event) {
        rejectAudioCallFromTalker();
    }


    /**
     * Stored as sent by the current user (isSend 1), type 3, with the event id in reserved, so the
     * chat view can link it to the event.
     */
    private com.teltenex.app.android.dao.Message addReplyMessage(String replyTextMessage) {
        com.teltenex.app.android.dao.Message msg = new com.teltenex.app.android.dao.Message();

        msg.setMsgSvrId("");
        msg.setContent(replyTextMessage);
        msg.setReserved(String.valueOf(mMsgReplyEventId));
        msg.setMsgType(3);
        msg.setMsgSubType(0);
        msg.setStatus(0);
        msg.setIsShowTimer(0);
        msg.setIsSend(1);
        msg.setCreateTime(System.currentTimeMillis());
        msg.setTalker(mTalker);
        msg.setUserName(PreferenceUtils.getString("extra_nick_name", ""));

        SyncHelper.getInstance().storeMessage(msg);
        return msg;
    }

    /**
     * Stored as received (isSend 0), type 1 subtype 3, with the call id as text and the media URL
     * and duration as the resource; status 0 is answered, 1 missed.
     */
    private com.teltenex.app.android.dao.Message addAudioMessage() {

        com.teltenex.app.android.dao.Message msg = new com.teltenex.app.android.dao.Message();

        msg.setMsgSvrId("");
        msg.setTransContent(String.valueOf(audioCallConversation.getId()));
        msg.setResDuration(audioCallConversation.getAudioDruation());
        msg.setResPath(audioCallConversation.getAudioUrl());
        msg.setReserved("");
        msg.setMsgType(1);
        msg.setMsgSubType(3);
        if (completedReceivedCall) {
            msg.setStatus(0);
        } else {
            msg.setStatus(1);
        }
        msg.setIsShowTimer(1);
        msg.setIsSend(0);

        msg.setResType("2");
        msg.setUserName(audioCallConversation.getUserName());

        msg.setCreateTime(System.currentTimeMillis());
        msg.setTalker(mTalker);
        SyncHelper.getInstance().storeMessage(msg);
        return msg;

    }

    /**
     * Both branches make the tip visible; only the text differs, with mode 0 getting the
     * audio-mode tip and any other mode the speaker tip.
     */
    public void onSpeakerModeChange() {
        AudioPlayerHandler audioPlayerHandler = AudioPlayerHandler.getInstance();
        Context ctx = mActivity.getApplication().getApplicationContext();
        if (audioPlayerHandler.getAudioMode(ctx) == 0) {
            containerAudioModeTips.setText(ctx.getString(R.string.audio_mode_tips));
            containerAudioModeTips.setVisibility(View.VISIBLE);
        } else {
            containerAudioModeTips.setText(ctx.getString(R.string.audio_in_speeker));
            containerAudioModeTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index -1 means the cycle never started. With three entries the ticks show entries 0, 1 and 2
     * three seconds apart, then one more tick at index 3 shows nothing and stops rescheduling.
     */
    private void updateGiftHistoryTimerView() {
        if (giftHistoryIndex < 0 || stopGiftHistory) {
            return;
        }
        showGiftHistory();
        if (giftHistoryIndex < giftHistoryEntities.size()) {
            giftHistoryIndex++;
            mHandler.postDelayed(mUpdateGiftHistoryTimer, 3000);
        }
    }

    /**
     * Only sets the flag; showSendingGift clears it again after four seconds.
     */
    private void stopGiftHistoryTimerView() {
        stopGiftHistory = true;
    }

    /**
     * A 5000 ms clip gives a limit of 5000/1000 + 1 = 6; ticks reschedule while mStartTime is at
     * most 6, so the seventh tick posts END_CALL. If playback already stopped, the first tick ends
     * the call.
     */
    private void updateTimerView() {
        ++mStartTime;
        updateTimeRemaining();

        if (getPlayingStatus()) {
            if (mStartTime <= audioCallConversation.getAudioDruation() / 1000 + 1) {
                mHandler.postDelayed(mUpdateTimer, 1000);
            } else {
                mHandler.sendEmptyMessage(END_CALL);
            }
        } else {
            mHandler.sendEmptyMessage(END_CALL);
        }
    }

    /**
     * Reschedules only while nothing is playing and the call has not ended. An incoming call with
     * a 15-second limit ticks up to 16, then posts mReceivedRunnable one second later; an outgoing
     * one does so after its fourth tick.
     */
    private void updatemRingtoneTimerView() {
        ++mRingtoneTime;

        if (!getPlayingStatus() && !getEndStatus()) {
            if (audioDirection.equals("call_in")) {
                if (mRingtoneTime <= CALL_IN_WAITING_SECONDS) {
                    mHandler.postDelayed(mUpdateRingtoneTimer, 1000);
                } else {
                    // Removing any queued copy first ensures at most one timeout runnable is
                    // pending.
                    mHandler.removeCallbacks(mReceivedRunnable);
                    mHandler.postDelayed(mReceivedRunnable, 1000);
                }
            } else if (audioDirection.equals("dail_out")) {
                if (mRingtoneTime <= DAIL_OUT_WAITING_SECONDS) {
                    mHandler.postDelayed(mUpdateRingtoneTimer, 1000);
                } else {
                    mHandler.removeCallbacks(mReceivedRunnable);
                    mHandler.postDelayed(mReceivedRunnable, 1000);
                }
            }
        }
    }

    private void updateTimeRemaining() {
        // Converts whole seconds to milliseconds for the shared duration formatter.
        String timeStr = TimeUtils.formatDurationSmall((long) (mStartTime * 1000)).toString();
        mAudioDuration.setText(timeStr);
    }

    /**
     * The three timer runnables are reposted through mHandler, and removeCallbacksAndMessages in
     * onDestroy cancels them all at once.
     */
    Runnable mUpdateGiftHistoryTimer = new Runnable() {
        @Override
        public void run() {
            updateGiftHistoryTimerView();
        }
    };

    Runnable mUpdateTimer = new Runnable() {
        @Override
        public void run() {
            updateTimerView();
        }
    };

    Runnable mUpdateRingtoneTimer = new Runnable() {
        @Override
        public void run() {
            updatemRingtoneTimerView();
        }
    };

    MediaPlayer.OnCompletionListener completionRecorderLister = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            AmrPlayer.getRecorderInstance().stopPlay();
        }
    };

    /**
     * The fragment's monitor guards these four accessors, so a read from any thread sees the
     * latest write.
     */
    private synchronized boolean getPlayingStatus() {
        return isPlaying;
    }

    private synchronized void setPlayingStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    private synchronized boolean getEndStatus() {
        return isEnd;
    }

    private synchronized void setEndStatus(boolean endStatus) {
        this.isEnd = endStatus;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Stops the presenters and controllers, detaches this fragment from the AudioPlayerHandler
     * singleton, releases the ringtone, unregisters from EventBus and clears queued ticks and
     * finish messages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMessagePresenter.stop();
        mLikePresenter.stop();
        mFindPresenter.stop();
        mShareSociailzeController.stop();
        mShareSociailzeController = null;
        AudioPlayerHandler.getInstance().setAudioListener(null);
        AudioPlayerHandler.getInstance().setAudioCompleteListener(null);

        if (mRingtonePlayer != null) {
            try {
                if (mRingtonePlayer.isPlaying()) {
                    mRingtonePlayer.stop();

                }
            } catch (Exception e) {

            }

            mRingtonePlayer.release();
            mRingtonePlayer = null;
        }
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);

        if (loadingDialog != null) {
            loadingDialog = null;
        }

        mActivity = null;
    }

    /**
     * Builds the dialog lazily; hideLoading drops it, so each later call builds a new one.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            String strSavingTitle = mActivity.getString(R.string.please_wait);
            loadingDialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .content(strSavingTitle)
                    .progress(true, 0)
                    .build();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showError(long localKey, String error) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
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

    /**
     * Result of the follow request. Status 0 for a recipient turns the stranger into a followed
     * user, swaps the follow area for feedback, and posts the events that update the follower
     * count and create the conversation row.
     */
    @Override
    public void onCompleted(JSONObject data) {
        hideLoading();
        try {
            if (data.getInt("status") == 0) {
                if (mIsSender == 0) {
                    isStranger = false;
                    mContainerFeedback.setVisibility(View.VISIBLE);
                    mContainerEnd.setVisibility(View.GONE);
                    //写数据库
                    EventBus.getDefault().post(new UpdateAccountFollowersEvent());
                    EventBus.getDefault().post(new AddStrangerFollowerEvent());
                }
            } else {
                // A failed status shows the server message only when one is present; JSON errors
                // are shown through the catch below.
                if (data.has("message")) {
                    CommonHelper.display(mActivity, data.getString("message"));
                }
            }
        } catch (Exception ex) {
            CommonHelper.display(mActivity, ex.getMessage());
        }
    }

    /**
     * Overrides the fragment's context with the injected component's context; the image blur and
     * gift animations load through it.
     */
    @Override
    public Context getContext() {
        return mFragmentComponent.getContext();
    }


    /**
     * Ringing stage: hides the end, feedback and gift areas, keeps decline visible, chooses the
     * tip from direction, stranger flag and type, then starts the looping ringtone and its timeout
     * timer.
     */
    private void setPrepareFriendReceived() {

        try {
            if (mRingtonePlayer.isPlaying()) {
                mRingtonePlayer.stop();
            }
        } catch (Exception e) {

        }

        containerGiftHistory.setVisibility(View.GONE);
        actionHomePageTips.setVisibility(View.GONE);
        mContainerFeedback.setVisibility(View.GONE);
        mContainerEnd.setVisibility(View.GONE);
        containerCallEnd.setVisibility(View.VISIBLE);
        mCallGift.setVisibility(View.GONE);
        mAudioTips.setVisibility(View.VISIBLE);
        mAudioDuration.setVisibility(View.GONE);
        mAudioDuration.setText("");

        if (audioDirection.equals("call_in")) {
            if (isStranger) {
                mAudioTips.setText(getResources().getString(R.string.tip_audio_call_is_calling_from_stranger));
            } else {
                if ("event".equals(audioCallConversation.getType())) {
                    mAudioTips.setText(getResources().getString(R.string.tip_audio_call_is_calling_from_start));
                } else {
                    mAudioTips.setText(getResources().getString(R.string.tip_audio_call_is_calling_from_private));
                }
            }
            // Only incoming calls show the accept button; outgoing calls start playback themselves
            // when the timer expires.
            containerCallReceived.setVisibility(View.VISIBLE);
            // The first-call preference is cleared on the first incoming ring.
            if (PreferenceUtils.getBoolean("first_call", true)) {
                PreferenceUtils.putBoolean("first_call", false);
            }
        } else if (audioDirection.equals("dail_out")) {
            if ("event".equals(audioCallConversation.getType())) {
                mAudioTips.setText(getResources().getString(R.string.tip_audio_call_is_calling_from_start));
            } else if ("msg".equals(audioCallConversation.getType())) {
                mAudioTips.setText(getResources().getString(R.string.tip_audio_call_is_calling_from_private));
            } else {
                mAudioTips.setText(getResources().getString(R.string.tip_audio_call_is_calling));
            }
            containerCallReceived.setVisibility(View.GONE);
        } else {
            mAudioTips.setText(getResources().getString(R.string.tip_audio_call_is_calling));
        }
        containerAudioModeTips.setVisibility(View.GONE);

        // Resetting the counter gives every ringing stage its full wait, even when it is entered
        // again.
        mRingtoneTime = 0;
        mRingtonePlayer.setLooping(true);
        mRingtonePlayer.start();
        // The flag must be false before the first tick, or updatemRingtoneTimerView would not
        // reschedule.
        setPlayingStatus(false);
        updatemRingtoneTimerView();

        int resource = R.anim.tt_voice_play_mine;

        // Installs the animation drawable that every later cast of audioAnttView's background
        // depends on.
        audioAnttView.setBackgroundResource(resource);
        AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }

        //重置接听对象
        resetAudioCall();

        reportCallEvent();
    }

    /**
     * Playing stage: stops the ringtone, hides the choice buttons and asks asyncGetObjectSample
     * for the media; playback starts when PLAY_AUDIO_CALL arrives from the cache hit, the download
     * or the video branch.
     */
    private void setFriendReceived() {

        try {
            if (mRingtonePlayer.isPlaying()) {
                mRingtonePlayer.stop();
            }
        } catch (Exception e) {

        }


        mContainerEnd.setVisibility(View.GONE);
        mContainerFeedback.setVisibility(View.GONE);
        containerCallEnd.setVisibility(View.VISIBLE);
        containerCallReceived.setVisibility(View.GONE);
        mCallGift.setVisibility(View.GONE);
        mAudioDuration.setText("");
        mAudioDuration.setVisibility(View.GONE);
        mAudioTips.setText(getResources().getString(R.string.tip_audio_call_palying));

        acceptAudioCall = true;


        mActionHome.setVisibility(View.GONE);
        asyncGetObjectSample(audioCallConversation.getAudioUrl());

        if (mIsSender > 0) {
            mContainerEnd.setVisibility(View.GONE);
        } else {
            // For event messages a recipient's play is reported to the presenter; a non-numeric id
            // or a presenter error is ignored.
            try {
                if (!TextUtils.isEmpty(mMsgReplyEventId) && !TextUtils.isEmpty(audioCallConversation.getType()) &&
                        "event".equals(audioCallConversation.getType())) {
                    mMessagePresenter.trickEvent(Long.parseLong(mMsgReplyEventId));
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * End stage: sets the flags first so both timers stop rescheduling, stops playback, shows
     * follow or feedback by the stranger flag, and finishes the activity one second later.
     */
    private void setFriendEndReceived() {
        try {
            if (mRingtonePlayer.isPlaying()) {
                mRingtonePlayer.stop();
            }
        } catch (Exception e) {

        }

        setPlayingStatus(false);
        setEndStatus(true);

        if (resourceType.equals("video")) {
            playRecorderVideo("");
        } else {
            playRecorderAudio("");
        }

        containerGiftHistory.setVisibility(View.GONE);
        containerCallEnd.setVisibility(View.GONE);
        containerCallReceived.setVisibility(View.GONE);
        audioPlayAnimation.stopRippleAnimation();

        mAudioTips.setText(getResources().getString(R.string.tip_audio_call_end_calling));
        mAudioDuration.setVisibility(View.GONE);
        containerAudioModeTips.setVisibility(View.GONE);
        mAudioTips.setVisibility(View.VISIBLE);
        containerAvatar.setVisibility(View.VISIBLE);

        if (isStranger) {
            mContainerFeedback.setVisibility(View.GONE);
            mContainerEnd.setVisibility(View.VISIBLE);
        } else {
            mContainerFeedback.setVisibility(View.VISIBLE);
            mContainerEnd.setVisibility(View.GONE);
        }

        //如果是自己群发或者发送者，不允许赠送
        if (mIsSender > 0) {
            mCallGift.setVisibility(View.GONE);
            mContainerEnd.setVisibility(View.GONE);
            mContainerFeedback.setVisibility(View.GONE);
        } else {
            mCallGift.setVisibility(View.VISIBLE);
        }

        mHandler.sendEmptyMessageDelayed(FINISH_CALL, 1 * 1000);
    }


    /**
     * Close stage: like the end stage, but it leaves playback to the callers, keeps the avatar as
     * it is, hides the home action for strangers and logs the end analytics before finishing one
     * second later.
     */
    private void setCloseReceived() {
        try {
            if (mRingtonePlayer.isPlaying()) {
                mRingtonePlayer.stop();

            }
        } catch (Exception e) {

        }
        setPlayingStatus(false);
        setEndStatus(true);

        containerCallEnd.setVisibility(View.GONE);
        containerCallReceived.setVisibility(View.GONE);

        audioPlayAnimation.stopRippleAnimation();
        mAudioDuration.setVisibility(View.GONE);
        mAudioTips.setText(getResources().getString(R.string.tip_audio_call_end_calling));
        containerAudioModeTips.setVisibility(View.GONE);
        mAudioTips.setVisibility(View.VISIBLE);

        if (isStranger) {
            mContainerFeedback.setVisibility(View.GONE);
            mContainerEnd.setVisibility(View.VISIBLE);
            mActionHome.setVisibility(View.GONE);
        } else {
            mContainerFeedback.setVisibility(View.VISIBLE);
            mContainerEnd.setVisibility(View.GONE);
        }

        //如果是自己群发或者发送者，不允许赠送
        if (mIsSender > 0) {
            mCallGift.setVisibility(View.GONE);
            mContainerEnd.setVisibility(View.GONE);
            mContainerFeedback.setVisibility(View.GONE);
        } else {
            mCallGift.setVisibility(View.VISIBLE);
        }

        reportEndEvent();
        mHandler.sendEmptyMessageDelayed(FINISH_CALL, 1 * 1000);
    }


    /**
     * Analytics only for recipients, split by direction and by whether the talker is a stranger.
     */
    private void reportCallEvent() {
        if (mIsSender == 0) {
            if (audioDirection.equals("call_in")) {
                if (!isStranger) {
                    MobclickAgent.onEvent(mActivity, "Page_call_idol");
                } else {
                    MobclickAgent.onEvent(mActivity, "Page_call_stranger");
                }
            } else if (audioDirection.equals("dail_out")) {
                if (!isStranger) {
                    MobclickAgent.onEvent(mActivity, "Call_out_idol");
                } else {
                    MobclickAgent.onEvent(mActivity, "Call_out_stranger");
                }
            }
        }
    }

    private void reportReceivedEvent() {
        if (mIsSender == 0) {
            if (audioDirection.equals("call_in")) {
                if (!isStranger) {
                    MobclickAgent.onEvent(mActivity, "Call_in_idol");
                } else {
                    MobclickAgent.onEvent(mActivity, "Call_in_stranger");
                }
            }
        }

    }

    private void reportRejectEvent() {
        if (mIsSender == 0) {
            if (audioDirection.equals("call_in")) {
                if (!isStranger) {
                    MobclickAgent.onEvent(mActivity, "Call_reject_idol");
                } else {
                    MobclickAgent.onEvent(mActivity, "Call_reject_stranger");
                }
            }
        }
    }

    private void reportEndEvent() {
        if (mIsSender == 0) {
            MobclickAgent.onEvent(mActivity, "Page_end");
        }

    }

    private void reportOverdueEvent() {

        if (mIsSender == 0) {
            if (!isStranger) {
                MobclickAgent.onEvent(mActivity, "Call_overdue_idol");
            } else {
                MobclickAgent.onEvent(mActivity, "Call_overdue_stranger");
            }
        }
    }

    /**
     * Fire-and-forget rejection of the talker; every callback is empty, so neither success nor
     * failure reaches the screen.
     */
    private void rejectAudioCallFromTalker() {
        ExtraApiPresenter mApiPresenter = new ExtraApiPresenter();
        mApiPresenter.executeRejectStrangerAudio(mTalker, new UICallBackView() {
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
        });
    }

    /**
     * Flips the arrow icon while the popup is open; setBounds is needed because
     * setCompoundDrawables draws with the drawable's own bounds.
     */
    private void giftNumSelect(View v) {
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.triangle_2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        giftCountSelect.setCompoundDrawables(drawable, null, null, null);
        final PopupMenu popupMenu = new PopupMenu(mActivity, v);
        MenuInflater inflater = new MenuInflater(mActivity);
        inflater.inflate(R.menu.menu_gift_count, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.triangle);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                giftCountSelect.setCompoundDrawables(drawable, null, null, null);
            }
        });

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The chosen menu title becomes the count text that gift_sender parses with
                // Integer.parseInt, so every title must be an integer.
                giftCountSelect.setText(item.getTitle());
                popupMenu.dismiss();
                return true;
            }
        });
    }

    /**
     * Single-choice dialog of report reasons. The success toast appears before the request is
     * sent, and any error in sending is ignored.
     */
    private void reportAudioCall() {
        new MaterialDialog.Builder(mActivity)
                .theme(Theme.LIGHT)
                .items(R.array.report_reason)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {

                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        CommonHelper.display(mActivity, R.string.sucesss_report_story);
                        long eventId;
                        int itemId;
                        // 无法解析事件 id 时按用户举报
                        try {
                            // A numeric event id reports the event as item type 1; an empty or
                            // null id throws, so the talker is reported as item type 2.
                            eventId = Long.parseLong(mMsgReplyEventId);
                            itemId = 1;
                        } catch (Exception e) {
                            eventId = mTalker;
                            itemId = 2;
                        }
                        try {
                            ExtraApiPresenter mApiPresenter = new ExtraApiPresenter();
                            mApiPresenter.executeReport(eventId, itemId, which, text.toString(), new UICallBackView() {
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
                                    return null;
                                }
                            });

                        } catch (Exception e) {

                        }
                        return true;
                    }
                })
                .negativeText("取消")
                .positiveText(R.string.action_ok)
                .show();
    }

    /**
     * Only completion matters: the loaded avatar is blurred off the main thread (radius 25,
     * sampling 4) into the background image.
     */
    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            Blurry.with(getContext()).radius(25).sampling(4).async().capture(view).into(mNavBgImage);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view bindings when the view hierarchy goes away.
        ButterKnife.reset(this);
    }

    /**
     * The animation always plays; a LikeEvent with count 1 is posted only for event messages with
     * a numeric id, and a parse error skips it.
     */
    private void feedbackLike(View view) {
        LikeUtils.likeAnimation(mActivity, view);

        if (!TextUtils.isEmpty(mMsgReplyEventId) && !TextUtils.isEmpty(audioCallConversation.getType()) &&
                "event".equals(audioCallConversation.getType())) {
            try {
                LikeEvent likeEvent = new LikeEvent();
                likeEvent.setLikeCounter(1);
                likeEvent.setEventId(Long.valueOf(mMsgReplyEventId));
                EventBus.getDefault().post(likeEvent);
            } catch (Exception e) {

            }
        }
    }

    private void showInputMethodKeyboard() {
        if (chattingContentEt != null) {
            chattingContentEt.setFocusable(true);
            chattingContentEt.setFocusableInTouchMode(true);
            chattingContentEt.requestFocus();
            isShowKeyboard = true;

            // The soft input is requested 200 ms later on the main thread, after the
            // just-shown footer has had time to take focus.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) chattingContentEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(chattingContentEt, 0);
                }
            }, 200);

        }
    }

    private void hideInputMethodKeyboard() {
        if (chattingContentEt != null) {

            // Hides the keyboard using the footer field's window token, then hides the footer as
            // well.
            InputMethodManager imm = (InputMethodManager) mFragmentComponent
                    .getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            IBinder windowToken = chattingContentEt.getApplicationWindowToken();

            imm.hideSoftInputFromWindow(windowToken, 0);

            isShowKeyboard = false;
            navFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the host on back press; it returns true, so the host skips its default, only when
     * the gift panel was open and is now closed.
     */
    public boolean onBackKeyPressEvent() {
        boolean blockBackKey = false;
        if (containerGift.getVisibility() == View.VISIBLE) {
            hideGiftPanel();
            mContainerFeedback.setVisibility(View.VISIBLE);
            if (mIsSender > 0) {
                mCallGift.setVisibility(View.GONE);
            } else {
                mCallGift.setVisibility(View.VISIBLE);
            }
            blockBackKey = true;
        } else {
            isShowKeyboard = false;
            hideInputMethodKeyboard();
            if (navFooterView != null) {
                navFooterView.setVisibility(View.GONE);
            }
        }

        return blockBackKey;
    }

    /**
     * True only while the inflated comment footer is visible.
     */
    public boolean isEditMode() {
        if (navFooterView != null && navFooterView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    private void animationCircle() {
        audioPlayAnimation.startRippleAnimation();
    }


    private boolean isShowKeyboard = false;

    private GridLayoutManager mGridLayoutManager;
    private GiftAdapter mGiftAdapter;
    private List<GiftsEntity> mGiftsEntities = new ArrayList<>();
    private GiftsEntity mSelectGiftEntity;

    private List<GiftHistoryEntity> giftHistoryEntities = new ArrayList<>();
    /**
     * -1 means the history cycle has not started; showGiftPanel moves it to 0 on first open only.
     */
    private int giftHistoryIndex = -1;
    /**
     * Balance used by the gift_sender check; it is set from showAccountTotalAmount.
     */
    private long mAccountDDAmount;
    @Inject
    GiftPresenter giftPresenter;
    private boolean stopGiftHistory = false;

    @Override
    public void getBundle(Bundle bundle) {

    }

    /**
     * The first gift is preselected, so gift_sender works without a tap; an empty list leaves the
     * selection null and gift_sender does nothing.
     */
    @Override
    public void setAdapter(List<GiftsEntity> giftsEntities) {
        mGiftsEntities.clear();
        mGiftsEntities.addAll(giftsEntities);

        if (mGiftsEntities.size() > 0) {
            mSelectGiftEntity = mGiftsEntities.get(0);
            mSelectGiftEntity.setSelected(true);
        }

        mGiftAdapter = new GiftAdapter(getContext(), mGiftsEntities, this);
        itemListGift.setAdapter(mGiftAdapter);
    }

    /**
     * Keeps a single selection: every entry is cleared before the tapped one is marked, and the
     * count resets to 1.
     */
    @Override
    public void onItemClick(View view, int position, int action) {
        for (GiftsEntity entity : mGiftsEntities) {
            entity.setSelected(false);
        }
        mSelectGiftEntity = mGiftsEntities.get(position);
        mSelectGiftEntity.setSelected(true);
        giftCountSelect.setText("1");

        mGiftAdapter.notifyDataSetChanged();
    }

    @Override
    public void senderGift(long toUid, long eventId, int giftId, int num) {
        giftPresenter.sendGiftToUser(toUid, eventId, giftId, num);
    }

    @Override
    public void showAccountInChargeDialog() {
        new MaterialDialog.Builder(mActivity)
                .theme(Theme.LIGHT)
                .title("余额不足")
                .content("当前豆豆余额不足,充值以后可以继续送")
                .positiveText("马上充值")
                .positiveColorRes(R.color.color_blue)
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        gotoAccountCharge();
                        super.onPositive(dialog);
                    }
                })
                .show();
    }

    /**
     * Replaces the history; the cycle advances only while the panel is visible, and with index
     * still -1 it returns at once until showGiftPanel starts it.
     */
    @Override
    public void showGiftHistory(List<GiftHistoryEntity> entities) {
        giftHistoryEntities.clear();
        giftHistoryEntities.addAll(entities);
        if (containerGift.getVisibility() == View.VISIBLE) {
            updateGiftHistoryTimerView();
        }
    }

    /**
     * A sent gift is added to the history and the balance is reloaded, since the server charged
     * the account.
     */
    @Override
    public void completedSendGif(GiftHistoryEntity giftHistoryEntity) {
        giftHistoryEntities.add(giftHistoryEntity);
        getAccountTotalAmount(PreferenceUtils.getLong("extra_uid", 0L));
    }

    @Override
    public void getAccountTotalAmount(long accountId) {
        giftPresenter.getAccountTotalDyAmount(accountId);
    }

    @Override
    public void showAccountTotalAmount(AccountWealthEntity dy) {
        mAccountDDAmount = dy.getDd();
        accountDoudouTotal.setText(String.valueOf(dy.getDd()));
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgressBar() {

    }

    @Override
    public void showErrorMessage(String message) {
        CommonHelper.display(mFragmentComponent.getActivity(), message);
    }

    @Override
    public void showGiftPanel() {
        containerGift.setVisibility(View.VISIBLE);
        mContainerFeedback.setVisibility(View.GONE);
        mContainerEnd.setVisibility(View.GONE);
        containerStatus.setVisibility(View.GONE);
        mCallGift.setVisibility(View.GONE);
        containerGift.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_in));

        if (giftHistoryIndex == -1) {
            giftHistoryIndex = 0;
            updateGiftHistoryTimerView();
        }

    }

    @Override
    public void hideGiftPanel() {
        containerGift.setVisibility(View.GONE);
        mContainerEnd.setVisibility(View.GONE);
        containerStatus.setVisibility(View.VISIBLE);
        containerGift.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_out));
    }


    private void showGiftHistory() {
        // Guards against an empty list and the index past the end, which the last tick of the
        // cycle reaches.
        if (giftHistoryEntities.size() == 0 || giftHistoryIndex >= giftHistoryEntities.size()) return;
        GiftHistoryEntity giftHistoryEntity = giftHistoryEntities.get(giftHistoryIndex);
        //显示礼物动画
        if (null != giftHistoryEntity && !stopGiftHistory) {
            ImageLoader.getInstance().displayImage(giftHistoryEntity.getAvatarUrl() + "@!80-80", giftSenderAvartar, options);
            ImageLoader.getInstance().displayImage(giftHistoryEntity.getGiftImgUrl(), giftImg, options);
            giftName.setText(giftHistoryEntity.getGiftName());
            giftSenderNickName.setText(giftHistoryEntity.getNickName());
            giftReceiverNickName.setText(mTxtviewNickName.getText());
            giftNum.setText(String.valueOf(giftHistoryEntity.getNum()));
            containerGiftHistory.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gift_alpha_in));
            containerGiftHistory.setVisibility(View.VISIBLE);
            // Each entry stays on screen for three seconds, matching the cycle interval; when the
            // cycle is paused the banner is left to showSendingGift.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!stopGiftHistory) {
                        containerGiftHistory.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gift_alpha_out));
                        containerGiftHistory.setVisibility(View.GONE);
                    }

                }
            }, 3000);

        }
    }

    /**
     * Running total per gift id for this screen, so repeated sends show a growing combo count.
     */
    private Map<Long, Integer> giftSendHistory = new HashMap<>();


    /**
     * First send of a gift with count 3 shows 3 and stores 3; a second send with count 2 shows 3,
     * then after 200 ms shows 5 and stores 5. The banner hides after four seconds and the history
     * cycle may resume.
     */
    private void showSendingGift(final long giftId, String giftImageUrl, String name, final int num) {
        //显示礼物动画
        ImageLoader.getInstance().displayImage(PreferenceUtils.getString("extra_avatar_url", "") + "@!80-80", giftSenderAvartar, options);
        ImageLoader.getInstance().displayImage(giftImageUrl, giftImg, options);
        giftName.setText(name);
        giftSenderNickName.setText(String.valueOf(PreferenceUtils.getString("extra_nick_name", "")));
        giftReceiverNickName.setText(mTxtviewNickName.getText());
        containerGiftHistory.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in));
        containerGiftHistory.setVisibility(View.VISIBLE);
        if (giftSendHistory.containsKey(giftId)) {
            giftNum.setText(String.valueOf(giftSendHistory.get(giftId)));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //设置为原本的值+num
                    giftNum.setText(String.valueOf(giftSendHistory.get(giftId) + num));
                    //重置
                    giftSendHistory.put(giftId, giftSendHistory.get(giftId) + num);
                    //设置动画
                    giftNum.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.word_rotate));
                }
            }, 200);

        } else {
            giftSendHistory.put(mSelectGiftEntity.getId(), num);
            giftNum.setText(String.valueOf(num));
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                containerGiftHistory.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out));
                containerGiftHistory.setVisibility(View.GONE);
                stopGiftHistory = false;
            }
        }, 4000);
    }

    /**
     * Builds a gift line and posts it as a reply event, so the background reply handler stores it
     * in the talker's conversation.
     */
    private void addSendGiftMessage(final GiftHistoryEntity giftHistoryEntity) {
        AudioCallReplyCompletedEvent event = new AudioCallReplyCompletedEvent();
        event.setReplyTextMessage("送给" + mTxtviewNickName.getText() + " " + giftHistoryEntity.getNickName() + " x " + String.valueOf(giftHistoryEntity.getNum()));
        EventBus.getDefault().post(event);
    }


    /**
     * Updates the balance label from the event's total.
     */
    public void onEvent(RefreshDouDouTotalEvent event) {
        accountDoudouTotal.setText(String.valueOf(event.getDd()));
    }

    /**
     * Returns an empty page name to the base class.
     */
    @Override
    public String getPageName() {
        return "";
    }
}
