/*
 * Connects BandInfoActivity to its layout. bind looks up each view id in the source, casts it to
 * the field's type and stores it on the target. It also gives five views a click listener, and
 * every one of those clicks goes to target.onViewClicked, which tells them apart by id. The
 * upgrade row is both stored and clickable, while the back, close, reset and unbind views only get
 * listeners. unbind reverses only the field assignments made by bind.
 */
package com.quaralix.ralbevel.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Typed on T so the binder also accepts subclasses of BandInfoActivity. The fields are assigned
 * directly because they carry no access modifier and this class sits in the same package.
 */
public class BandInfoActivity$$ViewBinder<T extends BandInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_device_info_band_name, "field 'tvDeviceInfoBandName'");
        target.tvDeviceInfoBandName = (TextView) finder.castView(view, R.id.tv_device_info_band_name, "field 'tvDeviceInfoBandName'");
        view = (View) finder.findRequiredView(source, R.id.tv_device_info_mac, "field 'tvDeviceInfoMac'");
        target.tvDeviceInfoMac = (TextView) finder.castView(view, R.id.tv_device_info_mac, "field 'tvDeviceInfoMac'");
        view = (View) finder.findRequiredView(source, R.id.tv_device_info_firmware_version, "field 'tvDeviceInfoFirmwareVersion'");
        target.tvDeviceInfoFirmwareVersion = (TextView) finder.castView(view, R.id.tv_device_info_firmware_version, "field 'tvDeviceInfoFirmwareVersion'");
        // This view has both a field and a click handler, which is why its description names both.
        // The same local view is reused, so the listener below lands on the upgrade row itself.
        view = (View) finder.findRequiredView(source, R.id.rl_device_info_upgrade, "field 'rlDeviceInfoUpgrade' and method 'onViewClicked'");
        target.rlDeviceInfoUpgrade = (RelativeLayout) finder.castView(view, R.id.rl_device_info_upgrade, "field 'rlDeviceInfoUpgrade'");
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable has run on the main thread, so a quick double tap reaches onViewClicked only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_device_info_running_time, "field 'rlDeviceInfoRunningTime'");
        target.rlDeviceInfoRunningTime = (RelativeLayout) finder.castView(view, R.id.rl_device_info_running_time, "field 'rlDeviceInfoRunningTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_device_info_running_time, "field 'tvDeviceInfoRunningTime'");
        target.tvDeviceInfoRunningTime = (TextView) finder.castView(view, R.id.tv_device_info_running_time, "field 'tvDeviceInfoRunningTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_device_info_charging_time, "field 'tvDeviceInfoChargingTime'");
        target.tvDeviceInfoChargingTime = (TextView) finder.castView(view, R.id.tv_device_info_charging_time, "field 'tvDeviceInfoChargingTime'");
        view = (View) finder.findRequiredView(source, R.id.iv_band_band, "field 'ivBandBand'");
        target.ivBandBand = (ImageView) finder.castView(view, R.id.iv_band_band, "field 'ivBandBand'");
        view = (View) finder.findRequiredView(source, R.id.tv_band_battery, "field 'tvBandBattery'");
        target.tvBandBattery = (TextView) finder.castView(view, R.id.tv_band_battery, "field 'tvBandBattery'");
        view = (View) finder.findRequiredView(source, R.id.cl_circle_band, "field 'clCircleBand'");
        target.clCircleBand = (ConstraintLayout) finder.castView(view, R.id.cl_circle_band, "field 'clCircleBand'");
        view = (View) finder.findRequiredView(source, R.id.nsv_band, "field 'nsvBand'");
        target.nsvBand = (NestedScrollView) finder.castView(view, R.id.nsv_band, "field 'nsvBand'");
        view = (View) finder.findRequiredView(source, R.id.srl_band, "field 'srlBand'");
        target.srlBand = (SmartRefreshLayout) finder.castView(view, R.id.srl_band, "field 'srlBand'");
        view = (View) finder.findRequiredView(source, R.id.rl_band_title, "field 'rlBandTitle'");
        target.rlBandTitle = (RelativeLayout) finder.castView(view, R.id.rl_band_title, "field 'rlBandTitle'");
        // From here on, views are looked up only to attach listeners. No field receives them, so
        // they do not appear in unbind.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_device_info_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_device_info_reset, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_device_info_unbind, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Sets the 13 fields filled by bind back to null. The click listeners attached in bind stay on
     * their views and still refer to the target.
     */
    @Override
    public void unbind(T target) {
        target.tvDeviceInfoBandName = null;
        target.tvDeviceInfoMac = null;
        target.tvDeviceInfoFirmwareVersion = null;
        target.rlDeviceInfoUpgrade = null;
        target.rlDeviceInfoRunningTime = null;
        target.tvDeviceInfoRunningTime = null;
        target.tvDeviceInfoChargingTime = null;
        target.ivBandBand = null;
        target.tvBandBattery = null;
        target.clCircleBand = null;
        target.nsvBand = null;
        target.srlBand = null;
        target.rlBandTitle = null;
    }
}
