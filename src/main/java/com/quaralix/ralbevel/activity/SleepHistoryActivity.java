package com.quaralix.ralbevel.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.entity.BandSleep;
import com.quaralix.ralbevel.util2.ChartDataTable;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.view.TimelineChartViewStepHistory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * 睡眠历史：按日、周、月把保存的睡眠画成柱状图（入睡总时长），选中一根柱子时显示它的入睡、深睡、浅睡与清醒时长。
 * 周与月为有睡眠的日子的平均值。
 */
public class SleepHistoryActivity extends BaseActivity {
    @Bind(R.id.tv_history_title)
    TextView tvHistoryTitle;
    @Bind(R.id.tcv_history)
    TimelineChartViewStepHistory tcvHistory;
    @Bind(R.id.view_asleep)
    View viewAsleep;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.tv_sleep_asleep_min)
    TextView tvSleepAsleepMin;
    @Bind(R.id.tv_sleep_asleep_hour)
    TextView tvSleepAsleepHour;
    @Bind(R.id.view_deep)
    View viewDeep;
    @Bind(R.id.tv_sleep_deep_min)
    TextView tvSleepDeepMin;
    @Bind(R.id.tv_sleep_deep_hour)
    TextView tvSleepDeepHour;
    @Bind(R.id.view_light)
    View viewLight;
    @Bind(R.id.tv_sleep_light_min)
    TextView tvSleepLightMin;
    @Bind(R.id.tv_sleep_light_hour)
    TextView tvSleepLightHour;
    @Bind(R.id.view_awake)
    View viewAwake;
    @Bind(R.id.tv_sleep_awake_min)
    TextView tvSleepAwakeMin;
    @Bind(R.id.tv_sleep_awake_hour)
    TextView tvSleepAwakeHour;
    @Bind(R.id.rg_history)
    RadioGroup rgHistory;
    @Bind(R.id.tv_asleep_duration)
    TextView tvAsleepDuration;
    @Bind(R.id.tv_deep_duration)
    TextView tvDeepDuration;
    @Bind(R.id.tv_light_duration)
    TextView tvLightDuration;
    @Bind(R.id.tv_awake_duration)
    TextView tvAwakeDuration;
    @Bind(R.id.cl_title)
    ConstraintLayout clTitle;

    /**
     * 每行：position, label, 入睡, 深睡, 浅睡, 清醒（分钟）
     */
    private final String[] columnNames = {"position", "sleep_label", "sleep_asleep", "sleep_deep", "sleep_light", "sleep_awake"};
    private final HashMap<String, BandSleep> sleepMap = new HashMap<>();
    private Calendar startDate;
    private Calendar today;
    private boolean dayView = true;
    /**
     * 日视图每根柱子的标签 -> 那天的睡眠
     */
    private final HashMap<String, BandSleep> daySleeps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_history);
        ButterKnife.bind(this);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvSleepAsleepHour.setTypeface(typeFace);
        tvSleepAsleepMin.setTypeface(typeFace);
        StatusBarUtils.setStatusBarColor(this, Color.BLACK, 0.1f);
        StatusBarUtils.fitStatusBar(this, clTitle);
        // 按日期升序读出，同一天有多条时保留最后一条
        for (BandSleep sleep : BandDataDao.getInstance(this).getAllSleeps()) {
            sleepMap.put(sleep.date, sleep);
        }
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        startDate = (Calendar) today.clone();
        for (String date : sleepMap.keySet()) {
            Calendar calendar = DateUtils.parseCalendar(date, "yyyy-MM-dd");
            if (calendar != null && calendar.before(startDate)) startDate = calendar;
        }
        tcvHistory.setIsShowTargetDashedLine(false);
        tcvHistory.setOnChartSelectListener(new TimelineChartViewStepHistory.OnChartSelectListener() {
            @Override
            public void onSelect(TimelineChartViewStepHistory.ChartEntry entry) {
                showEntry(entry);
            }
        });
        rgHistory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                dayView = checkedId == R.id.rb_history_unit_day;
                if (checkedId == R.id.rb_history_unit_week) {
                    tcvHistory.setCursor(buildData(Calendar.WEEK_OF_YEAR));
                } else if (checkedId == R.id.rb_history_unit_month) {
                    tcvHistory.setCursor(buildData(Calendar.MONTH));
                } else {
                    tcvHistory.setCursor(buildData(Calendar.DAY_OF_YEAR));
                }
            }
        });
        tcvHistory.setCursor(buildData(Calendar.DAY_OF_YEAR));
    }

    /**
     * @param field Calendar.DAY_OF_YEAR、WEEK_OF_YEAR 或 MONTH：一行覆盖的时段
     */
    ChartDataTable buildData(int field) {
        List<Object[]> rows = new ArrayList<>();
        Calendar it = (Calendar) startDate.clone();
        if (field == Calendar.WEEK_OF_YEAR) {
            it.set(Calendar.DAY_OF_WEEK, it.getFirstDayOfWeek());
        } else if (field == Calendar.MONTH) {
            it.set(Calendar.DAY_OF_MONTH, 1);
        }
        int position = 0;
        while (!it.after(today)) {
            Calendar periodStart = (Calendar) it.clone();
            Calendar next = (Calendar) it.clone();
            next.add(field, 1);
            int[] sum = new int[3];
            int days = 0;
            while (it.before(next) && !it.after(today)) {
                BandSleep sleep = sleepMap.get(DateUtils.formatCalendar(it, "yyyy-MM-dd"));
                if (sleep != null) {
                    sum[0] += Integer.parseInt(sleep.deep);
                    sum[1] += Integer.parseInt(sleep.light);
                    sum[2] += Integer.parseInt(sleep.awake);
                    days++;
                }
                it.add(Calendar.DAY_OF_MONTH, 1);
            }
            int divisor = Math.max(days, 1);
            int deep = sum[0] / divisor;
            int light = sum[1] / divisor;
            int awake = sum[2] / divisor;
            String label = label(field, periodStart);
            if (field == Calendar.DAY_OF_YEAR) {
                daySleeps.put(label, sleepMap.get(DateUtils.formatCalendar(periodStart, "yyyy-MM-dd")));
            }
            rows.add(new Object[]{position++, label, deep + light, deep, light, awake});
        }
        ChartDataTable table = new ChartDataTable(columnNames);
        table.addRows(rows);
        return table;
    }

    private String label(int field, Calendar start) {
        if (field == Calendar.MONTH) {
            boolean thisMonth = start.get(Calendar.YEAR) == today.get(Calendar.YEAR) && start.get(Calendar.MONTH) == today.get(Calendar.MONTH);
            return thisMonth ? getString(R.string.history_this_month) : getString(R.string.history_month_units, String.valueOf(start.get(Calendar.MONTH) + 1));
        }
        if (field == Calendar.WEEK_OF_YEAR) {
            Calendar weekEnd = (Calendar) start.clone();
            weekEnd.add(Calendar.DAY_OF_MONTH, 6);
            return weekEnd.before(today) ? DateUtils.formatCalendar(start, "MM/dd") : getString(R.string.history_this_week);
        }
        if (start.equals(today)) return getString(R.string.history_today);
        return DateUtils.formatCalendar(start, start.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM/dd" : "yyyy/MM/dd");
    }

    private void showEntry(TimelineChartViewStepHistory.ChartEntry entry) {
        int asleep = (int) entry.firstValue;
        int deep = (int) entry.secondValue;
        int light = (int) entry.thirdValue;
        int awake = (int) entry.fourthValue;
        tvHistoryTitle.setText(entry.label);
        tvSleepAsleepHour.setText(String.valueOf(asleep / 60));
        tvSleepAsleepMin.setText(String.valueOf(asleep % 60));
        tvSleepDeepHour.setText(String.valueOf(deep / 60));
        tvSleepDeepMin.setText(String.valueOf(deep % 60));
        tvSleepLightHour.setText(String.valueOf(light / 60));
        tvSleepLightMin.setText(String.valueOf(light % 60));
        tvSleepAwakeHour.setText(String.valueOf(awake / 60));
        tvSleepAwakeMin.setText(String.valueOf(awake % 60));
        // 起止时间只在日视图有意义
        BandSleep sleep = dayView ? daySleeps.get(entry.label) : null;
        tvStartTime.setText(sleep == null ? "--" : sleep.start);
        tvEndTime.setText(sleep == null ? "--" : sleep.end);
        int total = Math.max(asleep + awake, 1);
        // 与步数历史一样，整条的宽度为屏幕宽的 0.6
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6f);
        setBarWidth(viewAsleep, width * asleep / total);
        setBarWidth(viewDeep, width * deep / total);
        setBarWidth(viewLight, width * light / total);
        setBarWidth(viewAwake, width * awake / total);
    }

    private void setBarWidth(View bar, int width) {
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        params.width = Math.max(width, DateUtils.dp2px(this, 8f));
        bar.setLayoutParams(params);
    }

    public void OnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
