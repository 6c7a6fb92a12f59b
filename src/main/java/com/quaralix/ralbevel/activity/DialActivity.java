/*
 * Lets the user choose one of up to eight dial faces for the connected band and, on H709 bands,
 * upload a custom background photo. onCreate reads the confirmed dial from DeviceManager, shows
 * the previews for the band type and binds the local service; once it is bound, a prioritized
 * receiver listens for order results and Bluetooth state changes. A dial tap stores the choice in
 * pendingDial and sends a write, but currentDial and DeviceManager change only when the
 * Z_WRITE_DIAL result arrives. The background path runs through the camera permission, photo
 * choice, cropping, RGB565 conversion into a file, a Z_WRITE_SCREEN_BG order and then an
 * UpgradeManager transfer of that file, whose callbacks close the activity.
 */
package com.quaralix.ralbevel.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.event.ConnStatusEvent;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.upgrade.UpgradeManager;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.dialog.AlertMessageDialog;
import com.quaralix.ralbevel.dialog.ChoosePhotoDialog;
import com.quaralix.ralbevel.dialog.LoadingMessageDialog;
import com.quaralix.ralbevel.dialog.LoadingProgressDialog;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.util.PhotoHelper;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements UpgradeManager.UpgradeListener so that onError, onProgress and onSuccess below
 * receive the callbacks for the background file transfer that statusReceiver starts.
 */
public class DialActivity extends BaseActivity implements UpgradeManager.UpgradeListener {


