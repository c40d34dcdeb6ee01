/*
 * Holds an SMS summary with a name, a type, a long date value and a message count.
 */
package com.dalbedex.Utills;

public class entSMS {
    public String name;
    public String type;
    public long date;
    public int count;
}
