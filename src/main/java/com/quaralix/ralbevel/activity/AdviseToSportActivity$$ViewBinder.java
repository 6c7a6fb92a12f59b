/*
 * Connects the activity's layout views to its fields and its click handler. bind looks up each
 * required view by id in source, casts three of them into the target's fields, and gives four
 * views debouncing click listeners that all forward to target.onClick. unbind clears those same
 * three fields. bind has to run before the activity touches the fields.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class AdviseToSportActivity$$ViewBinder<T extends AdviseToSportActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method, so a layout missing this id produces
        // a failure message that points at what needed it.
        view = finder.findRequiredView(source, R.id.tv_advise_to_sport_start_time, "field 'tvAdviseToSportStartTime' and method 'onClick'");
        target.tvAdviseToSportStartTime = finder.castView(view, R.id.tv_advise_to_sport_start_time, "field 'tvAdviseToSportStartTime'");
        // The debouncing listener drops rapid repeat clicks, so one tap reaches target.onClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_advise_to_sport_end_time, "field 'tvAdviseToSportEndTime' and method 'onClick'");
        target.tvAdviseToSportEndTime = finder.castView(view, R.id.tv_advise_to_sport_end_time, "field 'tvAdviseToSportEndTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.iv_advice_to_sport_switch, "field 'ivAdviceToSportSwitch' and method 'onClick'");
        target.ivAdviceToSportSwitch = finder.castView(view, R.id.iv_advice_to_sport_switch, "field 'ivAdviceToSportSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The back view is wired only for clicks and is not stored in a field, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the field references are nulled; the click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.tvAdviseToSportStartTime = null;
        target.tvAdviseToSportEndTime = null;
        target.ivAdviceToSportSwitch = null;
    }
}
