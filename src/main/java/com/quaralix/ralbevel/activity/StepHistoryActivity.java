/*
 * Shows a chart of the stored step history grouped by day, week or month, and animates bars for
 * whichever entry the user selects. setupViews loads every stored BandStep, sorts the records and
 * indexes them by their "yyyy-MM-dd" date in stepMap. It then sets startDate to the earliest
 * record and today to midnight, and draws the day chart. Each build method walks a cloned Calendar
 * from startDate up to today, filling six-value rows in the order of columnNames, with zeros for
 * dates that have no record. The radio group switches between the three builders and their titles,
 * and the chart's select listener fills the text fields and starts the bar animations, which share
 * minBarWidth and chartWidth.
 */
package com.quaralix.ralbevel.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.parser.FormatUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.util2.ChartDataTable;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.entity.BandStep;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.view.TimelineChartViewStepHistory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The database is read only once, in setupViews. Switching between day, week and month only
 * regroups the cached stepMap.
 */
public class StepHistoryActivity extends BaseActivity {


    @Bind(R.id.cl_title)
    ConstraintLayout clTitle;

    /**
     * The initializer value is kept only when there are no records. Otherwise it is replaced by
     * the first sorted record's date. Builders always clone it, so iterating never moves this
     * field.
     */
    private Calendar startDate = Calendar.getInstance();
    /**
     * Set to midnight in setupViews, so that calendars stepped one day at a time can be compared
     * against it.
     */
    private Calendar today; // Today

    /**
     * The smallest width any bar gets. Every bar animation also starts from this value.
     */
    private int minBarWidth; // Unit: px
    /**
     * The width a bar takes at 100 percent. It is 60 percent of the screen width.
     */
    private int chartWidth; // Unit: px
    /**
     * The step goal. The count bar is drawn at full chartWidth once the selected count reaches it.
     */
    private int targetSteps;
    private boolean useBritishUnit;
    private String distanceUnit;

    /**
     * The table handed to the chart. Each show method replaces it.
     */
    private ChartDataTable chartData;
    private ArrayList<BandStep> bandSteps;
    /**
     * Keyed by the record's date string. The builders look up each walked day here.
     */
    private HashMap<String, BandStep> stepMap;
    /**
     * Every row built below is an Object[6] in exactly this order: position, label, count,
     * duration, distance, calories.
     */
    private final String[] columnNames = {"position", "step_label", "step_count",
            "step_duration", "step_distance", "step_calorie",};

    /**
     * Kept so that a new selection can cancel a running animation. Its listener resets it to null
     * when it ends or is cancelled.
     */
    private ValueAnimator countAnimator;
    private ValueAnimator durationAnimator;

