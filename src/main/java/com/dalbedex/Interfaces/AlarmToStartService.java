package com.dalbedex.Interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbedex.Services.srvAppMonitor;
import com.dalbedex.Utills.clsGeneral;

/**
 * Alarm-driven restart of srvAppMonitor.
 */
public class AlarmToStartService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only starts the service when it is not already running, so repeated alarms never stack
        // start requests.
        if (!clsGeneral.isMyServiceRunning(context,srvAppMonitor.class)) {
            try {
                context.startService(new Intent(context, srvAppMonitor.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
