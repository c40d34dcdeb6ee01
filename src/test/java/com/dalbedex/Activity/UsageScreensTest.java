/*
 * Checks the app-usage screens. Sessions go either to the in-process backend under one member
 * (social media, applications, browsers) or to the local database (the on-device lists). Each test
 * opens a screen, selects days on its timeline or a range through the start and end date dialogs,
 * and compares tile texts, totals and charts. The test days are consecutive and start on a day
 * other than today, so the first timeline selection is a change. Pointing RestClient.BASE_URL at a
 * server that answers an empty list checks each screen's empty state.
 */
package com.dalbedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalbedex.AppTestBase;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.R;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.entAppYpload;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.entApplication;
import com.github.badoualy.datepicker.DatePickerTimeline;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Supplier;

public class UsageScreensTest extends AppTestBase {
    String member;
    /** A day of this year other than today, so a timeline tap on it loads it; d1..d3 follow it. */
    String d0, d1, d2, d3;

    @Before
    public void login() throws Exception {
        member = registerAndLogin(newEmail(), "secret1").member.member_id;
        Calendar c = Calendar.getInstance();
        // Uses day 10 of the year, or day 20 when today is day 10, so d0 is not today.
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) == 10 ? 20 : 10);
        // day() moves the shared calendar, so each +1 gives the next day: d1, d2 and d3 are d0
        // plus one, two and three days.
        d0 = day(c, 0); d1 = day(c, 1); d2 = day(c, 1); d3 = day(c, 1);
    }

    static String day(Calendar c, int add) {
        // Mutates the calendar passed in and keeps the first ten characters of the app's formatted
        // date. That is the yyyy-MM-dd part that LocalDate.parse and the splits on "-" rely on.
        c.add(Calendar.DATE, add);
        return clsGeneral.getSimpleDate(c.getTimeInMillis()).substring(0, 10);
    }

    /** Uploads sessions as srvAppMonitor does; each row is "package|name|start|close". */
    void upload(String type, String... rows) throws Exception {
        List<entAppYpload> list = new ArrayList<>();
        for (String r : rows) {
            // The -1 limit keeps trailing empty fields, so an empty close time still yields a
            // fourth part.
            String[] f = r.split("\\|", -1);
            entAppYpload e = new entAppYpload();
            // hour is the HH:mm slice, characters 11 to 16 of "yyyy-MM-dd HH:mm:ss". appType picks
            // the screen, as the tests below show: "2" social media, "1" applications, "3"
            // browser.
            e.packageName = f[0]; e.applictionName = f[1]; e.date = f[2]; e.closeDate = f[3]; e.appType = type; e.hour = f[2].substring(11, 16);
            list.add(e);
        }
        assertEquals(1, api().addSocial(member, new Gson().toJson(list)).execute().body().result);
    }

    static void tap(Activity a, String day, Supplier<Dialog> progress) {
        // Waits for any earlier load, so the load checked afterwards belongs to the new selection.
        settle(progress);
        // The timeline takes the month zero-based, so "03" is passed as 2.
        String[] f = day.split("-");
        ((DatePickerTimeline) a.findViewById(R.id.timeline)).setSelectedDate(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
        // Returns once the new day's load has dismissed its progress dialog.
        settle(progress);
    }

    /** The user taps a date label and picks this day in the date dialog. */
    static void pick(View label, String day) {
        label.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] f = day.split("-");
        dialog.updateDate(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
        // Pressing OK runs the screen's date listener; idling the main looper then runs what it
        // posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The texts of each shown row of a list, joined by "|". */
    static List<String> rows(RecyclerView rv, int... ids) {
        // Lays the list out 720 px wide and 4000 px tall so its children exist, since only
        // laid-out children are read through getChildAt.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder s = new StringBuilder();
            for (int id : ids) {
                TextView t = rv.getChildAt(i).findViewById(id);
                // An id absent from a row is skipped, and "|" goes only between found texts, so a
                // row holding three of four ids gives three parts.
                if (t != null) s.append(s.length() > 0 ? "|" : "").append(t.getText());
            }
            rows.add(s.toString());
        }
        return rows;
    }

    static List<String> tiles(Activity a) {
        // Each tile as the app name plus its time text, which holds the duration and, on a second
        // line, the share in parentheses.
        return rows(a.findViewById(R.id.recyclerview_app_usage), R.id.textview_package_name, R.id.textview_last_time_used);
    }

    @Test
    public void socialMediaShowsTheDayPickedOnTheTimelineAndTheRangePicked() throws Exception {
        // On d0 Facebook has 30 + 15 = 45 min and WhatsApp 15 min. Instagram has 1 h on d1 and 23
        // h on d2.
        upload("2", "com.facebook.katana|Facebook|" + d0 + " 10:00:00|" + d0 + " 10:30:00", "com.facebook.katana|Facebook|" + d0 + " 11:00:00|" + d0 + " 11:15:00",
                "com.whatsapp|WhatsApp|" + d0 + " 12:00:00|" + d0 + " 12:15:00", "com.instagram.android|Instagram|" + d1 + " 09:00:00|" + d1 + " 10:00:00",
                "com.instagram.android|Instagram|" + d2 + " 00:00:00|" + d2 + " 23:00:00");
        upload("1", "com.example.notes|Notes|" + d0 + " 08:00:00|" + d0 + " 09:00:00");
        actSocialMedia a = launch(actSocialMedia.class, new Intent(RuntimeEnvironment.getApplication(), actSocialMedia.class));
        tap(a, d0, () -> a.progress);
        // 45 of 60 minutes gives 75.00 % and 15 gives 25.00 %, for a total of 01:00:00; the type
        // "1" Notes session is not counted.
        assertEquals(Arrays.asList("Facebook|00:45:00\n(75.00 %)", "WhatsApp|00:15:00\n(25.00 %)"), tiles(a));
        assertEquals("01:00:00", a.tvTotle.getText().toString());
        assertEquals(View.VISIBLE, a.mChart.getVisibility());

        pick(a.tvStartDate, d0);
        settle(() -> a.progress);
        // The range d0 to d2 adds Instagram's 24 h. The total of 25:00:00 is not wrapped at 24,
        // and 24/25 gives 96.00 %.
        pick(a.tvEndDate, d2);
        settle(() -> a.progress);
        assertEquals(3, tiles(a).size());
        assertTrue(tiles(a).contains("Instagram|24:00:00\n(96.00 %)"));
        assertEquals("25:00:00", a.tvTotle.getText().toString());

        // d3 has no sessions, so the empty text shows and the chart hides.
        tap(a, d3, () -> a.progress);
        assertEquals(View.VISIBLE, a.tvNoData.getVisibility());
        assertEquals(View.GONE, a.mChart.getVisibility());

        // Back on d0 the chart shows again, so the empty answer below is a visible change.
        tap(a, d0, () -> a.progress);
        assertEquals(View.VISIBLE, a.mChart.getVisibility());
        RestClient.BASE_URL = answering(200, "{\"result\":1,\"social_details\":[]}");
        tap(a, d1, () -> a.progress);
        assertEquals(View.VISIBLE, a.tvNoData.getVisibility());
        assertEquals(View.GONE, a.mChart.getVisibility());
    }

    @Test
    public void applicationsShowTheOtherAppsOfTheDayWithoutThisApp() throws Exception {
        // The app's own package, com.dalbedex, and the type "2" WhatsApp session are left out, so
        // Notes alone makes 100.00 % at 40 min.
        upload("1", "com.example.notes|Notes|" + d0 + " 10:00:00|" + d0 + " 10:40:00", "com.dalbedex|App Tracker|" + d0 + " 11:00:00|" + d0 + " 11:30:00");
        upload("2", "com.whatsapp|WhatsApp|" + d0 + " 12:00:00|" + d0 + " 12:15:00");
        upload("1", "com.example.notes|Notes|" + d1 + " 00:00:00|" + d1 + " 23:00:00", "com.example.notes|Notes|" + d2 + " 00:00:00|" + d2 + " 03:00:00");
        actApplicationList a = launch(actApplicationList.class, new Intent(RuntimeEnvironment.getApplication(), actApplicationList.class));
        tap(a, d0, () -> a.progress);
        assertEquals(Arrays.asList("Notes|00:40:00\n(100.00 %)"), tiles(a));
        assertEquals("00:40:00", a.tvTotle.getText().toString());

        pick(a.tvStartDate, d0);
        settle(() -> a.progress);
        pick(a.tvEndDate, d2);
        settle(() -> a.progress);
        // 40 min + 23 h + 3 h over d0 to d2 totals 26:40:00.
        assertEquals(Arrays.asList("Notes|26:40:00\n(100.00 %)"), tiles(a));
        assertEquals("26:40:00", a.tvTotle.getText().toString());

        RestClient.BASE_URL = answering(200, "{\"result\":1,\"social_details\":[]}");
        tap(a, d1, () -> a.progress);
        assertEquals(View.VISIBLE, a.tvNoData.getVisibility());
        assertEquals(View.GONE, a.mChart.getVisibility());
    }

    @Test
    public void browserShowsTheBrowsersAndRingsOfTheFirstTwo() throws Exception {
        // Chrome has 45 min and Firefox 15 min on d0; Chrome has 10 min on d1 and 23 h 50 min on
        // d2.
        upload("3", "com.android.chrome|Chrome|" + d0 + " 10:00:00|" + d0 + " 10:45:00", "org.mozilla.firefox|Firefox|" + d0 + " 11:00:00|" + d0 + " 11:15:00",
                "com.android.chrome|Chrome|" + d1 + " 10:00:00|" + d1 + " 10:10:00", "com.android.chrome|Chrome|" + d2 + " 00:00:00|" + d2 + " 23:50:00");
        actBrowser a = launch(actBrowser.class, new Intent(RuntimeEnvironment.getApplication(), actBrowser.class));
        tap(a, d0, () -> a.progress);
        assertEquals(Arrays.asList("Chrome|00:45:00\n(75.00 %)", "Firefox|00:15:00\n(25.00 %)"), tiles(a));
        // The two rings take the first two tiles' names and whole percentages, 75 and 25.
        assertEquals("Chrome 75 Firefox 25", a.tvProgress1.getText() + " " + a.circleProgressBar1.getProgress() + " " + a.tvProgress2.getText() + " " + a.circleProgressBar2.getProgress());

        tap(a, d1, () -> a.progress);
        assertEquals("Chrome 100", a.tvProgress1.getText() + " " + a.circleProgressBar1.getProgress());
        // With one browser on d1, Chrome gets 100 and the second ring's layout is hidden.
        assertEquals(View.GONE, a.layProgress2.getVisibility());

        pick(a.tvStartDate, d0);
        settle(() -> a.progress);
        pick(a.tvEndDate, d2);
        settle(() -> a.progress);
        // Chrome's 45 min + 10 min + 23 h 50 min = 24:45:00, out of 25 h in total, gives 99.00 %.
        assertEquals("Chrome|24:45:00\n(99.00 %)", tiles(a).get(0));

        RestClient.BASE_URL = answering(200, "{\"result\":1,\"social_details\":[]}");
        tap(a, d0, () -> a.progress);
        assertEquals(View.VISIBLE, a.tvNoData.getVisibility());
        // An empty answer hides the first ring as well as showing the empty text.
        assertEquals(View.GONE, a.layProgress1.getVisibility());
    }

    @Test
    public void aTileOfTheReportsRangeOpensTheAppsGraphWithABarPerDay() throws Exception {
        upload("1", "com.example.notes|Notes|" + d0 + " 10:00:00|" + d0 + " 10:30:00", "com.example.notes|Notes|" + d1 + " 09:00:00|" + d1 + " 09:20:00",
                "com.example.notes|Notes|" + d2 + " 09:00:00|" + d2 + " 09:20:00");
        // The report range is passed as millis: d0 at midnight, and 86400000 ms (one day) later.
        // So it covers d0 and d1 but not d2.
        Calendar c = Calendar.getInstance();
        c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(d0));
        Intent report = new Intent(RuntimeEnvironment.getApplication(), actApplicationList.class).putExtra("isReport", true)
                .putExtra("strStartDate", c.getTimeInMillis()).putExtra("strEndDate", c.getTimeInMillis() + 86400000L);
        actApplicationList a = launch(actApplicationList.class, report);
        onJan1Tap(a, null);
        settle(() -> a.progress);
        // 30 + 20 min over d0 and d1 gives 00:50:00.
        assertEquals(Arrays.asList("Notes|00:50:00\n(100.00 %)"), tiles(a));

        ((RecyclerView) a.findViewById(R.id.recyclerview_app_usage)).getChildAt(0).performClick();
        Intent started = waitForStart(actAppUsageGraph.class);
        assertEquals(d0 + " " + d1 + " com.example.notes", started.getStringExtra("strStartDate") + " " + started.getStringExtra("strEndDate") + " " + started.getStringExtra("packageName"));
        actAppUsageGraph g = launch(actAppUsageGraph.class, started);
        onJan1Tap(g, null);
        settle(() -> g.progress);
        assertEquals(2, g.entries.size());
        // One bar per day: x is the day's epoch day as a float and y the minutes, 30 on d0 and 20
        // on d1.
        assertEquals((float) LocalDate.parse(d0).toEpochDay() + " 30.0 " + (float) LocalDate.parse(d1).toEpochDay() + " 20.0",
                g.entries.get(0).getX() + " " + g.entries.get(0).getY() + " " + g.entries.get(1).getX() + " " + g.entries.get(1).getY());
        // X labels show the day of month, the last two characters of d0; y labels add " Min.".
        assertEquals(d0.substring(8), g.barChart.getXAxis().getFormattedLabel(g.entries.get(0).getX()));
        assertEquals("30 Min.", g.barChart.getAxisLeft().getFormattedLabel(30));
        // Selecting d1 on the graph's own timeline narrows it to that day's single 20-minute bar.
        tap(g, d1, () -> g.progress);
        assertEquals(1, g.entries.size());
        assertEquals((float) LocalDate.parse(d1).toEpochDay() + " 20.0", g.entries.get(0).getX() + " " + g.entries.get(0).getY());

        // d0 is January 10th or 20th, and February has both days, so plusMonths keeps the day of
        // month. The new bar's label therefore equals d0's.
        String nextMonth = LocalDate.parse(d0).plusMonths(1).toString();
        upload("1", "com.example.notes|Notes|" + nextMonth + " 09:00:00|" + nextMonth + " 09:10:00");
        actAppUsageGraph months = launch(actAppUsageGraph.class, new Intent(started).putExtra("strEndDate", nextMonth));
        onJan1Tap(months, null);
        settle(() -> months.progress);
        // Ending the range a month later gives four bars: d0, d1 and d2, now all in range, plus
        // the new month's 10 minutes.
        assertEquals(4, months.entries.size());
        assertEquals((float) LocalDate.parse(nextMonth).toEpochDay(), months.entries.get(3).getX(), 0);
        assertEquals(d0.substring(8), months.barChart.getXAxis().getFormattedLabel(months.entries.get(3).getX()));

        RestClient.BASE_URL = answering(200, "{\"result\":1,\"social_details\":[]}");
        tap(months, d1, () -> months.progress);
        assertEquals(0, months.entries.size());
    }

    /**
     * Builds a local session with appType "1", the given home or work type, the hour from the
     * start's HH:mm, and the launcher icon as image bytes.
     */
    static entApplication app(String pkg, String name, String type, String start, String close) {
        entApplication e = new entApplication();
        e.packageName = pkg; e.applictionName = name; e.appType = "1"; e.type = type; e.date = start; e.closeDate = close; e.hour = start.substring(11, 16);
        e.imageByte = clsGeneral.getBitmapAsByteArray(clsGeneral.drawableToBitmap(RuntimeEnvironment.getApplication().getDrawable(R.mipmap.ic_launcher)));
        return e;
    }

    @Test
    public void myAppListsADaysSessionsPerAppFiltersHomeAndOpensOneAppsSessions() {
        // Two days ago as yyyy-MM-dd. These sessions go to the local database, not the backend.
        String past = clsGeneral.getSimpleDate(System.currentTimeMillis() - 2 * 86400000L).substring(0, 10);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addAppSession(app("com.example.notes", "Notes", "home", past + " 10:00:00", past + " 10:30:00"));
        entApplication smallIcon = app("com.example.mail", "Mail", "work", past + " 11:00:00", past + " 11:05:00");
        smallIcon.imageByte = clsGeneral.getBitmapAsByteArray(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        db.addAppSession(smallIcon);
        // An open Notes session from 23:00 with no close time; the detail screen shows it as
        // running.
        db.addAppSession(app("com.example.notes", "Notes", "home", past + " 23:00:00", ""));
        actApplicationUsageList a = launch(actApplicationUsageList.class, new Intent(RuntimeEnvironment.getApplication(), actApplicationUsageList.class));
        // The screen opens on today, which has no sessions.
        waitFor(() -> a.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        pick(a.findViewById(R.id.tvSelectedDate), past);
        waitFor(() -> rows(a.findViewById(R.id.recyclerview_app_usage), R.id.textview_package_name).equals(Arrays.asList("Notes", "Mail")));
        String mail = rows(a.findViewById(R.id.recyclerview_app_usage), R.id.textview_last_time_used).get(1);
        // Mail's share is only checked to be nonzero, because the open Notes session grows with
        // the clock.
        assertTrue(mail.startsWith(" 5 Min\n(") && !mail.endsWith("(0.00 %)"));

        // Home keeps sessions of type "home" only, which drops Mail. The screen shows no data
        // again, so the past day is picked again.
        a.findViewById(R.id.btnHome).performClick();
        waitFor(() -> a.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        pick(a.findViewById(R.id.tvSelectedDate), past);
        waitFor(() -> rows(a.findViewById(R.id.recyclerview_app_usage), R.id.textview_package_name).equals(Arrays.asList("Notes")));
        assertTrue(rows(a.findViewById(R.id.recyclerview_app_usage), R.id.textview_last_time_used).get(0).endsWith("(100.00 %)"));

        ((RecyclerView) a.findViewById(R.id.recyclerview_app_usage)).getChildAt(0).performClick();
        actApplicationDetail d = launch(actApplicationDetail.class, waitForStart(actApplicationDetail.class));
        // Each session row as start, end and duration. The open session shows "Running" and an
        // elapsed time, and the third row's text contains " Hours", as does the app's used time.
        List<String> sessions = rows(d.findViewById(R.id.rcAppUsage), R.id.tvStartDate, R.id.tvEndDate, R.id.tvTotleUsed, R.id.tvTotal);
        assertEquals("10:00:00|10:30:00|00:30:00", sessions.get(0));
        assertTrue(sessions.get(1).matches("23:00:00\\|Running\\|\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(sessions.get(2).contains(" Hours") && d.tvAppUsed.getText().toString().contains(" Hours"));
        assertEquals("Notes " + past, d.tvAppName.getText() + " " + d.tvSelectedDate.getText());
    }

    @Test
    public void myAppLoadEndingAfterTheUserLeftFinishesQuietly() {
        String today = clsGeneral.getSimpleDate(System.currentTimeMillis());
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addAppSession(app("com.example.notes", "Notes", "home", today, ""));
        List<Runnable> loads = new ArrayList<>();
        // Queues each AsyncTask instead of running it, so the load can run after the screen is
        // destroyed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Robolectric.buildActivity(actApplicationUsageList.class, new Intent(RuntimeEnvironment.getApplication(), actApplicationUsageList.class))
                .setup().pause().stop().destroy();
        // Creating the screen starts one load.
        assertEquals(1, loads.size());
        // Running the load and delivering its result after destroy must not throw; the test has no
        // other assertion.
        loads.get(0).run();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newInstalledListsTheAppsRecordedOnThePickedDay() {
        String today = clsGeneral.getSimpleDate(System.currentTimeMillis()).substring(0, 10);
        String past = clsGeneral.getSimpleDate(System.currentTimeMillis() - 2 * 86400000L).substring(0, 10);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Install records are read by day: Game today just after midnight, and Maps two days ago.
        db.addNewApplicationDetail(app("com.example.game", "Game", "", today + " 00:00:01", ""));
        db.addNewApplicationDetail(app("com.example.maps", "Maps", "", past + " 15:00:00", ""));
        actNewInstalledAppList a = launch(actNewInstalledAppList.class, new Intent(RuntimeEnvironment.getApplication(), actNewInstalledAppList.class));
        // The screen opens on today, listing only Game with its install time.
        assertEquals(Arrays.asList("Game|Installed On " + today + " 00:00:01"), tiles(a));
        pick(a.tvSelectedDate, past);
        assertEquals(Arrays.asList("Maps|Installed On " + past + " 15:00:00"), tiles(a));
    }
}
