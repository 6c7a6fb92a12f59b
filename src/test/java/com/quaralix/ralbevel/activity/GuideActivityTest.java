package com.quaralix.ralbevel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.util2.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    /**
     * Lets ButterKnife's click debouncing re-enable itself before the next test clicks.
     */
    @After
    public void tearDown() {
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theFirstRunShowsTheGuideAndItsStartLeadsToAddingABand() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle();
        assertEquals(MokoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.guide_tips1_1), ((TextView) activity.findViewById(R.id.tv_guide_tips)).getText().toString());

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals(AddBandActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SpUtils.getBoolean(app, "sp_key_is_first_open", true));
    }

    @Test
    public void withoutStorageItAsksForItFirst() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals(app.getString(R.string.permission_storage_need_title), title.getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
