package com.teltenex.app.android.alarmmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.entity.MessageVo;
import com.teltenex.app.android.event.AudioPopupEvent;
import com.teltenex.app.android.event.RecommendVoiceRequestEvent;
import com.teltenex.app.android.event.RecommendVoiceResponseEvent;
import com.teltenex.app.android.message.DefaultMessageHandler;

import de.greenrobot.event.EventBus;

/**
 * Polls the server for audio calls. The first start (from MainActivity, with no action) sets the
 * alarm that starts it again every POLLING_INTERVAL seconds with ACTION; MainActivity stops it
 * with PollingUtils.stopPollingService. Each start asks for the newest voice message through
 * RecommendVoiceRequestEvent (MainActivity sends the request), and the first voice call of the
 * answer is raised as an AudioPopupEvent unless the call screen is open, a screen forbids it, or
 * the user asked for quiet. A call is raised once.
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
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            PollingUtils.startPollingService(this, POLLING_INTERVAL, PollingService.class, ACTION);
        }
        EventBus.getDefault().post(new RecommendVoiceRequestEvent(1));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The call is built as the stranger-call list stores a recommended voice: status 2, the
     * voice's event id as content (MainActivity passes it on as the call's event).
     */
    public synchronized void onEventBackgroundThread(RecommendVoiceResponseEvent event) {
        if (event.getData() == null || event.getData().getData() == null || DefaultMessageHandler.isOpenCallUi()
                || DefaultMessageHandler.isForbidCallUi() || !DefaultMessageHandler.getGaoNengPopup()) {
            return;
        }
        for (MessageVo vo : event.getData().getData()) {
            if (vo.getMsgType() == 1 && vo.getSubType() == 3) {
                if (vo.getRelatiedId() == mLastPopupId) {
                    return;
                }
                mLastPopupId = vo.getRelatiedId();
                AudioCallConversation call = new AudioCallConversation();
                call.setTalker(vo.getSenderUid());
                call.setUserName(vo.getSenderNickname());
                call.setAvatarUrl(vo.getSenderAvatarUrl());
                call.setAudioUrl(vo.getResourceUrl());
                call.setAudioDruation(vo.getResourceDuration());
                call.setCreateDateTime(vo.getCreateTime());
                call.setLastUpdatetime(System.currentTimeMillis());
                call.setStatus(2);
                call.setContent(String.valueOf(vo.getRelatiedId()));
                call.setReserved("");
                EventBus.getDefault().post(new AudioPopupEvent(call));
                return;
            }
        }
    }
}
