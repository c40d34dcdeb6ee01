/*
 * Records one location entry with its type, coordinates, hour, duration, date, address, distance
 * and time fields. Gson maps each field under its @SerializedName, and the class is also
 * Java-serializable.
 */
package com.dalbedex.Utills;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class entLocation implements Serializable {

    @SerializedName("type")
    public String type;
    @SerializedName("dbType")
    public Integer dbType;
    /**
     * The JSON name "lattitude" is spelled exactly as stored, so previously saved JSON loads back
     * only if this key stays unchanged.
     */
    @SerializedName("lattitude")
    public double lattitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("hour")
    public String hour;
    @SerializedName("duration")
    public long duration;
    @SerializedName("date")
    public String date;
    @SerializedName("address")
    public String address;
    @SerializedName("distance")
    public String distance;
    @SerializedName("duplicate")
    public String duplicate;
    @SerializedName("toTime")
    public String toTime;

}
