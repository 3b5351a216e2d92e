// Stand-in for OkGo's entry point: keeps the common headers and params and the OkHttpClient
// that every OkGo request goes through.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    public static final long DEFAULT_MILLISECONDS = 60000;
    private static final OkGo INSTANCE = new OkGo();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();
    private OkHttpClient client;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * The Application is ignored in this stub, unlike OkGo, which keeps it as the context its
     * other parts read.
     */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.putAll(headers);
        return this;
    }

    public OkGo addCommonParams(HttpParams params) {
        commonParams.putAll(params);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }
}
