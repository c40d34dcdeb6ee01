package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * A flat profile with no nested member object, unlike the login response. result defaults to 0
 * when missing.
 */
public class getUserProfile {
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
    /**
     * The keys read use underscores, while editProfile sends homelocation and worklocation.
     */
    @SerializedName("home_location")
    public String home_location;
    @SerializedName("home_lattitude")
    public String home_lattitude;
    @SerializedName("home_longitude")
    public String home_longitude;
    @SerializedName("work_location")
    public String work_location;
    @SerializedName("work_lattitude")
    public String work_lattitude;
    @SerializedName("work_longitude")
    public String work_longitude;
    @SerializedName("wake_up_time")
    public String wake_up_time;
    @SerializedName("isTrackingOn")
    public String isTrackingOn;
    @SerializedName("result")
    public int result;

    @SerializedName("message")
    public String message;
}
