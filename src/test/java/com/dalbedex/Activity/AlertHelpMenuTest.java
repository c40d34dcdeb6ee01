/*
 * Robolectric tests that drive the alert screen, both help screens and the slide menu, with a
 * member registered and logged in before each test. fromMenu opens the menu of a launched screen,
 * taps one entry and returns the Intent that tap started, which the tests then launch. The alert
 * test works through both prefs and the backend reached by api(), so its steps must run in order:
 * seed the backend, open the screen, edit it, then leave so the screen saves.
 */
package com.dalbedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalbedex.AppTestBase;
import com.dalbedex.R;
import com.dalbedex.Retrofit.getAlertResponse;
import com.dalbedex.Retrofit.getLoginresponse;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.sliderMenu.BaseActivity;
import com.ikovac.timepickerwithseconds.MyTimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class AlertHelpMenuTest extends AppTestBase {
    /**
     * Set by logIn before every test; its member id ties the seeded and read-back alerts to this
     * test's member.
     */
    getLoginresponse login;

    @Before
    public void logIn() throws IOException {
        login = registerAndLogin(newEmail(), "secret1");
    }

    /** Opens the header's slide menu on the screen, taps the entry and returns the screen it starts. */
    static Intent fromMenu(BaseActivity screen, int entry) {
        screen.findViewById(R.id.layLeftAction).performClick();
        // The entry is clicked only once the drawer is open at the start edge, so a header tap
        // that stops opening the menu fails here rather than at the item click.
        assertTrue(((DrawerLayout) screen.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        ((ListView) screen.findViewById(R.id.lvSlideMenu)).performItemClick(null, entry, entry);
        // Robolectric removes the intent it returns and gives null when the tap started nothing;
        // eachSlideMenuEntryOpensItsScreen relies on that for the Dashboard entry.
        return shadowOf(screen).getNextStartedActivity();
    }

    static Intent fromMenu(int entry) {
        // Each call launches a fresh dashboard, so every entry is tapped from a menu in its
        // initial state.
        return fromMenu(launch(MainActivity.class, new Intent()), entry);
    }

    @Test
    public void alertsLoadFromBackendAndAreSavedToPrefsAndBackendOnLeaving() throws IOException {
        String id = String.valueOf(login.member.member_id);
        // Seeds the backend alert with the social message, date, 01:30:00 duration and on flag
        // that the screen is expected to load into its social row.
        api().addAlert(id, "Enough chat", "2026-03-07", "", "01:30:00", "1", "", "", "", "", "0", "", "", "", "", "0").execute();
        // Entry 11 is Alert in the menu order listed in eachSlideMenuEntryOpensItsScreen.
        actAlert screen = launch(actAlert.class, fromMenu(11));
        // Loading is asynchronous, and the social hour field stays empty until the response
        // arrives, so the wait polls on it.
        waitFor(() -> screen.tvHSocial.getText().length() > 0);
        assertEquals("Enough chat", screen.txtSocial.getText().toString());
        assertEquals("01:30:00", screen.tvHSocial.getText() + ":" + screen.tvMSocial.getText() + ":" + screen.tvSSocial.getText());
        // The backend's yyyy-MM-dd date comes back split into day and month fields, day first.
        assertEquals("07/03", screen.tvDaySocail.getText() + "/" + screen.tvMonthSocial.getText());
        assertTrue(screen.switchSocial.isChecked());
        screen.txtLocation.setText("Stop browsing");
        screen.switchLocation.performClick();
        // The browser sound switch writes its "1" to prefs at once, before the screen is left.
        screen.swichbrowsersound.performClick();
        assertEquals("1", prefs.getString("alertbrowser"));
        screen.layDurationLocation.performClick();
        MyTimePickerDialog picker = (MyTimePickerDialog) ShadowDialog.getLatestDialog();
        // The time picker's number pickers sit under the dialog's custom view; children 1 and 2
        // take minutes and seconds, as the expected 00:45:30 shows.
        ViewGroup fields = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) fields.getChildAt(1)).setValue(45);
        ((NumberPicker) fields.getChildAt(2)).setValue(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posts before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:45:30", screen.tvHLocation.getText() + ":" + screen.tvMLocation.getText() + ":" + screen.tvSLocation.getText());
        screen.onBackPressed();
        // Leaving is what saves, so the test waits for the finish before reading what was stored.
        waitFor(screen::isFinishing);
        // Durations are stored in milliseconds: 45 min 30 s is 2730 s, so 2730000. The location
        // row's values land under the browser keys.
        assertEquals("2730000", prefs.getHours(clsConstant.str_duration_browser));
        assertEquals("Stop browsing", prefs.getString(clsConstant.str_message_browser));
        assertEquals(1, (int) prefs.getInteger(clsConstant.str_is_browser));
        // The seeded 01:30:00 is 5400 s, so 5400000.
        assertEquals("5400000", prefs.getHours(clsConstant.str_duration_social));
        assertEquals(0, (int) prefs.getInteger(clsConstant.str_is_app));
        // The backend copy carries the edited location row, the untouched social row and the app
        // row that stayed off.
        getAlertResponse saved = api().getAlert(id).execute().body();
        assertEquals("00:45:30 1 Stop browsing 01:30:00 1 0", saved.locationduration + " " + saved.isOnlocation + " "
                + saved.locationMessage + " " + saved.socialduration + " " + saved.isOnsocial + " " + saved.isOnapp);
    }

    @Test
    public void alertOnWithoutTextIsRefusedAndDeleteTurnsItOff() {
        actAlert screen = launch(actAlert.class, fromMenu(11));
        // Turning the app alert on with no message makes the next attempt to leave fail.
        screen.switchApp.performClick();
        screen.onBackPressed();
        assertEquals("Please enter alert text for application !", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open.
        assertFalse(screen.isFinishing());
        // The delete icon turns the switch off, so leaving succeeds afterwards.
        screen.ivDelApp.performClick();
        assertFalse(screen.switchApp.isChecked());
        // btnBack also saves on leaving, storing the app flag as 0.
        screen.findViewById(R.id.btnBack).performClick();
        waitFor(screen::isFinishing);
        assertEquals(0, (int) prefs.getInteger(clsConstant.str_is_app));
    }

    @Test
    public void footerHelpOpensTheScreensPageAndStepsThroughThePages() {
        actLogin screen = launch(actLogin.class, new Intent());
        // The login screen's footer carries the help button.
        View help = screen.findViewById(R.id.btnHelp);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        actHelp page = launch(actHelp.class, shadowOf(screen).getNextStartedActivity());
        TextView desc = page.findViewById(R.id.tvDesc);
        // Help opened from the login screen starts on the login page.
        assertEquals(page.getString(R.string.help_login), desc.getText().toString());
        page.findViewById(R.id.ivNext).performClick();
        assertEquals(page.getString(R.string.help_profile), desc.getText().toString());
        // Profile follows login, so three steps back from profile reach register, two pages before
        // login.
        for (int i = 0; i < 3; i++) page.findViewById(R.id.ivPrevious).performClick();
        assertEquals(page.getString(R.string.help_register), desc.getText().toString());
        // Twelve steps forward from register reach the report page.
        for (int i = 0; i < 12; i++) page.findViewById(R.id.ivNext).performClick();
        assertEquals(page.getString(R.string.help_report), desc.getText().toString());
        // The image follows the page; the shadow reports which drawable resource it was created
        // from.
        assertEquals(R.drawable.screen_report, shadowOf(((ImageView) page.findViewById(R.id.layImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void menuHelpSwipesThroughAllFourteenPages() {
        // Entry 13 is Help.
        actHelpNew help = launch(actHelpNew.class, fromMenu(13));
        assertEquals(14, help.mAdapter.getCount());
        for (int i = 0; i < 14; i++) {
            help.mPager.setCurrentItem(i);
            // Idling lets the pager attach the page's fragment before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            // Each page is found by a tag made of the switcher prefix, the pager id and the
            // position.
            Fragment page = help.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            assertNotNull(((ImageView) page.getView()).getDrawable());
        }
        // With the pager on the last page, the first page's fragment is still registered but its
        // view has been destroyed.
        assertNull(help.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eachSlideMenuEntryOpensItsScreen() {
        // Names in menu order; index i lines up with screens[i].
        String names = "Dashboard,Profile,Location,Time at home/work,Social media,Applications,Browser,My App,New installed,Call log,SMS,Alert,Report,Help";
        Class<?>[] screens = {MainActivity.class, actProfile.class, actLocationMapList.class, actLocationType.class, actSocialMedia.class,
                actApplicationList.class, actBrowser.class, actApplicationUsageList.class, actNewInstalledAppList.class, actCallLog.class,
                actSmsCount.class, actAlert.class, actReport.class, actHelpNew.class};
        MainActivity dashboard = launch(MainActivity.class, new Intent());
        ListView menu = dashboard.findViewById(R.id.lvSlideMenu);
        assertEquals(14, menu.getCount());
        // Tapping Dashboard while on the dashboard starts nothing.
        assertNull(fromMenu(dashboard, 0));
        for (int i = 1; i < 14; i++) {
            assertEquals(names.split(",")[i], menu.getItemAtPosition(i));
            Intent started = fromMenu(dashboard, i);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each started screen is built with its intent and set up through resume, so a screen
            // that fails to start fails the test.
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], started).setup().get();
            // From My App (entry 7), the Dashboard entry does start MainActivity, unlike from the
            // dashboard itself.
            if (i == 7) assertEquals(MainActivity.class.getName(), fromMenu((BaseActivity) screen, 0).getComponent().getClassName());
        }
    }
}
