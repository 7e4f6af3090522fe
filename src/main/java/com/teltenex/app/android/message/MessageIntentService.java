package com.teltenex.app.android.message;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.MainActivity;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.dao.Message;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.entity.MessageVo;
import com.teltenex.app.android.event.ConversationMessageEvent;
import com.teltenex.app.android.event.ConversationUnreadMsgSummaryEvent;
import com.teltenex.app.android.event.ReceivedMessageForConversation;
import com.teltenex.app.android.event.RefreshAccountNotificationEvent;
import com.teltenex.app.android.event.SystemMessageEvent;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.StringUtils;
import com.facebook.common.logging.FLog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Parses a JSON array of MessageVo and applies system messages: a notification counter for subtype
 * 1, and a conversation update for subtype 2.
 */
public class MessageIntentService extends IntentService {

    public static final String MESSAGE = "com.solderen.app.android.MESSAGE.receiver";
    /**
     * Static state shared by all invocations in the process.
     */
    private static long lastMsgUdate = 0l;

    public MessageIntentService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        try {
            //匹配上并执行
            if (workIntent.getAction().equals(MESSAGE)) {
                SyncHelper helper = SyncHelper.getInstance();
                String extra_message = workIntent.getStringExtra("extra_message");
                boolean isSend = workIntent.getBooleanExtra("extra_message_is_sender", false);
                boolean isShowTimer = workIntent.getBooleanExtra("extra_message_is_showtimer", false);
                int showNotification = workIntent.getIntExtra("show_notification", 0);
                // Empty or missing payloads are ignored. A parse failure is logged and leaves
                // msgArray null, so nothing else happens.
                if (!TextUtils.isEmpty(extra_message)) {

                    List<MessageVo> msgArray = null;
                    try {
                        msgArray = JSON.parseArray(extra_message, MessageVo.class);
                    } catch (Exception ex) {
                        FLog.e("MessageIntentService", "Parse message error", ex);
                    }
                    if (msgArray != null) {
                        for (MessageVo vo : msgArray) {
                            //System消息
                            if (vo.getBaseType() == 1) {
                                if (vo.getSubType() == 1) {
                                    int total = 0;
                                    // A missing msg body resets the counter to 0.
                                    if (vo.getMsg() != null)
                                        total = vo.getMsg().getTotal();
                                    PreferenceUtils.putInt("extra_notification_counter", total);
                                    EventBus.getDefault().post(new RefreshAccountNotificationEvent());
                                } else if (vo.getSubType() == 2) {
                                    // A null msg here throws, and the outer catch then stops
                                    // processing the rest of the array.
                                    Conversation conversation = helper.getConversation(vo.getMsg().getChannelId());
                                    if (conversation != null) {
                                        conversation.setContent(vo.getMsg().getContent());
                                        // The unread count is set to 1, not incremented.
                                        conversation.setUnReadCount(1);
                                        conversation.setReserved("0");
                                        Long time = vo.getCreateTime();
                                        // A missing or zero creation time falls back to the
                                        // current time.
                                        if (time == null || time == 0) {
                                            time = System.currentTimeMillis();
                                        }
                                        conversation.setLastUpdatetime((time));
                                        helper.updateConversation(conversation);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e2) {
            FLog.v("SyncService", "can not sync data");
        }
    }

    /**
     * Saves an incoming audio call and returns the key from SyncHelper.
     */
    private long addAudioQueueCall(MessageVo vo, String clientId) {
        AudioCallConversation audioCallConversation = new AudioCallConversation();
        audioCallConversation.setUserName(vo.getSenderNickname());
        audioCallConversation.setAudioDruation(vo.getResourceDuration());
        // Status 0 is used while the 10-minute quiet period is active, and 1 otherwise.
        if (!DefaultMessageHandler.getGaoNengPopup()) {
            // 停止弹屏设置未接
            audioCallConversation.setStatus(0);
        } else {
            //没有停止设置表示未读
            audioCallConversation.setStatus(1);
        }

        audioCallConversation.setCreateDateTime(vo.getCreateTime());
        audioCallConversation.setLastUpdatetime(System.currentTimeMillis());
        audioCallConversation.setAudioUrl(vo.getResourceUrl());
        audioCallConversation.setTalker(vo.getSenderUid());
        // msgType 1 stores the related id as content. Type 5 needs a non-empty ext token. Type 4
        // needs a positive related id. Anything else gets an empty type.
        if (vo.getMsgType() == 1) {
            audioCallConversation.setType("event");
            audioCallConversation.setContent(String.valueOf(vo.getRelatiedId()));
        } else if (vo.getMsgType() == 5) {
            if (vo.getMsgExt() != null && !TextUtils.isEmpty(vo.getMsgExt().getToken())) {
                audioCallConversation.setType("msg");
                audioCallConversation.setContent(vo.getMsgExt().getToken());
            } else {
                audioCallConversation.setType("");
            }

        } else if (vo.getMsgType() == 4) {
            if (vo.getRelatiedId() > 0) {
                audioCallConversation.setType("helloticket");
                audioCallConversation.setContent("");
                audioCallConversation.setReserved("");
            } else {
                audioCallConversation.setType("");
            }
        } else {
            audioCallConversation.setType("");
        }
        audioCallConversation.setAvatarUrl(vo.getSenderAvatarUrl());
        // The reserved field is overwritten with clientId, including on the helloticket branch.
        audioCallConversation.setReserved(clientId);
        long key = SyncHelper.getInstance().receivedAudioCallConversation(audioCallConversation);
        return key;
    }

    /**
     * Builds a bracketed prefix from msgType, subType and resourceType, then appends the title or
     * content text.
     */
    private String getConversationMsgPref(MessageVo vo) {
        String msgPref = "";
        String content = "";
        switch (vo.getMsgType()) {
            case 1:
                if (vo.getSubType() == 1) {
                    msgPref = "[番]";
                } else if (vo.getSubType() == 2) {
                    msgPref = "[照片]";
                } else if (vo.getSubType() == 3) {
                    msgPref = "[未接电话]";
                } else if (vo.getSubType() == 4) {
                    msgPref = "[未接视频电话]";
                }
                content = getConversationMsgTitle(vo);
                // Placeholder text is used for story and photo messages that have no title or
                // content. Missed calls get no text.
                if (StringUtils.isEmpty(content)) {
                    if (vo.getSubType() == 1) {
                        content = vo.getSenderNickname() + " " + getString(R.string.tip_send_story_chating);
                    } else if (vo.getSubType() == 2) {
                        content = vo.getSenderNickname() + " " + getString(R.string.tip_reply_photo_chating);
                    } else if (vo.getSubType() == 3 || vo.getSubType() == 4) {
                        content = "";
                    }
                }
                break;
            case 2:
                msgPref = "[聊天券]";
                content = getConversationMsgTitle(vo);
                break;
            case 3:
                msgPref = "[回复]";
                content = getConversationMsgTitle(vo);
                break;
            case 4:
                // Resource type "2" means a missed call. Any other non-empty value means a photo.
                // A null or empty value gives no prefix.
                if (vo.getResourceType() != null && vo.getResourceType().length() > 0) {
                    if ("2".equals(vo.getResourceType())) {
                        msgPref = "[未接电话]";
                    } else {
                        msgPref = "[照片]";
                    }
                }
                content = getConversationMsgTitle(vo);
                break;
            case 5:
                if (vo.getResourceType() != null && vo.getResourceType().length() > 0) {
                    if ("2".equals(vo.getResourceType())) {
                        msgPref = "[未接电话]";
                    } else {
                        msgPref = "[照片]";
                    }
                }
                content = getConversationMsgTitle(vo);
                break;
        }
        return msgPref + content;
    }

    /**
     * 根据发件箱的信息生成消息
     */
    private Message generateMessageFromSenderConversation(SenderConversation senderConversation, long clientId) {
        Message message = new Message();
        message.setIsSend(1);
        message.setStatus(0);
        message.setMsgSvrId(senderConversation.getConversationId());
        message.setMsgType(1);
        // getType() returning null throws here. An unrecognized type leaves subtype, resource type
        // and path unset.
        if (senderConversation.getType().equals("story")) {
            message.setMsgSubType(1);
            message.setResType("1");
            message.setResPath(senderConversation.getPicUrl());
        } else if (senderConversation.getType().equals("photo")) {
            message.setMsgSubType(2);
            message.setResType("1");
            message.setResPath(senderConversation.getPicUrl());
        } else if (senderConversation.getType().equals("audio")) {
            message.setMsgSubType(3);
            message.setResType("1");
            if (!TextUtils.isEmpty(senderConversation.getReserved())) {
                // Reserved holds the duration as a decimal string. A non-numeric value throws
                // NumberFormatException, and long values are truncated to int.
                Long _reserved = Long.parseLong(senderConversation.getReserved());
                message.setResDuration(_reserved.intValue());
            } else {
                message.setResDuration(0);
            }
            message.setResPath(senderConversation.getPicUrl());
        } else if (senderConversation.getType().equals("video")) {
            message.setMsgSubType(4);
            message.setResType("3");
            if (!TextUtils.isEmpty(senderConversation.getReserved())) {
                Long _reserved = Long.parseLong(senderConversation.getReserved());
                message.setResDuration(_reserved.intValue());
            } else {
                message.setResDuration(0);
            }
            message.setResPath(senderConversation.getPicUrl());
        }
        // A missing stored uid becomes "0".
        message.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0l)));
        message.setTalker(clientId);
        message.setReserved(senderConversation.getEventId());
        message.setTitle(senderConversation.getLastMsgContent());
        message.setContent(senderConversation.getLastMsgContent());
        message.setCreateTime(System.currentTimeMillis());
        return message;
    }

    /**
     * The title is preferred, then the content, then an empty string.
     */
    private String getConversationMsgTitle(MessageVo vo) {
        String content = "";
        if (!StringUtils.isEmpty(vo.getTitle())) {
            content = vo.getTitle();
        } else if (!StringUtils.isEmpty(vo.getContent())) {
            content = vo.getContent();
        }
        return content;
    }

    private void publishResults(Conversation saveConversation) {
        EventBus.getDefault().post(new ConversationMessageEvent( saveConversation));
        EventBus.getDefault().post(new ReceivedMessageForConversation());
    }



    public void publishAudioCall() {
        EventBus.getDefault().post(new PollingServiceEvent());
    }

    private void publishResults(SenderConversation saveConversation) {
        EventBus.getDefault().post(new ConversationUnreadMsgSummaryEvent());
    }

    private int getShowTimer(long msgTime, long mlastMsgTime) {
        // Returns 1 when the two times are more than 10 minutes apart in either direction. For
        // example, 11 minutes gives 1 and exactly 10 gives 0.
        long minute = Math.abs((msgTime - mlastMsgTime) / 1000 / 60);
        int showTime = (minute > 10) ? 1 : 0;
        return showTime;
    }

    private void publishResults(SystemMessageEvent saveConversation) {
        EventBus.getDefault().post(new SystemMessageEvent());
    }

    private void showNotification(String content, String title) {

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.icon;
        CharSequence tickerText = title;
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(icon)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setContentTitle(tickerText)
                        .setContentText(content);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Request code 0 and notification id 0 mean each new notification replaces the previous
        // one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(0, mBuilder.build());
    }
}
