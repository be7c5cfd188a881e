/*
 * Wraps SQLite for a caller-supplied file name, table name, create statement and version. When
 * isCache is set, getWritableDatabase opens or creates the file under GDLibConfig.GAME_FILE_PATH
 * plus the package name and handles versioning itself. Otherwise it uses the standard helper
 * database. An upgrade drops and recreates the table, and checkColumnExist tests whether a table
 * has a given column.
 */
package com.gd.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gd.sdk.util.GDLibConfig;

import java.io.File;

public class GDSQLiteHelper extends SQLiteOpenHelper {

	public static String ID = "_id";
	private String DB_NAME;
	private String TABLE_NAME;
	private String tableSql;
	private boolean isCache;
	private Context context;
	/**
	 * Kept because the cache path compares it with the version stored in the file, where
	 * onUpgrade's parameter of the same name is not available.
	 */
	private int newVersion;

	public GDSQLiteHelper(Context context, int version, String DB_NAME, String TABLE_NAME, String sql, boolean isCache) {
		super(context, DB_NAME, null, version);
		this.context = context;
		this.DB_NAME = DB_NAME;
		this.TABLE_NAME = TABLE_NAME;
		this.tableSql = sql;
		this.isCache = isCache;
		this.newVersion = version;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(tableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		if (isCache) {
			String dir_path = GDLibConfig.GAME_FILE_PATH + context.getPackageName();
			String accountDatabaseFile = dir_path + File.separator + DB_NAME;
			File fileDir = new File(dir_path);
			File file = new File(accountDatabaseFile);
			if (!fileDir.exists()) {
				try {
					fileDir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// With an existing file, a stored version below newVersion triggers drop-and-recreate
			// and then stamps the new version. For example, a file at version 1 opened by a helper
			// at version 2 has its table rebuilt and is set to 2. If the upgrade throws, the error
			// is printed and the database is still returned at its old version.
			if (file.exists()) {
				SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				int oldVersion = sqLiteDatabase.getVersion();
				if (newVersion > oldVersion) {
					try {
						onUpgrade(sqLiteDatabase, oldVersion, newVersion);
						sqLiteDatabase.setVersion(newVersion);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return sqLiteDatabase;
			}
			// A new file is created empty, given the table and stamped with the version. If
			// creation fails or throws, control falls through to the standard helper database.
			try {
				boolean newFile = file.createNewFile();
				if (newFile) {
					SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					sqLiteDatabase.execSQL(tableSql);
					sqLiteDatabase.setVersion(newVersion);
					return sqLiteDatabase;
				} else {
					throw new Exception("create dbfile failed");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.getWritableDatabase();
	}

	/**
	 * LIMIT 0 returns no rows, but the cursor still lists the column names. The method returns
	 * false for a missing column and also for any query error, such as a missing table.
	 */
	public boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			result = cursor != null && cursor.getColumnIndex(columnName) != -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

}
