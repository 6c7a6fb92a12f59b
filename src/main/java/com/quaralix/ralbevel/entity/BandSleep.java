/*
 * Serializable sleep record that holds start, end, deep, light, awake, record and date as strings,
 * ordered by date. compareTo parses each date as "yyyy-MM-dd" in the default time zone and
 * compares the resulting instants.
 */
package com.quaralix.ralbevel.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BandSleep implements Serializable, Comparable<BandSleep> {
    private static final long serialVersionUID = 1L;
    public String start;
    public String end;
    public String deep;
    public String light;
    public String awake;
    public String record;
    public String date;

    /**
     * Leaves record and date null, so until date is set this object sorts together with the
     * unparsable ones.
     */
    public BandSleep(String start, String end, String deep, String light, String awake) {
        this.start = start;
        this.end = end;
        this.deep = deep;
        this.light = light;
        this.awake = awake;
    }

    public BandSleep() {
    }

    @Override
    public String toString() {
        return "BandSleep{" +
                "date='" + date + '\'' +
                "start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", deep='" + deep + '\'' +
                ", light='" + light + '\'' +
                ", awake='" + awake + '\'' +
                ", record='" + record + '\'' +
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
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int compareTo(BandSleep o) {
        Calendar calendar1 = strDate2Calendar(this.date, "yyyy-MM-dd");
        Calendar calendar2 = strDate2Calendar(o.date, "yyyy-MM-dd");
        if (calendar1 == null || calendar2 == null) {
            // A null calendar sorts before a parsed one, and two nulls compare equal. Records with
            // missing or malformed dates therefore come first in ascending order.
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
