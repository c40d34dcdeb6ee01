package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Response to addSocial. Missing keys leave social null and result 0, so check result before
 * reading social.
 */
public class entSocialAdd {


    @SerializedName("social")
    public Social social;

    @SerializedName("message")
    public String message;

    @SerializedName("result")
    public int result;

    /**
     * Echo of the stored social row; hour and date stay strings.
     */
    public static class Social {

        @SerializedName("social_id")
        public int social_id;

        @SerializedName("applictionName")
        public String applictionName;

        @SerializedName("packageName")
        public String packageName;

        @SerializedName("appType")
        public String appType;

        @SerializedName("member_id")
        public String member_id;

        @SerializedName("date")
        public String date;

        @SerializedName("hour")
        public String hour;
        @SerializedName("appIcon")
        public String appIcon;
        @SerializedName("type")
        public String type;
    }
}
