/*
 * Handles the alert requests sent by AlarmReceiverAlert or by its own static start helpers, one
 * intent at a time on the IntentService worker thread. onCreate builds the preferences and
 * database helpers before any intent is handled. onHandleIntent then picks a branch by action,
 * reads "totalHours" and "msg", and goes on only while _PREFS reports a login. Each branch then
 * starts actMyDialog, passing the two values and the matching alert action, so the dialog screen
 * can tell which alert it shows.
 */
package com.dalbedex.Services;

import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalbedex.Activity.actMyDialog;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsPrefs;

/**
 * Service for alert
 */
public class srvAlertServiceForAlert extends IntentService {

    /**
     * These action values are the same clsConstant strings that the receiver matches and that the
     * dialog intents carry, so one string names each alert kind along the whole path.
     */
    public static final String ACTION_ALERT_SOCIAL = clsConstant.str_alert_social;
    public static final String ACTION_ALERT_LOCATION = clsConstant.str_alert_location;
    public static final String ACTION_ALERT_APP = clsConstant.str_alert_app;
    private static final String EXTRA_PARAM1 = "com.dalbedex.Services.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.dalbedex.Services.extra.PARAM2";
    private static String TAG = "srvAlert";
    clsPrefs _PREFS;
    DatabaseHelper db;
    Dialog progress;

    public srvAlertServiceForAlert() {
        // The string given to IntentService only names its worker thread.
        super("srvUpdateRemote");
    }

    /**
     * Starts this service to perform the social alert action with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionSocial(Context context, String param1, String param2) {
        // These helpers put EXTRA_PARAM1 and EXTRA_PARAM2, while onHandleIntent reads only
        // "totalHours" and "msg". An intent sent this way therefore reaches the handler with
        // totalHours 0 and a null msg.
        Intent intent = new Intent(context, srvAlertServiceForAlert.class);
        intent.setAction(ACTION_ALERT_SOCIAL);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    public static void startActionLocation(Context context, String param1, String param2) {

        Log.e(TAG, "Called from foreground");
        Intent intent = new Intent(context, srvAlertServiceForAlert.class);
        intent.setAction(ACTION_ALERT_LOCATION);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    public static void startActionApp(Context context, String param1, String param2) {

        Log.e(TAG, "Called from foreground");
        Intent intent = new Intent(context, srvAlertServiceForAlert.class);
        intent.setAction(ACTION_ALERT_APP);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before any onHandleIntent call, so _PREFS is set by the time the login
        // check reads it.
        db = new DatabaseHelper(this);
        _PREFS = new clsPrefs(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_ALERT_SOCIAL.equals(action)) {
                long totalHours = intent.getLongExtra("totalHours", 0);
                String msg = intent.getStringExtra("msg");

                // When no user is logged in, the intent is dropped without showing anything. It is
                // not kept for later.
                if (_PREFS.getLogin()) {
                    handleSocialAlert(totalHours, msg);
                }
            } else if (ACTION_ALERT_LOCATION.equals(action)) {
                long totalHours = intent.getLongExtra("totalHours", 0);
                String msg = intent.getStringExtra("msg");

                if (_PREFS.getLogin()) {
                    handleLocationAlert(totalHours, msg);
                }
            } else if (ACTION_ALERT_APP.equalsIgnoreCase(action)) {
                long totalHours = intent.getLongExtra("totalHours", 0);
                String msg = intent.getStringExtra("msg");

                if (_PREFS.getLogin()) {
                    handleAppAlert(totalHours, msg);
                }
            }
        }
    }

    /*
        For location alert , starting a dialog activity
     */
    private void handleLocationAlert(long totalHours, String msg) {
        Intent intent = new Intent(this, actMyDialog.class);
        intent.putExtra("totalHours", totalHours);
        intent.putExtra("msg", msg);
        intent.setAction(clsConstant.str_alert_location);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context, because
        // there is no existing task to join.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /*
       For app alert , starting a dialog activity
    */
    private void handleAppAlert(long totalHours, String msg) {
        Intent intent = new Intent(this, actMyDialog.class);
        intent.putExtra("totalHours", totalHours);
        // App and social alerts add "sound" set to "1", while location alerts leave it out. This
        // is the only difference in the extras the three dialog launches carry.
        intent.putExtra("sound", "1");
        intent.putExtra("msg", msg);
        intent.setAction(clsConstant.str_alert_app);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /*
      For social alert , starting a dialog activity
   */
    private void handleSocialAlert(long totalHours, String msg) {
        Intent intent = new Intent(this, actMyDialog.class);
        intent.putExtra("totalHours", totalHours);
        intent.putExtra("sound", "1");
        intent.putExtra("msg", msg);
        // The action set here is the social constant, so actMyDialog receives the same action the
        // alarm used. For example, a social alarm with totalHours 3 opens the dialog with
        // totalHours 3, sound "1" and the social action.
        intent.setAction(clsConstant.str_alert_social);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
