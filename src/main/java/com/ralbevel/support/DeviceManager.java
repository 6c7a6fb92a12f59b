package com.ralbevel.support;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.callback.ScanDeviceCallback;
import com.ralbevel.support.command.BaseCommand;
import com.ralbevel.support.entity.AutoLighten;
import com.ralbevel.support.entity.BandAlarm;
import com.ralbevel.support.entity.DisturbSettings;
import com.ralbevel.support.entity.BandProfile;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.BleDevice;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.ScreenDisplayOrder;
import com.ralbevel.support.entity.SessionRecord;
import com.ralbevel.support.entity.SettingValue;
import com.ralbevel.support.entity.SitLongTimeAlert;
import com.ralbevel.support.entity.SummaryRecord;
import com.ralbevel.support.entity.ValueRecord;
import com.ralbevel.support.event.ConnStatusEvent;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.parser.RecordParser;
import com.ralbevel.support.util.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

/**
 * @Description 手环 SDK 的入口：指令队列与手环状态
 */
public class DeviceManager {
    public static final String ACTION_CONN_STATUS_DISCONNECTED = "com.quaralix.ralbevel.ACTION_CONN_STATUS_DISCONNECTED";
    public static final String ACTION_DISCOVER_SUCCESS = "com.quaralix.ralbevel.ACTION_DISCOVER_SUCCESS";
    public static final String ACTION_DISCOVER_TIMEOUT = "com.quaralix.ralbevel.ACTION_DISCOVER_TIMEOUT";
    public static final String ACTION_CURRENT_DATA = "com.quaralix.ralbevel.ACTION_CURRENT_DATA";
    public static final String EXTRA_KEY_CURRENT_DATA_TYPE = "EXTRA_KEY_CURRENT_DATA_TYPE";
    /**
     * 读取全部睡眠数据的应答：第 2 字节为 1 睡眠段，2 睡眠状态，3 心率（每帧 3 条）
     */
    private static final int SLEEP_INDEX_FRAME = 1;
    private static final int SLEEP_RECORD_FRAME = 2;
    private static final int HEART_RATE_FRAME = 3;
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long DISCOVER_TIMEOUT_MILLIS = 15000L;
    private static final long RECONNECT_DELAY_MILLIS = 3000L;
    private static final int MAX_RECONNECT = 3;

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
     * 运动目标保存在手环上
     */
    public static boolean supportTargetSteps;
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
    /**
     * 是否把手机通知转发给手环
     */
    public static boolean notificationEnabled = true;

    private static DeviceManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 指令超时与应答在此执行；与 getHandler() 分开，调用方清空那个 Handler 不影响指令
     */
    private final Handler orderHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<BaseCommand> orders = new LinkedList<>();
    /**
     * 等待写出的数据；蓝牙一次只能有一个写操作
     */
    private final LinkedList<byte[]> writes = new LinkedList<>();
    private boolean writing;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private ScanDeviceCallback scanDeviceCallback;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private String macAddress;
    /**
     * -1 未连接且不再重连，0 连接中，1 已连接并可收发
     */
    private int connectState = -1;
    private boolean autoReconnect;
    private int reconnectCount;

    public boolean callAlertPending;
    public boolean callAlertSent;

    private int batteryQuantity;
    private int shakeStrength;
    private int heartRateInterval;
    private int brightness;
    private int targetSteps;
    private int timeFormat;
    private int language;
    private boolean vibration;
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
    private int sleepFramesReceived;
    private SummaryRecord currentSteps;
    /**
     * 前台是允许同步的页面时为真（ActivityTracker 设置）
     */
    private boolean syncEnabled;
    private HashMap<String, String> notificationApps = new HashMap<>();
    private ArrayList<Integer> sortOrder;
    private boolean keepLastScreen;
    private int dateFormat;
    private boolean unitBritish;
    private DisturbSettings noDisturb;
    private AutoLighten autoLighten;
    /**
     * 没有指令能读回的设置（翻腕亮屏、勿扰、震动强度、日期格式、页面顺序、保持最后页面），以及设置保存在 App 时推给手环的
     * 时间制式、心率间隔与久坐提醒：写成功后记在这里，重启后照样显示；解绑时清除（forgetKeptSettings）
     */
    private SharedPreferences keptSettings;
    private String chargingTime;
    private int dial;

