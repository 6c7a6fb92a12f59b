/*
 * Binds and releases the four views of a ScreenShownAdapter.ViewHolder for ButterKnife: bind finds
 * each view by id in the source, fails if a required view is absent, then casts it and stores it
 * in the matching field; unbind nulls the same four fields.
 */
package com.quaralix.ralbevel.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

public class ScreenShownAdapter$ViewHolder$$ViewBinder<T extends ScreenShownAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name only appears in the error message raised when the id is missing or
        // the cast fails.
        view = finder.findRequiredView(source, R.id.iv_card_show_reduce, "field 'ivCardShowReduce'");
        target.ivCardShowReduce = finder.castView(view, R.id.iv_card_show_reduce, "field 'ivCardShowReduce'");
        view = finder.findRequiredView(source, R.id.iv_card_show_type, "field 'ivCardShowType'");
        target.ivCardShowType = finder.castView(view, R.id.iv_card_show_type, "field 'ivCardShowType'");
        view = finder.findRequiredView(source, R.id.tv_card_show_desc, "field 'tvCardShowDesc'");
        target.tvCardShowDesc = finder.castView(view, R.id.tv_card_show_desc, "field 'tvCardShowDesc'");
        view = finder.findRequiredView(source, R.id.iv_card_move, "field 'ivCardMove'");
        target.ivCardMove = finder.castView(view, R.id.iv_card_move, "field 'ivCardMove'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row views after unbinding.
        target.ivCardShowReduce = null;
        target.ivCardShowType = null;
        target.tvCardShowDesc = null;
        target.ivCardMove = null;
    }
}
