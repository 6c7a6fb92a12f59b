package com.quaralix.ralbevel.service;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.ResponseListener;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.MessageType;
import com.ralbevel.support.entity.NotificationApp;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.task.FacebookMessageTask;
import com.ralbevel.support.task.LineMessageTask;
import com.ralbevel.support.task.NotifyMessageTask;
import com.ralbevel.support.task.OrderTask;
import com.ralbevel.support.task.QqMessageTask;
import com.ralbevel.support.task.SkypeMessageTask;
import com.ralbevel.support.task.SnapchatMessageTask;
import com.ralbevel.support.task.TextNotificationTask;
import com.ralbevel.support.task.TwitterMessageTask;
import com.ralbevel.support.task.WechatMessageTask;
import com.ralbevel.support.task.WhatsAppMessageTask;
import com.quaralix.ralbevel.event.CallStateEvent;
import com.quaralix.ralbevel.util2.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class NotificationCollectorService extends NotificationListenerService implements ResponseListener {
    private long lastPostTime;

    @Override
    public void onListenerConnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            AppLogger.info("onListenerConnected");
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /**
     * 收到通知
     *
     * @param sbn
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        AppLogger.debug("onNotificationPosted");
        String packageName = sbn.getPackageName();
        AppLogger.debug("packageName:" + (TextUtils.isEmpty(packageName) ? "" : packageName));
        if (DeviceManager.bandType == BandType.H706
                || DeviceManager.bandType == BandType.H707 || DeviceManager.bandType == BandType.H709) {

            HashMap<String, String> map = DeviceManager.getInstance().getPackageMap();
            if (map == null)
                return;
            if (!map.containsKey(packageName)) {
                return;
            }
            // 时间过滤
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                if (sbn.getPostTime() - lastPostTime < 500) {
                    return;
                }
                lastPostTime = sbn.getPostTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastPostTime);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                AppLogger.warn("收到通知时间：" + format.format(calendar.getTime()));
            }
            String address = SpUtils.getString2(this, "sp_key_device_address", "");
            if (TextUtils.isEmpty(address))
                return;
            if (!DeviceManager.getInstance().isConnected(this, address)) {
                ContextCompat.startForegroundService(this, new Intent(this, MokoService.class));
                return;
            }
            if (!DeviceManager.notificationEnabled)
                return;
            Notification notification = sbn.getNotification();
            if (notification == null) {
                return;
            }
            String appName = map.get(packageName);
            AppLogger.warn("收到" + appName + "通知");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Bundle extras = notification.extras;
                if (extras != null) {
                    String title = extras.getString(NotificationCompat.EXTRA_TITLE, "");
                    AppLogger.verbose("通知标题：" + title);
                    String msgContent = extras.getString(NotificationCompat.EXTRA_TEXT, "");
                    AppLogger.verbose("通知内容：" + msgContent);
                    if (TextUtils.isEmpty(title) && TextUtils.isEmpty(msgContent))
                        return;
                    String content = appName + "\n" + title + ":" + msgContent;
                    TextNotificationTask task = new TextNotificationTask(this, false, content, true);
                    DeviceManager.getInstance().sendOrders(task);
                }
            }
            return;
        }
        NotificationApp app = NotificationApp.fromPackageName(packageName);
        if (app == null) {
            return;
        } else {
            AppLogger.warn("收到" + app.getDisplayName() + "通知");
        }
        // 时间过滤
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (sbn.getPostTime() - lastPostTime < 500) {
                return;
            }
            lastPostTime = sbn.getPostTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastPostTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            AppLogger.warn("收到通知时间：" + format.format(calendar.getTime()));
        }
        String address = SpUtils.getString2(this, "sp_key_device_address", "");
        if (TextUtils.isEmpty(address))
            return;
        if (!DeviceManager.getInstance().isConnected(this, address)) {
            ContextCompat.startForegroundService(this, new Intent(this, MokoService.class));
            return;
        }
        if (!DeviceManager.notificationEnabled)
            return;
        OrderTask task = null;
        MessageType type = null;
        if (app == null)
            return;
        switch (app) {
            case QQ:
            case QQHD:
                boolean isQQChecked = SpUtils.getBoolean2(this, "SP_KEY_NOTIFICATION_QQ", false);
                if (!isQQChecked)
                    return;
                type = MessageType.QQ;
                break;
            case WECHAT:
                boolean isWechatChecked = SpUtils.getBoolean2(this, "SP_KEY_NOTIFICATION_WECHAT", false);
                if (!isWechatChecked)
                    return;
                type = MessageType.WECHAT;
                break;
            case FACEBOOK:
            case FACEBOOK_KATANA:
                boolean isFacebookChecked = SpUtils.getBoolean2(this, "SP_KEY_NOTIFICATION_FACEBOOK", false);
                if (!isFacebookChecked)
                    return;
                type = MessageType.FACEBOOK;
                break;
            case TWITTER:
                boolean isTwitterChecked = SpUtils.getBoolean2(this, "SP_KEY_NOTIFICATION_TWITTER", false);
                if (!isTwitterChecked)
                    return;
                type = MessageType.TWITTER;
                break;
            case WHATSAPP:
                boolean isWhatappChecked = SpUtils.getBoolean2(this, "SP_KEY_NOTIFICATION_WHATSAPP", false);
                if (!isWhatappChecked)
                    return;
                type = MessageType.WHATSAPP;
                break;
            case SKYPE:
            case SKYPE_ROVER:
                boolean isSkypeChecked = SpUtils.getBoolean2(this, "SP_KEY_NOTIFICATION_SKYPE", false);
                if (!isSkypeChecked)
                    return;
                type = MessageType.SKYPE;
                break;
            case SNAPCHAT:
                boolean isSnapchatChecked = SpUtils.getBoolean2(this, "SP_KEY_NOTIFICATION_SNAPCHAT", false);
                if (!isSnapchatChecked)
                    return;
                type = MessageType.SNAPCHAT;
                break;
            case LINE:
                boolean isLineChecked = SpUtils.getBoolean2(this, "SP_KEY_NOTIFICATION_LINE", false);
                if (!isLineChecked)
                    return;
                type = MessageType.LINE;
                break;
        }
        if (type == null)
            return;
        Notification notification = sbn.getNotification();
        if (notification == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bundle extras = notification.extras;
            if (extras != null) {
                String title = extras.getString(NotificationCompat.EXTRA_TITLE, "");
                AppLogger.verbose("通知标题：" + title);
                String msgContent = extras.getString(NotificationCompat.EXTRA_TEXT, "");
                AppLogger.verbose("通知内容：" + msgContent);
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9+ ]");
                Matcher matcher = pattern.matcher(title);
                if (matcher.find())
                    title = "";
                else
                    title = matcher.replaceAll("");
                switch (DeviceManager.bandType) {
                    case H701:
                        AppLogger.verbose("过滤后：" + title);
                        switch (type) {
                            case WECHAT:
                                task = new WechatMessageTask(null, title);
                                break;
                            case QQ:
                                task = new QqMessageTask(null, title);
                                break;
                            case WHATSAPP:
                                task = new WhatsAppMessageTask(null, title);
                                break;
                            case FACEBOOK:
                                task = new FacebookMessageTask(null, title);
                                break;
                            case TWITTER:
                                task = new TwitterMessageTask(null, title);
                                break;
                            case SNAPCHAT:
                                task = new SnapchatMessageTask(null, title);
                                break;
                            case SKYPE:
                                task = new SkypeMessageTask(null, title);
                                break;
                            case LINE:
                                task = new LineMessageTask(null, title);
                                break;
                        }
                        if (task == null)
                            return;
                        DeviceManager.getInstance().sendOrder(task);
                        break;
                    case H705:
                        AppLogger.verbose("过滤后：" + title);
                        task = new NotifyMessageTask(null, type, title, true);
                        DeviceManager.getInstance().sendOrder(task);
                        break;
                }
            }
        }
    }

    @Override
    public void onOrderResult(OrderTaskResponse response) {

    }

    @Override
    public void onOrderTimeout(OrderTaskResponse response) {
    }

    @Override
    public void onOrderFinish() {
        EventBus.getDefault().post(new CallStateEvent());
    }
}
