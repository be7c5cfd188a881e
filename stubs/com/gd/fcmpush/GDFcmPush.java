// Stand-in for the maker's FCM push module (push service): logs init.
package com.gd.fcmpush;

import android.content.Context;
import android.util.Log;

public class GDFcmPush {
    public static void init(Context context) {
        Log.i("GDFcmPush", "init " + context);
    }
}
