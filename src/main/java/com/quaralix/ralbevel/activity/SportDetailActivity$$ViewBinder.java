/*
 * Wires the sport detail screen's four view fields: bind looks up each required id in the source,
 * casts the view to the field's type and assigns it to the target, and unbind sets the same fields
 * back to null.
 */
package com.quaralix.ralbevel.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

public class SportDetailActivity$$ViewBinder<T extends SportDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids makes binding fail;
   * the quoted field name only labels that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sport_mode, "field 'tvSportMode'");
    target.tvSportMode = finder.castView(view, R.id.tv_sport_mode, "field 'tvSportMode'");
    view = finder.findRequiredView(source, R.id.cl_title, "field 'clTitle'");
    target.clTitle = finder.castView(view, R.id.cl_title, "field 'clTitle'");
    view = finder.findRequiredView(source, R.id.rg_sports_detail, "field 'rgSportsDetail'");
    target.rgSportsDetail = finder.castView(view, R.id.rg_sports_detail, "field 'rgSportsDetail'");
    view = finder.findRequiredView(source, R.id.vp_detail, "field 'vpDetail'");
    target.vpDetail = finder.castView(view, R.id.vp_detail, "field 'vpDetail'");
  }

  @Override public void unbind(T target) {
    target.tvSportMode = null;
    target.clTitle = null;
    target.rgSportsDetail = null;
    target.vpDetail = null;
  }
}
