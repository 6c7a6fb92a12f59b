/*
 * Wires the notification app picker screen: stores its list view in the activity and sends clicks
 * on the back and save icons to the activity's `onViewClicked`. All lookups are required, so a
 * missing id fails at bind time. The listeners drop rapid repeat taps.
 */
package com.quaralix.ralbevel.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class AddNotificationAppActivity$$ViewBinder<T extends com.quaralix.ralbevel.activity.AddNotificationAppActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Only the list needs a field. The two icons are found just to attach listeners and are
        // not kept.
        target.rvUnadd = finder.castView(finder.findRequiredView(source, R.id.rv_unadd, "field 'rvUnadd'"), R.id.rv_unadd, "field 'rvUnadd'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears only `rvUnadd`, the one stored field.
     */
    @Override
    public void unbind(T target) {
        target.rvUnadd = null;
    }
}
