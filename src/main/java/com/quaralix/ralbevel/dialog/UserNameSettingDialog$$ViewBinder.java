package com.quaralix.ralbevel.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class UserNameSettingDialog$$ViewBinder<T extends UserNameSettingDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when et_user_name is absent, and the label names the field.
    target.etUserName = finder.castView((View) finder.findRequiredView(source, R.id.et_user_name, "field 'etUserName'"), R.id.et_user_name, "field 'etUserName'");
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
    target.etUserName = null;
  }
}
