/*
 * Shows one day's time-at-home or time-at-work list for the logged-in member. The "isHome" extra
 * picks the mode and "strSelectedDate" the starting day. Each date picked in the timeline sends a
 * server request; the returned locations replace the stored remote rows in DatabaseHelper, which
 * are then read back for that day. Those rows are cut to one per hour, given running totals of
 * duration and distance, and handed to LocationAdapter. The home and work callbacks restart this
 * screen in the chosen mode with the same date.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.badoualy.datepicker.DatePickerTimeline;
import com.github.badoualy.datepicker.MonthView;
import com.dalbedex.Adapter.LocationAdapter;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.getLocationResponse;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entLocation;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the header, footer and adapter callback target; performClick, onOffChanges and
 * historyClick are left empty, so those events do nothing here.
 */
public class actLocationByType extends Activity implements headerMenuCallback, FooterMenuCallback, LocationAdapter.onItemClickList {
    public static final String TAG = "LocationByType";
    RecyclerView rcLocation;
    TextView tvNodata;
    /**
     * "1" (any case) selects home mode and any other value work mode; the same string is later
     * passed as the isHome filter for the database read.
     */
    String strIsHome = "";
    SimpleDateFormat dateFormat;
    /**
     * Day in yyyy-MM-dd form; it starts from the intent, is overwritten on every picker selection
     * and is forwarded when switching mode.
     */
    String strSelectedDate;
    CustomHeader header;
    DatabaseHelper db;
    LocationAdapter mAdapter;
    clsPrefs _PREFS;
    LinearLayoutManager llm;
    /**
     * Rows read for the current day before de-duplication, kept so empty types can be filled from
     * other rows of the same hour.
     */
    List<entLocation> arrDatewise = new ArrayList<>();
    clsGeneral CLS_GENERAL;
    private RelativeLayout layMain;
    /**
     * Shown before a request starts and hidden in every branch of both callbacks.
     */
    Dialog progress;
    Activity CONTEXT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location_by_type);
        CONTEXT = this;
        strIsHome = getIntent().getStringExtra("isHome");
        _PREFS = new clsPrefs(CONTEXT);
        db = new DatabaseHelper(CONTEXT);
        header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        if (strIsHome.equalsIgnoreCase("1")) {
            header.setHeaderText("TIME AT HOME");
        } else {
            header.setHeaderText("TIME AT WORK");
        }

        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setBackVisisbllity(true);
        // The footer offers only the button for the other mode, next to back.
        if (strIsHome.equalsIgnoreCase("1"))
            footer.setWorkVisisbllity(true);
        else {
            footer.setHomeVisibillity(true);
        }

        footer.setHistoryVisisbllity(false);


        // Must run before setUpMonthDatePicker, because the picker's listener and the fetch it
        // starts use dateFormat, the views and the adapter set up there.
        initPageControlls();
        setUpMonthDatePicker();
        CLS_GENERAL = new clsGeneral();
        layMain = findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT, layMain, clsGeneral.FontStyle.regular);
    }

    private void initPageControlls() {
        db = new DatabaseHelper(CONTEXT);
        _PREFS = new clsPrefs(CONTEXT);
        // May be null; setUpMonthDatePicker then falls back to today's date.
        strSelectedDate = getIntent().getStringExtra("strSelectedDate");
        // Locale.ENGLISH keeps the digits ASCII in the date string sent to the server and used for
        // the database read.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        rcLocation = findViewById(R.id.rcLocation);
        tvNodata = findViewById(R.id.tvNoData);
        llm = new LinearLayoutManager(CONTEXT);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rcLocation.setLayoutManager(llm);
        mAdapter = new LocationAdapter(CONTEXT, this);
        rcLocation.setAdapter(mAdapter);

    }

    /**
     * Fetches the day's locations for the current mode, stores them, then rebuilds the list from
     * the database rather than from the response itself.
     */
    private void getLocationFromRemote(String strSelectedDate) {
        String isHome = "";
        if (strIsHome.equalsIgnoreCase("1")) {
            isHome = clsConstant.strHome;
        } else {
            isHome = clsConstant.strWork;
        }
        // Without a connection nothing is requested or shown, and the list keeps its previous
        // content.
        if (clsGeneral.checkInternetConnection(CONTEXT)) {
            progress = clsGeneral.showProgress(CONTEXT);
            String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);
            new RestClient();
            // Sends the member id, the clsConstant home or work value and the yyyy-MM-dd date.
            Call<getLocationResponse> _RES = RestClient.createService(RetrofitApi.class).GetLocationByType(strMemberId, isHome, strSelectedDate);
            _RES.enqueue(new Callback<getLocationResponse>() {
                @Override
                public void onResponse(Call<getLocationResponse> call, Response<getLocationResponse> response) {
                    Log.e(TAG, "" + response.toString());
                    if (response != null && response.body() != null) {
                        if (response.body().result == 1) {
                            if (response.body().locations.size() > 0) {
                                ArrayList<entLocation> arrLocationRemote = new ArrayList<entLocation>();
                                for (getLocationResponse.Locations l : response.body().locations) {
                                    entLocation e = new entLocation();
                                    e.lattitude = Double.parseDouble(l.lattitude);
                                    e.longitude = Double.parseDouble(l.longitude);
                                    e.address = l.address;
                                    e.distance = l.distance;
                                    e.toTime = l.toTime;
                                    e.type = l.type;
                                    // An empty hour is not copied, so the entLocation default
                                    // stays in place.
                                    if (l.hour.length() > 0)
                                        e.hour = l.hour;
                                    e.date = l.date;
                                    e.dbType = 1;
                                    arrLocationRemote.add(e);
                                }
                                // All rows are converted before the delete, so an exception while
                                // parsing coordinates happens before any stored row is removed.
                                db.deleteLocationRemote();
                                for (entLocation e : arrLocationRemote) {
                                    db.addLocationDeatil(e);
                                }
                                Log.e(TAG, "Remote location size = " + arrLocationRemote.size());
                                clsGeneral.HideProgress(progress);
                                // Passes strIsHome ("1" or another value) as the filter, not the
                                // clsConstant value used in the request, and reads the date from
                                // the field.
                                getLocationAndFillList(actLocationByType.this.strSelectedDate, strIsHome);
                            } else {
                                // A successful result with no locations shows the no-data text.
                                clsGeneral.HideProgress(progress);
                                tvNodata.setVisibility(View.VISIBLE);
                                rcLocation.setVisibility(View.GONE);
                            }
                        } else {
                            clsGeneral.HideProgress(progress);
                            Log.e(TAG, "" + response.body().message);
                            tvNodata.setVisibility(View.VISIBLE);
                            rcLocation.setVisibility(View.GONE);
                        }
                    } else {
                        clsGeneral.HideProgress(progress);
                        Log.e(TAG, "Welcome" + response.message());
                        tvNodata.setVisibility(View.VISIBLE);
                        rcLocation.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<getLocationResponse> call, Throwable t) {
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                    tvNodata.setVisibility(View.VISIBLE);
                    rcLocation.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void performClick(entLocation location) {

    }

    @Override
    public void onOffChanges(boolean b) {

    }

    @Override
    public void homeClick() {
        // Replaces this screen with a new home-mode instance for the same date; finish() comes
        // before the transition animation call.
        Intent intent = new Intent(this, actLocationByType.class);
        intent.putExtra("isHome", "1");
        intent.putExtra("strSelectedDate", strSelectedDate);
        startActivity(intent);
        finish();
        clsGeneral.nextPageTransaction(CONTEXT);
    }

    @Override
    public void workCLick() {
        Intent intent = new Intent(this, actLocationByType.class);
        intent.putExtra("isHome", "0");
        intent.putExtra("strSelectedDate", strSelectedDate);
        startActivity(intent);
        finish();
        clsGeneral.nextPageTransaction(CONTEXT);
    }

    @Override
    public void backClick() {
        finish();
        clsGeneral.backPageTransaction(this);
    }

    @Override
    public void historyClick() {

    }

    /**
     * Reads the stored rows for the date and mode, keeps one row per hour, optionally fills in
     * missing types, then hands off to calclulateDuration or shows no data.
     */
    private void getLocationAndFillList(String date, String isHome) {
        arrDatewise = db.getAllLocationFromRemote(date, isHome);
        // Keep only the first location of each hour
        ArrayList<entLocation> arrNoDuplicate = new ArrayList<entLocation>();
        for (entLocation event : arrDatewise) {
            boolean isFound = false;
            // check if the hour already exists in arrNoDuplicate
            for (entLocation e : arrNoDuplicate) {
                // Hours are compared as strings, ignoring case, so for hours 10:00, 10:00, 09:00
                // only the first 10:00 row and the 09:00 row survive, in their database order.
                if (e.hour.equalsIgnoreCase(event.hour)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) arrNoDuplicate.add(event);
        }

        // Fill Locations Type (In TIme or Out Time)
        if (arrNoDuplicate.size() > 0) {
            // The type filling below runs only when isHome is the empty string.
            if (isHome.equalsIgnoreCase("")) {
                for (int i = 0; i < arrNoDuplicate.size(); i++) {
                    entLocation e = arrNoDuplicate.get(i);
                    Log.e(TAG, "Index = " + i + " Type = " + e.type);
                    if (e.type.equalsIgnoreCase("")) {
                        for (entLocation a : arrDatewise) {
                            Log.e(TAG, "Index = " + i + " Type = " + a.type);
                            if (e.hour.equalsIgnoreCase(a.hour)) {
                                if (e.type.equalsIgnoreCase("") && !a.type.equalsIgnoreCase("")) {
                                    // e and arrNoDuplicate.get(i) are the same object; it takes
                                    // type and distance from the first row in arrDatewise with the
                                    // same hour and a non-empty type.
                                    arrNoDuplicate.get(i).type = a.type;
                                    arrNoDuplicate.get(i).distance = a.distance;
                                    Log.e(TAG, "Insisde");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (arrNoDuplicate.size() > 0) {
            calclulateDuration(arrNoDuplicate);
        } else {
            tvNodata.setVisibility(View.VISIBLE);
            rcLocation.setVisibility(View.GONE);
        }

    }

    /**
     * Gives each row a duration in milliseconds, then turns durations and distances into sums from
     * that row to the end of the list before showing them.
     */
    private void calclulateDuration(ArrayList<entLocation> arrNoDuplicate) {
        // Only hours and minutes are parsed, so every time falls on the same base day and a
        // difference is simply minutes apart times 60000.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        for (int i = 0; i < arrNoDuplicate.size(); i++) {

            try {
                String toHour = "";
                Date d = dateFormat.parse(String.valueOf(arrNoDuplicate.get(i).hour));
                dateFormat.format(d);
                toHour = arrNoDuplicate.get(i).toTime;
                // Duration is toTime minus hour when toTime is present and not the text "null";
                // otherwise the first row gets 0.
                if (i == 0) {
                    if (toHour != null && !toHour.equalsIgnoreCase("") && !toHour.equalsIgnoreCase("null")) {
                        Date d1 = dateFormat.parse(toHour);
                        arrNoDuplicate.get(i).duration = d1.getTime() - d.getTime();
                    } else {
                        arrNoDuplicate.get(i).duration = 0;
                    }
                } else {
                    if (toHour != null && !toHour.equalsIgnoreCase("") && !toHour.equalsIgnoreCase("null")) {
                        Date d1 = dateFormat.parse(toHour);
                        arrNoDuplicate.get(i).duration = d1.getTime() - d.getTime();
                    } else {
                        // A later row without toTime uses the previous row's hour, e.g. previous
                        // 10:00 and this 09:00 gives 3600000; an earlier previous hour gives a
                        // negative value.
                        Date d1 = dateFormat.parse(String.valueOf(arrNoDuplicate.get(i - 1).hour));
                        arrNoDuplicate.get(i).duration = d1.getTime() - d.getTime();
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Accumulate durations from the last entry backwards
        for (int i = arrNoDuplicate.size() - 1; i >= 0; i--) {
            // Walking backwards makes each duration include all later rows: [a, b, c] becomes
            // [a+b+c, b+c, c].
            if (i != arrNoDuplicate.size() - 1) {
                arrNoDuplicate.get(i).duration = arrNoDuplicate.get(i).duration + arrNoDuplicate.get(i + 1).duration;
            }
        }

        // Accumulate distances from the last entry backwards
        for (int i = arrNoDuplicate.size() - 1; i >= 0; i--) {
            if (i != arrNoDuplicate.size() - 1) {
                String distance1 = arrNoDuplicate.get(i).distance;
                String distancePrevioues = arrNoDuplicate.get(i + 1).distance;
                double dis1 = 0, disPre = 0;
                // Null, empty or "null" distances count as 0.
                if (distance1 != null && !distance1.equalsIgnoreCase("") && !distance1.equalsIgnoreCase("null")) {
                    dis1 = Double.parseDouble(distance1);
                }
                if (distancePrevioues != null && !distancePrevioues.equalsIgnoreCase("") && !distancePrevioues.equalsIgnoreCase("null")) {
                    disPre = Double.parseDouble(distancePrevioues);
                }
                double total = dis1 + disPre;
                // Distances "1.5", "2", "0.25" become "3.75", "2.25" and the untouched last
                // "0.25"; only rows before the last get the two-decimal format.
                arrNoDuplicate.get(i).distance = String.format(Locale.ENGLISH, "%.2f", total);
            }
        }
        // The list is shown and the no-data text hidden once the running totals are computed.
        rcLocation.setVisibility(View.VISIBLE);
        tvNodata.setVisibility(View.GONE);
        mAdapter.setCustomUsageStatsList(arrNoDuplicate);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the timeline's month labels, its fetch-on-select listener, the visible year, the first
     * selection and its colours.
     */
    private void setUpMonthDatePicker() {
        final DatePickerTimeline timeline = findViewById(R.id.timeline);

        // Label adapters to display months in MonthListView
        timeline.setDateLabelAdapter(new MonthView.DateLabelAdapter() {
            @Override
            public CharSequence getLabel(Calendar calendar, int index) {
                // Gives month/two-digit-year labels without padding: March 2024 is "3/24" and May
                // 2005 is "5/5".
                return Integer.toString(calendar.get(Calendar.MONTH) + 1) + '/' + (calendar.get(Calendar.YEAR) % 2000);
            }
        });

        // Listener for onDateSelected

        timeline.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int index) {
                Calendar c = Calendar.getInstance();
                // The picker's month goes straight into Calendar, which is zero-based, as the
                // Calendar.JANUARY to Calendar.DECEMBER range given to
                // setFirstVisibleDate/setLastVisibleDate also shows.
                c.set(year, month, day, 0, 0);
                // Stores the picked day in the field, so homeClick and workCLick pass it on and
                // the fetch result is read back for it.
                strSelectedDate = dateFormat.format(c.getTime());
                Log.e(TAG, "Selected date is " + strSelectedDate);
                getLocationFromRemote(strSelectedDate);
            }
        });

        Calendar c = Calendar.getInstance();
        // Starts from the passed date when there is one; a parse failure leaves the calendar on
        // today.
        if (strSelectedDate != null && !strSelectedDate.equalsIgnoreCase("")) {
            try {
                Date d = dateFormat.parse(strSelectedDate);
                c.setTime(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = c.get(Calendar.YEAR);
        // Only the year of the starting date is visible, January 1 to December 31.
        timeline.setFirstVisibleDate(year, Calendar.JANUARY, 1);
        timeline.setLastVisibleDate(year, Calendar.DECEMBER, 31);

        // Select the passed-in date, or the current date
        timeline.setSelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The rest only follows scrolling and applies colours, which does not affect the data
        // shown.
        timeline.setFollowScroll(true);
        timeline.getTimelineView().setBackgroundColor(this.getResources().getColor(R.color.color_black));
        timeline.getTimelineView().setDateLabelColor(this.getResources().getColor(R.color.colorPrimary));
        timeline.getMonthView().setDefaultColor(this.getResources().getColor(R.color.color_white));
        timeline.getMonthView().setColorSelected(this.getResources().getColor(R.color.colorPrimary));
        timeline.getMonthView().setColorBeforeSelection(this.getResources().getColor(R.color.color_white));
        timeline.getMonthView().setBackgroundColor(this.getResources().getColor(R.color.color_black));
    }


}
