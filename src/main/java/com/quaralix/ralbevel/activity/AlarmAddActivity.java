/*
 * Lets the user add, edit or delete one band alarm and pushes the whole alarm list to the device
 * through a bound MokoService. initData reads the caller's "alarms" list and "position": a
 * negative position appends a new alarm to that list, any other picks the alarm at that index, and
 * the wheels and labels are filled from it. Confirm or delete sends the list with sendAlarms and
 * shows a loading dialog. The outcome arrives as an ordered "ACTION_ORDER_RESULT" broadcast, whose
 * receiver is registered once the service connects; it then returns the list to the caller or
 * writes the change to the database, and finishes.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.dialog.AlertMessageDialog;
import com.quaralix.ralbevel.dialog.LoadingMessageDialog;
import com.quaralix.ralbevel.entity.Alarm;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.quaralix.ralbevel.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmAddActivity extends BaseActivity {


    /**
     * True when an existing alarm was opened; the result receiver then updates or deletes instead
     * of inserting.
     */
    private boolean isEditing = false;
    /**
     * Set only after delete is confirmed, so the receiver calls deleteAlarm rather than
     * updateAlarm for an edited alarm.
     */
    private boolean isDeleted = false;
    /**
     * Index into alarmTypeNames; a new alarm starts at 3, which is also the fallback when the type
     * screen returns no value.
     */
    private int alarmType;
    /**
     * String of '0'/'1' flags; updatePeriodText skips char 0 and maps char i to alarmPeriodNames[i
     * - 1]. A new alarm starts with all eight flags set.
     */
    private String alarmPeriodState;
    private String[] alarmTypeNames;
    private String[] alarmPeriodNames;
    private Alarm alarm;
    /**
     * The caller's list; the alarm being edited is an element of it, so edits made on alarm show
     * up in the list sent to the device.
     */
    private ArrayList<Alarm> alarms;
    private MokoService mokoService;
    /**
     * Kept in a field so the broadcast receiver can dismiss the dialog when the device answers.
     */
    private LoadingMessageDialog loadingDialog;

    @Bind(R.id.wv_hour)
    WheelView wvHour;
    @Bind(R.id.wv_minute)
    WheelView wvMinute;
    @Bind(R.id.tv_alarm_add_type)
    TextView tv_alarm_add_type;
    @Bind(R.id.tv_alarm_add_period)
    TextView tv_alarm_add_period;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.tv_alarm_title)
    TextView tvAlarmTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_add_page);
        ButterKnife.bind(this);
        initData();
        Intent intent = new Intent(this, MokoService.class);
        // mokoService stays null until onServiceConnected runs, so until then confirm and delete
        // only show the pairing toast.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void initData() {
        alarmTypeNames = getResources().getStringArray(R.array.alarm_types);
        alarmPeriodNames = getResources().getStringArray(R.array.alarm_period);
        initWheels();
        if (getIntent() != null && getIntent().getExtras() != null) {
            alarms = (ArrayList<Alarm>) getIntent().getExtras().getSerializable("alarms");
            // Without a "position" extra the default of -1 puts the screen in add mode.
            int position = getIntent().getIntExtra("position", -1);
            if (position < 0) {
                tvAlarmTitle.setText(getString(R.string.alarm_add));
                alarm = new Alarm();
                // The id is the list size before the append, e.g. with three alarms the new one
                // gets id "3".
                alarm.id = 0 + alarms.size() + "";
                alarms.add(alarm);
                isEditing = false;
                alarmType = 3;
                alarmPeriodState = "11111111";
                // A new alarm defaults to the current hour and minute.
                wvHour.setDefault(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                wvMinute.setDefault(Calendar.getInstance().get(Calendar.MINUTE));
                tvDelete.setVisibility(View.GONE);
            } else {
                tvAlarmTitle.setText(getString(R.string.alarm_edit));
                alarm = alarms.get(position);
                isEditing = true;
                alarmType = Integer.parseInt(alarm.type);
                alarmPeriodState = alarm.state;
                // Stored time is "HH:mm"; e.g. "07:30" gives hour 7 and minute 30, which are also
                // the wheel indexes because the wheels start at 00.
                wvHour.setDefault(Integer.parseInt(alarm.time.split(":")[0]));
                wvMinute.setDefault(Integer.parseInt(alarm.time.split(":")[1]));
                tvDelete.setVisibility(View.VISIBLE);
            }
        }
        updatePeriodText();
        tv_alarm_add_type.setText(alarmTypeNames[alarmType]);
    }

    /**
     * Fills the hour wheel with "00".."23" and the minute wheel with "00".."59", so each index
     * equals its value and getItemText returns zero-padded text.
     */
    private void initWheels() {
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add("" + i);
            }
        }
        wvHour.setData(hours);
        wvHour.setDefault(0);

        ArrayList<String> carbohydrates = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                carbohydrates.add("0" + i);
            } else {
                carbohydrates.add("" + i);
            }
        }
        wvMinute.setData(carbohydrates);
        wvHour.setDefault(0);
    }

    /**
     * 更新重复显示文案
     */
    private void updatePeriodText() {
        StringBuilder builder = new StringBuilder();
        // Flags 1 to 7 all set read as every day; flags 1 and 2 clear with 3 to 7 set read as
        // weekdays; the reverse reads as weekends. Any other pattern lists the names of the set
        // days, e.g. "00110000" gives alarmPeriodNames[1] and [2].
        if ("1111111".equals(alarmPeriodState.substring(1, alarmPeriodState.length()))) {
            builder.append(getString(R.string.alarm_every_day));
        } else if ("11111".equals(alarmPeriodState.substring(3, alarmPeriodState.length())) &&
                "00".equals(alarmPeriodState.substring(1, 3))) {
            builder.append(getString(R.string.alarm_weekdays));
        } else if ("00000".equals(alarmPeriodState.substring(3, alarmPeriodState.length())) &&
                "11".equals(alarmPeriodState.substring(1, 3))) {
            builder.append(getString(R.string.alarm_weekends));
        } else {
            for (int i = 1; i < alarmPeriodState.length(); i++) {
                if ("1".equals(alarmPeriodState.substring(i, i + 1))) {
                    builder.append(alarmPeriodNames[i - 1]);
                    // Each listed day name is followed by a space.
                    if (i < alarmPeriodState.length()) {
                        builder.append(" ");
                    }
                }
            }
        }
        tv_alarm_add_period.setText(builder.toString());
    }

    @OnClick({R.id.iv_back, R.id.iv_confirm, R.id.ll_alarm_add_type, R.id.ll_alarm_add_period, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_confirm:
                if (isRapidClick())
                    return;
                // Add mode has already appended the new alarm, so a caller with eight alarms
                // reaches nine here and is refused, while editing within eight is allowed.
                if (this.alarms.size() > 8) {
                    ToastUtils.showToast(AlarmAddActivity.this, R.string.alarm_add_count_max);
                    return;
                }

                if (mokoService == null || !mokoService.isConnected()) {
                    ToastUtils.showToast(AlarmAddActivity.this, getString(R.string.match_pair_firstly));
                    return;

                }
                // Builds the time from the selected wheel texts, e.g. "07" and "05" give "07:05".
                alarm.time = wvHour.getItemText(wvHour.getSelected()) + ":" + wvMinute.getItemText(
                        wvMinute.getSelected());
                alarm.type = String.valueOf(alarmType);
                alarm.state = alarmPeriodState;
                mokoService.sendAlarms(alarms);
                SpUtils.putBoolean(AlarmAddActivity.this, "SP_KEY_SYNC_ALARMS_MARK", false);
                loadingDialog = new LoadingMessageDialog();
                // On success the screen closes; on failure it shows a toast and stays open for
                // another try.
                loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                    @Override
                    public void onFailed() {
                        ToastUtils.showToast(AlarmAddActivity.this, R.string.setting_sync_failed);
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
                loadingDialog.show(getSupportFragmentManager());
                break;
            case R.id.ll_alarm_add_type:
                Intent intent = new Intent(AlarmAddActivity.this, AlarmTypeActivity.class);
                intent.putExtra("alarm_type", alarmType);
                // Request codes 100 and 101 are matched in onActivityResult to tell the type
                // result from the period result.
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_alarm_add_period:
                Intent intent1 = new Intent(AlarmAddActivity.this, AlarmPeriodActivity.class);
                intent1.putExtra("alarm_period", alarmPeriodState);
                startActivityForResult(intent1, 101);
                break;
            case R.id.tv_delete:
                final AlertMessageDialog dialog = new AlertMessageDialog();
                dialog.setMessage(R.string.alarm_del_dialog);
                dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (isRapidClick())
                            return;
                        if (mokoService == null || !mokoService.isConnected()) {
                            ToastUtils.showToast(AlarmAddActivity.this, getString(R.string.match_pair_firstly));
                            return;

                        }
                        // The alarm is removed before sending so the device receives the list
                        // without it.
                        alarms.remove(alarm);
                        isDeleted = true;
                        mokoService.sendAlarms(alarms);
                        SpUtils.putBoolean(AlarmAddActivity.this, "SP_KEY_SYNC_ALARMS_MARK", false);
                        loadingDialog = new LoadingMessageDialog();
                        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                            @Override
                            public void onFailed() {
                                ToastUtils.showToast(AlarmAddActivity.this, R.string.setting_sync_failed);
                            }

                            @Override
                            public void onSuccess() {
                                finish();
                            }
                        });
                        loadingDialog.show(getSupportFragmentManager());
                    }
                });
                dialog.show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave type and period unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    alarmType = data.getIntExtra("alarm_type", 3);
                    tv_alarm_add_type.setText(alarmTypeNames[alarmType]);
                    break;
                case 101:
                    alarmPeriodState = data.getStringExtra("alarm_period");
                    updatePeriodText();
                    break;
            }
        }
    }

    /**
     * The result receiver is registered only after the service connects, which is why onDestroy
     * unregisters it only when mokoService is set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mokoService = ((MokoService.LocalBinder) service).getService();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            // The broadcast is ordered; priority 400 lets this receiver run ahead of
            // lower-priority receivers, and abortBroadcast below stops it reaching them.
            filter.setPriority(400);
            registerReceiver(orderResultReceiver, filter);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.info("断开服务onServiceDisconnected...");
        }
    };

    private BroadcastReceiver orderResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || !"com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(intent.getAction())) {
                return;
            }
            abortBroadcast();
            OrderTaskResponse response = (OrderTaskResponse) intent
                    .getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
            OrderType orderType = response.orderType;
            switch (orderType) {
                case setBandAlarm:
                case Z_WRITE_ALARMS:
                    // The result is ignored when this alarm has no type or state yet.
                    if (TextUtils.isEmpty(alarm.type) || TextUtils.isEmpty(alarm.state))
                        return;
                    // While the device manager is busy the result is dropped here and the loading
                    // dialog stays up until a later broadcast.
                    if (DeviceManager.getInstance().isBusy())
                        return;
                    if (loadingDialog != null && loadingDialog.isVisible()) {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                    // In sync mode the updated list goes back to the caller instead of the database
                    if (DeviceManager.canReadSettings) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("alarms", alarms);
                        AlarmAddActivity.this.setResult(RESULT_OK, intent1);
                        finish();
                    } else {
                        // Database path: an edited alarm is deleted by its id parsed as an int
                        // (e.g. "3" to 3) or updated, and a new alarm is inserted.
                        if (isEditing) {
                            if (isDeleted)
                                BandDataDao.getInstance(AlarmAddActivity.this).deleteAlarm(Integer.parseInt(alarm.id));
                            else
                                BandDataDao.getInstance(AlarmAddActivity.this).updateAlarm(alarm);
                        } else {
                            BandDataDao.getInstance(AlarmAddActivity.this).insertAlarm(alarm);
                        }
                        ToastUtils.showToast(AlarmAddActivity.this, R.string.alarm_add_success);
                        AlarmAddActivity.this.setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Guarded because the receiver was registered only if the service connected.
        if (mokoService != null) {
            unregisterReceiver(orderResultReceiver);
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }
}
