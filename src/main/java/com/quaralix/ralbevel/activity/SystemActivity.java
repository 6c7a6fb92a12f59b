/*
 * Shows and edits a bracelet's system settings (unit, time format, auto-lighten, sit alert,
 * heart-rate interval and no-disturb) through a bound MokoService. Under the older protocol,
 * onCreate fills the labels from shared preferences. Under the new protocol, onServiceConnected
 * sends read orders and the labels are filled as their results arrive. Tapping unit, time or light
 * flips a pending value, sends it to the service and shows a SyncDialog. The ordered-broadcast
 * receiver commits the pending value when the write result comes back, and onSyncFailed rolls it
 * back. Sub-screens report changes through onActivityResult request codes.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.AppSettings;
import com.ralbevel.support.entity.AutoLighten;
import com.ralbevel.support.entity.BraceletModel;
import com.ralbevel.support.entity.NoDisturb;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.log.Logger;
import com.ralbevel.support.task.HeartRateSettingTask;
import com.ralbevel.support.task.HeartRateTask;
import com.ralbevel.support.task.PhysicalTask;
import com.ralbevel.support.task.CallTask;
import com.ralbevel.support.task.ScheduleTask;
import com.ralbevel.support.task.AlertTask;
import com.ralbevel.support.task.SedentaryTask;
import com.ralbevel.support.task.RunStatusTask;
import com.ralbevel.support.task.BatteryTask;
import com.ralbevel.support.task.SettingsTask;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.dialog.SyncDialog;
import com.quaralix.ralbevel.utils.SpUtils;
import com.quaralix.ralbevel.utils.ToastUtils;
import com.quaralix.ralbevel.service.MokoService;

/**
 * Every click first passes BaseActivity's isWindowLocked guard, and the back arrow and back key
 * both leave through finishWithResult.
 */
public class SystemActivity extends BaseActivity {


