/*
 * Drives bracelet pairing in three screens: an intro, entry of a four-character hex code, then a
 * scan for a matching advertiser and a connection through the bound MokoService. A step counter,
 * moved by the bottom navigation's next and previous callbacks, chooses which of the view setups
 * is shown. Before moving forward, next checks Bluetooth, location services and coarse location
 * permission, and sends the user to dialogs or system screens whose results can call onNextClick
 * again. An ordered broadcast receiver turns disconnect and discovery-success actions into failure
 * dialogs, or into saving the device and moving on. The service binding and the receiver are set
 * up in onCreate and released in onDestroy.
 */
package com.quaralix.ralbevel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.callback.ScanDeviceCallback;
import com.ralbevel.support.AppSettings;
import com.ralbevel.support.entity.BleDevice;
import com.ralbevel.support.entity.BraceletModel;
import com.ralbevel.support.log.Logger;
import com.ralbevel.support.utils.HexUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.utils.ToastUtils;
import com.quaralix.ralbevel.utils.DateUtils;
import com.quaralix.ralbevel.utils.SpUtils;
import com.quaralix.ralbevel.dialog.MacLowTipsDialog;
import com.quaralix.ralbevel.dialog.MatchFailedTipsDialog;
import com.quaralix.ralbevel.dialog.SyncFailedTipsDialog;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.view.BottomNavView;
import com.quaralix.ralbevel.view.NumberTextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * @Description 配对设备
 */
public class MatchDevicesActivity extends BaseActivity implements ScanDeviceCallback {
    @Bind(R.id.bnv_nav)
    BottomNavView bnv_nav;

    @Bind(R.id.gif_match_auto)
    GifImageView gif_match_auto;
    @Bind(R.id.gif_match_connecting)
    GifImageView gif_match_connecting;

    @Bind(R.id.ntv_verify_code)
    NumberTextView netvVerifyCode;
    @Bind(R.id.layout_keyboard)
    LinearLayout layoutKeyBoard;
    @Bind(R.id.ll_match_device)
    LinearLayout llMatchDevice;

    @Bind(R.id.tv_mac_low_tips)
    TextView tvMacLowTips;
    @Bind(R.id.tv_match_title)
    TextView tvMatchTitle;
    @Bind(R.id.tv_match_tips_1)
    TextView tv_match_tips_1;
    @Bind(R.id.tv_match_tips_2)
    TextView tv_match_tips_2;

