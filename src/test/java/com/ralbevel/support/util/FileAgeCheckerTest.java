package com.ralbevel.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Calendar;

public class FileAgeCheckerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Calendar at(int year, int month, int day, int hour, int minute, int millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar;
    }

    @Test
    public void daysBetweenCountsCalendarDaysInEitherDirection() {
        Calendar lateEvening = at(2024, Calendar.MARCH, 9, 23, 59, 500);
        Calendar nextMorning = at(2024, Calendar.MARCH, 10, 0, 1, 100);
        assertEquals(1, FileAgeChecker.daysBetween(lateEvening, nextMorning));
        assertEquals(1, FileAgeChecker.daysBetween(nextMorning, lateEvening));
        assertEquals(0, FileAgeChecker.daysBetween(at(2024, Calendar.MARCH, 9, 0, 0, 0), lateEvening));
        assertEquals(31, FileAgeChecker.daysBetween(at(2024, Calendar.JANUARY, 31, 12, 0, 0),
                at(2024, Calendar.MARCH, 2, 12, 0, 0)));
    }

    @Test
    public void aLogFileFromAnotherDayIsBackedUp() throws Exception {
        File log = folder.newFile("ralbevel");
        assertFalse(new FileAgeChecker().shouldBackup(log));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(log.setLastModified(yesterday.getTimeInMillis()));
        assertTrue(new FileAgeChecker().shouldBackup(log));
    }
}
