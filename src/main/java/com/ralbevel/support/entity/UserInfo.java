package com.ralbevel.support.entity;

/**
 * @Description 写入手环的用户信息
 */
public class UserInfo {
    public int weight;
    public int height;
    public int age;
    public int birthdayMonth;
    public int birthdayDay;
    public int gender;
    public int stepLength;
}
