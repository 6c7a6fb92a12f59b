/*
 * One heart rate reading, with time and value held as strings and ordered by time. compareTo
 * parses both times with the "yyyy-MM-dd HH:mm" pattern on every call and compares their
 * milliseconds. Readings in the same minute therefore compare as equal, and sorting puts earlier
 * readings first.
 */
package com.quaralix.ralbevel.entity;

import com.quaralix.ralbevel.util2.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

public class BandHeartRate implements Serializable, Comparable<BandHeartRate> {
    public String time;
    public String value;

    @Override
    public int compareTo(BandHeartRate o) {
        Calendar calendar1 = DateUtils.parseCalendar(this.time, "yyyy-MM-dd HH:mm");
        Calendar calendar2 = DateUtils.parseCalendar(o.time, "yyyy-MM-dd HH:mm");
        if (calendar1.getTime().getTime() > calendar2.getTime().getTime()) {
            return 1;
        }
        if (calendar1.getTime().getTime() < calendar2.getTime().getTime()) {
            return -1;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "BandHeartRate{" +
                "time='" + time + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
