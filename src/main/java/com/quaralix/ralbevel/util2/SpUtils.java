/*
 * Wraps one private SharedPreferences file in static typed getters and setters for strings,
 * booleans and ints. Every method reopens the same named file from the Context it is given, so all
 * keys written through this class share one namespace. Getters return the caller's default when a
 * key is absent. Setters write each value synchronously with commit before returning.
 */
package com.quaralix.ralbevel.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    /**
     * 清除全部信息
     */
    public static void clearAll(Context context) {
        // clear removes every key in this file, including the sync marks and stored settings that
        // other code reads back with defaults.
        SharedPreferences sp = context.getSharedPreferences("sp_name_sportsbracelet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 存放缓存的string
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("sp_name_sportsbracelet", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // ignored here.
        edit.commit();
    }

    /**
     * 取出缓存的string
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("sp_name_sportsbracelet", Context.MODE_PRIVATE);
        // Returns defaultValue, which may be null, when the key has never been written.
        return sp.getString(key, defaultValue);
    }

    /**
     * 缓存布尔值
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("sp_name_sportsbracelet", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * 获取布尔值
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("sp_name_sportsbracelet", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 存放缓存int
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("sp_name_sportsbracelet", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * 取出int值
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("sp_name_sportsbracelet", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

}
