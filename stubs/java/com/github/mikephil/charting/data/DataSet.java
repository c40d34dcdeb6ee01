/* Stand-in for MPAndroidChart's DataSet (library not available here): a chart's entries, label and colours. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T> {
    private final List<T> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
    }

    public void setColors(List<Integer> colors) { this.colors.clear(); this.colors.addAll(colors); }
    public void setColors(int... colors) { this.colors.clear(); for (int c : colors) this.colors.add(c); }
    public int getColor(int index) { return colors.isEmpty() ? Color.rgb(72, 133, 196) : colors.get(index % colors.size()); }
    public List<T> getValues() { return values; }
    public String getLabel() { return label; }
}
