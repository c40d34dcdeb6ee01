/*
 * Shows one day's recorded locations as a list and as a path on a Google map. Picking a date in
 * the timeline, or tapping the header's refresh icon, calls the remote getLocation service for the
 * logged-in member. Each returned point is written into the local database, and the list is then
 * rebuilt from the database for that date rather than from the response itself. The rebuild keeps
 * one entry per hour, fills in a missing type from a same-hour entry, and works out durations and
 * running totals before handing the list to the adapter and drawing it. The map is stored only
 * when onMapReady fires, and every drawing step skips map calls while it is still null.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.badoualy.datepicker.DatePickerTimeline;
import com.github.badoualy.datepicker.MonthView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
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
import com.dalbedex.sliderMenu.BaseActivity;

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
 * Acts as its own footer, header, list-item and map-ready callback, so the custom widgets, the
 * adapter and the map fragment all report back into this activity.
 */
public class actLocationMapList extends BaseActivity implements FooterMenuCallback, headerMenuCallback, LocationAdapter.onItemClickList, OnMapReadyCallback {
    private static final String TAG = "locationMapList";
    Activity CONTEXT;
    /**
     * Null until onMapReady runs, which is why every map call below is guarded.
     */
    GoogleMap map;
    /**
     * Turns the picked day into the yyyy-MM-dd string that is both sent to the server and used as
     * the database key.
     */
    SimpleDateFormat dateFormat;
    RecyclerView rcLocation;
    LinearLayoutManager llm;
    DatabaseHelper db;
    clsGeneral CLS_GENERAL;
    LocationAdapter mAdapter;
    /**
     * Holds every row read from the database for the date, duplicates included; the type-filling
     * step searches this full list, not the filtered one.
     */
    List<entLocation> arrDatewise = new ArrayList<>();
    clsPrefs _PREFS;
    TextView tvNodata;
    /**
     * Assigned only in the timeline's date-selected listener; refresh and the home and work
     * buttons pass whatever value it currently holds.
     */
    String strSelectedDate;
    SupportMapFragment mapFragment;
    private RelativeLayout layMain;
    FrameLayout layFrame;
    ImageView ic_close_help;
    ImageView iv_right_action;
    /**
     * Dialog created for each remote call and hidden on every response and failure path.
     */
    Dialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location_map_list);
        CONTEXT = this;
        CustomHeader header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("LOCATION");
        header.RightActionChnageImage(getDrawable(R.drawable.ic_refresh));
        header.RightActionVisibility(true);
        // Must be looked up before initPageControlls runs, because that method attaches the
        // refresh click listener to this view.
        iv_right_action = header.findViewById(R.id.ivRightAction);
        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setBackVisisbllity(true);
        footer.setHomeVisibillity(true);
        footer.setWorkVisisbllity(true);
        footer.setHistoryVisisbllity(false);
        // Must run before setUpMonthDatePicker, since the date listener relies on dateFormat,
        // _PREFS, db and the list views created here.
        initPageControlls();
        setUpMonthDatePicker();
        CLS_GENERAL = new clsGeneral();
        layMain = findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT, layMain, clsGeneral.FontStyle.regular);
    }

    /**
     * Does nothing, and shows no message, when there is no internet connection. Otherwise it
     * enqueues an asynchronous request, and on success the list and map are rebuilt through
     * getLocationAndFillList.
     */
    private void getLocationFromRemote(String strselectedDate) {
        if (clsGeneral.checkInternetConnection(actLocationMapList.this)) {
            progress = clsGeneral.showProgress(CONTEXT);
            // The member id comes from the login response saved in preferences.
            String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);
            RestClient mRestClient = new RestClient();
            Call<getLocationResponse> callRepos = mRestClient.createService(RetrofitApi.class).getLocation(strMemberId, strselectedDate);
            Callback<getLocationResponse> callback = new Callback<getLocationResponse>() {
                @Override
                public void onResponse(Call<getLocationResponse> call, Response<getLocationResponse> response) {
                    Log.e(TAG, "" + response.toString());
                    // Retrofit gives a null body for non-success HTTP codes, so that case falls to
                    // the same no-data handling as a failed request.
                    if (response != null && response.body() != null) {
                        if (response.body().result == 1) {
                            // Only a result of 1 with at least one location counts as data. Every
                            // other outcome shows the no-data text, hides the list and clears the
                            // map, but leaves the adapter's previous items in place.
                            if (response.body().locations.size() > 0) {
                                ArrayList<entLocation> arrLocationRemote = new ArrayList<>();
                                for (getLocationResponse.Locations l : response.body().locations) {
                                    entLocation e = new entLocation();
                                    e.lattitude = Double.parseDouble(l.lattitude);
                                    e.longitude = Double.parseDouble(l.longitude);
                                    e.address = l.address;
                                    e.distance = l.distance;
                                    e.toTime = l.toTime;
                                    e.type = l.type;
                                    // An empty hour from the server is not copied, so the entity
                                    // keeps its own default hour value.
                                    if (l.hour.length() > 0) {
                                        e.hour = l.hour;
                                    }
                                    e.date = l.date;
                                    // Every row stored from the server is tagged with dbType 1.
                                    e.dbType = 1;
                                    arrLocationRemote.add(e);
                                }
                                // All points are stored first, because the displayed list is read
                                // back from the database rather than taken from the response.
                                for (entLocation e : arrLocationRemote) {
                                    db.addLocationDeatil(e);
                                }
                                Log.e(TAG, "Remote location size = " + arrLocationRemote.size());
                                clsGeneral.HideProgress(progress);
                                // Rebuilds for the strSelectedDate field, not the parameter; both
                                // callers pass that same field.
                                getLocationAndFillList(strSelectedDate);
                            } else {
                                clsGeneral.HideProgress(progress);
                                tvNodata.setVisibility(View.VISIBLE);
                                rcLocation.setVisibility(View.GONE);
                                if (map != null) {
                                    map.clear();
                                }
                            }
                        } else {
                            clsGeneral.HideProgress(progress);
                            Log.e(TAG, "" + response.body().message);
                            tvNodata.setVisibility(View.VISIBLE);
                            rcLocation.setVisibility(View.GONE);
                            if (map != null) {
                                map.clear();
                            }
                        }
                    } else {
                        clsGeneral.HideProgress(progress);
                        Log.e(TAG, "Welcome" + response.message());
                        tvNodata.setVisibility(View.VISIBLE);
                        rcLocation.setVisibility(View.GONE);
                        if (map != null) {
                            map.clear();
                        }
                    }

                }

                @Override
                public void onFailure(Call<getLocationResponse> call, Throwable t) {
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                    tvNodata.setVisibility(View.VISIBLE);
                    rcLocation.setVisibility(View.GONE);
                    if (map != null) {
                        map.clear();
                    }
                }
            };
            // On Android, Retrofit delivers these callbacks on the main thread, which is what
            // allows them to update views directly.
            callRepos.enqueue(callback);
        }
    }

    /**
     * Creates the database and preferences helpers, the help overlay, the map fragment, the list
     * and the refresh handler.
     */
    private void initPageControlls() {
        db = new DatabaseHelper(actLocationMapList.this);
        _PREFS = new clsPrefs(CONTEXT);

        layFrame = findViewById(R.id.layFrame);
        // The help overlay shows only on the first visit. The flag is cleared at once, so later
        // visits start with it hidden even if it was never closed.
        if (_PREFS.getIsFirstTime(clsConstant.key_is_first_locationMapList)) {
            layFrame.setVisibility(View.VISIBLE);
            _PREFS.putIsFirstTime(clsConstant.key_is_first_locationMapList, false);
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
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Requests the map asynchronously; onMapReady later stores it in the map field.
        mapFragment.getMapAsync(this);
        // Locale.ENGLISH keeps the digits in the date string ASCII whatever the device language.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        rcLocation = findViewById(R.id.rcLocation);
        tvNodata = findViewById(R.id.tvNoData);
        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rcLocation.setLayoutManager(llm);
        // The activity is passed as the item-click listener, but performClick does nothing.
        mAdapter = new LocationAdapter(this, this);
        rcLocation.setAdapter(mAdapter);
        iv_right_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads from the server for the date already selected.
                getLocationFromRemote(strSelectedDate);
            }
        });
    }

    /**
     * Opens the by-type screen for the selected date with isHome "1"; workCLick does the same with
     * "0".
     */
    @Override
    public void homeClick() {
        Intent i = new Intent(this, actLocationByType.class);
        i.putExtra("isHome", "1");
        i.putExtra("strSelectedDate", strSelectedDate);
        startActivity(i);
        clsGeneral.nextPageTransaction(CONTEXT);
    }

    @Override
    public void workCLick() {
        Intent i = new Intent(this, actLocationByType.class);
        i.putExtra("isHome", "0");
        i.putExtra("strSelectedDate", strSelectedDate);
        startActivity(i);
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

    @Override
    public void onOffChanges(boolean state) {

    }

    private void setUpMonthDatePicker() {
        DatePickerTimeline timeline = findViewById(R.id.timeline);

        timeline.setDateLabelAdapter(new MonthView.DateLabelAdapter() {
            @Override
            public CharSequence getLabel(Calendar calendar, int index) {
                // Labels each month as month/two-digit year; for example, a calendar in March 2024
                // has MONTH 2 and gives "3/24".
                return Integer.toString(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) % 2000;
            }
        });
        timeline.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int index) {
                Calendar c = Calendar.getInstance();
                // Hours and minutes are set to zero, so only the date part reaches the yyyy-MM-dd
                // format.
                c.set(year, month, day, 0, 0);
                strSelectedDate = dateFormat.format(c.getTime());
                Log.e(TAG, "Selected date is " + strSelectedDate);
                getLocationFromRemote(strSelectedDate);
            }
        });

        Calendar c = Calendar.getInstance(); // today
        // The timeline spans the current year
        int year = c.get(Calendar.YEAR);
        // Only dates within the current calendar year can be picked.
        timeline.setFirstVisibleDate(year, Calendar.JANUARY, 1);
        timeline.setLastVisibleDate(year, Calendar.DECEMBER, 31);
        timeline.setSelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timeline.setFollowScroll(true);

        // Customize TimelineView colors
        timeline.getTimelineView().setBackgroundColor(getResources().getColor(R.color.color_black));
        timeline.getTimelineView().setDateLabelColor(getResources().getColor(R.color.colorPrimary));
        // Customize MonthView colors
        timeline.getMonthView().setDefaultColor(getResources().getColor(R.color.color_white));
        timeline.getMonthView().setColorSelected(getResources().getColor(R.color.colorPrimary));
        timeline.getMonthView().setColorBeforeSelection(getResources().getColor(R.color.color_white));
        timeline.getMonthView().setBackgroundColor(getResources().getColor(R.color.color_black));
    }

    @Override
    public void performClick(entLocation location) {

    }

    private void getLocationAndFillList(String date) {
        // An empty isHome is passed to the database query and also turns on the type-filling step
        // below.
        String isHome = ""; //1 = Home, 0 = Work
        arrDatewise = db.getAllLocationFromRemote(date, isHome);
        /*Remove duplicate data*/
        ArrayList<entLocation> arrNoDuplicate = new ArrayList<>();
        // Keeps the first entry for each hour, compared case-insensitively, and preserves order.
        // For hours 09:00 (no type), 09:00 (Home), 10:00, the result is 09:00 (no type), 10:00.
        for (entLocation event : arrDatewise) {
            boolean isFound = false;
            // check if an entry with the same hour already exists
            for (entLocation e : arrNoDuplicate) {
                if (e.hour.equalsIgnoreCase(event.hour)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) arrNoDuplicate.add(event);
        }
        /*Get type from another entry having same date and time (different type)*/
        if (arrNoDuplicate.size() > 0) {
            if (isHome.equalsIgnoreCase("")) { //If all data is shown at one single page the get type of item which has same time
                outerloop:
                for (int i = 0; i < arrNoDuplicate.size(); i++) {
                    entLocation e = arrNoDuplicate.get(i);
                    Log.e(TAG, "Index = " + i + " Type = " + e.type);
                    if (e.type.equalsIgnoreCase(""))  {//If type is empty
                        for (entLocation match : arrDatewise) {
                            Log.e(TAG, "Index = " + i + " Type = " + match.type);
                            if (e.hour.equalsIgnoreCase(match.hour) && e.type.equalsIgnoreCase("") && !match.type.equalsIgnoreCase("")) {
                                arrNoDuplicate.get(i).type = match.type;//set type of current item from duplicate item
                                arrNoDuplicate.get(i).distance = match.distance;
                                Log.e(TAG, "Insisde");
                                continue outerloop;
                            }
                        }
                    }
                }
            }
        }
        /* calculate time set remote or mobile*/
        if (arrNoDuplicate.size() > 0)
            calclulateDuration(arrNoDuplicate);
        else {
            tvNodata.setVisibility(View.VISIBLE);
            rcLocation.setVisibility(View.GONE);
        }
        drawLineonMap(arrNoDuplicate);
    }

    /**
     * Each duration is in milliseconds between HH:mm clock times. When toTime is set, it is toTime
     * minus hour. Otherwise it is 0 for the first entry, and for any later entry the previous
     * entry's hour minus its own. For example, 10:00 followed by 09:00 with no toTime gives the
     * second entry 3,600,000.
     */
    private void calclulateDuration(ArrayList<entLocation> arrNoDuplicate) {
        /*time stamp*/
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date d;
        for (int i = 0; i < arrNoDuplicate.size(); i++) {
            try {
                d = dateFormat.parse(String.valueOf(arrNoDuplicate.get(i).hour));
                dateFormat.format(d);
                String toHour = arrNoDuplicate.get(i).toTime;

                if (i == 0) {
                    /*For the first element*/
                    if (toHour != null && !toHour.equalsIgnoreCase("") && !toHour.equalsIgnoreCase("null")) {
                        Date d1 = dateFormat.parse(toHour);
                        arrNoDuplicate.get(i).duration = d1.getTime() - d.getTime();
                    } else {
                        arrNoDuplicate.get(i).duration = 0;
                    }
                } else {
                    /*For the other elements*/
                    if (toHour != null && !toHour.equalsIgnoreCase("") && !toHour.equalsIgnoreCase("null")) {
                        Date d1 = dateFormat.parse(toHour);
                        arrNoDuplicate.get(i).duration = d1.getTime() - d.getTime();
                    } else {
                        Date d1 = dateFormat.parse(String.valueOf(arrNoDuplicate.get(i - 1).hour));
                        arrNoDuplicate.get(i).duration = d1.getTime() - d.getTime();
                    }

                }
            } catch (ParseException e) {
                // A row whose hour or toTime fails to parse keeps its existing duration, and the
                // loop moves on to the next row.
                e.printStackTrace();
            }
        }
        /*Get total movement of from next location*/
        for (int i = arrNoDuplicate.size() - 1; i >= 0; i--) {
            if (i != (arrNoDuplicate.size() - 1)) {
                arrNoDuplicate.get(i).duration = arrNoDuplicate.get(i).duration + arrNoDuplicate.get(i + 1).duration;
            }
        }

        /*Get total move distance of from next location*/
        for (int i = arrNoDuplicate.size() - 1; i >= 0; i--) {
            if (i != (arrNoDuplicate.size() - 1)) {
                String distance1 = arrNoDuplicate.get(i).distance;
                String distancePrevioues = arrNoDuplicate.get(i + 1).distance;
                double dis1 = 0, disPre = 0, total;
                if (distance1 != null && !distance1.equalsIgnoreCase("") && !distance1.equalsIgnoreCase("null"))
                    dis1 = Double.parseDouble(distance1);
                if (distancePrevioues != null && !distancePrevioues.equalsIgnoreCase("") && !distancePrevioues.equalsIgnoreCase("null"))
                    disPre = Double.parseDouble(distancePrevioues);
                total = dis1 + disPre;
                arrNoDuplicate.get(i).distance = String.format(Locale.ENGLISH, "%.2f", total);
            }
        }
        rcLocation.setVisibility(View.VISIBLE);
        tvNodata.setVisibility(View.GONE);
        // The adapter is refilled only once all totals are computed.
        mAdapter.setCustomUsageStatsList(arrNoDuplicate);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the map, puts a marker on the first point and zooms to it at level 15, adds a second
     * marker on the last point when there is more than one, and joins all points in list order
     * with a polyline.
     */
    private void drawLineonMap(ArrayList<entLocation> arrNoDuplicate) {
        if (map != null) {
            map.clear();
        }
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        PolylineOptions polyLineOptions = new PolylineOptions();
        for (entLocation e : arrNoDuplicate) {
            points.add(new LatLng(e.lattitude, e.longitude));
        }
        /*Map setup*/
        if (map != null && arrNoDuplicate.size() > 0) {
            LatLng currentLocation = new LatLng(arrNoDuplicate.get(0).lattitude, arrNoDuplicate.get(0).longitude);
            map.addMarker(new MarkerOptions().position(currentLocation).title("")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place)));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15));
        }
        if (map != null && arrNoDuplicate.size() > 1) {
            LatLng currentLocation = new LatLng(arrNoDuplicate.get(arrNoDuplicate.size() - 1).lattitude, arrNoDuplicate.get(arrNoDuplicate.size() - 1).longitude);
            map.addMarker(new MarkerOptions().position(currentLocation).title("")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place)));
        }
        polyLineOptions.addAll(points);
        polyLineOptions.width(6);
        polyLineOptions.visible(true);
        polyLineOptions.zIndex(30);
        polyLineOptions.color(getResources().getColor(R.color.mapPath));
        if (map != null) {
            // If the map is not ready yet, nothing is drawn, although the list has already been
            // filled.
            map.addPolyline(polyLineOptions);

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Data loaded before this point is not redrawn here; the path appears on the next reload.
        map = googleMap;
        if (map != null)
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }
}