    @Bind(R.id.tv_history_title)
    TextView tvHistoryTitle;
    @Bind(R.id.tcv_history)
    TimelineChartViewStepHistory tcvHistory;
    @Bind(R.id.tv_step_count_title)
    TextView tvStepCountTitle;
    @Bind(R.id.view_step_count)
    View viewStepCount;
    @Bind(R.id.tv_step_count)
    TextView tvStepCount;
    @Bind(R.id.tv_step_duration_title)
    TextView tvStepDurationTitle;
    @Bind(R.id.view_step_duration)
    View viewStepDuration;
    @Bind(R.id.tv_step_duration)
    TextView tvStepDuration;
    @Bind(R.id.tv_step_distance_title)
    TextView tvStepDistanceTitle;
    @Bind(R.id.view_step_distance)
    View viewStepDistance;
    @Bind(R.id.tv_step_distance)
    TextView tvStepDistance;
    @Bind(R.id.tv_step_calories_title)
    TextView tvStepCaloriesTitle;
    @Bind(R.id.view_step_calories)
    View viewStepCalories;
    @Bind(R.id.tv_step_calories)
    TextView tvStepCalories;
    @Bind(R.id.rg_history)
    RadioGroup rgHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_history);
        // Binding must follow setContentView so the views exist, and must come before the typeface
        // calls and setupViews, which use the bound fields.
        ButterKnife.bind(this);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvStepCount.setTypeface(typeFace);
        tvStepDuration.setTypeface(typeFace);
        tvStepDistance.setTypeface(typeFace);
        tvStepCalories.setTypeface(typeFace);
        setupViews();
        StatusBarUtils.setStatusBarColor(this, Color.BLACK, 0.1f);
        StatusBarUtils.fitStatusBar(this, clTitle);
    }

    private void setupViews() {
        BandDataDao dao = BandDataDao.getInstance(this);
        bandSteps = dao.getAllSteps();
        if (!bandSteps.isEmpty()) {
            // The sort uses BandStep's own ordering. Index 0 becomes startDate, so that ordering
            // must put the earliest date first.
            Collections.sort(bandSteps);
        }
        stepMap = new HashMap<>();
        // If two records share a date, the later one in sorted order overwrites the earlier one in
        // the map.
        for (BandStep band : bandSteps) {
            stepMap.put(band.date, band);
        }

        this.today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        if (bandSteps.size() > 0) {
            startDate = DateUtils.parseCalendar(bandSteps.get(0).date, "yyyy-MM-dd");
        }
        // If the first record's date cannot be parsed into a Calendar, setup stops here. No
        // listeners are attached and no chart is drawn.
        if (startDate == null) return;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px wide screen gives chartWidth = 648.
        chartWidth = (int) (dm.widthPixels * 0.6f);
        minBarWidth = DateUtils.dp2px(this, 8f);
        BandUserInfo info = new BandUserInfo.Builder(this).build();
        useBritishUnit = info.isBritish;
        if (useBritishUnit) {
            distanceUnit = getString(R.string.step_distance_unit_british);
        } else {
            distanceUnit = getString(R.string.step_distance_unit);
        }
        // The entry's four values are truncated to int for display, except distance. Distance
        // keeps one decimal through the "#.#" pattern.
        tcvHistory.setOnChartSelectListener(new TimelineChartViewStepHistory.OnChartSelectListener() {
            @Override
            public void onSelect(TimelineChartViewStepHistory.ChartEntry chartEntry) {
                final int count = (int) chartEntry.firstValue;
                final int duration = (int) chartEntry.secondValue;
                String distance;
                if (useBritishUnit) {
                    // transform km to mile
                    chartEntry.thirdValue = DateUtils.kmToMile((float) chartEntry.thirdValue);
                    distance = String.valueOf(FormatUtils.createDecimalFormat("#.#").format(chartEntry.thirdValue));
                } else {
                    distance = String.valueOf(FormatUtils.createDecimalFormat("#.#").format(chartEntry.thirdValue));
                }
                final int calorie = (int) chartEntry.fourthValue;
                tvStepCount.setText("" + count);
                tvStepDuration.setText("" + duration);
                tvStepDistance.setText(distance);
                tvStepCalories.setText("" + calorie);
                tvHistoryTitle.setText(chartEntry.label);

                // Animation for changing progress bar
                // Cal the progress percent

                if (count < targetSteps) {
                    float countPercent = (count * 1f) / targetSteps;
                    float newWidth = countPercent * chartWidth;
                    // If current count animation not finish, stop it
                    if (countAnimator != null && countAnimator.isStarted() && countAnimator.isRunning()) {
                        countAnimator.cancel();
                    }
                    // When the bar would be no wider than minBarWidth, there is no animation. All
                    // three bars are set straight to minBarWidth.
                    if (newWidth > minBarWidth) {
                        startCountAnimation(newWidth);
                    } else {
                        LinearLayout.LayoutParams countParams = (LinearLayout.LayoutParams) viewStepCount.getLayoutParams();
                        countParams.width = minBarWidth;
                        viewStepCount.setLayoutParams(countParams);
                        LinearLayout.LayoutParams distanceParams = (LinearLayout.LayoutParams) viewStepDistance.getLayoutParams();
                        distanceParams.width = minBarWidth;
                        viewStepDistance.setLayoutParams(distanceParams);
                        LinearLayout.LayoutParams calorieParams = (LinearLayout.LayoutParams) viewStepCalories.getLayoutParams();
                        calorieParams.width = minBarWidth;
                        viewStepCalories.setLayoutParams(calorieParams);
                    }
                } else {
                    if (countAnimator != null && countAnimator.isStarted() && countAnimator.isRunning()) {
                        countAnimator.cancel();
                    }
                    startCountAnimation(chartWidth);
                }
                // The duration bar scales duration against 1440. For example, 360 gives 0.25 × 648
                // = 162 px when chartWidth is 648.
                float durationPercent = (duration * 1f) / 1440;
                float newWidth = durationPercent * chartWidth;
                // If current duration animation not finish, stop it
                if (durationAnimator != null && durationAnimator.isStarted() && durationAnimator.isRunning()) {
                    // Cancelling fires onAnimationCancel, which clears durationAnimator before a
                    // new one is created.
                    durationAnimator.cancel();
                }
                if (newWidth > minBarWidth) {
                    startDurationAnimation(newWidth);
                } else {
                    LinearLayout.LayoutParams durationParams = (LinearLayout.LayoutParams) viewStepDuration.getLayoutParams();
                    durationParams.width = minBarWidth;
                    viewStepDuration.setLayoutParams(durationParams);
                }
            }
        });
        rgHistory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The day case sets singular titles and returns. The week and month cases break
                // and fall through to the shared plural titles below the switch.
                switch (id) {
                    case R.id.rb_history_unit_day:
                        tvStepCountTitle.setText(R.string.history_average_step);
                        tvStepDurationTitle.setText(String.format("%s(%s)", getString(R.string.history_average_duration),
                                getString(R.string.history_duration_unit)));
                        tvStepDistanceTitle.setText(String.format("%s(%s)", getString(R.string.history_total_distance),
                                distanceUnit));
                        tvStepCaloriesTitle.setText(String.format("%s(%s)", getString(R.string.history_total_calorie),
                                getString(R.string.setting_target_calorie_unit)));
                        showDayChart();
                        return;
                    case R.id.rb_history_unit_week:
                        showWeekChart();
                        break;
                    case R.id.rb_history_unit_month:
                        showMonthChart();
                        break;
                }
                tvStepCountTitle.setText(R.string.history_average_steps);
                tvStepDurationTitle.setText(String.format("%s(%s)", getString(R.string.history_average_durations),
                        getString(R.string.history_duration_unit)));
                tvStepDistanceTitle.setText(String.format("%s(%s)", getString(R.string.history_total_distances),
                        distanceUnit));
                tvStepCaloriesTitle.setText(String.format("%s(%s)", getString(R.string.history_total_calories),
                        getString(R.string.setting_target_calorie_unit)));
            }
        });
        // Without a bound band, the goal comes from the "sp_key_aim" preference, defaulting to
        // 8000. Otherwise it comes from the device manager.
        if (!DeviceManager.supportTargetSteps) {
            targetSteps = SpUtils.getInt(this, "sp_key_aim", 8000);
        } else {
            targetSteps = DeviceManager.getInstance().getTargetSteps();
        }
        // The chart uses this value for its target dashed line, which only the day view turns on.
        tcvHistory.setTargetValue(targetSteps);
        // These starting titles match the day branch, because the day chart is what gets drawn
        // first.
        tvStepCountTitle.setText(R.string.history_average_step);
        tvStepDurationTitle.setText(String.format("%s(%s)", getString(R.string.history_average_duration),
                getString(R.string.history_duration_unit)));
        tvStepDistanceTitle.setText(String.format("%s(%s)", getString(R.string.history_total_distance), distanceUnit));
        tvStepCaloriesTitle.setText(String.format("%s(%s)", getString(R.string.history_total_calorie),
                getString(R.string.setting_target_calorie_unit)));
        showDayChart();
    }

    /**
     * Only the day view shows the target dashed line. Week and month rows hold averages and
     * totals.
     */
    private void showDayChart() {
        tcvHistory.setIsShowTargetDashedLine(true);
        chartData = buildDayData();
        tcvHistory.setCursor(chartData);
    }

    private void showWeekChart() {
        tcvHistory.setIsShowTargetDashedLine(false);
        chartData = buildWeekData();
        tcvHistory.setCursor(chartData);
    }

    private void showMonthChart() {
        tcvHistory.setIsShowTargetDashedLine(false);
        chartData = buildMonthData();
        tcvHistory.setCursor(chartData);
    }

    /**
     * Builds one row per calendar month, starting at the first day of startDate's month and ending
     * with today's month. Step and duration averages divide only by days with a positive step
     * count, so empty days do not pull the average down. Distance and calories are plain sums.
     * Example: days with counts 6000, 0 and 9000 give steps 15000 and count 2, so the average is
     * 7500.
     */
    private ChartDataTable buildMonthData() {
        ChartDataTable chartData = new ChartDataTable(columnNames);
        List<Object[]> rows = new ArrayList<>();
        Calendar it = (Calendar) startDate.clone();
        // Starting on day 1 makes the first row cover whole months, even before the first record.
        // Those earlier days add zeros.
        it.set(Calendar.DAY_OF_MONTH, 1);
        int position = 0;
        while (it.compareTo(today) <= 0) {
            int thisMonth = it.get(Calendar.MONTH);
            int thisYear = it.get(Calendar.YEAR);
            Object[] row = new Object[6];
            row[0] = position;
            double steps = 0;
            double durationSum = 0;
            double distanceSum = 0;
            double calorieSum = 0;
            int count = 0;
            // The inner loop advances the calendar itself. When the month changes, the outer loop
            // resumes at the first day of the next month.
            while (it.get(Calendar.MONTH) == thisMonth && it.compareTo(today) <= 0) {
                String date = DateUtils.formatCalendar(it, "yyyy-MM-dd");
                BandStep bandStep = stepMap.get(date);
                if (bandStep == null) {
                    // A missing day becomes zero strings, so the parse calls below still succeed.
                    bandStep = new BandStep("0", "0", "0", "0");
                }
                steps += Double.parseDouble(bandStep.count);
                durationSum += Double.parseDouble(bandStep.duration);
                distanceSum += Double.parseDouble(bandStep.distance);
                calorieSum += Double.parseDouble(bandStep.calories);
                it.add(Calendar.DAY_OF_MONTH, 1);
                // The count string is parsed as an int here, so a stored count must be integer
                // text or a NumberFormatException is thrown.
                int stepCount = Integer.parseInt(bandStep.count);
                if (stepCount > 0) {
                    count++;
                }
            }
            if (thisYear == today.get(Calendar.YEAR) && thisMonth == today.get(Calendar.MONTH)) {
                // if it is this month,  show 'This Month'
                row[1] = getString(R.string.history_this_month);
            } else if (thisMonth == Calendar.JANUARY) {
                row[1] = getString(R.string.history_month_unit, "" + it.get(Calendar.YEAR), 1 + "");
            } else {
                // Calendar.MONTH is zero-based, so thisMonth + 1 gives the month number shown.
                row[1] = getString(R.string.history_month_units, String.valueOf(thisMonth + 1));
            }
            // Guarding on count avoids dividing by zero for a month with no active days.
            double average = count == 0 ? 0 : steps / count;
            row[2] = average;
            double averageDuration = count == 0 ? 0 : durationSum / count;
            row[3] = averageDuration;
            row[4] = distanceSum;
            row[5] = calorieSum;
            rows.add(row);
            position++;
        }
        chartData.addRows(rows);
        return chartData;
    }


    /**
     * Animates from minBarWidth to newWidth over 1000 ms with a decelerating curve. Each frame
     * applies the same width to the count, distance and calorie bars. The three LayoutParams are
     * fetched once and changed in place. Each setLayoutParams call makes the view lay out again
     * with the new width.
     */
    private void startCountAnimation(float newWidth) {
        final LinearLayout.LayoutParams countParams = (LinearLayout.LayoutParams) viewStepCount.getLayoutParams();
        final LinearLayout.LayoutParams distanceParams = (LinearLayout.LayoutParams) viewStepDistance.getLayoutParams();
        final LinearLayout.LayoutParams calorieParams = (LinearLayout.LayoutParams) viewStepCalories.getLayoutParams();
        countAnimator = ValueAnimator.ofFloat(minBarWidth, newWidth);
        countAnimator.setInterpolator(new DecelerateInterpolator());
        int duration = 1000;
        countAnimator.setDuration(duration);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                countParams.width = (int) val;
                viewStepCount.setLayoutParams(countParams);
                distanceParams.width = (int) val;
                viewStepDistance.setLayoutParams(distanceParams);
                calorieParams.width = (int) val;
                viewStepCalories.setLayoutParams(calorieParams);
            }

        });
        // Clearing the field on end or cancel lets the next selection know that nothing is
        // running.
        countAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                countAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                countAnimator = null;
            }

        });
        countAnimator.start();
    }

    /**
     * Works the same way as startCountAnimation, but drives only the duration bar.
     */
    private void startDurationAnimation(float newWidth) {
        final LinearLayout.LayoutParams durationParams = (LinearLayout.LayoutParams) viewStepDuration.getLayoutParams();
        durationAnimator = ValueAnimator.ofFloat(minBarWidth, newWidth);
        durationAnimator.setInterpolator(new DecelerateInterpolator());
        int duration = 1000;
        durationAnimator.setDuration(duration);
        durationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                durationParams.width = (int) val;
                viewStepDuration.setLayoutParams(durationParams);
            }

        });
        durationAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                durationAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                durationAnimator = null;
            }

        });
        durationAnimator.start();
    }

    /**
     * Builds one row per Sunday-to-Saturday week, from the week containing startDate through
     * today's week. Weeks are grouped by DateUtils.getWeekOfYear. Averages and totals follow the
     * same rules as the month rows. The first row may include days before the first record, which
     * add zeros.
     */
    private ChartDataTable buildWeekData() {
        ChartDataTable chartData = new ChartDataTable(columnNames);
        List<Object[]> rows = new ArrayList<>();
        Calendar it = (Calendar) startDate.clone();
        if (DateUtils.getWeekdayIndex(it) != Calendar.SUNDAY) {
            // Moves the start back by (index - SUNDAY) days. For example, an index of 4 moves it
            // back 3 days to the Sunday.
            it.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - DateUtils.getWeekdayIndex(it));
        }
        int position = 0;
        while (it.compareTo(today) <= 0) {
            int thisWeek = DateUtils.getWeekOfYear(it);
            int thisYear = it.get(Calendar.YEAR);
            Object[] row = new Object[6];
            row[0] = position;
            // These are filled as the walk passes that weekday. Either one stays empty if the walk
            // does not reach that day, for example when it stops at today.
            String sundayStr = "";
            String saturdayStr = "";
            double steps = 0;
            double durationSum = 0;
            double distanceSum = 0;
            double calorieSum = 0;
            int count = 0;
            int weekdayIndex;
            while (DateUtils.getWeekOfYear(it) == thisWeek && it.compareTo(today) <= 0) {
                String date = DateUtils.formatCalendar(it, "yyyy-MM-dd");
                BandStep bandStep = stepMap.get(date);
                if (bandStep == null) {
                    bandStep = new BandStep("0", "0", "0", "0");
                }
                weekdayIndex = DateUtils.getWeekdayIndex(it);
                if (weekdayIndex == Calendar.SUNDAY) {
                    sundayStr = DateUtils.formatCalendar(it, "MM/dd");
                }
                if (weekdayIndex == Calendar.SATURDAY) {
                    saturdayStr = DateUtils.formatCalendar(it, "MM/dd");
                }
                steps += Double.parseDouble(bandStep.count);
                durationSum += Double.parseDouble(bandStep.duration);
                distanceSum += Double.parseDouble(bandStep.distance);
                calorieSum += Double.parseDouble(bandStep.calories);
                it.add(Calendar.DAY_OF_MONTH, 1);
                int currentWeek = DateUtils.getWeekOfYear(it);
                // if change year, just reset the thisWeek
                if (currentWeek < thisWeek && currentWeek == 0) {
                    thisWeek = 0;
                }
                int stepCount = Integer.parseInt(bandStep.count);
                if (stepCount > 0) {
                    count++;
                }
                // On a change of year, a Saturday ends the week; otherwise go on with the new year's week
                if (thisYear != it.get(Calendar.YEAR)) {
                    // weekdayIndex still refers to the day just summed, not the new date in it. So
                    // the row ends only when the last day of the old year was a Saturday.
                    // Otherwise the following days join the current row.
                    if (weekdayIndex == Calendar.SATURDAY) {
                        break;
                    } else {
                        thisYear = it.get(Calendar.YEAR);
                        thisWeek = DateUtils.getWeekOfYear(it);
                    }
                }
            }
            // The row is labelled as the current week when its final year and week number match
            // today's.
            if (thisYear == today.get(Calendar.YEAR) && thisWeek == DateUtils.getWeekOfYear(today)) {
                // if it is this week,  show 'This Week'
                row[1] = getString(R.string.history_this_week);
            } else {
                row[1] = String.format("%s~%s", sundayStr, saturdayStr);
            }
            double average = count == 0 ? 0 : steps / count;
            row[2] = average;
            double averageDuration = count == 0 ? 0 : durationSum / count;
            row[3] = averageDuration;
            row[4] = distanceSum;
            row[5] = calorieSum;
            rows.add(row);
            position++;
        }
        chartData.addRows(rows);
        return chartData;
    }


    /**
     * Builds one row per day from startDate through today inclusive. Positions count up from 0.
     */
    private ChartDataTable buildDayData() {
        ChartDataTable chartData = new ChartDataTable(columnNames);
        List<Object[]> rows = new ArrayList<>();
        Calendar it = (Calendar) startDate.clone();
        int position = 0;
        while (it.compareTo(today) <= 0) {
            Object[] row = buildDayRow(position, it);
            rows.add(row);
            it.add(Calendar.DAY_OF_MONTH, 1);
            position++;
        }
        chartData.addRows(rows);
        return chartData;
    }

    /**
     * The label is the today string only when day equals today to the millisecond, so day must sit
     * at midnight. Missing dates get zeros in all four value columns.
     */
    private Object[] buildDayRow(int position, Calendar day) {
        Object[] row = new Object[6];
        row[0] = position;
        if (day.compareTo(today) == 0) {
            row[1] = getString(R.string.history_today);
        } else {
            row[1] = DateUtils.formatCalendar(day, "MM/dd");
        }
        String date = DateUtils.formatCalendar(day, "yyyy-MM-dd");
        BandStep bandStep = stepMap.get(date);
        if (bandStep != null) {
            row[2] = Double.parseDouble(bandStep.count);
            row[3] = Double.parseDouble(bandStep.duration);
            row[4] = Double.parseDouble(bandStep.distance);
            row[5] = Double.parseDouble(bandStep.calories);
        } else {
            row[2] = 0;
            row[3] = 0;
            row[4] = 0;
            row[5] = 0;
        }
        return row;
    }



    /**
     * Attached to the back icon through the binder. The id check means other views routed here do
     * nothing.
     */
    @OnClick(R.id.iv_back)
    public void OnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finishWithFade();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the activity closes with the same fade as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithFade();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * overridePendingTransition, called right after finish, replaces the default exit transition
     * with a fade.
     */
    private void finishWithFade() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
