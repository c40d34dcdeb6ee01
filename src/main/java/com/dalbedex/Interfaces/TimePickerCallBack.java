package com.dalbedex.Interfaces;

import java.util.Date;

public interface TimePickerCallBack {
    void endDateSelected(Date date);
    void startDateSelected(Date date);
}
