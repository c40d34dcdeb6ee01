package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * call and sms are declared as Browser, so Gson reads total_browser_hour and
 * total_browser_percentage inside them. Any absent number stays 0.0, and any absent object stays
 * null.
 */
public class getReportPercentage {
    @SerializedName("social")
    public Social social;
    @SerializedName("other")
    public Other other;
    @SerializedName("browser")
    public Browser browser;
    @SerializedName("call")
    public Browser call;
    @SerializedName("sms")
    public Browser sms;

    /**
     * Each category uses its own key names, so Social and Other cannot share one class.
     */
    public static class Social {

        @SerializedName("status")
        public int status;

        @SerializedName("total_social_hour")
        public double total_social_hour;

        @SerializedName("total_social_percentage")
        public double total_social_percentage;

        @SerializedName("message")
        public String message;
    }

    public static class Other {

        @SerializedName("status")
        public int status;

        @SerializedName("total_other_hour")
        public double total_other_hour;

        @SerializedName("total_other_percentage")
        public double total_other_percentage;

        @SerializedName("message")
        public String message;
    }

    public static class Browser {

        @SerializedName("status")
        public int status;

        @SerializedName("total_browser_hour")
        public double total_browser_hour;

        @SerializedName("total_browser_percentage")
        public double total_browser_percentage;

        @SerializedName("message")
        public String message;
    }
    /**
     * The key names here match Browser; only the field order differs.
     */
    public static class call {

        @SerializedName("status")
        public int status;

        @SerializedName("message")
        public String message;

        @SerializedName("total_browser_hour")
        public double total_browser_hour;

        @SerializedName("total_browser_percentage")
        public double total_browser_percentage;
    }
    public static class sms {

        @SerializedName("status")
        public int status;

        @SerializedName("message")
        public String message;

        @SerializedName("total_browser_hour")
        public double total_browser_hour;

        @SerializedName("total_browser_percentage")
        public double total_browser_percentage;
    }
}
