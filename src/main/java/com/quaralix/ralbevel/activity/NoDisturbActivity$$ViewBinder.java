/*
 * Binds NoDisturbActivity's views. For the start time, end time and switch views, it looks up each
 * required view, stores it in the matching field and routes its clicks to onClick. The back icon
 * gets only the click route. Clicks pass through DebouncingOnClickListener, which ButterKnife uses
 * to drop rapid repeat clicks, so a double tap on a picker opens one dialog. unbind clears the
 * three view fields but leaves the click listeners on the views.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class NoDisturbActivity$$ViewBinder<T extends com.quaralix.ralbevel.activity.NoDisturbActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and the method; findRequiredView uses it in its
        // error if the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
        target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
        target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_no_disturb_switch, "field 'ivNoDisturbSwitch' and method 'onClick'");
        target.ivNoDisturbSwitch = finder.castView(view, R.id.iv_no_disturb_switch, "field 'ivNoDisturbSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back icon has no field, so only a listener is attached and unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.ivNoDisturbSwitch = null;
    }
}
