/*
 * Maps Message objects to and from the MESSAGE SQLite table through greenDAO's AbstractDao, which
 * calls the overridden methods here when it inserts, loads or updates rows. The static createTable
 * and dropTable manage the schema. bindValues writes an entity's 22 fields into a compiled
 * statement, the two readEntity methods turn a cursor row back into an entity, and readKey, getKey
 * and updateKeyAfterInsert handle the _id key. All of them rely on one shared column order, set by
 * the ordinals in Properties: ordinal n is SQL parameter n+1 and cursor column offset+n. Adding,
 * removing or reordering a column therefore means changing every method together.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
 */
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Same name as the one hard-coded in quotes in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Only Id is flagged as the key, and it maps to the column _id rather than ID.
         * Ordinals 0 to 21 are the positions used by bindValues (as ordinal + 1) and by readEntity
         * (as offset + ordinal).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property MsgSvrId = new Property(2, String.class, "msgSvrId", false, "MSG_SVR_ID");
        public final static Property Talker = new Property(3, Long.class, "talker", false, "TALKER");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property TransContent = new Property(7, String.class, "transContent", false, "TRANS_CONTENT");
        /**
         * Integer-typed properties are stored as INTEGER, bound with bindLong and read back with
         * getInt.
         */
        public final static Property MsgType = new Property(8, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgSubType = new Property(9, Integer.class, "msgSubType", false, "MSG_SUB_TYPE");
        public final static Property ResType = new Property(10, String.class, "resType", false, "RES_TYPE");
        public final static Property ResPath = new Property(11, String.class, "resPath", false, "RES_PATH");
        public final static Property ResDuration = new Property(12, Integer.class, "resDuration", false, "RES_DURATION");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
        public final static Property IsSend = new Property(14, Integer.class, "isSend", false, "IS_SEND");
        public final static Property IsShowTimer = new Property(15, Integer.class, "isShowTimer", false, "IS_SHOW_TIMER");
        /**
         * CreateTime and ExpireTime are Long, so they are read with getLong and keep the full
         * 64-bit range, unlike the Integer columns.
         */
        public final static Property CreateTime = new Property(16, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property ExpireTime = new Property(17, Long.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property Reserved = new Property(18, String.class, "reserved", false, "RESERVED");
        public final static Property Likes = new Property(19, Integer.class, "likes", false, "LIKES");
        public final static Property ReplyStatus = new Property(20, Integer.class, "replyStatus", false, "REPLY_STATUS");
        public final static Property PageCount = new Property(21, Integer.class, "pageCount", false, "PAGE_COUNT");
    };

    /**
     * Passes the config straight to AbstractDao; this variant has no DaoSession.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, but also hands AbstractDao the owning DaoSession.
     */
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of making execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets a fresh
        // rowid that SQLite never reuses from deleted rows. Every other column is nullable and has
        // no DEFAULT.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"MSG_SVR_ID\" TEXT," + // 2: msgSvrId
                "\"TALKER\" INTEGER," + // 3: talker
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"CONTENT\" TEXT," + // 5: content
                "\"TITLE\" TEXT," + // 6: title
                "\"TRANS_CONTENT\" TEXT," + // 7: transContent
                "\"MSG_TYPE\" INTEGER," + // 8: msgType
                "\"MSG_SUB_TYPE\" INTEGER," + // 9: msgSubType
                "\"RES_TYPE\" TEXT," + // 10: resType
                "\"RES_PATH\" TEXT," + // 11: resPath
                "\"RES_DURATION\" INTEGER," + // 12: resDuration
                "\"STATUS\" INTEGER," + // 13: status
                "\"IS_SEND\" INTEGER," + // 14: isSend
                "\"IS_SHOW_TIMER\" INTEGER," + // 15: isShowTimer
                "\"CREATE_TIME\" INTEGER," + // 16: createTime
                "\"EXPIRE_TIME\" INTEGER," + // 17: expireTime
                "\"RESERVED\" TEXT," + // 18: reserved
                "\"LIKES\" INTEGER," + // 19: likes
                "\"REPLY_STATUS\" INTEGER," + // 20: replyStatus
                "\"PAGE_COUNT\" INTEGER);"); // 21: pageCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a missing table succeeds; without it execSQL
        // throws. The table is dropped together with all of its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Clears every parameter first because the same compiled statement may serve many
        // entities; otherwise a field that is null here but was set on the previous entity would
        // keep the old value.
        stmt.clearBindings();

        // Parameters are 1-based, so ordinal 0 binds to index 1. A null id is left unbound, which
        // SQLite treats as NULL, and AUTOINCREMENT then assigns a new rowid; a non-null id inserts
        // with exactly that key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String msgSvrId = entity.getMsgSvrId();
        if (msgSvrId != null) {
            stmt.bindString(3, msgSvrId);
        }

        Long talker = entity.getTalker();
        if (talker != null) {
            stmt.bindLong(4, talker);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String transContent = entity.getTransContent();
        if (transContent != null) {
            stmt.bindString(8, transContent);
        }

        // Integer values widen to long for bindLong; a msgType of 3 binds as 3L at parameter 9
        // (ordinal 8 + 1).
        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(9, msgType);
        }

        Integer msgSubType = entity.getMsgSubType();
        if (msgSubType != null) {
            stmt.bindLong(10, msgSubType);
        }

        String resType = entity.getResType();
        if (resType != null) {
            stmt.bindString(11, resType);
        }

        String resPath = entity.getResPath();
        if (resPath != null) {
            stmt.bindString(12, resPath);
        }

        Integer resDuration = entity.getResDuration();
        if (resDuration != null) {
            stmt.bindLong(13, resDuration);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }

        Integer isSend = entity.getIsSend();
        if (isSend != null) {
            stmt.bindLong(15, isSend);
        }

        Integer isShowTimer = entity.getIsShowTimer();
        if (isShowTimer != null) {
            stmt.bindLong(16, isShowTimer);
        }

        // createTime is ordinal 16 and binds at index 17. If this index drifted from the
        // Properties ordinal, the value would land in a neighbouring column such as EXPIRE_TIME.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(17, createTime);
        }

        Long expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindLong(18, expireTime);
        }

        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(19, reserved);
        }

        Integer likes = entity.getLikes();
        if (likes != null) {
            stmt.bindLong(20, likes);
        }

        Integer replyStatus = entity.getReplyStatus();
        if (replyStatus != null) {
            stmt.bindLong(21, replyStatus);
        }

        Integer pageCount = entity.getPageCount();
        if (pageCount != null) {
            stmt.bindLong(22, pageCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0. It checks for NULL first, so a missing key
        // yields null rather than whatever getLong returns for NULL, which the cursor
        // implementation decides.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Builds a new Message through its all-arguments constructor, whose parameter order must
        // match the column order used here. offset is where this entity's columns start in the
        // row: at offset 0 CONTENT is column 5, and if another entity's 10 columns came first,
        // offset would be 10 and CONTENT would be column 15. Each column is null-checked so that
        // SQL NULL becomes a Java null instead of 0.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgSvrId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // talker
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // transContent
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // msgType
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // msgSubType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // resType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // resPath
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // resDuration
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // isSend
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // isShowTimer
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // createTime
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // expireTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // reserved
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // likes
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // replyStatus
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21) // pageCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Overwrites every field of an existing instance from the row, so a NULL column clears a
        // field even if it held a value before; none of the old state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgSvrId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTalker(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTransContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMsgSubType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setResType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setResPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setResDuration(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsSend(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIsShowTimer(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setCreateTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setExpireTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setReserved(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLikes(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setReplyStatus(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setPageCount(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
    }

    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // Writes the rowid back into the entity after an insert. Because _id is INTEGER PRIMARY
        // KEY, the rowid is the key itself, so later updates and deletes through this entity reach
        // the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
        // A null entity yields a null key instead of an exception; a Message with no id set, such
        // as one not yet inserted, also yields null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Reports that Message instances may be changed in place, which matches
        // updateKeyAfterInsert and the second readEntity, since both write into an existing
        // entity.
        return true;
    }

}
