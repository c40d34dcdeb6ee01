/* Stand-in for MPAndroidChart's PieDataSet (library not available here): slices with their colours, gaps and tap shift. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace, selectionShift = 12f;

    public PieDataSet(List<PieEntry> values, String label) { super(values, label); }

    public void setDrawIcons(boolean enabled) { }
    public void setIconsOffset(MPPointF offset) { }
    public void setSliceSpace(float spaceDp) { sliceSpace = Math.max(0, Math.min(spaceDp, 20f)); }
    public float getSliceSpace() { return sliceSpace; }
    public void setSelectionShift(float shiftDp) { selectionShift = shiftDp; }
    public float getSelectionShift() { return selectionShift; }
}
