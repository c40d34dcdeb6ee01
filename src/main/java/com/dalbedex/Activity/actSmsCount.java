/*
 * Counts SMS conversations for one day or a date range by reading the device SMS content provider
 * and splitting received ("inbox") from sent messages. A date can come from the month timeline or
 * the start/end range picker, and each selection updates the date fields and calls askPermission.
 * askPermission either asks for READ_SMS or runs getAllSms. getAllSms rebuilds four lists on a
 * background task, and onPostExecute then shows distinct-address totals and calls setDetails.
 * setDetails fills the list for whichever tab smsType names, and the two tab layouts switch it. A
 * start/end range in milliseconds plus an isReport flag can also arrive in the launching intent.
 */
package com.dalbedex.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.badoualy.datepicker.DatePickerTimeline;
import com.github.badoualy.datepicker.MonthView;
import com.dalbedex.Adapter.CallLogAdapter;
import com.dalbedex.Adapter.SmsLogAdapter;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.TimePickerCallBack;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entCallLogs;
import com.dalbedex.Utills.entSMS;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.Widgets.CustomTimeRangePicker;
import com.dalbedex.sliderMenu.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen that lists SMS senders and recipients with per-address message counts. It takes the
 * header, footer and time-range picker callbacks, and the header, footer and call-log item
 * callbacks here have empty bodies.
 */
public class actSmsCount extends BaseActivity implements headerMenuCallback, FooterMenuCallback, TimePickerCallBack, CallLogAdapter.onItemClickList ,View.OnClickListener {


    /**
     * Log tag shared by every Log call in the SMS scan.
     */
    private static final String TAG = "SMSLOG";
    /**
     * Request code that onRequestPermissionsResult matches to know the READ_SMS prompt has
     * answered.
     */
    private static final int PERMISSION_REQUEST_SMS = 123;
    /*Layout*/
    RelativeLayout layMain;
    LinearLayout layInSms, layOutSms;
    FrameLayout layFrame;

