package com.gd.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gd.sdk.activity.GDSDKActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the host activity GDSDKActivity on a plugin activity, named in the extra PROXY_CLASS_NAME.
 */
public class GDPluginActivityHelper {

	public static void startActivity(Context context, String className) {
		context.startActivity(newIntent(context, className));
	}

	/**
	 * Each entry of the map becomes a string extra.
	 */
	public static void startActivity(Context context, String className, HashMap<String, String> extras) {
		Intent intent = newIntent(context, className);
		// These extras go in after the class name, so a "PROXY_CLASS_NAME" key here overwrites it.
		for (Map.Entry<String, String> entry : extras.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		context.startActivity(intent);
	}

	/**
	 * The JSON text goes in the string extra "json".
	 */
	public static void startActivity(Context context, String className, String json) {
		Intent intent = newIntent(context, className);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}

	private static Intent newIntent(Context context, String className) {
		Intent intent = new Intent(context, GDSDKActivity.class);
		intent.putExtra("PROXY_CLASS_NAME", className);
		// A context that is not an activity has no task to start into; without NEW_TASK,
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
}
