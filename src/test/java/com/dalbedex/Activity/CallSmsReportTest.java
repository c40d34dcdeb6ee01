/*
 * Robolectric tests for the call log, SMS count and report screens, which read a fake device
 * store. Store is registered under the "call_log" and "sms" authorities before each test and
 * always returns the same rows, dated by at() relative to today, so the screens must do all date
 * and type filtering themselves. The report tests also seed the backend with app sessions through
 * member(). Helpers open screens from the dashboard menu, join the texts of fields with spaces,
 * bind recycler rows directly and set date pickers to a day a given number of days back.
 */
package com.dalbedex.Activity;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_SMS;
import static android.provider.CallLog.Calls.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbedex.AppTestBase;
import com.dalbedex.R;
import com.dalbedex.Utills.clsGeneral;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CallSmsReportTest extends AppTestBase {
    /** The device's call log ("call_log") and SMS store ("sms"), holding the test's rows. */
    public static class Store extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored, so every query gets all rows of its
         * table.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The authority picks the table, so one provider class serves both registrations.
            boolean calls = uri.getAuthority().equals("call_log");
            MatrixCursor c = new MatrixCursor(calls ? new String[]{CACHED_NAME, NUMBER, TYPE, DATE, DURATION} : new String[]{"date", "address", "body", "type"});
            // Call types are the CallLog.Calls values 1 incoming, 2 outgoing and 3 missed; SMS
            // types are 1 inbox, 2 sent and 4 outbox. Today has Ann and an unnamed number in, Bob
            // out and Carl missed; Dan came in one day back and Eve went out three days back. SMS
            // today: A twice and B once in, A once sent, C once in the outbox; D once in one day
            // back.
            Object[][] rows = calls ? new Object[][]{{"Ann", "5550101", 1, at(0), 65}, {null, "5550102", 1, at(0), 3}, {"Bob", "5550103", 2, at(0), 30},
                    {"Carl", "5550104", 3, at(0), 0}, {"Dan", "5550105", 1, at(1), 9}, {"Eve", "5550106", 2, at(3), 9}}
                    : new Object[][]{{at(0), "A", "hi", 1}, {at(0), "A", "yo", 1}, {at(0), "B", "hey", 1}, {at(0), "A", "ok", 2}, {at(0), "C", "wait", 4}, {at(1), "D", "old", 1}};
            for (Object[] r : rows) c.addRow(r);
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Noon of the day daysAgo back, in the default time zone; the fixed hour keeps each row well
     * inside its calendar day wherever the range boundaries fall.
     */
    static long at(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    static String day(int daysAgo) {
        // The same day as at(), in the yyyy-MM-dd form used by the backend session dates and the
        // export text.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(at(daysAgo));
    }

    @Before
    public void device() {
        // Registered for each test under both authorities the screens query.
        Robolectric.setupContentProvider(Store.class, "call_log");
        Robolectric.setupContentProvider(Store.class, "sms");
        // Granted so the screens read without a prompt; smsRefusedSaysSmsIsNotAllowed denies
        // READ_SMS again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CALL_LOG, READ_SMS);
    }

    static String text(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        // Texts are joined in the order of the ids with one space, e.g. counters of 2, 1 and 1
        // give "2 1 1"; every id must name a TextView.
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
        return s.toString();
    }

    static String text(Activity a, int... ids) {
        return text(a.getWindow().getDecorView(), ids);
    }

    static View row(Activity a, int list, int i) {
        // Binds position i into a freshly created holder of view type 0, so a row can be read
        // without the list laying it out.
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        RecyclerView.ViewHolder h = adapter.createViewHolder(a.findViewById(list), 0);
        adapter.bindViewHolder(h, i);
        return h.itemView;
    }

    /** Opens the dashboard's slide menu and the screen of its entry. */
    static <T extends Activity> T fromMenu(int entry, Class<T> cls) {
        // Launches a new dashboard each time; unlike the alert tests' helper, it does not check
        // that the drawer opened.
        MainActivity host = launch(MainActivity.class, new Intent());
        host.findViewById(R.id.layLeftAction).performClick();
        ((ListView) host.findViewById(R.id.lvSlideMenu)).performItemClick(null, entry, entry);
        Intent started = shadowOf(host).getNextStartedActivity();
        // Fails early if the entry starts a different screen than the caller expects.
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return launch(cls, started);
    }

    static void pick(Activity a, int label, int daysAgo) {
        a.findViewById(label).performClick();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at(daysAgo));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as updateDate expects.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the date confirmation posts, so the counters are refreshed before the
        // caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A member whose phone uploaded a social session yesterday (1 h) and an app session today (30 min). */
    void member() throws Exception {
        String id = String.valueOf(registerAndLogin(newEmail(), "secret1").member.member_id);
        // Chat runs one hour yesterday with appType 2, and Notes runs thirty minutes today with
        // appType 1; the report counts them as social and app, giving 66.67% and 33.33%.
        api().addSocial(id, "[{\"applictionName\":\"Chat\",\"packageName\":\"p.chat\",\"date\":\"" + day(1) + " 10:00:00\",\"closeDate\":\"" + day(1) + " 11:00:00\",\"appType\":\"2\",\"hour\":\"1\"},"
                + "{\"applictionName\":\"Notes\",\"packageName\":\"p.notes\",\"date\":\"" + day(0) + " 09:00:00\",\"closeDate\":\"" + day(0) + " 09:30:00\",\"appType\":\"1\",\"hour\":\"0\"}]").execute();
    }

    @Test
    public void callLogFromMenuCountsTodaysCallsAndListsTheTappedKind() throws Exception {
        registerAndLogin(newEmail(), "secret1");
        // Entry 9 is Call log.
        actCallLog a = fromMenu(9, actCallLog.class);
        onJan1Tap(a, () -> null);
        // The default range is today: Ann and the unnamed number in, Bob out, Carl missed; Dan and
        // Eve fall on earlier days.
        assertEquals("2 1 1", text(a, R.id.tvInCall, R.id.tvOutCall, R.id.tvMissCall));
        // 65 s shows as 00:01:05, and rows follow the store's order.
        assertEquals("Ann 5550101 INCOMING 00:01:05 " + clsGeneral.getSimpleDate(at(0)), text(row(a, R.id.rcCallLog, 0), R.id.tvName, R.id.tvNumber, R.id.tvType, R.id.tvDuration, R.id.tvDateTime));
        // A null cached name shows as Unknown.
        assertEquals("Unknown", text(row(a, R.id.rcCallLog, 1), R.id.tvName));
        // The missed tab lists only Carl; the outgoing tab lists only Bob, because Eve's call is
        // outside today.
        a.findViewById(R.id.layMissCall).performClick();
        assertEquals("Carl MISSED", text(row(a, R.id.rcCallLog, 0), R.id.tvName, R.id.tvType));
        a.findViewById(R.id.layOutCall).performClick();
        assertEquals("Bob", text(row(a, R.id.rcCallLog, 0), R.id.tvName));
    }

    @Test
    public void smsFromMenuCountsAddressesOfTodayWithTheirMessages() throws Exception {
        registerAndLogin(newEmail(), "secret1");
        // Entry 10 is SMS.
        actSmsCount a = fromMenu(10, actSmsCount.class);
        onJan1Tap(a, () -> a.progress);
        // Counts are of distinct addresses, not messages: inbox A and B give 2, sent A gives 1,
        // and C's outbox message counts in neither.
        waitFor(() -> "2 1".equals(text(a, R.id.tvInSms, R.id.tvOutSms)));
        // Each row shows the address with its message count; A has two inbox messages today.
        assertEquals("A 2", text(row(a, R.id.rcSmsLog, 0), R.id.tvNumber, R.id.tvDuration));
        assertEquals("B 1", text(row(a, R.id.rcSmsLog, 1), R.id.tvNumber, R.id.tvDuration));
        a.findViewById(R.id.layOutSms).performClick();
        // The sent tab lists A with its one sent message.
        assertEquals("A 1", text(row(a, R.id.rcSmsLog, 0), R.id.tvNumber, R.id.tvDuration));
    }

    @Test
    public void reportShowsSharesOpensRingsWithItsRangeAndExports() throws Exception {
        member();
        // Entry 12 is Report.
        actReport r = fromMenu(12, actReport.class);
        // The report's default range is yesterday to today, as the export text below shows; 1 h of
        // social time out of 1.5 h in all is 66.67%.
        waitFor(() -> "66.67%".equals(text(r, R.id.tvSocialPro)));
        // Yesterday and today: 5 calls of 107 s in all out of 100 h, 4 inbox and 1 sent SMS out of 1000.
        assertEquals("33.33% 0.0% 0.029722222222222223% 0.5%", text(r, R.id.tvAppPro, R.id.tvBrowserPro, R.id.tvCallPro, R.id.tvSmsPro));
        // Every dialog shown while loading must be dismissed by now.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        // The call ring opens the call log with the report's two-day range.
        r.findViewById(R.id.proCall).performClick();
        actCallLog calls = launch(actCallLog.class, waitForStart(actCallLog.class));
        onJan1Tap(calls, null);
        // Over yesterday and today: Ann, the unnamed number and Dan in, Bob out, Carl missed.
        assertEquals("3 1 1", text(calls, R.id.tvInCall, R.id.tvOutCall, R.id.tvMissCall));
        r.findViewById(R.id.proSms).performClick();
        actSmsCount sms = launch(actSmsCount.class, waitForStart(actSmsCount.class));
        onJan1Tap(sms, null);
        // Inbox addresses A, B and D give 3; sent A gives 1.
        waitFor(() -> "3 1".equals(text(sms, R.id.tvInSms, R.id.tvOutSms)));
        // Each attempt pairs an entered address with the toast it must raise: empty, then without
        // a dotted domain, then accepted.
        for (String[] t : new String[][]{{"", "Please enter email"}, {"ann@mail", "Please enter valid email"}, {"ann@mail.test", "Exported successfully"}}) {
            r.findViewById(R.id.btnExport).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) d.findViewById(R.id.etEmail)).setText(t[0]);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> t[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // The last outbox entry ends with the range and the per-kind counts: 5 calls, and 5 SMS
        // made of 4 inbox and 1 sent.
        assertTrue(server.outbox.get(server.outbox.size() - 1).endsWith(" from " + day(1) + " to " + day(0)
                + " [{\"count\":\"5\",\"percentage\":\"0.029722222222222223\",\"type\":\"call\"},{\"count\":\"5\",\"percentage\":\"0.5\",\"type\":\"sms\"}]"));
    }

    @Test
    public void pickedEndDayBelongsToTheRange() throws Exception {
        actCallLog a = launch(actCallLog.class, null);
        // Three days back to one day back takes in Dan in and Eve out, so both picked days are
        // inclusive and today's calls fall outside.
        pick(a, R.id.tvStartDate, 3);
        pick(a, R.id.tvEndDate, 1);
        assertEquals("1 1 0", text(a, R.id.tvInCall, R.id.tvOutCall, R.id.tvMissCall));
        member();
        actReport r = launch(actReport.class, null);
        waitFor(() -> "66.67%".equals(text(r, R.id.tvSocialPro)));
        // A single-day range of yesterday leaves only the Chat session, so social takes the whole
        // share.
        pick(r, R.id.tvStartDate, 1);
        pick(r, R.id.tvEndDate, 1);
        waitFor(() -> "100.0% 0.0%".equals(text(r, R.id.tvSocialPro, R.id.tvAppPro)));
    }

    @Test
    public void smsRefusedSaysSmsIsNotAllowed() {
        // With READ_SMS denied, the screen requests it before reading.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_SMS);
        actSmsCount a = launch(actSmsCount.class, null);
        onJan1Tap(a, null);
        assertEquals(READ_SMS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers the denial as a permission result, which must raise the refusal toast.
        a.onRequestPermissionsResult(123, new String[]{READ_SMS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The app was not allowed to read SMS."));
    }
}
