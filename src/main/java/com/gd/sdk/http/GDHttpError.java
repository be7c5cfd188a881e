/*
 * Posts the error type, the failed request's URL, a message and the app's package name as a form
 * to ERR_LOG_URL. The request runs asynchronously and the answer is only logged, so the caller
 * gets nothing back and is not told if the report was lost.
 */
package com.gd.sdk.http;

import android.content.Context;
import android.util.Log;

import com.gd.sdk.util.GDConstants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports a failed request to the platform's error-log server.
 */
public class GDHttpError {

    private static final String TAG = "GDSDK";
    private Context context;

    public GDHttpError(Context context) {
        this.context = context;
    }

    /**
     * body itself must be non-null because its URL is read, but a null URL or msg is sent as empty
     * text.
     */
    public void postHttpError(int type, GDHttpBody body, String msg) {
        FormBody form = new FormBody.Builder()
                .add("type", String.valueOf(type))
                .add("url", text(body.getUrl()))
                .add("msg", text(msg))
                .add("packageName", context.getPackageName())
                .build();
        Request request = new Request.Builder().url(GDConstants.ERR_LOG_URL).post(form).build();
        GDOkhttp.getOkhttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "postHttpError failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "postHttpError answered: " + response.code());
                // The answer body is never read; closing releases the connection.
                response.close();
            }
        });
    }

    // FormBody does not take null values
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
