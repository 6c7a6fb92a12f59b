/*
 * Screen for editing an alert made of an on/off switch and start and end times. onCreate loads the
 * stored values into a baseline, copies them into working fields that clicks and time pickers
 * change, and binds the service. Leaving by the back key or back icon compares working values with
 * the baseline. If they differ and the service is connected, the alert is sent through the service
 * and a loading dialog is shown. The result receiver, registered once the service connects, then
 * stores the working values and finishes with RESULT_OK.
 */
package com.quaralix.ralbevel.activity;

import android.app.TimePickerDialog;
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
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.SitLongTimeAlert;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.dialog.LoadingMessageDialog;
import com.quaralix.ralbevel.service.MokoService;

import java.util.Calendar;

public class AdviseToSportActivity extends BaseActivity {

    @Bind(R.id.tv_advise_to_sport_start_time)
    TextView tvAdviseToSportStartTime;
    @Bind(R.id.tv_advise_to_sport_end_time)
    TextView tvAdviseToSportEndTime;
    @Bind(R.id.iv_advice_to_sport_switch)
    ImageView ivAdviceToSportSwitch;

    /**
     * Stays null until onServiceConnected runs, which is why saveSettingsAndExit and onDestroy
     * both check it.
     */
    private MokoService mokoService;

    /**
     * Baseline as loaded in onCreate; it is compared with the working copies to decide whether a
     * write is needed.
     */
    private boolean savedSwitchOn;
    private String savedStartTime;
    private String savedEndTime;

    /**
     * Working values edited by the user; they are persisted only after the device confirms the
     * write.
     */
    private boolean switchOn;
    private String startTime;
    private String endTime;

    /**
     * Created only when a write is sent; the result receiver dismisses it.
     */
    private LoadingMessageDialog loadingDialog;

