package com.ralbevel.support.entity;

/**
 * @Description 心率记录
 */
public class HeartRate {
    /**
     * yyyy-MM-dd HH:mm
     */
    public String time;
    public String value;
}
