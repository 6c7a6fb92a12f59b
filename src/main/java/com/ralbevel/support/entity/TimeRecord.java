package com.ralbevel.support.entity;

/**
 * @Description 分时运动记录
 */
public class TimeRecord {
    public String date;
    public String sport;

    @Override
    public String toString() {
        return "TimeRecord{" + "date=" + date + ", sport=" + sport + "}";
    }
}
