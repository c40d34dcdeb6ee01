/* Stand-in for TimePickerWithSeconds' MyTimePickerDialog (library not available here): a dialog with hour, minute and second fields that reports them on OK; hours run 0-23 whatever is24HourView says. */
package com.ikovac.timepickerwithseconds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyTimePickerDialog extends AlertDialog {
    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    public MyTimePickerDialog(Context context, int theme, final OnTimeSetListener callback, int hourOfDay, int minute, int seconds, boolean is24HourView) {
        super(context, theme);
        final TimePicker picker = new TimePicker(getContext());
        picker.hour.setValue(hourOfDay);
        picker.minute.setValue(minute);
        picker.second.setValue(seconds);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            picker.clearFocus();
            if (callback != null) callback.onTimeSet(picker, picker.hour.getValue(), picker.minute.getValue(), picker.second.getValue());
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
