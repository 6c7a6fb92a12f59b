/*
 * Connects each view field of SportHeartRateFragment to the view with its id in the given source,
 * and routes clicks on the heart-rate area to onViewClicked; unbind clears the same fields. Every
 * lookup goes through findRequiredView, so a layout lacking any of these ids fails at bind time
 * with the quoted field description. castView then converts the view to the field's declared type.
 */
package com.quaralix.ralbevel.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class SportHeartRateFragment$$ViewBinder<T extends SportHeartRateFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hrgv_view, "field 'hrgvView'");
        target.hrgvView = finder.castView(view, R.id.hrgv_view, "field 'hrgvView'");
        view = finder.findRequiredView(source, R.id.tv_detail_hr_max_value, "field 'tvDetailHrMaxValue'");
        target.tvDetailHrMaxValue = finder.castView(view, R.id.tv_detail_hr_max_value, "field 'tvDetailHrMaxValue'");
        view = finder.findRequiredView(source, R.id.tv_detail_hr_min_value, "field 'tvDetailHrMinValue'");
        target.tvDetailHrMinValue = finder.castView(view, R.id.tv_detail_hr_min_value, "field 'tvDetailHrMinValue'");
        // The three zone bars are plain View fields, so they are assigned without a cast.
        view = finder.findRequiredView(source, R.id.view_peak, "field 'viewPeak'");
        target.viewPeak = view;
        view = finder.findRequiredView(source, R.id.tv_peak_length, "field 'tvPeakLength'");
        target.tvPeakLength = finder.castView(view, R.id.tv_peak_length, "field 'tvPeakLength'");
        view = finder.findRequiredView(source, R.id.view_heartlung, "field 'viewHeartlung'");
        target.viewHeartlung = view;
        view = finder.findRequiredView(source, R.id.tv_heartlung_length, "field 'tvHeartlungLength'");
        target.tvHeartlungLength = finder.castView(view, R.id.tv_heartlung_length, "field 'tvHeartlungLength'");
        view = finder.findRequiredView(source, R.id.view_fat_burn, "field 'viewFatBurn'");
        target.viewFatBurn = view;
        view = finder.findRequiredView(source, R.id.tv_fat_burn_length, "field 'tvFatBurnLength'");
        target.tvFatBurnLength = finder.castView(view, R.id.tv_fat_burn_length, "field 'tvFatBurnLength'");
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
        target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
        target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
        // This view is looked up only to attach the listener and no field holds it, which is why
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_heart_rate_area, "method 'onViewClicked'");
        // DebouncingOnClickListener drops clicks that arrive before its re-enable runs on a later
        // main-thread pass, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulls every bound field so the fragment stops referencing the old view hierarchy; the click
     * listener stays on the view itself.
     */
    @Override
    public void unbind(T target) {
        target.hrgvView = null;
        target.tvDetailHrMaxValue = null;
        target.tvDetailHrMinValue = null;
        target.viewPeak = null;
        target.tvPeakLength = null;
        target.viewHeartlung = null;
        target.tvHeartlungLength = null;
        target.viewFatBurn = null;
        target.tvFatBurnLength = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
    }
}
