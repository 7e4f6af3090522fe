/*
 * Maps EventScene objects to the twenty-four-column EVENT_SCENE table through greenDAO's
 * AbstractDao. An entity goes out through bindValues, which places each non-null field at bind
 * parameter ordinal + 1. It comes back through readEntity, which reads cursor column offset +
 * ordinal. The Properties list, the CREATE TABLE column list, bindValues and both readEntity
 * methods share that one order, so a column must be added, removed or moved in all five together.
 * Inserts leave a null id for SQLite to assign, and updateKeyAfterInsert copies the assigned row
 * id back into the entity.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EVENT_SCENE".
 */
public class EventSceneDao extends AbstractDao<EventScene, Long> {

    public static final String TABLENAME = "EVENT_SCENE";

    /**
     * Properties of entity EventScene, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * Each Property records the ordinal, Java type, field name, primary-key flag (true only
         * for Id) and SQL column name. The Java type must agree with the bind and read calls; for
         * example, the Long storyId goes through bindLong and getLong.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * storyId and eventId are Long fields stored in INTEGER columns, like the key.
         */
        public final static Property StoryId = new Property(2, Long.class, "storyId", false, "STORY_ID");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property EventId = new Property(4, Long.class, "eventId", false, "EVENT_ID");
        public final static Property SeqNo = new Property(5, Integer.class, "seqNo", false, "SEQ_NO");
        public final static Property SceneId = new Property(6, Integer.class, "sceneId", false, "SCENE_ID");
        public final static Property Caption = new Property(7, String.class, "caption", false, "CAPTION");
        public final static Property LocalResOrignalUrl = new Property(8, String.class, "localResOrignalUrl", false, "LOCAL_RES_ORIGNAL_URL");
        public final static Property LocalResUrl = new Property(9, String.class, "localResUrl", false, "LOCAL_RES_URL");
        public final static Property LocalAudioUrl = new Property(10, String.class, "localAudioUrl", false, "LOCAL_AUDIO_URL");
        public final static Property LocalResThumbUrl = new Property(11, String.class, "localResThumbUrl", false, "LOCAL_RES_THUMB_URL");
        public final static Property LocalBgmUrl = new Property(12, String.class, "localBgmUrl", false, "LOCAL_BGM_URL");
        public final static Property ResUrl = new Property(13, String.class, "resUrl", false, "RES_URL");
        public final static Property ResPlayTime = new Property(14, String.class, "resPlayTime", false, "RES_PLAY_TIME");
        public final static Property ResThumbUrl = new Property(15, String.class, "resThumbUrl", false, "RES_THUMB_URL");
        public final static Property ResAudioUrl = new Property(16, String.class, "resAudioUrl", false, "RES_AUDIO_URL");
        public final static Property ResBgmUrl = new Property(17, String.class, "resBgmUrl", false, "RES_BGM_URL");
        public final static Property BgmName = new Property(18, String.class, "bgmName", false, "BGM_NAME");
        public final static Property IsEnd = new Property(19, Integer.class, "isEnd", false, "IS_END");
        public final static Property TransitionDesc = new Property(20, String.class, "transitionDesc", false, "TRANSITION_DESC");
        public final static Property UpateTime = new Property(21, Long.class, "upateTime", false, "UPATE_TIME");
        public final static Property PreviewOrder = new Property(22, Integer.class, "previewOrder", false, "PREVIEW_ORDER");
        /**
         * status is a String here and stored as TEXT, while the upateTime and previewOrder
         * properties just above are Long and Integer. Changing a Java type means changing the
         * column type and the bind and read calls as well.
         */
        public final static Property Status = new Property(23, String.class, "status", false, "STATUS");
    };

    public EventSceneDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form passes the DaoSession on to AbstractDao; the single-argument form gives none.
     */
    public EventSceneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so running this on a database that already has
        // EVENT_SCENE leaves that table unchanged.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Besides the AUTOINCREMENT _id, the table has eight INTEGER and fifteen TEXT columns,
        // none of them NOT NULL or UNIQUE. Any field may therefore be missing, and SQLite does not
        // reject rows that repeat STORY_ID, SEQ_NO or SCENE_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_SCENE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"STORY_ID\" INTEGER," + // 2: storyId
                "\"TYPE\" INTEGER," + // 3: type
                "\"EVENT_ID\" INTEGER," + // 4: eventId
                "\"SEQ_NO\" INTEGER," + // 5: seqNo
                "\"SCENE_ID\" INTEGER," + // 6: sceneId
                "\"CAPTION\" TEXT," + // 7: caption
                "\"LOCAL_RES_ORIGNAL_URL\" TEXT," + // 8: localResOrignalUrl
                "\"LOCAL_RES_URL\" TEXT," + // 9: localResUrl
                "\"LOCAL_AUDIO_URL\" TEXT," + // 10: localAudioUrl
                "\"LOCAL_RES_THUMB_URL\" TEXT," + // 11: localResThumbUrl
                "\"LOCAL_BGM_URL\" TEXT," + // 12: localBgmUrl
                "\"RES_URL\" TEXT," + // 13: resUrl
                "\"RES_PLAY_TIME\" TEXT," + // 14: resPlayTime
                "\"RES_THUMB_URL\" TEXT," + // 15: resThumbUrl
                "\"RES_AUDIO_URL\" TEXT," + // 16: resAudioUrl
                "\"RES_BGM_URL\" TEXT," + // 17: resBgmUrl
                "\"BGM_NAME\" TEXT," + // 18: bgmName
                "\"IS_END\" INTEGER," + // 19: isEnd
                "\"TRANSITION_DESC\" TEXT," + // 20: transitionDesc
                "\"UPATE_TIME\" INTEGER," + // 21: upateTime
                "\"PREVIEW_ORDER\" INTEGER," + // 22: previewOrder
                "\"STATUS\" TEXT);"); // 23: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_SCENE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EventScene entity) {
        // Clearing first turns every parameter to NULL. Each block below binds only a non-null
        // field, so the skipped fields reach the database as NULL instead of the previous entity's
        // values.
        stmt.clearBindings();

        // Parameter 1 stays unbound for a new entity with a null id, which lets SQLite choose the
        // key.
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

        // type is an Integer field in an INTEGER column. bindLong takes it after unboxing, so type
        // 2 is bound as 2L at parameter 4.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }

        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(5, eventId);
        }

        // seqNo and sceneId follow eventId at parameters 6 and 7, one past their ordinals 5 and 6.
        Integer seqNo = entity.getSeqNo();
        if (seqNo != null) {
            stmt.bindLong(6, seqNo);
        }

        Integer sceneId = entity.getSceneId();
        if (sceneId != null) {
            stmt.bindLong(7, sceneId);
        }

        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(8, caption);
        }

        // The five fields starting with local take parameters 9 to 13, and the five starting with
        // res, including resPlayTime, take 14 to 18. This is the same order as in Properties and
        // CREATE TABLE.
        String localResOrignalUrl = entity.getLocalResOrignalUrl();
        if (localResOrignalUrl != null) {
            stmt.bindString(9, localResOrignalUrl);
        }

        String localResUrl = entity.getLocalResUrl();
        if (localResUrl != null) {
            stmt.bindString(10, localResUrl);
        }

        String localAudioUrl = entity.getLocalAudioUrl();
        if (localAudioUrl != null) {
            stmt.bindString(11, localAudioUrl);
        }

        String localResThumbUrl = entity.getLocalResThumbUrl();
        if (localResThumbUrl != null) {
            stmt.bindString(12, localResThumbUrl);
        }

        String localBgmUrl = entity.getLocalBgmUrl();
        if (localBgmUrl != null) {
            stmt.bindString(13, localBgmUrl);
        }

        String resUrl = entity.getResUrl();
        if (resUrl != null) {
            stmt.bindString(14, resUrl);
        }

        // resPlayTime is a String bound with bindString at parameter 15, so its value is stored as
        // text exactly as held, with no numeric conversion.
        String resPlayTime = entity.getResPlayTime();
        if (resPlayTime != null) {
            stmt.bindString(15, resPlayTime);
        }

        String resThumbUrl = entity.getResThumbUrl();
        if (resThumbUrl != null) {
            stmt.bindString(16, resThumbUrl);
        }

        String resAudioUrl = entity.getResAudioUrl();
        if (resAudioUrl != null) {
            stmt.bindString(17, resAudioUrl);
        }

        String resBgmUrl = entity.getResBgmUrl();
        if (resBgmUrl != null) {
            stmt.bindString(18, resBgmUrl);
        }

        String bgmName = entity.getBgmName();
        if (bgmName != null) {
            stmt.bindString(19, bgmName);
        }

        // isEnd is an Integer bound as a number, not a boolean; whatever value it holds is stored
        // unchanged at parameter 20.
        Integer isEnd = entity.getIsEnd();
        if (isEnd != null) {
            stmt.bindLong(20, isEnd);
        }

        String transitionDesc = entity.getTransitionDesc();
        if (transitionDesc != null) {
            stmt.bindString(21, transitionDesc);
        }

        // Apart from id, storyId and eventId, upateTime is the only Long field. It is bound at
        // parameter 22 with no conversion.
        Long upateTime = entity.getUpateTime();
        if (upateTime != null) {
            stmt.bindLong(22, upateTime);
        }

        Integer previewOrder = entity.getPreviewOrder();
        if (previewOrder != null) {
            stmt.bindLong(23, previewOrder);
        }

        // status is the last parameter, 24, and is bound as a string to match the TEXT STATUS
        // column.
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(24, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL there reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EventScene readEntity(Cursor cursor, int offset) {
        // Reads the row starting at column offset. With offset 0, caption comes from column 7 and
        // status from column 23; with offset 10 they move to 17 and 33. Each column is
        // null-checked, so a SQL NULL becomes a null field. The argument order must match the
        // EventScene constructor's parameter order, and the compiler checks only the types, not
        // which field each value lands in.
        EventScene entity = new EventScene( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // storyId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // eventId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // seqNo
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sceneId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // caption
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // localResOrignalUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localResUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // localAudioUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localResThumbUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localBgmUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // resUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // resPlayTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // resThumbUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // resAudioUrl
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // resBgmUrl
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bgmName
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // isEnd
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // transitionDesc
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // upateTime
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // previewOrder
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EventScene entity, int offset) {
        // Overwrites all twenty-four fields of an existing object from the row, including nulls,
        // so no field keeps a stale value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEventId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSeqNo(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSceneId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCaption(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalResOrignalUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalResUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalAudioUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalResThumbUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalBgmUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setResUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setResPlayTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setResThumbUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setResAudioUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setResBgmUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBgmName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsEnd(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setTransitionDesc(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUpateTime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        // previewOrder is read with getInt from column offset + 22, matching the Integer type it
        // was bound from.
        entity.setPreviewOrder(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setStatus(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    @Override
    protected Long updateKeyAfterInsert(EventScene entity, long rowId) {
        // Stores the SQLite-assigned rowId in the entity so getKey returns it afterwards; the same
        // value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventScene entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true, marking EventScene objects as refillable in place through the setter-based
        // readEntity above.
        return true;
    }

}
