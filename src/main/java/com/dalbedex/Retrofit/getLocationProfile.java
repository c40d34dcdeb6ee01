package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Response to updateLocationProfile. result defaults to 0 and member stays null when absent.
 */
public class getLocationProfile {
    @SerializedName("result")
    public int result = 0;

    @SerializedName("member")
    public Member member;

    @SerializedName("message")
    public String message;

    public static class Member {
        @SerializedName("homelocation")
        public String homelocation;

        /**
         * This is read as "wakeuptime", although the request field is "time".
         */
        @SerializedName("wakeuptime")
        public String wakeuptime;

        @SerializedName("member_id")
        public String member_id;

        @SerializedName("worklocation")
        public String worklocation;

    }
}
