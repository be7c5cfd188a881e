// Stand-in for the platform plugin's Facebook friend list: answers the list its caller set
// (code 13; empty by default).
package com.gd.platform.activity;

import android.os.Bundle;

public class GdFacebookGetInvitableFriActivity extends GdProxyActivity {
    private static String friends = "[]";

    /** Sets the JSON array text the next friend list answers with. */
    public static void setFriends(String jsonArray) {
        friends = jsonArray;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        answer(13, friends);
    }
}
