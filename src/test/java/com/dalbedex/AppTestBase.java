package com.dalbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.getLoginresponse;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.server.StubServer;
import com.github.badoualy.datepicker.DatePickerTimeline;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Shared test setup: the stand-in backend in process, the app installed signed (actLogin reads its signature),
 * a member logged in as the app saves it, waits on the main looper where the app gets its answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    protected clsPrefs prefs;

    /** A test and the app each take today's date: no class starts in the last two minutes of a day. */
    @BeforeClass
    public static void notNearMidnight() throws InterruptedException {
        long now = System.currentTimeMillis(), left = 86400000 - (now + TimeZone.getDefault().getOffset(now)) % 86400000;
        if (left < 120000) Thread.sleep(left + 1000);
    }

    @Before
    public void startBackend() {
        if (server == null) server = StubServer.start(0);
        RestClient.BASE_URL = server.baseUrl();
        prefs = new clsPrefs(RuntimeEnvironment.getApplication());
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.dalbedex");
        if (info.signatures == null) info.signatures = new Signature[]{new Signature("0a1b2c")};
    }

    /** A backend that answers every request with this status and body, as a failing or terse server would: its base URL. */
    public static String answering(int status, String body) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static RetrofitApi api() {
        return RestClient.createService(RetrofitApi.class);
    }

    public static String newEmail() {
        return "m" + System.nanoTime() + "@mail.test";
    }

    /** Registers a member on the backend, logs in and saves the login as actLogin does. */
    public getLoginresponse registerAndLogin(String email, String password) throws IOException {
        api().register("Ann Lee", email, password, "5550100", "", "").execute();
        getLoginresponse login = api().login(email, password, "", "").execute().body();
        prefs.setLogin(true);
        prefs.saveLoginReponse(login);
        return login;
    }

    /** Runs the main looper (where Retrofit calls back) until done holds, at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 1000 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    /** What a user grants at the first start: location, and usage access (the device then has usage stats). */
    public static void grantAsUser() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(app.getPackageName())
                        .setFirstTimeStamp(now - 3600000).setLastTimeStamp(now).setTotalTimeInForeground(60000).build());
    }

    /** Waits until the screen's progress dialog, if it showed one, is gone. */
    public static void settle(Supplier<Dialog> progress) {
        waitFor(() -> progress.get() == null || !progress.get().isShowing());
    }

    /** A timeline opens on today, its first day on Jan 1, when that selection loads nothing. There a tap on Jan 2 loads a
     *  report's range (progress null), or, once that load is done, a tap back on Jan 1 loads today. */
    public static void onJan1Tap(Activity a, Supplier<Dialog> progress) {
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.DAY_OF_YEAR) > 1) return;
        DatePickerTimeline timeline = a.findViewById(R.id.timeline);
        timeline.setSelectedDate(c.get(Calendar.YEAR), 0, 2);
        if (progress == null) return;
        settle(progress);
        timeline.setSelectedDate(c.get(Calendar.YEAR), 0, 1);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity and checks that it is cls. */
    public static Intent waitForStart(Class<?> cls) {
        Intent[] started = {null};
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
