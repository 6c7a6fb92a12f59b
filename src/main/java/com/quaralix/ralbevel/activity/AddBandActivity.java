/*
 * Finds nearby bands over Bluetooth LE, lets the user narrow them by a short match code typed on
 * an on-screen keypad, and connects to the one tapped. Scanning goes through the DeviceManager
 * singleton with this activity as the callback. Found bands are stored by MAC in scannedBands, and
 * filterBands copies the matching ones into the grid adapter. Scanning can only start once
 * MokoService is bound, because its handler runs the 10-second stop timer and the service performs
 * the connection. The outcome of a connection arrives as a ConnStatusEvent on EventBus: success
 * saves the band and leaves the screen, and failure goes through AddViewModel's LiveData to show a
 * dialog.
 */
package com.quaralix.ralbevel.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralbevel.support.callback.ScanDeviceCallback;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.BleDevice;
import com.ralbevel.support.event.ConnStatusEvent;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.adapter.BandInfoAdapter;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.dialog.AlertMessageDialog;
import com.quaralix.ralbevel.dialog.LoadingDialog;
import com.quaralix.ralbevel.dialog.MainSyncFailedDialog;
import com.quaralix.ralbevel.entity.BandInfo;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.viewmodel.AddViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides handling item clicks, it receives the scan lifecycle callbacks (onStartScan,
 * onScanDevice, onStopScan, onScanFailed) after it is passed to startScanDevice.
 */
