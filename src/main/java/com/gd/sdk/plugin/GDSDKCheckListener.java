/*
 * Called by GDPluginCheck.show when the plugin class loader is present.
 */
package com.gd.sdk.plugin;

public interface GDSDKCheckListener {
	void onSDKCheck();
}
