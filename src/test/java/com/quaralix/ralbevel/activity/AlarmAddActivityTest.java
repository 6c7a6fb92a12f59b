package com.quaralix.ralbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.entity.Alarm;
import com.quaralix.ralbevel.testing.BoundBand;
import com.ralbevel.support.entity.BandType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import standin.BandStandIn;

@RunWith(RobolectricTestRunner.class)
public class AlarmAddActivityTest {
    private static final String MAC = "C4:7C:8D:6A:10:4D";
    private BandStandIn band;
    private ActivityController<AlarmAddActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        band = BoundBand.connect(MAC, BandType.H701, false);
        Intent intent = new Intent(app, AlarmAddActivity.class);
        intent.putExtra("alarms", new ArrayList<Alarm>());
        controller = Robolectric.buildActivity(AlarmAddActivity.class, intent).setup();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BoundBand.disconnect();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aNewAlarmGoesToTheBandAndIsStored() {
        AlarmAddActivity activity = controller.get();
        int stored = BandDataDao.getInstance(activity).getAllAlarms().size();
        activity.findViewById(R.id.iv_confirm).performClick();
        idle();
        assertEquals(3, band.alarmSlots[0]);
        assertEquals((byte) 0xFF, band.alarmSlots[1]);
        ArrayList<Alarm> alarms = BandDataDao.getInstance(activity).getAllAlarms();
        assertEquals(stored + 1, alarms.size());
        assertEquals("11111111", alarms.get(alarms.size() - 1).state);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRepeatDaysChosenComeBackAsTheAlarmState() {
        AlarmAddActivity activity = controller.get();
        activity.findViewById(R.id.ll_alarm_add_period).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity period = Robolectric.buildActivity(AlarmPeriodActivity.class, request.intent).setup().get();
        ListView days = (ListView) ((ViewGroup) period.findViewById(android.R.id.content)).getChildAt(0);
        for (int weekday = 2; weekday < 7; weekday++) {
            days.setItemChecked(weekday, false);
        }
        period.onBackPressed();
        Intent result = shadowOf(period).getResultIntent();
        assertEquals("11100000", result.getStringExtra("alarm_period"));

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(activity.getString(R.string.alarm_weekends), ((TextView) activity.findViewById(R.id.tv_alarm_add_period)).getText().toString());
    }
}
