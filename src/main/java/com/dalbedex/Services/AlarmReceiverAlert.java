/*
 * Turns an alarm broadcast into a start of srvAlertServiceForAlert for one of three alert kinds:
 * social, location or app. The broadcast's action picks the kind, and its "totalHours" and "msg"
 * extras are copied onto the service intent.
 */
package com.dalbedex.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbedex.Utills.clsConstant;

/**
 *
 * This is the broadcast receiver for alert alarms
 * Here start service for all kinds alerts
 */
public class AlarmReceiverAlert extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent i = new Intent(context, srvAlertServiceForAlert.class);
        Bundle extras = intent.getExtras();

        // The action is matched ignoring case, but the forwarded intent gets the exact service
        // constant, because the service compares the social and location actions case-sensitively.
        // If "totalHours" is missing, 0 is forwarded.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(clsConstant.str_alert_social)) {
            i.setAction(srvAlertServiceForAlert.ACTION_ALERT_SOCIAL);
            i.putExtra("totalHours", extras.getLong("totalHours", 0));
            i.putExtra("msg", extras.getString("msg"));
            context.startService(i);
        }
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(clsConstant.str_alert_location)) {
            i.setAction(srvAlertServiceForAlert.ACTION_ALERT_LOCATION);
            i.putExtra("totalHours", extras.getLong("totalHours", 0));
            i.putExtra("msg", extras.getString("msg"));
            context.startService(i);
        }
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(clsConstant.str_alert_app)) {
            i.setAction(srvAlertServiceForAlert.ACTION_ALERT_APP);
            i.putExtra("totalHours", extras.getLong("totalHours", 0));
            i.putExtra("msg", extras.getString("msg"));
            context.startService(i);
        }
    }
}
