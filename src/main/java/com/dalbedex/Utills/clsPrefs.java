/*
 * Wraps one private SharedPreferences file named "AppTracker" with typed getters and setters.
 * Plain values are stored directly, and model objects such as the member, profiles, login
 * response, location lists and hour lists are stored as Gson JSON strings under fixed keys. Every
 * write opens an editor and calls commit, so the value is written synchronously before the method
 * returns. Getters supply a default when a key is absent: empty string, "0", 0, false, or true for
 * first-time flags. Object getters return null in that case, because Gson maps the empty default
 * string to null.
 */
package com.dalbedex.Utills;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbedex.Retrofit.getLocationProfile;
import com.dalbedex.Retrofit.getLoginresponse;
import com.dalbedex.Retrofit.getRegisterResponse;
import com.dalbedex.Retrofit.getUserProfile;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class clsPrefs {
    String _prefName="AppTracker";
    Context CONTEXT;
    SharedPreferences PREFS;
    SharedPreferences.Editor PREFS_EDITOR;

    /**
     * Keeps the context because putString, putHours and putLong reopen the preference file through
     * it before each write, while the other methods use the cached PREFS.
     */
    public clsPrefs(Context con) {
        try {
            CONTEXT = con;
            PREFS = con.getSharedPreferences(_prefName, Context.MODE_PRIVATE);
        } catch (Exception ex) {

        }

    }

    /**
     * Reading the key back with getString yields "" if it was never written.
     */
    public void putString(String key, String strValue){
        PREFS = CONTEXT.getSharedPreferences(_prefName, Context.MODE_PRIVATE);
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putString(key,strValue);
        PREFS_EDITOR.commit();
    }

    public String getString(String strKey){
        return PREFS.getString(strKey,"");
    }

    /**
     * Writes the same way as putString; only the read side differs, since getHours returns "0" for
     * a missing key instead of "".
     */
    public void putHours(String key, String strValue){
        PREFS = CONTEXT.getSharedPreferences(_prefName, Context.MODE_PRIVATE);
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putString(key,strValue);
        PREFS_EDITOR.commit();
    }

    public String getHours(String strKey){
        return PREFS.getString(strKey,"0");
    }

    /**
     * The Long argument is unboxed when stored, so passing null throws NullPointerException.
     */
    public void putLong(String key, Long longValue){
        PREFS = CONTEXT.getSharedPreferences(_prefName, Context.MODE_PRIVATE);
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putLong(key,longValue);
        PREFS_EDITOR.commit();
    }

    /**
     * An absent key returns 0, boxed as a Long.
     */
    public Long getLong(String strKey){
        return PREFS.getLong(strKey,0);
    }

    /**
     * The Integer is unboxed like putLong's argument; getInteger returns 0 for an absent key.
     */
    public void putInteger(String key, Integer intValue){
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putInt(key,intValue);
        PREFS_EDITOR.commit();
    }

    public Integer getInteger(String strKey){
        return PREFS.getInt(strKey,0);
    }

    public void putBoolean(String key, boolean booValue){
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putBoolean(key,booValue);
        PREFS_EDITOR.commit();
    }

    public boolean getBoolean(String strKey){
        return PREFS.getBoolean(strKey,false);
    }

    /**
     * Performs the same write as putBoolean; the difference is on read, where getIsFirstTime
     * treats an unset key as true.
     */
    public void putIsFirstTime(String key, boolean booValue){
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putBoolean(key,booValue);
        PREFS_EDITOR.commit();
    }

    /**
     * For example, an unset clsConstant.key_is_first_sms reads as true until putIsFirstTime stores
     * false.
     */
    public boolean getIsFirstTime(String strKey){
        return PREFS.getBoolean(strKey,true);
    }

    public void saveWakingTime(String strTime){
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putString("wakingTime",strTime);
        PREFS_EDITOR.commit();
    }

    public String getWakingTime(){
        return PREFS.getString("wakingTime","");
    }

    /**
     * Picks the key from the first item's type only: if items.get(0).type equals "work" ignoring
     * case, the whole list goes to WorkLocation, otherwise to HomeLocation. An empty list throws
     * IndexOutOfBoundsException, and a null type throws NullPointerException, before anything is
     * put.
     */
    public void saveProfileLocation(ArrayList<entLocation> items){
        Gson gson = new Gson();
        String json = gson.toJson(items);
        PREFS_EDITOR=PREFS.edit();

        if(items.get(0).type.equalsIgnoreCase(clsConstant.strWork)) {
            PREFS_EDITOR.putString("WorkLocation", json);
            PREFS_EDITOR.commit();
        }
        else {
            PREFS_EDITOR.putString("HomeLocation", json);
            PREFS_EDITOR.commit();
        }

    }

    /**
     * Returns null if nothing was saved under HomeLocation; the TypeToken keeps the element type,
     * so entries come back as entLocation objects rather than generic maps.
     */
    public ArrayList<entLocation> getHomeLocation(){
        Gson gson = new Gson();
        String json = PREFS.getString("HomeLocation", "");
        Type type = new TypeToken<ArrayList<entLocation>>() {}.getType();
        return gson.fromJson(json, type);
    }

    public ArrayList<entLocation> getWorkLocation(){
        Gson gson = new Gson();
        String json = PREFS.getString("WorkLocation", "");
        Type type = new TypeToken<ArrayList<entLocation>>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Replaces the whole homeHours list as one JSON string; getHomeHours reads it back and returns
     * null if it was never saved.
     */
    public void saveHomeHour(ArrayList<entHourItem> hours){
        Gson gson = new Gson();
        String json = gson.toJson(hours);
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putString("homeHours", json);
        PREFS_EDITOR.commit();
    }

    public ArrayList<entHourItem> getHomeHours(){
        Gson gson = new Gson();
        String json = PREFS.getString("homeHours", "");
        Type type = new TypeToken<ArrayList<entHourItem>>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Uses the same scheme as saveHomeHour, under the separate workHours key.
     */
    public void saveWorkHours(ArrayList<entHourItem> hours){
        Gson gson = new Gson();
        String json = gson.toJson(hours);
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putString("workHours", json);
        PREFS_EDITOR.commit();
    }

    public ArrayList<entHourItem> getWorkHours(){
        Gson gson = new Gson();
        String json = PREFS.getString("workHours", "");
        Type type = new TypeToken<ArrayList<entHourItem>>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Removes every key in the AppTracker file, including login state, the member and first-time
     * flags, so getIsFirstTime reads true again afterwards.
     */
    public void clearAll(){
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.clear();
        PREFS_EDITOR.commit();
    }

    public void saveMember(getRegisterResponse _member) {
        Gson gson = new Gson();
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putString("member", gson.toJson(_member));
        PREFS_EDITOR.commit();
    }

    /**
     * Returns null when no member has been saved.
     */
    public getRegisterResponse getMember() {
        String json = PREFS.getString("member", "");
        Gson gson = new Gson();
        return gson.fromJson(json, getRegisterResponse.class);
    }

    public void setLogin(boolean isLoged) {
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putBoolean("isLogin", isLoged);
        PREFS_EDITOR.commit();
    }

    /**
     * Returns false until setLogin(true) has been called, and again after clearAll.
     */
    public boolean getLogin() {
        return PREFS.getBoolean("isLogin", false);
    }

    public void saveWebserviceLocationProfile(getLocationProfile _ent) {
        Gson gson = new Gson();
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putString("webLocationPro", gson.toJson(_ent));
        PREFS_EDITOR.commit();
    }

    public getLocationProfile getWebserviceLocationProfile() {
        String json = PREFS.getString("webLocationPro", "");
        Gson gson = new Gson();
        return gson.fromJson(json, getLocationProfile.class);
    }

    public void setAlarm(boolean isAlram) {
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putBoolean("isAlarmSet", isAlram);
        PREFS_EDITOR.commit();
    }

    public boolean isAlarmSet() {
        return PREFS.getBoolean("isAlarmSet", false);
    }

    public void saveUserProfile(getUserProfile _user) {
        Gson gson = new Gson();
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putString("userProfile", gson.toJson(_user));
        PREFS_EDITOR.commit();
    }

    public getUserProfile getUserProfile() {
        String json = PREFS.getString("userProfile", "");
        Gson gson = new Gson();
        return gson.fromJson(json, getUserProfile.class);
    }

    public void saveLoginReponse(getLoginresponse _login) {
        Gson gson = new Gson();
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putString("loginResponse", gson.toJson(_login));
        PREFS_EDITOR.commit();
    }

    public getLoginresponse getLoginResponse() {
        String json = PREFS.getString("loginResponse", "");
        Gson gson = new Gson();
        return gson.fromJson(json, getLoginresponse.class);
    }

    /**
     * Stores the string as given; no date format is checked here.
     */
    public void saveLocationTime(String simpleDate) {
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putString("locationTime", simpleDate);
        PREFS_EDITOR.commit();
    }

    public String getLocationTime() {
        return PREFS.getString("locationTime", "");

    }

    /**
     * Overwrites the single lastSavedLocation entry, so only the most recent location is kept.
     */
    public void saveLastLocation(entLocation mLocation) {
        Gson gson = new Gson();
        PREFS_EDITOR=PREFS.edit();
        PREFS_EDITOR.putString("lastSavedLocation", gson.toJson(mLocation));
        PREFS_EDITOR.commit();
    }

    public entLocation getLastSavedLocation() {
        String json = PREFS.getString("lastSavedLocation", "");
        Gson gson = new Gson();
        return gson.fromJson(json, entLocation.class);
    }

}
