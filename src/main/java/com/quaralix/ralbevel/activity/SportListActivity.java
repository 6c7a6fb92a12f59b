/*
 * Lists recorded sport sessions for this week, this month or all time, with totals for duration,
 * calories and distance above the list. onCreate sets up a collapsing header over the list,
 * computes the week and month start dates once, loads the week's sessions from the band database
 * and fills the totals. Changing the radio selection reloads sportRecords for the chosen range and
 * recomputes the totals with the same loop. Tapping a row opens SportDetailActivity for that
 * session.
 */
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralbevel.support.entity.SportData;
import com.ralbevel.support.parser.FormatUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.adapter.SportListAdapter;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.util2.DateUtils;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import it.carlom.stikkyheader.core.StikkyHeaderBuilder;
import it.carlom.stikkyheader.core.animator.AnimatorBuilder;
import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

import java.util.ArrayList;
import java.util.Calendar;

public class SportListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        BaseQuickAdapter.OnItemClickListener {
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
    /**
     * Current rows; replaced on every range change and read by the totals loop.
     */
    private ArrayList<SportData> sportRecords;
    /**
     * Range starts computed once in onCreate and reused on each later week or month selection.
     */
    private Calendar weekStart;
    private Calendar monthStart;
    /**
     * Read from the user's settings once; chooses miles or kilometres for the distance total and
     * its unit label.
     */
    private boolean britishUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_page);
        ButterKnife.bind(this);
        // As the list scrolls, the header background fades toward fully transparent and moves at
        // half the scroll speed.
        HeaderStikkyAnimator stickyHeader = new HeaderStikkyAnimator() {
            @Override
            public AnimatorBuilder getAnimatorBuilder() {
                View header = getHeader().findViewById(R.id.iv_sport_header_bg);
                return AnimatorBuilder.create()
                        .applyFade(header, 0f)
                        .applyVerticalParallax(header, 0.5f);
            }
        };
        // The header collapses no lower than 224 dp, converted to pixels.
        StikkyHeaderBuilder.stickTo(rvSportData)
                .setHeader(header)
                .minHeightHeader(SmartUtil.dp2px(224.0F))
                .animator(stickyHeader)
                .build();
        rgSportsList.setOnCheckedChangeListener(this);
        Calendar calendar = Calendar.getInstance();
        // Midnight today is the base for both range starts; seconds and milliseconds keep their
        // current values.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        weekStart = (Calendar) calendar.clone();
        int days = DateUtils.getWeekdayIndex(weekStart);
        // Moves back to Sunday by adding SUNDAY minus the index; for instance an index of 4 adds
        // -3 days, and an index equal to SUNDAY leaves the date as is.
        if (days != Calendar.SUNDAY) {
            weekStart.add(Calendar.DATE, Calendar.SUNDAY - days);
        }
        monthStart = (Calendar) calendar.clone();
        // The month range starts on day 1 of the current month at midnight.
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        // The week range is loaded first, so the list starts on the week view.
        sportRecords = BandDataDao.getInstance(this).getSportData(weekStart);
        sportListAdapter = new SportListAdapter(this);
        rvSportData.setAdapter(sportListAdapter);
        rvSportData.setLayoutManager(new LinearLayoutManager(this));
        sportListAdapter.setNewData(sportRecords);
        sportListAdapter.openLoadAnimation();
        sportListAdapter.setOnItemClickListener(this);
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
        // Duration and calories are summed for every record, but distance only for mode 0 and 1
        // records; for example a 30-minute mode 1 session of 2.5 and a 20-minute mode 5 session
        // give 50 minutes and 2.5. A non-numeric duration, calories or counted distance string
        // throws NumberFormatException.
        for (SportData sportRecord : sportRecords) {
            sumDuration += Integer.parseInt(sportRecord.duration);
            sumCalories += Integer.parseInt(sportRecord.calories);
            switch (sportRecord.mode) {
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
        // Appending an empty string turns the int into text; passing the int alone would pick
        // setText's resource-id overload.
        tvSumDuration.setText(sumDuration + "");
        tvSumCalories.setText(sumCalories + "");
        // Distance is summed in kilometres and converted only for display; the pattern keeps at
        // most two decimals.
        if (britishUnit) {
            float miles = DateUtils.kmToMile(sumDistance);
            tvSumDistance.setText(FormatUtils.createDecimalFormat("#.##").format(miles));
        } else {
            tvSumDistance.setText(FormatUtils.createDecimalFormat("#.##").format(sumDistance));
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // The id check keeps the handler limited to the back icon.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Reloads the range for the newly checked button, then recomputes the totals exactly as
     * onCreate does; an unknown id keeps the previous records but still recomputes.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.rb_sports_week:
                sportRecords = BandDataDao.getInstance(this).getSportData(weekStart);
                sportListAdapter.setNewData(sportRecords);
                break;
            case R.id.rb_sports_month:
                sportRecords = BandDataDao.getInstance(this).getSportData(monthStart);
                sportListAdapter.setNewData(sportRecords);
                break;
            case R.id.rb_sports_all:
                sportRecords = BandDataDao.getInstance(this).getAllSportData();
                sportListAdapter.setNewData(sportRecords);
                break;
            default:
                break;
        }
        int sumDuration = 0;
        int sumCalories = 0;
        float sumDistance = 0;
        for (SportData sportRecord : sportRecords) {
            sumDuration += Integer.parseInt(sportRecord.duration);
            sumCalories += Integer.parseInt(sportRecord.calories);
            switch (sportRecord.mode) {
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
            float miles = DateUtils.kmToMile(sumDistance);
            tvSumDistance.setText(FormatUtils.createDecimalFormat("#.##").format(miles));
        } else {
            tvSumDistance.setText(FormatUtils.createDecimalFormat("#.##").format(sumDistance));
        }
    }

    /**
     * Opens the tapped session; a null item skips the launch. The record travels as a serializable
     * extra under the key SportDetailActivity reads.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        SportData sportRecord = (SportData) baseQuickAdapter.getItem(i);
        if (sportRecord == null) return;
        Intent intent = new Intent(this, SportDetailActivity.class);
        intent.putExtra("EXTRA_SPORT_DETAIL", sportRecord);
        startActivity(intent);
    }
}