    /**
     * Assigned only in onServiceConnected; the receiver and the scan callbacks call it, so they
     * assume the binding has already completed.
     */
    private MokoService mokoService;
    /**
     * Holds the code entered on the keypad, exactly four characters, or null when the last
     * confirmed input had another length.
     */
    private String verifyCode;
    /**
     * Retry counter for scans: startScan resets it and onStopScan raises it.
     */
    private int scanCount = 0;
    /**
     * Name of the matched advertiser, cleared at each scan start and on disconnect; an empty value
     * at discovery success means no device matched.
     */
    private String deviceName;
    private String deviceAddress;
    /**
     * Set once a scanned code matches, so later scan results are ignored and onStopScan stops
     * retrying.
     */
    private boolean pairSuccess;
    /**
     * Read from the launching intent; it picks the screen shown after success and is passed on
     * when Bluetooth turns off.
     */
    private boolean rematch;
    /**
     * Screen stage: 0 is the intro and 1 is code entry; 2 exists only briefly inside onNextClick.
     */
    private int step;
    /**
     * Registered with priority 200, so for ordered broadcasts abortBroadcast keeps lower-priority
     * receivers from getting the disconnect and success actions.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            final String action = intent.getAction();

            // 蓝牙已关闭
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
                // Bluetooth was switched off: drop the link and hand over to
                // BluetoothOpenActivity, keeping rematch so the flow resumes in the same mode.
                mokoService.disconnectBluetooth();
                intent = new Intent(MatchDevicesActivity.this, BluetoothOpenActivity.class);
                intent.putExtra("rematch", rematch);
                startActivity(intent);
                finish();
            }

            // 断开
            if ("com.quaralix.ralbevel.ACTION_CONN_STATUS_DISCONNECTED".equals(action)) {
                abortBroadcast();
                // Only a connect status of -1 counts as failure; the screen goes back to code
                // entry and the matched device is forgotten.
                if (AppSettings.getInstance().getConnectStatus() == -1) {
                    showVerifyCodeView();
                    deviceName = "";
                    deviceAddress = "";
                    // isSyncData separates a drop during data sync from a failed pairing, and that
                    // chooses which dialog is shown.
                    if (AppSettings.getInstance().isSyncData) {
                        Logger.info("MatchDevicesActivity请求数据失败...");
                        // Skips the dialog when the activity is already closing or destroyed,
                        // since a window cannot be shown on it.
                        if (!isFinishing() && !isDestroyed()) {
                            new SyncFailedTipsDialog(MatchDevicesActivity.this).show();
                        }
                    } else {
                        if (!isFinishing() && !isDestroyed()) {
                            Logger.info("MatchDevicesActivity配对失败...");
                            new MatchFailedTipsDialog(MatchDevicesActivity.this).show();
                        }
                    }
                }
            }
            // 配对成功
            if ("com.quaralix.ralbevel.ACTION_DISCOVER_SUCCESS".equals(action)) {
                Logger.info("MatchDevicesActivity配对成功...");
                abortBroadcast();
                // deviceName is filled only by a code match in onScanDevice, so a success without
                // one is dropped and the link is closed.
                if (TextUtils.isEmpty(deviceName)) {
                    Logger.info("MatchDevicesActivity扫描到的设备为NULL");
                    mokoService.disconnectBluetooth();
                    exitMatch();
                    return;
                }
                mokoService.onDeviceMatched();
                ToastUtils.showToast(MatchDevicesActivity.this, R.string.setting_device_conn_success);
                // Saves the bracelet's address and name and clears the first-open flag so other
                // screens can find the paired device.
                SpUtils.setStringValue(MatchDevicesActivity.this, "sp_key_device_address", deviceAddress);
                SpUtils.setStringValue(MatchDevicesActivity.this, "sp_key_device_NAME", deviceName);
                SpUtils.setBooleanValue(MatchDevicesActivity.this, "sp_key_is_first_open", false);
                Intent intent1;
                // A first pairing goes on to user info setup and closes the earlier setup screens,
                // this one included; a rematch returns to MainActivity with rematch_success set to
                // 1.
                if (!rematch) {
                    intent1 = new Intent(MatchDevicesActivity.this, UserInfoLayoutActivity.class);
                    finishActivities(ChooseBraceletActivity.class, ActivateBraceletActivity.class, MatchDevicesActivity.class);
                } else {
                    intent1 = new Intent(MatchDevicesActivity.this, MainActivity.class);
                    intent1.putExtra("rematch_success", 1);
                }
                startActivity(intent1);
            }
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info("连接服务onServiceConnected...");
            // The cast relies on MokoService returning its LocalBinder from binding.
            mokoService = ((MokoService.LocalBinder) service).getService();
            // Asks the user to enable Bluetooth with request code 1001, which onActivityResult
            // does not act on; it only reacts to 120.
            if (!AppSettings.getInstance().isBluetoothOpen()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, 1001);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info("断开服务onServiceDisconnected...");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_devices_layout);
        ButterKnife.bind(this);
        // Both buttons start enabled for the intro screen; the listener routes presses to
        // onNextClick and onPreClick.
        bnv_nav.setPreEnable(true);
        bnv_nav.setNextEnable(true);
        bnv_nav.setListener(this);
        // rematch stays false when the intent has no extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            rematch = getIntent().getBooleanExtra("rematch", false);
        }
        Intent service = new Intent(this, MokoService.class);
        // BIND_AUTO_CREATE starts the service if needed; mokoService is only set later, in
        // onServiceConnected.
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaralix.ralbevel.ACTION_CONN_STATUS_DISCONNECTED");
        filter.addAction("com.quaralix.ralbevel.ACTION_DISCOVER_SUCCESS");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // A higher priority means this receiver runs before lower-priority ones, so it can abort
        // them.
        filter.setPriority(200);
        registerReceiver(statusReceiver, filter);
        tvMacLowTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvMacLowTips.getPaint().setAntiAlias(true);
        // step is still 0 here, which matches the intro view.
        showAutoMatchView();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and binding made in onCreate.
        unregisterReceiver(statusReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }


    @Override
    public void onNextClick() {
        // 蓝牙是否打开
        if (!AppSettings.getInstance().isBluetoothOpen()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1001);
            return;
        }
        // 当前是否打开位置信息
        if (!DateUtils.isLocationOpen(MatchDevicesActivity.this)) {
            showLocationNeededDialog();
            return;
        }
        // 判断有没有定位权限
        if (Build.VERSION.SDK_INT >= 23) {
            // 判断是否授权
            if (!isLocationPermissionOpen()) {
                showLocationPermissionDialog();
                return;
            }
            // The app-op for coarse location can be denied even when the permission is granted;
            // that case sends the user to the app settings.
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            if (appOps.checkOp(AppOpsManager.OPSTR_COARSE_LOCATION, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                showLocationClosedDialog();
                return;
            }
        }
        // Trace: from 0, next makes step 1 and shows code entry; from 1, it makes 2, shows the
        // connecting view and starts scanning.
        step++;
        if (step == 0) {
            showAutoMatchView();
        }
        if (step == 1) {
            showVerifyCodeView();
        }
        if (step == 2) {
            Logger.info("输入配对码为：" + verifyCode);
            showConnectingView();
            startScan();
            // Resets step to 1 so a failure that reshows code entry leaves previous and next
            // working from that stage.
            step = 1;
        }
    }

    @Override
    public void onPreClick() {
        // From 1, previous gives 0 and shows the intro; from 0, it gives -1 and closes the
        // activity.
        step--;
        if (step < 0) {
            exitMatch();
        }
        if (step == 0) {
            showAutoMatchView();
        }
    }

    @OnClick({R.id.tv_mac_low_tips,
            R.id.ntv_verify_code,
            R.id.tv_code_done, R.id.tv_code_delete,
            R.id.tv_code_0, R.id.tv_code_1, R.id.tv_code_2, R.id.tv_code_3, R.id.tv_code_4,
            R.id.tv_code_5, R.id.tv_code_6, R.id.tv_code_7, R.id.tv_code_8, R.id.tv_code_9,
            R.id.tv_code_a, R.id.tv_code_b, R.id.tv_code_c, R.id.tv_code_d, R.id.tv_code_e, R.id.tv_code_f,
            R.id.view_cover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ntv_verify_code:
                // Tapping the code field opens the keypad again.
                layoutKeyBoard.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_mac_low_tips:
                new MacLowTipsDialog(this).show();
                break;
            case R.id.tv_code_0:
            case R.id.tv_code_1:
            case R.id.tv_code_2:
            case R.id.tv_code_3:
            case R.id.tv_code_4:
            case R.id.tv_code_5:
            case R.id.tv_code_6:
            case R.id.tv_code_7:
            case R.id.tv_code_8:
            case R.id.tv_code_9:
            case R.id.tv_code_a:
            case R.id.tv_code_b:
            case R.id.tv_code_c:
            case R.id.tv_code_d:
            case R.id.tv_code_e:
            case R.id.tv_code_f:
                // Passes the label of the pressed key, 0 to 9 or a to f, to the code view.
                netvVerifyCode.setText(((TextView) view).getText().toString());
                break;
            case R.id.tv_code_delete:
                netvVerifyCode.deleteText();
                break;
            case R.id.tv_code_done:
            case R.id.view_cover:
                layoutKeyBoard.setVisibility(View.GONE);
                // Done, or a tap on the cover, closes the keypad and checks the length: "A3F"
                // disables next and clears verifyCode, while "A3F0" enables next.
                verifyCode = netvVerifyCode.getInputTextStr();
                if (verifyCode.length() != 4) {
                    bnv_nav.setNextEnable(false);
                    verifyCode = null;
                } else {
                    bnv_nav.setNextEnable(true);
                }
                break;
        }
    }

    private void showAutoMatchView() {
        llMatchDevice.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_f1f1f4));
        tvMatchTitle.setText(getString(R.string.match_pair_band));
        gif_match_auto.setVisibility(View.VISIBLE);
        gif_match_connecting.setVisibility(View.GONE);
        // Animation and first tip depend on the bracelet model; any other model leaves the image
        // and tip text unchanged.
        switch (AppSettings.braceletModel) {
            case H701:
                gif_match_auto.setImageResource(R.drawable.show_mac_low_701);
                tv_match_tips_1.setText(getString(R.string.match_press_band));
                break;
            case H706:
                gif_match_auto.setImageResource(R.drawable.show_mac_low_706);
                tv_match_tips_1.setText(R.string.match_show_mac_low_tips);
                break;
            case H705:
                gif_match_auto.setImageResource(R.drawable.show_mac_low_705);
                tv_match_tips_1.setText(R.string.match_show_mac_low_tips);
                break;
        }
        netvVerifyCode.setVisibility(View.GONE);
        layoutKeyBoard.setVisibility(View.GONE);
        tv_match_tips_1.setVisibility(View.VISIBLE);
        tv_match_tips_2.setVisibility(View.VISIBLE);
        tv_match_tips_2.setText(getString(R.string.match_click_next));
        tvMacLowTips.setVisibility(View.VISIBLE);
        bnv_nav.setNextText(getString(R.string.setting_next));
        // The intro always lets the user move on, whatever code state there was before.
        bnv_nav.setNextEnable(true);
        bnv_nav.setVisibility(View.VISIBLE);
    }

    private void showVerifyCodeView() {
        llMatchDevice.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_f1f1f4));
        tvMatchTitle.setText(getString(R.string.match_pair_band));
        gif_match_auto.setVisibility(View.GONE);
        gif_match_connecting.setVisibility(View.GONE);
        tv_match_tips_1.setVisibility(View.VISIBLE);
        tv_match_tips_1.setText(getString(R.string.match_input_verify_code));
        tv_match_tips_2.setVisibility(View.GONE);
        netvVerifyCode.setVisibility(View.VISIBLE);
        // Clears earlier input; next stays disabled until four characters are confirmed on the
        // keypad.
        netvVerifyCode.clearText();
        layoutKeyBoard.setVisibility(View.VISIBLE);
        tvMacLowTips.setVisibility(View.VISIBLE);
        bnv_nav.setNextEnable(false);
        bnv_nav.setNextText(getString(R.string.setting_next));
        bnv_nav.setVisibility(View.VISIBLE);
    }


    private void showConnectingView() {
        // Hides the navigation bar, which also makes the back key do nothing while connecting (see
        // onKeyDown).
        llMatchDevice.setBackgroundColor(ContextCompat.getColor(this, R.color.white_ffffff));
        gif_match_auto.setVisibility(View.GONE);
        gif_match_connecting.setVisibility(View.VISIBLE);
        switch (AppSettings.braceletModel) {
            case H701:
                gif_match_connecting.setImageResource(R.drawable.connecting_701);
                break;
            case H706:
                gif_match_connecting.setImageResource(R.drawable.connecting_706);
                break;
            case H705:
                gif_match_connecting.setImageResource(R.drawable.connecting_705);
                break;
        }
        tv_match_tips_1.setVisibility(View.VISIBLE);
        tv_match_tips_1.setText(getString(R.string.match_close_band));
        tv_match_tips_2.setVisibility(View.VISIBLE);
        tv_match_tips_2.setText(getString(R.string.match_keep_other_away));
        bnv_nav.setNextEnable(false);
        netvVerifyCode.setVisibility(View.GONE);
        layoutKeyBoard.setVisibility(View.GONE);
        bnv_nav.setVisibility(View.GONE);
        tvMacLowTips.setVisibility(View.GONE);
    }

    /**
     * Resets per-attempt state before the first scan; the logged count 0 stands for that first
     * scan.
     */
    private void startScan() {
        scanCount = 0;
        pairSuccess = false;
        deviceName = "";
        deviceAddress = "";
        Logger.info("第" + scanCount + "次扫描");
        // Results come back through onScanDevice and onStopScan on this activity.
        AppSettings.getInstance().startScanDevice((ScanDeviceCallback) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is not called for back, so the default back handling is skipped: with the
            // navigation bar hidden back does nothing, otherwise it closes the activity.
            if (bnv_nav.getVisibility() == View.GONE) {
                return false;
            }
            exitMatch();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitMatch() {
        finish();
    }

    @Override
    public void onScanDevice(BleDevice scanResult) {
        // After a match, the remaining results of the scan are ignored.
        if (pairSuccess) return;
        byte[] scanRecord = scanResult.scanRecord;
        StringBuilder builder = new StringBuilder();
        // Builds a hex dump for the log: bytes are joined by spaces, and a newline follows each
        // index where j % 15 == 1, that is after bytes 1, 16, 31 and so on.
        for (int j = 0; j < scanRecord.length; j++) {
            builder.append(HexUtils.byteToHex(scanRecord[j]));
            if (j < scanRecord.length - 1) builder.append(" ");
            if (j % 15 == 1) builder.append("\n");
        }
        Logger.info(builder.toString());
        String advertise = scanResult.advertiseData;
        Logger.info(advertise);
        // 前4位为配对码，其余为手环型号
        String code = advertise.substring(0, 4);
        String model = advertise.substring(4, advertise.length());
        // Devices of another model are skipped before the code is compared.
        if (BraceletModel.fromName(model) != AppSettings.braceletModel) return;
        // With no confirmed code, or a different code, the scan simply goes on.
        if (!TextUtils.isEmpty(verifyCode) && verifyCode.equals(code)) {
            Logger.info("可以配对...");
            pairSuccess = true;
            deviceName = scanResult.name;
            deviceAddress = scanResult.address;
            // Marks matching before connecting; the outcome arrives later through the receiver's
            // disconnect or success actions.
            AppSettings.getInstance().setMatching(true);
            mokoService.connectBluetoothDevice(scanResult.address);
        }
    }

    @Override
    public void onStopScan() {
        // Without a match, the scan restarts while scanCount is below 3: counts 1, 2 and 3 give
        // three retries, four scans in all, before failure is shown.
        if (!pairSuccess) {
            if (scanCount < 3) {
                scanCount++;
                Logger.info("第" + scanCount + "次扫描");
                AppSettings.getInstance().startScanDevice(this);
            } else {
                showVerifyCodeView();
                //弹窗
                MatchFailedTipsDialog matchFailedTipsDialog = new MatchFailedTipsDialog(MatchDevicesActivity.this);
                // The dialog is only shown while the activity is not finishing.
                if (!isFinishing()) {
                    matchFailedTipsDialog.show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from showLocationPermissionDialog.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
            if (grantResults.length == 0) {
                return;
            }
            // When permission is granted, onNextClick runs again so the remaining checks and the
            // step change happen; when it is denied, a rationale means the user may be asked
            // again, and no rationale sends them to the app settings.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                if (showRequestPermission) {
                    showLocationPermissionDialog();
                } else {
                    showLocationClosedDialog();
                }
            } else {
                // 已打开，判断是否开启位置信息
                onNextClick();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 120 is the return from the app details screen opened by showLocationClosedDialog;
        // the permission and the app-op are checked again before onNextClick is retried.
        if (requestCode == 120 && Build.VERSION.SDK_INT >= 23) {
            if (!isLocationPermissionOpen()) {
                showLocationClosedDialog();
            } else {
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                if (appOps.checkOp(AppOpsManager.OPSTR_COARSE_LOCATION, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                    showLocationClosedDialog();
                    return;
                }
                onNextClick();
            }
        }
    }

    @Override
    public void onStartScan() {

    }

    /**
     * Shown when location services are off; the settings screen is opened with startActivity, so
     * coming back from it does not run the checks again.
     */
    private void showLocationNeededDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so a button must be chosen; cancel only closes the dialog.
        builder.setCancelable(false);
        builder.setTitle(R.string.location_need_title);
        builder.setMessage(R.string.location_need_content);
        builder.setPositiveButton(getString(R.string.permission_open), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }

        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Sends the user to this app's details screen with result code 120, so onActivityResult can
     * check the permission again.
     */
    private void showLocationClosedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MatchDevicesActivity.this);
        builder.setCancelable(false);
        builder.setTitle(R.string.permission_location_close_title);
        builder.setMessage(R.string.permission_location_close_content);
        builder.setPositiveButton(getString(R.string.permission_open), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(localIntent, 120);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Confirm asks for ACCESS_COARSE_LOCATION with request code 1, and the answer is handled in
     * onRequestPermissionsResult.
     */
    private void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MatchDevicesActivity.this);
        builder.setCancelable(false);
        builder.setTitle(R.string.permission_location_need_title);
        builder.setMessage(R.string.permission_location_need_content);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(MatchDevicesActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the FAQ page in a browser through ACTION_VIEW; its View parameter lets a layout click
     * handler call it.
     */
    public void gotoFAQ(View view) {
        Uri uri = Uri.parse("http://docs.example/index.php?s=/page/160");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
