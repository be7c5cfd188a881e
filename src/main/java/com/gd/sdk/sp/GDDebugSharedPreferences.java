package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The debug switch and the record of required calls, kept in the preferences file "gd_debug".
 */
public class GDDebugSharedPreferences {
	/**
	 * Each key pairs with its _EXPLAIN text, and the pair is passed to addRequiredMethod.
	 */
	public static String GD_INIT = "gd_init";
	public static String GD_INIT_EXPLAIN = "gamedreamerStart";
	public static String GD_NEW_ROLE = "gd_new_role";
	public static String GD_NEW_ROLE_EXPLAIN = "gamedreamerNewRoleName";
	public static String GD_SELECT_ROLE = "gd_select_role";
	public static String GD_SELECT_ROLE_EXPLAIN = "gamedreamerSaveRoleName";

	private SharedPreferences sp;

	public GDDebugSharedPreferences(Context context) {
		sp = context.getSharedPreferences("gd_debug", Context.MODE_PRIVATE);
	}

	public boolean isSDKDebug() {
		return sp.getBoolean("isSDKDebug", false);
	}

	public void setSDKDebug(boolean debug) {
		sp.edit().putBoolean("isSDKDebug", debug).apply();
	}

	/**
	 * Stores under the method's key its explanation, followed by the call's parameters when given.
	 */
	public void addRequiredMethod(String name, String explain, String params) {
		// Example: (GD_INIT, GD_INIT_EXPLAIN, "a=1") stores "gamedreamerStart a=1" under
		// "gd_init"; a later call replaces it.
		sp.edit().putString(name, params == null ? explain : explain + " " + params).apply();
	}
}
