/*
 * Both methods scale proportionally against the config held by GDFixView: with a 720-wide design
 * and a 1080-pixel screen, getFixWidth turns 100 into 100 × 1080 / 720 = 150.
 */
package com.gd.sdk.view;

import android.content.Context;

/**
 * Scales design-canvas sizes to screen pixels.
 */
public class GDFixHelper {

	public static float getFixWidth(Context context, float value) {
		GDViewConfig config = GDFixView.getInstance().getViewConfig(context);
		return value * context.getResources().getDisplayMetrics().widthPixels / config.getDesignWidth();
	}

	public static float getFixHeight(Context context, float value) {
		GDViewConfig config = GDFixView.getInstance().getViewConfig(context);
		return value * context.getResources().getDisplayMetrics().heightPixels / config.getDesignHeight();
	}
}
