/*
 * Connects the activity's view fields to the views in its layout. bind looks up each required view
 * by id in the given source, casts it and stores it on the target, and gives the keep-last-screen
 * icon a click handler. unbind clears the same four fields so the target stops holding the views.
 */
package com.quaralix.ralbevel.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class CustomScreenActivity$$ViewBinder<T extends CustomScreenActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, and the description
        // string is what that error reports, so it names both the field and the click method tied
        // to this view.
        view = finder.findRequiredView(source, R.id.iv_keep_last_screen, "field 'ivKeepLastScreen' and method 'onViewClicked'");
        target.ivKeepLastScreen = finder.castView(view, R.id.iv_keep_last_screen, "field 'ivKeepLastScreen'");
        // The debouncing listener filters rapid repeat clicks before forwarding the click to
        // onViewClicked through doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.smrv_show_function, "field 'smrvShowFunction'");
        target.smrvShowFunction = finder.castView(view, R.id.smrv_show_function, "field 'smrvShowFunction'");
        view = finder.findRequiredView(source, R.id.rv_hide_function, "field 'rvHideFunction'");
        target.rvHideFunction = finder.castView(view, R.id.rv_hide_function, "field 'rvHideFunction'");
        view = finder.findRequiredView(source, R.id.cl_title, "field 'clTitle'");
        target.clTitle = finder.castView(view, R.id.cl_title, "field 'clTitle'");
    }

    @Override
    public void unbind(T target) {
        target.ivKeepLastScreen = null;
        target.smrvShowFunction = null;
        target.rvHideFunction = null;
        target.clTitle = null;
    }
}
