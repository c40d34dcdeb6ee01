/* Stand-in for MPAndroidChart's YAxis (library not available here): a vertical axis with fixed or data-driven bounds. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float minimum = Float.NaN, maximum = Float.NaN, spaceTop = 10f, spaceBottom = 10f;

    public void setAxisMinimum(float min) { minimum = min; }
    public void setAxisMaximum(float max) { maximum = max; }
    public void setSpaceTop(float percent) { spaceTop = percent; }
    public void setSpaceBottom(float percent) { spaceBottom = percent; }

    public float[] range(float dataMin, float dataMax) {
        float range = Math.max(Math.abs(dataMax - Math.min(0, dataMin)), 1f);
        float min = Float.isNaN(minimum) ? (dataMin < 0 ? dataMin - range * spaceBottom / 100f : 0) : minimum;
        float max = Float.isNaN(maximum) ? Math.max(dataMax, 0) + range * spaceTop / 100f : maximum;
        return new float[]{min, max > min ? max : min + 1};
    }
}
