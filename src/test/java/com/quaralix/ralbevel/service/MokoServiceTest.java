package com.quaralix.ralbevel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.entity.BandSleep;
import com.quaralix.ralbevel.entity.BandStep;
import com.quaralix.ralbevel.entity.HeartRateListEntity;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.OrderType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.BandStandIn;

@RunWith(RobolectricTestRunner.class)
public class MokoServiceTest {
    private static final String MAC = "D2:4A:11:07:9C:E5";
    private final List<String> broadcasts = new ArrayList<>();
    private Application app;
    private BandStandIn band;
    private ServiceController<MokoService> controller;
    private MokoService service;

    private static Calendar at(String time) {
        return DateUtils.parseCalendar(time, "yyyy-MM-dd HH:mm");
    }

    @Before
    public void bindAndConnect() {
        app = RuntimeEnvironment.getApplication();
        DeviceManager.getInstance().init(app);
        // a bound H701 that keeps its settings in the app
        DeviceManager.bandType = BandType.H701;
        band = new BandStandIn(app, MAC, "Band", "A1B2", BandType.H701);
        band.keepsSettings = false;
        band.stepDays.add(new BandStandIn.StepDay(at("2024-03-01 00:00"), 6543, 210, 48, 35));
        band.sleepSessions.add(new BandStandIn.SleepSession(at("2024-03-01 23:00"), at("2024-03-02 07:00"),
                Arrays.asList("01", "10", "10", "01", "00", "01", "10", "01")));
        band.heartRates.add(new BandStandIn.HeartRateSample(at("2024-03-02 08:00"), 64));
        band.heartRates.add(new BandStandIn.HeartRateSample(at("2024-03-02 08:10"), 88));
        band.heartRates.add(new BandStandIn.HeartRateSample(at("2024-03-02 08:20"), 71));
        band.heartRates.add(new BandStandIn.HeartRateSample(at("2024-03-02 08:30"), 102));
        band.advertise();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MokoService.ACTION_ORDER_RESULT);
        filter.addAction(MokoService.ACTION_ORDER_TIMEOUT);
        filter.addAction(MokoService.ACTION_ORDER_FINISH);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra(MokoService.EXTRA_KEY_RESPONSE_ORDER_TASK);
                broadcasts.add(intent.getAction().replace("com.quaralix.ralbevel.ACTION_ORDER_", "")
                        + (response == null ? "" : " " + response.orderType));
            }
        }, filter);
        controller = Robolectric.buildService(MokoService.class).create();
        MokoService.LocalBinder binder = (MokoService.LocalBinder) controller.get().onBind(new Intent(app, MokoService.class));
        service = binder.getService();
        SpUtils.putString(app, "sp_key_device_address", MAC);
        service.connectDevice(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isConnected());
    }

    @After
    public void disconnect() {
        service.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
    }

    @Test
    public void bothSyncStagesBringTheBandsRecordsIntoTheDatabase() {
        service.startFirstStageSync();
        assertTrue(service.isSyncing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FINISH", broadcasts.get(broadcasts.size() - 1));
        assertTrue(broadcasts.contains("RESULT getInnerVersion"));
        assertTrue(broadcasts.contains("RESULT setBandAlarm"));
        assertFalse(broadcasts.toString().contains("TIMEOUT"));
        assertEquals(80, DeviceManager.getInstance().getBatteryQuantity());

        broadcasts.clear();
        service.startSecondStageSync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("RESULT getAllSteps", "RESULT getSleepHeartCount", "RESULT getAllSleepRecord", "FINISH"), broadcasts);
        assertFalse(service.isSyncing());

        BandDataDao dao = BandDataDao.getInstance(app);
        BandStep step = dao.getAllSteps().get(0);
        assertEquals("6543", step.count);
        assertEquals("4.8", step.distance);
        BandSleep sleep = dao.getSleep(at("2024-03-02 00:00"));
        assertEquals("2024-03-01 23:00", sleep.start);
        assertEquals("180", sleep.deep);
        assertEquals("240", sleep.light);
        assertEquals("01 10 10 01 00 01 10 01", sleep.record);
        HeartRateListEntity rates = dao.getHeartRateList(at("2024-03-02 00:00"));
        assertEquals(4, rates.heartRates.size());
        assertEquals(102, rates.maxValue);
    }

    @Test
    public void stepsTheBandSendsOnItsOwnAreAnnounced() {
        final List<Object> types = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                types.add(intent.getSerializableExtra(DeviceManager.EXTRA_KEY_CURRENT_DATA_TYPE));
            }
        }, new IntentFilter(DeviceManager.ACTION_CURRENT_DATA));
        band.pushCurrentSteps(1234, 56, 9, 12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) OrderType.Z_STEPS_CHANGES_LISTENER), types);
        assertEquals("1234", DeviceManager.getInstance().getCurrentSteps().steps);
        assertEquals("0.9", DeviceManager.getInstance().getCurrentSteps().distance);
    }

    @Test
    public void aCommandTheBandDoesNotAnswerIsReportedAsTimedOut() {
        band.answering = false;
        service.startSecondStageSync();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("TIMEOUT getAllSteps"), broadcasts);
    }
}
