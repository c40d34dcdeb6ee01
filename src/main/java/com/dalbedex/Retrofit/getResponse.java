package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Generic result and message reply used by logout, forgotPassword, password, tracking and export
 * calls.
 */
public class getResponse {
    @SerializedName("message")
    public String message;

    @SerializedName("result")
    public int result;
}
