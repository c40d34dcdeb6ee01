/*
 * Shows how long social-media apps were used on one day or over a date range, as a two-column app
 * grid and a pie chart. A pick on the month timeline or the range picker updates the shared date
 * fields and calls getFromRemote. Its Retrofit callback turns the server rows into entApplication
 * objects and passes them to performCalculation. That method groups rows by package, sums each
 * package's open-to-close time through getTotleUsed, keeps one row per package with an icon and a
 * share, fills the adapter and calls prepatePiChart. Tapping an app opens a per-app graph screen
 * in the same date mode, and further helpers build DecoView arc charts or load rows from the local
 * database.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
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
import com.dalbedex.sliderMenu.BaseActivity;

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
 * Registers itself as the callback for the header, the footer, the time-range picker and the list
 * adapter, so those widgets call back here for navigation, range picks and item taps.
 */
public class actSocialMedia extends BaseActivity implements TimePickerCallBack, headerMenuCallback, FooterMenuCallback, ApplicationListAdapter.onItemClickList {

    private static final String TAG = "SocialMedia";
    /**
     * These fixed colors are used only by the DecoView series builders in startAnim and
     * prpareChartData.
     */
    private final int COLOR_BLUE = Color.parseColor("#1D76D2");
    private final int COLOR_PINK = Color.parseColor("#FF4081");
    private final int COLOR_YELLOW = Color.parseColor("#FFC107");
    private final int COLOR_EDGE = Color.parseColor("#22000000");
    private final int COLOR_BACK = Color.parseColor("#22545454");
    PieChart mChart;
    DatabaseHelper db;
    // mangaging UsageList
    RecyclerView mRecyclerView;
    clsGeneral CLS_GENERAL;
    RelativeLayout layMain;
    RecyclerView.LayoutManager mLayoutManager;
    ApplicationListAdapter mUsageListAdapter;
    DecoView decoView;
    SimpleDateFormat dateFormat;
    clsPrefs _PREFS;
    Date dtStartDate, dtEndDate;
    String strSelectedDate;
    TextView tvNoData, tvTotle;
    FrameLayout layFrame;
    ImageView ic_close_help;
    Dialog DIALOG;
    /**
     * Series indexes returned by decoView.addSeries; each DecoEvent picks the series it animates
     * by one of these indexes.
     */
    private int mSeries1Index;
    private int mSeries2Index;
    private int mSeries3Index;
    private int mBack1Index;
    /**
     * Sum of every app's total divided by 60, rebuilt from 0 on each prpareChartData call; the arc
     * ranges there span twice this value.
     */
    float mSeriesMax = 0;
    /**
     * True when the screen was opened for a fixed report range. While it is set, getFromRemote
     * sends an empty single date and timeline taps keep the report range. The first server
     * response sets it false, so later timeline taps switch to single-day mode.
     */
    boolean isReport;
    /**
     * Holds the millisecond total from the most recent getTotleUsed call; callers read it right
     * after each call, so a read is only valid straight after its matching call.
     */
    long totleUsed = 0;
    Dialog progress;
    Activity CONTEXT;
    /**
     * Chooses what performClick forwards: true sends strStartDate and strEndDate, false sends only
     * strSelectedDate.
     */
    boolean isRange;
    CustomTimeRangePicker timeRangePicker;
    /**
     * Written by the range picker callbacks and cleared on timeline picks; the request itself is
     * built from strStartDate and strEndDate.
     */
    String strStartDateRemote = "", strEndDateRemote = "";
    TextView tvStartDate, tvEndDate;
    /**
     * yyyy-MM-dd strings sent with strSelectedDate on every request; a timeline pick in single-day
     * mode sets both to the same day.
     */
    String strStartDate, strEndDate;
    /**
     * One color per app, filled by prpareChartData in the same sorted order as its series.
     */
    int arrColor[];
    /**
     * No locale is given, so month and weekday names follow the device default, while dateFormat
     * is fixed to English.
     */
    SimpleDateFormat displaydateFormat = new SimpleDateFormat("dd MMM yyyy EEE");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_social_media);

        CONTEXT = this;
        mChart = findViewById(R.id.chart1);
        CustomHeader header = findViewById(R.id.header);
        // The header and footer take this activity both as their callback and as their context.
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("SOCIAL MEDIA");
        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setBackVisisbllity(true);

        // initPageControlls must run before setUpMonthDatePicker, because the timeline listener
        // reads isReport, dateFormat, tvStartDate and tvEndDate, which are set there.
        initPageControlls();
        setUpMonthDatePicker();
        CLS_GENERAL = new clsGeneral();
        layMain = findViewById(R.id.layMain);
        // The font change walks layMain, so it runs after every view has been found and set up.
        CLS_GENERAL.changeFont(CONTEXT, layMain, clsGeneral.FontStyle.regular);
    }

    private void initPageControlls() {
        db = new DatabaseHelper(CONTEXT);
        _PREFS = new clsPrefs(CONTEXT);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        layFrame = findViewById(R.id.layFrame);
        // The help overlay appears once. The preference flag is cleared as soon as the overlay is
        // shown, so later openings hide it. Tapping either the close icon or the overlay hides it
        // again.
        if (_PREFS.getIsFirstTime(clsConstant.key_is_first_social)) {
            layFrame.setVisibility(View.VISIBLE);
            _PREFS.putIsFirstTime(clsConstant.key_is_first_social, false);
        } else {
            layFrame.setVisibility(View.GONE);
        }
        ic_close_help = findViewById(R.id.ic_close_help);
        ic_close_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layFrame.setVisibility(View.GONE);
            }
        });
        layFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layFrame.setVisibility(View.GONE);

            }
        });

        timeRangePicker = findViewById(R.id.timeRangePicker);
        timeRangePicker.intTimePicker(this, CONTEXT);
        // If the intent carries no dates, the -1 default puts both dates one millisecond before
        // the epoch rather than at today.
        dtStartDate = new Date();
        dtStartDate.setTime(getIntent().getLongExtra("strStartDate", -1));
        dtEndDate = new Date();
        dtEndDate.setTime(getIntent().getLongExtra("strEndDate", -1));
        // Formatting the intent dates right away means a request sent before any pick still
        // carries a start and an end.
        strStartDate = dateFormat.format(dtStartDate);
        strEndDate = dateFormat.format(dtEndDate);
        isReport = getIntent().getBooleanExtra("isReport", false);
        tvStartDate = timeRangePicker.findViewById(R.id.tvStartDate);
        tvEndDate = timeRangePicker.findViewById(R.id.tvEndDate);
        // Report mode starts in range mode and shows the intent dates in the picker; later
        // timeline taps in this mode keep these dates.
        if (isReport) {
            isRange = true;
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy EEE");
            tvStartDate.setText(displayFormat.format(dtStartDate));
            tvEndDate.setText(displayFormat.format(dtEndDate));
        }
        decoView = findViewById(R.id.dynamicArcView);
        tvTotle = findViewById(R.id.tvTotale);
        // The single-day date starts at today, in yyyy-MM-dd form.
        Date date = new java.util.Date(System.currentTimeMillis());
        strSelectedDate = dateFormat.format(date);
        tvNoData = findViewById(R.id.tvNoData);
        mUsageListAdapter = new ApplicationListAdapter(this, this);
        // Two columns, so each grid row holds two apps.
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView = findViewById(R.id.recyclerview_app_usage);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setAdapter(mUsageListAdapter);

    }

    /**
     * Turns raw open and close rows into one entry per package, each with its summed time, icon
     * and percentage, then shows the grid and the pie chart, or the no-data text when nothing is
     * left. An empty input list skips straight to the no-data branch.
     */
    private void performCalculation(List<entApplication> arrApplication) {

        List<entApplication> arrNorepeat = new ArrayList<>();
        if (arrApplication.size() > 0) {
            // Pairwise grouping, O(n²): each row receives the total of every row whose package
            // matches, ignoring case. For example, rows A of 10 min, B of 5 min and A of 20 min
            // give both A rows 30 min and the B row 5 min.
            for (int i = 0; i < arrApplication.size(); i++) {
                List<entApplication> arrCount = new ArrayList<>();
                for (int j = 0; j < arrApplication.size(); j++) {
                    if (arrApplication.get(i).packageName.equalsIgnoreCase(arrApplication.get(j).packageName)) {
                        arrCount.add(arrApplication.get(j));
                    }
                }
                // getTotleUsed writes the millisecond sum into the totleUsed field as a side
                // effect, so the next line must come right after it to copy the matching value.
                arrApplication.get(i).timeUsed = getTotleUsed(arrCount);
                arrApplication.get(i).totalUsedMili = totleUsed;

            }

            // Keeps only the first row of each package, in input order. Only the kept row gets an
            // icon; its totals are already the package totals from the loop above.
            for (entApplication event : arrApplication) {
                boolean isFound = false;
                for (entApplication e : arrNorepeat) {
                    if (e.packageName.equalsIgnoreCase(event.packageName)) {
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {
                    // Uses the installed app's icon; a package not installed on this device falls
                    // back to the default app drawable.
                    try {
                        event.appIcon = CONTEXT.getPackageManager().getApplicationIcon(event.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        event.appIcon = CONTEXT.getDrawable(R.drawable.ic_default_app);
                    }
                    arrNorepeat.add(event);
                }
            }

            // The sum is a double, so the division below is floating point. For example, totals of
            // 30 and 90 min give 25.0 and 75.0.
            double totalMillis = 0;
            for (entApplication e : arrNorepeat) {
                totalMillis += e.totalUsedMili;
            }

            for (int i = 0; i < arrNorepeat.size(); i++) {
                long totlUsage = arrNorepeat.get(i).totalUsedMili;
                arrNorepeat.get(i).percentage = totlUsage * 100L / totalMillis;
            }
        }

        // Either the grid, total and chart are shown and the no-data text hidden, or the reverse.
        if (arrNorepeat.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvTotle.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            // filling the adapter of recyclerview
            mUsageListAdapter.setCustomUsageStatsList(arrNorepeat);
            mUsageListAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
            mChart.setVisibility(View.VISIBLE);


            // More than 4 apps in the two-column grid means more than two rows, so the scrollbar
            // is shown only then.
            if (arrNorepeat.size() > 4) {
                mRecyclerView.setVerticalScrollBarEnabled(true);
            } else {
                mRecyclerView.setVerticalScrollBarEnabled(false);
            }

            // The chart is built after the adapter is filled; setData also writes the total time
            // into tvTotle.
            prepatePiChart(arrNorepeat);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            tvTotle.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the pie chart's look, loads the slices through setData, then starts the animation, so
     * the animation runs on the new data.
     */
    private void prepatePiChart(List<entApplication> arrApplication) {
        // Percent mode makes the chart show each slice's share of the sum instead of its raw
        // value.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);

        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(getResources().getColor(R.color.transparent));

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // A 64 percent hole inside a 65 percent translucent circle leaves a thin translucent ring
        // around the hole.
        mChart.setHoleRadius(64f);
        mChart.setTransparentCircleRadius(65f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        setData(arrApplication);

        mChart.animateY(1400);

        mChart.getLegend().setEnabled(false);


        // entry label styling
        mChart.setEntryLabelColor(Color.WHITE);
        // A text size of 0 hides the app names on the slices; with the legend also off, names
        // appear only in the grid.
        mChart.setEntryLabelTextSize(0f);

    }

    /**
     * Builds one pie slice per app, each with a color, and writes the summed time into tvTotle.
     */
    private void setData(List<entApplication> arrApplication) {


        // The float sum scales each slice; the long sum feeds the hh:mm:ss text.
        float totalMillis = 0;
        long milis = 0;
        for (entApplication e : arrApplication) {
            totalMillis += e.totalUsedMili;
            milis += e.totalUsedMili;
        }

        String myTime = gethourMinute(milis);
        Log.e(TAG, "Totle time : " + myTime);
        tvTotle.setText(myTime);
        ArrayList<PieEntry> entries = new ArrayList<>();

        ArrayList<Integer> colors = new ArrayList<>();


        for (int i = 0; i < arrApplication.size(); i++) {
            entApplication obj = arrApplication.get(i);

            // Every slice is the app's total times the same factor, the sum divided by 100. In
            // percent mode that factor cancels out, so totals of 1 h and 3 h still show as 25 and
            // 75 percent.
            PieEntry p = new PieEntry((arrApplication.get(i).totalUsedMili * totalMillis) / 100,
                    arrApplication.get(i).applictionName);
            entries.add(p);


            // Matching uses contains on the package name, and the first matching branch wins, so a
            // known package always gets its fixed color. The entry is added at the same index as
            // its slice.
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
                // Packages not in the list get a fresh random opaque color, so their color can
                // change on every redraw.
                Random rnd = new Random();

                colors.add(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
            }
        }

        // setColors pairs colors with entries by index, which is why both lists are filled in one
        // loop. The data set label is not drawn, because the legend is disabled.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // A text size of 0 hides the numbers on the slices.
        data.setValueTextSize(0f);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        // Forces a redraw with the new data.
        mChart.invalidate();

    }


    /**
     * Draws each app as a stacked DecoView donut arc. The list is sorted with entApplication's own
     * ordering and then reversed, and the total time is written to tvTotle. The list passed in is
     * reordered in place.
     */
    private void prpareChartData(List<entApplication> arrApplication) {
        Collections.sort(arrApplication);
        Collections.reverse(arrApplication);
        if (decoView != null) {
            // Clears earlier series and the previous maximum before rebuilding.
            mSeriesMax = 0;
            decoView.executeReset();

            long milis = 0;
            for (int i = 0; i < arrApplication.size(); i++) {
                entApplication obj = arrApplication.get(i);
                mSeriesMax += (obj.totalUsedMili / 60);

                milis += obj.totalUsedMili;
            }

            String myTime = gethourMinute(milis);
            Log.e(TAG, "Totle time : " + myTime);

            tvTotle.setText(myTime);

            // The grey background ring spans 0 to twice the max and starts filled to the max,
            // which is half of it.
            SeriesItem seriesBack1Item = new SeriesItem.Builder(COLOR_BACK)
                    .setRange(0, mSeriesMax + mSeriesMax, mSeriesMax)
                    .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                    .setLineWidth(getDimension(26f))
                    .build();
            mBack1Index = decoView.addSeries(seriesBack1Item);

            // Both arrays are sized to the app count, so index i of each refers to app i in sorted
            // order.
            arrColor = new int[arrApplication.size()];
            int[] arrIndex = new int[arrApplication.size()];

            // The delay grows by 50 before each event, so the first app animates at 150 ms, the
            // next at 200 ms and so on; every animation lasts 500 ms.
            int dilay = 100;
            int duration = 500;

            for (int i = 0; i < arrApplication.size(); i++) {
                entApplication obj = arrApplication.get(i);

                if (obj.packageName.contains("com.facebook.katana")) {
                    arrColor[i] = Color.parseColor("#4A6EA8");
                } else if (obj.packageName.contains("com.whatsapp")) {
                    arrColor[i] = Color.parseColor("#29B200");
                } else if (obj.packageName.contains("com.twitter.android")) {
                    arrColor[i] = Color.parseColor("#1DA1F2");
                } else if (obj.packageName.contains("com.linkedin.android")) {
                    arrColor[i] = Color.parseColor("#9B29BC");
                } else if (obj.packageName.contains("com.instagram.android")) {
                    arrColor[i] = Color.parseColor("#DB4167");
                } else if (obj.packageName.contains("com.pinterest")) {
                    arrColor[i] = Color.parseColor("#BD081B");
                } else if (obj.packageName.contains("com.snapchat.android")) {
                    arrColor[i] = Color.parseColor("#FFFC00");
                } else if (obj.packageName.contains("com.viber.voip")) {
                    arrColor[i] = Color.parseColor("#834995");
                } else if (obj.packageName.contains("jp.naver.line.android")) {
                    arrColor[i] = Color.parseColor("#00B900");
                } else if (obj.packageName.contains("com.tencent.mm")) {
                    arrColor[i] = Color.parseColor("#00B90C");
                } else if (obj.packageName.contains("com.imo.android.imoim")) {
                    arrColor[i] = Color.parseColor("#205AAF");
                } else if (obj.packageName.contains("sg.bigo.live")) {
                    arrColor[i] = Color.parseColor("#00FFEE");
                } else if (obj.packageName.contains("com.cmcm.live")) {
                    arrColor[i] = Color.parseColor("#FF42FF");
                } else if (obj.packageName.contains("com.zhiliaoapp.musically")) {
                    arrColor[i] = Color.parseColor("#FF0F50");
                } else if (obj.packageName.contains("com.mobilemotion.dubsmash")) {
                    arrColor[i] = Color.parseColor("#BFE1C8");
                } else if (obj.packageName.contains("com.bsb.hike")) {
                    arrColor[i] = Color.parseColor("#00ACFF");
                } else if (obj.packageName.contains("com.shaadi.android")) {
                    arrColor[i] = Color.parseColor("#FF5A60");
                } else if (obj.packageName.contains("com.jeevansathi.android")) {
                    arrColor[i] = Color.parseColor("#BF3E51");
                } else if (obj.packageName.contains("com.google.android.apps.plus")) {
                    arrColor[i] = Color.parseColor("#DD4F43");
                } else {

                    Random rnd = new Random();

                    arrColor[i] = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                }

                // Each app arc starts empty over the same 0 to twice-max range as the background
                // ring, so all arcs share one scale.
                SeriesItem series1Item = new SeriesItem.Builder(arrColor[i])
                        .setRange(0, mSeriesMax + mSeriesMax, 0)
                        .setInitialVisibility(true)
                        .setLineWidth(getDimension(26f))
                        .setSeriesLabel(new SeriesLabel.Builder(obj.applictionName)
                                .setFontSize(7f)
                                .setColorBack(getResources().getColor(R.color.transparent))
                                .build())
                        .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                        .setCapRounded(false)
                        .addEdgeDetail(new EdgeDetail(EdgeDetail.EdgeType.EDGE_INNER, COLOR_EDGE, 0.3f))
                        .setShowPointWhenEmpty(true)
                        .build();

                arrIndex[i] = decoView.addSeries(series1Item);
            }

            // Resets the view after all series are added, before the animation events are queued.
            decoView.executeReset();

            for (int i = 0; i < arrApplication.size(); i++) {
                entApplication obj = arrApplication.get(i);
                dilay = dilay + 50;

                float t = obj.totalUsedMili / 60;
                Log.e(TAG, "In munutes : " + t);

                // The first app fills the full range, the last fills its own value, and each
                // middle app fills its value plus the next app's. For example, values 60, 30 and
                // 10 give a max of 100 and targets of 200, 40 and 10, at 150, 200 and 250 ms.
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
     * Sums the open-to-close time of every row in arrCount and returns it as hh:mm:ss. The
     * millisecond sum is also left in totleUsed. An empty list gives 0 and "00:00:00".
     */
    private String getTotleUsed(List<entApplication> arrCount) {
        totleUsed = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        for (entApplication a : arrCount) {
            String startDate = a.date;
            String endDate = a.closeDate;

            // A row with no close time counts as still open, up to the current time formatted by
            // clsGeneral.getSimpleDate.
            if (endDate == null || endDate.equalsIgnoreCase("")) {
                endDate = clsGeneral.getSimpleDate(System.currentTimeMillis());
            }
            try {
                // Both times must parse as yyyy-MM-dd HH:mm:ss; a row that fails only prints its
                // stack trace and adds nothing.
                Date dateStart = dateFormat.parse(startDate);
                Date dateEnd = dateFormat.parse(endDate);

                // A close time earlier than the open time gives a negative difference, which
                // lowers the sum.
                long different = dateEnd.getTime() - dateStart.getTime();

                totleUsed = totleUsed + different;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        System.out.println("TotleUsed : " + totleUsed);

        // The hours field does not wrap at 24, so 26 hours of use prints as "26:00:00".
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(totleUsed),
                TimeUnit.MILLISECONDS.toMinutes(totleUsed) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totleUsed)),
                TimeUnit.MILLISECONDS.toSeconds(totleUsed) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totleUsed))
        );
    }

    /**
     * Formats a millisecond count as hh:mm:ss. For example, 3,725,000 ms is 1 h, 2 min and 5 s,
     * which gives "01:02:05". Zero or a negative count gives an empty string.
     */
    public String gethourMinute(long milies) {
        // time used for total usage
        String used = "";
        if (milies > 0) {
            used = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(milies),
                    TimeUnit.MILLISECONDS.toMinutes(milies) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milies)),
                    TimeUnit.MILLISECONDS.toSeconds(milies) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milies))
            );
        }
        return used;
    }

    /**
     * Builds a pie-style background and three labeled arc series over 0 to mSeriesMax, stores
     * their indexes, then queues their animations in setupEvents. It does nothing when decoView is
     * null.
     */
    private void startAnim() {

        if (decoView != null) {

            // The inset is 23 dp minus 30 percent of 46 dp, that is 23 minus 13.8 = 9.2 dp on each
            // axis.
            float circleInset = getDimension(23f) - getDimension(46f) * 0.3f;

            SeriesItem seriesBack1Item = new SeriesItem.Builder(COLOR_BACK)
                    .setRange(0, mSeriesMax, mSeriesMax)
                    .setChartStyle(SeriesItem.ChartStyle.STYLE_PIE)
                    .setInset(new PointF(circleInset, circleInset))
                    .build();
            mBack1Index = decoView.addSeries(seriesBack1Item);

            SeriesItem series1Item = new SeriesItem.Builder(COLOR_BLUE)
                    .setRange(0, mSeriesMax, 0)
                    .setInitialVisibility(true)
                    .setLineWidth(getDimension(46f))
                    .setSeriesLabel(new SeriesLabel.Builder("Men").build())
                    .setCapRounded(false)
                    .addEdgeDetail(new EdgeDetail(EdgeDetail.EdgeType.EDGE_INNER, COLOR_EDGE, 0.3f))
                    .setShowPointWhenEmpty(true)
                    .build();
            mSeries1Index = decoView.addSeries(series1Item);

            SeriesItem series2Item = new SeriesItem.Builder(COLOR_PINK)
                    .setRange(0, mSeriesMax, 0)
                    .setInitialVisibility(true)
                    .setLineWidth(getDimension(46f))
                    .setSeriesLabel(new SeriesLabel.Builder("Women").build())
                    .setCapRounded(false)
                    .addEdgeDetail(new EdgeDetail(EdgeDetail.EdgeType.EDGE_INNER, COLOR_EDGE, 0.3f))
                    .setShowPointWhenEmpty(true)
                    .build();
            mSeries2Index = decoView.addSeries(series2Item);


            SeriesItem series3Item = new SeriesItem.Builder(COLOR_YELLOW)
                    .setRange(0, mSeriesMax, 0)
                    .setInitialVisibility(true)
                    .setLineWidth(getDimension(46f))
                    .setSeriesLabel(new SeriesLabel.Builder("Children").build())
                    .setCapRounded(false)
                    .addEdgeDetail(new EdgeDetail(EdgeDetail.EdgeType.EDGE_INNER, COLOR_EDGE, 0.3f))
                    .setShowPointWhenEmpty(true)
                    .build();
            mSeries3Index = decoView.addSeries(series3Item);


            setupEvents();
        }
    }

    /**
     * Resets the view, then animates the three series from startAnim to 100, 60 and 30. The delays
     * of 100, 150 and 200 ms stagger their starts, and each runs for 500 ms. It needs the series
     * indexes from startAnim to be set first.
     */
    protected void setupEvents() {
        decoView.executeReset();

        decoView.addEvent(new DecoEvent.Builder(100).setIndex(mSeries1Index).setDelay(100).setDuration(500).build());
        decoView.addEvent(new DecoEvent.Builder(60).setIndex(mSeries2Index).setDelay(150).setDuration(500).build());
        decoView.addEvent(new DecoEvent.Builder(30).setIndex(mSeries3Index).setDelay(200).setDuration(500).build());
    }

    /**
     * Queues an animation that empties the given series to 0 after the delay.
     */
    private void addFinishAnimation(final DecoView arcView, final int series, int duration, int delay, final View view) {
        arcView.addEvent(new DecoEvent.Builder(0).setIndex(series).setDelay(delay).setDuration(duration)
                .setListener(new DecoEvent.ExecuteEventListener() {
                    @Override
                    public void onEventStart(DecoEvent decoEvent) {
                        // The series label is removed as the animation begins, so no text stays on
                        // an empty arc.
                        arcView.getChartSeries(series).getSeriesItem().setSeriesLabel(null);
                    }

                    @Override
                    public void onEventEnd(DecoEvent decoEvent) {
                        // When a view is given, it fades out once the arc has emptied.
                        if (view != null)
                            showAvatar(false, view);
                    }
                })
                .build());
    }


    /**
     * These interface callbacks need no action on this screen.
     */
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
     * Closes the screen first, then applies the shared back-navigation transition.
     */
    @Override
    public void backClick() {
        finish();
        clsGeneral.backPageTransaction(this);
    }

    /**
     * Sets up the month timeline for the current year, with today selected, short month labels and
     * a pick listener that reloads the data.
     */
    private void setUpMonthDatePicker() {

        DatePickerTimeline timeline = findViewById(R.id.timeline);

// Optional: use custom labels for the dates
        timeline.setDateLabelAdapter(new MonthView.DateLabelAdapter() {
            @Override
            public CharSequence getLabel(Calendar day, int index) {
                // Calendar months start at 0, hence the +1. The year mod 2000 keeps two digits for
                // years 2000 to 2099, so month index 2 shows as "3/" followed by those two digits.
                return Integer.toString(day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR) % 2000;
            }
        });

// Set callback for listening when and which date is selected
        timeline.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {


            @Override
            public void onDateSelected(int year, int month, int day, int index) {

                // Outside report mode, a pick clears the range, makes the picked day both start
                // and end, shows it in both picker fields and reloads.
                if (!isReport) {
                    isRange = false;
                    strStartDate = "";
                    strEndDate = "";
                    strStartDateRemote = "";
                    strEndDateRemote = "";
                    tvStartDate.setText("Start date");
                    tvEndDate.setText("End date");
                    Calendar c = Calendar.getInstance();
                    // Only the fields up to minute are set, so seconds keep the current values,
                    // but only the yyyy-MM-dd part is used.
                    c.set(year, month, day, 0, 0);
                    strSelectedDate = dateFormat.format(c.getTime());
                    Log.e(TAG, "Selected date is " + strSelectedDate);
                    Date dtSelected = c.getTime();
                    dtEndDate = dtSelected;
                    dtStartDate = dtSelected;

                    tvEndDate.setText(displaydateFormat.format(dtSelected));
                    tvStartDate.setText(displaydateFormat.format(dtSelected));

                    strStartDate = dateFormat.format(dtStartDate);
                    strEndDate = dateFormat.format(dtEndDate);

                    getFromRemote();
                } else {
                    // In report mode the timeline pick only reloads with the existing range;
                    // getFromRemote blanks the single date here.
                    getFromRemote();
                }
            }
        });

        // Set the period of dates that can be selected
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Only the current year is selectable.
        timeline.setFirstVisibleDate(year, Calendar.JANUARY, 1);
        timeline.setLastVisibleDate(year, Calendar.DECEMBER, 31);

// Set a date that will appear as selected when the widget is shown
        timeline.setSelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The month header follows the timeline as it scrolls.
        timeline.setFollowScroll(true);

// Set custom colors
        timeline.getTimelineView().setBackgroundColor(getResources().getColor(R.color.color_black));// Background color
        timeline.getTimelineView().setDateLabelColor(getResources().getColor(R.color.colorPrimary)); // Color of the label below the date


        timeline.getMonthView().setDefaultColor(getResources().getColor(R.color.color_white));
        timeline.getMonthView().setColorSelected(getResources().getColor(R.color.colorPrimary)); // Color of the date number text for a selected date
        timeline.getMonthView().setColorBeforeSelection(getResources().getColor(R.color.color_white)); // Color of the date number text for the dates before the selected date
        timeline.getMonthView().setBackgroundColor(getResources().getColor(R.color.color_black)); // Background color


    }


    @Override
    public void startDateSelected(Date dt) {
        strStartDate = dateFormat.format(dt);
        strStartDateRemote = dateFormat.format(dt);
        getFromRemote();
    }

    @Override
    public void endDateSelected(Date dt) {
        isRange = true;
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        // The picked end day is stored and sent. Setting it also switches to range mode and clears
        // the single date.
        strEndDateRemote = dateFormat.format(c.getTime());
        strEndDate = dateFormat.format(c.getTime());
        Log.e("strEndDate", "-->" + strEndDate);
        strSelectedDate = "";
        getFromRemote();
    }

    /**
     * Fades the view in or out over one second; fill-after keeps the final alpha once the
     * animation ends.
     */
    private void showAvatar(boolean show, View view) {
        AlphaAnimation animation = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Converts a dp size to pixels for this screen's density; all DecoView line widths and insets
     * go through it.
     */
    protected float getDimension(float base) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, base, getResources().getDisplayMetrics());
    }


    @Override
    public void historyClick() {

    }


    /**
     * Opens the per-app graph for the tapped package, passing either the start and end dates or
     * the single date, depending on isRange, plus the flag itself and the source title.
     */
    @Override
    public void performClick(entApplication stats) {
        Intent i = new Intent(actSocialMedia.this, actAppUsageGraph.class);
        if (isRange) {
            i.putExtra("strStartDate", strStartDate);
            i.putExtra("strEndDate", strEndDate);
        } else {
            i.putExtra("strSelectedDate", strSelectedDate);
        }
        i.putExtra("packageName", stats.packageName);
        i.putExtra("appName", stats.applictionName);
        i.putExtra("from", "SOCIAL MEDIA");
        i.putExtra("isRange", isRange);
        startActivity(i);
        clsGeneral.nextPageTransaction(this);
    }

    /**
     * Sends the member id, single date, start, end and the social app type to the server, then
     * calls performCalculation on the response. The returned list is empty when the method
     * returns; the asynchronous callback fills it later.
     */
    public ArrayList<entApplication> getFromRemote() {
        ArrayList<entApplication> arrAppRemote = new ArrayList<>();
        // In report mode the single date is blanked, so the server gets only the start and end.
        if (isReport) {
            strSelectedDate = "";
        }
        // Without a connection, no request is sent, no progress is shown, the UI keeps its
        // previous state and an empty list is returned.
        if (clsGeneral.checkInternetConnection(CONTEXT)) {
            progress = clsGeneral.showProgress(CONTEXT);
            // The member id comes from the stored login response.
            String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);
            RestClient client = new RestClient();
            Call<getRemoteApp> callRepos = client.createService(RetrofitApi.class).getRemoteApplication(strMemberId, strSelectedDate, strStartDate, strEndDate, clsConstant.app_social);

            Callback<getRemoteApp> callback = new Callback<getRemoteApp>() {
                @Override
                public void onResponse(Call<getRemoteApp> call, Response<getRemoteApp> response) {
                    Log.e(TAG, "" + response.toString());
                    clsGeneral.HideProgress(progress);
                    // After the first response, report mode ends, so later timeline taps switch to
                    // single-day mode.
                    isReport = false;
                    if (response != null && response.body() != null) {
                        if (response.body().result == 1) {
                            // An empty list goes to performCalculation too, which shows the
                            // no-data state.
                            if (response.body().social_details.size() > 0) {

                                // Only identity and timing fields are copied here; totals, icons
                                // and percentages are filled in by performCalculation.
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

                            // Any result other than 1 shows the no-data state.
                            clsGeneral.HideProgress(progress);
                            performCalculation(arrAppRemote);

                        }
                    } else {
                        // A missing body only logs the message; the grid and chart keep their
                        // previous contents.
                        clsGeneral.HideProgress(progress);
                        Log.e(TAG, "Welcome" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<getRemoteApp> call, Throwable t) {
                    // On a network failure the error text is shown as a toast, then the no-data
                    // state.
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                    performCalculation(arrAppRemote);
                }
            };

            callRepos.enqueue(callback);
        }
        return arrAppRemote;

    }

    /**
     * Loads social app rows from the local database off the UI thread. It groups them by package
     * like performCalculation, then fills the grid and the pie chart on the UI thread.
     */
    public class asynToLoadDab extends AsyncTask<Void, Void, Void> {

        List<entApplication> arrApplication = new ArrayList<>();
        List<entApplication> arrNorepeat = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the progress dialog appears
            // first.
            DIALOG = clsGeneral.showProgress(CONTEXT);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Uses whatever single date and range the fields hold when the task starts.
            arrApplication = db.getSocialAppData(strSelectedDate, strStartDate, strEndDate);
            if (arrApplication.size() > 0) {
                for (int i = 0; i < arrApplication.size(); i++) {
                    List<entApplication> arrCount = new ArrayList<>();
                    for (int j = 0; j < arrApplication.size(); j++) {
                        if (arrApplication.get(i).packageName.equalsIgnoreCase(arrApplication.get(j).packageName)) {
                            arrCount.add(arrApplication.get(j));
                        }
                    }
                    // Same side effect as in performCalculation: the sum is read from totleUsed
                    // right after getTotleUsed sets it.
                    arrApplication.get(i).timeUsed = getTotleUsed(arrCount);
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
                            // Here a missing package falls back to the launcher icon rather than
                            // the default app drawable.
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
            // Hides the dialog, then shows either the grid, total and arc view, or the no-data
            // text. Any non-empty raw list leaves at least one deduplicated row, so checking
            // arrApplication matches checking arrNorepeat.
            clsGeneral.HideProgress(DIALOG);
            if (arrApplication.size() > 0) {
                decoView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                tvTotle.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                // filling the adapter of recyclerview
                mUsageListAdapter.setCustomUsageStatsList(arrNorepeat);
                mUsageListAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);

                prepatePiChart(arrNorepeat);

            } else {
                mRecyclerView.setVisibility(View.GONE);
                decoView.setVisibility(View.GONE);
                tvTotle.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(aVoid);
        }
    }
}
