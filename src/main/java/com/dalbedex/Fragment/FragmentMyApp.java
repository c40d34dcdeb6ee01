/*
 * Lists the apps used on a chosen day, one row per package with its total time used and its share
 * of the listed total. onCreateView only inflates the view; initPageControls, run from
 * onActivityCreated, sets up the list, shows today's date and starts the first load. Picking
 * another date stores it in strSelectedDate and loads again. Loading runs in asynToLoadDab, which
 * reads rows on a background thread, sums session times per package through getTotleUsed and keeps
 * one row per package before passing them to the adapter on the main thread.
 */
package com.dalbedex.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dalbedex.Activity.actApplicationDetail;
import com.dalbedex.Adapter.ApplicationListAdapter;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.R;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FragmentMyApp extends Fragment implements ApplicationListAdapter.onItemClickList {
    private static final String TAG = "AppUsageFragemnt";
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    ApplicationListAdapter mUsageListAdapter;
    UsageStatsManager mUsageStatsManager;
    TextView              tvNoData,tvSelectedDate;
    DatabaseHelper db;
    SimpleDateFormat dateFormat;
    String strSelectedDate;
    clsPrefs _PREFS;
    View rootView;
    /**
     * Progress dialog shared by the task's onPreExecute, which shows it, and onPostExecute, which
     * hides it.
     */
    Dialog DIALOG;
    /**
     * Stays null when the fragment has no arguments, and is then passed to the database query as
     * null.
     */
    String isHome;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_app, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isHome =bundle.getString("isHome", "");
        }
        return rootView;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initPageControls looks up views in rootView, which onCreateView has already set by this
        // point.
        initPageControls();
        super.onActivityCreated(savedInstanceState);
    }

    private void initPageControls(){
        db = new DatabaseHelper(getActivity());
        _PREFS = new clsPrefs(getActivity());
        mUsageStatsManager = (UsageStatsManager) getActivity().getSystemService(Context.USAGE_STATS_SERVICE);
        mUsageListAdapter = new ApplicationListAdapter(getActivity(), this);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tvNoData = rootView.findViewById(R.id.tvNoData);

        tvSelectedDate = rootView.findViewById(R.id.tvSelectedDate);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date(System.currentTimeMillis());
        strSelectedDate = dateFormat.format(date);
        tvSelectedDate.setText(strSelectedDate);
        mRecyclerView = rootView.findViewById(R.id.recyclerview_app_usage);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setAdapter(mUsageListAdapter);
        getApplicationList(strSelectedDate);

        tvSelectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.style_dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                strSelectedDate = dateFormat.format(newDate.getTime());
                Log.e(TAG , ""+strSelectedDate);
                tvSelectedDate.setText(strSelectedDate);
                getApplicationList(strSelectedDate);

            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * The task reads the strSelectedDate field, not this parameter, so callers store the date in
     * the field before calling.
     */
    private void getApplicationList(String date){
        new asynToLoadDab().execute();
    }

    /**
     * Loads and groups one day's rows off the main thread; the results live in its own lists until
     * onPostExecute shows them.
     */
    public class asynToLoadDab extends AsyncTask<Void, Void, Void> {
        List<entApplication>   arrNorepeat = new ArrayList<>();
        List<entApplication>   arrApplication = new ArrayList<>();
        // Taken when the load starts: getActivity() is null once the user has left the screen.
        Context context = getActivity();
        @Override
        protected void onPreExecute() {
            DIALOG = clsGeneral.showProgress(getActivity());
        }
        @Override
        protected Void doInBackground(Void... voids) {

            arrApplication = db.getAllApplicationDataWorkHome(strSelectedDate, isHome);

            if (arrApplication.size()>0){
                // For each row, every row with the same package name (ignoring case), itself
                // included, is collected, so all rows of a package get the same timeUsed text and
                // totalUsedMili.
                for (int i = 0; i<arrApplication.size();i++){
                    List<entApplication>   arrCount = new ArrayList<>();
                    for (int j = 0; j<arrApplication.size();j++){
                        if (arrApplication.get(i).packageName.equalsIgnoreCase(arrApplication.get(j).packageName)){
                            arrCount.add(arrApplication.get(j));
                        }
                    }

                    arrApplication.get(i).timeUsed = getTotleUsed(arrCount);
                }


                // The first row of each package is kept and gets its installed icon. Since
                // timeUsed was already set per package, the kept row carries the package total.
                for (entApplication event : arrApplication) {
                    boolean isFound = false;
                    for (entApplication e : arrNorepeat) {
                        if ((e.packageName).equalsIgnoreCase(event.packageName)) {
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound) {
                        try {
                            event.appIcon = context.getPackageManager().getApplicationIcon(event.packageName);
                        } catch (PackageManager.NameNotFoundException e) {
                            // A package that is not installed gets the app's own launcher icon.
                            event.appIcon =context.getDrawable(R.mipmap.ic_launcher);
                        }
                        arrNorepeat.add(event);
                    }
                }
                // Each kept row's share of the listed total time, in percent, as actApplicationList
                // gives it.
                double totalPercent = 0;
                for (entApplication e : arrNorepeat) {
                    totalPercent += e.totalUsedMili;
                }
                for (entApplication e : arrNorepeat) {
                    // For example, kept packages with 30 and 90 minutes give 25 and 75.
                    e.percentage = (e.totalUsedMili * 100) / totalPercent;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            clsGeneral.HideProgress(DIALOG);
            // When arrApplication has rows, arrNorepeat has at least one, because the first row is
            // always kept.
            if ( arrApplication.size()>0){
                mRecyclerView.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                mUsageListAdapter.setCustomUsageStatsList( arrNorepeat);
                mUsageListAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);
            }else {
                mRecyclerView.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }

            super.onPostExecute(aVoid);
        }
    }

    /**
     * Sums end minus start over the given sessions, stores the sum in each of them as
     * totalUsedMili, and returns it as text of hours, minutes and seconds.
     */
    private String getTotleUsed(List<entApplication> arrCount){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long totleUsed = 0;
        String used= "";
        for (entApplication a : arrCount){
            String startDate = a.date;
            String endDate = a.closeDate;
            // A session that is still open counts until now
            if (endDate == null || endDate.equalsIgnoreCase(""))
            {
                endDate = clsGeneral.getSimpleDate(System.currentTimeMillis()) ;
            }
            // A session whose start or end does not parse as "yyyy-MM-dd HH:mm:ss" adds nothing to
            // the total.
            try {
                Date dateStart = dateFormat.parse(startDate);
                Date dateEnd = dateFormat.parse(endDate);
                long different = dateEnd.getTime()-dateStart.getTime();
                totleUsed= totleUsed+different;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        for (entApplication a : arrCount) {
            a.totalUsedMili = totleUsed;
        }

        // Seconds and minutes wrap at 60, but hours do not, so a total over a day still shows as
        // hours.
        int seconds = (int) (totleUsed / 1000 % 60);
        int minutes = (int) ((totleUsed / clsConstant.one_minute) % 60);
        int hours   = (int) ((totleUsed / clsConstant.one_hour));
        System.out.println("TotleUsed : "+totleUsed);

        // Zero parts are left out and each part starts with a space. For example, 1 hour, 0
        // minutes and 5 seconds gives " 1 H 5 Sec", and a zero total gives "".
        if (hours> 0)
        {
            used= used + " "+hours+" H";
        }
        if (minutes>0){
            used= used +" "+minutes+" Min";
        }
        if (seconds>0){
            used= used + " "+seconds+" Sec";
        }

        return used;
    }



    /**
     * Passes the package, its name, its total time text and the selected day, so
     * actApplicationDetail can show the same day.
     */
    @Override
    public void performClick(entApplication stats) {
        Intent i = new Intent(getActivity(), actApplicationDetail.class);
        i.putExtra("name", stats.packageName);
        i.putExtra("appName", stats.applictionName);
        i.putExtra("timeUsed", stats.timeUsed.toString());
        i.putExtra("strSelectedDate", strSelectedDate);
        i.putExtra("image", stats.imageByte);
        startActivity(i);
        clsGeneral.nextPageTransaction(getActivity());
    }
}
