/*
 * Wires the three view fields of ScreenHiddenAdapter.ViewHolder: bind finds the add button, type
 * icon and description text by id in the source and casts each to its field type, failing if one
 * is missing, and unbind sets all three back to null.
 */
package com.quaralix.ralbevel.adapter;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

public class ScreenHiddenAdapter$ViewHolder$$ViewBinder<T extends ScreenHiddenAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.ivCardHideAdd = finder.castView(finder.findRequiredView(source, R.id.iv_card_hide_add, "field 'ivCardHideAdd'"), R.id.iv_card_hide_add, "field 'ivCardHideAdd'");
    target.ivCardHideType = finder.castView(finder.findRequiredView(source, R.id.iv_card_hide_type, "field 'ivCardHideType'"), R.id.iv_card_hide_type, "field 'ivCardHideType'");
    target.tvCardHideDesc = finder.castView(finder.findRequiredView(source, R.id.tv_card_hide_desc, "field 'tvCardHideDesc'"), R.id.tv_card_hide_desc, "field 'tvCardHideDesc'");
  }

  @Override public void unbind(T target) {
    target.ivCardHideAdd = null;
    target.ivCardHideType = null;
    target.tvCardHideDesc = null;
  }
}
