package com.gd.sdk.util;

import android.os.Environment;

/**
 * Computed once when the class loads; a later storage change is not picked up.
 */
public class GDLibConfig {
	/**
	 * The SDK's folder on external storage; ends with a separator, so names are appended directly.
	 */
	public static String GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gd/";
}
