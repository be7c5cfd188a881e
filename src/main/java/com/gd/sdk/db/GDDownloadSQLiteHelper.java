/*
 * Defines gddownload.db with one table holding an autoincrement id, a path and a length. The
 * column names are public so that GDDownloadDB builds its statements with the same names.
 */
package com.gd.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GDDownloadSQLiteHelper extends SQLiteOpenHelper {

	public static String ID = "_id";
	public static String DOWNLOAD_PATH = "downloadpath";
	public static String DOWNLOAD_LENGTH = "downloadlength";

	private static final String DB_NAME = "gddownload.db";
	private static final int VERSION = 1;
	public static final String TABLE_NAME = "gdplugin";

	public GDDownloadSQLiteHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * This instance field is built when the helper is constructed, and onCreate runs it the first
	 * time the database is created.
	 */
	String sql = " CREATE TABLE " + TABLE_NAME + " ("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ DOWNLOAD_PATH + " varchar ,"
			+ DOWNLOAD_LENGTH + " INTEGER " + ");";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql);
	}

	/**
	 * Any version increase drops the table and recreates it, which discards every stored length.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
