/*
 * Connects a MainActivity (or subclass) to its layout by finding each view by id, storing it in a
 * field of the target, and forwarding clicks to the target's onClick. bind looks up each required
 * view in source through the finder, casts it to the field's declared type and assigns it. Five of
 * those views (two tip frames and the step, heart-rate and sleep icons) also get a debouncing
 * listener that all call the same target.onClick with the clicked view. unbind nulls exactly the
 * eleven fields that bind assigns.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.extras.PullToRefreshViewPager;
import com.quaralix.ralbevel.R;

/**
 * The bound on T lets the binder assign the activity's fields directly, so those fields cannot be
 * private.
 */
public class MainActivity$$ViewBinder<T extends com.quaralix.ralbevel.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings passed to the finder name the field, and the method where there is
   * one, so a missing view can be reported by name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for every lookup, so each setOnClickListener call attaches to
    // the view found just before it.
    view = finder.findRequiredView(source, R.id.rb_indicator_step, "field 'rb_indicator_step'");
    target.rb_indicator_step = finder.castView(view, R.id.rb_indicator_step, "field 'rb_indicator_step'");
    view = finder.findRequiredView(source, R.id.rb_indicator_heart_rate, "field 'rb_indicator_heart_rate'");
    target.rb_indicator_heart_rate = finder.castView(view, R.id.rb_indicator_heart_rate, "field 'rb_indicator_heart_rate'");
    view = finder.findRequiredView(source, R.id.rb_indicator_sleep, "field 'rb_indicator_sleep'");
    target.rb_indicator_sleep = finder.castView(view, R.id.rb_indicator_sleep, "field 'rb_indicator_sleep'");
    view = finder.findRequiredView(source, R.id.ll_main_parent, "field 'll_main_parent'");
    target.ll_main_parent = finder.castView(view, R.id.ll_main_parent, "field 'll_main_parent'");
    view = finder.findRequiredView(source, R.id.frame_main_open_bluetooth_tips, "field 'frame_main_open_bluetooth_tips' and method 'onClick'");
    target.frame_main_open_bluetooth_tips = finder.castView(view, R.id.frame_main_open_bluetooth_tips, "field 'frame_main_open_bluetooth_tips'");
    // The debouncing base class filters rapid repeated clicks and only then calls doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          // target is final so the listener can capture it, which means the view's listener holds
          // a reference to the activity.
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.frame_main_disconnect_tips, "field 'frame_main_disconnect_tips' and method 'onClick'");
    target.frame_main_disconnect_tips = finder.castView(view, R.id.frame_main_disconnect_tips, "field 'frame_main_disconnect_tips'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_main_connecting_tips, "field 'll_main_connecting_tips'");
    target.ll_main_connecting_tips = finder.castView(view, R.id.ll_main_connecting_tips, "field 'll_main_connecting_tips'");
    // The pull-to-refresh pager gets a field only and no listener here.
    view = finder.findRequiredView(source, R.id.pull_refresh_viewpager, "field 'pullToRefreshViewPager'");
    target.pullToRefreshViewPager = finder.castView(view, R.id.pull_refresh_viewpager, "field 'pullToRefreshViewPager'");
    view = finder.findRequiredView(source, R.id.iv_step, "field 'ivStep' and method 'onClick'");
    target.ivStep = finder.castView(view, R.id.iv_step, "field 'ivStep'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_heart_rate, "field 'ivHeartRate' and method 'onClick'");
    target.ivHeartRate = finder.castView(view, R.id.iv_heart_rate, "field 'ivHeartRate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_sleep, "field 'ivSleep' and method 'onClick'");
    target.ivSleep = finder.castView(view, R.id.iv_sleep, "field 'ivSleep'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * This clears only the field references; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.rb_indicator_step = null;
    target.rb_indicator_heart_rate = null;
    target.rb_indicator_sleep = null;
    target.ll_main_parent = null;
    target.frame_main_open_bluetooth_tips = null;
    target.frame_main_disconnect_tips = null;
    target.ll_main_connecting_tips = null;
    target.pullToRefreshViewPager = null;
    target.ivStep = null;
    target.ivHeartRate = null;
    target.ivSleep = null;
  }
}
