package com.dalbedex.Activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.dalbedex.Retrofit.getRegisterResponse;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.sliderMenu.BaseActivity;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration form: the saved member goes on to the login screen.
 */
public class actRegister extends BaseActivity implements headerMenuCallback, FooterMenuCallback {

    private static final String TAG = "REGISTER";
    EditText txtName, txtEmail, txtPwd, txtPhone;
    Button btnSubmit, btnLogin;
    Activity CONTEXT;
    clsGeneral CLS_GENERAL;
    Dialog progress;
    private RelativeLayout layMain;
    clsPrefs _PREFS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        CONTEXT = this;
        CustomHeader header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("REGISTER");

        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setHelpVisibility(true);
        footer.setButtonVisibility(true, "LOGIN");
        btnLogin = footer.findViewById(R.id.btnAction);

        initPageControlls();

        CLS_GENERAL = new clsGeneral();
        layMain = findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT, layMain, clsGeneral.FontStyle.regular);
    }

    private void initPageControlls() {
        _PREFS = new clsPrefs(CONTEXT);
        txtName = findViewById(R.id.txtName);
        txtEmail = findViewById(R.id.txtEmail);
        txtPwd = findViewById(R.id.txtPwd);
        txtPhone = findViewById(R.id.txtPhone);
        btnSubmit = findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        });
    }

    private void openLogin() {
        Intent intent = new Intent(actRegister.this, actLogin.class);
        startActivity(intent);
        finish();
        clsGeneral.nextPageTransaction(CONTEXT);
    }

    private void register() {
        String strName = txtName.getText().toString().trim();
        String strEmail = txtEmail.getText().toString().trim();
        String strPwd = txtPwd.getText().toString().trim();
        String strPhone = txtPhone.getText().toString().trim();
        if (strName.equalsIgnoreCase("")) {
            clsGeneral.ShowToast(CONTEXT, "Please enter name");
        } else if (strEmail.equalsIgnoreCase("")) {
            clsGeneral.ShowToast(CONTEXT, "Please enter email");
        } else if (!Pattern.compile(clsGeneral.EMAIL_PATTERN).matcher(strEmail).matches()) {
            clsGeneral.ShowToast(CONTEXT, "Please enter valid email");
        } else if (strPwd.equalsIgnoreCase("")) {
            clsGeneral.ShowToast(CONTEXT, "Please enter password");
        } else if (strPwd.length() < 5) {
            clsGeneral.ShowToast(CONTEXT, "Please enter at list five character in password");
        } else if (strPhone.equalsIgnoreCase("")) {
            clsGeneral.ShowToast(CONTEXT, "Please enter phone");
        } else if (clsGeneral.checkInternetConnection(this)) {
            progress = clsGeneral.showProgress(CONTEXT);
            RestClient.createService(RetrofitApi.class).register(strName, strEmail, strPwd, strPhone, "", "")
                    .enqueue(new Callback<getRegisterResponse>() {
                        @Override
                        public void onResponse(Call<getRegisterResponse> call, Response<getRegisterResponse> response) {
                            clsGeneral.HideProgress(progress);
                            Log.e(TAG, "" + response.toString());
                            if (response.body() != null && response.body().result == 1) {
                                _PREFS.saveMember(response.body());
                                openLogin();
                            } else if (response.body() != null) {
                                clsGeneral.ShowToast(CONTEXT, "" + response.body().message);
                            }
                        }

                        @Override
                        public void onFailure(Call<getRegisterResponse> call, Throwable t) {
                            clsGeneral.HideProgress(progress);
                            clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onOffChanges(boolean status) {

    }

    @Override
    public void homeClick() {

    }

    @Override
    public void workCLick() {

    }

    @Override
    public void backClick() {
        finish();
    }

    @Override
    public void historyClick() {

    }
}
