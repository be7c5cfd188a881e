// Stand-in for the platform plugin's proxy-activity base: the methods GDSDKActivity calls by
// reflection. Each subclass decides its answer in onCreate and sends it with answer().
package com.gd.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Map;

public abstract class GdProxyActivity {
    protected static final String TAG = "GDPlatform";
    protected Activity activity;
    protected Handler handler;

    public void setProxy(Activity activity, Map<?, ?> map, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        log("setProxy " + map + " extras=" + extrasJson());
    }

    public abstract void onCreate(Bundle savedInstanceState);

    /** Sends the result code and text through the host's handler, then finishes the host. */
    protected void answer(int code, String text) {
        log("answer code=" + code + " obj=" + text);
        handler.obtainMessage(code, text).sendToTarget();
        activity.finish();
    }

    protected String extra(String name) {
        return activity.getIntent().getStringExtra(name);
    }

    /** The launch extras, except PROXY_CLASS_NAME, as JSON object text. */
    @SuppressWarnings("deprecation")
    protected String extrasJson() {
        JSONObject json = new JSONObject();
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!"PROXY_CLASS_NAME".equals(key)) json.put(key, extras.get(key));
            }
        }
        return json.toJSONString();
    }

    protected void log(String text) {
        Log.i(TAG, getClass().getSimpleName() + " " + text);
    }

    public void onStart() { log("onStart"); }

    public void onRestart() { log("onRestart"); }

    public void onResume() { log("onResume"); }

    public void onPause() { log("onPause"); }

    public void onStop() { log("onStop"); }

    public void onDestroy() { log("onDestroy"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public Boolean isBackPressed() {
        log("isBackPressed");
        return true;
    }

    public void onBackPressed() { log("onBackPressed"); }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
