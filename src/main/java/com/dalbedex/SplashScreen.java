package com.dalbedex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dalbedex.Activity.MainActivity;
import com.dalbedex.Activity.actLogin;
import com.dalbedex.Activity.actProfile;
import com.dalbedex.Activity.actRegister;
import com.dalbedex.Interfaces.AlarmReceiver;
import com.dalbedex.Interfaces.AlarmToStartService;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.getLoginresponse;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends Activity {
    private static int SPLASH_TIME_OUT = 3000;
    clsPrefs _PREFS;
    private static final String TAG = "SplashScreen";
    Dialog progress;

    private final static int REQUEST_PERMISIONS = 112;
    /**
     * Set by hideScreen and cleared at the end of each onResume. A permission or usage access
     * result runs hideScreen just before onResume does, and the second call is then skipped.
     */
    boolean isScreenHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_screen);

        Fabric.with(this, new Crashlytics());
        _PREFS = new clsPrefs(this);

        if (_PREFS.getBoolean(clsConstant.key_start_state)) {
            SetAlarm(this);
            SetAlarmLocation(this);
        }

        clsConstant.bln_snooze_alert_social = false;
        clsConstant.bln_snooze_alert_location = false;
        clsConstant.bln_snooze_alert_app = false;
    }

    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasFineLocation =false,hasCoarseLocation=false;

            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) { hasCoarseLocation =true; }else{hasCoarseLocation =false;}

            if(ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){ hasFineLocation =true; }else {hasFineLocation =false;}

            if ( (!hasFineLocation) | !hasCoarseLocation) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_PERMISIONS);
                Log.e("1","4");
            }else {
                Log.e("1","3");
                hideScreen();
            }


        }else {
            Log.e("IFFFFFFFF","ELSEEEEEEEEEEEEEEEE");
            hideScreen();
        }

        isScreenHidden = false;
        super.onResume();

    }


    public void SetAlarm(Context context) {
        Log.e(TAG, "Alarm started");
        Intent intent = new Intent(this, AlarmToStartService.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent,PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, 2 * clsConstant.one_minute, pi); // every 2 minutes
    }

    public void SetAlarmLocation(Context context) {
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager  am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), clsConstant.one_hour, pi);


    }

    private void hideScreen() {
        if (isScreenHidden) return;
        isScreenHidden = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UsageStatsManager usm = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -1);
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, cal.getTimeInMillis(), System.currentTimeMillis());
            // An empty list means usage access has not been granted
            if (appList != null && appList.size() != 0) {
                checkStatus();
            } else {
                showUsageAccessDialog();
            }
        } else {
            checkStatus();
        }
    }

    private void checkStatus() {

        if (_PREFS.getLoginResponse() == null) {

            final Intent intent = new Intent(this, actRegister.class);
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            startActivity(intent);
                            finish();
                            clsGeneral.nextPageTransaction(SplashScreen.this);
                        }
                    }, SPLASH_TIME_OUT);

        } else {
            if (!_PREFS.getLogin()) {

                final Intent intent = new Intent(this, MainActivity.class);
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                startActivity(intent);
                                finish();
                                clsGeneral.nextPageTransaction(SplashScreen.this);
                            }
                        }, SPLASH_TIME_OUT);

            } else {
                checkLogin();
            }
        }
    }

    private void checkLogin()
    {
        getLoginresponse entLogin = _PREFS.getLoginResponse();
        String strEmail = entLogin.member.email;
        String strPwd = entLogin.member.password;

        if (clsGeneral.checkInternetConnection(SplashScreen.this)) {

            if (((strPwd == null) || (strPwd.equalsIgnoreCase(""))) && (entLogin.member.fid.equalsIgnoreCase(""))&&(entLogin.member.gid.equalsIgnoreCase("")) )
            {
                _PREFS.clearAll();
                Intent intent = new Intent(this, actLogin.class);
                startActivity(intent);
                finishAffinity();
                clsGeneral.nextPageTransaction(this);
                return;
            } else {
                progress = clsGeneral.showProgress(this);
                RestClient client = new RestClient();
                Call<getLoginresponse> callRepos = client.createService(RetrofitApi.class).login(strEmail, strPwd, entLogin.member.fid, entLogin.member.gid);
                Callback<getLoginresponse> callback = new Callback<getLoginresponse>() {
                    @Override
                    public void onResponse(Call<getLoginresponse> call, Response<getLoginresponse> response) {
                        clsGeneral.HideProgress(progress);
                        Log.e(TAG, ""+response.toString());
                        if (response != null && response.body() != null) {
                            if (response.body().result == 1) {
                                getLoginresponse ent = response.body();
                                Log.e(TAG, "Welcome" + ent.member.name);
                                _PREFS.setLogin(true);
                                _PREFS.saveLoginReponse(ent);
                                Intent intent;
                                if (_PREFS.getLogin()) {
                                    intent = new Intent(SplashScreen.this, MainActivity.class);
                                } else {
                                    intent = new Intent(SplashScreen.this, actProfile.class);

                                }
                                startActivity(intent);
                                finishAffinity();
                                clsGeneral.nextPageTransaction(SplashScreen.this);
                            }
                            if (response.body().result == 0) {
                                _PREFS.clearAll();
                                Intent intent = new Intent(SplashScreen.this, actLogin.class);
                                startActivity(intent);
                                finishAffinity();
                                clsGeneral.nextPageTransaction(SplashScreen.this);
                            }
                        } else {
                                Log.e(TAG, "Welcome" +response.message());
                                clsGeneral.ShowToast(SplashScreen.this, "" + response.message());
                        }
                    }
                    @Override
                    public void onFailure(Call<getLoginresponse> call, Throwable t) {
                        clsGeneral.HideProgress(progress);
                        clsGeneral.ShowToast(SplashScreen.this, t.getMessage() + "");
                    }
                };
                callRepos.enqueue(callback);
            }
        } else {
            // Offline, the saved login opens the dashboard without being checked again.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finishAffinity();
            clsGeneral.nextPageTransaction(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISIONS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    Log.e("1","1");
                    hideScreen();
                } else {
                    Log.e("1","2");
                    hideScreen();
                    Toast.makeText(this, "The app was not allowed to access your location. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            hideScreen();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

   public  void showUsageAccessDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.alert_dialog_with_textview, null);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 1001);
            }
        });
        builder.setView(dialogLayout);
        builder.show();
    }

}
