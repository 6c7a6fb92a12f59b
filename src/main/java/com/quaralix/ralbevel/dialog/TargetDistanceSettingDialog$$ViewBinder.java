/*
 * Connects a TargetDistanceSettingDialog to its inflated layout. bind stores the wheel found under
 * wv_distance in wvDistance. It then gives the cancel and confirm views debounced click listeners,
 * and both forward to onViewClicked, which tells them apart by view id. unbind clears only
 * wvDistance.
 */
package com.quaralix.ralbevel.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.WheelView;

public class TargetDistanceSettingDialog$$ViewBinder<T extends TargetDistanceSettingDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is missing from the layout, and the quoted label names
    // the member in that error.
    target.wvDistance = finder.castView((View) finder.findRequiredView(source, R.id.wv_distance, "field 'wvDistance'"), R.id.wv_distance, "field 'wvDistance'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.wvDistance = null;
  }
}
