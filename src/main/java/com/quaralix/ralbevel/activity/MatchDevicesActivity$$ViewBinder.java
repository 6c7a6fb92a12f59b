/*
 * Binds the views of the match-devices screen to fields of a MatchDevicesActivity and routes their
 * clicks back to it. bind looks up each required view by id under source, casts it to the field's
 * declared type and stores it on target. For clickable views it attaches a
 * DebouncingOnClickListener that forwards every click to the single target.onViewClicked, so that
 * method must tell keys apart by the clicked view's id. unbind clears the ten stored view fields,
 * so they are usable only between a bind and the matching unbind.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.BottomNavView;
import com.quaralix.ralbevel.view.NumberTextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * The bound T may be MatchDevicesActivity or any subclass, because bind and unbind only touch
 * fields and the click method that MatchDevicesActivity declares.
 */
public class MatchDevicesActivity$$ViewBinder<T extends MatchDevicesActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Both tip labels are plain TextViews and get no listener, so clicking them reaches no
        // handler here.
        target.tv_match_tips_1 = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_match_tips_1, "field 'tv_match_tips_1'"), R.id.tv_match_tips_1,
                "field 'tv_match_tips_1'");
        target.tv_match_tips_2 = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_match_tips_2, "field 'tv_match_tips_2'"), R.id.tv_match_tips_2,
                "field 'tv_match_tips_2'");
        // The two animated views are only stored; whatever starts or stops them lives in the
        // activity.
        target.gif_match_auto = (GifImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.gif_match_auto, "field 'gif_match_auto'"), R.id.gif_match_auto,
                "field 'gif_match_auto'");
        target.gif_match_connecting = (GifImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.gif_match_connecting, "field 'gif_match_connecting'"),
                R.id.gif_match_connecting, "field 'gif_match_connecting'");
        target.bnv_nav = (BottomNavView) finder
                .castView((View) finder.findRequiredView(source, R.id.bnv_nav, "field 'bnv_nav'"),
                        R.id.bnv_nav, "field 'bnv_nav'");
        // This one view is both stored and made clickable, so its description names the field and
        // the method. If the view is missing, the error message covers both uses.
        View view = (View) finder.findRequiredView(source, R.id.ntv_verify_code,
                "field 'netvVerifyCode' and method 'onViewClicked'");
        // The same View reference is cast for the field and reused for the listener below, so the
        // field and the clickable view are the same object.
        target.netvVerifyCode = (NumberTextView) finder.castView(view, R.id.ntv_verify_code, "field 'netvVerifyCode'");
        // In ButterKnife the debouncing listener ignores a click that arrives before the previous
        // click's re-enable has run. That guard is shared by all such listeners, so a quick double
        // tap across two keys can drop the second.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvMatchTitle = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.tv_match_title, "field 'tvMatchTitle'"), R.id.tv_match_title,
                "field 'tvMatchTitle'");
        // A separate variable, view2, is used here, but it plays the same role as view above: one
        // lookup serves both the tvMacLowTips field and its click listener.
        View view2 = (View) finder.findRequiredView(source, R.id.tv_mac_low_tips,
                "field 'tvMacLowTips' and method 'onViewClicked'");
        target.tvMacLowTips = (TextView) finder.castView(view2, R.id.tv_mac_low_tips, "field 'tvMacLowTips'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two containers are only stored for the activity to show or hide; neither gets a
        // listener.
        target.llMatchDevice = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.ll_match_device, "field 'llMatchDevice'"), R.id.ll_match_device,
                "field 'llMatchDevice'");
        target.layoutKeyBoard = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.layout_keyboard, "field 'layoutKeyBoard'"), R.id.layout_keyboard,
                "field 'layoutKeyBoard'");
        // The local view is reused from here on. That is harmless because netvVerifyCode already
        // holds its own reference. Each key from here to tv_code_done is only made clickable and
        // stored in no field, so the activity can reach these keys only through the v passed to
        // onViewClicked.
        view = (View) finder.findRequiredView(source, R.id.tv_code_d, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_e, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_f, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The letter keys are wired as d, e, f, then a, b, c, and the digits below run in rows
        // from the top down. The wiring order has no effect on behaviour, since every key forwards
        // to the same handler.
        view = (View) finder.findRequiredView(source, R.id.tv_code_a, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_b, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_c, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_7, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_8, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_9, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_4, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_5, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_6, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_1, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_2, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_3, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The delete key goes through the same onViewClicked as the digits. Any editing of the
        // entered code therefore happens inside that method, keyed on R.id.tv_code_delete.
        view = (View) finder.findRequiredView(source, R.id.tv_code_delete, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code_0, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The done key is also dispatched through onViewClicked. Whatever it does with the entered
        // code is decided there by its id.
        view = (View) finder.findRequiredView(source, R.id.tv_code_done, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // view_cover is also clickable and forwards to the same handler. A click on it reaches
        // onViewClicked with R.id.view_cover.
        view = (View) finder.findRequiredView(source, R.id.view_cover, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_match_tips_1 = null;
        target.tv_match_tips_2 = null;
        target.gif_match_auto = null;
        target.gif_match_connecting = null;
        target.bnv_nav = null;
        target.netvVerifyCode = null;
        target.tvMatchTitle = null;
        target.tvMacLowTips = null;
        target.llMatchDevice = null;
        // layoutKeyBoard is the last stored field. The keypad keys inside it were never stored, so
        // there is nothing more to clear.
        target.layoutKeyBoard = null;
    }
}
