/*
 * Keeps one FirebaseAnalytics handle in an eagerly created singleton and forwards SDK milestones
 * as named Firebase events: first open, login, role creation and save, payment entry, purchase and
 * share. init must run first, because it stores the handle and logs an init event. Every other
 * method calls checkInit first and drops the event, with only an error log, while no handle is
 * stored. Event parameters are packed into a Bundle as strings.
 */
package com.gd.sdk.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class GDFirebaseAnalytics {

    private final static String TAG = "GDSDK_FirebaseAnalytics";

    private static final GDFirebaseAnalytics ourInstance = new GDFirebaseAnalytics();

    public static GDFirebaseAnalytics getInstance() {
        return ourInstance;
    }

    private GDFirebaseAnalytics() {

    }

    private FirebaseAnalytics mFirebaseAnalytics;

    public void init(Context context){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("SDK_AD_init", null);
        }else {
            Log.e(TAG, "GDFirebaseAnalytics initialized false! Check the google-services.json and PackageName!");
        }
    }

    public void firstOpenEvent() {
        if (checkInit()) return;
        mFirebaseAnalytics.logEvent("gd_first_open", null);
    }

    public void startGameEvent(String roleid, String rolename,String servercode) {
        if (checkInit()) return;
        Bundle bundle = new Bundle();
        bundle.putString("roleid", roleid);
        bundle.putString("rolename", rolename);
        bundle.putString("servercode", servercode);
        mFirebaseAnalytics.logEvent("start_game", bundle);
    }

    public void sendEvent(String event, Map<String, Object> map) {
        if (checkInit()) return;
        // The name gets the "af_key" value appended when the map has that key, e.g. event "level"
        // with af_key 5 becomes "level_5". No other map entry is sent, and the event carries no
        // parameters.
        String eventname = event;
        if (map != null) {
            if (map.containsKey("af_key")) {
                eventname = event + "_" + map.get("af_key");
            }
        }
        mFirebaseAnalytics.logEvent(eventname, null);
    }

    public void loginEvent() {
        if (checkInit()) return;
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);
    }

    public void newRoleEvent(String roleid, String rolename) {
        if (checkInit()) return;
        Bundle bundle = new Bundle();
        bundle.putString("roleid", roleid);
        bundle.putString("rolename", rolename);
        mFirebaseAnalytics.logEvent("create_role", bundle);
    }

    public void saveRoleEvent(String roleid,String rolename, String rolelevel) {
        if (checkInit()) return;
        Bundle bundle = new Bundle();
        bundle.putString("roleid", roleid);
        bundle.putString("rolename", rolename);
        bundle.putString("rolelevel", rolelevel);
        mFirebaseAnalytics.logEvent("save_role", bundle);
    }

    public void enterSDKPayCenterEvent() {
        if (checkInit()) return;
        mFirebaseAnalytics.logEvent("enter_payment", null);
    }

    public void purchaseEvent(int money) {
        if (checkInit()) return;
        Bundle bundle = new Bundle();
        // The currency is fixed and not taken from the caller. The amount goes out as a decimal
        // string, e.g. 150 becomes "150".
        bundle.putString("CurrencyCode", "TWD");
        bundle.putString("af_revenue", money + "");
        mFirebaseAnalytics.logEvent("af_purchase", bundle);
    }

    public void shareSuccessEvent(String roleid, String rolename) {
        if (checkInit()) return;
        Bundle bundle = new Bundle();
        bundle.putString("roleid", roleid);
        bundle.putString("rolename", rolename);
        mFirebaseAnalytics.logEvent("share", bundle);
    }

    /**
     * Returns true when no handle is stored, meaning "skip", which is why each caller returns on a
     * true result.
     */
    private boolean checkInit() {
        if (mFirebaseAnalytics == null) {
            Log.e(TAG, "sendEvent: GDFirebaseAnalytics Not initialized！Call init() first.");
            return true;
        }
        return false;
    }
}
