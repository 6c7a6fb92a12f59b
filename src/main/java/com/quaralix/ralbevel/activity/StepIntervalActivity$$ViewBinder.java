/*
 * Connects the step-interval screen's fields to views in its layout and wires the back and history
 * icons to the screen's click handler. bind finds each id in source through the finder, casts the
 * view to the field's type and stores it on target. The four views that have no text are stored as
 * plain View. unbind clears the same sixteen fields so the target stops holding the views. bind
 * has to run after the layout is set, because every lookup is required.
 */
package com.quaralix.ralbevel.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.StepIntervalView;

public class StepIntervalActivity$$ViewBinder<T extends StepIntervalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in source, and the quoted text names the field in
    // that error. castView throws the same way when the view is not a TextView.
    view = finder.findRequiredView(source, R.id.tv_step_interval, "field 'tvStepInterval'");
    target.tvStepInterval = finder.<TextView>castView(view, R.id.tv_step_interval, "field 'tvStepInterval'");
    view = finder.findRequiredView(source, R.id.tv_step_interval_count, "field 'tvStepIntervalCount'");
    target.tvStepIntervalCount = finder.<TextView>castView(view, R.id.tv_step_interval_count, "field 'tvStepIntervalCount'");
    view = finder.findRequiredView(source, R.id.siv_view, "field 'sivView'");
    target.sivView = finder.<StepIntervalView>castView(view, R.id.siv_view, "field 'sivView'");
    view = finder.findRequiredView(source, R.id.tv_step_count_title, "field 'tvStepCountTitle'");
    target.tvStepCountTitle = finder.<TextView>castView(view, R.id.tv_step_count_title, "field 'tvStepCountTitle'");
    view = finder.findRequiredView(source, R.id.view_step_count, "field 'viewStepCount'");
    // There is no cast here: the field is a plain View, so any view type is accepted.
    target.viewStepCount = view;
    view = finder.findRequiredView(source, R.id.tv_step_count, "field 'tvStepCount'");
    target.tvStepCount = finder.<TextView>castView(view, R.id.tv_step_count, "field 'tvStepCount'");
    view = finder.findRequiredView(source, R.id.tv_step_duration_title, "field 'tvStepDurationTitle'");
    target.tvStepDurationTitle = finder.<TextView>castView(view, R.id.tv_step_duration_title, "field 'tvStepDurationTitle'");
    view = finder.findRequiredView(source, R.id.view_step_duration, "field 'viewStepDuration'");
    target.viewStepDuration = view;
    view = finder.findRequiredView(source, R.id.tv_step_duration, "field 'tvStepDuration'");
    target.tvStepDuration = finder.<TextView>castView(view, R.id.tv_step_duration, "field 'tvStepDuration'");
    view = finder.findRequiredView(source, R.id.tv_step_distance_title, "field 'tvStepDistanceTitle'");
    target.tvStepDistanceTitle = finder.<TextView>castView(view, R.id.tv_step_distance_title, "field 'tvStepDistanceTitle'");
    view = finder.findRequiredView(source, R.id.view_step_distance, "field 'viewStepDistance'");
    target.viewStepDistance = view;
    view = finder.findRequiredView(source, R.id.tv_step_distance, "field 'tvStepDistance'");
    target.tvStepDistance = finder.<TextView>castView(view, R.id.tv_step_distance, "field 'tvStepDistance'");
    view = finder.findRequiredView(source, R.id.tv_step_calories_title, "field 'tvStepCaloriesTitle'");
    target.tvStepCaloriesTitle = finder.<TextView>castView(view, R.id.tv_step_calories_title, "field 'tvStepCaloriesTitle'");
    view = finder.findRequiredView(source, R.id.view_step_calories, "field 'viewStepCalories'");
    target.viewStepCalories = view;
    view = finder.findRequiredView(source, R.id.tv_step_calories, "field 'tvStepCalories'");
    target.tvStepCalories = finder.<TextView>castView(view, R.id.tv_step_calories, "field 'tvStepCalories'");
    view = finder.findRequiredView(source, R.id.cl_title, "field 'clTitle'");
    target.clTitle = finder.<ConstraintLayout>castView(view, R.id.cl_title, "field 'clTitle'");
    // The back and history icons get no field. They are looked up only to attach listeners, and
    // both go to the same onViewClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks on any such listener until a runnable
    // posted to the view turns clicks back on. A quick double tap therefore runs onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_history, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvStepInterval = null;
    target.tvStepIntervalCount = null;
    target.sivView = null;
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
    target.clTitle = null;
  }
}