    /*Xml TextView */
    TextView tvInSms, tvOutSms, tvNoData, tvEndDate, tvStartDate, tvNodata;
    ImageView ic_close_help;
    /*XMl Other Param*/
    clsGeneral CLS_GENERAL;
    RecyclerView rcSmsLog;
    CustomHeader header;
    SmsLogAdapter mAdapter;
    LinearLayoutManager llm;
    Activity CONTEXT;
    Dialog progress;
    DatabaseHelper db;
    /**
     * Holds every received message that passes the date filter in the latest scan, each carrying a
     * count of messages from the same address.
     */
    ArrayList<entSMS> arrSmsInbox = new ArrayList<>();
    /**
     * Holds one entry per distinct received address, ignoring case. Its size is the received total
     * shown on screen.
     */
    ArrayList<entSMS> arrSmsInboxNoRepeat = new ArrayList<>();
    /**
     * Same as arrSmsInbox, but for messages of type "sent".
     */
    ArrayList<entSMS> arrSmsSent = new ArrayList<>();
    /**
     * One entry per distinct sent address, ignoring case. Its size is the sent total shown on
     * screen.
     */
    ArrayList<entSMS> arrSmsSentNoRepeat = new ArrayList<>();
    SimpleDateFormat dateFormat, displaydateFormat;
    CustomTimeRangePicker timeRangePicker;
    /*Other Param */
    String smsType = "0";
    /**
     * Picks the inclusive start-to-end filter when true and the single-day filter when false.
     * getAllSms resets it before every scan.
     */
    boolean isStartEnd = false;
    clsPrefs _PREFS;
    /**
     * An empty strSelectedDate means no single day is chosen from the timeline.
     */
    String strSelectedDate = "", strPreviousDate;
    Date dtSelectedDate, dtStartDate, dtEndDate;
    /**
     * Holds either millisecond text or yyyy-MM-dd text, depending on which callback set it last.
     * getAllSms only tests whether strEndDate is empty.
     */
    String strStartDate, strEndDate;
    /**
     * Comes from the intent and is cleared after the first scan finishes. While it is true, a
     * timeline tap reloads the passed range instead of replacing it with the tapped day.
     */
    boolean isReport;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sms_count);
        CONTEXT = actSmsCount.this;
        // Display pattern: two-digit day, short month name, four-digit year, short weekday. Both
        // pickers use it for their labels.
        displaydateFormat = new SimpleDateFormat("dd MMM yyyy EEE");

        header = findViewById(R.id.header);
        header.initHeader(actSmsCount.this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("SMS");

        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(actSmsCount.this, CONTEXT);
        footer.setBackVisisbllity(true);

        // initPageControls must run first, because the timeline listener set up next uses
        // tvStartDate, tvEndDate and dateFormat, which it creates.
        initPageControls();
        setUpMonthDatePicker();

        CLS_GENERAL = new clsGeneral();
        layMain = findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT, layMain, clsGeneral.FontStyle.regular);
    }

    private void askPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // runtime permission needed from Marshmallow on
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_SMS)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.READ_SMS},
                        PERMISSION_REQUEST_SMS);

            } else {
                getAllSms(actSmsCount.this);

            }
        } else {

            getAllSms(actSmsCount.this);
        }
    }

    private void initPageControls() {
        db = new DatabaseHelper(CONTEXT);
        _PREFS = new clsPrefs(CONTEXT);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        layFrame = findViewById(R.id.layFrame);
        // The help overlay appears only on the first visit. The preference is cleared at once, so
        // later launches start with it hidden.
        if (_PREFS.getIsFirstTime(clsConstant.key_is_first_sms)) {
            layFrame.setVisibility(View.VISIBLE);
            _PREFS.putIsFirstTime(clsConstant.key_is_first_sms, false);
        } else {
            layFrame.setVisibility(View.GONE);
        }

        //CLick ON Layout
        ic_close_help = findViewById(R.id.ic_close_help);
        ic_close_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layFrame.setVisibility(View.GONE);
            }
        });

        layFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layFrame.setVisibility(View.GONE);
            }
        });

        timeRangePicker = findViewById(R.id.timeRangePicker);
        timeRangePicker.intTimePicker(this, CONTEXT);
        // When the extra is missing, getLongExtra returns the default -1, so the date is one
        // millisecond before the epoch and strStartDate becomes "-1", not empty.
        dtStartDate = new Date();
        dtStartDate.setTime(getIntent().getLongExtra("strStartDate", -1));

        // Same default as the start date. Because strEndDate is not empty, a scan after this setup
        // takes the range branch.
        dtEndDate = new Date();
        dtEndDate.setTime(getIntent().getLongExtra("strEndDate", -1));

        strStartDate = String.valueOf(dtStartDate.getTime());
        strEndDate = String.valueOf(dtEndDate.getTime());
        isReport = getIntent().getBooleanExtra("isReport", false);

        tvStartDate = timeRangePicker.findViewById(R.id.tvStartDate);
        tvEndDate = timeRangePicker.findViewById(R.id.tvEndDate);

        // A report launch shows its passed range in the picker labels instead of the placeholder
        // text.
        if (isReport) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy EEE");
            tvStartDate.setText(dateFormat.format(dtStartDate));
            tvEndDate.setText(dateFormat.format(dtEndDate));
        }

        /*Layout*/
        layInSms = findViewById(R.id.layInSms);
        layOutSms = findViewById(R.id.layOutSms);
        /*XMl Other Param*/
        tvInSms = findViewById(R.id.tvInSms);
        tvOutSms = findViewById(R.id.tvOutSms);
        rcSmsLog = findViewById(R.id.rcSmsLog);
        tvNodata = findViewById(R.id.tvNoData);
        llm = new LinearLayoutManager(CONTEXT);
        llm.setOrientation(RecyclerView.VERTICAL);
        rcSmsLog.setLayoutManager(llm);
        mAdapter = new SmsLogAdapter(CONTEXT);
        rcSmsLog.setAdapter(mAdapter);

        layInSms.setOnClickListener(this);
        layOutSms.setOnClickListener(this);

        // tvNoData and tvNodata are looked up from the same id, so both refer to one view.
        tvNoData = findViewById(R.id.tvNoData);
    }

    /**
     * Starts a fresh scan: the four lists are replaced before the task starts, so onPostExecute
     * never sees results from an earlier scan.
     */
    @SuppressLint("MissingPermission")
    public void getAllSms(Context context) {
        arrSmsInbox = new ArrayList<>();
        arrSmsInboxNoRepeat = new ArrayList<>();
        arrSmsSentNoRepeat = new ArrayList<>();
        arrSmsSent = new ArrayList<>();
        isStartEnd = false;
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread, so the progress dialog is up before the query starts on
                // the worker thread.
                progress = clsGeneral.showProgress(CONTEXT);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                CONTEXT.getContentResolver();
                Cursor c = null;
                // The query has no selection, so every SMS row comes back; date filtering happens
                // row by row in Java below.
                if (!strSelectedDate.equalsIgnoreCase("")) {

                    c = getContentResolver().query(Uri.parse("content://sms/"), null, null, null, null);

                }

                // A non-empty end date switches to range mode. Any earlier cursor is closed before
                // it is replaced, so it is not left open.
                if (!strEndDate.equalsIgnoreCase("")) {

                    if (c != null) c.close();
                    c = getContentResolver().query(Uri.parse("content://sms/"), null, null, null, null);

                    isStartEnd = true;
                }
                if (c != null) {
                    // Walks the cursor by count and advances with moveToNext, starting from the
                    // row moveToFirst positioned.
                    int totalSMS = c.getCount();
                    if (c.moveToFirst()) {
                        for (int j = 0; j < totalSMS; j++) {
                            String smsDate = c.getString(c.getColumnIndexOrThrow("date"));
                            String number = c.getString(c.getColumnIndexOrThrow("address"));
                            c.getString(c.getColumnIndexOrThrow("body"));
                            // The provider's date column is milliseconds since the epoch, so it
                            // converts straight to a Date.
                            Date dtSms = new Date(Long.valueOf(smsDate));
                            Log.e(TAG, "Date" + dateFormat + " Number : " + number);
                            String type = c.getString(c.getColumnIndexOrThrow("type"));
                            // Maps the provider's type codes: 1 is inbox, 2 is sent, 4 is outbox.
                            // Any other code stays as its digit string and so matches neither list
                            // below.
                            switch (Integer.parseInt(type)) {
                                case 1:
                                    type = "inbox";
                                    break;
                                case 2:
                                    type = "sent";
                                    break;
                                case 4:
                                    type = "outbox";
                                    break;
                            }


                            if (type != null && type.equalsIgnoreCase("")) {

                            }
                            Log.e(TAG, "Date" + dateFormat + " Number : " + number + " Type : " + type);
                            // The columns have already been read into locals, so moving the cursor
                            // here does not change this row's entSMS.
                            c.moveToNext();
                            entSMS sms = new entSMS();
                            sms.name = number;
                            sms.type = type;
                            sms.date = dtSms.getTime();
                            // Date range: keep messages from start day through end day
                            if (isStartEnd) {
                                try {


                                    // Formatting and then parsing with yyyy-MM-dd cuts each Date
                                    // to local midnight, so the comparison is by calendar day. A
                                    // message late on the end day compares equal to dEnd and is
                                    // kept.
                                    Date dStart = dateFormat.parse(dateFormat.format(dtStartDate));
                                    Date dEnd = dateFormat.parse(dateFormat.format(dtEndDate));

                                    Date dCurrent = dateFormat.parse(dateFormat.format(dtSms));


                                    // Both ends are inclusive: a day equal to the start or the end
                                    // is accepted, and so is any day strictly between them.
                                    if (dCurrent.equals(dStart) || dCurrent.after(dStart)) {
                                        if (dCurrent.before(dEnd) || dCurrent.equals(dEnd)) {
                                            if (sms.type.equalsIgnoreCase("inbox")) {
                                                arrSmsInbox.add(sms);
                                            }
                                            if (sms.type.equalsIgnoreCase("sent")) {
                                                arrSmsSent.add(sms);
                                            }
                                        }
                                    }


                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                try {


                                    // Single-day mode keeps only messages whose calendar day
                                    // equals the timeline selection.
                                    Date dSelected = dateFormat.parse(dateFormat.format(dtSelectedDate));
                                    Date dCurrent = dateFormat.parse(dateFormat.format(dtSms));

                                    if (dSelected.equals(dCurrent)) {
                                        if (sms.type.equalsIgnoreCase("inbox")) {
                                            arrSmsInbox.add(sms);
                                        }
                                        if (sms.type.equalsIgnoreCase("sent")) {
                                            arrSmsSent.add(sms);
                                        }

                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }


                        }
                    }

                    // Counting is quadratic: each message gets the number of messages sharing its
                    // address, ignoring case. For addresses A, B, A the counts are 2, 1, 2.
                    if (arrSmsInbox.size() > 0) {
                        for (int i = 0; i < arrSmsInbox.size(); i++) {
                            List<entSMS> arrCount = new ArrayList<>();
                            for (int j = 0; j < arrSmsInbox.size(); j++) {
                                if (arrSmsInbox.get(i).name.equalsIgnoreCase(arrSmsInbox.get(j).name)) {
                                    arrCount.add(arrSmsInbox.get(j));
                                }

                            }
                            arrSmsInbox.get(i).count = arrCount.size();
                        }


                        // Keeps the first entry per address in cursor order. In the A, B, A
                        // example that leaves A (count 2) and B (count 1), so the total is 2.
                        for (entSMS event : arrSmsInbox) {
                            boolean isFound = false;
                            for (entSMS e : arrSmsInboxNoRepeat) {
                                if (e.name.equalsIgnoreCase(event.name)) {
                                    isFound = true;
                                    break;
                                }
                            }
                            if (!isFound) arrSmsInboxNoRepeat.add(event);
                        }
                    }


                    // Same counting and de-duplication as the received list, applied to sent
                    // messages.
                    if (arrSmsSent.size() > 0) {
                        for (int i = 0; i < arrSmsSent.size(); i++) {
                            List<entSMS> arrCount = new ArrayList<>();
                            for (int j = 0; j < arrSmsSent.size(); j++) {
                                if (arrSmsSent.get(i).name.equalsIgnoreCase(arrSmsSent.get(j).name)) {
                                    arrCount.add(arrSmsSent.get(j));
                                }

                            }
                            arrSmsSent.get(i).count = arrCount.size();
                        }


                        for (entSMS event : arrSmsSent) {
                            boolean isFound = false;
                            for (entSMS e : arrSmsSentNoRepeat) {
                                if (e.name.equalsIgnoreCase(event.name)) {
                                    isFound = true;
                                    break;
                                }
                            }
                            if (!isFound) arrSmsSentNoRepeat.add(event);
                        }
                    }


                    // The cursor is closed only inside the non-null branch, after all rows have
                    // been read.
                    c.close();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread once the background scan ends. The tab totals are distinct
                // addresses, not raw message counts.
                clsGeneral.HideProgress(progress);
                tvInSms.setText(String.valueOf(arrSmsInboxNoRepeat.size()));
                tvOutSms.setText(String.valueOf(arrSmsSentNoRepeat.size()));
                // Clearing isReport means the next timeline tap replaces the passed range with a
                // single day.
                isReport = false;

                setDetails();

            }
        }.execute();

    }

    /**
     * Fills the list from the de-duplicated list for the current tab. When that list is empty, it
     * shows the no-data label and hides the RecyclerView instead.
     */
    private void setDetails() {
        if (smsType.equalsIgnoreCase("0")) {
            if (arrSmsInboxNoRepeat.size() > 0) {

                rcSmsLog.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.GONE);
                // The adapter gets the de-duplicated list, whose entries carry the per-address
                // counts set during the scan.
                mAdapter.setCustomUsageStatsList(arrSmsInboxNoRepeat);
                mAdapter.notifyDataSetChanged();
            } else {
                tvNodata.setVisibility(View.VISIBLE);
                rcSmsLog.setVisibility(View.GONE);

            }
        }

        if (smsType.equalsIgnoreCase("1")) {

            if (arrSmsSentNoRepeat.size() > 0) {

                rcSmsLog.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.GONE);
                mAdapter.setCustomUsageStatsList(arrSmsSentNoRepeat);
                mAdapter.notifyDataSetChanged();

            } else {
                tvNodata.setVisibility(View.VISIBLE);
                rcSmsLog.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void onOffChanges(boolean isOn) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only READ_SMS was requested, so checking the first result is enough. Denial shows a
        // toast and loads nothing.
        switch (requestCode) {
            case PERMISSION_REQUEST_SMS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAllSms(actSmsCount.this);
                } else {
                    Toast.makeText(this, "The app was not allowed to read SMS. Hence, it cannot function properly. Please consider granting it this permission",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void homeClick() {

    }

    @Override
    public void workCLick() {

    }

    @Override
    public void backClick() {
        // The activity finishes first, then the shared back transition animation plays.
        this.finish();
        clsGeneral.backPageTransaction(CONTEXT);
    }

    @Override
    public void historyClick() {

    }

    private void setUpMonthDatePicker() {
        final DatePickerTimeline timeline = findViewById(R.id.timeline);
        timeline.setDateLabelAdapter(new MonthView.DateLabelAdapter() {
            @Override
            public CharSequence getLabel(Calendar calendar, int index) {
                // Calendar.MONTH is zero-based, so one is added, and the year mod 2000 gives two
                // digits. For example, month index 0 in 2031 gives "1/31".
                return Integer.toString(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) % 2000;
            }
        });

        timeline.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int index) {


                // Single-day mode: the start, end and selected dates all become the tapped day,
                // and the pickers show it on both sides.
                if (!isReport) {
                    strStartDate = "";
                    strEndDate = "";
                    tvStartDate.setText("Start date");
                    tvEndDate.setText("End date");
                    Calendar c = Calendar.getInstance();
                    // This five-argument set zeroes the hour and minute but keeps the current
                    // seconds and milliseconds. The scan compares by day only, so these leftovers
                    // do not matter.
                    c.set(year, month, day, 0, 0);
                    c.getTime();
                    strSelectedDate = String.valueOf(c.getTimeInMillis());
                    Date dtSelected = c.getTime();
                    dtEndDate = dtSelected;
                    dtStartDate = dtSelected;
                    tvEndDate.setText(displaydateFormat.format(dtSelected));
                    tvStartDate.setText(displaydateFormat.format(dtSelected));

                    // Both strings are now in yyyy-MM-dd form and not empty. getAllSms therefore
                    // runs the range filter with start and end on the same day.
                    strStartDate = dateFormat.format(dtStartDate);
                    strEndDate = dateFormat.format(dtEndDate);


                    dtSelectedDate = c.getTime();
                    strSelectedDate = String.valueOf(c.getTimeInMillis());

                    Calendar calPrevious = Calendar.getInstance();
                    calPrevious.setTime(dtSelectedDate);
                    strPreviousDate = String.valueOf(calPrevious.getTimeInMillis());

                    Log.e(TAG, "Selected date is " + strSelectedDate);


                    askPermission();
                } else {
                    // In report mode, clearing the selected day and reloading keeps the range that
                    // was passed in.
                    strSelectedDate = "";
                    askPermission();
                }
            }
        });

        // The timeline covers only the current calendar year, with today selected when the screen
        // opens.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        timeline.setFirstVisibleDate(year, Calendar.JANUARY, 1);
        timeline.setLastVisibleDate(year, Calendar.DECEMBER, 31);
        timeline.setSelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timeline.setFollowScroll(true);
        timeline.getTimelineView().setBackgroundColor(getResources().getColor(R.color.color_black));
        timeline.getTimelineView().setDateLabelColor(getResources().getColor(R.color.colorPrimary));
        timeline.getMonthView().setDefaultColor(getResources().getColor(R.color.color_white));
        timeline.getMonthView().setColorSelected(getResources().getColor(R.color.colorPrimary));
        timeline.getMonthView().setColorBeforeSelection(getResources().getColor(R.color.color_white));
        timeline.getMonthView().setBackgroundColor(getResources().getColor(R.color.color_black));
    }


    @Override
    public void startDateSelected(Date dt) {

        // Only the start bound changes. The end date stays as it was, and the scan reruns.
        strStartDate = String.valueOf(dt.getTime());
        dtStartDate = dt;
        askPermission();
    }

    @Override
    public void endDateSelected(Date dt) {
        // Choosing an end date clears the timeline's single-day selection before reloading with
        // the range.
        strSelectedDate = "";
        strEndDate = String.valueOf(dt.getTime());

        // Copying the date through a Calendar gives dtEndDate its own Date object, separate from
        // the picker's argument.
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        dtEndDate = c.getTime();
        Log.e("End Date", "-" + strEndDate);
        askPermission();


    }

    @Override
    public void performClick(entCallLogs callLog) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View view) {
        // Switching tabs only changes smsType and the tab backgrounds, then redraws from lists
        // already loaded. No new SMS query runs.
        switch (view.getId()) {
            case R.id.layInSms: {
                smsType = "0";
                layInSms.setBackground(getDrawable(R.drawable.bck_call_selected));
                layOutSms.setBackground(getDrawable(R.drawable.bck_call_nonselected));
                setDetails();
                break;
            }
            case R.id.layOutSms: {
                smsType = "1";

                layInSms.setBackground(getDrawable(R.drawable.bck_call_nonselected));
                layOutSms.setBackground(getDrawable(R.drawable.bck_call_selected));
                setDetails();
                break;
            }
        }
    }
}
