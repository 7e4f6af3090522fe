/*
 * Maps Account objects to the SQLite table ACCOUNT for greenDAO's AbstractDao, which calls these
 * overrides when it inserts, updates, loads and refreshes rows. Each of the 24 columns appears in
 * matching order in five places: as a Property ordinal, in the CREATE TABLE statement, as a
 * 1-based bind index in bindValues, and as a cursor offset in both readEntity methods. createTable
 * has to run on a new database before rows can be stored, and dropTable removes the table with all
 * its rows. The key is the Long id in "_id", written back into the entity by updateKeyAfterInsert.
 */
package com.teltenex.app.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT".
 */
public class AccountDao extends AbstractDao<Account, Long> {

    /**
     * Table name; createTable and dropTable write the same name as a literal, so renaming the
     * table means changing those statements too.
     */
    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, whether it is the primary key,
         * and column name; the ordinal is the cursor offset readEntity uses, and only Id is marked
         * as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property AvatarUrl = new Property(4, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Sign = new Property(5, String.class, "sign", false, "SIGN");
        public final static Property Province = new Property(6, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(7, String.class, "city", false, "CITY");
        public final static Property Sex = new Property(8, Integer.class, "sex", false, "SEX");
        public final static Property DNo = new Property(9, Long.class, "dNo", false, "D_NO");
        public final static Property Status = new Property(10, Integer.class, "status", false, "STATUS");
        public final static Property Token = new Property(11, String.class, "token", false, "TOKEN");
        public final static Property TokenExpire = new Property(12, Long.class, "tokenExpire", false, "TOKEN_EXPIRE");
        public final static Property LeancloudClientId = new Property(13, String.class, "leancloudClientId", false, "LEANCLOUD_CLIENT_ID");
        public final static Property StoriesCount = new Property(14, Integer.class, "storiesCount", false, "STORIES_COUNT");
        public final static Property FollowingCount = new Property(15, Integer.class, "followingCount", false, "FOLLOWING_COUNT");
        public final static Property LikesCount = new Property(16, Integer.class, "likesCount", false, "LIKES_COUNT");
        public final static Property LikedCount = new Property(17, Integer.class, "likedCount", false, "LIKED_COUNT");
        public final static Property IsV = new Property(18, Integer.class, "isV", false, "IS_V");
        public final static Property AuthenticationAuditStatus = new Property(19, Integer.class, "authenticationAuditStatus", false, "AUTHENTICATION_AUDIT_STATUS");
        public final static Property HelloVoiceResUrl = new Property(20, String.class, "helloVoiceResUrl", false, "HELLO_VOICE_RES_URL");
        public final static Property HelloVoiceResDuration = new Property(21, Integer.class, "helloVoiceResDuration", false, "HELLO_VOICE_RES_DURATION");
        public final static Property HelloVoiceStatus = new Property(22, Integer.class, "helloVoiceStatus", false, "HELLO_VOICE_STATUS");
        /**
         * Last ordinal, 23; a new column goes after it, with matching changes in createTable,
         * bindValues, both readEntity methods and the Account constructor.
         */
        public final static Property LastUpdatedTime = new Property(23, Long.class, "lastUpdatedTime", false, "LAST_UPDATED_TIME");
    };

    /**
     * Takes the table configuration greenDAO builds for this DAO; this form has no DaoSession, the
     * next one ties the DAO to a session.
     */
    public AccountDao(DaoConfig config) {
        super(config);
    }

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ACCOUNT" (...),
        // so calling it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets a new
        // row id that is not reused after deletes; every other column allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"AVATAR_URL\" TEXT," + // 4: avatarUrl
                "\"SIGN\" TEXT," + // 5: sign
                "\"PROVINCE\" TEXT," + // 6: province
                "\"CITY\" TEXT," + // 7: city
                "\"SEX\" INTEGER," + // 8: sex
                "\"D_NO\" INTEGER," + // 9: dNo
                "\"STATUS\" INTEGER," + // 10: status
                "\"TOKEN\" TEXT," + // 11: token
                "\"TOKEN_EXPIRE\" INTEGER," + // 12: tokenExpire
                "\"LEANCLOUD_CLIENT_ID\" TEXT," + // 13: leancloudClientId
                "\"STORIES_COUNT\" INTEGER," + // 14: storiesCount
                "\"FOLLOWING_COUNT\" INTEGER," + // 15: followingCount
                "\"LIKES_COUNT\" INTEGER," + // 16: likesCount
                "\"LIKED_COUNT\" INTEGER," + // 17: likedCount
                "\"IS_V\" INTEGER," + // 18: isV
                "\"AUTHENTICATION_AUDIT_STATUS\" INTEGER," + // 19: authenticationAuditStatus
                "\"HELLO_VOICE_RES_URL\" TEXT," + // 20: helloVoiceResUrl
                "\"HELLO_VOICE_RES_DURATION\" INTEGER," + // 21: helloVoiceResDuration
                "\"HELLO_VOICE_STATUS\" INTEGER," + // 22: helloVoiceStatus
                "\"LAST_UPDATED_TIME\" INTEGER);"); // 23: lastUpdatedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no ACCOUNT table, execSQL throws an SQLException; when the table
        // exists, every stored account row goes with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // Clears the previous entity's values first, because the statement is reused and a null
        // field below is simply not bound; without this a null field would keep the last entity's
        // value instead of becoming NULL.
        stmt.clearBindings();

