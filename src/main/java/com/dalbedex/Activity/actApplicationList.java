/*
 * Shows per-application usage totals for the logged-in member, for one day or a date range, as a
 * two-column grid and a pie chart. The day comes from a month timeline; the range comes from a
 * start/end picker or, in report mode, from the launching intent. Each of these choices updates
 * the shared date strings and calls getFromRemote. Its Retrofit callback hands the raw open/close
 * sessions to performCalculation, which sums each package's time through getTotleUsed, keeps one
 * entry per package and fills the adapter and chart. getTotleUsed leaves its millisecond sum in
 * the totleUsed field, so each caller reads it right after the call; tapping an item opens
 * actAppUsageGraph with the current date mode.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.badoualy.datepicker.DatePickerTimeline;
import com.github.badoualy.datepicker.MonthView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.EdgeDetail;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.charts.SeriesLabel;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.dalbedex.Adapter.ApplicationListAdapter;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for the custom header, footer, time-range picker and grid item clicks;
 * only back, the two date picks and item click do any work here.
 */
public class actApplicationList extends Activity implements headerMenuCallback, FooterMenuCallback, TimePickerCallBack,ApplicationListAdapter.onItemClickList {

    PieChart mChart;

    Activity CONTEXT;
    DecoView decoView;
    private static final String TAG = "SocialMedia";
    TextView tvTotle;
    /**
     * Translucent colors: COLOR_EDGE shades the inner edge of each arc series, and COLOR_BACK
     * fills the background donut track.
     */
    private final int COLOR_EDGE = Color.parseColor("#22000000");
    private final int COLOR_BACK = Color.parseColor("#22545454");
    /**
     * Sum over the apps of totalUsedMili / 60 (integer division), rebuilt by prpareChartData;
     * every arc's range is twice this value.
     */
    float mSeriesMax = 0f;
    private int mBack1Index;
    int[] arrColor;
    /**
     * Scratch result of the latest getTotleUsed call, read by the aggregation loops straight after
     * each call.
     */
    long totleUsed = 0;
    TextView tvNoData;
    clsGeneral CLS_GENERAL;
    RelativeLayout layMain;

    ImageView ic_close_help;

    FrameLayout layFrame;


    CustomTimeRangePicker timeRangePicker;

    TextView tvStartDate;

    TextView tvEndDate;

    Dialog progress;

    /**
     * Has no explicit locale, unlike dateFormat, so weekday and month names follow the device
     * language.
     */
    SimpleDateFormat displaydateFormat = new SimpleDateFormat("dd MMM yyyy EEE");

