package com.quaralix.ralbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.dialog.HeartRateIntervalSettingDialog;
import com.quaralix.ralbevel.dialog.MainConnectFailedDialog;
import com.quaralix.ralbevel.dialog.MainSyncFailedDialog;
import com.quaralix.ralbevel.dialog.TargetStepsSettingDialog;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.testing.FreshApplication;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.view.CircleProgressView;
import com.quaralix.ralbevel.view.WheelView;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.OrderType;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.BandStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {
    private static final String MAC = "C4:7C:8D:6A:10:2B";
    private Application app;
    private BandStandIn band;
    private ActivityController<MainPageActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        band = new BandStandIn(app, MAC, "A1B2H706", "A1B2", BandType.H706);
        band.stepDays.add(new BandStandIn.StepDay(Calendar.getInstance(), 5321, 180, 37, 41));
        band.advertise();
    }

    /**
     * As GuideActivity does at the app's start: the service starts, then the main page binds it.
     */
    private void startService() {
        MokoService service = Robolectric.buildService(MokoService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MokoService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        DeviceManager.getInstance().setAutoReconnect(false);
        DeviceManager.getInstance().disconnect();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MainPageActivity start() {
        startService();
        controller = Robolectric.buildActivity(MainPageActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * The app starts again with the same band: a new process, the stored settings kept.
     */
    private MainPageActivity restart(BandType type) {
        controller.pause().stop().destroy();
        DeviceManager.getInstance().setAutoReconnect(false);
        DeviceManager.getInstance().disconnect();
        idle();
        FreshApplication.forgetState();
        DeviceManager.getInstance().init(app);
        DeviceManager.bandType = type;
        return start();
    }

    @Test
    public void aBoundBandIsConnectedAndItsStepsShowOnTheStatusTab() {
        SpUtils.putString(app, "sp_key_device_address", MAC);
        DeviceManager.bandType = BandType.H706;
        MainPageActivity activity = start();
        idle();
        assertEquals("5321", ((TextView) activity.findViewById(R.id.tv_status_steps)).getText().toString());
    }

    @Test
    public void anUnboundStartAsksForABandAndTheAddedBandShowsOnTheHelpTab() {
        MainPageActivity unbound = start();
        assertEquals(app.getString(R.string.status_clik_bind_band),
                ((TextView) unbound.findViewById(R.id.tv_card_alert_desc)).getText().toString());
        assertFalse(((SmartRefreshLayout) unbound.findViewById(R.id.srl_status)).autoRefresh());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLocationEnabled(true);
        ActivityController<AddBandActivity> addBand = Robolectric.buildActivity(AddBandActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        RecyclerView bands = addBand.get().findViewById(R.id.rv_add_band_list);
        bands.measure(0, 0);
        bands.layout(0, 0, 720, 1000);
        bands.getChildAt(0).performClick();
        idle();
        assertEquals(MainPageActivity.class.getName(), shadowOf(addBand.get()).getNextStartedActivity().getComponent().getClassName());
        addBand.pause().stop().destroy();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainPageActivity.class).setup();
        idle();
        assertEquals("A1B2H706", ((TextView) controller.get().findViewById(R.id.tv_help_name)).getText().toString());
    }

    @Test
    public void theDeviceTabTogglesReachTheBand() {
        SpUtils.putString(app, "sp_key_device_address", MAC);
        DeviceManager.bandType = BandType.H706;
        MainPageActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.rb_device)).setChecked(true);
        idle();
        TextView timeFormat = activity.findViewById(R.id.tv_device_time_format);
        assertEquals(activity.getString(R.string.bracelet_time_format_24), timeFormat.getText().toString());

        activity.findViewById(R.id.rl_device_time_format).performClick();
        idle();
        assertEquals(1, band.timeFormat);
        assertEquals(activity.getString(R.string.bracelet_time_format_12), timeFormat.getText().toString());

        activity.findViewById(R.id.rl_device_unit_type).performClick();
        idle();
        assertEquals(1, band.unitType);
        assertEquals(activity.getString(R.string.bracelet_unit_british),
                ((TextView) activity.findViewById(R.id.tv_device_unit_type)).getText().toString());

        activity.findViewById(R.id.rl_device_date_format).performClick();
        idle();
        assertEquals(1, band.writes.get(OrderType.Z_WRITE_DATE_FORMAT.getOrderCode())[0]);
        assertEquals(activity.getString(R.string.device_date_format_month_day),
                ((TextView) activity.findViewById(R.id.tv_device_date_format)).getText().toString());
    }

    @Test
    public void withoutABandTheDeviceTabOffersToAddOne() {
        MainPageActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.rb_device)).setChecked(true);
        idle();
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.fragment_unbind).isVisible());
        assertFalse(fragments.findFragmentById(R.id.fragment_device).isVisible());

        activity.findViewById(R.id.tv_add_band).performClick();
        assertEquals(AddBandActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingTheGenderOnTheMineTabUpdatesTheBandAndTheProfile() {
        SpUtils.putString(app, "sp_key_device_address", MAC);
        DeviceManager.bandType = BandType.H706;
        MainPageActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.rb_mine)).setChecked(true);
        idle();
        activity.findViewById(R.id.rl_mine_gender).performClick();
        idle();
        assertEquals(1, band.writes.get(OrderType.Z_WRITE_USER_INFO.getOrderCode())[5]);
        assertEquals(1, SpUtils.getInt(app, "sp_key_gender", 0));
    }

    @Test
    public void aStepGoalSetOnTheMeTabReachesTheBandAndIsReadBackAfterARestart() {
        SpUtils.putString(app, "sp_key_device_address", MAC);
        DeviceManager.bandType = BandType.H706;
        MainPageActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.rb_mine)).setChecked(true);
        idle();
        activity.findViewById(R.id.tv_mine_target_steps).performClick();
        idle();
        Dialog dialog = shown(activity, TargetStepsSettingDialog.class).get(0).getDialog();
        // the wheel lists 500, 1000, ...: the 19th is 9500
        ((WheelView) dialog.findViewById(R.id.wv_steps)).setDefault(18);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(9500, band.stepTarget);
        assertEquals(8000, SpUtils.getInt(app, "sp_key_aim", 8000));

        activity = restart(BandType.H706);
        assertEquals(9500, ((CircleProgressView) activity.findViewById(R.id.cpv_steps)).getMaxValue());
    }

    private static <T extends Fragment> List<T> shown(MainPageActivity activity, Class<T> type) {
        List<T> shown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) shown.add(type.cast(fragment));
        }
        return shown;
    }

    @Test
    public void aBandThatCannotBeReachedAgainOffersOneRetry() {
        SpUtils.putString(app, "sp_key_device_address", MAC);
        DeviceManager.bandType = BandType.H706;
        MainPageActivity activity = start();
        band.inRange = false;
        band.dropConnection();
        // DeviceManager's reconnection attempts run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        List<MainConnectFailedDialog> failed = shown(activity, MainConnectFailedDialog.class);
        assertEquals(1, failed.size());

        band.inRange = true;
        failed.get(0).getDialog().findViewById(R.id.btn_retry).performClick();
        idle();
        assertTrue(DeviceManager.getInstance().isDeviceConnected(app, MAC));
        assertTrue(shown(activity, MainConnectFailedDialog.class).isEmpty());
    }

    @Test
    public void aBandDroppingMidSyncEndsInTheSyncFailedDialog() {
        SpUtils.putString(app, "sp_key_device_address", MAC);
        DeviceManager.bandType = BandType.H706;
        // the band goes silent, so the first sync stage waits for its replies
        band.answering = false;
        MainPageActivity activity = start();
        assertTrue(activity.getMokoService().isSyncing());
        band.inRange = false;
        band.dropConnection();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, shown(activity, MainSyncFailedDialog.class).size());
        assertTrue(shown(activity, MainConnectFailedDialog.class).isEmpty());
    }

    @Test
    public void aHeartRateIntervalSetOnTheDeviceTabComesBackThroughTheSyncAfterARestart() {
        SpUtils.putString(app, "sp_key_device_address", MAC);
        DeviceManager.bandType = BandType.H706;
        MainPageActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.rb_device)).setChecked(true);
        idle();
        activity.findViewById(R.id.rl_device_heartrate).performClick();
        idle();
        Dialog dialog = shown(activity, HeartRateIntervalSettingDialog.class).get(0).getDialog();
        ((WheelView) dialog.findViewById(R.id.wv_heart_rate_interval)).setDefault(3);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();

        // the app starts again, knowing of the band only what the next sync reads from it
        activity = restart(BandType.H706);
        ((RadioButton) activity.findViewById(R.id.rb_device)).setChecked(true);
        idle();
        assertEquals(app.getString(R.string.heart_rate_30mins), ((TextView) activity.findViewById(R.id.tv_device_heartrate)).getText().toString());
    }

    @Test
    public void aTimeFormatTheAppKeepsForAnH701ShowsAfterTheChangeAndAfterARestart() {
        band = new BandStandIn(app, MAC, "A1B2H701", "A1B2", BandType.H701);
        band.keepsSettings = false;
        band.advertise();
        SpUtils.putString(app, "sp_key_device_address", MAC);
        // the app holds 24-hour time, which the first sync pushes
        SpUtils.putBoolean(app, "isSyncTimeFormat", true);
        DeviceManager.bandType = BandType.H701;
        MainPageActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.rb_device)).setChecked(true);
        idle();
        activity.findViewById(R.id.rl_device_time_format).performClick();
        idle();
        assertEquals(1, band.timeFormat);
        String twelveHour = app.getString(R.string.bracelet_time_format_12);
        assertEquals(twelveHour, ((TextView) activity.findViewById(R.id.tv_device_time_format)).getText().toString());

        activity = restart(BandType.H701);
        ((RadioButton) activity.findViewById(R.id.rb_device)).setChecked(true);
        idle();
        assertEquals(twelveHour, ((TextView) activity.findViewById(R.id.tv_device_time_format)).getText().toString());
    }

    @Test
    public void theHeartRateIntervalTheFirstSyncPushesToAnH701StaysTheAppsSetting() {
        band = new BandStandIn(app, MAC, "A1B2H701", "A1B2", BandType.H701);
        band.keepsSettings = false;
        band.advertise();
        SpUtils.putString(app, "sp_key_device_address", MAC);
        DeviceManager.bandType = BandType.H701;
        start();
        // the app's default, every 20 minutes, reached the band
        assertEquals(2, band.heartRateInterval);
        assertEquals(2, SpUtils.getInt(app, "sp_key_heart_rate_interval", -1));
    }

    @Test
    public void autoLightSwitchedOnTheDeviceTabLeavesItsTimesToPick() {
        band = new BandStandIn(app, MAC, "A1B2H701", "A1B2", BandType.H701);
        band.advertise();
        SpUtils.putString(app, "sp_key_device_address", MAC);
        DeviceManager.bandType = BandType.H701;
        MainPageActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.rb_device)).setChecked(true);
        idle();
        activity.findViewById(R.id.rl_device_auto_light).performClick();
        idle();

        ActivityController<AutoLightenActivity> autoLight = Robolectric.buildActivity(AutoLightenActivity.class).setup();
        autoLight.get().findViewById(R.id.tv_start_time).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        autoLight.pause().stop().destroy();
    }
}
