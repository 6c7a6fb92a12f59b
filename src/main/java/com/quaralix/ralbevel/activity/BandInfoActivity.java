/*
 * Shows a band's model image, battery level, name, address, firmware version, time since the last
 * charge and charging time, and offers close, reset, unbind and firmware upgrade actions. onCreate
 * fills the views from stored preferences and DeviceManager, then binds MokoService. The address
 * is shown and the order receiver registered only once that connection arrives, so the click
 * handlers and onDestroy rely on mokoService having been set. Close and reset send a command
 * behind a loading dialog; orderReceiver dismisses it on a result or timeout and, on a result,
 * finishes with a result code. The refresh header and the scroll view share headerOffset and
 * scrollOffset to move the battery circle and fade in the title bar.
 */
package com.quaralix.ralbevel.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.OrderType;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.dialog.AlertMessageDialog;
import com.quaralix.ralbevel.dialog.LoadingDialog;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.util.Calendar;
import java.util.Locale;

public class BandInfoActivity extends BaseActivity {


    @Bind(R.id.tv_device_info_band_name)
    TextView tvDeviceInfoBandName;
    @Bind(R.id.tv_device_info_mac)
    TextView tvDeviceInfoMac;
    @Bind(R.id.tv_device_info_firmware_version)
    TextView tvDeviceInfoFirmwareVersion;

