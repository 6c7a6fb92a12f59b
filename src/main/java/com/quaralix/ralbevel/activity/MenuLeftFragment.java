/*
 * Drives the app's left menu: it shows the bound bracelet's name, connection icon and battery
 * level, and opens the settings, alert, help and device screens when a row is tapped. Display
 * state comes from stored preferences and the AppSettings singleton. It is pushed in through
 * refreshDeviceInfo, on view creation and resume, and through updateConnectionState, which is
 * called with the current service. Clicks pass through onClick, which checks a chain of guards
 * before starting another activity, and results for request codes 101 and 115 come back in
 * onActivityResult. The find-band action runs a background countdown thread that reports each
 * second to messageHandler, which updates the labels on the handler's thread.
 */
package com.quaralix.ralbevel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.AppSettings;
import com.ralbevel.support.entity.BraceletModel;
import com.ralbevel.support.log.Logger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.utils.SpUtils;
import com.quaralix.ralbevel.utils.ToastUtils;
import com.quaralix.ralbevel.fragment.MainTabSteps;
import com.quaralix.ralbevel.service.MokoService;

public class MenuLeftFragment extends Fragment {

    /**
     * Inflated once and kept across view recreations; onCreateView rebinds it each time.
     */
    private View rootView;
    @Bind(R.id.tv_bracelet_name)
    TextView tv_bracelet_name;
    @Bind(R.id.tv_battery_value)
    TextView tv_battery_value;
    @Bind(R.id.iv_battery_state)
    ImageView iv_battery_state;
    @Bind(R.id.iv_conn_state)
    ImageView iv_conn_state;
    @Bind(R.id.tv_alert_find_band)
    TextView tv_alert_find_band;
    @Bind(R.id.tv_alert_find_band_time)
    TextView tv_alert_find_band_time;
    @Bind(R.id.tv_bind_bracelet)
    TextView tv_bind_bracelet;
    @Bind(R.id.iv_upgrade_tips)
    ImageView iv_upgrade_tips;
    @Bind(R.id.rl_notification)
    RelativeLayout rlNotification;

