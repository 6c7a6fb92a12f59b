package com.ralbevel.support.entity;

/**
 * @Description 半小时间隔的当日累计步数
 */
public class StepInterval {
    /**
     * yyyy-MM-dd HH:mm
     */
    public String time;
    public String count;
}
