/*
 * Connects MenuLeftFragment to its menu layout. bind looks up each required view by id in the
 * source and casts it into the matching fragment field. It also attaches a click listener to nine
 * rows, each forwarding to the fragment's single onClick method, which tells the rows apart by
 * view id. The notification row is both stored in a field and given a listener, so one lookup
 * serves both. unbind clears the stored fields again and only makes sense after bind on the same
 * target.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

/**
 * The type parameter lets the same binder serve MenuLeftFragment and any subclass, since all bound
 * fields and onClick are declared on MenuLeftFragment.
 */
public class MenuLeftFragment$$ViewBinder<T extends MenuLeftFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the source, so every id here must exist in the layout; castView then converts the view
        // to the field's declared type.
        target.tv_bracelet_name = finder.castView(finder.findRequiredView(source, R.id.tv_bracelet_name, "field 'tv_bracelet_name'"), R.id.tv_bracelet_name, "field 'tv_bracelet_name'");
        target.tv_battery_value = finder.castView(finder.findRequiredView(source, R.id.tv_battery_value, "field 'tv_battery_value'"), R.id.tv_battery_value, "field 'tv_battery_value'");
        target.iv_battery_state = finder.castView(finder.findRequiredView(source, R.id.iv_battery_state, "field 'iv_battery_state'"), R.id.iv_battery_state, "field 'iv_battery_state'");
        target.iv_conn_state = finder.castView(finder.findRequiredView(source, R.id.iv_conn_state, "field 'iv_conn_state'"), R.id.iv_conn_state, "field 'iv_conn_state'");
        target.tv_alert_find_band = finder.castView(finder.findRequiredView(source, R.id.tv_alert_find_band, "field 'tv_alert_find_band'"), R.id.tv_alert_find_band, "field 'tv_alert_find_band'");
        target.tv_alert_find_band_time = finder.castView(finder.findRequiredView(source, R.id.tv_alert_find_band_time, "field 'tv_alert_find_band_time'"), R.id.tv_alert_find_band_time, "field 'tv_alert_find_band_time'");
        target.tv_bind_bracelet = finder.castView(finder.findRequiredView(source, R.id.tv_bind_bracelet, "field 'tv_bind_bracelet'"), R.id.tv_bind_bracelet, "field 'tv_bind_bracelet'");
        target.iv_upgrade_tips = finder.castView(finder.findRequiredView(source, R.id.iv_upgrade_tips, "field 'iv_upgrade_tips'"), R.id.iv_upgrade_tips, "field 'iv_upgrade_tips'");
        // One local is reused for each clickable row; this is harmless because every listener
        // captures target, not view.
        View view;
        // Looked up once and used for both the field and the listener, which is why the
        // description names both.
        view = finder.findRequiredView(source, R.id.rl_notification, "field 'rlNotification' and method 'onClick'");
        target.rlNotification = finder.castView(view, R.id.rl_notification, "field 'rlNotification'");
        // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The remaining rows have no field; they are looked up only to route their clicks.
        view = finder.findRequiredView(source, R.id.rl_alert_coming_call, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_alert_alarm, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_bind_bracelet, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_bracelet_system, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_about, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_alert_find_band, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_user_guide, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Only the nine fields are reset to null; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.tv_bracelet_name = null;
        target.tv_battery_value = null;
        target.iv_battery_state = null;
        target.iv_conn_state = null;
        target.tv_alert_find_band = null;
        target.tv_alert_find_band_time = null;
        target.tv_bind_bracelet = null;
        target.iv_upgrade_tips = null;
        target.rlNotification = null;
    }
}
