package com.gd.sdk.action;

import android.os.Handler;
import android.os.Looper;

import com.gd.sdk.dto.GDData;

import java.util.Observable;

/**
 * A request whose result reaches its observers (GDBaseActivity) as a GDData on the main thread.
 */
public abstract class GDBaseAction extends Observable {

    private Handler handler = new Handler(Looper.getMainLooper());

    protected void notifyData(final GDData data) {
        // Observers run on the main thread whichever thread finished the request; setChanged is
        // needed or notifyObservers does nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setChanged();
                notifyObservers(data);
            }
        });
    }
}
