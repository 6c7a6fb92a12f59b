/*
 * Shows one workout's start date and time, duration, calories, distance, speed, pace, a
 * mode-dependent count, and average, maximum and minimum heart rate. newInstance stores the
 * workout record and the heart-rate list in the arguments Bundle, and onCreate reads them back
 * under the same keys. onCreateView then binds the text views, fills them and returns the view.
 * Distance, speed and pace use mile or kilometre units depending on BandUserInfo.isBritish, which
 * is built from the host activity captured in onAttach.
 */
package com.quaralix.ralbevel.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralbevel.support.entity.SportData;
import com.ralbevel.support.parser.FormatUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.SportDetailActivity;
import com.quaralix.ralbevel.entity.BandHeartRate;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.util2.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class SportDetailFragment extends Fragment {
    @Bind(R.id.tv_sport_start_date)
    TextView tvSportStartDate;
    @Bind(R.id.tv_sport_start_time)
    TextView tvSportStartTime;
    @Bind(R.id.tv_sport_distance_value)
    TextView tvSportDistanceValue;
    @Bind(R.id.tv_sport_distance_unit)
    TextView tvSportDistanceUnit;
    @Bind(R.id.tv_detail_duration_value)
    TextView tvDetailDurationValue;
    @Bind(R.id.tv_detail_calories_value)
    TextView tvDetailCaloriesValue;
    @Bind(R.id.tv_detail_minkm_value)
    TextView tvDetailMinkmValue;
    @Bind(R.id.tv_detail_minkm_unit)
    TextView tvDetailMinkmUnit;
    @Bind(R.id.tv_detail_speed_value)
    TextView tvDetailSpeedValue;
    @Bind(R.id.tv_detail_speed_unit)
    TextView tvDetailSpeedUnit;
    @Bind(R.id.tv_detail_count)
    TextView tvDetailCount;
    @Bind(R.id.tv_detail_count_value)
    TextView tvDetailCountValue;
    @Bind(R.id.tv_detail_count_unit)
    TextView tvDetailCountUnit;
    @Bind(R.id.tv_detail_hr_avg_value)
    TextView tvDetailHrAvgValue;
    @Bind(R.id.tv_detail_hr_max_value)
    TextView tvDetailHrMaxValue;
    @Bind(R.id.tv_detail_hr_min_value)
    TextView tvDetailHrMinValue;
    /**
     * The workout record and heart-rate samples taken from the arguments. Both stay null when
     * there are no arguments, and then onCreateView leaves the layout text as it is.
     */
    private SportData sportDetail;
    private ArrayList<BandHeartRate> heartRates;
    /**
     * Set in onAttach and cleared in onDetach, so it is valid only while the fragment is attached.
     */
    private SportDetailActivity activity;

    public SportDetailFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is added to any other activity.
        activity = (SportDetailActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // These keys must match the ones written in newInstance, and a missing key yields
            // null.
            sportDetail = (SportData) args.getSerializable("EXTRA_SPORT_DETAIL");
            heartRates = (ArrayList<BandHeartRate>) args.getSerializable("EXTRA_HEART_RATE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sport_detail, null);
        ButterKnife.bind(this, view);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvSportDistanceValue.setTypeface(typeface);
        tvDetailDurationValue.setTypeface(typeface);
        tvDetailCaloriesValue.setTypeface(typeface);
        tvDetailMinkmValue.setTypeface(typeface);
        tvDetailSpeedValue.setTypeface(typeface);
        tvDetailCountValue.setTypeface(typeface);
        tvDetailHrAvgValue.setTypeface(typeface);
        tvDetailHrMaxValue.setTypeface(typeface);
        tvDetailHrMinValue.setTypeface(typeface);
        // Without both inputs the views keep their layout text. The heart-rate list must be
        // non-null even when the record itself is complete.
        if (sportDetail == null || heartRates == null) {
            return view;
        }
        String startTime = sportDetail.startTime;
        // Expects exactly sixteen characters: the first ten are the date, index 10 is a skipped
        // separator, and the last five are the time. Any other length leaves both fields unset.
        if (!TextUtils.isEmpty(startTime) && startTime.length() == 16) {
            tvSportStartDate.setText(startTime.substring(0, 10));
            tvSportStartTime.setText(startTime.substring(11));
        }
        // Splits by 60 into two zero-padded fields, so 135 becomes 02:15. A non-numeric string
        // throws NumberFormatException here, and so does the parse of speed below.
        int duration = Integer.parseInt(sportDetail.duration);
        int hour = duration / 60;
        int min = duration % 60;
        tvDetailDurationValue.setText(String.format(Locale.US, "%02d:%02d", hour, min));
        tvDetailCaloriesValue.setText(sportDetail.calories);
        String distance = sportDetail.distance;
        int pace = Integer.parseInt(sportDetail.speed);
        float speed = 0;
        // Guards the division, so with zero duration the speed stays 0. For example, distance "5"
        // and duration 30 give 5 * 60 / 30 = 10.
        if (duration != 0) {
            speed = Float.parseFloat(distance) * 60 / duration;
        }
        BandUserInfo userInfo = new BandUserInfo.Builder(activity).build();
        if (userInfo.isBritish) {
            // Only modes 0 and 1 get distance, speed and pace values. Other modes keep their
            // layout text but still get the British unit labels below.
            if (sportDetail.mode == 0 || sportDetail.mode == 1) {
                float distanceMi = DateUtils.kmToMile(Float.valueOf(distance));
                tvSportDistanceValue.setText(FormatUtils.createDecimalFormat("#.##").format(distanceMi));
                float speedMi = DateUtils.kmToMile(speed);
                tvDetailSpeedValue.setText(FormatUtils.createDecimalFormat("#.##").format(speedMi));
                // convert the pace from per kilometre to per mile
                int pace_min = (int) Math.floor(pace / 0.6213712F);
                // For example, pace 330 gives floor(330 / 0.6213712) = 531, then 531 / 60 = 8 and
                // 531 - 480 = 51, shown as 08'51''.
                int pace_hour = pace_min / 60;
                tvDetailMinkmValue.setText(String.format(Locale.US, "%02d'%02d''", pace_hour, pace_min - pace_hour * 60));
            }
            tvSportDistanceUnit.setText(activity.getString(R.string.step_distance_unit_british));
            tvDetailSpeedUnit.setText(getString(R.string.sport_detail_speed_unit_british));
            tvDetailMinkmUnit.setText(getString(R.string.sport_detail_minmi_unit));
        } else {
            // The metric branch sets no unit labels and relies on the layout's defaults.
            if (sportDetail.mode == 0 || sportDetail.mode == 1) {
                tvSportDistanceValue.setText(distance);
                tvDetailSpeedValue.setText(FormatUtils.createDecimalFormat("#.##").format(speed));
                // For example, pace 330 gives 330 / 60 = 5 with remainder 30, shown as 05'30''.
                int pace_min = pace / 60;
                tvDetailMinkmValue.setText(String.format(Locale.US, "%02d'%02d''", pace_min, pace - pace_min * 60));
            }
        }
        int sportType = sportDetail.mode;
        // Mode 6 also replaces the count label and unit. Modes 0, 1 and 7 keep the layout's label
        // and unit, and every other mode leaves the count unset.
        switch (sportType) {
            case 6:
                tvDetailCountValue.setText(sportDetail.count);
                tvDetailCount.setText(getString(R.string.sport_detail_number));
                tvDetailCountUnit.setText(getString(R.string.sport_detail_number_unit));
                break;
            case 0:
            case 1:
            case 7:
                tvDetailCountValue.setText(sportDetail.count);
                break;
        }
        // Returning here avoids dividing by zero below, and avoids Collections.max and min
        // throwing NoSuchElementException on an empty list.
        if (heartRates.isEmpty()) {
            return view;
        }
        int size = heartRates.size();
        int avg = 0;
        // The sum is an integer and the division truncates, so samples 70, 71 and 73 sum to 214
        // and average 71.
        for (int i = 0; i < size; i++) {
            avg += Integer.parseInt(heartRates.get(i).value);
        }
        avg = avg / size;
        tvDetailHrAvgValue.setText(avg + "");
        // Values are strings, so the comparator parses them to compare numerically. A plain string
        // order would rank "100" below "99".
        BandHeartRate hrMax = Collections.max(heartRates, new Comparator<BandHeartRate>() {
            @Override
            public int compare(BandHeartRate hr1, BandHeartRate hr2) {
                int hrVal1 = Integer.parseInt(hr1.value);
                int hrVal2 = Integer.parseInt(hr2.value);
                return hrVal1 > hrVal2 ? 1 : hrVal1 < hrVal2 ? -1 : 0;
            }
        });
        tvDetailHrMaxValue.setText(hrMax.value + "");
        BandHeartRate hrMin = Collections.min(heartRates, new Comparator<BandHeartRate>() {
            @Override
            public int compare(BandHeartRate hr1, BandHeartRate hr2) {
                int hrVal1 = Integer.parseInt(hr1.value);
                int hrVal2 = Integer.parseInt(hr2.value);
                return hrVal1 > hrVal2 ? 1 : hrVal1 < hrVal2 ? -1 : 0;
            }
        });
        tvDetailHrMinValue.setText(hrMin.value + "");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the binder's unbind, which sets every bound text view field to null.
        ButterKnife.unbind(this);
    }

    /**
     * Passes the inputs through arguments rather than the constructor, so onCreate can still read
     * them when the framework recreates the fragment with its empty constructor.
     */
    public static SportDetailFragment newInstance(SportData detail, ArrayList<BandHeartRate> heartRates) {
        SportDetailFragment fragment = new SportDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_SPORT_DETAIL", detail);
        args.putSerializable("EXTRA_HEART_RATE", heartRates);
        fragment.setArguments(args);
        return fragment;
    }
}
