/*
 * Records a voice greeting to a local MP3 file, lets the user replay, re-record or discard it,
 * then uploads it to an OSS bucket and publishes it as an event. Clicks go through one onClick
 * switch. Recording and playback progress come from Runnables that each re-post themselves once a
 * second on mHandler, and they share the counters iRecorderTimeSeconds, iPlayTimeSeconds and
 * mAudioDuration. Sending chains the OSS upload callback, handler message 3,
 * AudioCallPresenter.publishAudioBlessing, onCompleted and handler message 4, which opens the
 * follow-up activity and finishes this one. Views must be injected in onCreateView before
 * onActivityCreated wires listeners and reads the recorder state.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.czt.mp3recorder.MP3Recorder;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.PublishNewYearAudioActivity;
import com.teltenex.app.android.activities.WebPageActivity;
import com.teltenex.app.android.amr.AmrPlayer;
import com.teltenex.app.android.audio.AudioPlayerHandler;
import com.teltenex.app.android.audio.RemainingTimeCalculator;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.mvp.presenters.AudioCallPresenter;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.provider.upload.UploaderManager;
import com.teltenex.app.android.service.PutObjectForOSS;
import com.teltenex.app.android.soundrecorder.Recorder;
import com.teltenex.app.android.soundrecorder.VUMeter;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.NetworkUtils;
import com.teltenex.app.android.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment must
 * implement the {@link OnFragmentMainPageInteractionListener} interface to
 * handle interaction events. Use the
 * {@link PublishNewYearAudioEventFragment#newInstance} factory method to create
 * an instance of this fragment.
 */
public class PublishNewYearAudioEventFragment extends BaseFragment implements UICallBackView, View.OnClickListener, Recorder.OnStateChangedListener {


