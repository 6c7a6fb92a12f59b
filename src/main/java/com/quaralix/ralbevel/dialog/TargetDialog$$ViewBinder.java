/*
 * Binds the target dialog's number field and connects its cancel and confirm views to onClick
 * through debounced listeners. findRequiredView throws if any id is missing, and castView checks
 * that et_target is an EditText. unbind clears etTarget so the dialog no longer holds the view.
 */
package com.quaralix.ralbevel.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class TargetDialog$$ViewBinder<T extends TargetDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_target, "field 'etTarget'");
    // The field must be assigned here before onBindView runs, because onBindView writes the
    // current value into it.
    target.etTarget = finder.castView(view, R.id.et_target, "field 'etTarget'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ensure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etTarget = null;
  }
}