    private TimePickerDialog timePickerDialog;
    /**
     * Both pickers reuse this calendar only to format the chosen hour and minute; picking 7 and 5
     * gives "07:05" with "HH:mm".
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advise_to_sport);
        ButterKnife.bind(this);
        // Settings are read either from shared preferences or from the device manager
        if (!DeviceManager.canReadSettings) {
            savedSwitchOn = SpUtils.getBoolean(this, "sp_key_advise_to_sport_switch", false);
            savedStartTime = SpUtils.getString(this, "sp_key_advise_to_sport_start_time", "00:00");
            savedEndTime = SpUtils.getString(this, "sp_key_advise_to_sport_end_time", "00:00");
        } else {
            // A missing cached alert falls back to the same defaults as the preferences path: off,
            // "00:00" to "00:00".
            SitLongTimeAlert adviseToSport = DeviceManager.getInstance().getSitLongTimeAlert();
            if (adviseToSport == null) {
                savedSwitchOn = false;
                savedStartTime = "00:00";
                savedEndTime = "00:00";
            } else {
                // Only the value 1 means on; any other value reads as off.
                savedSwitchOn = adviseToSport.alertSwitch == 1 ? true : false;
                savedStartTime = adviseToSport.startTime;
                savedEndTime = adviseToSport.endTime;
            }
        }
        tvAdviseToSportStartTime.setText(savedStartTime);
        tvAdviseToSportEndTime.setText(savedEndTime);
        ivAdviceToSportSwitch.setImageResource(savedSwitchOn ? R.drawable.checkbox_open : R.drawable.checkbox_close);
        // Working copies start equal to the baseline, so leaving without edits finishes without
        // any write.
        switchOn = savedSwitchOn;
        startTime = savedStartTime;
        endTime = savedEndTime;
        Intent intent = new Intent(this, MokoService.class);
        // The connection arrives asynchronously, so mokoService can still be null if the user
        // leaves right away.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is skipped for the back key, so the default back handling does not start;
        // saveSettingsAndExit decides when the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSettingsAndExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveSettingsAndExit() {
        // Toggling the switch twice returns switchOn to its baseline, so the screen closes with no
        // write.
        if (switchOn == savedSwitchOn
                && startTime.equals(savedStartTime) && endTime.equals(savedEndTime)) {
            AdviseToSportActivity.this.finish();
        } else {
            // Without a connected service the edits are dropped: a toast is shown and the screen
            // closes without saving.
            if (mokoService == null || !mokoService.isConnected()) {
                ToastUtils.showToast(AdviseToSportActivity.this, getString(R.string.match_pair_firstly));
                finish();
                return;
            }
            loadingDialog = new LoadingMessageDialog();
            // Success is handled by orderResultReceiver; on failure this listener shows a toast
            // and closes without storing the working values.
            loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed() {
                    ToastUtils.showToast(AdviseToSportActivity.this, R.string.setting_sync_failed);
                    AdviseToSportActivity.this.finish();
                }
            });
            loadingDialog.show(getSupportFragmentManager());
            SitLongTimeAlert adviseToSport = new SitLongTimeAlert();
            adviseToSport.alertSwitch = switchOn ? 1 : 0;
            adviseToSport.startTime = startTime;
            adviseToSport.endTime = endTime;
            // The result comes back later as a broadcast, and only then are the working values
            // stored.
            mokoService.setSitAlert(adviseToSport);
            // This preference flag is set to false as soon as the write is sent, before any result
            // arrives.
            SpUtils.putBoolean(this, "SP_KEY_SYNC_SIT_ALERT_MARK", false);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The receiver is registered only here, after the service is bound; priority 300
            // orders it ahead of lower-priority receivers of this action.
            mokoService = ((MokoService.LocalBinder) service).getService();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            filter.setPriority(300);
            registerReceiver(orderResultReceiver, filter);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.info("断开服务onServiceDisconnected...");
        }
    };

    @Override
    protected void onDestroy() {
        // A non-null service means onServiceConnected already registered the receiver;
        // unregistering one never registered would throw.
        if (mokoService != null) {
            unregisterReceiver(orderResultReceiver);
        }
        // Unbinding always happens because onCreate always binds.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    private BroadcastReceiver orderResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (!"com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(action)) {
                return;
            }
            // This runs before the order type is checked, so every ordered result with this action
            // stops here and lower-priority receivers never get it.
            abortBroadcast();
            OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
            final OrderType orderType = response.orderType;
            // Only the two sit-alert write types act; other order types are consumed and ignored.
            switch (orderType) {
                case setSitLongTimeAlert:
                case Z_WRITE_SIT_ALERT:
                    // Values are written to the same store onCreate reads from, so reopening the
                    // screen shows them.
                    if (!DeviceManager.canReadSettings) {
                        SpUtils.putBoolean(AdviseToSportActivity.this, "sp_key_advise_to_sport_switch", switchOn);
                        SpUtils.putString(AdviseToSportActivity.this, "sp_key_advise_to_sport_start_time", startTime);
                        SpUtils.putString(AdviseToSportActivity.this, "sp_key_advise_to_sport_end_time", endTime);
                    } else {
                        SitLongTimeAlert adviseToSport = new SitLongTimeAlert();
                        adviseToSport.alertSwitch = switchOn ? 1 : 0;
                        adviseToSport.startTime = startTime;
                        adviseToSport.endTime = endTime;
                        DeviceManager.getInstance().setSitLongTimeAlert(adviseToSport);
                    }
                    if (loadingDialog != null && loadingDialog.isVisible()) {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                    // RESULT_OK tells the caller that the settings changed.
                    AdviseToSportActivity.this.setResult(RESULT_OK);
                    AdviseToSportActivity.this.finish();
                    break;
            }
        }
    };

    @OnClick({R.id.iv_back, R.id.iv_advice_to_sport_switch, R.id.tv_advise_to_sport_start_time, R.id.tv_advise_to_sport_end_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                saveSettingsAndExit();
                break;
            case R.id.iv_advice_to_sport_switch:
                // Only the working value and icon change; nothing is sent until the user leaves
                // the screen.
                switchOn = !switchOn;
                ivAdviceToSportSwitch.setImageResource(switchOn ? R.drawable.checkbox_open : R.drawable.checkbox_close);
                break;
            case R.id.tv_advise_to_sport_start_time:
                // The picker opens at the current working start time in 24-hour mode: "08:30"
                // splits into hour 8 and minute 30.
                timePickerDialog = new TimePickerDialog(this, R.style.AppTheme_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        startTime = DateUtils.formatCalendar(calendar, "HH:mm");
                        tvAdviseToSportStartTime.setText(startTime);
                        timePickerDialog.dismiss();
                    }
                }, Integer.parseInt(startTime.split(":")[0]), Integer.parseInt(startTime.split(":")[1]), true);
                timePickerDialog.show();
                break;
            case R.id.tv_advise_to_sport_end_time:
                // Same as the start picker, but it reads and writes endTime.
                timePickerDialog = new TimePickerDialog(this, R.style.AppTheme_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        endTime = DateUtils.formatCalendar(calendar, "HH:mm");
                        tvAdviseToSportEndTime.setText(endTime);
                        timePickerDialog.dismiss();
                    }
                }, Integer.parseInt(endTime.split(":")[0]), Integer.parseInt(endTime.split(":")[1]), true);
                timePickerDialog.show();
                break;
        }
    }
}
