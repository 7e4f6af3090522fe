/*
 * Maps SenderConversation objects to rows of the SENDER_CONVERSATION SQLite table for greenDAO's
 * AbstractDao, which calls these overrides when it inserts, updates and loads entities. Each of
 * the 19 columns has one fixed ordinal, and Properties, the CREATE TABLE column list, bindValues
 * and both readEntity methods all rely on it, so the four must change together. On write,
 * bindValues turns each non-null field into a 1-based statement parameter. On read, the cursor
 * columns from a given offset become fields again, with SQL NULL becoming Java null, and the row
 * id SQLite assigns on insert is written back as the entity's key.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SENDER_CONVERSATION".
 */
public class SenderConversationDao extends AbstractDao<SenderConversation, Long> {

    /**
     * The CREATE and DROP statements below quote this same name, so changing one without the
     * others points them at different tables.
     */
    public static final String TABLENAME = "SENDER_CONVERSATION";

    /**
     * Properties of entity SenderConversation, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column's ordinal, Java type, field name, primary-key flag and
         * SQL column name; only Id is flagged as key and maps to _id. The ordinal is the cursor
         * offset and one less than the bind index, so GiftsCount, ordinal 18, is bound at
         * parameter 19 and read from offset + 18.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property PicUrl = new Property(3, String.class, "picUrl", false, "PIC_URL");
        public final static Property UnReadCount = new Property(4, Integer.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property IsSend = new Property(6, Integer.class, "isSend", false, "IS_SEND");
        public final static Property LastMsgContent = new Property(7, String.class, "lastMsgContent", false, "LAST_MSG_CONTENT");
        public final static Property LocalKey = new Property(8, String.class, "localKey", false, "LOCAL_KEY");
        public final static Property EventId = new Property(9, String.class, "eventId", false, "EVENT_ID");
        public final static Property Reserved = new Property(10, String.class, "reserved", false, "RESERVED");
        public final static Property UploadId = new Property(11, String.class, "uploadId", false, "UPLOAD_ID");
        public final static Property Type = new Property(12, String.class, "type", false, "TYPE");
        public final static Property CreateDateTime = new Property(13, Long.class, "createDateTime", false, "CREATE_DATE_TIME");
        public final static Property LastUpdatetime = new Property(14, Long.class, "lastUpdatetime", false, "LAST_UPDATETIME");
        public final static Property HasUnReadLike = new Property(15, Integer.class, "hasUnReadLike", false, "HAS_UN_READ_LIKE");
        public final static Property LikedCount = new Property(16, Integer.class, "likedCount", false, "LIKED_COUNT");
        public final static Property ReplysCount = new Property(17, Integer.class, "replysCount", false, "REPLYS_COUNT");
        public final static Property GiftsCount = new Property(18, Integer.class, "giftsCount", false, "GIFTS_COUNT");
    };

    /**
     * Builds the DAO from its config alone, without a session.
     */
    public SenderConversationDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the owning DaoSession to the base class.
     */
    public SenderConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true the statement reads CREATE TABLE IF NOT EXISTS "SENDER_CONVERSATION" (...) and
        // does nothing when the table already exists; with false SQLite rejects it in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert with a NULL id gets a fresh
        // row id and ids of deleted rows are not handed out again. No column is NOT NULL, so any
        // field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SENDER_CONVERSATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"CONVERSATION_ID\" TEXT," + // 2: conversationId
                "\"PIC_URL\" TEXT," + // 3: picUrl
                "\"UN_READ_COUNT\" INTEGER," + // 4: unReadCount
                "\"STATUS\" INTEGER," + // 5: status
                "\"IS_SEND\" INTEGER," + // 6: isSend
                "\"LAST_MSG_CONTENT\" TEXT," + // 7: lastMsgContent
                "\"LOCAL_KEY\" TEXT," + // 8: localKey
                "\"EVENT_ID\" TEXT," + // 9: eventId
                "\"RESERVED\" TEXT," + // 10: reserved
                "\"UPLOAD_ID\" TEXT," + // 11: uploadId
                "\"TYPE\" TEXT," + // 12: type
                "\"CREATE_DATE_TIME\" INTEGER," + // 13: createDateTime
                "\"LAST_UPDATETIME\" INTEGER," + // 14: lastUpdatetime
                "\"HAS_UN_READ_LIKE\" INTEGER," + // 15: hasUnReadLike
                "\"LIKED_COUNT\" INTEGER," + // 16: likedCount
                "\"REPLYS_COUNT\" INTEGER," + // 17: replysCount
                "\"GIFTS_COUNT\" INTEGER);"); // 18: giftsCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes every stored row; with ifExists false, a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SENDER_CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SenderConversation entity) {
        // Resets every parameter to NULL first, so a field skipped below as null stays NULL
        // instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, letting SQLite assign the key on insert; a set id is
        // written as given.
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

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }

        // Integer counters are widened to long for bindLong, and readEntity reads them back with
        // getInt.
        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(5, unReadCount);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }

        Integer isSend = entity.getIsSend();
        if (isSend != null) {
            stmt.bindLong(7, isSend);
        }

        String lastMsgContent = entity.getLastMsgContent();
        if (lastMsgContent != null) {
            stmt.bindString(8, lastMsgContent);
        }

        String localKey = entity.getLocalKey();
        if (localKey != null) {
            stmt.bindString(9, localKey);
        }

        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(10, eventId);
        }

        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(11, reserved);
        }

        String uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindString(12, uploadId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(13, type);
        }

        // createDateTime and lastUpdatetime are Long fields, bound and read as 64-bit values, so
        // the round trip does not narrow them.
        Long createDateTime = entity.getCreateDateTime();
        if (createDateTime != null) {
            stmt.bindLong(14, createDateTime);
        }

        Long lastUpdatetime = entity.getLastUpdatetime();
        if (lastUpdatetime != null) {
            stmt.bindLong(15, lastUpdatetime);
        }

        Integer hasUnReadLike = entity.getHasUnReadLike();
        if (hasUnReadLike != null) {
            stmt.bindLong(16, hasUnReadLike);
        }

        Integer likedCount = entity.getLikedCount();
        if (likedCount != null) {
            stmt.bindLong(17, likedCount);
        }

        Integer replysCount = entity.getReplysCount();
        if (replysCount != null) {
            stmt.bindLong(18, replysCount);
        }

        // Index 19 is the last parameter, one per column in the CREATE TABLE list; a new column
        // needs its own step with the next index.
        Integer giftsCount = entity.getGiftsCount();
        if (giftsCount != null) {
            stmt.bindLong(19, giftsCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset holds _id; the isNull check returns null for a NULL key rather than
        // depending on what getLong gives for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SenderConversation readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which must match ordinals 0 to 18. Offset
        // shifts every column: with offset 5, id comes from column 5 and giftsCount from column
        // 23.
        SenderConversation entity = new SenderConversation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picUrl
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // unReadCount
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isSend
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastMsgContent
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // localKey
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // eventId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reserved
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uploadId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // createDateTime
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // lastUpdatetime
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // hasUnReadLike
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // likedCount
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // replysCount
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18) // giftsCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SenderConversation entity, int offset) {
        // Overwrites every field of an existing entity in place, setting null wherever the row
        // holds NULL, so no earlier value survives the reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnReadCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsSend(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLastMsgContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEventId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReserved(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUploadId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateDateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setLastUpdatetime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setHasUnReadLike(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLikedCount(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setReplysCount(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setGiftsCount(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
    }

    @Override
    protected Long updateKeyAfterInsert(SenderConversation entity, long rowId) {
        // Receives SQLite's new row id after insert and stores it in the entity, so getKey returns
        // it from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SenderConversation entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets the base class write to the entity, as updateKeyAfterInsert does with
     * the new key.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
