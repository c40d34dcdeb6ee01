/*
 * Checks the location screens against the in-process backend. Each test registers a member,
 * uploads three places for one March day, and selects that day on the timeline of
 * actLocationMapList or actLocationByType. Rows are read by laying out the list and joining each
 * row's texts, and the map's markers and polylines are read by reflection. Expected hours and
 * distances are running totals, so a new or changed place shifts every later row. Tests set the
 * default locale to German, and the saved default is restored after each test.
 */
package com.dalbedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalbedex.AppTestBase;
import com.dalbedex.R;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Utills.entLocation;
import com.github.badoualy.datepicker.DatePickerTimeline;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** A day's path (actLocationMapList) and time at home/work (actLocationType → actLocationByType), places from the backend. */
public class LocationScreensTest extends AppTestBase {
    final Locale locale = Locale.getDefault();
    String member, day;
    int dayOfMonth;
    entLocation home, office, cafe;

    @Before
    public void uploadDay() throws Exception {
        member = String.valueOf(registerAndLogin(newEmail(), "secret1").member.member_id);
        Calendar now = Calendar.getInstance();
        // Picks the 3rd of March, or the 4th when today is March 3. The timeline opens on today,
        // so selecting this day is a change and starts a load.
        dayOfMonth = now.get(Calendar.MONTH) == Calendar.MARCH && now.get(Calendar.DATE) == 3 ? 4 : 3;
        // Gives the year, then 03, then the day padded to two digits. The English locale keeps
        // this text independent of the German default set by the tests.
        day = String.format(Locale.ENGLISH, "%d-03-%02d", now.get(Calendar.YEAR), dayOfMonth);
        // Home runs 08:00 to 09:00 with no distance, office 09:00 to 12:00 at 2.50, and the cafe
        // is an open stay from 12:00 at 1.25. The latitudes 52.00 to 52.02 let the map checks tell
        // the three points apart.
        home = place("08:00", "home", "", "09:00", "Home", 52.00);
        office = place("09:00", "work", "2.50", "12:00", "Office", 52.01);
        cafe = place("12:00", "", "1.25", "", "Cafe", 52.02);
        upload(home, office, cafe);
    }

    entLocation place(String hour, String type, String distance, String toTime, String name, double lat) throws Exception {
        entLocation e = new entLocation();
        e.hour = hour; e.type = type; e.distance = distance; e.toTime = toTime; e.dbType = 0;
        e.date = day + " " + hour + ":00"; e.lattitude = lat; e.longitude = 4.5;
        // The screens show the address's knownName as the place name of each row.
        e.address = new JSONObject().put("knownName", name).toString();
        return e;
    }

    void upload(entLocation... places) throws Exception {
        // Sends the places as one JSON array for the member and expects result 1.
        assertEquals(1, api().updateLocationChagnes(member, new Gson().toJson(Arrays.asList(places))).execute().body().result);
    }

    /**
     * The month is passed zero-based as Calendar.MARCH, with the year taken from the first four
     * characters of day.
     */
    void pick(android.app.Activity a, int dayOfMonth) {
        ((DatePickerTimeline) a.findViewById(R.id.timeline)).setSelectedDate(Integer.parseInt(day.substring(0, 4)), Calendar.MARCH, dayOfMonth);
    }

