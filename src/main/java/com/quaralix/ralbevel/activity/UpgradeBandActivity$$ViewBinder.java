/*
 * Stores the upgrade screen's RoundProgress in rpUpgradeProgress on bind, throwing if the id is
 * missing or has another type, and clears the field on unbind.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.RoundProgress;

public class UpgradeBandActivity$$ViewBinder<T extends UpgradeBandActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rp_upgrade_progress, "field 'rpUpgradeProgress'");
    target.rpUpgradeProgress = finder.<RoundProgress>castView(view, R.id.rp_upgrade_progress, "field 'rpUpgradeProgress'");
  }

  @Override
  public void unbind(T target) {
    target.rpUpgradeProgress = null;
  }
}
