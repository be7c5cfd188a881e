// Stand-in for the platform plugin's Facebook link share: answers shared (code 9, "1").
package com.gd.platform.activity;

import android.os.Bundle;

public class GdFacebookShareActivity extends GdProxyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        answer(9, "1");
    }
}
