/*
 * Drives the wristband settings page. It listens to a MainViewModel shared with the host activity
 * and, on init, connect, bind and sync events, redraws the band picture, battery and setting rows.
 * Pull-to-refresh either lets a sync run or asks the activity's service to reconnect to the saved
 * address. Tapping a row opens another screen or sends a new value through the service behind a
 * LoadingMessageDialog. Each setting keeps a pending copy, which is what gets sent, and a saved
 * copy, which is the last confirmed value: a public on…Synced callback copies pending into saved
 * and updates the label, while a failed dialog puts pending back to saved.
 */
package com.quaralix.ralbevel.fragment;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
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

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.AutoLighten;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.DisturbSettings;
import com.ralbevel.support.entity.SitLongTimeAlert;
import com.ralbevel.support.handler.BaseHandler;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.AdviseToSportActivity;
import com.quaralix.ralbevel.activity.AlarmListActivity;
import com.quaralix.ralbevel.activity.AutoLightenActivity;
import com.quaralix.ralbevel.activity.BandInfoActivity;
import com.quaralix.ralbevel.activity.CustomScreenActivity;
import com.quaralix.ralbevel.activity.DialActivity;
import com.quaralix.ralbevel.activity.MainPageActivity;
import com.quaralix.ralbevel.activity.NoDisturbActivity;
import com.quaralix.ralbevel.activity.NotificationActivity;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.quaralix.ralbevel.dialog.BrigthnessSettingDialog;
import com.quaralix.ralbevel.dialog.HeartRateIntervalSettingDialog;
import com.quaralix.ralbevel.dialog.LoadingMessageDialog;
import com.quaralix.ralbevel.dialog.ShakeStrengthSettingDialog;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.view.CustomClassicsHeader;
import com.quaralix.ralbevel.viewmodel.MainViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smart.drawable.ProgressDrawable;

import java.util.Locale;

/**
 * Rows and labels are bound by ButterKnife in onCreateView and unbound in onDestroyView, so they
 * may only be touched between those two calls.
 */
public class MainDeviceFragment extends Fragment {
    @Bind(R.id.cl_circle_device)
    ConstraintLayout clCircleDevice;
    @Bind(R.id.iv_device_band)
    ImageView ivDeviceBand;
    @Bind(R.id.iv_upgrade_tips)
    ImageView ivUpgradeTips;
    @Bind(R.id.srl_device)
    SmartRefreshLayout srlDevice;
    @Bind(R.id.rl_band_info)
    RelativeLayout rlBandInfo;
    @Bind(R.id.rl_device_alarms)
    RelativeLayout rlDeviceAlarms;
    @Bind(R.id.rl_device_find)
    RelativeLayout rlDeviceFind;
    @Bind(R.id.rl_device_auto_light)
    RelativeLayout rlDeviceAutoLight;
    @Bind(R.id.view_cover)
    View viewCover;
    @Bind(R.id.rl_device_message_alert)
    RelativeLayout rlDeviceMessageAlert;
    @Bind(R.id.rl_device_screen_display)
    RelativeLayout rlDeviceScreenDisplay;
    @Bind(R.id.rl_device_dial)
    RelativeLayout rlDeviceDial;
    @Bind(R.id.rl_device_no_disturb)
    RelativeLayout rlDeviceNoDisturb;
    @Bind(R.id.rl_device_language)
    RelativeLayout rlDeviceLanguage;
    @Bind(R.id.rl_device_shake_strength)
    RelativeLayout rlDeviceShakeStrength;
    @Bind(R.id.rl_device_date_format)
    RelativeLayout rlDeviceDateFormat;
    @Bind(R.id.rl_device_brightness)
    RelativeLayout rlDeviceBrightness;
    @Bind(R.id.rl_device_heartrate)
    RelativeLayout rlDeviceHeartrate;
    @Bind(R.id.rl_device_time_format)
    RelativeLayout rlDeviceTimeFormat;
    @Bind(R.id.rl_device_unit_type)
    RelativeLayout rlDeviceUnitType;
    @Bind(R.id.rl_device_sit_long_time_alert)
    RelativeLayout rlDeviceSitLongTimeAlert;
    @Bind(R.id.tv_refreshing_alert)
    TextView tvRefreshingAlert;
    @Bind(R.id.iv_refresh)
    ImageView ivRefresh;
    @Bind(R.id.tv_device_title)
    TextView tvDeviceTitle;
    @Bind(R.id.tv_device_battery)
    TextView tvDeviceBattery;
    @Bind(R.id.tv_device_alarms)
    TextView tvDeviceAlarms;
    @Bind(R.id.tv_device_find)
    TextView tvDeviceFind;
    @Bind(R.id.tv_device_auto_light)
    TextView tvDeviceAutoLight;
    @Bind(R.id.tv_device_message_alert)
    TextView tvDeviceMessageAlert;
    @Bind(R.id.tv_device_no_disturb)
    TextView tvDeviceNoDisturb;
    @Bind(R.id.tv_device_language)
    TextView tvDeviceLanguage;
    @Bind(R.id.tv_device_shake_strength)
    TextView tvDeviceShakeStrength;
    @Bind(R.id.tv_device_date_format)
    TextView tvDeviceDateFormat;
    @Bind(R.id.tv_device_brightness)
    TextView tvDeviceBrightness;
    @Bind(R.id.tv_device_heartrate)
    TextView tvDeviceHeartrate;
    @Bind(R.id.tv_device_time_format)
    TextView tvDeviceTimeFormat;
    @Bind(R.id.tv_device_unit_type)
    TextView tvDeviceUnitType;
    @Bind(R.id.tv_device_sit_long_time_alert)
    TextView tvDeviceSitLongTimeAlert;

    @Bind(R.id.nsv_device)
    NestedScrollView nsvDevice;

