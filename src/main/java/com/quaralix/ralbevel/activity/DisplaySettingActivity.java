/*
 * Lets the user choose which of six readings the paired device shows, and sends that choice when
 * the user leaves. The starting states come from shared preferences in onCreate, or from a device
 * read started once the bound MokoService connects when AppSettings.readSettingFromDevice is set.
 * Results arrive as ordered ACTION_ORDER_RESULT broadcasts, which orderResultReceiver uses to load
 * the flags after a read or store them after a write. Taps only flip the six flags. Back then runs
 * syncSettings, which sends the flags only if they differ from the screenStates snapshot.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.AppSettings;
import com.ralbevel.support.entity.FunctionDisplay;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.log.Logger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.dialog.SyncDialog;
import com.quaralix.ralbevel.utils.SpUtils;
import com.quaralix.ralbevel.utils.ToastUtils;
import com.quaralix.ralbevel.service.MokoService;

import java.util.HashMap;

public class DisplaySettingActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_screen_step)
    ImageView ivScreenStep;
    @Bind(R.id.iv_screen_distance)
    ImageView ivScreenDistance;
    @Bind(R.id.iv_screen_calorie)
    ImageView ivScreenCalorie;
    @Bind(R.id.iv_screen_duration)
    ImageView ivScreenDuration;
    @Bind(R.id.iv_screen_heart_rate)
    ImageView ivScreenHeartRate;
    @Bind(R.id.iv_screen_sleep)
    ImageView ivScreenSleep;
    @Bind(R.id.rl_screen_heart_rate)
    RelativeLayout rl_screen_heart_rate;
    @Bind(R.id.rl_screen_sleep)
    RelativeLayout rl_screen_sleep;
    /**
     * Set in onServiceConnected and never cleared in this class; it stays null until the bind
     * completes, which syncSettings and onDestroy both check.
     */
    private MokoService service;
    private SyncDialog syncDialog;
    /**
     * Current on/off choice for each reading, toggled by onClick and sent by syncSettings. All six
     * start false until they are loaded from preferences or from the device.
     */
    private boolean stepVisible;
    private boolean distanceVisible;
    private boolean calorieVisible;
    private boolean durationVisible;
    private boolean heartRateVisible;
    private boolean sleepVisible;
    /**
     * Snapshot of the six flags keyed by their preference names, rebuilt on every
     * updateScreenIcons call. It is null until the first load, and syncSettings compares against
     * it to detect edits.
     */
    private HashMap<String, Boolean> screenStates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_setting);
        ButterKnife.bind(this);
        // Without reading from the device, the last saved choices are shown
        if (!AppSettings.readSettingFromDevice) {
            // A missing key defaults to true, so on first use every reading is shown as checked.
            stepVisible = SpUtils.getBoolean(this, "sp_key_screen_show_step", true);
            distanceVisible = SpUtils.getBoolean(this, "sp_key_screen_show_distance", true);
            calorieVisible = SpUtils.getBoolean(this, "sp_key_screen_show_calorie", true);
            durationVisible = SpUtils.getBoolean(this, "sp_key_screen_show_duration", true);
            heartRateVisible = SpUtils.getBoolean(this, "sp_key_screen_show_heart_rate", true);
            sleepVisible = SpUtils.getBoolean(this, "sp_key_screen_show_sleep", true);
            updateScreenIcons();
        }
        // The heart-rate row is shown while the SP_KEY_SHOW_HEART_RATE preference is true or
        // absent. Its flag is still kept and sent whether or not the row is visible.
        if (SpUtils.getBoolean(this, "SP_KEY_SHOW_HEART_RATE", true)) {
            rl_screen_heart_rate.setVisibility(View.VISIBLE);
        } else {
            rl_screen_heart_rate.setVisibility(View.GONE);
        }
        // The sleep row is hidden for H701 and shown for H705 and H706; any other device type
        // leaves the visibility set by the layout.
        switch (AppSettings.deviceType) {
            case H701:
                rl_screen_sleep.setVisibility(View.GONE);
                break;
            case H705:
            case H706:
                rl_screen_sleep.setVisibility(View.VISIBLE);
                break;
        }
        // Binding creates MokoService if needed. All work that talks to the device waits for
        // serviceConnection.
        bindService(new Intent(this, MokoService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Runs after each load, so the snapshot and the icons match the freshly loaded flags. Because
     * the snapshot is rebuilt here, a device read that arrives after the user has toggled rows
     * overwrites those edits, and the result then counts as unchanged.
     */
    private void updateScreenIcons() {
        // Snapshot of the loaded states, compared against when leaving the screen
        screenStates = new HashMap<>();
        screenStates.put("sp_key_screen_show_step", stepVisible);
        screenStates.put("sp_key_screen_show_distance", distanceVisible);
        screenStates.put("sp_key_screen_show_calorie", calorieVisible);
        screenStates.put("sp_key_screen_show_duration", durationVisible);
        screenStates.put("sp_key_screen_show_heart_rate", heartRateVisible);
        screenStates.put("sp_key_screen_show_sleep", sleepVisible);
        ivScreenStep.setImageResource(stepVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
        ivScreenDistance.setImageResource(distanceVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
        ivScreenCalorie.setImageResource(calorieVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
        ivScreenDuration.setImageResource(durationVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
        ivScreenHeartRate.setImageResource(heartRateVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
        ivScreenSleep.setImageResource(sleepVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            service = ((MokoService.LocalBinder) iBinder).getService();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            // Priority 400 lets this receiver run ahead of lower-priority receivers of the ordered
            // broadcast, which onReceive then aborts.
            filter.setPriority(400);
            registerReceiver(orderResultReceiver, filter);
            // In preference mode the flags were already loaded in onCreate, so registering the
            // receiver is all that is needed here.
            if (!AppSettings.readSettingFromDevice) {
                return;
            }
            // A device read needs a live connection. Without one the screen closes, since it has
            // nothing to show.
            if (!service.isConnected()) {
                ToastUtils.showToast(DisplaySettingActivity.this, getString(R.string.match_pair_firstly));
                finish();
                return;
            }
            // The dialog covers the read. A failure reported through it closes the screen, while a
            // successful read is handled by the READ_SETTING or Z_READ_CUSTOM_SCREEN broadcast,
            // not by onSuccess.
            syncDialog = new SyncDialog(DisplaySettingActivity.this);
            syncDialog.setup();
            syncDialog.setCallback(new SyncDialog.SyncCallback() {
                @Override
                public void onFailure() {
                    ToastUtils.showToast(DisplaySettingActivity.this, R.string.setting_sync_failed);
                    finish();
                }

                @Override
                public void onSuccess() {

                }
            });
            // The dialog is shown only while the activity is not finishing and the dialog is not
            // already visible.
            if (!DisplaySettingActivity.this.isFinishing() && !syncDialog.isShowing()) {
                syncDialog.show();
            }
            service.readSetting();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info("断开服务onServiceDisconnected...");
        }
    };

    private BroadcastReceiver orderResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(intent.getAction())) {
                return;
            }
            // Aborting consumes the result, so lower-priority receivers of the same order-result
            // broadcast do not handle it.
            abortBroadcast();
            // The response names the order that finished, and its type decides whether the flags
            // are loaded or saved.
            OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
            OrderType orderType = response.orderType;
            switch (orderType) {
                // This branch and Z_READ_CUSTOM_SCREEN both take the flags from AppSettings'
                // FunctionDisplay rather than from the intent. They then take a new snapshot, so
                // the loaded values count as unchanged.
                case READ_SETTING:
                    if (!isFinishing() && syncDialog != null && syncDialog.isShowing()) {
                        syncDialog.dismiss();
                    }
                    FunctionDisplay sedentary = AppSettings.getInstance().getFunctionDisplay();
                    stepVisible = sedentary.showStep;
                    distanceVisible = sedentary.showDistance;
                    calorieVisible = sedentary.showCalorie;
                    durationVisible = sedentary.showDuration;
                    heartRateVisible = sedentary.showHeartRate;
                    sleepVisible = sedentary.showSleep;
                    updateScreenIcons();
                    break;
                // After a write completes, preference mode stores the sent flags so the next
                // onCreate starts from them. Device mode skips this because the next visit reads
                // the device again.
                case setFunctionDisplay:
                case Z_WRITE_CUSTOM_SCREEN:
                    if (!AppSettings.readSettingFromDevice) {
                        SpUtils.setBoolean(DisplaySettingActivity.this, "sp_key_screen_show_step", stepVisible);
                        SpUtils.setBoolean(DisplaySettingActivity.this, "sp_key_screen_show_distance", distanceVisible);
                        SpUtils.setBoolean(DisplaySettingActivity.this, "sp_key_screen_show_calorie", calorieVisible);
                        SpUtils.setBoolean(DisplaySettingActivity.this, "sp_key_screen_show_duration", durationVisible);
                        SpUtils.setBoolean(DisplaySettingActivity.this, "sp_key_screen_show_heart_rate", heartRateVisible);
                        SpUtils.setBoolean(DisplaySettingActivity.this, "sp_key_screen_show_sleep", sleepVisible);
                    }
                    if (!isFinishing() && syncDialog.isShowing()) {
                        syncDialog.dismiss();
                    }
                    break;
                case Z_READ_CUSTOM_SCREEN:
                    if (!isFinishing() && syncDialog != null && syncDialog.isShowing()) {
                        syncDialog.dismiss();
                    }
                    FunctionDisplay queryScreenPush = AppSettings.getInstance().getFunctionDisplay();
                    stepVisible = queryScreenPush.showStep;
                    distanceVisible = queryScreenPush.showDistance;
                    calorieVisible = queryScreenPush.showCalorie;
                    durationVisible = queryScreenPush.showDuration;
                    heartRateVisible = queryScreenPush.showHeartRate;
                    sleepVisible = queryScreenPush.showSleep;
                    updateScreenIcons();
                    break;
            }
        }
    };

    /**
     * The receiver is registered only in onServiceConnected, so it is unregistered only once
     * service has been set, while unbindService always runs.
     */
    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        if (service != null) {
            unregisterReceiver(orderResultReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to syncSettings instead of the superclass, so the screen closes only
        // through the finish calls in syncSettings.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            syncSettings();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the screen, first writing the flags to the device when they differ from the snapshot.
     * Without a connected service it closes at once and the edits are dropped.
     */
    private void syncSettings() {
        if (service == null || !service.isConnected()) {
            ToastUtils.showToast(this, getString(R.string.match_pair_firstly));
            finish();
            return;
        }
        // Nothing changed, so there is nothing to send to the device
        if (stepVisible == screenStates.get("sp_key_screen_show_step") &&
                distanceVisible == screenStates.get("sp_key_screen_show_distance") &&
                calorieVisible == screenStates.get("sp_key_screen_show_calorie") &&
                durationVisible == screenStates.get("sp_key_screen_show_duration") &&
                heartRateVisible == screenStates.get("sp_key_screen_show_heart_rate") &&
                sleepVisible == screenStates.get("sp_key_screen_show_sleep")) {
            // Example: step loaded as true and tapped twice ends true again. If the other five are
            // also unchanged, every flag equals the snapshot and the screen closes without
            // contacting the device.
            finish();
            return;
        }
        syncDialog = new SyncDialog(this);
        syncDialog.setup();
        // On success the screen closes. On failure only a toast appears and the screen stays open,
        // so pressing back again retries the write.
        syncDialog.setCallback(new SyncDialog.SyncCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(DisplaySettingActivity.this, R.string.setting_sync_failed);
            }

            @Override
            public void onSuccess() {
                finish();
            }
        });
        if (!isFinishing() && !syncDialog.isShowing()) {
            syncDialog.show();
        }
        // The arguments are passed in the order duration, calorie, distance, heart rate, step,
        // sleep. They are all positional booleans, so swapping two of them sends the wrong flag
        // without any error.
        FunctionDisplay sedentaryButton = new FunctionDisplay(
                durationVisible, calorieVisible, distanceVisible,
                heartRateVisible, stepVisible, sleepVisible);
        service.setFunctionDisplay(sedentaryButton);
        // Clears the SP_KEY_SYNC_FUNCITON_DISPLAY_MARK preference as soon as the write is
        // requested, before any result arrives.
        SpUtils.setBoolean(this, "SP_KEY_SYNC_FUNCITON_DISPLAY_MARK", false);
    }

    @OnClick({R.id.iv_back, R.id.rl_screen_step, R.id.rl_screen_distance, R.id.rl_screen_calorie,
            R.id.rl_screen_duration, R.id.rl_screen_heart_rate, R.id.rl_screen_sleep})
    public void onClick(View view) {
        // Each row flips its flag and icon but leaves screenStates untouched, which is how
        // syncSettings later sees the edit.
        switch (view.getId()) {
            case R.id.iv_back:
                syncSettings();
                break;
            case R.id.rl_screen_step:
                stepVisible = !stepVisible;
                ivScreenStep.setImageResource(stepVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
                break;
            case R.id.rl_screen_distance:
                distanceVisible = !distanceVisible;
                ivScreenDistance.setImageResource(distanceVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
                break;
            case R.id.rl_screen_calorie:
                calorieVisible = !calorieVisible;
                ivScreenCalorie.setImageResource(calorieVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
                break;
            case R.id.rl_screen_duration:
                durationVisible = !durationVisible;
                ivScreenDuration.setImageResource(durationVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
                break;
            case R.id.rl_screen_heart_rate:
                heartRateVisible = !heartRateVisible;
                ivScreenHeartRate.setImageResource(heartRateVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
                break;
            case R.id.rl_screen_sleep:
                sleepVisible = !sleepVisible;
                ivScreenSleep.setImageResource(sleepVisible ? R.drawable.screen_checked : R.drawable.screen_unchecked);
                break;
        }
    }
}
