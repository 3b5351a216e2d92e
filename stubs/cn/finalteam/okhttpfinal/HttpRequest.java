// Stand-in for OkHttpFinal's HttpRequest: a multipart POST whose reply Gson parses into the
// callback's type, and a file download with progress; okhttp3 does the transfer and the
// callbacks run on the main thread.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * This stub offers only post, always sending the params as a multipart form and parsing the reply
 * with Gson into the type argument of the callback's direct generic superclass, and a GET
 * download, unlike OkHttpFinal, whose HttpRequest also has get, put, delete, head and patch; both
 * calls use the shared client of OkHttpFinal.getInstance() and post every callback to the main
 * looper.
 */
public class HttpRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void post(String url, RequestParams params, final BaseHttpRequestCallback<T> callback) {
        final Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Request request = new Request.Builder().url(url).post(params.body.build()).build();
        OkHttpFinal.getInstance().client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(-1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(response.code(), response.message());
                        return;
                    }
                    final T t = new Gson().fromJson(response.body().string(), type);
                    if (t == null) throw new IOException("empty reply");
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response.headers(), t);
                        }
                    });
                } catch (Exception e) {
                    fail(response.code(), String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }

            private void fail(final int code, final String msg) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(code, msg);
                    }
                });
            }
        });
    }

    public static void download(String url, final File target, final FileDownloadCallback callback) {
        callback.onStart();
        OkHttpFinal.getInstance().client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    long total = body.contentLength(), read = 0, start = SystemClock.elapsedRealtime();
                    int last = -1;
                    target.getParentFile().mkdirs();
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            read += n;
                            final int percent = total > 0 ? (int) (read * 100 / total) : 0;
                            if (percent != last) {
                                last = percent;
                                final long speed = read * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(percent, speed);
                                    }
                                });
                            }
                        }
                    }
                    done(true);
                } catch (IOException e) {
                    done(false);
                }
            }

            private void done(final boolean ok) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) callback.onDone();
                        else callback.onFailure();
                    }
                });
            }
        });
    }
}
