/* Stand-in for DecoView's ChartSeries (library not available here): a series' current position and its drawing as an arc or a pie sector. */
package com.hookedonplay.decoviewlib.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ChartSeries {
    private final SeriesItem item;
    private float position;
    private boolean visible;

    public ChartSeries(SeriesItem item) {
        this.item = item;
        reset();
    }

    public SeriesItem getSeriesItem() { return item; }
    public float getPosition() { return position; }
    public void setPosition(float position) { this.position = position; visible = true; }
    public void reset() { position = item.b.initial; visible = item.b.visible; }

    public void draw(Canvas canvas, RectF bounds, Paint paint, DisplayMetrics metrics) {
        SeriesItem.Builder b = item.b;
        if (!visible) return;
        RectF r = new RectF(bounds);
        if (b.inset != null) r.inset(b.inset.x, b.inset.y);
        // Arcs always start at the top and run clockwise; the real library lets the start angle,
        // total angle and direction be set.
        float range = b.max - b.min, sweep = range == 0 ? 0 : Math.max(0, Math.min(1, (position - b.min) / range)) * 360f;
        paint.setColor(b.color);
        if (b.style == SeriesItem.ChartStyle.STYLE_PIE) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(r, -90, sweep, true, paint);
        } else {
            r.inset(b.lineWidth / 2, b.lineWidth / 2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(b.lineWidth);
            paint.setStrokeCap(b.capRounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            if (sweep > 0) canvas.drawArc(r, -90, sweep, false, paint);
            else if (b.pointWhenEmpty) canvas.drawPoint(r.centerX(), r.top, paint);
            if (b.edge != null && sweep > 0) {
                float width = b.lineWidth * b.edge.ratio, shift = (b.lineWidth - width) / 2;
                RectF edge = new RectF(r);
                edge.inset(shift, shift);
                paint.setColor(b.edge.color);
                paint.setStrokeWidth(width);
                paint.setStrokeCap(Paint.Cap.BUTT);
                canvas.drawArc(edge, -90, sweep, false, paint);
            }
        }
        SeriesLabel label = item.label;
        if (label == null || label.text == null || sweep <= 0) return;
        double end = Math.toRadians(sweep - 90);
        float x = r.centerX() + (float) Math.cos(end) * r.width() / 2, y = r.centerY() + (float) Math.sin(end) * r.height() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, label.fontSize, metrics));
        paint.setTextAlign(Paint.Align.CENTER);
        float half = paint.measureText(label.text) / 2 + 4, size = paint.getTextSize();
        paint.setColor(label.colorBack);
        canvas.drawRect(x - half, y - size * 0.8f, x + half, y + size * 0.4f, paint);
        // Label text is always white here; the real label's text colour can be set.
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(label.text, x, y, paint);
    }
}
