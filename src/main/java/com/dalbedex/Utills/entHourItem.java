/*
 * Holds one hour with a type and a checked flag; clsPrefs saves lists of these as home or work
 * hours.
 */
package com.dalbedex.Utills;

public class entHourItem {
    public Integer hour;
    public String type;
    public boolean isChecked;
}
