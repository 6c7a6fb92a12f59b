package com.ralbevel.support.entity;

/**
 * @Description 翻腕亮屏
 */
public class AutoLighten {
    /**
     * 开关；H701 上 0 为开，其它手环 0 为关
     */
    public int autoLighten;
    /**
     * HH:mm
     */
    public String startTime;
    public String endTime;
}
