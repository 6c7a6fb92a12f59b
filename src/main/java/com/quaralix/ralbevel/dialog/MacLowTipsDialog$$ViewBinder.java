/*
 * Binds the tip text, the animated GIF view and the press-duration container of the MacLow dialog.
 * It also connects the retry and FAQ clicks to onViewClicked(View) through debouncing listeners.
 * The layout must contain all five ids, and the three stored views must match their cast types.
 * unbind nulls only what was stored.
 */
package com.quaralix.ralbevel.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

import pl.droidsonroids.gif.GifImageView;

public class MacLowTipsDialog$$ViewBinder<T extends MacLowTipsDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what a failed lookup reports, naming the field it was meant
        // for.
        view = (View) finder.findRequiredView(source, R.id.tv_mac_low_tips, "field 'tvMacLowTips'");
        target.tvMacLowTips = (TextView) finder.castView(view, R.id.tv_mac_low_tips, "field 'tvMacLowTips'");
        // gif_connect_failed must be a GifImageView from the android-gif-drawable library, not a
        // plain ImageView, or castView fails.
        view = (View) finder.findRequiredView(source, R.id.gif_connect_failed, "field 'gifConnectFailed'");
        target.gifConnectFailed = (GifImageView) finder.castView(view, R.id.gif_connect_failed, "field 'gifConnectFailed'");
        view = (View) finder.findRequiredView(source, R.id.ll_press_duration, "field 'llPressDuration'");
        target.llPressDuration = (LinearLayout) finder.castView(view, R.id.ll_press_duration, "field 'llPressDuration'");
        // Retry and FAQ get click handlers only; no field keeps a reference to them.
        view = (View) finder.findRequiredView(source, R.id.btn_retry, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_faq, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the three stored fields are nulled; the listeners set in bind stay on their views.
        target.tvMacLowTips = null;
        target.gifConnectFailed = null;
        target.llPressDuration = null;
    }
}
