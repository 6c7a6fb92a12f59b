package com.ralbevel.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.command.InnerVersionCommand;
import com.ralbevel.support.command.ReadAlarmsCommand;
import com.ralbevel.support.command.SetBandAlarmCommand;
import com.ralbevel.support.command.SetTimeFormatCommand;
import com.ralbevel.support.entity.BandAlarm;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.OrderTaskResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerQueueTest {
    private final List<String> events = new ArrayList<>();
    private final OrderCallback callback = new OrderCallback() {
        @Override
        public void onOrderResult(OrderTaskResponse response) {
            events.add("result " + response.orderType);
        }

        @Override
        public void onOrderTimeout(OrderTaskResponse response) {
            events.add("timeout " + response.orderType);
        }

        @Override
        public void onOrderFinish() {
            events.add("finish");
        }
    };

    @Before
    public void initManager() {
        DeviceManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private void reply(int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) value[i] = (byte) bytes[i];
        DeviceManager.getInstance().onNotify(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BandAlarm alarm(int type, String state, String time) {
        BandAlarm alarm = new BandAlarm();
        alarm.type = type;
        alarm.state = state;
        alarm.time = time;
        return alarm;
    }

    @Test
    public void commandsRunInTurnAndStoreWhatTheBandReplies() {
        DeviceManager manager = DeviceManager.getInstance();
        List<BandAlarm> five = Arrays.asList(alarm(1, "10000001", "7:30"), alarm(1, "11111110", "8:00"),
                alarm(2, "10000000", "9:15"), alarm(1, "10000011", "10:00"), alarm(2, "10101010", "22:45"));
        manager.sendOrder(new InnerVersionCommand(callback), new ReadAlarmsCommand(callback),
                new SetBandAlarmCommand(callback, five));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isBusy());

        reply(0x16, 0x09, 0x00, 0x06, 0x00, 0x01, 0x00, 0x03);
        assertEquals(BandType.H706, DeviceManager.bandType);
        assertEquals("0006.0001.0003", DeviceManager.versionName);
        assertEquals(3, DeviceManager.versionSuffix);
        assertTrue(DeviceManager.canReadSettings);
        assertFalse(DeviceManager.needsUpdate);

        // the alarms come in two frames; byte 2 = 0 means more follow. A disabled slot (state 0)
        // with a time set must not shift the slots after it.
        reply(0xB0, 0x31, 0x00, 0x01, 0x00, 0x07, 0x1E, 0x02, 0x81, 0x08, 0x05, 0x03, 0, 0, 0, 0x03, 0, 0, 0);
        assertEquals(Arrays.asList("result getInnerVersion"), events);
        reply(0xB0, 0x31, 0x01, 0x01, 0x7F, 0x17, 0x3B, 0x03, 0, 0, 0, 0x03, 0, 0, 0, 0x03, 0, 0, 0);
        ArrayList<BandAlarm> alarms = manager.getAlarmList();
        assertEquals(2, alarms.size());
        assertEquals(2, alarms.get(0).type);
        assertEquals("10000001", alarms.get(0).state);
        assertEquals("08:05", alarms.get(0).time);
        assertEquals("01111111", alarms.get(1).state);
        assertEquals("23:59", alarms.get(1).time);

        // five alarms take both halves: one answer per half, one result
        reply(0x26, 0x26, 0x00);
        assertEquals(2, events.size());
        reply(0x26, 0x26, 0x00);
        assertEquals(Arrays.asList("result getInnerVersion", "result READ_ALARMS", "result setBandAlarm", "finish"), events);
        assertFalse(manager.isBusy());
    }

    @Test
    public void anUnansweredCommandTimesOutAndTheNextOneRuns() {
        DeviceManager manager = DeviceManager.getInstance();
        manager.sendOrder(new SetTimeFormatCommand(callback, 1), new InnerVersionCommand(callback));
        shadowOf(Looper.getMainLooper()).idle();
        reply(0x24, 0x09);   // not this command's answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("timeout setTimeFormat"), events);

        // a version of a band the SDK does not know still ends the command
        reply(0x16, 0x09, 0x7F, 0x01, 0x20);
        assertEquals(Arrays.asList("timeout setTimeFormat", "result getInnerVersion", "finish"), events);
        assertEquals("7F.01.20", DeviceManager.versionName);
        assertFalse(DeviceManager.needsUpdate);
        assertTrue(DeviceManager.supportDfu);
        assertTrue(DeviceManager.supportsExtendedSettings);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, events.size());
        assertFalse(manager.isBusy());
    }
}
