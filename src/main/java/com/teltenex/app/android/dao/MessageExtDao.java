/*
 * Maps MessageExt objects to and from the MESSAGE_EXT table through greenDAO's AbstractDao. One
 * column order is shared by Properties, createTable, bindValues and both readEntity methods:
 * ordinal n is SQL parameter n+1 and cursor column offset+n. All five columns are TEXT except the
 * INTEGER _id key, so only the key uses bindLong and getLong.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_EXT".
 */
public class MessageExtDao extends AbstractDao<MessageExt, Long> {

    public static final String TABLENAME = "MESSAGE_EXT";

    /**
     * Properties of entity MessageExt, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * Id is the only key property and maps to _id; ordinals 0 to 4 fix the column positions
         * for binding and reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property MsgSvrId = new Property(2, String.class, "msgSvrId", false, "MSG_SVR_ID");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property SendTypeLimit = new Property(4, String.class, "sendTypeLimit", false, "SEND_TYPE_LIMIT");
    };

    public MessageExtDao(DaoConfig config) {
        super(config);
    }

    public MessageExtDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No foreign key or unique constraint is declared, so several rows may share the same UID
        // or MSG_SVR_ID values.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_EXT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"MSG_SVR_ID\" TEXT," + // 2: msgSvrId
                "\"TOKEN\" TEXT," + // 3: token
                "\"SEND_TYPE_LIMIT\" TEXT);"); // 4: sendTypeLimit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops the table together with its rows; ifExists keeps a missing table from raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_EXT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageExt entity) {
        // Cleared first so that a null field on this entity goes in as NULL rather than keeping
        // the previous entity's value.
        stmt.clearBindings();

        // Left unbound when null so that AUTOINCREMENT assigns the key. The other fields follow
        // the same rule; token, at ordinal 3, goes to parameter 4.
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

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String sendTypeLimit = entity.getSendTypeLimit();
        if (sendTypeLimit != null) {
            stmt.bindString(5, sendTypeLimit);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageExt readEntity(Cursor cursor, int offset) {
        // Reads columns at offset + ordinal in constructor order; a NULL column gives null, not an
        // empty string.
        MessageExt entity = new MessageExt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgSvrId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sendTypeLimit
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageExt entity, int offset) {
        // Replaces all five fields, setting to null each one whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgSvrId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSendTypeLimit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageExt entity, long rowId) {
        // Stores the new rowid as the entity's id so that the same object can be updated or
        // deleted later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageExt entity) {
        // Returns null for a null entity and for one whose id was never set.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // MessageExt instances are written into in place by updateKeyAfterInsert and the second
        // readEntity.
        return true;
    }

}
