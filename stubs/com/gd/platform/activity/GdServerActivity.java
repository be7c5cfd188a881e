// Stand-in for the platform plugin's server list: answers the serverCode extra, else the signed-in
// account's server (code 2).
package com.gd.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public class GdServerActivity extends GdProxyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String code = extra("serverCode");
        JSONObject server = new JSONObject();
        server.put("servercode", code != null ? code : GdSdkLoginActivity.serverCode);
        answer(2, server.toJSONString());
    }
}