    static Intent started() {
        Intent i = nextStarted();
        assertEquals(actLocationByType.class.getName(), i.getComponent().getClassName());
        return i;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Each shown row as "place|time range|duration|distance". */
    static List<String> rows(android.app.Activity a) throws Exception {
        RecyclerView rc = a.findViewById(R.id.rcLocation);
        // Measuring and laying out at 1080×4000 makes the list bind a view holder for each of
        // these few rows; without it, findViewHolderForAdapterPosition returns null.
        rc.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rc.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rc.getAdapter().getItemCount(); i++) {
            View v = rc.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(v, R.id.tvLocationName) + "|" + text(v, R.id.tvDuration)
                    + "|" + text(v, R.id.tvTime) + "|" + text(v, R.id.tvMile));
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> drawn(GoogleMap map, String field) throws Exception {
        // Reads the map's declared field of this name by reflection, with an unchecked cast so the
        // caller picks the element type. The tests read "markerOptions" and "lines".
        Field f = GoogleMap.class.getDeclaredField(field);
        f.setAccessible(true);
        return (List<T>) f.get(map);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void dayPathIsListedDrawnRefreshedAndOpensTimeByType() throws Exception {
        // German uses a decimal comma, so the "3.75 km" rows below check that distances keep a
        // point under this locale.
        Locale.setDefault(Locale.GERMANY);
        actLocationMapList a = launch(actLocationMapList.class, new Intent(RuntimeEnvironment.getApplication(), actLocationMapList.class));
        settle(() -> a.progress);
        pick(a, dayOfMonth);
        waitFor(() -> a.rcLocation.getAdapter().getItemCount() == 3);
        // Rows run newest first. Distances add up: Cafe 3.75 = 2.50 + 1.25. Hours add up over
        // finished stays: Home 1 plus Office 3 gives 4, which the open cafe row repeats.
        assertEquals(Arrays.asList("Cafe|12:00 -  --:-- | 4 Hour|3.75 km", "Office|09:00 - 12:00| 4 Hour|2.50 km",
                "Home|08:00 - 09:00| 1 Hour|0.0 km"), rows(a));
        List<MarkerOptions> markers = drawn(a.map, "markerOptions");
        List<PolylineOptions> lines = drawn(a.map, "lines");
        // The first marker sits at the cafe, the newest place, and the second at home, the first;
        // the single polyline joins all three points.
        assertEquals(52.02, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(52.00, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(3, lines.get(0).getPoints().size());

        cafe.toTime = "13:00";
        // Re-sending the cafe with an end time and adding a home stay gives four rows, not five,
        // so the cafe's row is updated rather than duplicated.
        upload(cafe, place("13:00", "home", "3.00", "", "Home", 52.00));
        a.findViewById(R.id.ivRightAction).performClick();
        waitFor(() -> a.rcLocation.getAdapter().getItemCount() == 4);
        // Home shows 6.75 = 3.75 + 3.00 km, and 5 hours = 4 plus the cafe's hour from 12:00 to
        // 13:00.
        assertEquals(Arrays.asList("Home|13:00 -  --:-- | 5 Hour|6.75 km", "Cafe|12:00 - 13:00| 5 Hour|3.75 km"), rows(a).subList(0, 2));
        assertEquals(4, ((PolylineOptions) drawn(a.map, "lines").get(0)).getPoints().size());

        a.findViewById(R.id.btnHome).performClick();
        Intent byType = started();
        assertEquals("1", byType.getStringExtra("isHome"));
        assertEquals(day, byType.getStringExtra("strSelectedDate"));

        // The next day has no uploads, so the empty text shows, the list hides and the markers are
        // cleared.
        pick(a, dayOfMonth + 1);
        waitFor(() -> a.tvNodata.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.rcLocation.getVisibility());
        assertTrue(drawn(a.map, "markerOptions").isEmpty());

        pick(a, dayOfMonth);
        waitFor(() -> a.rcLocation.getVisibility() == View.VISIBLE);
        // Every later request gets result 1 with an empty locations list. This must also empty the
        // screen and dismiss its progress dialog.
        RestClient.BASE_URL = answering(200, "{\"result\":1,\"locations\":[]}");
        pick(a, dayOfMonth + 2);
        waitFor(() -> a.tvNodata.getVisibility() == View.VISIBLE);
        assertFalse(a.progress.isShowing());
        assertTrue(drawn(a.map, "markerOptions").isEmpty());
    }

    @Test
    public void timeAtHomeFromTypeScreenThenFooterSwitchesToWork() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // Adds home stays at 13:00 and 15:00 with 3.00 and 1.50 km.
        upload(place("13:00", "home", "3.00", "", "Home", 52.00), place("15:00", "home", "1.50", "", "Home", 52.00));
        actLocationType type = launch(actLocationType.class, new Intent(RuntimeEnvironment.getApplication(), actLocationType.class));
        type.findViewById(R.id.ivTimeAtHome).performClick();
        Intent intent = started();
        assertEquals("1", intent.getStringExtra("isHome"));
        actLocationByType atHome = launch(actLocationByType.class, intent);
        assertEquals("TIME AT HOME", text(atHome.header, R.id.tvHeaderText));
        settle(() -> atHome.progress);
        pick(atHome, dayOfMonth);
        waitFor(() -> atHome.rcLocation.getAdapter().getItemCount() == 3);
        // Only home rows appear. The 13:00 row ends at the next home row's 15:00. Hours are 1 + 2
        // = 3 and distance 4.50 = 3.00 + 1.50, with the office and cafe not counted.
        assertEquals(Arrays.asList("Home|15:00 -  --:-- | 3 Hour|4.50 km", "Home|13:00 - 15:00| 3 Hour|3.00 km",
                "Home|08:00 - 09:00| 1 Hour|0.0 km"), rows(atHome));

        atHome.findViewById(R.id.btnWork).performClick();
        intent = started();
        assertTrue(atHome.isFinishing());
        actLocationByType atWork = launch(actLocationByType.class, intent);
        assertEquals("TIME AT WORK", text(atWork.header, R.id.tvHeaderText));
        // No day is picked on the work screen; its single office row of 3 hours, 09:00 to 12:00,
        // loads without a pick.
        waitFor(() -> atWork.rcLocation.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Office|09:00 - 12:00| 3 Hour|2.50 km"), rows(atWork));
    }
}
