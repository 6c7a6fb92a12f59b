package com.quaralix.ralbevel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaralix.ralbevel.entity.Alarm;
import com.quaralix.ralbevel.entity.BandHeartRate;
import com.quaralix.ralbevel.entity.BandSleep;
import com.quaralix.ralbevel.entity.BandStep;
import com.quaralix.ralbevel.entity.HeartRateListEntity;
import com.quaralix.ralbevel.util2.DateUtils;
import com.ralbevel.support.entity.SportData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BandDataDaoTest {
    private BandDataDao dao;

    @Before
    public void open() {
        dao = new BandDataDao(RuntimeEnvironment.getApplication());
    }

    private static BandStep step(String date, String count, String distance) {
        BandStep step = new BandStep(count, "30", distance, "120");
        step.date = date;
        return step;
    }

    private static BandHeartRate heartRate(String time, String value) {
        BandHeartRate rate = new BandHeartRate();
        rate.time = time;
        rate.value = value;
        return rate;
    }

    @Test
    public void aDayHasOneStepRowThatUpdatesInPlace() {
        String today = DateUtils.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd");
        dao.insertStep(step("2024-03-01", "4000", "2.8"));
        dao.insertStep(step(today, "1000", "0.7"));
        assertTrue(dao.hasStep(today));
        dao.updateStep(step(today, "5200", "3,64"));
        assertEquals(2, dao.getAllSteps().size());
        assertEquals("5200", dao.getTodayStep().count);
        assertEquals("3.64", dao.getLatestStep().distance);
        assertFalse(dao.hasStep("2024-03-02"));
    }

    @Test
    public void sleepIsKeptByDay() {
        BandSleep sleep = new BandSleep("2024-03-01 23:10", "2024-03-02 06:40", "120", "280", "50");
        sleep.date = "2024-03-02";
        sleep.record = "01 10 00";
        dao.insertSleep(sleep);
        assertTrue(dao.hasSleep("2024-03-02"));
        assertEquals("280", dao.getSleep(DateUtils.parseCalendar("2024-03-02", "yyyy-MM-dd")).light);
        assertNull(dao.getSleep(DateUtils.parseCalendar("2024-03-03", "yyyy-MM-dd")));
    }

    @Test
    public void heartRatesOfADayComeNewestFirstWithTheirRange() {
        dao.insertHeartRates(new ArrayList<>(Arrays.asList(heartRate("2024-03-02 08:00", "72"),
                heartRate("2024-03-02 09:30", "101"), heartRate("2024-03-02 07:00", "58"), heartRate("2024-03-01 22:00", "65"))));
        dao.updateHeartRates(new ArrayList<>(Arrays.asList(heartRate("2024-03-02 08:00", "75"))));
        HeartRateListEntity day = dao.getHeartRateList(DateUtils.parseCalendar("2024-03-02", "yyyy-MM-dd"));
        assertEquals(3, day.heartRates.size());
        assertEquals("2024-03-02 09:30", day.heartRates.get(0).time);
        assertEquals("75", day.heartRates.get(1).value);
        assertEquals(58, day.minValue);
        assertEquals(101, day.maxValue);
        assertTrue(dao.hasHeartRate("2024-03-01 22:00"));
    }

    @Test
    public void sportSessionsFromADayOnComeNewestFirst() {
        SportData walk = new SportData();
        walk.mode = 0;
        walk.startTime = "2024-03-01 18:00";
        walk.count = "3000";
        SportData run = new SportData();
        run.mode = 1;
        run.startTime = "2024-03-02 07:15";
        run.duration = "32";
        dao.insertSportData(new ArrayList<>(Arrays.asList(walk, run)));
        ArrayList<SportData> sessions = dao.getSportData(DateUtils.parseCalendar("2024-03-02", "yyyy-MM-dd"));
        assertEquals(1, sessions.size());
        assertEquals(1, sessions.get(0).mode);
        assertEquals("32", sessions.get(0).duration);
        assertEquals("2024-03-02 07:15", dao.getLatestSportData().startTime);
    }

    @Test
    public void alarmsAreAddedChangedAndDeleted() {
        Alarm alarm = new Alarm();
        alarm.time = "07:30";
        alarm.type = "1";
        alarm.state = "11111100";
        dao.insertAlarm(alarm);
        Alarm stored = dao.getAllAlarms().get(0);
        stored.time = "08:00";
        dao.updateAlarm(stored);
        assertEquals("08:00", dao.getAllAlarms().get(0).time);
        dao.deleteAlarm(Integer.parseInt(stored.id));
        assertTrue(dao.getAllAlarms().isEmpty());
    }
}
