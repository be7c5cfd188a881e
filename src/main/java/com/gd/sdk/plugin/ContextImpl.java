/*
 * A single shared instance in front of GDPluginLoader. Each getter first ensures the plugin APK is
 * loaded, then returns the plugin's object. Assets and resources fall back to the host's when
 * loading failed, but the class loader has no fallback and can be null.
 */
package com.gd.sdk.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.gd.sdk.util.GDFile;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Hands the plugin's class loader, assets and resources to the host activity, loading the saved
 * gd/gdmini.apk first when this process has not loaded it yet.
 */
public class ContextImpl {
	private static ContextImpl instance;

	public static synchronized ContextImpl getInstance() {
		if (instance == null) {
			instance = new ContextImpl();
		}
		return instance;
	}

	public DexClassLoader getDexClassLoader(Context context) {
		return load(context).getDexClassLoader();
	}

	public AssetManager getAssetManager(Context context) {
		AssetManager assetManager = load(context).getAssetManager();
		return assetManager != null ? assetManager : context.getAssets();
	}

	public Resources getResources(Context context, Resources hostResources) {
		Resources resources = load(context).getResources();
		return resources != null ? resources : hostResources;
	}

	private GDPluginLoader load(Context context) {
		GDPluginLoader loader = GDPluginLoader.getInstance();
		// A null class loader means the plugin is not loaded. A failed load leaves it null, so the
		// next getter call tries again.
		if (loader.getDexClassLoader() == null) {
			try {
				loader.init(context);
				// init must come first, because loadApk uses the application context for the
				// package manager and the dex directory.
				loader.loadApk(new File(GDFile.getDir(context), "gdmini.apk"));
			} catch (Exception e) {
				// Failure is only logged; callers receive the fallbacks above or a null class
				// loader.
				Log.e("GDSDK", "ContextImpl loadApk", e);
			}
		}
		return loader;
	}
}
