/*
 * Persists SDK state across calls and processes. User and resource info are stored as fastjson
 * text in private preferences, and roles are stored as rows in SQLite. getInstance returns one
 * shared object, but it holds no state of its own: each call reopens the preferences or builds a
 * new database helper and closes it before returning. Reads return null when nothing was saved.
 */
package com.gd.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.db.GDSQLiteHelper;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.dto.User;
import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

/**
 * Keeps what the SDK knows between calls: the configuration, the signed-in user, the resource info
 * (as JSON in the preferences file "gd_lib") and each user's role (in the database gd_role.db).
 */
public class GDLib {
	private static final String TABLE_NAME = "gd_role";
	/**
	 * Apart from the id column, whose name comes from GDSQLiteHelper, every column is text, so a
	 * role level is stored and returned as a string.
	 */
	private static final String CREATE_SQL = "create table " + TABLE_NAME + " (" + GDSQLiteHelper.ID
			+ " integer primary key autoincrement, userId text, roleId text, roleName text, level text)";

	private static GDLib instance;

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized GDLib getInstance() {
		if (instance == null) {
			instance = new GDLib();
		}
		return instance;
	}

	/**
	 * A new wrapper is made on each call, but every wrapper reads and writes the same "gd_config"
	 * file.
	 */
	public GDConfigSharedPreferences getConfigSP(Context context) {
		return new GDConfigSharedPreferences(context);
	}

	public void saveUserInfo(Context context, User user) {
		// apply writes to disk in the background, yet getUserInfo in the same process sees the new
		// value at once.
		getSP(context).edit().putString("userInfo", JSON.toJSONString(user)).apply();
	}

	public User getUserInfo(Context context) {
		String json = getSP(context).getString("userInfo", null);
		// A missing key returns null instead of handing null to the JSON parser.
		return json == null ? null : JSON.parseObject(json, User.class);
	}

	public void saveResInfo(Context context, GDResInfo resInfo) {
		getSP(context).edit().putString("resInfo", JSON.toJSONString(resInfo)).apply();
	}

	public GDResInfo getResInfo(Context context) {
		String json = getSP(context).getString("resInfo", null);
		return json == null ? null : JSON.parseObject(json, GDResInfo.class);
	}

	/**
	 * Keeps one role per user: the user's previous row is replaced.
	 */
	public void saveRoleInfo(Context context, GDRoleIdInfo roleInfo) {
		GDSQLiteHelper helper = getDBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The delete runs before the insert so that the single row getRoleInfo reads is the one
		// just written.
		db.delete(TABLE_NAME, "userId=?", new String[]{roleInfo.getUserId()});
		ContentValues values = new ContentValues();
		values.put("userId", roleInfo.getUserId());
		values.put("roleId", roleInfo.getRoleId());
		values.put("roleName", roleInfo.getRoleName());
		values.put("level", roleInfo.getLevel());
		db.insert(TABLE_NAME, null, values);
		// Closing here matters because getDBHelper builds a new helper on every call.
		helper.close();
	}

	/**
	 * null when the user has no saved role.
	 */
	public GDRoleIdInfo getRoleInfo(Context context, String userId) {
		GDSQLiteHelper helper = getDBHelper(context);
		Cursor cursor = helper.getWritableDatabase().query(TABLE_NAME, null, "userId=?", new String[]{userId}, null, null, null);
		GDRoleIdInfo roleInfo = null;
		// Only the first matching row is read, since saveRoleInfo leaves at most one row per user.
		if (cursor.moveToFirst()) {
			roleInfo = new GDRoleIdInfo();
			roleInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
			roleInfo.setRoleId(cursor.getString(cursor.getColumnIndex("roleId")));
			roleInfo.setRoleName(cursor.getString(cursor.getColumnIndex("roleName")));
			roleInfo.setLevel(cursor.getString(cursor.getColumnIndex("level")));
		}
		// The cursor is closed before its helper, and on both the found and not-found paths.
		cursor.close();
		helper.close();
		return roleInfo;
	}

	private SharedPreferences getSP(Context context) {
		return context.getSharedPreferences("gd_lib", Context.MODE_PRIVATE);
	}

	private GDSQLiteHelper getDBHelper(Context context) {
		// Points at the database file gd_role.db, version 1, creating the table with CREATE_SQL.
		return new GDSQLiteHelper(context, 1, "gd_role.db", TABLE_NAME, CREATE_SQL, false);
	}
}
