/*
 * Thin wrapper over the "gd_config" preferences. Each setter stores one key with apply, which
 * writes to disk in the background, and each getter returns a default when its key is missing.
 * Separate instances share the same stored values, which is why GDLib can create a new one per
 * call.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's configuration, kept in the preferences file "gd_config".
 */
public class GDConfigSharedPreferences {
	private SharedPreferences sp;

	public GDConfigSharedPreferences(Context context) {
		sp = context.getSharedPreferences("gd_config", Context.MODE_PRIVATE);
	}

	public String getNoticeUrl() {
		// Returns null when nothing has been saved, or after a null was stored, since storing null
		// removes the key.
		return sp.getString("noticeUrl", null);
	}

	public void setNoticeUrl(String noticeUrl) {
		sp.edit().putString("noticeUrl", noticeUrl).apply();
	}

	public int getGDUrlType() {
		// Returns 0 while no type has been saved.
		return sp.getInt("gdUrlType", 0);
	}

	public void setGDUrlType(int type) {
		sp.edit().putInt("gdUrlType", type).apply();
	}

	public String getPluginParams() {
		// Raw JSON text is stored as given; nothing here parses or checks it.
		return sp.getString("pluginParams", null);
	}

	public void setPluginParams(String json) {
		sp.edit().putString("pluginParams", json).apply();
	}

	/**
	 * -1 while no plugin version has been saved.
	 */
	public int getSdkVersion() {
		return sp.getInt("sdkVersion", -1);
	}

	public void setSdkVersion(int version) {
		sp.edit().putInt("sdkVersion", version).apply();
	}

	public void setGPPayEnable(boolean enable) {
		sp.edit().putBoolean("gpPayEnable", enable).apply();
	}

	public void setIsUseOurServerList(boolean use) {
		sp.edit().putBoolean("isUseOurServerList", use).apply();
	}

	public void setLineId(String lineId) {
		sp.edit().putString("lineId", lineId).apply();
	}

	public void setFacebookId(String facebookId) {
		sp.edit().putString("facebookId", facebookId).apply();
	}

	public void setVersionCode(String versionCode) {
		sp.edit().putString("versionCode", versionCode).apply();
	}

	public void setVersionName(String versionName) {
		sp.edit().putString("versionName", versionName).apply();
	}
}
