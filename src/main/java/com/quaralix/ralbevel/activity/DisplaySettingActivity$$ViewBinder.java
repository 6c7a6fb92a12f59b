/*
 * Wires DisplaySettingActivity's layout to its fields and click handler through ButterKnife's
 * ViewBinder contract. bind looks up each view by id in the given source, stores nine of them in
 * the activity's package-visible fields, and attaches a debouncing click listener to the back
 * button and six setting rows. Every listener forwards the click to the activity's single onClick.
 * unbind later clears those same nine fields, while the listeners stay attached to the views.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class DisplaySettingActivity$$ViewBinder<T extends com.quaralix.ralbevel.activity.DisplaySettingActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description in its message when the id is absent,
        // so a layout without iv_back stops binding here. The same view is both stored and given a
        // listener, which is why it is kept in the local view.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still
        // pending, so a quick double tap reaches onClick once. doClick passes the view on
        // unchanged so that onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The six icon views are only stored, not made clickable; the activity swaps their checked
        // and unchecked images.
        target.ivScreenStep = finder.castView(finder.findRequiredView(source, R.id.iv_screen_step, "field 'ivScreenStep'"), R.id.iv_screen_step, "field 'ivScreenStep'");
        target.ivScreenDistance = finder.castView(finder.findRequiredView(source, R.id.iv_screen_distance, "field 'ivScreenDistance'"), R.id.iv_screen_distance, "field 'ivScreenDistance'");
        target.ivScreenCalorie = finder.castView(finder.findRequiredView(source, R.id.iv_screen_calorie, "field 'ivScreenCalorie'"), R.id.iv_screen_calorie, "field 'ivScreenCalorie'");
        target.ivScreenDuration = finder.castView(finder.findRequiredView(source, R.id.iv_screen_duration, "field 'ivScreenDuration'"), R.id.iv_screen_duration, "field 'ivScreenDuration'");
        target.ivScreenHeartRate = finder.castView(finder.findRequiredView(source, R.id.iv_screen_heart_rate, "field 'ivScreenHeartRate'"), R.id.iv_screen_heart_rate, "field 'ivScreenHeartRate'");
        target.ivScreenSleep = finder.castView(finder.findRequiredView(source, R.id.iv_screen_sleep, "field 'ivScreenSleep'"), R.id.iv_screen_sleep, "field 'ivScreenSleep'");
        view = finder.findRequiredView(source, R.id.rl_screen_heart_rate, "field 'rl_screen_heart_rate' and method 'onClick'");
        target.rl_screen_heart_rate = finder.castView(view, R.id.rl_screen_heart_rate, "field 'rl_screen_heart_rate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_screen_sleep, "field 'rl_screen_sleep' and method 'onClick'");
        target.rl_screen_sleep = finder.castView(view, R.id.rl_screen_sleep, "field 'rl_screen_sleep'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The step, distance, calorie and duration rows get listeners but no field, because the
        // activity never refers to them. The heart-rate and sleep rows above are stored because
        // the activity hides or shows them.
        view = finder.findRequiredView(source, R.id.rl_screen_step, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_screen_distance, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_screen_calorie, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_screen_duration, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Releases the view references held by the activity; only the nine bound fields need
        // clearing.
        target.ivBack = null;
        target.ivScreenStep = null;
        target.ivScreenDistance = null;
        target.ivScreenCalorie = null;
        target.ivScreenDuration = null;
        target.ivScreenHeartRate = null;
        target.ivScreenSleep = null;
        target.rl_screen_heart_rate = null;
        target.rl_screen_sleep = null;
    }
}