    /**
     * Set in onAttach and cleared in onDetach; most callbacks check it for null so that late
     * LiveData, refresh or handler events do nothing once the fragment is detached.
     */
    private MainPageActivity activity;
    private LoadingMessageDialog loadingDialog;
    /**
     * Vertical shift from the pull-to-refresh header, stored as half the header offset; the
     * circle's translationY is always scrollBaseOffset minus scrollOffset.
     */
    private int scrollBaseOffset = 0;
    /**
     * Content scroll, capped at the header height. For example, a header offset of 80 gives a base
     * of 40, and with a scroll of 10 the circle moves down 30.
     */
    private int scrollOffset = 0;

    private MainViewModel viewModel;

    private SettingsHandler settingsHandler;
    /**
     * True while a find-device countdown runs. It blocks repeat taps, stops the countdown loop
     * early when cleared, and decides whether handler messages show seconds or blank the label.
     */
    private boolean findingDevice;

    /**
     * The pending value: flipped by toggleUnitType and sent to the band, then committed by
     * onUnitTypeSynced or restored from savedUnitBritish when the dialog reports failure.
     */
    private boolean unitBritish;
    private boolean savedUnitBritish;
    private int pendingTimeFormat;
    private int savedTimeFormat;
    private int pendingAutoLight;
    private int savedAutoLight;
    private int pendingHeartRateInterval;
    private int savedHeartRateInterval;
    private int pendingDateFormat;
    private int savedDateFormat;
    private int pendingBrightness;
    private int savedBrightness;
    private int pendingShakeStrength;
    private int savedShakeStrength;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be hosted by a MainPageActivity; any other host
        // throws ClassCastException here.
        activity = (MainPageActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_page_device, null);
        ButterKnife.bind(this, view);

