package com.dalbedex.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.entApplication;
import com.dalbedex.Utills.entLocation;

import java.util.ArrayList;

/**
 * Local store: app sessions (closeDate "" while open), newly installed apps, and places
 * (dbType 0 recorded on the phone, 1 cached from the server). Dates are "yyyy-MM-dd HH:mm:ss".
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String SESSION = "app_session", INSTALLED = "new_installed", PLACE = "location";
    private static final String DAY = "substr(date,1,10)";

    public DatabaseHelper(Context context) {
        super(context, "AppTracker.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + SESSION + " (id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT, applictionName TEXT,"
                + " appType TEXT, type TEXT, date TEXT, closeDate TEXT, hour TEXT, imageByte BLOB, isOpen INTEGER)");
        db.execSQL("CREATE TABLE " + INSTALLED + " (id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT, applictionName TEXT,"
                + " date TEXT, imageByte BLOB)");
        db.execSQL("CREATE TABLE " + PLACE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, dbType INTEGER, lattitude REAL,"
                + " longitude REAL, hour TEXT, duration INTEGER, date TEXT, address TEXT, distance TEXT, duplicate TEXT, toTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String typeOf(String isHome) {
        return "1".equals(isHome) ? clsConstant.strHome : "0".equals(isHome) ? clsConstant.strWork : "";
    }

    private static String[] args(ArrayList<String> a) {
        return a.toArray(new String[0]);
    }

    private static String dayOrRange(String selectedDate, String startDate, String endDate, ArrayList<String> a) {
        if (!text(selectedDate).isEmpty()) {
            a.add(selectedDate);
            return DAY + "=?";
        }
        if (text(startDate).isEmpty()) return "1";
        a.add(startDate.substring(0, 10));
        a.add(text(endDate).isEmpty() ? startDate.substring(0, 10) : endDate.substring(0, 10));
        return DAY + " BETWEEN ? AND ?";
    }

    public long addAppSession(entApplication ent) {
        ContentValues v = new ContentValues();
        v.put("packageName", ent.packageName);
        v.put("applictionName", ent.applictionName);
        v.put("appType", ent.appType);
        v.put("type", ent.type);
        v.put("date", ent.date);
        v.put("closeDate", ent.closeDate);
        v.put("hour", ent.hour);
        v.put("imageByte", ent.imageByte);
        v.put("isOpen", ent.closeDate.isEmpty() ? 1 : 0);
        return getWritableDatabase().insert(SESSION, null, v);
    }

    public void closeAllOpen(String closeDate) {
        getWritableDatabase().execSQL("UPDATE " + SESSION + " SET closeDate=?, isOpen=0 WHERE closeDate IS NULL OR closeDate=''",
                new Object[]{closeDate});
    }

    private ArrayList<entApplication> sessions(String where, ArrayList<String> a) {
        ArrayList<entApplication> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, packageName, applictionName, appType, type, date, closeDate, hour,"
                + " imageByte, isOpen FROM " + SESSION + " WHERE " + where + " ORDER BY date, id", args(a))) {
            while (c.moveToNext()) {
                entApplication e = new entApplication();
                e.id = c.getInt(0);
                e.packageName = c.getString(1);
                e.applictionName = c.getString(2);
                e.appType = c.getString(3);
                e.type = c.getString(4);
                e.date = c.getString(5);
                e.closeDate = c.getString(6);
                e.hour = c.getString(7);
                e.imageByte = c.getBlob(8);
                e.isOpen = c.getInt(9);
                list.add(e);
            }
        }
        return list;
    }

    private ArrayList<entApplication> sessionsOfType(String appType, String selectedDate, String startDate, String endDate) {
        ArrayList<String> a = new ArrayList<>();
        String where = dayOrRange(selectedDate, startDate, endDate, a);
        a.add(appType);
        return sessions(where + " AND appType=?", a);
    }

    public ArrayList<entApplication> getAppSessions(String day) {
        ArrayList<String> a = new ArrayList<>();
        return sessions(dayOrRange(day, "", "", a), a);
    }

    public ArrayList<entApplication> getSocialAppData(String selectedDate, String startDate, String endDate) {
        return sessionsOfType(clsConstant.app_social, selectedDate, startDate, endDate);
    }

    public ArrayList<entApplication> getOtherAppData(String selectedDate, String startDate, String endDate) {
        return sessionsOfType(clsConstant.other_application, selectedDate, startDate, endDate);
    }

    public ArrayList<entApplication> getBrowserAppData(String selectedDate, String startDate, String endDate) {
        return sessionsOfType(clsConstant.browser_application, selectedDate, startDate, endDate);
    }

    public ArrayList<entApplication> getSocialAppDetails(String selectedDate, String startDate, String endDate, String packageName) {
        ArrayList<String> a = new ArrayList<>();
        String where = dayOrRange(selectedDate, startDate, endDate, a);
        a.add(packageName);
        return sessions(where + " AND packageName=?", a);
    }

    public ArrayList<entApplication> getAnyAppDataForAlert(String day, String appType) {
        if (!appType.isEmpty()) return sessionsOfType(appType, day, "", "");
        return getAppSessions(day);
    }

    public ArrayList<entApplication> getApplciationDeatil(String packageName, String day) {
        return getSocialAppDetails(day, "", "", packageName);
    }

    public ArrayList<entApplication> getAllApplicationDataWorkHome(String day, String isHome) {
        ArrayList<String> a = new ArrayList<>();
        String where = dayOrRange(day, "", "", a);
        if (typeOf(isHome).isEmpty()) return sessions(where, a);
        a.add(typeOf(isHome));
        return sessions(where + " AND type=?", a);
    }

    public void addNewApplicationDetail(entApplication ent) {
        ContentValues v = new ContentValues();
        v.put("packageName", ent.packageName);
        v.put("applictionName", ent.applictionName);
        v.put("date", ent.date);
        v.put("imageByte", ent.imageByte);
        getWritableDatabase().insert(INSTALLED, null, v);
    }

    public ArrayList<entApplication> getNewInstalled(String day) {
        ArrayList<entApplication> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, packageName, applictionName, date, imageByte FROM " + INSTALLED
                + " WHERE " + DAY + "=? ORDER BY date DESC, id DESC", new String[]{day})) {
            while (c.moveToNext()) {
                entApplication e = new entApplication();
                e.id = c.getInt(0);
                e.packageName = c.getString(1);
                e.applictionName = c.getString(2);
                e.date = c.getString(3);
                e.imageByte = c.getBlob(4);
                list.add(e);
            }
        }
        return list;
    }

    public void addLocationDeatil(entLocation ent) {
        ContentValues v = new ContentValues();
        v.put("type", text(ent.type));
        v.put("dbType", ent.dbType == null ? 0 : ent.dbType);
        v.put("lattitude", ent.lattitude);
        v.put("longitude", ent.longitude);
        v.put("hour", text(ent.hour));
        v.put("duration", ent.duration);
        v.put("date", text(ent.date));
        v.put("address", text(ent.address));
        v.put("distance", text(ent.distance));
        v.put("duplicate", text(ent.duplicate));
        v.put("toTime", text(ent.toTime));
        getWritableDatabase().insert(PLACE, null, v);
    }

    public void updateLastLocationToTime(String toTime, long duration) {
        getWritableDatabase().execSQL("UPDATE " + PLACE + " SET toTime=?, duration=? WHERE id=(SELECT id FROM " + PLACE
                + " WHERE dbType=0 ORDER BY date DESC, id DESC LIMIT 1)", new Object[]{toTime, duration});
    }

    public void deleteLocationRemote() {
        getWritableDatabase().delete(PLACE, "dbType=1", null);
    }

    private ArrayList<entLocation> places(int dbType, String where, ArrayList<String> a, String isHome) {
        if (!typeOf(isHome).isEmpty()) {
            where += " AND type=?";
            a.add(typeOf(isHome));
        }
        a.add(0, String.valueOf(dbType));
        ArrayList<entLocation> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT type, dbType, lattitude, longitude, hour, duration, date, address,"
                + " distance, duplicate, toTime FROM " + PLACE + " WHERE dbType=? AND " + where
                + " ORDER BY date DESC, id DESC", args(a))) {
            while (c.moveToNext()) {
                entLocation e = new entLocation();
                e.type = c.getString(0);
                e.dbType = c.getInt(1);
                e.lattitude = c.getDouble(2);
                e.longitude = c.getDouble(3);
                e.hour = c.getString(4);
                e.duration = c.getLong(5);
                e.date = c.getString(6);
                e.address = c.getString(7);
                e.distance = c.getString(8);
                e.duplicate = c.getString(9);
                e.toTime = c.getString(10);
                list.add(e);
            }
        }
        return list;
    }

    public ArrayList<entLocation> getAllLocation(String day) {
        ArrayList<String> a = new ArrayList<>();
        return places(0, dayOrRange(day, "", "", a), a, "");
    }

    public ArrayList<entLocation> getAllLocationHomeOrWork(String day, String isHome) {
        ArrayList<String> a = new ArrayList<>();
        return places(0, dayOrRange(day, "", "", a), a, isHome);
    }

    public ArrayList<entLocation> getAllLocationFromRemote(String day, String isHome) {
        ArrayList<String> a = new ArrayList<>();
        return places(1, dayOrRange(day, "", "", a), a, isHome);
    }

    public ArrayList<entLocation> getDateBetweenLocation(String startDate, String endDate) {
        ArrayList<String> a = new ArrayList<>();
        return places(0, dayOrRange("", startDate, endDate, a), a, "");
    }
}
