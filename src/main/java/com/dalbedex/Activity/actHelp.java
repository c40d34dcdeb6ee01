/*
 * Shows a help slideshow of ten pages, each pairing a drawable with a string resource, browsed
 * with previous and next arrows. Opening it stores false under the first-time key in clsPrefs. The
 * starting page comes from the "index" intent extra. Both arrows change a shared index and redraw
 * the image and the text from two parallel lists, staying put at the first and last page. A text
 * link opens a store page through an ACTION_VIEW intent, and the footer's back button closes the
 * screen.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.dalbedex.Adapter.ImagePagerAdapter;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.sliderMenu.BaseActivity;

import java.util.ArrayList;

public class actHelp extends BaseActivity implements headerMenuCallback, FooterMenuCallback {

    Activity CONTEXT;
    private static final String TAG = "Help";
    ViewPager viewPager;
    ImagePagerAdapter adapter;
    InkPageIndicator indicator;
    /**
     * Parallel to arrString: the image and the description at the same position make up one help
     * page, so both lists must be added to in the same order.
     */
    ArrayList<Integer> arrImage = new ArrayList<>();
    ArrayList<String> arrString = new ArrayList<>();
    clsGeneral CLS_GENERAL;
    private RelativeLayout layMain;
    ImageView layImage, ivNext, ivPrevuious;
    /**
     * The current page, kept between 0 and 9 by the arrow handlers.
     */
    int index = 0;
    TextView tvDesc, tvAppLink;
    clsPrefs _PREFS;
    /**
     * Opened with an ACTION_VIEW intent when tvAppLink is tapped, so the system picks which app
     * handles it.
     */
    String app_url = "https://play.google.com/store/apps/details?id=com.example.sampleapp";
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
        CONTEXT = this;
        _PREFS=new clsPrefs(this);
        CustomHeader header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("HELP");
        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setBackVisisbllity(true);
        initPageControlls();
        CLS_GENERAL = new clsGeneral();
        layMain = findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT, layMain, clsGeneral.FontStyle.regular);
    }

    private void initPageControlls() {
        // Writes false under key_is_firstTime every time this screen opens, whichever way it was
        // reached.
        _PREFS.putIsFirstTime(clsConstant.key_is_firstTime,false);
        // The caller can open a given page; the value must be 0 to 9, since the first get below is
        // not guarded and a larger value throws.
        index=getIntent().getIntExtra("index",0);
        // Ten pages in all; the last index, 9, is hard-coded in the next-arrow handler, so adding
        // a page means changing that check too.
        arrImage.add(R.drawable.screen_register);
        arrImage.add(R.drawable.screen_login);
        arrImage.add(R.drawable.screen_profile);
        arrImage.add(R.drawable.screen_dashboard1);
        arrImage.add(R.drawable.screen_social_media);
        arrImage.add(R.drawable.screen_app);
        arrImage.add(R.drawable.screenappgraph);
        arrImage.add(R.drawable.screen_browser);
        arrImage.add(R.drawable.screen_alert);
        arrImage.add(R.drawable.screen_report);
        arrString.add(getString(R.string.help_register));
        arrString.add(getString(R.string.help_login));
        arrString.add(getString(R.string.help_profile));
        arrString.add(getString(R.string.help_dashBoard));
        arrString.add(getString(R.string.help_social));
        arrString.add(getString(R.string.help_app));
        arrString.add(getString(R.string.help_app_graph));
        arrString.add(getString(R.string.help_browser));
        arrString.add(getString(R.string.help_alert));
        arrString.add(getString(R.string.help_report));

        tvAppLink = findViewById(R.id.tvAppLink);
        layImage = findViewById(R.id.layImage);
        ivPrevuious = findViewById(R.id.ivPrevious);
        ivNext = findViewById(R.id.ivNext);
        tvDesc = findViewById(R.id.tvDesc);
        layImage.setImageResource(arrImage.get(index));
        tvDesc.setText(arrString.get(index));
        // Lets a description longer than the view be scrolled inside the TextView.
        tvDesc.setMovementMethod(new ScrollingMovementMethod());
        ivPrevuious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On the first page the click just redraws page 0, so the index never goes below
                // zero.
                if (index == 0) {
                    layImage.setImageResource(arrImage.get(index));
                    tvDesc.setText(arrString.get(index));
                } else {
                    index = index - 1;
                    layImage.setImageResource(arrImage.get(index));
                    tvDesc.setText(arrString.get(index));
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // 9 is the last index of the ten-page lists, for example from index 8 one tap
                    // shows page 9 and further taps keep showing it. The try block catches any
                    // exception here and only prints its stack trace.
                    if (index == 9) {
                        layImage.setImageResource(arrImage.get(index));
                        tvDesc.setText(arrString.get(index));
                    } else {
                        index = index + 1;
                        layImage.setImageResource(arrImage.get(index));
                        tvDesc.setText(arrString.get(index));
                    }
                } catch (Exception e) {
                   e.printStackTrace();
                }

            }
        });
        tvAppLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_url)));
            }
        });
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

    @Override
    public void backClick() {
        // Closes the screen and then calls clsGeneral.backPageTransaction.
        finish();
        clsGeneral.backPageTransaction(CONTEXT);
    }

    @Override
    public void historyClick() {

    }
}
