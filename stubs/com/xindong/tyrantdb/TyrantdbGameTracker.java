// Stand-in for the TyrantDB game tracker (analytics service): logs each call with its arguments.
package com.xindong.tyrantdb;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class TyrantdbGameTracker {
    private static final String TAG = "TyrantdbGameTracker";

    public enum TGTUserType { TGTTypeRegistered, TGTTypeAnonymous }

    public enum TGTUserSex { TGTSexUnknown, TGTSexFemale, TGTSexMale }

    public static void init(Activity activity, String appId, String appName, String channelId, boolean debug) {
        Log.i(TAG, "init " + activity + " appId=" + appId + " appName=" + appName + " channelId=" + channelId + " debug=" + debug);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void setUser(String playerId, TGTUserType type, TGTUserSex sex, int age, String name) {
        Log.i(TAG, "setUser playerId=" + playerId + " type=" + type + " sex=" + sex + " age=" + age + " name=" + name);
    }

    public static void setLevel(int level) {
        Log.i(TAG, "setLevel " + level);
    }

    public static void setServer(String server) {
        Log.i(TAG, "setServer " + server);
    }
}
