package com.gd.sdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.gd.sdk.GDLib;
import com.gd.sdk.util.GDPluginParams;
import com.gd.sdk.util.dto.GDResInfo;

import java.io.File;
import java.io.IOException;

import dalvik.system.DexClassLoader;

/**
 * Owns the loaded plugin APK: its class loader, its assets and resources, and its package name and
 * version.
 */
public class GDPluginLoader {
	private static GDPluginLoader instance;

	private Context context;
	private DexClassLoader dexClassLoader;
	private AssetManager assetManager;
	private Resources resources;
	private GDPluginParams params = new GDPluginParams();
	private GDResInfo resInfo;

	public static synchronized GDPluginLoader getInstance() {
		if (instance == null) {
			instance = new GDPluginLoader();
		}
		return instance;
	}

	public void init(Context context) {
		// Keeps the application context, so this singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public void loadApk(File apk) throws Exception {
		String path = apk.getAbsolutePath();
		// Reading the package info first fails early on a missing or unreadable file, before any
		// field changes.
		if (loadPackageInfo(path) == null) {
			throw new IOException("cannot read plugin " + path);
		}
		// The host's class loader is the parent, so a class the host also has is loaded from the
		// host.
		DexClassLoader loader = new DexClassLoader(path, context.getDir("dex", 0).getAbsolutePath(), null, context.getClassLoader());
		// AssetManager offers no public way to add a path, so addAssetPath is reached by
		// reflection.
		AssetManager am = AssetManager.class.newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(am, path);
		Resources hostRes = context.getResources();
		resources = new Resources(am, hostRes.getDisplayMetrics(), hostRes.getConfiguration());
		assetManager = am;
		// Set last: callers treat a non-null loader as fully loaded, so assets and resources must
		// already be in place.
		dexClassLoader = loader;
	}

	/**
	 * Reads the archive's package name and versionCode; they stay unchanged when it can't be read.
	 */
	public PackageInfo loadPackageInfo(String apkPath) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if (info != null) {
			params.setPluginPackageName(info.packageName);
			params.setPluginVersionCode(String.valueOf(info.versionCode));
		}
		return info;
	}

	public DexClassLoader getDexClassLoader() {
		return dexClassLoader;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public Resources getResources() {
		return resources;
	}

	public GDPluginParams getGDPluginParams(Context context) {
		return params;
	}

	public void setResInfo(GDResInfo resInfo) {
		this.resInfo = resInfo;
	}

	/**
	 * Falls back to the copy GDLib saved, for a process that has not loaded the plugin itself.
	 */
	public GDResInfo getResInfo(Context context) {
		return resInfo != null ? resInfo : GDLib.getInstance().getResInfo(context);
	}
}
