package com.ralbevel.support.entity;

import java.io.Serializable;

/**
 * @Description 一次运动的记录
 */
public class SportData implements Serializable {
    /**
     * 0 步行，1 跑步，2~8 其他运动
     */
    public int mode;
    /**
     * yyyy-MM-dd HH:mm
     */
    public String startTime;
    public String count;
    /**
     * 分钟
     */
    public String duration;
    /**
     * 公里
     */
    public String distance;
    public String calories;
    /**
     * 每公里秒数
     */
    public String speed;
}
