/*
 * Ties the fourteen DAO tables to one SQLite database. The static methods run each DAO's
 * createTable or dropTable in a fixed order. The OpenHelper classes connect table creation and
 * upgrade to SQLiteOpenHelper. An instance registers every DAO class so that it can open
 * DaoSession objects on the database it was given. A table added to the schema must appear in
 * createAllTables, dropAllTables and the constructor. SCHEMA_VERSION must also rise for existing
 * databases to reach onUpgrade.
 */
package com.teltenex.app.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltenex.app.android.utils.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the schema: creates and drops the tables of all DAOs and opens sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file. A new
     * file triggers onCreate, and a lower stored version triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all DAOs in the given database. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        EventStoryDao.createTable(db, ifNotExists);
        EventSceneDao.createTable(db, ifNotExists);
        StoryLocalResDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        ChattingBgInfoDao.createTable(db, ifNotExists);
        ChatRoomInfoDao.createTable(db, ifNotExists);
        MessageExtDao.createTable(db, ifNotExists);
        SenderConversationDao.createTable(db, ifNotExists);
        EventLikesDao.createTable(db, ifNotExists);
        AudioCallConversationDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of all DAOs in the given database. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        EventStoryDao.dropTable(db, ifExists);
        EventSceneDao.dropTable(db, ifExists);
        StoryLocalResDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        ChattingBgInfoDao.dropTable(db, ifExists);
        ChatRoomInfoDao.dropTable(db, ifExists);
        MessageExtDao.dropTable(db, ifExists);
        SenderConversationDao.dropTable(db, ifExists);
        EventLikesDao.dropTable(db, ifExists);
        AudioCallConversationDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because SQLiteOpenHelper requires an onUpgrade implementation, and this class
     * leaves it to subclasses.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO Creating tables for schema version " + SCHEMA_VERSION);
            // false means plain CREATE TABLE, so a table that already exists makes this throw.
            // onCreate only runs for a database that has no stored version.
            createAllTables(db, false);
        }
    }

    /** Open helper for development: an upgrade drops all tables and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables");
            // Every row in all fourteen tables is lost here. ifExists true keeps the drop from
            // failing when a table was never created, and onCreate then rebuilds the empty schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration fills the inherited daoConfigMap, which both newSession overloads pass to
        // DaoSession.
        registerDaoClass(EventStoryDao.class);
        registerDaoClass(EventSceneDao.class);
        registerDaoClass(StoryLocalResDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(ChattingBgInfoDao.class);
        registerDaoClass(ChatRoomInfoDao.class);
        registerDaoClass(MessageExtDao.class);
        registerDaoClass(SenderConversationDao.class);
        registerDaoClass(EventLikesDao.class);
        registerDaoClass(AudioCallConversationDao.class);
        registerDaoClass(NotificationDao.class);
    }

    public DaoSession newSession() {
        // Uses IdentityScopeType.Session. The overload below lets the caller pick another scope
        // over the same database and configurations.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
