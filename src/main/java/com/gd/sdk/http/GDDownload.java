/*
 * Downloads the SDK update package named in GDVersionInfo on OkHttp's background thread and writes
 * it to the app's external files directory, under a name derived from the URL. Progress and
 * completion go through onSuccess, and failures go through onError. Both post to the main looper,
 * so GDDownloadCallback always runs on the UI thread. onError also reports each failure through
 * GDHttpError. The target file is cut to zero length before writing, so every call rewrites the
 * whole file.
 */
package com.gd.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.util.GDFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GDDownload {

    private Handler handler = new Handler(Looper.getMainLooper());
    private OkHttpClient client = GDOkhttp.getOkhttp();
    private GDHttpError mGDHttpError;

    public GDDownload(Context context) {
        mGDHttpError = new GDHttpError(context);
    }

    /**
     * Breakpoint RANGE
     */
    public void downloadBreakpoint(final Context context, final GDVersionInfo info, boolean isRetry, final GDDownloadCallback gdDownloadCallback) {
        // With an empty URL no request is made, and the empty value itself is reported as the
        // failing URL.
        if (TextUtils.isEmpty(info.getSdkUpdateUrl())){
            onError(info.getSdkUpdateUrl(),"SdkUpdateUrl is null",info,gdDownloadCallback);
            return;
        }

        Request.Builder request = new Request.Builder();
        request.url(info.getSdkUpdateUrl());
        // On retry a Range header is sent, but the file is still truncated below, so the body is
        // written from offset zero.
        if (isRetry) {
            request.addHeader("Range", "bytes=0");
        }

        Request mRequest = request.build();
        Call call = client.newCall(mRequest);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                onError(call.request().url().toString(),e.getMessage(),info, gdDownloadCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()){

                    // OkHttp reports -1 here when the server sends no length, which the max > 0
                    // checks below rely on.
                    long max = response.body().contentLength();
                    long progress = 0;
                    String progressStr = null;
                    InputStream is = response.body().byteStream();
                    File file = new File(context.getExternalFilesDir(null), GDFile.getFileName(info.getSdkUpdateUrl()));
                    RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
                    // Truncating drops bytes left by an earlier, longer copy of the same file
                    // name.
                    accessFile.setLength(0);

                    byte[] bytes = new byte[2048];
                    int len;
                    try {
                        while ((len = is.read(bytes)) > 0) {
                            accessFile.write(bytes, 0, len);
                            progress += len;
                            // Without a content length (chunked) the share is unknown until the end.
                            progressStr = max > 0 ? new DecimalFormat("0").format((double) progress / max * 100) : "0";

                            // Fires after every read of up to 2048 bytes, so the callback can get
                            // the same percentage many times. For example, 512000 of 1024000 bytes
                            // gives "50", and DecimalFormat rounds 49.6 to "50".
                            onSuccess(progressStr,false,file.getAbsolutePath(),info,gdDownloadCallback);
                        }
                    } catch (IOException e) {
                        onError(call.request().url().toString(),e.getMessage(),info, gdDownloadCallback);
                        // Returning here skips the completion check, while finally still closes
                        // the file and the response.
                        return;
                    } finally {
                        accessFile.close();
                        response.close();
                    }
                    // Completion is reported only when the bytes written equal the content length,
                    // or when the length is unknown. Otherwise nothing further is sent after the
                    // last progress call.
                    if (max <= 0 || progress == max) {
                        onSuccess("100",true,file.getAbsolutePath(),info,gdDownloadCallback);
                    }
                }else {
                    // A non-2xx response is closed unread, and its status message becomes the
                    // error text.
                    response.close();
                    onError(call.request().url().toString(),response.message(),info, gdDownloadCallback);
                }
            }
        });
    }

    /**
     * With a null callback nothing is posted. Each call is queued separately on the main thread,
     * so progress arrives in read order.
     */
    public void onSuccess(final String progressStr, final boolean isFinish, final String filePath, final GDVersionInfo info, final GDDownloadCallback gdDownloadCallback) {
        if (gdDownloadCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gdDownloadCallback.onDownload(progressStr,isFinish, filePath,info);
                }
            });
        }
    }

    /**
     * The GDHttpError report with code 0 happens even when the callback is null.
     */
    public void onError(final String url, final String msg, final GDVersionInfo info, final GDDownloadCallback gdDownloadCallback) {
        if (gdDownloadCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gdDownloadCallback.onDownloadError(url,msg, info);
                }
            });
        }
        GDHttpBody body = new GDHttpBody();
        body.setUrl(url);
        mGDHttpError.postHttpError(0, body, msg);
    }

    /**
     * progress is a whole-number percentage string, and filePath is the absolute path of the file
     * being written.
     */
    public interface GDDownloadCallback {
        void onDownload(String progress,boolean isFinish, String filePath, GDVersionInfo info);
        void onDownloadError(String url,String msg, GDVersionInfo info);
    }
}
