package com.quaralix.ralbevel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.service.DfuService;
import com.quaralix.ralbevel.testing.BoundBand;
import com.quaralix.ralbevel.util.FirmwareCache;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.BandStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpgradeBandActivityTest {
    private static final String MAC = "C4:7C:8D:6A:10:7A";
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BoundBand.disconnect();
    }

    @Test
    public void theFirmwareFileIsSentToTheBandAndTheResultShown() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // the upgrade takes the file named by the version the band reported
        BandStandIn band = BoundBand.connect(MAC, BandType.H701);
        byte[] firmware = new byte[100];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
        File file = new File(FirmwareCache.getInstance(app).getFirmwarePath(DeviceManager.versionName));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(firmware);
        }

        controller = Robolectric.buildActivity(UpgradeBandActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertArrayEquals(firmware, band.lastUpload);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.upgrade_success), ((TextView) result.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aDfuBandGetsTheFirmwareZipThroughTheDfuService() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        BoundBand.connect(MAC, BandType.H706);
        File zip = new File(FirmwareCache.getInstance(app).getFirmwarePath(DeviceManager.versionName));
        zip.getParentFile().mkdirs();
        new FileOutputStream(zip).close();

        controller = Robolectric.buildActivity(UpgradeDFUActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the first one is the bound MokoService
        shadowOf(app).getNextStartedService();
        Intent dfu = shadowOf(app).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        assertEquals(MAC, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(zip.getPath(), dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
    }

    @Test
    public void withoutTheFirmwareFileTheUpgradeReportsAnError() {
        Application app = RuntimeEnvironment.getApplication();
        BoundBand.connect(MAC, BandType.H701);

        controller = Robolectric.buildActivity(UpgradeBandActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.upgrade_error), ((TextView) result.findViewById(android.R.id.message)).getText().toString());
    }
}
