package com.rallavik.staff;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallavik.staff.model.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: Robolectric has created the Application named in the manifest; each test
 * gets a fresh replacement server on a free loopback port, and Api's URLs point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // as on a device: Retrofit then hands its replies to the main thread
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected Server server;

    @Before
    public void startServer() {
        server = Server.start(0);
        String host = "http://127.0.0.1:" + server.port();
        Api.BASE_URL = host + "/";
        Api.BASE_PIC_URL = host + "/pic/";
        Api.BASE_URL_NEW = host;
        Api.YLH_URL = host + "/";
        Api.cleareAuth();
        // the bus outlives a test: drop the screens of earlier tests
        ((Map<?, ?>) ReflectionHelpers.getField(EventBus.getDefault(), "subscribers")).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity the manifest marks MAIN/LAUNCHER, as the launcher does. */
    @SuppressWarnings("unchecked")
    protected static Activity launch() throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in on the launcher's login screen and opens the main screen it starts. */
    protected static Activity logIn(String mobile, String password) throws Exception {
        final Activity login = launch();
        ((EditText) login.findViewById(R.id.login_user_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_user_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> !TextUtils.isEmpty(Api.UPLOAD_TOKEN));
        return next(login);
    }

    /** Builds and shows the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asks the server directly, with the logged-in token, for the state behind a screen. */
    protected JsonObject call(String api, String data) throws IOException {
        RequestBody form = new FormBody.Builder().add("API", api).add("TOKEN", Api.getTOKEN()).add("data", data).build();
        Request request = new Request.Builder().url(Api.BASE_URL + "api.php").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper, where the network replies arrive, until the condition holds (10 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
