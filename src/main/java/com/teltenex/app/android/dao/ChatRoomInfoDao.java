/*
 * Maps ChatRoomInfo objects to the CHAT_ROOM_INFO SQLite table through the hooks AbstractDao
 * calls. The static createTable and dropTable build and remove the schema; bindValues writes an
 * entity's fields into a prepared statement, readEntity and readKey rebuild data from a cursor
 * row, and updateKeyAfterInsert records the key SQLite generated. The column list in createTable,
 * the Property ordinals, the bind indexes and the cursor positions all follow the same order, with
 * each bind index one above its ordinal, so a schema change must touch every one of them.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_ROOM_INFO".
 */
public class ChatRoomInfoDao extends AbstractDao<ChatRoomInfo, Long> {

    /**
     * Kept equal to the table name quoted in the SQL below.
     */
    public static final String TABLENAME = "CHAT_ROOM_INFO";

    /**
     * Properties of entity ChatRoomInfo, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * The only property flagged as key; _id is both the SQLite primary key and position 0 of
         * every row this DAO reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Talker = new Property(2, Long.class, "talker", false, "TALKER");
        public final static Property ChatRoomName = new Property(3, String.class, "chatRoomName", false, "CHAT_ROOM_NAME");
        /**
         * Typed Integer, so it is bound with bindLong and read with getInt, like the count columns
         * after it.
         */
        public final static Property AddTime = new Property(4, Integer.class, "addTime", false, "ADD_TIME");
        public final static Property ShakeRemainCount = new Property(5, Integer.class, "shakeRemainCount", false, "SHAKE_REMAIN_COUNT");
        public final static Property ImgRemainCount = new Property(6, Integer.class, "imgRemainCount", false, "IMG_REMAIN_COUNT");
        public final static Property VideoRemainCount = new Property(7, Integer.class, "videoRemainCount", false, "VIDEO_REMAIN_COUNT");
        public final static Property ReplyRemainCount = new Property(8, Integer.class, "replyRemainCount", false, "REPLY_REMAIN_COUNT");
        public final static Property AudioRemainCount = new Property(9, Integer.class, "audioRemainCount", false, "AUDIO_REMAIN_COUNT");
        /**
         * Ordinals 10 to 13 hold two TEXT and two INTEGER columns; their Java types must stay in
         * step with the getString and getInt calls in both readEntity methods.
         */
        public final static Property Reserved1 = new Property(10, String.class, "reserved1", false, "RESERVED1");
        public final static Property Reserved2 = new Property(11, String.class, "reserved2", false, "RESERVED2");
        public final static Property Reserved3 = new Property(12, Integer.class, "reserved3", false, "RESERVED3");
        public final static Property Reserved4 = new Property(13, Integer.class, "reserved4", false, "RESERVED4");
    };

    public ChatRoomInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also passes the session on to AbstractDao.
     */
    public ChatRoomInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when asked, which makes repeated calls harmless for a table that is
        // already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Fourteen columns in ordinal order; only _id carries a constraint, so all the others
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ROOM_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"TALKER\" INTEGER," + // 2: talker
                "\"CHAT_ROOM_NAME\" TEXT," + // 3: chatRoomName
                "\"ADD_TIME\" INTEGER," + // 4: addTime
                "\"SHAKE_REMAIN_COUNT\" INTEGER," + // 5: shakeRemainCount
                "\"IMG_REMAIN_COUNT\" INTEGER," + // 6: imgRemainCount
                "\"VIDEO_REMAIN_COUNT\" INTEGER," + // 7: videoRemainCount
                "\"REPLY_REMAIN_COUNT\" INTEGER," + // 8: replyRemainCount
                "\"AUDIO_REMAIN_COUNT\" INTEGER," + // 9: audioRemainCount
                "\"RESERVED1\" TEXT," + // 10: reserved1
                "\"RESERVED2\" TEXT," + // 11: reserved2
                "\"RESERVED3\" INTEGER," + // 12: reserved3
                "\"RESERVED4\" INTEGER);"); // 13: reserved4
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when the table is missing, so pass true where the table
        // may be absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ROOM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatRoomInfo entity) {
        // Needed because null fields are skipped below: clearing sets all 14 parameters to NULL,
        // so a skipped field is stored as NULL instead of a value left bound by an earlier use of
        // the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound for a new entity makes SQLite choose the _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        Long talker = entity.getTalker();
        if (talker != null) {
            stmt.bindLong(3, talker);
        }

        String chatRoomName = entity.getChatRoomName();
        if (chatRoomName != null) {
            stmt.bindString(4, chatRoomName);
        }

        Integer addTime = entity.getAddTime();
        if (addTime != null) {
            // Example: an addTime of 5 is widened to 5L for bindLong, stored as INTEGER, and read
            // back as 5 by getInt.
            stmt.bindLong(5, addTime);
        }

        Integer shakeRemainCount = entity.getShakeRemainCount();
        if (shakeRemainCount != null) {
            stmt.bindLong(6, shakeRemainCount);
        }

        Integer imgRemainCount = entity.getImgRemainCount();
        if (imgRemainCount != null) {
            stmt.bindLong(7, imgRemainCount);
        }

        Integer videoRemainCount = entity.getVideoRemainCount();
        if (videoRemainCount != null) {
            stmt.bindLong(8, videoRemainCount);
        }

        Integer replyRemainCount = entity.getReplyRemainCount();
        if (replyRemainCount != null) {
            stmt.bindLong(9, replyRemainCount);
        }

        Integer audioRemainCount = entity.getAudioRemainCount();
        if (audioRemainCount != null) {
            stmt.bindLong(10, audioRemainCount);
        }

        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(11, reserved1);
        }

        String reserved2 = entity.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(12, reserved2);
        }

        Integer reserved3 = entity.getReserved3();
        if (reserved3 != null) {
            stmt.bindLong(13, reserved3);
        }

        Integer reserved4 = entity.getReserved4();
        if (reserved4 != null) {
            // Parameter 14 is the last column, RESERVED4, at ordinal 13.
            stmt.bindLong(14, reserved4);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Looks only at the key column at offset and yields null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatRoomInfo readEntity(Cursor cursor, int offset) {
        // Builds the entity from 14 consecutive cursor columns starting at offset; with offset 0,
        // column 9 fills audioRemainCount, and with offset 5 the same field comes from column 14.
        // The argument order has to match ChatRoomInfo's constructor parameters, since several
        // share a type and a swap would still compile.
        ChatRoomInfo entity = new ChatRoomInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // talker
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chatRoomName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // addTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // shakeRemainCount
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // imgRemainCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // videoRemainCount
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // replyRemainCount
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // audioRemainCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reserved1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // reserved2
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // reserved3
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // reserved4
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatRoomInfo entity, int offset) {
        // Same column positions and NULL handling as the constructing readEntity, but writes into
        // a given instance through its setters.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTalker(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setChatRoomName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setShakeRemainCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setImgRemainCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setVideoRemainCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setReplyRemainCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAudioRemainCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setReserved1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReserved2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReserved3(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setReserved4(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatRoomInfo entity, long rowId) {
        // Copies the row id SQLite returned into the entity so that the in-memory object and the
        // stored row share the same key, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatRoomInfo entity) {
        // Returns null for a null entity and otherwise the id, which is null until the entity has
        // been inserted or loaded.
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
