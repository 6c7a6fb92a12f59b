/*
 * Binds NotificationActivity's two switch images to their fields. Clicks on them and on the back
 * icon go to onViewClicked through DebouncingOnClickListener, so rapid repeat taps do not toggle a
 * switch twice. findRequiredView fails with the given description if an id is missing from the
 * layout. unbind nulls only the two fields and leaves the listeners attached.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class NotificationActivity$$ViewBinder<T extends com.quaralix.ralbevel.activity.NotificationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_phone_call, "field 'ivPhoneCall' and method 'onViewClicked'");
        target.ivPhoneCall = finder.castView(view, R.id.iv_phone_call, "field 'ivPhoneCall'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_sms, "field 'ivSms' and method 'onViewClicked'");
        target.ivSms = finder.castView(view, R.id.iv_sms, "field 'ivSms'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back icon gets only a click listener, with no field to store or clear.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivPhoneCall = null;
        target.ivSms = null;
    }
}
