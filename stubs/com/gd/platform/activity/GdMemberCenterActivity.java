// Stand-in for the platform plugin's member centre: the player logs out (code 7).
package com.gd.platform.activity;

import android.os.Bundle;

public class GdMemberCenterActivity extends GdProxyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        answer(7, "");
    }
}
