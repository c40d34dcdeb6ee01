/*
 * Describes one application's usage record for display and ordering, with its name, package, type
 * codes, usage time, icon and percentage.
 */
package com.dalbedex.Utills;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class entApplication implements Comparable<entApplication>{
    public Integer id;
    public String applictionName;
    public String packageName;
    public String type;
    public Integer dbType,isOpen,isSystem ;
    public String timeUsed;
    public byte[] imageByte;
    public double percentage;
    public Drawable appIcon;
    public String hour;
    public String date;
    public long totalUsedMili;
    public Integer packageId;
    public String closeDate;
    public String appType;

    /**
     * Orders ascending by totalUsedMili using Long.compare, so a record with 5000 ms sorts before
     * one with 90000 ms. Long.compare avoids the overflow that subtracting the two values could
     * cause.
     */
    @Override
    public int compareTo(@NonNull entApplication other) {
        return Long.compare(this.totalUsedMili, other.totalUsedMili);
    }
}
