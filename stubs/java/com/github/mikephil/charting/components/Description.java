/* Stand-in for MPAndroidChart's Description (library not available here): the chart's caption text and where it is drawn. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.MPPointF;

public class Description extends ComponentBase {
    private String text = "";
    private MPPointF position;

    public void setText(String text) { this.text = text == null ? "" : text; }
    public String getText() { return text; }
    public void setPosition(float x, float y) { position = new MPPointF(x, y); }
    public MPPointF getPosition() { return position; }
}
