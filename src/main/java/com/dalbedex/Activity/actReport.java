/*
 * Shows a usage report for a date range as five progress rings (calls, SMS, social, browser, other
 * apps) and lets the user email the call and SMS figures. The range starts as yesterday through
 * today. Once READ_CALL_LOG and READ_SMS are held, startProcess counts the device's calls and SMS
 * in the range, fetches server percentages for the same range, and then calculatePercentage draws
 * the rings. Picking a new start or end date in the time range picker reruns startProcess. Tapping
 * a ring opens the matching detail screen for the current range, and the footer's export button
 * posts the figures as JSON together with an email address.
 */
package com.dalbedex.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.gson.Gson;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.TimePickerCallBack;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.entReportType;
import com.dalbedex.Retrofit.getReportPercentage;
import com.dalbedex.Retrofit.getResponse;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entCallLogs;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.Widgets.CustomTimeRangePicker;
import com.dalbedex.sliderMenu.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the callback target for the header, footer and time range picker. The date fields and
 * the remote* strings are shared state: startProcess refreshes them, and the export reads them.
 */
public class actReport extends BaseActivity implements headerMenuCallback, FooterMenuCallback, TimePickerCallBack {

    /**
     * Request code checked in onRequestPermissionsResult for the combined call log and SMS
     * permission request.
     */
    private static final int PERMISSION_REQUEST_LOG = 100;
    Activity CONTEXT;
    private static final String TAG = "actReport";
    CustomTimeRangePicker timeRangePicker;
    Date dtSelected, dtPrevious;
    String strSelectedDate, strPreviousDate;
    TextView tvStartDate, tvEndDate;
    clsPrefs _PREFS;
    CircleProgressBar proCall, proSms, proSocail, proBrowser, proApp;
    String strStartDate = "";
    String strEndDate = "";
    ArrayList<entCallLogs> arrCallLog = new ArrayList<>();
    /**
     * Sum of call durations in milliseconds; for example, a 90 second call adds 90000.
     */
    double totalCallMillies;
    long oneHour = clsConstant.one_hour;
    /**
     * Caps that turn raw totals into percentages: call time is measured against 100 times
     * clsConstant.one_hour, and SMS against 1000 messages.
     */
    long totalAllowdCallMillies = oneHour * 100;
    int totalAllowedSms = 1000;
    SimpleDateFormat dateFormat;
    Dialog progress;
    TextView tvBrowserPro, tvCallPro, tvAppPro, tvSocialPro, tvSmsPro;
    /**
     * Percentages shown by the rings. getPercentageFromRemote resets and refills them, with
     * totCALL and topSMS seeded from the device counts before server values may replace them.
     */
    double totBrowser = 0;
    double totApp = 0;
    double totSocial = 0;
    double totalAllApp = 0;
    double totCALL = 0;
    double topSMS = 0;
    Button btnExport;
    /**
     * Range bounds as yyyy-MM-dd strings, sent to the server in both the report request and the
     * export request.
     */
    String strStartDateRemote = "";
    String strEndDateRemote = "";
    /**
     * Label format for the picker: day, short month name, year and weekday name, in the device's
     * default locale.
     */
    SimpleDateFormat displaydateFormat = new SimpleDateFormat("dd MMM yyyy EEE");
    int totalSMS = 0;
    int sentCount = 0;
    int inboxCount = 0;
    /**
     * Call and SMS counts and percentages as strings. countCallsAndSms writes them, and they go
     * unchanged into the export JSON.
     */
    String remoteCountCall;
    String remoteCountSms;
    String remotePercentageSms;
    /**
     * Range bounds as Date objects; the ring click handlers pass them on as epoch milliseconds.
     */
    Date dtStartDate, dtEndDate;
    boolean isStartEnd = false;
    String remotePercentageCall = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_report);
        CONTEXT = actReport.this;
        CustomHeader header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("REPORT");


        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setBackVisisbllity(true);

        // Shown here so the report can be exported; its click opens showExportDialog.
        btnExport = footer.findViewById(R.id.btnExport);
        btnExport.setVisibility(View.VISIBLE);

        initPageControlls();
    }

    private void initPageControlls() {
        // The fixed English locale keeps the yyyy-MM-dd text used for server requests and day
        // comparisons independent of the device locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        timeRangePicker = findViewById(R.id.timeRangePicker);
        timeRangePicker.intTimePicker(this, CONTEXT);
        tvStartDate = timeRangePicker.findViewById(R.id.tvStartDate);
        tvEndDate = timeRangePicker.findViewById(R.id.tvEndDate);

        _PREFS = new clsPrefs(this);

        // The default end is the current moment and the default start is that moment minus one
        // day, so the first report covers yesterday and today.
        Calendar c = Calendar.getInstance();
        dtSelected = c.getTime();
        dtEndDate = dtSelected;
        strSelectedDate = String.valueOf(c.getTimeInMillis());
        strEndDateRemote = dateFormat.format(c.getTime());

        tvEndDate.setText(displaydateFormat.format(dtSelected));
        timeRangePicker.setStartDate(displaydateFormat.format(dtSelected));

        Calendar calPrevious = Calendar.getInstance();
        calPrevious.setTime(dtSelected);
        calPrevious.add(Calendar.DATE, -1);
        dtPrevious = calPrevious.getTime();
        dtStartDate = dtPrevious;
        strPreviousDate = String.valueOf(calPrevious.getTimeInMillis());
        strStartDateRemote = dateFormat.format(dtPrevious);

        tvStartDate.setText(displaydateFormat.format(dtPrevious));

        proCall = findViewById(R.id.proCall);
        proSms = findViewById(R.id.proSms);
        proSocail = findViewById(R.id.proSocial);
        proBrowser = findViewById(R.id.proBrowser);
        proApp = findViewById(R.id.proApplication);

        tvCallPro = findViewById(R.id.tvCallPro);
        tvSmsPro = findViewById(R.id.tvSmsPro);
        tvBrowserPro = findViewById(R.id.tvBrowserPro);
        tvSocialPro = findViewById(R.id.tvSocialPro);
        tvAppPro = findViewById(R.id.tvAppPro);


        // Runtime permissions apply from API 23. Below that, the permissions are granted at
        // install time, so counting starts straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askPermission();
        } else {
            startProcess();
        }

        // Each ring handler reads dtStartDate and dtEndDate when clicked, so it follows later
        // picker changes. It opens the detail screen with isReport set to true.
        proApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(actReport.this, actApplicationList.class);
                i.putExtra("strStartDate", dtStartDate.getTime());
                i.putExtra("strEndDate", dtEndDate.getTime());
                i.putExtra("isReport", true);
                startActivity(i);
                clsGeneral.backPageTransaction(actReport.this);
            }
        });
        proSocail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(actReport.this, actSocialMedia.class);
                i.putExtra("strStartDate", dtStartDate.getTime());
                i.putExtra("strEndDate", dtEndDate.getTime());
                i.putExtra("isReport", true);
                startActivity(i);
                clsGeneral.backPageTransaction(actReport.this);
            }
        });
        proBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(actReport.this, actBrowser.class);
                i.putExtra("strStartDate", dtStartDate.getTime());
                i.putExtra("strEndDate", dtEndDate.getTime());
                i.putExtra("isReport", true);
                startActivity(i);
                clsGeneral.backPageTransaction(actReport.this);
            }
        });
        proCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(actReport.this, actCallLog.class);
                i.putExtra("strStartDate", dtStartDate.getTime());
                i.putExtra("strEndDate", dtEndDate.getTime());
                i.putExtra("isReport", true);
                startActivity(i);
                clsGeneral.backPageTransaction(actReport.this);
            }
        });
        proSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(actReport.this, actSmsCount.class);
                i.putExtra("strStartDate", dtStartDate.getTime());
                i.putExtra("strEndDate", dtEndDate.getTime());
                i.putExtra("isReport", true);
                startActivity(i);
                clsGeneral.backPageTransaction(actReport.this);
            }
        });

        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExportDialog();
            }
        });

    }

    /**
     * Order matters: countCallsAndSms fills remotePercentageCall and remotePercentageSms, which
     * getPercentageFromRemote parses immediately. Before the first count, those fields hold "" and
     * null, and parsing them would throw.
     */
    private void startProcess() {

        countCallsAndSms();
        getPercentageFromRemote();


    }

    /**
     * Counts the range's calls and SMS on the device, by calendar day and inclusive at both ends as
     * actCallLog and actSmsCount do, for the Calls and SMS rings and the export. Call durations are
     * in seconds.
     */
    @SuppressLint("MissingPermission")
    private void countCallsAndSms() {
        // Everything is reset before each count so a new range does not add to the previous
        // totals.
        arrCallLog = new ArrayList<>();
        totalCallMillies = 0;
        inboxCount = 0;
        sentCount = 0;
        try {
            // Formatting and re-parsing with the day-only pattern drops the time of day. For
            // example, 23:59 on the end day still compares equal to dateEnd.
            Date dateStart = dateFormat.parse(dateFormat.format(dtStartDate));
            Date dateEnd = dateFormat.parse(dateFormat.format(dtEndDate));
            // Reads the whole call log, newest first, and filters it here rather than with a
            // selection clause.
            Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                entCallLogs eLog = new entCallLogs();
                eLog.dateTime = new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                eLog.duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                Date dateCurrent = dateFormat.parse(dateFormat.format(eLog.dateTime));
                if (!dateCurrent.before(dateStart) && !dateCurrent.after(dateEnd)) {
                    arrCallLog.add(eLog);
                    // Durations are stored in seconds; multiplying by 1000 gives milliseconds to
                    // match the allowance.
                    totalCallMillies += eLog.duration * 1000;
                }
            }
            // Reads every row the sms provider returns; rows with any type code other than 1 or 2
            // are not counted.
            Cursor smsCursor = getContentResolver().query(Uri.parse("content://sms/"), null, null, null, null);
            while (smsCursor != null && smsCursor.moveToNext()) {
                Date dCurrent = dateFormat.parse(dateFormat.format(new Date(smsCursor.getLong(smsCursor.getColumnIndexOrThrow("date")))));
                if (!dCurrent.before(dateStart) && !dCurrent.after(dateEnd)) {
                    // Telephony type codes: 1 inbox, 2 sent.
                    int type = smsCursor.getInt(smsCursor.getColumnIndexOrThrow("type"));
                    if (type == 1) inboxCount++;
                    if (type == 2) sentCount++;
                }
            }
            if (cursor != null) cursor.close();
            if (smsCursor != null) smsCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        totalSMS = inboxCount + sentCount;
        remoteCountCall = String.valueOf(arrCallLog.size());
        remoteCountSms = String.valueOf(totalSMS);
        // For example, calls totalling 30 times clsConstant.one_hour give 30 * 100 / 100 = 30.0.
        // SMS uses floating-point division, so 250 messages give 250 * 100.0 / 1000 = 25.0.
        remotePercentageCall = String.valueOf(totalCallMillies * 100 / totalAllowdCallMillies);
        remotePercentageSms = String.valueOf(totalSMS * 100.0 / totalAllowedSms);
    }

    /**
     * Asks for an email address. If the address is non-empty and matches clsGeneral.EMAIL_PATTERN,
     * the current call and SMS figures go to callExportService; otherwise a toast explains what is
     * missing.
     */
    private void showExportDialog() {
        LayoutInflater inflater = LayoutInflater.from(actReport.this);
        View view = inflater.inflate(R.layout.input_dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(actReport.this).create();
        alertDialog.setTitle("Export");
        alertDialog.setCancelable(false);
        final EditText etEmail = view.findViewById(R.id.etEmail);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String strEmail = etEmail.getText().toString().trim();
                if (strEmail.equalsIgnoreCase("")) {
                    clsGeneral.ShowToast(CONTEXT, "Please enter email");
                } else if (!Pattern.compile(clsGeneral.EMAIL_PATTERN).matcher(strEmail.trim()).matches()) {
                    clsGeneral.ShowToast(CONTEXT, "Please enter valid email");

                } else {


                    // Builds a two-element list, call first and then SMS, each with the type,
                    // count and percentage from the last countCallsAndSms run; Gson turns it into
                    // a JSON array string.
                    ArrayList<entReportType> arrReportType = new ArrayList<>();
                    entReportType reportTypeCall = new entReportType();
                    reportTypeCall.type = "call";
                    reportTypeCall.count = remoteCountCall;
                    reportTypeCall.percentage = remotePercentageCall;

                    entReportType reportTypeSms = new entReportType();
                    reportTypeSms.type = "sms";
                    reportTypeSms.count = remoteCountSms;
                    reportTypeSms.percentage = remotePercentageSms;

                    arrReportType.add(reportTypeCall);
                    arrReportType.add(reportTypeSms);
                    Gson gson = new Gson();
                    String jsonReport = gson.toJson(arrReportType);
                    // The JSONArray round trip only produces the logged and sent string. A
                    // JSONException skips the export request, but the dialog is still dismissed
                    // after the try block.
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(jsonReport);
                        String s = jsonArray.toString();
                        Log.e("actReport", "Json Array" + s);

                        callExportService(s, strEmail);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    alertDialog.dismiss();

                }

            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();

            }
        });

        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * The totals are zeroed before each request, so a category whose status is not 1 counts as 0,
     * or for calls and SMS as the device's figures counted for the range.
     * Without a connection nothing is requested and the bars keep their previous values.
     */
    private void getPercentageFromRemote() {
        totApp = 0;
        totSocial = 0;
        totBrowser = 0;
        totalAllApp = 0;
        topSMS = 0;
        totCALL = 0;
        topSMS = Double.parseDouble(remotePercentageSms);
        totCALL = Double.parseDouble(remotePercentageCall);
        if (clsGeneral.checkInternetConnection(CONTEXT)) {

            progress = clsGeneral.showProgress(CONTEXT);
            // Requests are keyed by the member id from the stored login response plus the
            // yyyy-MM-dd range strings.
            String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);

            new RestClient();
            Call<getReportPercentage> callRepos = RestClient.createService(RetrofitApi.class).getSocialReport(strMemberId, strStartDateRemote, strEndDateRemote);

            // Retrofit runs the request in the background and delivers this callback on the main
            // thread, so views can be updated directly.
            retrofit2.Callback<getReportPercentage> callback = new retrofit2.Callback<getReportPercentage>() {
                @Override
                public void onResponse(Call<getReportPercentage> call, Response<getReportPercentage> response) {
                    Log.e(TAG, "" + response.toString());
                    clsGeneral.HideProgress(progress);
                    if (response != null && response.body() != null) {

                        // A category's value is taken only when its status is 1. The call and SMS
                        // entries carry their value in a field named total_browser_percentage.
                        if (response.body().other.status == 1) {
                            totApp = response.body().other.total_other_percentage;
                        }

                        if (response.body().social.status == 1) {
                            totSocial = response.body().social.total_social_percentage;
                        }

                        if (response.body().browser.status == 1) {
                            totBrowser = response.body().browser.total_browser_percentage;
                        }

                        if (response.body().call.status == 1) {
                            totCALL = response.body().call.total_browser_percentage;
                        }

                        if (response.body().sms.status == 1) {
                            topSMS = response.body().sms.total_browser_percentage;
                        }


                        // The sum only decides which branch calculatePercentage takes; each ring
                        // still shows its own percentage, not a share of this sum.
                        totalAllApp = totBrowser + totApp + totSocial + totCALL + topSMS;
                        calculatePercentage(totalAllApp);
                    } else {
                        clsGeneral.HideProgress(progress);
                        Log.e(TAG, "Welcome" + response.message());
                    }


                }

                @Override
                public void onFailure(Call<getReportPercentage> call, Throwable t) {
                    // A network failure shows the exception message as a toast, and the rings keep
                    // their earlier values.
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                }
            };

            callRepos.enqueue(callback);

        }
    }

    /**
     * Every ring's maximum is 100, and progress is rounded up with ceil, so 12.3 fills 13 steps
     * while the label shows the raw double as 12.3%. Values above 100 are passed to the ring
     * unchanged.
     */
    private void calculatePercentage(double totalAllApp) {
        if (totalAllApp > 0) {
            proBrowser.setMax(100);
            proSocail.setMax(100);
            proApp.setMax(100);
            proSms.setMax(100);
            proCall.setMax(100);


            proBrowser.setProgress((int) Math.ceil(totBrowser));
            proApp.setProgress((int) Math.ceil(totApp));
            proSocail.setProgress((int) Math.ceil(totSocial));
            proCall.setProgress((int) Math.ceil(totCALL));
            proSms.setProgress((int) Math.ceil(topSMS));

            tvAppPro.setText(totApp + "%");
            tvBrowserPro.setText(totBrowser + "%");
            tvSocialPro.setText(totSocial + "%");
            tvCallPro.setText(totCALL + "%");
            tvSmsPro.setText(topSMS + "%");
        } else {
            totBrowser = 0;
            totSocial = 0;
            totApp = 0;
            totCALL = 0;
            topSMS = 0;

            proBrowser.setMax(100);
            proSocail.setMax(100);
            proApp.setMax(100);
            proSms.setMax(100);
            proCall.setMax(100);


            proBrowser.setProgress((int) Math.ceil(totBrowser));
            proApp.setProgress((int) Math.ceil(totApp));
            proSocail.setProgress((int) Math.ceil(totSocial));
            proSms.setProgress((int) Math.ceil(topSMS));
            proCall.setProgress((int) Math.ceil(totCALL));


            tvAppPro.setText(totApp + "%");
            tvBrowserPro.setText(totBrowser + "%");
            tvSocialPro.setText(totSocial + "%");
            tvCallPro.setText(totCALL + "%");
            tvSmsPro.setText(topSMS + "%");
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onOffChanges(boolean isChecked) {

    }

    @Override
    public void homeClick() {

    }

    @Override
    public void workCLick() {

    }

    /**
     * Closes the report screen and plays the shared back transition.
     */
    @Override
    public void backClick() {
        finish();
        clsGeneral.backPageTransaction(CONTEXT);
    }

    @Override
    public void historyClick() {

    }

    /**
     * The picked start is kept with its time of day. countCallsAndSms reduces it to the day, and
     * strStartDateRemote keeps only yyyy-MM-dd. Each change triggers a full recount and a new
     * server request.
     */
    @Override
    public void startDateSelected(Date dt) {
        strStartDate = String.valueOf(dt.getTime());
        dtStartDate = dt;

        strStartDateRemote = dateFormat.format(dt);

        startProcess();
    }

    @Override
    public void endDateSelected(Date dt) {
        // The picked end day is sent as it is; the drill-down screens get it through dtEndDate.
        strSelectedDate = "";
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        strEndDate = dateFormat.format(c.getTime());
        strEndDateRemote = dateFormat.format(c.getTime());
        Log.e("End Date", "-" + strEndDate);
        dtEndDate = c.getTime();
        startProcess();
    }

    /**
     * Counting starts only when both permissions are held, because countCallsAndSms reads both the
     * call log and the SMS provider. Otherwise both permissions are requested together, and the
     * answer arrives in onRequestPermissionsResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void askPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "All permission is granted");
            startProcess();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS}, PERMISSION_REQUEST_LOG);
        }
    }

    /**
     * Counting starts only when both results, in request order (call log, then SMS), are granted.
     * On denial nothing is loaded and the rings keep the values from the layout.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_LOG: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "All permission is granted");
                    startProcess();
                }


                return;
            }
        }
    }

    /**
     * Sends the JSON from showExportDialog with the email and the current range strings. A toast
     * confirms success only when the body's result is 1; other replies are only logged. Without a
     * connection nothing is sent and no message appears.
     */
    private void callExportService(String json, String strEmail) {
        if (clsGeneral.checkInternetConnection(this)) {

            // The progress field is shared with getPercentageFromRemote and holds whichever dialog
            // was shown most recently.
            progress = clsGeneral.showProgress(CONTEXT);
            String strMemberId = String.valueOf(_PREFS.getLoginResponse().member.member_id);

            new RestClient();
            Call<getResponse> callRepos = RestClient.createService(RetrofitApi.class).exportReport(strMemberId, strStartDateRemote, strEndDateRemote, strEmail, json);

            retrofit2.Callback<getResponse> callback = new retrofit2.Callback<getResponse>() {
                @Override
                public void onResponse(Call<getResponse> call, Response<getResponse> response) {
                    clsGeneral.HideProgress(progress);
                    Log.e(TAG, "" + response.toString());

                    if (response != null && response.body() != null && response.body().result == 1) {
                        clsGeneral.ShowToast(actReport.this, "Exported successfully");
                        Log.e(TAG, "Changed" + response.message());
                    } else {

                        Log.e(TAG, "Welcome" + response.message());
                    }


                }

                @Override
                public void onFailure(Call<getResponse> call, Throwable t) {
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                }
            };

            callRepos.enqueue(callback);

        }
    }
}
