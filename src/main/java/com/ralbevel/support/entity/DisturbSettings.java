package com.ralbevel.support.entity;

/**
 * @Description 勿扰模式
 */
public class DisturbSettings {
    /**
     * 0 关，1 开
     */
    public int toggle;
    /**
     * HH:mm
     */
    public String startTime;
    public String endTime;
}
