/*
 * Hosts the main screen: a RadioGroup of four buttons selects which of five layout fragments is
 * shown, and the device tab switches between a bound-device fragment and an unbind fragment
 * depending on whether the service reports a device address. After MokoService binds, the activity
 * initialises MainViewModel, registers a broadcast receiver and may start a first-stage sync.
 * Order-finish broadcasts are re-posted on EventBus as CallStateEvent, and onOrderFinish advances
 * from the first stage to the second stage and then to finished. ViewModel LiveData drives
 * fragment swaps and the failure dialogs, and the dialogs can call reconnectDevice.
 */
package com.quaralix.ralbevel.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.event.ConnStatusEvent;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.event.CallStateEvent;
import com.quaralix.ralbevel.event.NotificationListEvent;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.dialog.AlertMessageDialog;
import com.quaralix.ralbevel.dialog.MainConnectFailedDialog;
import com.quaralix.ralbevel.dialog.MainSyncFailedDialog;
import com.quaralix.ralbevel.entity.AppInfo;
import com.quaralix.ralbevel.fragment.MainDeviceFragment;
import com.quaralix.ralbevel.fragment.MainHelpFragment;
import com.quaralix.ralbevel.fragment.MainMineFragment;
import com.quaralix.ralbevel.fragment.MainStatusFragment;
import com.quaralix.ralbevel.fragment.MainUnbindFragment;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.service.NotificationCollectorMonitorService;
import com.quaralix.ralbevel.util.BandDataSaver;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.quaralix.ralbevel.viewmodel.MainViewModel;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Prefix added to every sync log message so that messages from this screen can be told apart.
     */
    private static final String logTag = "MainPageActivity";

    @Bind(R.id.rb_status)
    RadioButton rbStatus;
    @Bind(R.id.rb_device)
    RadioButton rbDevice;
    @Bind(R.id.rb_mine)
    RadioButton rbMine;
    @Bind(R.id.rb_help)
    RadioButton rbHelp;
    @Bind(R.id.rg_nav)
    RadioGroup rgNav;
    /**
     * The five fragments are declared in the layout and looked up by id. Every navigation change
     * shows one of them and hides the other four.
     */
    private MainStatusFragment statusFragment;
    private MainDeviceFragment deviceFragment;
    private MainUnbindFragment unbindFragment;
    private MainMineFragment mineFragment;
    private MainHelpFragment helpFragment;

    /**
     * Stays null until onServiceConnected runs and is never cleared here, so logSyncStep and the
     * sync-failed observer check it for null before use.
     */
    private volatile MokoService mokoService;
    /**
     * Lets onDestroy unregister the receiver only if onServiceConnected registered it, because the
     * service may never connect.
     */
    private boolean receiverRegistered = false;

    // viewmdoel
    private MainViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        ButterKnife.bind(this);
        statusFragment = (MainStatusFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_status);
        deviceFragment = (MainDeviceFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_device);
        unbindFragment = (MainUnbindFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_unbind);
        mineFragment = (MainMineFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_mine);
        helpFragment = (MainHelpFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_help);

        // Scoped to this activity, so the observers below and the service callback share one
        // MainViewModel.
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        viewModel.getBindState().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onBindStateChanged((Boolean) o);
            }

            public void onBindStateChanged(@Nullable Boolean connected) {
                // When the band becomes bound, the unbind fragment is replaced only if it is the
                // one on screen, so a user on another tab stays there. The unbound branch mirrors
                // this for the device fragment.
                if (connected) {
                    if (unbindFragment.isVisible()) {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.show(deviceFragment).hide(statusFragment).hide(mineFragment).hide(helpFragment).hide(unbindFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    logSyncStep(logTag + "绑定手环开始同步");
                } else {
                    if (deviceFragment.isVisible()) {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.show(unbindFragment).hide(statusFragment).hide(mineFragment).hide(helpFragment).hide(deviceFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }
        });
        viewModel.getSyncFailed().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onSyncFailed((Void) o);
            }

            public void onSyncFailed(@Nullable Void v) {
                // A failure dialog appears only when Bluetooth is on, the reconnect count is zero
                // or less, the service is connected and a device address exists. If the service is
                // still syncing, the sync-failed dialog is chosen; otherwise the connect-failed
                // dialog is shown. Both retry through reconnectDevice.
                if (DeviceManager.getInstance().isBluetoothOpen() && DeviceManager.getInstance().getReconnectCount() <= 0 && mokoService != null && !TextUtils.isEmpty(mokoService.getDeviceAddress())) {
                    if (mokoService.isSyncing()) {
                        AppLogger.warn(logTag + "请求数据失败...");
                        MainSyncFailedDialog failedDialog = new MainSyncFailedDialog();
                        failedDialog.setListener(new MainSyncFailedDialog.RetryListener() {
                            @Override
                            public void onRetry() {
                                reconnectDevice();
                            }
                        });
                        failedDialog.show(getSupportFragmentManager());
                    } else {
                        AppLogger.warn(logTag + "配对失败...");
                        MainConnectFailedDialog failedDialog = new MainConnectFailedDialog();
                        failedDialog.setListener(new MainConnectFailedDialog.RetryListener() {
                            @Override
                            public void onRetry() {
                                reconnectDevice();
                            }
                        });
                        failedDialog.show(getSupportFragmentManager());
                    }
                }
            }
        });
        // BIND_AUTO_CREATE creates MokoService if it is not already running. The rest of the setup
        // waits for serviceConnection.onServiceConnected.
        bindService(new Intent(this, MokoService.class), serviceConnection, BIND_AUTO_CREATE);
        EventBus.getDefault().register(this);
        // The notification collector service is started only when the notification listener
        // permission check passes.
        if (DateUtils.isNotificationListenerEnabled(this)) {
            startService(new Intent(this, NotificationCollectorMonitorService.class));
        }
        StatusBarUtils.setStatusBarColor(this, Color.BLACK, 0.1F);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to MokoService.LocalBinder, which assumes an in-process service.
            // If it yields no service, the activity cannot work, so it closes.
            mokoService = ((MokoService.LocalBinder) service).getService();
            if (mokoService == null) {
                finish();
                return;
            }
            viewModel.init();
            String address = mokoService.getDeviceAddress();
            // The first flag says whether a device address is stored at all. The second says
            // whether that address is currently connected, so the ViewModel can tell an unbound
            // band from a bound but disconnected one.
            viewModel.onStarted(!TextUtils.isEmpty(address), DeviceManager.getInstance().isDeviceConnected(MainPageActivity.this, address));
            // The listener is attached before rbStatus is checked, so a selection change made by
            // that check reaches onCheckedChanged and shows the matching fragment.
            rgNav.setOnCheckedChangeListener(MainPageActivity.this);
            rbStatus.setChecked(true);
            // 注册广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_TIMEOUT");
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_FINISH");
            filter.addAction("com.quaralix.ralbevel.ACTION_CURRENT_DATA");
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Priority only affects ordered broadcasts; for them, this receiver runs ahead of
            // lower-priority ones.
            filter.setPriority(100);
            registerReceiver(receiver, filter);
            receiverRegistered = true;
            // Sync starts only after the receiver is registered, so the ACTION_ORDER_FINISH
            // broadcasts that drive stage two cannot be missed.
            logSyncStep(logTag + "绑定Service开始同步");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    // 满足条件时记录日志并开始同步
    public void logSyncStep(String step) {
        // Returns quietly before the service connects. Every caller is safe to run early because
        // onServiceConnected calls this method again.
        if (mokoService == null) {
            return;
        }
        String address = mokoService.getDeviceAddress();
        // Sync starts only if a device address exists, Bluetooth is on, that device is connected,
        // sync is enabled and the service is not busy. The step text is logged only when all of
        // these hold.
        if (!TextUtils.isEmpty(address) && DeviceManager.getInstance().isBluetoothOpen()
                && DeviceManager.getInstance().isDeviceConnected(this, address)
                && DeviceManager.getInstance().isSyncEnabled()
                && !mokoService.isBusy()) {
            AppLogger.info(step);
            // Resets the stage flag before stage one, so the first CallStateEvent afterwards
            // starts stage two instead of finishing.
            viewModel.setSecondStage(false);
            mokoService.startFirstStageSync();
        }
    }

    /**
     * Priority 100 makes EventBus deliver ConnStatusEvent here before lower-priority main-thread
     * subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onConnectStatusEvent(ConnStatusEvent event) {
        String action = event.getAction();
        // On disconnect, onConnecting is called before onDisconnected, so the ViewModel passes
        // through the connecting state first.
        if ("com.quaralix.ralbevel.ACTION_CONN_STATUS_DISCONNECTED".equals(action)) {
            viewModel.onConnecting();
            viewModel.onDisconnected();
        }
        if ("com.quaralix.ralbevel.ACTION_DISCOVER_TIMEOUT".equals(action)) {
            ToastUtils.showToast(this, R.string.main_conn_tips_timeout);
        }
        if ("com.quaralix.ralbevel.ACTION_DISCOVER_SUCCESS".equals(action)) {
            // A successful discovery tries to start sync first and then updates the ViewModel.
            logSyncStep(logTag + "配对成功开始同步");
            viewModel.onDiscoverSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationListChanged(NotificationListEvent event) {
        List<AppInfo> listRemind = event.getAppInfos();
        // Keys are package names, so a package listed twice keeps the name of its last entry. An
        // empty list hands an empty map to DeviceManager.
        HashMap<String, String> remindMap = new HashMap<>();
        for (AppInfo info : listRemind) {
            remindMap.put(info.appPackage, info.appName);
        }
        DeviceManager.getInstance().setNotificationApps(remindMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderFinish(CallStateEvent event) {
        // Events that arrive while the service is busy are dropped. Only a non-busy service
        // advances the two-stage sequence.
        if (mokoService.isBusy())
            return;
        // Trace: logSyncStep clears the flag and runs stage one. The first finish event sets the
        // flag and runs stage two. The next finish event finds the flag set and reports the sync
        // as done.
        if (!viewModel.isSecondStage()) {
            viewModel.setSecondStage(true);
            mokoService.startSecondStageSync();
        } else {
            AppLogger.info("任务全部完成！");
            viewModel.onSyncFinished();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One transaction shows exactly one fragment and hides the other four. An id not listed in
        // the switch commits an empty transaction.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Runs only after onServiceConnected has set the listener, so mokoService is set here.
        // With a device address, the device tab shows deviceFragment; without one, it shows
        // unbindFragment.
        if (!TextUtils.isEmpty(mokoService.getDeviceAddress())) {
            switch (checkedId) {
                case R.id.rb_status:
                    fragmentTransaction.show(statusFragment).hide(deviceFragment).hide(mineFragment).hide(helpFragment).hide(unbindFragment);
                    break;
                case R.id.rb_device:
                    fragmentTransaction.show(deviceFragment).hide(statusFragment).hide(mineFragment).hide(helpFragment).hide(unbindFragment);
                    break;
                case R.id.rb_mine:
                    fragmentTransaction.show(mineFragment).hide(deviceFragment).hide(statusFragment).hide(helpFragment).hide(unbindFragment);
                    break;
                case R.id.rb_help:
                    fragmentTransaction.show(helpFragment).hide(deviceFragment).hide(mineFragment).hide(statusFragment).hide(unbindFragment);
                    break;
            }
        } else {
            switch (checkedId) {
                case R.id.rb_status:
                    fragmentTransaction.show(statusFragment).hide(unbindFragment).hide(mineFragment).hide(helpFragment).hide(deviceFragment);
                    break;
                case R.id.rb_device:
                    fragmentTransaction.show(unbindFragment).hide(statusFragment).hide(mineFragment).hide(helpFragment).hide(deviceFragment);
                    break;
                case R.id.rb_mine:
                    fragmentTransaction.show(mineFragment).hide(unbindFragment).hide(statusFragment).hide(helpFragment).hide(deviceFragment);
                    break;
                case R.id.rb_help:
                    fragmentTransaction.show(helpFragment).hide(unbindFragment).hide(mineFragment).hide(statusFragment).hide(deviceFragment);
                    break;
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of that change not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra yields 0, which matches none of the four BluetoothAdapter
                // states, so nothing happens.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // Turning-off is treated like off, and turning-on like on, so the ViewModel reacts
                // as soon as the change begins.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        viewModel.onBluetoothOff();
                        break;
                    case BluetoothAdapter.STATE_ON:
                    case BluetoothAdapter.STATE_TURNING_ON:
                        viewModel.onBluetoothOn();
                        break;
                }
            }
            if ("com.quaralix.ralbevel.ACTION_ORDER_FINISH".equals(action)) {
                CallStateEvent event = new CallStateEvent();
                // The broadcast is re-posted on EventBus so that onOrderFinish runs on the main
                // thread and the stage logic lives in one place.
                EventBus.getDefault().post(event);
            }
            if ("com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(action)) {
                OrderTaskResponse result = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
                OrderType orderType = result.orderType;
                // Each setting has two order types that route to the same fragment callback.
                // Reading the step target refreshes the status tab, while writing it notifies the
                // mine tab. Any other order type is ignored.
                switch (orderType) {
                    case setHeartRateInterval:
                    case Z_WRITE_HEART_RATE_INTERVAL:
                        deviceFragment.onHeartRateSynced();
                        break;
                    case setAutoLigten:
                    case Z_WRITE_AUTO_LIGHTEN:
                        deviceFragment.onAutoLightSynced();
                        break;
                    case setTimeFormat:
                    case Z_WRITE_TIME_FORMAT:
                        deviceFragment.onTimeFormatSynced();
                        break;
                    case setUnitType:
                    case Z_WRITE_UNIT_TYPE:
                        deviceFragment.onUnitTypeSynced();
                        break;
                    case setUserInfo:
                    case Z_WRITE_USER_INFO:
                        mineFragment.saveUserInfo();
                        break;
                    case Z_READ_STEP_TARGET:
                        statusFragment.refreshStepGoal();
                        break;
                    case Z_WRITE_STEP_TARGET:
                        mineFragment.onTargetStepsSynced();
                        break;
                    case Z_WRITE_SHAKE_STRENGTH:
                        deviceFragment.onShakeStrengthSynced();
                        break;
                    case Z_WRITE_BRIGHTNESS:
                        deviceFragment.onBrightnessSynced();
                        break;
                    case Z_WRITE_DATE_FORMAT:
                        deviceFragment.onDateFormatSynced();
                        break;
                }
            }
            if ("com.quaralix.ralbevel.ACTION_CURRENT_DATA".equals(action)) {
                // 获取到当前数据
                OrderType orderType = (OrderType) intent.getSerializableExtra("EXTRA_KEY_CURRENT_DATA_TYPE");
                // Only step-change updates are handled: the current step count from DeviceManager
                // is saved first, and then the status fragment is refreshed.
                switch (orderType) {
                    // 获取到步数
                    case Z_STEPS_CHANGES_LISTENER:
                        BandDataSaver.saveSteps(DeviceManager.getInstance().getCurrentSteps(), MainPageActivity.this);
                        statusFragment.refreshStepData();
                        break;
                }
            }
        }
    };


    /**
     * Returns null until the service has connected, so fragments calling this early must handle
     * null.
     */
    public MokoService getMokoService() {
        return mokoService;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            receiverRegistered = false;
            // The flag is cleared before unregistering, so a second pass through onDestroy would
            // not unregister again.
            unregisterReceiver(receiver);
        }
        unbindService(serviceConnection);
        // The service is stopped only when no device address is saved under the preference key.
        // With a saved address, it keeps running after this screen closes.
        if (TextUtils.isEmpty(SpUtils.getString(this, "sp_key_device_address", ""))) {
            Intent stopServiceIntent = new Intent(this, MokoService.class);
            stopService(stopServiceIntent);
        }
        EventBus.getDefault().unregister(this);
    }

    public void reconnectDevice() {
        String address = mokoService.getDeviceAddress();
        // Does nothing if the stored device is already connected. Otherwise it asks the service to
        // connect to that address and moves the ViewModel to connecting.
        if (!TextUtils.isEmpty(address) && DeviceManager.getInstance().isDeviceConnected(this, address))
            return;
        AppLogger.error("重连2次失败");
        mokoService.connectDevice(address);
        viewModel.onConnecting();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity directly. Only confirming the dialog calls finish.
        AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setMessage(R.string.main_exit_tips);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }
}
