package com.quaralix.ralbevel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.testing.BoundBand;
import com.quaralix.ralbevel.util2.SpUtils;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.OrderType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.BandStandIn;

/**
 * The settings the band's screens take (alerts, what its display keeps) go to the band.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertSettingsTest {
    private static final String MAC = "C4:7C:8D:6A:10:9C";
    private final Application app = RuntimeEnvironment.getApplication();
    private BandStandIn band;
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BoundBand.disconnect();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Activity open(BandType type, Class<? extends Activity> screen) {
        // an H701 that keeps its settings in the app
        band = BoundBand.connect(MAC, type, false);
        controller = Robolectric.buildActivity(screen).setup();
        idle();
        return controller.get();
    }

    @Test
    public void switchingNoDisturbOnSendsItsHours() {
        Activity activity = open(BandType.H706, NoDisturbActivity.class);
        activity.findViewById(R.id.iv_no_disturb_switch).performClick();
        idle();
        activity.findViewById(R.id.iv_back).performClick();
        idle();
        assertArrayEquals(new byte[]{1, 0, 0, 24, 0}, band.writes.get(OrderType.Z_WRITE_NODISTURB.getOrderCode()));
        assertEquals(1, DeviceManager.getInstance().getNoDisturb().toggle);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchingTheSedentaryAlertOnReachesAnH701() {
        Activity activity = open(BandType.H701, AdviseToSportActivity.class);
        activity.findViewById(R.id.iv_advice_to_sport_switch).performClick();
        idle();
        activity.findViewById(R.id.iv_back).performClick();
        idle();
        assertEquals(1, band.sitSwitch);
        assertTrue(SpUtils.getBoolean(app, "sp_key_advise_to_sport_switch", false));
    }

    @Test
    public void keepingTheLastScreenIsSetOnTheBandAndRemembered() {
        Activity activity = open(BandType.H701, CustomScreenActivity.class);
        band.lastScreen = 1;
        activity.findViewById(R.id.iv_keep_last_screen).performClick();
        idle();
        assertEquals(0, band.lastScreen);
        assertFalse(SpUtils.getBoolean(app, "sp_key_last_screen", true));
    }
}
