/*
 * Binds the heart-rate fragment's pull-to-refresh list from the inflated layout and clears it
 * again on unbind.
 */
package com.quaralix.ralbevel.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaralix.ralbevel.R;

public class MainTabHeartRate$$ViewBinder<T extends MainTabHeartRate> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_heart_rate, "field 'ptrHeartRate'");
    target.ptrHeartRate = finder.<PullToRefreshListView>castView(view, R.id.ptr_heart_rate, "field 'ptrHeartRate'");
  }

  @Override
  public void unbind(T target) {
    // Nulling this field is what the fragment's delayed pull-up task checks to detect that the
    // view has been destroyed.
    target.ptrHeartRate = null;
  }
}
