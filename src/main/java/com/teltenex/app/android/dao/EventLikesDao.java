/*
 * Maps EventLikes objects to the six-column EVENT_LIKES table through greenDAO's AbstractDao. Each
 * field keeps one position everywhere: Property ordinal n, column n in CREATE TABLE, bind
 * parameter n + 1 in bindValues, and cursor column offset + n in both readEntity methods. Changing
 * a column therefore means changing all of them together. Inserts leave a null id for SQLite to
 * fill, and updateKeyAfterInsert copies the assigned row id back into the entity.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EVENT_LIKES".
 */
public class EventLikesDao extends AbstractDao<EventLikes, Long> {

    public static final String TABLENAME = "EVENT_LIKES";

    /**
     * Properties of entity EventLikes, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property OtherUid = new Property(2, String.class, "otherUid", false, "OTHER_UID");
        public final static Property EventId = new Property(3, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Likes = new Property(4, Integer.class, "likes", false, "LIKES");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
    };

    public EventLikesDao(DaoConfig config) {
        super(config);
    }

    public EventLikesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id has a constraint. With no UNIQUE on UID, OTHER_UID and EVENT_ID, the same
        // combination can be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_LIKES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"OTHER_UID\" TEXT," + // 2: otherUid
                "\"EVENT_ID\" INTEGER," + // 3: eventId
                "\"LIKES\" INTEGER," + // 4: likes
                "\"STATUS\" INTEGER);"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_LIKES\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EventLikes entity) {
        // Reset first so that a null field, which the checks below skip, is written as NULL
        // instead of a value left over from the previous entity bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String otherUid = entity.getOtherUid();
        if (otherUid != null) {
            stmt.bindString(3, otherUid);
        }

        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(4, eventId);
        }

        // likes and status are Integer fields bound with bindLong after unboxing. For example,
        // likes 2 goes to parameter 5 as 2L.
        Integer likes = entity.getLikes();
        if (likes != null) {
            stmt.bindLong(5, likes);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EventLikes readEntity(Cursor cursor, int offset) {
        // Columns are read from offset upward. With offset 0, eventId comes from column 3 and
        // status from column 5. Each column is null-checked, so NULL stays null.
        EventLikes entity = new EventLikes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // otherUid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // eventId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // likes
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EventLikes entity, int offset) {
        // Refills an existing object in place. NULL columns set their fields to null instead of
        // leaving old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOtherUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLikes(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(EventLikes entity, long rowId) {
        // The key returned here is also stored in the entity, so getKey gives the inserted row's
        // id from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventLikes entity) {
        // A null entity yields null instead of throwing.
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
