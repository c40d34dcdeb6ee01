/*
 * Drives srvAppMonitor end to end under Robolectric against the in-process stub backend. Usage
 * events are planted in the shadow UsageStatsManager, and the service is started the way the app
 * starts it: a fired alarm, a boot broadcast or a direct AlarmToStartService call. Each test then
 * checks the local database, preferences, the backend or the alert screen. Every test begins
 * logged in as member "5" with tracking switched on, and the backend is queried with that same
 * member and today's date. Events are always planted before the service is started, because
 * started() runs a single start command and the assertions follow right after it.
 */
package com.dalbedex.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.dalbedex.Activity.actMyDialog;
import com.dalbedex.AppTestBase;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.Interfaces.AlarmToStartService;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.getLoginresponse;
import com.dalbedex.Retrofit.getRemoteApp;
import com.dalbedex.SplashScreen;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.entApplication;
import com.dalbedex.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder;

import java.util.List;

public class srvAppMonitorTest extends AppTestBase {
    Application app = RuntimeEnvironment.getApplication();
    DatabaseHelper db = new DatabaseHelper(app);
    /**
     * Captured once per test instance (JUnit makes a new one per test). Every planted event and
     * every expected close date is an offset from it, so they match to the millisecond.
     */
    long now = System.currentTimeMillis();
    /**
     * These first ten characters of the formatted time are the day key passed to the database
     * queries and to the backend.
     */
    String today = clsGeneral.getSimpleDate(now).substring(0, 10);
    StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        // RestClient must point at this server before the service runs, or its uploads go
        // elsewhere.
        RestClient.BASE_URL = server.baseUrl();
        getLoginresponse login = new getLoginresponse();
        login.member = new getLoginresponse.Member();
        // The same "5" is passed to the backend queries below, so uploads and queries meet on one
        // member.
        login.member.member_id = "5";
        prefs.saveLoginReponse(login);
        prefs.setLogin(true);
        // This switches tracking on. packageAddedIsRecordedOnlyWhileTrackingIsOn turns it off
        // midway to show that recording stops.
        prefs.putBoolean(clsConstant.key_start_state, true);
    }

    @After
    public void tearDown() {
        server.stop();
        // This flag is static, so it outlives the test object; it is reset here so a value set
        // during one test does not carry into the next.
        clsConstant.bln_snooze_alert_app = false;
    }

    /** Runs srvAppMonitor as the broadcast just sent started it. */
    private srvAppMonitor started() {
        // Broadcasts and alarm intents are delivered only when the main looper runs, so it is
        // idled before the started service is looked up. If nothing was started, the next line
        // fails on null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(srvAppMonitor.class.getName(), started.getComponent().getClassName());
        // The service is created and given a single start command with that very intent, so extras
        // put on it by the broadcast reach the service.
        return Robolectric.buildService(srvAppMonitor.class, started).create().startCommand(0, 1).get();
    }

    private srvAppMonitor startByAlarm() {
        // The receiver is called directly instead of waiting for an alarm. It must start
        // srvAppMonitor, or started() fails.
        new AlarmToStartService().onReceive(app, new Intent());
        return started();
    }

    private void foreground(String pkg, long ago) {
        // The timestamp is now minus ago, so foreground("x", 90000) puts x in front 90 s before
        // the test's now.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(EventBuilder.buildEvent().setPackage(pkg)
                .setTimeStamp(now - ago).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    @Test
    public void foregroundChangesBecomeSessionsAndReachBackend() throws Exception {
        PackageInfo social = new PackageInfo();
        social.packageName = "com.facebook.katana";
        social.applicationInfo = new ApplicationInfo();
        social.applicationInfo.packageName = social.packageName;
        // Installed with CATEGORY_SOCIAL. Its session is the one expected below as appType "2" and
        // returned in social_details.
        social.applicationInfo.category = ApplicationInfo.CATEGORY_SOCIAL;
        shadowOf(app.getPackageManager()).installPackage(social);
        ComponentName browser = new ComponentName("com.android.chrome", "com.android.chrome.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        // Chrome is known only as a handler of browsable http views, and its session is expected
        // as type "3". Notes is neither and is expected as "1".
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        foreground("com.facebook.katana", 3000);
        foreground("com.android.chrome", 2000);
        // Three switches happen at now-3000, now-2000 and now-1000. Each session is expected to
        // close when the next app comes to the front, and the last one stays open.
        foreground("com.example.notes", 1000);
        Robolectric.buildActivity(SplashScreen.class).create();
        // SplashScreen schedules the alarm; sending its PendingIntent delivers what the alarm
        // would.
        shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation.send();
        started();

        List<entApplication> sessions = db.getAppSessions(today);
        assertEquals(3, sessions.size());
        assertEquals("2", sessions.get(0).appType);
        // The facebook session ends at now-2000, the moment chrome took the front.
        assertEquals(clsGeneral.getSimpleDate(now - 2000), sessions.get(0).closeDate);
        assertEquals("3", sessions.get(1).appType);
        assertEquals("1", sessions.get(2).appType);
        // Notes is still in front, so its close date is empty.
        assertEquals("", sessions.get(2).closeDate);
        assertEquals("com.example.notes", prefs.getString(clsConstant.key_last_app));

        getRemoteApp remote = null;
        // The upload is not done at once, so the backend is polled up to 300 times, idling the
        // looper and sleeping 10 ms each round, until it answers result 1. If it never does, the
        // assertions below fail.
        for (int i = 0; i < 300 && (remote == null || remote.result != 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // The trailing "2" is the same type code as the social session above, and the answer
            // is read from social_details.
            remote = RestClient.createService(RetrofitApi.class).getRemoteApplication("5", today, "", "", "2").execute().body();
        }
        assertEquals("com.facebook.katana", remote.social_details.get(0).packageName);
        assertEquals(clsGeneral.getSimpleDate(now - 2000), remote.social_details.get(0).closeDate);
    }

    @Test
    public void packageAddedIsRecordedOnlyWhileTrackingIsOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A boot broadcast must also start the monitor, and started() asserts that it did.
        started();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Idling delivers the package broadcast while tracking is still on; without it, the flag
        // below would change first.
        shadowOf(Looper.getMainLooper()).idle();
        prefs.putBoolean(clsConstant.key_start_state, false);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chess")));
        shadowOf(Looper.getMainLooper()).idle();

        List<entApplication> installed = db.getNewInstalled(today);
        // Only com.example.game is recorded, because com.example.chess arrived after
        // key_start_state went false.
        assertEquals(1, installed.size());
        assertEquals("com.example.game", installed.get(0).packageName);
    }

    /**
     * Sets an app limit of limit milliseconds with a message, runs the monitor once, and returns
     * the activity intent that the alert service starts. It returns null when the monitor started
     * no alert service, or when no activity followed within the polling window.
     */
    private Intent alertAfterPass(long limit) throws Exception {
        prefs.putInteger(clsConstant.str_is_app, 1);
        // The limit is stored as a string of milliseconds; 60000 means one minute, as the
        // totalHours extra later shows.
        prefs.putHours(clsConstant.str_duration_app, String.valueOf(limit));
        prefs.putString(clsConstant.str_message_app, "Enough apps today");
        startByAlarm();
        shadowOf(Looper.getMainLooper()).idle();
        // started() already took the monitor's own intent, so the next started service is whatever
        // the monitor launched for the alert.
        Intent alert = shadowOf(app).getNextStartedService();
        if (alert == null) return null;
        Robolectric.buildService(srvAlertServiceForAlert.class, alert).create().startCommand(0, 1);
        Intent dialog = null;
        // The activity does not appear at once, so this polls with real sleeps: up to 1000 tries
        // of 10 ms, about 10 s.
        for (int i = 0; i < 1000 && dialog == null; i++) {
            Thread.sleep(10);
            dialog = shadowOf(app).getNextStartedActivity();
        }
        return dialog;
    }

    @Test
    public void limitPassedStartsDialogWithToneOncePerDayAndCancelStopsAlerts() throws Exception {
        // 90 s in front against a 60 s limit passes it. The 30 s case in noAlertUnderLimit stays
        // under the same limit.
        foreground("com.example.notes", 90000);
        Intent dialog = alertAfterPass(60000);
        assertEquals(actMyDialog.class.getName(), dialog.getComponent().getClassName());
        // The configured limit, not the measured use, is carried as totalHours.
        assertEquals(60000, dialog.getLongExtra("totalHours", 0));

        boolean[] played = new boolean[1];
        // Robolectric consults this provider when a MediaPlayer data source is set, so played[0]
        // shows that the tone was loaded. The clip reports 600 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0] = true;
            return new ShadowMediaPlayer.MediaInfo(600, 0);
        });
        prefs.putString("alertapp", "1");
        actMyDialog screen = Robolectric.buildActivity(actMyDialog.class, dialog).create().get();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enough apps today", shadowOf(shown).getMessage().toString());
        assertTrue(played[0]);

        // With the same limit on the same day, no second alert comes, so the helper returns null.
        assertNull("once per day", alertAfterPass(60000));
        shown.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the cancel button, even a lower 30 s limit, which 90 s of use passes, gives no
        // alert.
        assertNull("cancelled", alertAfterPass(30000));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noAlertUnderLimit() throws Exception {
        foreground("com.example.notes", 30000);
        assertNull(alertAfterPass(60000));
    }
}
