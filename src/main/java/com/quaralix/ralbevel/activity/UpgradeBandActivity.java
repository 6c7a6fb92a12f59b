/*
 * Runs a firmware upgrade on the band and keeps the user on this screen until it ends. onCreate
 * binds MokoService. Once the service connects, the Bluetooth state receiver is registered and a
 * FirmwareUpgradeManager starts with the cached firmware path for DeviceManager.versionName, the
 * saved device address and this activity as its callback. Progress goes to the round view.
 * Success, a handled error or Bluetooth turning off each lead to one result dialog whose button
 * sets the result and finishes the screen.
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
import com.ralbevel.support.upgrade.FirmwareUpgradeManager;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.event.ConnStatusEvent;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.util.FirmwareCache;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.view.RoundProgress;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 升级设备界面
 */
public class UpgradeBandActivity extends BaseActivity implements FirmwareUpgradeManager.UpgradeCallback {
	@Bind(R.id.rp_upgrade_progress)
	RoundProgress rpUpgradeProgress;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private AlertDialog.Builder resultDialogBuilder;
	/**
	 * Only Bluetooth turning off is acted on: the upgrade is cancelled, the band is disconnected
	 * and the error dialog is shown. A missing state extra reads as 0 and is ignored.
	 */
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || isFinishing()) {
				return;
			}
			String s = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(s)) {
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				if (state == BluetoothAdapter.STATE_TURNING_OFF) {
					if (upgradeManager != null) {
						upgradeManager.cancel(true);
					}
					DeviceManager.getInstance().disconnect();
					showResultDialog(getString(R.string.upgrade_error), 0);
				}
			}
		}
	};
	/**
	 * Set only in onServiceConnected, right after stateReceiver is registered, so non-null also
	 * means the receiver must be unregistered.
	 */
	private FirmwareUpgradeManager upgradeManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_band_page);
		ButterKnife.bind(this);
		Intent intent = new Intent(this, MokoService.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is refused with a toast, so the screen is left through the result dialog's
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtils.showToast(this, getString(R.string.upgrade_updating));
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A result of -1 equals Activity.RESULT_OK and 0 equals RESULT_CANCELED, and any result other
	 * than -1 also posts a disconnected ConnStatusEvent. The builder works as a shown-once flag,
	 * so a later call shows nothing new and the first message and result stand.
	 */
	private void showResultDialog(String s, final int result) {
		AppLogger.info("升级手环退出页面");
		if (result != -1) {
			ConnStatusEvent event = new ConnStatusEvent();
			event.setAction("com.quaralix.ralbevel.ACTION_CONN_STATUS_DISCONNECTED");
			EventBus.getDefault().post(event);
		}
		if (resultDialogBuilder == null) {
			resultDialogBuilder = new AlertDialog.Builder(this);
			resultDialogBuilder.setTitle(R.string.upgrade_result);
			resultDialogBuilder.setCancelable(false);
			resultDialogBuilder.setMessage(s);
			resultDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(result);
					dialog.dismiss();
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});
			resultDialogBuilder.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (upgradeManager != null) {
			unregisterReceiver(stateReceiver);
		}
		unbindService(serviceConnection);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A new lock is acquired on every resume and released on pause, so the screen stays bright
		// while this screen is in front. ON_AFTER_RELEASE keeps the screen on for a short time
		// after release.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "ralbevel:wakelocktag");
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.setPriority(200);
			registerReceiver(stateReceiver, filter);
			String filePath = FirmwareCache.getInstance(UpgradeBandActivity.this).getFirmwarePath(DeviceManager.versionName);
			upgradeManager = new FirmwareUpgradeManager(UpgradeBandActivity.this);
			upgradeManager.startUpgrade(filePath, SpUtils.getString(UpgradeBandActivity.this, "sp_key_device_address", ""), UpgradeBandActivity.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	@Override
	public void onError(int errorCode) {
		// Codes 1 and 2 only add a log line before the same error dialog as code 3, with result 0.
		// Any other code is ignored and the screen keeps waiting.
		switch (errorCode) {
			case 1:
				AppLogger.debug("升级文件不存在！");
				showResultDialog(getString(R.string.upgrade_error), 0);
				break;
			case 2:
				AppLogger.debug("设备MAC地址为空！");
				showResultDialog(getString(R.string.upgrade_error), 0);
				break;
			case 3:
				showResultDialog(getString(R.string.upgrade_error), 0);
				break;
		}
	}

	@Override
	public void onProgress(int progress) {
		AppLogger.debug("完成百分比：" + progress);
		rpUpgradeProgress.setProgress(progress);
	}

	@Override
	public void onSuccess() {
		AppLogger.debug("升级成功！");
		// Success passes -1, so no disconnect event is posted and the caller receives RESULT_OK.
		showResultDialog(getString(R.string.upgrade_success), -1);
	}
}
