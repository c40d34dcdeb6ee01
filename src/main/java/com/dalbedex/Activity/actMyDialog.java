/*
 * Shows a DalbeDex alert dialog chosen by the launching intent's action: social, browser/location
 * or other app. When the matching preference is "1", it first plays a bundled tone at full music
 * volume. Both buttons dismiss the dialog and end the task, and CANCEL also sets a static flag in
 * clsConstant. The inner AsyncTask loads today's records for the matching app type, totals the
 * time per package through getTotleUsed and the shared totleUsed field, and passes the sum to
 * showAlert. showAlert shows an OK alert only if that sum exceeds the "totalHours" extra, and
 * otherwise finishes.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.R;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entApplication;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class actMyDialog extends Activity {

    private static final String TAG = "MyDialog";
    Activity CONTEXT;
    String strSelectedDate = "";
    DatabaseHelper db;
    SimpleDateFormat dateFormat;
    /**
     * Threshold read from the "totalHours" extra, default 0; showAlert compares it directly to a
     * millisecond total, so with the default any positive total raises the alert.
     */
    long hours = 0;
    String msg = "";
    String action;
    Dialog DIALOG;
    clsPrefs _PREFS;
    String sound;
    /**
     * Written by getTotleUsed as a second result, reset to 0 on each call; callers must read it
     * right after the call, before the next package is measured.
     */
    long totleUsed = 0;
    /**
     * The dialogs are held in fields because the button listeners reach them through these fields
     * to dismiss them.
     */
    AlertDialog alertDialogSocial;
    AlertDialog alertDialogBrowser;
    AlertDialog alertDialogOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _PREFS = new clsPrefs(this);
        db = new DatabaseHelper(this);
        CONTEXT = this;
        Log.e("------------------", "==============================>>>>>>>>>>>>>");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Today's date as yyyy-MM-dd; the async task uses it as the query date.
        strSelectedDate = dateFormat.format(new Date(System.currentTimeMillis()));
        hours = getIntent().getLongExtra("totalHours", 0);
        msg = getIntent().getStringExtra("msg");
        // The action must be non-null, since each of the three checks below calls equalsIgnoreCase
        // on it.
        action = getIntent().getAction();
        sound = getIntent().getStringExtra("sound");

        // The three checks are separate ifs, so an action matching none of the three constants
        // shows no dialog and leaves the activity open.
        if (action.equalsIgnoreCase(clsConstant.str_alert_social)) {
            if (alertDialogSocial == null) {
                // The tone plays before the dialog is built, and only when the stored preference
                // string equals "1".
                if (_PREFS.getString("alertsocial").equals("1")) {
                    playsound();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("DalbeDex");
                builder.setMessage(msg);
                builder.setIcon(R.mipmap.ic_launcher);
                // SNOOZE only dismisses and ends the task; unlike CANCEL it sets no flag.
                builder.setPositiveButton("SNOOZE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogSocial.dismiss();
                        Appfinish();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogSocial.dismiss();
                        Appfinish();
                        // The flag is static, so it is set after Appfinish and stays set past this
                        // activity's lifetime.
                        clsConstant.bln_snooze_alert_social = true;
                    }
                });
                alertDialogSocial = builder.create();
                alertDialogSocial.show();
            }
        }
        if (action.equalsIgnoreCase(clsConstant.str_alert_location)) {

            if (alertDialogBrowser == null) {
                if (_PREFS.getString("alertbrowser").equals("1")) {
                    playsound();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("DalbeDex");
                builder.setMessage(msg);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setPositiveButton("SNOOZE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogBrowser.dismiss();
                        Appfinish();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogBrowser.dismiss();
                        Appfinish();
                        clsConstant.bln_snooze_alert_location = true;
                    }
                });
                alertDialogBrowser = builder.create();
                alertDialogBrowser.show();
            }
        }

        if (action.equalsIgnoreCase(clsConstant.str_alert_app)) {

            if (_PREFS.getString("alertapp").equals("1")) {
                playsound();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("DalbeDex");
            builder.setMessage(msg);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setPositiveButton("SNOOZE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialogOther.dismiss();
                    Appfinish();
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialogOther.dismiss();
                    Appfinish();
                    clsConstant.bln_snooze_alert_app = true;
                }
            });
            alertDialogOther = builder.create();
            alertDialogOther.show();

        }


    }

    /**
     * Plays the bundled tone once, on a new MediaPlayer each call, released when the tone ends. On
     * IOException the trace is printed and no sound plays.
     */
    private void playsound() {
        MediaPlayer mp = new MediaPlayer();
        if (mp.isPlaying()) {
            mp.stop();
            mp.release();
            mp = new MediaPlayer();
        }

        try {

            // The tone comes from the app's assets; start offset and length are passed because an
            // asset is read through a descriptor into a larger file.
            AssetFileDescriptor descriptor = getAssets().openFd(("alert_tones" + ".mp3"));
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            mp.prepare();
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Raises the music stream to its maximum before playback; flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0);
            mp.setLooping(false);
            // Each call creates its own player, so releasing on completion frees it once the
            // single, non-looping play ends.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /*AsyncTask for loading today's usage of the alerted app type*/
    public class asynToLoadDab extends AsyncTask<Void, Void, Void> {
        /**
         * arrApplication holds every record of the day; arrNorepeat keeps the first record seen
         * for each package.
         */
        List<entApplication> arrApplication = new ArrayList<>();
        List<entApplication> arrNorepeat = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            DIALOG = clsGeneral.showProgress(CONTEXT);
        }

        @Override
        protected Void doInBackground(Void... params) {

            String appType = "";
            if (action.equalsIgnoreCase(clsConstant.str_alert_social)) {
                appType = clsConstant.app_social;
            }
            if (action.equalsIgnoreCase(clsConstant.str_alert_location)) {
                appType = clsConstant.browser_application;
            }
            if (action.equalsIgnoreCase(clsConstant.str_alert_app)) {
                appType = clsConstant.other_application;
            }

            arrApplication = db.getAnyAppDataForAlert(strSelectedDate, appType);

            if (arrApplication.size() > 0) {

                // For each record, this collects every record with the same package name (ignoring
                // case) and stores that package's total on it. For example, A 10 min, A 20 min and
                // B 5 min give both A records 00:30 and 1,800,000 ms, and B gets 00:05.
                for (int i = 0; i < arrApplication.size(); i++) {

                    List<entApplication> arrCount = new ArrayList<>();

                    for (int j = 0; j < arrApplication.size(); j++) {

                        if (arrApplication.get(i).packageName.equalsIgnoreCase(arrApplication.get(j).packageName)) {
                            arrCount.add(arrApplication.get(j));
                        }
                    }

                    arrApplication.get(i).timeUsed = getTotleUsed(arrCount);
                    // Must directly follow getTotleUsed, which leaves the millisecond total in the
                    // shared totleUsed field.
                    arrApplication.get(i).totalUsedMili = totleUsed;

                }

                // Keeps one record per package, so each package's total is summed once in
                // onPostExecute; with the example above, 1,800,000 + 300,000 = 2,100,000 ms.
                for (entApplication event : arrApplication) {

                    boolean isFound = false;
                    // check if the package name exists in noRepeat
                    for (entApplication e : arrNorepeat) {
                        if (e.packageName.equalsIgnoreCase(event.packageName)) {
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound) arrNorepeat.add(event);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            clsGeneral.HideProgress(DIALOG);
            // Sums totalUsedMili over arrNorepeat, one record per package, each carrying its
            // package's total. When there are no records, no alert is shown and the activity
            // stays open.
            if (arrApplication.size() > 0) {
                long milis = 0;
                for (int i = 0; i < arrNorepeat.size(); i++) {
                    milis = milis + arrNorepeat.get(i).totalUsedMili;
                }
                showAlert(milis);
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * On API 21 and above it also removes the task from the recent-apps list; older versions only
     * finish.
     */
    public void Appfinish() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * A total equal to or below hours finishes with no dialog. For example, 1,800,000 ms against
     * hours 3,600,000 just finishes.
     */
    private void showAlert(double totalMilis) {
        if (totalMilis > hours) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("DalbeDex");
            alertDialog.setMessage(msg);
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    Appfinish();
                }
            });
            alertDialog.show();
        } else {
            Appfinish();
        }
    }

    /*Calculate the Total used time of app*/
    private String getTotleUsed(List<entApplication> arrCount) {
        // Reset here so totals don't carry over from one package's list to the next.
        totleUsed = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        for (entApplication app : arrCount) {

            String startDate = app.date;
            String endDate = app.closeDate;
            // An open session with no close date is measured up to now; the current time is
            // formatted by clsGeneral and parsed with the same pattern as the stored dates.
            if (endDate == null || endDate.equalsIgnoreCase("")) {
                endDate = clsGeneral.getSimpleDate(System.currentTimeMillis());
            }
            try {
                Date dateStart = dateFormat.parse(startDate);
                Date dateEnd = dateFormat.parse(endDate);

                //milliseconds
                totleUsed += dateEnd.getTime() - dateStart.getTime();
            } catch (ParseException e) {
                // A record whose dates fail to parse adds nothing to the total; the other records
                // still count.
                e.printStackTrace();
            }
        }

        System.out.println("TotleUsed : " + totleUsed);
        // Gives hours within the day and minutes within the hour, dropping whole days. For
        // example, 90,000,000 ms gives 25 − 24 = 01 hours and 1500 − 1500 = 00 minutes, so
        // "01:00".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(totleUsed) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(totleUsed)),
                TimeUnit.MILLISECONDS.toMinutes(totleUsed) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totleUsed)));

    }

}
