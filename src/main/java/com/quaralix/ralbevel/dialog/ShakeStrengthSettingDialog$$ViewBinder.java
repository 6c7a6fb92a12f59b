/*
 * Wires ShakeStrengthSettingDialog. wvShakeStrength is bound to the wv_shake_strength wheel, and
 * the cancel and confirm texts both forward clicks to onViewClicked. Unbind clears only the wheel
 * field; the click listeners stay on their views.
 */
package com.quaralix.ralbevel.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.WheelView;

public class ShakeStrengthSettingDialog$$ViewBinder<T extends ShakeStrengthSettingDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails with the quoted description if the layout has no such id.
    view = finder.findRequiredView(source, R.id.wv_shake_strength, "field 'wvShakeStrength'");
    target.wvShakeStrength = finder.castView(view, R.id.wv_shake_strength, "field 'wvShakeStrength'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    // Debouncing means a quick double tap on confirm is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.wvShakeStrength = null;
  }
}
