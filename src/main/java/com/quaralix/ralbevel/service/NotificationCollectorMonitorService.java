package com.quaralix.ralbevel.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;

import com.ralbevel.support.util.AppLogger;

/**
 * 让系统重新绑定通知监听服务（NotificationCollectorService），应用被杀后通知转发仍可继续
 */
public class NotificationCollectorMonitorService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ComponentName collector = new ComponentName(this, getPackageName() + ".service.NotificationCollectorService");
        AppLogger.info("重新绑定通知监听服务");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(collector);
        } else {
            // 关闭再打开组件，系统会重新绑定它
            PackageManager pm = getPackageManager();
            pm.setComponentEnabledSetting(collector, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(collector, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
