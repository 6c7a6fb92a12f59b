/*
 * Connects HistorySleepActivity's sleep history screen to its layout views, following
 * ButterKnife's generated binder pattern. bind looks up each required view by id in the source,
 * casts it to the type of the matching field and stores it on the target, then attaches a click
 * handler to the back button. unbind later clears those same fields so the target no longer holds
 * the views. bind must run after the target's layout exists, because every lookup is required and
 * fails otherwise.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.TimelineChartViewSleep;

/**
 * The type bound lets any subclass of HistorySleepActivity use this binder, since it only assigns
 * fields declared on HistorySleepActivity.
 */
public class HistorySleepActivity$$ViewBinder<T extends HistorySleepActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.tlc_graph_sleep, "field 'tlc_graph_sleep'");
    // castView converts the view to the field's declared type, inferred from the assignment, and
    // fails with the same description if the view has another type.
    target.tlc_graph_sleep = finder.castView(view, R.id.tlc_graph_sleep, "field 'tlc_graph_sleep'");
    view = finder.findRequiredView(source, R.id.tv_asleep_duration_name, "field 'tv_asleep_duration_name'");
    target.tv_asleep_duration_name = finder.castView(view, R.id.tv_asleep_duration_name, "field 'tv_asleep_duration_name'");
    view = finder.findRequiredView(source, R.id.tv_asleep_duration, "field 'tv_asleep_duration'");
    target.tv_asleep_duration = finder.castView(view, R.id.tv_asleep_duration, "field 'tv_asleep_duration'");
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_name, "field 'tv_deep_sleep_name'");
    target.tv_deep_sleep_name = finder.castView(view, R.id.tv_deep_sleep_name, "field 'tv_deep_sleep_name'");
    view = finder.findRequiredView(source, R.id.tv_deep_sleep, "field 'tv_deep_sleep'");
    target.tv_deep_sleep = finder.castView(view, R.id.tv_deep_sleep, "field 'tv_deep_sleep'");
    view = finder.findRequiredView(source, R.id.tv_light_sleep_name, "field 'tv_light_sleep_name'");
    target.tv_light_sleep_name = finder.castView(view, R.id.tv_light_sleep_name, "field 'tv_light_sleep_name'");
    view = finder.findRequiredView(source, R.id.tv_light_sleep, "field 'tv_light_sleep'");
    target.tv_light_sleep = finder.castView(view, R.id.tv_light_sleep, "field 'tv_light_sleep'");
    view = finder.findRequiredView(source, R.id.tv_bed_time_name, "field 'tv_bed_time_name'");
    target.tv_bed_time_name = finder.castView(view, R.id.tv_bed_time_name, "field 'tv_bed_time_name'");
    view = finder.findRequiredView(source, R.id.tv_bed_time, "field 'tv_bed_time'");
    target.tv_bed_time = finder.castView(view, R.id.tv_bed_time, "field 'tv_bed_time'");
    view = finder.findRequiredView(source, R.id.tv_wake_up_time_name, "field 'tv_wake_up_time_name'");
    target.tv_wake_up_time_name = finder.castView(view, R.id.tv_wake_up_time_name, "field 'tv_wake_up_time_name'");
    view = finder.findRequiredView(source, R.id.tv_wake_up_time, "field 'tv_wake_up_time'");
    target.tv_wake_up_time = finder.castView(view, R.id.tv_wake_up_time, "field 'tv_wake_up_time'");
    view = finder.findRequiredView(source, R.id.tv_awake_duration_name, "field 'tv_awake_duration_name'");
    target.tv_awake_duration_name = finder.castView(view, R.id.tv_awake_duration_name, "field 'tv_awake_duration_name'");
    view = finder.findRequiredView(source, R.id.tv_awake_duration, "field 'tv_awake_duration'");
    target.tv_awake_duration = finder.castView(view, R.id.tv_awake_duration, "field 'tv_awake_duration'");
    view = finder.findRequiredView(source, R.id.rg_history_bottom_tab_parent, "field 'rg_history_bottom_tab_parent'");
    target.rg_history_bottom_tab_parent = finder.castView(view, R.id.rg_history_bottom_tab_parent, "field 'rg_history_bottom_tab_parent'");
    // The back button gets no field, only a listener, so the description names the OnClick method
    // instead of a field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    // The debouncing listener drops rapid repeat taps, so a quick burst of clicks does not run
    // OnClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be freed once the screen is gone; the back button's
    // listener is not removed here.
    target.tlc_graph_sleep = null;
    target.tv_asleep_duration_name = null;
    target.tv_asleep_duration = null;
    target.tv_deep_sleep_name = null;
    target.tv_deep_sleep = null;
    target.tv_light_sleep_name = null;
    target.tv_light_sleep = null;
    target.tv_bed_time_name = null;
    target.tv_bed_time = null;
    target.tv_wake_up_time_name = null;
    target.tv_wake_up_time = null;
    target.tv_awake_duration_name = null;
    target.tv_awake_duration = null;
    target.rg_history_bottom_tab_parent = null;
  }
}
