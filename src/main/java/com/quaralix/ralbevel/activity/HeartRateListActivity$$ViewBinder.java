/*
 * Finds the list screen's RecyclerView and load-more layout by id, casts them to their field types
 * and stores them in HeartRateListActivity; unbind clears both. Both lookups are required, so a
 * missing id fails binding with the quoted field name.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

public class HeartRateListActivity$$ViewBinder<T extends HeartRateListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_heart_rate, "field 'rvHeartRate'");
    target.rvHeartRate = finder.castView(view, R.id.rv_heart_rate, "field 'rvHeartRate'");
    view = finder.findRequiredView(source, R.id.srl_heart_rate, "field 'srlHeartRate'");
    target.srlHeartRate = finder.castView(view, R.id.srl_heart_rate, "field 'srlHeartRate'");
  }

  @Override
  public void unbind(T target) {
    target.rvHeartRate = null;
    target.srlHeartRate = null;
  }
}
