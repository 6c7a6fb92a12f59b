/*
 * Connects the upgrade screen's progress ring to its layout: bind looks up the required view by id
 * and casts it into the activity field, and unbind clears the field so the view can be released.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.RoundProgress;

/**
 * @ClassPath com.quaralix.ralbevel.activity.UpgradeDFUActivity$$ViewBinder
 */
public class UpgradeDFUActivity$$ViewBinder<T extends UpgradeDFUActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails on a layout without this id, so a layout change surfaces at bind
        // time.
        target.rpUpgradeProgress = finder.castView(finder.<View>findRequiredView(source, R.id.rp_upgrade_progress, "field 'rpUpgradeProgress'"), R.id.rp_upgrade_progress, "field 'rpUpgradeProgress'");
    }

    @Override
    public void unbind(T target) {
        target.rpUpgradeProgress = null;
    }
}
