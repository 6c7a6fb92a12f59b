package com.quaralix.ralbevel.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void timesParseAndFormatInTheStoredPatterns() {
        Calendar calendar = DateUtils.parseCalendar("2024-02-29 23:05", "yyyy-MM-dd HH:mm");
        assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));
        assertEquals(23, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals("2024-02-29", DateUtils.formatCalendar(calendar, "yyyy-MM-dd"));
        assertEquals("23:05", DateUtils.formatCalendar(calendar, "HH:mm"));
        assertNull(DateUtils.parseCalendar("yesterday", "yyyy-MM-dd"));
        assertNull(DateUtils.parseCalendar(null, "yyyy-MM-dd"));
    }

    @Test
    public void spansCountMinutesAndDistancesConvert() {
        assertEquals(90, DateUtils.getDiffMinutes("22:30", "00:00", "HH:mm"));
        assertEquals(45, DateUtils.getDiffMinutes("08:15", "09:00", "HH:mm"));
        assertEquals(6.21, DateUtils.kmToMile(10f), 0.01);
    }

    @Test
    public void callerNamesAreSentOnlyWhenTheBandCanShowThem() {
        assertTrue(DateUtils.isPhoneNumber("+44 20 7946 0958"));
        assertFalse(DateUtils.isPhoneNumber(""));
        assertFalse(DateUtils.isPhoneNumber("Mum"));
        assertTrue(DateUtils.isValidName("Anna 2"));
        assertFalse(DateUtils.isValidName("Zoë"));
    }
}
