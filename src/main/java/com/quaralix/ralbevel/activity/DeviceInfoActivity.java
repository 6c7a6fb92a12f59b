/*
 * Shows details of the connected band and lets the user go back, disconnect, or start a firmware
 * upgrade. onCreate fills the views from saved preferences and AppSettings, works out how long the
 * band has run since its last charge, and binds to MokoService. The binder callback supplies the
 * device address and the service that disconnect uses. The caller learns what happened through the
 * result: 0 on leaving with the upgrade row shown, 2 after a successful upgrade, -1 after a
 * disconnect.
 */
package com.quaralix.ralbevel.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.AppSettings;
import com.ralbevel.support.log.Logger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.utils.DateUtils;
import com.quaralix.ralbevel.utils.SpUtils;
import com.quaralix.ralbevel.utils.ToastUtils;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.service.MokoService;

import java.util.Calendar;

public class DeviceInfoActivity extends BaseActivity {

    @Bind(R.id.tv_device_name)
    TextView tvDeviceName;
    @Bind(R.id.tv_device_address)
    TextView tvDeviceAddress;
    @Bind(R.id.tv_device_version)
    TextView tvDeviceVersion;
    @Bind(R.id.rl_upgrade)
    RelativeLayout rl_upgrade;
    @Bind(R.id.tv_last_charge_time)
    TextView tvLastChargeTime;
    @Bind(R.id.tv_length_of_use)
    TextView tvLengthOfUse;
    /**
     * Null until onServiceConnected sets it from the local binder.
     */
    private MokoService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_info);
        ButterKnife.bind(this);
        tvDeviceName.setText(SpUtils.getString(this, "sp_key_device_NAME", ""));
        tvDeviceVersion.setText(AppSettings.firmwareVersion);
        // The caller decides through the showUpgrade extra whether the upgrade row appears, and it
        // is hidden when the extra is missing.
        rl_upgrade.setVisibility(getIntent().getBooleanExtra("showUpgrade", false) ? View.VISIBLE : View.GONE);
        String lastChargeTime = SpUtils.getString(this, "SP_KEY_LAST_CHARGE_TIME", "");
        // An empty value, or the one fixed timestamp excluded here, leaves the usage line
        // invisible.
        if (!TextUtils.isEmpty(lastChargeTime) && !"2017-01-01 00:00".equals(lastChargeTime)) {
            Calendar lastCalendar = DateUtils.strToCalendar(lastChargeTime, "yyyy-MM-dd HH:mm");
            Calendar currentCalendar = Calendar.getInstance();
            String currentTime = DateUtils.calendarToStr(currentCalendar, "yyyy-MM-dd HH:mm");
            // A last charge time later than now would give a negative span, so the line is hidden
            // instead.
            if (currentCalendar.before(lastCalendar)) {
                tvLengthOfUse.setVisibility(View.INVISIBLE);
            } else {
                tvLengthOfUse.setVisibility(View.VISIBLE);
                int diffMinutes = DateUtils.getDiffMinutes(lastChargeTime, currentTime, "yyyy-MM-dd HH:mm");
                // Splits the minute count into days, hours and minutes. For example, 1565 minutes
                // gives day 1 (1565/60 = 26, and 26/24 = 1), hour 2 (125/60) and minute 5.
                int day = diffMinutes / 60 / 24;
                int hour = (diffMinutes - day * 24 * 60) / 60;
                int minute = diffMinutes - day * 24 * 60 - hour * 60;
                String strTime = getString(R.string.device_info_length_of_use, day, hour, minute);
                tvLengthOfUse.setText(strTime);
            }
        } else {
            tvLengthOfUse.setVisibility(View.INVISIBLE);
        }
        // The shown last charge time comes from AppSettings rather than the preference read above,
        // and the view collapses when that value is empty.
        tvLastChargeTime.setText(AppSettings.getInstance().getLastChargeTime());
        tvLastChargeTime.setVisibility(!TextUtils.isEmpty(AppSettings.getInstance().getLastChargeTime()) ? View.VISIBLE : View.GONE);
        Intent serviceIntent = new Intent(this, MokoService.class);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            // The back key goes through exitPage so the result is set before finishing, and super
            // is skipped for it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPage() {
        // Result 0 is set only while the upgrade row is visible. After a successful upgrade the
        // row is gone, so the earlier result 2 is kept.
        if (rl_upgrade.isShown()) setResult(0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 117 is the request code both upgrade screens are started with. On success the row is
            // hidden and result 2 is reported.
            if (requestCode == 117) {
                rl_upgrade.setVisibility(View.GONE);
                setResult(2);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_back, R.id.btn_disconnect, R.id.rl_upgrade})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                exitPage();
                break;
            case R.id.btn_disconnect:
                // Disconnecting is refused while a sync is running, and only a toast is shown.
                if (AppSettings.getInstance().isSyncing()) {
                    ToastUtils.showToast(this, getString(R.string.setting_syncing));
                } else {
                    // 清除本地数据，保留用户名、生日和首次打开标记
                    String name = SpUtils.getString(this, "sp_key_name", "Name");
                    String birthday = SpUtils.getString(this, "sp_key_birthday", "1985-06-01");
                    boolean isFirstOpen = SpUtils.getBoolean(this, "sp_key_is_first_open", true);
                    // clearAll wipes every preference, so the first-open flag is read before it
                    // and written back after it.
                    SpUtils.clearAll(this);
                    new BandUserInfo.Builder(this)
                            .setUserName(name)
                            .setBirthday(birthday);
                    SpUtils.putBoolean(this, "sp_key_is_first_open", isFirstOpen);
                    AppSettings.getInstance().setConnected(false);
                    mService.disconnectDevice();
                    // -1 equals RESULT_OK and tells the caller the device was disconnected.
                    setResult(-1);
                    finish();
                }
                break;
            case R.id.rl_upgrade:
                // 判断电量
                if (AppSettings.getInstance().getBattery() < 50) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.upgrade_alert_title);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.upgrade_alert_low_battery_message);
                    builder.setPositiveButton(getString(R.string.upgrade_alert_determine), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
                if (!AppSettings.getInstance().isBluetoothOpen()) {
                    // With Bluetooth off the user is only asked to enable it, and must tap the row
                    // again to upgrade.
                    startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                } else {
                    if (AppSettings.useDfu) {
                        startActivityForResult(new Intent(DeviceInfoActivity.this, UpgradeDFUActivity.class), 117);
                    } else {
                        startActivityForResult(new Intent(DeviceInfoActivity.this, UpgradeBandActivity.class), 117);
                    }
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // The isUpgrade flag is stored as soon as an upgrade screen is launched,
                    // before its result is known.
                    SpUtils.putBoolean(this, "isUpgrade", true);
                }
                break;
        }
    }

    /**
     * 绑定服务成功回调
     */
    private ServiceConnection serviceConnection =new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((MokoService.LocalBinder) service).getService();
            // The address stays blank until the service is bound.
            tvDeviceAddress.setText(mService.getDeviceAddress());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log("断开服务onServiceDisconnected...");
        }
    };
}
