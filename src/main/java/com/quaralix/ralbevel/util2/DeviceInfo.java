/*
 * Reads the Android OS release string and the device model name straight from the Build constants,
 * with no caching or formatting.
 */
package com.quaralix.ralbevel.util2;

import android.os.Build;

public class DeviceInfo {

    /**
     * 返回系统版本
     *
     * @return String
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     *
     * @return String
     */
    public static String getModel() {
        return Build.MODEL;
    }
}
