/* Stand-in for MPAndroidChart's BarData (library not available here): the data set a BarChart draws and its bar width. */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet dataSet) { super(dataSet); }

    public void setBarWidth(float width) { barWidth = width; }
    public float getBarWidth() { return barWidth; }
}
