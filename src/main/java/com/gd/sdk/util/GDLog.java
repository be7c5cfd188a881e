/*
 * Writes debug lines to the Android log under a fixed tag.
 */
package com.gd.sdk.util;

import android.util.Log;

import java.util.Map;

public class GDLog {
	private static String TAG = "GDSDK_debug";
	
	public static void log(Object log) {
		Log.i(TAG, log.toString());
	}
	
	public static void debugUrl(String url, Map<String, String> map) {
		if (!url.contains("?")) {
			url += "?";
		}
		StringBuilder builder = new StringBuilder(url);
		boolean first = url.endsWith("?");
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (first) {
					builder.append(entry.getKey() + "=" + entry.getValue().toString());
					first = false;
					continue;
				}
				builder.append("&" + entry.getKey() + "=" + entry.getValue().toString());
			}
		}
		Log.e(TAG, "GDSDK: 请求链接: " + builder.toString());
	}
}
