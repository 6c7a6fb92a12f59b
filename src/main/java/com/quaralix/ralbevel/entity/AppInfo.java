package com.quaralix.ralbevel.entity;

import android.graphics.Bitmap;

import com.b.a.a.a;

public class AppInfo {


    @a
    public String appName;
    @a
    public String appPackage;

    @a
    public String iconPath;

    @a(a = false, b = false)
    public Bitmap appIcon;

    @a(a = false, b = false)
    public boolean isAdded;
}
