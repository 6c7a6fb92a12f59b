/*
 * Connects SystemActivity's layout views to its fields and click handling. For each listed id,
 * bind looks the view up in the source, casts it and stores it in the matching field, and on
 * clickable rows attaches a listener that forwards to target.onClick. Every listener calls the
 * same onClick, so the activity has to tell rows apart by view id. bind must run before the fields
 * are read, and unbind clears them again.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

/**
 * T is bounded by SystemActivity so bind can assign the package-visible fields and call onClick
 * directly on the target.
 */
public class SystemActivity$$ViewBinder<T extends SystemActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * The quoted description passed to findRequiredView and castView names the field or method
     * that ButterKnife reports when the id is missing from the source or the view has the wrong
     * type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener is attached to the view returned
        // by the lookup just before it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
        target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_light, "field 'tv_light'");
        target.tv_light = finder.castView(view, R.id.tv_light, "field 'tv_light'");
        view = finder.findRequiredView(source, R.id.tv_sit_alert, "field 'tv_sit_alert'");
        target.tv_sit_alert = finder.castView(view, R.id.tv_sit_alert, "field 'tv_sit_alert'");
        view = finder.findRequiredView(source, R.id.tv_heart_rate, "field 'tvHeartRate'");
        target.tvHeartRate = finder.castView(view, R.id.tv_heart_rate, "field 'tvHeartRate'");
        // This row is both stored in a field and made clickable, so the same view gets the cast
        // assignment and the listener.
        view = finder.findRequiredView(source, R.id.ll_heart_heart_rate, "field 'll_heart_heart_rate' and method 'onClick'");
        target.ll_heart_heart_rate = finder.castView(view, R.id.ll_heart_heart_rate, "field 'll_heart_heart_rate'");
        // The debouncing listener ignores further clicks until it re-enables itself on the next
        // main-thread post, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only the view is passed on; onClick has to switch on its id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_no_disturb, "field 'tvNoDisturb'");
        target.tvNoDisturb = finder.castView(view, R.id.tv_no_disturb, "field 'tvNoDisturb'");
        view = finder.findRequiredView(source, R.id.rl_dial, "field 'rlDial' and method 'onClick'");
        target.rlDial = finder.castView(view, R.id.rl_dial, "field 'rlDial'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_no_disturb, "field 'rlNoDisturb' and method 'onClick'");
        target.rlNoDisturb = finder.castView(view, R.id.rl_no_disturb, "field 'rlNoDisturb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_screen_setting, "field 'llScreenSetting' and method 'onClick'");
        target.llScreenSetting = finder.castView(view, R.id.ll_screen_setting, "field 'llScreenSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These rows are looked up only to attach click listeners, so no field is assigned and
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_unit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_time, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_light, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_advise_to_sport, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls the ten fields assigned in bind; the listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.tvUnit = null;
        target.tv_time = null;
        target.tv_light = null;
        target.tv_sit_alert = null;
        target.tvHeartRate = null;
        target.ll_heart_heart_rate = null;
        target.tvNoDisturb = null;
        target.rlDial = null;
        target.rlNoDisturb = null;
        target.llScreenSetting = null;
    }
}
