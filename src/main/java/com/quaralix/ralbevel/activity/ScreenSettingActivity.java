/*
 * Lets the user toggle whether a paired device keeps its last screen, committing the change only
 * once the device confirms it. onCreate loads the current value and binds MokoService; once
 * connected, a receiver for order-result broadcasts is registered. A tap on the row flips a
 * pending copy, shows a SyncDialog and sends the pending value through the service. A matching
 * order result copies pending into keepLastScreen and updates the label, while a failure reported
 * by the dialog reverts pending.
 */
package com.quaralix.ralbevel.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.AppSettings;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.log.Logger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.dialog.SyncDialog;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.utils.SpUtils;
import com.quaralix.ralbevel.utils.ToastUtils;
import com.quaralix.ralbevel.service.MokoService;

public class ScreenSettingActivity extends BaseActivity {


    @Bind(R.id.tv_last_screen_switch)
    TextView tvLastScreenSwitch;
    /**
     * Value last confirmed by the device or loaded at start; the label is only ever drawn from
     * this field.
     */
    private boolean keepLastScreen;
    /**
     * Value sent and awaiting confirmation; reset to keepLastScreen when the sync fails.
     */
    private boolean keepLastScreenPending;
    private SyncDialog syncDialog;
    private MokoService mokoService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mokoService = ((MokoService.LocalBinder) service).getService();
            // 注册广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            // Priority 300 places this receiver ahead of lower-priority receivers of the ordered
            // broadcast. Registering only here ties the receiver to mokoService having been set,
            // which onDestroy relies on.
            filter.setPriority(300);
            registerReceiver(orderResultReceiver, filter);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log("断开服务onServiceDisconnected...");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_setting);
        ButterKnife.bind(this);
        // Logged out, the value comes from local storage and defaults to on; logged in, it comes
        // from AppSettings.
        if (!AppSettings.isLoggedIn) {
            keepLastScreen = SpUtils.getBoolean(this, "sp_key_last_screen", true);
        } else {
            keepLastScreen = AppSettings.getInstance().getKeepLastScreen();
        }
        keepLastScreenPending = keepLastScreen;
        tvLastScreenSwitch.setText(getString(keepLastScreen ? R.string.keep_last_screen_on : R.string.keep_last_screen_off));

        // 绑定服务
        Intent intent = new Intent(this, MokoService.class);
        // mokoService stays null until onServiceConnected runs, so a row tap before then only
        // shows a toast.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The receiver is unregistered only when mokoService is set, because it is registered only in
     * onServiceConnected, and unregistering a receiver that was never registered throws.
     */
    @Override
    protected void onDestroy() {
        // 解绑服务
        unbindService(serviceConnection);
        // 注销广播接收器
        if (mokoService != null)
            unregisterReceiver(orderResultReceiver);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.ll_keep_last_screen, R.id.tv_display_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_display_setting:
                Intent intent = new Intent(this, DisplaySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_keep_last_screen:
                // Without a connected, paired device the tap only shows a toast and nothing is
                // sent.
                if (mokoService == null || !mokoService.isPaired()) {
                    ToastUtils.show(ScreenSettingActivity.this, getString(R.string.match_pair_firstly));
                    return;
                }
                // Example: confirmed true, a tap sets pending to false and sends false, and the
                // label stays on the keep-on text until the device answers.
                keepLastScreenPending = !keepLastScreenPending;
                syncDialog = new SyncDialog(this);
                syncDialog.setup();
                syncDialog.setSyncCallback(new SyncDialog.SyncCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.show(ScreenSettingActivity.this, R.string.setting_sync_failed);
                        // On failure pending falls back to the confirmed value, so the next tap
                        // again sends the opposite of what the label shows.
                        keepLastScreenPending = keepLastScreen;
                    }
                });
                // Shown only while the activity is not finishing and the dialog is not already up.
                if (!isFinishing() && !syncDialog.isShowing())
                    syncDialog.show();
                mokoService.sendKeepLastScreen(keepLastScreenPending);
                SpUtils.put(this, "SP_KEY_SYNC_LAST_SCREEN_MARK", false);
                break;
        }
    }

    private BroadcastReceiver orderResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取响应数据
            if (intent == null)
                return;
            String action = intent.getAction();
            if ("com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(action)) {
                // abortBroadcast keeps this ordered broadcast from reaching lower-priority
                // receivers, and it runs for every order result, before the type is checked.
                abortBroadcast();
                OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
                OrderType orderType = response.orderType;
                switch (orderType) {
                    // Either order type counts as confirmation: pending becomes confirmed, the
                    // label follows, and the sync dialog is closed unless the activity is
                    // finishing.
                    case setLastScreen:
                    case Z_WRITE_LAST_SCREEN:
                        keepLastScreen = keepLastScreenPending;
                        tvLastScreenSwitch.setText(getString(keepLastScreen ? R.string.keep_last_screen_on : R.string.keep_last_screen_off));
                        if (isFinishing())
                            return;
                        if (syncDialog.isShowing()) {
                            syncDialog.dismiss();
                        }
                        break;
                }

            }
        }
    };
}
