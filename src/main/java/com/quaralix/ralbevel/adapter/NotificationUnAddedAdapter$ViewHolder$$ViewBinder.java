/*
 * Wires the three view fields of NotificationUnAddedAdapter.ViewHolder: bind looks each one up by
 * its id in the source and casts it to the field's type, failing if a view is missing, and unbind
 * sets all three back to null. ButterKnife.bind(this, view) in the holder's constructor reaches
 * this class by its name.
 */
package com.quaralix.ralbevel.adapter;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

public class NotificationUnAddedAdapter$ViewHolder$$ViewBinder<T extends NotificationUnAddedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.ivAppIcon = finder.castView(finder.findRequiredView(source, R.id.iv_app_icon, "field 'ivAppIcon'"), R.id.iv_app_icon, "field 'ivAppIcon'");
    target.tvAppName = finder.castView(finder.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName'"), R.id.tv_app_name, "field 'tvAppName'");
    target.ivAppChecked = finder.castView(finder.findRequiredView(source, R.id.iv_app_checked, "field 'ivAppChecked'"), R.id.iv_app_checked, "field 'ivAppChecked'");
  }

  @Override public void unbind(T target) {
    target.ivAppIcon = null;
    target.tvAppName = null;
    target.ivAppChecked = null;
  }
}
