/*
 * Builds and sends the command tasks that sync the app with a connected band through
 * DeviceManager. buildSyncTasks and buildDataTasks return ordered OrderTask arrays for a full
 * sync. Those arrays mix settings pushed from SpUtils preferences with data reads whose start time
 * comes from the newest record in BandDataDao, and the per-type build methods compute those start
 * times. Each send method wraps a single task, usually picking the plain or the H7 class from
 * DeviceManager.isH7Band, and hands it to DeviceManager. The two full-sync builders share the
 * isSyncTimeFormat preference, so the time format is taken from the phone's 24-hour setting only
 * while that flag is unset.
 */
package com.quaralix.ralbevel.util2;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.Callback;
import com.ralbevel.support.entity.AutoLighten;
import com.ralbevel.support.entity.BandAlarm;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.HeartRate;
import com.ralbevel.support.entity.NotifyInfo;
import com.ralbevel.support.entity.ScreenDisplayOrder;
import com.ralbevel.support.entity.SitAlert;
import com.ralbevel.support.entity.SportData;
import com.ralbevel.support.entity.StepInterval;
import com.ralbevel.support.entity.UserInfo;
import com.ralbevel.support.log.AppLogger;
import com.ralbevel.support.task.AlarmCountTask;
import com.ralbevel.support.task.AlarmsTask;
import com.ralbevel.support.task.AllHeartRateTask;
import com.ralbevel.support.task.AllSleepTask;
import com.ralbevel.support.task.AllSportTask;
import com.ralbevel.support.task.AllStepsTask;
import com.ralbevel.support.task.AncsTask;
import com.ralbevel.support.task.AutoLightenTask;
import com.ralbevel.support.task.BarometerTask;
import com.ralbevel.support.task.BatteryTask;
import com.ralbevel.support.task.DeviceTask;
import com.ralbevel.support.task.ElderModeTask;
import com.ralbevel.support.task.FirstOrderTask;
import com.ralbevel.support.task.FunctionDisplayTask;
import com.ralbevel.support.task.H7AlarmsTask;
import com.ralbevel.support.task.H7AutoLightenTask;
import com.ralbevel.support.task.H7DeviceTask;
import com.ralbevel.support.task.H7FirstOrderTask;
import com.ralbevel.support.task.H7FunctionDisplayTask;
import com.ralbevel.support.task.H7HeartRateIntervalTask;
import com.ralbevel.support.task.H7HeartRateTask;
import com.ralbevel.support.task.H7LastScreenTask;
import com.ralbevel.support.task.H7ResetTask;
import com.ralbevel.support.task.H7SecondOrderTask;
import com.ralbevel.support.task.H7SitAlertTask;
import com.ralbevel.support.task.H7SleepTask;
import com.ralbevel.support.task.H7SportIntervalTask;
import com.ralbevel.support.task.H7SportTask;
import com.ralbevel.support.task.H7StepsTask;
import com.ralbevel.support.task.H7SyncStartTask;
import com.ralbevel.support.task.H7TimeFormatTask;
import com.ralbevel.support.task.H7TodayStepsTask;
import com.ralbevel.support.task.H7UnitTypeTask;
import com.ralbevel.support.task.H7UserInfoTask;
import com.ralbevel.support.task.HeartRateIntervalTask;
import com.ralbevel.support.task.HeartRateTask;
import com.ralbevel.support.task.IntListTask;
import com.ralbevel.support.task.IntPairTask;
import com.ralbevel.support.task.IntTaskC;
import com.ralbevel.support.task.IntTaskD;
import com.ralbevel.support.task.IntTaskE;
import com.ralbevel.support.task.IntTaskF;
import com.ralbevel.support.task.IntTaskG;
import com.ralbevel.support.task.KeyVibrationTask;
import com.ralbevel.support.task.LastScreenTask;
import com.ralbevel.support.task.LedLevelTask;
import com.ralbevel.support.task.MainScreenJumpTask;
import com.ralbevel.support.task.NotifyTask;
import com.ralbevel.support.task.OrderTask;
import com.ralbevel.support.task.PeriodCalcTask;
import com.ralbevel.support.task.PingTask;
import com.ralbevel.support.task.PowerSaveTask;
import com.ralbevel.support.task.ReadSettingsTask;
import com.ralbevel.support.task.ReadStatusTask;
import com.ralbevel.support.task.RealtimeSyncTask;
import com.ralbevel.support.task.RepeatAlarmTask;
import com.ralbevel.support.task.ResetTask;
import com.ralbevel.support.task.SecondOrderTask;
import com.ralbevel.support.task.SedentaryTask;
import com.ralbevel.support.task.ShutdownModeTask;
import com.ralbevel.support.task.ShutdownReminderTask;
import com.ralbevel.support.task.SitAlertTask;
import com.ralbevel.support.task.SleepTask;
import com.ralbevel.support.task.StepGoalPopupTask;
import com.ralbevel.support.task.StepGoalTask;
import com.ralbevel.support.task.StepsTask;
import com.ralbevel.support.task.StrapTouchTask;
import com.ralbevel.support.task.StrapVibrationTask;
import com.ralbevel.support.task.SyncStartTask;
import com.ralbevel.support.task.SyncTimeTask;
import com.ralbevel.support.task.TapToHomeTask;
import com.ralbevel.support.task.TimeFormatTask;
import com.ralbevel.support.task.TimeWeatherTask;
import com.ralbevel.support.task.UnitTypeTask;
import com.ralbevel.support.task.UserInfoTask;
import com.ralbevel.support.task.VersionTask;
import com.ralbevel.support.task.WeatherControlTask;
import com.ralbevel.support.task.WindUnitTask;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.entity.Alarm;
import com.quaralix.ralbevel.entity.BandSleep;
import com.quaralix.ralbevel.entity.BandStep;
import com.quaralix.ralbevel.entity.BandUserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SyncTaskFactory {

    /**
     * Builds one full sync list in a fixed order: start, version and battery tasks, then settings,
     * then user info, then data reads. The array keeps insertion order.
     */
    public static OrderTask[] buildSyncTasks(Context context, Callback callback) {
        ArrayList<OrderTask> taskList = new ArrayList<>();
        taskList.add(new SyncStartTask(callback));
        taskList.add(new VersionTask(callback));
        taskList.add(new BatteryTask(callback));
        // firmwareVersion is read at the moment this list is built, not after the VersionTask
        // queued above has run. PowerSaveTask is added only at version 28 or higher, so at version
        // 27 it is skipped.
        if (DeviceManager.firmwareVersion >= 28) {
            taskList.add(new PowerSaveTask(callback));
        }
        // Without settings read-back, each setting is pushed from local preferences unless its
        // SP_KEY_SYNC_..._MARK flag is true. A missing flag reads as false, so on a fresh
        // preference file every setting is pushed.
        if (!DeviceManager.supportReadSettings) {
            // 闹钟
            if (!SpUtils.getBoolean(context, "SP_KEY_SYNC_ALARMS_MARK", false)) {
                // Alarms come from the database rather than from preferences.
                List<Alarm> alarmList = BandDataDao.getInstance(context).getAllAlarms();
                List<BandAlarm> alarmInfos = new ArrayList<>();
                for (Alarm alarm : alarmList) {
                    BandAlarm alarmInfo = new BandAlarm();
                    alarmInfo.state = alarm.state;
                    // An empty or null type becomes 3. Any other type must be a decimal integer
                    // string, or Integer.valueOf throws NumberFormatException and the whole build
                    // fails.
                    alarmInfo.type = Integer.valueOf(TextUtils.isEmpty(alarm.type) ? "3" : alarm.type);
                    alarmInfo.time = alarm.time;
                    alarmInfos.add(alarmInfo);
                }
                // Queued even when no alarms are stored, in which case it carries an empty list.
                taskList.add(new AlarmsTask(callback, alarmInfos));
            }
            // 心率间隔
            if (!SpUtils.getBoolean(context, "SP_KEY_SYNC_HEART_RATE_INTERVAL_MARK", false)) {
                // Falls back to 2 when no interval has been saved.
                int interval = SpUtils.getInt(context, "sp_key_heart_rate_interval", 2);
                taskList.add(new HeartRateIntervalTask(callback, interval));
            }
            // 手环功能显示
            if (!SpUtils.getBoolean(context, "SP_KEY_SYNC_FUNCITON_DISPLAY_MARK", false)) {
                boolean isShowStep = SpUtils.getBoolean(context, "sp_key_screen_show_step", true);
                boolean isShowDistance = SpUtils.getBoolean(context, "sp_key_screen_show_distance", true);
                boolean isShowCalorie = SpUtils.getBoolean(context, "sp_key_screen_show_calorie", true);
                boolean isShowDuration = SpUtils.getBoolean(context, "sp_key_screen_show_duration", true);
                boolean isShowHeartRate = SpUtils.getBoolean(context, "sp_key_screen_show_heart_rate", true);
                boolean isShowSleep = SpUtils.getBoolean(context, "sp_key_screen_show_sleep", true);
                // Arguments go in the order duration, calorie, distance, heart rate, step, sleep,
                // which differs from the order they are read above. Each one defaults to true when
                // its preference was never saved.
                ScreenDisplayOrder screenDisplayOrder = new ScreenDisplayOrder(isShowDuration, isShowCalorie, isShowDistance, isShowHeartRate, isShowStep, isShowSleep);
                taskList.add(new FunctionDisplayTask(callback, screenDisplayOrder));
            }
            // 公英制
            if (!SpUtils.getBoolean(context, "SP_KEY_SYNC_UNIT_TYPE_MARK", false)) {
                BandUserInfo userInfo = new BandUserInfo.Builder(context).build();
                // The task receives 1 when the saved profile's isBritish is true and 0 otherwise.
                int isUnitTypeImperial = userInfo.isBritish ? 1 : 0;
                taskList.add(new UnitTypeTask(callback, isUnitTypeImperial));
            }
            // 时制
            if (!SpUtils.getBoolean(context, "SP_KEY_SYNC_TIME_FORMAT_MARK", false)) {
                // On the first run the format is derived from the phone's 24-hour setting, where
                // 24-hour gives 0 and 12-hour gives 1, and both the flag and the value are saved.
                // Later runs resend the stored sp_key_time_system value, which defaults to 0.
                if (!SpUtils.getBoolean(context, "isSyncTimeFormat", false)) {
                    boolean isSystem24Hour = DateFormat.is24HourFormat(context);
                    int is12Hour = isSystem24Hour ? 0 : 1;
                    taskList.add(new TimeFormatTask(callback, is12Hour));
                    // Both preferences are written while the list is still being built, before any
                    // task has run. The derived value is therefore kept even if the tasks are
                    // never sent.
                    SpUtils.putBoolean(context, "isSyncTimeFormat", true);
                    SpUtils.putInt(context, "sp_key_time_system", is12Hour);
                } else {
                    int timeSystem = SpUtils.getInt(context, "sp_key_time_system", 0);
                    taskList.add(new TimeFormatTask(callback, timeSystem));
                }
            }
            // 自动自亮
            if (!SpUtils.getBoolean(context, "SP_KEY_SYNC_AUTO_LIGHTEN_MARK", false)) {
                // Defaults to 0 when no auto-lighten setting has been saved.
                int lightSystem = SpUtils.getInt(context, "sp_key_light_system", 0);
                taskList.add(new AutoLightenTask(callback, lightSystem));
            }
            // 久坐
            if (!SpUtils.getBoolean(context, "SP_KEY_SYNC_SIT_ALERT_MARK", false)) {
                SitAlert sitAlertTaskInfo = new SitAlert();
                // The switch becomes 1 or 0. Start and end both default to "00:00" when unset,
                // which gives equal start and end times.
                sitAlertTaskInfo.alertSwitch = SpUtils.getBoolean(context, "sp_key_advise_to_sport_switch", false) ? 1 : 0;
                sitAlertTaskInfo.startTime = SpUtils.getString(context, "sp_key_advise_to_sport_start_time", "00:00");
                sitAlertTaskInfo.endTime = SpUtils.getString(context, "sp_key_advise_to_sport_end_time", "00:00");
                taskList.add(new SitAlertTask(callback, sitAlertTaskInfo));
            }
            // 停留在最后显示状态
            if (!SpUtils.getBoolean(context, "SP_KEY_SYNC_LAST_SCREEN_MARK", false)) {
                // Sends 1 when the preference was never saved.
                int isLastScreen = SpUtils.getBoolean(context, "sp_key_last_screen", true) ? 1 : 0;
                taskList.add(new LastScreenTask(callback, isLastScreen));
            }
        } else {
            // 时制
            if (!SpUtils.getBoolean(context, "isSyncTimeFormat", false)) {
                boolean isSystem24Hour = DateFormat.is24HourFormat(context);
                int is12Hour = isSystem24Hour ? 0 : 1;
                taskList.add(new TimeFormatTask(callback, is12Hour));
                SpUtils.putBoolean(context, "isSyncTimeFormat", true);
            }
            // Both read tasks come after the optional time-format task, so they run after that
            // write in list order.
            taskList.add(new ReadSettingsTask(callback));
            taskList.add(new ReadStatusTask(callback));
        }
        // 个人信息
        if (!SpUtils.getBoolean(context, "SP_KEY_SYNC_USER_INFO_MARK", false)) {
            UserInfo userInfo = new UserInfo();
            BandUserInfo bandUserInfo = new BandUserInfo.Builder(context).build();
            userInfo.weight = bandUserInfo.weight;
            userInfo.height = bandUserInfo.height;
            userInfo.age = bandUserInfo.age;
            // profileFlag and activityType are always sent as 1. The other fields come from the
            // saved user profile.
            userInfo.profileFlag = 1;
            userInfo.activityType = 1;
            userInfo.gender = bandUserInfo.gender;
            userInfo.stepExtent = bandUserInfo.stepExtent;
            taskList.add(new UserInfoTask(callback, userInfo));
        }
        // Bands that report unsynced data get incremental step, sleep and heart-rate reads that
        // start from the newest stored record, and no sport read is queued on this path. Other
        // bands get the four All* reads, including AllSportTask.
        if (DeviceManager.supportUnsyncedData) {
            AppLogger.log("支持获取未同步过的数据");
            taskList.add(buildStepTask(context, callback));
            // 获取睡眠数据
            taskList.add(buildSleepTask(context, callback));
            taskList.add(buildHeartRateTask(context, callback));
        } else {
            // 获取全部数据
            AppLogger.log("获取全部数据");
            taskList.add(new AllStepsTask(callback));
            taskList.add(new AllSleepTask(callback));
            taskList.add(new AllHeartRateTask(callback));
            taskList.add(new AllSportTask(callback));
        }
        // toArray fills the presized array and returns it in list order.
        OrderTask[] tasks = new OrderTask[taskList.size()];
        return taskList.toArray(tasks);

    }

    /**
     * Builds the other full sync list: a fixed run of 13 tasks, then extras chosen by
     * DeviceManager.bandType, an optional time-format push, time sync, step goal, and data reads
     * whose start times come from BandDataDao.
     */
    public static OrderTask[] buildDataTasks(Context context, Callback callback) {
        ArrayList<OrderTask> dataTaskList = new ArrayList<>();
        dataTaskList.add(new H7SyncStartTask(callback));
        dataTaskList.add(new RealtimeSyncTask(callback));
        dataTaskList.add(new LedLevelTask(callback));
        dataTaskList.add(new TapToHomeTask(callback));
        dataTaskList.add(new WindUnitTask(callback));
        dataTaskList.add(new StepGoalPopupTask(callback));
        dataTaskList.add(new MainScreenJumpTask(callback));
        dataTaskList.add(new RepeatAlarmTask(callback));
        dataTaskList.add(new AlarmCountTask(callback));
        dataTaskList.add(new ShutdownReminderTask(callback));
        dataTaskList.add(new ShutdownModeTask(callback));
        dataTaskList.add(new SedentaryTask(callback));
        dataTaskList.add(new StrapVibrationTask(callback));
        // Band types other than H705, H706, H707 and H709 add no extras. bandType must not be
        // null, because a switch on a null enum throws NullPointerException.
        switch (DeviceManager.bandType) {
            case H705:
                dataTaskList.add(new AncsTask(callback));
                break;
            case H706:
            case H707:
                dataTaskList.add(new TimeWeatherTask(callback));
                dataTaskList.add(new WeatherControlTask(callback));
                dataTaskList.add(new PeriodCalcTask(callback));
                dataTaskList.add(new ElderModeTask(callback));
                dataTaskList.add(new StrapTouchTask(callback));
                dataTaskList.add(new KeyVibrationTask(callback));
                break;
            // H709 gets the same extras as H706 and H707. It also gets BarometerTask when the
            // firmware version is 5 or above, placed just before KeyVibrationTask.
            case H709:
                dataTaskList.add(new TimeWeatherTask(callback));
                dataTaskList.add(new WeatherControlTask(callback));
                dataTaskList.add(new PeriodCalcTask(callback));
                dataTaskList.add(new ElderModeTask(callback));
                dataTaskList.add(new StrapTouchTask(callback));
                if (DeviceManager.firmwareVersion >=5 ) {
                    dataTaskList.add(new BarometerTask(callback));
                }
                dataTaskList.add(new KeyVibrationTask(callback));
                break;
        }
        // This check shares the isSyncTimeFormat flag with buildSyncTasks, so if either method has
        // already set it, no time-format task is queued here. This path never stores
        // sp_key_time_system.
        if (!SpUtils.getBoolean(context, "isSyncTimeFormat", false)) {
            boolean isSystem24Hour = DateFormat.is24HourFormat(context);
            int is12Hour = isSystem24Hour ? 0 : 1;
            dataTaskList.add(new H7TimeFormatTask(callback, is12Hour));
            SpUtils.putBoolean(context, "isSyncTimeFormat", true);
        }
        dataTaskList.add(new SyncTimeTask(callback));
        dataTaskList.add(new StepGoalTask(callback));
        // 步数
        dataTaskList.add(buildStepTask(context, callback));
        // Today's step intervals are read only for H706, H707 and H709, between the step read and
        // the sleep read.
        if (DeviceManager.bandType == BandType.H706 || DeviceManager.bandType == BandType.H707
                || DeviceManager.bandType == BandType.H709) {
            dataTaskList.add(buildTodayTask(context, callback));
        }
        // 获取睡眠数据
        dataTaskList.add(buildSleepTask(context, callback));
        dataTaskList.add(buildHeartRateTask(context, callback));
        // buildSportTask and buildSportIntervalTask each query the latest sport record separately.
        dataTaskList.add(buildSportTask(context, callback));
        dataTaskList.add(buildSportIntervalTask(context, callback));
        OrderTask[] dataTasks = new OrderTask[dataTaskList.size()];
        return dataTaskList.toArray(dataTasks);
    }

    /**
     * Takes the step read's start from the newest stored step record, parsed with a day-only
     * pattern, and picks the task class from DeviceManager.isH7Band.
     */
    public static OrderTask buildStepTask(Context context, Callback callback) {
        OrderTask stepTask;
        BandStep bandStep = BandDataDao.getInstance(context).getLatestStep();
        Calendar startCalendar;
        if (bandStep == null) {
            // When no step has been stored yet, the start is a fixed early date so that the whole
            // history is requested.
            startCalendar = DateUtils.strToCalendar("2000-01-01 00:00", "yyyy-MM-dd HH:mm");
        } else {
            startCalendar = DateUtils.strToCalendar(bandStep.date, "yyyy-MM-dd");
            Calendar endCalendar = Calendar.getInstance();
            // compareTo returns a positive value when the stored day is after the current moment,
            // for example a record dated tomorrow. The start then becomes now.
            if (startCalendar.compareTo(endCalendar) > 0) {
                startCalendar = endCalendar;
            }
        }
        if (!DeviceManager.isH7Band) {
            stepTask = new StepsTask(callback, startCalendar);
        } else {
            stepTask = new H7StepsTask(callback, startCalendar);
        }
        return stepTask;
    }

    /**
     * Uses the same start rule as buildStepTask, driven by the day of the newest stored sleep
     * record.
     */
    public static OrderTask buildSleepTask(Context context, Callback callback) {
        OrderTask sleepTask;
        BandSleep bandSleep = BandDataDao.getInstance(context).getLatestSleep();
        Calendar startCalendar;
        if (bandSleep == null) {
            startCalendar = DateUtils.strToCalendar("2000-01-01 00:00", "yyyy-MM-dd HH:mm");
        } else {
            startCalendar = DateUtils.strToCalendar(bandSleep.date, "yyyy-MM-dd");
            Calendar endCalendar = Calendar.getInstance();
            if (startCalendar.compareTo(endCalendar) > 0) {
                startCalendar = endCalendar;
            }
        }
        if (!DeviceManager.isH7Band) {
            sleepTask = new SleepTask(callback, startCalendar);
        } else {
            sleepTask = new H7SleepTask(callback, startCalendar);
        }
        return sleepTask;
    }

    /**
     * Follows the same pattern, but the stored heart-rate time is parsed to the minute, so the
     * start keeps the hour and minute of the newest reading.
     */
    public static OrderTask buildHeartRateTask(Context context, Callback callback) {
        OrderTask heartRateTask;
        HeartRate bandHeartRate = BandDataDao.getInstance(context).getLatestHeartRate();
        Calendar startCalendar;
        if (bandHeartRate == null) {
            startCalendar = DateUtils.strToCalendar("2000-01-01 00:00", "yyyy-MM-dd HH:mm");
        } else {
            startCalendar = DateUtils.strToCalendar(bandHeartRate.time, "yyyy-MM-dd HH:mm");
            Calendar endCalendar = Calendar.getInstance();
            if (startCalendar.compareTo(endCalendar) > 0) {
                startCalendar = endCalendar;
            }
        }
        if (!DeviceManager.isH7Band) {
            heartRateTask = new HeartRateTask(callback, startCalendar);
        } else {
            heartRateTask = new H7HeartRateTask(callback, startCalendar);
        }
        return heartRateTask;
    }

    /**
     * The start is the newest sport record's start time, or a different fixed fallback date when
     * there is none, and it is clamped to now. This method always returns the H7 task class,
     * whatever isH7Band says.
     */
    public static H7SportTask buildSportTask(Context context, Callback callback) {
        SportData ppgData = BandDataDao.getInstance(context).getLatestSportData();
        Calendar calendar;
        if (ppgData == null) {
            calendar = DateUtils.strToCalendar("2019-04-13 00:00", "yyyy-MM-dd HH:mm");
        } else {
            calendar = DateUtils.strToCalendar(ppgData.startTime, "yyyy-MM-dd HH:mm");
            Calendar endCalendar = Calendar.getInstance();
            if (calendar.compareTo(endCalendar) > 0) {
                calendar = endCalendar;
            }
        }
        return new H7SportTask(callback, calendar);
    }

    public static H7SportIntervalTask buildSportIntervalTask(Context context, Callback callback) {
        SportData ppgData = BandDataDao.getInstance(context).getLatestSportData();
        Calendar calendar;
        if (ppgData == null) {
            calendar = DateUtils.strToCalendar("2019-04-13 00:00", "yyyy-MM-dd HH:mm");
        } else {
            calendar = DateUtils.strToCalendar(ppgData.startTime, "yyyy-MM-dd HH:mm");
            // Moves the start to the end of the newest session: a startTime of 10:00 with duration
            // "45" gives 10:45. duration must be a decimal integer string, or parseInt throws
            // NumberFormatException.
            calendar.add(Calendar.MINUTE, Integer.parseInt(ppgData.duration));
            Calendar endCalendar = Calendar.getInstance();
            if (calendar.compareTo(endCalendar) > 0) {
                calendar = endCalendar;
            }
        }
        return new H7SportIntervalTask(callback, calendar);
    }

    /**
     * With no stored interval, the start is today at hour 0, minute 0. Only those two fields are
     * reset, so seconds and milliseconds keep their current values.
     */
    public static H7TodayStepsTask buildTodayTask(Context context, Callback callback) {
        StepInterval bandStepInterval = BandDataDao.getInstance(context).getLatestStepInterval();
        Calendar calendar;
        if (bandStepInterval == null) {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
        } else {
            calendar = DateUtils.strToCalendar(bandStepInterval.time, "yyyy-MM-dd HH:mm");
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
            currentCalendar.set(Calendar.MINUTE, 0);
            // A positive compareDate result for the stored time against today's 00:00 replaces the
            // start with today's 00:00.
            if (DateUtils.compareDate(calendar.getTime(), currentCalendar.getTime()) > 0) {
                calendar = currentCalendar;
            }
        }
        return new H7TodayStepsTask(callback, calendar);
    }

    /**
     * Unlike every other send method here, this one hands its task to sendDirectOrder instead of
     * sendOrder.
     */
    public static void sendFirstTask(Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new FirstOrderTask(callback);
        } else {
            task = new H7FirstOrderTask(callback);
        }
        DeviceManager.getInstance().sendDirectOrder(task);
    }

    /**
     * Pairs with sendFirstTask, but goes through sendOrder with a one-element array.
     */
    public static void sendSecondTask(Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new SecondOrderTask(callback);
        } else {
            task = new H7SecondOrderTask(callback);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    /**
     * Sends a time-format task with value unchanged. buildSyncTasks uses 0 for 24-hour and 1 for
     * 12-hour.
     */
    public static void sendIntTask(int value, Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new TimeFormatTask(callback, value);
        } else {
            task = new H7TimeFormatTask(callback, value);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    /**
     * Sends a unit-type task, mapping true to 1 and false to 0, the same mapping buildSyncTasks
     * uses for isBritish.
     */
    public static void sendBoolTask(boolean value, Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new UnitTypeTask(callback, value ? 1 : 0);
        } else {
            task = new H7UnitTypeTask(callback, value ? 1 : 0);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    /**
     * Sends an auto-lighten task. The plain class gets only the autoLighten field, while the H7
     * class gets the whole object.
     */
    public static void sendAlarmTask(AutoLighten alarmConfigTask, Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new AutoLightenTask(callback, alarmConfigTask.autoLighten);
        } else {
            task = new H7AutoLightenTask(callback, alarmConfigTask);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    /**
     * Converts alarms the same way buildSyncTasks does, with an empty type becoming 3, and sends
     * them all in one task. An empty input sends an empty list.
     */
    public static void sendAlarmListTask(List<Alarm> alarms, Callback callback) {
        List<BandAlarm> alarmInfos = new ArrayList<>();
        for (Alarm alarm : alarms) {
            BandAlarm alarmInfo = new BandAlarm();
            alarmInfo.state = alarm.state;
            // A non-numeric type throws NumberFormatException before anything is sent.
            alarmInfo.type = Integer.valueOf(TextUtils.isEmpty(alarm.type) ? "3" : alarm.type);
            alarmInfo.time = alarm.time;
            alarmInfos.add(alarmInfo);
        }
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new AlarmsTask(callback, alarmInfos);
        } else {
            task = new H7AlarmsTask(callback, alarmInfos);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    public static void sendSitAlertTask(SitAlert taskInfo, Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new SitAlertTask(callback, taskInfo);
        } else {
            task = new H7SitAlertTask(callback, taskInfo);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    /**
     * true is sent as 1 and false as 0.
     */
    public static void sendBoolTaskLastScreen(boolean value, Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new LastScreenTask(callback, value ? 1 : 0);
        } else {
            task = new H7LastScreenTask(callback, value ? 1 : 0);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    public static void sendDisplayTask(ScreenDisplayOrder screenDisplayOrder, Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new FunctionDisplayTask(callback, screenDisplayOrder);
        } else {
            task = new H7FunctionDisplayTask(callback, screenDisplayOrder);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    /**
     * The same IntListTask class is used for both band kinds, with no isH7Band choice.
     */
    public static void sendIntListTask(ArrayList<Integer> list, Callback callback) {
        IntListTask task = new IntListTask(callback, list);
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    /**
     * Sends a heart-rate interval task with value unchanged.
     */
    public static void sendIntTaskB(int value, Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new HeartRateIntervalTask(callback, value);
        } else {
            task = new H7HeartRateIntervalTask(callback, value);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    /**
     * Sends the given UserInfo as it is. Unlike buildSyncTasks, it does not set profileFlag or
     * activityType to 1.
     */
    public static void sendUserInfoTask(UserInfo taskInfo, Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new UserInfoTask(callback, taskInfo);
        } else {
            task = new H7UserInfoTask(callback, taskInfo);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    /**
     * PingTask, like the IntTaskC to IntTaskG, IntPairTask and NotifyTask senders, uses one class
     * for both band kinds and is sent as a one-element array.
     */
    public static void sendPingTask(Callback callback) {
        PingTask task = new PingTask(callback);
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    public static void sendDeviceTask(Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new DeviceTask(callback);
        } else {
            task = new H7DeviceTask(callback);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    public static void sendIntTaskC(int value, Callback callback) {
        IntTaskC task = new IntTaskC(callback, value);
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    public static void sendIntTaskD(int value, Callback callback) {
        IntTaskD task = new IntTaskD(callback, value);
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    public static void sendNotifyTask(NotifyInfo value, Callback callback) {
        NotifyTask task = new NotifyTask(callback, value);
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    public static void sendIntTaskE(int value, Callback callback) {
        IntTaskE task = new IntTaskE(callback, value);
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    public static void sendIntTaskF(int value, Callback callback) {
        IntTaskF task = new IntTaskF(callback, value);
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    public static void sendIntPairTask(int value1, int value2, Callback callback) {
        IntPairTask task = new IntPairTask(callback, value1, value2);
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    public static void sendIntTaskG(int value, Callback callback) {
        IntTaskG task = new IntTaskG(callback, value);
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }

    /**
     * Picks the reset task class from isH7Band and queues it in the same way as the other
     * single-task sends.
     */
    public static void sendResetTask(Callback callback) {
        OrderTask task;
        if (!DeviceManager.isH7Band) {
            task = new ResetTask(callback);
        } else {
            task = new H7ResetTask(callback);
        }
        DeviceManager.getInstance().sendOrder(new OrderTask[]{task});
    }
}
