/* Stand-in for MPAndroidChart's ChartData (library not available here): a data set and the style of its value texts. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

public abstract class ChartData<T extends DataSet<?>> {
    private final T dataSet;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;
    private boolean drawValues = true;

    ChartData(T dataSet) { this.dataSet = dataSet; }

    public T getDataSet() { return dataSet; }
    public void setValueTextSize(float sizeDp) { valueTextSize = sizeDp; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
}
