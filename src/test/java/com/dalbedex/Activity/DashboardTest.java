/*
 * Robolectric tests for the dashboard and the map screen it opens, fed by place rows written
 * straight into the app's DatabaseHelper store. place() writes one location as srvLocation records
 * it, with the shown name held in the JSON address. row() and rows() idle the main looper before
 * reading the place list, and pick() idles the same way after confirming a date picker. The first
 * test walks the day list, its home and work filters and the history pie chart; the second opens a
 * tapped place on the map screen and checks its labels and drawn markers.
 */
package com.dalbedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbedex.AppTestBase;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.R;
import com.dalbedex.Utills.entLocation;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DashboardTest extends AppTestBase {
    /**
     * The same yyyy-MM-dd form as the date prefix place() writes, so rows written with it fall on
     * the dashboard's current day.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());

    /** A place as srvLocation records it. */
    private static void place(String day, String hour, String type, String name, String km) {
        entLocation e = new entLocation();
        e.type = type;
        e.hour = hour;
        // Stored as the day plus the hour with seconds added, e.g. 08:10 becomes 08:10:00 on that
        // day.
        e.date = day + " " + hour + ":00";
        e.distance = km;
        e.lattitude = 40.7;
        e.longitude = -74.0;
        // knownName becomes the place name shown in the list and on the map screen.
        e.address = "{\"knownName\":\"" + name + "\",\"address\":\"" + name + " Street 1\"}";
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addLocationDeatil(e);
    }

    private static String row(MainActivity a, int index, int view) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.rcLocation);
        // index counts laid-out child views, not adapter positions.
        return ((TextView) list.getChildAt(index).findViewById(view)).getText().toString();
    }

    private static int rows(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // Counts from the adapter, so rows that are not laid out are included.
        return ((RecyclerView) a.findViewById(R.id.rcLocation)).getAdapter().getItemCount();
    }

    private static void pick(View label, int year, int month, int day) {
        label.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based.
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardListsTheDaysPlacesWithHomeWorkAndHistory() {
        place(today, "08:10", "home", "Home", "");
        place(today, "09:30", "work", "Office", "4.2");
        place(today, "12:15", "", "Cafe", "1.1");
        place("2020-01-05", "10:00", "home", "Old", "");
        MainActivity a = launch(MainActivity.class, null);
        // Only today's three places are listed; the older row belongs to another day.
        assertEquals(3, rows(a));
        // The latest place comes first.
        assertEquals("Cafe", row(a, 0, R.id.tvLocationName));
        // The last place of the day has no end time yet, so dashes stand in its end slot.
        assertEquals("12:15 -  --:-- ", row(a, 0, R.id.tvDuration));
        // Office runs until the next place starts at 12:15.
        assertEquals("09:30 - 12:15", row(a, 1, R.id.tvDuration));
        assertEquals("4.2 km", row(a, 1, R.id.tvMile));
        RecyclerView list = a.findViewById(R.id.rcLocation);
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(reused, 1);
        // Rebinding a holder from the work row to the untyped Cafe row must clear the icon rather
        // than keep the work one.
        list.getAdapter().bindViewHolder(reused, 0);
        assertNull(((ImageView) reused.itemView.findViewById(R.id.ivType)).getDrawable());
        // Month 0 is January, which selects the older row's day.
        pick(a.findViewById(R.id.tvSelectedDate), 2020, 0, 5);
        assertEquals("Old", row(a, 0, R.id.tvLocationName));
        assertEquals(1, rows(a));

        a.findViewById(R.id.btnHome).performClick();
        // The home filter lists one place, today's Home, rather than the older home row.
        assertEquals(1, rows(a));
        assertEquals("Home", row(a, 0, R.id.tvLocationName));
        a.findViewById(R.id.btnWork).performClick();
        assertEquals(1, rows(a));
        assertEquals("Office", row(a, 0, R.id.tvLocationName));
        a.findViewById(R.id.btnHistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // History shows the chart layout, with data for the default range.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layChart).getVisibility());
        PieChart pie = a.findViewById(R.id.piechart);
        assertEquals("Location History", pie.getDescription().getText());
        assertNotNull(pie.getData());
        pick(a.findViewById(R.id.layStartDate), 2021, 2, 1);
        pick(a.findViewById(R.id.layEndDate), 2021, 2, 3);
        // A range with no places leaves the chart without data.
        assertNull(pie.getData());

        // One home day, followed by two identical work rows on the next day.
        place("2022-04-01", "10:00", "home", "Home", "");
        place("2022-04-02", "10:00", "work", "Office", "");
        place("2022-04-02", "10:00", "work", "Office", "");
        pick(a.findViewById(R.id.layStartDate), 2022, 3, 1);
        pick(a.findViewById(R.id.layEndDate), 2022, 3, 2);
        StringBuilder slices = new StringBuilder();
        for (PieEntry e : pie.getData().getDataSet().getValues()) slices.append(e.getLabel()).append(' ').append(e.getValue()).append(' ');
        // The duplicate work rows count once.
        assertEquals(" At-Home 1.0 At-Work 1.0 Social 0.0 ", slices.toString());
    }

    @Test
    public void tappedPlaceOpensOnTheMapWithNameAndDistance() throws Exception {
        place(today, "09:30", "work", "Office", "4.2");
        MainActivity main = launch(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) main.findViewById(R.id.rcLocation)).getChildAt(0).performClick();
        // Tapping the row starts the map screen for that place.
        actLocationTracker a = launch(actLocationTracker.class, waitForStart(actLocationTracker.class));
        assertEquals("Office", ((TextView) a.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("4.2 km", ((TextView) a.findViewById(R.id.tvkm)).getText().toString());
        // The date label shows only the day part of the stored date.
        assertEquals(today, ((TextView) a.findViewById(R.id.tvLocationDate)).getText().toString());

        View map = a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        float dp = a.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // An up event 12 dp above the map's centre must show the bottom panel.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f - 12 * dp, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layBottom).getVisibility());

        // Added after the screen opened, so only a redraw for the picked day can include it.
        place(today, "11:00", "home", "Home", "");
        a.findViewById(R.id.layDatePicker).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the picker without changing it keeps today.
        assertEquals(today, ((TextView) a.findViewById(R.id.tvSelectedDate)).getText().toString());
        // A one-slot array lets the callback hand the map out; the callback must have run before
        // the next line reads it.
        GoogleMap[] drawnOn = {null};
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> drawnOn[0] = m);
        List<MarkerOptions> markers = LocationScreensTest.drawn(drawnOn[0], "markerOptions");
        assertEquals(3, markers.size());
    }
}
