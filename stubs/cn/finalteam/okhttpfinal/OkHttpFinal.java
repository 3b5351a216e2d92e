// Stand-in for OkHttpFinal's entry point: holds the okhttp3 client HttpRequest uses.
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();
    private OkHttpClient client;

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    /**
     * The configuration is ignored in this stub, unlike OkHttpFinal, which builds its client from
     * the configuration's settings.
     */
    public void init(OkHttpFinalConfiguration configuration) {
        client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
    }

    synchronized OkHttpClient client() {
        if (client == null) init(null);
        return client;
    }
}
