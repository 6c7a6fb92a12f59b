/*
 * Runs a Bluetooth firmware update of the connected device with the Nordic DFU library, showing
 * progress and a final result dialog. onCreate binds MokoService. Once the service connects, the
 * activity registers a Bluetooth state receiver, collects the device name, address and cached
 * firmware path, and starts DfuService if the file exists. onResume takes a wake lock and
 * registers dfuProgressListener; onPause releases and unregisters both, so progress reaches the
 * screen only while it is in front. Success, error, a missing file and Bluetooth turning off all
 * end in showResultDialog, which finishes the activity with a result code once the user confirms.
 */
package com.quaralix.ralbevel.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.event.ConnStatusEvent;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.service.DfuService;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.util.FirmwareCache;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.quaralix.ralbevel.view.RoundProgress;

import java.io.File;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 昇级模块
 * @ClassPath com.quaralix.ralbevel.activity.UpgradeDFUActivity
 */
public class UpgradeDFUActivity extends BaseActivity {

    /**
     * Filled by the generated ViewBinder in onCreate; the DFU listener writes percentages into it.
     */
    @Bind(R.id.rp_upgrade_progress)
    RoundProgress rpUpgradeProgress;

    /**
     * Built on the first showResultDialog call. While it is non-null, later calls show no dialog.
     */
    private AlertDialog.Builder dialogBuilder;
    private PowerManager powerManager;
    /**
     * A new lock is created and acquired on each onResume and released in onPause, keeping the
     * screen bright during the transfer.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Set only once the service connects. onDestroy checks it to know whether the Bluetooth
     * receiver was registered.
     */
    private MokoService mokoService;

    /**
     * Treats Bluetooth starting to turn off as a failed upgrade. It ignores broadcasts once the
     * activity is finishing.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || isFinishing()) {
                return;
            }
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // The default of 0 never equals STATE_TURNING_OFF, so a broadcast without the
                // extra is ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (blueState == BluetoothAdapter.STATE_TURNING_OFF) {
                    showResultDialog(getString(R.string.upgrade_error), 0);
                }
            }
        }
    };

    /**
     * All upgrade setup waits for this callback, because the device address comes from the bound
     * service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLogger.info("连接服务onServiceConnected...");
            mokoService = ((MokoService.LocalBinder) service).getService();

            /************************蓝牙状态监听************************/
            IntentFilter bluetoothStateFilter = new IntentFilter();
            bluetoothStateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            bluetoothStateFilter.setPriority(200);
            // Registered here rather than in onCreate. This pairs it with the mokoService null
            // check in onDestroy.
            registerReceiver(bluetoothStateReceiver, bluetoothStateFilter);
            /**************************************************************/

            final String mDeviceName = SpUtils.getString(UpgradeDFUActivity.this, "sp_key_device_NAME", "");
            final String mDeviceAddress = mokoService.getDeviceAddress();
            // The firmware file is looked up by the version name held in DeviceManager.
            final String mFilePath = FirmwareCache.getInstance(UpgradeDFUActivity.this).getFirmwarePath(DeviceManager.versionName);

            final File patchFile = new File(mFilePath);
            if (patchFile.exists()) {
                // Turns off keeping the bond and turns off the DFU library's own progress
                // notification; progress is shown only in this screen's ring.
                final DfuServiceInitiator starter = new DfuServiceInitiator(mDeviceAddress)
                        .setDeviceName(mDeviceName)
                        .setKeepBond(false)
                        .setDisableNotification(true);
                // The Uri argument is null, so the library reads the zip from the file path.
                starter.setZip(null, mFilePath);
                // The transfer runs inside DfuService; its progress and outcome come back through
                // dfuProgressListener.
                starter.start(UpgradeDFUActivity.this, DfuService.class);
            } else {
                AppLogger.info("升级文件不存在！");
                // A resultCode of 0 has the same value as RESULT_CANCELED.
                showResultDialog(getString(R.string.upgrade_error), 0);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.info("断开服务onServiceDisconnected...");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_band_page);
        ButterKnife.bind(this);
        Intent bindIntent = new Intent(this, MokoService.class);
        // BIND_AUTO_CREATE creates MokoService if it is not already running.
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtils.showToast(UpgradeDFUActivity.this, getString(R.string.upgrade_updating));
            // Returning false without calling super swallows the back key, so the user cannot
            // leave mid-upgrade; the toast says why.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 展示结果
     *
     * @param message
     */
    private void showResultDialog(String message, final int resultCode) {
        // The disconnected event is posted on every call, including repeat calls that show no
        // dialog.
        ConnStatusEvent event = new ConnStatusEvent();
        event.setAction("com.quaralix.ralbevel.ACTION_CONN_STATUS_DISCONNECTED");
        EventBus.getDefault().post(event);
        // Only the first outcome gets a dialog. For example, an error reported after success keeps
        // the success message and code.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.upgrade_result);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setMessage(message);
            dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The result is set before finish so the caller receives it.
                    UpgradeDFUActivity.this.setResult(resultCode);
                    dialog.dismiss();
                    UpgradeDFUActivity.this.finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            dialogBuilder.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, so the receiver is
        // unregistered only if the service connected.
        if (mokoService != null)
            unregisterReceiver(bluetoothStateReceiver);
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ralbevel:wakelocktag");
        wakeLock.acquire();
        // Progress events arriving while paused are not shown, because the listener is
        // unregistered in onPause.
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
    }

    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            AppLogger.debug("onDeviceConnecting...");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            AppLogger.debug("onDeviceDisconnecting...");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            AppLogger.debug("DfuProcessStarting...");
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            AppLogger.debug("EnablingDfuMode...");
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            AppLogger.debug("FirmwareValidating...");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            // Forces the ring to full, since the last progress callback may have reported less
            // than 100.
            rpUpgradeProgress.setProgress(100.0F);
            AppLogger.info("升级成功！");
            showResultDialog(getString(R.string.upgrade_success), RESULT_OK);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            // An abort is only logged: no dialog is shown and the activity stays open.
            AppLogger.debug("DfuAborted...");
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            AppLogger.info("完成百分比：" + percent);
            // percent is on the same 0 to 100 scale as the 100.0F set on completion.
            rpUpgradeProgress.setProgress(percent);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            AppLogger.info("Error:" + message);
            // Any DFU error ends with RESULT_CANCELED, whatever the error code or type.
            showResultDialog(getString(R.string.upgrade_error), RESULT_CANCELED);
        }
    };
}
