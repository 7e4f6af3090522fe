package com.teltenex.app.android.provider.upload;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The uploads provider (authority com.solderen.story.uploads): one SQLite table of upload
 * requests. my_uploads and all_uploads, each with an optional "/<_id>", reach the same rows,
 * since the provider is not exported and every caller is this app. A new row starts
 * UploadService, which runs it.
 */
public class UploadProvider extends ContentProvider {
    private static final String DB_NAME = "uploads.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "uploads";

    private static final int MY_UPLOADS = 1;
    private static final int MY_UPLOADS_ID = 2;
    private static final int ALL_UPLOADS = 3;
    private static final int ALL_UPLOADS_ID = 4;

    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sURIMatcher.addURI(Uploads.AUTHORITY, "my_uploads", MY_UPLOADS);
        sURIMatcher.addURI(Uploads.AUTHORITY, "my_uploads/#", MY_UPLOADS_ID);
        sURIMatcher.addURI(Uploads.AUTHORITY, "all_uploads", ALL_UPLOADS);
        sURIMatcher.addURI(Uploads.AUTHORITY, "all_uploads/#", ALL_UPLOADS_ID);
    }

    private SQLiteOpenHelper mOpenHelper;

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + "("
                    + Uploads._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Uploads.COLUMN_URI + " TEXT, "
                    + Uploads.COLUMN_FILE_NAME_HINT + " TEXT, "
                    + Uploads._DATA + " TEXT, "
                    + Uploads.COLUMN_MIME_TYPE + " TEXT, "
                    + Uploads.COLUMN_DESTINATION + " INTEGER, "
                    + Uploads.COLUMN_VISIBILITY + " INTEGER, "
                    + Uploads.COLUMN_CONTROL + " INTEGER, "
                    + Uploads.COLUMN_STATUS + " INTEGER, "
                    + Uploads.COLUMN_FAILED_CONNECTIONS + " INTEGER, "
                    + Uploads.COLUMN_RETRY_AFTER + " INTEGER, "
                    + Uploads.COLUMN_LAST_MODIFICATION + " BIGINT, "
                    + Uploads.COLUMN_NOTIFICATION_PACKAGE + " TEXT, "
                    + Uploads.COLUMN_NOTIFICATION_CLASS + " TEXT, "
                    + Uploads.COLUMN_USER_AGENT + " TEXT, "
                    + Uploads.COLUMN_TOTAL_BYTES + " INTEGER, "
                    + Uploads.COLUMN_CURRENT_BYTES + " INTEGER, "
                    + Uploads.COLUMN_ETAG + " TEXT, "
                    + Uploads.COLUMN_NO_INTEGRITY + " BOOLEAN, "
                    + Uploads.COLUMN_TITLE + " TEXT, "
                    + Uploads.COLUMN_DESCRIPTION + " TEXT, "
                    + Uploads.COLUMN_IS_PUBLIC_API + " INTEGER, "
                    + Uploads.COLUMN_ALLOWED_NETWORK_TYPES + " INTEGER, "
                    + Uploads.COLUMN_ALLOW_ROAMING + " INTEGER, "
                    + Uploads.COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI + " INTEGER, "
                    + Uploads.COLUMN_MAX_PROGRESS + " INTEGER, "
                    + Uploads.COLUMN_LOCAL_STORY_ID + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (sURIMatcher.match(uri)) {
            case MY_UPLOADS:
            case ALL_UPLOADS:
                return "vnd.android.cursor.dir/upload";
            case MY_UPLOADS_ID:
            case ALL_UPLOADS_ID:
                return "vnd.android.cursor.item/upload";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Stores a request as a pending row and starts UploadService.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = sURIMatcher.match(uri);
        if (match != MY_UPLOADS && match != ALL_UPLOADS) {
            throw new IllegalArgumentException("Unknown/Invalid URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        putIfAbsent(row, Uploads.COLUMN_STATUS, Uploads.STATUS_PENDING);
        putIfAbsent(row, Uploads.COLUMN_CONTROL, Uploads.CONTROL_RUN);
        putIfAbsent(row, Uploads.COLUMN_FAILED_CONNECTIONS, 0);
        putIfAbsent(row, Uploads.COLUMN_CURRENT_BYTES, 0);
        putIfAbsent(row, Uploads.COLUMN_TOTAL_BYTES, -1);
        row.put(Uploads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());

        long rowId = mOpenHelper.getWritableDatabase().insert(TABLE, null, row);
        if (rowId == -1) {
            return null;
        }
        notifyContentChanged(rowId);
        getContext().startService(new Intent(getContext(), UploadService.class));
        return ContentUris.withAppendedId(Uploads.CONTENT_URI, rowId);
    }

    private static void putIfAbsent(ContentValues values, String column, int value) {
        if (!values.containsKey(column)) {
            values.put(column, value);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, projection, getWhere(uri, selection), getWhereArgs(uri, selectionArgs),
                null, null, sortOrder);
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().update(TABLE, values, getWhere(uri, selection),
                getWhereArgs(uri, selectionArgs));
        if (count > 0) {
            notifyContentChanged(rowId(uri));
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(TABLE, getWhere(uri, selection),
                getWhereArgs(uri, selectionArgs));
        if (count > 0) {
            notifyContentChanged(rowId(uri));
        }
        return count;
    }

    /**
     * The row id of an ".../<_id>" URI, -1 for a whole-table URI.
     */
    private static long rowId(Uri uri) {
        switch (sURIMatcher.match(uri)) {
            case MY_UPLOADS:
            case ALL_UPLOADS:
                return -1;
            case MY_UPLOADS_ID:
            case ALL_UPLOADS_ID:
                return ContentUris.parseId(uri);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private static String getWhere(Uri uri, String selection) {
        if (rowId(uri) == -1) {
            return selection;
        }
        return selection == null ? Uploads._ID + " = ?" : Uploads._ID + " = ? AND (" + selection + ")";
    }

    private static String[] getWhereArgs(Uri uri, String[] selectionArgs) {
        long id = rowId(uri);
        if (id == -1) {
            return selectionArgs;
        }
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[extra + 1];
        args[0] = String.valueOf(id);
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return args;
    }

    /**
     * Observers of either base URI hear of the change (of the row, when id is not -1).
     */
    private void notifyContentChanged(long id) {
        Uri[] baseUris = {Uploads.CONTENT_URI, Uploads.ALL_UPLOADS_CONTENT_URI};
        for (Uri baseUri : baseUris) {
            Uri changed = id == -1 ? baseUri : ContentUris.withAppendedId(baseUri, id);
            getContext().getContentResolver().notifyChange(changed, null);
        }
    }
}
