/*
 * Maps EventStory objects to rows of the SQLite table EVENT_STORY on top of greenDAO's
 * AbstractDao, which drives inserts, loads and updates and calls back into the methods here.
 * createTable and dropTable manage the schema, and bindValues copies an entity's 22 fields into a
 * prepared statement. The two readEntity methods copy a cursor row back into an entity, and
 * updateKeyAfterInsert stores the new row id. All of these rely on one shared column order: a
 * field's Property ordinal is its column position in the CREATE TABLE text and its cursor offset,
 * and is one less than its bind index.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EVENT_STORY".
 */
public class EventStoryDao extends AbstractDao<EventStory, Long> {

    /**
     * Table name as used by the library; createTable and dropTable spell the same name out
     * literally, so a rename must touch all three.
     */
    public static final String TABLENAME = "EVENT_STORY";

    /**
     * Properties of entity EventStory, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, entity field name, primary-key flag and column
         * name; only Id is flagged as the key, and its column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property EventId = new Property(2, Long.class, "eventId", false, "EVENT_ID");
        public final static Property RootId = new Property(3, Long.class, "rootId", false, "ROOT_ID");
        public final static Property ParentId = new Property(4, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property CoverUrl = new Property(7, String.class, "coverUrl", false, "COVER_URL");
        public final static Property LocalCoverUrl = new Property(8, String.class, "localCoverUrl", false, "LOCAL_COVER_URL");
        public final static Property ResourceUrl = new Property(9, String.class, "resourceUrl", false, "RESOURCE_URL");
        public final static Property Status = new Property(10, String.class, "status", false, "STATUS");
        /**
         * Integer-typed properties are read back with Cursor.getInt, while Long-typed ones use
         * getLong, so the Java type chosen here decides how wide a value comes back.
         */
        public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
        public final static Property Price = new Property(12, Integer.class, "price", false, "PRICE");
        public final static Property FileCount = new Property(13, Integer.class, "fileCount", false, "FILE_COUNT");
        public final static Property UploadCount = new Property(14, Integer.class, "uploadCount", false, "UPLOAD_COUNT");
        public final static Property UploadProgress = new Property(15, Integer.class, "uploadProgress", false, "UPLOAD_PROGRESS");
        public final static Property UploadRequestId = new Property(16, Long.class, "uploadRequestId", false, "UPLOAD_REQUEST_ID");
        public final static Property TotalSize = new Property(17, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property UpdateTime = new Property(18, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property IconAvatarUrl = new Property(19, String.class, "iconAvatarUrl", false, "ICON_AVATAR_URL");
        public final static Property NickName = new Property(20, String.class, "nickName", false, "NICK_NAME");
        /**
         * Reserved is last, at ordinal 21. A field added after it would take ordinal 22, bind
         * index 23 and cursor offset plus 22, and its column would go at the end of createTable.
         */
        public final static Property Reserved = new Property(21, String.class, "reserved", false, "RESERVED");
    };

    /**
     * Builds the DAO without a session and passes the configuration to AbstractDao.
     */
    public EventStoryDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the constructor above, but also hands the session to AbstractDao.
     */
    public EventStoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id keeps SQLite from reusing the id of a deleted row. No other column
        // carries a constraint, so every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_STORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"EVENT_ID\" INTEGER," + // 2: eventId
                "\"ROOT_ID\" INTEGER," + // 3: rootId
                "\"PARENT_ID\" INTEGER," + // 4: parentId
                "\"TITLE\" TEXT," + // 5: title
                "\"DESC\" TEXT," + // 6: desc
                "\"COVER_URL\" TEXT," + // 7: coverUrl
                "\"LOCAL_COVER_URL\" TEXT," + // 8: localCoverUrl
                "\"RESOURCE_URL\" TEXT," + // 9: resourceUrl
                "\"STATUS\" TEXT," + // 10: status
                "\"TYPE\" INTEGER," + // 11: type
                "\"PRICE\" INTEGER," + // 12: price
                "\"FILE_COUNT\" INTEGER," + // 13: fileCount
                "\"UPLOAD_COUNT\" INTEGER," + // 14: uploadCount
                "\"UPLOAD_PROGRESS\" INTEGER," + // 15: uploadProgress
                "\"UPLOAD_REQUEST_ID\" INTEGER," + // 16: uploadRequestId
                "\"TOTAL_SIZE\" INTEGER," + // 17: totalSize
                "\"UPDATE_TIME\" INTEGER," + // 18: updateTime
                "\"ICON_AVATAR_URL\" TEXT," + // 19: iconAvatarUrl
                "\"NICK_NAME\" TEXT," + // 20: nickName
                "\"RESERVED\" TEXT);"); // 21: reserved
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_STORY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EventStory entity) {
        // The statement may be reused for many entities, and null fields are skipped rather than
        // bound. Without clearing, a null field would inherit the previous entity's value; after
        // clearing, any skipped parameter is NULL.
        stmt.clearBindings();

        // Bind indexes are one-based, so each is the Property ordinal plus one: id has ordinal 0
        // and goes to 1, and reserved has ordinal 21 and goes to 22. A null id stays unbound, so
        // the insert writes NULL to _id and SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(3, eventId);
        }

        Long rootId = entity.getRootId();
        if (rootId != null) {
            stmt.bindLong(4, rootId);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(5, parentId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(8, coverUrl);
        }

        String localCoverUrl = entity.getLocalCoverUrl();
        if (localCoverUrl != null) {
            stmt.bindString(9, localCoverUrl);
        }

        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(10, resourceUrl);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }

        Integer type = entity.getType();
        if (type != null) {
            // Integer values are widened to long because SQLiteStatement binds whole numbers only
            // as long.
            stmt.bindLong(12, type);
        }

        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(13, price);
        }

        Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(14, fileCount);
        }

        Integer uploadCount = entity.getUploadCount();
        if (uploadCount != null) {
            stmt.bindLong(15, uploadCount);
        }

        Integer uploadProgress = entity.getUploadProgress();
        if (uploadProgress != null) {
            stmt.bindLong(16, uploadProgress);
        }

        Long uploadRequestId = entity.getUploadRequestId();
        if (uploadRequestId != null) {
            stmt.bindLong(17, uploadRequestId);
        }

        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(18, totalSize);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(19, updateTime);
        }

        String iconAvatarUrl = entity.getIconAvatarUrl();
        if (iconAvatarUrl != null) {
            stmt.bindString(20, iconAvatarUrl);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(21, nickName);
        }

        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(22, reserved);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the row; a NULL _id gives
        // null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EventStory readEntity(Cursor cursor, int offset) {
        // Offset is the cursor column where this entity's 22 columns start, which lets the row
        // hold other columns first; with offset 3, id is read from column 3 and reserved from
        // column 24. Each column is checked with isNull first, so a stored NULL becomes a null
        // field.
        EventStory entity = new EventStory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // eventId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // rootId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // parentId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // coverUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // localCoverUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // resourceUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // price
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // fileCount
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // uploadCount
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // uploadProgress
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // uploadRequestId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // totalSize
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // updateTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // iconAvatarUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // nickName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // reserved
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EventStory entity, int offset) {
        // Uses the same mapping as the constructor-based read but writes into an existing object,
        // so every field is overwritten, with null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRootId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setParentId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCoverUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalCoverUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResourceUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPrice(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setFileCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setUploadCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setUploadProgress(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUploadRequestId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setTotalSize(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setUpdateTime(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setIconAvatarUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNickName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReserved(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    @Override
    protected Long updateKeyAfterInsert(EventStory entity, long rowId) {
        // Copies the row id from the insert into the entity so that getKey returns it afterwards;
        // the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventStory entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        return true;
    }

}
