/*
 * Posts a form to the config server and sends observers exactly one result per checkVersion call.
 * The form carries the game code, platform, package name, app versionCode and saved plugin
 * version. OkHttp runs the callback on its own worker thread, and notifyData moves delivery to the
 * main thread. As a side effect, a readable answer also updates the notice URL saved in
 * "gd_config".
 */
package com.gd.sdk.action;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.http.GDOkhttp;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.ResLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the config server for the version state. Observers get a GDData with requestType 1: on an
 * answer, isSuccess true, the answer's code and a Map with "versionInfo" and "message"; with no
 * usable answer, isSuccess false.
 */
public class GDCheckVersionAction extends GDBaseAction {

    private static final String TAG = "GDSDK";
    /**
     * Used for the package manager, for string resources and for the config preferences.
     */
    private Context context;

    public GDCheckVersionAction(Context context) {
        this.context = context;
    }

    public void checkVersion() {
        // Stays empty if the package lookup fails, so the form still sends versionCode, with empty
        // text.
        String versionCode = "";
        try {
            // A versionCode of 12 is sent as the text "12".
            versionCode = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "checkVersion: " + e.getMessage());
        }
        FormBody form = new FormBody.Builder()
                .add("gameCode", ResLoader.getString(context, "gd_gamecode"))
                .add("platform", ResLoader.getString(context, "gd_platform"))
                .add("packageName", context.getPackageName())
                .add("versionCode", versionCode)
                .add("sdkVersion", "" + GDLib.getInstance().getConfigSP(context).getSdkVersion())
                .build();
        Request request = new Request.Builder().url(GDConstants.GD_CONFIG_INFO).post(form).build();
        GDOkhttp.getOkhttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "checkVersion failed: " + e.getMessage());
                // Failure reaches observers as a fresh result that only has requestType set.
                notifyData(newData());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Created before the try so that every path below, including parse errors,
                // notifies exactly once.
                GDData result = newData();
                try {
                    if (response.isSuccessful()) {
                        // The body is read once; a missing body or invalid JSON throws into the
                        // catch below.
                        JSONObject json = JSON.parseObject(response.body().string());
                        JSONObject data = json.getJSONObject("data");
                        Map<String, Object> map = new HashMap<>();
                        // If "data" is absent, the map still carries the message and the result is
                        // still marked successful, just without "versionInfo".
                        if (data != null) {
                            map.put("versionInfo", data.toJavaObject(GDVersionInfo.class));
                            // Storing null removes the saved key, so an answer without noticeUrl
                            // clears the old one.
                            GDLib.getInstance().getConfigSP(context).setNoticeUrl(data.getString("noticeUrl"));
                        }
                        map.put("message", json.getString("message"));
                        result.setCode(json.getIntValue("code"));
                        result.setData(map);
                        result.setSuccess(true);
                    } else {
                        Log.e(TAG, "checkVersion answered: " + response.code());
                    }
                } catch (Exception e) {
                    // The result keeps only requestType, so observers see a failure.
                    Log.e(TAG, "checkVersion answer unreadable: " + e.getMessage());
                } finally {
                    // Done in finally so that the connection is released even when parsing throws.
                    response.close();
                }
                notifyData(result);
            }
        });
    }

    /**
     * Giving every result requestType 1 lets observers tell this action's results from others.
     */
    private GDData newData() {
        GDData data = new GDData();
        data.setRequestType(1);
        return data;
    }
}
