package com.dalbedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalbedex.AppTestBase;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.R;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.getLoginresponse;
import com.dalbedex.Services.srvAppMonitor;
import com.dalbedex.Services.srvLocation;
import com.dalbedex.SplashScreen;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.entApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;

public class AccountTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void startSplash() {
        grantAsUser();
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void newInstallOpensRegister() {
        startSplash();
        waitForStart(actRegister.class);
    }

    @Test
    public void locationRefusedSaysLocationIsNotAllowed() {
        SplashScreen s = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(s).getLastRequestedPermission().requestedPermissions[0]);
        s.onRequestPermissionsResult(112, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The app was not allowed to access your location."));
    }

    @Test
    public void locationGrantedOpensTheNextScreenOnceThoughResumeFollows() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        grantAsUser();
        splash.pause();
        splash.get().onRequestPermissionsResult(112, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        splash.resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForStart(actRegister.class);
        assertNull(nextStarted());
    }

    @Test
    public void usageAccessGrantedInSettingsOpensTheNextScreenOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent settings = nextStarted();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", settings.getAction());
        grantAsUser();
        splash.pause();
        shadowOf(splash.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        splash.resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForStart(actRegister.class);
        assertNull(nextStarted());
    }

    @Test
    public void savedLoginOfflineOpensDashboardAndAServerErrorIsShown() throws Exception {
        registerAndLogin(newEmail(), "secret1");
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        startSplash();
        waitForStart(MainActivity.class);

        shadowOf(network).setActiveNetworkInfo(online);
        RestClient.BASE_URL = answering(500, "");
        startSplash();
        waitForToast("Internal Server Error");
        assertNull(nextStarted());
    }

    @Test
    public void savedLoginLogsInAgainOrFallsBackToLogin() throws Exception {
        String email = newEmail();
        registerAndLogin(email, "secret1");
        startSplash();
        waitForStart(MainActivity.class);
        assertTrue(prefs.getLogin());

        getLoginresponse saved = prefs.getLoginResponse();
        saved.member.password = "changed";
        prefs.saveLoginReponse(saved);
        startSplash();
        waitForStart(actLogin.class);
        assertNull(prefs.getLoginResponse());
    }

    @Test
    public void registerSavesMemberAndRefusesDuplicate() throws Exception {
        String email = newEmail();
        actRegister a = launch(actRegister.class, null);
        type(a, R.id.txtName, "Ann Lee");
        type(a, R.id.txtEmail, email);
        type(a, R.id.txtPwd, "secret1");
        type(a, R.id.txtPhone, "5550100");
        a.findViewById(R.id.btnSubmit).performClick();
        waitForStart(actLogin.class);
        assertEquals(email, prefs.getMember().member.email);

        a = launch(actRegister.class, null);
        type(a, R.id.txtName, "Bob");
        type(a, R.id.txtEmail, email);
        type(a, R.id.txtPwd, "other12");
        type(a, R.id.txtPhone, "5550101");
        a.findViewById(R.id.btnSubmit).performClick();
        waitForToast(api().register("Bob", email, "other12", "1", "", "").execute().body().message);
        assertNull(nextStarted());
    }

