/* Stand-in for MPAndroidChart's Chart (library not available here): the View base of the charts, with description, legend and the Y animation. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public abstract class Chart extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Legend legend = new Legend();
    final float dp;
    Description description = new Description();
    float phaseY = 1f;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public Legend getLegend() { return legend; }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> { phaseY = (float) a.getAnimatedValue(); invalidate(); });
        animator.start();
    }

    static String format(float value) {
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }

    void text(Canvas canvas, String text, float x, float y, int color, float sizeDp, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(sizeDp * dp);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    void drawDescription(Canvas canvas) {
        if (!description.isEnabled() || description.getText().isEmpty()) return;
        MPPointF p = description.getPosition();
        text(canvas, description.getText(), p == null ? getWidth() - 4 * dp : p.x, p == null ? getHeight() - 4 * dp : p.y,
                description.getTextColor(), description.getTextSize(), Paint.Align.RIGHT);
    }

    void drawNoData(Canvas canvas) {
        text(canvas, "No chart data", getWidth() / 2f, getHeight() / 2f, Color.GRAY, 12, Paint.Align.CENTER);
    }

    float drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        float size = legend.getTextSize() * dp, x = 4 * dp, y = getHeight() - size * 0.6f;
        if (!legend.isEnabled() || labels.isEmpty()) return 0;
        for (int i = 0; i < labels.size(); i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, paint);
            text(canvas, labels.get(i), x + size * 1.2f, y, legend.getTextColor(), legend.getTextSize(), Paint.Align.LEFT);
            x += size * 2.4f + paint.measureText(labels.get(i));
        }
        return size * 1.8f;
    }
}
