/*
 * Opens the SQLite file hackvg.db at version 1 and creates a movies table pairing each id_movie
 * with an integer status.
 */
package com.teltenex.app.android.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	private static final String DB_NAME = "hackvg.db";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, whose body is empty.
	 */
	private static final int DB_VERSION = 1;

	@Override
	public void onCreate(SQLiteDatabase db) {
		db = db.isReadOnly() ? this.getWritableDatabase() : db;
		db.execSQL("CREATE TABLE IF NOT EXISTS movies("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "id_movie INTEGER, " + "status INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
