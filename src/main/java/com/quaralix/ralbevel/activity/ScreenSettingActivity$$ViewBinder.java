/*
 * Connects ScreenSettingActivity to its layout: bind stores the last-screen label in
 * tvLastScreenSwitch and routes clicks on the back button, the display-setting entry and the
 * keep-last-screen row to onClick, which branches on view id. unbind clears that one field, since
 * the three click-only views are kept in no field.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class ScreenSettingActivity$$ViewBinder<T extends com.quaralix.ralbevel.activity.ScreenSettingActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_last_screen_switch, "field 'tvLastScreenSwitch'");
    target.tvLastScreenSwitch = finder.castView(view, R.id.tv_last_screen_switch, "field 'tvLastScreenSwitch'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Each listener filters rapid repeat taps, so one quick double tap on the row does not send
    // the command twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_display_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_keep_last_screen, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  public void unbind(T target) {
    target.tvLastScreenSwitch = null;
  }
}
