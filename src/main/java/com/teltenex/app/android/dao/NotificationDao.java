/*
 * Maps Notification objects to and from the NOTIFICATION SQLite table through greenDAO's
 * AbstractDao, which calls these overrides on insert, load and update. createTable and dropTable
 * manage the schema. bindValues copies the 13 fields into a compiled statement, the two readEntity
 * methods rebuild or refill an entity from a cursor row, and readKey, getKey and
 * updateKeyAfterInsert handle the _id key. The ordinals in Properties tie everything together:
 * ordinal n is parameter n+1 and cursor column offset+n, so any column change must touch every
 * method at once.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION".
 */
public class NotificationDao extends AbstractDao<Notification, Long> {

    /**
     * Matches the quoted name hard-coded in createTable and dropTable.
     */
    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as the primary key, and its column is _id rather than ID; ordinals 0
         * to 12 give each column's position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * FromUid is a Long, while Uid is a String, so the two columns differ in type even though
         * the names match.
         */
        public final static Property FromUid = new Property(2, Long.class, "fromUid", false, "FROM_UID");
        public final static Property FromNickName = new Property(3, String.class, "fromNickName", false, "FROM_NICK_NAME");
        public final static Property FromAvatarUrl = new Property(4, String.class, "fromAvatarUrl", false, "FROM_AVATAR_URL");
        /**
         * Type and ResourceType are Integer, stored as INTEGER and read with getInt.
         */
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property ResourceType = new Property(6, Integer.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property ResourceUrl = new Property(7, String.class, "resourceUrl", false, "RESOURCE_URL");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property ExtContent = new Property(9, String.class, "extContent", false, "EXT_CONTENT");
        public final static Property RelatedId = new Property(10, Long.class, "relatedId", false, "RELATED_ID");
        public final static Property ExtRelatedId = new Property(11, Long.class, "extRelatedId", false, "EXT_RELATED_ID");
        /**
         * Timestamp is a Long and keeps its full 64-bit value through getLong.
         */
        public final static Property Timestamp = new Property(12, Long.class, "timestamp", false, "TIMESTAMP");
    };

    /**
     * Passes the config to AbstractDao without a session.
     */
    public NotificationDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands AbstractDao the owning DaoSession.
     */
    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists turns the statement into CREATE TABLE IF NOT EXISTS, so a repeated call on
        // an existing table does not throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT gives each NULL-key insert a new rowid that is never reused after deletes.
        // Every other column is nullable, and no uniqueness is enforced, so duplicate
        // notifications can coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"FROM_UID\" INTEGER," + // 2: fromUid
                "\"FROM_NICK_NAME\" TEXT," + // 3: fromNickName
                "\"FROM_AVATAR_URL\" TEXT," + // 4: fromAvatarUrl
                "\"TYPE\" INTEGER," + // 5: type
                "\"RESOURCE_TYPE\" INTEGER," + // 6: resourceType
                "\"RESOURCE_URL\" TEXT," + // 7: resourceUrl
                "\"CONTENT\" TEXT," + // 8: content
                "\"EXT_CONTENT\" TEXT," + // 9: extContent
                "\"RELATED_ID\" INTEGER," + // 10: relatedId
                "\"EXT_RELATED_ID\" INTEGER," + // 11: extRelatedId
                "\"TIMESTAMP\" INTEGER);"); // 12: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops the table and all its rows; without ifExists, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Notification entity) {
        // Clears old bindings so that a null field here is inserted as NULL instead of inheriting
        // the previous entity's value on the reused statement.
        stmt.clearBindings();

        // With a null id the parameter stays unbound, and SQLite assigns the key; a set id is
        // inserted exactly as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        // fromUid is ordinal 2, so it binds at parameter 3; the +1 shift comes from SQLite's
        // 1-based parameters.
        Long fromUid = entity.getFromUid();
        if (fromUid != null) {
            stmt.bindLong(3, fromUid);
        }

        String fromNickName = entity.getFromNickName();
        if (fromNickName != null) {
            stmt.bindString(4, fromNickName);
        }

        String fromAvatarUrl = entity.getFromAvatarUrl();
        if (fromAvatarUrl != null) {
            stmt.bindString(5, fromAvatarUrl);
        }

        // Integer widens to long for bindLong; a type of 4 binds as 4L at parameter 6.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }

        Integer resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindLong(7, resourceType);
        }

        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(8, resourceUrl);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        String extContent = entity.getExtContent();
        if (extContent != null) {
            stmt.bindString(10, extContent);
        }

        // relatedId and extRelatedId sit at ordinals 10 and 11, so they bind at 11 and 12;
        // swapping these indexes would silently exchange the two values.
        Long relatedId = entity.getRelatedId();
        if (relatedId != null) {
            stmt.bindLong(11, relatedId);
        }

        Long extRelatedId = entity.getExtRelatedId();
        if (extRelatedId != null) {
            stmt.bindLong(12, extRelatedId);
        }

        // Last column, at ordinal 12 and parameter 13.
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(13, timestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset + 0 is read; NULL is checked first so the result is null
        // instead of whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // Builds a new Notification with the 13-argument constructor in column order. With offset
        // 0, TIMESTAMP is column 12; with an offset of 5, it would be column 17. Each NULL column
        // becomes a Java null.
        Notification entity = new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fromUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromNickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromAvatarUrl
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // resourceType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // resourceUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // extContent
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // relatedId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // extRelatedId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        // Refills an existing instance, so a NULL column clears the matching field and no earlier
        // value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFromNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromAvatarUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setResourceType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setResourceUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRelatedId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setExtRelatedId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTimestamp(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(Notification entity, long rowId) {
        // Stores the rowid as the entity's id; since _id is INTEGER PRIMARY KEY, that rowid is the
        // key later updates and deletes use.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Notification entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Notification instances are written into in place by updateKeyAfterInsert and the second
        // readEntity.
        return true;
    }

}
