package com.dalbedex.Interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.dalbedex.Services.srvLocation;

/**
 * Receives an alarm broadcast; it logs, fetches the location service, and starts srvLocation.
 */
public class AlarmReceiver extends BroadcastReceiver {

    LocationManager manager;
    String TAG = "AlarmReceiverAlert";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e(TAG, "Reset daily limit to zero");

        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // The "from" extra set to "receiver" records where this intent was built.
        Intent service = new Intent(context, srvLocation.class);
        service.putExtra("from","receiver");
        context.startService(service);
    }
}