public class AddBandActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, ScanDeviceCallback {
    private static final String logTag = AddBandActivity.class.getSimpleName();
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_refresh)
    ImageView ivRefresh;
    @Bind(R.id.add_band_title)
    ConstraintLayout addBandTitle;
    @Bind(R.id.ts_add_band_tips)
    TextSwitcher tsAddBandTips;
    @Bind(R.id.tv_add_band_unsearch)
    TextView tvAddBandUnsearch;
    @Bind(R.id.layout_keyboard)
    LinearLayout layoutKeyBoard;
    @Bind(R.id.rv_add_band_list)
    RecyclerView rvAddBandList;

    /**
     * Flips between 0 and 1 on each rotateTips call, so that the two tip strings alternate.
     */
    private int tipIndex;
    private AddViewModel viewModel;
    /**
     * True when the launching intent carries "rematch" set to true. In that case a finished screen
     * returns RESULT_OK to its caller instead of opening MainPageActivity.
     */
    private boolean fromRematch;
    /**
     * Non-null exactly while a scan runs from this screen, so the code also uses it as the
     * "scanning" flag. startScan sets it, and onStopScan or a Bluetooth STATE_OFF broadcast clears
     * it.
     */
    private Animation refreshAnimation = null;
    private LoadingDialog loadingDialog;
    private BandInfoAdapter bandAdapter;
    /**
     * One list instance that the adapter keeps showing. filterBands empties and refills it on each
     * call.
     */
    private List<BandInfo> displayedBands;
    /**
     * Bands from the current scan, keyed by MAC, so repeated advertisements from one band give one
     * entry. It is emptied when a new scan starts.
     */
    private HashMap<String, BandInfo> scannedBands;
    @Bind(R.id.tv_search_code)
    TextView tvSearchCode;

    /**
     * Gates the refresh button. It becomes true 1 s after the service binds or on a STATE_ON
     * broadcast, and false on STATE_OFF.
     */
    private boolean bluetoothOn;
    /**
     * Set on item click before connecting, and read when the discovery-success event arrives. It
     * is nulled on connection failure, so a later success event with no selection disconnects
     * instead of saving.
     */
    private BandInfo selectedBand;
    private MokoService mokoService;
    /**
     * The typed match-code filter, at most four characters. When empty, every scanned band is
     * shown.
     */
    private String searchCode = new String();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_band);
        ButterKnife.bind(this);

        // The extras null check keeps a plain launch at the default fromRematch of false.
        if (getIntent() != null && getIntent().getExtras() != null)
            fromRematch = getIntent().getBooleanExtra("rematch", false);

        viewModel = ViewModelProviders.of(this).get(AddViewModel.class);
        // Runs on the main thread for each notifyConnFailed, which the disconnect event triggers.
        viewModel.getConnFailed().observe(this, param -> {
            // Acts only when DeviceManager reports connect state -1. Any other state leaves the
            // loading dialog and the selection unchanged.
            if (DeviceManager.getInstance().getConnectState() != -1) return;

            dismissLoading();
            selectedBand = null;
            // The two branches differ only in the dialog title. The failure counts as a sync
            // failure when the service is syncing, and as a pairing failure otherwise.
            if (mokoService.isSyncing()) {
                AppLogger.info(logTag+"请求数据失败...");

                // A fragment dialog must not be shown on an activity that is going away, so the
                // handler returns early.
                if (isFinishing() || isDestroyed()) return;

                MainSyncFailedDialog dlg = new MainSyncFailedDialog();
                dlg.show(getSupportFragmentManager());
            } else {
                AppLogger.info(logTag+"配对失败...");

                if (isFinishing() || isDestroyed()) return;

                MainSyncFailedDialog dlg = new MainSyncFailedDialog();
                dlg.setTitle(getString(R.string.match_pair_failed_title));
                dlg.show(getSupportFragmentManager());
            }
        });

        displayedBands = new ArrayList<>();
        scannedBands = new HashMap<>();
        bandAdapter = new BandInfoAdapter();
        bandAdapter.setNewData(displayedBands);
        bandAdapter.openLoadAnimation();
        bandAdapter.setOnItemClickListener(this);
        rvAddBandList.setAdapter(bandAdapter);
        // Two-column grid; the adapter already holds displayedBands, so later filterBands calls
        // only refresh it.
        rvAddBandList.setLayoutManager(new GridLayoutManager(this, 2));

        // The TextSwitcher needs this factory before any setText call, so it comes ahead of the
        // first rotateTips.
        tsAddBandTips.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(AddBandActivity.this);
                t.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                t.setGravity(Gravity.CENTER);
                t.setTextSize(15);
                t.setTextColor(ContextCompat.getColor(AddBandActivity.this, R.color.text_black_808080));
                return t;
            }
        });

        // Starts the tip loop. Binding the service next is what eventually starts the first scan,
        // in onServiceConnected.
        rotateTips();
        Intent i = new Intent(AddBandActivity.this, MokoService.class);
        bindService(i, serviceConnection, BIND_AUTO_CREATE);
        EventBus.getDefault().register(this);

        StatusBarUtils.setStatusBarColor(this, Color.BLACK, 0.1f);
        StatusBarUtils.fitStatusBar(this, addBandTitle);
    }

    /**
     * Shows one of two tips and reschedules itself every 5 s. With tipIndex 0 it shows the "ensure
     * disconnected" tip and sets tipIndex to 1, and the next call shows the "activate first" tip
     * and sets it back to 0. The loop ends once the activity is finishing.
     */
    private void rotateTips() {
        if(isFinishing()) return;

        if (tipIndex % 2 == 0) {
            tipIndex++;
            tsAddBandTips.setText(getString(R.string.add_band_ensure_band_disconnected));
        } else {
            tipIndex--;
            tsAddBandTips.setText(getString(R.string.add_band_first_activate_band));
        }

        tsAddBandTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateTips();
            }
        }, 5000);
    }

    @OnClick({R.id.iv_back, R.id.iv_refresh, R.id.tv_add_band_unsearch, R.id.view_cover, R.id.tv_search_code, R.id.tv_code_1,
            R.id.tv_code_2, R.id.tv_code_3, R.id.tv_code_4, R.id.tv_code_5, R.id.tv_code_6, R.id.tv_code_7,
            R.id.tv_code_8, R.id.tv_code_9, R.id.tv_code_a, R.id.tv_code_b, R.id.tv_code_c, R.id.tv_code_d,
            R.id.tv_code_e, R.id.tv_code_f, R.id.tv_code_0, R.id.tv_code_delete, R.id.tv_code_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back arrow. It stops any running scan, opens the main page unless this is a rematch,
            // then closes with a fade.
            case R.id.iv_back:
                if (refreshAnimation != null) {
                    // Clears what-0 messages queued on the service handler before the scan is
                    // stopped directly.
                    mokoService.handler.removeMessages(0);
                    DeviceManager.getInstance().stopScanDevice();
                }
                if (!fromRematch)
                    startActivity(new Intent(AddBandActivity.this, MainPageActivity.class));
                closeActivity();

                break;

            case R.id.iv_refresh:
                // If Bluetooth is off, the press only asks to enable it. Until bluetoothOn is set,
                // the press is ignored. Otherwise the button toggles: it starts a scan when none
                // runs and stops the current one when one does.
                if (isRapidClick()) return;
                if (!DeviceManager.getInstance().isBluetoothOpen()) {
                    DeviceManager.getInstance().enableBluetooth();
                    return;
                }

                if (!bluetoothOn)
                    return;

                if (refreshAnimation == null)
                    startScan();
                else {
                    mokoService.handler.removeMessages(0);
                    DeviceManager.getInstance().stopScanDevice();
                }
                break;

            case R.id.tv_add_band_unsearch:
                Uri uri = Uri.parse(getString(R.string.faq_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case R.id.tv_search_code:
                layoutKeyBoard.setVisibility(View.VISIBLE);
                tvSearchCode.setText(searchCode);
                break;

            // Each keypad key appends its own label. A fifth key press is ignored because the code
            // is capped at four characters.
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
            case R.id.tv_code_0:
                TextView tv = (TextView) view;
                String code = tv.getText().toString();
                if (searchCode.length() < 4) {
                    searchCode += code;
                    tvSearchCode.setText(searchCode);
                    // During a scan the list is not refiltered here, because each onScanDevice and
                    // the final onStopScan run filterBands with the current code anyway.
                    if (refreshAnimation == null && !TextUtils.isEmpty(searchCode))
                        filterBands();
                }
                break;

            // Hides the keypad. If no code was typed, the hint text goes back into the search
            // field.
            case R.id.tv_code_done:
                layoutKeyBoard.setVisibility(View.GONE);
                if (TextUtils.isEmpty(searchCode))
                    tvSearchCode.setText(getString(R.string.add_band_search_match_code));
                break;

            case R.id.tv_code_delete:
                // Drops the last character. For a one-character code this leaves an empty string,
                // and the next filter then shows every band again.
                if (!TextUtils.isEmpty(searchCode)) {
                    if (searchCode.length() > 1)
                        searchCode = searchCode.substring(0, searchCode.length() - 1);
                    else
                        searchCode = "";
                    tvSearchCode.setText(searchCode);
                    if (refreshAnimation == null)
                        filterBands();
                }
                break;

            // A tap on the cover outside the keypad closes it in the same way as the done key.
            case R.id.view_cover:
                layoutKeyBoard.setVisibility(View.GONE);
                if (TextUtils.isEmpty(searchCode))
                    tvSearchCode.setText(getString(R.string.add_band_search_match_code));
                break;
        }
    }

    @Override
    public void onStartScan() {
        // Each scan starts from an empty map, so bands seen in an earlier scan drop out of the
        // list at the next filterBands call.
        scannedBands.clear();
    }

    @Override
    public void onScanDevice(BleDevice scanResult) {
        // A scan result that arrives after finish stops the scan instead of updating a closing
        // screen.
        if(isFinishing()){
            DeviceManager.getInstance().stopScanDevice();
            return;
        }

        logRawData(scanResult);

        String name = scanResult.deviceInfo;
        AppLogger.info(name);
        // the first four characters are the match code, the rest identifies the band type
        String code = name.substring(0, 4).toUpperCase();
        // Assumes deviceInfo holds at least four characters. For "ab12" followed by more text,
        // code becomes "AB12" and the remaining text goes to BandType.fromCode.
        String type = name.substring(4, name.length());
        // Only the first advertisement per MAC creates an entry; later ones for the same MAC do
        // not change the stored name or type.
        if (!scannedBands.containsKey(scanResult.mac)) {
            BandInfo info = new BandInfo();
            info.bandType = BandType.fromCode(type);
            info.bandCode = code;
            info.bandName = scanResult.name;
            info.bandMac = scanResult.mac;
            scannedBands.put(scanResult.mac, info);
        }

        // The list is rebuilt on every advertisement, so it grows as bands are found.
        filterBands();
    }

    @Override
    public void onStopScan() {
        // Clearing refreshAnimation marks the scan as over, which lets keypad input filter the
        // list again right away.
        findViewById(R.id.iv_refresh).clearAnimation();
        refreshAnimation = null;
        filterBands();
    }

    @Override
    public void onScanFailed(int errorCode) {
        AppLogger.error(logTag + ":onScanFailed:" + errorCode);
        // Only the registration-failed code triggers a Bluetooth reset. Other error codes are only
        // logged.
        if (errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
            DeviceManager.getInstance().resetBluetooth();
        }
    }

    /**
     * Rebuilds displayedBands from scannedBands. When a code is set, a band is kept if its
     * bandCode contains the code, ignoring case. For example, code "a1" keeps bandCode "3A1F",
     * since "3a1f" contains "a1", and drops "3B2F". The order follows the HashMap's values, not
     * the order in which bands were found.
     */
    private void filterBands() {
        displayedBands.clear();

        if (!TextUtils.isEmpty(searchCode)) {
            // A copy is filtered so that removing non-matches never touches scannedBands.
            ArrayList<BandInfo> infos = new ArrayList<>(scannedBands.values());
            Iterator<BandInfo> iterator = infos.iterator();
            while (iterator.hasNext()) {
                BandInfo info = iterator.next();
                if (TextUtils.isEmpty(searchCode) == false) {
                    if (info.bandCode.toLowerCase().contains(searchCode.toLowerCase()) == false) {
                        iterator.remove();
                    }
                }
            }
            displayedBands.addAll(infos);
        } else {
            displayedBands.addAll(scannedBands.values());
        }

        bandAdapter.setNewData(displayedBands);
    }

    /**
     * Before scanning it checks three things in order: the location service is on; on Android 6
     * and later, the fine-location permission is held; and the fine-location app-op is allowed.
     * The first check that fails shows its own dialog and returns without scanning. It needs
     * mokoService bound, because the stop timer runs on the service handler.
     */
    private void startScan() {
        if(isFinishing()) return;

        if (DateUtils.isLocationServiceEnabled(this) == false) {
            showLocationServiceDialog();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasLocationPermission() == false) {
                showLocationPermissionDialog();
                return;
            }
            if (((AppOpsManager) getSystemService(APP_OPS_SERVICE)).checkOp(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                showLocationSettingsDialog();
                return;
            }
        }
        // Setting refreshAnimation before starting the scan marks the scan as running for every
        // other handler.
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_refresh);
        ivRefresh.startAnimation(refreshAnimation);

        DeviceManager.getInstance().startScanDevice(AddBandActivity.this);
        // Limits each scan to 10 seconds. Stopping the scan leads to onStopScan, which resets the
        // spinner and the flag.
        mokoService.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceManager.getInstance().stopScanDevice();
            }
        }, 10 * 1000);
    }

    /**
     * Priority 200 lets this subscriber see connection events ahead of lower-priority ones.
     * cancelEventDelivery then keeps those subscribers from getting the event, and EventBus only
     * allows that call in POSTING mode. Because POSTING runs on the sender's thread, the handling
     * is moved to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 200)
    public void onConnectStatusEvent(ConnStatusEvent event) {
        final String action = event.getAction();
        EventBus.getDefault().cancelEventDelivery(event);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("com.quaralix.ralbevel.ACTION_CONN_STATUS_DISCONNECTED".equals(action)) {

                    // Failure handling goes through the view model, so the observer in onCreate
                    // decides whether a dialog appears.
                    viewModel.notifyConnFailed();
                }
                if ("com.quaralix.ralbevel.ACTION_DISCOVER_SUCCESS".equals(action)) {
                    dismissLoading();
                    AppLogger.info(logTag + "配对成功...");

                    // A discovery with no selected band, as after a failure that cleared the
                    // selection, is dropped by disconnecting and closing.
                    if (selectedBand == null) {
                        AppLogger.info(logTag + "扫描到的设备为NULL");

                        mokoService.disconnect();
                        closeActivity();
                        return;
                    }
                    mokoService.onConnectSuccess();

                    ToastUtils.showToast(AddBandActivity.this, R.string.setting_device_conn_success);
                    // Saves the MAC, the name and the type code under fixed preference keys, so
                    // they must match whatever reads them. DeviceManager.bandType is set from the
                    // selection before its code is stored.
                    SpUtils.putString(AddBandActivity.this, "sp_key_device_address", selectedBand.bandMac);
                    SpUtils.putString(AddBandActivity.this, "sp_key_device_NAME", selectedBand.bandName);
                    DeviceManager.bandType = selectedBand.bandType;
                    SpUtils.putString(AddBandActivity.this, "SP_KEY_DEVICE_TYPE_CODE", DeviceManager.bandType.getCode());
                    AppLogger.info("选择的手环类型：" + DeviceManager.bandType.name());

                    // A first-time pairing continues to the main page. A rematch returns RESULT_OK
                    // to the screen that opened this one.
                    if (!fromRematch) {
                        startActivity(new Intent(AddBandActivity.this, MainPageActivity.class));
                        closeActivity();
                    } else {
                        setResult(Activity.RESULT_OK);
                        closeActivity();
                    }
                }
            }
        });
    }

    /**
     * Logs the raw scan record as space-separated hex bytes. A line break follows every index
     * where i % 15 is 1, that is indexes 1, 16, 31 and so on.
     */
    private void logRawData(BleDevice result) {
        byte[] data = result.scanRecord;
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < data.length; i++) {
            sb.append(ByteUtils.toHex(data[i]));
            if (i < data.length - 1) sb.append(" ");
            if (i%15 == 1) sb.append("\n");
        }

        AppLogger.debug(sb.toString());
    }

    /**
     * The first scan is started here, once the service exists. The receiver is registered in this
     * callback, which is why onDestroy unregisters it only when mokoService is set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MokoService.LocalBinder binder = (MokoService.LocalBinder) service;
            mokoService = binder.getService();

            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.setPriority(200);
            registerReceiver(bluetoothReceiver, filter);

            // After 500 ms it asks to enable Bluetooth if it is off, and otherwise starts a scan.
            ivRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!DeviceManager.getInstance().isBluetoothOpen())
                        DeviceManager.getInstance().enableBluetooth();
                    else
                        startScan();
                }
            }, 500);

            // Refresh presses stay ignored for the first second after binding, until this sets
            // bluetoothOn.
            ivRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bluetoothOn = true;
                }
            }, 1000);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Tracks the adapter's power state. When Bluetooth goes off during a scan, it clears the
     * pending what-0 messages and the spinner, so the screen shows no scan running. The default
     * value 0 matches no case and changes nothing.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            bluetoothOn = true;
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            bluetoothOn = false;
                            if (refreshAnimation != null) {
                                mokoService.handler.removeMessages(0);
                                findViewById(R.id.iv_refresh).clearAnimation();
                                refreshAnimation = null;
                            }
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This guard matches the registration, which happens only after the service has connected.
        if (mokoService != null)
            unregisterReceiver(bluetoothReceiver);
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager());
    }

    private void dismissLoading() {
        // dismissAllowingStateLoss lets the dialog close even after the activity state has been
        // saved, as can happen when a connection event arrives in the background.
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Every exit path goes through here, so they all use the same fade transition.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the on-screen back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (refreshAnimation != null) {
                mokoService.handler.removeMessages(0);
                DeviceManager.getInstance().stopScanDevice();
            }
            if (!fromRematch)
                startActivity(new Intent(AddBandActivity.this, MainPageActivity.class));
            closeActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 120 is the app-details settings screen opened by showLocationSettingsDialog. On
        // return, it checks the permission and the app-op again and resumes scanning if both pass,
        // asking for Bluetooth first if it is off.
        if (requestCode == 120) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasLocationPermission() == false) {
                    showLocationSettingsDialog();
                } else if (((AppOpsManager) getSystemService(APP_OPS_SERVICE)).checkOp(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                    showLocationSettingsDialog();
                } else {
                    if (!DeviceManager.getInstance().isBluetoothOpen()) {
                        DeviceManager.getInstance().enableBluetooth();
                        return;
                    }
                    startScan();
                }
            }
        }
    }

    /**
     * Shown when the device's location service is off. Confirming opens the system location
     * settings, and the user must press refresh afterwards, since that screen returns no result.
     */
    private void showLocationServiceDialog() {
        AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.location_need_title);
        dialog.setMessage(R.string.location_need_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Shown when the permission or the app-op still blocks scanning. Confirming opens this app's
     * details page with request code 120, so onActivityResult can retry.
     */
    private void showLocationSettingsDialog() {
        AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_location_close_title);
        dialog.setMessage(R.string.permission_location_close_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {

            @Override
            public void onConfirm() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 120);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Shown when the fine-location permission is missing. Confirming runs the system permission
     * request with request code 1.
     */
    private void showLocationPermissionDialog() {
        AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_location_need_title);
        dialog.setMessage(R.string.permission_location_need_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {

            @Override
            public void onConfirm() {
                ActivityCompat.requestPermissions(AddBandActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which the system gives when the request is interrupted, is
        // ignored. A denial that can still show a rationale asks again. A denial that cannot opens
        // the settings dialog. A grant enables Bluetooth or starts scanning.
        if (requestCode == 1 && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        showLocationPermissionDialog();
                    } else {
                        showLocationSettingsDialog();
                    }
                } else {
                    if (!DeviceManager.getInstance().isBluetoothOpen()) {
                        DeviceManager.getInstance().enableBluetooth();
                        return;
                    }
                    startScan();
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // With Bluetooth off, a tap only asks to enable it and does not select the band.
        if (!DeviceManager.getInstance().isBluetoothOpen()) {
            DeviceManager.getInstance().enableBluetooth();
            return;
        }
        // A running scan is stopped before connecting.
        if (refreshAnimation != null) {
            mokoService.handler.removeMessages(0);
            DeviceManager.getInstance().stopScanDevice();
        }
        showLoading();
        BandInfo info = (BandInfo) adapter.getItem(position);
        // Stored before connectDevice, so that the success or failure event can find the
        // selection.
        selectedBand = info;
        DeviceManager.bandType = info.bandType;
        // Auto-reconnect is turned on for the chosen band before the service starts the
        // connection.
        DeviceManager.getInstance().setAutoReconnect(true);
        AppLogger.verbose("选中手环");
        mokoService.connectDevice(info.bandMac);
    }
}
