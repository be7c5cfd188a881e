package com.gd.sdk.plugin;

import android.content.Context;

import com.gd.sdk.util.GDTip;
import com.gd.sdk.util.ResLoader;

/**
 * Lets a call through to the plugin only when the plugin is loaded; otherwise shows the SDK error
 * tip (301).
 */
public class GDPluginCheck {
	private Context context;
	private GDSDKCheckListener listener;

	public GDPluginCheck(Context context, GDSDKCheckListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void show() {
		// A non-null class loader means the plugin loaded, because loadApk sets it last.
		if (GDPluginLoader.getInstance().getDexClassLoader() != null) {
			listener.onSDKCheck();
			return;
		}
		new GDTip(context).setMessage(ResLoader.getString(context, "gd_sdk_error") + "301").setOnSingleListenerName("gd_ok", new GDTip.SingleListener() {
			// Tapping OK only closes the tip; the listener is not called.
			@Override
			public void onPositive() {
			}
		}).show();
	}
}
