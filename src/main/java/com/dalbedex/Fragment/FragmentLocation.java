/*
 * Shows recorded locations either as a per-hour list for one day or as a pie chart of home, work
 * and social entries over a date range, with the mode chosen by the "isHome" argument.
 * onCreateView wires the views and picks the mode: "2" hides the list and draws the chart, and any
 * other value lists rows that the database filters by that same value. The date pickers store
 * their dates in fields that getLocationAndFillList and getDateWiseLocationData read, so each
 * reload uses the dates the last picker callback stored. Tapping a list row opens
 * actLocationTracker with that entry.
 */
package com.dalbedex.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.dalbedex.Activity.actLocationTracker;
import com.dalbedex.Adapter.LocationAdapter;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.R;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.entLocation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as LocationAdapter's row-click listener, so the adapter calls performClick with the tapped
 * entry.
 */
public class FragmentLocation extends Fragment implements LocationAdapter.onItemClickList{
    private static final String TAG = "LocationListAtHome";

    PieChart pieChart;
    RecyclerView rcLocation;
    TextView tvNodata, tvSelectedDate, tvStartDate, tvEndDate;
    LinearLayoutManager llm;
    LinearLayout layChart, layLocationList, layStartDate, layEndDate;
    Geocoder geocoder;
    LocationAdapter mAdapter;
    DatabaseHelper db;
    SimpleDateFormat dateFormat, dateTimeFormat;
    String strSelectedDate;
    /**
     * Range bounds passed to the database, formatted by clsGeneral.getSimpleDate, while
     * str_startDate and str_endDate hold the yyyy-MM-dd text shown on screen.
     */
    String dtStartDate, dtEndDate;
    Activity CONTEXT;
    /**
     * Raw rows from the last list query, hour repeats included; the type fill step searches it for
     * typed rows.
     */
    List<entLocation> arrDatewise = new ArrayList<>();
    /**
     * Stays "" when no argument is given. "2" selects chart mode, any other value is the filter
     * for getAllLocationHomeOrWork, and "" also turns on the type fill step.
     */
    String isHome = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ROOTVIEW = inflater.inflate(R.layout.fragment_fragment_location_at_home, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
             isHome = bundle.getString("isHome", "");
        }
        db = new DatabaseHelper(getActivity());
        // Day-only pattern, used both for the text shown and for cutting timestamps down to their
        // day in calculateChartData.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        pieChart = ROOTVIEW.findViewById(R.id.piechart);
        layChart = ROOTVIEW.findViewById(R.id.layChart);
        layLocationList = ROOTVIEW.findViewById(R.id.layLocationList);
        rcLocation = ROOTVIEW.findViewById(R.id.rcLocation);
        tvNodata = ROOTVIEW.findViewById(R.id.tvNoData);
        tvSelectedDate = ROOTVIEW.findViewById(R.id.tvSelectedDate);
        tvStartDate = ROOTVIEW.findViewById(R.id.tvStartDate);
        tvEndDate = ROOTVIEW.findViewById(R.id.tvEndDate);
        layStartDate = ROOTVIEW.findViewById(R.id.layStartDate);
        layEndDate = ROOTVIEW.findViewById(R.id.layEndDate);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rcLocation.setLayoutManager(llm);
        mAdapter = new LocationAdapter(getActivity(), this);
        rcLocation.setAdapter(mAdapter);
        // Today is the starting selection, so the first list shows today's rows.
        strSelectedDate = dateFormat.format(new Date(System.currentTimeMillis()));
        tvSelectedDate.setText(strSelectedDate);
        // Only one of the two layouts is visible, and only its data is loaded here.
        if (isHome.equalsIgnoreCase("2")) {
            layLocationList.setVisibility(View.GONE);
            layChart.setVisibility(View.VISIBLE);
            getDateWiseLocationData();

        } else {
            layLocationList.setVisibility(View.VISIBLE);
            layChart.setVisibility(View.GONE);
            getLocationAndFillList(strSelectedDate);

        }

        tvSelectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        layStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartDate();
            }
        });
        layEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end date needs a start date because showEndDate parses str_startDate to set
                // the picker's earliest allowed day.
                if (str_startDate != null && !str_startDate.equalsIgnoreCase("")) {
                    showEndDate();
                } else {
                    Toast.makeText(getActivity(), "Please select start date!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        return ROOTVIEW;
    }

    @Override
    public void performClick(entLocation location) {
        Intent i = new Intent(getActivity(), actLocationTracker.class);
        // putExtra accepts this object only because entLocation is Serializable or Parcelable, so
        // actLocationTracker receives a copy of the row.
        i.putExtra("data", location);
        startActivity(i);
        clsGeneral.nextPageTransaction(getActivity());
    }


    /**
     * Loads the day's rows for the current filter, keeps one row per hour, fills missing types
     * when no filter is set, and shows either the list or the no-data text.
     */
    private void getLocationAndFillList(String date) {
        arrDatewise = db.getAllLocationHomeOrWork(date, isHome);
        ArrayList<entLocation> arrNoDuplicate = new ArrayList<>();
        // A row is kept unless the hour check matches it against a row already kept, so the first
        // row of each matching group in database order stays.
        for (entLocation event : arrDatewise) {
            boolean isFound = false;
            for (entLocation e : arrNoDuplicate) {
                if (e.hour == event.hour)
                {
                    isFound = true;
                    break;
                }
            }
            if (!isFound)
                arrNoDuplicate.add(event);
        }
        // Only runs unfiltered, when rows of any type share the list.
        if (arrNoDuplicate.size() > 0 && isHome.equalsIgnoreCase("")) {
            // Entries without a type take the type of another entry in the same hour
            for (int i = 0; i < arrNoDuplicate.size(); i++) {
                entLocation e = arrNoDuplicate.get(i);
                Log.e(TAG, "Index = " + i + " Type = " + e.type);
                if (e.type.equalsIgnoreCase("")) {
                    for (entLocation other : arrDatewise)
                    {
                        Log.e(TAG, "Index = " + i + " Type = " + other.type);
                        if (e.hour == other.hour && e.type.equalsIgnoreCase("") && !other.type.equalsIgnoreCase(""))
                        {
                            // Type and distance come from the first typed raw row of that hour.
                            // For example, if the kept 10 o'clock row has no type but a later raw
                            // 10 o'clock row is typed as work, the list shows work with that row's
                            // distance.
                            arrNoDuplicate.get(i).type = other.type;
                            arrNoDuplicate.get(i).distance = other.distance;
                            Log.e(TAG, "Insisde");
                            break;

                        }
                    }
                }
            }
        }
        // An empty result hides the list rather than leaving the previous day's rows on screen.
        if (arrNoDuplicate.size() > 0) {
            rcLocation.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
            mAdapter.setCustomUsageStatsList(arrNoDuplicate);
            mAdapter.notifyDataSetChanged();

        } else {
            tvNodata.setVisibility(View.VISIBLE);
            rcLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Opens on today and blocks future days. A chosen day replaces strSelectedDate and reloads the
     * list.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.style_dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, like the picker's monthOfYear, so the value
                // passes straight through. The time of day left in newDate is dropped by the
                // day-only format.
                newDate.set(year, monthOfYear, dayOfMonth);
                strSelectedDate = dateFormat.format(newDate.getTime());
                Log.e(TAG, "" + strSelectedDate);
                tvSelectedDate.setText(strSelectedDate);

                getLocationAndFillList(strSelectedDate);

            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Empty until a start day is picked, and getDateWiseLocationData treats empty as "no range
     * chosen".
     */
    String str_startDate = "", str_endDate = "";

    /**
     * Picking a start day only stores it. The chart is redrawn once an end day is picked.
     */
    private void showStartDate() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.style_dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                str_startDate = dateFormat.format(newDate.getTime());
                dtStartDate = clsGeneral.getSimpleDate(newDate.getTimeInMillis());
                Log.e(TAG, "" + str_startDate);
                tvStartDate.setText(str_startDate);

            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * If str_startDate does not parse as yyyy-MM-dd, dtStart stays null and no picker is shown.
     */
    private void showEndDate() {
        Date dtStart = null;
        try {
            dtStart = dateFormat.parse(str_startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dtStart != null) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.style_dialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    dtEndDate = clsGeneral.getSimpleDate(newDate.getTimeInMillis());
                    str_endDate = dateFormat.format(newDate.getTime());
                    Log.e(TAG, "" + str_endDate);
                    tvEndDate.setText(str_endDate);
                    // The chart reloads as soon as the end day is set, using both stored bounds.
                    getDateWiseLocationData();
                }

            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            // The earliest selectable end day is the start day, so the range cannot run backwards.
            datePickerDialog.getDatePicker().setMinDate(dtStart.getTime());
            datePickerDialog.show();
        }
    }



    /**
     * dateTimeFormat must be assigned here before calculateChartData, which parses every entry date
     * with it.
     */
    private void getDateWiseLocationData() {
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // With no start day picked, the chart covers today only, with an empty end bound.
        if (str_startDate.equalsIgnoreCase("")) {

            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            strSelectedDate = dateFormat.format(new Date(System.currentTimeMillis()));
            calculateChartData(db.getDateBetweenLocation(strSelectedDate, ""));
        } else {
            // With a start day picked, this branch is reached only after the end picker has also
            // set dtEndDate.
            ArrayList<entLocation> arrLocation = db.getDateBetweenLocation(dtStartDate, dtEndDate);
            Log.e(TAG, "Size : === >" + arrLocation.size());
            calculateChartData(arrLocation);
        }
    }

    /**
     * Removes rows that repeat a day and hour, counts the rest by type and draws one pie slice
     * each for home, work and untyped rows.
     */
    private void calculateChartData(ArrayList<entLocation> arrLocation) {
        int countWork = 0, countHome = 0, countSocial = 0;
        ArrayList<entLocation> arrNoDuplicate = new ArrayList<>();
        for (entLocation event : arrLocation) {
            boolean isFound = false;
            for (entLocation e : arrNoDuplicate) {
                try {
                    // Entry dates must match "yyyy-MM-dd HH:mm:ss". A pair that fails to parse
                    // does not count as a match, so the entry can still be added. A repeat has the
                    // same day and the same hour.
                    Date dt1 = dateFormat.parse(dateFormat.format(dateTimeFormat.parse(e.date)));
                    Date dt2 = dateFormat.parse(dateFormat.format(dateTimeFormat.parse(event.date)));
                    if (dt1.equals(dt2) && e.hour.equalsIgnoreCase(event.hour))
                    {
                        isFound = true;
                        break;
                    }
                } catch (ParseException parseError) {
                    parseError.printStackTrace();
                }
            }
            if (!isFound)
                arrNoDuplicate.add(event);
        }
        Log.e(TAG, "" + arrNoDuplicate.size());
        // With no entries the chart is cleared and shows its no-data text.
        if (arrNoDuplicate.size() > 0) {
            // Types other than the home constant, the work constant and "" are counted nowhere.
            // For example, kept types home, home, work, "" and "" give slices 2, 1 and 2.
            for (entLocation item : arrNoDuplicate) {
                if (item.type.equalsIgnoreCase(clsConstant.strHome))
                    countHome++;
                if (item.type.equalsIgnoreCase(clsConstant.strWork))
                    countWork++;
                if (item.type.equalsIgnoreCase(""))
                    countSocial++;
            }
            Log.e(TAG, "Home : " + countHome + " Work : " + countWork + " Social + " + countSocial);

            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

            // Slice order matches MY_COLOR: the first color goes to At-Home, the second to At-Work
            // and the third to Social.
            entries.add(new PieEntry(countHome, " At-Home"));
            entries.add(new PieEntry(countWork, "At-Work"));
            entries.add(new PieEntry(countSocial, "Social"));

            PieDataSet dataSet = new PieDataSet(entries, "");

            dataSet.setDrawIcons(false);

            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);

            int[] MY_COLOR = {
                    Color.rgb(210, 213, 222),
                    Color.rgb(19, 193, 210),
                    Color.rgb(253, 109, 107)};
            Description description = new Description();
            description.setTextSize(10);
            description.setText("Location History");
            dataSet.setColors(MY_COLOR);

            PieData data = new PieData(dataSet);
            data.setValueTextSize(18f);
            data.setValueTextColor(Color.WHITE);
            // Setting new data replaces the previous range's slices before the redraw.
            pieChart.setData(data);
            pieChart.setDrawHoleEnabled(false);
            pieChart.setDescription(description);
            // undo all highlights
            pieChart.highlightValues(null);

            pieChart.invalidate();
        } else {
            pieChart.clear();
        }
    }
}
