/*
 * Attaches one debounced click listener to the back icon, which calls
 * PrivacyPolicyActivity.onClick. findRequiredView fails with the given description if iv_back is
 * missing from the layout, so the layout must always contain it.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class PrivacyPolicyActivity$$ViewBinder<T extends com.quaralix.ralbevel.activity.PrivacyPolicyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * No fields are bound, so unbind has nothing to clear.
     */
    @Override
    public void unbind(T target) {
    }
}