    @Bind(R.id.tv_unit)
    TextView tvUnit;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_light)
    TextView tv_light;
    @Bind(R.id.tv_sit_alert)
    TextView tv_sit_alert;
    @Bind(R.id.rl_no_disturb)
    RelativeLayout rlNoDisturb;
    @Bind(R.id.tv_no_disturb)
    TextView tvNoDisturb;
    @Bind(R.id.rl_dial)
    RelativeLayout rlDial;

    /**
     * Unit last confirmed by storage or by a bracelet result; a failed unit write resets
     * pendingUnitBritish to this value.
     */
    private boolean unitBritish;
    /**
     * A value of 0 shows the 24-hour label and any other value shows the 12-hour label.
     */
    private int timeFormat;
    /**
     * Auto-lighten value last confirmed; which of 0 or 1 reads as on depends on the branch that
     * sets the label.
     */
    private int lightState;
    /**
     * Each unit tap flips this pending value rather than the confirmed one, so two taps before any
     * result request the original unit again.
     */
    private boolean pendingUnitBritish;
    private int pendingTimeFormat;
    private int pendingLightState;
    /**
     * Unit as first loaded or last read from the bracelet; finishWithResult compares
     * pendingUnitBritish with it to choose the result code.
     */
    private boolean originalUnitBritish;
    /**
     * One dialog reference is shared by every sync flow; each new write or the initial read
     * replaces it, and the receiver dismisses whichever one is current.
     */
    private SyncDialog loadingDialog;
    /**
     * Set only in onServiceConnected, so it stays null until the bind completes; clicks and
     * onDestroy check for that.
     */
    private MokoService mokoService;

    @Bind(R.id.tv_heart_rate)
    TextView tvHeartRate;
    @Bind(R.id.ll_screen_setting)
    LinearLayout llScreenSetting;
    @Bind(R.id.ll_heart_heart_rate)
    LinearLayout ll_heart_heart_rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);
        // Binding must follow setContentView so the annotated views are found in the inflated
        // layout.
        ButterKnife.bind(this);
        // Only the older protocol loads values from preferences here; with the new protocol the
        // labels wait for the read results requested in onServiceConnected.
        if (!AppSettings.isNewProtocol) {
            // Interval codes map 0 to off and 1, 2 and 3 to 10, 20 and 30 minutes; with nothing
            // stored, the default 2 shows 20 minutes, and any other code leaves the text null.
            int heartRateStatus = SpUtils.getIntValue(this, "sp_key_heart_rate_interval", 2);
            String heartRateText = null;
            if (heartRateStatus == 0) {
                heartRateText = getString(R.string.heart_rate_off);
            } else if (heartRateStatus == 1) {
                heartRateText = getString(R.string.heart_rate_10mins);
            } else if (heartRateStatus == 2) {
                heartRateText = getString(R.string.heart_rate_20mins);
            } else if (heartRateStatus == 3) {
                heartRateText = getString(R.string.heart_rate_30mins);
            }
            tvHeartRate.setText(heartRateText);
            unitBritish = SpUtils.getBooleanValue(this, "sp_key_is_british_unit", false);
            // Pending and original start equal to the stored unit, so leaving without a confirmed
            // change gives RESULT_CANCELED.
            pendingUnitBritish = unitBritish;
            originalUnitBritish = unitBritish;
            tvUnit.setText(getString(unitBritish ? R.string.bracelet_unit_british : R.string.bracelet_unit_metric));

            timeFormat = SpUtils.getIntValue(this, "sp_key_time_system", 0);
            pendingTimeFormat = timeFormat;
            tv_time.setText(getString(timeFormat == 0 ? R.string.bracelet_time_format_24 : R.string.bracelet_time_format_12));
            lightState = SpUtils.getIntValue(this, "sp_key_light_system", 0);
            pendingLightState = lightState;
            // In this branch a stored 0 shows the on label and anything else shows the off label.
            tv_light.setText(lightState == 0 ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
            // The sit-alert label comes from a stored switch that defaults to off.
            boolean b = SpUtils.getBooleanValue(this, "sp_key_advise_to_sport_switch", false);
            tv_sit_alert.setText(b ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
        }

        // The dial and no-disturb rows appear only when extended settings are supported; otherwise
        // the layout's own visibility stands.
        if (AppSettings.supportExtendedSettings) {
            rlDial.setVisibility(View.VISIBLE);
            rlNoDisturb.setVisibility(View.VISIBLE);
        }
        Intent serviceIntent = new Intent(this, MokoService.class);
        // The order-result receiver is registered only once this bind connects.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

        // The heart-rate row is hidden only when the preference is explicitly false, because it
        // defaults to true.
        if (SpUtils.getBooleanValue(this, "SP_KEY_SHOW_HEART_RATE", true)) {
            ll_heart_heart_rate.setVisibility(View.VISIBLE);
        } else {
            ll_heart_heart_rate.setVisibility(View.GONE);
        }

        // The H706 model gets no screen-setting row; all other models show it.
        if (AppSettings.braceletModel == BraceletModel.H706) {
            llScreenSetting.setVisibility(View.GONE);
        } else {
            llScreenSetting.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered in the same callback that sets mokoService, so a non-null
        // service means there is a receiver to unregister; unregistering one that was never
        // registered throws IllegalArgumentException.
        if (mokoService != null) {
            unregisterReceiver(orderResultReceiver);
        }
        // The bind in onCreate always happens, so unbinding is unconditional.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.ll_unit, R.id.ll_time, R.id.ll_light, R.id.rl_dial, R.id.ll_heart_heart_rate, R.id.rl_no_disturb, R.id.ll_advise_to_sport, R.id.ll_screen_setting})
    public void onClick(View view) {
        if (isWindowLocked())
            return;

        switch (view.getId()) {
            case R.id.iv_back:
                // Leaving through finishWithResult lets the caller learn whether the unit changed.
                finishWithResult();
                break;
            case R.id.ll_advise_to_sport:
                Intent adviseSport = new Intent(this, AdviseToSportActivity.class);
                // Request code 123 brings the sit-alert label up to date when this screen resumes.
                startActivityForResult(adviseSport, 123);
                break;
            case R.id.ll_unit:
                // Device writes need a connected bracelet; without one, a toast is shown and
                // nothing is sent.
                if (mokoService == null || !mokoService.isConnected()) {
                    ToastUtils.showToast(SystemActivity.this, getString(R.string.match_pair_firstly));
                    return;
                }
                // Only the pending value flips here; unitBritish and tvUnit change when the
                // receiver sees the write result. For example, metric becomes pending British
                // while the label still shows metric.
                pendingUnitBritish = !pendingUnitBritish;
                mokoService.setUnitType(pendingUnitBritish);
                // Clears the stored unit sync mark before the write; nothing in this screen sets
                // it back to true.
                SpUtils.setBooleanValue(this, "SP_KEY_SYNC_UNIT_TYPE_MARK", false);
                loadingDialog = new SyncDialog(this);
                loadingDialog.startTimer();
                // On failure, the pending unit returns to the confirmed one, so the next tap flips
                // from the confirmed value again. Success is handled by the receiver, so this
                // callback leaves onSyncSuccess empty.
                loadingDialog.setCallback(new SyncDialog.SyncCallback() {
                    @Override
                    public void onSyncFailed() {
                        pendingUnitBritish = unitBritish;
                        ToastUtils.showToastById(SystemActivity.this, R.string.setting_sync_failed);
                    }

                    @Override
                    public void onSyncSuccess() {

                    }
                });
                // The dialog is shown only if the activity isn't finishing and this newly built
                // dialog isn't already showing.
                if (!isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                break;
            case R.id.ll_time:
                if (mokoService == null || !mokoService.isConnected()) {
                    ToastUtils.showToast(SystemActivity.this, getString(R.string.match_pair_firstly));
                    return;
                }
                // Toggles between 0 and 1; any other stored value becomes 0 on the first tap, so 3
                // becomes 0.
                pendingTimeFormat = pendingTimeFormat == 0 ? 1 : 0;
                mokoService.setTimeFormat(pendingTimeFormat);
                SpUtils.setBooleanValue(this, "SP_KEY_SYNC_TIME_FORMAT_MARK", false);
                loadingDialog = new SyncDialog(this);
                loadingDialog.startTimer();
                loadingDialog.setCallback(new SyncDialog.SyncCallback() {
                    @Override
                    public void onSyncFailed() {
                        pendingTimeFormat = timeFormat;
                        ToastUtils.showToastById(SystemActivity.this, R.string.setting_sync_failed);
                    }

                    @Override
                    public void onSyncSuccess() {

                    }
                });
                if (!isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                break;
            case R.id.ll_light:
                if (mokoService == null || !mokoService.isConnected()) {
                    ToastUtils.showToast(SystemActivity.this, getString(R.string.match_pair_firstly));
                    return;
                }
                // With extended settings, auto-lighten is edited on its own screen under request
                // code 118; otherwise it toggles between 0 and 1 here, like time format.
                if (AppSettings.supportExtendedSettings) {
                    Intent intent = new Intent(this, AutoLightenActivity.class);
                    startActivityForResult(intent, 118);
                } else {
                    pendingLightState = pendingLightState == 0 ? 1 : 0;
                    AutoLighten autoLighten = new AutoLighten();
                    autoLighten.autoLighten = pendingLightState;
                    // The AutoLighten object carries only the new value, which is sent straight to
                    // the service.
                    mokoService.setAutoLighten(autoLighten);
                    SpUtils.setBooleanValue(this, "SP_KEY_SYNC_AUTO_LIGHTEN_MARK", false);
                    loadingDialog = new SyncDialog(this);
                    loadingDialog.startTimer();
                    loadingDialog.setCallback(new SyncDialog.SyncCallback() {
                        @Override
                        public void onSyncFailed() {
                            pendingLightState = lightState;
                            ToastUtils.showToastById(SystemActivity.this, R.string.setting_sync_failed);
                        }

                        @Override
                        public void onSyncSuccess() {

                        }
                    });
                    if (!isFinishing() && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
                break;
            case R.id.rl_dial:
                Intent intentDial = new Intent(this, DialActivity.class);
                startActivity(intentDial);
                break;
            case R.id.ll_heart_heart_rate:
                Intent heartRateInteval = new Intent(this, HeartRateIntervalActivity.class);
                // Request code 109 returns the interval label text to show.
                startActivityForResult(heartRateInteval, 109);
                break;
            case R.id.rl_no_disturb:
                // Request code 119 refreshes the no-disturb label from AppSettings.
                startActivityForResult(new Intent(this, NoDisturbActivity.class), 119);
                break;
            case R.id.ll_screen_setting:
                // The dial and screen-setting screens are started without a request code, so
                // nothing here refreshes after them.
                startActivity(new Intent(this, ScreenSettingActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 109 && resultCode == RESULT_OK) {
            // The heart-rate screen returns display text in the interval extra, and it is shown as
            // it is.
            String interval = data.getStringExtra("interval");
            tvHeartRate.setText(interval);
        }
        if (requestCode == 118 && resultCode == RESULT_OK) {

            // The auto-lighten screen has already written AppSettings, so the value is read back
            // from there into both fields; in this branch 0 shows the off label.
            pendingLightState = AppSettings.getInstance().getAutoLighten().autoLighten;
            lightState = pendingLightState;
            tv_light.setText(pendingLightState == 0 ? getString(R.string.bracelet_light_off) : getString(R.string.bracelet_light_on));

        }
        if (requestCode == 119 && resultCode == RESULT_OK) {
            NoDisturb no = AppSettings.getInstance().getNoDisturb();
            // A noDisturb value of 0 shows the off label and any other value shows the on label.
            tvNoDisturb.setText(no.noDisturb == 0 ? getString(R.string.bracelet_light_off) : getString(R.string.bracelet_light_on));
        }
        if (requestCode == 123 && resultCode == RESULT_OK) {
            // The sit-alert state comes from AppSettings under the new protocol and from
            // preferences under the old one.
            if (AppSettings.isNewProtocol) {
                boolean b = AppSettings.getInstance().getSitAlert().alertSwitch == 1;
                tv_sit_alert.setText(b ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
            } else {
                boolean b = SpUtils.getBooleanValue(this, "sp_key_advise_to_sport_switch", false);
                tv_sit_alert.setText(b ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
            }
        }
    }

    /**
     * Handles order results broadcast by the service: write confirmations persist and commit
     * pending values, and read results refresh the fields and labels.
     */
    private BroadcastReceiver orderResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores anything other than the order-result action, including a null intent.
            if (intent == null || !"com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(intent.getAction()))
                return;
            // Stops receivers of lower priority from also handling this ordered result; this
            // receiver's filter priority is 200.
            abortBroadcast();
            OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
            OrderType orderType = response.order;
            switch (orderType) {
                // Old and new protocol unit writes share this case. The pending unit is saved to
                // the store for the active protocol, then becomes the confirmed value.
                case setUnitType:
                case Z_WRITE_UNIT_TYPE:
                    if (!AppSettings.isNewProtocol) {
                        SpUtils.setBooleanValue(SystemActivity.this, "sp_key_is_british_unit", pendingUnitBritish);
                    } else {
                        AppSettings.getInstance().setUnitType(pendingUnitBritish);
                    }

                    unitBritish = pendingUnitBritish;
                    tvUnit.setText(pendingUnitBritish ? getString(R.string.bracelet_unit_british) : getString(R.string.bracelet_unit_metric));

                    // Dismissing here ends the unit sync flow before onSyncFailed can roll the
                    // change back.
                    if (!isFinishing() && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case Z_WRITE_TIME_FORMAT:
                case setTimeFormat:
                    // Time format is persisted the same way as the unit, to preferences or to
                    // AppSettings depending on the protocol.
                    if (!AppSettings.isNewProtocol) {
                        SpUtils.setIntValue(SystemActivity.this, "sp_key_time_system", pendingTimeFormat);
                    } else {
                        AppSettings.getInstance().setTimeFormat(pendingTimeFormat);
                    }

                    timeFormat = pendingTimeFormat;
                    tv_time.setText(pendingTimeFormat == 0 ?
                            getString(R.string.bracelet_time_format_24) : getString(R.string.bracelet_time_format_12));

                    if (!isFinishing() && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case Z_WRITE_AUTO_LIGHTEN:
                case setAutoLigten:
                    // Under the new protocol a fresh AutoLighten holding only the pending value
                    // replaces the one in AppSettings.
                    if (!AppSettings.isNewProtocol) {
                        SpUtils.setIntValue(SystemActivity.this, "sp_key_light_system", pendingLightState);
                    } else {
                        AutoLighten info = new AutoLighten();
                        info.autoLighten = pendingLightState;
                        AppSettings.getInstance().setAutoLighten(info);
                    }

                    lightState = pendingLightState;
                    // Under the old protocol the label is read back from the preference just
                    // written, with 0 shown as on; under the new protocol H701 shows 0 as on and
                    // other models show 0 as off.
                    if (!AppSettings.isNewProtocol)
                        tv_light.setText(SpUtils.getIntValue(SystemActivity.this, "sp_key_light_system", 0) == 0 ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
                    else {
                        // H701 uses the inverse meaning of the auto-lighten value
                        if (AppSettings.braceletModel == BraceletModel.H701) {
                            tv_light.setText(pendingLightState == 0 ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
                        } else {
                            tv_light.setText(pendingLightState == 0 ? getString(R.string.bracelet_light_off) : getString(R.string.bracelet_light_on));
                        }
                    }
                    if (!isFinishing() && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case READ_SETTING:
                    // A full settings read resets the confirmed, pending and original unit
                    // together, so finishWithResult then compares against what the bracelet
                    // reported.
                    unitBritish = AppSettings.getInstance().isBritishUnit();
                    pendingUnitBritish = unitBritish;
                    originalUnitBritish = unitBritish;

                    tvUnit.setText(unitBritish ? getString(R.string.bracelet_unit_british) : getString(R.string.bracelet_unit_metric));

                    timeFormat = AppSettings.getInstance().getTimeFormat();
                    pendingTimeFormat = timeFormat;
                    tv_time.setText(timeFormat == 0 ?
                            getString(R.string.bracelet_time_format_24) : getString(R.string.bracelet_time_format_12));

                    lightState = AppSettings.getInstance().getAutoLighten().autoLighten;
                    pendingLightState = lightState;
                    // This case shows a light value of 0 as on.
                    tv_light.setText(lightState == 0 ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
                    // Uses the same interval mapping as onCreate, but reads the code from
                    // AppSettings instead of preferences.
                    int heartRateStatus = AppSettings.getInstance().getHeartRateInterval();
                    String heartRateText = null;
                    if (heartRateStatus == 0) {
                        heartRateText = getString(R.string.heart_rate_off);
                    } else if (heartRateStatus == 1) {
                        heartRateText = getString(R.string.heart_rate_10mins);
                    } else if (heartRateStatus == 2) {
                        heartRateText = getString(R.string.heart_rate_20mins);
                    } else if (heartRateStatus == 3) {
                        heartRateText = getString(R.string.heart_rate_30mins);
                    }
                    tvHeartRate.setText(heartRateText);

                    // This case closes the initial sync dialog, and unlike the write cases it
                    // checks loadingDialog for null first.
                    if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                // Single-value reads refresh one setting and its label without touching the
                // dialog.
                case Z_READ_UNIT_TYPE:
                    unitBritish = AppSettings.getInstance().isBritishUnit();
                    pendingUnitBritish = unitBritish;
                    originalUnitBritish = unitBritish;

                    tvUnit.setText(unitBritish ? getString(R.string.bracelet_unit_british) : getString(R.string.bracelet_unit_metric));

                    break;
                case Z_READ_TIME_FORMAT:
                    timeFormat = AppSettings.getInstance().getTimeFormat();
                    pendingTimeFormat = timeFormat;
                    tv_time.setText(timeFormat == 0 ? getString(R.string.bracelet_time_format_24) : getString(R.string.bracelet_time_format_12));
                    break;

                case Z_READ_AUTO_LIGHTEN:
                    lightState = AppSettings.getInstance().getAutoLighten().autoLighten;
                    pendingLightState = lightState;
                    // This case shows a light value of 0 as off.
                    tv_light.setText(lightState == 0 ? getString(R.string.bracelet_light_off) : getString(R.string.bracelet_light_on));
                    break;

                case READ_SIT_ALERT:
                case Z_READ_SIT_ALERT:
                    // The sit alert counts as on only when alertSwitch is exactly 1.
                    boolean b = AppSettings.getInstance().getSitAlert().alertSwitch == 1;
                    tv_sit_alert.setText(b ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
                    break;
                case Z_READ_HEART_RATE_INTERVAL:
                    int heartRateStatus1 = AppSettings.getInstance().getHeartRateInterval();
                    String heartRateText1 = null;
                    if (heartRateStatus1 == 0) {
                        heartRateText1 = getString(R.string.heart_rate_off);
                    } else if (heartRateStatus1 == 1) {
                        heartRateText1 = getString(R.string.heart_rate_10mins);
                    } else if (heartRateStatus1 == 2) {
                        heartRateText1 = getString(R.string.heart_rate_20mins);
                    } else if (heartRateStatus1 == 3) {
                        heartRateText1 = getString(R.string.heart_rate_30mins);
                    }
                    tvHeartRate.setText(heartRateText1);
                    break;
                case Z_READ_NODISTURB:
                    NoDisturb MNoDisturb = AppSettings.getInstance().getNoDisturb();
                    tvNoDisturb.setText(MNoDisturb.noDisturb == 0 ? getString(R.string.bracelet_light_off) : getString(R.string.bracelet_light_on));
                    break;
                case Z_READ_LAST_SCREEN:
                    // Besides READ_SETTING, this is the only read result that closes the sync
                    // dialog.
                    if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing through finishWithResult and returning false without calling super keeps
            // the default back handling from starting as well.
            finishWithResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        // Compares only the unit. For example, if the original was metric and a British write was
        // confirmed, the result is RESULT_OK; two confirmed toggles bring it back to metric and
        // give RESULT_CANCELED.
        if (originalUnitBritish == pendingUnitBritish) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The LocalBinder cast only works when the service runs in this app's process.
            mokoService = ((MokoService.LocalBinder) service)
                    .getService();

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            // Priority 200 puts this receiver ahead of lower-priority receivers of the same
            // ordered broadcast, which abortBroadcast then cuts off.
            filter.setPriority(200);
            registerReceiver(orderResultReceiver, filter);
            // The older protocol loaded its values in onCreate, so no reads are sent.
            if (!AppSettings.isNewProtocol) return;
            // With the new protocol the screen needs a connected bracelet; without one it shows a
            // toast and closes.
            if (!mokoService.isConnected()) {
                ToastUtils.showToast(SystemActivity.this, getString(R.string.match_pair_firstly));
                finish();
                return;
            }
            loadingDialog = new SyncDialog(SystemActivity.this);
            loadingDialog.startTimer();
            // If the initial read fails, the screen closes rather than show values that were never
            // read.
            loadingDialog.setCallback(new SyncDialog.SyncCallback() {
                @Override
                public void onSyncFailed() {
                    ToastUtils.showToastById(SystemActivity.this, R.string.setting_sync_failed);
                    finish();
                }

                @Override
                public void onSyncSuccess() {

                }
            });
            if (!isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // Read the current settings from the bracelet
            if (AppSettings.braceletModel == BraceletModel.H701) {
                HeartRateTask readHeart = mokoService.getHeartRateTask();
                HeartRateSettingTask readHeartSetting = mokoService.getHeartRateSettingTask();
                AppSettings.getInstance().sendOrder(readHeart, readHeartSetting);
            } else {
                RunStatusTask readRunStatus = mokoService.getRunStatusTask();
                SettingsTask settings = mokoService.getSettingsTask();
                BatteryTask battery = mokoService.getBatteryTask();
                PhysicalTask physical = mokoService.getPhysicalTask();
                ScheduleTask schedule = mokoService.getScheduleTask();
                CallTask call = mokoService.getCallTask();
                SedentaryTask sedentary = mokoService.getSedentaryTask();
                AlertTask alert = mokoService.getAlertTask();
                AppSettings.getInstance().sendOrder(readRunStatus, settings, battery, physical, schedule, call, sedentary, alert);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs the disconnect; mokoService keeps its last reference.
            Logger.i("断开服务onServiceDisconnected...");
        }
    };

}
