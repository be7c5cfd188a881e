// Stand-in for the platform plugin's server check: echoes the serverCode extra (code 8), in the
// game-controlled form when launched with isControlByGame.
package com.gd.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public class GdCheckUserServerActivity extends GdProxyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JSONObject server = new JSONObject();
        server.put("servercode", extra("serverCode"));
        if ("true".equals(extra("isControlByGame"))) {
            JSONObject result = new JSONObject();
            result.put("isControByGame", true);
            result.put("isSuccess", true);
            result.put("server", server.toJSONString());
            answer(8, result.toJSONString());
        } else {
            answer(8, server.toJSONString());
        }
    }
}
