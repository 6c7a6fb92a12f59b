/*
 * Copies each of the sixteen TextView references of a SportDetailFragment out of a view hierarchy
 * and clears them again. bind looks up each layout id in source through the Finder, casts the
 * result and stores it in the matching field of target. unbind sets the same sixteen fields back
 * to null. ButterKnife runs bind when the fragment calls ButterKnife.bind(this, view) and runs
 * unbind from ButterKnife.unbind(this), so the fields are usable only between those two calls.
 */
package com.quaralix.ralbevel.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

/**
 * The type parameter lets subclasses of the fragment reuse this binder, because it only touches
 * fields declared on SportDetailFragment.
 */
public class SportDetailFragment$$ViewBinder<T extends com.quaralix.ralbevel.fragment.SportDetailFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout that lacks any one of these ids makes the Finder fail
     * here instead of leaving a field null. The quoted strings only describe the field in that
     * failure.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and castView converts it to each field's type,
        // which is TextView for all sixteen.
        View view;
        view = finder.findRequiredView(source, R.id.tv_sport_start_date, "field 'tvSportStartDate'");
        target.tvSportStartDate = finder.castView(view, R.id.tv_sport_start_date, "field 'tvSportStartDate'");
        view = finder.findRequiredView(source, R.id.tv_sport_start_time, "field 'tvSportStartTime'");
        target.tvSportStartTime = finder.castView(view, R.id.tv_sport_start_time, "field 'tvSportStartTime'");
        view = finder.findRequiredView(source, R.id.tv_sport_distance_value, "field 'tvSportDistanceValue'");
        target.tvSportDistanceValue = finder.castView(view, R.id.tv_sport_distance_value, "field 'tvSportDistanceValue'");
        view = finder.findRequiredView(source, R.id.tv_sport_distance_unit, "field 'tvSportDistanceUnit'");
        target.tvSportDistanceUnit = finder.castView(view, R.id.tv_sport_distance_unit, "field 'tvSportDistanceUnit'");
        view = finder.findRequiredView(source, R.id.tv_detail_duration_value, "field 'tvDetailDurationValue'");
        target.tvDetailDurationValue = finder.castView(view, R.id.tv_detail_duration_value, "field 'tvDetailDurationValue'");
        view = finder.findRequiredView(source, R.id.tv_detail_calories_value, "field 'tvDetailCaloriesValue'");
        target.tvDetailCaloriesValue = finder.castView(view, R.id.tv_detail_calories_value, "field 'tvDetailCaloriesValue'");
        view = finder.findRequiredView(source, R.id.tv_detail_minkm_value, "field 'tvDetailMinkmValue'");
        target.tvDetailMinkmValue = finder.castView(view, R.id.tv_detail_minkm_value, "field 'tvDetailMinkmValue'");
        view = finder.findRequiredView(source, R.id.tv_detail_minkm_unit, "field 'tvDetailMinkmUnit'");
        target.tvDetailMinkmUnit = finder.castView(view, R.id.tv_detail_minkm_unit, "field 'tvDetailMinkmUnit'");
        view = finder.findRequiredView(source, R.id.tv_detail_speed_value, "field 'tvDetailSpeedValue'");
        target.tvDetailSpeedValue = finder.castView(view, R.id.tv_detail_speed_value, "field 'tvDetailSpeedValue'");
        view = finder.findRequiredView(source, R.id.tv_detail_speed_unit, "field 'tvDetailSpeedUnit'");
        target.tvDetailSpeedUnit = finder.castView(view, R.id.tv_detail_speed_unit, "field 'tvDetailSpeedUnit'");
        view = finder.findRequiredView(source, R.id.tv_detail_count, "field 'tvDetailCount'");
        target.tvDetailCount = finder.castView(view, R.id.tv_detail_count, "field 'tvDetailCount'");
        view = finder.findRequiredView(source, R.id.tv_detail_count_value, "field 'tvDetailCountValue'");
        target.tvDetailCountValue = finder.castView(view, R.id.tv_detail_count_value, "field 'tvDetailCountValue'");
        view = finder.findRequiredView(source, R.id.tv_detail_count_unit, "field 'tvDetailCountUnit'");
        target.tvDetailCountUnit = finder.castView(view, R.id.tv_detail_count_unit, "field 'tvDetailCountUnit'");
        // The three heart-rate fields are bound like the others, although the fragment leaves
        // their text unset when it has no heart-rate samples.
        view = finder.findRequiredView(source, R.id.tv_detail_hr_avg_value, "field 'tvDetailHrAvgValue'");
        target.tvDetailHrAvgValue = finder.castView(view, R.id.tv_detail_hr_avg_value, "field 'tvDetailHrAvgValue'");
        view = finder.findRequiredView(source, R.id.tv_detail_hr_max_value, "field 'tvDetailHrMaxValue'");
        target.tvDetailHrMaxValue = finder.castView(view, R.id.tv_detail_hr_max_value, "field 'tvDetailHrMaxValue'");
        view = finder.findRequiredView(source, R.id.tv_detail_hr_min_value, "field 'tvDetailHrMinValue'");
        target.tvDetailHrMinValue = finder.castView(view, R.id.tv_detail_hr_min_value, "field 'tvDetailHrMinValue'");
    }

    /**
     * Drops the view references so the fragment no longer keeps the destroyed view hierarchy
     * reachable after onDestroyView. It must clear exactly the fields that bind sets.
     */
    @Override
    public void unbind(T target) {
        // Any code that touches these fields after this point gets null, so the fragment must not
        // update its text views once its view is gone.
        target.tvSportStartDate = null;
        target.tvSportStartTime = null;
        target.tvSportDistanceValue = null;
        target.tvSportDistanceUnit = null;
        target.tvDetailDurationValue = null;
        target.tvDetailCaloriesValue = null;
        target.tvDetailMinkmValue = null;
        target.tvDetailMinkmUnit = null;
        target.tvDetailSpeedValue = null;
        target.tvDetailSpeedUnit = null;
        target.tvDetailCount = null;
        target.tvDetailCountValue = null;
        target.tvDetailCountUnit = null;
        target.tvDetailHrAvgValue = null;
        target.tvDetailHrMaxValue = null;
        target.tvDetailHrMinValue = null;
    }
}
