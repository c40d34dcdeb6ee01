package com.dalbedex.Interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.R;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entApplication;

/**
 * A new receiver instance handles each broadcast, so the fields below are reset on every
 * onReceive.
 */
public class PackageMonitor extends BroadcastReceiver {

    private static final String TAG = "PACKGEMANGE";
    Context mContext;
    clsPrefs _PREFS;
    DatabaseHelper db;

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;
        db = new DatabaseHelper(mContext);
        _PREFS = new clsPrefs(mContext);
        // Package broadcasts carry a "package:" URI, and its scheme-specific part is the package
        // name.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();

        Log.e(TAG, "Application Installed: " + packageName);

        // Only additions are stored. Android also sends ACTION_PACKAGE_ADDED when an installed app
        // is updated, so one package can be inserted more than once.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            Log.e(TAG, "Application Installed: " + packageName);

            insertInDatabase(packageName);
        }

        // Removals are only logged; stored rows for the package stay.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            Log.e(TAG, "Application Removed: " + packageName);
        }
    }

    /**
     * Stores name, icon bytes and today's date for a package, but only while the start-state
     * preference is true.
     */
    private void insertInDatabase(String packageName) {

        Drawable appIconDrawable;
        try {
            appIconDrawable = mContext.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package falls back to this app's launcher icon.
            appIconDrawable = mContext.getDrawable(R.mipmap.ic_launcher);
        }
        Bitmap bmpAppIcon = clsGeneral.drawableToBitmap(appIconDrawable);
        // If no bitmap is produced, an empty byte array is saved as the icon.
        byte[] imageByte = new byte[0];

        if (bmpAppIcon != null) {
            imageByte = clsGeneral.getBitmapAsByteArray(bmpAppIcon);
        }

        if (_PREFS.getBoolean(clsConstant.key_start_state)) {

            String appName = clsGeneral.getAppNameFromPkgName(mContext, packageName);

            entApplication ent = new entApplication();
            ent.packageName = packageName;
            ent.date = clsGeneral.getSimpleDate(System.currentTimeMillis());
            ent.applictionName = appName;
            ent.imageByte = imageByte;
            db.addNewApplicationDetail(ent);

        } else {
            Log.e(TAG, "Off, will not save data.");
        }
    }
}
