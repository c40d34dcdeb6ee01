/*
 * Shows the device call log as three tabs (incoming, outgoing and missed calls), each with a
 * count, plus a list of the selected tab's calls. The date fields are set by a day picked on the
 * month timeline, by a start or end date from the time range picker, or by a report range passed
 * in the intent. After that, askPermission obtains READ_CALL_LOG if needed and calls
 * getCallDetails. getCallDetails queries the call log provider, buckets the rows by type and day
 * range into shared lists, updates the counts and passes the current tab's list to the adapter
 * through setDetails. Switching tabs only re-runs setDetails on the lists already loaded, and the
 * sort dialog reorders the full loaded list in place.
 */
package com.dalbedex.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.badoualy.datepicker.DatePickerTimeline;
import com.github.badoualy.datepicker.MonthView;
import com.dalbedex.Adapter.CallLogAdapter;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.TimePickerCallBack;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entCallLogs;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.Widgets.CustomTimeRangePicker;
import com.dalbedex.sliderMenu.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class actCallLog extends BaseActivity implements headerMenuCallback,
        CallLogAdapter.onItemClickList, View.OnClickListener, FooterMenuCallback, TimePickerCallBack {

    private static final String TAG = "CallLog";
    /**
     * Set to this activity in onCreate and used as the context for views, preferences, the
     * database helper and the content resolver.
     */
    Activity CONTEXT;
    CustomHeader header;
    /**
     * Request code matched in onRequestPermissionsResult to tell the call log permission result
     * apart.
     */
    private static final int PERMISSION_REQUEST_LOG = 100;
    /**
     * Holds every row read by the last load, including rows outside the chosen day range; the sort
     * dialog works on this list.
     */
    ArrayList<entCallLogs> arrCallLog = new ArrayList<>();
    /**
     * The three per-type lists hold only rows that passed the day filter; their sizes are the tab
     * counts.
     */
    ArrayList<entCallLogs> arrInComing = new ArrayList<>();
    ArrayList<entCallLogs> arrOutGoing = new ArrayList<>();
    ArrayList<entCallLogs> arrMissedCall = new ArrayList<>();
    CallLogAdapter mAdapter;
    LinearLayout layInCall, layOutCall, layMissCall;
    TextView tvInCall, tvOutCall, tvMissCall, tvNodata;
    RecyclerView rcCallLog;
    LinearLayoutManager llm;
    /**
     * Sort choice for the dialog: empty means none chosen yet, "1" ascending, "0" descending.
     */
    String isAcending = "";
    /**
     * Selected tab: "0" incoming, "1" outgoing, "2" missed; setDetails reads it to pick which list
     * to show.
     */
    String callType = "0";
    /**
     * Format for the start and end labels of the range picker, e.g. day, short month, year and
     * weekday name.
     */
    SimpleDateFormat displaydateFormat = new SimpleDateFormat("dd MMM yyyy EEE");
    CustomTimeRangePicker timeRangePicker;
    TextView tvStartDate, tvEndDate;
    /**
     * True when the intent carries a report range; it keeps the first timeline selection from
     * overwriting that range, and setDetails clears it after the first load.
     */
    boolean isReport;

    FrameLayout layFrame;
    ImageView ic_close_help;
    RelativeLayout layMain;

    DatabaseHelper db;
    clsGeneral CLS_GENERAL;
    clsPrefs _PREFS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.act_call_log);
        CONTEXT = this;
        header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("CALL LOG");

        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setBackVisisbllity(true);

        // Must run before setUpMonthDatePicker, because the timeline's date listener uses
        // dateFormat, tvStartDate and tvEndDate, which are created here.
        initPageControlls();
        setUpMonthDatePicker();
        CLS_GENERAL = new clsGeneral();
        layMain= findViewById(R.id.layMain);
        // Applies the regular font to the views under layMain.
        CLS_GENERAL.changeFont(CONTEXT,layMain, clsGeneral.FontStyle.regular);
    }

    private void initPageControlls() {

        db = new DatabaseHelper(CONTEXT);
        _PREFS = new clsPrefs(CONTEXT);

        layFrame = findViewById(R.id.layFrame);

        // The help overlay is shown only on the first visit
        if (_PREFS.getIsFirstTime(clsConstant.key_is_first_callLog)){
            layFrame.setVisibility(View.VISIBLE);
            // Clearing the flag right after showing the overlay means later visits start with it
            // hidden.
            _PREFS.putIsFirstTime(clsConstant.key_is_first_callLog,false);
        }else{
            layFrame.setVisibility(View.GONE);
        }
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
        // Day-only format with a fixed English locale; formatting and re-parsing a Date with it
        // truncates the Date to midnight, which the day filter in getCallDetails relies on.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dtNow = new Date(System.currentTimeMillis());
        dtStartDate = new Date();
        // The range comes from the intent as epoch milliseconds; if an extra is missing, the
        // default -1 gives a Date one millisecond before the epoch.
        dtStartDate.setTime(getIntent().getLongExtra("strStartDate", -1));

        dtEndDate = new Date();
        dtEndDate.setTime(getIntent().getLongExtra("strEndDate", -1));
        // These strings only need to be non-empty for getCallDetails to take the range branch; the
        // filter itself uses dtStartDate and dtEndDate.
        strStartDate = dateFormat.format(dtStartDate);
        strEndDate = dateFormat.format(dtEndDate);

        isReport = getIntent().getBooleanExtra("isReport", false);
        tvStartDate = timeRangePicker.findViewById(R.id.tvStartDate);
        tvEndDate = timeRangePicker.findViewById(R.id.tvEndDate);
        // In report mode, the range labels show the dates passed in the intent instead of the
        // picker's own values.
        if (isReport) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy EEE");
            tvStartDate.setText(dateFormat.format(dtStartDate));
            tvEndDate.setText(dateFormat.format(dtEndDate));
        }
        layInCall = findViewById(R.id.layInCall);
        layOutCall = findViewById(R.id.layOutCall);
        layMissCall = findViewById(R.id.layMissCall);
        tvInCall = findViewById(R.id.tvInCall);
        tvOutCall = findViewById(R.id.tvOutCall);
        tvMissCall = findViewById(R.id.tvMissCall);
        rcCallLog = findViewById(R.id.rcCallLog);
        tvNodata = findViewById(R.id.tvNoData);

        llm = new LinearLayoutManager(CONTEXT);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rcCallLog.setLayoutManager(llm);
        // The adapter starts empty and receives a list only through setDetails or the sort dialog.
        mAdapter = new CallLogAdapter(CONTEXT, this);
        rcCallLog.setAdapter(mAdapter);

        // All three tab layouts share onClick, which switches callType and the tab backgrounds.
        layInCall.setOnClickListener(this);
        layOutCall.setOnClickListener(this);
        layMissCall.setOnClickListener(this);
    }

    /**
     * Loads the call log directly when the permission is already held or the platform is older
     * than Marshmallow. Otherwise it asks for the permission, and the load continues in
     * onRequestPermissionsResult.
     */
    private void askPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(CONTEXT, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG}, PERMISSION_REQUEST_LOG);
            } else {
                getCallDetails(CONTEXT);
            }

        } else {
            getCallDetails(CONTEXT);
        }
    }

    /**
     * dtStartDate and dtEndDate are the inclusive day bounds used by the filter in getCallDetails.
     */
    Date dtStartDate;
    Date dtEndDate;

    String strPreviousDate;
    /**
     * Non-empty only after a day is picked on the timeline outside report mode; it then holds that
     * day's epoch milliseconds for the provider query.
     */
    String strSelectedDate = "";
    String strStartDate;
    String strEndDate;

    SimpleDateFormat dateFormat;

    /**
     * A cursor is needed below, so at least one of strSelectedDate and strEndDate must be
     * non-empty when this runs.
     */
    @SuppressLint("MissingPermission")
    public void getCallDetails(Context context) {
        // The lists are replaced on every load, so the counts and the sorted list reflect only
        // this query.
        arrCallLog = new ArrayList<>();
        arrInComing = new ArrayList<>();
        arrMissedCall = new ArrayList<>();
        arrOutGoing = new ArrayList<>();

        // Records which query ran; only the unfiltered query is followed by the day filter.
        boolean isStartEnd = false;

        Cursor cursor = null;

        if (!strSelectedDate.equalsIgnoreCase("")) {

            // The provider's DATE column holds epoch milliseconds, so the bounds are passed as
            // millisecond strings and results come newest first.
            String mSelectionClause = CallLog.Calls.DATE + " BETWEEN ? AND ?";
            String[] mSelectionArgs = new String[]{strPreviousDate, strSelectedDate};

            cursor = context.getContentResolver()
                    .query(CallLog.Calls.CONTENT_URI, null, mSelectionClause, mSelectionArgs, CallLog.Calls.DATE + " DESC");
        }
        if (!strEndDate.equalsIgnoreCase("")) {
            // The range branch replaces any single-day cursor: it reads every call, newest first,
            // and filters by day in the loop below.
            if (cursor != null) cursor.close();
            cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI, null, null, null,
                    CallLog.Calls.DATE + " DESC");
            isStartEnd = true;
        }

        // Column indexes are looked up once before the loop, not once per row.
        int name = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = cursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = cursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);

        String dir = null;
        String contactName = null;
        // An empty result skips the loop, and the counts below become 0.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                entCallLogs eLog = new entCallLogs();

                contactName = cursor.getString(name);
                String phNumber = cursor.getString(number);
                String callType = cursor.getString(type);
                String callDate = cursor.getString(date);
                // DATE is stored in milliseconds, so it converts directly to a Date.
                Date callDayTime = new Date(Long.valueOf(callDate));
                String callDuration = cursor.getString(duration);

                int dircode = Integer.parseInt(callType);

                // Provider call types become labels; types other than outgoing, incoming and
                // missed get an empty label, and such rows are still added to arrCallLog.
                switch (dircode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        dir = "OUTGOING";
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        dir = "INCOMING";
                        break;

                    case CallLog.Calls.MISSED_TYPE:
                        dir = "MISSED";
                        break;

                    default:
                        dir = "";
                        break;
                }

                // A missing or empty cached name is shown as Unknown.
                if (contactName == null || contactName.equalsIgnoreCase("")) {
                    contactName = "Unknown";
                }

                eLog.name = contactName;
                eLog.phoneNumber = phNumber;
                eLog.callType = dir;
                eLog.dateTime = callDayTime;
                // The provider stores the call duration in seconds.
                eLog.duration = Long.parseLong(callDuration);

                if (isStartEnd) {

                    try {
                        // All three values are truncated to midnight, so the comparison is by
                        // whole day and both ends are inclusive. For example, a call at 23:50 on
                        // the end day becomes that day's midnight, equals dateEnd, and is kept.
                        Date dateStart = dateFormat.parse(dateFormat.format(dtStartDate));
                        Date dateEnd = dateFormat.parse(dateFormat.format(dtEndDate));
                        Date dateCurrent = dateFormat.parse(dateFormat.format(eLog.dateTime));

                        if (dateCurrent.equals(dateStart) || dateCurrent.after(dateStart)) {
                            if (dateCurrent.before(dateEnd) || dateCurrent.equals(dateEnd)) {

                                if (eLog.callType.equalsIgnoreCase(clsConstant.str_incoming)) {
                                    arrInComing.add(eLog);
                                }
                                if (eLog.callType.equalsIgnoreCase(clsConstant.str_outgoing)) {
                                    arrOutGoing.add(eLog);
                                }
                                if (eLog.callType.equalsIgnoreCase(clsConstant.str_missed)) {
                                    arrMissedCall.add(eLog);
                                }
                            }
                        }
                    } catch (ParseException e) {
                        // A parse failure only skips the bucketing for this row; the row is still
                        // added to arrCallLog below.
                        e.printStackTrace();
                    }

                } else {
                    // Without a range, each row goes into its type bucket unfiltered.
                    if (eLog.callType.equalsIgnoreCase(clsConstant.str_incoming)) {
                        arrInComing.add(eLog);
                    }
                    if (eLog.callType.equalsIgnoreCase(clsConstant.str_outgoing)) {
                        arrOutGoing.add(eLog);
                    }
                    if (eLog.callType.equalsIgnoreCase(clsConstant.str_missed)) {
                        arrMissedCall.add(eLog);
                    }
                }

                // Every row read lands here, whether or not it passed the day filter.
                arrCallLog.add(eLog);
            } while (cursor.moveToNext());
        }
        // Closing the cursor after the loop releases the provider's result.
        cursor.close();

        tvInCall.setText(String.valueOf(arrInComing.size()));
        tvOutCall.setText(String.valueOf(arrOutGoing.size()));
        tvMissCall.setText(String.valueOf(arrMissedCall.size()));

        // The counts are written first, then setDetails shows the list for the current tab.
        setDetails();
    }


    private void setDetails() {
        // Clearing the flag after the first load means later timeline picks are treated as
        // single-day selections.
        isReport = false;

        // For the current tab, a non-empty list is shown in the adapter; otherwise the no-data
        // text replaces the list, and the adapter keeps whatever it showed before.
        if (callType.equalsIgnoreCase("0")) {
            if (arrInComing.size() > 0) {
                rcCallLog.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.GONE);
                mAdapter.setCustomUsageStatsList(arrInComing);
                mAdapter.notifyDataSetChanged();
            } else {
                tvNodata.setVisibility(View.VISIBLE);
                rcCallLog.setVisibility(View.GONE);
            }
        }
        if (callType.equalsIgnoreCase("1")) {
            if (arrOutGoing.size() > 0) {
                rcCallLog.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.GONE);
                mAdapter.setCustomUsageStatsList(arrOutGoing);
                mAdapter.notifyDataSetChanged();
            } else {
                tvNodata.setVisibility(View.VISIBLE);
                rcCallLog.setVisibility(View.GONE);
            }
        }
        if (callType.equalsIgnoreCase("2")) {
            if (arrMissedCall.size() > 0) {
                rcCallLog.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.GONE);
                mAdapter.setCustomUsageStatsList(arrMissedCall);
                mAdapter.notifyDataSetChanged();
            } else {
                tvNodata.setVisibility(View.VISIBLE);
                rcCallLog.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_LOG:
                // An empty result array, or a denial, falls through to the toast, and nothing is
                // loaded.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCallDetails(CONTEXT);
                } else {
                    Toast.makeText(
                            this,
                            "The app was not allowed to read call logs. Hence, it cannot function properly. Please consider granting it this permission",
                            Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Opens the sort dialog. The radio button matching the earlier choice is checked before the
     * listener is attached, so that pre-check does not dismiss the dialog. Reapplying the sort
     * here also keeps arrCallLog in the chosen order after a reload.
     */
    public void rightClick() {
        final Dialog dialog = new Dialog(CONTEXT, R.style.style_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort);
        RadioGroup rg = dialog.findViewById(R.id.radioGroup);
        RadioButton rbAsc = dialog.findViewById(R.id.rbAsc);
        RadioButton rbDesc = dialog.findViewById(R.id.rbDesc);

        if (isAcending.equalsIgnoreCase("1")) {
            rbAsc.setChecked(true);
            // Collections.sort uses the natural order of entCallLogs, and descending is that order
            // reversed.
            Collections.sort(arrCallLog);
        }
        if (isAcending.equalsIgnoreCase("0")) {
            rbDesc.setChecked(true);
            Collections.sort(arrCallLog);
            Collections.reverse(arrCallLog);
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbAsc:
                        dialog.dismiss();
                        isAcending = "1";
                        Collections.sort(arrCallLog);
                        break;
                    case R.id.rbDesc:
                        dialog.dismiss();
                        isAcending = "0";
                        Collections.sort(arrCallLog);
                        Collections.reverse(arrCallLog);
                        break;
                }
                // After sorting, the adapter shows the whole arrCallLog, not only the current
                // tab's list.
                mAdapter.setCustomUsageStatsList(arrCallLog);
                mAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * onOffChanges, performClick and the empty footer callbacks below are required by the
     * implemented interfaces and do nothing here.
     */
    @Override
    public void onOffChanges(boolean isOn) {

    }

    @Override
    public void performClick(entCallLogs stats) {

    }


    @Override
    public void onClick(View view) {
        // Each tab click updates callType and highlights one of the three layouts, then setDetails
        // shows the already loaded list for that type without querying again.
        switch (view.getId()) {
            case R.id.layInCall:
                callType = "0";
                layInCall.setBackground(getDrawable(R.drawable.bck_call_selected));
                layOutCall.setBackground(getDrawable(R.drawable.bck_call_nonselected));
                layMissCall.setBackground(getDrawable(R.drawable.bck_call_nonselected));
                setDetails();
                break;
            case R.id.layMissCall:
                callType = "2";
                layInCall.setBackground(getDrawable(R.drawable.bck_call_nonselected));
                layOutCall.setBackground(getDrawable(R.drawable.bck_call_nonselected));
                layMissCall.setBackground(getDrawable(R.drawable.bck_call_selected));
                setDetails();
                break;
            case R.id.layOutCall:
                callType = "1";
                layInCall.setBackground(getDrawable(R.drawable.bck_call_nonselected));
                layOutCall.setBackground(getDrawable(R.drawable.bck_call_selected));
                layMissCall.setBackground(getDrawable(R.drawable.bck_call_nonselected));
                setDetails();
                break;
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
        // The activity is finished first, then the page transition from clsGeneral is applied.
        finish();
        clsGeneral.backPageTransaction(this);
    }

    @Override
    public void historyClick() {

    }

    private void setUpMonthDatePicker() {
        final DatePickerTimeline timeline =
                findViewById(R.id.timeline);
        timeline.setDateLabelAdapter(new MonthView.DateLabelAdapter() {
            @Override
            public CharSequence getLabel(Calendar calendar, int index) {
                // MONTH is zero-based, so 1 is added. The year modulo 2000 leaves its last digits
                // for years in the 2000s, giving labels such as 3/5.
                return Integer.toString(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) %
                        2000;
            }
        });

        timeline.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int index) {
                // In report mode, the first pick keeps the intent's range. Only strSelectedDate is
                // cleared, so the load filters by the report dates.
                if (!isReport) {
                    strStartDate = "";
                    strEndDate = "";
                    Calendar c = Calendar.getInstance();
                    // This sets the picked day with hour and minute at zero; seconds and
                    // milliseconds keep the current time's values.
                    c.set(year, month, day, 0, 0);
                    Date date = c.getTime();
                    strSelectedDate = String.valueOf(c.getTimeInMillis());

                    c.set(year, month, day, 0, 0);
                    date = c.getTime();
                    // The start and end are both set to the picked day, so the inclusive day
                    // filter keeps only that day's calls.
                    dtEndDate = date;


                    c.set(year, month, day, 0, 0);
                    date = c.getTime();
                    dtStartDate = date;


                    tvEndDate.setText(displaydateFormat.format(dtEndDate));
                    tvStartDate.setText(displaydateFormat.format(dtStartDate));

                    // Setting these non-empty makes getCallDetails take the range branch, which
                    // then replaces the single-day query.
                    strStartDate = dateFormat.format(dtStartDate);
                    strEndDate = dateFormat.format(dtEndDate);

                    Calendar calPrevious = Calendar.getInstance();
                    calPrevious.setTime(date);

                    strPreviousDate = String.valueOf(calPrevious.getTimeInMillis());

                    Log.e(TAG, "Selected date is " + strSelectedDate);
                    Log.e(TAG, "Previous date is " + strPreviousDate);

                    askPermission();
                } else {
                    strSelectedDate = "";

                    askPermission();
                }

            }
        });

        // The timeline shows only the current calendar year, from January 1 to December 31, and
        // starts on today.
        Calendar c = Calendar.getInstance();
        int minYear = c.get(Calendar.YEAR);

        timeline.setFirstVisibleDate(minYear, Calendar.JANUARY, 1);
        timeline.setLastVisibleDate(minYear, Calendar.DECEMBER, 31);
        timeline.setSelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

        timeline.setFollowScroll(true);

        // Colours for the timeline and month strip come from the app's colour resources.
        timeline.getTimelineView().setBackgroundColor(getResources().getColor(R.color.color_black));
        timeline.getTimelineView().setDateLabelColor(getResources().getColor(R.color.colorPrimary));
        timeline.getMonthView().setDefaultColor(getResources().getColor(R.color.color_white));
        timeline.getMonthView().setColorSelected(getResources().getColor(R.color.colorPrimary));
        timeline.getMonthView().setColorBeforeSelection(getResources().getColor(R.color.color_white));
        timeline.getMonthView().setBackgroundColor(getResources().getColor(R.color.color_black));
    }

    @Override
    public void startDateSelected(Date dt) {
        // Only dtStartDate feeds the day filter. The reload takes the range branch as long as
        // strEndDate is non-empty.
        strStartDate = String.valueOf(dt.getTime());
        dtStartDate = dt;
        askPermission();
    }

    /**
     * Emptying strSelectedDate makes getCallDetails take the range branch. dtEndDate is the picked
     * day, kept by the inclusive day filter.
     */
    @Override
    public void endDateSelected(Date dt) {
        strSelectedDate = "";
        // strEndDate only needs to be non-empty here; it holds the picked end as epoch
        // milliseconds.
        strEndDate = String.valueOf(dt.getTime());
        Calendar c = Calendar.getInstance();
        c.setTime(dt);

        Log.e("strEndDate","-->"+strEndDate);

        dtEndDate = c.getTime();

        // The reload reads the whole call log again and refilters it by the new inclusive day
        // range.
        askPermission();
    }

}
