package com.ralbevel.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.callback.ScanDeviceCallback;
import com.ralbevel.support.command.HeartRateIntervalCommand;
import com.ralbevel.support.command.ReadSettingCommand;
import com.ralbevel.support.command.SetTimeFormatCommand;
import com.ralbevel.support.command.ValueWriteCommand;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.BleDevice;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.event.ConnStatusEvent;
import com.ralbevel.support.upgrade.UpgradeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BandStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerBleTest {
    private static final String MAC = "C4:7C:8D:6A:10:2B";
    private final List<String> events = new ArrayList<>();
    private final DeviceManager manager = DeviceManager.getInstance();
    private Application app;
    private BandStandIn band;

    @Subscribe
    public void onConnStatus(ConnStatusEvent event) {
        events.add(event.getAction().replace("com.quaralix.ralbevel.", ""));
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager.init(app);
        band = new BandStandIn(app, MAC, "Band", "A1B2", BandType.H706);
        band.advertise();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        manager.setAutoReconnect(false);
        manager.disconnect();
        idle();
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connect() {
        manager.connectDevice(MAC);
        idle();
        assertEquals(Arrays.asList("ACTION_DISCOVER_SUCCESS"), events);
        events.clear();
    }

    @Test
    public void aScanFindsTheBandWithItsMatchCodeAndType() {
        final List<BleDevice> found = new ArrayList<>();
        final List<String> calls = new ArrayList<>();
        manager.startScanDevice(new ScanDeviceCallback() {
            public void onStartScan() { calls.add("start"); }
            public void onScanDevice(BleDevice device) { found.add(device); }
            public void onStopScan() { calls.add("stop"); }
            public void onScanFailed(int errorCode) { calls.add("failed"); }
        });
        idle();
        manager.stopScanDevice();
        idle();
        assertEquals(Arrays.asList("start", "stop"), calls);
        assertEquals(1, found.size());
        assertEquals(MAC, found.get(0).mac);
        assertEquals("Band", found.get(0).name);
        assertEquals("A1B2", found.get(0).deviceInfo.substring(0, 4).toUpperCase());
        assertEquals(BandType.H706, BandType.fromCode(found.get(0).deviceInfo.substring(4)));
    }

    @Test
    public void ordersTravelOverGattAndADisconnectIsPosted() {
        connect();
        assertTrue(manager.isDeviceConnected(app, MAC));
        final List<String> results = new ArrayList<>();
        OrderCallback callback = new OrderCallback() {
            public void onOrderResult(OrderTaskResponse response) { results.add(response.orderType.name()); }
            public void onOrderTimeout(OrderTaskResponse response) { results.add("timeout"); }
            public void onOrderFinish() { results.add("finish"); }
        };
        // what is written comes back through the settings read as it was written
        DeviceManager.bandType = BandType.H706;
        manager.sendOrder(new SetTimeFormatCommand(callback, 1), new HeartRateIntervalCommand(callback, 2),
                new ValueWriteCommand(callback, OrderType.Z_WRITE_BRIGHTNESS, 3), new ReadSettingCommand(callback));
        idle();
        assertEquals(Arrays.asList("setTimeFormat", "setHeartRateInterval", "Z_WRITE_BRIGHTNESS", "READ_SETTING", "finish"), results);
        assertEquals(1, manager.getTimeFormat());
        assertEquals(2, manager.getHeartRateInterval());
        assertEquals(3, manager.getBrightness());

        manager.disconnect();
        idle();
        assertEquals(Arrays.asList("ACTION_CONN_STATUS_DISCONNECTED"), events);
        assertEquals(-1, manager.getConnectState());
    }

    @Test
    public void aDroppedLinkIsRetriedWhileAutoReconnectIsOn() {
        manager.setAutoReconnect(true);
        connect();
        // the link drops while a write is on the air: the reconnected link still sends orders
        band.confirmsWrites = false;
        final List<String> results = new ArrayList<>();
        OrderCallback callback = new OrderCallback() {
            public void onOrderResult(OrderTaskResponse response) { results.add(response.orderType.name()); }
            public void onOrderTimeout(OrderTaskResponse response) { results.add("timeout"); }
            public void onOrderFinish() { }
        };
        manager.sendOrder(new SetTimeFormatCommand(callback, 1));
        idle();
        band.dropConnection();
        idle();
        assertEquals(Arrays.asList("ACTION_CONN_STATUS_DISCONNECTED"), events);
        assertEquals(0, manager.getConnectState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("ACTION_CONN_STATUS_DISCONNECTED", "ACTION_DISCOVER_SUCCESS"), events);
        assertEquals(1, manager.getConnectState());
        band.confirmsWrites = true;
        results.clear();
        manager.sendOrder(new HeartRateIntervalCommand(callback, 2));
        idle();
        assertEquals(Arrays.asList("setHeartRateInterval"), results);
    }

    @Test
    public void anUploadReachesTheBandWhole() throws Exception {
        connect();
        byte[] image = new byte[300];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        File file = new File(app.getFilesDir(), "dial.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        final List<String> calls = new ArrayList<>();
        new UpgradeManager(app).start(file.getPath(), MAC, new UpgradeManager.UpgradeListener() {
            public void onError(int errorCode) { calls.add("error " + errorCode); }
            public void onProgress(int percent) { if (percent == 100) calls.add("100%"); }
            public void onSuccess() { calls.add("success"); }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("100%", "success"), calls);
        assertArrayEquals(image, band.lastUpload);
    }
}
