/*
 * Sends results to the Unity object GameManager as text messages; an id of zero or below means no
 * script is waiting, so nothing is sent.
 */
package com.norvevan.crazystudio;

import com.unity3d.player.UnityPlayer;

public class UnityHelper
{
    static public void CallbackFunction(int function, String param)
    {
        // For id 7 and param "1,abc" the message is "7|1,abc".
        String message =  String.valueOf(function) + "|" + param;
        if (function > 0)
        {
            UnityPlayer.UnitySendMessage("GameManager", "CallbackFunction", message);
        }
    }

    static public void ReleaseFunction(int function)
    {
        if (function > 0)
        {
            UnityPlayer.UnitySendMessage("GameManager", "ReleaseFunction", String.valueOf(function));
        }
    }
}
