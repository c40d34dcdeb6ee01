package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Every alert value, including the isOn flags, is a string. The keys are matched exactly. Note
 * that "locationldate" and "appltime" differ from the names addAlert sends.
 */
public class getAlertResponse {
    @SerializedName("member_id")
    public String member_id;

    @SerializedName("socialMessage")
    public String socialMessage;
    @SerializedName("socialdate")
    public String socialdate;
    @SerializedName("socialtime")
    public String socialtime;
    @SerializedName("socialduration")
    public String socialduration;
    @SerializedName("isOnsocial")
    public String isOnsocial;

    @SerializedName("locationMessage")
    public String locationMessage;
    @SerializedName("locationldate")
    public String locationldate;
    @SerializedName("locationtime")
    public String locationtime;
    @SerializedName("locationduration")
    public String locationduration;
    @SerializedName("isOnlocation")
    public String isOnlocation;

    @SerializedName("appMessage")
    public String appMessage;
    @SerializedName("appdate")
    public String appdate;
    @SerializedName("appltime")
    public String appltime;
    @SerializedName("appduration")
    public String appduration;
    @SerializedName("isOnapp")
    public String isOnapp;

    /**
     * This stays 0 when the key is absent.
     */
    @SerializedName("result")
    public int result;

    @SerializedName("message")
    public String message;
}
