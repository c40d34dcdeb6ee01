package com.dalbedex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dalbedex.Adapter.LocationAdapter;
import com.dalbedex.Fragment.FragmentLocation;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.entLocation;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.sliderMenu.BaseActivity;

/**
 * Dashboard hosting FragmentLocation. The footer swaps the fragment, passing "isHome" as "" for
 * the dashboard, "1" for home, "0" for work or "2" for history.
 */
public class MainActivity extends BaseActivity implements LocationAdapter.onItemClickList, headerMenuCallback, FooterMenuCallback {
    private static final String TAG = "LocationList";
    CustomHeader header;
    FragmentLocation frgHome;
    Activity CONTEXT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location_list);
        CONTEXT = this;
        header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.LeftActionVisibility(true);
        header.headerVisibility(true);
        header.setHeaderText("Dashboard");
        header.setScreenIconVisibility(getResources().getDrawable(R.drawable.ic_dashboard));
        header.LeftActionChnageImage(getResources().getDrawable(R.drawable.ic_menu));
        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setHistoryVisisbllity(true);

        initPageControlls();
    }

    private void initPageControlls() {
        loadFragmentHome("");
    }

    /**
     * A fresh fragment replaces the current one and is not put on the back stack, so back leaves
     * the activity rather than stepping through earlier views.
     */
    private void loadFragmentHome(String isHome) {
        Bundle extra = new Bundle();
        extra.putString("isHome", isHome);
        frgHome = new FragmentLocation();
        frgHome.setArguments(extra);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, frgHome);
        transaction.commit();
    }

    private void getLocationAndFillList(String date) {

    }

    @Override
    public void performClick(entLocation location) {
        // putExtra accepts entLocation only because it is Serializable or Parcelable. It is passed
        // under the key "data".
        Intent i = new Intent(this, actLocationTracker.class);
        i.putExtra("data", location);
        startActivity(i);
        clsGeneral.nextPageTransaction(this);
    }

    @Override
    public void onOffChanges(boolean b) {

    }

    @Override
    public void homeClick() {
        header.setHeaderText("Time at home");
        header.setScreenIconVisibility(getResources().getDrawable(R.drawable.ic_home_white));
        loadFragmentHome("1");
    }

    @Override
    public void workCLick() {
        header.setHeaderText("Time at work");
        header.setScreenIconVisibility(getResources().getDrawable(R.drawable.ic_work_white));
        loadFragmentHome("0");
    }

    @Override
    public void backClick() {
        onBackPressed();
    }

    @Override
    public void historyClick() {
        header.setHeaderText("History");
        header.setScreenIconVisibility(getResources().getDrawable(R.drawable.ic_history));
        loadFragmentHome("2");
    }

    private void showDatePicker() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void onBackPressed() {
        // backClick also routes here, so both paths close the screen with the same back
        // transition.
        finish();
        clsGeneral.backPageTransaction(this);
    }

}
