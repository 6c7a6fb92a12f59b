/*
 * Fills a shown-card row's four views, including the drag handle, from the row layout by id, and
 * clears them on unbind. The ViewHolder constructor calls bind first and only then adds its touch
 * listener to ivCardMove, so that order must be kept.
 */
package com.quaralix.ralbevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

/**
 * @ClassPath com.quaralix.ralbevel.adapter.CardShownAdapter$ViewHolder$$ViewBinder
 */
public class CardShownAdapter$ViewHolder$$ViewBinder<T extends CardShownAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup fails if the row layout lacks the id, and each cast must match the
        // field's declared type.
        target.ivCardShowReduce = finder.castView(finder.<View>findRequiredView(source, R.id.iv_card_show_reduce, "field 'ivCardShowReduce'"), R.id.iv_card_show_reduce, "field 'ivCardShowReduce'");
        target.ivCardShowType = finder.castView(finder.<View>findRequiredView(source, R.id.iv_card_show_type, "field 'ivCardShowType'"), R.id.iv_card_show_type, "field 'ivCardShowType'");
        target.tvCardShowDesc = finder.castView(finder.<View>findRequiredView(source, R.id.tv_card_show_desc, "field 'tvCardShowDesc'"), R.id.tv_card_show_desc, "field 'tvCardShowDesc'");
        // ivCardMove is the handle the holder later watches for drag touches.
        target.ivCardMove = finder.castView(finder.<View>findRequiredView(source, R.id.iv_card_move, "field 'ivCardMove'"), R.id.iv_card_move, "field 'ivCardMove'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row views.
        target.ivCardShowReduce = null;
        target.ivCardShowType = null;
        target.tvCardShowDesc = null;
        target.ivCardMove = null;
    }

}
