// Stand-in for the Unity engine's player: UnitySendMessage logs what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Only logs; Unity calls the named method on the named GameObject.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("UnityPlayer", "UnitySendMessage " + obj + " " + method + " " + msg);
    }
}
