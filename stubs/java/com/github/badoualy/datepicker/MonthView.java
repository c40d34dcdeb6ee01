/* Stand-in for badoualy's MonthView (library not available here): the row of month labels above the days; the selected day's month is marked. */
package com.github.badoualy.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MonthView extends View {
    public interface DateLabelAdapter {
        CharSequence getLabel(Calendar calendar, int index);
    }

    int defaultColor = Color.DKGRAY, colorSelected = Color.rgb(30, 90, 168), colorBefore = Color.GRAY;
    private final DatePickerTimeline owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MonthView(Context context, DatePickerTimeline owner) {
        super(context);
        this.owner = owner;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(13 * getResources().getDisplayMetrics().density);
    }

    public void setDefaultColor(int color) { defaultColor = color; invalidate(); }
    public void setColorSelected(int color) { colorSelected = color; invalidate(); owner.timelineView.invalidate(); }
    public void setColorBeforeSelection(int color) { colorBefore = color; invalidate(); owner.timelineView.invalidate(); }

    private int monthIndex(Calendar c) {
        return (c.get(Calendar.YEAR) - owner.first.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - owner.first.get(Calendar.MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = 96 * getResources().getDisplayMetrics().density;
        int months = monthIndex(owner.last) + 1, selected = monthIndex(owner.dateAt(owner.selected));
        int focus = owner.followScroll ? monthIndex(owner.dateAt(owner.timelineView.centerIndex())) : selected;
        float offset = Math.max(0, Math.min(focus * cell - (getWidth() - cell) / 2, months * cell - getWidth()));
        for (int i = 0; i < months; i++) {
            float x = i * cell - offset + cell / 2;
            if (x < -cell || x > getWidth() + cell) continue;
            Calendar c = DatePickerTimeline.day(owner.first.get(Calendar.YEAR), owner.first.get(Calendar.MONTH), 1);
            c.add(Calendar.MONTH, i);
            CharSequence label = owner.labelAdapter != null ? owner.labelAdapter.getLabel(c, i) : new SimpleDateFormat("MMM yyyy").format(c.getTime());
            paint.setColor(i == selected ? colorSelected : i < selected ? colorBefore : defaultColor);
            paint.setFakeBoldText(i == selected);
            canvas.drawText(String.valueOf(label), x, getHeight() * 0.7f, paint);
        }
    }
}
