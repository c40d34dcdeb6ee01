/*
 * Lists the apps recorded as newly installed on a chosen date, in a three-column grid. It starts
 * on today's date, and tapping the date label opens a picker that allows no date after today. Each
 * picked date queries the database again and switches between the grid and a no-data label. The
 * header and footer get this activity as their callback; only back is acted on, and it finishes
 * with a page transition.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dalbedex.Adapter.NewAppListAdapter;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entApplication;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.sliderMenu.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class actNewInstalledAppList extends BaseActivity implements NewAppListAdapter.onItemClickList, headerMenuCallback, FooterMenuCallback {

    private static final String TAG = "NewInstalled";
    Activity CONTEXT;
    TextView tvSelectedDate, tvNoData;
    DatabaseHelper db;
    String strSelectedDate;
    SimpleDateFormat dateFormat;
    NewAppListAdapter mUsageListAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    clsPrefs _PREFS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_installed_app);
        CONTEXT = this;
        CustomHeader header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.LeftActionVisibility(true);
        header.headerVisibility(true);
        header.setHeaderText("New Installed");
        header.LeftActionChnageImage(getResources().getDrawable(R.drawable.ic_menu));

        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);

        initPageControlls();
    }

    /**
     * db and the adapter must be created before getNewIntalledList runs at the end, since that
     * query fills this adapter.
     */
    private void initPageControlls() {
        db = new DatabaseHelper(this);
        _PREFS = new clsPrefs(this);
        mUsageListAdapter = new NewAppListAdapter(this, this);

        mLayoutManager = new GridLayoutManager(this, 3);
        tvNoData = findViewById(R.id.tvNoData);
        tvSelectedDate = findViewById(R.id.tvSelectedDate);
        // The same yyyy-MM-dd formatter builds both the label text and the date string passed to
        // the database query.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date(System.currentTimeMillis());
        strSelectedDate = dateFormat.format(date);
        tvSelectedDate.setText(strSelectedDate);
        mRecyclerView = findViewById(R.id.recyclerview_app_usage);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setAdapter(mUsageListAdapter);

        getNewIntalledList(strSelectedDate);

        tvSelectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
    }

    /**
     * On an empty result the grid is hidden, not cleared, so the previous date's items stay in the
     * adapter until a non-empty query replaces them.
     */
    private void getNewIntalledList(String date) {
        List<entApplication> arrApplication = db.getNewInstalled(date);
        if (arrApplication.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            mUsageListAdapter.setCustomUsageStatsList(arrApplication);
            mUsageListAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();

        // The picker opens on today. Calendar months and picker months are both zero-based, so
        // monthOfYear goes to Calendar.set unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.style_dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                final Calendar newDate = Calendar.getInstance();
                // newDate keeps the current time of day, but only its date part is formatted, so
                // the time has no effect on the query.
                newDate.set(year, monthOfYear, dayOfMonth);
                strSelectedDate = dateFormat.format(newDate.getTime());
                Log.e(TAG, "" + strSelectedDate);
                tvSelectedDate.setText(strSelectedDate);
                getNewIntalledList(strSelectedDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Set max date to current date
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Item clicks and on/off toggles from the adapter are ignored on this screen.
     */
    @Override
    public void performClick(entApplication stats) {

    }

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
     * The header's back action goes through onBackPressed, so it ends with the same transition as
     * the hardware back key.
     */
    @Override
    public void backClick() {
        onBackPressed();
    }

    @Override
    public void historyClick() {

    }

    @Override
    public void onBackPressed() {
        // Finishes first and then applies the back-page transition through clsGeneral.
        finish();
        clsGeneral.backPageTransaction(this);
    }
}
