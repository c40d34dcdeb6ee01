package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * The annotations fix the JSON keys, so the Java fields can be renamed freely.
 */
public class entLocationUpdate {
    @SerializedName("member_id")
    public String member_id;

    @SerializedName("locationArray")
    public String locationArray;
}
