/*
 * Lets the user edit the band's auto-lighten setting (an on/off flag plus start and end times as
 * "HH:mm") and sends changed values to the device through MokoService. onCreate reads the saved
 * AutoLighten from DeviceManager, or uses defaults, shows it, and binds the service; the result
 * receiver is registered only once the service connects. The switch and the time pickers change
 * only the working fields. On back, saveOrExit compares those fields with autoLightenInfo and
 * either finishes or shows a loading dialog and asks the service to write the values. When a
 * matching order result arrives, the receiver stores the values in DeviceManager and finishes with
 * RESULT_OK.
 */
package com.quaralix.ralbevel.activity;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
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

import com.ralbevel.support.entity.AutoLighten;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.dialog.LoadingMessageDialog;
import com.quaralix.ralbevel.service.MokoService;

import java.util.Calendar;

/**
 * @Description 手环亮屏界面
 * @ClassPath com.quaralix.ralbevel.activity.AutoLightenActivity
 */
public class AutoLightenActivity extends BaseActivity {

    @Bind(R.id.iv_auto_lighten_switch)
    ImageView ivAutoLightenSwitch;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;

    private TimePickerDialog timePickerDialog;
    private Calendar calendar;
    private MokoService mokoService;

    /**
     * 0 means off; any other value is shown as on.
     */
    private int autoLightenMode;
    private String startTime;
    private String endTime;
    private LoadingMessageDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_lighten);
        ButterKnife.bind(this);
        // With no stored setting, the screen starts from off and "00:00" to "00:00".
        autoLightenInfo = DeviceManager.getInstance().getAutoLighten();
        if (autoLightenInfo == null) {
            autoLightenInfo = new AutoLighten();
            autoLightenInfo.autoLighten = 0;
            autoLightenInfo.startTime = "00:00";
            autoLightenInfo.endTime = "00:00";
        }
        // These working copies hold the user's edits; autoLightenInfo keeps the last stored values
        // so that saveOrExit can tell whether anything changed.
        autoLightenMode = autoLightenInfo.autoLighten;
        startTime = autoLightenInfo.startTime;
        endTime = autoLightenInfo.endTime;
        Drawable drawableRight = autoLightenMode == 0 ? ContextCompat.getDrawable(this, R.drawable.checkbox_close) : ContextCompat.getDrawable(this, R.drawable.checkbox_open);
        ivAutoLightenSwitch.setImageDrawable(drawableRight);
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        Intent service = new Intent(this, MokoService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; receiver registration waits
        // for onServiceConnected.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // mokoService is set only in onServiceConnected, which also registers the receiver, so a
        // non-null service means there is a registration to undo.
        if (mokoService != null) {
            unregisterReceiver(orderResultReceiver);
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * This is the baseline of saved values; it changes only when the device confirms a write.
     */
    private AutoLighten autoLightenInfo;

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
            // The cast assumes the result intent always carries this extra.
            OrderTaskResponse orderTaskResponse = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
            OrderType orderType = orderTaskResponse.orderType;
            // Both auto-lighten order types are handled the same way; other types change nothing
            // here.
            switch (orderType) {
                case setAutoLigten:
                case Z_WRITE_AUTO_LIGHTEN:
                    // These are the same values saveOrExit put into the request, so the stored
                    // copy matches what was written.
                    autoLightenInfo.autoLighten = autoLightenMode;
                    autoLightenInfo.startTime = startTime;
                    autoLightenInfo.endTime = endTime;
                    DeviceManager.getInstance().setAutoLighten(autoLightenInfo);
                    if (loadingDialog != null && loadingDialog.isVisible()) {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                    AutoLightenActivity.this.setResult(RESULT_OK);
                    finish();
                    break;
            }
            // Every order result reaching this receiver is aborted, not only auto-lighten ones, so
            // lower-priority receivers of the ordered broadcast never get it while this screen is
            // registered.
            abortBroadcast();
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mokoService = ((MokoService.LocalBinder) service).getService();
            // 注册广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            // Priority 300 places this receiver ahead of lower-priority receivers of the same
            // ordered broadcast, which is what lets abortBroadcast hide results from them.
            filter.setPriority(300);
            registerReceiver(orderResultReceiver, filter);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.info("断开服务onServiceDisconnected...");
        }
    };

    @OnClick({R.id.iv_auto_lighten_switch, R.id.iv_back, R.id.tv_end_time, R.id.tv_start_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_auto_lighten_switch:
                // This toggles between 0 and 1; a loaded non-zero value other than 1 becomes 0 on
                // the first tap.
                autoLightenMode = autoLightenMode == 0 ? 1 : 0;
                Drawable drawableRight = autoLightenMode == 0 ? ContextCompat.getDrawable(this, R.drawable.checkbox_close) : ContextCompat.getDrawable(this, R.drawable.checkbox_open);
                ivAutoLightenSwitch.setImageDrawable(drawableRight);
                break;
            case R.id.iv_back:
                saveOrExit();
                break;
            case R.id.tv_end_time:
                // Only the hour and minute are set on a fresh Calendar, so a pick of 7 and 5 is
                // formatted as "07:05".
                calendar = Calendar.getInstance();
                // The picker opens at the current end time, for example "22:30" gives hour 22 and
                // minute 30, in 24-hour mode; a value without ':' would make the parsing fail.
                timePickerDialog = new TimePickerDialog(AutoLightenActivity.this, R.style.AppTheme_Dialog, new TimePickerDialog.OnTimeSetListener() {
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
            case R.id.tv_start_time:
                calendar = Calendar.getInstance();
                // This mirrors the end-time picker, but it reads and writes startTime.
                timePickerDialog = new TimePickerDialog(AutoLightenActivity.this, R.style.AppTheme_Dialog, new TimePickerDialog.OnTimeSetListener() {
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
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps the default back handling from closing
            // the screen, so saveOrExit decides whether and when to finish.
            saveOrExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveOrExit() {
        // When nothing differs from the saved values, the screen closes without sending anything.
        if (autoLightenMode == autoLightenInfo.autoLighten &&
                startTime.equals(autoLightenInfo.startTime) &&
                endTime.equals(autoLightenInfo.endTime)) {
            finish();
            return;
        }
        // Without a connected service the edits cannot be sent, so they are discarded after a
        // toast.
        if (mokoService == null || !mokoService.isConnected()) {
            ToastUtils.showToast(AutoLightenActivity.this, getString(R.string.match_pair_firstly));
            finish();
            return;
        }
        // 显示loading，并发送请求给设备
        loadingDialog = new LoadingMessageDialog();
        // On failure the toast is shown but the screen stays open, so the user can retry with the
        // same edits.
        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                ToastUtils.showToast(AutoLightenActivity.this, R.string.setting_sync_failed);
            }

            @Override
            public void onSuccess() {
                finish();
            }
        });
        loadingDialog.show(getSupportFragmentManager());
        // This local copy hides the field, so the saved baseline stays at the old values until the
        // receiver confirms the write.
        AutoLighten autoLightenInfo = new AutoLighten();
        autoLightenInfo.autoLighten = autoLightenMode;
        autoLightenInfo.startTime = startTime;
        autoLightenInfo.endTime = endTime;
        mokoService.setAutoLighten(autoLightenInfo);
        // The sync flag under this preference key is cleared as soon as the request has been
        // handed to the service.
        SpUtils.putBoolean(AutoLightenActivity.this, "SP_KEY_SYNC_AUTO_LIGHTEN_MARK", false);
    }
}