    @Bind(R.id.rl_device_info_upgrade)
    RelativeLayout rlDeviceInfoUpgrade;
    @Bind(R.id.rl_device_info_running_time)
    RelativeLayout rlDeviceInfoRunningTime;
    @Bind(R.id.tv_device_info_running_time)
    TextView tvDeviceInfoRunningTime;
    @Bind(R.id.tv_device_info_charging_time)
    TextView tvDeviceInfoChargingTime;
    @Bind(R.id.iv_band_band)
    ImageView ivBandBand;
    @Bind(R.id.tv_band_battery)
    TextView tvBandBattery;
    @Bind(R.id.cl_circle_band)
    ConstraintLayout clCircleBand;
    @Bind(R.id.nsv_band)
    NestedScrollView nsvBand;
    @Bind(R.id.srl_band)
    SmartRefreshLayout srlBand;
    @Bind(R.id.rl_band_title)
    RelativeLayout rlBandTitle;
    private static final String TAG = "BandInfoActivity";
    /**
     * Assigned only in onServiceConnected and null until then. onDestroy uses it to tell whether
     * orderReceiver was registered.
     */
    private MokoService mokoService;
    /**
     * Read once in onCreate from preferences, with an empty string as the default. It is passed to
     * the connection checks before close, reset and upgrade.
     */
    private String deviceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_info);
        // Must follow setContentView, because the views are looked up in the layout just set;
        // every field access below depends on it.
        ButterKnife.bind(this);
        deviceAddress = SpUtils.getString(this, "sp_key_device_address", "");
        Typeface bat = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvBandBattery.setTypeface(bat);
        // The upgrade row is hidden unless the launching intent sets showUpgrade to true; a
        // missing extra counts as false.
        boolean showUpgrade = getIntent().getBooleanExtra("showUpgrade", false);
        rlDeviceInfoUpgrade.setVisibility(showUpgrade ? View.VISIBLE : View.GONE);
        // A band type other than the five listed leaves the image as the layout set it.
        switch (DeviceManager.bandType) {
            case H709:
                ivBandBand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_band_h709));
                break;
            case H701:
                ivBandBand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_band_h701));
                break;
            case H707:
                ivBandBand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_band_h707));
                break;
            case H705:
                ivBandBand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_band_h705));
                break;
            case H706:
                ivBandBand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_band_h706));
                break;
        }
        // For example, a battery quantity of 73 shows as "73%", because %% prints a literal
        // percent sign.
        tvBandBattery.setText(String.format(Locale.US, "%d%%", DeviceManager.getInstance().getBatteryQuantity()));
        tvDeviceInfoBandName.setText(SpUtils.getString(BandInfoActivity.this, "sp_key_device_NAME", ""));
        tvDeviceInfoFirmwareVersion.setText(DeviceManager.firmwareVersion);
        // 使用寿命
        String lastChargeTime = SpUtils.getString(this, "SP_KEY_LAST_CHARGE_TIME", "");
        // The running-time row is shown only when a last charge time is stored, is not later than
        // now, and is less than 90 days old.
        if (TextUtils.isEmpty(lastChargeTime)) {
            rlDeviceInfoRunningTime.setVisibility(View.GONE);
        } else {
            Calendar lastCalendar = DateUtils.parseCalendar(lastChargeTime, "yyyy-MM-dd HH:mm");
            Calendar currentCalendar = Calendar.getInstance();
            String currentTime = DateUtils.formatCalendar(currentCalendar, "yyyy-MM-dd HH:mm");
            // A stored time later than now would give a negative difference, so the row is hidden
            // instead.
            if (currentCalendar.before(lastCalendar)) {
                rlDeviceInfoRunningTime.setVisibility(View.GONE);
            } else {
                rlDeviceInfoRunningTime.setVisibility(View.VISIBLE);
                int diffDate = DateUtils.getDiffMinutes(lastChargeTime, currentTime, "yyyy-MM-dd HH:mm");
                // diffDate is in minutes and is split into days, hours and minutes by integer
                // division. For example, 3000 minutes gives day 2 (3000/60 = 50, 50/24 = 2),
                // leaving 120 minutes, which gives hour 2 and minute 0.
                int day = diffDate / 60 / 24;
                // 90 days is 129600 minutes; from that point on the row is hidden.
                if (day < 90) {
                    int minute = diffDate - day * 24 * 60;
                    int hour = minute / 60;
                    minute = minute - hour * 60;
                    String length = String.format(Locale.US, getString(R.string.device_info_length_of_use), day, hour, minute);
                    tvDeviceInfoRunningTime.setText(length);
                } else {
                    rlDeviceInfoRunningTime.setVisibility(View.GONE);
                }
            }
        }
        // 充电时间
        String chargingTime = DeviceManager.getInstance().getChargingTime();
        // When the charging time is empty, the text view keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(chargingTime)) {
            tvDeviceInfoChargingTime.setText(chargingTime);
        }

        // 开启service 发送数据
        Intent service = new Intent(this, MokoService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The matching unbindService
        // call is in onDestroy.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
        srlBand.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader refreshLayout, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The pull-down header moves the circle by half its offset (offset 101 gives 50 by
                // integer division), minus what the page has already scrolled, so pulling and
                // scrolling combine into one translation.
                headerOffset = offset / 2;
                clCircleBand.setTranslationY(headerOffset - scrollOffset);
            }
        });
        nsvBand.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScrollY = 0;
            private int maxOffset = SmartUtil.dp2px(330.0f);
            // The mask keeps only the RGB bytes of the blue, so an alpha can be OR-ed in for each
            // scroll position.
            private int titleColor = ContextCompat.getColor(BandInfoActivity.this, R.color.device_bg_blue_4398ee) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // Updates run only while the previous position was below maxOffset. Once y reaches
                // it, the title stays opaque and the circle stops moving, and updates resume after
                // an event reports a lower position.
                if (lastScrollY < maxOffset) {
                    y = Math.min(maxOffset, y);
                    scrollOffset = y > maxOffset ? maxOffset : y;
                    // Alpha reaches full a third of the way to maxOffset. A y of one sixth of
                    // maxOffset gives 0.5 × 255 = 127.5, which is cast to 127; any y from
                    // maxOffset/3 upward gives 255.
                    int alpha = (int) (Math.min(y * 1f / maxOffset * 3, 1f) * 255);
                    rlBandTitle.setBackgroundColor((alpha << 24) | titleColor);
                    clCircleBand.setTranslationY(headerOffset - scrollOffset);
                }
                lastScrollY = y;
            }
        });
        // 设置状态栏颜色
        StatusBarUtils.setStatusBarColor(this, Color.BLACK, 0.1f);
        StatusBarUtils.fitStatusBar(this, rlBandTitle);
        StatusBarUtils.fitStatusBar(this, clCircleBand);
        StatusBarUtils.fitStatusBar(this, srlBand);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only with MokoService's LocalBinder, so this relies on the service
            // being bound in the same process.
            mokoService = ((MokoService.LocalBinder) service).getService();
            tvDeviceInfoMac.setText(mokoService.getDeviceAddress());
            // 注册广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_TIMEOUT");
            // Priority 300 places this receiver among others for the same ordered broadcast.
            // Together with abortBroadcast in orderReceiver, this stops a handled result from
            // reaching lower-priority receivers.
            filter.setPriority(300);
            registerReceiver(orderReceiver, filter);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @OnClick({R.id.iv_back, R.id.tv_device_info_close, R.id.tv_device_info_reset, R.id.tv_device_info_unbind
            , R.id.rl_device_info_upgrade})
    public void onViewClicked(View view) {
        // All five clickable views share this handler, and it picks the action by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_device_info_close:
                // Close, reset and upgrade require a live connection to the stored address, and
                // unbind does not. This means a band can be unbound while it is disconnected.
                if (!DeviceManager.getInstance().isDeviceConnected(this, deviceAddress)) {
                    ToastUtils.showToast(this, getString(R.string.match_pair_firstly));
                    return;
                }
                // Commands are refused while the service reports that a sync is in progress.
                if (mokoService.isSyncing()) {
                    ToastUtils.showToast(this, getString(R.string.setting_syncing));
                    return;
                }
                AlertMessageDialog closeDialog = new AlertMessageDialog();
                closeDialog.setMessage(R.string.band_info_close_alert);
                closeDialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The loading dialog stays up until orderReceiver gets a close or reset
                        // order result or timeout.
                        showLoading();
                        mokoService.closeBand();
                    }
                });
                closeDialog.show(getSupportFragmentManager());
                break;
            case R.id.tv_device_info_reset:
                if (!DeviceManager.getInstance().isDeviceConnected(this, deviceAddress)) {
                    ToastUtils.showToast(this, getString(R.string.match_pair_firstly));
                    return;
                }
                if (mokoService.isSyncing()) {
                    ToastUtils.showToast(this, getString(R.string.setting_syncing));
                    return;
                }
                AlertMessageDialog resetDialog = new AlertMessageDialog();
                resetDialog.setMessage(R.string.band_info_reset_alert);
                resetDialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showLoading();
                        mokoService.resetDevice();
                    }
                });
                resetDialog.show(getSupportFragmentManager());
                break;
            case R.id.tv_device_info_unbind:
                if (mokoService.isSyncing()) {
                    ToastUtils.showToast(this, getString(R.string.setting_syncing));
                    return;
                }
                AlertMessageDialog unbindDialog = new AlertMessageDialog();
                unbindDialog.setMessage(R.string.band_info_unbind_alert);
                unbindDialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
                    @Override
                    public void onConfirm() {
                        unbindDevice();
                    }
                });
                unbindDialog.show(getSupportFragmentManager());
                break;
            case R.id.rl_device_info_upgrade:
                if (!DeviceManager.getInstance().isDeviceConnected(this, deviceAddress)) {
                    ToastUtils.showToast(this, getString(R.string.match_pair_firstly));
                    return;
                }
                // Below 50 percent the upgrade is refused with an explanatory dialog; exactly 50
                // passes.
                if (DeviceManager.getInstance().getBatteryQuantity() < 50) {

                    final AlertMessageDialog batteryDialog = new AlertMessageDialog();
                    batteryDialog.setTitle(R.string.upgrade_alert_title);
                    batteryDialog.setMessage(R.string.upgrade_alert_low_battery_message);
                    batteryDialog.show(getSupportFragmentManager());
                    return;

                }
                // With Bluetooth off, the system's enable request is shown and the click ends
                // there, so the user has to tap the row again after enabling it.
                if (!DeviceManager.getInstance().isBluetoothOpen()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                    return;
                }
                // Both upgrade screens use request code 0x75, so onActivityResult handles their
                // results the same way.
                if (DeviceManager.supportDfu) {
                    Intent intent = new Intent(BandInfoActivity.this, UpgradeDFUActivity.class);
                    startActivityForResult(intent, 0x75);
                } else {
                    Intent intent = new Intent(BandInfoActivity.this, UpgradeBandActivity.class);
                    startActivityForResult(intent, 0x75);
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Wipes every stored preference, the kept device settings and the stored step intervals, then
     * disconnects and finishes with result 0x03. The user name and first-open flag are read before
     * clearAll, and the flag is written back afterwards so it survives the wipe.
     */
    private void unbindDevice() {
        final String userName = SpUtils.getString(BandInfoActivity.this, "sp_key_name", "Name");
        final boolean isFirstOpen = SpUtils.getBoolean(BandInfoActivity.this, "sp_key_is_first_open", true);
        SpUtils.clearAll(BandInfoActivity.this);
        DeviceManager.getInstance().forgetKeptSettings();
        // 清除sql
        BandDataDao.getInstance(this).clearStepIntervals();
        new BandUserInfo.Builder(this).setUserName(userName);
        SpUtils.putBoolean(this, "sp_key_is_first_open", isFirstOpen);
        // Auto-reconnect is switched off before the service is asked to disconnect.
        DeviceManager.getInstance().setAutoReconnect(false);
        mokoService.disconnect();
        setResult(0x03);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from an upgrade screen hides the upgrade row and finishes with
        // result 0x02. Any other result goes only to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x75) {
            rlDeviceInfoUpgrade.setVisibility(View.GONE);
            setResult(0x02);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered right after mokoService is set, so a non-null service shows
        // that registration happened. Unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (mokoService != null) {
            unregisterReceiver(orderReceiver);
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }

    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            final String action = intent.getAction();

            // A timeout for a close or reset order only dismisses the loading dialog, and the
            // screen stays open.
            if ("com.quaralix.ralbevel.ACTION_ORDER_TIMEOUT".equals(action)) {
                final OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
                final OrderType orderType = response.orderType;
                switch (orderType) {
                    case CLOSE_BAND:
                    case RESET_DATA:
                    case Z_WRITE_CLOSE:
                        hideLoading();
                        break;
                }
            }

            if ("com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(action)) {
                final OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
                final OrderType orderType = response.orderType;
                // Close orders finish with 0x04 and reset with 0x05. Other order types change
                // nothing here, yet the broadcast is still aborted below.
                switch (orderType) {
                    case CLOSE_BAND:
                    case Z_WRITE_CLOSE:
                        hideLoading();
                        BandInfoActivity.this.setResult(0x04);
                        BandInfoActivity.this.finish();
                        break;
                    case RESET_DATA:
                        hideLoading();
                        BandInfoActivity.this.setResult(0x05);
                        BandInfoActivity.this.finish();
                        break;
                }
                abortBroadcast();
            }

        }
    };


    /**
     * Replaced on each showLoading call, so hideLoading dismisses only the most recently shown
     * dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Half of the pull-down header offset, written by the refresh listener.
     */
    private int headerOffset = 0;
    /**
     * The page scroll, clamped to maxOffset and written by the scroll listener. It is subtracted
     * from headerOffset to give clCircleBand's translation.
     */
    private int scrollOffset = 0;

    private void showLoading() {
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager());

    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isVisible()) {
            // dismissAllowingStateLoss lets the dialog close even after the activity's state has
            // been saved, which a broadcast can trigger.
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
