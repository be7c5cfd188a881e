// Stand-in for a platform plugin screen named by gamedreamerObject: answers its launch extras as
// JSON (code 10).
package com.gd.platform.activity;

import android.os.Bundle;

public class GdObjectActivity extends GdProxyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        answer(10, extrasJson());
    }
}
