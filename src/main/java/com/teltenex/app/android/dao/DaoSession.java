/*
 * Builds a greenDAO session for one SQLiteDatabase that owns one DAO for each of fourteen entity
 * types and hands them out through getters. For each DAO, the constructor clones its configuration
 * from the shared map, gives the clone an identity scope of the requested type, creates the DAO on
 * that clone with this session, and registers the DAO against its entity class. That registration
 * is what lets the base session's entity-based operations find the right DAO. clear empties every
 * DAO's identity scope without touching database rows. All fields are final and set once in the
 * constructor.
 */
package com.teltenex.app.android.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the configurations from the map given to the constructor; each holds
     * the identity scope its DAO uses.
     */
    private final DaoConfig eventStoryDaoConfig;
    private final DaoConfig eventSceneDaoConfig;
    private final DaoConfig storyLocalResDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig chattingBgInfoDaoConfig;
    private final DaoConfig chatRoomInfoDaoConfig;
    private final DaoConfig messageExtDaoConfig;
    private final DaoConfig senderConversationDaoConfig;
    private final DaoConfig eventLikesDaoConfig;
    private final DaoConfig audioCallConversationDaoConfig;
    private final DaoConfig notificationDaoConfig;

    /**
     * One DAO per entity type, each built on the matching configuration clone above, with this
     * session passed in.
     */
    private final EventStoryDao eventStoryDao;
    private final EventSceneDao eventSceneDao;
    private final StoryLocalResDao storyLocalResDao;
    private final AccountDao accountDao;
    private final MessageDao messageDao;
    private final ConversationDao conversationDao;
    private final ContactDao contactDao;
    private final ChattingBgInfoDao chattingBgInfoDao;
    private final ChatRoomInfoDao chatRoomInfoDao;
    private final MessageExtDao messageExtDao;
    private final SenderConversationDao senderConversationDao;
    private final EventLikesDao eventLikesDao;
    private final AudioCallConversationDao audioCallConversationDao;
    private final NotificationDao notificationDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the fourteen DAO classes. A
     * missing entry makes get return null, and the following clone throws NullPointerException
     * before any DAO is created.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning first means initIdentityScope below is called on this session's own
        // configuration object, not on the entry stored in daoConfigMap, which other sessions
        // built from the same map also start from.
        eventStoryDaoConfig = daoConfigMap.get(EventStoryDao.class).clone();
        // The caller's scope type applies to the whole session: all fourteen configurations
        // receive the same type.
        eventStoryDaoConfig.initIdentityScope(type);

        eventSceneDaoConfig = daoConfigMap.get(EventSceneDao.class).clone();
        eventSceneDaoConfig.initIdentityScope(type);

        storyLocalResDaoConfig = daoConfigMap.get(StoryLocalResDao.class).clone();
        storyLocalResDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        chattingBgInfoDaoConfig = daoConfigMap.get(ChattingBgInfoDao.class).clone();
        chattingBgInfoDaoConfig.initIdentityScope(type);

        chatRoomInfoDaoConfig = daoConfigMap.get(ChatRoomInfoDao.class).clone();
        chatRoomInfoDaoConfig.initIdentityScope(type);

        messageExtDaoConfig = daoConfigMap.get(MessageExtDao.class).clone();
        messageExtDaoConfig.initIdentityScope(type);

        senderConversationDaoConfig = daoConfigMap.get(SenderConversationDao.class).clone();
        senderConversationDaoConfig.initIdentityScope(type);

        eventLikesDaoConfig = daoConfigMap.get(EventLikesDao.class).clone();
        eventLikesDaoConfig.initIdentityScope(type);

        audioCallConversationDaoConfig = daoConfigMap.get(AudioCallConversationDao.class).clone();
        audioCallConversationDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        // DAOs are created only after every configuration has its identity scope set, so each DAO
        // is built on a fully initialized configuration. Passing this lets each DAO reach the
        // session it belongs to.
        eventStoryDao = new EventStoryDao(eventStoryDaoConfig, this);
        eventSceneDao = new EventSceneDao(eventSceneDaoConfig, this);
        storyLocalResDao = new StoryLocalResDao(storyLocalResDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        chattingBgInfoDao = new ChattingBgInfoDao(chattingBgInfoDaoConfig, this);
        chatRoomInfoDao = new ChatRoomInfoDao(chatRoomInfoDaoConfig, this);
        messageExtDao = new MessageExtDao(messageExtDaoConfig, this);
        senderConversationDao = new SenderConversationDao(senderConversationDaoConfig, this);
        eventLikesDao = new EventLikesDao(eventLikesDaoConfig, this);
        audioCallConversationDao = new AudioCallConversationDao(audioCallConversationDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);

        // registerDao maps each entity class to its DAO in the base session. The base class's
        // entity-based methods, such as inserting or deleting an entity object, use this map to
        // pick the DAO from the object's class, so an entity class left unregistered cannot go
        // through them.
        registerDao(EventStory.class, eventStoryDao);
        registerDao(EventScene.class, eventSceneDao);
        registerDao(StoryLocalRes.class, storyLocalResDao);
        registerDao(Account.class, accountDao);
        registerDao(Message.class, messageDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(Contact.class, contactDao);
        registerDao(ChattingBgInfo.class, chattingBgInfoDao);
        registerDao(ChatRoomInfo.class, chatRoomInfoDao);
        registerDao(MessageExt.class, messageExtDao);
        registerDao(SenderConversation.class, senderConversationDao);
        registerDao(EventLikes.class, eventLikesDao);
        registerDao(AudioCallConversation.class, audioCallConversationDao);
        registerDao(Notification.class, notificationDao);
    }
    
    /**
     * Empties the identity scope of each of the fourteen configurations, dropping the entities
     * this session has cached so that later loads read them from the database again; no rows are
     * deleted.
     */
    public void clear() {
        eventStoryDaoConfig.getIdentityScope().clear();
        eventSceneDaoConfig.getIdentityScope().clear();
        storyLocalResDaoConfig.getIdentityScope().clear();
        accountDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        conversationDaoConfig.getIdentityScope().clear();
        contactDaoConfig.getIdentityScope().clear();
        chattingBgInfoDaoConfig.getIdentityScope().clear();
        chatRoomInfoDaoConfig.getIdentityScope().clear();
        messageExtDaoConfig.getIdentityScope().clear();
        senderConversationDaoConfig.getIdentityScope().clear();
        eventLikesDaoConfig.getIdentityScope().clear();
        audioCallConversationDaoConfig.getIdentityScope().clear();
        notificationDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the DAO created in the constructor, the same instance on every call for
     * this session.
     */
    public EventStoryDao getEventStoryDao() {
        return eventStoryDao;
    }

    public EventSceneDao getEventSceneDao() {
        return eventSceneDao;
    }

    public StoryLocalResDao getStoryLocalResDao() {
        return storyLocalResDao;
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public ChattingBgInfoDao getChattingBgInfoDao() {
        return chattingBgInfoDao;
    }

    public ChatRoomInfoDao getChatRoomInfoDao() {
        return chatRoomInfoDao;
    }

    public MessageExtDao getMessageExtDao() {
        return messageExtDao;
    }

    public SenderConversationDao getSenderConversationDao() {
        return senderConversationDao;
    }

    public EventLikesDao getEventLikesDao() {
        return eventLikesDao;
    }

    public AudioCallConversationDao getAudioCallConversationDao() {
        return audioCallConversationDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

}
