/*
 * Connects a DeviceInfoActivity to its layout for ButterKnife. bind looks up each view by id in
 * the source, casts it into the matching target field, and attaches a debouncing listener to the
 * upgrade row, back icon and disconnect button that forwards clicks to the target's single onClick
 * method. unbind clears the six view fields, but the click listeners stay on the views. bind has
 * to run after the content view is set so the ids can be found.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

public class DeviceInfoActivity$$ViewBinder<T extends com.quaralix.ralbevel.activity.DeviceInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, so every id here
        // must exist in the layout being bound.
        view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'");
        target.tvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'tvDeviceName'");
        view = finder.findRequiredView(source, R.id.tv_device_address, "field 'tvDeviceAddress'");
        target.tvDeviceAddress = finder.castView(view, R.id.tv_device_address, "field 'tvDeviceAddress'");
        view = finder.findRequiredView(source, R.id.tv_device_version, "field 'tvDeviceVersion'");
        target.tvDeviceVersion = finder.castView(view, R.id.tv_device_version, "field 'tvDeviceVersion'");
        // The upgrade row is both stored in a field and made clickable, which is why its
        // description names the field and the method.
        view = finder.findRequiredView(source, R.id.rl_upgrade, "field 'rl_upgrade' and method 'onClick'");
        target.rl_upgrade = finder.castView(view, R.id.rl_upgrade, "field 'rl_upgrade'");
        ((View) view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_last_charge_time, "field 'tvLastChargeTime'");
        target.tvLastChargeTime = finder.castView(view, R.id.tv_last_charge_time, "field 'tvLastChargeTime'");
        view = finder.findRequiredView(source, R.id.tv_length_of_use, "field 'tvLengthOfUse'");
        target.tvLengthOfUse = finder.castView(view, R.id.tv_length_of_use, "field 'tvLengthOfUse'");
        // The back icon and disconnect button get only click listeners and no field, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ((View) view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_disconnect, "method 'onClick'");
        ((View) view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View view) {
                        target.onClick(view);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.tvDeviceName = null;
        target.tvDeviceAddress = null;
        target.tvDeviceVersion = null;
        target.rl_upgrade = null;
        target.tvLastChargeTime = null;
        target.tvLengthOfUse = null;
    }
}
