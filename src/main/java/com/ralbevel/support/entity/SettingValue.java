package com.ralbevel.support.entity;

/**
 * @Description 手环设置中的数值项
 */
public class SettingValue {
    public int value;
}
