// Stand-in for Firebase Analytics (analytics service): logs each event with its bundle contents.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static class Event {
        public static final String LOGIN = "login";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        Log.i(TAG, "getInstance " + context);
        return instance;
    }

    /**
     * Only logs the event and its parameters, whereas Firebase Analytics records the event for
     * upload to its service.
     */
    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle bundle) {
        String params = "null";
        if (bundle != null) {
            StringBuilder sb = new StringBuilder("{");
            for (String key : bundle.keySet()) {
                if (sb.length() > 1) sb.append(", ");
                sb.append(key).append("=").append(bundle.get(key));
            }
            params = sb.append("}").toString();
        }
        Log.i(TAG, "logEvent " + name + " " + params);
    }
}
