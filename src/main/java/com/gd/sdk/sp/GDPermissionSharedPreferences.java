package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the permission tips were shown, kept in the preferences file "gd_permission".
 */
public class GDPermissionSharedPreferences {
	private SharedPreferences sp;

	public GDPermissionSharedPreferences(Context context) {
		sp = context.getSharedPreferences("gd_permission", Context.MODE_PRIVATE);
	}

	public boolean isShowPermissonTips() {
		// false until set, so on a fresh install the tips count as not shown.
		return sp.getBoolean("isShowPermissonTips", false);
	}

	public void setShowPermissonTips(boolean show) {
		sp.edit().putBoolean("isShowPermissonTips", show).apply();
	}
}
