/* Stand-in for TimePickerWithSeconds' TimePicker (library not available here): hour, minute and second fields side by side. */
package com.ikovac.timepickerwithseconds;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

public class TimePicker extends LinearLayout {
    final NumberPicker hour, minute, second;

    TimePicker(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        hour = field(23);
        minute = field(59);
        second = field(59);
    }

    private NumberPicker field(int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(v -> String.format(Locale.ENGLISH, "%02d", v));
        addView(picker);
        return picker;
    }
}
