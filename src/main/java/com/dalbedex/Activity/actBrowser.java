/*
 * Shows browser app usage for one day or a date range. A month timeline and a start/end range
 * picker set the query dates. getFromRemote then asks the server for the member's browser
 * sessions. performCalculation groups the sessions by package, totals each package's open-to-close
 * time, works out its share, and fills the grid list and the progress rings. The date strings and
 * the isRange flag are shared state: each picker callback changes them before a fetch, and
 * performClick forwards them to the per-app graph screen. A local-database task, asynToLoadDab,
 * runs the same grouping but sets no percentages.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.badoualy.datepicker.DatePickerTimeline;
import com.github.badoualy.datepicker.MonthView;
import com.google.gson.Gson;
import com.dalbedex.Adapter.ApplicationListAdapter;
import com.dalbedex.Adapter.BrowserProgressAdapter;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class actBrowser extends Activity implements headerMenuCallback, FooterMenuCallback, TimePickerCallBack, ApplicationListAdapter.onItemClickList {

    private static final String TAG = "actBrowser";

    ImageView ic_close_help;
    /**
     * Query dates in yyyy-MM-dd form. strSelectedDate holds the single day and is emptied when a
     * range is picked or in report mode; strStartDate and strEndDate hold the range.
     */
    String strStartDate, strEndDate, strSelectedDate;

    /**
     * True when performClick should send the start and end dates instead of strSelectedDate. It is
     * set by endDateSelected and by report mode, and cleared by a timeline pick outside report
     * mode.
     */
    boolean isRange;
    // List view
    ApplicationListAdapter mUsageListAdapter;

    DatabaseHelper db;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;

    BrowserProgressAdapter mBrowserProgressAdapter;
    RecyclerView mRecyclerViewProgress;
    RecyclerView.LayoutManager mLayoutManagerProgress;


    /**
     * DIALOG is shown by the local-database task and progress by the remote call, so each path
     * hides only the dialog it showed.
     */
    Dialog DIALOG;
    Dialog progress;

    SimpleDateFormat dateFormat;
    CustomTimeRangePicker timeRangePicker;
    CircleProgressBar circleProgressBar1, circleProgressBar2;

    LinearLayout layProgress1, layProgress2;
    TextView tvProgress1, tvProgress2;

    FrameLayout layFrame;

    clsPrefs _PREFS;

    TextView tvNoData;

    Activity CONTEXT;
    /**
     * Scratch total written by getTotleUsed. Callers copy it right after each call, so it only
     * holds the last package summed.
     */
    long totleUsed = 0;

    Date dtStartDate, dtEndDate;

    TextView tvStartDate, tvEndDate;
    SimpleDateFormat displaydateFormat = new SimpleDateFormat("dd MMM yyyy EEE");



    /**
     * Read from the launching intent. In report mode the timeline does not change the range, and
     * getFromRemote blanks the single-day date.
     */
    boolean isReport;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_browser);
        CONTEXT = this;
        CustomHeader header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("BROWSER");

        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setBackVisisbllity(true);


        // initPageControlls must run first: the timeline listener set up next writes to
        // tvStartDate, tvEndDate and the date strings through dateFormat, and calls getFromRemote,
        // which needs _PREFS.
        initPageControlls();
        setUpMonthDatePicker();

    }


    private void initPageControlls() {

        db = new DatabaseHelper(CONTEXT);

        _PREFS = new clsPrefs(CONTEXT);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);

        layFrame = findViewById(R.id.layFrame);

        // The help overlay appears only on the first visit, and the flag is cleared at once so
        // later visits start with it hidden. Tapping the overlay or its close icon hides it.
        if (_PREFS.getIsFirstTime(clsConstant.key_is_first_browser)) {
            layFrame.setVisibility(View.VISIBLE);
            _PREFS.putIsFirstTime(clsConstant.key_is_first_browser, false);
        } else {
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

        tvStartDate = timeRangePicker.findViewById(R.id.tvStartDate);
        tvEndDate = timeRangePicker.findViewById(R.id.tvEndDate);

        // Both times come from long extras. With no extra, the default -1 gives a time one
        // millisecond before the epoch, which is still formatted into the query strings.
        dtStartDate = new Date();
        dtStartDate.setTime(getIntent().getLongExtra("strStartDate", -1));

        dtEndDate = new Date();
        dtEndDate.setTime(getIntent().getLongExtra("strEndDate", -1));

        strStartDate = dateFormat.format(dtStartDate);
        strEndDate = dateFormat.format(dtEndDate);


        // Report mode turns range mode on from the start and shows the passed dates in the
        // picker's labels.
        isReport = getIntent().getBooleanExtra("isReport",false);

        if (isReport) {
            isRange = true;
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy EEE");
            tvStartDate.setText(displayFormat.format(dtStartDate));
            tvEndDate.setText(displayFormat.format(dtEndDate));
        }

        //Circule progress bar controls
        circleProgressBar1 = findViewById(R.id.custom_progress1);
        circleProgressBar2 = findViewById(R.id.custom_progress2);

        layProgress1 = findViewById(R.id.layProgress1);
        layProgress2 = findViewById(R.id.layProgress2);

        tvProgress1 = findViewById(R.id.tvProgress1);
        tvProgress2 = findViewById(R.id.tvProgress2);


        // Outside report mode, queries start as single-day queries for today.
        Date date = new Date(System.currentTimeMillis());
        strSelectedDate = dateFormat.format(date);

        tvNoData = findViewById(R.id.tvNoData);
        // initalizing Usage list view
        mUsageListAdapter = new ApplicationListAdapter(this, this);
        // Both lists use a two-column grid. This activity is passed to the usage adapter as its
        // item click listener, which leads to performClick.
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView = findViewById(R.id.recyclerview_app_usage);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setAdapter(mUsageListAdapter);


        //PROGRESS BAR DATA PREPARATION

        mBrowserProgressAdapter = new BrowserProgressAdapter(this);
        mLayoutManagerProgress = new GridLayoutManager(this, 2);
        mRecyclerViewProgress = findViewById(R.id.recyclerview_progress);
        mRecyclerViewProgress.setLayoutManager(mLayoutManagerProgress);
        mRecyclerViewProgress.setHasFixedSize(true);
        mRecyclerViewProgress.scrollToPosition(0);
        mRecyclerViewProgress.setAdapter(mBrowserProgressAdapter);


    }

    /**
     * Header and footer callbacks other than back do nothing on this screen.
     */
    @Override
    public void onOffChanges(boolean isOn) {

    }

    @Override
    public void homeClick() {

    }

    @Override
    public void workCLick() {

    }

    @Override
    public void backClick() {
        // Closes the screen, then plays the back transition.
        finish();
        clsGeneral.backPageTransaction(this);
    }

    @Override
    public void historyClick() {

    }

    @Override
    public void startDateSelected(Date date) {
        // Only the start string changes; isRange and strSelectedDate stay as they were, so the
        // fetch keeps the current mode until an end date is picked.
        strStartDate = dateFormat.format(date);

        getFromRemote();
    }

    /**
     * The end date is stored as the day picked.
     * Only this callback switches on range mode, and it clears the single-day date so queries go
     * by range.
     */
    @Override
    public void endDateSelected(Date date) {
        isRange = true;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        strEndDate = dateFormat.format(c.getTime());

        strSelectedDate = "";
        Log.e("End Date", "-" + strEndDate);
        getFromRemote();
    }

    @Override
    public void performClick(entApplication stats) {
        // In range mode both range strings are sent, otherwise only the single day; the isRange
        // flag is sent alongside them.
        Intent i = new Intent(this, actAppUsageGraph.class);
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

    private void setUpMonthDatePicker() {
        DatePickerTimeline timeline = findViewById(R.id.timeline);

        timeline.setDateLabelAdapter(new MonthView.DateLabelAdapter() {
            @Override
            public CharSequence getLabel(Calendar calendar, int index) {
                // Calendar months start at 0, hence the +1. year % 2000 keeps the last two digits
                // for years 2000 to 2099, so month index 2 of 2031 shows as 3/31.
                return Integer.toString(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) % 2000;
            }
        });

        timeline.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int index) {
                // Date selected

                if(!isReport) {
                    // A timeline pick switches to single-day mode. The start, end and selected
                    // strings all become the picked day, so every query field and the graph extras
                    // agree on that day.
                    isRange = false;
                    strStartDate = "";
                    strEndDate = "";

                    tvStartDate.setText("Start date");
                    tvEndDate.setText("End date");

                    Calendar c = Calendar.getInstance();
                    // Hour and minute are set to zero while seconds stay from now; only the day
                    // matters, since it is formatted as yyyy-MM-dd.
                    c.set(year, month, day, 0, 0);
                    Date dt = c.getTime();
                    dtEndDate = dt;
                    dtStartDate = dt;

                    tvEndDate.setText(displaydateFormat.format(dt));
                    tvStartDate.setText(displaydateFormat.format(dt));


                    strStartDate = dateFormat.format(dtStartDate);
                    strEndDate = dateFormat.format(dtEndDate);
                    strSelectedDate = dateFormat.format(dt);

                    Log.e(TAG, "Selected date is " + strSelectedDate);

                    getFromRemote();
                }
                else
                {
                    // In report mode the passed range is kept and only fetched again.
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

    private void prpareProgressData(List<entApplication> arrNorepeat) {
        // Called only with a non-empty list, so index 0 always exists. The first two entries in
        // list order fill the rings, and percentages are truncated, so 66.7 shows as 66.
        if (arrNorepeat.size() > 1) {

            circleProgressBar1.setVisibility(View.VISIBLE);
            circleProgressBar2.setVisibility(View.VISIBLE);

            layProgress1.setVisibility(View.VISIBLE);
            layProgress2.setVisibility(View.VISIBLE);

            tvProgress1.setText(arrNorepeat.get(0).applictionName);
            tvProgress2.setText(arrNorepeat.get(1).applictionName);

            int percent = (int) arrNorepeat.get(0).percentage;
            circleProgressBar1.setMax(100);
            circleProgressBar1.setProgress(percent);

            int percent2 = (int) arrNorepeat.get(1).percentage;
            circleProgressBar2.setMax(100);
            circleProgressBar2.setProgress(percent2);


        } else {
            // With a single package, only the first ring and its label are shown.
            circleProgressBar1.setVisibility(View.VISIBLE);

            layProgress1.setVisibility(View.VISIBLE);
            layProgress2.setVisibility(View.GONE);

            tvProgress1.setText(arrNorepeat.get(0).applictionName);
            int percent = (int) arrNorepeat.get(0).percentage;
            circleProgressBar1.setMax(100);
            circleProgressBar1.setProgress(percent);
        }
    }

    /*
     * convert dp to its equivalent pixels, depending on the device density
     */
    protected float getDimension(float base) {
        // For example, 8 dp on a device with density 2.0 gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, base, getResources().getDisplayMetrics());
    }

    private String getTotleUsed(List<entApplication> arrCount) {

        // Reset because the field is shared between calls, so each call returns the total for just
        // the list it was given.
        totleUsed = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        for (entApplication a : arrCount) {
            String startDate = a.date;
            String endDate = a.closeDate;
            // A session with no close time is counted up to the current time, as formatted by
            // clsGeneral.getSimpleDate.
            if (endDate == null || endDate.equalsIgnoreCase("")) {
                endDate = clsGeneral.getSimpleDate(System.currentTimeMillis());
            }



            Date dateStart;
            Date dateEnd;

            try {
                // Both strings are parsed as yyyy-MM-dd HH:mm:ss. A session that fails to parse is
                // skipped and adds nothing to the total.
                dateStart = dateFormat.parse(startDate);
                dateEnd = dateFormat.parse(endDate);
                //milliseconds
                long different = dateEnd.getTime() - dateStart.getTime();

                totleUsed = totleUsed + different;

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        System.out.println("TotleUsed : " + totleUsed);

        // Hours do not wrap at 24. For example, 93,903,000 ms is 26 h 5 min 3 s and shows as
        // "26:05:03".
        return (String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(totleUsed),
                TimeUnit.MILLISECONDS.toMinutes(totleUsed)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(totleUsed)),
                TimeUnit.MILLISECONDS.toSeconds(totleUsed)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(totleUsed))));
    }


    /*
    * Background async task to load the list of filtered browser applications
    */


    public class asynToLoadDab extends AsyncTask<Void, Void, Void> {

        /**
         * arrApplication holds every session row; arrNorepeat holds one entry per package for
         * display.
         */
        List<entApplication> arrApplication = new ArrayList<>();
        List<entApplication> arrNorepeat = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            DIALOG = clsGeneral.showProgress(CONTEXT);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Queries with the same three shared date strings that getFromRemote sends.
            arrApplication = db.getBrowserAppData(strSelectedDate, strStartDate, strEndDate);


            if (arrApplication.size() > 0) {

                // For each row, all rows with the same package name (ignoring case) are summed, so
                // every row of one package ends up with the same total. The work grows with the
                // square of the row count.
                for (int i = 0; i < arrApplication.size(); i++) {
                    List<entApplication> arrCount = new ArrayList<>();
                    for (int j = 0; j < arrApplication.size(); j++) {
                        if (arrApplication.get(i).packageName.equalsIgnoreCase(arrApplication.get(j).packageName)) {
                            arrCount.add(arrApplication.get(j));
                        }
                    }

                    // totalUsedMili must be read right after getTotleUsed, which leaves the sum in
                    // totleUsed.
                    arrApplication.get(i).timeUsed = getTotleUsed(arrCount);
                    arrApplication.get(i).totalUsedMili = totleUsed;

                }

                // Keeps the first row of each package in arrival order, which already carries the
                // package total. Its icon is loaded, falling back to the launcher icon when the
                // package is not installed.
                for (entApplication event : arrApplication) {
                    boolean isFound = false;

                    // check if the package name exists in noRepeat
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

            // Runs on the main thread, so the list and rings can be updated here; percentages are
            // not set on this path.
            clsGeneral.HideProgress(DIALOG);

            if (arrNorepeat.size() > 0) {

                mRecyclerView.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);

                mUsageListAdapter.setCustomUsageStatsList(arrNorepeat);
                mUsageListAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);
                prpareProgressData(arrNorepeat);

            } else {

                mRecyclerView.setVisibility(View.GONE);
                mRecyclerViewProgress.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
                layProgress1.setVisibility(View.GONE);
                layProgress2.setVisibility(View.GONE);
            }

            super.onPostExecute(aVoid);
        }
    }


    public ArrayList<entApplication> getFromRemote() {
        // The list is returned at once, before the request finishes. The callback fills this same
        // list later, so a caller sees it empty on return.
        final ArrayList<entApplication> arrAppRemote = new ArrayList<entApplication>();

        // Report mode always queries by range, so the single-day date is blanked before the
        // request.
        if(isReport){
            strSelectedDate = "";
        }

        // Without a connection nothing is requested, and the screen keeps its previous data.
        if (clsGeneral.checkInternetConnection(CONTEXT)) {
            progress = clsGeneral.showProgress(CONTEXT);
            // The member id comes from the saved login response.
            String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);

            new RestClient();
            Call<getRemoteApp> callRepos = RestClient.createService(RetrofitApi.class).getRemoteApplication(strMemberId, strSelectedDate, strStartDate, strEndDate, clsConstant.browser_application);
            Callback<getRemoteApp> callback = new Callback<getRemoteApp>() {

                @Override
                public void onResponse(Call<getRemoteApp> call, Response<getRemoteApp> response) {
                    Log.e(TAG, "" + response.toString());
                    Log.e("DONE", ">>>>>>>>" + new Gson().toJson(response.body()));
                    // The dialog is hidden before the body is checked; the later HideProgress
                    // calls on the same dialog repeat it.
                    clsGeneral.HideProgress(progress);
                    if (response != null && response.body() != null) {
                        // An empty social_details, any other result, or a failed call runs
                        // performCalculation with an empty list, which shows the no-data view. A
                        // null body only hides the progress dialog.
                        if (response.body().result == 1) {
                            if (response.body().social_details.size() > 0) {
                                // Only the fields needed for timing and display are copied. Icon,
                                // totals and percentage are filled by performCalculation.
                                for (getRemoteApp.Social_details remote : response.body().social_details) {
                                    entApplication application = new entApplication();
                                    application.packageName = remote.packageName;
                                    application.date = remote.date;
                                    application.closeDate = remote.closeDate;
                                    application.applictionName = remote.applictionName;
                                    application.appType = remote.appType;
                                    arrAppRemote.add(application);
                                }
                                Log.e(TAG, "REMOTE SIZZE : "+arrAppRemote.size());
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
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                    // A failed call still clears the screen to the no-data view.
                    performCalculation(arrAppRemote);

                }

            };
            callRepos.enqueue(callback);
        }
        return arrAppRemote;
    }

    private void performCalculation(List<entApplication> arrApplication){
        // arrApplication is changed in place: every row gets timeUsed and totalUsedMili, and the
        // first row per package is reused as the display entry.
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
                arrApplication.get(i).totalUsedMili = totleUsed;

            }

            // Same first-row-per-package pass as in asynToLoadDab, including the fallback icon.
            for (entApplication event : arrApplication) {
                boolean isFound = false;

                // check if the package name exists in noRepeat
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
                        event.appIcon = CONTEXT.getDrawable(R.mipmap.ic_launcher);
                    }
                    arrNorepeat.add(event);
                }
            }

            // This holds the sum of all packages' milliseconds.
            double totalMillis = 0;

            for (entApplication e : arrNorepeat) {

                totalMillis = totalMillis + e.totalUsedMili;
            }

            // Each share is the package total times 100 over the sum for all packages; totals of
            // 30 and 90 minutes give 25 and 75. If every total is zero the division is 0/0, giving
            // NaN, which the int cast in prpareProgressData turns into 0.
            for (int i = 0; i < arrNorepeat.size(); i++) {
                arrNorepeat.get(i).percentage = (arrNorepeat.get(i).totalUsedMili * 100) / totalMillis;
            }

        }

        // Same display step as asynToLoadDab.onPostExecute: the list and rings when there is data,
        // otherwise the no-data text with the lists and rings hidden.
        if (arrNorepeat.size() > 0) {

            mRecyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);

            mUsageListAdapter.setCustomUsageStatsList(arrNorepeat);
            mUsageListAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
            prpareProgressData(arrNorepeat);

        } else {

            mRecyclerView.setVisibility(View.GONE);
            mRecyclerViewProgress.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            layProgress1.setVisibility(View.GONE);
            layProgress2.setVisibility(View.GONE);
        }
    }

}
