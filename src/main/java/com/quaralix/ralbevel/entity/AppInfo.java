/*
 * Describes an app by its name, package and icon path. With a Gson that honours @Expose, appIcon
 * and isAdded are neither written nor read.
 */
package com.quaralix.ralbevel.entity;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;

public class AppInfo {


    @Expose
    public String appName;
    @Expose
    public String appPackage;

    @Expose
    public String iconPath;

    @Expose(serialize = false, deserialize = false)
    public Bitmap appIcon;

    @Expose(serialize = false, deserialize = false)
    public boolean isAdded;
}
