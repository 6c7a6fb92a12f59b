/*
 * Wires the alarm editing screen's views into its fields and routes its clicks to the activity's
 * single onClick handler. bind looks up each required view by id in the source, casts it into the
 * matching field of the target, and gives each clickable view a DebouncingOnClickListener that
 * forwards to target.onClick, so the handler tells the buttons apart by view id. unbind later
 * clears the view fields, so bind must run before the activity reads them. The description strings
 * name the field or method in the error ButterKnife raises when a view is missing from the layout.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.WheelView;

public class AlarmAddActivity$$ViewBinder<T extends AlarmAddActivity>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind( final ButterKnife.Finder        finder
                    , final T                         target
                    , Object                          source )
    {
        View view;
        view = finder.findRequiredView( source, R.id.tv_alarm_add_type, "field 'tv_alarm_add_type'" );
        target.tv_alarm_add_type = finder.castView( view, R.id.tv_alarm_add_type, "field 'tv_alarm_add_type'" );
        view = finder.findRequiredView( source, R.id.tv_alarm_add_period, "field 'tv_alarm_add_period'" );
        target.tv_alarm_add_period = finder.castView( view, R.id.tv_alarm_add_period, "field 'tv_alarm_add_period'" );
        view = finder.findRequiredView( source, R.id.wv_hour, "field 'wvHour'" );
        target.wvHour = finder.castView( view, R.id.wv_hour, "field 'wvHour'" );
        view = finder.findRequiredView( source, R.id.wv_minute, "field 'wvMinute'" );
        target.wvMinute = finder.castView( view, R.id.wv_minute, "field 'wvMinute'" );
        // The delete view is both a field and a click target, so the listener below is attached to
        // the same view that was just cast into tvDelete.
        view = finder.findRequiredView( source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'" );
        target.tvDelete = finder.castView( view, R.id.tv_delete, "field 'tvDelete'" );
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View view )
            {
                target.onClick( view );
            }
        } );
        view = finder.findRequiredView( source, R.id.tv_alarm_title, "field 'tvAlarmTitle'" );
        target.tvAlarmTitle = finder.castView( view, R.id.tv_alarm_title, "field 'tvAlarmTitle'" );
        // Back, confirm and the type and period rows are only click targets, so no field is
        // assigned for them and unbind has nothing of theirs to clear.
        view = finder.findRequiredView( source, R.id.iv_back, "method 'onClick'" );
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View view )
            {
                target.onClick( view );
            }
        } );
        view = finder.findRequiredView( source, R.id.iv_confirm, "method 'onClick'" );
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View view )
            {
                target.onClick( view );
            }
        } );
        view = finder.findRequiredView( source, R.id.ll_alarm_add_type, "method 'onClick'" );
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View view )
            {
                target.onClick( view );
            }
        } );
        view = finder.findRequiredView( source, R.id.ll_alarm_add_period, "method 'onClick'" );
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View view )
            {
                target.onClick( view );
            }
        } );
    }

    @Override
    public void unbind( T target )
    {
        // Only the six view fields are nulled here; the click listeners set in bind stay on their
        // views.
        target.tv_alarm_add_type = null;
        target.tv_alarm_add_period = null;
        target.wvHour = null;
        target.wvMinute = null;
        target.tvDelete = null;
        target.tvAlarmTitle = null;
    }
}
