package com.quaralix.ralbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.testing.BoundBand;
import com.quaralix.ralbevel.util.PhotoHelper;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.BandStandIn;

@RunWith(RobolectricTestRunner.class)
public class DialActivityTest {
    private static final String MAC = "C4:7C:8D:6A:10:8B";
    private final Application app = RuntimeEnvironment.getApplication();
    private BandStandIn band;
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BoundBand.disconnect();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * A bound band after the main page's first sync stage, which tells its current dial.
     */
    private DialActivity open(BandType type) {
        band = BoundBand.connect(MAC, type);
        controller = Robolectric.buildActivity(MainPageActivity.class).setup();
        idle();
        controller.pause().stop().destroy();
        idle();
        controller = Robolectric.buildActivity(DialActivity.class).setup();
        idle();
        return (DialActivity) controller.get();
    }

    @Test
    public void aChosenDialIsSetOnTheBand() {
        DialActivity activity = open(BandType.H706);
        activity.findViewById(R.id.frame_dial_2).performClick();
        idle();
        assertEquals(2, band.dial);
        assertEquals(2, DeviceManager.getInstance().getDial());
    }

    @Test
    public void aCroppedPictureIsSentAsTheDialBackground() throws IOException {
        DialActivity activity = open(BandType.H709);
        activity.findViewById(R.id.frame_dial_3).performClick();
        idle();
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(255, 0, 0));
        // the crop app writes where the dial's crop request tells it
        File crop = new File(PhotoHelper.getInstance(activity).getCropUri(false).getPath());
        crop.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(crop)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(4098, Activity.RESULT_OK, null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));

        assertEquals(240 * 240 * 2, band.lastUpload.length);
        // red in RGB565, high byte first
        assertEquals((byte) 0xF8, band.lastUpload[0]);
        assertEquals((byte) 0x00, band.lastUpload[1]);
        // the profile photo stays as it was
        assertNull(PhotoHelper.getInstance(app).getTempPhotoBitmap());
    }
}
