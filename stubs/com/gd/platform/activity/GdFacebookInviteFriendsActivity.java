// Stand-in for the platform plugin's Facebook invite: echoes the invited content (code 14).
package com.gd.platform.activity;

import android.os.Bundle;

public class GdFacebookInviteFriendsActivity extends GdProxyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String json = extra("json");
        answer(14, json != null ? json : "{}");
    }
}
