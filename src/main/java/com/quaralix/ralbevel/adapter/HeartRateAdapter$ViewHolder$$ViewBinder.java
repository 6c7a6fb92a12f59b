/*
 * Fills the five view fields of a heart-rate row holder from the row's view tree and nulls them
 * again in unbind. bind runs when the holder's constructor calls ButterKnife.bind, so the row
 * layout must hold all five ids, each with a view of the cast type. No click listeners are
 * attached here.
 */
package com.quaralix.ralbevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.HeartRateItemGraphView;

public class HeartRateAdapter$ViewHolder$$ViewBinder<T extends HeartRateAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each description string names the holder field and is what a failed lookup or cast
        // reports.
        view = (View) finder.findRequiredView(source, R.id.tv_heart_rate_date, "field 'tvHeartRateDate'");
        target.tvHeartRateDate = (TextView) finder.castView(view, R.id.tv_heart_rate_date, "field 'tvHeartRateDate'");
        view = (View) finder.findRequiredView(source, R.id.tv_heart_rate_max, "field 'tvHeartRateMax'");
        target.tvHeartRateMax = (TextView) finder.castView(view, R.id.tv_heart_rate_max, "field 'tvHeartRateMax'");
        view = (View) finder.findRequiredView(source, R.id.tv_heart_rate_min, "field 'tvHeartRateMin'");
        target.tvHeartRateMin = (TextView) finder.castView(view, R.id.tv_heart_rate_min, "field 'tvHeartRateMin'");
        view = (View) finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
        target.ivArrow = (ImageView) finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
        // hrigv_view is cast to the app's HeartRateItemGraphView, so the layout entry for that id
        // must be that view class or castView fails.
        view = (View) finder.findRequiredView(source, R.id.hrigv_view, "field 'hrigvView'");
        target.hrigvView = (HeartRateItemGraphView) finder.castView(view, R.id.hrigv_view, "field 'hrigvView'");
    }

    @Override
    public void unbind(T target) {
        // The fields are cleared in the same order they were bound.
        target.tvHeartRateDate = null;
        target.tvHeartRateMax = null;
        target.tvHeartRateMin = null;
        target.ivArrow = null;
        target.hrigvView = null;
    }
}
