package com.dalbedex.Widgets;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Y axis labels of actAppUsageGraph: the value followed by the unit that the chart is in ("Hour", "Min." or "Sec.").
 */
public class MyValueFormator implements IAxisValueFormatter {
    private final String type;
    private final DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    public MyValueFormator(String type) {
        this.type = type;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return (format.format(value) + " " + type).trim();
    }
}
