package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Shared by getRemoteApplication and getDetailsOfApplication. It has no message field, and
 * social_details is null when absent.
 */
public class getRemoteApp {

    @SerializedName("social_details")
    public List<Social_details> social_details;

    @SerializedName("result")
    public int result;

    public static class Social_details {

        @SerializedName("id")
        public String id;

        @SerializedName("applictionName")
        public String applictionName;

        @SerializedName("packageName")
        public String packageName;

        /**
         * closeDate and date are strings in whatever format the server sends.
         */
        @SerializedName("closeDate")
        public String closeDate;
        @SerializedName("date")
        public String date;

        @SerializedName("member_id")
        public String member_id;

        @SerializedName("appType")
        public String appType;
    }
}
