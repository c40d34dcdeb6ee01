package com.dalbedex.Utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class clsGeneralTest {
    @Test
    public void datesAndDurations() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 7, 8, 9);
        assertEquals("2024-03-05 07:08:09", clsGeneral.getSimpleDate(c.getTimeInMillis()));
        assertEquals("01:02:01", clsGeneral.getDifferences("2024-03-05 07:08:09", "2024-03-05 08:10:10"));
        String running = clsGeneral.getDifferences(clsGeneral.getSimpleDate(System.currentTimeMillis() - 90_000), "");
        assertTrue(running, running.matches("00:01:3[01]"));
        assertEquals("25:01:05", clsGeneral.getCallDuration(90065));
    }
}
