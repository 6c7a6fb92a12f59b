/*
 * Connects SleepHistoryActivity's fields to views found by id in the given source. These are a
 * title label, a TimelineChartViewStepHistory chart, four phase bar views with their hour and
 * minute labels, start and end times, a RadioGroup, four duration labels and the header layout.
 * bind assigns each field in turn and then attaches a click handler only to iv_back. unbind clears
 * the fields so the activity no longer holds the views.
 */
package com.quaralix.ralbevel.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.TimelineChartViewStepHistory;

/**
 * Bounded by SleepHistoryActivity so the binder can write that class's fields and call its OnClick
 * on the target or any subclass.
 */
public class SleepHistoryActivity$$ViewBinder<T extends SleepHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the bound layout must contain all twenty-two field ids plus
   * iv_back; a missing one stops binding with an error naming the quoted field or method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_history_title, "field 'tvHistoryTitle'");
    target.tvHistoryTitle = finder.castView(view, R.id.tv_history_title, "field 'tvHistoryTitle'");
    view = finder.findRequiredView(source, R.id.tcv_history, "field 'tcvHistory'");
    // castView checks that the chart view is a TimelineChartViewStepHistory, failing at bind time
    // on a mismatch.
    target.tcvHistory = finder.castView(view, R.id.tcv_history, "field 'tcvHistory'");
    // Bar views are stored as plain View with no cast, so any widget type satisfies them.
    view = finder.findRequiredView(source, R.id.view_asleep, "field 'viewAsleep'");
    target.viewAsleep = view;
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_sleep_asleep_min, "field 'tvSleepAsleepMin'");
    target.tvSleepAsleepMin = finder.castView(view, R.id.tv_sleep_asleep_min, "field 'tvSleepAsleepMin'");
    view = finder.findRequiredView(source, R.id.tv_sleep_asleep_hour, "field 'tvSleepAsleepHour'");
    target.tvSleepAsleepHour = finder.castView(view, R.id.tv_sleep_asleep_hour, "field 'tvSleepAsleepHour'");
    view = finder.findRequiredView(source, R.id.view_deep, "field 'viewDeep'");
    target.viewDeep = view;
    view = finder.findRequiredView(source, R.id.tv_sleep_deep_min, "field 'tvSleepDeepMin'");
    target.tvSleepDeepMin = finder.castView(view, R.id.tv_sleep_deep_min, "field 'tvSleepDeepMin'");
    view = finder.findRequiredView(source, R.id.tv_sleep_deep_hour, "field 'tvSleepDeepHour'");
    target.tvSleepDeepHour = finder.castView(view, R.id.tv_sleep_deep_hour, "field 'tvSleepDeepHour'");
    view = finder.findRequiredView(source, R.id.view_light, "field 'viewLight'");
    target.viewLight = view;
    view = finder.findRequiredView(source, R.id.tv_sleep_light_min, "field 'tvSleepLightMin'");
    target.tvSleepLightMin = finder.castView(view, R.id.tv_sleep_light_min, "field 'tvSleepLightMin'");
    view = finder.findRequiredView(source, R.id.tv_sleep_light_hour, "field 'tvSleepLightHour'");
    target.tvSleepLightHour = finder.castView(view, R.id.tv_sleep_light_hour, "field 'tvSleepLightHour'");
    view = finder.findRequiredView(source, R.id.view_awake, "field 'viewAwake'");
    target.viewAwake = view;
    view = finder.findRequiredView(source, R.id.tv_sleep_awake_min, "field 'tvSleepAwakeMin'");
    target.tvSleepAwakeMin = finder.castView(view, R.id.tv_sleep_awake_min, "field 'tvSleepAwakeMin'");
    view = finder.findRequiredView(source, R.id.tv_sleep_awake_hour, "field 'tvSleepAwakeHour'");
    target.tvSleepAwakeHour = finder.castView(view, R.id.tv_sleep_awake_hour, "field 'tvSleepAwakeHour'");
    // The RadioGroup is only assigned here; this binder attaches no listener to it.
    view = finder.findRequiredView(source, R.id.rg_history, "field 'rgHistory'");
    target.rgHistory = finder.castView(view, R.id.rg_history, "field 'rgHistory'");
    view = finder.findRequiredView(source, R.id.tv_asleep_duration, "field 'tvAsleepDuration'");
    target.tvAsleepDuration = finder.castView(view, R.id.tv_asleep_duration, "field 'tvAsleepDuration'");
    view = finder.findRequiredView(source, R.id.tv_deep_duration, "field 'tvDeepDuration'");
    target.tvDeepDuration = finder.castView(view, R.id.tv_deep_duration, "field 'tvDeepDuration'");
    view = finder.findRequiredView(source, R.id.tv_light_duration, "field 'tvLightDuration'");
    target.tvLightDuration = finder.castView(view, R.id.tv_light_duration, "field 'tvLightDuration'");
    view = finder.findRequiredView(source, R.id.tv_awake_duration, "field 'tvAwakeDuration'");
    target.tvAwakeDuration = finder.castView(view, R.id.tv_awake_duration, "field 'tvAwakeDuration'");
    view = finder.findRequiredView(source, R.id.cl_title, "field 'clTitle'");
    target.clTitle = finder.castView(view, R.id.cl_title, "field 'clTitle'");
    // iv_back is the only clickable view wired here; clicks pass through a debouncing listener to
    // target.OnClick with the clicked view.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Clears the same twenty-two fields bind set and leaves the iv_back listener on its view;
   * calling it before bind only writes nulls.
   */
  @Override public void unbind(T target) {
    target.tvHistoryTitle = null;
    target.tcvHistory = null;
    target.viewAsleep = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvSleepAsleepMin = null;
    target.tvSleepAsleepHour = null;
    target.viewDeep = null;
    target.tvSleepDeepMin = null;
    target.tvSleepDeepHour = null;
    target.viewLight = null;
    target.tvSleepLightMin = null;
    target.tvSleepLightHour = null;
    target.viewAwake = null;
    target.tvSleepAwakeMin = null;
    target.tvSleepAwakeHour = null;
    target.rgHistory = null;
    target.tvAsleepDuration = null;
    target.tvDeepDuration = null;
    target.tvLightDuration = null;
    target.tvAwakeDuration = null;
    target.clTitle = null;
  }
}
