/*
 * Stores a downloaded length for each path in the gdplugin table. Each public operation opens the
 * writable database, runs one statement or query and closes the helper, so no connection stays
 * open between calls.
 */
package com.gd.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GDDownloadDB {

	private SQLiteDatabase database;
	private GDDownloadSQLiteHelper dbHelper;

	public GDDownloadDB(Context context) {
		dbHelper = new GDDownloadSQLiteHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Always inserts a row, so saving the same path twice leaves two rows; use update for a path
	 * that already exists.
	 */
	public void save(String path, int size) {
		this.open();
		ContentValues values = new ContentValues();
		values.put(GDDownloadSQLiteHelper.DOWNLOAD_PATH, path);
		values.put(GDDownloadSQLiteHelper.DOWNLOAD_LENGTH, size);
		database.insert(GDDownloadSQLiteHelper.TABLE_NAME, null, values);
		this.close();
	}

	public void update(String path, int size) {
		this.open();
		ContentValues values = new ContentValues();
		values.put(GDDownloadSQLiteHelper.DOWNLOAD_LENGTH, size);
		// Sets the length on every row whose path matches.
		database.update(GDDownloadSQLiteHelper.TABLE_NAME, values, GDDownloadSQLiteHelper.DOWNLOAD_PATH + "=?", new String[] { path });
		this.close();
	}

	/**
	 * Returns -1 when no row matches. When several rows share the path, the loop overwrites result
	 * each time, so the last row read wins.
	 */
	public int query(String path) {
		this.open();
		int result = -1;
		String sql = "select * from " + GDDownloadSQLiteHelper.TABLE_NAME + " where " + GDDownloadSQLiteHelper.DOWNLOAD_PATH + "=?";
		Cursor cursor = database.rawQuery(sql, new String[] { path });
		while (cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndex(GDDownloadSQLiteHelper.DOWNLOAD_LENGTH));
		}
		cursor.close();
		this.close();

		return result;
	}

	public void delete(String path) {
		this.open();
		String sql = GDDownloadSQLiteHelper.DOWNLOAD_PATH + "=?";
		String[] args = new String[] { path };
		// Removes every row with this path.
		database.delete(GDDownloadSQLiteHelper.TABLE_NAME, sql, args);
		this.close();
	}
}
