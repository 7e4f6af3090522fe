/*
 * Maps ChattingBgInfo objects to CHATTING_BG_INFO, a table with the single auto-increment _id
 * column, through the AbstractDao hooks. Binding and reading therefore touch only statement index
 * 1 and cursor position offset, and inserting an entity with a null id lets SQLite pick the key,
 * which updateKeyAfterInsert writes back.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHATTING_BG_INFO".
 */
public class ChattingBgInfoDao extends AbstractDao<ChattingBgInfo, Long> {

    public static final String TABLENAME = "CHATTING_BG_INFO";

    /**
     * Properties of entity ChattingBgInfo, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    public ChattingBgInfoDao(DaoConfig config) {
        super(config);
    }

    public ChattingBgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table holds nothing but its key, so each inserted row only records a new _id.
        db.execSQL("CREATE TABLE " + constraint + "\"CHATTING_BG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHATTING_BG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChattingBgInfo entity) {
        // Clearing first matters here too: a null id skips the bind, and the parameter must then
        // be NULL rather than a previously bound value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChattingBgInfo readEntity(Cursor cursor, int offset) {
        // Offset points at the _id column; a NULL there gives an entity whose id is null.
        ChattingBgInfo entity = new ChattingBgInfo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChattingBgInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(ChattingBgInfo entity, long rowId) {
        // Example: an insert that returns row id 3 sets the entity's id to 3 and reports 3 as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChattingBgInfo entity) {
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
