/*
 * Binds the five views of the match-failed dialog: two text views, two GifImageViews and one plain
 * ImageView. It routes the retry, feedback and FAQ clicks to a single onViewClicked(View) through
 * debouncing listeners. Each lookup needs its id in the dialog's layout and a view of the cast
 * type. unbind clears the stored fields but leaves the listeners on the views.
 */
package com.quaralix.ralbevel.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

import pl.droidsonroids.gif.GifImageView;

public class MatchFailedTipsDialog$$ViewBinder<T extends MatchFailedTipsDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_choose_correct_tips, "field 'tvChooseCorrectTips'");
        target.tvChooseCorrectTips = (TextView) finder.castView(view, R.id.tv_choose_correct_tips, "field 'tvChooseCorrectTips'");
        // Two GifImageView fields are bound, gif_bracelet_type and gif_connect_failed, and both
        // ids must point at that library view type.
        view = (View) finder.findRequiredView(source, R.id.gif_bracelet_type, "field 'gifBraceletType'");
        target.gifBraceletType = (GifImageView) finder.castView(view, R.id.gif_bracelet_type, "field 'gifBraceletType'");
        // iv_bracelet_mac_low is a plain ImageView, so the dialog gives it a static drawable
        // rather than a GIF resource.
        view = (View) finder.findRequiredView(source, R.id.iv_bracelet_mac_low, "field 'ivBraceletMacLow'");
        target.ivBraceletMacLow = (ImageView) finder.castView(view, R.id.iv_bracelet_mac_low, "field 'ivBraceletMacLow'");
        // The id, the description and the dialog field all use the name tvDiconnectTips as it
        // stands, so renaming one means renaming the other two.
        view = (View) finder.findRequiredView(source, R.id.tv_diconnect_tips, "field 'tvDiconnectTips'");
        target.tvDiconnectTips = (TextView) finder.castView(view, R.id.tv_diconnect_tips, "field 'tvDiconnectTips'");
        view = (View) finder.findRequiredView(source, R.id.gif_connect_failed, "field 'gifConnectFailed'");
        target.gifConnectFailed = (GifImageView) finder.castView(view, R.id.gif_connect_failed, "field 'gifConnectFailed'");
        // All three click handlers share one target method, which tells them apart by view id.
        view = (View) finder.findRequiredView(source, R.id.btn_retry, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_feedback, "method 'onViewClicked'");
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
        // Nulls all five fields set in bind; the three clickable views were never stored as
        // fields.
        target.tvChooseCorrectTips = null;
        target.gifBraceletType = null;
        target.ivBraceletMacLow = null;
        target.tvDiconnectTips = null;
        target.gifConnectFailed = null;
    }
}
