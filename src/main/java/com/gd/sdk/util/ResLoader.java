/*
 * Every lookup goes through getId, which asks Resources.getIdentifier for the name and type in the
 * app's own package and gets 0 when nothing matches.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Finds the app's resources by name; an unknown name gives id 0 (and a null string).
 */
public class ResLoader {

	public static String getString(Context context, String name) {
		int id = getId(context, name, "string");
		// Checks for 0 before getString, which would throw Resources.NotFoundException for an
		// unknown id.
		return id == 0 ? null : context.getResources().getString(id);
	}

	public static int getLayout(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static Drawable getDrawable(Context context, String name) {
		return getDrawable(context, getId(context, name, "drawable"));
	}

	public static Drawable getDrawable(Context context, int id) {
		return context.getResources().getDrawable(id);
	}

	public static int getStyle(Context context, String name) {
		return getId(context, name, "style");
	}

	/**
	 * Returns only the id; opening the raw stream is up to the caller.
	 */
	public static int getRaw(Context context, String name) {
		return getId(context, name, "raw");
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
