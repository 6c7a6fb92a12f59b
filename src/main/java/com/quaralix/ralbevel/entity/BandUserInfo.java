/*
 * User profile read from and written to SpUtils storage under fixed keys. Builder.build makes a
 * new BandUserInfo on each call, filling it from storage with defaults (Name, 60 kg, 170 cm, age
 * 25, gender 0, metric units) and deriving stepExtent from height. The setters write to storage at
 * once and do not touch any object already built, so call build after them to see the new values.
 */
package com.quaralix.ralbevel.entity;

import android.content.Context;
import android.graphics.Bitmap;

import com.quaralix.ralbevel.util.PhotoHelper;
import com.quaralix.ralbevel.util2.SpUtils;

import java.util.Calendar;

public class BandUserInfo {
    public String name;
    public int gender;
    public int weight;//kg
    public int height;//cm
    public int age;
    public Bitmap header;
    public boolean isBritish;
    public int stepExtent;// 步长cm

    /**
     * Private, so instances come only from Builder.build.
     */
    private BandUserInfo() {
    }

    /**
     * @return 身高（cm）对应的步长（cm）
     */
    public static int stepLength(int height) {
        // Floors 45 percent of the height: 170 cm gives 76.5, so 76.
        return (int) Math.floor(height * 0.45);
    }

    public static class Builder {
        BandUserInfo userInfo;
        Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BandUserInfo build() {
            userInfo = new BandUserInfo();
            userInfo.name = SpUtils.getString(context, "sp_key_name", "Name");
            userInfo.weight = SpUtils.getInt(context, "sp_key_weight", 60);
            userInfo.height = SpUtils.getInt(context, "sp_key_height", 170);
            userInfo.stepExtent = stepLength(userInfo.height);// 步长cm
            userInfo.age = SpUtils.getInt(context, "sp_key_age", 25);
            userInfo.gender = SpUtils.getInt(context, "sp_key_gender", 0);
            // The header bitmap comes from PhotoHelper rather than SpUtils, and no setter here
            // changes it.
            userInfo.header = PhotoHelper.getInstance(context).getTempPhotoBitmap();
            userInfo.isBritish = SpUtils.getBoolean(context, "sp_key_is_british_unit", false);
            return userInfo;
        }

        public Builder setUserName(String name) {
            SpUtils.putString(context, "sp_key_name", name);
            return this;
        }

        public Builder setWeight(int weight) {
            SpUtils.putInt(context, "sp_key_weight", weight);
            return this;
        }

        public Builder setHeight(int height) {
            SpUtils.putInt(context, "sp_key_height", height);
            return this;
        }

        @Deprecated
        public Builder setBirthday(String birthday) {
            SpUtils.putString(context, "sp_key_birthday", birthday);
            // Age is the current year minus the number in the first four characters. The string
            // must start with four digits, or substring or parseInt throws.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int age = currentYear - Integer.parseInt(birthday.substring(0, 4));
            SpUtils.putInt(context, "sp_key_age", age);
            return this;
        }

        public Builder setAge(int age) {
            SpUtils.putInt(context, "sp_key_age", age);
            return this;
        }

        public Builder setGender(int gender) {
            SpUtils.putInt(context, "sp_key_gender", gender);
            return this;
        }

        public Builder setUnitType(boolean isBritish) {
            SpUtils.putBoolean(context, "sp_key_is_british_unit", isBritish);
            return this;
        }
    }
}
