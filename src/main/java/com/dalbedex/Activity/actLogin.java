/*
 * Signs a user in by email and password, by Google or by Facebook, all through one server login
 * call. onCreate logs the app's signing key hash, sets up the header and footer, registers the
 * Facebook callback, builds the Google sign-in client and wires the form. Google results come back
 * through onActivityResult to handleSignInResult. Facebook results go through the registered
 * callback to the fblogin task. Both paths end in signIn with the matching id. When the server
 * returns a result of 1, the response is stored in clsPrefs and MainActivity replaces the whole
 * task.
 */
package com.dalbedex.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.getLoginresponse;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Widgets.CustomFooter;
import com.dalbedex.Widgets.CustomHeader;
import com.dalbedex.sliderMenu.BaseActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class actLogin extends BaseActivity implements headerMenuCallback, FooterMenuCallback, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that lets onActivityResult tell a Google sign-in result apart from results
     * meant for the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 501;
    GoogleApiClient mGoogleApiClient;
    EditText txtEmail, txtPwd;
    Button btnSubmit, btnRegister;
    TextView tvForgot;
    Activity CONTEXT;
    private LoginButton loginButton;
    /**
     * Receives every activity result first, so the Facebook login button can complete its flow.
     */
    private CallbackManager callbackManager;
    private static final String EMAIL = "email";
    private static final String TAG = "LOGIN";
    clsGeneral CLS_GENERAL;
    Dialog progress;
    private RelativeLayout layMain;
    private Button btnGplus;
    clsPrefs _PREFS;
    private SignInButton signInButton;
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        CONTEXT = this;
        getKeyHash();
        CustomHeader header = findViewById(R.id.header);
        header.initHeader(this, CONTEXT);
        header.headerVisibility(true);
        header.setHeaderText("LOGIN");

        CustomFooter footer = findViewById(R.id.footer);
        footer.initFooter(this, CONTEXT);
        footer.setHelpVisibility(true);
        footer.setButtonVisibility(true, "REGISTER");
        // btnRegister is the footer's action button. It must be found here, before
        // initPageControlls attaches its listener.
        btnRegister = footer.findViewById(R.id.btnAction);

        // faceBookTask must run in onCreate because onActivityResult passes every result to
        // callbackManager, and faceBookTask is what creates it.
        faceBookTask();
        googleLogin();
        initPageControlls();

        CLS_GENERAL = new clsGeneral();
        layMain = findViewById(R.id.layMain);
        CLS_GENERAL.changeFont(CONTEXT, layMain, clsGeneral.FontStyle.regular);
    }

    private void getKeyHash() {
        try {
            // Logs a Base64 SHA digest of each signing certificate of the package, the key hash
            // form that Facebook login uses. Nothing is kept; a missing package or digest
            // algorithm only skips the logging.
            PackageInfo info = getPackageManager().getPackageInfo("com.dalbedex", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {

        }
    }

    private void initPageControlls() {
        _PREFS = new clsPrefs(CONTEXT);
        txtEmail = findViewById(R.id.txtEmail);
        txtPwd = findViewById(R.id.txtPwd);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvForgot = findViewById(R.id.tvForgot);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty ids mark a plain email and password login, which is what turns on field
                // validation in signIn.
                signIn("", "");
            }
        });

        btnGplus = findViewById(R.id.btnGplus);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(actLogin.this, actRegister.class);
                startActivity(intent);
                // finishAffinity closes this screen and any below it in the task, so leaving
                // registration does not come back here.
                finishAffinity();

                clsGeneral.nextPageTransaction(CONTEXT);
            }
        });

        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(actLogin.this, actForgotPassword.class);
                startActivity(intent);
                clsGeneral.nextPageTransaction(CONTEXT);
            }
        });

        // This button and signInButton both start the same Google sign-in intent under RC_SIGN_IN.
        btnGplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    private void googleLogin() {

        // enableAutoManage ties the client to this activity's lifecycle and sends connection
        // failures to onConnectionFailed. After a successful sign-in the client is used only to
        // clear the default account.
        mGoogleApiClient = new GoogleApiClient.Builder(CONTEXT)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API)
                .build();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(CONTEXT, gso);

        // Set the dimensions of the sign-in button.
        signInButton = findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in did not succeed, which sends control
            // to the failure toast below.
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
            String strGoogleId = acct.getId();
            String imageUrl = "";
            String strEmail = acct.getEmail();
            // The Google email goes into the form so that signIn sends it along with the Google
            // id. The password field is sent as typed, and it may be empty.
            txtEmail.setText(strEmail);
            // An account without a photo makes the URL lookup fail; the exception is caught and
            // imageUrl stays empty, so the login still goes ahead.
            try {
                Uri photoUrl = acct.getPhotoUrl();
                imageUrl = photoUrl.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mGoogleApiClient != null) {
                // Drops the account chosen for the client before the server login starts.
                mGoogleApiClient.clearDefaultAccountAndReconnect();
            }
            signIn("", strGoogleId);
            Toast.makeText(this, "Successfully sign in", Toast.LENGTH_LONG).show();

        } catch (ApiException e) {
            Log.w("Error", "signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(this, "Failed google", Toast.LENGTH_LONG).show();
        }
    }

    private void faceBookTask() {
        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList(
                "public_profile", "email"));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Graph profile request blocks, so it runs on the fblogin background task.
                new fblogin().execute(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Toast.makeText(CONTEXT, "Login cancel",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(CONTEXT, "Login Error",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the Facebook profile for the access token off the main thread, then fills the email
     * field and calls signIn with the Facebook id in onPostExecute. The fields are written inside
     * the Graph callback and read in onPostExecute.
     */
    private class fblogin extends AsyncTask<AccessToken, String, String> {
        String fb_id, emailid, gender, password, birthdate, firstName, lastName,
                photo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(AccessToken... params) {
            // executeAndWait below runs this callback before doInBackground returns, so the fields
            // hold their parsed values by the time onPostExecute reads them.
            GraphRequest request = GraphRequest.newMeRequest(params[0],
                    new GraphRequest.GraphJSONObjectCallback() {

                        @Override
                        public void onCompleted(JSONObject object,
                                                GraphResponse resp) {

                            Log.v("LoginActivity", resp.toString());
                            try {
                                fb_id = object.getString("id");
                                firstName = object
                                        .getString("first_name");
                                lastName = object.getString("last_name");
                                // A default picture address is built from the id. It is replaced
                                // by the sized picture URL when the response includes a picture
                                // object.
                                photo = "https://graph.facebook.com/"
                                        + fb_id + "/picture";

                                // Email and gender depend on what the user granted, so missing
                                // keys become empty strings instead of throwing.
                                if (object.has("email")) {
                                    emailid = object.getString("email");
                                } else {
                                    emailid = "";
                                }

                                if (object.has("gender")) {
                                    gender = object.getString("gender");
                                } else {
                                    gender = "";
                                }

                                if (object.has("picture")) {
                                    photo = object.getJSONObject("picture")
                                            .getJSONObject("data")
                                            .getString("url");
                                }

                                Log.e("Detail-->", firstName + "-->--"
                                        + lastName + emailid + "-->-->" + fb_id
                                        + "--" + birthdate + "-->" + photo);
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        }

                    });

            Bundle parameters = new Bundle();
            // The fields list sets what the Graph API returns. Its 400 by 400 picture request is
            // what fills the picture object read above.
            parameters.putString("fields",
                    "id,first_name,last_name,email,gender,birthday,picture.width(400).height(400)");
            request.setParameters(parameters);
            request.executeAndWait();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the main thread, so the form can be updated and signIn started here.
            txtEmail.setText(emailid);
            signIn(fb_id, "");

            super.onPostExecute(result);
        }
    }

    /**
     * Connection failures of the auto-managed client are ignored; Google sign-in errors are
     * reported through handleSignInResult instead.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void signIn(String fId, String gId) {
        // Email and password are trimmed. For Google or Facebook logins they are sent as they
        // stand in the form, without validation.
        String strEmail = txtEmail.getText().toString().trim();
        String strPwd = txtPwd.getText().toString().trim();
        Log.e(TAG, "Facebook Id : =" + fId + " Google Id : =" + gId);
        // Credentials are only validated for a plain email/password login
        if (fId.equalsIgnoreCase("") && gId.equalsIgnoreCase("")) {
            // The checks stop at the first failure and show a toast. For example, a password of
            // abcd passes the empty check but fails the length check, because 4 is below 5.
            if (strEmail.equalsIgnoreCase("")) {
                clsGeneral.ShowToast(CONTEXT, "Please enter email");
                return;
            } else if (!Pattern.compile(clsGeneral.EMAIL_PATTERN).matcher(strEmail).matches()) {
                clsGeneral.ShowToast(CONTEXT, "Please enter valid email");
                return;
            } else if (strPwd.equalsIgnoreCase("")) {
                clsGeneral.ShowToast(CONTEXT, "Please enter password");
                return;
            } else if (strPwd.length() < 5) {
                clsGeneral.ShowToast(CONTEXT, "Please enter at list five character in password");
                return;
            }
        }

        // With no connection the request is skipped.
        if (clsGeneral.checkInternetConnection(this)) {

            // The progress dialog is kept in a field so that both Retrofit callbacks can hide it.
            progress = clsGeneral.showProgress(CONTEXT);

            RestClient restClient = new RestClient();
            // All four values are sent on every login, with the unused ids as empty strings.
            Call<getLoginresponse> callRepos = restClient.createService(RetrofitApi.class).
                    login(strEmail, strPwd, fId, gId);
            Callback<getLoginresponse> callback = new Callback<getLoginresponse>() {
                @Override
                public void onResponse(Call<getLoginresponse> call, Response<getLoginresponse> response) {

                    clsGeneral.HideProgress(progress);
                    Log.e(TAG, "" + response.toString());

                    // Only result 1 and result 0 lead to any action. Any other value, or a missing
                    // body, is only logged.
                    if (response != null && response.body() != null) {
                        if (response.body().result == 1) {
                            getLoginresponse entLogin = response.body();
                            Log.e(TAG, "Welcome" + entLogin.member.member_id);
                            // The login flag and the full response are saved before MainActivity
                            // opens. finishAffinity then removes this screen and those below it,
                            // so back does not return to the login screen.
                            _PREFS.setLogin(true);
                            _PREFS.saveLoginReponse(entLogin);
                            Intent intent = new Intent(actLogin.this, MainActivity.class);
                            startActivity(intent);
                            finishAffinity();
                            clsGeneral.nextPageTransaction(CONTEXT);
                        }
                        if (response.body().result == 0) {
                            clsGeneral.ShowToast(CONTEXT, "" + response.body().message);
                        }
                    } else {
                        Log.e(TAG, "Welcome" + response.message());
                    }

                }

                @Override
                public void onFailure(Call<getLoginresponse> call, Throwable t) {
                    // A network or conversion failure hides the progress dialog and shows the
                    // throwable's message.
                    clsGeneral.HideProgress(progress);
                    clsGeneral.ShowToast(CONTEXT, "" + t.getMessage());
                }
            };
            callRepos.enqueue(callback);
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
        // Back from the header closes the screen without calling a page transition.
        finish();
    }

    @Override
    public void historyClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Every result goes to the Facebook callback manager first; only RC_SIGN_IN is then read
        // as a Google sign-in result.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RC_SIGN_IN:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
