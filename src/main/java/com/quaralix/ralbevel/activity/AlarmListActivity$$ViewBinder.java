/*
 * Connects an AlarmListActivity to its inflated views. bind stores the required list view in the
 * lvAlarm field and gives the back and add icons debounced click listeners that both call
 * onViewClicked, which then branches on the clicked view's id.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class AlarmListActivity$$ViewBinder<T extends AlarmListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing from the source, so the layout must
        // contain lv_alarm, iv_back and iv_add.
        target.lvAlarm = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_alarm, "field 'lvAlarm'"), R.id.lv_alarm, "field 'lvAlarm'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the list field is cleared here; the two click listeners stay attached to their
        // views.
        target.lvAlarm = null;
    }
}
