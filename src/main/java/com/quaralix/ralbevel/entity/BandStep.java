/*
 * Serializable daily step record with count, duration, distance and calories as strings, ordered
 * by date. compareTo parses both dates as "yyyy-MM-dd" and compares the instants, so only the day
 * matters.
 */
package com.quaralix.ralbevel.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BandStep implements Serializable, Comparable<BandStep> {
    private static final long serialVersionUID = 1L;
    public String date;
    public String count;
    public String duration;
    public String distance;
    public String calories;

    public BandStep() {
    }

    /**
     * Leaves date null, so this record sorts before any record with a parsable date until date is
     * filled in.
     */
    public BandStep(String count, String duration, String distance, String calories) {
        this.count = count;
        this.distance = distance;
        this.duration = duration;
        this.calories = calories;
    }

    @Override
    public String toString() {
        return "BandStep{" +
                "date='" + date + '\'' +
                ", count='" + count + '\'' +
                ", duration='" + duration + '\'' +
                ", distance='" + distance + '\'' +
                ", calories='" + calories + '\'' +
                '}';
    }

    public Calendar strDate2Calendar(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        try {
            Date d = format.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            return calendar;
        } catch (Exception e) {
            // Parse failures, null input among them, are printed and reported as a null Calendar
            // rather than thrown.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int compareTo(BandStep o) {
        Calendar calendar1 = strDate2Calendar(this.date, "yyyy-MM-dd");
        Calendar calendar2 = strDate2Calendar(o.date, "yyyy-MM-dd");
        if (calendar1 == null || calendar2 == null) {
            // Nulls come first: an unparsable date gives -1 against a parsable one and 0 against
            // another unparsable one.
            return calendar1 == null ? (calendar2 == null ? 0 : -1) : 1;
        }
        if (calendar1.getTime().getTime() > calendar2.getTime().getTime()) {
            return 1;
        }
        if (calendar1.getTime().getTime() < calendar2.getTime().getTime()) {
            return -1;
        }
        return 0;
    }
}
