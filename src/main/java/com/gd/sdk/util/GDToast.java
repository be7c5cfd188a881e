/*
 * Shows toasts. The debug variants stay silent until openDebug sets a static flag, which nothing
 * here clears, so it holds for the rest of the process.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

public class GDToast {
	private static boolean isSDKDebug = false;
	
	/**
	 * 统一提示框
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 统一提示框
	 */
	public static void showFastToast(Context context, String messageName) {
		// Uses LENGTH_LONG like showToast, and messageName is resolved as a string resource name.
		Toast.makeText(context, ResLoader.getString(context, messageName), Toast.LENGTH_LONG).show();
	}
	
	public static void openDebug(Context context){
		isSDKDebug = true;
		showToast(context, "警告：目前為Debug模式，release包請關閉調用！");
	}
	

	public static void debugToast(Context context, String message) {
		debugToast(context, message, null);
	}
	public static void debugToast(Context context, String message, Map<String, String> params) {
		if (!isSDKDebug) {
			return ;
		}
		String queryString = null;
		// Example: "login" with {id=1} shows "login params={id=1}", and a null or empty map adds
		// nothing.
		if (params != null && !params.isEmpty()) {
			queryString = " params=" + params.toString();
		}
		
		Toast.makeText(context, message + (queryString == null ? "" : queryString), Toast.LENGTH_SHORT).show();
	}
}
