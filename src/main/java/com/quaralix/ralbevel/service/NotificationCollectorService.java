/*
 * Listens for posted system notifications and forwards selected ones to the paired band as
 * commands through DeviceManager. onNotificationPosted takes one of two paths depending on
 * DeviceManager.bandType. For H706, H707 and H709 it looks the package up in the manager's
 * package-to-name map and sends one combined text NotifyCommand. For every other band type it maps
 * the package to a NotificationApp, checks that app's preference switch, filters the title and
 * builds a command for H701 or H705. Both paths share lastPostTime as a 500 ms duplicate filter,
 * and both start MokoService instead of sending when the saved band is not connected.
 */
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
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.command.BaseCommand;
import com.ralbevel.support.command.MessageNotifyCommand;
import com.ralbevel.support.command.NotifyCommand;
import com.ralbevel.support.command.SetTwitterNotifyCommand;
import com.ralbevel.support.command.SetWechatNotifyCommand;
import com.ralbevel.support.command.SetWhatsAppNotifyCommand;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.NotifyType;
import com.ralbevel.support.entity.NotificationApp;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.event.CallStateEvent;
import com.quaralix.ralbevel.util2.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class NotificationCollectorService extends NotificationListenerService implements OrderCallback {
    /**
     * Post time in milliseconds of the last notification that passed the time filter. It starts at
     * 0, so the first notification with a real timestamp always passes. It is updated only on API
     * 20 and later, where the filter runs.
     */
    private long lastPostTime;

    @Override
    public void onListenerConnected() {
        // The connection is logged only on Android M or later, and only when external storage
        // write permission is granted. Connecting has no other effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            AppLogger.info("onListenerConnected");
    }

    /**
     * Removed notifications are ignored; nothing is sent to the band when a notification is
     * cleared.
     */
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
        // Bands of type H706, H707 and H709 are handled entirely inside this block, which always
        // returns. The NotificationApp path below therefore runs only for other band types.
        if (DeviceManager.bandType == BandType.H706
                || DeviceManager.bandType == BandType.H707 || DeviceManager.bandType == BandType.H709) {

            HashMap<String, String> map = DeviceManager.getInstance().getPackageMap();
            if (map == null)
                return;
            // Only packages present as keys in the manager's map are forwarded. The mapped value
            // becomes the app name placed in front of the text sent to the band.
            if (!map.containsKey(packageName)) {
                return;
            }
            // 时间过滤
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // Drops a notification posted less than 500 ms after the last accepted one.
                // Example: last accepted at 10000 ms, new one at 10300 ms gives 300 < 500, so it
                // is dropped and lastPostTime stays 10000. One at 10600 passes and becomes the new
                // lastPostTime. The filter runs before the connection checks, so a notification
                // later dropped for being disconnected still moves lastPostTime.
                if (sbn.getPostTime() - lastPostTime < 500) {
                    return;
                }
                lastPostTime = sbn.getPostTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastPostTime);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                AppLogger.warn("收到通知时间：" + format.format(calendar.getTime()));
            }
            // An empty saved address means no band has been paired, so nothing is forwarded.
            String address = SpUtils.getString(this, "sp_key_device_address", "");
            if (TextUtils.isEmpty(address))
                return;
            // When the saved band is not connected, the listener starts MokoService as a
            // foreground service and drops this notification; it is not queued for later.
            if (!DeviceManager.getInstance().isDeviceConnected(this, address)) {
                ContextCompat.startForegroundService(this, new Intent(this, MokoService.class));
                return;
            }
            // Global switch; when it is off, no notification of any app reaches the band.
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
                    // A missing title or text reads as "". A notification lacking both is skipped
                    // at the next check.
                    String title = extras.getString(NotificationCompat.EXTRA_TITLE, "");
                    AppLogger.verbose("通知标题：" + title);
                    String msgContent = extras.getString(NotificationCompat.EXTRA_TEXT, "");
                    AppLogger.verbose("通知内容：" + msgContent);
                    if (TextUtils.isEmpty(title) && TextUtils.isEmpty(msgContent))
                        return;
                    // Builds the band text as name, newline, title, colon, text. Example: name
                    // "Chat", title "Ann", text "Hi" gives "Chat\nAnn:Hi". Unlike the other path,
                    // the title is sent unfiltered here.
                    String content = appName + "\n" + title + ":" + msgContent;
                    NotifyCommand task = new NotifyCommand(this, false, content, true);
                    DeviceManager.getInstance().sendOrder(task);
                }
            }
            return;
        }
        // Packages without a NotificationApp entry yield null and end processing here.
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
        String address = SpUtils.getString(this, "sp_key_device_address", "");
        if (TextUtils.isEmpty(address))
            return;
        if (!DeviceManager.getInstance().isDeviceConnected(this, address)) {
            ContextCompat.startForegroundService(this, new Intent(this, MokoService.class));
            return;
        }
        if (!DeviceManager.notificationEnabled)
            return;
        BaseCommand task = null;
        NotifyType type = null;
        if (app == null)
            return;
        // Each supported app has its own preference switch that defaults to false, so an app is
        // forwarded only after that switch has been turned on. Package variants QQ/QQHD,
        // FACEBOOK/FACEBOOK_KATANA and SKYPE/SKYPE_ROVER share one switch and one NotifyType. Apps
        // not listed leave type null and are dropped at the check after the switch.
        switch (app) {
            case QQ:
            case QQHD:
                boolean isQQChecked = SpUtils.getBoolean(this, "SP_KEY_NOTIFICATION_QQ", false);
                if (!isQQChecked)
                    return;
                type = NotifyType.QQ;
                break;
            case WECHAT:
                boolean isWechatChecked = SpUtils.getBoolean(this, "SP_KEY_NOTIFICATION_WECHAT", false);
                if (!isWechatChecked)
                    return;
                type = NotifyType.WECHAT;
                break;
            case FACEBOOK:
            case FACEBOOK_KATANA:
                boolean isFacebookChecked = SpUtils.getBoolean(this, "SP_KEY_NOTIFICATION_FACEBOOK", false);
                if (!isFacebookChecked)
                    return;
                type = NotifyType.FACEBOOK;
                break;
            case TWITTER:
                boolean isTwitterChecked = SpUtils.getBoolean(this, "SP_KEY_NOTIFICATION_TWITTER", false);
                if (!isTwitterChecked)
                    return;
                type = NotifyType.TWITTER;
                break;
            case WHATSAPP:
                boolean isWhatappChecked = SpUtils.getBoolean(this, "SP_KEY_NOTIFICATION_WHATSAPP", false);
                if (!isWhatappChecked)
                    return;
                type = NotifyType.WHATSAPP;
                break;
            case SKYPE:
            case SKYPE_ROVER:
                boolean isSkypeChecked = SpUtils.getBoolean(this, "SP_KEY_NOTIFICATION_SKYPE", false);
                if (!isSkypeChecked)
                    return;
                type = NotifyType.SKYPE;
                break;
            case SNAPCHAT:
                boolean isSnapchatChecked = SpUtils.getBoolean(this, "SP_KEY_NOTIFICATION_SNAPCHAT", false);
                if (!isSnapchatChecked)
                    return;
                type = NotifyType.SNAPCHAT;
                break;
            case LINE:
                boolean isLineChecked = SpUtils.getBoolean(this, "SP_KEY_NOTIFICATION_LINE", false);
                if (!isLineChecked)
                    return;
                type = NotifyType.LINE;
                break;
        }
        if (type == null)
            return;
        Notification notification = sbn.getNotification();
        if (notification == null) {
            return;
        }
        // Extras are read only on API 19 and later. On older versions nothing is sent, even though
        // the earlier checks passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bundle extras = notification.extras;
            if (extras != null) {
                String title = extras.getString(NotificationCompat.EXTRA_TITLE, "");
                AppLogger.verbose("通知标题：" + title);
                String msgContent = extras.getString(NotificationCompat.EXTRA_TEXT, "");
                AppLogger.verbose("通知内容：" + msgContent);
                // Removes every character except ASCII letters, digits, '+' and space from the
                // title. Example: "Ann-Lee!" becomes "AnnLee", and a title made only of other
                // scripts becomes "". On this path only the filtered title is sent; msgContent is
                // logged but never used.
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9+ ]");
                Matcher matcher = pattern.matcher(title);
                title = matcher.replaceAll("");
                // Only H701 and H705 produce a command; for any other band type the notification
                // is read and then discarded.
                switch (DeviceManager.bandType) {
                    case H701:
                        AppLogger.verbose("过滤后：" + title);
                        // WECHAT, WHATSAPP and TWITTER use dedicated command classes. QQ,
                        // FACEBOOK, SNAPCHAT, SKYPE and LINE share MessageNotifyCommand,
                        // distinguished by their OrderType.
                        switch (type) {
                            case WECHAT:
                                task = new SetWechatNotifyCommand(this, title);
                                break;
                            case QQ:
                                task = new MessageNotifyCommand(this, OrderType.setQqNotify, title);
                                break;
                            case WHATSAPP:
                                task = new SetWhatsAppNotifyCommand(this, title);
                                break;
                            case FACEBOOK:
                                task = new MessageNotifyCommand(this, OrderType.setFacebookNotify, title);
                                break;
                            case TWITTER:
                                task = new SetTwitterNotifyCommand(this, title);
                                break;
                            case SNAPCHAT:
                                task = new MessageNotifyCommand(this, OrderType.setSnapchatNotify, title);
                                break;
                            case SKYPE:
                                task = new MessageNotifyCommand(this, OrderType.setSkypeNotify, title);
                                break;
                            case LINE:
                                task = new MessageNotifyCommand(this, OrderType.setLineNotify, title);
                                break;
                        }
                        if (task == null)
                            return;
                        DeviceManager.getInstance().sendOrder(task);
                        break;
                    case H705:
                        AppLogger.verbose("过滤后：" + title);
                        // H705 uses one generic NotifyCommand carrying the NotifyType and the
                        // filtered title.
                        task = new NotifyCommand(this, type, title, true);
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
        // Of the OrderCallback methods, only this one acts: it posts a CallStateEvent on the
        // default EventBus. Results and timeouts are ignored.
        EventBus.getDefault().post(new CallStateEvent());
    }
}
