/*
 * Shows one app's usage as a bar chart with one bar per calendar day, either for a single picked
 * day or for a start-to-end range. The intent extras, a month timeline and a time-range picker
 * fill the shared date fields, and each pick calls getFromRemote, which asks the server for the
 * app's sessions and hands them to performCalculation. performCalculation groups sessions by day,
 * sums each day's open-to-close time through getTotleUsed, keeps one entry per day and passes
 * these to startChart, which picks hours, minutes or seconds from the grand total and draws the
 * bars. asynToLoadDab does the same grouping over the local database on a background thread. The
 * isRange flag comes from the intent, and each server reply, server failure or database load
 * resets it to false.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.badoualy.datepicker.DatePickerTimeline;
import com.github.badoualy.datepicker.MonthView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.TimePickerCallBack;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.getRemoteApp;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entApplication;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.Widgets.CustomTimeRangePicker;
import com.dalbedex.Widgets.MyValueFormator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Of the header, footer and time-range picker callbacks, only backClick, startDateSelected and
 * endDateSelected do any work.
 */
public class actAppUsageGraph extends Activity implements headerMenuCallback, FooterMenuCallback, TimePickerCallBack {

    //region Declaration

    private static final String TAG = "AppUsageGraph";
    Activity CONTEXT;
    RelativeLayout layMain;
    clsGeneral CLS_GENERAL;
    /**
     * Dialog opened by getFromRemote; startChart, the empty-result branch of performCalculation
     * and the callback's error branches close it.
     */
    Dialog progress;
    /**
     * Bar entries are reused across redraws and cleared before each one, so bars from an earlier
     * load never mix with new ones.
     */
    ArrayList<BarEntry> entries = new ArrayList<>();
    /**
     * A single-day load sends strSelectedDate with the range strings empty, and a range load sends
     * the range with strSelectedDate empty; all of them hold yyyy-MM-dd text from dateFormat.
     */
    String strSelectedDate, strStartDate, strEndDate;
    clsPrefs _PREFS;
    /**
     * Scratch result of getTotleUsed, which callers read right after the call to get the day's
     * total in milliseconds.
     */
    long totleUsed = 0;
    BarChart barChart;
    DatabaseHelper db;
    String strPackageName = "", appName = "";
    /**
     * True only when the intent asks for range mode, and only until the first load finishes.
     */
    boolean isRange;
    SimpleDateFormat dateFormat;
    CustomTimeRangePicker timeRangePicker;
    TextView tvStartDate, tvEndDate;
    /**
     * Progress dialog of asynToLoadDab, kept apart from progress.
     */
    Dialog DIALOG;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_usage_graph);

        CONTEXT = this;

        CustomHeader header = findViewById(R.id.header);

        // The app name from the intent becomes the header title.
        appName = getIntent().getStringExtra("appName");
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText(appName);

        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setBackVisisbllity(true);
        // Created before the setup calls below because setUpMonthDatePicker parses strSelectedDate
        // with it.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // Must run before setUpMonthDatePicker, which reads strSelectedDate and the two date
        // TextViews that this sets.
        initPageControls();
        setUpMonthDatePicker();

        CLS_GENERAL = new clsGeneral();
        layMain = findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT, layMain, clsGeneral.FontStyle.regular);


    }

    private void initPageControls() {

        _PREFS = new clsPrefs(CONTEXT);
        // A missing extra leaves these strings null and isRange false.
        strPackageName = getIntent().getStringExtra("packageName");
        strStartDate = getIntent().getStringExtra("strStartDate");
        strEndDate = getIntent().getStringExtra("strEndDate");

        strSelectedDate = getIntent().getStringExtra("strSelectedDate");
        isRange = getIntent().getBooleanExtra("isRange", false);

        barChart = findViewById(R.id.barChart);
        db = new DatabaseHelper(CONTEXT);

        timeRangePicker = findViewById(R.id.timeRangePicker);
        // Passes this activity, which implements TimePickerCallBack, to the picker.
        timeRangePicker.intTimePicker(this, CONTEXT);

        // The picker's own start and end labels, rewritten from the timeline listener.
        tvStartDate = timeRangePicker.findViewById(R.id.tvStartDate);
        tvEndDate = timeRangePicker.findViewById(R.id.tvEndDate);

    }

    /**
     * Draws one bar per entry of arrNorepeat, where each entry already carries its whole day's
     * total in totalUsedMili; an empty list leaves the chart cleared and only closes the progress
     * dialog.
     */
    private void startChart(List<entApplication> arrNorepeat) {

        if (barChart != null) {
            barChart.clear();
            entries.clear();
            barChart.invalidate();
            barChart.refreshDrawableState();
        }

        if (arrNorepeat.size() > 0) {

            // Sum of each bar's value cut to a whole number, used only as the top of the hour
            // axis.
            int tot = 0;
            // Grand total over all days; it alone decides the unit of every bar.
            double totalMillis = 0;
            for (int i = 0; i < arrNorepeat.size(); i++) {
                totalMillis = totalMillis + arrNorepeat.get(i).totalUsedMili;
            }

            for (int i = 0; i < arrNorepeat.size(); i++) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                // Read as UTC, a session's milliseconds divided by a day's give its day counted
                // from 1970-01-01.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    Date d1 = dateFormat.parse(arrNorepeat.get(i).date);

                    // The x value is that day, so the same day of the month in two months gives
                    // two bars. The x axis labels a session on the 7th with "07".
                    float dateOnlyF = d1.getTime() / 86400000L;


                    // These counts come from the grand total, not from this bar, so a 20-minute
                    // day still gets an hour value when all days together reach an hour.
                    long sec = (long) (totalMillis / 1000);
                    long min = (long) (totalMillis / clsConstant.one_minute);
                    long hours = (long) (totalMillis / clsConstant.one_hour);

                    if (hours > 0) {

                        // Hour unit: for example 5400000 ms gives 1.5, and tot grows by 1.
                        double totalUsed = arrNorepeat.get(i).totalUsedMili / 1000 / 3600.0;
                        tot = tot + (int) totalUsed;
                        Log.e(TAG, "Total used : " + totalUsed);

                        // The double goes through its text form to become the float bar height.
                        entries.add(new BarEntry(dateOnlyF, Float.valueOf(String.valueOf(totalUsed))));

                    } else if (min > 0 && hours == 0) {

                        double totalUsed = arrNorepeat.get(i).totalUsedMili / clsConstant.one_minute;
                        tot = tot + (int) totalUsed;
                        Log.e(TAG, "Total used : " + totalUsed);

                        entries.add(new BarEntry(dateOnlyF, Float.valueOf(String.valueOf(totalUsed))));

                    } else if (sec > 0 && min == 0) {


                        // A total of zero matches none of the three branches, so that day adds no
                        // bar.
                        double totalUsed = arrNorepeat.get(i).totalUsedMili / 1000;

                        tot = tot + (int) totalUsed;

                        Log.e(TAG, "Total used : " + totalUsed);

                        entries.add(new BarEntry(dateOnlyF, Float.valueOf(String.valueOf(totalUsed))));

                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            BarDataSet dataset = new BarDataSet(entries, "");
            BarData data = new BarData(dataset);
            // Widths are in x units, and one x unit is one day, so each bar takes a tenth of a
            // day's slot.
            data.setBarWidth(0.1f);
            data.setDrawValues(false);
            barChart.setData(data);
            barChart.animateY(500);
            barChart.setDrawGridBackground(false);
            barChart.setDrawValueAboveBar(true);
            barChart.setDrawBarShadow(false);
            barChart.setDoubleTapToZoomEnabled(false);
            barChart.setScaleEnabled(false);
            barChart.setPinchZoom(false);

            barChart.getAxisLeft().setTextColor(getResources().getColor(R.color.colorPrimary));
            barChart.getXAxis().setTextColor(getResources().getColor(R.color.colorPrimary));
            barChart.getLegend().setTextColor(getResources().getColor(R.color.colorPrimary));
            // The y axis always starts at zero, whatever the unit.
            barChart.getAxisLeft().setAxisMinimum(0);

            barChart.getDescription().setEnabled(true);

            Description description = new Description();
            description.setText("YAxis : Minute");
            barChart.setDescription(description);

            barChart.getDescription().setPosition(3, 3);

            // Recomputed from the same grand total so the axis unit matches the unit the bars
            // used.
            long sec = (long) (totalMillis / 1000);
            long min = (long) (totalMillis / clsConstant.one_minute);
            long hours = (long) (totalMillis / clsConstant.one_hour);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // One label per whole day number, so the formatter below never gets a fraction of a
            // day.
            xAxis.setGranularity(1);
            final SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
            dayOfMonthFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return dayOfMonthFormat.format(new Date((long) value * 86400000L));
                }
            });

            YAxis yAxis = barChart.getAxisLeft();
            yAxis.setDrawGridLines(false);
            yAxis.setAxisMinimum(0);
            String type = "";

            // Hour mode tops the axis at tot plus one: days of 1.5 h and 2.7 h give tot 1 + 2 = 3
            // and a top of 4, which still holds the 2.7 bar.
            if (hours > 0) {
                type = "Hour";
                yAxis.setAxisMaximum(tot + 1);
                yAxis.setGranularity(1.0f);
            } else if (min > 0 && hours == 0) {
                type = "Min.";
                // Minute and second modes use a fixed top of 60.
                yAxis.setAxisMaximum(60);
                yAxis.setGranularity(1.0f);
            } else if (sec > 0 && min == 0) {
                type = "Sec.";
                yAxis.setAxisMaximum(60);
                yAxis.setGranularity(1.0f);
            }


            // The unit word chosen above goes to MyValueFormator for the y-axis labels.
            MyValueFormator myValueFormator = new MyValueFormator(type);
            yAxis.setValueFormatter(myValueFormator);
            yAxis.setSpaceTop(5f);
            yAxis.setSpaceBottom(5f);

            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);
        }

        // Runs on the empty path too, so the dialog from getFromRemote is always closed here.
        clsGeneral.HideProgress(progress);

    }

    //region Header and footer callback.

    @Override
    public void onOffChanges(boolean b) {

    }

    @Override
    public void homeClick() {

    }

    @Override
    public void workCLick() {

    }

    /**
     * Closes the screen first, then plays the back page transition.
     */
    @Override
    public void backClick() {
        finish();
        clsGeneral.backPageTransaction(this);
    }

    @Override
    public void historyClick() {

    }

    //endregion

    //region To set month date picker handler

    private void setUpMonthDatePicker() {

        // Month-strip timeline for picking a single day within one calendar year.
        DatePickerTimeline timeline = findViewById(R.id.timeline);
        timeline.setDateLabelAdapter(new MonthView.DateLabelAdapter() {
            @Override
            public CharSequence getLabel(Calendar calendar, int index) {
                // Month label is the one-based month and the year's remainder by 2000: MONTH 3 in
                // a year whose remainder is 25 gives "4/25".
                return Integer.toString(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) % 2000;
            }
        });
        timeline.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int index) {

                // Single-day mode clears any range so the request sends only the picked day.
                if (!isRange) {

                    strStartDate = "";
                    strEndDate = "";

                    tvStartDate.setText("Start date");
                    tvEndDate.setText("End date");

                    Calendar c = Calendar.getInstance();
                    // month goes straight into Calendar.set, so it is read as zero-based; only the
                    // day part is formatted, so the leftover seconds do not matter.
                    c.set(year, month, day, 0, 0);
                    Date date = c.getTime();
                    strSelectedDate = dateFormat.format(date);
                    getFromRemote();
                    Log.e("AppUsageGraph", "Selected date is " + strSelectedDate);
                } else {
                    // Range mode ignores the tapped day and shows the intent's range in the picker
                    // labels in "dd MMM yyyy EEE" form, in the default locale.
                    try {

                        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy EEE");
                        Date dtStartDate = actAppUsageGraph.this.dateFormat.parse(strStartDate);
                        Date dtEndDate = actAppUsageGraph.this.dateFormat.parse(strEndDate);

                        String strStart = displayFormat.format(dtStartDate);
                        String strEnd = displayFormat.format(dtEndDate);

                        tvStartDate.setText(strStart);
                        tvEndDate.setText(strEnd);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Emptying the selected date makes the request a range request.
                    strSelectedDate = "";
                    getFromRemote();
                }

            }
        });

        // Starts at today, or at the intent's date when it parses.
        Calendar c = Calendar.getInstance();

        if (strSelectedDate != null && !strSelectedDate.equalsIgnoreCase("")) {

            try {
                Date d = dateFormat.parse(strSelectedDate);
                c.setTime(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        int year = c.get(Calendar.YEAR);
        // The timeline covers January 1 to December 31 of that year; months here are zero-based,
        // so 11 is December.
        timeline.setFirstVisibleDate(year, 0, 1);
        timeline.setLastVisibleDate(year, 11, 31);
        timeline.setSelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        timeline.setFollowScroll(true);
        timeline.getTimelineView().setBackgroundColor(getResources().getColor(R.color.color_black));
        timeline.getTimelineView().setDateLabelColor(getResources().getColor(R.color.colorPrimary));
        timeline.getMonthView().setDefaultColor(getResources().getColor(R.color.color_white));
        timeline.getMonthView().setColorSelected(getResources().getColor(R.color.colorPrimary));
        timeline.getMonthView().setColorBeforeSelection(getResources().getColor(R.color.color_white));
        timeline.getMonthView().setBackgroundColor(getResources().getColor(R.color.color_black));


    }

    //endregion

    //region Callbacks

    @Override
    public void startDateSelected(Date dt) {
        // Only stores the start; nothing loads until the end date arrives.
        strStartDate = dateFormat.format(dt);
    }

    @Override
    public void endDateSelected(Date dt) {
        // Completes the range, clears the single date and loads, so the start must arrive first or
        // the previous start is used.
        strEndDate = dateFormat.format(dt);
        strSelectedDate = "";
        getFromRemote();
    }

    //endregion

    private String getTotleUsed(List<entApplication> arrCount) {

        // Resets the shared field so each call sums only the sessions passed in, from 0.
        totleUsed = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String used = "";

        for (entApplication a : arrCount) {
            String startDate = a.date;
            String endDate = a.closeDate;

            // A session without a close time counts as still open and runs up to now.
            if (endDate == null || endDate.equalsIgnoreCase("")) {
                endDate = clsGeneral.getSimpleDate(System.currentTimeMillis());
            }

            try {
                Date dateStart = dateFormat.parse(startDate);
                Date dateEnd = dateFormat.parse(endDate);

                // Each session adds close minus open, and a session whose times do not parse adds
                // nothing.
                long different = dateEnd.getTime() - dateStart.getTime();
                totleUsed = totleUsed + different;


            } catch (ParseException e) {
                e.printStackTrace();
            }


        }

        // Hours, the minutes within the hour and the seconds within the minute; 3725000 ms gives 1
        // hour and 5 seconds.
        int hours = (int) ((totleUsed / 1000) / 3600);
        int minutes = (int) (((totleUsed / clsConstant.one_minute) % 60));
        int seconds = (int) ((totleUsed / 1000) % 60);

        System.out.println("TotleUsed : " + totleUsed);

        // Output is " HH:MM:SS" when there are hours, " MM:SS" for minutes, "00:SS" for seconds
        // only, and an empty string when all are zero.
        if (hours > 0) {
            used += " " + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else if (minutes > 0) {
            used += " " + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else if (seconds > 0) {
            used += "00:" + String.format("%02d", seconds);
        }

        return used;
    }

    /**
     * Starts an asynchronous request and returns at once; the returned list is empty then and
     * fills only later inside the callback. Without a connection nothing is sent, no dialog shows
     * and the chart is left as it was.
     */
    public ArrayList<entApplication> getFromRemote() {

        ArrayList<entApplication> arrAppRemote = new ArrayList<>();

        if (clsGeneral.checkInternetConnection(CONTEXT)) {

            progress = clsGeneral.showProgress(CONTEXT);

            // The member id comes from the stored login response.
            String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);

            new RestClient();

            // Sends the member, the single date, the range and the package; the mode decides which
            // date fields are empty.
            Call<getRemoteApp> callRepos = RestClient.createService(RetrofitApi.class)
                    .getDetailsOfApplication(strMemberId, strSelectedDate, strStartDate, strEndDate, strPackageName);

            Callback<getRemoteApp> callback = new Callback<getRemoteApp>() {
                @Override
                public void onResponse(Call<getRemoteApp> call, Response<getRemoteApp> response) {
                    Log.e(TAG, "" + response.toString());
                    // As in asynToLoadDab, the flag is reset after the load, so later timeline
                    // picks use single-day mode.
                    isRange = false;

                    // A missing body only closes the dialog and leaves the chart as it was.
                    if (response != null && response.body() != null) {

                        // Any result other than 1, or an empty list, redraws with an empty list,
                        // which clears the chart.
                        if (response.body().result == 1) {

                            if (response.body().social_details.size() > 0) {


                                // Only package, open and close times, name and type are copied;
                                // icons and totals are added in performCalculation.
                                for (getRemoteApp.Social_details remote : response.body().social_details) {

                                    entApplication application = new entApplication();

                                    application.packageName = remote.packageName;
                                    application.date = remote.date;
                                    application.closeDate = remote.closeDate;
                                    application.applictionName = remote.applictionName;
                                    application.appType = remote.appType;

                                    arrAppRemote.add(application);
                                }

                                Log.e(TAG, "REMOTE SIZZE : " + arrAppRemote.size());

                                performCalculation(arrAppRemote);

                            } else {
                                performCalculation(arrAppRemote);
                            }
                        } else {
                            clsGeneral.HideProgress(progress);
                            performCalculation(arrAppRemote);
                        }
                    } else {
                        clsGeneral.HideProgress(progress);
                        Log.e(TAG, "Welcome" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<getRemoteApp> call, Throwable t) {
                    // A failed request shows the error text and clears the chart through an empty
                    // list.
                    isRange = false;
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                    performCalculation(arrAppRemote);
                }


            };
            // Retrofit runs the callback on the Android main thread, so the grouping and chart
            // drawing run there.
            callRepos.enqueue(callback);
        }

        return arrAppRemote;
    }

    /**
     * Groups sessions by calendar day (yyyy-MM-dd in the default time zone), stores each day's
     * total on every session of that day, keeps the first session of each day and charts those.
     * For example, sessions of 10 and 20 minutes on one day and 5 minutes on the next give two
     * entries with totals of 30 and 5 minutes.
     */
    private void performCalculation(ArrayList<entApplication> arrApplication) {


        List<entApplication> arrNorepeat = new ArrayList<>();

        if (arrApplication.size() > 0) {
            // Compares every session with every other, so the work grows with the square of the
            // list size.
            for (int i = 0; i < arrApplication.size(); i++) {

                List<entApplication> arrCount = new ArrayList<>();
                for (int j = 0; j < arrApplication.size(); j++) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    try {


                        // A session whose open time does not parse matches no day, not even its
                        // own, so it gets a total of 0 and an empty time string.
                        Date d1 = dateFormat.parse(arrApplication.get(i).date);
                        Date d2 = dateFormat.parse(arrApplication.get(j).date);


                        if (dayFormat.format(d1).equalsIgnoreCase(dayFormat.format(d2))) {

                            arrCount.add(arrApplication.get(j));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // getTotleUsed must run before the next line, which reads the total it leaves in
                // totleUsed.
                arrApplication.get(i).timeUsed = getTotleUsed(arrCount);
                arrApplication.get(i).totalUsedMili = totleUsed;
            }

            // First session seen for each day wins; later ones on the same day are dropped, though
            // they carry the same total.
            for (entApplication event : arrApplication) {
                boolean isFound = false;
                for (entApplication e : arrNorepeat) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    try {
                        Date d1 = dateFormat.parse(e.date);
                        Date d2 = dateFormat.parse(event.date);
                        if (dayFormat.format(d1).equalsIgnoreCase(dayFormat.format(d2))) {
                            isFound = true;
                            break;
                        }
                    } catch (ParseException es) {
                        es.printStackTrace();
                    }
                }
                if (!isFound) {

                    try {
                        // The icon comes from the installed package when it exists, else from the
                        // app's launcher icon.
                        event.appIcon = CONTEXT.getPackageManager().getApplicationIcon(event.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        event.appIcon = CONTEXT.getDrawable(R.mipmap.ic_launcher);
                    }

                    arrNorepeat.add(event);
                }
            }
        }

        // With no sessions, the dialog is closed here because startChart is not called.
        if (arrApplication.size() > 0) {
            startChart(arrNorepeat);
        } else {

            clsGeneral.HideProgress(progress);
            if (barChart != null) {
                barChart.clear();
                entries.clear();
                barChart.invalidate();
                barChart.refreshDrawableState();
            }
        }
    }

    //region To load data in background

    public class asynToLoadDab extends AsyncTask<Void, Void, Void> {


        /**
         * Per-task lists, so each run starts empty.
         */
        List<entApplication> arrApplication = new ArrayList<>();
        List<entApplication> arrNorepeat = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            DIALOG = clsGeneral.showProgress(CONTEXT);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Reads sessions for the same date fields and package that the server request uses.
            arrApplication = db.getSocialAppDetails(strSelectedDate, strStartDate, strEndDate, strPackageName);
            // Resets the flag while still on the background thread, before the grouping.
            isRange = false;

            if (arrApplication.size() > 0) {
                for (int i = 0; i < arrApplication.size(); i++) {

                    List<entApplication> arrCount = new ArrayList<>();
                    for (int j = 0; j < arrApplication.size(); j++) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        try {


                            Date d1 = dateFormat.parse(arrApplication.get(i).date);
                            Date d2 = dateFormat.parse(arrApplication.get(j).date);


                            if (dayFormat.format(d1).equalsIgnoreCase(dayFormat.format(d2))) {

                                arrCount.add(arrApplication.get(j));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Writes and then reads the activity's totleUsed field, which
                    // performCalculation also uses between its own call and read.
                    arrApplication.get(i).timeUsed = getTotleUsed(arrCount);
                    arrApplication.get(i).totalUsedMili = totleUsed;
                }

                for (entApplication event : arrApplication) {
                    boolean isFound = false;
                    for (entApplication e : arrNorepeat) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        try {
                            Date d1 = dateFormat.parse(e.date);
                            Date d2 = dateFormat.parse(event.date);
                            if (dayFormat.format(d1).equalsIgnoreCase(dayFormat.format(d2))) {
                                isFound = true;
                                break;
                            }
                        } catch (ParseException es) {
                            es.printStackTrace();
                        }
                    }
                    if (!isFound) {

                        try {
                            event.appIcon = CONTEXT.getPackageManager().getApplicationIcon(event.packageName);
                        } catch (PackageManager.NameNotFoundException e) {
                            event.appIcon = CONTEXT.getDrawable(R.mipmap.ic_launcher);
                        }

                        arrNorepeat.add(event);
                    }
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Closes this task's dialog; startChart also closes progress, the server request's
            // dialog.
            clsGeneral.HideProgress(DIALOG);

            if (arrApplication.size() > 0) {
                startChart(arrNorepeat);
            } else {

                if (barChart != null) {
                    barChart.clear();
                    entries.clear();
                    barChart.invalidate();
                    barChart.refreshDrawableState();
                }
            }

            super.onPostExecute(aVoid);
        }
    }

    //endregion

}
