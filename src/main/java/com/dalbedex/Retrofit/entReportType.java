package com.dalbedex.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * count and percentage arrive as strings; parse them before doing arithmetic.
 */
public class entReportType {
    @SerializedName("count")
    public String count;

    @SerializedName("percentage")
    public String percentage;

    @SerializedName("type")
    public String type;


}
