// Stand-in for the platform plugin's ad/statistics module: its handler logs each message's code
// and object; it never takes the back press.
package com.gd.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class GDAD {
    private static final String TAG = "GDAD";
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "what=" + msg.what + " obj=" + msg.obj);
        }
    };

    public GDAD(Activity activity) {
        Log.i(TAG, "GDAD " + activity);
    }

    public Handler getHandlerAD() {
        return handler;
    }

    public Boolean onBackPressed() {
        Log.i(TAG, "onBackPressed");
        return false;
    }
}
