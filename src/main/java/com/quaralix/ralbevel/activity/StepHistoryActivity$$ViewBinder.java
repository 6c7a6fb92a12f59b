/*
 * Connects StepHistoryActivity's annotated fields to the views in its layout and sends back-icon
 * clicks to its OnClick method. bind looks up each id under the given source and stores the view,
 * cast to the field's type, in the activity's field. unbind clears those fields afterward. A
 * required view missing from the layout stops bind with a message naming the field or method.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

/**
 * T is bounded by the activity type, so this class can assign the activity's package-private
 * fields directly. This only works because those fields are not private.
 */
public class StepHistoryActivity$$ViewBinder<T extends com.quaralix.ralbevel.activity.StepHistoryActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses source as its root. The order of the lookups does not matter, since each
     * one writes a separate field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_history_title, "field 'tvHistoryTitle'");
        target.tvHistoryTitle = finder.castView(view, R.id.tv_history_title, "field 'tvHistoryTitle'");
        view = finder.findRequiredView(source, R.id.tcv_history, "field 'tcvHistory'");
        target.tcvHistory = finder.castView(view, R.id.tcv_history, "field 'tcvHistory'");
        view = finder.findRequiredView(source, R.id.tv_step_count_title, "field 'tvStepCountTitle'");
        target.tvStepCountTitle = finder.castView(view, R.id.tv_step_count_title, "field 'tvStepCountTitle'");
        view = finder.findRequiredView(source, R.id.view_step_count, "field 'viewStepCount'");
        // Fields declared as plain View take the found view directly, without calling castView.
        target.viewStepCount = view;
        view = finder.findRequiredView(source, R.id.tv_step_count, "field 'tvStepCount'");
        target.tvStepCount = finder.castView(view, R.id.tv_step_count, "field 'tvStepCount'");
        view = finder.findRequiredView(source, R.id.tv_step_duration_title, "field 'tvStepDurationTitle'");
        target.tvStepDurationTitle = finder.castView(view, R.id.tv_step_duration_title, "field 'tvStepDurationTitle'");
        view = finder.findRequiredView(source, R.id.view_step_duration, "field 'viewStepDuration'");
        target.viewStepDuration = view;
        view = finder.findRequiredView(source, R.id.tv_step_duration, "field 'tvStepDuration'");
        target.tvStepDuration = finder.castView(view, R.id.tv_step_duration, "field 'tvStepDuration'");
        view = finder.findRequiredView(source, R.id.tv_step_distance_title, "field 'tvStepDistanceTitle'");
        target.tvStepDistanceTitle = finder.castView(view, R.id.tv_step_distance_title, "field 'tvStepDistanceTitle'");
        view = finder.findRequiredView(source, R.id.view_step_distance, "field 'viewStepDistance'");
        target.viewStepDistance = view;
        view = finder.findRequiredView(source, R.id.tv_step_distance, "field 'tvStepDistance'");
        target.tvStepDistance = finder.castView(view, R.id.tv_step_distance, "field 'tvStepDistance'");
        view = finder.findRequiredView(source, R.id.tv_step_calories_title, "field 'tvStepCaloriesTitle'");
        target.tvStepCaloriesTitle = finder.castView(view, R.id.tv_step_calories_title, "field 'tvStepCaloriesTitle'");
        view = finder.findRequiredView(source, R.id.view_step_calories, "field 'viewStepCalories'");
        target.viewStepCalories = view;
        view = finder.findRequiredView(source, R.id.tv_step_calories, "field 'tvStepCalories'");
        target.tvStepCalories = finder.castView(view, R.id.tv_step_calories, "field 'tvStepCalories'");
        view = finder.findRequiredView(source, R.id.rg_history, "field 'rgHistory'");
        target.rgHistory = finder.castView(view, R.id.rg_history, "field 'rgHistory'");
        view = finder.findRequiredView(source, R.id.cl_title, "field 'clTitle'");
        target.clTitle = finder.castView(view, R.id.cl_title, "field 'clTitle'");
        // The back icon has no field. It is looked up only to attach the click handler, and the
        // text names the method for error messages.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
        // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick. That
        // call forwards the clicked view to the activity's OnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
    }

    /**
     * Clears every field that bind set, so the activity stops holding those views. The listener on
     * the back icon stays on that view.
     */
    @Override public void unbind(T target) {
        target.tvHistoryTitle = null;
        target.tcvHistory = null;
        target.tvStepCountTitle = null;
        target.viewStepCount = null;
        target.tvStepCount = null;
        target.tvStepDurationTitle = null;
        target.viewStepDuration = null;
        target.tvStepDuration = null;
        target.tvStepDistanceTitle = null;
        target.viewStepDistance = null;
        target.tvStepDistance = null;
        target.tvStepCaloriesTitle = null;
        target.viewStepCalories = null;
        target.tvStepCalories = null;
        target.rgHistory = null;
        target.clTitle = null;
    }
}
