package com.ralbevel.support.entity;

import java.util.ArrayList;

/**
 * @Description 睡眠记录：起止时间与每段的状态
 */
public class SessionRecord {
    public String date;
    public String start;
    public String end;
    public String totalSteps;
    public String totalCalories;
    public String duration;
    public ArrayList<String> hexStepsList;

    @Override
    public String toString() {
        return "SessionRecord{date=" + date + ", start=" + start + ", end=" + end + ", totalSteps=" + totalSteps
                + ", totalCalories=" + totalCalories + ", duration=" + duration + ", hexStepsList=" + hexStepsList + "}";
    }
}
