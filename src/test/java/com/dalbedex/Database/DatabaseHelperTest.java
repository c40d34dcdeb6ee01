package com.dalbedex.Database;

import static org.junit.Assert.assertEquals;

import com.dalbedex.Utills.entApplication;
import com.dalbedex.Utills.entLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        db.close();
    }

    private long session(String pkg, String appType, String type, String date, String closeDate) {
        entApplication e = new entApplication();
        e.packageName = pkg; e.appType = appType; e.type = type; e.date = date; e.closeDate = closeDate;
        return db.addAppSession(e);
    }

    private void place(int dbType, String type, String date) {
        entLocation e = new entLocation();
        e.dbType = dbType; e.type = type; e.date = date;
        db.addLocationDeatil(e);
    }

    private static String dates(ArrayList<entLocation> list) {
        StringBuilder s = new StringBuilder();
        for (entLocation e : list) s.append(e.date.substring(11, 16)).append(e.type).append(e.toTime).append(' ');
        return s.toString().trim();
    }

    @Test
    public void sessionsFilterByDayAndPlaceAndCloseAllOpen() {
        session("a", "2", "home", "2024-03-05 09:00:00", "2024-03-05 09:10:00");
        session("b", "1", "work", "2024-03-05 10:00:00", "");
        session("a", "2", "", "2024-03-06 00:00:01", "");
        assertEquals(2, db.getAllApplicationDataWorkHome("2024-03-05", "").size());
        assertEquals("a", db.getAllApplicationDataWorkHome("2024-03-05", "1").get(0).packageName);
        assertEquals("b", db.getAllApplicationDataWorkHome("2024-03-05", "0").get(0).packageName);
        assertEquals(1, db.getSocialAppData("2024-03-05", "", "").size());
        assertEquals(2, db.getSocialAppData("", "2024-03-05", "2024-03-06").size());
        assertEquals(1, db.getApplciationDeatil("a", "2024-03-06").size());
        db.closeAllOpen("2024-03-06 00:05:00");
        ArrayList<entApplication> day = db.getAppSessions("2024-03-05");
        assertEquals("2024-03-05 09:10:00", day.get(0).closeDate);
        assertEquals("2024-03-06 00:05:00", day.get(1).closeDate);
        assertEquals(0, (int) db.getAppSessions("2024-03-06").get(0).isOpen);
    }

    @Test
    public void newInstallsOfOneDay() {
        for (String d : new String[]{"2024-03-04 23:59:59", "2024-03-05 08:00:00", "2024-03-06 00:00:00"}) {
            entApplication e = new entApplication();
            e.packageName = "p" + d; e.applictionName = "App"; e.date = d; e.imageByte = new byte[0];
            db.addNewApplicationDetail(e);
        }
        ArrayList<entApplication> list = db.getNewInstalled("2024-03-05");
        assertEquals(1, list.size());
        assertEquals("2024-03-05 08:00:00", list.get(0).date);
    }

    @Test
    public void placesNewestFirstTypedAndServerCacheApart() {
        place(0, "home", "2024-03-05 08:00:00");
        place(0, null, "2024-03-05 12:00:00");
        place(0, "work", "2024-03-05 10:00:00");
        place(0, "work", "2024-03-04 10:00:00");
        place(1, "work", "2024-03-05 11:00:00");
        db.updateLastLocationToTime("12:30");
        assertEquals("12:0012:30 10:00work 08:00home", dates(db.getAllLocationHomeOrWork("2024-03-05", "")));
        assertEquals("10:00work", dates(db.getAllLocationHomeOrWork("2024-03-05", "0")));
        assertEquals("", db.getAllLocation("2024-03-05").get(0).distance);
        assertEquals(4, db.getDateBetweenLocation("2024-03-04 17:00:00", "2024-03-05 09:00:00").size());
        assertEquals("11:00work", dates(db.getAllLocationFromRemote("2024-03-05", "0")));
        db.deleteLocationRemote();
        assertEquals(0, db.getAllLocationFromRemote("2024-03-05", "").size());
        assertEquals(4, db.getAllLocation("").size());
    }
}
