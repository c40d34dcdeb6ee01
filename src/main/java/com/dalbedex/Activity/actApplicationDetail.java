/*
 * Shows one app's usage sessions for a single day. The intent supplies the package, label, launch
 * count, optional date and icon bytes, and the header is filled from those. The database rows for
 * that package and date are then loaded into a RecyclerView adapter and summed into a duration.
 * Tapping the date opens a picker capped at today, and choosing a day reloads the rows, replaces
 * the list and recomputes the total, or shows the empty view. arrCurrentSelected is the list that
 * getTotleUsed sums, so it must hold the new rows before the total is computed.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbedex.Adapter.ApplicationUsagetAdapter;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.R;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.entApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class actApplicationDetail extends Activity implements ApplicationUsagetAdapter.onItemClickList {
    private static final String TAG = "ApplicationDetail";
    byte[] imageByte;
    String strSelectedDate;
    TextView tvAppUsed, tvAppName, tvSelectedDate,tvNodata;
    ImageView ivAppIcon;
    /**
     * Holds the rows currently on screen and is the only input to getTotleUsed; a date change
     * replaces it instead of merging into it.
     */
    List<entApplication> arrCurrentSelected = new ArrayList<>();
    List<entApplication> arrDatewise = new ArrayList<>();
    String packageName = "", timeUsed = "", appName = "";
    DatabaseHelper db;
    SimpleDateFormat dateFormat;
    RecyclerView rcAppUsage;
    ApplicationUsagetAdapter mAdapter;
    LinearLayoutManager llm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_application_detail);
        initPageControlls();
    }

    //Initialize the controlls of page and click events
    private void initPageControlls() {
        db = new DatabaseHelper(this);
        // The yyyy-MM-dd text is the date key passed to getApplciationDeatil; showDatePicker
        // builds its own formatter with the same pattern.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        packageName = getIntent().getStringExtra("name");
        appName = getIntent().getStringExtra("appName");
        timeUsed = getIntent().getStringExtra("timeUsed");
        strSelectedDate= getIntent().getStringExtra("strSelectedDate");
        imageByte = getIntent().getByteArrayExtra("image");

        ivAppIcon = findViewById(R.id.ivAppIcon);
        tvAppUsed = findViewById(R.id.tvAppUsed);
        tvAppName = findViewById(R.id.tvAppName);
        tvSelectedDate = findViewById(R.id.tvSelectedDate);
        tvNodata= findViewById(R.id.tvNoData);
        rcAppUsage = findViewById(R.id.rcAppUsage);
        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rcAppUsage.setLayoutManager(llm);

        // setData writes "Used N Times" into tvAppUsed, but both branches below overwrite that
        // text with the total duration or "--".
        setData();
        // A missing or empty date falls back to today's date in the device time zone, formatted
        // like the database key.
        if (strSelectedDate==null || strSelectedDate.equalsIgnoreCase("")){
            Date date = new Date(System.currentTimeMillis());
            strSelectedDate = dateFormat.format(date);
        }

        tvSelectedDate.setText(strSelectedDate);
        arrCurrentSelected = db.getApplciationDeatil(packageName, strSelectedDate);

        Log.e(TAG, "Size" + arrCurrentSelected.size());
        // With rows, the adapter is created and given the total. With none, the empty view is
        // shown and mAdapter stays null, which the date picker checks for.
        if (arrCurrentSelected.size() > 0) {
            mAdapter = new ApplicationUsagetAdapter(this, this);
            mAdapter.setCustomUsageStatsList(arrCurrentSelected);
            rcAppUsage.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            tvAppUsed.setText(getTotleUsed());
            mAdapter.setTotalUsed(getTotleUsed());
        } else {
            tvAppUsed.setText("--");
            tvNodata.setVisibility(View.VISIBLE);
            rcAppUsage.setVisibility(View.GONE);
        }
        tvSelectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
    }

    //Date picker for select the data which want to display
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
         DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based like DatePicker's monthOfYear, so picking March
                // passes 2. The current time of day is kept, but only the date part is formatted.
                newDate.set(year, monthOfYear, dayOfMonth);
                String date=dateFormat.format(newDate.getTime());
                Log.e(TAG,""+date);
                arrDatewise = db.getApplciationDeatil(packageName, date);
                tvSelectedDate.setText(date);

                if (arrDatewise.size()>0) {
                    tvNodata.setVisibility(View.GONE);
                    rcAppUsage.setVisibility(View.VISIBLE);
                    // The old list is emptied and the field then points at the new query result,
                    // so getTotleUsed below sums only the picked day.
                    arrCurrentSelected.clear();
                    arrCurrentSelected=arrDatewise;
                    // mAdapter is still null when the first load found no rows, so the adapter is
                    // created on the first day that has data.
                    if (mAdapter==null){
                        mAdapter =new ApplicationUsagetAdapter(actApplicationDetail.this, actApplicationDetail.this);
                        rcAppUsage.setAdapter(mAdapter);
                    }
                    mAdapter.setCustomUsageStatsList(arrCurrentSelected);
                    mAdapter.notifyDataSetChanged();
                    tvAppUsed.setText(getTotleUsed());
                    mAdapter.setTotalUsed(getTotleUsed());
                }else {
                    tvNodata.setVisibility(View.VISIBLE);
                    rcAppUsage.setVisibility(View.GONE);
                    tvAppUsed.setText("--");
                }
                }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days after today cannot be chosen. The dialog always opens on today, not on the date
        // shown in tvSelectedDate.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    @Override
    public void performClick(entApplication stats) {
    }

    //Method for get total time used the application
    private String getTotleUsed() {
        // Sums close time minus open time over arrCurrentSelected. A row with no closeDate is
        // measured up to now, using clsGeneral.getSimpleDate of the current time parsed with this
        // same pattern. A row whose dates fail to parse is skipped and adds nothing.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long totleUsed = 0;
        String used = "";
        for (entApplication app : arrCurrentSelected) {
            String startDate = app.date;
            String endDate = app.closeDate;
            if (endDate == null || endDate.equalsIgnoreCase("")) {
                endDate = clsGeneral.getSimpleDate(System.currentTimeMillis());
            }
            try {
                Date dateStart, dateEnd;
                dateStart = dateFormat.parse(startDate);
                dateEnd = dateFormat.parse(endDate);
                long different = dateEnd.getTime() - dateStart.getTime();
                totleUsed = totleUsed + different;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Example: 5,025,000 ms is 5025 s, giving 1 hour, 23 minutes (83 % 60) and 45 seconds, so
        // the result is " 1 Hours 23 Minutes 45 Second". Zero parts are left out, the text starts
        // with a space, and a total under one second returns "".
        int hours = (int) (totleUsed / 1000 / 3600);
        int minutes = (int) ((totleUsed / 1000 / 60) % 60);
        int seconds = (int) (totleUsed / 1000 % 60);
        System.out.println("TotleUsed : " + totleUsed);
        if (hours > 0) {
            used = used + " " + (hours) + " Hours";
        }
        if (minutes > 0) {
            used = used + " " + (minutes) + " Minutes";
        }
        if (seconds > 0) {
            used = used + " " + (seconds) + " Second";
        }
        return used;
    }

    @Override
    public void onBackPressed() {
        // The activity finishes itself instead of calling super, then hands itself to
        // clsGeneral.backPageTransaction.
        finish();
        clsGeneral.backPageTransaction(this);
    }

    //Load application icon, name and usage count to display on the top of page
    private void setData() {
        // Icon bytes from the intent take priority. Without them the installed app's icon is used,
        // and an uninstalled package falls back to the launcher icon.
        if (imageByte!=null && imageByte.length>0){
            Log.e(TAG,"From byte");
            ivAppIcon.setImageBitmap(BitmapFactory.decodeByteArray(imageByte,0,imageByte.length));
        }else {
            try {
                ivAppIcon.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                ivAppIcon.setImageDrawable(getDrawable(R.mipmap.ic_launcher));
            }
        }
        tvAppName.setText(appName);
        tvAppUsed.setText("Used " + timeUsed + " Times");
    }
}
