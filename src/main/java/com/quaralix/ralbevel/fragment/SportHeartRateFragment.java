/*
 * Shows the heart-rate side of one recorded workout: a graph of the readings, the highest and
 * lowest reading, three zone lengths as numbers and proportional bars, and the start and end clock
 * times. newInstance packs the workout and readings into arguments, onCreate unpacks them, and
 * onCreateView binds the views, hands the readings to the graph and fills the labels. The graph
 * reports zone lengths back through a listener, which rewrites the numbers and bar widths each
 * time it fires. The bound view fields are valid only between onCreateView and onDestroyView.
 */
package com.quaralix.ralbevel.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.entity.SportData;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.HeartRateExplainActivity;
import com.quaralix.ralbevel.activity.SportDetailActivity;
import com.quaralix.ralbevel.entity.BandHeartRate;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.view.HeartRateSportGraphView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * @Description 运动心率
 */
public class SportHeartRateFragment extends Fragment {
    @Bind(R.id.hrgv_view)
    HeartRateSportGraphView hrgvView;
    @Bind(R.id.tv_detail_hr_max_value)
    TextView tvDetailHrMaxValue;
    @Bind(R.id.tv_detail_hr_min_value)
    TextView tvDetailHrMinValue;
    @Bind(R.id.view_peak)
    View viewPeak;
    @Bind(R.id.tv_peak_length)
    TextView tvPeakLength;
    @Bind(R.id.view_heartlung)
    View viewHeartlung;
    @Bind(R.id.tv_heartlung_length)
    TextView tvHeartlungLength;
    @Bind(R.id.view_fat_burn)
    View viewFatBurn;
    @Bind(R.id.tv_fat_burn_length)
    TextView tvFatBurnLength;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;

