package com.rallavik.staff;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallavik.staff.model.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
 * Base of the app tests: Robolectric has created the Application named in the manifest; each test
 * gets a fresh replacement server on a free loopback port, and Api's URLs point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // as on a device: Retrofit then hands its replies to the main thread
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected Server server;
    /** The screens launch() and next() started; destroyed after each test, so no countdown ticks into the next. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() {
        server = Server.start(0);
        String host = "http://127.0.0.1:" + server.port();
        Api.BASE_URL = host + "/";
        Api.BASE_PIC_URL = host + "/pic/";
        Api.BASE_URL_NEW = host;
        Api.YLH_URL = host + "/";
        Api.clearAuth();
        // the bus outlives a test: drop the screens of earlier tests
        ((Map<?, ?>) ReflectionHelpers.getField(EventBus.getDefault(), "subscribers")).clear();
    }

    @After
    public void stopServer() {
        ShadowLooper.idleMainLooper(); // a click's pending ButterKnife re-enable: else later tests' clicks are dropped
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        screens.clear();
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
        return start(type, intent);
    }

    /** Logs in on the launcher's login screen (session cleared first, as a log-out does) and opens the main screen it starts. */
    protected static Activity logIn(String mobile, String password) throws Exception {
        Api.clearAuth();
        final Activity login = launch();
        type(login, R.id.login_user_name, mobile);
        type(login, R.id.login_user_pwd, password);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> !TextUtils.isEmpty(Api.UPLOAD_TOKEN));
        return next(login);
    }

    /** Logs in with a seeded account and waits for the drawer's account. */
    protected static Activity logInAs(String mobile) throws Exception {
        Activity main = logIn(mobile, "123456");
        waitUntil(() -> !text(main, R.id.user_name).isEmpty());
        return main;
    }

    /** The titles of the drawer's menu rows. */
    protected static List<String> menu(Activity main) {
        RecyclerView list = main.findViewById(R.id.manager_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.manager_title));
        }
        return titles;
    }

    /** Clicks the drawer's menu row with this title, once shown, and opens the screen it starts. */
    protected static Activity open(Activity main, String title) throws Exception {
        waitUntil(() -> menu(main).contains(title));
        RecyclerView list = main.findViewById(R.id.manager_list);
        list.getChildAt(menu(main).indexOf(title)).performClick();
        return next(main);
    }

    /** Waits for the child screen to finish and hands its result to the screen that started it. */
    protected static void back(Activity parent, Activity child) throws Exception {
        waitUntil(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Clicks a view, then runs the main looper, where ButterKnife re-enables clicks after each one. */
    protected static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of a label in an activity or under a view. */
    protected static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The snackbar text now shown ("" if none), once earlier snackbars have made way. */
    protected static String snack(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView t = a.findViewById(R.id.snackbar_text);
        return t == null ? "" : t.getText().toString();
    }

    /** Whether a shown view (a label, a snackbar) under the root holds this text. */
    protected static boolean shows(Object root, String text) {
        ArrayList<View> found = new ArrayList<>();
        (root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** A list row as its adapter builds it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Adds a waiting order on the server (POST /dev/new_order). */
    protected static void newOrder() throws IOException {
        Request add = new Request.Builder().url(Api.BASE_URL + "dev/new_order").post(RequestBody.create(null, "")).build();
        new OkHttpClient().newCall(add).execute().close();
    }

    /** Builds and shows the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** From now on every api.php call gets HTTP 404 with no body, as from a broken backend or proxy. */
    protected void httpErrors() {
        Api.BASE_URL = "http://127.0.0.1:" + server.port() + "/gone/";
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
