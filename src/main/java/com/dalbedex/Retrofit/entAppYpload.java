package com.dalbedex.Retrofit;

public class entAppYpload {
    public Integer id;
    public String applictionName, packageName,date,appType,hour,closeDate;
}
