/*
 * Wires MainConnectFailedDialog. rlTitle is bound to the rl_title view, and the back, retry,
 * feedback and FAQ views each get a click listener. Every listener forwards to the single
 * onViewClicked method, which tells the views apart by id. Unbind clears only rlTitle; the
 * listeners stay attached to their views.
 */
package com.quaralix.ralbevel.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class MainConnectFailedDialog$$ViewBinder<T extends MainConnectFailedDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    // Each required lookup fails with the quoted description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // ButterKnife's debouncing listener drops a second click that arrives in the same frame, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_retry, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feedback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_faq, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rlTitle = null;
  }
}
