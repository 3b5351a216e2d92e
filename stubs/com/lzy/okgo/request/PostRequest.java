// Stand-in for OkGo's PostRequest: posts a JSON body with okhttp3, carrying the common headers
// (and the common params in the query string), and reports to an AbsCallback.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private String json = "{}";

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> upJson(JSONObject obj) {
        json = obj.toString();
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        OkGo okGo = OkGo.getInstance();
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : okGo.getCommonParams().entrySet()) {
            u.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder r = new Request.Builder().url(u.build())
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
        for (Map.Entry<String, String> e : okGo.getCommonHeaders().entrySet()) {
            if (e.getValue() != null) r.header(e.getKey(), e.getValue());
        }
        okGo.getOkHttpClient().newCall(r.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (response.code() == 404 || response.code() >= 500) throw new IOException("HTTP " + response.code());
                    deliver(callback, callback.convertResponse(response), true);
                } catch (Throwable t) {
                    deliver(callback, null, false);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Only the body reaches the callback here, and only onSuccess or onError run; OkGo's Response
     * also carries the exception and raw response, and OkGo also calls onStart and onFinish.
     */
    private static <T> void deliver(final AbsCallback<T> callback, T body, final boolean ok) {
        final Response<T> response = new Response<>();
        response.setBody(body);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess(response);
                else callback.onError(response);
            }
        });
    }
}
