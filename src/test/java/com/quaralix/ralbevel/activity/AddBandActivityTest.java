package com.quaralix.ralbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.dialog.MainSyncFailedDialog;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.util2.SpUtils;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.BandStandIn;

@RunWith(RobolectricTestRunner.class)
public class AddBandActivityTest {
    private ActivityController<AddBandActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        DeviceManager.getInstance().setAutoReconnect(false);
        DeviceManager.getInstance().disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bands advertise nearby, and the user opens the screen with the permissions granted.
     */
    private AddBandActivity open(BandStandIn... bands) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLocationEnabled(true);
        for (BandStandIn band : bands) band.advertise();
        MokoService service = Robolectric.buildService(MokoService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MokoService.class), service.onBind(null));
        controller = Robolectric.buildActivity(AddBandActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        return controller.get();
    }

    @Test
    public void theBandWithTheTypedCodeIsChosenConnectedAndStored() {
        Application app = RuntimeEnvironment.getApplication();
        AddBandActivity activity = open(new BandStandIn(app, "C4:7C:8D:6A:10:2B", "C1B2H706", "C1B2", BandType.H706),
                new BandStandIn(app, "C4:7C:8D:6A:10:3C", "C3D4H709", "C3D4", BandType.H709));
        RecyclerView bands = activity.findViewById(R.id.rv_add_band_list);
        assertEquals(2, bands.getAdapter().getItemCount());

        // a mistyped 3 hides one band; deleting it shows both again
        activity.findViewById(R.id.tv_code_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bands.getAdapter().getItemCount());
        activity.findViewById(R.id.tv_code_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, bands.getAdapter().getItemCount());

        // each key lands (the host's looper turns between taps): C keeps both bands, C3 only one
        activity.findViewById(R.id.tv_code_c).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, bands.getAdapter().getItemCount());
        activity.findViewById(R.id.tv_code_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bands.getAdapter().getItemCount());

        bands.measure(0, 0);
        bands.layout(0, 0, 720, 1000);
        bands.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("C4:7C:8D:6A:10:3C", SpUtils.getString(app, "sp_key_device_address", ""));
        assertEquals(BandType.H709.getCode(), SpUtils.getString(app, "SP_KEY_DEVICE_TYPE_CODE", ""));
        assertEquals(MainPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBandThatNeverFinishesDiscoveryEndsInPairingFailed() {
        Application app = RuntimeEnvironment.getApplication();
        BandStandIn band = new BandStandIn(app, "C4:7C:8D:6A:10:2B", "A1B2H706", "A1B2", BandType.H706);
        band.discovers = false;
        AddBandActivity activity = open(band);
        RecyclerView bands = activity.findViewById(R.id.rv_add_band_list);
        bands.measure(0, 0);
        bands.layout(0, 0, 720, 1000);
        bands.getChildAt(0).performClick();
        // each attempt ends at the discovery timeout, until the reconnections run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));

        MainSyncFailedDialog failed = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainSyncFailedDialog) failed = (MainSyncFailedDialog) fragment;
        }
        assertTrue(failed.isVisible());
        assertEquals(app.getString(R.string.match_pair_failed_title),
                ((TextView) failed.getDialog().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("", SpUtils.getString(app, "sp_key_device_address", ""));
    }
}
