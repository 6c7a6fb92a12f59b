package com.quaralix.ralbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.testing.BoundBand;
import com.quaralix.ralbevel.testing.FreshApplication;
import com.quaralix.ralbevel.util2.SpUtils;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.BandStandIn;

@RunWith(RobolectricTestRunner.class)
public class BandInfoActivityTest {
    private static final String MAC = "C4:7C:8D:6A:10:6F";
    private final Application app = RuntimeEnvironment.getApplication();
    private BandStandIn band;
    private ActivityController<BandInfoActivity> controller;

    @Before
    public void setUp() {
        band = BoundBand.connect(MAC, BandType.H701);
        controller = Robolectric.buildActivity(BandInfoActivity.class).setup();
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

    private void confirm(int button) {
        controller.get().findViewById(button).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    @Test
    public void closingTurnsTheBandOff() {
        confirm(R.id.tv_device_info_close);
        assertTrue(band.closed);
        assertEquals(0x04, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void unbindingForgetsTheBandAndDisconnects() {
        confirm(R.id.tv_device_info_unbind);
        assertEquals("", SpUtils.getString(app, "sp_key_device_address", ""));
        assertFalse(DeviceManager.getInstance().isDeviceConnected(app, MAC));
        assertEquals(0x03, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void unbindingForgetsTheSettingsKeptForTheOldBand() {
        // as the Device tab keeps them when the band accepts them
        DeviceManager.getInstance().setDateFormat(1);
        DeviceManager.getInstance().setShakeStrength(3);
        confirm(R.id.tv_device_info_unbind);
        controller.pause().stop().destroy();
        BoundBand.disconnect();

        BoundBand.connect("C4:7C:8D:6A:10:70", BandType.H706);
        controller = Robolectric.buildActivity(BandInfoActivity.class).setup();
        assertEquals(0, DeviceManager.getInstance().getDateFormat());
        assertEquals(0, DeviceManager.getInstance().getShakeStrength());
        FreshApplication.forgetState();
        DeviceManager.getInstance().init(app);
        assertEquals(0, DeviceManager.getInstance().getDateFormat());
    }
}
