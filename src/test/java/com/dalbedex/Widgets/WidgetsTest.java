package com.dalbedex.Widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbedex.Activity.actHelp;
import com.dalbedex.Activity.actReport;
import com.dalbedex.Interfaces.FooterMenuCallback;
import com.dalbedex.Interfaces.TimePickerCallBack;
import com.dalbedex.Interfaces.headerMenuCallback;
import com.dalbedex.R;
import com.dalbedex.sliderMenu.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    public static class Host extends BaseActivity implements headerMenuCallback, FooterMenuCallback, TimePickerCallBack {
        final StringBuilder calls = new StringBuilder();
        Date picked;
        CustomHeader header;
        CustomFooter footer;
        CustomTimeRangePicker picker;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(header = new CustomHeader(this, null));
            root.addView(picker = new CustomTimeRangePicker(this, null));
            root.addView(footer = new CustomFooter(this, null));
            setContentView(root);
            header.initHeader(this, this);
            header.LeftActionVisibility(true);
            footer.initFooter(this, this);
            picker.intTimePicker(this, this);
        }

        public void onOffChanges(boolean on) { }
        public void historyClick() { calls.append("history,"); }
        public void workCLick() { calls.append("work,"); }
        public void homeClick() { calls.append("home,"); }
        public void backClick() { calls.append("back,"); }
        public void startDateSelected(Date date) { picked = date; calls.append("start,"); }
        public void endDateSelected(Date date) { picked = date; calls.append("end,"); }
    }

    Host host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void rangePickerReportsAndShowsThePickedDay() throws Exception {
        host.picker.findViewById(R.id.tvEndDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2024, 2, 5);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("end,", host.calls.toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse("2024-03-05 00:00:00"), host.picked);
        assertEquals("05 Mar 2024 Tue", ((TextView) host.picker.findViewById(R.id.tvEndDate)).getText().toString());
    }

    @Test
    public void headerMenuOpensAndAnEntryStartsItsScreen() {
        host.header.findViewById(R.id.layLeftAction).performClick();
        assertTrue(((DrawerLayout) host.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        ListView menu = host.findViewById(R.id.lvSlideMenu);
        menu.performItemClick(null, 12, 12);
        assertEquals(actReport.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void footerButtonsReachTheCallbackAndHelpOpensItsPage() {
        host.footer.setBackVisisbllity(true);
        host.footer.setHistoryVisisbllity(true);
        host.footer.setHelpVisibility(true);
        for (int id : new int[]{R.id.btnBack, R.id.btnHome, R.id.btnWork, R.id.btnHistory, R.id.btnHelp})
            host.footer.findViewById(id).performClick();
        assertEquals("back,home,work,history,", host.calls.toString());
        Intent help = shadowOf(host).getNextStartedActivity();
        assertEquals(actHelp.class.getName(), help.getComponent().getClassName());
        assertEquals(0, help.getIntExtra("index", -1));
    }
}
