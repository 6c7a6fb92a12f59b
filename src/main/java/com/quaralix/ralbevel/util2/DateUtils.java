package com.quaralix.ralbevel.util2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;

import com.google.gson.Gson;
import com.quaralix.ralbevel.entity.CardInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、单位换算与系统状态的工具
 */
public class DateUtils {
    /**
     * 数据库版本：28 加入间隔步数表，29 加入运动数据表
     */
    private static final int DB_VERSION = 29;

    /**
     * 按格式解析时间，解析失败返回 null
     */
    public static Calendar parseCalendar(String time, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.US).parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * @return 两个日期相差的自然日数，同一天为 0
     */
    public static int daysBetween(Date from, Date to) {
        Calendar fromDay = Calendar.getInstance();
        fromDay.setTime(from);
        Calendar toDay = Calendar.getInstance();
        toDay.setTime(to);
        int days = 0;
        Calendar earlier = fromDay.before(toDay) ? fromDay : toDay;
        Calendar later = earlier == fromDay ? toDay : fromDay;
        while (earlier.get(Calendar.YEAR) != later.get(Calendar.YEAR) || earlier.get(Calendar.DAY_OF_YEAR) != later.get(Calendar.DAY_OF_YEAR)) {
            earlier.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }

    /**
     * @return 从 start 到 end 的分钟数，end 早于 start 时跨过午夜
     */
    public static int getDiffMinutes(String start, String end, String pattern) {
        Calendar startCalendar = parseCalendar(start, pattern);
        Calendar endCalendar = parseCalendar(end, pattern);
        if (startCalendar == null || endCalendar == null) return 0;
        long minutes = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 60000;
        if (minutes < 0) minutes += 24 * 60;
        return (int) minutes;
    }

    /**
     * @return Calendar.SUNDAY .. Calendar.SATURDAY
     */
    public static int getWeekdayIndex(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getWeekOfYear(Calendar calendar) {
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public static float kmToMile(float km) {
        return km * 0.6213712f;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getDbVersion(Context context) {
        return DB_VERSION;
    }

    /**
     * @return 首页默认显示的卡片：睡眠、心率、运动
     */
    public static String getDefaultCards() {
        ArrayList<CardInfo> cards = new ArrayList<>(Arrays.asList(
                new CardInfo(CardInfo.CARD_TYPE_SLEEP, true),
                new CardInfo(CardInfo.CARD_TYPE_HEART_RATE, true),
                new CardInfo(CardInfo.CARD_TYPE_SPORT, true)));
        return new Gson().toJson(cards);
    }

    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * @return 当前语言的时间格式是否分钟在前
     */
    public static boolean isMinuteFirst() {
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "Hm");
        return pattern.indexOf('m') < pattern.indexOf('H');
    }

    /**
     * @return 本应用是否有读取通知的权限
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(listeners)) return false;
        for (String name : listeners.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null && context.getPackageName().equals(component.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && text.matches("\\d+");
    }

    public static boolean isPhoneNumber(String number) {
        return !TextUtils.isEmpty(number) && number.matches("\\+?[0-9 \\-()]+");
    }

    /**
     * @return 名字可发给手环：只有字母、数字、加号与空格
     */
    public static boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && name.matches("[a-zA-Z0-9+ ]+");
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 用邮件客户端发送邮件，附件经 FileProvider 共享
     */
    public static void sendEmail(Context context, String to, String body, String subject, String chooserTitle, File... attachments) {
        Intent intent = new Intent(attachments.length > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : attachments) {
            if (file != null && file.exists()) {
                uris.add(FileProvider.getUriForFile(context, "com.quaralix.ralbevel.fileprovider", file));
            }
        }
        if (attachments.length > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else if (!uris.isEmpty()) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        if (!(context instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
