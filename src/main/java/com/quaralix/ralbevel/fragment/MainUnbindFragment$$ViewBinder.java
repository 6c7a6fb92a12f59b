/*
 * Binds MainUnbindFragment's two layout fields and routes clicks on tv_add_band to its
 * onViewClicked through a debouncing listener. Each lookup is required, so a missing id throws
 * during bind. unbind nulls the two fields, and tv_add_band, which is kept in no field, needs
 * nothing cleared.
 */
package com.quaralix.ralbevel.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class MainUnbindFragment$$ViewBinder<T extends MainUnbindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cl_circle_unbind, "field 'clCircleUnbind'");
    target.clCircleUnbind = finder.castView(view, R.id.cl_circle_unbind, "field 'clCircleUnbind'");
    view = finder.findRequiredView(source, R.id.cl_add_band, "field 'clAddBand'");
    target.clAddBand = finder.castView(view, R.id.cl_add_band, "field 'clAddBand'");
    // This view is looked up only so the click listener can be attached.
    view = finder.findRequiredView(source, R.id.tv_add_band, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.clCircleUnbind = null;
    target.clAddBand = null;
  }
}
