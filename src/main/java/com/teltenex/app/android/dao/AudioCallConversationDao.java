/*
 * Maps AudioCallConversation objects to the AUDIO_CALL_CONVERSATION SQLite table by implementing
 * the hooks of AbstractDao. createTable and dropTable manage the schema, bindValues copies an
 * entity into an insert or update statement, the readEntity and readKey methods rebuild objects
 * from a cursor, and updateKeyAfterInsert stores the generated key back into the entity. All of
 * these agree on one column order: the column for Property ordinal n is bound at statement index n
 * + 1 and read at cursor position offset + n, so adding or moving a column means changing every
 * one of them together.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AUDIO_CALL_CONVERSATION".
 */
public class AudioCallConversationDao extends AbstractDao<AudioCallConversation, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "AUDIO_CALL_CONVERSATION";

    /**
     * Properties of entity AudioCallConversation, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; its column is named _id, and its ordinal 0
         * marks the first column in the table, the statement and the cursor.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property Talker = new Property(3, Long.class, "talker", false, "TALKER");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property AvatarUrl = new Property(5, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property AudioUrl = new Property(6, String.class, "audioUrl", false, "AUDIO_URL");
        /**
         * Property name and column name keep the same spelling as the entity's field and
         * accessors, so queries must use them as written.
         */
        public final static Property AudioDruation = new Property(7, Integer.class, "audioDruation", false, "AUDIO_DRUATION");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property Reserved = new Property(10, String.class, "reserved", false, "RESERVED");
        public final static Property Status = new Property(11, Integer.class, "status", false, "STATUS");
        public final static Property CreateDateTime = new Property(12, Long.class, "createDateTime", false, "CREATE_DATE_TIME");
        public final static Property LastUpdatetime = new Property(13, Long.class, "lastUpdatetime", false, "LAST_UPDATETIME");
    };

    public AudioCallConversationDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the session object to the base class, unlike the config-only constructor.
     */
    public AudioCallConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in Property ordinal order; AUTOINCREMENT on _id makes SQLite hand out
        // keys that increase and are not reused after a delete.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_CALL_CONVERSATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"CONVERSATION_ID\" TEXT," + // 2: conversationId
                "\"TALKER\" INTEGER," + // 3: talker
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"AVATAR_URL\" TEXT," + // 5: avatarUrl
                "\"AUDIO_URL\" TEXT," + // 6: audioUrl
                "\"AUDIO_DRUATION\" INTEGER," + // 7: audioDruation
                "\"TYPE\" TEXT," + // 8: type
                "\"CONTENT\" TEXT," + // 9: content
                "\"RESERVED\" TEXT," + // 10: reserved
                "\"STATUS\" INTEGER," + // 11: status
                "\"CREATE_DATE_TIME\" INTEGER," + // 12: createDateTime
                "\"LAST_UPDATETIME\" INTEGER);"); // 13: lastUpdatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_CALL_CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AudioCallConversation entity) {
        // Resets every parameter to NULL first, since each field below is bound only when
        // non-null; without this a null field would keep the value bound for an earlier entity on
        // the same statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so an insert lets SQLite pick the key, which
        // updateKeyAfterInsert then writes back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }

        Long talker = entity.getTalker();
        if (talker != null) {
            stmt.bindLong(4, talker);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }

        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(7, audioUrl);
        }

        Integer audioDruation = entity.getAudioDruation();
        if (audioDruation != null) {
            // The Integer unboxes and widens to long; SQLite stores it as INTEGER and readEntity
            // gets it back with getInt.
            stmt.bindLong(8, audioDruation);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }

        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(11, reserved);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }

        Long createDateTime = entity.getCreateDateTime();
        if (createDateTime != null) {
            stmt.bindLong(13, createDateTime);
        }

        Long lastUpdatetime = entity.getLastUpdatetime();
        if (lastUpdatetime != null) {
            stmt.bindLong(14, lastUpdatetime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at position offset, and maps a NULL column to null instead of
        // calling getLong on it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AudioCallConversation readEntity(Cursor cursor, int offset) {
        // Passes values by position into the 14-argument constructor; offset is the cursor column
        // where this entity's columns begin, so with offset 3 the id comes from column 3 and
        // lastUpdatetime from column 16. Each isNull check turns an SQL NULL into a Java null
        // rather than a default number.
        AudioCallConversation entity = new AudioCallConversation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // talker
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // audioUrl
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // audioDruation
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reserved
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // createDateTime
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // lastUpdatetime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioCallConversation entity, int offset) {
        // Fills an existing instance instead of creating one, reading the same columns at the same
        // offsets as the other readEntity, so the two must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTalker(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatarUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAudioUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudioDruation(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReserved(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCreateDateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLastUpdatetime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(AudioCallConversation entity, long rowId) {
        // Example: inserting an entity whose id is null, where SQLite returns row id 42, leaves
        // getId() returning 42 and hands 42 back to the base class.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioCallConversation entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
