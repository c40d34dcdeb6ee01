/* Stand-in for dinuscxj's CircleProgressBar (library not available here): a ProgressBar drawn as a ring with its percentage in the middle. */
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Stroke width, ring colors and text size are fixed here. The library's own XML attributes
        // for them are not read.
        float stroke = 6 * getResources().getDisplayMetrics().density, w = getWidth(), h = getHeight(), size = Math.min(w, h) - stroke;
        int max = getMax(), percent = max > 0 ? Math.round(100f * getProgress() / max) : 0;
        RectF ring = new RectF((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFDDDDDD);
        canvas.drawOval(ring, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawArc(ring, -90, 3.6f * percent, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF424242);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 4);
        canvas.drawText(percent + "%", w / 2, h / 2 + size / 12, paint);
    }
}
