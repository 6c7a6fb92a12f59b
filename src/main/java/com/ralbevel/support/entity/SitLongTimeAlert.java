package com.ralbevel.support.entity;

/**
 * @Description 久坐提醒
 */
public class SitLongTimeAlert {
    public int alertSwitch;
    public String startTime;
    public String endTime;

    @Override
    public String toString() {
        return "SitLongTimeAlert{alertSwitch=" + alertSwitch + ", startTime='" + startTime + "', endTime='" + endTime + "'}";
    }
}
