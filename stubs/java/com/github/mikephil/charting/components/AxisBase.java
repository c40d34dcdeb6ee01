/* Stand-in for MPAndroidChart's AxisBase (library not available here): label step, grid lines and label format of an axis. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    private float granularity;
    private boolean drawGridLines = true;
    private IAxisValueFormatter formatter;

    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getGranularity() { return granularity; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setValueFormatter(IAxisValueFormatter formatter) { this.formatter = formatter; }

    public String getFormattedLabel(float value) {
        return formatter != null ? formatter.getFormattedValue(value, this)
                : new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }
}
