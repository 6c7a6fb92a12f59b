/*
 * Connects the auto-lighten screen's views to its activity. bind looks up the switch icon and the
 * two time labels, stores each one in the matching field of the target, and gives each of them and
 * the back button a click listener. Every listener forwards to the target's single onClick method.
 * unbind clears the three fields.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class AutoLightenActivity$$ViewBinder<T extends AutoLightenActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error if the layout has no view with this id; the description
        // string only names the field and method in that error's message.
        view = finder.findRequiredView(source, R.id.iv_auto_lighten_switch, "field 'ivAutoLightenSwitch' and method 'onClick'");
        target.ivAutoLightenSwitch = finder.castView(view, R.id.iv_auto_lighten_switch, "field 'ivAutoLightenSwitch'");
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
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
        // The back button is bound only for clicks and has no field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the fields are cleared here; the click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.ivAutoLightenSwitch = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
    }
}
