/*
 * Wires the sport list screen: bind looks up eleven required views by id, casts each to its
 * field's type and stores it on the target, then attaches a click handler to the back icon that
 * forwards to onViewClicked; unbind nulls the eleven fields.
 */
package com.quaralix.ralbevel.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class SportListActivity$$ViewBinder<T extends SportListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes binding fail if any of these ids is absent from the layout, with the
   * quoted name used in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sum_duration, "field 'tvSumDuration'");
    target.tvSumDuration = finder.castView(view, R.id.tv_sum_duration, "field 'tvSumDuration'");
    view = finder.findRequiredView(source, R.id.tv_sum_calories, "field 'tvSumCalories'");
    target.tvSumCalories = finder.castView(view, R.id.tv_sum_calories, "field 'tvSumCalories'");
    view = finder.findRequiredView(source, R.id.tv_sum_distance, "field 'tvSumDistance'");
    target.tvSumDistance = finder.castView(view, R.id.tv_sum_distance, "field 'tvSumDistance'");
    view = finder.findRequiredView(source, R.id.tv_sum_distance_unit, "field 'tvSumDistanceUnit'");
    target.tvSumDistanceUnit = finder.castView(view, R.id.tv_sum_distance_unit, "field 'tvSumDistanceUnit'");
    view = finder.findRequiredView(source, R.id.rb_sports_week, "field 'rbSportsWeek'");
    target.rbSportsWeek = finder.castView(view, R.id.rb_sports_week, "field 'rbSportsWeek'");
    view = finder.findRequiredView(source, R.id.rb_sports_month, "field 'rbSportsMonth'");
    target.rbSportsMonth = finder.castView(view, R.id.rb_sports_month, "field 'rbSportsMonth'");
    view = finder.findRequiredView(source, R.id.rb_sports_all, "field 'rbSportsAll'");
    target.rbSportsAll = finder.castView(view, R.id.rb_sports_all, "field 'rbSportsAll'");
    view = finder.findRequiredView(source, R.id.rg_sports_list, "field 'rgSportsList'");
    target.rgSportsList = finder.castView(view, R.id.rg_sports_list, "field 'rgSportsList'");
    view = finder.findRequiredView(source, R.id.rv_sport_data, "field 'rvSportData'");
    target.rvSportData = finder.castView(view, R.id.rv_sport_data, "field 'rvSportData'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    // The back icon gets no field on the target; it is looked up only to attach the listener, and
    // the quoted text names the method in a missing-view error.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has accepted, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        // The clicked view is passed through so onViewClicked can check its id.
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the stored fields are cleared; the listener set on the back icon stays attached to that
   * view.
   */
  @Override public void unbind(T target) {
    target.tvSumDuration = null;
    target.tvSumCalories = null;
    target.tvSumDistance = null;
    target.tvSumDistanceUnit = null;
    target.rbSportsWeek = null;
    target.rbSportsMonth = null;
    target.rbSportsAll = null;
    target.rgSportsList = null;
    target.rvSportData = null;
    target.header = null;
    target.llTitle = null;
  }
}
