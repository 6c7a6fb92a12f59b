package com.ralbevel.support.entity;

/**
 * @Description 手环界面显示
 */
public class ScreenDisplayOrder {
    public boolean duration;
    public boolean calorie;
    public boolean distance;
    public boolean heartRate;
    public boolean step;
    public boolean sleep;

    public ScreenDisplayOrder(boolean duration, boolean calorie, boolean distance, boolean heartRate, boolean step, boolean sleep) {
        this.duration = duration;
        this.calorie = calorie;
        this.distance = distance;
        this.heartRate = heartRate;
        this.step = step;
        this.sleep = sleep;
    }
}
