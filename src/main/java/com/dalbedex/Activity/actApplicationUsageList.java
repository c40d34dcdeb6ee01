/*
 * Hosts FragmentMyApp in R.id.container below a custom header and above a custom footer, and acts
 * as the callback for both. Every load creates a fresh fragment carrying an "isHome" argument and
 * replaces the one already shown. The argument is "" on start, "1" from the home button and "0"
 * from the work button. Back and the header's left action both finish the activity through
 * clsGeneral.backPageTransaction.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dalbedex.Fragment.FragmentMyApp;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.sliderMenu.BaseActivity;

import java.util.Comparator;

public class actApplicationUsageList extends BaseActivity implements headerMenuCallback, FooterMenuCallback {
    private static final String TAG = "ApplicationUsage";
    FragmentMyApp frgMyapp;
    Activity CONTEXT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_application_usage_list);
        CONTEXT = this;

        //Initialize header controlls
        CustomHeader header = findViewById(R.id.header);
        // The activity is passed both as context and as the headerMenuCallback that receives the
        // header's clicks.
        header.initHeader(this, this);
        header.LeftActionVisibility(true);
        header.headerVisibility(true);
        header.setHeaderText("My App");

        header.setScreenIconVisibility(getResources().getDrawable(R.drawable.ic_myapp));
        header.LeftActionChnageImage(getResources().getDrawable(R.drawable.ic_menu));

        //Initialize footer controlls
        CustomFooter footer = findViewById(R.id.footer);
        // The footer receives the activity as its FooterMenuCallback and as its context.
        footer.initFooter(this, CONTEXT);
        initPageControlls();
    }

    //Load the default Application List component
    private void initPageControlls() {
        // The empty string is passed on start, distinct from the "1" and "0" the footer buttons
        // send; FragmentMyApp decides what each value means.
        loadFragmentHome("");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onOffChanges(boolean isOn) {

    }

    @Override
    public void homeClick() {
        loadFragmentHome("1");
    }

    @Override
    public void workCLick() {
        loadFragmentHome("0");
    }

    @Override
    public void backClick() {
        onBackPressed();
    }

    @Override
    public void historyClick() {

    }

    @Override
    public void onBackPressed() {
        finish();
        clsGeneral.backPageTransaction(this);
    }

    /**
     * Orders UsageStats by last-used time, newest first. Long.compare avoids the overflow that
     * subtracting two long timestamps could cause.
     */
    private static class LastTimeLaunchedComparatorDesc implements Comparator<UsageStats> {
        @Override
        public int compare(UsageStats left, UsageStats right) {
            return Long.compare(right.getLastTimeUsed(), left.getLastTimeUsed());
        }
    }

    //Load the Application List component
    private void loadFragmentHome(String isHome) {
        Bundle bundle = new Bundle();
        bundle.putString("isHome", isHome);
        frgMyapp = new FragmentMyApp();
        frgMyapp.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container. No back stack entry is added, so
        // back goes to onBackPressed instead of an earlier fragment.
        transaction.replace(R.id.container, frgMyapp);
        transaction.commit();
    }

}
