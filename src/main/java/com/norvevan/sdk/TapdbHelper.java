/*
 * Forwards game analytics to TyrantdbGameTracker, holding the activity given by OnCreate in a
 * static field for the lifecycle calls. Script values arrive as doubles and are mapped to a
 * boolean, enums or ints before being passed on.
 */
package com.norvevan.sdk;

import android.app.Activity;

import com.xindong.tyrantdb.TyrantdbGameTracker;
import com.xindong.tyrantdb.TyrantdbGameTracker.TGTUserSex;
import com.xindong.tyrantdb.TyrantdbGameTracker.TGTUserType;

public class TapdbHelper
{
    private static Activity _activity = null;
    static public void OnCreate(Activity activity)
    {
        _activity = activity;
    }
    static public void OnResume()
    {
        TyrantdbGameTracker.onResume(_activity);
    }
    /**
     * A pause is reported to the tracker as a stop.
     */
    static public void OnPause()
    {
        TyrantdbGameTracker.onStop(_activity);
    }

    static public void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        TyrantdbGameTracker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    static public void Init(String sAppId, String sAppName, String sChannelId, double isDebug)
    {
        boolean debug = false;
        // Only exactly 1 turns debug on; 0.5 or 2 leave it off.
        if (isDebug == 1)
            debug = true;
        TyrantdbGameTracker.init(_activity, sAppId, sAppName, sChannelId, debug);
    }

    static public void SetUser(String wPlayerId, String sPlayerName, double tPlayerType, double tGender, double wAge)
    {
        // Player type 0 is anonymous and any other value is registered. Gender 0 is female, 1 is
        // male and anything else is unknown. Age is truncated, so 20.9 becomes 20.
        TGTUserType userType = TGTUserType.TGTTypeRegistered;
        if (tPlayerType == 0) userType = TGTUserType.TGTTypeAnonymous;
        TGTUserSex tUserSex = TGTUserSex.TGTSexUnknown;
        if (tGender == 0) tUserSex = TGTUserSex.TGTSexFemale;
        else if(tGender == 1) tUserSex = TGTUserSex.TGTSexMale;

        TyrantdbGameTracker.setUser(wPlayerId, userType, tUserSex, (int)wAge, sPlayerName);
    }

    static public void SetLevel(double wGrade)
    {
        TyrantdbGameTracker.setLevel((int)wGrade);
    }

    static public void SetServer(String sServer)
    {
        TyrantdbGameTracker.setServer(sServer);
    }
}
