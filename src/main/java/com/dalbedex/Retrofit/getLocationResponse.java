package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Shared by getLocation, updateLocationChagnes and GetLocationByType. locations is null, not
 * empty, when the key is absent.
 */
public class getLocationResponse {
    @SerializedName("result")
    public int result;

    @SerializedName("locations")
    public List<Locations> locations;

    @SerializedName("message")
    public String message;

    /**
     * Coordinates, distance and timestamps are all strings. Parse them before any numeric or date
     * use.
     */
    public static class Locations {
        @SerializedName("location_id")
        public String location_id;

        @SerializedName("member_id")
        public String member_id;

        /**
         * The key is spelled "lattitude" to match the JSON; do not correct it here alone.
         */
        @SerializedName("lattitude")
        public String lattitude;
        @SerializedName("longitude")
        public String longitude;

        @SerializedName("toTime")
        public String toTime;

        @SerializedName("date")
        public String date;

        @SerializedName("hour")
        public String hour;

        @SerializedName("address")
        public String address;

        @SerializedName("type")
        public String type;

        @SerializedName("status")
        public String status;

        @SerializedName("distance")
        public String distance;
        @SerializedName("created_at")
        public String created_at;
        @SerializedName("updated_at")
        public String updated_at;

    }
}
