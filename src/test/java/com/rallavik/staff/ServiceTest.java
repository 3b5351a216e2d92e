/*
 * Exercises the location service and the push receiver against the test server held in AppTest's
 * server field, whose in-memory staff record is read by reflection. Location fixes are passed
 * straight to RequestOrderService.onLocationChanged. Tests then poll with waitUntil until the
 * server has recorded gcj_lat or bd_lat, or until the main screen's waiting list grows from 4 to 5
 * after newOrder. Pushes are sent as broadcasts with the push service's action names, and the
 * receiver's MediaPlayer is read from its mp field.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.rallavik.staff.activity.LoginActivity;
import com.rallavik.staff.activity.MainActivity;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Global;
import com.rallavik.staff.service.RequestOrderService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceTest extends AppTest {
    /**
     * push() appends RECEIVED or OPENED to this prefix, giving the two broadcast actions these
     * tests deliver.
     */
    private static final String PUSH = "cn.jpush.android.intent.NOTIFICATION_";

    @Test
    public void fixGoesToBothApisAndNewOrderIsAnnounced() throws Exception {
        Activity main = logIn("13800000001", "123456");
        RecyclerView list = waitingList(main);
        RequestOrderService service = service(main);
        // The first fix only writes gcj_lat; bd_lat appears only from the second fix on, so two
        // fixes are needed before the wait below can pass.
        fix(service, 32.3);
        fix(service, 32.31);
        waitUntil(() -> "32.31".equals(staff("gcj_lat")) && staff("bd_lat") != null);
        // After newOrder adds an order on the server, one more fix gets a position reply that
        // carries it, and the waiting list grows from 4 to 5.
        newOrder();
        fix(service, 32.31);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The new-order notification is posted with id 273, and its content text is the app's own
        // string resource.
        assertEquals(app().getString(R.string.快去接单吧), shadowOf(shadowOf(nm).getNotification(273)).getContentText());
    }

    @Test
    public void firstAndFailedFixesSkipTheOldApi() throws Exception {
        RequestOrderService service = service(logIn("13800000001", "123456"));
        AMapLocation failed = new AMapLocation("gps");
        // A fix carrying an error code comes first; the 32.3 fix after it still leaves bd_lat
        // unset, so this fix is not counted as the first one.
        failed.setErrorCode(12);
        service.onLocationChanged(failed);
        fix(service, 32.3);
        waitUntil(() -> "32.3".equals(staff("gcj_lat")));
        assertNull(staff("bd_lat"));
        fix(service, 32.31);
        waitUntil(() -> staff("bd_lat") != null);
    }

    @Test
    public void pushedOrderRingsSpeaksReloadsAndOpensMainScreen() throws Exception {
        Activity main = logIn("13800000001", "123456");
        RecyclerView list = waitingList(main);
        // Speech is switched on through the global flag rather than the settings screen, so the
        // receiver speaks the alert.
        Global.speech = true;
        newOrder();
        // The sound name newOrder.mp3 selects the zhuandan raw resource, and the player is already
        // in the STARTED state when push returns.
        MediaPlayer player = push("RECEIVED", "{\"sound\":\"newOrder.mp3\"}");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(R.raw.zhuandan, shadowOf(player).getSourceResId());
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        // The engine's last spoken text must equal the ALERT extra; it is polled because it can
        // arrive after the broadcast has been handled.
        waitUntil(() -> "新订单".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));

        push("OPENED", "{\"sound\":\"newOrder.mp3\"}");
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The mask checks only that FLAG_ACTIVITY_NEW_TASK is set, which Android requires when an
        // activity is started from a non-activity context; other flags may also be present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void pushBranches() throws Exception {
        // a message plays the plain sound
        assertEquals(R.raw.sound, shadowOf(push("RECEIVED", "{\"sound\":\"newMsg.mp3\"}")).getSourceResId());
        // an opened push without a sound opens nothing
        push("OPENED", "{}");
        assertNull(shadowOf(app()).getNextStartedActivity());
        // with no live process the launcher screen starts
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        push("OPENED", "{\"sound\":\"zhuandan.mp3\"}");
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void positionRepliesWithoutNewOrderAreIgnored() throws Exception {
        Activity main = logIn("13800000001", "123456");
        RecyclerView list = waitingList(main);
        RequestOrderService service = service(main);
        fix(service, 32.3);
        fix(service, 32.31);
        waitUntil(() -> staff("bd_lat") != null);
        // Neither reply carries a new order: the first has no data object and the second has an
        // empty one.
        String[] replies = {"{\"error\":\"0\"}", "{\"error\":\"0\",\"data\":{}}"};
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the base URL.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", ex -> {
            // served picks the reply and is increased only after the exchange is closed, so served
            // == 2 means both replies were fully sent.
            byte[] reply = replies[served.get()].getBytes();
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
            served.incrementAndGet();
        });
        bare.start();
        String base = Api.BASE_URL;
        // BASE_URL is static, so swapping it sends the next two position requests to the bare
        // server; it is restored before newOrder so the last fix reaches the test server again.
        Api.BASE_URL = "http://127.0.0.1:" + bare.getAddress().getPort() + "/";
        fix(service, 32.32);
        fix(service, 32.33);
        waitUntil(() -> served.get() == 2);
        Api.BASE_URL = base;
        newOrder();
        fix(service, 32.34);
        // The list still grows to 5 here, which shows the two empty replies left the service able
        // to handle later orders.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        bare.stop(0);
    }

    @Test
    public void eachPushShutsDownTheLastPushsSpeechEngine() throws Exception {
        push("RECEIVED", "{\"sound\":\"newMsg.mp3\"}");
        // This is the engine made for the first push; the second push must shut it down.
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        push("OPENED", "{}");
        assertTrue(shadowOf(first).isShutdown());
    }

    @Test
    public void positionsAfterLogoutCarryNoCredential() throws Exception {
        Activity main = logIn("13800000001", "123456");
        RequestOrderService service = service(main);
        click(main, R.id.setting);
        next(main).findViewById(R.id.exit_login).performClick();
        fix(service, 32.3);
        // Nothing changes on the server to wait for, so the test waits until OkGo has no running
        // calls and then checks that gcj_lat was never written.
        waitUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertNull(staff("gcj_lat"));
    }

    @Test
    public void requestsLogNoCredentials() throws Exception {
        // StringBuffer is synchronized, so appends from log records published on different threads
        // stay whole.
        StringBuffer logged = new StringBuffer();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord r) { logged.append(r.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        // The same handler is attached to both loggers and removed before the assertion, so later
        // tests do not keep feeding it.
        Logger oldApi = Logger.getLogger("OldApi4Staff"), newApi = Logger.getLogger("Api4Staff");
        oldApi.addHandler(handler);
        newApi.addHandler(handler);
        RequestOrderService service = service(logIn("13800000001", "123456"));
        fix(service, 32.3);
        fix(service, 32.31);
        waitUntil(() -> "32.31".equals(staff("gcj_lat")) && staff("bd_lat") != null);
        oldApi.removeHandler(handler);
        newApi.removeHandler(handler);
        // No logged message may contain the token or the jwt of the logged-in session.
        assertFalse(logged.toString().contains(Api.getTOKEN()) || logged.toString().contains(Api.getJwt()));
    }

    /** Builds the location service the main screen started, as Android does in a fresh process. */
    private static RequestOrderService service(Activity main) {
        // isFirst is static and outlives a service instance within the JVM, so it is reset to make
        // this service take the first-fix path.
        RequestOrderService.isFirst = true;
        // The intent the main screen used to start the service is replayed here; startCommand
        // passes flags 0 and start id 1.
        return Robolectric.buildService(RequestOrderService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1).get();
    }

    private static void fix(RequestOrderService service, double lat) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        // Longitude never changes; tests vary only the latitude, which they then read back as
        // gcj_lat.
        fix.setLongitude(118.32);
        service.onLocationChanged(fix);
    }

    private static RecyclerView waitingList(Activity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.wait_receiving_list);
        // This waits for the first load from the test server, which starts with four waiting
        // orders.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        return list;
    }

    /** Delivers a push as the push service does; returns the receiver's player. */
    private static MediaPlayer push(String action, String extra) throws Exception {
        // Every data source gets a 200 ms duration and no preparation delay, so Robolectric's
        // player has media info for the source and can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Intent push = new Intent(PUSH + action).putExtra("cn.jpush.android.ALERT", "新订单").putExtra("cn.jpush.android.EXTRA", extra);
        app().sendBroadcast(push);
        waitUntil(() -> true);
        // The first receiver registered for this action keeps its player in the mp field;
        // returning it lets tests check the player's state and source.
        return ReflectionHelpers.getField(shadowOf(app()).getReceiversForIntent(push).get(0), "mp");
    }

    /** A field of the logged-in staff member as the server holds it. */
    private String staff(String field) {
        // The read takes the server object's monitor, so it does not interleave with other code
        // that holds the same lock.
        synchronized (server) {
            Map<String, List<JsonObject>> db = ReflectionHelpers.getField(server, "db");
            // Only the first staff entry is read, and it is taken to be the logged-in member.
            JsonObject me = db.get("staff").get(0);
            // A field that is absent reads as null, which tests use to see that a position was
            // never written.
            return me.has(field) ? me.get(field).getAsString() : null;
        }
    }
}
