/*
 * Butter Knife binder that fills the activity's three view fields from the inflated layout and
 * clears them again; bind must run before the fields are used.
 */
package com.quaralix.ralbevel.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class CardManagerActivity$$ViewBinder<T extends CardManagerActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.smrv_show_card, "field 'smrvShowCard'");
        target.smrvShowCard = (SwipeMenuRecyclerView) finder.castView(view, R.id.smrv_show_card, "field 'smrvShowCard'");
        view = finder.findRequiredView(source, R.id.rv_hide_card, "field 'rvHideCard'");
        target.rvHideCard = (RecyclerView) finder.castView(view, R.id.rv_hide_card, "field 'rvHideCard'");
        view = finder.findRequiredView(source, R.id.cl_title, "field 'clTitle'");
        target.clTitle = (ConstraintLayout) finder.castView(view, R.id.cl_title, "field 'clTitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views once they are released.
        target.smrvShowCard = null;
        target.rvHideCard = null;
        target.clTitle = null;
    }
}
