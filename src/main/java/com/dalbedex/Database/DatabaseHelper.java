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

    private static String[] args(ArrayList<String> selectionArgs) {
        return selectionArgs.toArray(new String[0]);
    }

    private static String dayOrRange(String selectedDate, String startDate, String endDate, ArrayList<String> selectionArgs) {
        if (!text(selectedDate).isEmpty()) {
            selectionArgs.add(selectedDate);
            return DAY + "=?";
        }
        if (text(startDate).isEmpty()) return "1";
        selectionArgs.add(startDate.substring(0, 10));
        selectionArgs.add(text(endDate).isEmpty() ? startDate.substring(0, 10) : endDate.substring(0, 10));
        return DAY + " BETWEEN ? AND ?";
    }

    public long addAppSession(entApplication ent) {
        ContentValues values = new ContentValues();
        values.put("packageName", ent.packageName);
        values.put("applictionName", ent.applictionName);
        values.put("appType", ent.appType);
        values.put("type", ent.type);
        values.put("date", ent.date);
        values.put("closeDate", ent.closeDate);
        values.put("hour", ent.hour);
        values.put("imageByte", ent.imageByte);
        values.put("isOpen", ent.closeDate.isEmpty() ? 1 : 0);
        return getWritableDatabase().insert(SESSION, null, values);
    }

    public void closeAllOpen(String closeDate) {
        getWritableDatabase().execSQL("UPDATE " + SESSION + " SET closeDate=?, isOpen=0 WHERE closeDate IS NULL OR closeDate=''",
                new Object[]{closeDate});
    }

    private ArrayList<entApplication> sessions(String where, ArrayList<String> selectionArgs) {
        ArrayList<entApplication> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, packageName, applictionName, appType, type, date, closeDate, hour,"
                + " imageByte, isOpen FROM " + SESSION + " WHERE " + where + " ORDER BY date, id", args(selectionArgs))) {
            while (c.moveToNext()) {
                entApplication ent = new entApplication();
                ent.id = c.getInt(0);
                ent.packageName = c.getString(1);
                ent.applictionName = c.getString(2);
                ent.appType = c.getString(3);
                ent.type = c.getString(4);
                ent.date = c.getString(5);
                ent.closeDate = c.getString(6);
                ent.hour = c.getString(7);
                ent.imageByte = c.getBlob(8);
                ent.isOpen = c.getInt(9);
                list.add(ent);
            }
        }
        return list;
    }

    private ArrayList<entApplication> sessionsOfType(String appType, String selectedDate, String startDate, String endDate) {
        ArrayList<String> selectionArgs = new ArrayList<>();
        String where = dayOrRange(selectedDate, startDate, endDate, selectionArgs);
        selectionArgs.add(appType);
        return sessions(where + " AND appType=?", selectionArgs);
    }

    public ArrayList<entApplication> getAppSessions(String day) {
        ArrayList<String> selectionArgs = new ArrayList<>();
        return sessions(dayOrRange(day, "", "", selectionArgs), selectionArgs);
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
        ArrayList<String> selectionArgs = new ArrayList<>();
        String where = dayOrRange(selectedDate, startDate, endDate, selectionArgs);
        selectionArgs.add(packageName);
        return sessions(where + " AND packageName=?", selectionArgs);
    }

    public ArrayList<entApplication> getAnyAppDataForAlert(String day, String appType) {
        if (!appType.isEmpty()) return sessionsOfType(appType, day, "", "");
        return getAppSessions(day);
    }

    public ArrayList<entApplication> getApplciationDeatil(String packageName, String day) {
        return getSocialAppDetails(day, "", "", packageName);
    }

    public ArrayList<entApplication> getAllApplicationDataWorkHome(String day, String isHome) {
        ArrayList<String> selectionArgs = new ArrayList<>();
        String where = dayOrRange(day, "", "", selectionArgs);
        if (typeOf(isHome).isEmpty()) return sessions(where, selectionArgs);
        selectionArgs.add(typeOf(isHome));
        return sessions(where + " AND type=?", selectionArgs);
    }

    public void addNewApplicationDetail(entApplication ent) {
        ContentValues values = new ContentValues();
        values.put("packageName", ent.packageName);
        values.put("applictionName", ent.applictionName);
        values.put("date", ent.date);
        values.put("imageByte", ent.imageByte);
        getWritableDatabase().insert(INSTALLED, null, values);
    }

    public ArrayList<entApplication> getNewInstalled(String day) {
        ArrayList<entApplication> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, packageName, applictionName, date, imageByte FROM " + INSTALLED
                + " WHERE " + DAY + "=? ORDER BY date DESC, id DESC", new String[]{day})) {
            while (c.moveToNext()) {
                entApplication ent = new entApplication();
                ent.id = c.getInt(0);
                ent.packageName = c.getString(1);
                ent.applictionName = c.getString(2);
                ent.date = c.getString(3);
                ent.imageByte = c.getBlob(4);
                list.add(ent);
            }
        }
        return list;
    }

    public void addLocationDeatil(entLocation ent) {
        ContentValues values = new ContentValues();
        values.put("type", text(ent.type));
        values.put("dbType", ent.dbType == null ? 0 : ent.dbType);
        values.put("lattitude", ent.lattitude);
        values.put("longitude", ent.longitude);
        values.put("hour", text(ent.hour));
        values.put("duration", ent.duration);
        values.put("date", text(ent.date));
        values.put("address", text(ent.address));
        values.put("distance", text(ent.distance));
        values.put("duplicate", text(ent.duplicate));
        values.put("toTime", text(ent.toTime));
        getWritableDatabase().insert(PLACE, null, values);
    }

    public void updateLastLocationToTime(String toTime, long duration) {
        getWritableDatabase().execSQL("UPDATE " + PLACE + " SET toTime=?, duration=? WHERE id=(SELECT id FROM " + PLACE
                + " WHERE dbType=0 ORDER BY date DESC, id DESC LIMIT 1)", new Object[]{toTime, duration});
    }

    public void deleteLocationRemote() {
        getWritableDatabase().delete(PLACE, "dbType=1", null);
    }

    private ArrayList<entLocation> places(int dbType, String where, ArrayList<String> selectionArgs, String isHome) {
        if (!typeOf(isHome).isEmpty()) {
            where += " AND type=?";
            selectionArgs.add(typeOf(isHome));
        }
        selectionArgs.add(0, String.valueOf(dbType));
        ArrayList<entLocation> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT type, dbType, lattitude, longitude, hour, duration, date, address,"
                + " distance, duplicate, toTime FROM " + PLACE + " WHERE dbType=? AND " + where
                + " ORDER BY date DESC, id DESC", args(selectionArgs))) {
            while (c.moveToNext()) {
                entLocation ent = new entLocation();
                ent.type = c.getString(0);
                ent.dbType = c.getInt(1);
                ent.lattitude = c.getDouble(2);
                ent.longitude = c.getDouble(3);
                ent.hour = c.getString(4);
                ent.duration = c.getLong(5);
                ent.date = c.getString(6);
                ent.address = c.getString(7);
                ent.distance = c.getString(8);
                ent.duplicate = c.getString(9);
                ent.toTime = c.getString(10);
                list.add(ent);
            }
        }
        return list;
    }

    public ArrayList<entLocation> getAllLocation(String day) {
        ArrayList<String> selectionArgs = new ArrayList<>();
        return places(0, dayOrRange(day, "", "", selectionArgs), selectionArgs, "");
    }

    public ArrayList<entLocation> getAllLocationHomeOrWork(String day, String isHome) {
        ArrayList<String> selectionArgs = new ArrayList<>();
        return places(0, dayOrRange(day, "", "", selectionArgs), selectionArgs, isHome);
    }

    public ArrayList<entLocation> getAllLocationFromRemote(String day, String isHome) {
        ArrayList<String> selectionArgs = new ArrayList<>();
        return places(1, dayOrRange(day, "", "", selectionArgs), selectionArgs, isHome);
    }

    public ArrayList<entLocation> getDateBetweenLocation(String startDate, String endDate) {
        ArrayList<String> selectionArgs = new ArrayList<>();
        return places(0, dayOrRange("", startDate, endDate, selectionArgs), selectionArgs, "");
    }
}
