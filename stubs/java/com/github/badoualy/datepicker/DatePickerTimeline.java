/* Stand-in for badoualy's DatePickerTimeline (library not available here): a month row above a row of days between the first and last visible dates; a tap selects a day. setFirstVisibleDate selects that date silently; setSelectedDate tells the listener when the date is in the row and not already selected. */
package com.github.badoualy.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

public class DatePickerTimeline extends LinearLayout {
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day, int index);
    }

    final MonthView monthView;
    final TimelineView timelineView;
    Calendar first, last;
    int selected;
    boolean followScroll;
    MonthView.DateLabelAdapter labelAdapter;
    private OnDateSelectedListener listener;

    public DatePickerTimeline(Context context, AttributeSet attrs) {
        // Only LinearLayout reads attrs here. The library's own color attributes from XML are
        // ignored, so colors come from MonthView's setters.
        super(context, attrs);
        setOrientation(VERTICAL);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        first = day(year, Calendar.JANUARY, 1);
        last = day(year, Calendar.DECEMBER, 31);
        float dp = getResources().getDisplayMetrics().density;
        monthView = new MonthView(context, this);
        timelineView = new TimelineView(context, this);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (28 * dp)));
        addView(timelineView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * dp)));
    }

    static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    Calendar dateAt(int index) {
        Calendar c = (Calendar) first.clone();
        c.add(Calendar.DATE, index);
        return c;
    }

    int indexOf(Calendar c) { return (int) Math.round((c.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0); }

    int count() { return indexOf(last) + 1; }

    public void setDateLabelAdapter(MonthView.DateLabelAdapter adapter) { labelAdapter = adapter; monthView.invalidate(); }
    public void setOnDateSelectedListener(OnDateSelectedListener listener) { this.listener = listener; }
    public void setFollowScroll(boolean follow) { followScroll = follow; monthView.invalidate(); }
    public TimelineView getTimelineView() { return timelineView; }
    public MonthView getMonthView() { return monthView; }

    public void setFirstVisibleDate(int year, int month, int day) {
        first = day(year, month, day);
        selected = 0;
        timelineView.scrollToSelected();
    }

    public void setLastVisibleDate(int year, int month, int day) {
        last = day(year, month, day);
        selected = Math.max(0, Math.min(selected, count() - 1));
        timelineView.scrollToSelected();
    }

    public void setSelectedDate(int year, int month, int day) { select(indexOf(day(year, month, day))); }

    void select(int index) {
        if (index < 0 || index >= count() || index == selected) return;
        selected = index;
        timelineView.scrollToSelected();
        Calendar c = dateAt(index);
        if (listener != null) listener.onDateSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), index);
    }
}
