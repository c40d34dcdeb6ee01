/*
 * Lets a signed-in member set three timed alerts (social, location, and application), each with a
 * message, an on/off switch and an hours:minutes:seconds duration. It also offers three sound
 * switches that live only in local preferences. On open it fetches the member's saved alerts from
 * the server and fills every field; the main switches' listeners keep the
 * isSocial/isLocation/isApp flags in step, even when the server load or a delete icon sets a
 * switch. Leaving through the back key or the footer back runs checkValidate, which validates the
 * enabled sections, writes everything to preferences and posts it to the server; only a successful
 * reply closes the screen. Delete icons clear one section and cancel its broadcast through
 * AlarmManager, matched by action and a fixed request code.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.TimePicker;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.getAlertResponse;
import com.dalbedex.Services.AlarmReceiverAlert;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.sliderMenu.BaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the duration rows and delete icons, and takes the header and
 * footer callbacks, where only backClick does any work.
 */
public class actAlert extends BaseActivity implements View.OnClickListener, headerMenuCallback ,FooterMenuCallback
{

    private static final String TAG  = "actAlert";
    /**
     * Created in initPageControls; holds the sound flags, the saved alert values and the login
     * response whose member id both server calls send.
     */
    clsPrefs _PREFS;
    /**
     * Same object as this; it is set first in onCreate because the header, footer and all later
     * setup read it.
     */
    Activity CONTEXT;
    clsGeneral CLS_GENERAL;
    EditText txtSocial,txtLocation,txtApp;
    /**
     * Filled from the launching intent's "action" extra and only logged.
     */
    String action = "";
    /**
     * Each section has hour, minute and second fields holding two-digit text. An empty hour field
     * means no duration was chosen, and checkValidate and calculateMilies both rely on that. The
     * day and month fields are filled only from the server's dates.
     */
    TextView tvHLocation,tvSLocation,tvMLocation,tvHApp,tvSApp,tvMApp,tvHSocial,tvSSocial,
            tvMSocial, tvDayApp,tvMonthApp, tvMonthSocial,tvDaySocail,tvMonthLocation,tvDayLocation;
    /**
     * The three duration rows open the time picker when tapped.
     */
    LinearLayout layAppDate,layDurationApp,layLocationDate,layDurationLocation,laySoialDate,layDurationSocail;
    /**
     * Each is 1 while its main switch is on and 0 otherwise. They are written only by the switch
     * listeners and sent to the server as "0" or "1".
     */
    int isSocial = 0,isLocation = 0,isApp = 0;
    /**
     * The first three turn the alerts on; the three sound switches only store "1" or "0" in
     * preferences.
     */
    SwitchCompat   switchLocation,switchSocial,switchApp,swichbrowsersound,swichappsound,swichsocialsound;
    /**
     * Shared by both server calls; each call replaces it with a new dialog and hides it again in
     * its callbacks.
     */
    Dialog progress;
    /**
     * Parses the server's date fields, which come as yyyy-MM-dd; an English locale keeps the
     * parsing independent of the device language.
     */
    DateFormat  dateFormat;
    /**
     * Used only to cancel the broadcasts matched by the delete icons.
     */
    private AlarmManager alarmManager;
    ImageView ivDelSocial,ivDelLocation,ivDelApp;
    RelativeLayout layMain;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alert);
        CONTEXT = this;
        CLS_GENERAL = new clsGeneral();
        CustomHeader header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("ALERT");

        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setBackVisisbllity(true);
        // Must run before getAlertRemote, because that call reads _PREFS and its callback writes
        // into views and uses dateFormat, all of which are set up here.
        initPageControls();
        getAlertRemote();  // load the saved alerts when the screen opens
        layMain = findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT,layMain, clsGeneral.FontStyle.regular);
    }


    /**
     * Looks up the views, restores the sound switches and attaches all listeners. Listener order
     * matters: the sound switches are restored before their listeners exist, but the main switches
     * get listeners here and are only set later by the server load.
     */
    private void initPageControls() {

        // Preferences must exist before the sound switches below read them.
        _PREFS = new clsPrefs(CONTEXT);
        alarmManager = (AlarmManager) CONTEXT.getSystemService(Context.ALARM_SERVICE);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        switchApp = findViewById(R.id.switchApplication);
        switchLocation = findViewById(R.id.switchLocation);
        switchSocial = findViewById(R.id.switchSocial);

        swichbrowsersound = findViewById(R.id.swichbrowsersound);
        swichappsound= findViewById(R.id.swichappsound);

        // Only the stored text "1" turns a sound switch on; any other stored value leaves it off.
        // Because no listener is attached yet, restoring a state writes nothing back.
        if(_PREFS.getString("alertbrowser").equals("1")) {
            swichbrowsersound.setChecked(true);
        }
        else
        {
            swichbrowsersound.setChecked(false);
        }

        swichsocialsound= findViewById(R.id.swichsocialsound);
        if(_PREFS.getString("alertsocial").equals("1"))
            {
                swichsocialsound.setChecked(true);
            }
            else
            {
                swichsocialsound.setChecked(false);
            }

        if(_PREFS.getString("alertapp").equals("1"))
        {
            swichappsound.setChecked(true);
        }
        else
        {
            swichappsound.setChecked(false);
        }


        // getStringExtra returns null when the launcher supplied no such extra; the value is only
        // logged.
        action = getIntent().getStringExtra("action");
        Log.e(TAG,""+action);

        txtSocial= findViewById(R.id.txtSocial);
        txtLocation = findViewById(R.id.txtLocation);
        txtApp = findViewById(R.id.txtApplication);

        layDurationSocail = findViewById(R.id.layDurationSocail) ;
        layDurationLocation= findViewById(R.id.layDurationLocation);
        layDurationApp= findViewById(R.id.layDurationApp);

        tvHSocial = findViewById(R.id.tvHSocial) ;
        tvMSocial= findViewById(R.id.tvMSocial);
        tvSSocial= findViewById(R.id.tvSSocial);

        tvHLocation = findViewById(R.id.tvHLocation) ;
        tvMLocation= findViewById(R.id.tvMLocation);
        tvSLocation= findViewById(R.id.tvSLocation);

        tvHApp = findViewById(R.id.tvHApp) ;
        tvMApp= findViewById(R.id.tvMApp);
        tvSApp= findViewById(R.id.tvSApp);

        tvDaySocail = findViewById(R.id.tvDaySocail);
        tvMonthSocial = findViewById(R.id.tvMonthSocial);
        tvDayLocation = findViewById(R.id.tvDayLocation);
        tvMonthLocation = findViewById(R.id.tvMonthLocation);
        tvDayApp = findViewById(R.id.tvDayApp);
        tvMonthApp = findViewById(R.id.tvMonthApp);

        ivDelApp = findViewById(R.id.ivDelApp);
        ivDelSocial = findViewById(R.id.ivDelSocial);
        ivDelLocation = findViewById(R.id.ivDelLocation);



        // One onClick serves these rows and the delete icons and dispatches on the view id.
        layDurationSocail.setOnClickListener(this);
        layDurationLocation.setOnClickListener(this);
        layDurationApp.setOnClickListener(this);

        ivDelApp.setOnClickListener(this);
        ivDelLocation.setOnClickListener(this);
        ivDelSocial.setOnClickListener(this);

        // Each sound switch stores "1" or "0" under its own key on every toggle. The restore code
        // above reads that same key the next time the screen opens.
        swichsocialsound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    _PREFS.putString("alertsocial","1");
                    Log.e("alertsocial",">>>>>>>>>"+_PREFS.getString("alertsocial"));
                }
                else
                {
                    _PREFS.putString("alertsocial","0");
                    Log.e("alertsocial",">>>>>>>>>"+_PREFS.getString("alertsocial"));
                }
            }
        });

        swichbrowsersound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked)
                {
                    _PREFS.putString("alertbrowser","1");
                    Log.e("alertsocial",">>>>>>>>>"+_PREFS.getString("alertbrowser"));
                }
                else
                {
                    _PREFS.putString("alertbrowser","0");
                    Log.e("alertsocial",">>>>>>>>>"+_PREFS.getString("alertbrowser"));
                }
            }
        });

        swichappsound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked)
                {
                    _PREFS.putString("alertapp","1");
                    Log.e("alertsocial",">>>>>>>>>"+_PREFS.getString("alertapp"));
                }
                else
                {
                    _PREFS.putString("alertapp","0");
                    Log.e("alertsocial",">>>>>>>>>"+_PREFS.getString("alertapp"));
                }
            }
        });


        // These three listeners are the only writers of the enable flags. They also fire on
        // programmatic setChecked calls, so the server load and the delete icons update the flags
        // through them.
        switchSocial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b)
                {
                    isSocial = 1;
                }
                else
                {
                    isSocial =0;
                }
            }
        });


        switchLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b)
                {
                    isLocation = 1;
                }
                else
                {
                    isLocation =0;
                }
            }
        });


        switchApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b)
                {
                    isApp = 1;
                }
                else
                {
                    isApp =0;
                }
            }
        });

    }


    @Override
    public void onClick(View view)
    {
        // Delete icons reset a section and cancel its broadcast; duration rows open a picker
        // seeded with the current values.
        switch (view.getId())
        {
             // Clearing the hour field makes the section count as having no duration. Unchecking
             // the switch fires its listener, which sets isApp to 0.
             case R.id.ivDelApp:
                  try{
                      txtApp.setText("");

                      tvHApp.setText("");
                      tvMApp.setText("");
                      tvSApp.setText("");

                      tvDayApp.setText("");
                      tvMonthApp.setText("");

                      switchApp.setChecked(false);

                     // AlarmManager.cancel matches a PendingIntent by component, action and
                     // request code, not by extras. The action and code 103 must therefore match
                     // what the app branch of checkValidate uses.
                     Intent intent =  new Intent(CONTEXT, AlarmReceiverAlert.class);
                     intent.setAction(clsConstant.str_alert_app);
                     alarmManager.cancel(PendingIntent.getBroadcast(CONTEXT, 103, intent, 0));

                  }catch (Exception e){
                      e.printStackTrace();
                  }
                 break;

                // Same reset as the app icon, for the location fields, using the location action
                // and request code 102.
                case R.id.ivDelLocation:
                   try {
                       txtLocation.setText("");

                       tvHLocation.setText("");
                       tvMLocation.setText("");
                       tvSLocation.setText("");

                       tvDayLocation.setText("");
                       tvMonthLocation.setText("");
                       switchLocation.setChecked(false);
                       Intent intent =  new Intent(CONTEXT, AlarmReceiverAlert.class);
                       intent.setAction(clsConstant.str_alert_location);
                       alarmManager.cancel(PendingIntent.getBroadcast(CONTEXT, 102, intent, 0));
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                  break;

            // Same reset again for the social fields, using the social action and request code
            // 101.
            case R.id.ivDelSocial:
                try {
                    txtSocial.setText("");

                    tvHSocial.setText("");
                    tvMSocial.setText("");
                    tvSSocial.setText("");

                    tvDaySocail.setText("");
                    tvMonthSocial.setText("");
                    switchSocial.setChecked(false);
                    Intent intent =  new Intent(CONTEXT, AlarmReceiverAlert.class);
                    intent.setAction(clsConstant.str_alert_social);
                    alarmManager.cancel(PendingIntent.getBroadcast(CONTEXT, 101, intent, 0));

                }catch (Exception e){
                    e.printStackTrace();
                }

              break;



            // Seeds the picker from the current fields and uses 0 for any empty one, so reopening
            // shows the last choice. The final true runs the picker in 24-hour mode.
            case R.id.layDurationApp:
            {
                int strAppHours=0,strAppMinutes=0,strAppSconds=0;
                if(tvHApp.getText().toString().trim().length()>0){
                    // The three fields are written only by this picker and by the server load, and
                    // both write %02d numbers, so parseInt reads them back.
                    strAppHours = Integer.parseInt(tvHApp.getText().toString());
                }
                if(tvMApp.getText().toString().trim().length()>0){
                    strAppMinutes = Integer.parseInt(tvMApp.getText().toString());
                }
                if(tvSApp.getText().toString().trim().length()>0){
                    strAppSconds = Integer.parseInt(tvSApp.getText().toString());
                }


                MyTimePickerDialog mTimePicker = new MyTimePickerDialog(this, R.style.style_dialog,
                        new MyTimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                                // Writes two-digit values: hour 5, minute 7 and second 0 become
                                // "05", "07" and "00". checkValidate later joins them as
                                // "05:07:00".
                                tvHApp.setText(String.format("%02d", hourOfDay));
                                tvMApp.setText(String.format("%02d", minute));
                                tvSApp.setText(String.format("%02d", seconds));
                            }
                        }, strAppHours, strAppMinutes, strAppSconds, true);
                         mTimePicker.show();

                break;
            }

            // Same seeding and picker flow as the app row, for the location fields.
            case R.id.layDurationLocation:
            {
                int strLocationHours=0,strLocationMinutes=0,strLocationSconds=0;
                if(tvHLocation.getText().toString().trim().length()>0){
                    strLocationHours = Integer.parseInt(tvHLocation.getText().toString());
                }
                if(tvMLocation.getText().toString().trim().length()>0){
                    strLocationMinutes = Integer.parseInt(tvMLocation.getText().toString());
                }
                if(tvSLocation.getText().toString().trim().length()>0){
                    strLocationSconds = Integer.parseInt(tvSLocation.getText().toString());
                }
                MyTimePickerDialog mTimePicker1 = new MyTimePickerDialog(this,R.style.style_dialog, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                        tvHLocation.setText(String.format("%02d",hourOfDay));
                        tvMLocation.setText(String.format("%02d",minute));
                        tvSLocation.setText(String.format("%02d",seconds));
                    }
                }, strLocationHours, strLocationMinutes, strLocationSconds, true);
                mTimePicker1.show();

                break;
            }
            // Same seeding and picker flow for the social fields.
            case R.id.layDurationSocail:
            {
                int strSocialHours=0,strSocialMinutes=0,strSocialSconds=0;
                if(tvHSocial.getText().toString().trim().length()>0){
                    strSocialHours = Integer.parseInt(tvHSocial.getText().toString());
                }
                if(tvMSocial.getText().toString().trim().length()>0){
                    strSocialMinutes = Integer.parseInt(tvMSocial.getText().toString());
                }
                if(tvSSocial.getText().toString().trim().length()>0){
                    strSocialSconds = Integer.parseInt(tvSSocial.getText().toString());
                }

                MyTimePickerDialog mTimePicker = new MyTimePickerDialog(this,R.style.style_dialog, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                        tvHSocial.setText(String.format("%02d",hourOfDay));
                        tvMSocial.setText(String.format("%02d",minute));
                        tvSSocial.setText(String.format("%02d",seconds));
                    }
                }, strSocialHours, strSocialMinutes, strSocialSconds, true);
                mTimePicker.show();


                break;
            }
        }
    }



    /**
     * Header callback with no action on this screen.
     */
    @Override
    public void onOffChanges(boolean b) {


    }

    /**
     * Footer callback with no action on this screen.
     */
    @Override
    public void homeClick() {

    }

    /**
     * Footer callback with no action on this screen.
     */
    @Override
    public void workCLick() {

    }

    /**
     * Footer back behaves like the device back key: the screen closes only after validation passes
     * and the server reports success.
     */
    @Override
    public void backClick() {
        checkValidate();
    }

    /**
     * Checks the sections in a fixed order (social, location, app) and, within each, the text
     * before the duration. It shows a toast for the first problem only and then stops. A disabled
     * section is never checked, even when its fields are blank. A duration counts as chosen when
     * the hour field is non-empty, since the picker fills all three fields together.
     */
    private   void  checkValidate()
    {
        String socialH = tvHSocial.getText().toString().trim();
        String socialM = tvMSocial.getText().toString().trim();
        String socialS = tvSSocial.getText().toString().trim();
        String socialAlert = txtSocial.getText().toString().trim();


        String locationH = tvHLocation.getText().toString().trim();
        String locationM = tvMLocation.getText().toString().trim();
        String locationS = tvSLocation.getText().toString().trim();
        final String locationAlert = txtLocation.getText().toString().trim();



        String appH = tvHApp.getText().toString().trim();
        String appM = tvMApp.getText().toString().trim();
        String appS = tvSApp.getText().toString().trim();
        final String appAlert = txtApp.getText().toString().trim();

        // Location problems are reported to the user with the word "browser", which matches the
        // preference keys the location values are saved under.
        if(isSocial ==1 && socialAlert.length() == 0)
        {
            clsGeneral.ShowToast(CONTEXT, "Please enter alert text for social !");
        }
        else if(isSocial ==1 && socialH.length() == 0)
        {
            clsGeneral.ShowToast(CONTEXT, "Please select  duration in social !");
        }
        else if(isLocation ==1 && locationAlert.length() == 0)
        {
            clsGeneral.ShowToast(CONTEXT, "Please enter alert text for browser !");
        }
        else if(isLocation ==1 && locationH.length() == 0)
        {
            clsGeneral.ShowToast(CONTEXT, "Please select duration in browser !");
        }
        else if(isApp ==1 && appAlert.length() == 0)
        {
            clsGeneral.ShowToast(CONTEXT, "Please enter alert text for application !");
        }
        else if(isApp ==1 && appH.length() == 0)
        {
            clsGeneral.ShowToast(CONTEXT, "Please select date or duration in application !");
        }
        else  {

            // An empty hour gives 0 ms, and a picked 00:00:00 also gives 0 ms.
            long totalMiliSocial = calculateMilies(socialH, socialM, socialS);

            final long totalMiliLocation = calculateMilies(locationH, locationM, locationS);

            final long totalMiliApplication = calculateMilies(appH, appM, appS);

            // The date strings stay empty and are sent that way; the literal "" time arguments in
            // the call below are empty as well.
            String strDateSocial = "", strDateLocation = "", strDateApp = "";

            String  strSocialDuration="",strLocationDuration="",strAppDuration="";

            // A duration is sent as "HH:MM:SS" only when it adds up to more than 0 ms; otherwise
            // an empty string goes out. For example, 00:00:10 sends "00:00:10", while 00:00:00
            // sends "".
            if(totalMiliSocial>0){
                strSocialDuration = socialH+":"+socialM+":"+socialS;

            }
            if(totalMiliLocation>0){
                strLocationDuration = locationH+":"+locationM+":"+locationS;
            }
            if(totalMiliApplication>0){
                strAppDuration = appH+":"+appM+":"+appS;
            }



            Log.e(TAG,"social duration"+totalMiliSocial);
            Log.e(TAG,"location duration"+totalMiliLocation);
            Log.e(TAG,"app duration"+totalMiliApplication);

            // Preferences are written here, before any network call. They therefore hold the new
            // values even when the call fails or there is no connection. Location values go under
            // the browser keys.
            _PREFS.putHours(clsConstant.str_duration_social, String.valueOf(totalMiliSocial));
            _PREFS.putHours(clsConstant.str_duration_browser,String.valueOf(totalMiliLocation));
            _PREFS.putHours(clsConstant.str_duration_app,String.valueOf(totalMiliApplication));

            _PREFS.putString(clsConstant.str_message_social,socialAlert);
            _PREFS.putString(clsConstant.str_message_browser,locationAlert);
            _PREFS.putString(clsConstant.str_message_app,appAlert);

            _PREFS.putInteger(clsConstant.str_is_social,isSocial);
            _PREFS.putInteger(clsConstant.str_is_browser,isLocation);
            _PREFS.putInteger(clsConstant.str_is_app,isApp);



            // Without a connection nothing more happens: no message is shown, the screen stays
            // open, and back must be pressed again.
            if (clsGeneral.checkInternetConnection(CONTEXT))
            {
                progress = clsGeneral.showProgress(CONTEXT);
                // Reads the member id from the stored login response, so the screen expects a
                // member to be logged in.
                String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);
                new RestClient();
                // Arguments are grouped by section (social, then location, then app), and each
                // group is message, date, time, duration and enabled flag.
                Call<getAlertResponse> callRepos = RestClient.createService(RetrofitApi.class).addAlert(strMemberId, socialAlert, strDateSocial,"", strSocialDuration, String.valueOf(isSocial),
                        locationAlert, strDateLocation,"", strLocationDuration, String.valueOf(isLocation),appAlert, strDateApp,"", strAppDuration, String.valueOf(isApp));
                Callback<getAlertResponse> callback = new Callback<getAlertResponse>() {
                    @Override
                    public void onResponse(Call<getAlertResponse> call, Response<getAlertResponse> response) {

                        Log.e(TAG,""+response.toString());
                        clsGeneral.HideProgress(progress);

                        // Only result 1 closes the screen. Any other result, an empty body or
                        // onFailure just hides the progress dialog and leaves the user here with
                        // the values already saved to preferences.
                        if (response != null && response.body() != null)
                        {

                            if (response.body().result == 1)
                            {
                                // The location and app branches share this Intent. Each sets its
                                // action, stores the duration in milliseconds under "totalHours"
                                // and the text under "msg", then asks for the broadcast
                                // PendingIntent. The request codes match the ones the delete icons
                                // cancel: 102 for location, 103 for app.
                                Intent intent =  new Intent(CONTEXT, AlarmReceiverAlert.class);
                                if (isSocial == 1)
                                {
                                }
                                if (isLocation == 1)
                                {
                                    intent.setAction(clsConstant.str_alert_location);

                                    intent.putExtra("totalHours", totalMiliLocation);
                                    intent.putExtra("msg", locationAlert);

                                    PendingIntent.getBroadcast(CONTEXT, 102, intent, 0);
                                }
                                if (isApp == 1)
                                {
                                    intent.setAction(clsConstant.str_alert_app);

                                    intent.putExtra("totalHours", totalMiliApplication);
                                    intent.putExtra("msg", appAlert);

                                    PendingIntent.getBroadcast(CONTEXT, 103, intent, 0);
                                }

                                // The only place the screen closes; it is followed by the back
                                // page transition.
                                finish();
                                clsGeneral.backPageTransaction(actAlert.this);
                            }

                            else {
                                clsGeneral.HideProgress(progress);
                            }
                        }else{
                            clsGeneral.HideProgress(progress);
                            Log.e(TAG,"Welcome"+response.message());
                        }
                    }
                    @Override
                    public void onFailure(Call<getAlertResponse> call, Throwable t) {
                        clsGeneral.HideProgress(progress);
                    }
                };
                // The request runs asynchronously; the progress dialog stays up until one of the
                // callbacks hides it.
                callRepos.enqueue(callback);
            }

        }


    }

    /**
     * The back key never leaves directly; it goes through validation and the save call like the
     * footer back.
     */
    @Override
    public void onBackPressed() {
        checkValidate();
    }

    /**
     * Loads the member's saved alerts and fills all three sections. With no connection it does
     * nothing, and the fields keep their layout defaults.
     */
    private void getAlertRemote()
    {
        if(clsGeneral.checkInternetConnection(CONTEXT))
        {
            progress = clsGeneral.showProgress(CONTEXT);

            String strMemberId =String.valueOf(_PREFS.getLoginResponse().member.member_id);

            new RestClient();
            // Sends only the member id; the reply uses the same response type as the save call.
            Call<getAlertResponse> callRepos= RestClient.createService(RetrofitApi.class).getAlert(strMemberId);

            Callback<getAlertResponse> callback = new Callback<getAlertResponse>() {
                @Override
                public void onResponse(Call<getAlertResponse> call, Response<getAlertResponse> response) {
                    Log.e(TAG,""+response.toString());
                    clsGeneral.HideProgress(progress);
                    if (response != null && response.body() != null) {
                        if (response.body().result == 1) {

                            // Each section comes back as message, date, time, duration and an on
                            // flag, all as strings.
                            String socialMessage = response.body().socialMessage;
                            String socialdate = response.body().socialdate;
                            String socialtime = response.body().socialtime;
                            String socialduration = response.body().socialduration;
                            String isOnsocial = response.body().isOnsocial;

                            String locationMessage = response.body().locationMessage;
                            String locationldate = response.body().locationldate;
                            String locationtime = response.body().locationtime;
                            String locationduration = response.body().locationduration;
                            String isOnlocation = response.body().isOnlocation;


                            String appMessage = response.body().appMessage;
                            String appdate = response.body().appdate;
                            String appltime = response.body().appltime;
                            String appduration = response.body().appduration;
                            String isOnapp = response.body().isOnapp;


                            // The message is set without checks. Date, duration and flag values
                            // are treated as absent when they are null, blank or the literal text
                            // "null".
                            txtSocial.setText(socialMessage);
                            String strH,strM,strS;
                            String strDate="",strMonth="";
                            if (socialdate != null && !socialdate.equalsIgnoreCase("null") && socialdate.trim().length() > 0) {
                                try {
                                    // Shows the day of month and the month as two digits.
                                    // Calendar.MONTH counts from 0, hence the +1. A date that
                                    // fails to parse is logged and leaves the day and month fields
                                    // unchanged.
                                    Date dt = dateFormat.parse(socialdate);
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(dt);

                                     strDate = String.valueOf(c.get(Calendar.DATE));
                                     strMonth = String.valueOf(c.get(Calendar.MONTH)+1);
                                    tvDaySocail.setText(String.format("%02d",Integer.parseInt(strDate)));
                                    tvMonthSocial.setText(String.format("%02d",Integer.parseInt(strMonth)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (socialduration != null && !socialduration.equalsIgnoreCase("null") && socialduration.trim().length() > 0)
                            {

                                 // Expects "H:M:S" with three parts; for example, "1:5:0" shows
                                 // "01", "05" and "00". Fewer parts throw
                                 // ArrayIndexOutOfBoundsException and non-numbers throw
                                 // NumberFormatException, and neither is caught here.
                                 String[] separated = socialduration.split(":");
                                 strH = separated[0];
                                 strM = separated[1];
                                 strS = separated[2];

                                tvHSocial.setText(String.format("%02d", Integer.parseInt(strH)));
                                tvMSocial.setText(String.format("%02d", Integer.parseInt(strM)));
                                tvSSocial.setText(String.format("%02d", Integer.parseInt(strS)));

                            }
                            // Only "1", in any case, checks the switch; anything else, including
                            // an absent value, unchecks it. setChecked fires the listener, which
                            // is how isSocial gets its value after loading.
                            if (isOnsocial != null && !isOnsocial.equalsIgnoreCase("null") && isOnsocial.trim().length() > 0)
                            {
                                if (isOnsocial.equalsIgnoreCase("1")) {
                                    switchSocial.setChecked(true);
                                }
                                else {
                                    switchSocial.setChecked(false);
                                }
                            }
                            else {
                                switchSocial.setChecked(false);
                            }


                            // The location section repeats the social steps with its own fields,
                            // and its listener sets isLocation.
                            txtLocation.setText(locationMessage);
                            if (locationldate != null && !locationldate.equalsIgnoreCase("null") && locationldate.trim().length() > 0) {

                                try {
                                    Date dt = dateFormat.parse(locationldate);
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(dt);

                                    strDate = String.valueOf(c.get(Calendar.DATE));
                                    strMonth = String.valueOf(c.get(Calendar.MONTH)+1);
                                    tvDayLocation.setText(String.format("%02d",Integer.parseInt(strDate)));
                                    tvMonthLocation.setText(String.format("%02d",Integer.parseInt(strMonth)));

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (locationduration != null && !locationduration.equalsIgnoreCase("null") && locationduration.trim().length() > 0) {


                                   String[] separated = locationduration.split(":");
                                   strH = separated[0];
                                   strM = separated[1];
                                   strS = separated[2];


                                tvHLocation.setText(String.format("%02d", Integer.parseInt(strH)));
                                tvMLocation.setText(String.format("%02d", Integer.parseInt(strM)));
                                tvSLocation.setText(String.format("%02d",Integer.parseInt(strS)));

                            }
                            if (isOnlocation != null && !isOnlocation.equalsIgnoreCase("null") && isOnlocation.trim().length() > 0) {
                                if (isOnlocation.equalsIgnoreCase("1")) {
                                    switchLocation.setChecked(true);
                                }
                                else {
                                    switchLocation.setChecked(false);
                                }
                            }
                            else {
                                switchLocation.setChecked(false);
                            }


                            // The app section repeats the same steps, and its listener sets isApp.
                            txtApp.setText(appMessage);
                            if (appdate != null && !appdate.equalsIgnoreCase("null") && appdate.trim().length() > 0) {
                                try {
                                    Date dt = dateFormat.parse(appdate);
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(dt);

                                    strDate = String.valueOf(c.get(Calendar.DATE));
                                    strMonth = String.valueOf(c.get(Calendar.MONTH)+1);
                                    tvDayApp.setText(String.format("%02d",Integer.parseInt(strDate)));
                                    tvMonthApp.setText(String.format("%02d",Integer.parseInt(strMonth)));

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (appduration != null && !appduration.equalsIgnoreCase("null") && appduration.trim().length() > 0) {

                                  String[] separated = appduration.split(":");
                                  strH = separated[0];
                                  strM = separated[1];
                                  strS = separated[2];


                                tvHApp.setText(String.format("%02d", Integer.parseInt(strH)));
                                tvMApp.setText(String.format("%02d", Integer.parseInt(strM)));
                                tvSApp.setText(String.format("%02d",Integer.parseInt(strS)));

                            }
                            if (isOnapp != null && !isOnapp.equalsIgnoreCase("null") && isOnapp.trim().length() > 0) {
                                if (isOnapp.equalsIgnoreCase("1")) {
                                    switchApp.setChecked(true);
                                }
                                else {
                                    switchApp.setChecked(false);
                                }
                            }
                            else {
                                switchApp.setChecked(false);
                            }

                        }

                        else {
                            clsGeneral.HideProgress(progress);
                        }
                    } else {
                        // Reached when the body is empty; the progress dialog is hidden and the
                        // fields keep their current values.
                        clsGeneral.HideProgress(progress);
                        Log.e(TAG, "Welcome" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<getAlertResponse> call, Throwable t) {
                    // A network failure only hides the dialog, leaving the fields at their layout
                    // defaults.
                    clsGeneral.HideProgress(progress);
                }
            };
            callRepos.enqueue(callback);
        }
    }

    /**
     * Returns 0 when the day text is empty. Otherwise it sets the current year and the given month
     * and day values on a Calendar that keeps the current time of day, and returns its epoch
     * milliseconds. A non-numeric day or month throws NumberFormatException.
     */
    private  long calculateDateMilies(String socialDay, String socialMonth)
    {

        long date =0;
        if(socialDay.length()>0) {
            int daySocial = Integer.parseInt(socialDay);
            int monthSocial = Integer.parseInt(socialMonth);
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            c.set(year, monthSocial, daySocial);
            date = c.getTimeInMillis();
        }

        return date;
    }

        /**
         * Converts hours, minutes and seconds to milliseconds, or returns 0 when the hour text is
         * empty; m and s must then parse too. For example, "01", "30" and "15" give 3,600,000 +
         * 1,800,000 + 15,000 = 5,415,000.
         */
        private long calculateMilies(String h, String m, String s) {

            long totalMilies = 0;
            if (h.length() > 0) {
                int hours = Integer.parseInt(h);
                int minutes = Integer.parseInt(m);
                int seconnds = Integer.parseInt(s);
                // Each product is computed as an int and then widened to long. Hours from the
                // 24-hour picker are at most 23, which gives at most 82,800,000 here.
                long hoursMilis = hours * 60 * 60 * 1000;
                long minutesMilies = minutes * 60 * 1000;
                long secondsMilis = seconnds * 1000;
                totalMilies = hoursMilis + minutesMilies + secondsMilis;
            }

            return totalMilies;
        }

    /**
     * Footer callback with no action on this screen.
     */
    @Override
    public void historyClick() {

    }
}
