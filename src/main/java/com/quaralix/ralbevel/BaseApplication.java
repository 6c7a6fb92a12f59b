/*
 * Sets up process-wide services when the app starts: toast styling, the analytics SDK, the device
 * manager with its saved band type and notification app list, a crash handler and activity
 * tracking. onCreate turns saved JSON of chosen apps into a package-to-name map for the device
 * manager. The nested handler replaces the thread default handler, so an uncaught exception ends
 * in a crash log, an analytics report and the process being killed.
 */
package com.quaralix.ralbevel;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.entity.AppInfo;
import com.quaralix.ralbevel.util2.ActivityTracker;
import com.quaralix.ralbevel.util2.ErrorLogUtils;
import com.quaralix.ralbevel.util2.GsonUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        es.dmoral.toasty.Toasty.Config.getInstance().apply();
        // umeng统计相关初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
        DeviceManager.getInstance().init(getApplicationContext());
        // Band type comes from the saved code; with nothing saved it falls back to the H701 code,
        // so a fresh install starts on that band.
        DeviceManager.bandType = BandType.fromCode(SpUtils.getString(this, "SP_KEY_DEVICE_TYPE_CODE", BandType.H701.getCode()));
        String json = SpUtils.getString(this, "SP_KEY_NOTIFICATION_ADDED", "");
        // An empty value skips the map entirely, leaving the device manager's notification apps as
        // they were.
        if (!TextUtils.isEmpty(json)) {
            Type type = new com.google.gson.reflect.TypeToken<List<AppInfo>>() {
            }.getType();
            ArrayList<AppInfo> appInfoList = GsonUtils.buildDefaultConfig().fromJson(json, type);
            HashMap<String, String> notificationApps = new HashMap<>();
            // Keys are package names; if two entries share one, the later name wins, e.g. a→X then
            // a→Y yields a→Y.
            for (AppInfo app : appInfoList) {
                notificationApps.put(app.appPackage, app.appName);
            }
            DeviceManager.getInstance().setNotificationApps(notificationApps);
        }
        // 设置线程的未捕获异常监听
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /**
     * Inner, not static, so it can reach the application's package manager and context during a
     * crash.
     */
    public class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            final StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // 导出异常信息
            ex.printStackTrace(pw);
            final StringBuffer errorReport = new StringBuffer();
            // 应用信息
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package lookup fails, the report holds only the stack trace, with no version
            // line in front.
            if (null != packageInfo) {
                errorReport.append(packageInfo.versionName).append("\r\n");
            }
            errorReport.append(sw.toString());
            ErrorLogUtils.writeCrashLog(errorReport.toString());
            AppLogger.error("uncaughtException errorReport=" + errorReport);
            // The log write and analytics calls all come before the kill below, since nothing
            // after killProcess runs.
            MobclickAgent.reportError(BaseApplication.this.getApplicationContext(), ex);
            MobclickAgent.onKillProcess(BaseApplication.this.getApplicationContext());
            // 结束进程
            Process.killProcess(Process.myPid());
        }
    }
}