        // Scoping to the activity means every fragment of that activity gets the same
        // MainViewModel, so its events reach this page too. Observers are bound to the fragment's
        // lifecycle and are removed again in onDestroyView.
        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        viewModel.getInitEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean connected) {
                // Only a true init event acts. The band counts as selected when a non-empty device
                // address was saved, and the locally stored settings are then laid over the rows.
                if (connected && null != activity) {
                    String address = SpUtils.getString(activity, "sp_key_device_address", "");
                    boolean isBandSelected = !TextUtils.isEmpty(address);
                    updateBandView(isBandSelected);
                    loadLocalSettings();
                }
            }
        });
        viewModel.getConnectState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean connected) {
                if (null == activity)
                    return;
                // Here the connection flag itself is used as the "band selected" input to
                // updateBandView, unlike the other observers, which check for a saved address.
                updateBandView(connected);
            }
        });
        viewModel.getBindState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (null == activity)
                    return;
                // The bind-state value is ignored; the saved address alone decides which band view
                // to show.
                String address = SpUtils.getString(activity, "sp_key_device_address", "");
                boolean isBandSelected = !TextUtils.isEmpty(address);
                updateBandView(isBandSelected);
            }
        });
        viewModel.getSyncing().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean refreshing) {
                if (null == activity)
                    return;
                // While a sync runs, refreshing is enabled and the header is triggered
                // automatically, so the spinner shows even without a pull. When the sync stops,
                // the band view is redrawn from the saved address.
                if (refreshing) {
                    tvRefreshingAlert.setText(activity.getString(R.string.pull_to_refresh_refreshing_label));
                    srlDevice.setEnableRefresh(true);
                    srlDevice.autoRefresh();
                } else {
                    String address = SpUtils.getString(activity, "sp_key_device_address", "");
                    boolean isBandSelected = !TextUtils.isEmpty(address);
                    updateBandView(isBandSelected);
                }
            }
        });
        viewModel.getSyncFinished().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean synced) {
                if (null == activity)
                    return;
                // A finished sync removes the cover, ends the refresh as successful and reloads
                // every row from DeviceManager's cached values.
                viewCover.setVisibility(View.GONE);
                srlDevice.finishRefresh(true);
                ivUpgradeTips.setVisibility(DeviceManager.needsUpdate ? View.VISIBLE : View.GONE);
                refreshDeviceSettings();
            }
        });
        viewModel.getShowCover().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                if (null == activity)
                    return;
                viewCover.setVisibility(View.VISIBLE);
            }
        });
        // The asset font is applied only to the battery percentage.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvDeviceBattery.setTypeface(typeface);

        // 下拉刷新
        srlDevice.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader refreshLayout, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Recorded before the null check so the base offset stays current. The value is
                // halved so the circle moves at half the header's speed.
                scrollBaseOffset = offset / 2;
                if (null == activity)
                    return;
                clCircleDevice.setTranslationY((scrollBaseOffset - scrollOffset));
            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshLayout, boolean success) {
                if (null == activity)
                    return;
                // A failed finish leaves the text and cover alone; onStateChanged clears the text
                // once the layout returns to idle.
                if (success) {
                    tvRefreshingAlert.setText(getString(R.string.sync_data_success));
                    viewCover.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                if (null == activity)
                    return;
                switch (newState) {
                    // Only the idle state is handled: the spinner stops and the refresh icon and
                    // text are cleared. The cast relies on the ProgressDrawable set on ivRefresh
                    // in onCreateView.
                    case None:
                        ((ProgressDrawable) ivRefresh.getDrawable()).stop();
                        tvRefreshingAlert.setText("");
                        ivRefresh.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The view model is told about every refresh start, even when the fragment is
                // already detached.
                viewModel.onRefreshStarted();
                if (null == activity)
                    return;
                String address = activity.getMokoService().getDeviceAddress();
                ivRefresh.setVisibility(View.VISIBLE);
                // A sync is only assumed when there is an address, the device is connected and
                // sync is enabled. In that case the refresh just logs after 500 ms. Otherwise the
                // service is asked to connect to the saved address after 200 ms.
                if (!TextUtils.isEmpty(address) && DeviceManager.getInstance().isDeviceConnected(activity, address) && DeviceManager.getInstance().isSyncEnabled()) {
                    ((ProgressDrawable) ivRefresh.getDrawable()).start();
                    tvRefreshingAlert.setText(activity.getString(R.string.pull_to_refresh_refreshing_label));
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != activity) {
                                activity.logSyncStep("设备页面开始同步");
                            }
                        }
                    }, 500);
                } else {
                    ((ProgressDrawable) ivRefresh.getDrawable()).start();
                    tvRefreshingAlert.setText(activity.getString(R.string.setting_device));
                    AppLogger.debug("设备页面下拉刷新");
                    // not connected yet: reconnect to the saved address
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The address is re-checked inside the delayed task because an empty
                            // address also reaches this branch.
                            if (null != activity && !TextUtils.isEmpty(address))
                                activity.getMokoService().connectDevice(address);
                        }
                    }, 200);

                }
            }
        });
        nsvDevice.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // 330 dp in pixels, the scroll distance over which the title bar fades in.
            private int headerHeight = SmartUtil.dp2px(330);
            // Masking with 0x00FFFFFF drops the colour's alpha byte so a computed alpha can be
            // OR'ed into the top byte later.
            private int headerColor = ContextCompat.getColor(activity, R.color.device_bg_blue_4398ee) & 0x00FFFFFF;
            private int lastScrollY = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // fade in the title bar while scrolling over the header
                if (lastScrollY < headerHeight) {
                    scrollY = Math.min(headerHeight, scrollY);
                    scrollOffset = scrollY > headerHeight ? headerHeight : scrollY;
                    // The title is fully opaque after a third of the header height. For example,
                    // with headerHeight 990 and scrollY 165: 165/990*3 = 0.5, so the alpha is 0.5
                    // and the background alpha byte is (int)127.5 = 127.
                    float alpha = Math.min(scrollY * 1.0f / headerHeight * 3, 1.0f);
                    tvDeviceTitle.setAlpha(alpha);
                    // The alpha byte is shifted into bits 24–31 and combined with the RGB bits
                    // kept in headerColor.
                    tvDeviceTitle.setBackgroundColor(((int) (alpha * 255) << 24) | headerColor);
                    // The same formula as in onHeaderMoving, so header drag and content scroll
                    // move the circle together.
                    clCircleDevice.setTranslationY((scrollBaseOffset - scrollOffset));
                }
                lastScrollY = scrollY;
            }
        });
        srlDevice.setRefreshHeader(new CustomClassicsHeader(getActivity()));
        // header drag and rebound tuning
        srlDevice.setHeaderHeight(50);
        srlDevice.setDragRate(1);
        srlDevice.setHeaderMaxDragRate(2);
        srlDevice.setHeaderTriggerRate(0.1f);
        // The title starts transparent; only the scroll listener raises its alpha.
        tvDeviceTitle.setAlpha(0);
        // Must stay a ProgressDrawable: the refresh callbacks cast ivRefresh's drawable to this
        // type to start and stop it.
        ProgressDrawable refreshDrawable = new ProgressDrawable();
        refreshDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.white_ffffff));
        ivRefresh.setImageDrawable(refreshDrawable);

        // Receives the find-device countdown messages; the fragment is handed to BaseHandler,
        // which passes it back to handleMessage.
        settingsHandler = new SettingsHandler(this);

        StatusBarUtils.fitStatusBar(this.getContext(), tvDeviceTitle);
        StatusBarUtils.fitStatusBar(this.getContext(), clCircleDevice);
        StatusBarUtils.fitStatusBar(this.getContext(), srlDevice);
        return view;
    }

    /**
     * Called after a sync finishes. It reloads every row from DeviceManager's cache, resets each
     * pending value to its saved value, which drops any unconfirmed change, and sets row
     * visibility by band type.
     */
    private void refreshDeviceSettings() {
        // Locale.US keeps the digits Western whatever the device locale is, e.g. 76 becomes "76%".
        tvDeviceBattery.setText(String.format(Locale.US, "%d%%", DeviceManager.getInstance().getBatteryQuantity()));

        savedTimeFormat = DeviceManager.getInstance().getTimeFormat();
        pendingTimeFormat = savedTimeFormat;
        // 0 means 24-hour; any other value shows 12-hour.
        tvDeviceTimeFormat.setText(getString(savedTimeFormat == 0 ? R.string.bracelet_time_format_24 : R.string.bracelet_time_format_12));

        savedUnitBritish = new BandUserInfo.Builder(activity).build().isBritish;
        unitBritish = savedUnitBritish;
        tvDeviceUnitType.setText(getString(savedUnitBritish ? R.string.bracelet_unit_british : R.string.bracelet_unit_metric));

        // A missing reminder is shown as off; otherwise only alertSwitch == 1 counts as on.
        SitLongTimeAlert sedentaryReminder = DeviceManager.getInstance().getSitLongTimeAlert();
        if (null == sedentaryReminder)
            tvDeviceSitLongTimeAlert.setText(getString(R.string.bracelet_light_off));
        else
            tvDeviceSitLongTimeAlert.setText(sedentaryReminder.alertSwitch == 1 ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));

        savedHeartRateInterval = DeviceManager.getInstance().getHeartRateInterval();
        String content = null;
        // Interval codes map as 0 off, 1 ten, 2 twenty and 3 thirty minutes. Any other code leaves
        // content null, which clears the label.
        if (0 == savedHeartRateInterval) {
            content = getString(R.string.heart_rate_off);
        } else if (1 == savedHeartRateInterval) {
            content = getString(R.string.heart_rate_10mins);
        } else if (2 == savedHeartRateInterval) {
            content = getString(R.string.heart_rate_20mins);
        } else if (3 == savedHeartRateInterval) {
            content = getString(R.string.heart_rate_30mins);
        }
        tvDeviceHeartrate.setText(content);
        pendingHeartRateInterval = savedHeartRateInterval;

        // Without readable band settings the value comes from preferences, where 0 means on. With
        // readable settings the meaning depends on the band: for H701 0 is on, for every other
        // band 0 is off. So a stored 0 on an H705 reads "off". A missing AutoLighten is treated as
        // 0.
        if (!DeviceManager.canReadSettings) {
            savedAutoLight = SpUtils.getInt(activity, "sp_key_light_system", 0);
            tvDeviceAutoLight.setText(savedAutoLight == 0 ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
        } else {
            AutoLighten autoLight = DeviceManager.getInstance().getAutoLighten();
            if (null == autoLight) {
                savedAutoLight = 0;
            } else {
                savedAutoLight = autoLight.autoLighten;
            }
            if (DeviceManager.bandType == BandType.H701) {
                tvDeviceAutoLight.setText(savedAutoLight == 0 ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
            } else {
                tvDeviceAutoLight.setText(savedAutoLight == 0 ? getString(R.string.bracelet_light_off) : getString(R.string.bracelet_light_on));
            }
        }
        pendingAutoLight = savedAutoLight;

        // The dial and do-not-disturb rows exist only for bands with extended settings; the
        // do-not-disturb label is read only then, treating null or toggle 0 as off.
        rlDeviceDial.setVisibility(DeviceManager.supportsExtendedSettings ? View.VISIBLE : View.GONE);
        rlDeviceNoDisturb.setVisibility(DeviceManager.supportsExtendedSettings ? View.VISIBLE : View.GONE);
        if (DeviceManager.supportsExtendedSettings) {
            DisturbSettings dndStatus = DeviceManager.getInstance().getNoDisturb();
            if (dndStatus == null)
                tvDeviceNoDisturb.setText(getString(R.string.bracelet_light_off));
            else
                tvDeviceNoDisturb.setText(dndStatus.toggle == 0 ? getString(R.string.bracelet_light_off) : getString(R.string.bracelet_light_on));
        }

        // Row visibility by band type. H701/H705 hide shake strength and date format. H706/H707
        // show both plus screen display. H709 hides screen display and shows brightness only from
        // versionSuffix 5. Any other band type leaves visibility unchanged.
        switch (DeviceManager.bandType) {
            case H701:
            case H705:
                rlDeviceShakeStrength.setVisibility(View.GONE);
                rlDeviceDateFormat.setVisibility(View.GONE);
                rlDeviceScreenDisplay.setVisibility(View.VISIBLE);
                rlDeviceBrightness.setVisibility(View.GONE);
                break;
            case H706:
            case H707:
                rlDeviceShakeStrength.setVisibility(View.VISIBLE);
                rlDeviceDateFormat.setVisibility(View.VISIBLE);
                rlDeviceScreenDisplay.setVisibility(View.VISIBLE);
                rlDeviceBrightness.setVisibility(View.GONE);
                break;
            case H709:
                rlDeviceShakeStrength.setVisibility(View.VISIBLE);
                rlDeviceDateFormat.setVisibility(View.VISIBLE);
                rlDeviceScreenDisplay.setVisibility(View.GONE);
                if (DeviceManager.versionSuffix >= 5) {
                    rlDeviceBrightness.setVisibility(View.VISIBLE);
                } else {
                    rlDeviceBrightness.setVisibility(View.GONE);
                }
                break;
        }

        // Shake strength and brightness are shown as plain numbers, e.g. 3 becomes "3".
        savedShakeStrength = DeviceManager.getInstance().getShakeStrength();
        tvDeviceShakeStrength.setText(String.valueOf(savedShakeStrength));
        pendingShakeStrength = savedShakeStrength;

        savedDateFormat = DeviceManager.getInstance().getDateFormat();
        tvDeviceDateFormat.setText(getString(savedDateFormat == 0 ? R.string.device_date_format_day_month : R.string.device_date_format_month_day));
        pendingDateFormat = savedDateFormat;

        savedBrightness = DeviceManager.getInstance().getBrightness();
        tvDeviceBrightness.setText(String.valueOf(savedBrightness));
        pendingBrightness = savedBrightness;
    }

    /**
     * Runs on the init event. When settings cannot be read from the band, it fills rows and
     * pending/saved pairs from preferences. The row-visibility table matches refreshDeviceSettings
     * except that brightness is left alone, and the language row is always hidden.
     */
    private void loadLocalSettings() {
        if (!DeviceManager.canReadSettings) {
            savedTimeFormat = SpUtils.getInt(activity, "sp_key_time_system", 0);
            pendingTimeFormat = savedTimeFormat;
            tvDeviceTimeFormat.setText(getString(savedTimeFormat == 0 ? R.string.bracelet_time_format_24 : R.string.bracelet_time_format_12));

            savedUnitBritish = new BandUserInfo.Builder(activity).build().isBritish;
            unitBritish = savedUnitBritish;
            tvDeviceUnitType.setText(getString(savedUnitBritish ? R.string.bracelet_unit_british : R.string.bracelet_unit_metric));

            // The sedentary label comes from a preference flag that defaults to off; there is no
            // pending/saved pair for it.
            boolean adviseToSportSwitch = SpUtils.getBoolean(activity, "sp_key_advise_to_sport_switch", false);
            tvDeviceSitLongTimeAlert.setText(adviseToSportSwitch ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));

            // Defaults to code 2, so a fresh install shows the twenty-minute label.
            int heartRateInterval = SpUtils.getInt(activity, "sp_key_heart_rate_interval", 2);
            savedHeartRateInterval = heartRateInterval;
            pendingHeartRateInterval = heartRateInterval;
            String content = null;
            if (0 == heartRateInterval) {
                content = getString(R.string.heart_rate_off);
            } else if (1 == heartRateInterval) {
                content = getString(R.string.heart_rate_10mins);
            } else if (2 == heartRateInterval) {
                content = getString(R.string.heart_rate_20mins);
            } else if (3 == heartRateInterval) {
                content = getString(R.string.heart_rate_30mins);
            }
            tvDeviceHeartrate.setText(content);

            savedAutoLight = SpUtils.getInt(activity, "sp_key_light_system", 0);
            pendingAutoLight = savedAutoLight;
            // Same polarity as the preference branch of refreshDeviceSettings: 0 shows on.
            tvDeviceAutoLight.setText(savedAutoLight == 0 ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
        }

        rlDeviceDial.setVisibility(DeviceManager.supportsExtendedSettings ? View.VISIBLE : View.GONE);
        rlDeviceNoDisturb.setVisibility(DeviceManager.supportsExtendedSettings ? View.VISIBLE : View.GONE);

        switch (DeviceManager.bandType) {
            case H701:
            case H705:
                rlDeviceShakeStrength.setVisibility(View.GONE);
                rlDeviceDateFormat.setVisibility(View.GONE);
                rlDeviceScreenDisplay.setVisibility(View.VISIBLE);
                break;
            case H706:
            case H707:
                rlDeviceShakeStrength.setVisibility(View.VISIBLE);
                rlDeviceDateFormat.setVisibility(View.VISIBLE);
                rlDeviceScreenDisplay.setVisibility(View.VISIBLE);
                break;
            case H709:
                rlDeviceShakeStrength.setVisibility(View.VISIBLE);
                rlDeviceDateFormat.setVisibility(View.VISIBLE);
                rlDeviceScreenDisplay.setVisibility(View.GONE);
                break;
        }
        rlDeviceLanguage.setVisibility(View.GONE);
    }

    /**
     * A connect state of zero or more triggers a refresh, which the refresh listener turns into a
     * sync or a reconnect. A negative state ends any refresh as failed and clears findingDevice,
     * which also stops a running countdown loop.
     */
    private void updateRefreshState() {
        int auto = DeviceManager.getInstance().getConnectState();
        if (auto >= 0) {
            srlDevice.setEnableRefresh(true);
            srlDevice.autoRefresh();
        } else {
            srlDevice.finishRefresh(false);
            findingDevice = false;
        }
    }

    /**
     * The flag passed in is Bluetooth availability from updateBandView. With it off, refreshing is
     * finished and disabled so the header cannot be pulled.
     */
    private void updateConnectionState(boolean connected) {
        viewCover.setVisibility(View.VISIBLE);
        if (connected) {
            updateRefreshState();
        } else {
            srlDevice.finishRefresh(false);
            srlDevice.setEnableRefresh(false);
            findingDevice = false;
        }
    }

    /**
     * Draws the band picture for the current band type (a type not listed keeps the old picture),
     * checks Bluetooth, and shows the saved device name as the title. With no band selected it
     * shows the placeholder and disables refreshing. In both cases the cover is shown and the
     * battery drops to 0% until refreshDeviceSettings writes the real value.
     */
    private void updateBandView(boolean isBandSelected) {
        viewCover.setVisibility(View.VISIBLE);
        if (isBandSelected) {
            switch (DeviceManager.bandType) {
                case H701:
                    ivDeviceBand.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_band_h701));
                    break;
                case H705:
                    ivDeviceBand.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_band_h705));
                    break;
                case H706:
                    ivDeviceBand.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_band_h706));
                    break;
                case H707:
                    ivDeviceBand.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_band_h707));
                    break;
                case H709:
                    ivDeviceBand.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_band_h709));
                    break;
            }
            updateConnectionState(DeviceManager.getInstance().isBluetoothOpen());
            String deviceName = SpUtils.getString(activity, "sp_key_device_NAME", "");
            tvDeviceTitle.setText(deviceName);
        } else {
            ivDeviceBand.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_band_unselected));
            srlDevice.finishRefresh(false);
            srlDevice.setEnableRefresh(false);
            findingDevice = false;
        }
        tvDeviceBattery.setText("0%");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Observers were registered with the fragment, not its view, as owner. Removing them here
        // stops events reaching unbound views and keeps a new onCreateView from adding a second
        // copy of each observer.
        viewModel.getInitEvent().removeObservers(this);
        viewModel.getConnectState().removeObservers(this);
        viewModel.getBindState().removeObservers(this);
        viewModel.getSyncing().removeObservers(this);
        viewModel.getSyncFinished().removeObservers(this);
        viewModel.getShowCover().removeObservers(this);
        // Done after the observers are removed, so no observer runs against cleared view fields.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_band_info, R.id.rl_device_find, R.id.rl_device_time_format, R.id.rl_device_date_format,
            R.id.rl_device_unit_type, R.id.rl_device_language, R.id.rl_device_message_alert, R.id.rl_device_alarms,
            R.id.rl_device_sit_long_time_alert, R.id.rl_device_heartrate, R.id.rl_device_auto_light,
            R.id.rl_device_no_disturb, R.id.rl_device_dial, R.id.rl_device_screen_display,
            R.id.rl_device_shake_strength, R.id.view_cover, R.id.rl_device_brightness})
    public void onViewClicked(View view) {
        // Taps on the cover are swallowed so the rows under it cannot be used while it is shown.
        if (viewCover.getId() == view.getId())
            return;

        // The checks run in order: saved address, Bluetooth on, device connected (band info is
        // allowed without a connection), and no sync running. Each failing check shows its own
        // toast and stops.
        String address = activity.getMokoService().getDeviceAddress();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(getActivity(), getString(R.string.device_disconnect_click_tips));
            return;
        }
        if (!DeviceManager.getInstance().isBluetoothOpen()) {
            ToastUtils.showToast(getActivity(), getString(R.string.main_conn_tips_open_bluetooth));
            return;
        }
        if (!DeviceManager.getInstance().isDeviceConnected(activity, address) && view.getId() != R.id.rl_band_info) {
            ToastUtils.showToast(getActivity(), getString(R.string.match_pair_firstly));
            return;
        }
        if (activity.getMokoService().isSyncing()) {
            ToastUtils.showToast(getActivity(), getString(R.string.setting_syncing));
            return;
        }
        switch (view.getId()) {
            case R.id.rl_band_info:
                Intent deviceIntent = new Intent(getActivity(), BandInfoActivity.class);
                // isShown is true only if the tip and all its ancestors are visible.
                deviceIntent.putExtra("showUpgrade", ivUpgradeTips.isShown());
                // Request code 115 is checked in onActivityResult, where the result code decides
                // whether to hide the tip, unbind, resync or disconnect.
                startActivityForResult(deviceIntent, 115);
                break;
            case R.id.rl_device_alarms:
                Intent alarmIntent = new Intent(activity, AlarmListActivity.class);
                startActivity(alarmIntent);
                break;
            case R.id.rl_device_find:
                // A tap during a countdown does nothing, so only one countdown thread runs at a
                // time.
                if (!findingDevice) {
                    findingDevice = true;
                    startFindCountdown();
                }
                break;
            case R.id.rl_device_auto_light:
                // Bands with extended settings get their own auto-light screen; the others flip
                // the value in place through toggleAutoLight.
                if (DeviceManager.supportsExtendedSettings) {
                    Intent autoLightIntent = new Intent(activity, AutoLightenActivity.class);
                    startActivityForResult(autoLightIntent, 118);
                } else {
                    toggleAutoLight();
                }
                break;
            case R.id.rl_device_message_alert:
                Intent intent = new Intent(activity, NotificationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_device_screen_display:
                Intent dialIntent1 = new Intent(activity, CustomScreenActivity.class);
                startActivity(dialIntent1);
                break;
            case R.id.rl_device_dial:
                Intent dialIntent = new Intent(activity, DialActivity.class);
                startActivity(dialIntent);
                break;
            case R.id.rl_device_no_disturb:
                Intent intent1 = new Intent(activity, NoDisturbActivity.class);
                startActivityForResult(intent1, 119);
                break;
            case R.id.rl_device_heartrate:
                HeartRateIntervalSettingDialog heartRateDialog = new HeartRateIntervalSettingDialog();
                // The selected progress value becomes the new pending interval code, labelled with
                // the 0–3 mapping.
                heartRateDialog.setListener(new HeartRateIntervalSettingDialog.IntervalListener() {
                    @Override
                    public void onIntervalSelected(int progress) {
                        setHeartRateInterval(progress);
                    }
                });
                heartRateDialog.show(activity.getSupportFragmentManager());
                break;
            case R.id.rl_device_shake_strength:
                ShakeStrengthSettingDialog shakeStrengthDialog = new ShakeStrengthSettingDialog();
                shakeStrengthDialog.setListener(new ShakeStrengthSettingDialog.StrengthListener() {
                    @Override
                    public void onStrengthSelected(int progress) {
                        setShakeStrength(progress);

                    }
                });
                shakeStrengthDialog.show(activity.getSupportFragmentManager());
                break;
            case R.id.rl_device_date_format:
                toggleDateFormat();
                break;
            case R.id.rl_device_brightness:
                BrigthnessSettingDialog brightnessDialog = new BrigthnessSettingDialog();
                brightnessDialog.setListener(new BrigthnessSettingDialog.BrightnessListener() {
                    @Override
                    public void onBrightnessSelected(int progress) {
                        setBrightness(progress);
                    }
                });
                brightnessDialog.show(activity.getSupportFragmentManager());
                break;
            case R.id.rl_device_time_format:
                toggleTimeFormat();
                break;
            case R.id.rl_device_unit_type:
                toggleUnitType();
                break;
            case R.id.rl_device_sit_long_time_alert:
                Intent adviseIntent = new Intent(activity, AdviseToSportActivity.class);
                // Request code 123 makes onActivityResult re-read the sedentary reminder when the
                // screen returns RESULT_OK.
                startActivityForResult(adviseIntent, 123);
                break;
        }
    }

    /**
     * Flips the pending value from its current pending state, not from the saved one, and sends
     * it. The label and saved value change only in onTimeFormatSynced. On failure pending goes
     * back to saved, e.g. saved 0, tap sends 1, failure restores 0.
     */
    private void toggleTimeFormat() {
        pendingTimeFormat = pendingTimeFormat == 0 ? 1 : 0;
        activity.getMokoService().setTimeFormat(pendingTimeFormat);

        SpUtils.putBoolean(activity, "SP_KEY_SYNC_TIME_FORMAT_MARK", false);
        // Each setter replaces loadingDialog, so the on…Synced callbacks dismiss only the most
        // recently shown dialog.
        loadingDialog = new LoadingMessageDialog();
        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                pendingTimeFormat = savedTimeFormat;
                ToastUtils.showToast(activity, R.string.setting_sync_failed);
            }

            // Success needs no action here; the confirmation arrives separately through
            // onTimeFormatSynced, which also closes the dialog.
            @Override
            public void onSuccess() {
            }
        });
        loadingDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Same pattern as toggleTimeFormat, committed by onDateFormatSynced, except that no sync mark
     * is written to preferences.
     */
    private void toggleDateFormat() {
        pendingDateFormat = pendingDateFormat == 0 ? 1 : 0;
        activity.getMokoService().setDateFormat(pendingDateFormat);
        loadingDialog = new LoadingMessageDialog();
        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                pendingDateFormat = savedDateFormat;
                ToastUtils.showToast(activity, R.string.setting_sync_failed);
            }

            @Override
            public void onSuccess() {
            }
        });
        loadingDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Flips the pending unit flag and sends it; onUnitTypeSynced commits it, and a failure
     * restores savedUnitBritish.
     */
    private void toggleUnitType() {
        unitBritish = !unitBritish;
        activity.getMokoService().setUnitType(unitBritish);

        SpUtils.putBoolean(activity, "SP_KEY_SYNC_UNIT_TYPE_MARK", false);
        loadingDialog = new LoadingMessageDialog();
        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                unitBritish = savedUnitBritish;
                ToastUtils.showToast(activity, R.string.setting_sync_failed);
            }

            @Override
            public void onSuccess() {
            }
        });
        loadingDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Unlike the toggles, this sets an absolute interval from the dialog; onHeartRateSynced
     * commits it, and a failure restores the saved interval.
     */
    private void setHeartRateInterval(final int heartRateInterval) {
        pendingHeartRateInterval = heartRateInterval;
        activity.getMokoService().setHeartRateInterval(heartRateInterval);
        SpUtils.putBoolean(activity, "SP_KEY_SYNC_HEART_RATE_INTERVAL_MARK", false);

        loadingDialog = new LoadingMessageDialog();
        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                pendingHeartRateInterval = savedHeartRateInterval;
                ToastUtils.showToast(activity, R.string.setting_sync_failed);
            }

            @Override
            public void onSuccess() {
            }
        });
        loadingDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Sends the flipped value wrapped in an AutoLighten. The label's on/off reading of it is
     * decided later in onAutoLightSynced by canReadSettings and band type.
     */
    private void toggleAutoLight() {
        pendingAutoLight = pendingAutoLight == 0 ? 1 : 0;
        AutoLighten autoLight = new AutoLighten();
        autoLight.autoLighten = pendingAutoLight;
        activity.getMokoService().setAutoLighten(autoLight);
        SpUtils.putBoolean(activity, "SP_KEY_SYNC_AUTO_LIGHTEN_MARK", false);

        loadingDialog = new LoadingMessageDialog();
        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                pendingAutoLight = savedAutoLight;
                ToastUtils.showToast(activity, R.string.setting_sync_failed);
            }

            @Override
            public void onSuccess() {
            }
        });
        loadingDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Absolute value from the shake dialog; committed only to DeviceManager by
     * onShakeStrengthSynced.
     */
    private void setShakeStrength(int shakeStrength) {
        pendingShakeStrength = shakeStrength;
        activity.getMokoService().setShakeStrength(shakeStrength);

        loadingDialog = new LoadingMessageDialog();
        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                pendingShakeStrength = savedShakeStrength;
                ToastUtils.showToast(activity, R.string.setting_sync_failed);
            }

            @Override
            public void onSuccess() {
            }
        });
        loadingDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Absolute value from the brightness dialog; committed only to DeviceManager by
     * onBrightnessSynced.
     */
    private void setBrightness(int brightness) {
        pendingBrightness = brightness;
        activity.getMokoService().setBrightness(pendingBrightness);

        loadingDialog = new LoadingMessageDialog();
        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                pendingBrightness = savedBrightness;
                ToastUtils.showToast(activity, R.string.setting_sync_failed);
            }

            @Override
            public void onSuccess() {
            }
        });
        loadingDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * A background thread posts the seconds 5, 4, 3, 2, 1 one second apart, then clears
     * findingDevice and posts 0. The loop ends early if findingDevice is cleared elsewhere, e.g.
     * by a disconnect. Because the flag is cleared before the final 0 is sent, the handler blanks
     * the label on that message.
     */
    private void startFindCountdown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int seconds = 5;
                for (int second = seconds; second > 0 && findingDevice; second--) {
                    Message msg = settingsHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = second;
                    settingsHandler.sendMessage(msg);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                findingDevice = false;
                Message msg = settingsHandler.obtainMessage();
                msg.what = 0;
                msg.obj = 0;
                settingsHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The parameter named activity is the fragment itself; activity.activity is the host
     * MainPageActivity, and its null check drops messages after detach.
     */
    static class SettingsHandler extends BaseHandler<MainDeviceFragment> {
        public SettingsHandler(MainDeviceFragment activity) {
            super(activity);
        }

        @Override
        protected void handleMessage(MainDeviceFragment activity, Message msg) {
            if (null == activity.activity)
                return;
            switch (msg.what) {
                case 0:
                    // Messages still queued after findingDevice was cleared only blank the label.
                    if (activity.findingDevice) {
                        int second = (int) msg.obj;
                        if (0 != second) {
                            activity.tvDeviceFind.setText(second + "s");
                        } else {
                            activity.tvDeviceFind.setText("");
                        }
                        // trigger the band every other second
                        if (second % 2 == 1)
                            activity.activity.getMokoService().findDevice();
                    } else {
                        activity.tvDeviceFind.setText("");
                    }
                    break;
            }
        }
    }

    /**
     * Called from outside once the band confirms the time format. The value is stored in
     * preferences when settings cannot be read from the band, otherwise in DeviceManager. It then
     * becomes the saved value, and the label updates. dismissAllowingStateLoss lets the dialog
     * close even after the activity has saved its state.
     */
    public void onTimeFormatSynced() {
        if (null == activity)
            return;
        if (!DeviceManager.canReadSettings) {
            SpUtils.putInt(activity, "sp_key_time_system", pendingTimeFormat);
        } else {
            DeviceManager.getInstance().setTimeFormat(pendingTimeFormat);
        }
        savedTimeFormat = pendingTimeFormat;
        tvDeviceTimeFormat.setText(getString(pendingTimeFormat == 0 ? R.string.bracelet_time_format_24 : R.string.bracelet_time_format_12));
        if (loadingDialog != null && loadingDialog.isVisible())
            loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * Unlike the time format, the unit goes to both BandUserInfo and DeviceManager whether or not
     * settings can be read.
     */
    public void onUnitTypeSynced() {
        if (null == activity)
            return;
        new BandUserInfo.Builder(activity).setUnitType(unitBritish);
        DeviceManager.getInstance().setUnitType(unitBritish);
        savedUnitBritish = unitBritish;
        tvDeviceUnitType.setText(getString(unitBritish ? R.string.bracelet_unit_british : R.string.bracelet_unit_metric));
        if (loadingDialog != null && loadingDialog.isVisible())
            loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * Uses the same label polarity as refreshDeviceSettings: preference storage and H701 show 0 as
     * on, other bands show 0 as off.
     */
    public void onAutoLightSynced() {
        if (null == activity)
            return;
        if (!DeviceManager.canReadSettings) {
            SpUtils.putInt(activity, "sp_key_light_system", pendingAutoLight);
            tvDeviceAutoLight.setText(pendingAutoLight == 0 ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
        } else {
            AutoLighten autoLight = new AutoLighten();
            autoLight.autoLighten = pendingAutoLight;
            DeviceManager.getInstance().setAutoLighten(autoLight);
            if (DeviceManager.bandType == BandType.H701) {
                tvDeviceAutoLight.setText(pendingAutoLight == 0 ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
            } else {
                tvDeviceAutoLight.setText(pendingAutoLight == 0 ? getString(R.string.bracelet_light_off) : getString(R.string.bracelet_light_on));
            }
        }
        savedAutoLight = pendingAutoLight;
        if (loadingDialog != null && loadingDialog.isVisible())
            loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * Stores like onTimeFormatSynced and labels with the 0–3 interval mapping; an unknown code
     * clears the label.
     */
    public void onHeartRateSynced() {
        if (null == activity)
            return;
        if (!DeviceManager.canReadSettings) {
            SpUtils.putInt(activity, "sp_key_heart_rate_interval", pendingHeartRateInterval);
        } else {
            DeviceManager.getInstance().setHeartRateInterval(pendingHeartRateInterval);
        }
        String content = null;
        if (0 == pendingHeartRateInterval) {
            content = getString(R.string.heart_rate_off);
        } else if (1 == pendingHeartRateInterval) {
            content = getString(R.string.heart_rate_10mins);
        } else if (2 == pendingHeartRateInterval) {
            content = getString(R.string.heart_rate_20mins);
        } else if (3 == pendingHeartRateInterval) {
            content = getString(R.string.heart_rate_30mins);
        }
        tvDeviceHeartrate.setText(content);
        savedHeartRateInterval = pendingHeartRateInterval;
        if (loadingDialog != null && loadingDialog.isVisible())
            loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * Stored in DeviceManager only; there is no preference fallback for shake strength.
     */
    public void onShakeStrengthSynced() {
        if (null == activity)
            return;
        DeviceManager.getInstance().setShakeStrength(pendingShakeStrength);
        tvDeviceShakeStrength.setText(String.valueOf(pendingShakeStrength));
        savedShakeStrength = pendingShakeStrength;
        if (loadingDialog != null && loadingDialog.isVisible())
            loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * Stored in DeviceManager only, like shake strength.
     */
    public void onBrightnessSynced() {
        if (null == activity)
            return;
        DeviceManager.getInstance().setBrightness(pendingBrightness);
        tvDeviceBrightness.setText(String.valueOf(pendingBrightness));
        savedBrightness = pendingBrightness;
        if (loadingDialog != null && loadingDialog.isVisible())
            loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * Stored in DeviceManager only, even when settings cannot be read from the band.
     */
    public void onDateFormatSynced() {
        if (null == activity)
            return;
        DeviceManager.getInstance().setDateFormat(pendingDateFormat);
        tvDeviceDateFormat.setText(getString(pendingDateFormat == 0 ? R.string.device_date_format_day_month : R.string.device_date_format_month_day));
        savedDateFormat = pendingDateFormat;
        if (loadingDialog != null && loadingDialog.isVisible())
            loadingDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes from the band-info screen: 2 hides the upgrade tip, 3 unbinds through the
        // view model, 5 logs and starts a sync after 500 ms, and 4 disconnects. Any other code
        // does nothing.
        if (requestCode == 115) {
            if (resultCode == 2) {
                ivUpgradeTips.setVisibility(View.GONE);
            } else if (resultCode == 3) {
                viewModel.unbindDevice();
            } else if (resultCode == 5) {
                activity.logSyncStep("恢复出厂设置后开始同步");
                srlDevice.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.syncData();
                    }
                }, 500);
            } else if (resultCode == 4) {
                AppLogger.info("关机成功，断开连接");
                DeviceManager.getInstance().disconnect();
            }
        }
        if (requestCode == 123) {
            // A cancelled sedentary screen leaves the label as it was.
            if (resultCode != Activity.RESULT_OK)
                return;
            // The source matches refreshDeviceSettings and loadLocalSettings: DeviceManager's
            // alert (null means off) when settings can be read, otherwise the preference flag.
            if (DeviceManager.canReadSettings) {
                SitLongTimeAlert alert = DeviceManager.getInstance().getSitLongTimeAlert();
                boolean adviceOpen = null != alert && alert.alertSwitch == 1;
                tvDeviceSitLongTimeAlert.setText(adviceOpen ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
            } else {
                boolean adviceOpen = SpUtils.getBoolean(activity, "sp_key_advise_to_sport_switch", false);
                tvDeviceSitLongTimeAlert.setText(adviceOpen ? getString(R.string.bracelet_light_on) : getString(R.string.bracelet_light_off));
            }
        }
    }
}
