/*
 * Supplies the OkHttpClient used by the SDK's HTTP code. A lazily created, synchronized holder
 * builds a client with equal connect, write and read timeouts and retry on connection failure.
 */
package com.gd.sdk.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class GDOkhttp {

    private static GDOkhttp instance;

    public static OkHttpClient getOkhttp(){
        // init runs on every call, so each caller gets a newly built client, and only the holder
        // object is cached.
        return GDOkhttp.getInstance().init();
    }

    private static synchronized GDOkhttp getInstance() {
        if(instance == null){
            instance = new GDOkhttp();
        }
        return instance;
    }

    /**
     * In milliseconds, so 60000 is 60 seconds.
     */
    public static final int TIMEOUT = 60000;

    private OkHttpClient init() {

        OkHttpClient clientOKHttp = new OkHttpClient();
        clientOKHttp = clientOKHttp.newBuilder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)//设置连接超时
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)//设置写入超时
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)//设置读取超时
                .retryOnConnectionFailure(true)//错误重连
                .build();

        return clientOKHttp;
    }
}
