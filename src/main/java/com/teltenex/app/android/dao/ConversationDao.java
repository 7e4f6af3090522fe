/*
 * Maps Conversation objects to the fifteen-column CONVERSATION table through greenDAO's
 * AbstractDao. To write, bindValues takes the entity's getters and fills statement parameters 1 to
 * 15. To read, cursor columns offset + 0 to offset + 14 feed readEntity, which either builds a new
 * object or overwrites an existing one. Properties, the CREATE TABLE column list, bindValues and
 * both readEntity methods all rely on one shared column order, so a column must be added or moved
 * in all of them together. After an insert, updateKeyAfterInsert stores the new row id in the
 * entity.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION".
 */
public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, the column's position in the shared
         * order. The boolean marks the primary key and is true only for Id. The last argument is
         * the SQL column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property Talker = new Property(3, Long.class, "talker", false, "TALKER");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property AvatarUrl = new Property(5, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property IsSend = new Property(9, Integer.class, "isSend", false, "IS_SEND");
        public final static Property UnReadCount = new Property(10, Integer.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property LastUpdatetime = new Property(11, Long.class, "lastUpdatetime", false, "LAST_UPDATETIME");
        public final static Property Reserved = new Property(12, String.class, "reserved", false, "RESERVED");
        public final static Property LocalKey = new Property(13, String.class, "localKey", false, "LOCAL_KEY");
        public final static Property UploadId = new Property(14, String.class, "uploadId", false, "UPLOAD_ID");
    };

    public ConversationDao(DaoConfig config) {
        super(config);
    }

    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a rising key that is never
        // reused whenever an insert leaves it NULL. The other fourteen columns have no NOT NULL or
        // UNIQUE constraint, so any of them may be NULL and duplicate rows are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"CONVERSATION_ID\" TEXT," + // 2: conversationId
                "\"TALKER\" INTEGER," + // 3: talker
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"AVATAR_URL\" TEXT," + // 5: avatarUrl
                "\"CONTENT\" TEXT," + // 6: content
                "\"TYPE\" TEXT," + // 7: type
                "\"STATUS\" INTEGER," + // 8: status
                "\"IS_SEND\" INTEGER," + // 9: isSend
                "\"UN_READ_COUNT\" INTEGER," + // 10: unReadCount
                "\"LAST_UPDATETIME\" INTEGER," + // 11: lastUpdatetime
                "\"RESERVED\" TEXT," + // 12: reserved
                "\"LOCAL_KEY\" TEXT," + // 13: localKey
                "\"UPLOAD_ID\" TEXT);"); // 14: uploadId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Conversation entity) {
        // Clearing all bindings first matters because each field below is bound only when it is
        // non-null. A skipped parameter then goes in as NULL instead of keeping the value bound
        // for a previous entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, which lets SQLite pick the key on insert.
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

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }

        // Integer fields are unboxed and widened for bindLong. For example, status 3 is bound as
        // 3L at parameter 9, one more than its ordinal 8.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }

        Integer isSend = entity.getIsSend();
        if (isSend != null) {
            stmt.bindLong(10, isSend);
        }

        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(11, unReadCount);
        }

        Long lastUpdatetime = entity.getLastUpdatetime();
        if (lastUpdatetime != null) {
            stmt.bindLong(12, lastUpdatetime);
        }

        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(13, reserved);
        }

        String localKey = entity.getLocalKey();
        if (localKey != null) {
            stmt.bindString(14, localKey);
        }

        String uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindString(15, uploadId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from column offset + 0, the first column of this entity's block. isNull is
        // checked first, so a NULL key comes back as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 5, for example,
        // uid is read from column 6 and uploadId from column 19. Every column is null-checked, so
        // a SQL NULL becomes a null field instead of whatever getInt or getLong would return.
        Conversation entity = new Conversation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // talker
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isSend
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // unReadCount
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // lastUpdatetime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // reserved
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localKey
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // uploadId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Overwrites every field of an existing object from the row. A NULL column sets its field
        // to null, so no field keeps its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTalker(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatarUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsSend(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUnReadCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLastUpdatetime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setReserved(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUploadId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // rowId is the key SQLite assigned to _id. After this call, getKey returns it for the same
        // object.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Conversation entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true. Conversation has a setter for every field, and the refilling readEntity
        // overload uses those setters to update an existing object in place.
        return true;
    }

}
