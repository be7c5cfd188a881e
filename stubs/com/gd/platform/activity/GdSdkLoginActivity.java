// Stand-in for the platform plugin's sign-in screen: signs in the account its caller set (code 1),
// or just finishes while none is set.
package com.gd.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public class GdSdkLoginActivity extends GdProxyActivity {
    private static String userId, sessionId, token;
    static String serverCode;

    /** Sets the account the next sign-in answers with; a null userId means none. */
    public static void setAccount(String userId, String sessionId, String token, String serverCode) {
        GdSdkLoginActivity.userId = userId;
        GdSdkLoginActivity.sessionId = sessionId;
        GdSdkLoginActivity.token = token;
        GdSdkLoginActivity.serverCode = serverCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (userId == null) {
            log("no account set");
            activity.finish();
            return;
        }
        JSONObject user = new JSONObject();
        user.put("userId", userId);
        user.put("sessionId", sessionId);
        user.put("token", token);
        JSONObject server = new JSONObject();
        server.put("servercode", serverCode);
        JSONObject info = new JSONObject();
        info.put("user", user);
        info.put("server", server);
        answer(1, info.toJSONString());
    }
}
