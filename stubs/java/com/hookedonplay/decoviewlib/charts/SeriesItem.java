/* Stand-in for DecoView's SeriesItem (library not available here): how one series of a DecoView looks and its value range. */
package com.hookedonplay.decoviewlib.charts;

import android.graphics.PointF;

public class SeriesItem {
    public enum ChartStyle { STYLE_DONUT, STYLE_PIE }

    final Builder b;
    SeriesLabel label;

    private SeriesItem(Builder b) {
        this.b = b;
        label = b.label;
    }

    public void setSeriesLabel(SeriesLabel label) { this.label = label; }

    /**
     * Only these options exist here; the real builder also sets spin duration and an interpolator.
     */
    public static class Builder {
        final int color;
        float min, max = 100f, initial, lineWidth = 30f;
        ChartStyle style = ChartStyle.STYLE_DONUT;
        boolean visible = true, capRounded = true, pointWhenEmpty;
        PointF inset;
        EdgeDetail edge;
        SeriesLabel label;

        public Builder(int color) { this.color = color; }
        public Builder setRange(float min, float max, float initial) { this.min = min; this.max = max; this.initial = initial; return this; }
        public Builder setChartStyle(ChartStyle style) { this.style = style; return this; }
        public Builder setLineWidth(float widthPx) { lineWidth = widthPx; return this; }
        public Builder setInitialVisibility(boolean visible) { this.visible = visible; return this; }
        public Builder setSeriesLabel(SeriesLabel label) { this.label = label; return this; }
        public Builder setCapRounded(boolean rounded) { capRounded = rounded; return this; }
        public Builder addEdgeDetail(EdgeDetail edge) { this.edge = edge; return this; }
        public Builder setShowPointWhenEmpty(boolean show) { pointWhenEmpty = show; return this; }
        public Builder setInset(PointF insetPx) { inset = insetPx; return this; }
        public SeriesItem build() { return new SeriesItem(this); }
    }
}
