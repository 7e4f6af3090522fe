/*
 * Records a voice clip as MP3 into a fresh cache file, lets the user replay, re-record or discard
 * it, and on publish uploads the file to object storage and posts the resulting URL to a channel
 * through the presenter. onClick is the hub: it starts and stops MP3Recorder and MediaPlayer, and
 * it starts one-second tick runnables on mHandler that drive the duration text and set
 * mAudioDuration. The upload callback hands the URL back to the main thread as message 3 on
 * mHandler, which calls publishAudio. The presenter then answers with postChannelInfoDone or
 * showErrorMessage. onActivityCreated wires listeners on views that onCreateView has already
 * injected, so it relies on that order.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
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
import com.teltenex.app.android.activities.ShowChannelActivity;
import com.teltenex.app.android.audio.AudioPlayerHandler;
import com.teltenex.app.android.audio.RemainingTimeCalculator;
import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.dao.StoryLocalRes;
import com.teltenex.app.android.event.AudioRecorderEvent;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.mvp.presenters.ChannelPostContentFragmentPresenter;
import com.teltenex.app.android.mvp.views.IChannelPostContentView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.provider.upload.UploaderManager;
import com.teltenex.app.android.service.PutObjectForOSS;
import com.teltenex.app.android.soundrecorder.Recorder;
import com.teltenex.app.android.soundrecorder.VUMeter;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.FileUtil;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.NetworkUtils;
import com.teltenex.app.android.utils.StringUtils;
import com.teltenex.app.android.utils.TimeUtils;
import com.teltenex.app.entity.ChannelPostData;
import com.teltenex.app.entity.PostEntity;
import com.teltenex.app.entity.PostResouceField;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class PublishAudioEventFragment extends MVPBaseFragment implements
		IChannelPostContentView,
		View.OnClickListener, Recorder.OnStateChangedListener {

	public static final String STATE_FILE_NAME = "soundrecorder.state";
	public static final String RECORDER_STATE_KEY = "recorder_state";
	public static final String SAMPLE_INTERRUPTED_KEY = "sample_interrupted";
	public static final String MAX_FILE_SIZE_KEY = "max_file_size";

	public static final String AUDIO_ANY = "audio/*";
	public static final String AUDIO_3GPP = "audio/3gpp";
	public static final String AUDIO_AMR = "audio/amr";
	public static final String AUDIO_AMR_WB = "audio/amr-wb";
	public static final String AUDIO_QCELP = "audio/qcelp";
	public static final String AUDIO_EVRC = "audio/evrc";
	public static final String AUDIO_AAC = "audio/aac";
	public static final String AUDIO_AAC_MP4 = "audio/aac_mp4";
	public static final String AUDIO_AAC_5POINT1_CHANNEL = "audio/aac_5point1_channel";
	public static final String AUDIO_WAVE_2CH_LPCM = "audio/wave_2ch_lpcm";
	public static final String AUDIO_WAVE_6CH_LPCM = "audio/wave_6ch_lpcm";
	public static final String ANY_ANY = "*/*";

	public static final int BITRATE_3GPP = 12800;
	public static final int BITRATE_AMR = 12800;
	public static final int BITRATE_AMR_WB = 16000;
	public static final int BITRATE_EVRC = 8500;
	public static final int BITRATE_QCELP = 13300;

	public static final int SAMPLERATE_8000 = 8000;
	public static final int SAMPLERATE_AMR_WB = 16000;
	public static final int SAMPLERATE_MULTI_CH = 48000;

	public static final int SETTING_TYPE_STORAGE_LOCATION = 0;
	public static final int SETTING_TYPE_FILE_TYPE = 1;

	public static final String TAG = "SoundEditActivity";

	public static final int FOCUSCHANGE = 2;
	private static final String EXIT_AFTER_RECORD = "exit_after_record";

	public static final long BACK_KEY_WAIT = 400L;
	public static final long STOP_WAIT = 300L;
	/**
	 * Evaluated once when the class loads, from the external storage root at that moment.
	 */
	public final static String STORAGE_PATH_LOCAL_PHONE = Environment
			.getExternalStorageDirectory().toString() + "/SoundEdit";

	/**
	 * Path of audioFile, set in onActivityCreated and again on the non-read-only publish path.
	 * publishStoryProgress's worker thread uploads this path.
	 */
	private  String  mAudioLocalUrl;
	private File audioFile;


	/**
	 * Runs after onCreateView, so the injected views are already non-null here. It reads the
	 * arguments, attaches click listeners and creates one new cache MP3 file per call. It builds
	 * the recorders, wake lock and helpers, then calls updateUi. updateUi needs mRecorder and the
	 * listeners in place, which is why it comes last.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = this.getActivity();
		mContext = mActivity;
		// When there are no arguments (the no-arg newInstance), the field defaults stay: an empty
		// event id, type 0, talker 0, reply id 0 and mReadOnly false.
		if (getArguments() != null) {
			mReadOnly = getArguments().getBoolean("read_only");
			mEventId = getArguments().getString("eventId", "");
			mType = getArguments().getInt("type");
			mTalker = getArguments().getLong("talker", 0L);
			mMsgReplyId = getArguments().getLong("msgReplyId", 0L);
		}

		imageViewSend.setOnClickListener(this);
		imageViewBack.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnPublish.setOnClickListener(this);
		
		uploadManager = new UploaderManager(mActivity.getContentResolver(),
				mActivity.getPackageName());
		uploadManager.setAccessAllDownloads(true);
		// Recording, replay, delete and upload all work on this one file object for the fragment's
		// lifetime. deleteAudio removes the file from disk but keeps the File, so a new recording
		// writes to the same path.
		audioFile= Storage.createNewCacheAudioMp3File();
	    mAudioLocalUrl=audioFile.getPath();
		mMp3Recorder = new MP3Recorder(audioFile);
		mAudioManager = (AudioManager) mActivity
				.getSystemService(Context.AUDIO_SERVICE);
		mRecorder = new Recorder();

		mRecorder.setOnStateChangedListener(this);
		mRemainingTimeCalculator = new RemainingTimeCalculator(mActivity);
		// SCREEN_DIM_WAKE_LOCK keeps the screen on while held. onStateChanged acquires it only for
		// Recorder state 1.
		mWakeLock = ((PowerManager) mActivity
				.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "PublishAudioEventFragment");
		initResourceRefs();

		// These three flags start false for every new activity creation, whatever was held before.
		mRecorderStop = false;
		mRecorderProcessed = false;
		mDataExist = false;
		mTelephonyManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		mVideoBucket = "your-oss-bucket";
		updateUi();
	}

	/**
	 * Creates the fragment with no arguments, so it takes the defaults described in
	 * onActivityCreated.
	 */
	public static PublishAudioEventFragment newInstance() {
		PublishAudioEventFragment fragment = new PublishAudioEventFragment();
		return fragment;
	}

	/**
	 * The read_only flag chooses the publish route. When true, the file is uploaded directly and
	 * the URL is also posted on EventBus. When false, the story path in publishStoryProgress is
	 * used.
	 */
	public static PublishAudioEventFragment newInstance(String eventId,
														long talker, boolean readOnly) {
		PublishAudioEventFragment fragment = new PublishAudioEventFragment();
		Bundle args = new Bundle();
		args.putBoolean("read_only", readOnly);
		args.putString("eventId", eventId);
		args.putLong("talker", talker);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Always non-read-only. The keys here match the ones onActivityCreated reads.
	 */
	public static PublishAudioEventFragment newInstance(String eventId,
														int type, long talker, long mMsgReplyId) {
		PublishAudioEventFragment fragment = new PublishAudioEventFragment();
		Bundle args = new Bundle();
		args.putBoolean("read_only", false);
		args.putString("eventId", eventId);
		args.putInt("type", type);
		args.putLong("talker", talker);
		args.putLong("msgReplyId", mMsgReplyId);
		fragment.setArguments(args);
		return fragment;

	}

	public PublishAudioEventFragment() {
		// Required empty public constructor
	}

	/**
	 * Must run after mRecorder exists, because the VU meter is bound to that instance. onResume
	 * binds it again when it rebuilds the recorder.
	 */
	private void initResourceRefs() {
		mRecordButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		audio_record_replay.setOnClickListener(this);
		audio_record_again.setOnClickListener(this);
		mTimerFormat = getResources().getString(R.string.timer_format);
		mVUMeter.setRecorder(mRecorder);
	}

	/**
	 * Set in onAttach and cleared in onDetach. onButtonPressed checks for null because of this.
	 */
	private OnFragmentMainPageInteractionListener mListener;
	private Activity mActivity;
	private Context mContext;
	@InjectView(R.id.image_send)
	Button imageViewSend;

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
	@InjectView(R.id.stateMessage1)
	TextView mStateMessage1;
	@InjectView(R.id.audio_anttView)
	View audioAnttView;
	@InjectView(R.id.audio_play_animation)
	View audioPlayAnimation;
	@InjectView(R.id.btn_back)
	ImageView mBtnBack;
	@InjectView(R.id.btn_publish)
	TextView mBtnPublish;

	private UploaderManager uploadManager;
	/**
	 * Filled by mFragmentComponent.inject in initInjector and attached to this view in initUI.
	 */
	@Inject
	ChannelPostContentFragmentPresenter channelPresenter;

	/**
	 * Writes into audioFile. onPause nulls it only if it was recording, and onResume builds a new
	 * one on the same file when it is null.
	 */
	MP3Recorder mMp3Recorder;
	/**
	 * Its state() and timing values drive updateUi and updateTimerView. onPause stops and nulls
	 * it, and onResume recreates it, so code between those two calls must tolerate null.
	 */
	private Recorder mRecorder;
	private boolean mReadOnly;
	private AudioManager mAudioManager;
	private String mEventId = "";
	private String mVideoBucket;


	private int mType = 0;
	private long mTalker = 0L;
	private long mMsgReplyId = 0L;
	private int mAudioSourceType = 1;
	private Uri mRecorderAudioUri;
	/**
	 * Clip length in milliseconds. updateRecorderTimerView sets it when recording ends, and
	 * updateTimerView overwrites it from the Recorder whenever updateUi runs. The publish button
	 * rejects values below 1.
	 */
	private long mAudioDuration;
	private long mStoryId = 0L;

	/**
	 * Becomes true once recording has ended. It stops the recorder tick on its next run, and
	 * audio_record_again allows a re-record only while it is true.
	 */
	private boolean mRecorderStop;
	private boolean mRecorderProcessed;
	private boolean mDataExist;

	private PowerManager.WakeLock mWakeLock;
	private TelephonyManager mTelephonyManager;

	/**
	 * Set when a record attempt fails the storage checks, and cleared by onStateChanged for states
	 * 1 and 2. updateUi reads it for state 0.
	 */
	private boolean mSampleInterrupted;
	private String mErrorUiMessage; // Some error messages are displayed in the

	// UI,
	// not a dialog. This happens when a recording
	// is interrupted for some reason.

	private String mTimerFormat;

	private RemainingTimeCalculator mRemainingTimeCalculator;
	/**
	 * Reposted every second by updateTimerView only while the Recorder state is 1 or 2, so it
	 * stops by itself once the state leaves those values.
	 */
	Runnable mUpdateTimer = new Runnable() {
		public void run() {
			updateTimerView();
		}
	};

	private long mUploadId = 0L;
	private String uploadedAudioFile;
	private MaterialDialog loadingDialog;
    private boolean isLoading=false;
	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and may touch
	 * views. Codes: 10 shows the progress dialog; 3 carries the uploaded URL under audio_url and
	 * publishes it; 1 reports an upload error; 0 closes the activity; 4 broadcasts completion and
	 * closes. Messages that arrive after onDestroy has nulled mActivity are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mActivity == null) {
				return;
			}
			switch (msg.what) {
				case 10:
					showLoading();
					break;
				case 3:
					Bundle bundleUploadAudio = msg.getData();
					uploadedAudioFile = bundleUploadAudio.getString("audio_url");
					// In read-only mode the URL and duration go out on EventBus before the same
					// URL is published to the channel.
					if (mReadOnly) {
						// The hello greeting: the account screen stores it with the server.
						EventBus.getDefault().post(new AudioRecorderEvent(uploadedAudioFile, mAudioDuration));
					}
					publishAudio(uploadedAudioFile);
					break;
				case 1:
					// The second hideLoading below does nothing, because the first one already
					// nulled loadingDialog.
					hideLoading();
					CommonHelper.display(mActivity, "上传语音出错.");
					hideLoading();
					break;
				case 0:
					hideLoading();
					mActivity.finish();
					break;

				// setPackage limits the broadcast to receivers in this app.
				case 4:
					Intent intent = new Intent("android.intent.action.UPLOAD_COMPLETE");
					intent.setPackage(mActivity.getPackageName());
					intent.putExtra("extra_upload_id", mUploadId);
					intent.putExtra("extra_upload_level", "story");
					intent.putExtra("extra_upload_story_id", mStoryId);
					mActivity.getApplicationContext().sendBroadcast(intent);
					hideLoading();
					mActivity.finish();
					break;
			}
		}
	};

	/**
	 * Seconds shown during playback. playStatus resets it to 0, and updatePlayTimerView advances
	 * it once per tick.
	 */
	private int iPlayTimeSeconds = 0;
	Runnable mUpdatePlayTimer = new Runnable() {
		public void run() {
			updatePlayTimerView();
		}
	};

	/**
	 * Seconds counted while recording. It is set to 0 on record, and the stop button uses it to
	 * tell whether a recording was started.
	 */
	private int iRecorderTimeSeconds = 0;
	Runnable mUpdateRecorderTimer = new Runnable() {
		public void run() {
			updateRecorderTimerView();
		}
	};
	private boolean isPlaying;
	/**
	 * Created on first use in playRecorderAudio, with its listeners registered only then. onPause
	 * stops and releases it and sets it to null, so the next play builds a fresh one.
	 */
	private MediaPlayer mediaPlayer;


	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_publish_audio_event, container,
				false);
		// Fills the @InjectView fields through the generated view injector. onDestroyView undoes
		// this with ButterKnife.reset.
		ButterKnife.inject(this, view);
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
	}

	/**
	 * Asks for confirmation. Only the positive button deletes the recording and closes the
	 * activity; cancelling leaves everything as it was.
	 */
	public void onBackPressed() {
		new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT)
				.content("是否放弃录音？").positiveText(R.string.action_ok)
				.negativeText(R.string.action_cancel).negativeColor(R.color.text_grey).cancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		}).callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				deleteAudio();
				mActivity.finish();
			}
		}).show();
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
	 * Any host activity that does not implement the listener fails at attach time with a
	 * ClassCastException that names the activity.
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
	 * Pending timer and upload messages are removed before mHandler is nulled. Any later
	 * message from a still-running upload thread or OSS callback is dropped.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		if (loadingDialog!=null) {
			loadingDialog=null;
		}
		mActivity = null;
	}

	/**
	 * Reuses an existing dialog if there is one, otherwise builds a non-cancelable indeterminate
	 * progress dialog. The user cannot dismiss it, so only hideLoading or showError removes it.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			String strSavingTitle = mActivity.getString(R.string.progress_uploading_dialog);
			loadingDialog = new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT).cancelable(false)
					.content(strSavingTitle).progress(true, 0).build();
		}
		loadingDialog.show();
	}

	/**
	 * Nulling the field after dismissing makes the next showLoading build a new dialog.
	 */
	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog=null;
		}
	}

	/**
	 * Dismisses the dialog but keeps the reference, so a later showLoading shows that same dialog
	 * again.
	 */
	public void showError(long localKey, String error) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		CommonHelper.display(mActivity, error);
	}

	@Override
	public Context getContext() {
		return mActivity.getApplicationContext();
	}

	@Override
	public void getBundle(Bundle bundle) {

	}

	/**
	 * Exposes the injected presenter through the base class's mIPresenter field.
	 */
	@Override
	public void initInjector() {
		mFragmentComponent.inject(this);

		mIPresenter = channelPresenter;
	}

	@Override
	public void initUI(View view) {
		channelPresenter.attachView(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener(View view) {

	}

	/**
	 * Sends the uploaded URL as a post to the channel id stored in preferences, or 0 if none is
	 * stored, with resource type 3 and the duration in milliseconds. The outcome comes back
	 * through postChannelInfoDone or showErrorMessage.
	 */
	private void publishAudio( String uploadedAudioFile) {
		Long channelId=	PreferenceUtils.getLong("extra_channel_id",0L);
		PostResouceField postResouceField=new PostResouceField();
		postResouceField.setChannelId(channelId);
		postResouceField.setType(3);
		postResouceField.setResourceUrl(uploadedAudioFile);
		postResouceField.setResourceDuration(mAudioDuration
				);
		channelPresenter.postChannelInfo(postResouceField);
	}


	/**
	 * Runs the story route off the main thread and reports back through mHandler codes. A story id
	 * of 0 sends 1 (error). An already completed upload sends 0 (close). If there are no local
	 * resources, it broadcasts completion and sends 0. Otherwise it checks the first resource and
	 * then uploads. Message 10 is sent before the upload so the UI shows progress.
	 */
	private void publishStoryProgress( final String audioUrl) {
		showLoading();
		new Thread(new Runnable() {
			public void run() {
				mStoryId = StoryMovieController.createNewAudioStory(audioUrl,
						mAudioDuration);
				if (mStoryId == 0) {
					sendEmptyToHandler(1);
					return;
				}
				if (ProviderUtils.getInstance().hasCompletedUpload(mStoryId)) {
					sendEmptyToHandler(0);
					return;
				}
				List<StoryLocalRes> allLocalResources = ProviderUtils
						.getInstance().getLocalUploadResByStoryId(mStoryId);
				// Number of local resources for the story. addStoryRequest stores it as the
				// story's file count.
				int maxProgress = allLocalResources.size();
				Message m = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putInt("totalProgress", maxProgress);
				m.setData(bundle);
				m.what = 10;
				sendToHandler(m);

				if (maxProgress == 0) {
					EventStory story = ProviderUtils.getInstance()
							.loadEventStory(mStoryId);
					sendCompletedRequest(story);
					sendEmptyToHandler(0);
					return;
				}

				long storyUploadId = addStoryRequest(mStoryId,
						maxProgress);

				// Only the first resource is validated. If its path is empty, its file is missing
				// or its type is unknown, its row is removed and the activity closes without
				// uploading.
				StoryLocalRes res = allLocalResources.get(0);
				if (StringUtils.isEmpty((res.getLocalResUrl()))) {
					ProviderUtils.getInstance().removeLocalResByKey(res.getId());
					sendEmptyToHandler(0);
					return;
				}

				File resFile = new File(res.getLocalResUrl());
				if (!resFile.exists()) {
					ProviderUtils.getInstance().removeLocalResByKey(res.getId());
					sendEmptyToHandler(0);
					return;
				}

				// getContextType returns an empty string for extensions it does not list, which
				// counts as unusable here.
				String mineType = getContextType(resFile);
				if (mineType.length() == 0) {
					ProviderUtils.getInstance().removeLocalResByKey(res.getId());
					sendEmptyToHandler(0);
					return;
				}

				// Records the file size and clears the request id before uploadAudioFile runs, so
				// the stored row matches the file about to be sent.
				res.setUploadRequestId(0L);
				res.setTotalSize(FileUtil.getFileLen(resFile));
				ProviderUtils.getInstance().updateLocalResEntity(res);
				uploadAudioFile(new File(mAudioLocalUrl),
						   mStoryId,
						storyUploadId);
			}
		}).start();
	}


    /**
     * Builds a sender conversation row keyed by the story id. It stores the remote URL as the
     * picture URL, the duration in milliseconds in reserved, status 0 and isSend 1, then inserts
     * it through SyncHelper.
     */
    private void addConversation(String remoteUrl,long storyId,long uploadId){
        String localKey = String.valueOf( storyId);
        String name = Storage.createConversation(localKey);
        String category = "audio";
        SenderConversation conversation = new SenderConversation();
		String timeStr = TimeUtils.formatDurationSmall(mAudioDuration).toString();
		conversation.setLastMsgContent("发布CALL  "+timeStr);
		conversation.setPicUrl(remoteUrl);
        conversation.setConversationId(name);
        if (localKey == null)
            localKey = "";
        conversation.setLocalKey(localKey);
        conversation.setEventId("");
        conversation.setStatus(0);
        conversation.setIsSend(1);
        conversation.setUploadId(String.valueOf(uploadId));
        conversation.setType(category);
        conversation.setUnReadCount(0);
		conversation.setReserved(String.valueOf(mAudioDuration));
        conversation.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0L)));
        conversation.setCreateDateTime(System.currentTimeMillis());
        conversation.setLastUpdatetime(System.currentTimeMillis());
        SyncHelper.getInstance().insertSenderConversation(conversation);
    }

	/**
	 * Sets up upload bookkeeping only when the story has no upload request id yet. It sets the id
	 * to 0, the counters to 0 and the status to uploading, and stores the duration in parentId. It
	 * seeds three preference keys suffixed with the story id; for example, story 42 gives
	 * story_total_size42. It returns the story's request id, which is 0 after a first-time setup.
	 */
	private long addStoryRequest(long mStoryId, int maxProgress) {
		EventStory story = ProviderUtils.getInstance().loadEventStory(mStoryId);
		if (story.getUploadRequestId() == null) {
			long totalSize = ProviderUtils.getInstance()
					.getLocalUploadResTotalSizeByStoryId(mStoryId);
			story.setUploadProgress(0);
			story.setUploadRequestId(0L);
			story.setFileCount(maxProgress);
			story.setUploadCount(0);
			story.setStatus("uploading");
			story.setTotalSize(totalSize);
			story.setParentId( mAudioDuration);
			PreferenceUtils.putLong("story_total_size"
					+ String.valueOf(mStoryId), totalSize);
			PreferenceUtils.putLong("story_progress_size"
					+ String.valueOf(mStoryId), 0L);
			PreferenceUtils.putLong("story_upload_id"
					+ String.valueOf(mStoryId), 0L);

			ProviderUtils.getInstance().updateEventStory(story);
		}
		return story.getUploadRequestId();
	}

	/**
	 * mActivity is copied to a local first, so the posted runnable still has a valid activity even
	 * if onDestroy nulls the field afterwards. A null story sends nothing.
	 */
	private void sendCompletedRequest(final EventStory story) {
		final Activity activity = mActivity;
		if (story != null && activity != null) {
			activity.runOnUiThread(new Runnable() {
				                    public void run() {
										Intent intent = new Intent("android.intent.action.UPLOAD_COMPLETE");
										intent.setPackage(activity.getPackageName());
										intent.putExtra("extra_upload_id",
												story.getUploadRequestId());
										intent.putExtra("extra_upload_level",
												"story");
										intent.putExtra("extra_upload_story_id", mStoryId);
										activity.getApplicationContext().sendBroadcast(intent);
									}
			});
		}
	}

	/**
	 * Matches the lower-cased file name, so a file ending .MP3 still matches. png and jpeg both
	 * map to image/JPEG, and the audio and video extensions map to application/octet-stream. Any
	 * other name yields an empty string.
	 */
	private String getContextType(File file) {
		String contextType = "";
		if (file.getName().toLowerCase().endsWith(".png")
				|| file.getName().toLowerCase().endsWith(".jpeg")
				|| file.getName().toLowerCase().endsWith(".jpg")) {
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

	@Override
	public void onClick(View button) {
		// Disabled views are ignored, so a button that updateUi disabled does nothing even if it
		// is still visible.
		if (!button.isEnabled()) {
			return;
		}
		switch (button.getId()) {

			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.btn_publish: {
				// A duration below 1 ms means no finished recording, so nothing is uploaded.
				if (mAudioDuration < 1) {
					CommonHelper.display(mActivity, mActivity.getResources()
							.getString(R.string.error_app_internal_recorder));
					return;
				}
				// Runs the stop branch first, which ends playback or ends an active recording
				// before the file is uploaded.
				stopButton.performClick();
				if (!NetworkUtils.isNetworkAvailable(mActivity)) {
					CommonHelper.display(mActivity,
							mActivity.getResources().getString(R.string.net_warn_no_network));
					return;
				}
				if (audioFile.exists()) {
					// Read-only uploads directly with story and upload ids of 0. Otherwise the
					// story route in publishStoryProgress runs on its worker thread.
					if (mReadOnly) {
						showLoading();
						uploadAudioFile(audioFile, 0L, 0L);
					} else {
						mAudioLocalUrl = audioFile.getAbsolutePath();
						publishStoryProgress( mAudioLocalUrl);
					}
				}else{
					CommonHelper.display(mActivity, mActivity.getResources()
							.getString(R.string.error_app_internal_recorder));
					return;
				}
			}
			break;
			case R.id.audio_record_replay:
				// Exactly one branch runs, so isPlaying toggles once per tap.
				// Any change here changes the final play or stop result.
				if (mRecorder.sampleFile() != null && !mRecorder.sampleFile().exists()) {
					mRecorderAudioUri = Uri.fromFile(mRecorder.sampleFile());
					playRecorderAudio(mRecorderAudioUri.toString());
					playStatus();
					isPlaying = true;
				}else if(mRecorder.sampleFile() != null && mRecorder.sampleFile().exists()){
					mRecorderAudioUri = Uri.fromFile(mRecorder.sampleFile());
					if (isPlaying) {
						audioPlayAnimation.clearAnimation();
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
						animationCircle();
						playRecorderAudio(mRecorderAudioUri.toString());
						playStatus();
						isPlaying = true;
					}
				}
				// Runs after every branch, so the progress bar always becomes visible on a replay
				// tap.
				mStateProgressBar.setVisibility(View.VISIBLE);
				break;
			case R.id.audio_record_again:
				// Re-recording asks for confirmation only after recording has stopped. While
				// recording it just shows a toast.
				if (mRecorderStop) {
					confirmDeleteAudio();
				} else {
					CommonHelper.display(mActivity, "正在录音..");
				}
				break;
			case R.id.recordButton:
				// Before recording, external storage must be mounted and have free space. If
				// either check fails, mSampleInterrupted and an error message are set and updateUi
				// shows them.
				mRemainingTimeCalculator.reset();
				mRemainingTimeCalculator.setStoragePath(SETTING_TYPE_STORAGE_LOCATION);
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					mSampleInterrupted = true;
					mErrorUiMessage = getResources().getString(
							R.string.no_phonestorage);
					updateUi();
				} else if (!mRemainingTimeCalculator.diskSpaceAvailable()) {
					mSampleInterrupted = true;
					mErrorUiMessage = getResources().getString(
							R.string.storage_is_full);
					updateUi();
				} else {
					try {
						mMp3Recorder.start();
						// The counter is reset before the first tick. updateRecorderTimerView
						// shows 00:00 and immediately raises it to 1, so the stop button later
						// finds it above 0.
						iRecorderTimeSeconds = 0;
						mRecorderStop = false;
						updateRecorderTimerView();
						audioPlayAnimation.setVisibility(View.VISIBLE);
						animationCircle();
						mRecordButton.setVisibility(View.GONE);
						playButton.setVisibility(View.GONE);
						stopButton.setVisibility(View.VISIBLE);
						mStateMessage1.setVisibility(View.INVISIBLE);
						mTimerView.setVisibility(View.VISIBLE);
						audio_record_again.setText(mActivity.getString(R.string.recording));
					} catch (Exception e) {
						CommonHelper.display(mActivity, mActivity.getResources().getString(R.string.error_app_record_voice));
					}
					// These run after the try even when start failed.
					mRecorderProcessed = false;
					mStateProgressBar.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.playButton:
				if (audioFile.exists()) {
					if (isPlaying) {
						audioPlayAnimation.clearAnimation();
						audioPlayAnimation.setVisibility(View.INVISIBLE);
						playRecorderAudio("");
						isPlaying = false;
						stopStatus();
					} else {
						audioPlayAnimation.setVisibility(View.VISIBLE);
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
				audio_record_again.setText("重录");
				audioPlayAnimation.clearAnimation();
				audioPlayAnimation.setVisibility(View.INVISIBLE);
				// If playback is active, this tap stops playback only and leaves any recording
				// alone.
				if (isPlaying) {
					isPlaying = false;
					iPlayTimeSeconds = 0;
					playRecorderAudio("");
					stopStatus();
				} else {
					// Stops the recording and sets mRecorderStop. mAudioDuration is not set here;
					// the next scheduled recorder tick sees the flag and stores its count.
					// Example: start at 0 s makes the counter 1, ticks at 1 s and 2 s raise it to
					// 3, stop at 2.5 s, and the 3 s tick sets mAudioDuration to 3000.
					if (iRecorderTimeSeconds > 0) {
						if (mMp3Recorder != null) {
							mMp3Recorder.stop();
						}
						mVUMeter.resetAngle();
						mRecorderStop = true;
						mStateProgressBar.setVisibility(View.VISIBLE);
						stopStatus();
					} else {
						// A counter of 0 means recording never started, so the duration is
						// cleared.
						mAudioDuration = 0;
					}

				}

				break;
		}
	}

	/**
	 * Stops and drops the Recorder and the MediaPlayer. The MP3Recorder is dropped only if it was
	 * recording; an idle one is kept and reused after resume.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder = null;
		}
		if (mMp3Recorder != null && mMp3Recorder.isRecording()
				) {
			mMp3Recorder.stop();
			mMp3Recorder = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Rebuilds whatever onPause released, on the same audioFile. It does not restart recording or
	 * playback.
	 */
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
	 * A linear interpolator keeps the loaded circle_rotate animation turning at a constant speed.
	 */
	private void animationCircle() {
		Animation animation = AnimationUtils.loadAnimation(mActivity,
				R.anim.circle_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		audioPlayAnimation.startAnimation(animation);
	}

	/**
	 * Stops an active recording first, then removes the file and resets duration, play counter and
	 * VU meter. It restores the pre-record layout with only the record button visible.
	 * mRecorderProcessed set to true marks the clip as handled.
	 */
	private void deleteAudio() {
		if (mMp3Recorder != null && mMp3Recorder.isRecording()
				) {
			mMp3Recorder.stop();
		}
		if(audioFile.exists()){
			audioFile.delete();
		}
		mRecorderProcessed = true;
		mVUMeter.resetAngle();
		mAudioDuration = 0;
		iPlayTimeSeconds = 0;
		audio_duration_text.setText("00:00");
		audioPlayAnimation.clearAnimation();
		mExitButtons.setVisibility(View.GONE);
		mTimerView.setVisibility(View.GONE);
		mRecordButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);
		stopButton.setImageResource(R.drawable.publish_record_stop);
	}

	/**
	 * Only the positive button deletes; cancel and negative leave the clip.
	 */
	private void confirmDeleteAudio() {
		new MaterialDialog.Builder(mActivity).theme(Theme.LIGHT)
				.content(R.string.title_delete_audio_confirm)
				.positiveText(R.string.action_ok)
				.negativeText(R.string.action_cancel).cancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		}).callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				deleteAudio();
			}
		}).show();

	}

	/**
	 * The wake lock is acquired only for state 1 and released for every other state. The isHeld
	 * check avoids releasing a lock that is not held, which WakeLock rejects with an exception.
	 */
	public void onStateChanged(int state) {
		// 1: recording, 2: playing
		if (state == 2
				|| state == 1) {
			mSampleInterrupted = false;
			mErrorUiMessage = null;
		}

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
	 * Codes 2 to 5 close the activity when OK is pressed. Code 1 only informs the user. Any other
	 * code shows no dialog. The dialog cannot be cancelled, so the user has to press OK.
	 */
	public void onError(int error) {
		Resources res = getResources();
		String message = null;
		boolean isExit = false;

		switch (error) {
			case 1:
				message = res.getString(R.string.error_sdcard_access);
				break;
			case 3:
				message = res.getString(R.string.in_call_record_error);
				isExit = true;
				break;
			case 2:
				message = res.getString(R.string.error_app_internal);
				isExit = true;
				break;
			case 5:
				message = res.getString(R.string.error_app_internal_recorder);
				isExit = true;
				break;
			case 4:
				message = res.getString(R.string.error_app_unsupported);
				isExit = true;
				break;
		}
		if (message != null) {
			new AlertDialog.Builder(mActivity).setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(R.string.button_ok,
							(true == isExit) ? new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int whichButton) {
									mActivity.finish();
								}
							} : null).setCancelable(false).show();
		}

	}

	/**
	 * Reads progress while the Recorder state is 1 or 2, and the final sample length otherwise,
	 * then multiplies by 1000. For example, 7 gives mAudioDuration 7000, shown in both text views.
	 * It reschedules itself only while ongoing.
	 */
	private void updateTimerView() {
		getResources();
		int state = mRecorder.state();
		boolean ongoing = state == 1
				|| state == 2;

		long time = ongoing ? mRecorder.progress() : mRecorder.sampleLength();
		mAudioDuration = time * 1000;
		String timeStr = TimeUtils.formatDurationSmall(mAudioDuration).toString();
		mTimerView.setText(timeStr);
		audio_duration_text.setText(timeStr);

		if (state != 2) {
			if (state == 1) {
				updateTimeRemaining();
			}
		}

		if (ongoing) {
			mHandler.postDelayed(mUpdateTimer, 1000);
		}
	}

	private void updateTimeRemaining() {

	}

	/**
	 * Shows/hides the appropriate child views for the new state.
	 */
	private void updateUi() {
		// Nothing is updated while mRecorder is null, which happens between onPause and onResume.
		if (mRecorder != null) {
			Resources res = getResources();
			switch (mRecorder.state()) {
				case 0:
					audioPlayAnimation.clearAnimation();
					// Sample length 0 means nothing has been recorded, so only the record button
					// shows. A non-zero length hides and disables record and offers playback.
					if (mRecorder.sampleLength() == 0) {

						mRecordButton.setVisibility(View.VISIBLE);
						playButton.setVisibility(View.GONE);
						stopButton.setVisibility(View.GONE);
						mStateMessage1.setVisibility(View.INVISIBLE);
					} else {
						mRecordButton.setEnabled(false);
						mRecordButton.setFocusable(false);
						mRecordButton.setVisibility(View.GONE);
						playButton.setVisibility(View.VISIBLE);
						stopButton.setVisibility(View.GONE);
						mStateMessage1.setVisibility(View.INVISIBLE);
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
					audio_record_again.setText(res.getString(R.string.recording));
					mTimerView.setVisibility(View.VISIBLE);
					break;
				case 2:
					mRecordButton.setVisibility(View.GONE);
					stopButton.setEnabled(true);
					stopButton.setFocusable(true);
					stopButton.setVisibility(View.VISIBLE);
					mStateMessage1.setVisibility(View.INVISIBLE);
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
					audio_record_again.setText(res.getString(R.string.recording_paused));
					mVUMeter.resetAngle();
					mTimerView.setVisibility(View.VISIBLE);
					break;
			}
			// Always refreshes the timer. For states 1 and 2 this also starts the once-per-second
			// refresh.
			updateTimerView();
			mVUMeter.invalidate();
		}
	}

	public void playRecorderAudio(String audioPath) {
		if (audioPath.length() > 0) {
			File file = new File(audioPath.replace("file://", ""));
			// The cast requires audioAnttView's background to be an AnimationDrawable. The
			// completion listener keeps this first instance.
			final AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView
					.getBackground();
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								audioPlayAnimation.setVisibility(View.INVISIBLE);
								if (null != animationDrawable) {
									stopAnimation();

								}
							}
						});
				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {

								mp.start();
							}
						});
			}

			try {
				// Only a clip that is still playing is stopped before reset; stop is invalid
				// in the idle state.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				// reset returns the player to idle, which setDataSource requires whatever state it
				// was in before.
				mediaPlayer.reset();
				// 设置类型为多媒体类型
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// 设置数据源
				mediaPlayer.setDataSource(mActivity, Uri.fromFile(file));

				// 缓冲多媒体数据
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
	 * Shows only the stop button, with the pause icon, and restarts the play counter at 0. The
	 * first tick runs right away.
	 */
	private void playStatus() {
		mRecordButton.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		stopButton.setImageResource(R.drawable.publish_record_pause);
		stopButton.setVisibility(View.VISIBLE);
		mStateMessage1.setVisibility(View.INVISIBLE);
		mTimerView.setVisibility(View.VISIBLE);
		iPlayTimeSeconds = 0;
		isPlaying = true;
		updatePlayTimerView();
	}

	private void stopStatus() {
		audioPlayAnimation.clearAnimation();
		playButton.setVisibility(View.VISIBLE);
		mRecordButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);
	}

	private void updatePlayTimerView() {
		// Ticks while the counter in milliseconds is at most mAudioDuration and playback is on.
		// For 3000 ms it shows 00:00 to 00:03, and at counter 4 it stops playback and resets the
		// buttons. A stop tap leaves isPlaying false, so the next pending tick ends up here too.
		if ((iPlayTimeSeconds * 1000) <= mAudioDuration && isPlaying) {
			String timeStr = TimeUtils.formatDurationSmall(iPlayTimeSeconds * 1000).toString();
			audio_duration_text.setText(timeStr);
			iPlayTimeSeconds++;
			mHandler.postDelayed(mUpdatePlayTimer, 1000);
		} else {
			audioPlayAnimation.clearAnimation();

			stopStatus();
			playRecorderAudio("");
			isPlaying = false;
		}

	}

	private void updateRecorderTimerView() {
		// Runs up to a counter of 3600. The tick that finds 3601, or finds mRecorderStop set,
		// stores counter times 1000 as mAudioDuration, sets mRecorderStop and shows the play
		// button.
		if (iRecorderTimeSeconds <= 3600 && !mRecorderStop) {
			String timeStr = TimeUtils.formatDurationSmall(iRecorderTimeSeconds * 1000).toString();
			audio_duration_text.setText(timeStr);
			iRecorderTimeSeconds++;
			mHandler.postDelayed(mUpdateRecorderTimer, 1000);
		} else {
			audioPlayAnimation.clearAnimation();
			mAudioDuration = iRecorderTimeSeconds * 1000;
			mRecorderStop = true;
			stopStatus();
		}

	}


	/**
	 * Starts the frame animation in audioAnttView's background. Like stopAnimation, it requires
	 * that background to be an AnimationDrawable.
	 */
	public void startAnimation() {
		final AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView
				.getBackground();

		animationDrawable.start();
	}

	public void stopAnimation() {
		final AnimationDrawable animationDrawable = (AnimationDrawable) audioAnttView
				.getBackground();
		// Only a running animation is stopped and rewound to frame 0, so calling this again does
		// nothing.
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
		}
	}

	/**
	 * Stops the app-wide AudioPlayerHandler player, but only when it has a current path and is
	 * playing. This fragment's own MediaPlayer is not affected.
	 */
	public void stopRecorderAudio() {
		String currentPlayPath = AudioPlayerHandler.getInstance()
				.getCurrentPlayPath();
		if (currentPlayPath != null) {
			boolean playAudio = AudioPlayerHandler.getInstance().isPlaying();
			if (playAudio) {
				AudioPlayerHandler.getInstance().stopPlayer();
			}
		}
	}


    private void uploadAudioFile(File audioFile, final long storyId, final long uploadId) {

        // The object key is the local file name, so each upload is named after its cache file.
        PutObjectForOSS putObjectForOSS = new PutObjectForOSS(DouDouApplication.oss, mVideoBucket, audioFile.getName(), audioFile.getPath());
        putObjectForOSS.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL is built from the object key. Message 3 carries it, along with
                // the story and upload ids, to the main thread.
                uploadedAudioFile = DouDouApplication.objectUrl(request.getObjectKey());

                Bundle bundleStory = new Bundle();
                bundleStory.putString("audio_url", uploadedAudioFile);
                bundleStory.putLong("extra_story_id", storyId);
                bundleStory.putLong("extra_story_upload_id", uploadId);
                Message msgStory = new Message();
                msgStory.what = 3;
                msgStory.setData(bundleStory);
                sendToHandler(msgStory);
                // deleteOnExit only marks the file for removal when the VM exits; the file stays
                // in place for now.
                audioFile.deleteOnExit();
                android.util.Log.e("UploadManager", "[onSuccess] - " + request.getObjectKey() + " upload success!");
                android.util.Log.d("PutObject", "UploadSuccess");
                android.util.Log.d("ETag", result.getETag());
                android.util.Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    android.util.Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                    android.util.Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                    android.util.Log.e("HostId", String.valueOf(serviceException.getHostId()));
                    android.util.Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                }
                // Prefers the service exception text and falls back to the client exception's
                // text.
                final String exceptionStr = serviceException != null
                        ? serviceException.toString() : String.valueOf(clientExcepion);
                // The activity is copied and checked here, then checked again inside the runnable,
                // because the fragment may be destroyed before the runnable runs.
                final Activity activity = mActivity;
                if (activity == null) {
                    return;
                }
                // UI线程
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

	private void sendToHandler(Message msg) {
		// Reading mHandler into a local once means a concurrent onDestroy cannot null it between
		// the check and the send.
		Handler handler = mHandler;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	private void sendEmptyToHandler(int what) {
		Handler handler = mHandler;
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls every injected view field. Code that runs after this, such as a late handler
		// message or a timer tick, must not touch those views.
		ButterKnife.reset(this);
	}

	@Override
	public void postChannelInfoDone(ChannelPostData data) {
		CommonHelper.display(mContext, "发布成功.");
		hideLoading();
		PostEntity postEntity = new PostEntity();
		postEntity.setChannelId(data.getChannelId());
		String nickname = PreferenceUtils.getString("extra_nick_name","默认用户");
		postEntity.setNickName(nickname);
		Intent showChannelIntent = ShowChannelActivity.getCallingIntent(mContext, postEntity,false);
		mActivity.startActivity(showChannelIntent);
		mActivity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
		mActivity.finish();
	}

	@Override
	public void showErrorMessage(String message) {
		// A null or empty message is replaced with a fixed network-failure text, so the user
		// always sees some toast.
		if (message == null || message.isEmpty()) {
			CommonHelper.display(mContext, "网络异常，发送失败。");
		} else {
			CommonHelper.display(mContext, message);
		}
	}
}
