/*
 * Hosts the received-call screen. It reads the call and reply details from the launching intent,
 * builds a ReceivedCallFragment from them, keeps the screen bright with a wake lock, and lets a
 * proximity sensor listener switch the audio routing. DefaultMessageHandler is told the call UI is
 * open when the screen is created. It is told the UI is closed on destroy, or on a back press that
 * the fragment does not consume. The wake lock and the sensor registration are both taken in
 * onCreate and released in onDestroy, so the cleanup depends on onCreate having completed.
 */
package com.teltenex.app.android.activities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;

import butterknife.ButterKnife;

import com.teltenex.app.android.R;
import com.teltenex.app.android.audio.AudioPlayerHandler;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.event.AudioManagerModeChangeEvent;
import com.teltenex.app.android.fragments.OnFragmentMainPageInteractionListener;
import com.teltenex.app.android.fragments.ReceivedCallFragment;
import com.teltenex.app.android.message.DefaultMessageHandler;
import com.teltenex.app.android.utils.Log;

import de.greenrobot.event.EventBus;

public class ReceivedCallActivity extends BaseActivity implements OnFragmentMainPageInteractionListener, SensorEventListener {

    private static final String TAG = "ReceivedCALL";
    private Context mContext;
    private ReceivedCallFragment fragment;
    private AudioCallConversation audioCallConversation;
    private boolean isStanger = false;
    private long mAudioMessageId;
    private long mReferenceId;

    private String audioDirection;
    private String mMsgReplyEventId;
    private int mIsSender;
    private boolean recallAgain;
    private int replyStatus;
    private PowerManager.WakeLock mWakeLock;

    private SensorManager sensorManager = null;
    private Sensor sensor = null;

    /**
     * Passes every value through unchanged to ReceivedCallFragment.newInstance, so the argument
     * order here must match that factory's parameter order.
     */
    private ReceivedCallFragment getInstance(AudioCallConversation audioCallConversation, boolean isStanger, long referenceId, String audioDirection, String msgReplyEventId, int isSender, long audioMessageId, boolean recallAgain, int replyStatus) {
        return ReceivedCallFragment.newInstance(audioCallConversation, isStanger, referenceId, audioDirection, msgReplyEventId, isSender, audioMessageId, recallAgain, replyStatus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_audio);
        ButterKnife.inject(this);
        mContext = this;
        DefaultMessageHandler.setCallUi(true);
        audioCallConversation = (AudioCallConversation) getIntent().getSerializableExtra("audio_call");
        // A conversation counts as a stranger call when its status is 2, it has no reserved
        // value, or the caller marks it so (a random or share-code dial); a missing "audio_call"
        // extra makes this line throw.
        if (audioCallConversation.getStatus() == 2 || audioCallConversation.getReserved() == null || audioCallConversation.getReserved().length() == 0
                || getIntent().getBooleanExtra("is_stranger", false)) {
            isStanger = true;
        } else {
            isStanger = false;
        }
        // Missing extras fall back to defaults: 0 for the message id, reference id and is_sender,
        // false for recall_again, and 1 for reply_status. The string extras stay null.
        mAudioMessageId = getIntent().getLongExtra("audio_message", 0l);
        mReferenceId = getIntent().getLongExtra("reference_id", 0l);
        audioDirection = getIntent().getStringExtra("audio_direction");
        mMsgReplyEventId = getIntent().getStringExtra("event_id");
        mIsSender = getIntent().getIntExtra("is_sender", 0);
        recallAgain = getIntent().getBooleanExtra("recall_again", false);
        replyStatus = getIntent().getIntExtra("reply_status", 1);
        fragment = getInstance(audioCallConversation, isStanger, mReferenceId, audioDirection, mMsgReplyEventId, mIsSender, mAudioMessageId, recallAgain, replyStatus);
        // The static flag is assigned directly here, in addition to the setCallUi(true) call made
        // earlier in onCreate.
        DefaultMessageHandler.isOpenCallUi = true;
        getSupportFragmentManager().
                beginTransaction().
                add(R.id.container, fragment).
                commit();


        // A screen-bright wake lock acquired without a timeout keeps the display on for the whole
        // life of the activity, until onDestroy releases it.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "audio_call");
        mWakeLock.acquire();

        initAudioSensor();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // sensorManager is assigned in initAudioSensor during onCreate, so this call relies on
        // onCreate having run to the end.
        sensorManager.unregisterListener(this);
        DefaultMessageHandler.setCallUi(false);
        mWakeLock.release();


    }

    @Override
    public void onBackPressed() {
        // Both branches behave the same way. The fragment sees the back key first, and only when
        // it returns false is the call UI flag cleared and the activity closed by the default back
        // handling.
        if (!fragment.isEditMode()) {
            if (!fragment.onBackKeyPressEvent()) {
                DefaultMessageHandler.setCallUi(false);
                super.onBackPressed();
            }
        } else {
            if (!fragment.onBackKeyPressEvent()) {
                DefaultMessageHandler.setCallUi(false);
                super.onBackPressed();
            }
        }

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public String getPageName() {
        return "Activity_Recieved_Audio_Event";
    }

    /**
     * If the device has no proximity sensor, getDefaultSensor returns null, registration does not
     * succeed, and onSensorChanged is never called.
     */
    private void initAudioSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //选择距离传感器
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // 3 选择传感器的灵敏度，程度由低到高
        // 最不灵敏SENSOR_DELAY_NORMAL
        // 较灵敏SENSOR_DELAY_UI,适合普通用户界面变化频率
        // 再其次是SENSOR_DELAY_GAME,适合游戏开发
        // 最灵敏SENSOR_DELAY_FASTEST,如果不注意电力消耗过大，请不要使用
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    // 当传感器精度改变时回调该方法，一般无需理会
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // 当传感器测量到的数值发生变化时就会回调该方法，我们关注的重点就是这个方法。
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // Readings are acted on only while audio is playing. A distance equal to the sensor's
            // maximum range counts as nothing near, which selects normal mode; any smaller value
            // selects in-call mode. For example, a sensor reporting 0 or 5 with a 5 range gives
            // NORMAL for 5 and INCALL for 0. The matching event is posted so other subscribers
            // follow the switch.
            if (AudioPlayerHandler.getInstance().isPlaying()) {
                float distance = event.values[0];
                if (sensor != null && distance == sensor.getMaximumRange()) {
                    AudioPlayerHandler.getInstance().setAudioMode(AudioManager.MODE_NORMAL, ReceivedCallActivity.this);
                    EventBus.getDefault().post(AudioManagerModeChangeEvent.NORMAL);
                } else {
                    AudioPlayerHandler.getInstance().setAudioMode(AudioManager.MODE_IN_CALL, ReceivedCallActivity.this);
                    EventBus.getDefault().post(AudioManagerModeChangeEvent.INCALL);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, which leaves the audio mode as it was.
            Log.e(TAG, "onSensorChanged ");
        }
    }
}
