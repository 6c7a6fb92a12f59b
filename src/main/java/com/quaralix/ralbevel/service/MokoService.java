package com.quaralix.ralbevel.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.entity.Alarm;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.util.BandDataSaver;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.command.AutoLightCommand;
import com.ralbevel.support.command.BaseCommand;
import com.ralbevel.support.command.BatteryStepCountCommand;
import com.ralbevel.support.command.FunctionDisplayCommand;
import com.ralbevel.support.command.GetSleepHeartCountCommand;
import com.ralbevel.support.command.HeartRateIntervalCommand;
import com.ralbevel.support.command.InnerVersionCommand;
import com.ralbevel.support.command.LastScreenCommand;
import com.ralbevel.support.command.ReadSettingCommand;
import com.ralbevel.support.command.SetBandAlarmCommand;
import com.ralbevel.support.command.SetSitLongTimeAlertCommand;
import com.ralbevel.support.command.SetSystemTimeCommand;
import com.ralbevel.support.command.SetTimeFormatCommand;
import com.ralbevel.support.command.SetUnitTypeCommand;
import com.ralbevel.support.command.SleepRecordCommand;
import com.ralbevel.support.command.StepRecordCommand;
import com.ralbevel.support.command.SystemTimeCommand;
import com.ralbevel.support.command.TimeFormatCommand;
import com.ralbevel.support.command.UnitTypeCommand;
import com.ralbevel.support.command.UserInfoCommand;
import com.ralbevel.support.entity.BandAlarm;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.ScreenDisplayOrder;
import com.ralbevel.support.entity.SitLongTimeAlert;
import com.ralbevel.support.entity.UserInfo;
import com.ralbevel.support.event.ConnStatusEvent;
import com.ralbevel.support.util.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 与手环通信的服务：连接、两阶段同步，把指令结果以有序广播发给界面
 */
public class MokoService extends Service implements OrderCallback {
    public static final String ACTION_ORDER_RESULT = "com.quaralix.ralbevel.ACTION_ORDER_RESULT";
    public static final String ACTION_ORDER_TIMEOUT = "com.quaralix.ralbevel.ACTION_ORDER_TIMEOUT";
    public static final String ACTION_ORDER_FINISH = "com.quaralix.ralbevel.ACTION_ORDER_FINISH";
    public static final String EXTRA_KEY_RESPONSE_ORDER_TASK = "EXTRA_KEY_RESPONSE_ORDER_TASK";

    /**
     * 设置推送成功后记下已同步，下次同步不再推送，直到用户改了这项设置
     */
    private static final Map<OrderType, String> SYNC_MARKS = new HashMap<>();

