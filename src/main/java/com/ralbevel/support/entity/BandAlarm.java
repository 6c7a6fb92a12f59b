package com.ralbevel.support.entity;

/**
 * @Description 手环闹钟
 */
public class BandAlarm {
    public int type;
    /**
     * 8位二进制字符串，高位在前
     */
    public String state;
    /**
     * HH:mm
     */
    public String time;

    @Override
    public String toString() {
        return "BandAlarm{type=" + type + ", state='" + state + "', time='" + time + "'}";
    }
}
