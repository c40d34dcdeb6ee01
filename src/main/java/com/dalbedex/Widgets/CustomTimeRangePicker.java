package com.dalbedex.Widgets;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbedex.Interfaces.TimePickerCallBack;
import com.dalbedex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Start and end labels of a date range; a tap picks the day, shows it and reports it to the screen.
 */
public class CustomTimeRangePicker extends LinearLayout {
    private final SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy EEE", Locale.ENGLISH);
    private final TextView tvStartDate, tvEndDate;

    public CustomTimeRangePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.custom_time_range_picker, this);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
    }

    public void intTimePicker(final TimePickerCallBack callBack, final Activity activity) {
        tvStartDate.setOnClickListener(v -> pickDate(activity, tvStartDate, callBack, true));
        tvEndDate.setOnClickListener(v -> pickDate(activity, tvEndDate, callBack, false));
    }

    public void setStartDate(String date) {
        tvStartDate.setText(date);
    }

    private void pickDate(Activity activity, final TextView label, final TimePickerCallBack callBack, final boolean isStart) {
        Calendar shown = Calendar.getInstance();
        try {
            shown.setTime(displayFormat.parse(label.getText().toString()));
        } catch (ParseException e) {
        }
        new DatePickerDialog(activity, R.style.style_dialog, (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            Date date = picked.getTime();
            label.setText(displayFormat.format(date));
            if (isStart) callBack.startDateSelected(date);
            else callBack.endDateSelected(date);
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
    }
}
