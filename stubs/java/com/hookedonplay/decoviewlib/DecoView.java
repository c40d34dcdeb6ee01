/* Stand-in for DecoView (library not available here): a View drawing its series as concentric arcs, moved by timed events. */
package com.hookedonplay.decoviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.ChartSeries;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {
    private final List<ChartSeries> series = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final List<ValueAnimator> running = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DecoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public int addSeries(SeriesItem item) {
        series.add(new ChartSeries(item));
        invalidate();
        return series.size() - 1;
    }

    public ChartSeries getChartSeries(int index) { return series.get(index); }

    public void executeReset() {
        for (Runnable r : pending) handler.removeCallbacks(r);
        pending.clear();
        for (ValueAnimator a : running) { a.removeAllListeners(); a.cancel(); }
        running.clear();
        for (ChartSeries s : series) s.reset();
        invalidate();
    }

    public void addEvent(final DecoEvent event) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                pending.remove(this);
                execute(event);
            }
        };
        pending.add(start);
        handler.postDelayed(start, event.getDelay());
    }

    private void execute(final DecoEvent event) {
        if (event.getIndex() < 0 || event.getIndex() >= series.size()) return;
        final ChartSeries s = series.get(event.getIndex());
        final DecoEvent.ExecuteEventListener listener = event.getListener();
        if (listener != null) listener.onEventStart(event);
        // Each event only animates the series to its end position; events in the real library can
        // also show, hide or recolour a series.
        ValueAnimator animator = ValueAnimator.ofFloat(s.getPosition(), event.getEndPosition()).setDuration(event.getEffectDuration());
        animator.addUpdateListener(a -> { s.setPosition((float) a.getAnimatedValue()); invalidate(); });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                running.remove(a);
                if (listener != null) listener.onEventEnd(event);
            }
        });
        running.add(animator);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), size = Math.min(w, h);
        RectF bounds = new RectF((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
        for (ChartSeries s : series) s.draw(canvas, bounds, paint, getResources().getDisplayMetrics());
    }
}