    /**
     * Set only by the find-band click, and read by the countdown thread started right after it.
     */
    private MokoService mokoService;
    /**
     * Stays true from the first find-band tap until the handler receives the final zero message,
     * blocking a second countdown.
     */
    private boolean isFindingBand = false;
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A countdown message can arrive after the activity is gone; it is dropped
                    // here, which also leaves isFindingBand set.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    int seconds = (int) msg.obj;
                    // Zero is the thread's final message: it restores the idle label and allows
                    // another search.
                    if (seconds == 0) {
                        tv_alert_find_band_time.setVisibility(View.GONE);
                        tv_alert_find_band.setText(getString(R.string.alert_find_band));
                        isFindingBand = false;
                        return;
                    }
                    // For example, obj 4 shows "4s".
                    tv_alert_find_band_time.setText(seconds + "s");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps its current label state when the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.left_menu, container, false);
        }

        ButterKnife.bind(this, rootView);
        refreshDeviceInfo();
        return rootView;
    }

    /**
     * Nothing is written to the bundle, and the superclass method is not called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        refreshDeviceInfo();
        super.onResume();
    }

    /**
     * Sets both labels before the worker thread starts, so it must be called on the thread that
     * owns the views.
     */
    private void startFindBandCountdown() {
        tv_alert_find_band_time.setVisibility(View.VISIBLE);
        tv_alert_find_band.setText(R.string.bracelet_searching);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The loop sends 6, 5, 4, 3, 2, 1 at one-second intervals and asks the service to
                // find the band only on the first pass, so the whole search lasts about six
                // seconds.
                int seconds = 6;
                while (seconds > 0) {
                    if (seconds == 6) {
                        mokoService.findBand();
                    }
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = seconds;
                    messageHandler.sendMessage(msg);

                    try {
                        // An interrupt only shortens this pause; the count still goes down by one.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    seconds--;
                }
                // After the loop seconds is 0, so this last message ends the search in the
                // handler.
                Message msg = messageHandler.obtainMessage();
                msg.what = 0;
                msg.obj = seconds;
                messageHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 刷新设备信息
     */
    public void refreshDeviceInfo() {
        // The name is shown even when empty; the stored address, not the name, decides which state
        // the rest of the menu and MainActivity's tips show.
        String lastDeviceName = SpUtils.getStringValue(getActivity(), "sp_key_device_NAME", "");
        tv_bracelet_name.setText(lastDeviceName);
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(SpUtils.getStringValue(getActivity(), "sp_key_device_address", ""))) {
            tv_bind_bracelet.setText(getString(R.string.device_info_title));
            ((MainActivity) getActivity()).frame_main_disconnect_tips.setVisibility(View.GONE);
        } else {
            // Without a stored address the menu offers binding and MainActivity shows only the
            // disconnected tip. MainActivity's pending pairing is also cleared and the upgrade
            // badge is hidden.
            tv_bind_bracelet.setText(getString(R.string.device_info_disconnect_tips));
            ((MainActivity) getActivity()).frame_main_disconnect_tips.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).frame_main_open_bluetooth_tips.setVisibility(View.GONE);
            ((MainActivity) getActivity()).ll_main_connecting_tips.setVisibility(View.GONE);
            ((MainActivity) getActivity()).pairPending = false;
            iv_upgrade_tips.setVisibility(View.GONE);
        }
    }

    public void updateConnectionState(final MokoService mokoService) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Both the shared settings and the given service must report a connection. Otherwise the
        // battery widgets are made invisible rather than gone, so the layout keeps their space.
        if (AppSettings.getInstance().isConnected() && mokoService.isConnected()) {
            Logger.info("MenuLeftFragment已连接");
            iv_conn_state.setImageResource(R.drawable.conn_state_success);
            iv_battery_state.setVisibility(View.VISIBLE);
            tv_battery_value.setVisibility(View.VISIBLE);
        } else {
            Logger.info("MenuLeftFragment未连接");
            iv_conn_state.setImageResource(R.drawable.conn_state_failure);
            iv_battery_state.setVisibility(View.INVISIBLE);
            tv_battery_value.setVisibility(View.INVISIBLE);
        }
        int batteryValue = AppSettings.getInstance().getBattery();
        // Battery level picks one of five icons for 0–5, 6–25, 26–50, 51–75 and 76–100; for
        // example, 40 gives battery_two and the text "40%". A value outside 0–100 leaves the
        // previous icon but is still printed.
        if (batteryValue >= 0 && batteryValue <= 5) {
            iv_battery_state.setImageResource(R.drawable.battery_zero);
        }
        if (batteryValue > 5 && batteryValue <= 25) {
            iv_battery_state.setImageResource(R.drawable.battery_one);
        }
        if (batteryValue > 25 && batteryValue <= 50) {
            iv_battery_state.setImageResource(R.drawable.battery_two);
        }
        if (batteryValue > 50 && batteryValue <= 75) {
            iv_battery_state.setImageResource(R.drawable.battery_three);
        }
        if (batteryValue > 75 && batteryValue <= 100) {
            iv_battery_state.setImageResource(R.drawable.battery_four);
        }
        tv_battery_value.setText(batteryValue + "%");
        // The upgrade badge needs both the new-firmware flag and a live service connection.
        iv_upgrade_tips.setVisibility(AppSettings.hasNewFirmware && mokoService.isConnected() ? View.VISIBLE : View.GONE);
        // The notification row is only ever made visible here, never hidden again.
        if (AppSettings.supportNotification || AppSettings.supportMessageNotification) {
            rlNotification.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_bind_bracelet, R.id.rl_bracelet_system, R.id.rl_alert_coming_call, R.id.rl_alert_alarm, R.id.rl_feedback, R.id.rl_about, R.id.rl_alert_find_band, R.id.rl_notification, R.id.rl_user_guide})
    public void onClick(View view) {
        // Guards run in order. A locked window ignores every tap, while user guide and feedback
        // open even during syncing or with no device. Syncing blocks everything else, and every
        // other row except binding needs a device address from the service.
        if (((MainActivity) getActivity()).isWindowLocked()) {
            return;
        }
        if (view.getId() == R.id.rl_user_guide) {
            Uri uri = null;
            // The help page depends on the bracelet model, with separate pages for H705, H706 and
            // all other models.
            if (AppSettings.braceletModel == BraceletModel.H705) {
                uri = Uri.parse("http://docs.example/index.php?s=/page/119");
            } else if(AppSettings.braceletModel == BraceletModel.H706) {
                uri = Uri.parse("http://docs.example/index.php?s=/page/400");
            }else {
                uri = Uri.parse("http://docs.example/index.php?s=/page/278");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            ((MainActivity) getActivity()).needRefresh = false;
            return;
        }
        if (view.getId() == R.id.rl_feedback) {
            Intent intent = new Intent(getContext(), FeedbackActivity.class);
            startActivity(intent);
            ((MainActivity) getActivity()).needRefresh = false;
            return;
        }
        if (AppSettings.getInstance().isSyncing()) {
            ToastUtils.showToast(getActivity(), getString(R.string.setting_syncing));
            return;
        }
        if (view.getId() != R.id.rl_bind_bracelet && TextUtils.isEmpty(((MainActivity) getActivity()).getMokoService().getDeviceAddress())) {
            ToastUtils.showToast(getActivity(), getString(R.string.device_disconnect_click_tips));
            return;
        }

        switch (view.getId()) {
            case R.id.rl_bracelet_system:
                if (((MainActivity) getActivity()).pairPending) {
                    ToastUtils.showToast(getActivity(), R.string.match_pair_firstly);
                    return;
                }
                // Request code 101 is matched in onActivityResult to refresh the step tab.
                startActivityForResult(new Intent(getActivity(), SystemActivity.class), 101);
                ((MainActivity) getActivity()).needRefresh = false;
                break;

            case R.id.rl_alert_coming_call:
                startActivity(new Intent(getActivity(), PhoneComingActivity.class));
                ((MainActivity) getActivity()).needRefresh = false;
                break;

            case R.id.rl_alert_alarm:
                if (((MainActivity) getActivity()).pairPending) {
                    ToastUtils.showToast(getActivity(), R.string.match_pair_firstly);
                    return;
                }
                startActivity(new Intent(getActivity(), AlarmListActivity.class));
                ((MainActivity) getActivity()).needRefresh = false;
                break;

            case R.id.rl_alert_find_band:
                mokoService = ((MainActivity) getActivity()).getMokoService();
                // Finding the band requires a service, no pending pairing, and a connection
                // reported by both AppSettings and the service itself.
                if (mokoService == null || ((MainActivity) getActivity()).pairPending ||
                        !AppSettings.getInstance().isConnected() || !mokoService.isConnected()) {
                    ToastUtils.showToast(getActivity(), R.string.match_pair_firstly);
                    return;
                }
                // A tap during a running countdown is ignored.
                if (!isFindingBand) {
                    isFindingBand = true;
                    startFindBandCountdown();
                }
                break;

            case R.id.rl_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                ((MainActivity) getActivity()).needRefresh = false;
                break;

            case R.id.rl_bind_bracelet:
                // With a bound device this opens device info, passing whether the upgrade badge is
                // currently shown; otherwise it opens bracelet selection in rematch mode.
                if (!TextUtils.isEmpty(((MainActivity) getActivity()).getMokoService().getDeviceAddress())) {
                    Intent deviceInfoIntent = new Intent(getActivity(), DeviceInfoActivity.class);
                    deviceInfoIntent.putExtra("showUpgrade", iv_upgrade_tips.isShown());
                    startActivityForResult(deviceInfoIntent, 115);
                    ((MainActivity) getActivity()).needRefresh = false;
                } else {
                    Intent i = new Intent(getActivity(), ChooseBraceletActivity.class);
                    i.putExtra("rematch", true);
                    startActivity(i);
                    ((MainActivity) getActivity()).needRefresh = false;
                }
                break;
            case R.id.rl_notification:
                startActivity(new Intent(getActivity(), MessageNotificationActivity.class));
                ((MainActivity) getActivity()).needRefresh = false;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK; a result of 2 is handled only for request 115.
        if (resultCode == -1) {
            // Code 101 comes from the system screen and 115 from device info; an OK from device
            // info refreshes MainActivity's connection state and then this menu's device and
            // battery widgets.
            if (requestCode == 101) {
                MainTabSteps mainTabSteps = ((MainActivity) getActivity()).mainTabSteps;
                if (mainTabSteps != null && mainTabSteps.isVisible()) {
                    mainTabSteps.refreshView();
                }
            } else if (requestCode == 115) {
                ((MainActivity) getActivity()).refreshConnectState(false);
                refreshDeviceInfo();
                updateConnectionState(((MainActivity) getActivity()).getMokoService());
            }
        } else if (resultCode == 2) {
            if (requestCode == 115) {
                // Result 2 from device info marks an upgrade as under way, hides the badge and
                // asks MainActivity to refresh.
                AppSettings.getInstance().setUpgrading(true);
                iv_upgrade_tips.setVisibility(View.GONE);
                ((MainActivity) getActivity()).needRefresh = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, while rootView stays cached for the next onCreateView.
        ButterKnife.unbind(this);
    }
}