    public static final String TAG = PublishNewYearAudioEventFragment.class.getSimpleName();
    /**
     * The injected view fields are bound by ButterKnife.inject in onCreateView and set back to
     * null by ButterKnife.reset in onDestroyView, so they are usable only between those two calls.
     */
    @InjectView(R.id.image_back)
    ImageView imageViewBack;
    @InjectView(R.id.recordButton)
    ImageButton mRecordButton;
    @InjectView(R.id.playButton)
    ImageButton playButton;
    @InjectView(R.id.stopButton)
    ImageButton stopButton;
    @InjectView(R.id.audio_record_again)
    TextView audio_record_again;
    @InjectView(R.id.audio_record_replay)
    ImageView audio_record_replay;
    @InjectView(R.id.audio_duration_text)
    TextView audio_duration_text;
    @InjectView(R.id.uvMeter)
    VUMeter mVUMeter;
    @InjectView(R.id.stateProgressBar)
    ProgressBar mStateProgressBar;
    @InjectView(R.id.timerView)
    TextView mTimerView;
    @InjectView(R.id.discardButton)
    ImageButton mDiscardButton;
    @InjectView(R.id.exitButtons)
    LinearLayout mExitButtons;
    @InjectView(R.id.stateLED)
    ImageView mStateLED;
    @InjectView(R.id.stateMessage1)
    TextView mStateMessage1;
    @InjectView(R.id.audio_anttView)
    View audioAnttView;
    @InjectView(R.id.audio_play_animation)
    View audioPlayAnimation;
    @InjectView(R.id.audio_send)
    TextView audioSend;
    @InjectView(R.id.view_demo)
    TextView viewDemo;
    @InjectView(R.id.toobar_home_title)
    TextView toobarHomeTitle;
    @InjectView(R.id.image_ad)
    ImageView imageAd;
    @InjectView(R.id.title_ad)
    TextView titleAd;
    @InjectView(R.id.stateMessage2Layout)
    LinearLayout stateMessage2Layout;
    @InjectView(R.id.timerViewLayout)
    RelativeLayout timerViewLayout;
    @InjectView(R.id.image_send)
    Button imageSend;
    private Activity mActivity;
    private OnFragmentMainPageInteractionListener mListener;
    /**
     * Posted by updateTimerView every 1000 ms while mRecorder is in state 1 or 2, so the timer
     * text follows the Recorder's own progress.
     */
    Runnable mUpdateTimer = new Runnable() {
        public void run() {
            updateTimerView();
        }
    };
    private MaterialDialog loadingDialog;
    private boolean isLoading = false;
    /**
     * Created with the no-argument constructor, so it runs messages on the thread that built the
     * fragment; background upload callbacks reach the UI through it. Codes: 0 finishes the
     * activity, 1 shows an upload error, 3 carries the uploaded URL into publishing, 4 carries the
     * new eventId into the next screen, and 10 shows the loading dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    hideLoading();
                    mActivity.finish();
                    break;
                case 1:
                    hideLoading();
                    CommonHelper.display(mActivity, "上传语音出错.");
                    hideLoading();
                    break;
                case 3:
                    Bundle bundleUploadAudio = msg.getData();
                    uploadedAudioFile = bundleUploadAudio.getString("audio_url");
                    // mType picks the code sent to the presenter: 6 when the fragment was created
                    // with type 1, and 5 for every other type.
                    if (mType == 1) {
                        audioCallPresenter.publishAudioBlessing(uploadedAudioFile, 6, mAudioDuration);
                    } else {
                        audioCallPresenter.publishAudioBlessing(uploadedAudioFile, 5, mAudioDuration);
                    }
                    break;
                case 4:
                    hideLoading();
                    // The eventId comes from onCompleted as a long and is passed on as a String
                    // extra, together with category 3 and the same type this fragment was created
                    // with.
                    long eventId = msg.getData().getLong("eventId");
                    Intent intentAudio = new Intent(mActivity, PublishNewYearAudioActivity.class);
                    intentAudio.putExtra("category", 3);
                    intentAudio.putExtra("type", mType);
                    intentAudio.putExtra("eventId", String.valueOf(eventId));
                    startActivity(intentAudio);
                    mActivity.finish();
                    break;
                case 10:
                    showLoading();
                    break;
            }
        }
    };
    private UploaderManager uploadManager;
    private MediaPlayer mediaPlayer;
    private Uri mRecorderAudioUri;
    private DisplayImageOptions options;
    private String uploadedAudioFile;
    private AudioCallPresenter audioCallPresenter;

    private boolean mDataExist;
    private boolean mSampleInterrupted;
    private String mErrorUiMessage;
    private Recorder mRecorder;
    private RemainingTimeCalculator mRemainingTimeCalculator;
    private AudioManager mAudioManager;
    private TelephonyManager mTelephonyManager;
    private PowerManager.WakeLock mWakeLock;
    private int mAudioSourceType = MediaRecorder.AudioSource.MIC;
    private long mMaxFileSize;
    private long mStoryId = 0;
    private long mUploadId = 0;
    private long mAudioDuration;
    private String mEventId = "";
    /**
     * Read from the "type" argument. A value of 1 selects the single-call texts, images, demo
     * page, analytics event and publish code; any other value selects the group variant.
     */
    private int mType = 0;
    private long mTalker = 0;
    private boolean mRecorderProcessed;
    private boolean mRecorderStop;
    private boolean isPlaying;
    private File audioFile;
    private MP3Recorder mMp3Recorder;
    private String mAudioLocalUrl;
    /**
     * Seconds of playback shown so far. playStatus resets it to 0, and updatePlayTimerView
     * compares it against mAudioDuration to decide when playback display ends.
     */
    private int iPlayTimeSeconds = 0;
    Runnable mUpdatePlayTimer = new Runnable() {
        public void run() {
            updatePlayTimerView();
        }
    };
    /**
     * Seconds counted by the recording ticker. Starting a recording resets it to 0 and the first
     * tick at once raises it to 1, so it stays 0 only until a recording has been started.
     */
    private int iRecorderTimeSeconds = 0;
    Runnable mUpdateRecorderTimer = new Runnable() {
        public void run() {
            updateRecorderTimerView();
        }
    };
    MediaPlayer.OnCompletionListener completionRecorderLister = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.voip_voicecall);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            AmrPlayer.getRecorderInstance().stopPlay();
        }
    };
    /**
     * Bucket name set in onActivityCreated and handed to PutObjectForOSS in uploadAudioFile.
     */
    private String mVideoBucket;
    private String mTimerFormat;

    /**
     * Factory that stores type in the argument Bundle, where onActivityCreated reads it back; a
     * fragment built without arguments keeps mType at 0 and the default layout texts.
     */
    public static PublishNewYearAudioEventFragment newInstance(int type) {
        PublishNewYearAudioEventFragment fragment = new PublishNewYearAudioEventFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters here: mActivity must be set before anything uses it, mRecorder must exist
     * before initResourceRefs hands it to the VU meter, and updateUi runs last because it reads
     * mRecorder.state() and starts the timer loop.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        //设置头信息
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
            if (mType == 1) {
                toobarHomeTitle.setText("分享拜年电话");
                audioSend.setText("生成拜年电话");
                imageAd.setImageResource(R.drawable.top_new_year);
                titleAd.setText("录制拜年电话,亲口对你的亲朋好友拜年");
            } else {
                toobarHomeTitle.setText("组团拜年电话");
                audioSend.setText("生成组团拜年电话");
                imageAd.setImageResource(R.drawable.top_new_year_group);
                titleAd.setText("发起你的同学,朋友,相互送新年祝福,或者组团给某人送祝福,刷红包");
            }
        }
        audioSend.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        uploadManager = new UploaderManager(mActivity.getContentResolver(), mActivity.getPackageName());
        uploadManager.setAccessAllDownloads(true);

        // One cache MP3 file is created per activity creation; re-recording reuses this same file
        // and path, and confirmDeleteAudio deletes it.
        audioFile = Storage.createNewCacheAudioMp3File();
        mAudioLocalUrl = audioFile.getPath();
        mMp3Recorder = new MP3Recorder(audioFile);

        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);

        mRecorder = new Recorder();
        mRecorder.setOnStateChangedListener(this);

        mRemainingTimeCalculator = new RemainingTimeCalculator(mActivity);
        audioCallPresenter = new AudioCallPresenter(this);

        PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM wake lock that onStateChanged acquires in recorder state 1 and releases in
        // any other state.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "PublishAudioEventFragment");

        initResourceRefs();

        mRecorderStop = false;
        mRecorderProcessed = false;
        mDataExist = false;

        mTelephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        mVideoBucket = "oss-voiceapp-video";
        updateUi();
    }

    /**
     * Wires the clicks not set in onActivityCreated, caches the timer format string and connects
     * the VU meter to mRecorder, so it must run after mRecorder is created.
     */
    private void initResourceRefs() {
        mRecordButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        audio_record_replay.setOnClickListener(this);
        audio_record_again.setOnClickListener(this);
        viewDemo.setOnClickListener(this);
        mTimerFormat = getResources().getString(R.string.timer_format);
        mVUMeter.setRecorder(mRecorder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_audio_new_year_group_event, container, false);
        ButterKnife.inject(this, view);
        setHasOptionsMenu(false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
    }

    /**
     * Returns true for every item, so this fragment consumes all options-menu selections; only the
     * home item has an effect, finishing the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public String getPageName() {
        return "Fragment_Publish_Audio";
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Casting the host activity fails fast with a ClassCastException if the activity does not
     * implement OnFragmentMainPageInteractionListener.
     */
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Stops the presenter and drops every pending timer tick and handler message, so no Runnable
     * or message from this fragment runs on a destroyed UI.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        audioCallPresenter.stop();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        mActivity = null;
    }

    // 显示loading
    public void showLoading() {
        // The dialog is built lazily and reused; because hideLoading nulls it, each show after a
        // hide builds a new indeterminate progress dialog.
        if (loadingDialog == null) {
            String strSavingTitle = mActivity.getString(R.string.progress_uploading_dialog);
            loadingDialog = new MaterialDialog.Builder(mActivity)
                    .theme(Theme.LIGHT)
                    .content(strSavingTitle)
                    .progress(true, 0)
                    .build();
        }
        loadingDialog.show();
    }

    // 隐藏 loading
    public void hideLoading() {
        // Nulling the field after dismiss makes the next showLoading build a new dialog instead of
        // reshowing a dismissed one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The dialog is dismissed but the field is kept, so a later showLoading shows the same
     * instance again; localKey is ignored.
     */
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
    public void showProgress(int total, String progress) {

    }

    /**
     * Expects a response shaped like {"data":{"eventId":123}}. The id is forwarded to mHandler as
     * message 4 instead of acting directly, and a missing key or wrong type goes to showError.
     */
    @Override
    public void onCompleted(JSONObject jsonObject) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        try {
            long eventId = jsonObject.getJSONObject("data").getLong("eventId");
            Bundle bundleStory = new Bundle();
            bundleStory.putLong("eventId", eventId);
            Message msgStory = new Message();
            msgStory.what = 4;
            msgStory.setData(bundleStory);
            mHandler.sendMessage(msgStory);
        } catch (Exception e) {
            showError(0, e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    /**
     * Returns the application context of the activity captured in onActivityCreated, so it can be
     * used only while mActivity is non-null, between onActivityCreated and onDestroy.
     */
    @Override
    public Context getContext() {
        return mActivity.getApplicationContext();
    }


    /**
     * Maps a file extension, compared in lower case, to a content type: for example "Voice.MP3"
     * gives "application/octet-stream" and "photo.PNG" gives "image/JPEG". Any other extension
     * gives an empty string.
     */
    private String getContextType(File file) {
        String contextType = "";
        if (file.getName().toLowerCase().endsWith(".png") || file.getName().toLowerCase().endsWith(".jpeg") || file.getName().toLowerCase().endsWith(".jpg")) {
            contextType = "image/JPEG";
        } else if (file.getName().toLowerCase().endsWith(".mp3")) {
            contextType = "application/octet-stream";
        } else if (file.getName().toLowerCase().endsWith(".mp4")) {
            contextType = "application/octet-stream";
        } else if (file.getName().toLowerCase().endsWith(".aac")) {
            contextType = "application/octet-stream";
        } else if (file.getName().toLowerCase().endsWith(".amr")) {
            contextType = "application/octet-stream";
        }
        return contextType;
    }

    /**
     * Disabled views are ignored up front, which is how audioSend stays inert during recording
     * after it is set disabled.
     */
    @Override
    public void onClick(View button) {
        if (!button.isEnabled()) {
            return;
        }
        switch (button.getId()) {
            case R.id.image_back:
                getActivity().finish();
                break;
            case R.id.audio_record_replay:
                if (mRecorder.sampleFile() != null && mRecorder.sampleFile().exists()) {
                    mRecorderAudioUri = Uri.fromFile(mRecorder.sampleFile());
                    // 播放
                    if (isPlaying) {
                        playRecorderAudio("");
                        stopStatus();
                        isPlaying = false;
                    } else {
                        playRecorderAudio(mRecorderAudioUri.toString());
                        playStatus();
                        isPlaying = true;
                    }
                } else if (audioFile.exists()) {
                    mRecorderAudioUri = Uri.fromFile(audioFile);
                    if (isPlaying) {
                        playRecorderAudio("");
                        stopStatus();
                        isPlaying = false;
                    } else {
                        playRecorderAudio(mRecorderAudioUri.toString());
                        playStatus();
                        isPlaying = true;
                    }
                } else {
                    if (isPlaying) {
                        audioPlayAnimation.clearAnimation();
                        playRecorderAudio("");
                        stopStatus();
                        isPlaying = false;
                    } else {
                        mRecorderAudioUri = Uri.fromFile(audioFile);
                        // 开始 开始动画
                        animationCircle();
                        playRecorderAudio(mRecorderAudioUri.toString());
                        playStatus();
                        isPlaying = true;
                    }
                }
                mStateProgressBar.setVisibility(View.VISIBLE);
                break;
            // Re-recording is offered only after a recording was stopped; while mRecorderStop is
            // false the user just gets a toast.
            case R.id.audio_record_again:
                if (mRecorderStop) {
                    confirmDeleteAudio();
                } else {
                    CommonHelper.display(mActivity, "正在录音..");
                }
                break;
            // Before starting, the remaining-time calculator is reset and checked. A missing
            // external storage or a full disk sets mSampleInterrupted and an error text, which
            // updateUi shows in mStateMessage1, and recording does not start.
            case R.id.recordButton:
                mRemainingTimeCalculator.reset();
                mRemainingTimeCalculator.setStoragePath(0);

                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    mSampleInterrupted = true;

                    mErrorUiMessage = getResources().getString(R.string.no_phonestorage);
                    updateUi();
                    break;
                } else if (!mRemainingTimeCalculator.diskSpaceAvailable()) {
                    mSampleInterrupted = true;
                    mErrorUiMessage = getResources().getString(R.string.storage_is_full);
                    updateUi();
                    break;
                }
                try {
                    // Any exception from start() is reported with a message, and the UI steps below are then
                    // skipped. mRecorderProcessed and the progress bar are still updated after the
                    // try block.
                    mMp3Recorder.start();

                    iRecorderTimeSeconds = 0;
                    mRecorderStop = false;

                    // Starts the one-second recording ticker. It must come after mRecorderStop is
                    // reset to false, otherwise the first tick would end the recording display at
                    // once.
                    updateRecorderTimerView();
                    // 开始 开始动画
                    animationCircle();
                    mRecordButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);

                    mStateMessage1.setVisibility(View.INVISIBLE);
                    mStateLED.setVisibility(View.INVISIBLE);
                    mTimerView.setVisibility(View.VISIBLE);

                    mStateLED.setImageResource(R.drawable.recording_led);
                    audio_record_again.setText(mActivity.getString(R.string.recording));

                    // Sending is blocked while recording; the stop button re-enables it and turns
                    // the text red.
                    audioSend.setEnabled(false);
                    audioSend.setTextColor(getContext().getResources().getColor(R.color.white));

                } catch (Exception exception) {
                    CommonHelper.display(mActivity, getResources().getString(R.string.error_app_internal_recorder));
                }
                mRecorderProcessed = false;
                mStateProgressBar.setVisibility(View.VISIBLE);
                break;
            // Toggles playback of the recorded MP3 only when the file exists; otherwise only the
            // progress bar is shown.
            case R.id.playButton:
                if (audioFile.exists()) {
                    if (isPlaying) {
                        audioPlayAnimation.clearAnimation();
                        playRecorderAudio("");
                        isPlaying = false;
                        stopStatus();
                    } else {
                        mRecorderAudioUri = Uri.fromFile(audioFile);
                        animationCircle();
                        playRecorderAudio(mRecorderAudioUri.toString());
                        isPlaying = true;
                        playStatus();
                    }
                }
                mStateProgressBar.setVisibility(View.VISIBLE);
                break;
            case R.id.stopButton:
                // 停止
                mStateLED.setVisibility(View.GONE);
                audio_record_again.setText("重录");
                audioSend.setEnabled(true);
                audioSend.setTextColor(getContext().getResources().getColor(R.color.red));
                // 停止 停止动画
                audioPlayAnimation.clearAnimation();
                // The stop button serves both modes. While playing it only stops playback.
                // Otherwise it stops the MP3 recorder; setting mRecorderStop makes the next
                // recording tick store the final duration, and a counter of 0 means recording
                // never started, so it returns with a zero duration.
                if (isPlaying) {
                    isPlaying = false;
                    iPlayTimeSeconds = 0;
                    playRecorderAudio("");
                    stopStatus();
                } else {
                    // 录音
                    if (iRecorderTimeSeconds <= 0) {
                        // 录音时长太短
                        mAudioDuration = 0;
                        return;
                    } else {
                        mMp3Recorder.stop();
                        mVUMeter.resetAngle();
                        mRecorderStop = true;
                        mStateProgressBar.setVisibility(View.VISIBLE);
                        stopStatus();
                    }
                }
                break;
            // Opens an in-app web page whose title and URL depend on mType, the same split used
            // for the header texts.
            case R.id.view_demo:
                Intent intent = new Intent(mActivity, WebPageActivity.class);
                //拜年电话演示
                if (mType == 1) {
                    intent.putExtra("title", "拜年电话演示");
                    intent.putExtra("url", "http://static.voiceapp.example/voiceblessingdemo/index.html");
                } else {
                    intent.putExtra("title", "组团拜年电话演示");
                    intent.putExtra("url", "http://static.voiceapp.example/voiceblessingdemo/groupIndex.html");

                }
                startActivity(intent);
                break;
            // Sending needs a network connection and an existing recorded file. The loading dialog
            // stays up through the asynchronous upload and publish, and hideLoading on message 4
            // or showError closes it.
            case R.id.audio_send:
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    CommonHelper.display(mActivity, mActivity.getResources().getString(R.string.net_warn_no_network));
                    return;
                }
                if (audioFile.exists()) {
                    showLoading();
                    uploadAudioFile(audioFile);
                    if (mType == 1) {
                        // Records an analytics event whose name depends on mType.
                        MobclickAgent.onEvent(mActivity, "Btn_buildcall");
                    } else {
                        MobclickAgent.onEvent(mActivity, "Btn_buildgroup");
                    }
                } else {
                    CommonHelper.display(mActivity, mActivity.getResources().getString(R.string.no_recorder));
                }
                break;
        }
    }

    /**
     * Releases the audio objects when the fragment leaves the foreground. mMp3Recorder is stopped
     * and dropped only while it is recording, and the player is stopped, released and nulled so
     * playRecorderAudio builds a new one later.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        if (mMp3Recorder != null && mMp3Recorder.isRecording()) {
            mMp3Recorder.stop();
            mMp3Recorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRecorder == null) {
            mRecorder = new Recorder();
            mRecorder.setOnStateChangedListener(this);
            mVUMeter.setRecorder(mRecorder);
        }
        if (mMp3Recorder == null) {
            mMp3Recorder = new MP3Recorder(audioFile);
        }
    }

    /**
     * The linear interpolator keeps the loaded rotation at constant speed instead of easing at
     * each cycle.
     */
    private void animationCircle() {
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.circle_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        audioPlayAnimation.startAnimation(animation);
    }

    /**
     * On confirmation it stops any running MP3 recording, deletes the cached file, zeroes the
     * duration and play counter, and returns the controls to the initial record-only layout with
     * sending disabled. Cancelling changes nothing.
     */
    private void confirmDeleteAudio() {
        new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT)
                .content(R.string.title_delete_audio_confirm)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (mMp3Recorder.isRecording()) {
                            mMp3Recorder.stop();
                        }
                        if (audioFile.exists()) {
                            audioFile.delete();
                        }
                        // 更新录音按钮
                        mRecorderProcessed = true;
                        mVUMeter.resetAngle();
                        // 删除audio
                        mAudioDuration = 0;
                        iPlayTimeSeconds = 0;
                        audio_duration_text.setText("00:00");
                        audioPlayAnimation.clearAnimation();
                        mExitButtons.setVisibility(View.GONE);
                        mTimerView.setVisibility(View.GONE);
                        mRecordButton.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.GONE);
                        stopButton.setVisibility(View.GONE);
                        audioSend.setEnabled(false);
                        audioSend.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }).show();
    }

    /**
     * States 1 and 2 clear any previous interruption or error text. Only state 1 holds the wake
     * lock; the isHeld check avoids releasing a lock that is not held when other state changes
     * arrive.
     */
    @Override
    public void onStateChanged(int state) {
        if (state == 2 || state == 1) {
            mSampleInterrupted = false;
            mErrorUiMessage = null;
        }
        // Keep awake during recording
        if (state == 1) {
            mWakeLock.acquire();
        } else {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        updateUi();
    }

    /**
     * Error codes 1 to 5 each map to a message. Only code 1 leaves the screen open; codes 2 to 5
     * finish the activity when OK is pressed. Any other code shows nothing, and the dialog cannot
     * be cancelled.
     */
    @Override
    public void onError(int error) {
        Resources res = getResources();

        String message = null;
        boolean finish = false;
        switch (error) {
            case 1: {
                message = res.getString(R.string.error_sdcard_access);
                break;
            }
            case 2: {
                message = res.getString(R.string.error_app_internal);
                finish = true;
                break;
            }
            case 3: {
                message = res.getString(R.string.in_call_record_error);
                finish = true;
                break;
            }
            case 4: {
                message = res.getString(R.string.error_app_unsupported);
                finish = true;
                break;
            }
            case 5: {
                message = res.getString(R.string.error_app_internal_recorder);
                finish = true;
                break;
            }
        }

        if (message != null) {
            new AlertDialog.Builder(mActivity).setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_ok, finish ? new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mActivity.finish();
                        }
                    } : null).setCancelable(false).show();
        }
    }

    /**
     * Uses live progress in states 1 and 2 and the finished sample length otherwise, scaled by
     * 1000 into mAudioDuration. For example, a sample length of 7 gives 7000, which
     * updatePlayTimerView later uses as its limit. It re-posts itself only while ongoing.
     */
    private void updateTimerView() {
        Resources res = getResources();
        int state = mRecorder.state();

        boolean ongoing = state == 1
                || state == 2;

        long time = ongoing ? mRecorder.progress() : mRecorder.sampleLength();
        mAudioDuration = time * 1000;
        String timeStr = TimeUtils.formatDurationSmall(mAudioDuration).toString();
        mTimerView.setText(timeStr);
        audio_duration_text.setText(timeStr);

        if (state == 1) {
            updateTimeRemaining();
        }

        if (ongoing) {
            mHandler.postDelayed(mUpdateTimer, 1000);
        }
    }

    private void updateTimeRemaining() {
    }

    /**
     * Sets the visibility and enabled state of the controls for each recorder state. State 0
     * further splits on whether a sample exists, and an error text is shown only in state 0. It
     * always ends by refreshing the timer, which may restart the one-second loop.
     */
    private void updateUi() {
        Resources res = getResources();
        switch (mRecorder.state()) {
            case 0:
                if (mRecorder.sampleLength() == 0) {
                    mRecordButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
                    mStateMessage1.setVisibility(View.INVISIBLE);
                    mStateLED.setVisibility(View.INVISIBLE);
                } else {
                    mRecordButton.setEnabled(false);
                    mRecordButton.setFocusable(false);
                    mRecordButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    mStateMessage1.setVisibility(View.INVISIBLE);
                    mStateLED.setVisibility(View.INVISIBLE);
                    mStateLED.setImageResource(R.drawable.stopped_led);
                    audio_record_again.setText("重录");
                    mTimerView.setVisibility(View.VISIBLE);
                }
                if (mSampleInterrupted) {
                    audio_record_again.setText("重录");
                }
                if (mErrorUiMessage != null) {
                    mStateMessage1.setText(mErrorUiMessage);
                    mStateMessage1.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                mRecordButton.setEnabled(true);
                mRecordButton.setFocusable(true);
                mRecordButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                stopButton.setEnabled(true);
                stopButton.setFocusable(true);
                stopButton.setVisibility(View.VISIBLE);
                mStateMessage1.setVisibility(View.VISIBLE);
                mStateLED.setVisibility(View.INVISIBLE);
                mStateLED.setImageResource(R.drawable.recording_led);
                audio_record_again.setText(res.getString(R.string.recording));
                mTimerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mRecordButton.setVisibility(View.GONE);
                stopButton.setEnabled(true);
                stopButton.setFocusable(true);
                stopButton.setVisibility(View.VISIBLE);
                mStateMessage1.setVisibility(View.INVISIBLE);
                mStateLED.setVisibility(View.INVISIBLE);
                mTimerView.setVisibility(View.VISIBLE);
                break;
            case 3:
                mRecordButton.setEnabled(true);
                mRecordButton.setFocusable(true);
                mRecordButton.setVisibility(View.VISIBLE);
                stopButton.setEnabled(true);
                stopButton.setFocusable(true);
                stopButton.setVisibility(View.GONE);
                mStateMessage1.setVisibility(View.VISIBLE);
                mStateLED.setVisibility(View.INVISIBLE);
                mStateLED.setImageResource(R.drawable.paused_led);
                audio_record_again.setText(res.getString(R.string.recording_paused));
                mVUMeter.resetAngle();
                mTimerView.setVisibility(View.VISIBLE);
                break;
        }
        updateTimerView();
        mVUMeter.invalidate();
    }


    /**
     * Play the recorder audio
     */
    public void playRecorderAudio(String audioPath) {
        if (audioPath.length() > 0) {
            File file = new File(audioPath.replace("file://", ""));
            // Captured when the player is first created, so the completion listener keeps
            // referring to the background of audioAnttView as it was at that moment.
            final AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView.getBackground();
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (animationDrawable != null && animationDrawable.isRunning()) {
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        }
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            }
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // reset() puts the player back in its idle state, which setDataSource requires
                // when the player has been used before.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(mActivity, Uri.fromFile(file));
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(e.getMessage());
                stopAnimation();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Log.e(e.getMessage());
                stopAnimation();
            } catch (IOException e) {
                Log.e(e.getMessage());
                stopAnimation();
                e.printStackTrace();
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }

    /**
     * 播放状态
     */
    private void playStatus() {
        // Switches to the playback layout with only the stop button visible, restarts the play
        // counter at 0 and begins the one-second display loop.
        mRecordButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);

        mStateMessage1.setVisibility(View.INVISIBLE);
        mStateLED.setVisibility(View.INVISIBLE);
        mTimerView.setVisibility(View.VISIBLE);

        iPlayTimeSeconds = 0;
        isPlaying = true;
        updatePlayTimerView();
    }

    /**
     * 停止状态
     */
    private void stopStatus() {
        // Shows only the play button, so any finished state offers replay instead of a new
        // recording; re-recording goes through the separate re-record control.
        playButton.setVisibility(View.VISIBLE);
        mRecordButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
    }

    /**
     * Counts whole seconds against mAudioDuration. With 5000 ms it shows 00:00 through 00:05, and
     * at the seventh tick 6000 > 5000 ends the display, stops the player and clears the animation.
     * Clearing isPlaying elsewhere also ends the loop at its next tick.
     */
    private void updatePlayTimerView() {
        if (iPlayTimeSeconds * 1000 <= mAudioDuration && isPlaying) {
            String timeStr = TimeUtils.formatDurationSmall(iPlayTimeSeconds * 1000).toString();
            audio_duration_text.setText(timeStr);
            iPlayTimeSeconds++;
            mHandler.postDelayed(mUpdatePlayTimer, 1000);
        } else {
            // 结束 停止动画
            audioPlayAnimation.clearAnimation();
            stopStatus();
            playRecorderAudio("");
            isPlaying = false;
        }
    }

    /**
     * Shows the current count and increments it every second, for at most 3600 ticks. Once
     * mRecorderStop is set, the next tick stores the duration: after showing 00:03 the counter is
     * 4, so a stop at that point saves 4000 ms.
     */
    private void updateRecorderTimerView() {
        if (iRecorderTimeSeconds <= 3600 && !mRecorderStop) {
            String timeStr = TimeUtils.formatDurationSmall(iRecorderTimeSeconds * 1000).toString();
            audio_duration_text.setText(timeStr);
            iRecorderTimeSeconds++;
            mHandler.postDelayed(mUpdateRecorderTimer, 1000);
        } else {
            // 停止 停止动画
            audioPlayAnimation.clearAnimation();
            mAudioDuration = iRecorderTimeSeconds * 1000;
            mRecorderStop = true;
            stopStatus();
        }
    }

    /**
     * Start the audio animation
     */
    public void startAnimation() {
        // Assumes the background of audioAnttView is an AnimationDrawable; the cast fails
        // otherwise.
        AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView.getBackground();
        animationDrawable.start();
    }

    /**
     * Stop the audio animation
     */
    public void stopAnimation() {
        // Also selects frame 0, so the view rests on its first frame instead of where the
        // animation stopped.
        AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Stop Recorder audio
     */
    public void stopRecorderAudio() {
        // Stops the shared AudioPlayerHandler only when it has a current path and reports that it
        // is playing.
        String currentPlayPath = AudioPlayerHandler.getInstance().getCurrentPlayPath();
        if (currentPlayPath != null && AudioPlayerHandler.getInstance().isPlaying()) {
            AudioPlayerHandler.getInstance().stopPlayer();
        }
    }

    // 上传录音文件
    private void uploadAudioFile(final File audioFile) {
        // Uploads with the local file name as the object key. On success the public URL is built
        // from that key and passed to mHandler as message 3, since this callback does not run UI
        // code directly. The local file is marked for deletion at JVM exit. Failures prefer the
        // service exception text over the client one and show it on the UI thread.
        PutObjectForOSS putObjectForOSS = new PutObjectForOSS(DouDouApplication.oss, mVideoBucket, audioFile.getName(), audioFile.getPath());
        putObjectForOSS.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadedAudioFile = DouDouApplication.objectUrl(request.getObjectKey());
                Bundle bundleStory = new Bundle();
                bundleStory.putString("audio_url", uploadedAudioFile);
                Message msgStory = new Message();
                msgStory.what = 3;
                msgStory.setData(bundleStory);
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msgStory);
                }
                audioFile.deleteOnExit();
                android.util.Log.e("UploadManager", "[onSuccess] - " + request.getObjectKey() + " upload success!");
                android.util.Log.d("PutObject", "UploadSuccess");
                android.util.Log.d("ETag", result.getETag());
                android.util.Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    android.util.Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                    android.util.Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                    android.util.Log.e("HostId", String.valueOf(serviceException.getHostId()));
                    android.util.Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                }
                final String exceptionStr = serviceException != null ? serviceException.toString()
                        : String.valueOf(clientExcepion);
                final Activity activity = mActivity;
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity != null) {
                            showError(0, exceptionStr);
                        }
                    }
                });
            }
        });
    }

    //这里增加对应View的非空设置
    @Override
    public void onDestroyView() {
        // Clears every injected view reference through the injector's reset, so view fields must
        // not be used after this point.
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
