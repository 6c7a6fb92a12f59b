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
import android.os.MessageQueue;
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
import com.ralbevel.support.command.FirmwareVersionCommand;
import com.ralbevel.support.command.FunctionDisplayCommand;
import com.ralbevel.support.command.GetSleepHeartCountCommand;
import com.ralbevel.support.command.HeartRateIntervalCommand;
import com.ralbevel.support.command.InnerVersionCommand;
import com.ralbevel.support.command.LastScreenCommand;
import com.ralbevel.support.command.ReadSettingCommand;
import com.ralbevel.support.command.ReadSitAlertCommand;
import com.ralbevel.support.command.ReadStepTargetCommand;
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
import com.ralbevel.support.command.CloseBandCommand;
import com.ralbevel.support.command.ReadAlarmsCommand;
import com.ralbevel.support.command.ReadDialCommand;
import com.ralbevel.support.command.ResetDataCommand;
import com.ralbevel.support.command.SetShakeBandCommand;
import com.ralbevel.support.command.ValueWriteCommand;
import com.ralbevel.support.entity.AutoLighten;
import com.ralbevel.support.entity.DisturbSettings;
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
import java.util.List;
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
        SYNC_MARKS.put(OrderType.Z_WRITE_AUTO_LIGHTEN, "SP_KEY_SYNC_AUTO_LIGHTEN_MARK");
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
     * 有序广播逐个发出：上一个送完才发下一个。送完以结果接收者收到为准；接收者拦截（abortBroadcast）时结果接收者
     * 可能收不到，这时以主线程空闲为准。
     */
    private static final String EXTRA_KEY_SEQUENCE = "EXTRA_KEY_SEQUENCE";
    private final LinkedList<Intent> broadcasts = new LinkedList<>();
    /**
     * 在途广播的序号，0 表示没有
     */
    private int sending;
    private int lastSequence;
    private boolean idleHandlerAdded;
    private final BroadcastReceiver broadcastDone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(EXTRA_KEY_SEQUENCE, 0) != sending) return;
            sending = 0;
            // 下一个广播在此接收者返回之后再发
            scheduleBroadcast();
        }
    };
    private final MessageQueue.IdleHandler queueIdle = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            sending = 0;
            Intent intent = broadcasts.poll();
            if (intent != null) {
                sendBroadcastNow(intent);
            }
            idleHandlerAdded = sending != 0;
            return idleHandlerAdded;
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
     * 断开时队列里的指令被清空；重连放弃后同步随之结束
     */
    @Subscribe
    public void onConnStatusEvent(ConnStatusEvent event) {
        if (DeviceManager.ACTION_CONN_STATUS_DISCONNECTED.equals(event.getAction()) && DeviceManager.getInstance().getConnectState() == -1) {
            syncStage = 0;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 启动时连接已绑定的手环（断开后自动重连）
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String address = getDeviceAddress();
        DeviceManager manager = DeviceManager.getInstance();
        if (!TextUtils.isEmpty(address) && manager.isBluetoothOpen() && manager.getConnectState() == -1) {
            manager.setAutoReconnect(true);
            connectDevice(address);
        }
        return START_STICKY;
    }

    // --- 连接 ---

    public String getDeviceAddress() {
        return SpUtils.getString(this, "sp_key_device_address", "");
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
     * 第一阶段：时间、版本（H701 还有固件版本）、电量与步数条数；版本应答说明设置保存在哪里之后再发其余的（见 sendSettingOrders）
     */
    public void startFirstStageSync() {
        syncStage = 1;
        ArrayList<BaseCommand> orders = new ArrayList<>();
        orders.add(isH701() ? new SetSystemTimeCommand(this) : new SystemTimeCommand(this));
        orders.add(new InnerVersionCommand(this));
        if (isH701()) {
            orders.add(new FirmwareVersionCommand(this));
        }
        orders.add(new BatteryStepCountCommand(this));
        DeviceManager.getInstance().sendOrder(orders.toArray(new BaseCommand[0]));
    }

    /**
     * 第一阶段的其余指令：把 App 保存的设置推给手环（设置保存在手环上时读回），最后是用户信息
     */
    private void sendSettingOrders() {
        ArrayList<BaseCommand> orders = new ArrayList<>();
        BandUserInfo userInfo = new BandUserInfo.Builder(this).build();
        if (!DeviceManager.canReadSettings) {
            if (!SpUtils.getBoolean(this, "SP_KEY_SYNC_ALARMS_MARK", false)) {
                orders.add(new SetBandAlarmCommand(this, toBandAlarms(BandDataDao.getInstance(this).getAllAlarms())));
            }
            if (!SpUtils.getBoolean(this, "SP_KEY_SYNC_HEART_RATE_INTERVAL_MARK", false)) {
                orders.add(new HeartRateIntervalCommand(this, SpUtils.getInt(this, "sp_key_heart_rate_interval", 2)));
            }
            if (!SpUtils.getBoolean(this, "SP_KEY_SYNC_FUNCITON_DISPLAY_MARK", false)) {
                orders.add(new FunctionDisplayCommand(this, new ScreenDisplayOrder(
                        SpUtils.getBoolean(this, "sp_key_screen_show_duration", true),
                        SpUtils.getBoolean(this, "sp_key_screen_show_calorie", true),
                        SpUtils.getBoolean(this, "sp_key_screen_show_distance", true),
                        SpUtils.getBoolean(this, "sp_key_screen_show_heart_rate", true),
                        SpUtils.getBoolean(this, "sp_key_screen_show_step", true),
                        SpUtils.getBoolean(this, "sp_key_screen_show_sleep", true))));
            }
            if (!SpUtils.getBoolean(this, "SP_KEY_SYNC_UNIT_TYPE_MARK", false)) {
                int unitType = userInfo.isBritish ? 1 : 0;
                orders.add(isH701() ? new SetUnitTypeCommand(this, unitType) : new UnitTypeCommand(this, unitType));
            }
            if (!SpUtils.getBoolean(this, "SP_KEY_SYNC_TIME_FORMAT_MARK", false)) {
                if (!SpUtils.getBoolean(this, "isSyncTimeFormat", false)) {
                    SpUtils.putBoolean(this, "isSyncTimeFormat", true);
                    SpUtils.putInt(this, "sp_key_time_system", DateFormat.is24HourFormat(this) ? 0 : 1);
                }
                orders.add(timeFormatCommand(SpUtils.getInt(this, "sp_key_time_system", 0)));
            }
            if (!SpUtils.getBoolean(this, "SP_KEY_SYNC_AUTO_LIGHTEN_MARK", false)) {
                orders.add(new AutoLightCommand(this, SpUtils.getInt(this, "sp_key_light_system", 0)));
            }
            if (!SpUtils.getBoolean(this, "SP_KEY_SYNC_SIT_ALERT_MARK", false)) {
                SitLongTimeAlert sitAlert = new SitLongTimeAlert();
                sitAlert.alertSwitch = SpUtils.getBoolean(this, "sp_key_advise_to_sport_switch", false) ? 1 : 0;
                sitAlert.startTime = SpUtils.getString(this, "sp_key_advise_to_sport_start_time", "00:00");
                sitAlert.endTime = SpUtils.getString(this, "sp_key_advise_to_sport_end_time", "00:00");
                orders.add(new SetSitLongTimeAlertCommand(this, sitAlert));
            }
            if (!SpUtils.getBoolean(this, "SP_KEY_SYNC_LAST_SCREEN_MARK", false)) {
                orders.add(new LastScreenCommand(this, SpUtils.getBoolean(this, "sp_key_last_screen", true) ? 1 : 0));
            }
        } else {
            if (!SpUtils.getBoolean(this, "isSyncTimeFormat", false)) {
                SpUtils.putBoolean(this, "isSyncTimeFormat", true);
                orders.add(timeFormatCommand(DateFormat.is24HourFormat(this) ? 0 : 1));
            }
            orders.add(new ReadSettingCommand(this));
            orders.add(new ReadSitAlertCommand(this));
        }
        if (!isH701()) {
            // 表盘只在新协议手环上，表盘页面需要知道当前表盘
            orders.add(new ReadDialCommand(this));
        }
        if (DeviceManager.supportTargetSteps) {
            orders.add(new ReadStepTargetCommand(this));
        }
        if (!isH701() && !SpUtils.getBoolean(this, "SP_KEY_SYNC_USER_INFO_MARK", false)) {
            orders.add(userInfoCommand(userInfo.weight, userInfo.height, userInfo.age, userInfo.gender, userInfo.stepExtent));
        }
        DeviceManager.getInstance().sendOrder(orders.toArray(new BaseCommand[0]));
    }

    private BaseCommand userInfoCommand(int weight, int height, int age, int gender, int stepLength) {
        UserInfo info = new UserInfo();
        info.weight = weight;
        info.height = height;
        info.age = age;
        info.gender = gender;
        info.stepLength = stepLength;
        Calendar birthday = DateUtils.parseCalendar(SpUtils.getString(this, "sp_key_birthday", ""), "yyyy-MM-dd");
        info.birthdayMonth = birthday == null ? 1 : birthday.get(Calendar.MONTH) + 1;
        info.birthdayDay = birthday == null ? 1 : birthday.get(Calendar.DAY_OF_MONTH);
        return new UserInfoCommand(this, info);
    }

    private ArrayList<BandAlarm> toBandAlarms(List<Alarm> alarms) {
        ArrayList<BandAlarm> bandAlarms = new ArrayList<>();
        for (Alarm alarm : alarms) {
            BandAlarm bandAlarm = new BandAlarm();
            bandAlarm.state = alarm.state;
            bandAlarm.type = Integer.valueOf(TextUtils.isEmpty(alarm.type) ? "3" : alarm.type);
            bandAlarm.time = alarm.time;
            bandAlarms.add(bandAlarm);
        }
        return bandAlarms;
    }

    /**
     * "HH:mm" -> {时, 分}（勿扰的结束时间可以是 "24:00"）；没有时间（只切换开关）时为 0:00
     */
    private static int[] hourMinute(String time) {
        if (time == null) return new int[]{0, 0};
        String[] parts = time.split(":");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    private void send(BaseCommand command) {
        DeviceManager.getInstance().sendOrder(command);
    }

    // --- 设置（结果由 ACTION_ORDER_RESULT 广播告知） ---

    public void findDevice() {
        send(new SetShakeBandCommand(this));
    }

    public void closeBand() {
        send(new CloseBandCommand(this));
    }

    public void resetDevice() {
        send(new ResetDataCommand(this));
    }

    public void setTimeFormat(int format) {
        send(timeFormatCommand(format));
    }

    public void setDateFormat(int dateFormat) {
        send(new ValueWriteCommand(this, OrderType.Z_WRITE_DATE_FORMAT, dateFormat));
    }

    public void setUnitType(boolean british) {
        int unitType = british ? 1 : 0;
        send(isH701() ? new SetUnitTypeCommand(this, unitType) : new UnitTypeCommand(this, unitType));
    }

    public void setHeartRateInterval(int interval) {
        send(new HeartRateIntervalCommand(this, interval));
    }

    /**
     * H701 只有开关；其它手环带起止时间
     */
    public void setAutoLighten(AutoLighten autoLighten) {
        if (isH701()) {
            send(new AutoLightCommand(this, autoLighten.autoLighten));
            return;
        }
        int[] start = hourMinute(autoLighten.startTime);
        int[] end = hourMinute(autoLighten.endTime);
        send(new ValueWriteCommand(this, OrderType.Z_WRITE_AUTO_LIGHTEN, autoLighten.autoLighten, start[0], start[1], end[0], end[1]));
    }

    public void writeNoDisturb(DisturbSettings settings) {
        int[] start = hourMinute(settings.startTime);
        int[] end = hourMinute(settings.endTime);
        send(new ValueWriteCommand(this, OrderType.Z_WRITE_NODISTURB, settings.toggle, start[0], start[1], end[0], end[1]));
    }

    public void setShakeStrength(int shakeStrength) {
        send(new ValueWriteCommand(this, OrderType.Z_WRITE_SHAKE_STRENGTH, shakeStrength));
    }

    public void setBrightness(int brightness) {
        send(new ValueWriteCommand(this, OrderType.Z_WRITE_BRIGHTNESS, brightness));
    }

    public void setTargetSteps(int targetSteps) {
        send(new ValueWriteCommand(this, OrderType.Z_WRITE_STEP_TARGET, targetSteps >> 16, targetSteps >> 8, targetSteps));
    }

    public void setUserInfo(int weight, int height, int age, int gender) {
        send(userInfoCommand(weight, height, age, gender, BandUserInfo.stepLength(height)));
    }

    public void startSync() {
        send(new ReadAlarmsCommand(this));
    }

    public void sendAlarms(List<Alarm> alarms) {
        send(new SetBandAlarmCommand(this, toBandAlarms(alarms)));
    }

    public void setSitAlert(SitLongTimeAlert sitAlert) {
        send(new SetSitLongTimeAlertCommand(this, sitAlert));
    }

    public void setScreenDisplayOrder(ScreenDisplayOrder screenDisplayOrder) {
        send(new FunctionDisplayCommand(this, screenDisplayOrder));
    }

    public void setKeepLastScreen(boolean keepLastScreen) {
        send(new LastScreenCommand(this, keepLastScreen ? 1 : 0));
    }

    /**
     * @param orders 显示页面的编号，按显示顺序
     */
    public void setSortOrder(List<Integer> orders) {
        int[] values = new int[orders.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = orders.get(i);
        }
        send(new ValueWriteCommand(this, OrderType.Z_WRITE_CUSTOM_SORT_SCREEN, values));
    }

    public void writeDial(int dial) {
        send(new ValueWriteCommand(this, OrderType.Z_WRITE_DIAL, dial));
    }

    /**
     * 通知手环将收到的表盘背景：模式与字节数
     */
    public void writeScreenBg(int length, int mode) {
        send(new ValueWriteCommand(this, OrderType.Z_WRITE_SCREEN_BG, mode, length >> 24, length >> 16, length >> 8, length));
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
        if (response.orderType == OrderType.getInnerVersion && syncStage == 1) {
            // 版本应答之后才知道设置保存在手环上还是 App 里；电量指令还在队列中，这些指令排在它后面
            sendSettingOrders();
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
        scheduleBroadcast();
    }

    private void scheduleBroadcast() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendNextBroadcast();
            }
        });
    }

    private void sendNextBroadcast() {
        if (sending != 0 || broadcasts.isEmpty()) return;
        sendBroadcastNow(broadcasts.poll());
        if (!idleHandlerAdded) {
            idleHandlerAdded = true;
            Looper.myQueue().addIdleHandler(queueIdle);
        }
    }

    private void sendBroadcastNow(Intent intent) {
        sending = ++lastSequence;
        intent.putExtra(EXTRA_KEY_SEQUENCE, sending);
        sendOrderedBroadcast(intent, null, broadcastDone, handler, Activity.RESULT_OK, null, null);
    }
}