        // Each bind index is the Property ordinal plus one, since SQLite parameters start at 1.
        // For an entity with id null and uid 5, parameter 1 stays NULL so SQLite assigns the id,
        // and 5 is bound to parameter 2.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(5, avatarUrl);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(6, sign);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(7, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }

        // Integer fields go through bindLong, which widens them to long; the SEX column is INTEGER
        // either way.
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(9, sex);
        }

        Long dNo = entity.getDNo();
        if (dNo != null) {
            stmt.bindLong(10, dNo);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(12, token);
        }

        Long tokenExpire = entity.getTokenExpire();
        if (tokenExpire != null) {
            stmt.bindLong(13, tokenExpire);
        }

        String leancloudClientId = entity.getLeancloudClientId();
        if (leancloudClientId != null) {
            stmt.bindString(14, leancloudClientId);
        }

        Integer storiesCount = entity.getStoriesCount();
        if (storiesCount != null) {
            stmt.bindLong(15, storiesCount);
        }

        Integer followingCount = entity.getFollowingCount();
        if (followingCount != null) {
            stmt.bindLong(16, followingCount);
        }

        Integer likesCount = entity.getLikesCount();
        if (likesCount != null) {
            stmt.bindLong(17, likesCount);
        }

        Integer likedCount = entity.getLikedCount();
        if (likedCount != null) {
            stmt.bindLong(18, likedCount);
        }

        Integer isV = entity.getIsV();
        if (isV != null) {
            stmt.bindLong(19, isV);
        }

        Integer authenticationAuditStatus = entity.getAuthenticationAuditStatus();
        if (authenticationAuditStatus != null) {
            stmt.bindLong(20, authenticationAuditStatus);
        }

        String helloVoiceResUrl = entity.getHelloVoiceResUrl();
        if (helloVoiceResUrl != null) {
            stmt.bindString(21, helloVoiceResUrl);
        }

        Integer helloVoiceResDuration = entity.getHelloVoiceResDuration();
        if (helloVoiceResDuration != null) {
            stmt.bindLong(22, helloVoiceResDuration);
        }

        Integer helloVoiceStatus = entity.getHelloVoiceStatus();
        if (helloVoiceStatus != null) {
            stmt.bindLong(23, helloVoiceStatus);
        }

        // Index 24 is the last parameter, matching LAST_UPDATED_TIME at ordinal 23.
        Long lastUpdatedTime = entity.getLastUpdatedTime();
        if (lastUpdatedTime != null) {
            stmt.bindLong(24, lastUpdatedTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, the _id column, so the key of a row can be had without
        // building the whole entity; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Column offset+k holds Property k: with offset 0 the cursor's first column is _id, and
        // when ACCOUNT's columns start later in a cursor every index shifts alike. Each column is
        // tested with isNull first, because getLong, getInt and the boxed fields would otherwise
        // turn a NULL into a number instead of null.
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatarUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sign
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // province
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // city
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sex
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // dNo
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // token
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // tokenExpire
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // leancloudClientId
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // storiesCount
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // followingCount
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // likesCount
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // likedCount
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // isV
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // authenticationAuditStatus
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // helloVoiceResUrl
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // helloVoiceResDuration
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // helloVoiceStatus
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23) // lastUpdatedTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Fills an existing Account in place with the same offsets as the other readEntity, for
        // reloading an object already held; every field is overwritten, with null where the column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatarUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSign(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProvince(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDNo(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setToken(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTokenExpire(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLeancloudClientId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStoriesCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setFollowingCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLikesCount(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setLikedCount(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setIsV(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setAuthenticationAuditStatus(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setHelloVoiceResUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setHelloVoiceResDuration(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setHelloVoiceStatus(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setLastUpdatedTime(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
    }

    @Override
    protected Long updateKeyAfterInsert(Account entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; writing it into the entity lets
        // a later update or delete of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Account entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO update and refresh Account rows through this DAO rather than treating
        // them as read-only.
        return true;
    }

}
