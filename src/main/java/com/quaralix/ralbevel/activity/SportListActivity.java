package com.quaralix.ralbevel.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.a.a.a_2;
import com.ralbevel.support.entity.SportRecord;
import com.ralbevel.support.utils.NumberFormatUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.adapter.SportListAdapter;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.util2.DateUtils;
import com.scwang.smartrefresh.layout.d.b;

import it.carlom.stikkyheader.a.a.c;

import java.util.ArrayList;
import java.util.Calendar;

public class SportListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        a_2.a {
    @Bind(R.id.tv_sum_duration)
    TextView tvSumDuration;
    @Bind(R.id.tv_sum_calories)
    TextView tvSumCalories;
    @Bind(R.id.tv_sum_distance)
    TextView tvSumDistance;
    @Bind(R.id.tv_sum_distance_unit)
    TextView tvSumDistanceUnit;
    @Bind(R.id.rb_sports_week)
    RadioButton rbSportsWeek;
    @Bind(R.id.rb_sports_month)
    RadioButton rbSportsMonth;
    @Bind(R.id.rb_sports_all)
    RadioButton rbSportsAll;
    @Bind(R.id.rg_sports_list)
    RadioGroup rgSportsList;
    @Bind(R.id.rv_sport_data)
    RecyclerView rvSportData;
    @Bind(R.id.header)
    FrameLayout header;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    private SportListAdapter sportListAdapter;
    private ArrayList<SportRecord> sportRecords;
    private Calendar weekStart;
    private Calendar monthStart;
    private boolean britishUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_page);
        ButterKnife.bind(this);
        c stickyHeader = new c() {
            @Override
            public it.carlom.stikkyheader.a.a.a a() {
                View header = d().findViewById(R.id.iv_sport_header_bg);
                return it.carlom.stikkyheader.a.a.a.a()
                        .a(header, 0f)
                        .b(header, 0.5f);
            }
        };
        it.carlom.stikkyheader.a.c.a(rvSportData)
                .a(header)
                .a(b.a(224.0F))
                .a(stickyHeader)
                .a();
        rgSportsList.setOnCheckedChangeListener(this);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        weekStart = (Calendar) calendar.clone();
        int days = DateUtils.getWeekDay(weekStart);
        if (days != Calendar.SUNDAY) {
            weekStart.add(Calendar.DATE, Calendar.SUNDAY - days);
        }
        monthStart = (Calendar) calendar.clone();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        sportRecords = BandDataDao.getInstance(this).getSportData(weekStart);
        sportListAdapter = new SportListAdapter(this);
        rvSportData.setAdapter(sportListAdapter);
        rvSportData.setLayoutManager(new LinearLayoutManager(this));
        sportListAdapter.b(sportRecords);
        sportListAdapter.l();
        sportListAdapter.a(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvSumDuration.setTypeface(typeface);
        tvSumCalories.setTypeface(typeface);
        tvSumDistance.setTypeface(typeface);
        BandUserInfo bandUserInfo = new BandUserInfo.Builder(this).build();
        britishUnit = bandUserInfo.isBritish;
        tvSumDistanceUnit.setText(britishUnit ? R.string.step_distance_unit_british : R.string.step_distance_unit);
        int sumDuration = 0;
        int sumCalories = 0;
        float sumDistance = 0;
        for (SportRecord sportRecord : sportRecords) {
            sumDuration += Integer.parseInt(sportRecord.duration);
            sumCalories += Integer.parseInt(sportRecord.calories);
            switch (sportRecord.sportMode) {
                case 0:
                case 1:
                    sumDistance += Float.parseFloat(sportRecord.distance);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    break;
            }
        }
        tvSumDuration.setText(sumDuration + "");
        tvSumCalories.setText(sumCalories + "");
        if (britishUnit) {
            float miles = DateUtils.toMiles(sumDistance);
            tvSumDistance.setText(NumberFormatUtils.getDecimalFormat("#.##").format(miles));
        } else {
            tvSumDistance.setText(NumberFormatUtils.getDecimalFormat("#.##").format(sumDistance));
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.rb_sports_week:
                sportRecords = BandDataDao.getInstance(this).getSportData(weekStart);
                sportListAdapter.b(sportRecords);
                break;
            case R.id.rb_sports_month:
                sportRecords = BandDataDao.getInstance(this).getSportData(monthStart);
                sportListAdapter.b(sportRecords);
                break;
            case R.id.rb_sports_all:
                sportRecords = BandDataDao.getInstance(this).getAllSportData();
                sportListAdapter.b(sportRecords);
                break;
            default:
                break;
        }
        int sumDuration = 0;
        int sumCalories = 0;
        float sumDistance = 0;
        for (SportRecord sportRecord : sportRecords) {
            sumDuration += Integer.parseInt(sportRecord.duration);
            sumCalories += Integer.parseInt(sportRecord.calories);
            switch (sportRecord.sportMode) {
                case 0:
                case 1:
                    sumDistance += Float.parseFloat(sportRecord.distance);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    break;
            }
        }
        tvSumDuration.setText(sumDuration + "");
        tvSumCalories.setText(sumCalories + "");
        if (britishUnit) {
            float miles = DateUtils.toMiles(sumDistance);
            tvSumDistance.setText(NumberFormatUtils.getDecimalFormat("#.##").format(miles));
        } else {
            tvSumDistance.setText(NumberFormatUtils.getDecimalFormat("#.##").format(sumDistance));
        }
    }

    @Override
    public void a(a_2 baseQuickAdapter, View view, int i) {
        SportRecord sportRecord = (SportRecord) baseQuickAdapter.a(i);
        if (sportRecord == null) return;
        Intent intent = new Intent(this, SportDetailActivity.class);
        intent.putExtra("EXTRA_SPORT_DETAIL", sportRecord);
        startActivity(intent);
    }
}
