/*
 * Runs srvLocation under Robolectric against the in-process stub backend. The hourly alarm
 * scheduled by SplashScreen starts the service, then simulated GPS fixes with canned geocoder
 * answers are fed in. The test checks the home flag, the places stored in the database and what
 * reached the backend. fix() stubs the service's own geocoder, so the service must be built before
 * the first fix. Uploads are polled because they do not arrive at once.
 */
package com.dalbedex.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.AppTestBase;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.getLocationResponse;
import com.dalbedex.Retrofit.getLoginresponse;
import com.dalbedex.SplashScreen;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.entLocation;
import com.dalbedex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class srvLocationTest extends AppTestBase {
    Application app = RuntimeEnvironment.getApplication();
    srvLocation service;
    /**
     * These first ten characters of the formatted time are the day key for getAllLocation and the
     * backend query.
     */
    String today = clsGeneral.getSimpleDate(System.currentTimeMillis()).substring(0, 10);

    private void fix(double lat, double lon, String name) {
        Address address = new Address(Locale.ENGLISH);
        address.setFeatureName(name);
        // The geocoder answers every lookup with this single address, whose feature name later
        // appears as the place's known name.
        shadowOf(service.geocoder).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        // This advances the main looper by six minutes of fake time, so anything the service posts
        // with a delay inside that window runs before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
    }

    private getLocationResponse remote(int count) throws Exception {
        getLocationResponse remote = null;
        // Polls up to 300 times, 10 ms apart, until the answer is result 1 with at least count
        // places. It returns the last answer even when that was never reached.
        for (int i = 0; i < 300 && (remote == null || remote.result != 1 || remote.locations.size() < count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            remote = RestClient.createService(RetrofitApi.class).getLocation("5", today).execute().body();
        }
        return remote;
    }

    @Test
    public void fixesNearHomeAndAwayBecomePlacesAndReachBackend() throws Exception {
        StubServer server = StubServer.start(0);
        RestClient.BASE_URL = server.baseUrl();
        getLoginresponse login = new getLoginresponse();
        login.member = new getLoginresponse.Member();
        login.member.member_id = "5";
        prefs.saveLoginReponse(login);
        prefs.putBoolean(clsConstant.key_start_state, true);
        entLocation home = new entLocation();
        home.type = clsConstant.strHome;
        home.lattitude = 52.5200;
        home.longitude = 13.4050;
        prefs.saveProfileLocation(new ArrayList<>(Collections.singletonList(home)));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Robolectric.buildActivity(SplashScreen.class).create();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (alarm.interval == 3600000) alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(srvLocation.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(srvLocation.class, started).create().startCommand(0, 1).get();
        fix(52.5201, 13.4051, "Home street");
        // 52.5201, 13.4051 is about 13 m from home at 52.5200, 13.4050, so the shared static
        // isHome becomes strHome.
        assertEquals(clsConstant.strHome, clsConstant.isHome);
        // The home visit is uploaded while still open, with an empty toTime.
        assertEquals("", remote(1).locations.get(0).toTime);
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) Thread.sleep(10);
        // 0.0451° north of home is about 5.01 km (0.0451 × 111.2 km per degree), which is the
        // distance string expected below.
        fix(52.5651, 13.4051, "Park");
        assertEquals("", clsConstant.isHome);

        List<entLocation> places = new DatabaseHelper(app).getAllLocation(today);
        assertEquals(2, places.size());
        // Local rows come newest first: the park visit, with no type, then home.
        assertEquals("", places.get(0).type);
        assertEquals("5.01", places.get(0).distance);
        assertEquals("Park", new JSONObject(places.get(0).address).getString(clsConstant.key_known_name));
        assertEquals(clsConstant.strHome, places.get(1).type);
        // Moving away closed the home visit at the time the park visit started.
        assertEquals(places.get(0).hour, places.get(1).toTime);
        assertTrue(places.get(1).duration >= 1000 && places.get(1).duration < 60000);

        getLocationResponse remote = remote(2);
        server.stop();
        assertEquals(2, remote.locations.size());
        // The backend lists the home visit first, with the same closing time as the local row.
        assertEquals(places.get(1).toTime, remote.locations.get(0).toTime);
        assertEquals(clsConstant.strHome, remote.locations.get(0).type);
    }
}