    private DeviceManager() {
    }

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        AppLogger.init(this.context);
        BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        keptSettings = this.context.getSharedPreferences("band_kept_settings", Context.MODE_PRIVATE);
        loadKeptSettings();
    }

    private void loadKeptSettings() {
        shakeStrength = Integer.parseInt(keptSettings.getString("shake_strength", "0"));
        timeFormat = Integer.parseInt(keptSettings.getString("time_format", "0"));
        heartRateInterval = Integer.parseInt(keptSettings.getString("heart_rate_interval", "0"));
        dateFormat = Integer.parseInt(keptSettings.getString("date_format", "0"));
        keepLastScreen = Boolean.parseBoolean(keptSettings.getString("keep_last_screen", "false"));
        String order = keptSettings.getString("sort_order", null);
        if (order != null) {
            sortOrder = new ArrayList<>();
            for (String page : order.split(",")) {
                if (!page.isEmpty()) sortOrder.add(Integer.valueOf(page));
            }
        }
        String[] light = keptSettings.getString("auto_light", "").split(",");
        if (light.length == 3) {
            autoLighten = new AutoLighten();
            autoLighten.autoLighten = Integer.parseInt(light[0]);
            autoLighten.startTime = light[1];
            autoLighten.endTime = light[2];
        }
        String[] disturb = keptSettings.getString("no_disturb", "").split(",");
        if (disturb.length == 3) {
            noDisturb = new DisturbSettings();
            noDisturb.toggle = Integer.parseInt(disturb[0]);
            noDisturb.startTime = disturb[1];
            noDisturb.endTime = disturb[2];
        }
        String[] sit = keptSettings.getString("sit_alert", "").split(",");
        if (sit.length == 3) {
            sitLongTimeAlert = new SitLongTimeAlert();
            sitLongTimeAlert.alertSwitch = Integer.parseInt(sit[0]);
            sitLongTimeAlert.startTime = sit[1];
            sitLongTimeAlert.endTime = sit[2];
        }
    }

    /**
     * 解绑时忘掉旧手环的设置
     */
    public void forgetKeptSettings() {
        keptSettings.edit().clear().apply();
        sortOrder = null;
        autoLighten = null;
        noDisturb = null;
        sitLongTimeAlert = null;
        loadKeptSettings();
    }

    private void keep(String key, String value) {
        keptSettings.edit().putString(key, value).apply();
    }

    // --- 蓝牙开关 ---

    public boolean isBluetoothOpen() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        if (bluetoothAdapter != null) bluetoothAdapter.enable();
    }

    /**
     * 关闭再打开蓝牙
     */
    public void resetBluetooth() {
        if (bluetoothAdapter == null) return;
        bluetoothAdapter.disable();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bluetoothAdapter.enable();
            }
        }, 1000);
    }

    // --- 扫描 ---

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            final BleDevice device = toBleDevice(result);
            if (device == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scanDeviceCallback != null) scanDeviceCallback.onScanDevice(device);
                }
            });
        }

        @Override
        public void onScanFailed(final int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scanDeviceCallback != null) scanDeviceCallback.onScanFailed(errorCode);
                }
            });
        }
    };

    /**
     * 广播中带厂商数据（匹配码与型号编码）的设备才是手环
     */
    private static BleDevice toBleDevice(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        if (record == null) return null;
        SparseArray<byte[]> manufacturerData = record.getManufacturerSpecificData();
        if (manufacturerData == null || manufacturerData.size() == 0) return null;
        String deviceInfo = ByteUtils.toHexString(manufacturerData.valueAt(0));
        if (deviceInfo == null || deviceInfo.length() <= 4) return null;
        BleDevice device = new BleDevice();
        device.mac = result.getDevice().getAddress();
        device.name = record.getDeviceName();
        device.deviceInfo = deviceInfo;
        device.scanRecord = record.getBytes();
        return device;
    }

    /**
     * @return 蓝牙关闭时为 null
     */
    private BluetoothLeScanner getScanner() {
        return isBluetoothOpen() ? bluetoothAdapter.getBluetoothLeScanner() : null;
    }

    public void startScanDevice(ScanDeviceCallback callback) {
        scanDeviceCallback = callback;
        callback.onStartScan();
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(null, settings, scanCallback);
    }

    public void stopScanDevice() {
        final ScanDeviceCallback callback = scanDeviceCallback;
        if (callback == null) return;
        scanDeviceCallback = null;
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) scanner.stopScan(scanCallback);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStopScan();
            }
        });
    }

    // --- 连接 ---

    /**
     * 连接手环；发现服务并打开通知后发出 ACTION_DISCOVER_SUCCESS。正在连接（含自动重连）同一个手环时不重复发起。
     */
    public void connectDevice(final String mac) {
        orderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectState == 0 && mac.equals(macAddress)) return;
                macAddress = mac;
                reconnectCount = autoReconnect ? MAX_RECONNECT : 0;
                connectGatt();
            }
        });
    }

    private void connectGatt() {
        closeGatt();
        if (!isBluetoothOpen() || macAddress == null) {
            onConnectFailed();
            return;
        }
        connectState = 0;
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
    }

    private void closeGatt() {
        orderHandler.removeCallbacks(discoverTimeout);
        synchronized (writes) {
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
            writeCharacteristic = null;
            writes.clear();
            writing = false;
        }
    }

    /**
     * 连接断开或失败：清空指令，还有重连次数时稍后重连
     */
    private void onConnectFailed() {
        closeGatt();
        synchronized (orders) {
            for (BaseCommand order : orders) {
                orderHandler.removeCallbacks(order.timeoutTask);
            }
            orders.clear();
        }
        if (reconnectCount > 0 && isBluetoothOpen()) {
            connectState = 0;
            orderHandler.postDelayed(reconnect, RECONNECT_DELAY_MILLIS);
        } else {
            connectState = -1;
        }
        postConnStatus(ACTION_CONN_STATUS_DISCONNECTED);
    }

    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            reconnectCount--;
            connectGatt();
        }
    };

    private final Runnable discoverTimeout = new Runnable() {
        @Override
        public void run() {
            postConnStatus(ACTION_DISCOVER_TIMEOUT);
            onConnectFailed();
        }
    };

    private void postConnStatus(String action) {
        ConnStatusEvent event = new ConnStatusEvent();
        event.setAction(action);
        EventBus.getDefault().post(event);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            orderHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt) return;
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        orderHandler.postDelayed(discoverTimeout, DISCOVER_TIMEOUT_MILLIS);
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        onConnectFailed();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            orderHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt) return;
                    BluetoothGattService service = gatt.getService(SERVICE_UUID);
                    if (service == null) return;
                    writeCharacteristic = service.getCharacteristic(WRITE_UUID);
                    BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
                    if (writeCharacteristic == null || notify == null) return;
                    gatt.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            orderHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt || status != BluetoothGatt.GATT_SUCCESS) return;
                    orderHandler.removeCallbacks(discoverTimeout);
                    connectState = 1;
                    reconnectCount = autoReconnect ? MAX_RECONNECT : 0;
                    postConnStatus(ACTION_DISCOVER_SUCCESS);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            orderHandler.post(new Runnable() {
                @Override
                public void run() {
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onNotify(characteristic.getValue());
        }
    };

    public void disconnect() {
        orderHandler.post(new Runnable() {
            @Override
            public void run() {
                reconnectCount = 0;
                orderHandler.removeCallbacks(reconnect);
                if (bluetoothGatt != null && connectState == 1) {
                    bluetoothGatt.disconnect();
                } else {
                    // 还没连上（连接中或等待重连）：放弃这次连接
                    closeGatt();
                    connectState = -1;
                }
            }
        });
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * @return -1 未连接且不再重连，0 连接中，1 已连接
     */
    public int getConnectState() {
        return connectState;
    }

    /**
     * @return 剩余的自动重连次数
     */
    public int getReconnectCount() {
        return reconnectCount;
    }

    public boolean isDeviceConnected(Context context, String mac) {
        return connectState == 1 && mac != null && mac.equalsIgnoreCase(macAddress);
    }

    public String getMacAddress() {
        return connectState == 1 ? macAddress : "";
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
                SummaryRecord steps = value.length >= 13 ? RecordParser.parseSummaryPacket(value) : null;
                if (steps != null) {
                    onCurrentSteps(steps);
                    return;
                }
                BaseCommand head;
                synchronized (orders) {
                    head = orders.peek();
                }
                if (head == null) return;
                if (head.commandCode == OrderType.getAllSleepRecord) {
                    onSleepData(head, value);
                } else {
                    head.response.responseValue = value;
                    head.handleResponse(value);
                }
            }
        });
    }

    /**
     * 手环主动发来的当日计步
     */
    private void onCurrentSteps(SummaryRecord steps) {
        currentSteps = steps;
        if (context == null) return;
        Intent intent = new Intent(ACTION_CURRENT_DATA);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KEY_CURRENT_DATA_TYPE, OrderType.Z_STEPS_CHANGES_LISTENER);
        context.sendOrderedBroadcast(intent, null);
    }

    /**
     * 读取全部睡眠数据的应答：按获取到的条数收齐睡眠段、睡眠状态与心率后，指令完成
     */
    private void onSleepData(BaseCommand head, byte[] value) {
        if (value.length < 2 || ByteUtils.toUnsignedInt(value[0]) != OrderType.getAllSleepRecord.getOrderCode()) return;
        if (sleepSessions == null) initSleepData();
        if (heartRates == null) initHeartRateData();
        switch (value[1]) {
            case SLEEP_INDEX_FRAME:
                RecordParser.parseSession(value, sleepSessions, 2);
                sleepFramesReceived++;
                break;
            case SLEEP_RECORD_FRAME:
                RecordParser.appendSessionData(value, sleepSessions, 2);
                sleepFramesReceived++;
                break;
            case HEART_RATE_FRAME:
                RecordParser.parseValueRecords(value, heartRates);
                sleepFramesReceived++;
                break;
            default:
                break;
        }
        if (sleepFramesReceived < sleepIndexCount + sleepRecordCount + (heartRateCount + 2) / 3) return;
        AppLogger.info(head.commandCode.getOrderName() + "成功");
        head.result = 1;
        pollTask();
        head.band.onOrderResult(head.response);
        executeTask(head.band);
    }

    /**
     * 写入手环
     */
    private void write(byte[] value) {
        AppLogger.info("写入：" + ByteUtils.toHexString(value));
        synchronized (writes) {
            if (bluetoothGatt == null || writeCharacteristic == null) return;
            writes.add(value.clone());
            if (writing) return;
            writing = true;
        }
        writeNext();
    }

    private void writeNext() {
        byte[] value;
        synchronized (writes) {
            value = writes.poll();
            if (value == null || bluetoothGatt == null || writeCharacteristic == null) {
                writes.clear();
                writing = false;
                return;
            }
        }
        writeCharacteristic.setValue(value);
        bluetoothGatt.writeCharacteristic(writeCharacteristic);
    }

    // --- 手环状态 ---

    /**
     * @return 震动强度，从 1 开始
     */
    public int getShakeStrength() {
        return shakeStrength;
    }

    public void setShakeStrength(int shakeStrength) {
        this.shakeStrength = shakeStrength;
        keep("shake_strength", String.valueOf(shakeStrength));
    }

    /**
     * @return 0 关闭，1/2/3 为 10/20/30 分钟
     */
    public int getHeartRateInterval() {
        return heartRateInterval;
    }

    public void setHeartRateInterval(int heartRateInterval) {
        this.heartRateInterval = heartRateInterval;
        keep("heart_rate_interval", String.valueOf(heartRateInterval));
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getTargetSteps() {
        return targetSteps;
    }

    public void setTargetSteps(int targetSteps) {
        this.targetSteps = targetSteps;
    }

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
        keep("time_format", String.valueOf(timeFormat));
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    /**
     * 读设置应答的第 5 项：屏幕亮度等级（1~5），即亮度设置框的值
     */
    public void setAlphaLevel(int alphaLevel) {
        setBrightness(alphaLevel);
    }

    /**
     * 读设置应答的第 6 项：心率测量间隔；H701 以外的手环按写入时的 10 倍保存
     */
    public void setSettingValue(SettingValue settingValue) {
        setHeartRateInterval(bandType == BandType.H701 ? settingValue.value : settingValue.value / 10);
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /**
     * @param notificationApps 转发通知的应用：包名 -> 应用名
     */
    public void setNotificationApps(HashMap<String, String> notificationApps) {
        this.notificationApps = notificationApps;
    }

    public HashMap<String, String> getPackageMap() {
        return notificationApps;
    }

    /**
     * @return 显示页面的顺序（页面编号）
     */
    public ArrayList<Integer> getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(ArrayList<Integer> sortOrder) {
        this.sortOrder = sortOrder;
        StringBuilder order = new StringBuilder();
        for (Integer page : sortOrder) {
            order.append(page).append(',');
        }
        keep("sort_order", order.toString());
    }

    public boolean isKeepLastScreen() {
        return keepLastScreen;
    }

    public void setKeepLastScreen(boolean keepLastScreen) {
        this.keepLastScreen = keepLastScreen;
        keep("keep_last_screen", String.valueOf(keepLastScreen));
    }

    /**
     * @return 0 日/月，1 月/日
     */
    public int getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(int dateFormat) {
        this.dateFormat = dateFormat;
        keep("date_format", String.valueOf(dateFormat));
    }

    public void setUnitType(boolean unitBritish) {
        this.unitBritish = unitBritish;
    }

    public DisturbSettings getNoDisturb() {
        return noDisturb;
    }

    public void saveNoDisturb(DisturbSettings noDisturb) {
        this.noDisturb = noDisturb;
        keep("no_disturb", noDisturb.toggle + "," + noDisturb.startTime + "," + noDisturb.endTime);
    }

    public AutoLighten getAutoLighten() {
        return autoLighten;
    }

    /**
     * 没有起止时间时（H701 只有开关；其它手环只切换开关时收到的是 00:00，见 MokoService.setAutoLighten）记为 00:00
     */
    public void setAutoLighten(AutoLighten autoLighten) {
        if (autoLighten.startTime == null) autoLighten.startTime = "00:00";
        if (autoLighten.endTime == null) autoLighten.endTime = "00:00";
        this.autoLighten = autoLighten;
        keep("auto_light", autoLighten.autoLighten + "," + autoLighten.startTime + "," + autoLighten.endTime);
    }

    /**
     * @return 当前表盘编号
     */
    public int getDial() {
        return dial;
    }

    public void setDial(int dial) {
        this.dial = dial;
    }

    public String getChargingTime() {
        return chargingTime;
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
        keep("sit_alert", sitLongTimeAlert.alertSwitch + "," + sitLongTimeAlert.startTime + "," + sitLongTimeAlert.endTime);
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
        sleepFramesReceived = 0;
    }

    public Collection<SessionRecord> getSleepRecords() {
        return sleepSessions == null ? null : sleepSessions.values();
    }

    public ArrayList<ValueRecord> getHeartRates() {
        return heartRates;
    }

    /**
     * @return 手环最近一次主动发来的当日计步
     */
    public SummaryRecord getCurrentSteps() {
        return currentSteps;
    }

    /**
     * 按条数准备接收心率记录
     */
    public void initHeartRateData() {
        heartRates = new ArrayList<>();
    }
}
