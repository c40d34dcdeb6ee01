/*
 * Starts srvAppMonitor whenever a broadcast reaches it, whatever the broadcast's action or extras.
 */
package com.dalbedex.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class appStartServiceBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("Broadcast ===========>", "Received Broadcast");
        Intent startIntent = new Intent(context, srvAppMonitor.class);
        // Calling startService again on a running service delivers another start request rather
        // than creating a second instance.
        context.startService(startIntent);
    }

}
