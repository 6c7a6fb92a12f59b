/*
 * Connects TargetLayoutActivity's views to its seven view fields and wires three clickable views,
 * the back icon, the finish button and the set-target row, to the activity's single onClick. The
 * views are looked up in the source by id, cast into the fields, and the clickable ones get
 * debouncing listeners; unbind nulls the fields again.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class TargetLayoutActivity$$ViewBinder<T extends TargetLayoutActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back icon is both kept in iv_back and clickable, so it gets a field and a listener.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_target_steps_value, "field 'tv_target_steps_value'");
        target.tv_target_steps_value = finder.castView(view, R.id.tv_target_steps_value, "field 'tv_target_steps_value'");
        view = finder.findRequiredView(source, R.id.tv_target_calorie_value, "field 'tv_target_calorie_value'");
        target.tv_target_calorie_value = finder.castView(view, R.id.tv_target_calorie_value, "field 'tv_target_calorie_value'");
        view = finder.findRequiredView(source, R.id.sb_target, "field 'sb_target'");
        target.sb_target = finder.castView(view, R.id.sb_target, "field 'sb_target'");
        view = finder.findRequiredView(source, R.id.tv_target_walk, "field 'tv_target_walk'");
        target.tv_target_walk = finder.castView(view, R.id.tv_target_walk, "field 'tv_target_walk'");
        view = finder.findRequiredView(source, R.id.tv_target_run, "field 'tv_target_run'");
        target.tv_target_run = finder.castView(view, R.id.tv_target_run, "field 'tv_target_run'");
        view = finder.findRequiredView(source, R.id.tv_target_bike, "field 'tv_target_bike'");
        target.tv_target_bike = finder.castView(view, R.id.tv_target_bike, "field 'tv_target_bike'");
        // The finish button and the set-target row are click-only, so they get no field and unbind
        // leaves them alone.
        view = finder.findRequiredView(source, R.id.btn_target_finish, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_set_target, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears exactly the seven fields set in bind; listeners are not removed.
     */
    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.tv_target_steps_value = null;
        target.tv_target_calorie_value = null;
        target.sb_target = null;
        target.tv_target_walk = null;
        target.tv_target_run = null;
        target.tv_target_bike = null;
    }
}
