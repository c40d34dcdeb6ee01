/*
 * Lets the user choose between time at home and time at work, then opens actLocationByType.
 * onCreate sets up the shared header and footer, wires the two image buttons and then applies the
 * regular font to layMain. Both buttons go through nextPageNaviagation and differ only in the
 * isHome flag they pass.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;

public class actLocationType extends Activity implements headerMenuCallback,FooterMenuCallback {

    private static final String TAG = "actLocationType";
    Activity CONTEXT;
    clsGeneral CLS_GENERAL;
    private RelativeLayout layMain;
    ImageView ivTimeAtHome,ivTimeAtWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location_type);
        // The activity is kept as a context for the header, footer and font helpers.
        CONTEXT = actLocationType.this;

        CustomHeader header = findViewById(R.id.header);
        header.initHeader(actLocationType.this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("LOCATION");

        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(actLocationType.this, CONTEXT);
        footer.setBackVisisbllity(true);
        footer.setHelpVisibility(true);

        initPageControlls();
        CLS_GENERAL = new clsGeneral();
        layMain = findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT, layMain, clsGeneral.FontStyle.regular);

    }
    private void initPageControlls() {
        ivTimeAtHome= findViewById(R.id.ivTimeAtHome);
        ivTimeAtWork= findViewById(R.id.ivTimeAtWork);
        ivTimeAtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home is sent as the string 1 and work as 0, so the receiving screen gets a
                // String extra rather than a boolean.
                nextPageNaviagation("1");
            }
        });
        ivTimeAtWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPageNaviagation("0");
            }
        });
    }
    /**
     * actLocationByType opens on top of this screen, which is not finished, so back returns here.
     */
    private void nextPageNaviagation(String strIsHome){
        Intent i = new Intent(actLocationType.this,actLocationByType.class);
        i.putExtra("isHome",strIsHome);
        startActivity(i);
        clsGeneral.nextPageTransaction(CONTEXT);
    }
    /**
     * The interfaces require these header and footer callbacks; on this screen only backClick does
     * anything.
     */
    @Override
    public void onOffChanges(boolean status) {

    }

    @Override
    public void homeClick() {

    }

    @Override
    public void workCLick() {

    }

    @Override
    public void backClick() {
        // Closes this screen and plays the shared back transition.
        finish();
        clsGeneral.backPageTransaction(actLocationType.this);
    }

    @Override
    public void historyClick() {

    }
}
