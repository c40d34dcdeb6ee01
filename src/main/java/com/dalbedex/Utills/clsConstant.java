/*
 * Holds process-wide static state and string constants: a shared list of tracked locations, the
 * last known coordinates, preference key names, place labels, app category codes, call direction
 * labels and durations in milliseconds. Every field is public static and non-final, so any class
 * can read or reassign it. The state lives only as long as the process, unlike the values that
 * clsPrefs stores under these keys.
 */
package com.dalbedex.Utills;

import android.location.Location;

import java.util.ArrayList;

public class clsConstant {

    /**
     * Shared growable list of Location fixes; it starts empty and is rebuilt from nothing after a
     * process restart.
     */
    public static ArrayList<Location> ARR_TRACKING_LOCATION = new ArrayList<>();
    /**
     * Both start at 0 until other code assigns a fix, and they reset to 0 when the process
     * restarts.
     */
    public static double LAST_KNOWN_LATITUDE=0;
    public static double LAST_KNOWN_LONGITUDE=0;

   /**
    * Each string is the literal key stored in preferences, so renaming one leaves values saved
    * under the old name unreachable.
    */
   public static String key_start_state = "STARTSTOP";
   public static String key_known_name = "knownName";
    public static String key_address = "address";
    public static String key_city = "city";
    public static String key_state = "state";
    public static String key_country = "country";
    public static String key_postal = "postalcode";
    public static String key_lattitude = "latitude";
    public static String key_longitude = "longitude";
    public static String key_last_app = "lastAppl";

    /**
     * Place type labels; clsPrefs.saveProfileLocation compares an item's type with strWork,
     * ignoring case, to pick the key it saves under.
     */
    public static String strHome = "home";
    public static String strWork = "work";
    public static String strRemote = "remote";

    public static String isHome = "";
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes; the product is computed as int and widened to long,
     * well within range.
     */
    public static long minute_duration_location = 5*60*1000; // in milli second;
    public static long one_minute = 1*60*1000; // in milli second;
    /**
     * 60 * 60000 = 3600000 ms; it is derived once at class initialization, so reassigning
     * one_minute later does not change it.
     */
    public static long one_hour = 60*one_minute; // in milli second;
    /**
     * Category codes are strings ("1" other, "2" social, "3" browser), so they must be matched
     * with string equality, not numerically.
     */
    public static String app_social = "2";
    public static String other_application = "1";
    public static String browser_application = "3";
    public static String str_incoming = "INCOMING";
    public static String str_outgoing = "OUTGOING";
    public static String str_missed = "MISSED";

    public static String str_last_distance = "last_distance";
    public static String str_last_location_date = "last_location_date";
    public static String str_alert_social = "alert_social";
    public static String str_alert_location = "alert_location";
    public static String str_alert_app = "alert_app";

    /**
     * In-memory snooze flags, one per alert kind; they are not persisted and return to false when
     * the process restarts.
     */
    public static boolean bln_snooze_alert_social = false;
    public static boolean bln_snooze_alert_location = false;
    public static boolean bln_snooze_alert_app = false;

    public static String str_hours_social = "social_hours";
    public static String str_hours_browser = "browser_hours";
    public static String str_hours_app = "app_hours";

    public static String str_duration_social = "social_duration";
    public static String str_duration_browser = "browser_duration";
    public static String str_duration_app = "app_duration";

    public static String str_message_social = "social_message";
    public static String str_message_browser = "browser_message";
    public static String str_message_app = "app_message";

    public static String str_inc_social = "socialInc";
    public static String str_inc_browser = "browserInc";
    public static String str_inc_app = "appInc";
    public static String str_inc_call = "callInc";

    public static String str_is_social = "isSocialOn";
    public static String str_is_browser = "isBrowserOn";
    public static String str_is_app = "isOtherOn";

    public static String key_is_firstTime = "isFirstTime";
    public static String key_is_first_login = "isFirstLogin";
    public static String key_is_first_dashBoard = "isFirstDashBoard";
    public static String key_is_first_locationMapList = "isFirstLocationMapList";
    public static String key_is_first_callLog = "isFirstCallLog";
    public static String key_is_first_app = "isFirstApp";
    public static String key_is_first_browser = "isFirstBrowser";
    public static String key_is_first_social = "isFirstSocial";
    public static String key_is_first_profile = "isFirstProfile";
    public static String key_is_first_sms = "isFirstSms";

}