    String strStartDateRemote = "", strEndDateRemote = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_application_list);
        // Set before any helper runs, because initPageControlls, the header, the footer and the
        // pickers all receive it.
        CONTEXT = this;
        CustomHeader header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("APPLICATION");

        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setBackVisisbllity(true);

        // Must run before the timeline setup, because it creates dateFormat, _PREFS, the picker
        // label views and the adapter that the timeline listener and getFromRemote use.
        initPageControlls();
        setUpMonthDatePicker();

        CLS_GENERAL = new clsGeneral();
        layMain = findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT,layMain, clsGeneral.FontStyle.regular);


    }

    @Override
    public void onOffChanges(boolean switchValue) {

    }

    @Override
    public void homeClick() {

    }

    @Override
    public void workCLick() {

    }

    @Override
    public void backClick() {
        finish();
        clsGeneral.backPageTransaction(this);
    }

    @Override
    public void historyClick() {

    }

    @Override
    public void startDateSelected(Date dt) {

        // Only the start changes here: isRange and strSelectedDate keep their values until an end
        // date is picked, so this fetch still sends the current selected day along with the new
        // start.
        strStartDate = dateFormat.format(dt);
        strStartDateRemote = dateFormat.format(dt);

        getFromRemote();


    }

    @Override
    public void endDateSelected(Date dt) {
        // Switching to range mode clears strSelectedDate, so the server query carries only start
        // and end, and performClick passes the range.
        isRange = true;

        // The Calendar round trip returns the same instant, so strEndDate is simply dt formatted
        // as yyyy-MM-dd.
        Calendar c = Calendar.getInstance();
        c.setTime(dt);

        strEndDateRemote = dateFormat.format(c.getTime());


        strSelectedDate = "";
        strEndDate = dateFormat.format(c.getTime());

        Log.e("End Date", "-" + strEndDate);

        getFromRemote();
    }

    @Override
    public void performClick(entApplication stats) {

        Intent i = new Intent(CONTEXT, actAppUsageGraph.class);
        // The graph screen gets either the start/end pair or the single day, chosen by isRange,
        // plus the flag itself so it knows which extras to read.
        if (isRange) {
            i.putExtra("strStartDate", strStartDate);
            i.putExtra("strEndDate", strEndDate);
        } else {
            i.putExtra("strSelectedDate", strSelectedDate);
        }

        i.putExtra("packageName", stats.packageName);
        i.putExtra("appName", stats.applictionName);
        i.putExtra("from", "APPLICATION");
        i.putExtra("isRange", isRange);
        startActivity(i);
        clsGeneral.nextPageTransaction(CONTEXT);

    }

    /**
     * Creates the helpers, the one-time help overlay, the initial dates and the grid; onCreate
     * calls it once.
     */
    private void initPageControlls() {

        db = new DatabaseHelper(CONTEXT);
        _PREFS = new clsPrefs(CONTEXT);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        layFrame = findViewById(R.id.layFrame);
        // The help overlay appears only on the first visit, because the flag is cleared at once; a
        // tap on the overlay or on its close icon hides it.
        if(_PREFS.getIsFirstTime(clsConstant.key_is_first_app)) {
            layFrame.setVisibility(View.VISIBLE);
            _PREFS.putIsFirstTime(clsConstant.key_is_first_app, false);
        }else {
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

        // The intent carries epoch milliseconds under the keys strStartDate and strEndDate; if
        // they are missing, the default -1 gives one millisecond before 1970-01-01 00:00 UTC,
        // formatted in local time.
        dtStartDate = new Date();
        dtStartDate.setTime(getIntent().getLongExtra("strStartDate", -1));
        dtEndDate = new Date();
        dtEndDate.setTime(getIntent().getLongExtra("strEndDate", -1));

        // In day mode a timeline pick replaces these; in report mode they stay as the intent range
        // for the first fetch.
        strStartDate = dateFormat.format(dtStartDate);
        strEndDate = dateFormat.format(dtEndDate);
        isReport = getIntent().getBooleanExtra("isReport", false);
        timeRangePicker = findViewById(R.id.timeRangePicker);
        timeRangePicker.intTimePicker(this, CONTEXT);

        tvStartDate = timeRangePicker.findViewById(R.id.tvStartDate);
        tvEndDate = timeRangePicker.findViewById(R.id.tvEndDate);

        // Report mode starts in range mode and shows the intent range on the picker labels; the
        // local display pattern shadows the dateFormat field inside this block.
        if (isReport) {
            isRange = true;

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy EEE");
            tvStartDate.setText(dateFormat.format(dtStartDate));
            tvEndDate.setText(dateFormat.format(dtEndDate));

        }

        mChart = findViewById(R.id.chart1);
        decoView = findViewById(R.id.dynamicArcView);
        tvTotle = findViewById(R.id.tvTotale);
        Date date = new Date(System.currentTimeMillis());
        // Today as yyyy-MM-dd is the default day for a non-report fetch.
        strSelectedDate = dateFormat.format(date);

        tvNoData = findViewById(R.id.tvNoData);
        mUsageListAdapter = new ApplicationListAdapter(CONTEXT,this);
        // Two columns per row; performCalculation turns the scrollbar on only above four items,
        // that is, more than two full rows.
        mLayoutManager = new GridLayoutManager(CONTEXT,2);
        mRecyclerView = findViewById(R.id.recyclerview_app_usage);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setAdapter(mUsageListAdapter);

    }

    private void setUpMonthDatePicker() {

        DatePickerTimeline timeline = findViewById(R.id.timeline);
        timeline.setDateLabelAdapter(new MonthView.DateLabelAdapter() {
            @Override
            public CharSequence getLabel(Calendar calendar, int index) {
                // The label is the month number and the year modulo 2000, so March 2024 reads
                // "3/24".
                return Integer.toString(calendar.get(Calendar.MONTH) + 1) + "/" + (calendar.get(Calendar.YEAR) % 2000);
            }
        });
        timeline.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int index) {

                // In day mode a pick resets to a single-day query, with start and end both set to
                // the picked day.
                if (!isReport) {
                    isRange = false;
                    strStartDate = "";
                    strEndDate = "";
                    tvStartDate.setText("Start date");
                    tvEndDate.setText("End date");
                    Calendar c = Calendar.getInstance();
                    // Sets hour and minute to 0 but keeps the current seconds and milliseconds;
                    // only the yyyy-MM-dd forms are sent, so the query is unaffected.
                    c.set(year, month, day, 0, 0);
                    Date date = c.getTime();

                    // Overwritten further down by the yyyy-MM-dd form, which is the only one that
                    // reaches the server.
                    strSelectedDate = String.valueOf(c.getTimeInMillis());


                    Date dtSelected = c.getTime();

                    dtEndDate = dtSelected;
                    dtStartDate = dtSelected;
                    tvEndDate.setText(displaydateFormat.format(dtSelected));
                    tvStartDate.setText(displaydateFormat.format(dtSelected));

                    strStartDate = dateFormat.format(dtStartDate);
                    strEndDate = dateFormat.format(dtEndDate);

                    strSelectedDate = dateFormat.format(date);
                    Log.e(TAG, "Selected date is " + strSelectedDate);

                    getFromRemote();

                } else {

                    // In report mode a pick refetches the intent range unchanged; the response
                    // handler clears isReport, so later picks use day mode.
                    getFromRemote();
                }

            }
        });

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // The timeline covers only the current calendar year, with today preselected.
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


    /**
     * Reads sessions from the local database on a background thread, aggregates them as
     * performCalculation does but without percentages, then fills the grid and the arc chart on
     * the main thread.
     */
    public class asynToLoadDab extends AsyncTask<Void, Void, Void> {


        List<entApplication> arrApplication = new ArrayList<>();
        List<entApplication> arrNorepeat = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Kept in a field so that onPostExecute, on the main thread, dismisses the same
            // dialog.
            DIALOG = clsGeneral.showProgress(CONTEXT);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The database query receives the same three date strings that the server query uses.
            arrApplication = db.getOtherAppData(strSelectedDate, strStartDate, strEndDate);
            if (arrApplication.size() > 0) {


                // For each session, gathers every session of the same package (case-insensitive)
                // and stores that package's total on it; the work grows with the square of the
                // session count.
                for (int i = 0; i < arrApplication.size(); i++) {
                    List<entApplication> arrCount = new ArrayList<>();
                    for (int j = 0; j < arrApplication.size(); j++) {
                        if (arrApplication.get(i).packageName.equalsIgnoreCase(arrApplication.get(j).packageName)) {
                            arrCount.add(arrApplication.get(j));
                        }
                    }
                    arrApplication.get(i).timeUsed = getTotleUsed(arrCount);
                    // Must come right after the getTotleUsed call above, since totleUsed holds
                    // only the latest sum.
                    arrApplication.get(i).totalUsedMili = totleUsed;

                }

                // Keeps the first session of each package; it already carries the package total,
                // so later duplicates add nothing.
                for (entApplication event : arrApplication) {
                    boolean isFound = false;
                    for (entApplication e : arrNorepeat) {
                        if (e.packageName.equalsIgnoreCase(event.packageName)) {
                            isFound = true;
                            break;
                        }
                    }

                    if (!isFound) {

                        try {
                            // The icon lookup throws for packages not installed on this device;
                            // those fall back to the launcher icon.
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
            clsGeneral.HideProgress(DIALOG);

            // Emptiness is tested on the raw session list; a non-empty list always yields at least
            // one deduplicated entry.
            if (arrApplication.size() > 0) {
                decoView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                tvTotle.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                mUsageListAdapter.setCustomUsageStatsList(arrNorepeat);
                mUsageListAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);

                prpareChartData(arrNorepeat);

            } else {
                mRecyclerView.setVisibility(View.GONE);
                decoView.setVisibility(View.GONE);
                tvTotle.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }

            super.onPostExecute(aVoid);
        }


    }

    /**
     * Draws usage as arcs in a DecoView: a half-filled grey track plus one randomly colored series
     * per app, animated in with staggered delays.
     */
    private void prpareChartData(List<entApplication> arrApplication) {


        // Reorders the caller's list in place into the reverse of entApplication's natural order;
        // the adapter holds that same list.
        Collections.sort(arrApplication);
        Collections.reverse(arrApplication);

        if (decoView != null) {

            mSeriesMax = 0f;
            // Clears earlier series and events so that repeated loads do not stack arcs.
            decoView.executeReset();
            long milis = 0;
            for (int i = 0; i < arrApplication.size(); i++) {
                entApplication obj = arrApplication.get(i);

                // The long milliseconds are integer-divided by 60 before being added to the float;
                // for example, 125,000 ms adds 2083.
                mSeriesMax += obj.totalUsedMili / 60;
                milis = milis + obj.totalUsedMili;
            }
            String myTime = gethourMinute(milis);
            Log.e(TAG, "Totle time : " + myTime);
            tvTotle.setText(myTime);
            // The track spans 0 to twice mSeriesMax and starts at mSeriesMax, so it shows half
            // filled.
            SeriesItem seriesBack1Item = new SeriesItem.Builder(COLOR_BACK)
                    .setRange(0, mSeriesMax + mSeriesMax, mSeriesMax)
                    .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                    .setLineWidth(getDimension(26f))
                    .build();

            mBack1Index = decoView.addSeries(seriesBack1Item);
            arrColor = new int[arrApplication.size()];
            int[] arrIndex = new int[arrApplication.size()];
            int dilay = 100;
            int duration = 500;
            for (int i = 0; i < arrApplication.size(); i++) {
                final entApplication obj = arrApplication.get(i);

                // A new Random for each app gives a random opaque color, so colors change on every
                // load.
                Random rnd = new Random();
                arrColor[i] = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));


                SeriesItem series1Item = new SeriesItem.Builder(arrColor[i])
                        .setRange(0, mSeriesMax + mSeriesMax, 0)
                        .setInitialVisibility(true)
                        .setLineWidth(getDimension(26f))
                        .setSeriesLabel(new SeriesLabel.Builder(obj.applictionName).setFontSize(7f)
                                .setColorBack(getResources().getColor(R.color.transparent)).build())

                        .setCapRounded(false)
                        .addEdgeDetail(new EdgeDetail(EdgeDetail.EdgeType.EDGE_INNER, COLOR_EDGE, .3f))
                        .setShowPointWhenEmpty(true).build();
                arrIndex[i] = decoView.addSeries(series1Item);
            }


            decoView.executeReset();

            // Animation targets: the first series fills the whole range, the last goes to its own
            // value, and each middle one goes to its value plus the next app's. Delays start at
            // 150 ms and grow by 50 ms per app, each lasting 500 ms. For values 600, 300 and 100,
            // mSeriesMax is 1000, the range is 0..2000 and the targets are 2000, 400 and 100.
            for (int i = 0; i < arrApplication.size(); i++) {
                entApplication obj = arrApplication.get(i);
                dilay = dilay + 50;
                float t = obj.totalUsedMili / 60;
                Log.e(TAG, "In munutes : " + t);
                // With a single app only this branch runs, so its arc fills the full range.
                if (i == 0) {
                    decoView.addEvent(new DecoEvent.Builder(mSeriesMax + mSeriesMax).setIndex(arrIndex[i]).setDelay(dilay).setDuration(duration).build());
                } else if (i == arrApplication.size() - 1) {
                    decoView.addEvent(new DecoEvent.Builder(t).setIndex(arrIndex[i]).setDelay(dilay).setDuration(duration).build());

                } else {

                    t = t + (arrApplication.get(i + 1).totalUsedMili / 60);
                    decoView.addEvent(new DecoEvent.Builder(t).setIndex(arrIndex[i]).setDelay(dilay).setDuration(duration).build());

                }
            }

        }
    }

    /**
     * Sums the durations of the given sessions into the totleUsed field and returns that sum as
     * HH:mm:ss.
     */
    private String getTotleUsed(List<entApplication> arrCount) {


        // Reset on every call; this field is the only way callers get the millisecond value.
        totleUsed = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        for (entApplication a : arrCount) {
            String startDate = a.date;
            String endDate = a.closeDate;
            // A session with no close time counts as running until now, using
            // clsGeneral.getSimpleDate for the current time; that string must fit the yyyy-MM-dd
            // HH:mm:ss pattern for the session to be counted.
            if (endDate == null || endDate.equalsIgnoreCase("")) {
                endDate = clsGeneral.getSimpleDate(System.currentTimeMillis());
            }
            try {
                // A session whose dates fail to parse is skipped and adds nothing; for example,
                // 10:00:00 to 10:30:15 adds 1,815,000 ms, shown as "00:30:15".
                Date dateStart = dateFormat.parse(startDate);
                Date dateEnd = dateFormat.parse(endDate);
                long different = dateEnd.getTime() - dateStart.getTime();
                totleUsed = totleUsed + different;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }


        System.out.println("TotleUsed : " + totleUsed);

        // Hours do not wrap at 24, so a total of 26 h 5 min is shown as "26:05:00".
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(totleUsed),
                TimeUnit.MILLISECONDS.toMinutes(totleUsed) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totleUsed)),
                TimeUnit.MILLISECONDS.toSeconds(totleUsed) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totleUsed)));

    }

    /**
     * Formats milliseconds as HH:mm:ss, hours not wrapping at 24. Zero or negative input gives an
     * empty string.
     */
    public String gethourMinute(long milies) {
        String used = "";
        if (milies > 0) {
            // Example: 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, so
            // "01:02:05".
            used = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(milies),
                    TimeUnit.MILLISECONDS.toMinutes(milies) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milies)),
                    TimeUnit.MILLISECONDS.toSeconds(milies) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milies)));
        }

        return used;
    }


    protected float getDimension(float base) {
        // Converts dp to pixels for the current screen; 26 dp at density 2.0 gives 52 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, base, getResources().getDisplayMetrics());
    }

    RecyclerView mRecyclerView;
    ApplicationListAdapter mUsageListAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * The progress dialog of asynToLoadDab; getFromRemote uses the separate progress field.
     */
    Dialog DIALOG;
    DatabaseHelper db;

    clsPrefs _PREFS;
    /**
     * The day sent to the server as yyyy-MM-dd; it is empty in range mode and whenever
     * getFromRemote runs in report mode.
     */
    String strSelectedDate;
    /**
     * True when the screen was launched with a report range; cleared after the first server
     * response.
     */
    boolean isReport;
    /**
     * Decides whether performClick passes the start/end pair or the single day.
     */
    boolean isRange;
    Date dtStartDate;
    Date dtEndDate;
    /**
     * yyyy-MM-dd with the English locale, the format of every date string sent to the server and
     * to the graph screen.
     */
    SimpleDateFormat dateFormat;
    String strStartDate;
    String strEndDate;





    /**
     * Sets up the pie with percentage values, a wide transparent hole, touch rotation and tap
     * highlight, then loads the data and animates it in over 1400 ms on the Y axis.
     */
    private void prepatePiChart(List<entApplication> arrApplication) {

        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(getResources().getColor(R.color.transparent));

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(64f);
        mChart.setTransparentCircleRadius(65f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        setData(arrApplication);

        mChart.animateY(1400);

        // The legend and entry labels are hidden, the labels through text size 0; with
        // setValueTextSize(0) in setData, slices show only their colors.
        mChart.getLegend().setEnabled(false);

        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(0f);

    }

    private void setData(List<entApplication> arrApplication) {

        float totalMillis = 0;
        long milis = 0;
        for (entApplication e : arrApplication) {
            // totalMillis and milis hold the same sum: the float one scales the slices and the
            // long one feeds the total label.
            totalMillis += e.totalUsedMili;
            milis = milis + e.totalUsedMili;

        }

        String myTime = gethourMinute(milis);
        Log.e(TAG, "Totle time : " + myTime);
        tvTotle.setText(myTime);


        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        final ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int i = 0; i < arrApplication.size(); i++) {
            entApplication obj = arrApplication.get(i);

            // Every slice is scaled by the same total / 100, and percentage mode shows only
            // shares, so slices stay proportional to each app's time; for example, 60,000 and
            // 30,000 ms show as 66.7% and 33.3%.
            PieEntry p = new PieEntry((arrApplication.get(i).totalUsedMili * totalMillis) / 100, arrApplication.get(i).applictionName);
            entries.add(p);


            // A fixed list of package names maps to fixed colors by substring match, with the
            // first match winning; other apps get random colors. The colors list stays
            // index-aligned with the entries.
            if (obj.packageName.contains("com.facebook.katana")) {
                colors.add(Color.parseColor("#4A6EA8"));
            } else if (obj.packageName.contains("com.whatsapp")) {
                colors.add(Color.parseColor("#29B200"));
            } else if (obj.packageName.contains("com.twitter.android")) {
                colors.add(Color.parseColor("#1DA1F2"));
            } else if (obj.packageName.contains("com.linkedin.android")) {
                colors.add(Color.parseColor("#9B29BC"));
            } else if (obj.packageName.contains("com.instagram.android")) {
                colors.add(Color.parseColor("#DB4167"));
            } else if (obj.packageName.contains("com.pinterest")) {
                colors.add(Color.parseColor("#BD081B"));
            } else if (obj.packageName.contains("com.snapchat.android")) {
                colors.add(Color.parseColor("#FFFC00"));
            } else if (obj.packageName.contains("com.viber.voip")) {
                colors.add(Color.parseColor("#834995"));
            } else if (obj.packageName.contains("jp.naver.line.android")) {
                colors.add(Color.parseColor("#00B900"));
            } else if (obj.packageName.contains("com.tencent.mm")) {
                colors.add(Color.parseColor("#00B90C"));
            } else if (obj.packageName.contains("com.imo.android.imoim")) {
                colors.add(Color.parseColor("#205AAF"));
            } else if (obj.packageName.contains("sg.bigo.live")) {
                colors.add(Color.parseColor("#00FFEE"));
            } else if (obj.packageName.contains("com.cmcm.live")) {
                colors.add(Color.parseColor("#FF42FF"));
            } else if (obj.packageName.contains("com.zhiliaoapp.musically")) {
                colors.add(Color.parseColor("#FF0F50"));
            } else if (obj.packageName.contains("com.mobilemotion.dubsmash")) {
                colors.add(Color.parseColor("#BFE1C8"));
            } else if (obj.packageName.contains("com.bsb.hike")) {
                colors.add(Color.parseColor("#00ACFF"));
            } else if (obj.packageName.contains("com.shaadi.android")) {
                colors.add(Color.parseColor("#FF5A60"));
            } else if (obj.packageName.contains("com.jeevansathi.android")) {
                colors.add(Color.parseColor("#BF3E51"));
            } else if (obj.packageName.contains("com.google.android.apps.plus")) {
                colors.add(Color.parseColor("#DD4F43"));
            } else {
                Random rnd = new Random();
                colors.add(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
            }


        }


        // This label is never displayed, because the legend is disabled.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(0);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw with the new data.
        mChart.invalidate();
    }

    /**
     * Requests the selected day or range for the logged-in member and handles the answer in an
     * asynchronous callback.
     */
    public ArrayList<entApplication> getFromRemote() {


        ArrayList<entApplication> arrAppRemote = new ArrayList<>();

        // In report mode only the start and end are sent.
        if(isReport){
            strSelectedDate = "";
        }
        // Without a connection nothing is requested, and the screen keeps what it already shows.
        if (clsGeneral.checkInternetConnection(CONTEXT)) {
            progress = clsGeneral.showProgress(CONTEXT);
            String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);
            new RestClient();
            RetrofitApi retrofitAPIService = RestClient.createService(RetrofitApi.class);

            Call<getRemoteApp> callRepos = retrofitAPIService.getRemoteApplication(strMemberId, strSelectedDate, strStartDate, strEndDate,clsConstant.other_application);


            // This callback runs after the method has returned, so the list returned below is
            // still empty when the caller gets it and is filled later.
            Callback<getRemoteApp> callback = new Callback<getRemoteApp>() {
                @Override
                public void onResponse(Call<getRemoteApp> call, Response<getRemoteApp> response) {

                    Log.e(TAG, "" + response.toString());

                    Log.e("DONE", ">>>>>>>>" + new Gson().toJson(response.body()));


                    clsGeneral.HideProgress(progress);
                    // Report mode is one-shot: after the first response, timeline picks switch to
                    // single-day queries.
                    isReport = false;

                    if (response != null && response.body() != null) {
                        if (response.body().result == 1) {


                            if (response.body().social_details.size() > 0) {


                                for (getRemoteApp.Social_details remote : response.body().social_details) {
                                    entApplication application = new entApplication();
                                    application.packageName = remote.packageName;
                                    application.date = remote.date;
                                    application.closeDate = remote.closeDate;
                                    application.applictionName = remote.applictionName;
                                    application.appType = remote.appType;

                                    // Sessions of this app's own package are dropped; the
                                    // comparison is exact and case-sensitive.
                                    if(!application.packageName .equals("com.dalbedex")) {
                                        arrAppRemote.add(application);
                                    }
                                }

                                Log.e(TAG, "REMOTE SIZZE : "+arrAppRemote.size());
                                // Both branches pass the list on, and an empty list leads to the
                                // no-data state.
                                performCalculation(arrAppRemote);
                            } else {
                                performCalculation(arrAppRemote);
                            }
                        } else {
                            // A result other than 1, like an empty list, is treated as no data and
                            // shows the empty state.
                            clsGeneral.HideProgress(progress);
                            performCalculation(arrAppRemote);

                        }
                    } else {
                        // A null body leaves the previous list and chart as they were.
                        clsGeneral.HideProgress(progress);
                        Log.e(TAG, "Welcome" + response.message());
                    }

                }

                @Override
                public void onFailure(Call<getRemoteApp> call, Throwable t) {
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());

                    // A failed call shows a toast with the error message and then the no-data
                    // state.
                    performCalculation(arrAppRemote);

                }
            };
            callRepos.enqueue(callback);
        }

        return arrAppRemote;
    }

    /**
     * Collapses raw sessions into one entry per package with its total time and percentage share,
     * then shows them or the empty state.
     */
    private void performCalculation(List<entApplication> arrApplication) {

        List<entApplication> arrNorepeat = new ArrayList<>();
        if (arrApplication.size() > 0) {
            for (int i = 0; i < arrApplication.size(); i++) {
                List<entApplication> arrCount = new ArrayList<>();
                for (int j = 0; j < arrApplication.size(); j++) {
                    if (arrApplication.get(i).packageName.equalsIgnoreCase(arrApplication.get(j).packageName)) {
                        arrCount.add(arrApplication.get(j));
                    }
                }
                arrApplication.get(i).timeUsed = getTotleUsed(arrCount);
                // Must follow the getTotleUsed call on the line above, since totleUsed keeps only
                // the latest sum.
                arrApplication.get(i).totalUsedMili = totleUsed;

            }

            for (entApplication event : arrApplication) {
                boolean isFound = false;
                for (entApplication e : arrNorepeat) {
                    if (e.packageName.equalsIgnoreCase(event.packageName)) {
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {

                    try {
                        event.appIcon = CONTEXT.getPackageManager().getApplicationIcon(event.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Packages not installed here get the default app drawable.
                        event.appIcon = CONTEXT.getDrawable(R.drawable.ic_default_app);
                    }
                    arrNorepeat.add(event);
                }
            }


            // Shares are computed over the deduplicated entries, so each package counts once; for
            // example, 60,000 and 30,000 ms give 66.67 and 33.33. If every total is 0, the double
            // division yields NaN.
            double totalMillis = 0;
            for (entApplication e : arrNorepeat) {
                totalMillis += e.totalUsedMili;

            }
            for (int i = 0; i < arrNorepeat.size(); i++) {

                arrNorepeat.get(i).percentage = ((arrNorepeat.get(i).totalUsedMili * 100) / totalMillis);

            }


        }
        // Shows the grid, the arc view, the total label and the pie, or hides them all in favour
        // of tvNoData.
        if (arrNorepeat.size() > 0) {
            decoView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            tvTotle.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            mUsageListAdapter.setCustomUsageStatsList(arrNorepeat);
            mUsageListAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);

            mChart.setVisibility(View.VISIBLE);

            // The scrollbar is shown only when there are more than four items.
            if (arrNorepeat.size() > 4) {
                mRecyclerView.setVerticalScrollBarEnabled(true);
            } else {
                mRecyclerView.setVerticalScrollBarEnabled(false);
            }
            // Only the pie receives data here, and its setData also writes the total-time label.
            prepatePiChart(arrNorepeat);


        } else {
            mRecyclerView.setVisibility(View.GONE);
            decoView.setVisibility(View.GONE);
            tvTotle.setVisibility(View.GONE);
            mChart.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }
}
