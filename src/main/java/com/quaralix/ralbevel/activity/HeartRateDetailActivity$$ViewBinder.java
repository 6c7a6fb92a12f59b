/*
 * Looks up each view that HeartRateDetailActivity's screen needs by resource id and stores it in
 * the activity's matching field. It also wires the back button and the heart-rate-area label to
 * the activity's single onClick handler. bind has to run after the layout is set, because every
 * lookup is required and a missing id fails binding with the quoted field or method name in its
 * message. unbind clears the same fields so the activity stops holding the views.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class HeartRateDetailActivity$$ViewBinder<T extends HeartRateDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to the declared field type, so an id whose view has the wrong type fails here
    // at bind time instead of at first use.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.hrgv_view, "field 'hrgvView'");
    target.hrgvView = finder.castView(view, R.id.hrgv_view, "field 'hrgvView'");
    view = finder.findRequiredView(source, R.id.tv_recent, "field 'tvRecent'");
    target.tvRecent = finder.castView(view, R.id.tv_recent, "field 'tvRecent'");
    view = finder.findRequiredView(source, R.id.tv_max, "field 'tvMax'");
    target.tvMax = finder.castView(view, R.id.tv_max, "field 'tvMax'");
    view = finder.findRequiredView(source, R.id.tv_min, "field 'tvMin'");
    target.tvMin = finder.castView(view, R.id.tv_min, "field 'tvMin'");
    view = finder.findRequiredView(source, R.id.view_peak, "field 'viewPeak'");
    // viewPeak, viewHeartlung and viewFatBurn are plain View fields, so the found view is stored
    // without a cast.
    target.viewPeak = view;
    view = finder.findRequiredView(source, R.id.tv_peak_length, "field 'tvPeakLength'");
    target.tvPeakLength = finder.castView(view, R.id.tv_peak_length, "field 'tvPeakLength'");
    view = finder.findRequiredView(source, R.id.view_heartlung, "field 'viewHeartlung'");
    target.viewHeartlung = view;
    view = finder.findRequiredView(source, R.id.tv_heartlung_length, "field 'tvHeartlungLength'");
    target.tvHeartlungLength = finder.castView(view, R.id.tv_heartlung_length, "field 'tvHeartlungLength'");
    view = finder.findRequiredView(source, R.id.view_fat_burn, "field 'viewFatBurn'");
    target.viewFatBurn = view;
    view = finder.findRequiredView(source, R.id.tv_fat_burn_length, "field 'tvFatBurnLength'");
    target.tvFatBurnLength = finder.castView(view, R.id.tv_fat_burn_length, "field 'tvFatBurnLength'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks, so a double tap produces one call. Both
    // bound clicks go to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_heart_rate_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the view fields are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.tvTitle = null;
    target.hrgvView = null;
    target.tvRecent = null;
    target.tvMax = null;
    target.tvMin = null;
    target.viewPeak = null;
    target.tvPeakLength = null;
    target.viewHeartlung = null;
    target.tvHeartlungLength = null;
    target.viewFatBurn = null;
    target.tvFatBurnLength = null;
    target.rlTitle = null;
  }
}
