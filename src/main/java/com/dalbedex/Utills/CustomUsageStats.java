/*
 * Pairs an Android UsageStats record with the app's icon drawable.
 */
package com.dalbedex.Utills;

import android.app.usage.UsageStats;
import android.graphics.drawable.Drawable;

public class CustomUsageStats {
    public UsageStats usageStats;
    public Drawable appIcon;
}
