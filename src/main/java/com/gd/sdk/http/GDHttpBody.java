package com.gd.sdk.http;

/**
 * The request an error report is about.
 */
public class GDHttpBody {

    /**
     * May stay null; GDHttpError then sends an empty url.
     */
    private String url;

    public GDHttpBody() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