    /**
     * Each ivDialN shows a dial preview set in onCreate, and the matching ivDialNChecked holds the
     * checked or unchecked mark that refreshDialChecked draws.
     */
    @Bind(R.id.iv_dial_1)
    ImageView ivDial1;
    @Bind(R.id.iv_dial_1_checked)
    ImageView ivDial1Checked;
    @Bind(R.id.iv_dial_2)
    ImageView ivDial2;
    @Bind(R.id.iv_dial_2_checked)
    ImageView ivDial2Checked;
    @Bind(R.id.iv_dial_3)
    ImageView ivDial3;
    @Bind(R.id.iv_dial_3_checked)
    ImageView ivDial3Checked;
    @Bind(R.id.iv_dial_4)
    ImageView ivDial4;
    @Bind(R.id.iv_dial_4_checked)
    ImageView ivDial4Checked;
    @Bind(R.id.iv_dial_5)
    ImageView ivDial5;
    @Bind(R.id.iv_dial_5_checked)
    ImageView ivDial5Checked;
    @Bind(R.id.iv_dial_6)
    ImageView ivDial6;
    @Bind(R.id.iv_dial_6_checked)
    ImageView ivDial6Checked;
    @Bind(R.id.iv_dial_7)
    ImageView ivDial7;
    @Bind(R.id.iv_dial_7_checked)
    ImageView ivDial7Checked;
    @Bind(R.id.iv_dial_8)
    ImageView ivDial8;
    @Bind(R.id.iv_dial_8_checked)
    ImageView ivDial8Checked;
    /**
     * Shown only on H709 while dial 3 or 4 is selected, either at startup or after a tap in
     * onViewClicked.
     */
    @Bind(R.id.tv_custom_bg)
    TextView tvCustomBg;
    /**
     * Dial the device has confirmed. Zero makes onCreate finish at once, and onDestroy reads that
     * same zero to know the service was never bound.
     */
    private int currentDial;
    /**
     * Dial the user last tapped. back() sends a write only while it differs from currentDial, and
     * it becomes currentDial only when the Z_WRITE_DIAL result arrives.
     */
    private int pendingDial;
    /**
     * Rows 3 and 4 and frame 4 are made visible in onCreate only for band types with more than
     * three dials.
     */
    @Bind(R.id.tr_row_3)
    TableRow trRow3;
    @Bind(R.id.tr_row_4)
    TableRow trRow4;
    @Bind(R.id.frame_dial_4)
    FrameLayout frameDial4;
    /**
     * Shared by the dial write and the background write; statusReceiver dismisses it when the
     * matching result arrives.
     */
    private LoadingMessageDialog loadingMessageDialog;
    /**
     * Second argument of writeScreenBg: 0 when dial 3 is chosen and 1 when dial 4 is chosen on
     * H709; it stays at the default 0 for other bands.
     */
    private int customBgMode;
    /**
     * RGB565 image bytes: 240 × 240 pixels × 2 bytes = 115200, high byte first for each pixel.
     */
    private byte[] dialData;
    private LoadingProgressDialog progressDialog;
    /**
     * Created only when the device answers Z_WRITE_SCREEN_BG with a zero in its fourth byte;
     * cancelled when Bluetooth starts turning off.
     */
    private UpgradeManager upgradeManager;
    /**
     * Null until onServiceConnected runs. onDestroy uses this to tell whether statusReceiver was
     * registered, because registration happens in the same callback.
     */
    private MokoService mokoService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);
        ButterKnife.bind(this);
        // When no dial is known, the early return skips bindService, so there is nothing to unbind
        // later; onDestroy checks currentDial != 0 for the same reason.
        currentDial = DeviceManager.getInstance().getDial();
        if (currentDial == 0) {
            finish();
            return;
        }
        // Starting with pendingDial equal to currentDial makes back() do nothing until a different
        // dial is tapped.
        pendingDial = currentDial;
        // 根据手环类型展示对应表盘
        switch (DeviceManager.bandType) {
            // H705 fills only the first three previews; frame 4 and rows 3 and 4 keep their layout
            // visibility. Band types not listed in this switch keep the layout's own images.
            case H705:
                ivDial1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h705_1));
                ivDial2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h705_2));
                ivDial3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h705_3));
                break;
            // H706 and H707 show all eight dials: frame 4 plus rows 3 and 4, which hold dials 5 to
            // 8.
            case H706:
                ivDial1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h706_1));
                ivDial2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h706_2));
                ivDial3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h706_3));
                frameDial4.setVisibility(View.VISIBLE);
                ivDial4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h706_4));
                trRow3.setVisibility(View.VISIBLE);
                ivDial5.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h706_5));
                ivDial6.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h706_6));
                trRow4.setVisibility(View.VISIBLE);
                ivDial7.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h706_7));
                ivDial8.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h706_8));
                break;
            case H707:
                ivDial1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h707_1));
                ivDial2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h707_2));
                ivDial3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h707_3));
                frameDial4.setVisibility(View.VISIBLE);
                ivDial4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h707_4));
                trRow3.setVisibility(View.VISIBLE);
                ivDial5.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h707_5));
                ivDial6.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h707_6));
                trRow4.setVisibility(View.VISIBLE);
                ivDial7.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h707_7));
                ivDial8.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h707_8));
                break;
            // H709 has four dials, and dials 3 and 4 also accept a custom background.
            case H709:
                ivDial1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h709_1));
                ivDial2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h709_2));
                ivDial3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h709_3));
                frameDial4.setVisibility(View.VISIBLE);
                ivDial4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_h709_4));
                // Example: currentDial 4 sets customBgMode to 1 and shows the background text;
                // currentDial 3 shows it with mode 0; dials 1 and 2 leave it hidden.
                if (currentDial > 2) {
                    if (currentDial == 4)
                        customBgMode = 1;
                    tvCustomBg.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Marks the confirmed dial, not the pending one.
        refreshDialChecked();
        // The receiver is registered only after the binding succeeds, in onServiceConnected.
        bindService(new Intent(this, MokoService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Sets the check mark for currentDial and the unchecked mark for the other seven, including
     * views hidden for smaller bands. A value outside 1 to 8 leaves every mark as it was. It is
     * called at startup and after a confirmed write, so a tap alone never moves the mark.
     */
    private void refreshDialChecked() {
        switch (currentDial) {
            case 1:
                ivDial1Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_checked));
                ivDial2Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial3Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial4Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial5Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial6Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial7Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial8Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                break;
            case 2:
                ivDial1Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial2Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_checked));
                ivDial3Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial4Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial5Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial6Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial7Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial8Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                break;
            case 3:
                ivDial1Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial2Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial3Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_checked));
                ivDial4Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial5Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial6Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial7Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial8Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                break;
            case 4:
                ivDial1Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial2Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial3Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial4Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_checked));
                ivDial5Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial6Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial7Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial8Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                break;
            case 5:
                ivDial1Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial2Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial3Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial4Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial5Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_checked));
                ivDial6Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial7Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial8Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                break;
            case 6:
                ivDial1Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial2Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial3Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial4Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial5Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial6Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_checked));
                ivDial7Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial8Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                break;
            case 7:
                ivDial1Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial2Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial3Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial4Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial5Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial6Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial7Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_checked));
                ivDial8Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                break;
            case 8:
                ivDial1Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial2Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial3Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial4Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial5Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial6Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial7Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_unchecked));
                ivDial8Checked.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dial_checked));
                break;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's LocalBinder, which requires the service to run
            // in this process.
            mokoService = ((MokoService.LocalBinder) service).getService();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Priority 300 together with abortBroadcast below means that, when order results come
            // as ordered broadcasts, this receiver runs ahead of lower-priority receivers and
            // stops them from getting the result.
            filter.setPriority(300);
            // Registering here ties the receiver to mokoService being set, which is the condition
            // onDestroy checks before it unregisters.
            registerReceiver(statusReceiver, filter);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; mokoService keeps its old reference after a disconnect.
            AppLogger.info("断开服务onServiceDisconnected...");
        }
    };

    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Results that arrive while the activity is finishing are ignored, so no dialog is
            // shown on a closing screen.
            if (intent == null || isFinishing()) {
                return;
            }
            String action = intent.getAction();
            // 蓝牙状态改变广播
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing state extra reads as 0, which matches none of the states handled here.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // When Bluetooth turns off, any transfer in progress is cancelled and the device
                // disconnected. exitWithMessage with resultCode 0 then posts a disconnected event,
                // shows no toast, and finishes.
                if (blueState == BluetoothAdapter.STATE_TURNING_OFF) {
                    if (upgradeManager != null) {
                        upgradeManager.cancel(true);
                    }
                    DeviceManager.getInstance().disconnect();
                    exitWithMessage(getString(R.string.upgrade_error), 0);
                }
                // Other Bluetooth state changes are ignored, and the order-result branch is never
                // reached for them.
                return;
            }
            // 命令结果广播
            if ("com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(action)) {
                // The response travels as a Serializable extra under the key the sender used.
                OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
                OrderType orderType = response.orderType;
                byte[] value = response.responseValue;
                switch (orderType) {
                    // This commits the write back() started: pendingDial becomes the stored and
                    // displayed dial, and then the loading dialog closes.
                    case Z_WRITE_DIAL:
                        DeviceManager.getInstance().setDial(pendingDial);
                        currentDial = pendingDial;
                        refreshDialChecked();
                        if (loadingMessageDialog != null && loadingMessageDialog.isVisible())
                            loadingMessageDialog.dismissAllowingStateLoss();
                        break;
                    // The loading dialog closes on any reply; the transfer starts only under the
                    // condition below.
                    case Z_WRITE_SCREEN_BG:
                        if (loadingMessageDialog != null && loadingMessageDialog.isVisible())
                            loadingMessageDialog.dismissAllowingStateLoss();
                        // Example: a reply of four or more bytes whose value[3] is 0 opens the
                        // progress dialog and sends the file written in onActivityResult. A
                        // shorter reply, or one with a nonzero fourth byte, only closes the
                        // loading dialog.
                        if (value.length > 3 && value[3] == 0) {
                            progressDialog = new LoadingProgressDialog();
                            progressDialog.show(getSupportFragmentManager());
                            String filePath = PhotoHelper.getInstance(DialActivity.this).getDialBgPath();
                            upgradeManager = new UpgradeManager(DialActivity.this);
                            // The target address is read from shared preferences with an empty
                            // default, and this activity receives the progress callbacks.
                            upgradeManager.start(filePath, SpUtils.getString(DialActivity.this, "sp_key_device_address", ""), DialActivity.this);
                        }
                        break;
                }
                // Stops the order result from reaching lower-priority receivers when it is an
                // ordered broadcast; Bluetooth state broadcasts returned above and are not
                // aborted.
                abortBroadcast();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Mirrors onCreate: with currentDial 0 nothing was bound or registered; with mokoService
        // still null the receiver was never registered.
        if (currentDial != 0) {
            if (mokoService != null)
                unregisterReceiver(statusReceiver);
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    /**
     * Sends pendingDial to the device when it differs from currentDial. The result comes back
     * through statusReceiver, which commits it. On failure the loading dialog shows a toast and
     * pendingDial stays uncommitted, so tapping the confirmed dial afterwards sends nothing.
     */
    private void back() {
        if (pendingDial == currentDial)
            return;
        if (mokoService.isConnected()) {
            mokoService.writeDial(pendingDial);
            loadingMessageDialog = new LoadingMessageDialog();
            loadingMessageDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                @Override
                public void onFailed() {
                    ToastUtils.showToast(DialActivity.this, R.string.setting_sync_failed);
                }

                @Override
                public void onSuccess() {
                }
            });
            loadingMessageDialog.show(getSupportFragmentManager());
        } else {
            // Without a connection no write is sent, but pendingDial keeps the tapped value.
            ToastUtils.showToast(DialActivity.this, getString(R.string.match_pair_firstly));
        }
    }

    /**
     * Each dial frame stores its number in pendingDial and calls back(). On H709, dials 1 and 2
     * hide the custom background text, while dials 3 and 4 show it and set customBgMode to 0 or 1.
     * These view changes happen right away, before the device confirms.
     */
    @OnClick({R.id.iv_back, R.id.frame_dial_1, R.id.frame_dial_2, R.id.frame_dial_3, R.id.frame_dial_4, R.id.frame_dial_5, R.id.frame_dial_6, R.id.frame_dial_7, R.id.frame_dial_8})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaves without writing; a tap that was never confirmed stays unsaved.
                finish();
                break;
            case R.id.frame_dial_1:
                if (DeviceManager.bandType == BandType.H709) {
                    tvCustomBg.setVisibility(View.GONE);
                }
                pendingDial = 1;
                back();
                break;
            case R.id.frame_dial_2:
                if (DeviceManager.bandType == BandType.H709) {
                    tvCustomBg.setVisibility(View.GONE);
                }
                pendingDial = 2;
                back();
                break;
            case R.id.frame_dial_3:
                if (DeviceManager.bandType == BandType.H709) {
                    tvCustomBg.setVisibility(View.VISIBLE);
                    customBgMode = 0;
                }
                pendingDial = 3;
                back();
                break;
            case R.id.frame_dial_4:
                if (DeviceManager.bandType == BandType.H709) {
                    tvCustomBg.setVisibility(View.VISIBLE);
                    customBgMode = 1;
                }
                pendingDial = 4;
                back();
                break;
            case R.id.frame_dial_5:
                pendingDial = 5;
                back();
                break;
            case R.id.frame_dial_6:
                pendingDial = 6;
                back();
                break;
            case R.id.frame_dial_7:
                pendingDial = 7;
                back();
                break;
            case R.id.frame_dial_8:
                pendingDial = 8;
                back();
                break;
        }
    }

    /**
     * On API 23 and above, the camera permission is checked first, and a missing permission leads
     * to the request dialog instead of the chooser. Below API 23 the chooser opens at once.
     */
    public void setCustomBG(View view) {
        // 检测摄像头权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 没有赋予，动态申请
            if (!hasCameraPermission()) {
                showCameraPermissionDialog();
                return;
            }
        }
        showPhotoChooser();
    }

    /**
     * 打开设置中心，重新打开摄像头权限
     */
    private void showCameraSettingsDialog() {
        // Request code 120 brings the user back into onActivityResult, which checks the permission
        // again and either opens the chooser or shows this dialog again.
        AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_camera_close_title);
        dialog.setMessage(R.string.permission_camera_close_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri u = Uri.parse("package:" + getPackageName());
                i.setData(u);
                startActivityForResult(i, 120);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * 提示需要摄像头权限并发起申请
     */
    private void showCameraPermissionDialog() {
        // Request code 1 is the one onRequestPermissionsResult matches.
        AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_camera_need_title);
        dialog.setMessage(R.string.permission_camera_need_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityCompat.requestPermissions(DialActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array is ignored. A denial with a rationale available asks again;
        // a denial without one sends the user to the app's system settings; a grant opens the
        // chooser.
        if (requestCode == 1 && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        showCameraPermissionDialog();
                    } else {
                        showCameraSettingsDialog();
                    }
                } else {
                    showPhotoChooser();
                }
            }
        }
    }

    public void showPhotoChooser() {
        // Request code 4099 goes to the album and 4097 to the camera. When PhotoHelper returns no
        // intent, nothing starts.
        ChoosePhotoDialog dialog = new ChoosePhotoDialog();
        dialog.setListener(new ChoosePhotoDialog.OnChoosePhotoListener() {
            @Override
            public void chooseFromAlbum() {
                Intent intent = PhotoHelper.getInstance(DialActivity.this).getPhotoIntent(4099);
                if (intent != null)
                    startActivityForResult(intent, 4099);
            }

            @Override
            public void takePhoto() {
                Intent intent = PhotoHelper.getInstance(DialActivity.this).getPhotoIntent(4097);
                if (intent != null)
                    startActivityForResult(intent, 4097);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Chain of results: 4097 (camera) or 4099 (album) leads to a crop started with 4098, and
        // 4098 turns the crop into device data. Any result other than RESULT_OK stops the chain.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 相机
                case 4097:
                    // The camera branch uses the crop intent PhotoHelper builds for the captured
                    // photo, without reading the returned Intent.
                    Intent cropIntent = PhotoHelper.getInstance(this).getCameraCropIntent();
                    if (cropIntent != null)
                        startActivityForResult(cropIntent, 4098);
                    break;
                // 相册
                case 4099:
                    Uri uri = data.getData();
                    // An empty path ends handling here, without a message.
                    String path = PhotoHelper.getInstance(this).getPath(this, uri);
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    File file = new File(path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.quaralix.ralbevel.fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    Intent intent1 = PhotoHelper.getInstance(this).getCropIntent(uri);
                    if (intent1 != null)
                        startActivityForResult(intent1, 4098);
                    break;
                // 裁剪
                case 4098:
                    // The cropped image is read back from the URI PhotoHelper returns, not from
                    // the result Intent.
                    uri = Uri.parse(PhotoHelper.getInstance(this).getCropUri(false).toString());
                    Bitmap bitmap = null;
                    InputStream inStream = null;
                    try {
                        inStream = this.getContentResolver().openInputStream(uri);
                        bitmap = BitmapFactory.decodeStream(inStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (inStream != null) {
                            try {
                                inStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // If decoding failed or the file could not be opened, the flow stops silently.
                    if (bitmap == null)
                        return;
                    dialData = new byte[240 * 240 * 2];
                    int srcW = 240;
                    int srcH = 240;
                    int[] pixels = new int[srcW * srcH];

                    // Copies the top-left 240 × 240 region of the bitmap into pixels, row by row,
                    // with a stride of 240.
                    bitmap.getPixels(pixels, 0, srcW, 0, 0, srcW, srcH);
                    int i = 0;
                    for (int pixel : pixels) {
                        //对拿到的像素点进行处理
                        short rgb565 = (short) toRgb565(pixel);
                        // Each pixel is stored high byte first. Example: pure red 0xFFFF0000
                        // converts to 0xF800, which becomes bytes 0xF8 then 0x00 at positions 2i
                        // and 2i+1.
                        byte high = (byte) ((rgb565 >> 8) & 0xff);
                        byte low = (byte) (rgb565 & 0xff);
                        dialData[2 * i] = high;
                        dialData[2 * i + 1] = low;
                        i += 1;
                    }
                    FileOutputStream outStream = null;
                    try {
                        // This is the same path statusReceiver hands to UpgradeManager, so the
                        // file must be written before the order is sent.
                        String path1 = PhotoHelper.getInstance(DialActivity.this).getDialBgPath();
                        File file1 = new File(path1);
                        //将表盘数据以字节方式写入文件
                        outStream = new FileOutputStream(file1);
                        outStream.write(dialData);
                    } catch (IOException e) {
                        // On a write failure no order is sent and the user sees the sync-failed
                        // toast.
                        e.printStackTrace();
                        ToastUtils.showToast(DialActivity.this, R.string.setting_sync_failed);
                        return;
                    } finally {
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // If the connection dropped, the image file stays on disk, but the activity
                    // closes without sending anything.
                    if (!mokoService.isConnected()) {
                        ToastUtils.showToast(this, getString(R.string.match_pair_firstly));
                        finish();
                        return;
                    }
                    // The dialog opens before the order is sent; statusReceiver closes it when the
                    // Z_WRITE_SCREEN_BG reply arrives.
                    loadingMessageDialog = new LoadingMessageDialog();
                    loadingMessageDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                        @Override
                        public void onFailed() {
                            ToastUtils.showToast(DialActivity.this, R.string.setting_sync_failed);
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                    loadingMessageDialog.show(getSupportFragmentManager());
                    // Announces 115200 bytes and the background mode. The file itself is sent only
                    // after the device's reply passes the check in statusReceiver.
                    mokoService.writeScreenBg(dialData.length, customBgMode);
                    break;
            }
        }

        // Sits outside the RESULT_OK block, so it runs however the user leaves the settings
        // screen.
        if (requestCode == 120 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasCameraPermission()) {
                showCameraSettingsDialog();
            } else {
                showPhotoChooser();
            }
        }
    }

    /**
     * Keeps the top 5 bits of red, 6 of green and 5 of blue, and the masks drop alpha. Example:
     * 0xFF8040 gives red 0x1F, green 0x20 and blue 0x08; then 31<<11 + 32<<5 + 8 = 0xFC08.
     */
    public int toRgb565(int rgb888) {
        int red5 = (rgb888 & 0xFF0000) >> 19;
        int green6 = (rgb888 & 0x00FF00) >> 10;
        int blue5 = (rgb888 & 0x0000FF) >> 3;

        int rgb565 = (red5 << 11) + (green6 << 5) + (blue5 << 0);
        return rgb565;
    }

    @Override
    public void onError(int errorCode) {
        // Only error code 3 closes the activity, through the disconnected-event path; other codes
        // just close the progress dialog and leave the screen open.
        if (errorCode == 3) {
            exitWithMessage(getString(R.string.upgrade_error), 0);
        }
        if (progressDialog != null && progressDialog.isVisible())
            progressDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onProgress(int percent) {
        // Progress is logged on every call, and the dialog is updated only while it is visible.
        AppLogger.info("完成百分比：" + percent);
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.setProgress(percent);
        }
    }

    @Override
    public void onSuccess() {
        if (progressDialog != null && progressDialog.isVisible())
            progressDialog.dismissAllowingStateLoss();
        // A resultCode of -1 selects the toast branch of exitWithMessage, so the user sees the
        // success message and no disconnect event is posted.
        exitWithMessage(getString(R.string.upgrade_success), -1);
    }

    /**
     * resultCode only chooses a branch and is never passed to setResult. -1 shows the message as a
     * toast; any other value posts a disconnected event without a toast. The message is always
     * logged, and the activity always finishes.
     */
    private void exitWithMessage(String message, int resultCode) {
        AppLogger.debug(message);
        if (resultCode != -1) {
            ConnStatusEvent event = new ConnStatusEvent();
            event.setAction("com.quaralix.ralbevel.ACTION_CONN_STATUS_DISCONNECTED");
            EventBus.getDefault().post(event);
        } else {
            ToastUtils.showToast(this, message);
        }
        finish();
    }
}
