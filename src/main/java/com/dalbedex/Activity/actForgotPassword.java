/*
 * Sends a password-reset request for an email address. The submit button checks that the email
 * field is filled and fully matches clsGeneral.EMAIL_PATTERN, then enqueues the Retrofit
 * forgotPassword call behind a progress dialog. The callback hides the dialog, and on result 1
 * shows a dialog whose OK button opens the login screen and closes only this activity. Result 0
 * toasts the server's message, and network failures toast the throwable's message. Header and
 * footer clicks arrive through the callback interfaces; only back acts.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.getResponse;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class actForgotPassword extends Activity implements headerMenuCallback, FooterMenuCallback {

    Activity CONTEXT;
    private static final String TAG = "actForgotPass";
    EditText txtEmail;
    Button btnSubmit;
    /**
     * Set just before the request is enqueued; both callback branches hide it.
     */
    Dialog progress;
    clsGeneral CLS_GENERAL;
    private RelativeLayout layMain;
    clsPrefs _PREFS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forgot_password);
        CONTEXT = this;
        CustomHeader header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("FORGOT PASSWORD");
        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setHelpVisibility(false);    // If false then hide else show
        footer.setBackVisisbllity(true); // If true then show back icon
        initPageControlls();
        CLS_GENERAL=new clsGeneral();
        layMain= findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT,layMain, clsGeneral.FontStyle.regular);

    }
    private void initPageControlls() {
        _PREFS = new clsPrefs(CONTEXT);
        txtEmail = findViewById(R.id.txtEmail);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPasaword();
            }
        });

    }
    /**
     * Empty input is caught before the pattern check, so the two toasts never both appear; the
     * request is sent only when both checks pass and checkInternetConnection returns true.
     */
    private void forgotPasaword() {
        // Trimmed first, so spaces around an otherwise valid address neither fail the pattern nor
        // get sent.
        String strEmail = txtEmail.getText().toString().trim();
        if (strEmail.equalsIgnoreCase("")) {
            clsGeneral.ShowToast(CONTEXT, "Please enter email");

        } else if (!Pattern.compile(clsGeneral.EMAIL_PATTERN).matcher(strEmail).matches()) {
            clsGeneral.ShowToast(CONTEXT, "Please enter valid email");

        } else if (clsGeneral.checkInternetConnection(this)) {
            progress = clsGeneral.showProgress(CONTEXT);

            RestClient client = new RestClient();
            Call<getResponse> callRepos = client.createService(RetrofitApi.class)
                   .forgotPassword(strEmail);

            Callback<getResponse> callback = new Callback<getResponse>() {
                @Override
                public void onResponse(Call<getResponse> call, Response<getResponse> response) {
                    // Hidden before the body is inspected, so it closes for error responses too.
                    clsGeneral.HideProgress(progress);
                    Log.e(TAG, "" + response.toString());
                    // Only a parsed body with result 1 counts as sent; a null body or any other
                    // result goes to the else branch.
                    if (response != null && response.body() != null && response.body().result==1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CONTEXT);
                        builder.setMessage("We have sent you a mail to change password!")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(CONTEXT, actLogin.class);
                                        startActivity(intent);
                                        // Unlike the change-password screen, only this activity is
                                        // finished, so the screens below it in the task stay
                                        // behind the login screen that was just started.
                                        finish();
                                        clsGeneral.backPageTransaction(CONTEXT);
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        // Only result 0 toasts the server's message; other outcomes are only
                        // logged.
                        if (response.body() != null && response.body().result == 0) {
                            clsGeneral.ShowToast(CONTEXT, "" + response.body().message);

                        }
                        Log.e(TAG, "Welcome" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<getResponse> call, Throwable t) {
                    // Network or conversion failure: the dialog is closed and the throwable's
                    // message is toasted, which shows "null" if it has none.
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                }
            };

            callRepos.enqueue(callback);
        }
    }

    @Override
    public void onOffChanges(boolean b) {

    }

    @Override
    public void homeClick() {

    }

    @Override
    public void workCLick() {

    }

    @Override
    public void backClick() {
        // Closes the screen and then calls clsGeneral.backPageTransaction.
        finish();
        clsGeneral.backPageTransaction(CONTEXT);
    }

    @Override
    public void historyClick() {

    }
}
