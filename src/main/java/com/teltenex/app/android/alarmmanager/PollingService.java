package com.teltenex.app.android.alarmmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.event.AudioPopupEvent;
import com.teltenex.app.android.message.DefaultMessageHandler;
import com.teltenex.app.android.message.SyncHelper;

import de.greenrobot.event.EventBus;

/**
 * Polls the stored incoming audio calls for one to pop up. The first start (from MainActivity,
 * with no action) sets the alarm that starts it again every POLLING_INTERVAL seconds with ACTION;
 * MainActivity stops it with PollingUtils.stopPollingService. Each start looks, on a worker
 * thread, for the oldest call of the last five minutes still waiting to be shown, and posts an
 * AudioPopupEvent for it unless the call screen is open, a screen forbids it, or the user asked
 * for quiet. A call is posted once.
 */
public class PollingService extends Service {

    public static final String ACTION = "com.teltenex.app.android.alarmmanager.service.PollingService";
    private static final int POLLING_INTERVAL = 60;

    private long mLastPopupId = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            PollingUtils.startPollingService(this, POLLING_INTERVAL, PollingService.class, ACTION);
        }
        new Thread() {
            @Override
            public void run() {
                pollAudioCall();
            }
        }.start();
        return START_NOT_STICKY;
    }

    private synchronized void pollAudioCall() {
        if (DefaultMessageHandler.isOpenCallUi() || DefaultMessageHandler.isForbidCallUi()
                || !DefaultMessageHandler.getGaoNengPopup()) {
            return;
        }
        AudioCallConversation call = SyncHelper.getInstance().getPopupOneAudioCall();
        if (call != null && call.getId() != mLastPopupId) {
            mLastPopupId = call.getId();
            EventBus.getDefault().post(new AudioPopupEvent(call));
        }
    }
}
