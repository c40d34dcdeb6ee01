/*
 * Represents one call-log entry that is Java-serializable and mapped to JSON by Gson, ordered by
 * call duration.
 */
package com.dalbedex.Utills;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class entCallLogs implements Serializable,Comparable<entCallLogs>{

    @SerializedName("callType")
    public String callType;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("name")
    public String name;
    @SerializedName("dateTime")
    public Date dateTime;
    @SerializedName("duration")
    public long duration;

    /**
     * Orders ascending by duration, so sorting places a 30-second call before a 300-second one.
     */
    @Override
    public int compareTo(@NonNull entCallLogs entCallLogs) {
        return Long.compare(this.duration, entCallLogs.duration);
    }

}
