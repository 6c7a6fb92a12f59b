/*
 * Screen for choosing a daily step goal, either with a seek bar at 200 steps per notch or with an
 * input dialog, showing an estimated calorie figure and minutes for three activities. onCreate
 * loads the stored goal unless the screen was opened from settings in band mode, then binds
 * MokoService; on connection a receiver for order results is registered and, in that settings
 * case, device orders are sent behind a sync dialog. Saving goes to SpUtils offline or to the band
 * through writeStepTarget, and the band's reply in orderResultReceiver ends the screen through
 * returnOrGoHome. targetSteps, originalTarget and the ignoreProgressChange flag are shared by the
 * seek bar callback, the dialog and the receiver.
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
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.AppSettings;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.UserInfoData;
import com.ralbevel.support.log.Logger;
import com.ralbevel.support.task.DeviceInfo;
import com.ralbevel.support.task.DeviceSettings;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.widget.SyncDialog;
import com.quaralix.ralbevel.utils.SpUtils;
import com.quaralix.ralbevel.utils.ToastUtils;
import com.quaralix.ralbevel.dialog.TargetDialog;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.service.MokoService;

import java.math.BigDecimal;

public class TargetLayoutActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_target_steps_value)
    TextView tv_target_steps_value;
    @Bind(R.id.tv_target_calorie_value)
    TextView tv_target_calorie_value;
    @Bind(R.id.sb_target)
    SeekBar sb_target;
    @Bind(R.id.tv_target_walk)
    TextView tv_target_walk;
    @Bind(R.id.tv_target_run)
    TextView tv_target_run;
    @Bind(R.id.tv_target_bike)
    TextView tv_target_bike;
    /**
     * Current goal: progress times 200 from the bar, the clamped dialog value, the stored value or
     * the device value.
     */
    private int targetSteps;
    /**
     * Goal as first loaded; returnOrGoHome compares against it, and a failed sync restores it.
     */
    private int originalTarget;
    /**
     * Taken from the "is_setting" extra; it decides whether the device is queried on connect and
     * how returnOrGoHome leaves.
     */
    private boolean fromSetting;
    /**
     * Only used by the calorie formula; it is 0 until loaded, and a device step target is not
     * applied to the views while it is 0.
     */
    private int userWeight;
    /**
     * Marks the next onProgressChanged as caused by code, so targetSteps is not replaced by
     * progress times 200. Example: a dialog value of 12345 sets progress 61, and without the flag
     * the callback would turn the goal into 12200.
     */
    private boolean ignoreProgressChange;
    // sync settings
    private SyncDialog syncDialog;
    private MokoService mokoService;
    // service
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // The receiver is registered only here, which is why onDestroy unregisters it only when
        // mokoService is set.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mokoService = ((MokoService.LocalBinder) service).getService();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            // Together with abortBroadcast in the receiver, the priority keeps lower-priority
            // receivers of an ordered broadcast from handling the same result.
            filter.setPriority(300);
            registerReceiver(orderResultReceiver, filter);
            if (fromSetting && AppSettings.bandMode) {
                // Returning here leaves no goal loaded, since onCreate skipped loadStepTarget in
                // this mode.
                if (!mokoService.isPaired()) {
                    ToastUtils.showToast(TargetLayoutActivity.this, getString(R.string.match_pair_firstly));
                    return;
                }
                syncDialog = new SyncDialog(TargetLayoutActivity.this);
                syncDialog.init();
                // Success does nothing; the dialog is dismissed when the step target read arrives,
                // and failure closes the screen.
                syncDialog.setCallback(new SyncDialog.SyncCallback() {
                    @Override
                    public void onSyncSuccess() {

                    }

                    @Override
                    public void onSyncFailed() {
                        ToastUtils.showToast(TargetLayoutActivity.this, R.string.setting_sync_failed);
                        finish();
                    }
                });
                if (!isFinishing() && (!syncDialog.isShowing()))
                    syncDialog.show();
                final DeviceSettings deviceSettings = mokoService.getDeviceSettings();
                final DeviceInfo deviceInfo = mokoService.getDeviceInfo();
                // Results come back as broadcasts handled by orderResultReceiver.
                AppSettings.getInstance().sendOrder(deviceSettings, deviceInfo);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug("断开服务onServiceDisconnected...");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_layout);
        ButterKnife.bind(this);
        // Without extras fromSetting stays false, so finishing leads to MainActivity.
        if (getIntent() != null && getIntent().getExtras() != null)
            fromSetting = getIntent().getBooleanExtra("is_setting", false);
        tv_target_walk.setText(getString(R.string.setting_target_minutes, "0"));
        tv_target_run.setText(getString(R.string.setting_target_minutes, "0"));
        tv_target_bike.setText(getString(R.string.setting_target_minutes, "0"));
        sb_target.setOnSeekBarChangeListener(this);
        // In settings band mode the goal comes from the device instead of local storage.
        if (!fromSetting || !AppSettings.bandMode) {
            loadStepTarget();
        }
        Intent service = new Intent(this, MokoService.class);
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }

    private void loadStepTarget() {
        // The goal defaults to 8000 under "sp_key_aim". Example: 8000 gives progress 40, and the
        // callback clears the flag, keeps 8000 and refreshes the texts. A goal below 200 gives
        // progress 0, which is handled here by clearing the flag and refreshing directly.
        userWeight = new BandUserInfo.Builder(this).build().weight;
        targetSteps = SpUtils.getIntValue(this, "sp_key_aim", 8000);
        originalTarget = targetSteps;
        if (targetSteps != 0) {
            tv_target_steps_value.setText("" + targetSteps);
            ignoreProgressChange = true;
            int progress = targetSteps / 200;
            sb_target.setProgress(progress);
            if (progress == 0) {
                ignoreProgressChange = false;
                updateTargetTexts();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_target_finish, R.id.rl_set_target})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_target_finish:
                // The minimum check reads the displayed text rather than targetSteps; zero or
                // negative values are rejected.
                int stepValue = Integer.parseInt(tv_target_steps_value.getText().toString());
                if (stepValue <= 0) {
                    ToastUtils.showToast(this, getString(R.string.setting_target_min));
                    return;
                }
                if (AppSettings.bandMode) {
                    if (mokoService == null || !mokoService.isPaired()) {
                        // 没有绑定，需要绑定
                        ToastUtils.showToast(this, getString(R.string.match_pair_firstly));
                        return;
                    }
                    // On success the Z_WRITE_STEP_TARGET reply stores the goal and leaves. On
                    // failure originalTarget is restored, so a settings caller finishes without
                    // RESULT_OK.
                    mokoService.writeStepTarget(targetSteps);
                    syncDialog = new SyncDialog(this);
                    syncDialog.init();
                    syncDialog.setCallback(new SyncDialog.SyncCallback() {
                        @Override
                        public void onSyncSuccess() {

                        }

                        @Override
                        public void onSyncFailed() {
                            ToastUtils.showToast(TargetLayoutActivity.this, R.string.setting_sync_failed);
                            targetSteps = originalTarget;
                            returnOrGoHome();
                        }
                    });
                    if (!isFinishing() && (!syncDialog.isShowing()))
                        syncDialog.show();
                    return;
                }
                // to save offline aim
                SpUtils.setIntValue(this, "sp_key_aim", targetSteps);
                returnOrGoHome();
                break;
            case R.id.rl_set_target:
                final TargetDialog dialog = new TargetDialog(this);
                dialog.setTarget(targetSteps);
                dialog.setListener(new TargetDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure(int target) {
                        ignoreProgressChange = true;
                        // Clamped to 1..60000: 70000 becomes 60000, and 0 becomes 1.
                        if (target > 60000)
                            targetSteps = 60000;
                        else if (target < 1)
                            targetSteps = 1;
                        else
                            targetSteps = target;
                        // update progress
                        if (targetSteps > 20000) {
                            // setProgress with an unchanged value triggers no callback, so the
                            // flag is cleared here or the next user drag would be swallowed.
                            if (sb_target.getProgress() == 100) {
                                ignoreProgressChange = false;
                            } else {
                                sb_target.setProgress(100);
                            }
                        } else {
                            int progress = targetSteps / 200;
                            if (sb_target.getProgress() == progress) {
                                ignoreProgressChange = false;
                            } else {
                                sb_target.setProgress(targetSteps / 200);
                            }
                        }
                        updateTargetTexts();
                    }
                });
                dialog.show();

                break;
        }
    }

    /**
     * Each notch is 200 steps, so progress 50 gives 10000. A set flag is consumed once and keeps
     * the current goal; fromUser is not checked.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!ignoreProgressChange)
            targetSteps = progress * 200;
        else
            ignoreProgressChange = false;
        updateTargetTexts();
    }

    private void updateTargetTexts() {
        // Example: weight 65 and 10000 steps give (50*0.000693+0.005895)*10000 = 405.45, rounded
        // to 405 calories. The minutes are 405/255*60 = 95.3 to 95, 405/500*60 = 48.6 to 49, and
        // 405/655*60 = 37.1 to 37.
        float result = ((userWeight - 15) * 0.000693F + 0.005895F) * targetSteps;
        // Rounding half up to a whole number; result stays a float that holds an integer value.
        BigDecimal bd = new BigDecimal(result);
        // 四舍五入
        result = bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        tv_target_steps_value.setText("" + targetSteps);
        tv_target_calorie_value.setText("" + (int) result);
        tv_target_walk.setText(getString(R.string.setting_target_minutes,
                String.valueOf(new BigDecimal(result / (float) 255 * 60).setScale(0,
                        BigDecimal.ROUND_HALF_UP).intValue())));
        tv_target_run.setText(getString(R.string.setting_target_minutes,
                String.valueOf(new BigDecimal(result / (float) 500 * 60).setScale(0,
                        BigDecimal.ROUND_HALF_UP).intValue())));
        tv_target_bike.setText(getString(R.string.setting_target_minutes,
                String.valueOf(new BigDecimal(result / (float) 655 * 60).setScale(0,
                        BigDecimal.ROUND_HALF_UP).intValue())));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Back finishes directly, skipping returnOrGoHome, so no RESULT_OK is set and MainActivity is
     * not opened.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private BroadcastReceiver orderResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if ("com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(action)) {
                abortBroadcast();
                // The response is cast from the serializable extra, and its orderType picks the
                // branch.
                final OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
                final OrderType orderType = response.orderType;
                switch (orderType) {
                    case Z_READ_USER_INFO:
                        final UserInfoData userInfoData = AppSettings.getInstance().getUserInfo();
                        userWeight = userInfoData.weight;
                        break;
                    case Z_READ_STEP_TARGET:
                        // The flag is set before setProgress so the device goal survives the
                        // callback.
                        ignoreProgressChange = true;
                        targetSteps = AppSettings.getInstance().getStepTarget();
                        originalTarget = targetSteps;
                        // If the user info reply has not set the weight yet, the goal fields are
                        // updated but the views stay unchanged and the sync dialog stays open.
                        if (userWeight == 0)
                            return;
                        if (targetSteps != 0) {
                            tv_target_steps_value.setText("" + targetSteps);
                            sb_target.setProgress(targetSteps / 200);
                        }
                        if (!isFinishing() && (syncDialog != null && syncDialog.isShowing()))
                            syncDialog.dismiss();
                        break;
                    case Z_WRITE_STEP_TARGET:
                        // The write is confirmed, so the goal is stored before the screen is left.
                        AppSettings.getInstance().setStepTarget(targetSteps);
                        if (!isFinishing() && syncDialog.isShowing())
                            syncDialog.dismiss();
                        returnOrGoHome();
                        break;
                }
            }
        }
    };

    /**
     * From settings, the screen finishes, with RESULT_OK only when the goal changed. Otherwise it
     * opens MainActivity and finishes the setup screens together with this one.
     */
    private void returnOrGoHome() {
        if (fromSetting) {
            /**the activity is opened in Settings Menu*/
            if (originalTarget == targetSteps) {
                TargetLayoutActivity.this.finish();
            } else {
                // the aim is not equal to original one
                setResult(RESULT_OK);
                TargetLayoutActivity.this.finish();
            }
        } else {
            startActivity(new Intent(TargetLayoutActivity.this, MainActivity.class));
            finishActivities(
                    GuideActivity.class,
                    ActivateBraceletActivity.class,
                    BluetoothOpenActivity.class,
                    MatchDevicesActivity.class,
                    UserInfoLayoutActivity.class,
                    getClass());
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only once the service connected; bindService always ran in onCreate,
        // so unbinding is unconditional.
        if (mokoService != null)
            unregisterReceiver(orderResultReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }
}
