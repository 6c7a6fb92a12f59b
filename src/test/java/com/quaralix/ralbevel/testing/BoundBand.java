package com.quaralix.ralbevel.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.util2.SpUtils;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.BandStandIn;

/**
 * A band the app has bound, brought up as the app's start does it: the band stand-in advertises,
 * the stored address names it, MokoService starts and connects it and the two sync stages run (as
 * the main page has them run), and activities that bind the service get this one (the host's part).
 */
public final class BoundBand {
    private BoundBand() {
    }

    public static BandStandIn connect(String mac, BandType type) {
        return connect(mac, type, true);
    }

    /**
     * @param keepsSettings for an H701: whether it keeps its settings on the band (else the app keeps them)
     */
    public static BandStandIn connect(String mac, BandType type, boolean keepsSettings) {
        Application app = RuntimeEnvironment.getApplication();
        BandStandIn band = new BandStandIn(app, mac, "A1B2", "A1B2", type);
        band.keepsSettings = keepsSettings;
        band.advertise();
        DeviceManager.bandType = type;
        SpUtils.putString(app, "sp_key_device_address", mac);
        MokoService service = Robolectric.buildService(MokoService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MokoService.class), service.onBind(null));
        idle();
        service.startFirstStageSync();
        idle();
        service.startSecondStageSync();
        idle();
        return band;
    }

    /**
     * Ends the link without reconnecting, so that the next test starts from no connection.
     */
    public static void disconnect() {
        DeviceManager.getInstance().setAutoReconnect(false);
        DeviceManager.getInstance().disconnect();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
