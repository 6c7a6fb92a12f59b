/*
 * Binds the settings screen's back and SMS image views and eight checkboxes into the fields of a
 * MessageNotificationActivity, and clears those fields again on unbind. Clicks on the two image
 * views go to the activity's onViewClicked through debouncing listeners, which drop rapid repeat
 * taps. The checkboxes only get their fields here; their change listeners are set by the activity
 * itself.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class MessageNotificationActivity$$ViewBinder<T extends MessageNotificationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks the id, so a layout missing any of these
        // views fails at bind time, not later on first use.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // Both image views share one handler, onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_sms, "field 'ivSms' and method 'onViewClicked'");
        target.ivSms = finder.castView(view, R.id.iv_sms, "field 'ivSms'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // No listener is attached to the checkboxes here, because onCreate sets them only after
        // restoring their saved state.
        view = finder.findRequiredView(source, R.id.cb_wechat, "field 'cbWechat'");
        target.cbWechat = finder.castView(view, R.id.cb_wechat, "field 'cbWechat'");
        view = finder.findRequiredView(source, R.id.cb_qq, "field 'cbQq'");
        target.cbQq = finder.castView(view, R.id.cb_qq, "field 'cbQq'");
        view = finder.findRequiredView(source, R.id.cb_whatsapp, "field 'cbWhatsapp'");
        target.cbWhatsapp = finder.castView(view, R.id.cb_whatsapp, "field 'cbWhatsapp'");
        view = finder.findRequiredView(source, R.id.cb_facebook, "field 'cbFacebook'");
        target.cbFacebook = finder.castView(view, R.id.cb_facebook, "field 'cbFacebook'");
        view = finder.findRequiredView(source, R.id.cb_twitter, "field 'cbTwitter'");
        target.cbTwitter = finder.castView(view, R.id.cb_twitter, "field 'cbTwitter'");
        view = finder.findRequiredView(source, R.id.cb_skype, "field 'cbSkype'");
        target.cbSkype = finder.castView(view, R.id.cb_skype, "field 'cbSkype'");
        view = finder.findRequiredView(source, R.id.cb_snapchat, "field 'cbSnapchat'");
        target.cbSnapchat = finder.castView(view, R.id.cb_snapchat, "field 'cbSnapchat'");
        view = finder.findRequiredView(source, R.id.cb_line, "field 'cbLine'");
        target.cbLine = finder.castView(view, R.id.cb_line, "field 'cbLine'");
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind is reset here; a binding added to bind needs a matching
        // null here.
        target.ivBack = null;
        target.ivSms = null;
        target.cbWechat = null;
        target.cbQq = null;
        target.cbWhatsapp = null;
        target.cbFacebook = null;
        target.cbTwitter = null;
        target.cbSkype = null;
        target.cbSnapchat = null;
        target.cbLine = null;
    }
}
