// Stand-in for the platform plugin's billing: answers unpaid (code 3) unless a test set it paid.
package com.gd.platform.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public class GdPayActivity extends GdProxyActivity {
    private static boolean paid;
    private static int point;

    /** Sets the answer of every billing stand-in (this one and its subclasses). */
    public static void setPaid(boolean paid, int point) {
        GdPayActivity.paid = paid;
        GdPayActivity.point = point;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JSONObject result = new JSONObject();
        result.put("state", paid);
        result.put("point", paid ? point : 0);
        answer(3, result.toJSONString());
    }
}
