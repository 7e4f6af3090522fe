/*
 * A process-wide store for an Android messaging app's local SQLite data, reached through greenDAO
 * DAOs that all share one session. Callers must run initilize once with a Context; getInstance
 * returns that same object afterwards. Many queries, and the writes that stamp Uid, use the
 * current account id from the "extra_uid" preference (default 0), turned into a string. Other
 * methods move status codes on audio-call rows, messages, sent conversations and event likes.
 * Channel and channel-post data become Conversation rows through getConversation followed by
 * insertConversation or updateConversation.
 */
package com.teltenex.app.android.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.teltenex.app.android.controller.Storage;
import com.teltenex.app.android.dao.AudioCallConversation;
import com.teltenex.app.android.dao.AudioCallConversationDao;
import com.teltenex.app.android.dao.Conversation;
import com.teltenex.app.android.dao.ConversationDao;
import com.teltenex.app.android.dao.DaoMaster;
import com.teltenex.app.android.dao.DaoSession;
import com.teltenex.app.android.dao.EventLikes;
import com.teltenex.app.android.dao.EventLikesDao;
import com.teltenex.app.android.dao.Message;
import com.teltenex.app.android.dao.MessageDao;
import com.teltenex.app.android.dao.MessageExt;
import com.teltenex.app.android.dao.MessageExtDao;
import com.teltenex.app.android.dao.Notification;
import com.teltenex.app.android.dao.NotificationDao;
import com.teltenex.app.android.dao.SenderConversation;
import com.teltenex.app.android.dao.SenderConversationDao;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.entity.ChannelEntity;
import com.teltenex.app.entity.PostEntity;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class SyncHelper {

    /**
     * The single shared instance. It stays null until initilize runs, so getInstance returns null
     * before then.
     */
    private static SyncHelper me = null;
    private SQLiteDatabase db;
    /**
     * All the DAO fields below come from this one session, so an entity loaded through one DAO
     * shares the session's identity cache with the others.
     */
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private MessageDao messageDao;
    private ConversationDao conversationDao;
    private MessageExtDao messageExtDao;
    private SenderConversationDao senderConversationDao;
    private EventLikesDao eventLikesDao;
    private AudioCallConversationDao audioCallConversationDao;
    private NotificationDao notificationDao;
    private Context mContext;

    /**
     * Only the first call builds the instance; later calls keep the first Context and database,
     * whatever Context they pass.
     */
    public static void initilize(Context ctx) {
        if (me == null) {
            me = new SyncHelper(ctx);
        }
    }

    public static SyncHelper getInstance() {
        return me;
    }

    /**
     * Opens the database once, builds a session and caches one DAO per entity type, so every
     * method works against the same connection.
     */
    private SyncHelper(Context ctx) {
        mContext = ctx;
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored rows do not survive such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx, "solderen-message-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        messageDao = daoSession.getMessageDao();
        conversationDao = daoSession.getConversationDao();
        messageExtDao = daoSession.getMessageExtDao();
        senderConversationDao = daoSession.getSenderConversationDao();
        eventLikesDao = daoSession.getEventLikesDao();
        audioCallConversationDao = daoSession.getAudioCallConversationDao();
        notificationDao = daoSession.getNotificationDao();
    }

    /**
     * Overwrites any Uid on the entity with the current account id before inserting. greenDAO sets
     * the generated key on the entity during insert, which is why getId returns the new row id.
     */
    public long storeNotification(Notification entity) {
        entity.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        notificationDao.insert(entity);
        return entity.getId();
    }

    /**
     * Same pattern as storeNotification: stamp the current account id, insert, then return the key
     * greenDAO assigned.
     */
    public long storeMessage(Message entity) {
        entity.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        messageDao.insert(entity);
        return entity.getId();
    }

    /**
     * Unlike the insert methods, this keeps whatever Uid the entity already carries.
     */
    public long updateMessage(Message entity) {
        messageDao.update(entity);
        return entity.getId();
    }

    /**
     * Pages through the current account's audio-call rows whose status is 3 or -1, newest
     * CreateDateTime first. skipAudioCallConversation and acceptedAudioCallConversation write
     * those two statuses.
     */
    public List<AudioCallConversation> getStrangerPopupAudioCall(int pageNumber, int pageSize) {

        WhereCondition conditionUid = AudioCallConversationDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition conditionStatus = AudioCallConversationDao.Properties.Status
                .eq(3);
        WhereCondition conditionStatusRead = AudioCallConversationDao.Properties.Status
                .eq(-1);

        // The or-group is wrapped inside an and with the account condition, giving Uid = account
        // AND (Status = 3 OR Status = -1).
        WhereCondition condition = audioCallConversationDao.queryBuilder()
                .or(conditionStatus, conditionStatusRead);
        WhereCondition conditionWithUid = audioCallConversationDao
                .queryBuilder().and(conditionUid, condition);

        // pageNumber is 1-based: pageNumber 3 with pageSize 10 gives offset 20, so rows 21 to 30
        // are returned.
        List<AudioCallConversation> arrayList = audioCallConversationDao
                .queryBuilder()
                .orderDesc(AudioCallConversationDao.Properties.CreateDateTime)
                .offset((pageNumber - 1) * pageSize).limit(pageSize)
                .where(conditionWithUid).list();
        return arrayList;
    }

    /**
     * Returns the oldest status-1 audio call of the current account created in the last five
     * minutes, or null when none matches. declineAudioCallConversation is what writes status 1.
     */
    public AudioCallConversation getPopupOneAudioCall() {

        WhereCondition conditionUid = AudioCallConversationDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        // 5 * 60 * 1000 is 300000 ms. A row created at now minus 299000 ms still matches, and one
        // created at now minus 301000 ms does not.
        WhereCondition conditionTime = AudioCallConversationDao.Properties.CreateDateTime
                .ge(System.currentTimeMillis() - 5 * 60 * 1000);
        WhereCondition conditionStatus = AudioCallConversationDao.Properties.Status
                .eq(1);

        WhereCondition condition = audioCallConversationDao.queryBuilder().and(
                conditionTime, conditionUid, conditionStatus);

        // Sorting ascending makes get(0) the earliest call inside the window.
        List<AudioCallConversation> arrayList = audioCallConversationDao
                .queryBuilder()
                .orderAsc(AudioCallConversationDao.Properties.CreateDateTime)
                .where(condition).list();

        return arrayList.size() > 0 ? arrayList.get(0) : null;
    }

    /**
     * Same five-minute window and account filter as getPopupOneAudioCall, but for status 2 rows.
     */
    public AudioCallConversation getPopupOneStrangerAudioCall() {

        WhereCondition conditionUid = AudioCallConversationDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition conditionTime = AudioCallConversationDao.Properties.CreateDateTime
                .ge(System.currentTimeMillis() - 5 * 60 * 1000);
        WhereCondition conditionStatus = AudioCallConversationDao.Properties.Status
                .eq(2);

        WhereCondition condition = audioCallConversationDao.queryBuilder().and(
                conditionTime, conditionUid, conditionStatus);

        // No order is given here, so when several rows match, the one returned is the first in
        // whatever order SQLite yields.
        List<AudioCallConversation> arrayList = audioCallConversationDao
                .queryBuilder().where(condition).list();

        return arrayList.size() > 0 ? arrayList.get(0) : null;
    }

    /**
     * A non-null id means the row already exists: it is updated and its Uid is left as it is.
     * Otherwise the current account id is stamped and a new row is inserted. Either way the
     * returned value is the row key.
     */
    public long receivedAudioCallConversation(AudioCallConversation conversation) {
        if (conversation.getId() != null) {
            audioCallConversationDao.update(conversation);
        } else {
            conversation.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
            audioCallConversationDao.insert(conversation);
        }

        return conversation.getId();
    }

    /**
     * Finds the current account's status-2 call from this talker. Only the first match is
     * returned; null when there is none.
     */
    public AudioCallConversation getAudioCallConversation(long talker) {

        WhereCondition conditionTalker = AudioCallConversationDao.Properties.Talker
                .eq(talker);
        WhereCondition conditionUid = AudioCallConversationDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition conditionStatus = AudioCallConversationDao.Properties.Status
                .eq(2);
        WhereCondition condition = audioCallConversationDao.queryBuilder().and(
                conditionTalker, conditionUid, conditionStatus);

        List<AudioCallConversation> arrayList = audioCallConversationDao
                .queryBuilder().where(condition).list();

        return arrayList.size() > 0 ? arrayList.get(0) : null;
    }

    /**
     * Status 2 or 3 becomes -1, and any other status becomes 0. LastUpdatetime is set to now. The
     * method returns true on every path, even when no row has this id.
     */
    public boolean acceptedAudioCallConversation(long id) {

        AudioCallConversation audioCallConversation = audioCallConversationDao
                .load(id);
        if (audioCallConversation != null) {
            // After this change a status-2 row no longer counts in
            // summaryUnreadAudioConversationMsg, and it now falls in getStrangerPopupAudioCall's
            // status set.
            if (audioCallConversation.getStatus() == 2
                    || audioCallConversation.getStatus() == 3) {
                audioCallConversation.setStatus(-1);
            } else {
                audioCallConversation.setStatus(0);
            }
            audioCallConversation.setLastUpdatetime(System.currentTimeMillis());

            audioCallConversationDao.update(audioCallConversation);
        }

        return true;
    }

    /**
     * Status 2 becomes 3, so the row leaves the status-2 count and stays listed by
     * getStrangerPopupAudioCall. Any other status becomes 0. Returns true whether or not the row
     * exists.
     */
    public boolean skipAudioCallConversation(long id) {

        AudioCallConversation audioCallConversation = audioCallConversationDao
                .load(id);
        if (audioCallConversation != null) {
            if (audioCallConversation.getStatus() == 2) {
                audioCallConversation.setStatus(3);
            } else {
                audioCallConversation.setStatus(0);
            }
            audioCallConversation.setLastUpdatetime(System.currentTimeMillis());

            audioCallConversationDao.update(audioCallConversation);
        }

        return true;
    }

    /**
     * Plain primary-key load; returns null when no row has this key.
     */
    public AudioCallConversation findAudioConversation(Long reservedId) {
        AudioCallConversation audioCallConversation = audioCallConversationDao
                .load(reservedId);
        return audioCallConversation;
    }

    public void updateAudioConversation(AudioCallConversation audioCallConversation) {
        audioCallConversationDao.update(audioCallConversation);
    }

    /**
     * Deletes by primary key without an account check, as removeAudioCallConversation also does.
     */
    public void deleteAudioConversation(long id) {
        audioCallConversationDao.deleteByKey(id);
    }

    /**
     * Sets status 1, which makes the row eligible for getPopupOneAudioCall while its
     * CreateDateTime is within five minutes. LastUpdatetime is not touched here. Returns true in
     * every case.
     */
    public boolean declineAudioCallConversation(long id) {

        AudioCallConversation audioCallConversation = audioCallConversationDao
                .load(id);
        if (audioCallConversation != null) {
            audioCallConversation.setStatus(1);
            audioCallConversationDao.update(audioCallConversation);
        }

        return true;
    }

    public boolean removeAudioCallConversation(long id) {

        audioCallConversationDao.deleteByKey(id);

        return true;
    }

    /**
     * Matches the current account's messages from this talker whose Reserved text equals the event
     * id. Each match gets its Likes set to counter.
     */
    public void likeMessage(long eventId, long talker, int counter) {
        WhereCondition conditionTalker = MessageDao.Properties.Talker.eq(talker);
        WhereCondition conditionUid = MessageDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = messageDao.queryBuilder().and(conditionTalker, conditionUid);

        // Reserved holds the event id as a string, so eventId 42 matches Reserved "42" only.
        WhereCondition conditionEvent = MessageDao.Properties.Reserved.eq(String.valueOf(eventId));
        WhereCondition conditionUpdate = messageDao.queryBuilder().
                and(condition, conditionEvent);

        List<Message> arrayList = messageDao.queryBuilder()
                .where(conditionUpdate).list();
        if (arrayList != null && arrayList.size() > 0) {
            for (Message msg : arrayList) {
                // The counter replaces the stored value rather than adding to it. A message with 3
                // likes and counter 5 ends with 5.
                msg.setLikes(counter);
                messageDao.update(msg);
            }
        }
    }

    /**
     * Only the first message with this Reserved value in the current account is set to 100. Any
     * further matches keep their status.
     */
    public void shareMessageByReserved(String eventId) {
        WhereCondition conditionUid = MessageDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition conditionEvent = MessageDao.Properties.Reserved.eq(String.valueOf(eventId));
        WhereCondition conditionUpdate = messageDao.queryBuilder().
                and(conditionUid, conditionEvent);

        List<Message> arrayList = messageDao.queryBuilder()
                .where(conditionUpdate).list();
        if (arrayList != null && arrayList.size() > 0) {
            Message msg = arrayList.get(0);
            msg.setStatus(100);
            messageDao.update(msg);
        }
    }

    /**
     * Writes status 100. udpateMessageStatus leaves messages with this status alone afterwards.
     */
    public void shareMessage(long entityId) {
        Message msg = messageDao.load(entityId);
        if (msg != null){
            msg.setStatus(100);
            messageDao.update(msg);
        }
    }

    /**
     * Writes status -1; a missing key does nothing. The two-argument overload below writes any
     * given status with no guard.
     */
    public void errorMessage(long entityId) {
        Message msg = messageDao.load(entityId);
        if (msg != null){
            msg.setStatus(-1);
            messageDao.update(msg);
        }
    }

    public void errorMessage(long entityId, int status) {
        Message msg = messageDao.load(entityId);
        if (msg != null){
            msg.setStatus(status);
            messageDao.update(msg);
        }
    }

    /**
     * Status 100, written by the share methods, is sticky here. For example, a message at 100
     * asked to become 0 stays at 100, while one at 5 becomes 0.
     */
    public void udpateMessageStatus(long entityId, int status) {
        Message msg = messageDao.load(entityId);
        if (msg != null){
            if (msg.getStatus() != 100) {
                msg.setStatus(status);
                messageDao.update(msg);
            }
        }
    }

    /**
     * Only ReplyStatus changes; Status and the sticky-100 rule are not involved.
     */
    public void udpateMessageReplyStatus(long entityId, int status) {
        Message msg = messageDao.load(entityId);
        if (msg != null){
            msg.setReplyStatus(status);
            messageDao.update(msg);
        }
    }

    /**
     * Stamps the current account id and returns the generated key, like storeMessage.
     */
    public long storeMessageExt(MessageExt entity) {
        entity.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        messageExtDao.insert(entity);
        return entity.getId();
    }

    /**
     * When the message has a non-empty Reserved value, every MessageExt row sharing its MsgSvrId
     * is deleted first. The message row is then deleted by key.
     */
    public void removeMessage(long localKey) {
        Message msg = messageDao.load(localKey);
        if (msg.getReserved() != null && msg.getReserved().length() > 0 ){
            String msgSvrId = msg.getMsgSvrId();

            WhereCondition condition = MessageExtDao.Properties.MsgSvrId.eq(msgSvrId);

            // executeDeleteWithoutDetachingEntities deletes rows in SQL only. Entity objects
            // already cached in the session are not detached by it.
            messageExtDao.queryBuilder().where(condition).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        messageDao.deleteByKey(localKey);
    }

    /**
     * Shortcut for the first page of 10 messages.
     */
    public List<Message> fetchMessagesByTalker(long talker) {
        return this.fetchMessagesByTalker(talker, 1, 10);
    }

    /**
     * Returns one page of this talker's messages for the current account, newest CreateTime first.
     * For example, page 2 of size 10 skips the newest 10.
     */
    public List<Message> fetchMessagesByTalker(long talker, int pageNumber, int pageSize) {
        WhereCondition conditionTalker = MessageDao.Properties.Talker.eq(talker);
        WhereCondition conditionUid = MessageDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = messageDao.queryBuilder().and(conditionTalker, conditionUid);

        List<Message> arrayList = messageDao.queryBuilder()
                .orderDesc(MessageDao.Properties.CreateTime)
                .offset((pageNumber - 1) * pageSize).limit(pageSize)
                .where(condition).list();
        return arrayList;
    }

    /**
     * Pages the current account's notifications by descending Timestamp, using the same 1-based
     * offset rule as the other fetch methods.
     */
    public List<Notification> fetchNotifications(int pageNumber, int pageSize) {

        WhereCondition conditionUid = NotificationDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));

        List<Notification> arrayList = notificationDao.queryBuilder()
                .orderDesc(NotificationDao.Properties.Timestamp)
                .offset((pageNumber - 1) * pageSize).limit(pageSize)
                .where(conditionUid).list();
        return arrayList;
    }

    /**
     * Pages the current account's conversations, most recently updated first, so rows touched by
     * updateConversation or the channel upserts move to the top.
     */
    public List<Conversation> fetchConversations(int pageNumber, int pageSize) {

        WhereCondition condition = ConversationDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));

        List<Conversation> arrayList = conversationDao.queryBuilder()
                .orderDesc(ConversationDao.Properties.LastUpdatetime)
                .offset((pageNumber - 1) * pageSize).limit(pageSize)
                .where(condition).list();
        return arrayList;
    }

    /**
     * Pages every sent conversation of the current account, newest CreateDateTime first, whatever
     * its status.
     */
    public List<SenderConversation> fetchMySenderConversations(int pageNumber, int pageSize) {

        WhereCondition condition = SenderConversationDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));

        List<SenderConversation> arrayList = senderConversationDao
                .queryBuilder()
                .orderDesc(SenderConversationDao.Properties.CreateDateTime)
                .offset((pageNumber - 1) * pageSize).limit(pageSize)
                .where(condition).list();
        return arrayList;
    }

    /**
     * Like fetchMySenderConversations, but rows with status 0 are left out, so only non-zero
     * statuses such as the -1 from errorConversation appear.
     */
    public List<SenderConversation> fetchMyIsSenderConversations(int pageNumber, int pageSize) {
        WhereCondition conditionUid = SenderConversationDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition status = SenderConversationDao.Properties.Status.notEq(0);
        WhereCondition condition = senderConversationDao.queryBuilder().and(conditionUid,status);

        List<SenderConversation> arrayList = senderConversationDao
                .queryBuilder()
                .orderDesc(SenderConversationDao.Properties.CreateDateTime)
                .offset((pageNumber - 1) * pageSize).limit(pageSize)
                .where(condition).list();
        return arrayList;
    }

    /**
     * Finds the message whose MsgSvrId still holds the local key given as lcoalStoryId, marks it
     * status 0, clears ExpireTime, records resPath, and swaps in the server id. Returns the row
     * key, or -1 when nothing matched. The lookup has no account filter.
     */
    public long completedMessageUpload(String lcoalStoryId, String msgSvrId,
            String resPath, long replyMsgId) {
        WhereCondition condition = MessageDao.Properties.MsgSvrId.eq(lcoalStoryId);
        List<Message> arrayList = messageDao.queryBuilder().where(condition).list();
        long id = -1;
        if (arrayList.size() > 0) {
            Message message = arrayList.get(0);
            message.setStatus(0);
            message.setExpireTime(null);
            message.setResPath(resPath);
            // After this swap the local key no longer matches, so a second call with the same key
            // returns -1, as does errorMessageUpload.
            message.setMsgSvrId(msgSvrId);

            messageDao.update(message);
            // A positive replyMsgId also gets its message reset to status 0 with no expiry. 0 or a
            // negative value skips that step.
            if (replyMsgId > 0) {
                Message msgReply = messageDao.load(replyMsgId);
                if (msgReply != null){
                    msgReply.setExpireTime(null);
                    msgReply.setStatus(0);
                    messageDao.update(msgReply);
                }
            }
            id = message.getId();
        }
        return id;
    }

    /**
     * Looks up by TransContent across all accounts. Only the first match gets status 0 and its
     * expiry cleared.
     */
    public void readAudioMessageByTransContent(String trancontent) {
        WhereCondition condition = MessageDao.Properties.TransContent.eq(trancontent);
        List<Message> arrayList = messageDao.queryBuilder().where(condition).list();
        if (arrayList.size() > 0) {
            Message message = arrayList.get(0);
            message.setStatus(0);
            message.setExpireTime(null);

            messageDao.update(message);

        }
    }

    /**
     * Finds the first message whose MsgSvrId still equals the local key and sets status -1. This
     * only matches before completedMessageUpload has replaced that key; otherwise it returns -1.
     */
    public long errorMessageUpload(String localKey) {
        WhereCondition condition = MessageDao.Properties.MsgSvrId.eq(localKey);
        List<Message> arrayList = messageDao.queryBuilder().where(condition).list();
        long id = -1;
        if (arrayList.size() > 0) {
            Message message = arrayList.get(0);
            message.setStatus(-1);

            messageDao.update(message);
            id = message.getId();
        }
        return id;
    }

    /**
     * Marks the current account's sent conversation with this local key as status 0, stores the
     * cover URL, and returns its key, or -1 when there is no match.
     */
    public long completedConversation(String localKey, String remoteEventId, String coverUrl) {
        WhereCondition conditionLocalKey = SenderConversationDao.Properties.LocalKey.eq(localKey);
        WhereCondition conditionUid = SenderConversationDao.Properties.Uid.eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = senderConversationDao.queryBuilder().and(conditionLocalKey,conditionUid);
        List<SenderConversation> arrayList = senderConversationDao.queryBuilder().where(condition).list();
        long id = -1;
        if (arrayList.size() > 0) {
            SenderConversation conversation = arrayList.get(0);
            conversation.setStatus(0);
            conversation.setPicUrl(coverUrl);
            // The remote event id goes into Reserved as well, because findConversationByReserved
            // looks rows up by that column.
            conversation.setEventId(remoteEventId);
            conversation.setReserved(remoteEventId);

            senderConversationDao.update(conversation);
            id = conversation.getId();
        }
        return id;
    }

    /**
     * Matches on the primary key Id together with the current account, so at most one row can
     * match. It gets status 0, the given title as Content, and LastUpdatetime now.
     */
    public long completedChannelStatus(long channelId, String title){
        WhereCondition conditionLocalKey = ConversationDao.Properties.Id.eq(channelId);
        WhereCondition conditionUid = ConversationDao.Properties.Uid.eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = conversationDao.queryBuilder().and(conditionLocalKey, conditionUid);
        List<Conversation> arrayList = conversationDao.queryBuilder().where(condition).list();
        long id = -1;
        if (arrayList.size() > 0) {
            Conversation conversation = arrayList.get(0);
            conversation.setStatus(0);
            conversation.setContent(title);
            conversation.setLastUpdatetime(System.currentTimeMillis());

            conversationDao.update(conversation);
            id = conversation.getId();
        }
        return id;
    }

    /**
     * Same lookup as completedChannelStatus but writes status -1. Returns -1 when the id is not a
     * row of the current account.
     */
    public long errorChannel(long channelId) {
        WhereCondition conditionLocalKey = ConversationDao.Properties.Id.eq(channelId);
        WhereCondition conditionUid = ConversationDao.Properties.Uid.eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = conversationDao.queryBuilder().and(conditionLocalKey,conditionUid);
        List<Conversation> arrayList = conversationDao.queryBuilder().where(condition).list();
        long id = -1;
        if (arrayList.size() > 0) {
            Conversation conversation = arrayList.get(0);
            conversation.setStatus(-1);
            conversation.setLastUpdatetime(System.currentTimeMillis());
            conversationDao.update(conversation);
            id = conversation.getId();
        }
        return id;
    }

    /**
     * Pairs with completedConversation: returns the first sent conversation of the current account
     * whose Reserved equals the remote event id, or null.
     */
    public SenderConversation findConversationByReserved(String remoteEventId){
        WhereCondition conditionReserved = SenderConversationDao.Properties.Reserved.eq(remoteEventId);
        WhereCondition conditionUid = SenderConversationDao.Properties.Uid.eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = senderConversationDao.queryBuilder().and(conditionReserved,conditionUid);
        List<SenderConversation> arrayList = senderConversationDao.queryBuilder().where(condition).list();

        return arrayList.size() > 0 ? arrayList.get(0) : null;
    }

    /**
     * Marks the sent item of this local key failed (-1), the counterpart of completedConversation.
     * Unlike errorChannel, this does not refresh LastUpdatetime.
     */
    public long errorConversation(String localKey) {
        WhereCondition conditionLocalKey = SenderConversationDao.Properties.LocalKey.eq(localKey);
        WhereCondition conditionUid = SenderConversationDao.Properties.Uid.eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = senderConversationDao.queryBuilder().and(conditionLocalKey,conditionUid);
        List<SenderConversation> arrayList = senderConversationDao.queryBuilder().where(condition).list();
        long id = -1;
        if (arrayList.size() > 0) {
            SenderConversation conversation = arrayList.get(0);
            // Only Status changes; PicUrl, EventId and Reserved keep their values, so
            // findConversationByReserved can still find a row that had completed before.
            conversation.setStatus(-1);
            senderConversationDao.update(conversation);
            id = conversation.getId();
        }
        return id;
    }

    /**
     * Overwrites Uid with the current account id before the update, so the row is moved under that
     * account even if it held another id.
     */
    public SenderConversation updateSenderConversation(SenderConversation conversation) {
        conversation.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        senderConversationDao.update(conversation);
        return conversation;
    }

    /**
     * The entity and key overloads both delete without an account check.
     */
    public void deleteSenderConversation(SenderConversation conversation) {
        senderConversationDao.delete(conversation);
    }

    public void deleteSenderConversation(long conversationId) {
        senderConversationDao.deleteByKey(conversationId);
    }

    /**
     * Like updateSenderConversation, the stored Uid is reset to the current account before the
     * update.
     */
    public Conversation updateConversation(Conversation conversation) {
        conversation.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        conversationDao.update(conversation);
        return conversation;
    }

    /**
     * Removes the conversation together with every message of the current account from its talker.
     * The messages go first, in one SQL delete, and then the conversation row.
     */
    public void deleteConversation(Conversation conversation) {
        long talker = conversation.getTalker();
        WhereCondition conditionTalker = MessageDao.Properties.Talker.eq(talker);
        WhereCondition conditionUid = MessageDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = messageDao.queryBuilder().and(conditionTalker, conditionUid);
        messageDao.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
        conversationDao.delete(conversation);
    }

    /**
     * Deletes this talker's conversation rows of the current account; the messages stay.
     */
    public void deleteConversationByTalker(long talker) {
        WhereCondition conditionTalker = ConversationDao.Properties.Talker.eq(talker);
        WhereCondition conditionUid = ConversationDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = conversationDao.queryBuilder().and(conditionTalker, conditionUid);
        conversationDao.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteMessage(Message message) {
        messageDao.delete(message);
    }
    public void deleteNotification(Notification message) {
        notificationDao.delete(message);
    }
    /**
     * Per event and current account, adds likeCounter to an existing row, or inserts one with
     * status 0 and the given OtherUid. Only the first matching row is changed.
     */
    public void addEventLike(long eventId, int likeCounter, long otherUid) {

        WhereCondition conditionUid = EventLikesDao.Properties.Uid.eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition conditionLocalKey = EventLikesDao.Properties.EventId.eq(eventId);
        WhereCondition condition = eventLikesDao.queryBuilder().and(conditionLocalKey,conditionUid);
        List<EventLikes> arrayList = eventLikesDao.queryBuilder().where(condition).list();
        if(arrayList != null && arrayList.size() > 0) {
            EventLikes eventLikes = arrayList.get(0);
            // Counts accumulate: stored 3 plus likeCounter 2 gives 5, and a negative counter
            // lowers the total.
            eventLikes.setLikes(eventLikes.getLikes() + likeCounter);
            eventLikesDao.update(eventLikes);
        } else {
            EventLikes eventLikes = new EventLikes();
            eventLikes.setEventId(eventId);
            eventLikes.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
            eventLikes.setLikes(likeCounter);
            eventLikes.setStatus(0);
            eventLikes.setOtherUid(String.valueOf(otherUid));
            eventLikesDao.insert(eventLikes);
        }
    }

    /**
     * Same upsert, but for an explicit uid instead of the current account, and new rows start at
     * status 1. getEventLikesByTalker reads these rows when uid is the talker and otherUid is the
     * current account.
     */
    public void addEventLike(long eventId, int likeCounter, long uid, long otherUid) {

        WhereCondition conditionUid = EventLikesDao.Properties.Uid.eq(uid);
        WhereCondition conditionLocalKey = EventLikesDao.Properties.EventId.eq(eventId);
        WhereCondition condition = eventLikesDao.queryBuilder().and(conditionLocalKey,conditionUid);
        List<EventLikes> arrayList = eventLikesDao.queryBuilder().where(condition).list();
        if(arrayList != null && arrayList.size() > 0) {
            EventLikes eventLikes = arrayList.get(0);
            eventLikes.setLikes(eventLikes.getLikes() + likeCounter);
            eventLikesDao.update(eventLikes);
        } else {
            EventLikes eventLikes = new EventLikes();
            eventLikes.setEventId(eventId);
            eventLikes.setUid(String.valueOf(uid));
            eventLikes.setLikes(likeCounter);
            eventLikes.setStatus(1);
            eventLikes.setOtherUid(String.valueOf(otherUid));
            eventLikesDao.insert(eventLikes);
        }
    }

    /**
     * Returns status-1 like rows whose Uid is the talker and whose OtherUid is the current
     * account, the shape the four-argument addEventLike inserts.
     */
    public List<EventLikes> getEventLikesByTalker(long talker) {
        WhereCondition conditionUid = EventLikesDao.Properties.Uid.eq(String.valueOf(talker));
        WhereCondition conditionLocalKey = EventLikesDao.Properties.OtherUid.eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition conditionStatus = EventLikesDao.Properties.Status.eq(1);
        WhereCondition condition1 = eventLikesDao.queryBuilder().and(conditionLocalKey,conditionUid);
        WhereCondition condition2 = eventLikesDao.queryBuilder().and(condition1,conditionStatus);
        List<EventLikes> arrayList = eventLikesDao.queryBuilder().where(condition2).list();

        return arrayList;
    }

    /**
     * Sets status on each of the talker's like rows for this event that point at the current
     * account. Any status other than 1 drops them from getEventLikesByTalker.
     */
    public void updateEventLikeStatus(long eventId, long talker, int status) {
        WhereCondition conditionUid = EventLikesDao.Properties.Uid.eq(String.valueOf(talker));
        WhereCondition conditionLocalKey = EventLikesDao.Properties.OtherUid.eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition conditionEvent = EventLikesDao.Properties.EventId.eq(eventId);
        WhereCondition condition1 = eventLikesDao.queryBuilder().and(conditionLocalKey,conditionUid);
        WhereCondition condition2 = eventLikesDao.queryBuilder().and(condition1,conditionEvent);
        List<EventLikes> arrayList = eventLikesDao.queryBuilder().where(condition2).list();
        if(arrayList != null && arrayList.size() > 0) {
            for (EventLikes eventLikes : arrayList) {
                eventLikes.setStatus(status);
                eventLikesDao.update(eventLikes);
            }
        }
    }

    /**
     * The reverse direction of getEventLikesByTalker: rows owned by the current account whose
     * OtherUid is the given uid, with no status filter.
     */
    public List<EventLikes> getEventLikes(long uid) {
        WhereCondition conditionUid = EventLikesDao.Properties.Uid.eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition conditionLocalKey = EventLikesDao.Properties.OtherUid.eq(String.valueOf(uid));
        WhereCondition condition = eventLikesDao.queryBuilder().and(conditionLocalKey,conditionUid);
        List<EventLikes> arrayList = eventLikesDao.queryBuilder().where(condition).list();

        return arrayList;
    }

    /**
     * Removes the current account's like rows for this event, so the next addEventLike starts
     * again from likeCounter.
     */
    public void completedEventLike(long eventId) {
        WhereCondition conditionUid = EventLikesDao.Properties.Uid.eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition conditionLocalKey = EventLikesDao.Properties.EventId.eq(eventId);
        WhereCondition condition = eventLikesDao.queryBuilder().and(conditionLocalKey,conditionUid);
        eventLikesDao.queryBuilder().where(condition).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Stamps the current account id and inserts; greenDAO fills in the new id on the returned
     * entity.
     */
    public Conversation insertConversation(Conversation conversation) {
        conversation.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        conversationDao.insert(conversation);
        return conversation;
    }

    /**
     * A new sent conversation always starts with HasUnReadLike, ReplysCount and LikedCount at 0,
     * whatever the caller set.
     */
    public SenderConversation insertSenderConversation(SenderConversation conversation) {
        conversation.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        conversation.setHasUnReadLike(0);
        conversation.setReplysCount(0);
        conversation.setLikedCount(0);
        senderConversationDao.insert(conversation);
        return conversation;
    }

    /**
     * Sums UnReadCount over the current account's conversations. For example, rows with 2, 0 and 5
     * give 7; the query already leaves out the row with 0.
     */
    public int summaryUnreadConversationMsg() {

        WhereCondition conditionUnreadCount = ConversationDao.Properties.UnReadCount.gt(0);
        WhereCondition conditionUid = ConversationDao.Properties.Uid.
                eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = conversationDao.queryBuilder().and(conditionUnreadCount,conditionUid);

        List<Conversation> arrayList = conversationDao.queryBuilder().where(condition).list();

        int iSummaryCount = 0;
        for (Conversation conversation : arrayList) {
            iSummaryCount += conversation.getUnReadCount();
        }

        return iSummaryCount;
    }

    /**
     * Counts rows rather than summing a field: each status-2 audio call of the current account
     * adds exactly 1.
     */
    public int summaryUnreadAudioConversationMsg() {

        WhereCondition conditionUid = AudioCallConversationDao.Properties.Uid
                .eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition conditionStatus = AudioCallConversationDao.Properties.Status
                .eq(2);
        WhereCondition condition = audioCallConversationDao.queryBuilder().and(conditionUid, conditionStatus);
        List<AudioCallConversation> arrayList = audioCallConversationDao
                .queryBuilder().where(condition).list();

        return arrayList.size();
    }

    /**
     * Same summation as summaryUnreadConversationMsg, applied to sent conversations.
     */
    public int summaryUnreadSendConversationMsg() {

        WhereCondition conditionUnreadCount = SenderConversationDao.Properties.UnReadCount.gt(0);
        WhereCondition conditionUid = SenderConversationDao.Properties.Uid.
                eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = senderConversationDao.queryBuilder().and(conditionUnreadCount, conditionUid);

        List<SenderConversation> arrayList = senderConversationDao.queryBuilder().where(condition).list();

        int iSummaryCount = 0;
        for (SenderConversation conversation : arrayList) {
            iSummaryCount += conversation.getUnReadCount();
        }

        return iSummaryCount;
    }

    /**
     * Returns the first conversation of the current account with this talker, or null. The channel
     * upserts below use it with the channel id as talker.
     */
    public Conversation getConversation(long talker) {

        WhereCondition conditionTalker = ConversationDao.Properties.Talker.eq(talker);
        WhereCondition conditionUid = ConversationDao.Properties.Uid.
                eq(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
        WhereCondition condition = conversationDao.queryBuilder().and(conditionTalker, conditionUid);
        List<Conversation> arrayList = conversationDao.queryBuilder().where(condition).list();

        return arrayList.size() > 0 ? arrayList.get(0) : null;
    }

    /**
     * Upserts a conversation. When IsSend is above 0 it matches on ConversationId, otherwise on
     * Talker. This lookup has no account filter, and only the first match is used. On a match it
     * copies display fields, sets LastUpdatetime to now and adjusts UnReadCount; with no match it
     * inserts the given object.
     */
    public Conversation updateConversation(Conversation conversation, boolean isOpenConversation) {

        WhereCondition condition;
        if (conversation.getIsSend() > 0) {
            condition = ConversationDao.Properties.ConversationId.eq(conversation.getConversationId());
        } else {
            condition = ConversationDao.Properties.Talker.eq(conversation.getTalker());
        }

        List<Conversation> arrayList = conversationDao.queryBuilder().where(condition).list();
        Conversation conversation1;
        if (arrayList.size() > 0) {
            conversation1 = arrayList.get(0);
            conversation1.setContent(conversation.getContent());
            conversation1.setConversationId(conversation.getConversationId());
            conversation1.setAvatarUrl(conversation.getAvatarUrl());
            conversation1.setLastUpdatetime(System.currentTimeMillis());
            conversation1.setUserName(conversation.getUserName());
            conversation1.setReserved(conversation.getReserved());
            // For an open conversation, the unread count resets to 0 when the talker is the
            // current account's own positive id, and to 1 otherwise. When the conversation is not
            // open, the count grows by one, for example 4 becomes 5.
            if (isOpenConversation) {
                if (conversation.getTalker() == PreferenceUtils.getLong("extra_uid", 0) && conversation.getTalker() > 0) {
                    conversation1.setUnReadCount(0);
                } else {
                    conversation1.setUnReadCount(1);
                }
            } else {
                conversation1.setUnReadCount(conversation1.getUnReadCount() + 1);
            }

            conversationDao.update(conversation1);
        } else {

            // A new row gets the same 0-or-1 rule as an open conversation. A talker of 0 never
            // counts as the account itself, so it gets 1.
            if (conversation.getTalker() == PreferenceUtils.getLong("extra_uid", 0) && conversation.getTalker() > 0) {
                conversation.setUnReadCount(0);
            } else {
                conversation.setUnReadCount(1);
            }
            conversation.setLastUpdatetime(System.currentTimeMillis());
            conversation.setUid(String.valueOf(PreferenceUtils.getLong("extra_uid", 0)));
            conversationDao.insert(conversation);
            conversation1 = conversation;
        }
        return conversation1;
    }

    public void removeConversation(long localKey) {
        conversationDao.deleteByKey(localKey);
    }

    /**
     * Upserts a channel's conversation, keyed by the channel id as talker. When the stored
     * LastUpdatetime equals the time it would write, it returns early without writing anything.
     * The time written is the last post's creation time, or 0 when there is no post. Channel-list
     * answers arrive on several threads: one at a time, so a channel gets one row.
     */
    public synchronized Conversation addChannelConversition(ChannelEntity entity) {
        Conversation conversation = getConversation(entity.getId());
        PostEntity lastPost = entity.getLastPost();

        // isUpdate records whether a stored row was found, which picks update or insert at the
        // end.
        boolean isUpdate = true;
        if (conversation == null) {
            conversation = new Conversation();
            // Only new rows get a ConversationId; a stored row keeps the one it already has.
            String name = Storage.createConversation(String.valueOf(entity.getId()));
            conversation.setConversationId(name);

            isUpdate = false;
        } else {
            // An unchanged channel keeps the stored row as it is (its unread state included).
            Long expectedTime = lastPost != null ? Long.valueOf(lastPost.getCreateTime()) : Long.valueOf(0L);
            // For example, a stored time of 5000 with a last post created at 5000 returns here. A
            // stored 0 for a channel that still has no post also returns here.
            if (conversation.getLastUpdatetime().equals(expectedTime)) {
                return conversation;
            }
        }
        // Fixed placeholder content used when the channel has no last post.
        String content = "频道主尚未发布任何内容耶...";
        String avatarUrl = entity.getIconUrl();
        Long lastUpdatetime = entity.getLastUpdateTime();
        if (lastPost != null) {
            content = lastPost.getContent();
            // Null or empty post text is replaced by a fixed line for post types 1, 2 and 3. Other
            // types keep their empty or null text.
            if (("".equals(content) || content == null)) {
                switch (lastPost.getType()) {
                    case 1:
                        content = "发布了一条视频。";
                        break;
                    case 2:
                        content = "发布了一张图片。";
                        break;
                    case 3:
                        content = "发布了一段语音。";
                        break;
                }
            }
            // Reserved takes the post's index id as text, and the post's creation time becomes
            // LastUpdatetime. The early return above compares against that same time.
            conversation.setReserved(String.valueOf(lastPost.getIndexId()));
            conversation.setLastUpdatetime(lastPost.getCreateTime());
            // Any changed post makes the conversation show exactly one unread, rather than adding
            // to the stored count.
            conversation.setUnReadCount(1);

            // The channel icon is preferred; the post's avatar is used only when the icon is null
            // or empty.
            if (avatarUrl == null || "".equals(avatarUrl)) {
                avatarUrl = lastPost.getAvatarUrl();
            }
        } else {
            // With no post the row is written with no unread and a time of 0. A later call for the
            // same post-less channel then stops at the early return.
            conversation.setUnReadCount(0);
            conversation.setLastUpdatetime(0l);

        }
        conversation.setTalker(entity.getId());
        setType(conversation, entity);
        conversation.setContent(content);
        conversation.setIsSend(0);
        conversation.setStatus(0);
        conversation.setAvatarUrl(avatarUrl);
        conversation.setUserName(entity.getTitle());

        // The update path goes through updateConversation(Conversation), which also resets Uid to
        // the current account.
        if (isUpdate) {
            updateConversation(conversation);
        } else {
            this.insertConversation(conversation);
        }
        return conversation;
    }

    /**
     * Chooses Type from the last post: 1 gives "video", 5 gives "forward" and 4 gives "reply". Any
     * other type, or no post at all, leaves the default "video"; for example a type-2 post gives
     * "video".
     */
    private void setType(Conversation conversation, ChannelEntity entity) {
        String typeStr = "video";
        if (entity.getLastPost() != null) {
            switch (entity.getLastPost().getType()) {
                case 1:
                    typeStr = "video";
                    break;
                case 5:
                    typeStr = "forward";
                    break;
                case 4:
                    typeStr = "reply";
                    break;
            }
        }

        conversation.setType(typeStr);
    }

    /**
     * Upserts the conversation of the post's channel in the same way as addChannelConversition,
     * but from a single post. Type is always "reply", UploadId holds the post id, and UserName is
     * the poster's nickname.
     */
    public Conversation addChannelPostConversition(PostEntity entity) {
        Conversation conversation = getConversation(entity.getChannelId());

        boolean isUpdate = true;
        if (conversation == null) {
            conversation = new Conversation();
            String name = Storage.createConversation(String.valueOf(entity.getChannelId()));
            conversation.setConversationId(name);

            isUpdate = false;
        } else {
            // The stored LastUpdatetime is compared with the post's creation time. When they are
            // equal, the stored row is returned unchanged.
            if (conversation.getLastUpdatetime() == entity.getCreateTime()) {
                return conversation;
            }
        }
        String content = "频道主尚未发布任何内容耶...";
        String avatarUrl = entity.getAvatarUrl();
        Long lastUpdatetime = entity.getCreateTime();
        if (entity != null) {
            content = entity.getContent();
            // Null or empty post text becomes a fixed reply line, whatever the post type.
            if (("".equals(content) || content == null)) {
                content = "回复了一条留言。";
            }
            conversation.setReserved(String.valueOf(entity.getIndexId()));
            // UploadId keeps the post id, and Reserved keeps the post's index id, both as text.
            conversation.setUploadId(String.valueOf(entity.getPostId()));
            conversation.setLastUpdatetime(entity.getCreateTime());
            conversation.setUnReadCount(1);

            if (avatarUrl == null || avatarUrl == "") {
                avatarUrl = entity.getAvatarUrl();
            }
        } else {
            conversation.setUnReadCount(0);
            conversation.setLastUpdatetime(0l);

        }
        conversation.setTalker(entity.getChannelId());
        conversation.setType("reply");
        conversation.setContent(content);
        conversation.setIsSend(0);
        conversation.setStatus(0);
        conversation.setAvatarUrl(avatarUrl);
        conversation.setUserName(entity.getNickName());

        // As in addChannelConversition, an existing row is updated through
        // updateConversation(Conversation) and a new one is inserted with the current account id.
        if (isUpdate) {
            updateConversation(conversation);
        } else {
            this.insertConversation(conversation);
        }
        return conversation;
    }
}
