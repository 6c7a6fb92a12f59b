/*
 * Serializable group of heart rate readings, together with their Calendar, a string form of it,
 * and minimum and maximum values.
 */
package com.quaralix.ralbevel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class HeartRateListEntity implements Serializable {
    public Calendar calendar;
    public String calendarStr;
    public int minValue;
    public int maxValue;
    public ArrayList<BandHeartRate> heartRates;
}
