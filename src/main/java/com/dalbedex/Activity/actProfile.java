/*
 * Shows and edits the signed-in member's profile: home and work places, wake-up time, hours at
 * home and at work, and a photo. It also handles the tracking switch and logout. On creation it
 * reads cached values from clsPrefs, and getProfile then fetches the profile from the server and
 * fills the views. The place pickers, time picker, hours dialog and image chooser each write their
 * result into fields and prefs, which updateProfile later reads and sends with editProfile.
 * entProfile starts as the cached copy and is replaced whenever a profile call returns result 1.
 * Every network call shows the shared progress dialog and hides it in both callbacks.
 */
package com.dalbedex.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.dalbedex.Adapter.AdapterHours;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.getLocationProfile;
import com.dalbedex.Retrofit.getLoginresponse;
import com.dalbedex.Retrofit.getResponse;
import com.dalbedex.Retrofit.getUserProfile;
import com.dalbedex.Services.srvAppMonitor;
import com.dalbedex.Services.srvLocation;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entHourItem;
import com.dalbedex.Utills.entLocation;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.sliderMenu.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates profile of user.
 */
public class actProfile extends BaseActivity implements headerMenuCallback,FooterMenuCallback, View.OnClickListener {


    /**
     * Root folder on shared storage; copies of camera pictures go into its IMAGES subfolder, where
     * REQ_TAKE_PICTURE handling sets FILE_PATH to the copy.
     */
    public static final String APP_MEDIA_PATH = Environment.getExternalStorageDirectory() + "/AppTracker/";

    /**
     * Request code matched in onActivityResult to route a Google sign-in result to
     * handleSignInResult.
     */
    private static final int RC_SIGN_IN = 501;
    private static final String TAG = "actProfile";
    /**
     * Prefs wrapper holding the cached login response, profile, locations, hours and waking time
     * that this screen reads and rewrites.
     */
    clsPrefs _PREFS;
    Activity CONTEXT;
    String strWakingTime = "";
    LocationManager manager;
    ArrayList<entLocation> workLocation;
    ArrayList<entLocation> homeLocation;

    /**
     * Profile shared by getProfile, updateProfile and the switch sync; its stored values are the
     * baseline that updateProfile compares edits against.
     */
    private getUserProfile entProfile;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the place pickers, camera
     * and gallery apart only by these values.
     */
    private static final int REQUEST_CODE_HOME = 101;
    private static final int REQUEST_CODE_WORK = 102;
    private static final int REQUEST_PERMISIONS = 112;
    private static final int REQ_TAKE_PICTURE = 1888;
    private static final int TAKE_PICTURE_GALLERY = 1802;

    private static final String EMAIL = "email";
    private  Button btnSkip;
    FrameLayout layFrame;
    LinearLayout layTimeAtHome,layTimeAtWork;
    ArrayList<entHourItem> arrHours;
    TextView tvTimeAtHome,tvTimeAtWork;
    TextView tvHomeLocation,tvChangePwd;
    TextView tvWorkLocation;
    TextView tvWakingTime;
    String strHomeLat,strWorkLat;
    private TextView tvName;
    /**
     * Output file handed to the camera; set in ImagePopup before the capture intent starts and
     * read back when REQ_TAKE_PICTURE returns.
     */
    private Uri IMAGE_CAPTURE_URI = Uri.parse("");
    /**
     * Path of the newly chosen photo; an empty string means no new photo, and updateProfile then
     * sends an empty image string.
     */
    private String FILE_PATH = "";
    private Button btnSave;
    CustomHeader header;
    Button btnAction;
    DatabaseHelper db;
    ImageView ivUser;

    /**
     * Root view passed to changeFont so the regular font is applied to every text in the layout.
     */
    private RelativeLayout layMain;

