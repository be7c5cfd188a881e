package com.gd.sdk.view;

import android.content.Context;

/**
 * Keeps the view config set by the SDK screens; a screen at least 600dp wide counts as a pad.
 */
public class GDFixView {
	private static GDFixView instance;
	private GDViewConfig viewConfig;

	public static synchronized GDFixView getInstance() {
		if (instance == null) {
			instance = new GDFixView();
		}
		return instance;
	}

	private GDFixView() {
	}

	public void init(Context context, GDViewConfig config) {
		// smallestScreenWidthDp ignores rotation, so a phone is still no pad in landscape.
		config.pad = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
		viewConfig = config;
	}

	public GDViewConfig getViewConfig(Context context) {
		if (viewConfig == null) {
			// Before init, each call gets a fresh zeroed config; nothing is cached.
			return new GDViewConfig();
		}
		return viewConfig;
	}
}
