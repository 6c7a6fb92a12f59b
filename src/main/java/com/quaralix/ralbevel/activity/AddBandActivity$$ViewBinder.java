/*
 * Connects the add-band screen's layout to its activity by looking up views by resource id,
 * storing eight of them in the activity's fields, and routing clicks from the header icons, search
 * code text, "unsearch" text, the keypad keys, delete, done and a cover view to the activity's
 * single `onViewClicked` handler. Every lookup is required, so a layout missing any of these ids
 * fails during `bind` rather than later on click. `bind` must run after the layout is set.
 * `unbind` clears only the stored fields, so the click listeners stay attached to their views.
 */
package com.quaralix.ralbevel.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

/**
 * Binder for `AddBandActivity` or a subclass. `T` lets `bind` write the activity's package-visible
 * view fields and call its click handler without reflection.
 */
public class AddBandActivity$$ViewBinder<T extends com.quaralix.ralbevel.activity.AddBandActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * `finder` hides where views come from. `source` is whatever `finder` searches, such as the
     * activity itself. Each description string is used only in the error raised when an id is
     * missing or has the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that gets both a field and a listener, so the same found view is
        // cast and then wired.
        View view;
        // `findRequiredView` fails with an error naming `ivBack` and `onViewClicked` if
        // `R.id.iv_back` is absent, so no null ever reaches the cast or `setOnClickListener`.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // The cast target is inferred from the field's declared type. A view of another class
        // fails here with an error naming the field.
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // `DebouncingOnClickListener` drops a click that comes in while a previous debounced click
        // is still settling. Rapid double taps therefore reach `onViewClicked` once, and the
        // handler tells the sources apart by `v.getId()`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onViewClicked'");
        target.ivRefresh = finder.castView(view, R.id.iv_refresh, "field 'ivRefresh'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_search_code, "field 'tvSearchCode' and method 'onViewClicked'");
        target.tvSearchCode = finder.castView(view, R.id.tv_search_code, "field 'tvSearchCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views bound only to a field, with no listener, are found and cast in one expression
        // because nothing else needs the found view.
        target.rvAddBandList = finder.castView(finder.findRequiredView(source, R.id.rv_add_band_list, "field 'rvAddBandList'"), R.id.rv_add_band_list, "field 'rvAddBandList'");
        view = finder.findRequiredView(source, R.id.tv_add_band_unsearch, "field 'tvAddBandUnsearch' and method 'onViewClicked'");
        target.tvAddBandUnsearch = finder.castView(view, R.id.tv_add_band_unsearch, "field 'tvAddBandUnsearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tsAddBandTips = finder.castView(finder.findRequiredView(source, R.id.ts_add_band_tips, "field 'tsAddBandTips'"), R.id.ts_add_band_tips, "field 'tsAddBandTips'");
        target.layoutKeyBoard = finder.castView(finder.findRequiredView(source, R.id.layout_keyboard, "field 'layoutKeyBoard'"), R.id.layout_keyboard, "field 'layoutKeyBoard'");
        target.addBandTitle = finder.castView(finder.findRequiredView(source, R.id.add_band_title, "field 'addBandTitle'"), R.id.add_band_title, "field 'addBandTitle'");
        // From here on the views are bound only to the click method. They are found but never
        // stored, so the activity can reach them only through the `View` passed to
        // `onViewClicked`, and `unbind` has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.tv_code_d, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_e, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_f, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_a, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_b, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_c, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_7, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_8, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_9, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_4, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_5, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_6, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_1, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_2, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_3, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_delete, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_0, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_done, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The cover view also forwards to `onViewClicked`, so taps on it are handled in the same
        // switch as the keypad.
        view = finder.findRequiredView(source, R.id.view_cover, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulls the eight stored fields so the activity drops its view references. It does not remove
     * the listeners set in `bind`.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.ivRefresh = null;
        target.tvSearchCode = null;
        target.rvAddBandList = null;
        target.tvAddBandUnsearch = null;
        target.tsAddBandTips = null;
        target.layoutKeyBoard = null;
        target.addBandTitle = null;
    }
}
