/*
 * Loads the plugin APK on a background thread through the GDPluginLoader singleton and reports the
 * outcome to a callback on the main thread, passing the isCopy flag through unchanged.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.gd.sdk.plugin.GDPluginLoader;

import java.io.File;

/**
 * 这个AsyncTask 用于加载插件APK 也可以直接使用GDPluginLoader 中加载APK的方法
 */

public class GDLoadPluginAsyncTask extends AsyncTask<File, Integer, Boolean> {

    private boolean isCopy;
    private GDLoadPluginCallback mGDLoadPluginCallback;

    /**
     * @param context 未使用
     * @param isCopy  因为加载Apk 有可能要拷贝Apk 就可以考虑显不显示 '正在拷贝Apk' ，等提示
     */

    public GDLoadPluginAsyncTask(Context context, boolean isCopy, GDLoadPluginCallback gdLoadPluginCallback) {
        this.isCopy = isCopy;
        mGDLoadPluginCallback = gdLoadPluginCallback;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (mGDLoadPluginCallback != null) {
            // The final report always carries progress 100, with success false when loading threw.
            mGDLoadPluginCallback.onLoadPlugin(success, 100, isCopy);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mGDLoadPluginCallback != null) {
            mGDLoadPluginCallback.onLoadPlugin(false, values[0], isCopy);
        }
    }

    @Override
    protected Boolean doInBackground(File... params) {
        try {
            // A class loader already present means the plugin is loaded, so the task returns true
            // without reading params. Otherwise only params[0] is used, and an empty array ends in
            // the catch and returns false.
            if (GDPluginLoader.getInstance().getDexClassLoader() == null) {
                GDPluginLoader.getInstance().loadApk(params[0]);
            }
            return true;
        } catch (Exception e) {
            Log.e("GDSDK", "loadApk", e);
            return false;
        }
    }

    public interface GDLoadPluginCallback {
        public void onLoadPlugin(boolean success, int progress, boolean isCopy);
    }

}