    @Test
    public void loginOpensDashboardAndRefusesBadInput() throws Exception {
        actLogin a = launch(actLogin.class, null);
        for (String[] c : new String[][]{{"", "secret1", "Please enter email"}, {"ann@mail", "secret1", "Please enter valid email"},
                {"ann@mail.test", "abc", "Please enter at list five character in password"}}) {
            type(a, R.id.txtEmail, c[0]);
            type(a, R.id.txtPwd, c[1]);
            a.findViewById(R.id.btnSubmit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        String email = newEmail();
        api().register("Ann Lee", email, "secret1", "5550100", "", "").execute();
        type(a, R.id.txtEmail, email);
        type(a, R.id.txtPwd, "secret1");
        a.findViewById(R.id.btnSubmit).performClick();
        waitForStart(MainActivity.class);
        assertTrue(prefs.getLogin());
        assertEquals(email, prefs.getLoginResponse().member.email);
    }

    /** Signs in through the sign-in stand-in that the button opens, which comes back with the chosen account. */
    private String signIn(int button, Intent account) {
        actLogin a = launch(actLogin.class, null);
        a.findViewById(button).performClick();
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, account);
        waitForStart(MainActivity.class);
        return prefs.getLoginResponse().member.email;
    }

    @Test
    public void facebookAndGoogleSignInByEmailThenById() throws Exception {
        String email = newEmail(), fb = "fb" + System.nanoTime(), g = "g" + System.nanoTime();
        api().register("Ann Lee", email, "secret1", "5550100", "", "").execute();
        Intent fbAccount = new Intent().putExtra("id", fb).putExtra("first_name", "Ann").putExtra("last_name", "Lee");
        assertEquals(email, signIn(R.id.login_button, new Intent(fbAccount).putExtra("email", email)));
        assertEquals(fb, prefs.getLoginResponse().member.fid);
        assertEquals(email, signIn(R.id.login_button, fbAccount));
        assertEquals(email, signIn(R.id.btnGplus, new Intent().putExtra("id", g).putExtra("email", email)));
        assertEquals(g, prefs.getLoginResponse().member.gid);
        assertEquals(email, signIn(R.id.sign_in_button, new Intent().putExtra("id", g)));
    }

    @Test
    public void forgotPasswordForKnownAndUnknownEmail() throws Exception {
        String email = newEmail();
        api().register("Ann Lee", email, "secret1", "5550100", "", "").execute();
        actForgotPassword a = launch(actForgotPassword.class, null);
        type(a, R.id.txtEmail, "nobody" + email);
        a.findViewById(R.id.btnSubmit).performClick();
        waitForToast(api().forgotPassword("nobody" + email).execute().body().message);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        type(a, R.id.txtEmail, email);
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("We have sent you a mail to change password!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStart(actLogin.class);
    }

    @Test
    public void changedPasswordLogsInAndOldOneNoMore() throws Exception {
        String email = newEmail();
        registerAndLogin(email, "secret1");
        actChangePwd a = launch(actChangePwd.class, null);
        type(a, R.id.txtOldPwd, "secret1");
        type(a, R.id.txtNewPwd, "secret2");
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStart(actLogin.class);
        assertEquals(1, api().login(email, "secret2", "", "").execute().body().result);
        assertEquals(0, api().login(email, "secret1", "", "").execute().body().result);
    }

    private static actProfile loadProfile() {
        actProfile a = launch(actProfile.class, null);
        waitFor(() -> text(a, R.id.tvName).startsWith("WELCOME"));
        return a;
    }

    private static void pickPlace(actProfile a, int view, String address, double lat, double lng) {
        a.findViewById(view).performClick();
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("name", address)
                .putExtra("address", address).putExtra("latitude", lat).putExtra("longitude", lng));
    }

    /** Picks a gallery image whose file holds these bytes. */
    private static void pickPhoto(actProfile a, byte[] bytes) throws Exception {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "me" + System.nanoTime() + ".png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        File file;
        try (Cursor c = a.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        a.findViewById(R.id.ivUser).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(picked));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void profileSavesPlacesTimeAndPhotoThenLogsOut() throws Exception {
        String email = newEmail();
        registerAndLogin(email, "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        actProfile a = loadProfile();
        assertEquals("WELCOME\nAnn Lee", text(a, R.id.tvName));
        pickPlace(a, R.id.tvHomeLocation, "1 Elm Street", 40.71, -74.0);
        a.findViewById(R.id.tvWorkLocation).performClick();
        shadowOf(a).receiveResult(nextStarted(), 2, new Intent().putExtra("status", "error"));
        assertEquals("", text(a, R.id.tvWorkLocation));
        pickPlace(a, R.id.tvWorkLocation, "9 Dock Road", 40.75, -73.98);
        a.findViewById(R.id.tvWakingTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(6, 45);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("06:45", text(a, R.id.tvWakingTime));
        pickPhoto(a, "not an image".getBytes());

        a.findViewById(R.id.btnSave).performClick();
        waitForStart(MainActivity.class);

        a = loadProfile();
        assertEquals("1 Elm Street", text(a, R.id.tvHomeLocation));
        assertEquals("9 Dock Road", text(a, R.id.tvWorkLocation));
        assertEquals("06:45", text(a, R.id.tvWakingTime));
        assertEquals("40.75", prefs.getUserProfile().work_lattitude);
        assertEquals("", prefs.getUserProfile().photo);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pickPhoto(a, png.toByteArray());
        a.findViewById(R.id.btnSave).performClick();
        waitForStart(MainActivity.class);
        a = loadProfile();
        assertTrue(new URL(prefs.getUserProfile().photo).openStream().readAllBytes().length > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnSkip).getVisibility());
        a.findViewById(R.id.btnSkip).performClick();
        waitForStart(MainActivity.class);

        a.findViewById(R.id.btnAction).performClick();
        waitForStart(actRegister.class);
        assertNull(prefs.getLoginResponse());
    }

    @Test
    public void switchWorksForAProfileWithoutTrackingFlagAndSurvivesAServerError() throws Exception {
        registerAndLogin(newEmail(), "secret1");
        RestClient.BASE_URL = answering(200, "{\"result\":1,\"name\":\"Ann Lee\"}");
        actProfile a = loadProfile();
        a.findViewById(R.id.switchOnOff).performClick();
        waitFor(() -> "1".equals(prefs.getLoginResponse().member.isTrackingOn));
        RestClient.BASE_URL = answering(500, "");
        a.findViewById(R.id.switchOnOff).performClick();
        settle(() -> a.progress);
        assertEquals("1", prefs.getLoginResponse().member.isTrackingOn);
    }

    @Test
    public void switchTurnsTrackingOnAndOffOnServerAndStartsRecording() throws Exception {
        getLoginresponse login = registerAndLogin(newEmail(), "secret1");
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        actProfile a = loadProfile();
        a.findViewById(R.id.switchOnOff).performClick();
        assertEquals(srvLocation.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(srvAppMonitor.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean(clsConstant.key_start_state));
        waitFor(() -> "1".equals(prefs.getLoginResponse().member.isTrackingOn));
        assertEquals("1", api().getProfile(login.member.member_id).execute().body().isTrackingOn);
        actProfile reopened = loadProfile();
        assertTrue(((CompoundButton) reopened.findViewById(R.id.switchOnOff)).isChecked());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        DatabaseHelper db = new DatabaseHelper(a);
        entApplication open = new entApplication();
        open.packageName = "com.example.chat";
        open.applictionName = "Chat";
        open.appType = "2";
        open.type = "";
        open.date = clsGeneral.getSimpleDate(System.currentTimeMillis() - 60000);
        open.closeDate = "";
        open.hour = "";
        db.addAppSession(open);
        a.findViewById(R.id.switchOnOff).performClick();
        assertFalse(prefs.getBoolean(clsConstant.key_start_state));
        assertFalse(db.getAppSessions(open.date.substring(0, 10)).get(0).closeDate.isEmpty());
        waitFor(() -> "0".equals(prefs.getLoginResponse().member.isTrackingOn));
    }
}
