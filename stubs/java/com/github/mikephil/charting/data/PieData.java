/* Stand-in for MPAndroidChart's PieData (library not available here): the data set a PieChart draws. */
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) { super(dataSet); }
}
