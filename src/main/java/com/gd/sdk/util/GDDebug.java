/*
 * Writes to Logcat under its own tag only when the isSDKDebug flag in "gd_debug" is set. The flag
 * is read again on every call, so openDebug takes effect for the next message in the same process.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.util.Log;

import com.gd.sdk.sp.GDDebugSharedPreferences;

/**
 * Debug logging, on only after openDebug.
 */
public class GDDebug {
	private static final String TAG = "GDSDK_debug";

	public static void debug(Context context, String msg) {
		// A null context drops the message silently instead of failing.
		if (context != null && new GDDebugSharedPreferences(context).isSDKDebug()) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Logs "method key=value, key=value" from {key, value} pairs.
	 */
	public static void debugs(Context context, String method, Object[]... keyValuePairs) {
		StringBuilder builder = new StringBuilder(method);
		for (int i = 0; i < keyValuePairs.length; i++) {
			// Each pair supplies a key and then a value. For example, debugs(ctx, "pay", {"id",
			// 5}, {"ok", true}) logs "pay id=5, ok=true"; a pair with fewer than two elements
			// throws.
			builder.append(i == 0 ? " " : ", ").append(keyValuePairs[i][0]).append("=").append(keyValuePairs[i][1]);
		}
		debug(context, builder.toString());
	}

	public static void openDebug(Context context) {
		new GDDebugSharedPreferences(context).setSDKDebug(true);
	}
}