    // locatioin Lat long
    String strHomeLong="";String strWorkLong="";
    /**
     * Builds the header with its on/off switch and the footer whose action button is labelled
     * LOGOUT, then wires the page controls.
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.act_profile);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        CONTEXT = this;
        _PREFS = new clsPrefs(CONTEXT);
        db = new DatabaseHelper(CONTEXT);
        manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE );
        header = findViewById(R.id.header);
        header.initHeader(this,CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("TRACK MY DAY");
        header.setOnOffVisibillity(true);
        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this,CONTEXT);
        footer.setHelpVisibility(true);
        footer.setButtonVisibility(true,"LOGOUT");
        btnAction = footer.findViewById(R.id.btnAction);
        // Runs before CLS_GENERAL is created, so nothing reached from initPageControlls may use
        // CLS_GENERAL.
        initPageControlls ();
        CLS_GENERAL = new clsGeneral();
        layMain = findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT,layMain,clsGeneral.FontStyle.regular);
    }
    clsGeneral CLS_GENERAL;
    ImageView ic_close_help;
    /*
        Init all controll in page
     */
    private void initPageControlls() {
        layFrame = findViewById(R.id.layFrame);
        // The help overlay shows only on the first visit; the flag is cleared at once, so later
        // visits hide it even if the overlay is never dismissed.
        if(_PREFS.getIsFirstTime(clsConstant.key_is_first_profile)) {
            layFrame.setVisibility(View.VISIBLE);
            _PREFS.putIsFirstTime(clsConstant.key_is_first_profile,false);
        }
        else
            layFrame.setVisibility(View.GONE);
        ic_close_help = findViewById(R.id.ic_close_help);
        ic_close_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layFrame.setVisibility(View.GONE);
            }
        });
        layFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layFrame.setVisibility(View.GONE);
            }
        });
        // Cached values fill the fields first, so the hours text and the time picker have data
        // before the server profile arrives.
        workLocation = _PREFS.getWorkLocation();
        homeLocation = _PREFS.getHomeLocation();
        strWakingTime = _PREFS.getWakingTime();
        arrHours = _PREFS.getHomeHours();
        entProfile = _PREFS.getUserProfile();
        tvName = findViewById(R.id.tvName);
        tvHomeLocation = findViewById(R.id.tvHomeLocation);
        tvWorkLocation = findViewById(R.id.tvWorkLocation);
        tvWakingTime = findViewById(R.id.tvWakingTime);
        layTimeAtHome = findViewById(R.id.layTimeAtHome);
        layTimeAtWork = findViewById(R.id.layTimeAtWork);
        tvTimeAtHome = findViewById(R.id.tvTimeAtHome);
        tvTimeAtWork = findViewById(R.id.tvTimeAtWork);
        btnSave      = findViewById(R.id.btnSave);
        ivUser = findViewById(R.id.ivUser);
        btnSkip = findViewById(R.id.btnSkip);
        tvChangePwd = findViewById(R.id.tvChangePwd);
        // Get Profile
        getProfile();
        // Hours text comes from the cached list; both calls scan the same list and keep only the
        // home-typed or work-typed checked items.
        if (arrHours!=null && arrHours.size()>0) {
            setTextInHourstextview(true, arrHours);
            setTextInHourstextview(false, arrHours);
        }
        // Onclick listener
        tvHomeLocation.setOnClickListener(this);
        // All these views share this activity's onClick, which dispatches on the view id.
        tvWorkLocation.setOnClickListener(this);
        tvWakingTime.setOnClickListener(this);
        layTimeAtHome.setOnClickListener(this);
        layTimeAtWork.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        ivUser.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        tvChangePwd.setOnClickListener(this);
    }

    /*
        On and off button press
     */
    @Override
    public void onOffChanges(boolean onOffFlag) {
        // Switching on marks the start state in prefs, and switching off marks it false and closes
        // all open entries for today's date in the database.
        if(onOffFlag) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                clsGeneral.showTrackerMessage(CONTEXT);
            // Services start only when GPS is enabled, the location service is not already running
            // and the platform is O or later; below O neither service is started here.
            if(manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && !clsGeneral.isMyServiceRunning(CONTEXT,srvLocation.class))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startService(new Intent(CONTEXT, srvLocation.class));
                    startService(new Intent(CONTEXT, srvAppMonitor.class));
                }

            _PREFS.putBoolean(clsConstant.key_start_state,true);
        }
        else {
            _PREFS.putBoolean(clsConstant.key_start_state, false);
            // getSimpleDate turns the current time into the date key passed to closeAllOpen.
            db.closeAllOpen(clsGeneral.getSimpleDate(System.currentTimeMillis()));
        }

        // The server is told only when its stored flag disagrees with the switch: flag "1" and
        // switch off sends "0", switch on and flag null or "0" sends "1"; matching states send
        // nothing.
        if(entProfile.isTrackingOn !=null && entProfile.isTrackingOn.equalsIgnoreCase("1") && !header.getSwitchStat())
        {
            setSwithStatToServer("0");
        }
        else if (header.getSwitchStat() && (entProfile.isTrackingOn == null || entProfile.isTrackingOn.equalsIgnoreCase("0")))
        {
            setSwithStatToServer("1");
        }
    }

    /**
     * Sends the tracking flag to the server, and on result 1 writes the same flag into the profile
     * field and the cached login response, so both prefs copies and entProfile agree with the
     * server.
     */
    private void setSwithStatToServer(final String status) {
        if(clsGeneral.checkInternetConnection(this)) {
            progress = clsGeneral.showProgress(CONTEXT);
            // Member id comes from the cached login response, which must be present whenever this
            // screen makes a server call.
            String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);
            RestClient.createService(RetrofitApi.class).changeTracking(strMemberId,status).enqueue(new Callback<getResponse>() {
                @Override
                public void onResponse(Call<getResponse> call, Response<getResponse> response) {
                    clsGeneral.HideProgress(progress);
                    Log.e(TAG, response.toString());
                    // The prefs profile saved here is entProfile with the new flag; entProfileLoc
                    // is a separately fetched object whose change is not saved.
                    if (response != null && response.body() != null && response.body().result==1){
                        getUserProfile entProfileLoc   = _PREFS.getUserProfile();
                        entProfileLoc.isTrackingOn = status;
                        entProfile.isTrackingOn = status;
                        _PREFS.saveUserProfile(entProfile);

                        getLoginresponse entLogin = _PREFS.getLoginResponse();
                        entLogin.member.isTrackingOn = status;
                        _PREFS.saveLoginReponse(entLogin);
                        Log.e(TAG, "Changed" + response.message());
                    } else
                        Log.e(TAG, "Welcome"+response.message());
                }
                @Override
                public void onFailure(Call<getResponse> call, Throwable t) {
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, ""+t.getMessage());
                }
            });
        }
    }

    @Override
    public void homeClick() {

    }

    @Override
    public void workCLick() {

    }

    @Override
    public void backClick() {
        onBackPressed();
    }

    @Override
    public void historyClick() {

    }

    /**
     * Dialog offering the location settings screen; Yes opens it and No only cancels, and it
     * cannot be dismissed by touching outside.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.gpsMsg))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Finishes without starting another screen, so Back returns to whatever activity lies
        // below in the stack.
        finish();
        clsGeneral.backPageTransaction(this);
    }

    @Override
    public void onClick(View view) {
        // Place picks, time, hours and photo only change local state; btnSave is the one that
        // sends them, btnAction logs out, and btnSkip opens MainActivity without saving.
        switch(view.getId())
        {
            case R.id.tvHomeLocation:
                try {
                    // The autocomplete overlay returns a Place to onActivityResult; if Play
                    // services is missing or needs repair, the stack trace is printed and nothing
                    // opens.
                    Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(this);
                    startActivityForResult(intent,REQUEST_CODE_HOME);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvWorkLocation:
                try {
                    Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(this);
                    startActivityForResult(intent,REQUEST_CODE_WORK);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvWakingTime:
                showTimePicker();
                break;
            case R.id.layTimeAtHome:showHourPicker(true);
                break;
            case R.id.layTimeAtWork:showHourPicker(false);
                break;
            case R.id.btnSave: updateProfile();
                break;
            case R.id.btnAction:
                logoutApiCall();
                break;
            case R.id.ivUser:
                checkPermision();
                break;
            case R.id.btnSkip:
                // Skip finishes this screen, so Back from MainActivity does not come back here.
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
                clsGeneral.nextPageTransaction(this);
                break;
            case R.id.tvChangePwd:
                startActivity(new Intent(this,actChangePwd.class));
                clsGeneral.nextPageTransaction(this);
                break;
        }
    }

    /**
     * Sends the edited profile only when something changed; unchanged data or no connection means
     * no request and no navigation.
     */
    private void updateProfile() {
        String strWork = tvWorkLocation.getText().toString();
        String strHome  = tvHomeLocation.getText().toString();
        String strTimeAtWork  = tvWakingTime.getText().toString();
        String imgString = "";
        // The photo is decoded, compressed to JPEG at quality 50 and Base64-encoded without line
        // breaks, so the image travels as one plain string.
        if(!FILE_PATH.equalsIgnoreCase("")) {
            progress = clsGeneral.showProgress(CONTEXT);
            Bitmap bitmap = BitmapFactory.decodeFile(FILE_PATH);
            // A file that can't be read or decoded gives no bitmap, and the profile is saved
            // without a new photo.
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] byteFormat = stream.toByteArray();
                imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
            }
            clsGeneral.HideProgress(progress);
        }
        // Coordinates not set by a place pick this session, null or empty, fall back to the loaded
        // profile's values, so a partial edit keeps the other place's position.
        if(strHomeLat==null || strHomeLat.equalsIgnoreCase(""))
            strHomeLat = entProfile.home_lattitude;
        if(strHomeLong==null || strHomeLong.equalsIgnoreCase(""))
            strHomeLong = entProfile.home_longitude;
        if(strWorkLat==null || strWorkLat.equalsIgnoreCase(""))
            strWorkLat = entProfile.work_lattitude;
        if(strWorkLong==null || strWorkLong.equalsIgnoreCase(""))
            strWorkLong = entProfile.work_longitude;

        // The request goes out only when online and when the home text, work text or waking time
        // differs from the loaded profile, or when a new photo was picked.
        if(clsGeneral.checkInternetConnection(this) && (!strHome.equalsIgnoreCase(entProfile.home_location) || !strWork.equalsIgnoreCase(entProfile.work_location) || !strWakingTime.equalsIgnoreCase(entProfile.wake_up_time) || !imgString.equalsIgnoreCase("")) )
        {
            // Text fields are copied in only after the change check; the wake-up time sent is the
            // label text, while the check used strWakingTime.
            entProfile.home_location = strHome;
            entProfile.work_location = strWork;
            entProfile.wake_up_time = strTimeAtWork;

            entProfile.home_lattitude = strHomeLat;
            entProfile.home_longitude = strHomeLong;
            entProfile.work_lattitude = strWorkLat;
            entProfile.work_longitude = strWorkLong;
            progress = clsGeneral.showProgress(CONTEXT);
            String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);
            String isOn;
            // Tracking state is sent from the local start-state pref as "1" or "0", not from the
            // profile's stored flag.
            if(_PREFS.getBoolean(clsConstant.key_start_state))
                isOn = "1";
            else
                isOn = "0";
            // Argument order must match RetrofitApi.editProfile: identity fields, the two place
            // names, four coordinates, wake time, image, type, member id and tracking flag.
            RestClient.createService(RetrofitApi.class).editProfile(entProfile.name,entProfile.email,entProfile.phone,entProfile.home_location,entProfile.work_location,entProfile.home_lattitude,entProfile.home_longitude,entProfile.work_lattitude,entProfile.work_longitude,entProfile.wake_up_time,imgString,"png",strMemberId,isOn).enqueue(new Callback<getUserProfile>() {
                @Override
                public void onResponse(Call<getUserProfile> call, Response<getUserProfile> response) {
                    try {
                    clsGeneral.HideProgress(progress);
                    Log.e("DONE", ">>>>>>>>" + new Gson().toJson(response.body()));
                    Log.e(TAG, "" + response.toString());
                    // On result 1 the server's profile replaces entProfile, and its places,
                    // coordinates and tracking flag are copied into the cached login response so
                    // both stored copies agree.
                    if (response != null && response.body() != null && response.body().result == 1) {
                        entProfile = response.body();
                        getLoginresponse ent  = _PREFS.getLoginResponse();
                        ent.member.work_lattitude = entProfile.work_lattitude;
                        ent.member.work_longitude = entProfile.work_longitude;
                        ent.member.home_lattitude = entProfile.home_lattitude;
                        ent.member.home_longitude  = entProfile.home_longitude;
                        ent.member.home_location = entProfile.home_location;
                        ent.member.work_location = entProfile.work_location;
                        ent.member.isTrackingOn = entProfile.isTrackingOn;
                        _PREFS.saveLoginReponse(ent);
                        _PREFS.saveUserProfile(entProfile);
                        _PREFS.setLogin(true);
                        Log.e(TAG, "" + String.valueOf(response.body()));
                        Intent in = new Intent(actProfile.this, MainActivity.class);
                        startActivity(in);
                        finish();
                        clsGeneral.nextPageTransaction(actProfile.this);
                    } else {
                        // A response without result 1 still moves on to MainActivity, only nothing
                        // is saved to prefs.
                        Log.e(TAG, "Welcome" + response.message());
                        Intent in = new Intent(actProfile.this,MainActivity.class);
                        startActivity(in);
                        finish();
                        clsGeneral.nextPageTransaction(actProfile.this);
                    }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                @Override
                public void onFailure(Call<getUserProfile> call, Throwable t) {
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, ""+t.getMessage());
                }
            });
        }
    }

    /**
     * Logs out on the server first; local data is cleared only after result 1, so a failed call
     * leaves the member signed in.
     */
    private void logoutApiCall() {
        if(clsGeneral.checkInternetConnection(this)) {
            progress = clsGeneral.showProgress(CONTEXT);
            String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);
            RestClient.createService(RetrofitApi.class).logout(strMemberId).enqueue(new Callback<getResponse>() {
                @Override
                public void onResponse(Call<getResponse> call, Response<getResponse> response) {
                    clsGeneral.HideProgress(progress);
                    Log.e(TAG, response.toString());
                    if (response != null && response.body() != null && response.body().result==1){
                        // clearAll wipes every cached value, and the Facebook session is also
                        // ended so the next sign-in starts fresh.
                        _PREFS.clearAll();
                        LoginManager.getInstance().logOut();
                        Intent in = new Intent(actProfile.this,actRegister.class);
                        startActivity(in);
                        // finishAffinity closes every activity in this task, so Back from the
                        // register screen cannot reach signed-in screens.
                        finishAffinity();
                        clsGeneral.backPageTransaction(actProfile.this);
                    } else
                        Log.e(TAG, "Welcome"+response.message());
                }
                @Override
                public void onFailure(Call<getResponse> call, Throwable t) {
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, ""+t.getMessage());
                }
            });
        }
    }

    /**
     * Single dialog shared by all calls; a new call overwrites the reference, so overlapping calls
     * hide only the latest dialog.
     */
    Dialog progress;
    /**
     * Loads the profile from the server, caches it, and fills the name, places, wake time, switch
     * and photo; without a connection the cached values stay.
     */
    private void getProfile() {
        try {
            if (clsGeneral.checkInternetConnection(this)) {
                progress = clsGeneral.showProgress(CONTEXT);
                String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);
                RestClient.createService(RetrofitApi.class).getProfile(strMemberId).enqueue(new Callback<getUserProfile>() {
                    @Override
                    public void onResponse(Call<getUserProfile> call, Response<getUserProfile> response) {
                        clsGeneral.HideProgress(progress);
                        Log.e(TAG, response.toString());
                        Log.e("DONE", ">>>>>>>>" + new Gson().toJson(response.body()));
                        if (response != null && response.body() != null && response.body().result == 1) {
                            // The server copy replaces the cached one both in memory and in prefs,
                            // so later comparisons in updateProfile use it.
                            entProfile = response.body();
                            _PREFS.saveUserProfile(entProfile);
                            tvName.setText("WELCOME\n" + entProfile.name);
                            tvWorkLocation.setText(entProfile.work_location);
                            tvHomeLocation.setText(entProfile.home_location);
                            tvWakingTime.setText(entProfile.wake_up_time);
                            // The header switch is moved to the server's state only when they
                            // differ; an unknown flag leaves the switch as it is.
                            if ("1".equalsIgnoreCase(entProfile.isTrackingOn) && !header.getSwitchStat()) {
                                header.setSwitch(true);
                            } else if (header.getSwitchStat() && "0".equalsIgnoreCase(entProfile.isTrackingOn)) {
                                header.setSwitch(false);
                            }

                            // Skip appears only once a work place exists, so a member without one
                            // must save first.
                            if (entProfile.work_location != null && !entProfile.work_location.equalsIgnoreCase(""))
                                btnSkip.setVisibility(View.VISIBLE);
                            // The current time in seconds is added as a query value, so every load
                            // asks for a new URL and the photo refreshes after an upload.
                            Long tsLong = System.currentTimeMillis() / 1000;
                            String ts = tsLong.toString();
                            Log.e("profile", ">>>>>>>>>>" + entProfile.photo + "?time=" + ts);
                            // circleCrop with the avatar as placeholder and error image shows a
                            // round photo, or the avatar while loading or when loading fails.
                            Glide.with(actProfile.this).load(entProfile.photo + "?time=" + ts).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.avtar).error(R.drawable.avtar)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false in both callbacks lets Glide carry on as
                                    // usual, setting the image or the error drawable.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(ivUser);

                        } else
                            Log.e(TAG, "Welcome" + response.message());
                    }

                    @Override
                    public void onFailure(Call<getUserProfile> call, Throwable t) {
                        clsGeneral.HideProgress(progress);
                        clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks home, then work, then wake-up time, and toasts about the first empty one; only when
     * all three are filled and the device is online is the location profile sent.
     */
    private void saveLocatiom()
    {
        final String strHomeLocation = tvHomeLocation.getText().toString();
        String strWorkLocation = tvWorkLocation.getText().toString();
        String strWakeUpTime = tvWakingTime.getText().toString();
        String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);
        // Checks are ordered, so at most one toast shows per call.
        if (strHomeLocation.equalsIgnoreCase(""))
            clsGeneral.ShowToast(CONTEXT, "Please select home location");
        else if (strWorkLocation.equalsIgnoreCase(""))
            clsGeneral.ShowToast(CONTEXT, "Please select work location");
        else if (strWakeUpTime.equalsIgnoreCase(""))
            clsGeneral.ShowToast(CONTEXT, "Please select wakeup time");
        else if(clsGeneral.checkInternetConnection(this))
        {
            progress = clsGeneral.showProgress(CONTEXT);
            RestClient.createService(RetrofitApi.class).updateLocationProfile(strHomeLocation,strWorkLocation,strWakeUpTime,strMemberId).enqueue(new Callback<getLocationProfile>() {
                @Override
                public void onResponse(Call<getLocationProfile> call, Response<getLocationProfile> response) {
                    clsGeneral.HideProgress(progress);
                    Log.e(TAG, response.toString());
                    Log.e("DONE", ">>>>>>>>" + new Gson().toJson(response.body()));
                    if (response != null && response.body() != null && response.body().result==1){
                        getLocationProfile ent = response.body();
                        Log.e(TAG, "Welcome"+ent.member.member_id);
                        _PREFS.setLogin(true);
                        _PREFS.saveWebserviceLocationProfile(ent);
                        Intent in = new Intent(actProfile.this,MainActivity.class);
                        startActivity(in);
                        finish();
                        clsGeneral.nextPageTransaction(actProfile.this);
                    } else
                        Log.e(TAG, "Welcome"+response.message());
                }
                @Override
                public void onFailure(Call<getLocationProfile> call, Throwable t) {
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, ""+t.getMessage());
                }
            });
        }



    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is checked separately, so one result can take at most one of the
        // branches below.
        super.onActivityResult(requestCode, resultCode, data);

        // Result of a Google sign-in intent
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

        // A cancelled pick is ignored; otherwise the chosen address replaces the home text, prefs
        // and the home coordinates.
        if (requestCode == REQUEST_CODE_HOME && resultCode!=RESULT_CANCELED && data.getExtras()!=null) {
            Place place = PlacePicker.getPlace(CONTEXT, data);
            if (place!=null) {
                tvHomeLocation.setText(place.getAddress());
                // The home list is rebuilt with exactly one entry typed home, so repeated picks
                // replace rather than add.
                homeLocation = new ArrayList<>();
                entLocation location = new entLocation();
                location.address = String.valueOf(place.getAddress());
                location.longitude = place.getLatLng().longitude;
                location.lattitude = place.getLatLng().latitude;
                location.type = clsConstant.strHome;
                homeLocation.add(location);
                _PREFS.saveProfileLocation(homeLocation);
                // Coordinates are kept as strings for updateProfile, where an empty value means
                // use the stored profile's coordinates.
                strHomeLat = String.valueOf(location.lattitude);
                strHomeLong = String.valueOf(location.longitude);
                Log.e(TAG, "Address : " + place.getAddress());
                Log.e(TAG, "Name : " + place.getName());
                Log.e(TAG, "LatLong : " + place.getLatLng());
            }
        }
        // Same as the home branch, with the entry typed work and stored in the work coordinate
        // fields.
        if (requestCode == REQUEST_CODE_WORK && resultCode!=RESULT_CANCELED && data.getExtras()!=null ) {
            Place place = PlacePicker.getPlace(CONTEXT, data);
            if (place!=null) {
                tvWorkLocation.setText(place.getAddress());
                entLocation location = new entLocation();
                location.address = String.valueOf(place.getAddress());
                location.longitude = place.getLatLng().longitude;
                location.lattitude = place.getLatLng().latitude;
                location.type = clsConstant.strWork;
                // The work list likewise ends with exactly one entry.
                workLocation = new ArrayList<>();
                workLocation.add(location);
                _PREFS.saveProfileLocation(workLocation);
                strWorkLat = String.valueOf(location.lattitude);
                strWorkLong = String.valueOf(location.longitude);
                Log.e(TAG, "Address : " + place.getAddress());
                Log.e(TAG, "Name : " + place.getName());
                Log.e(TAG, "LatLong : " + place.getLatLng());
            }
        }

        // Gallery result: the selected image Uri is resolved to a file path through MediaStore's
        // DATA column.
        if (requestCode==TAKE_PICTURE_GALLERY)
        {
            // Back without choosing gives null data; returning keeps FILE_PATH unchanged, so an
            // earlier pick still counts.
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            String[] filePath = { MediaStore.Images.Media.DATA };
            Cursor c = getContentResolver().query(selectedImage, filePath,
                    null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            // The path read here becomes FILE_PATH, which updateProfile decodes and uploads on
            // save.
            FILE_PATH = c.getString(columnIndex);
            c.close();

            Log.e("ImageURL", selectedImage.getPath() + " File URL" + FILE_PATH);

            // Preview loads from the file path, round-cropped like the server photo.
            Glide.with(CONTEXT).load(FILE_PATH).apply(RequestOptions.circleCropTransform()).into(ivUser);
        }
        // Camera result: runs whatever the result code, copies the captured file into the app
        // folder and points FILE_PATH at the copy; any exception or out-of-memory error is printed
        // and ignored.
        if(requestCode==REQ_TAKE_PICTURE)
        {
            try {
                Calendar cal = Calendar.getInstance();
                int _seconds = cal.get(Calendar.SECOND);
                // HOUR is the 12-hour field, so morning and afternoon times share values.
                int _hour = cal.get(Calendar.HOUR);
                int _min = cal.get(Calendar.MINUTE);
                String currentDateTimeString = new SimpleDateFormat("ddMMMyyyy").format(new Date());
                // Name is IMG_, then the date in ddMMMyyyy form, then seconds, hour and minute,
                // then .jpeg; for example 7 seconds, hour 3 and minute 45 add 7345.
                String name = "IMG_" + currentDateTimeString+_seconds+_hour+_min + ".jpeg";
                String _imgPath = IMAGE_CAPTURE_URI.getPath();
                File mediaStorageDir = new File(APP_MEDIA_PATH + File.separator + "IMAGES");
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                // copyFile's result is not checked, so FILE_PATH is set to the copy's path even
                // when the copy did not happen.
                copyFile(_imgPath, APP_MEDIA_PATH + File.separator + "IMAGES", name);
                File _isImageAdded = new File(_imgPath);
                if (_isImageAdded.exists()) {
                }
                FILE_PATH = APP_MEDIA_PATH + File.separator + "IMAGES" + File.separator + name;
                Log.e("ImageURL", _imgPath + " File URL" + FILE_PATH);
                // Preview decodes the original capture, not the copy.
                Bitmap thumbnail = BitmapFactory.decodeFile(IMAGE_CAPTURE_URI.getPath());
                Glide.with(CONTEXT).load(thumbnail).apply(RequestOptions.circleCropTransform()).into(ivUser);
            } catch (NullPointerException _npe) {
                _npe.printStackTrace();
            } catch (OutOfMemoryError _ofme) {
                _ofme.printStackTrace();
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }


    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed; the account itself is not used,
            // only success or failure is reported.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            Toast.makeText(this,"Successfully sign in",Toast.LENGTH_LONG).show();
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(this,"Failed google",Toast.LENGTH_LONG).show();
        }
    }

    /*
        Show dialog to selet time
     */
    private void showTimePicker()
    {
        // Waking time is stored and shown as 24-hour HH:mm, for example 06:30.
        final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        final Calendar calendar = Calendar.getInstance();
        // The picker starts at the profile's wake time when it parses; an empty or unparsable
        // value leaves the current time.
        if(entProfile!=null && entProfile.wake_up_time!=null && !entProfile.wake_up_time.equalsIgnoreCase("")) {
            Date d = null;
            try {
                d = mFormat.parse(entProfile.wake_up_time);
                calendar.setTime(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // For "06:30" these give hour 6 and minute 30.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(CONTEXT, R.style.style_dialog,new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour,int selectedMinute) {
                calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                calendar.set(Calendar.MINUTE, selectedMinute);
                // The chosen time is formatted back as HH:mm, so 7 and 5 become "07:05";
                // updateProfile compares this value with the profile's.
                strWakingTime = mFormat.format(calendar.getTime());
                Log.e(TAG, "Time : " + strWakingTime);
                tvWakingTime.setText(strWakingTime);
                // Saved to prefs at once, so the choice survives leaving without saving the
                // profile.
                _PREFS.saveWakingTime(strWakingTime);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /*
        Show dialog to select home and work hours
     */
    public void showHourPicker(final boolean isHome)
    {

        // An existing hours list only refreshes the text; otherwise 24 unchecked items with an
        // empty type are built and saved before the dialog opens.
        if(arrHours!=null && arrHours.size()>0)
            setTextInHourstextview(isHome,arrHours);
        else
        {
            arrHours = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                entHourItem e= new entHourItem();
                // Hours are numbered 1 to 24, not 0 to 23.
                e.hour = i + 1;
                e.isChecked = false;
                // Type must not be null, because setTextInHourstextview calls equalsIgnoreCase on
                // it.
                e.type = "";
                arrHours.add(e);
            }
            _PREFS.saveHomeHour(arrHours);
        }

        final Dialog dialog = new Dialog(CONTEXT,R.style.style_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_hout);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        if(isHome)
            tvTitle.setText("Set time at home");
        else
            tvTitle.setText("Set time at work");
        final ListView lsHour = dialog.findViewById(R.id.lsHour);
        // The adapter gets the shared list and whether this dialog is for home or work; the list
        // items it holds are what OK saves.
        final AdapterHours adapter = new AdapterHours(arrHours,isHome);
        final Button btnOK = dialog.findViewById(R.id.btnOk);
        lsHour.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lsHour.setAdapter(adapter);
        dialog.show();
        lsHour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before reading, and the ListView's checked positions are
                // not used further.
                dialog.dismiss();
                lsHour.getCheckedItemPositions();
                // Every adapter item is collected, checked or not, so the saved list keeps all
                // hours with whatever type and checked values they carry.
                ArrayList<entHourItem> selectedItems = new ArrayList<entHourItem>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    selectedItems.add((entHourItem) adapter.getItem(i));
                }
                Log.e(TAG,"Selected item : "+selectedItems.size());
                // The size test fails only if the adapter reports no items; otherwise the whole
                // list is saved and the text refreshed.
                if(selectedItems.size()>0) {
                    _PREFS.saveHomeHour(selectedItems);
                    setTextInHourstextview(isHome,selectedItems);
                }
            }
        });
    }

    /*
        Show selected hours text in text view
     */
    private void setTextInHourstextview(boolean isHome,ArrayList<entHourItem> selectedItems) {
        // Joins the hour numbers of checked items of the matching type with commas; for home items
        // at hours 7 and 8, sb is ",7,8" and the text is "7,8".
        if(isHome) {
            StringBuilder sb = new StringBuilder();
            String resultingString;
            for(int i=0;i<selectedItems.size();i++)
            {
                // Only items that are both typed home and checked count; hours of the other type
                // are skipped even if checked.
                if(selectedItems.get(i).type.equalsIgnoreCase(clsConstant.strHome) && selectedItems.get(i).isChecked)
                {
                    sb.append(",")
                            .append(selectedItems.get(i).hour);
                }
            }
            // Dropping the first character removes the leading comma; with no match sb is empty
            // and the text is cleared to "".
            if (sb.length() > 1)
                resultingString = sb.substring(1);
            else
                resultingString = sb.toString();
            tvTimeAtHome.setText(resultingString);
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            String resultingString;
            for(int i=0;i<selectedItems.size();i++)
            {
                if(selectedItems.get(i).type.equalsIgnoreCase(clsConstant.strWork) && selectedItems.get(i).isChecked)
                {
                    sb.append(",")
                            .append(selectedItems.get(i).hour);
                }
            }
            if (sb.length() > 1)
                resultingString = sb.substring(1);
            else
                resultingString = sb.toString();
            tvTimeAtWork.setText(resultingString);
        }
    }


    /**
     * Opens the usage access settings when usage-stats access is not granted; an app-op mode of
     * default falls back to the PACKAGE_USAGE_STATS permission check.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void checkAppUsagePermission()
    {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), getPackageName());
        boolean granted;
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        }
        // Only opens the settings screen; it does not wait for or re-check the member's choice.
        if (!granted) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }
    @Override
    protected void onRestart() {
        // On return to this screen the same rules as switching on apply: GPS on, location service
        // not running and platform O or later.
        if(manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && !clsGeneral.isMyServiceRunning(this,srvLocation.class))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                startService(new Intent(this, srvLocation.class));
                startService(new Intent(this, srvAppMonitor.class));
            }

        super.onRestart();
    }
    // Checking for permissions
    public void checkPermision() {
        // Below M runtime permissions do not exist, so the chooser opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission_write_external = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED);
            boolean hasPermission_camera = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED);

            // When either storage or camera permission is missing, both are requested and the
            // chooser is not shown in this call.
            if (!(hasPermission_write_external && hasPermission_camera)) {
                ActivityCompat.requestPermissions(this, new String[]
                        {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        }, REQUEST_PERMISIONS);
                Log.e("1", "4");
            } else {
                Log.e("1", "3");
                ImagePopup();
            }

        } else {
            ImagePopup();
        }
    }

    /**
     * The chooser lists the gallery and cancel labels; each choice is matched by its label text,
     * and the camera branch prepares a capture file before starting the camera.
     */
    private void ImagePopup() {


        final CharSequence[] items = {getResources().getString(R.string.chooseGallary), getResources().getString(R.string.cancel)};
        AlertDialog.Builder alert = new AlertDialog.Builder(CONTEXT);
        alert.setTitle(getResources().getString(R.string.addphoto));
        alert.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals(getResources().getString(R.string.camera))) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // getOutputMediaFile can return null when the folder cannot be made.
                    IMAGE_CAPTURE_URI = Uri.fromFile(getOutputMediaFile());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_CAPTURE_URI);
                    startActivityForResult(intent, REQ_TAKE_PICTURE);
                } else if (items[which].equals(getResources().getString(R.string.chooseGallary))) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, TAKE_PICTURE_GALLERY);
                } else if (items[which].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        alert.show();
    }

    /**
     * Returns a file in the public Pictures/AppTracker folder named from the current time; the
     * file itself is not created here.
     */
    public static File getOutputMediaFile() {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "AppTracker");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs failing means no file can be placed, so null is returned.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        File mediaFile;
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The name is the yyyyMMdd_HHmmss stamp followed by IMG.jpg, so two captures in the same
        // second share a name.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + timeStamp + "IMG" + ".jpg");

        return mediaFile;
    }

    /**
     * Copies inputPath to outputPath/name when the shared storage root is writable. It returns
     * false only when an exception is thrown, and true when storage is not writable or the source
     * is missing, in which case nothing is copied.
     */
    public static boolean copyFile(String inputPath, String outputPath, String name) {

        InputStream in = null;
        OutputStream out = null;
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            if (sdCard.canWrite()) {
                // Splits the path at the last slash; "/a/b/c.jpg" gives folder "/a/b" and name
                // "c.jpg". A path with no slash makes substring throw, so the call returns false.
                int _end_position = inputPath.toString().lastIndexOf("/");
                String sSource = inputPath.toString().substring(0, _end_position);
                String sDest = inputPath.toString().substring(_end_position + 1, inputPath.length());
                File source = new File(sSource, sDest);
                File destination = new File(outputPath, name);
                // The destination is created up front, so an empty file can be left behind when
                // the source is missing.
                if (!destination.exists()) {
                    destination.createNewFile();
                }
                if (source.exists()) {
                    in = new FileInputStream(source);
                    out = new FileOutputStream(destination);
                    // Copies in 1 KB blocks until read returns -1 at end of file.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                }
            }
        } catch (Exception e) {
            // Streams opened before an exception are not closed on this path.
            return false;
        }
        return true;
    }
}
