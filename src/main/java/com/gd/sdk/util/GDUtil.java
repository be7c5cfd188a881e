/*
 * Static helpers with no shared state beyond the "gd_config" preferences: locale and orientation
 * checks, version data read from an APK file, a file's MD5 and JSON output through fastjson.
 * isFirstInstall and setInstalledState work as a pair on one stored flag.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GDUtil {

	/**
	 * Applies the device's current locale to the given resources.
	 */
	public static void setLanguage(Context context, Resources resources) {
		// Copies the configuration so the locale is changed on the copy and only takes effect
		// through updateConfiguration.
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(Locale.getDefault());
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * "versionCode" (Integer) and "lastUpdateTime" (String) of an APK; 0 and "0" when it can't be read.
	 */
	public static Map<String, Object> loadPackageInfo(Context context, String apkPath) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Defaults go in first, so the map always has both keys even when the archive can't be
		// parsed.
		map.put("versionCode", 0);
		map.put("lastUpdateTime", "0");
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if (info != null) {
			map.put("versionCode", info.versionCode);
			map.put("lastUpdateTime", String.valueOf(info.lastUpdateTime));
		}
		return map;
	}

	/**
	 * true in landscape.
	 */
	public static boolean isScreenChange(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Lowercase hex MD5 of the file, null when it can't be read.
	 */
	public static String getFileMD5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			// Reads in 1 KB blocks until read returns -1 at end of file; a block may be only
			// partly filled, hence the length.
			while ((length = in.read(buffer)) != -1) {
				digest.update(buffer, 0, length);
			}
			in.close();
			StringBuilder builder = new StringBuilder();
			for (byte b : digest.digest()) {
				// Two lowercase hex digits per byte, e.g. byte -1 gives "ff", so the 16-byte
				// digest becomes 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isFirstInstall(Context context) {
		// true until setInstalledState has stored the "installed" flag in the "gd_config"
		// preferences.
		return !context.getSharedPreferences("gd_config", Context.MODE_PRIVATE).getBoolean("installed", false);
	}

	public static void setInstalledState(Context context) {
		context.getSharedPreferences("gd_config", Context.MODE_PRIVATE).edit().putBoolean("installed", true).apply();
	}

	public static String toExtraJson(Object object) {
		return JSON.toJSONString(object);
	}

	public static String toExtraJsonWithEnumToString(Object object) {
		// Enum values are written through their toString() rather than their name().
		return JSON.toJSONString(object, SerializerFeature.WriteEnumUsingToString);
	}
}
