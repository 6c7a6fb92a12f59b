package com.ralbevel.support.entity;

/**
 * @Description 单值记录
 */
public class ValueRecord {
    public String date;
    public String value;

    @Override
    public String toString() {
        return "ValueRecord{" + "date=" + date + ", value=" + value + "}";
    }
}
