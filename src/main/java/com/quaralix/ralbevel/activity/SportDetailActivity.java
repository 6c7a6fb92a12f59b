/*
 * Shows one recorded sport session on two swipeable pages, a detail page and a heart-rate page.
 * onCreate reads the session from the launching intent, derives its end time from the start time
 * plus the duration in minutes, loads the heart-rate samples in that window and hands the same
 * session and samples to both page fragments. A page-change listener and the radio group's
 * checked-change listener keep tab and page in step in both directions. Without intent extras the
 * screen closes at once.
 */
package com.quaralix.ralbevel.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralbevel.support.entity.SportData;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.adapter.SportDetailPagerAdapter;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.entity.BandHeartRate;
import com.quaralix.ralbevel.fragment.SportDetailFragment;
import com.quaralix.ralbevel.fragment.SportHeartRateFragment;
import com.quaralix.ralbevel.util2.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SportDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.tv_sport_mode)
    TextView tvSportMode;
    @Bind(R.id.cl_title)
    ConstraintLayout clTitle;
    @Bind(R.id.rg_sports_detail)
    RadioGroup rgSportsDetail;
    @Bind(R.id.vp_detail)
    ViewPager vpDetail;
    /**
     * Adapter over the two page fragments; created once in onCreate.
     */
    private SportDetailPagerAdapter sportPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_detail);
        ButterKnife.bind(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The key must match the one SportListActivity uses when it launches this screen.
            SportData sportRecord = (SportData) getIntent().getSerializableExtra("EXTRA_SPORT_DETAIL");
            String startTime = sportRecord.startTime;
            String pattern = "yyyy-MM-dd HH:mm";
            // The same pattern parses the start and formats the end, so both bounds passed to the
            // heart-rate query share one format; for example a start of 08:30 with duration "45"
            // gives an end of 09:15, and the minute add rolls over into the next hour or day.
            Calendar startDate = DateUtils.parseCalendar(startTime, pattern);
            int duration = Integer.parseInt(sportRecord.duration);
            startDate.add(Calendar.MINUTE, duration);
            String overTime = DateUtils.formatCalendar(startDate, pattern);
            // Both fragments receive this one list, so the detail and heart-rate pages show the
            // same samples.
            ArrayList<BandHeartRate> bandHeartRates = BandDataDao.getInstance(this).getHeartRatesBetween(startTime, overTime);
            SportDetailFragment sportDetailFragment = SportDetailFragment.newInstance(sportRecord, bandHeartRates);
            SportHeartRateFragment sportHeartRateFragment = SportHeartRateFragment.newInstance(sportRecord, bandHeartRates);
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(sportDetailFragment);
            fragments.add(sportHeartRateFragment);
            rgSportsDetail.setOnCheckedChangeListener(this);
            sportPagerAdapter = new SportDetailPagerAdapter(getSupportFragmentManager(), fragments);
            vpDetail.setAdapter(sportPagerAdapter);
            // Swiping the pager checks the matching radio button; position 0 is the detail tab and
            // 1 the heart-rate tab, matching the order the fragments were added.
            vpDetail.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    switch (position) {
                        case 0:
                            rgSportsDetail.check(R.id.rb_sports_detail);
                            break;
                        case 1:
                            rgSportsDetail.check(R.id.rb_sports_hr);
                            break;
                        default:
                            break;
                    }
                }
            });
            String sportModeText = "";
            // Maps mode codes 0 to 8 to a label; any other code leaves the label empty.
            switch (sportRecord.mode) {
                case 0:
                    sportModeText = getString(R.string.sport_mode_step);
                    break;
                case 1:
                    sportModeText = getString(R.string.sport_mode_run);
                    break;
                case 2:
                    sportModeText = getString(R.string.sport_mode_riding);
                    break;
                case 3:
                    sportModeText = getString(R.string.sport_mode_basketball);
                    break;
                case 4:
                    sportModeText = getString(R.string.sport_mode_football);
                    break;
                case 5:
                    sportModeText = getString(R.string.sport_mode_yoga);
                    break;
                case 6:
                    sportModeText = getString(R.string.sport_mode_rope_skipping);
                    break;
                case 7:
                    sportModeText = getString(R.string.sport_mode_mountaineering);
                    break;
                case 8:
                    sportModeText = getString(R.string.sport_mode_swim);
                    break;
                default:
                    break;
            }
            tvSportMode.setText(sportModeText);
        } else {
            finish();
        }
    }

    /**
     * Selecting a tab moves the pager to the page with the same index; ids other than the two tab
     * buttons are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.rb_sports_detail:
                vpDetail.setCurrentItem(0);
                break;
            case R.id.rb_sports_hr:
                vpDetail.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the screen; the view argument is not used.
     */
    public void back(View view) {
        finish();
    }
}