    static {
        SYNC_MARKS.put(OrderType.setBandAlarm, "SP_KEY_SYNC_ALARMS_MARK");
        SYNC_MARKS.put(OrderType.setHeartRateInterval, "SP_KEY_SYNC_HEART_RATE_INTERVAL_MARK");
        SYNC_MARKS.put(OrderType.setFunctionDisplay, "SP_KEY_SYNC_FUNCITON_DISPLAY_MARK");
        SYNC_MARKS.put(OrderType.setUnitType, "SP_KEY_SYNC_UNIT_TYPE_MARK");
        SYNC_MARKS.put(OrderType.Z_WRITE_UNIT_TYPE, "SP_KEY_SYNC_UNIT_TYPE_MARK");
        SYNC_MARKS.put(OrderType.setTimeFormat, "SP_KEY_SYNC_TIME_FORMAT_MARK");
        SYNC_MARKS.put(OrderType.Z_WRITE_TIME_FORMAT, "SP_KEY_SYNC_TIME_FORMAT_MARK");
        SYNC_MARKS.put(OrderType.setAutoLigten, "SP_KEY_SYNC_AUTO_LIGHTEN_MARK");
        SYNC_MARKS.put(OrderType.setSitLongTimeAlert, "SP_KEY_SYNC_SIT_ALERT_MARK");
        SYNC_MARKS.put(OrderType.setLastScreen, "SP_KEY_SYNC_LAST_SCREEN_MARK");
        SYNC_MARKS.put(OrderType.Z_WRITE_USER_INFO, "SP_KEY_SYNC_USER_INFO_MARK");
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    private final IBinder binder = new LocalBinder();
    /**
     * 0 未同步，1 第一阶段（设置），2 第二阶段（数据）
     */
    private int syncStage;
    /**
     * 有序广播逐个发出：上一个送完（结果接收者收到）才发下一个
     */
    private final LinkedList<Intent> broadcasts = new LinkedList<>();
    private boolean broadcasting;
    private final BroadcastReceiver broadcastDone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasting = false;
            sendNextBroadcast();
        }
    };

    public class LocalBinder extends Binder {
        public MokoService getService() {
            return MokoService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 断开时队列里的指令被清空，同步随之结束
     */
    @Subscribe
    public void onConnStatusEvent(ConnStatusEvent event) {
        if (DeviceManager.ACTION_CONN_STATUS_DISCONNECTED.equals(event.getAction())) {
            syncStage = 0;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    // --- 连接 ---

    public String getDeviceAddress() {
        return SpUtils.getString2(this, "sp_key_device_address", "");
    }

    public void connectDevice(String address) {
        DeviceManager.getInstance().connectDevice(address);
    }

    public void disconnect() {
        DeviceManager.getInstance().disconnect();
    }

    /**
     * 绑定成功：之后断开时自动重连
     */
    public void onConnectSuccess() {
        DeviceManager.getInstance().setAutoReconnect(true);
    }

    /**
     * @return 绑定的手环已连接
     */
    public boolean isConnected() {
        return DeviceManager.getInstance().isDeviceConnected(this, getDeviceAddress());
    }

    public boolean isBusy() {
        return DeviceManager.getInstance().isBusy();
    }

    public boolean isSyncing() {
        return syncStage != 0;
    }

    // --- 同步 ---

    private boolean isH701() {
        return DeviceManager.bandType == BandType.H701;
    }

    /**
     * 第一阶段：时间、版本、电量与步数条数，然后把 App 保存的设置推给手环（设置保存在手环上时读回），最后是用户信息
     */
    public void startFirstStageSync() {
        syncStage = 1;
        ArrayList<BaseCommand> orders = new ArrayList<>();
        orders.add(isH701() ? new SetSystemTimeCommand(this) : new SystemTimeCommand(this));
        orders.add(new InnerVersionCommand(this));
        orders.add(new BatteryStepCountCommand(this));
        BandUserInfo userInfo = new BandUserInfo.Builder(this).build();
        if (!DeviceManager.canReadSettings) {
            if (!SpUtils.getBoolean2(this, "SP_KEY_SYNC_ALARMS_MARK", false)) {
                ArrayList<BandAlarm> alarms = new ArrayList<>();
                for (Alarm alarm : BandDataDao.getInstance(this).getAllAlarms()) {
                    BandAlarm bandAlarm = new BandAlarm();
                    bandAlarm.state = alarm.state;
                    bandAlarm.type = Integer.valueOf(TextUtils.isEmpty(alarm.type) ? "3" : alarm.type);
                    bandAlarm.time = alarm.time;
                    alarms.add(bandAlarm);
                }
                orders.add(new SetBandAlarmCommand(this, alarms));
            }
            if (!SpUtils.getBoolean2(this, "SP_KEY_SYNC_HEART_RATE_INTERVAL_MARK", false)) {
                orders.add(new HeartRateIntervalCommand(this, SpUtils.getInt2(this, "sp_key_heart_rate_interval", 2)));
            }
            if (!SpUtils.getBoolean2(this, "SP_KEY_SYNC_FUNCITON_DISPLAY_MARK", false)) {
                orders.add(new FunctionDisplayCommand(this, new ScreenDisplayOrder(
                        SpUtils.getBoolean2(this, "sp_key_screen_show_duration", true),
                        SpUtils.getBoolean2(this, "sp_key_screen_show_calorie", true),
                        SpUtils.getBoolean2(this, "sp_key_screen_show_distance", true),
                        SpUtils.getBoolean2(this, "sp_key_screen_show_heart_rate", true),
                        SpUtils.getBoolean2(this, "sp_key_screen_show_step", true),
                        SpUtils.getBoolean2(this, "sp_key_screen_show_sleep", true))));
            }
            if (!SpUtils.getBoolean2(this, "SP_KEY_SYNC_UNIT_TYPE_MARK", false)) {
                int unitType = userInfo.isBritish ? 1 : 0;
                orders.add(isH701() ? new SetUnitTypeCommand(this, unitType) : new UnitTypeCommand(this, unitType));
            }
            if (!SpUtils.getBoolean2(this, "SP_KEY_SYNC_TIME_FORMAT_MARK", false)) {
                if (!SpUtils.getBoolean2(this, "isSyncTimeFormat", false)) {
                    SpUtils.putBoolean(this, "isSyncTimeFormat", true);
                    SpUtils.putInt(this, "sp_key_time_system", DateFormat.is24HourFormat(this) ? 0 : 1);
                }
                orders.add(timeFormatCommand(SpUtils.getInt2(this, "sp_key_time_system", 0)));
            }
            if (!SpUtils.getBoolean2(this, "SP_KEY_SYNC_AUTO_LIGHTEN_MARK", false)) {
                orders.add(new AutoLightCommand(this, SpUtils.getInt2(this, "sp_key_light_system", 0)));
            }
            if (!SpUtils.getBoolean2(this, "SP_KEY_SYNC_SIT_ALERT_MARK", false)) {
                SitLongTimeAlert sitAlert = new SitLongTimeAlert();
                sitAlert.alertSwitch = SpUtils.getBoolean2(this, "sp_key_advise_to_sport_switch", false) ? 1 : 0;
                sitAlert.startTime = SpUtils.getString2(this, "sp_key_advise_to_sport_start_time", "00:00");
                sitAlert.endTime = SpUtils.getString2(this, "sp_key_advise_to_sport_end_time", "00:00");
                orders.add(new SetSitLongTimeAlertCommand(this, sitAlert));
            }
            if (!SpUtils.getBoolean2(this, "SP_KEY_SYNC_LAST_SCREEN_MARK", false)) {
                orders.add(new LastScreenCommand(this, SpUtils.getBoolean2(this, "sp_key_last_screen", true) ? 1 : 0));
            }
        } else {
            if (!SpUtils.getBoolean2(this, "isSyncTimeFormat", false)) {
                SpUtils.putBoolean(this, "isSyncTimeFormat", true);
                orders.add(timeFormatCommand(DateFormat.is24HourFormat(this) ? 0 : 1));
            }
            orders.add(new ReadSettingCommand(this));
        }
        if (!isH701() && !SpUtils.getBoolean2(this, "SP_KEY_SYNC_USER_INFO_MARK", false)) {
            UserInfo info = new UserInfo();
            info.weight = userInfo.weight;
            info.height = userInfo.height;
            info.age = userInfo.age;
            info.gender = userInfo.gender;
            info.stepLength = userInfo.stepExtent;
            Calendar birthday = DateUtils.parseCalendar(SpUtils.getString2(this, "sp_key_birthday", ""), "yyyy-MM-dd");
            info.birthdayMonth = birthday == null ? 1 : birthday.get(Calendar.MONTH) + 1;
            info.birthdayDay = birthday == null ? 1 : birthday.get(Calendar.DAY_OF_MONTH);
            orders.add(new UserInfoCommand(this, info));
        }
        DeviceManager.getInstance().sendOrder(orders.toArray(new BaseCommand[0]));
    }

    private BaseCommand timeFormatCommand(int format) {
        return isH701() ? new SetTimeFormatCommand(this, format) : new TimeFormatCommand(this, format);
    }

    /**
     * 第二阶段：计步记录，睡眠与心率的条数和记录
     */
    public void startSecondStageSync() {
        syncStage = 2;
        DeviceManager.getInstance().sendOrder(new StepRecordCommand(this), new GetSleepHeartCountCommand(this),
                new SleepRecordCommand(this));
    }

    // --- 指令结果 ---

    @Override
    public void onOrderResult(OrderTaskResponse response) {
        DeviceManager manager = DeviceManager.getInstance();
        if (response.orderType == OrderType.getAllSteps) {
            BandDataSaver.saveSteps(manager.getStepDataList(), this);
        } else if (response.orderType == OrderType.getAllSleepRecord) {
            BandDataSaver.saveSleep(manager.getSleepRecords(), this);
            BandDataSaver.saveHeartRates(manager.getHeartRates(), this);
        }
        String mark = SYNC_MARKS.get(response.orderType);
        if (mark != null) {
            SpUtils.putBoolean(this, mark, true);
        }
        sendOrderBroadcast(ACTION_ORDER_RESULT, response);
    }

    @Override
    public void onOrderTimeout(OrderTaskResponse response) {
        AppLogger.warn("指令超时：" + response.orderType);
        sendOrderBroadcast(ACTION_ORDER_TIMEOUT, response);
    }

    @Override
    public void onOrderFinish() {
        if (syncStage == 2) {
            syncStage = 0;
        }
        sendOrderBroadcast(ACTION_ORDER_FINISH, null);
    }

    private void sendOrderBroadcast(String action, OrderTaskResponse response) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        if (response != null) {
            intent.putExtra(EXTRA_KEY_RESPONSE_ORDER_TASK, response);
        }
        broadcasts.add(intent);
        sendNextBroadcast();
    }

    private void sendNextBroadcast() {
        if (broadcasting || broadcasts.isEmpty()) return;
        broadcasting = true;
        sendOrderedBroadcast(broadcasts.poll(), null, broadcastDone, handler, Activity.RESULT_OK, null, null);
    }
}
