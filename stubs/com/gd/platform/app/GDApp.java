// Stand-in for the platform plugin's application entry (the maker's sign-in, billing and share
// service): logs init and logout.
package com.gd.platform.app;

import android.content.Context;
import android.util.Log;

public class GDApp {
    public static void init(Context context) {
        Log.i("GDPlatform", "GDApp.init " + context);
    }

    public static void logoutSdk(Context context) {
        Log.i("GDPlatform", "GDApp.logoutSdk " + context);
    }
}
