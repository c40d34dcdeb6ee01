/* Stand-in for MPAndroidChart's ComponentBase (library not available here): on/off switch and text style of a chart part. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
    public void setTextSize(float sizeDp) { textSize = sizeDp; }
    public float getTextSize() { return textSize; }
}
