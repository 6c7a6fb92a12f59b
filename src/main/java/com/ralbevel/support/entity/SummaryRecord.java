package com.ralbevel.support.entity;

/**
 * @Description 每日计步汇总
 */
public class SummaryRecord {
    public String date;
    public String steps;
    public String calories;
    public String distance;
    public String sport;

    @Override
    public String toString() {
        return "SummaryRecord{" + "date=" + date + ", steps=" + steps + ", calories=" + calories + ", distance=" + distance + ", sport=" + sport + "}";
    }
}
