package com.dalbedex.Services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.Interfaces.PackageMonitor;
import com.dalbedex.R;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.entAppYpload;
import com.dalbedex.Retrofit.entSocialAdd;
import com.dalbedex.Retrofit.getLoginresponse;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entApplication;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Records foreground app sessions while tracking is on, uploads them and raises the daily-limit alerts.
 * Runs one pass on each start and then every minute; it also holds the PackageMonitor registration.
 */
public class srvAppMonitor extends Service {

    private static final String key_last_time = "lastAppTime";
    clsPrefs _PREFS;
    DatabaseHelper db;
    PackageMonitor packageMonitor;
    Handler handler = new Handler(Looper.getMainLooper());
    boolean blnUpload = true;
    final Runnable poll = new Runnable() {
        @Override
        public void run() {
            checkApps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        _PREFS = new clsPrefs(this);
        db = new DatabaseHelper(this);
        packageMonitor = new PackageMonitor();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageMonitor, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkApps();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        unregisterReceiver(packageMonitor);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkApps() {
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, clsConstant.one_minute);
        long now = System.currentTimeMillis();
        if (!_PREFS.getBoolean(clsConstant.key_start_state)) {
            _PREFS.putLong(key_last_time, now);
            _PREFS.putString(clsConstant.key_last_app, "");
            return;
        }
        UsageStatsManager usm = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        long lastTime = Math.max(_PREFS.getLong(key_last_time) + 1, now - clsConstant.one_hour);
        UsageEvents events = usm.queryEvents(lastTime, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String last = _PREFS.getString(clsConstant.key_last_app);
        while (events.getNextEvent(event)) {
            String pkg = event.getPackageName();
            String time = clsGeneral.getSimpleDate(event.getTimeStamp());
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && !pkg.equals(last)) {
                db.closeAllOpen(time);
                db.addAppSession(newSession(pkg, event.getTimeStamp()));
                last = pkg;
                blnUpload = true;
            } else if (event.getEventType() == UsageEvents.Event.SCREEN_NON_INTERACTIVE && !last.isEmpty()) {
                db.closeAllOpen(time);
                last = "";
                blnUpload = true;
            }
            lastTime = event.getTimeStamp();
        }
        _PREFS.putLong(key_last_time, lastTime);
        _PREFS.putString(clsConstant.key_last_app, last);
        if (blnUpload) upload();
        checkAlert(clsConstant.app_social, clsConstant.str_is_social, clsConstant.str_duration_social, clsConstant.str_message_social, clsConstant.str_hours_social, clsConstant.bln_snooze_alert_social, clsConstant.str_alert_social);
        checkAlert(clsConstant.browser_application, clsConstant.str_is_browser, clsConstant.str_duration_browser, clsConstant.str_message_browser, clsConstant.str_hours_browser, clsConstant.bln_snooze_alert_location, clsConstant.str_alert_location);
        checkAlert(clsConstant.other_application, clsConstant.str_is_app, clsConstant.str_duration_app, clsConstant.str_message_app, clsConstant.str_hours_app, clsConstant.bln_snooze_alert_app, clsConstant.str_alert_app);
    }

    private entApplication newSession(String pkg, long time) {
        PackageManager pm = getPackageManager();
        Drawable icon;
        try {
            icon = pm.getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            icon = getDrawable(R.mipmap.ic_launcher);
        }
        entApplication ent = new entApplication();
        ent.packageName = pkg;
        ent.applictionName = clsGeneral.getAppNameFromPkgName(this, pkg);
        ent.appType = getAppType(pm, pkg);
        ent.type = clsConstant.isHome;
        ent.date = clsGeneral.getSimpleDate(time);
        ent.closeDate = "";
        ent.hour = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(time);
        ent.imageByte = clsGeneral.getBitmapAsByteArray(clsGeneral.drawableToBitmap(icon));
        return ent;
    }

    private String getAppType(PackageManager pm, String pkg) {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        for (ResolveInfo info : pm.queryIntentActivities(web, PackageManager.MATCH_ALL)) {
            if (pkg.equals(info.activityInfo.packageName)) return clsConstant.browser_application;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pm.getApplicationInfo(pkg, 0).category == ApplicationInfo.CATEGORY_SOCIAL)
                return clsConstant.app_social;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return clsConstant.other_application;
    }

    private void upload() {
        getLoginresponse login = _PREFS.getLoginResponse();
        if (login == null || login.member == null || !clsGeneral.checkInternetConnection(this)) return;
        List<entAppYpload> arrUpload = new ArrayList<>();
        for (entApplication app : db.getAppSessions(clsGeneral.getSimpleDate(System.currentTimeMillis()).substring(0, 10))) {
            entAppYpload ent = new entAppYpload();
            ent.id = app.id;
            ent.applictionName = app.applictionName;
            ent.packageName = app.packageName;
            ent.date = app.date;
            ent.appType = app.appType;
            ent.hour = app.hour;
            ent.closeDate = app.closeDate;
            arrUpload.add(ent);
        }
        blnUpload = false;
        RestClient.createService(RetrofitApi.class).addSocial(String.valueOf(login.member.member_id), new Gson().toJson(arrUpload)).enqueue(new Callback<entSocialAdd>() {
            @Override
            public void onResponse(Call<entSocialAdd> call, Response<entSocialAdd> response) {
                if (response.body() == null || response.body().result != 1) blnUpload = true;
            }

            @Override
            public void onFailure(Call<entSocialAdd> call, Throwable t) {
                blnUpload = true;
            }
        });
    }

    private void checkAlert(String appType, String keyIs, String keyDuration, String keyMessage, String keyDone, boolean snoozed, String action) {
        if (snoozed || _PREFS.getInteger(keyIs) != 1) return;
        String today = clsGeneral.getSimpleDate(System.currentTimeMillis()).substring(0, 10);
        long limit = Long.parseLong(_PREFS.getHours(keyDuration));
        String done = today + " " + limit;
        if (done.equals(_PREFS.getString(keyDone))) return;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long total = 0;
        for (entApplication app : db.getAnyAppDataForAlert(today, appType)) {
            String end = app.closeDate == null || app.closeDate.isEmpty() ? clsGeneral.getSimpleDate(System.currentTimeMillis()) : app.closeDate;
            try {
                total += dateFormat.parse(end).getTime() - dateFormat.parse(app.date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (total > limit) {
            _PREFS.putString(keyDone, done);
            Intent alert = new Intent(this, AlarmReceiverAlert.class);
            alert.setAction(action);
            alert.putExtra("totalHours", limit);
            alert.putExtra("msg", _PREFS.getString(keyMessage));
            sendBroadcast(alert);
        }
    }
}
