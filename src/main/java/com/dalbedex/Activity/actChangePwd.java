/*
 * Lets a logged-in member change their password. The submit button checks the old and new
 * passwords typed into two fields, then sends them, with the member id read from the stored login
 * data, through the Retrofit changePassword call. The request runs asynchronously, and its
 * callback hides the progress dialog opened just before the call. On success it shows a dialog
 * whose OK button opens the login screen and finishes the task's activities; otherwise it toasts
 * the server's message. Header and footer clicks come back through the two callback interfaces,
 * and only back does anything.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class actChangePwd extends Activity implements headerMenuCallback, FooterMenuCallback {

    Activity CONTEXT;
    /**
     * Tag for the Log lines written by the response callback; it has the same value as in the
     * forgot-password screen, so filtering by it shows both screens.
     */
    private static final String TAG = "actForgotPass";
    EditText txtNewPwd,txtOldPwd;
    Button btnSubmit;
    /**
     * Assigned just before the request is enqueued and passed to HideProgress in both the response
     * and the failure branch.
     */
    Dialog progress;
    clsGeneral CLS_GENERAL;
    private RelativeLayout layMain;
    clsPrefs _PREFS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_pwd);
        CONTEXT = this;
        _PREFS=new clsPrefs(CONTEXT);
        CustomHeader header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("CHANGE PASSWORD");
        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setHelpVisibility(false);    // If false then hide else show
        footer.setBackVisisbllity(true); // If true then show back icon
        // The font change below reads layMain after this, so the layout must already be set by
        // setContentView above.
        initPageControlls();
        CLS_GENERAL=new clsGeneral();
        layMain= findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT,layMain, clsGeneral.FontStyle.regular);


    }

    private void initPageControlls() {
        txtNewPwd = findViewById(R.id.txtNewPwd);
        txtOldPwd = findViewById(R.id.txtOldPwd);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePwdApi();
            }
        });

    }

    /**
     * Checks run in a fixed order and only the first failing one toasts, for example old "abcde"
     * and new "abcde" gives "Please enter different password", while old "abcde" and new "" passes
     * the equality check and fails on the empty-new check. The request is built only when every
     * check passes and checkInternetConnection returns true.
     */
    private void changePwdApi() {
        // trim() makes input of only spaces count as empty, and also means leading or trailing
        // spaces are never sent.
        String strPwd = txtOldPwd.getText().toString().trim();
        String strNewPwd = txtNewPwd.getText().toString().trim();
        if (strPwd.equalsIgnoreCase("")) {
            clsGeneral.ShowToast(CONTEXT, "Please enter old password");
        }

        else if (strPwd.length()<5)
        {
            clsGeneral.ShowToast(CONTEXT, "Please enter at list five character in old password");

        } else if (strNewPwd.equals(strPwd))
        {
            clsGeneral.ShowToast(CONTEXT, "Please enter different password");

        }
        else if (strNewPwd.equalsIgnoreCase("")) {
            clsGeneral.ShowToast(CONTEXT, "Please enter new password");

        } else if (strNewPwd.length()<5)
        {
            clsGeneral.ShowToast(CONTEXT, "Please enter at list five character in new password");

        }  else if (clsGeneral.checkInternetConnection(this)) {
            progress = clsGeneral.showProgress(CONTEXT);
            // The member id comes from the login response kept by clsPrefs and is sent as text.
            String strMemberId= String.valueOf(_PREFS.getLoginResponse().member.member_id);
            RestClient client = new RestClient();
            // Arguments go in the order member id, old password, new password.
            Call<getResponse> callRepos = client.createService(RetrofitApi.class)
                    .changePassword(strMemberId,strPwd,strNewPwd);

            Callback<getResponse> callback = new Callback<getResponse>() {
                @Override
                public void onResponse(Call<getResponse> call, Response<getResponse> response) {
                    // Hidden before the body is inspected, so the dialog closes for every HTTP
                    // response, including error codes.
                    clsGeneral.HideProgress(progress);
                    Log.e(TAG, "" + response.toString());
                    // Success means a parsed body with result 1; a missing body or any other
                    // result falls to the else branch.
                    if (response != null && response.body() != null && response.body().result == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CONTEXT);
                        builder.setMessage("Password changed successfully, Please login!")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(CONTEXT, actLogin.class);
                                        startActivity(intent);
                                        // finishAffinity closes this activity and those below it
                                        // in the task, so back from the newly started login screen
                                        // cannot return to pages opened while logged in.
                                        finishAffinity();
                                        clsGeneral.backPageTransaction(CONTEXT);
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        // Only result 0 shows the server's message; a null body, such as on an
                        // HTTP error, or any other result is only logged.
                        if (response.body() != null && response.body().result == 0) {
                            clsGeneral.ShowToast(CONTEXT, "" + response.body().message);

                        }
                        Log.e(TAG, "Welcome" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<getResponse> call, Throwable t) {
                    clsGeneral.HideProgress(progress);
                    // Called for network or conversion failures; "" + makes the text "null" when
                    // the throwable has no message.
                    clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                }
            };

            // enqueue returns at once and the callback runs later, so nothing after this line may
            // rely on the result.
            callRepos.enqueue(callback);
        }
    }
    /**
     * The header and footer callbacks other than backClick are left empty, so those taps do
     * nothing on this screen.
     */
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
        // Closes the screen and then runs the same clsGeneral.backPageTransaction step used
        // elsewhere when leaving a page.
        finish();
        clsGeneral.backPageTransaction(CONTEXT);
    }

    @Override
    public void historyClick() {

    }
}
