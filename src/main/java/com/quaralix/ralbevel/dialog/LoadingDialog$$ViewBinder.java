/*
 * Connects a LoadingDialog's ivLoading field to the iv_loading view under the source, and clears
 * that field again on unbind.
 */
package com.quaralix.ralbevel.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

public class LoadingDialog$$ViewBinder<T extends LoadingDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text labels the field in the error raised when iv_loading is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.iv_loading, "field 'ivLoading'");
    target.ivLoading = finder.castView(view, R.id.iv_loading, "field 'ivLoading'");
  }

  @Override
  public void unbind(T target) {
    target.ivLoading = null;
  }
}
