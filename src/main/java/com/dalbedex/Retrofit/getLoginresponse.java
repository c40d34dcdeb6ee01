package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * result defaults to 0 and member is null if the key is missing, so check both before reading
 * member fields.
 */
public class getLoginresponse {
    @SerializedName("result")
    public int result = 0;

    @SerializedName("member")
    public Member member;

    @SerializedName("message")
    public String message;

    /**
     * member_id is a String here but an int in getRegisterResponse. home_location and
     * work_location use underscores, unlike the editProfile request fields.
     */
    public static class Member {
        @SerializedName("member_id")
        public String member_id;

        @SerializedName("name")
        public String name;

        @SerializedName("email")
        public String email;

        @SerializedName("phone")
        public String phone;

        @SerializedName("password")
        public String password;

        @SerializedName("photo")
        public String photo;

        @SerializedName("home_location")
        public String home_location;

        @SerializedName("work_location")
        public String work_location;

        @SerializedName("wake_up_time")
        public String wake_up_time;

        @SerializedName("home_lattitude")
        public String home_lattitude;

        @SerializedName("home_longitude")
        public String home_longitude;

        @SerializedName("work_lattitude")
        public String work_lattitude;

        @SerializedName("work_longitude")
        public String work_longitude;

        /**
         * This is a string flag, not a boolean, matching the value sent by editProfile.
         */
        @SerializedName("isTrackingOn")
        public String isTrackingOn;

        @SerializedName("fid")
        public String fid;
        @SerializedName("gid")
        public String gid;

    }
}
