package com.ralbevel.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.command.BaseCommand;
import com.ralbevel.support.entity.BandAlarm;
import com.ralbevel.support.entity.BandProfile;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.ScreenDisplayOrder;
import com.ralbevel.support.entity.SessionRecord;
import com.ralbevel.support.entity.SettingValue;
import com.ralbevel.support.entity.SitLongTimeAlert;
import com.ralbevel.support.entity.SummaryRecord;
import com.ralbevel.support.entity.ValueRecord;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * @Description 手环 SDK 的入口：指令队列与手环状态
 */
public class DeviceManager {
    /**
     * 绑定的手环型号
     */
    public static BandType bandType;
    public static String firmwareVersion;
    public static String versionName;
    /**
     * 版本号末尾
     */
    public static int versionSuffix;
    public static BandProfile bandProfile;
    /**
     * 有更新的固件
     */
    public static boolean needsUpdate;
    /**
     * 设置保存在手环上，从手环读取
     */
    public static boolean canReadSettings;
    /**
     * 固件用 DFU 升级
     */
    public static boolean supportDfu;
    /**
     * 支持表盘、勿扰等扩展设置
     */
    public static boolean supportsExtendedSettings;
    /**
     * 新协议（2字节版本段）手环的扩展设置默认值
     */
    public static boolean defaultFeatureC = true;

    private static DeviceManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 指令超时与应答在此执行；与 getHandler() 分开，调用方清空那个 Handler 不影响指令
     */
    private final Handler orderHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<BaseCommand> orders = new LinkedList<>();

    public boolean callAlertPending;
    public boolean callAlertSent;

    private int batteryQuantity;
    private int timeFormat;
    private int language;
    private boolean vibration;
    private int alphaLevel;
    private SettingValue settingValue;
    private ScreenDisplayOrder screenDisplayOrder;
    private SitLongTimeAlert sitLongTimeAlert;
    private ArrayList<BandAlarm> alarms = new ArrayList<>();
    private int remainingCount;
    private ArrayList<SummaryRecord> stepDataList;
    private int sleepIndexCount;
    private int sleepRecordCount;
    private int heartRateCount;
    private HashMap<Integer, SessionRecord> sleepSessions;
    private ArrayList<ValueRecord> heartRates;

    private DeviceManager() {
    }

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public void init(Context context) {
        AppLogger.init(context);
    }

    public Handler getHandler() {
        return handler;
    }

    // --- 指令队列 ---

    /**
     * 指令排队；队列空闲时立即开始
     */
    public void sendOrder(BaseCommand... newOrders) {
        if (newOrders.length == 0) return;
        boolean idle;
        synchronized (orders) {
            idle = orders.isEmpty();
            for (BaseCommand order : newOrders) {
                orders.add(order);
            }
        }
        if (idle) {
            final OrderCallback callback = newOrders[0].band;
            orderHandler.post(new Runnable() {
                @Override
                public void run() {
                    executeTask(callback);
                }
            });
        }
    }

    /**
     * 不经队列，立即写出一条指令
     */
    public void sendDirectOrder(BaseCommand order) {
        write(order.buildRequest());
    }

    /**
     * 发送队首指令（不出队），队列空时通知完成
     */
    public void executeTask(OrderCallback callback) {
        BaseCommand head;
        synchronized (orders) {
            head = orders.peek();
        }
        if (head == null) {
            callback.onOrderFinish();
            return;
        }
        write(head.buildRequest());
        orderHandler.postDelayed(head.timeoutTask, head.timeoutMillis);
    }

    /**
     * 队首指令出队
     */
    public void pollTask() {
        BaseCommand head;
        synchronized (orders) {
            head = orders.poll();
        }
        if (head != null) {
            orderHandler.removeCallbacks(head.timeoutTask);
        }
    }

    public boolean isBusy() {
        synchronized (orders) {
            return !orders.isEmpty();
        }
    }

    /**
     * 手环发来的数据交给队首指令
     */
    void onNotify(final byte[] value) {
        orderHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseCommand head;
                synchronized (orders) {
                    head = orders.peek();
                }
                if (head != null) {
                    head.handleResponse(value);
                }
            }
        });
    }

    /**
     * 写入手环
     */
    private void write(byte[] value) {
        AppLogger.info("写入：" + ByteUtils.toHexString(value));
    }

    // --- 手环状态 ---

    public int getBatteryQuantity() {
        return batteryQuantity;
    }

    public void setBatteryLevel(int batteryQuantity) {
        this.batteryQuantity = batteryQuantity;
    }

    /**
     * @return 0 为24小时制，1 为12小时制
     */
    public int getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public void setAlphaLevel(int alphaLevel) {
        this.alphaLevel = alphaLevel;
    }

    public void setSettingValue(SettingValue settingValue) {
        this.settingValue = settingValue;
    }

    public ScreenDisplayOrder getScreenDisplayOrder() {
        return screenDisplayOrder;
    }

    public void setScreenDisplayOrder(ScreenDisplayOrder screenDisplayOrder) {
        this.screenDisplayOrder = screenDisplayOrder;
    }

    public SitLongTimeAlert getSitLongTimeAlert() {
        return sitLongTimeAlert;
    }

    public void setSitLongTimeAlert(SitLongTimeAlert sitLongTimeAlert) {
        this.sitLongTimeAlert = sitLongTimeAlert;
    }

    public ArrayList<BandAlarm> getAlarmList() {
        return alarms;
    }

    public void setAlarms(ArrayList<BandAlarm> alarms) {
        this.alarms = alarms;
    }

    /**
     * @return 未同步的计步记录条数
     */
    public int getRemainingCount() {
        return remainingCount;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    /**
     * 计步记录条数更新后，重新收集计步记录
     */
    public void refreshStepCount() {
        stepDataList = new ArrayList<>();
    }

    public ArrayList<SummaryRecord> getStepDataList() {
        return stepDataList;
    }

    public void setStepDataList(ArrayList<SummaryRecord> stepDataList) {
        this.stepDataList = stepDataList;
    }

    public void setSleepIndexCount(int sleepIndexCount) {
        this.sleepIndexCount = sleepIndexCount;
    }

    public void setSleepRecordCount(int sleepRecordCount) {
        this.sleepRecordCount = sleepRecordCount;
    }

    public void setHeartRateCount(int heartRateCount) {
        this.heartRateCount = heartRateCount;
    }

    /**
     * 按条数准备接收睡眠记录
     */
    public void initSleepData() {
        sleepSessions = new HashMap<>();
    }

    /**
     * 按条数准备接收心率记录
     */
    public void initHeartRateData() {
        heartRates = new ArrayList<>();
    }
}
