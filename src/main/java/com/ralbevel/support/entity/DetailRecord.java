package com.ralbevel.support.entity;

/**
 * @Description 运动详情记录
 */
public class DetailRecord {
    public int type;
    public String date;
    public String cal;
    public String step;
    public String cStep;
    public String cCal;
    public String cDistance;

    @Override
    public String toString() {
        return "DetailRecord{type=" + type + ", date=" + date + ", cal=" + cal + ", step=" + step
                + ", cStep=" + cStep + ", cCal=" + cCal + ", cDistance=" + cDistance + "}";
    }
}
