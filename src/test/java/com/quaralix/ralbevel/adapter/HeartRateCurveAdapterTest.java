package com.quaralix.ralbevel.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.BandHeartRate;
import com.quaralix.ralbevel.entity.HeartRateListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HeartRateCurveAdapterTest {

    private static HeartRateListEntity day(int daysAgo, String... values) {
        HeartRateListEntity entity = new HeartRateListEntity();
        entity.calendar = Calendar.getInstance();
        entity.calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        entity.heartRates = new ArrayList<>();
        for (String value : values) {
            BandHeartRate rate = new BandHeartRate();
            rate.time = "2024-03-01 08:00";
            rate.value = value;
            entity.heartRates.add(rate);
        }
        entity.minValue = 60;
        entity.maxValue = 90;
        return entity;
    }

    private static BaseViewHolder bind(HeartRateCurveAdapter adapter, int position) {
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void daysAreNamedAndADayWithoutSamplesShowsDashes() {
        HeartRateCurveAdapter adapter = new HeartRateCurveAdapter();
        adapter.setNewData(new ArrayList<>(Arrays.asList(day(1, "60", "90"), day(3))));
        BaseViewHolder yesterday = bind(adapter, 0);
        assertEquals("Yesterday", ((TextView) yesterday.getView(R.id.tv_heart_rate_date)).getText().toString());
        assertEquals("90", ((TextView) yesterday.getView(R.id.tv_heart_rate_max)).getText().toString());
        BaseViewHolder empty = bind(adapter, 1);
        assertEquals("----", ((TextView) empty.getView(R.id.tv_heart_rate_min)).getText().toString());
    }
}
