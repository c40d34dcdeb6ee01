/* Stand-in for MPAndroidChart's BarChart (library not available here): draws its bars on an X axis and left/right Y axes with labels and grid. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarChart extends Chart {
    private BarData data;
    private boolean gridBackground, valueAboveBar = true, barShadow;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private float left, top, right, bottom;

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(BarData data) { this.data = data; invalidate(); }
    public void clear() { data = null; invalidate(); }
    public void setDrawGridBackground(boolean enabled) { gridBackground = enabled; }
    public void setDrawValueAboveBar(boolean enabled) { valueAboveBar = enabled; }
    public void setDrawBarShadow(boolean enabled) { barShadow = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }

    private static List<Float> ticks(float min, float max, float granularity) {
        double raw = (max - min) / 6.0, magnitude = Math.pow(10, Math.floor(Math.log10(raw))), n = raw / magnitude;
        double step = Math.max(granularity, (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude);
        List<Float> ticks = new ArrayList<>();
        if (!(step > 0)) return ticks;
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-4; v += step) ticks.add((float) v);
        return ticks;
    }

    private float width(YAxis axis, List<Float> ticks) {
        if (!axis.isEnabled()) return 0;
        paint.setTextSize(axis.getTextSize() * dp);
        float width = 0;
        for (float v : ticks) width = Math.max(width, paint.measureText(axis.getFormattedLabel(v)));
        return width + 6 * dp;
    }

    private float py(float value, float[] range) { return bottom - (value - range[0]) / (range[1] - range[0]) * (bottom - top); }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, List<Float> ticks, boolean leftSide) {
        if (!axis.isEnabled()) return;
        for (float v : ticks) {
            float y = py(v, range);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
            text(canvas, axis.getFormattedLabel(v), leftSide ? left - 3 * dp : right + 3 * dp, y + axis.getTextSize() * dp / 3,
                    axis.getTextColor(), axis.getTextSize(), leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDescription(canvas);
        List<BarEntry> entries = data == null ? new ArrayList<BarEntry>() : data.getDataSet().getValues();
        if (entries.isEmpty()) { drawNoData(canvas); return; }
        BarDataSet set = data.getDataSet();
        boolean keyed = set.getLabel() != null && !set.getLabel().isEmpty();
        float legendHeight = drawLegend(canvas, keyed ? Collections.singletonList(set.getLabel()) : new ArrayList<String>(), Collections.singletonList(set.getColor(0)));
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE, half = data.getBarWidth() / 2;
        for (BarEntry e : entries) {
            xMin = Math.min(xMin, e.getX() - half);
            xMax = Math.max(xMax, e.getX() + half);
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
        float[] leftRange = axisLeft.range(yMin, yMax), rightRange = axisRight.range(yMin, yMax);
        List<Float> leftTicks = ticks(leftRange[0], leftRange[1], axisLeft.getGranularity());
        List<Float> rightTicks = ticks(rightRange[0], rightRange[1], axisRight.getGranularity());
        float xText = xAxis.isEnabled() ? xAxis.getTextSize() * dp + 6 * dp : 0;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        left = 4 * dp + width(axisLeft, leftTicks);
        right = getWidth() - 4 * dp - width(axisRight, rightTicks);
        top = 8 * dp + (xBottom ? 0 : xText);
        bottom = getHeight() - 4 * dp - legendHeight - (xBottom ? xText : 0);
        if (right <= left || bottom <= top) return;
        paint.setStyle(Paint.Style.FILL);
        if (gridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStrokeWidth(dp);
        drawYAxis(canvas, axisLeft, leftRange, leftTicks, true);
        drawYAxis(canvas, axisRight, rightRange, rightTicks, false);
        float scaleX = (right - left) / (xMax - xMin);
        if (xAxis.isEnabled()) {
            for (float v : ticks(xMin, xMax, xAxis.getGranularity())) {
                float x = left + (v - xMin) * scaleX;
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                text(canvas, xAxis.getFormattedLabel(v), x, xBottom ? bottom + xText - 3 * dp : top - 3 * dp,
                        xAxis.getTextColor(), xAxis.getTextSize(), Paint.Align.CENTER);
            }
            paint.setColor(Color.GRAY);
            canvas.drawLine(left, xBottom ? bottom : top, right, xBottom ? bottom : top, paint);
        }
        float base = Math.max(leftRange[0], Math.min(0, leftRange[1]));
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float x0 = left + (e.getX() - half - xMin) * scaleX, x1 = x0 + data.getBarWidth() * scaleX;
            float y = py(base + (e.getY() - base) * phaseY, leftRange), y0 = py(base, leftRange);
            paint.setStyle(Paint.Style.FILL);
            if (barShadow) {
                paint.setColor(0x22000000);
                canvas.drawRect(x0, top, x1, bottom, paint);
            }
            paint.setColor(set.getColor(i));
            canvas.drawRect(x0, Math.min(y, y0), x1, Math.max(y, y0), paint);
            if (data.isDrawValuesEnabled())
                text(canvas, format(e.getY()), (x0 + x1) / 2, valueAboveBar ? y - 3 * dp : y + data.getValueTextSize() * dp * 1.2f,
                        data.getValueTextColor(), data.getValueTextSize(), Paint.Align.CENTER);
        }
        canvas.restore();
    }
}
