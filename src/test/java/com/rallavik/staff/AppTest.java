package com.rallavik.staff;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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

import java.util.Map;
import java.util.concurrent.Callable;

import server.Server;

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
