/*
 * Lets the user edit the band's do-not-disturb window, an on/off toggle plus start and end times,
 * and sends any change to the device through MokoService. onCreate loads the stored
 * DisturbSettings into the working fields switchState, startTime and endTime, and the switch and
 * time pickers then edit those fields in place. Leaving by the back icon or the back key calls
 * syncSettings, which either finishes at once or asks the service to write the new values. When
 * the ordered ACTION_ORDER_RESULT broadcast for Z_WRITE_NODISTURB arrives, the working fields are
 * copied into the stored settings, saved, and the activity finishes with RESULT_OK. The receiver
 * is registered only once the service has bound.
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
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.DisturbSettings;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.dialog.LoadingMessageDialog;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.ToastUtils;

import java.util.Calendar;

public class NoDisturbActivity extends BaseActivity {

    /**
     * Shown while a write is pending. It is created in syncSettings and dismissed when the write
     * result arrives.
     */
    private LoadingMessageDialog loadingDialog;

    @Bind(R.id.iv_no_disturb_switch)
    ImageView ivNoDisturbSwitch;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;

    /**
     * Holds the last saved settings. syncSettings compares the working fields against it to decide
     * whether a write is needed, and the result receiver updates it in place before saving.
     */
    private DisturbSettings disturbSettings;
    /**
     * Working toggle value, flipped between 0 and 1 by the switch; 0 shows the closed icon and any
     * other value shows the open one.
     */
    private int switchState;
    /**
     * Working times are kept as "HH:mm" strings because the pickers split them on ':' to get their
     * starting hour and minute.
     */
    private String startTime;
    private String endTime;
    private TimePickerDialog timePickerDialog;
    private Calendar calendar;
    private MokoService mokoService;
    /**
     * Acts only on the write result for the do-not-disturb order. Any other order type falls
     * through the switch with no action, but the broadcast is still aborted.
     */
    private BroadcastReceiver orderResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!"com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(action)) {
                return;
            }
            final OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
            OrderType orderType = response.orderType;
            switch (orderType) {
                case Z_WRITE_NODISTURB:
                    // Working values become the stored settings only after the device result
                    // arrives, so a write with no result leaves the saved settings unchanged.
                    disturbSettings.toggle = switchState;
                    disturbSettings.startTime = startTime;
                    disturbSettings.endTime = endTime;
                    DeviceManager.getInstance().saveNoDisturb(disturbSettings);
                    if (loadingDialog != null && loadingDialog.isVisible())
                        loadingDialog.dismissAllowingStateLoss();
                    NoDisturbActivity.this.setResult(RESULT_OK);
                    NoDisturbActivity.this.finish();
                    break;
            }
            // Stops the ordered broadcast here, so lower-priority receivers of the same action
            // never get it.
            abortBroadcast();
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mokoService = ((MokoService.LocalBinder) service).getService();

            // Priority 300 puts this receiver ahead of lower-priority receivers of the ordered
            // result broadcast, and abortBroadcast then cuts those off. Registration happens here,
            // not in onCreate, so results are received only while a service is bound.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_disturb);
        ButterKnife.bind(this);
        // With nothing stored, the defaults are off with a window from "00:00" to "24:00". These
        // stay as strings until a picker replaces them.
        disturbSettings = DeviceManager.getInstance().getNoDisturb();
        if (disturbSettings == null) {
            disturbSettings = new DisturbSettings();
            disturbSettings.toggle = 0;
            disturbSettings.startTime = "00:00";
            disturbSettings.endTime = "24:00";
        }
        // The working copies start equal to the stored values, so leaving without edits finishes
        // without a write.
        switchState = disturbSettings.toggle;
        startTime = disturbSettings.startTime;
        endTime = disturbSettings.endTime;
        ivNoDisturbSwitch.setImageDrawable(switchState == 0 ? ContextCompat.getDrawable(this, R.drawable.checkbox_close) : ContextCompat.getDrawable(this, R.drawable.checkbox_open));
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        Intent intent = new Intent(this, MokoService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (mokoService != null) {
            unregisterReceiver(orderResultReceiver);
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.iv_no_disturb_switch, R.id.tv_start_time, R.id.tv_end_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                syncSettings();
                break;

            case R.id.iv_no_disturb_switch:
                // Flips only the local state and its icon; nothing reaches the device until
                // syncSettings runs.
                switchState = switchState == 0 ? 1 : 0;
                ivNoDisturbSwitch.setImageDrawable(switchState == 0 ? ContextCompat.getDrawable(this, R.drawable.checkbox_close) : ContextCompat.getDrawable(this, R.drawable.checkbox_open));
                break;

            case R.id.tv_start_time:
                // A fresh calendar supplies the date part, and only its hour and minute are set
                // and formatted. For example, picking 7 and 5 gives "07:05".
                calendar = Calendar.getInstance();
                // The dialog opens at the current startTime split on ':', so "22:30" opens at hour
                // 22 and minute 30. The final true selects 24-hour mode.
                timePickerDialog = new TimePickerDialog(this, R.style.AppTheme_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        startTime = DateUtils.formatCalendar(calendar, "HH:mm");
                        tvStartTime.setText(startTime);
                        timePickerDialog.dismiss();
                    }
                }, Integer.parseInt(startTime.split(":")[0]), Integer.parseInt(startTime.split(":")[1]), true);
                timePickerDialog.show();
                break;

            case R.id.tv_end_time:
                // Same flow as the start picker, but it reads and writes endTime and tvEndTime.
                calendar = Calendar.getInstance();
                timePickerDialog = new TimePickerDialog(this, R.style.AppTheme_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        endTime = DateUtils.formatCalendar(calendar, "HH:mm");
                        tvEndTime.setText(endTime);
                        timePickerDialog.dismiss();
                    }
                }, Integer.parseInt(endTime.split(":")[0]), Integer.parseInt(endTime.split(":")[1]), true);
                timePickerDialog.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same sync path as the back icon. The key is not passed to
        // super.onKeyDown, so closing is left to the finish calls reached from syncSettings.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            syncSettings();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Has three outcomes. Unchanged values finish at once. A disconnected device shows a toast and
     * finishes, dropping the edits. Otherwise a loading dialog is shown and the write is sent, and
     * the activity is later finished by the result receiver or by the dialog's onFinish.
     */
    private void syncSettings() {
        // All three values are compared with the stored settings; times are compared by string
        // value.
        if (switchState == disturbSettings.toggle
                && startTime.equals(disturbSettings.startTime)
                && endTime.equals(disturbSettings.endTime)) {
            finish();
            return;
        }
        if (mokoService == null || !mokoService.isConnected()) {
            ToastUtils.showToast(NoDisturbActivity.this, getString(R.string.match_pair_firstly));
            finish();
            return;
        }
        loadingDialog = new LoadingMessageDialog();
        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                // On timeout only a failure toast is shown; onFinish closes the activity when the
                // dialog reports it.
                ToastUtils.showToast(NoDisturbActivity.this, R.string.setting_sync_failed);
            }

            @Override
            public void onSuccess() {
                finish();
            }
        });
        loadingDialog.show(getSupportFragmentManager());
        // A new local object is sent, shadowing the field, so the stored settings keep their old
        // values until the receiver gets the device result.
        DisturbSettings disturbSettings = new DisturbSettings();
        disturbSettings.toggle = switchState;
        disturbSettings.startTime = startTime;
        disturbSettings.endTime = endTime;
        mokoService.writeNoDisturb(disturbSettings);
    }
}
