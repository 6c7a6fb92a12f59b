/*
 * Fills a hidden-card row's three views from the row layout by id and clears them again on unbind.
 * bind must run before the holder's fields are used; after unbind they are null.
 */
package com.quaralix.ralbevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

/**
 * @ClassPath com.quaralix.ralbevel.adapter.CardHiddenAdapter$ViewHolder$$ViewBinder
 */
public class CardHiddenAdapter$ViewHolder$$ViewBinder<T extends CardHiddenAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup fails if the row layout lacks the id, and each cast must match the
        // field's declared type.
        target.ivCardHideAdd = finder.castView(finder.<View>findRequiredView(source, R.id.iv_card_hide_add, "field 'ivCardHideAdd'"), R.id.iv_card_hide_add, "field 'ivCardHideAdd'");
        target.ivCardHideType = finder.castView(finder.<View>findRequiredView(source, R.id.iv_card_hide_type, "field 'ivCardHideType'"), R.id.iv_card_hide_type, "field 'ivCardHideType'");
        target.tvCardHideDesc = finder.castView(finder.<View>findRequiredView(source, R.id.tv_card_hide_desc, "field 'tvCardHideDesc'"), R.id.tv_card_hide_desc, "field 'tvCardHideDesc'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row views.
        target.ivCardHideAdd = null;
        target.ivCardHideType = null;
        target.tvCardHideDesc = null;
    }
}