    /**
     * Set in onAttach and cleared in onDetach; the host must be a SportDetailActivity or the cast
     * in onAttach throws. Used only as the context for the dp-to-px conversion.
     */
    private SportDetailActivity activity;
    /**
     * Both are filled from arguments in onCreate; if either is null, onCreateView leaves the graph
     * and labels unfilled.
     */
    private ArrayList<BandHeartRate> heartRates;
    private SportData sportDetail;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SportDetailActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            sportDetail = (SportData) arguments.getSerializable("EXTRA_SPORT_DETAIL");
            heartRates = (ArrayList<BandHeartRate>) arguments.getSerializable("EXTRA_HEART_RATE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied; the
        // fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_sport_hr, null);
        ButterKnife.bind(this, view);
        // The font is loaded from assets on every view creation, and createFromAsset throws if the
        // asset is absent.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvDetailHrMaxValue.setTypeface(typeFace);
        tvDetailHrMinValue.setTypeface(typeFace);

        tvPeakLength.setTypeface(typeFace);
        tvHeartlungLength.setTypeface(typeFace);
        tvFatBurnLength.setTypeface(typeFace);
        if (sportDetail != null && heartRates != null) {
            // duration must be a decimal integer string or parseInt throws. It is treated as
            // minutes when computing the end time below, and is also passed to the graph.
            int sportLength = Integer.parseInt(sportDetail.duration);
            hrgvView.setListener(new HeartRateSportGraphView.ZoneLengthListener() {
                @Override
                public void onZoneLengthsChanged(float fatBurnLength, float heartLungLength, float peakLength) {
                    // Lengths are rounded to whole units before display and sizing, so 0.4 shows
                    // as 0 and gets no bar update.
                    int f = Math.round(fatBurnLength);
                    int h = Math.round(heartLungLength);
                    int p = Math.round(peakLength);
                    tvFatBurnLength.setText(f + "");
                    tvHeartlungLength.setText(h + "");
                    tvPeakLength.setText(p + "");
                    // When all three round to zero nothing is resized, and this keeps the divisor
                    // below, the largest length, above zero.
                    if (f > 0 || h > 0 || p > 0) {
                        // the longest zone gets the full bar width, the others are scaled relative to it
                        int maxLength = f > h ? f : h;
                        maxLength = maxLength > p ? maxLength : p;
                        // All widths are scaled against 180dp converted to pixels for the current
                        // display density.
                        int pxWidth = DateUtils.dp2px(activity, 180.0f);
                        // The three checks are not exclusive: on a tie every matching branch runs,
                        // and tied lengths all scale to the full width, so the result is the same.
                        // Example: f=30, h=15, p=0 gives the fat-burn bar pxWidth and the
                        // heart-lung bar (int)(15/30*pxWidth), half of it. pw is 0, so the peak
                        // bar's width is left as it was.
                        if (maxLength == f) {
                            RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) viewFatBurn.getLayoutParams();
                            fparams.width = pxWidth;
                            viewFatBurn.setLayoutParams(fparams);
                            int hw = (int) (h * 1.0f / f * pxWidth);
                            if (hw > 0) {
                                RelativeLayout.LayoutParams hparams = (RelativeLayout.LayoutParams) viewHeartlung.getLayoutParams();
                                hparams.width = hw;
                                viewHeartlung.setLayoutParams(hparams);
                            }
                            int pw = (int) (p * 1.0f / f * pxWidth);
                            if (pw > 0) {
                                RelativeLayout.LayoutParams pparams = (RelativeLayout.LayoutParams) viewPeak.getLayoutParams();
                                pparams.width = pw;
                                viewPeak.setLayoutParams(pparams);
                            }
                        }
                        if (maxLength == h) {
                            RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) viewHeartlung.getLayoutParams();
                            fparams.width = pxWidth;
                            viewHeartlung.setLayoutParams(fparams);
                            int hw = (int) (f * 1.0f / h * pxWidth);
                            if (hw > 0) {
                                RelativeLayout.LayoutParams hparams = (RelativeLayout.LayoutParams) viewFatBurn.getLayoutParams();
                                hparams.width = hw;
                                viewFatBurn.setLayoutParams(hparams);
                            }
                            int pw = (int) (p * 1.0f / h * pxWidth);
                            if (pw > 0) {
                                RelativeLayout.LayoutParams pparams = (RelativeLayout.LayoutParams) viewPeak.getLayoutParams();
                                pparams.width = pw;
                                viewPeak.setLayoutParams(pparams);
                            }
                        }
                        if (maxLength == p) {
                            RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) viewPeak.getLayoutParams();
                            fparams.width = pxWidth;
                            viewPeak.setLayoutParams(fparams);
                            int fw = (int) (f * 1.0f / p * pxWidth);
                            if (fw > 0) {
                                RelativeLayout.LayoutParams hparams = (RelativeLayout.LayoutParams) viewFatBurn.getLayoutParams();
                                hparams.width = fw;
                                viewFatBurn.setLayoutParams(hparams);
                            }
                            int hw = (int) (h * 1.0f / p * pxWidth);
                            if (hw > 0) {
                                RelativeLayout.LayoutParams hparams = (RelativeLayout.LayoutParams) viewHeartlung.getLayoutParams();
                                hparams.width = hw;
                                viewHeartlung.setLayoutParams(hparams);
                            }
                        }
                    }
                }
            });
            // The listener is registered before setData, so any zone report the graph makes while
            // taking this data reaches the labels.
            hrgvView.setData(heartRates, sportLength, sportDetail.startTime);

            // Collections.max and min throw on an empty list, so an empty reading list leaves the
            // max and min labels unset.
            if (!heartRates.isEmpty()) {
                // Readings are compared as numbers after parseInt, so "100" ranks above "95" where
                // string order would not. A value that is not a decimal integer throws
                // NumberFormatException.
                BandHeartRate maxEntry = Collections.max(heartRates, new Comparator<BandHeartRate>() {
                    @Override
                    public int compare(BandHeartRate lhs, BandHeartRate rhs) {
                        return compareRate(lhs, rhs);
                    }

                    public int compareRate(BandHeartRate l, BandHeartRate r) {
                        int lv = Integer.parseInt(l.value);
                        int rv = Integer.parseInt(r.value);
                        if (lv > rv) return 1;
                        if (lv < rv) return -1;
                        return 0;
                    }
                });
                tvDetailHrMaxValue.setText(maxEntry.value + "");
                // Uses the same numeric comparison as for the maximum, with min picking the lowest
                // reading.
                BandHeartRate minEntry = Collections.min(heartRates, new Comparator<BandHeartRate>() {
                    @Override
                    public int compare(BandHeartRate lhs, BandHeartRate rhs) {
                        return compareRate(lhs, rhs);
                    }

                    public int compareRate(BandHeartRate l, BandHeartRate r) {
                        int lv = Integer.parseInt(l.value);
                        int rv = Integer.parseInt(r.value);
                        if (lv > rv) return 1;
                        if (lv < rv) return -1;
                        return 0;
                    }
                });
                tvDetailHrMinValue.setText(minEntry.value + "");
            }

            // startTime must follow yyyy-MM-dd HH:mm. The end time is the start plus sportLength
            // minutes, so a start of 23:50 with 20 minutes rolls over to the next day and shows
            // 00:10.
            String startDate = sportDetail.startTime;
            Calendar startCalendar = DateUtils.parseCalendar(startDate, "yyyy-MM-dd HH:mm");
            startCalendar.add(Calendar.MINUTE, sportLength);
            String endDate = DateUtils.formatCalendar(startCalendar, "yyyy-MM-dd HH:mm");

            // In that pattern the time starts at index 11, so substring(11) keeps only HH:mm; a
            // shorter startTime throws StringIndexOutOfBoundsException.
            tvStartTime.setText(startDate.substring(11));
            tvEndTime.setText(endDate.substring(11));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; they must not be touched again until the next
        // onCreateView.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.tv_heart_rate_area)
    public void onViewClicked(View view) {
        // Only the heart-rate area is bound to this handler, so for clicks routed by the binder
        // the id check always passes.
        if (view.getId() == R.id.tv_heart_rate_area) {
            startActivity(new Intent(getActivity(), HeartRateExplainActivity.class));
        }
    }


    /**
     * The argument keys must match those read in onCreate. Both objects are stored as
     * Serializable, so the fragment can be recreated from its arguments when the system restores
     * it.
     */
    public static SportHeartRateFragment newInstance(SportData sportDetail, ArrayList<BandHeartRate> heartRates) {
        SportHeartRateFragment fragment = new SportHeartRateFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_SPORT_DETAIL", sportDetail);
        args.putSerializable("EXTRA_HEART_RATE", heartRates);
        fragment.setArguments(args);
        return fragment;
    }
}
