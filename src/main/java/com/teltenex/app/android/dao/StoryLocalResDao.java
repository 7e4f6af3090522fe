/*
 * Stores StoryLocalRes records in the STORY_LOCAL_RES SQLite table through greenDAO's AbstractDao,
 * which calls these overrides on insert, update and load. Twelve columns carry fixed ordinals 0 to
 * 11, shared by Properties, the CREATE TABLE list, bindValues and both readEntity methods. Writing
 * binds each non-null field at ordinal + 1. Reading takes cursor columns from a caller-given
 * offset and turns SQL NULL into null. After an insert, SQLite's row id becomes the entity's id.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STORY_LOCAL_RES".
 */
public class StoryLocalResDao extends AbstractDao<StoryLocalRes, Long> {

    public static final String TABLENAME = "STORY_LOCAL_RES";

    /**
     * Properties of entity StoryLocalRes, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * The ordinal is the read offset and one less than the bind index: StoryId, ordinal 2, is
         * bound at parameter 3 and read from offset + 2. Only Id is flagged as primary key and
         * maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property StoryId = new Property(2, Long.class, "storyId", false, "STORY_ID");
        public final static Property SceneId = new Property(3, Long.class, "sceneId", false, "SCENE_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property LocalResUrl = new Property(5, String.class, "localResUrl", false, "LOCAL_RES_URL");
        public final static Property RemoteResUrl = new Property(6, String.class, "remoteResUrl", false, "REMOTE_RES_URL");
        public final static Property UploadRequestId = new Property(7, Long.class, "uploadRequestId", false, "UPLOAD_REQUEST_ID");
        public final static Property UploadProgress = new Property(8, Integer.class, "uploadProgress", false, "UPLOAD_PROGRESS");
        public final static Property UploadStatus = new Property(9, Integer.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property TotalSize = new Property(10, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property UploadSize = new Property(11, Long.class, "uploadSize", false, "UPLOAD_SIZE");
    };

    /**
     * Builds the DAO from its config alone, without a session.
     */
    public StoryLocalResDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the owning DaoSession to the base class.
     */
    public StoryLocalResDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true makes creation a no-op when the table exists; with false SQLite rejects the
        // statement in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // storyId, sceneId, uploadRequestId, totalSize and uploadSize are INTEGER columns holding
        // Java Long values; no column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"STORY_LOCAL_RES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"STORY_ID\" INTEGER," + // 2: storyId
                "\"SCENE_ID\" INTEGER," + // 3: sceneId
                "\"TYPE\" TEXT," + // 4: type
                "\"LOCAL_RES_URL\" TEXT," + // 5: localResUrl
                "\"REMOTE_RES_URL\" TEXT," + // 6: remoteResUrl
                "\"UPLOAD_REQUEST_ID\" INTEGER," + // 7: uploadRequestId
                "\"UPLOAD_PROGRESS\" INTEGER," + // 8: uploadProgress
                "\"UPLOAD_STATUS\" INTEGER," + // 9: uploadStatus
                "\"TOTAL_SIZE\" INTEGER," + // 10: totalSize
                "\"UPLOAD_SIZE\" INTEGER);"); // 11: uploadSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table with all its rows; with ifExists false, a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORY_LOCAL_RES\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StoryLocalRes entity) {
        // Clearing first keeps a skipped null field NULL instead of carrying over a value bound
        // earlier on the same statement.
        stmt.clearBindings();

        // Leaving parameter 1 NULL lets AUTOINCREMENT pick a new id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        Long storyId = entity.getStoryId();
        if (storyId != null) {
            stmt.bindLong(3, storyId);
        }

        Long sceneId = entity.getSceneId();
        if (sceneId != null) {
            stmt.bindLong(4, sceneId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String localResUrl = entity.getLocalResUrl();
        if (localResUrl != null) {
            stmt.bindString(6, localResUrl);
        }

        String remoteResUrl = entity.getRemoteResUrl();
        if (remoteResUrl != null) {
            stmt.bindString(7, remoteResUrl);
        }

        Long uploadRequestId = entity.getUploadRequestId();
        if (uploadRequestId != null) {
            stmt.bindLong(8, uploadRequestId);
        }

        // uploadProgress and uploadStatus are Integer, widened for bindLong and read back with
        // getInt.
        Integer uploadProgress = entity.getUploadProgress();
        if (uploadProgress != null) {
            stmt.bindLong(9, uploadProgress);
        }

        Integer uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            stmt.bindLong(10, uploadStatus);
        }

        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(11, totalSize);
        }

        // Parameter 12 is the last one, matching the twelve columns; a new column needs the next
        // index here.
        Long uploadSize = entity.getUploadSize();
        if (uploadSize != null) {
            stmt.bindLong(12, uploadSize);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and gives null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StoryLocalRes readEntity(Cursor cursor, int offset) {
        // With offset 0, localResUrl comes from column 5 and uploadSize from column 11;
        // constructor arguments must keep this ordinal order.
        StoryLocalRes entity = new StoryLocalRes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // storyId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sceneId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localResUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remoteResUrl
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // uploadRequestId
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // uploadProgress
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // uploadStatus
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // totalSize
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // uploadSize
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StoryLocalRes entity, int offset) {
        // Refreshes an existing object in place, writing null into each field whose column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSceneId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalResUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemoteResUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadRequestId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUploadProgress(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUploadStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTotalSize(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUploadSize(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(StoryLocalRes entity, long rowId) {
        // Writes SQLite's new row id into the entity, so getKey returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StoryLocalRes entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write to the entity, as updateKeyAfterInsert does.
        return true;
    }

}
