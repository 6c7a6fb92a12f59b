/*
 * The start of the app on Robolectric, which plays the Android host here: it launches
 * GuideActivity (the launcher), follows the activities the app starts, and writes a PNG of each
 * screen to target/screens/. The band is the stand-in in stubs/band, advertising nearby. Only the
 * host's part is done here (permissions granted, clicks, time passing); the app does the rest.
 * Not part of the test run: README names the command that starts it.
 */
package com.quaralix.ralbevel.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.GuideActivity;
import com.quaralix.ralbevel.service.MokoService;
import com.ralbevel.support.entity.BandType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BandStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenRunner {
    private final File dir = new File("target/screens");
    private int shot;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Test
    public void run() throws IOException {
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLocationEnabled(true);
        BandStandIn band = new BandStandIn(app, "C4:7C:8D:6A:10:2B", "A1B2H706", "A1B2", BandType.H706);
        giveRecords(band);
        band.advertise();
        // The host binds activities to the app's service
        MokoService service = Robolectric.buildService(MokoService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MokoService.class), service.onBind(null));

        Activity guide = start(Robolectric.buildActivity(GuideActivity.class));
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) service.onStartCommand(started, 0, 1);
        save(guide, "guide");
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(4);
        idle();
        save(guide, "guide-last");
        guide.findViewById(R.id.tv_start).performClick();
        idle();
        Activity addBand = follow(guide);
        save(addBand, "add-band");
        // The user picks the band found nearby; the app connects and goes to the main page
        RecyclerView bands = addBand.findViewById(R.id.rv_add_band_list);
        bands.getChildAt(0).performClick();
        idle();
        save(addBand, "add-band-connecting");
        Activity main = follow(addBand);
        idle();
        save(main, "main-status");
        // The status cards open their screens
        ViewGroup cards = main.findViewById(R.id.ll_status_card_manager);
        for (int i = 0; i < cards.getChildCount(); i++) {
            visit(main, cards.getChildAt(i), R.id.iv_history, R.id.hrgv_view, R.id.tv_heart_rate_area);
        }
        visit(main, main.findViewById(R.id.view_steps), R.id.iv_history);
        visit(main, main.findViewById(R.id.tv_status_card_manager));
        ((RadioButton) main.findViewById(R.id.rb_device)).setChecked(true);
        idle();
        save(main, "main-device");
        for (int row : new int[]{R.id.rl_band_info, R.id.rl_device_alarms, R.id.rl_device_message_alert, R.id.rl_device_dial,
                R.id.rl_device_no_disturb, R.id.rl_device_auto_light, R.id.rl_device_screen_display, R.id.rl_device_sit_long_time_alert}) {
            visit(main, main.findViewById(row));
        }
        for (int row : new int[]{R.id.rl_device_time_format, R.id.rl_device_heartrate, R.id.rl_device_shake_strength,
                R.id.rl_device_brightness, R.id.rl_device_date_format, R.id.rl_device_find}) {
            dialog(main, main.findViewById(row));
        }
        ((RadioButton) main.findViewById(R.id.rb_mine)).setChecked(true);
        idle();
        save(main, "main-mine");
        for (int row : new int[]{R.id.rl_mine_nickname, R.id.rl_mine_height, R.id.rl_mine_weight, R.id.rl_mine_age,
                R.id.tv_mine_target_steps, R.id.tv_mine_target_calorie, R.id.tv_mine_target_distance}) {
            dialog(main, main.findViewById(row));
        }
        ((RadioButton) main.findViewById(R.id.rb_help)).setChecked(true);
        idle();
        save(main, "main-help");
        for (int row : new int[]{R.id.rl_help_feedback, R.id.rl_help_privacy_policy}) {
            visit(main, main.findViewById(row));
        }
    }

    /**
     * The records the band holds: two days of steps, last night's sleep, heart rates of today.
     */
    private static void giveRecords(BandStandIn band) {
        Calendar today = Calendar.getInstance();
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        band.stepDays.add(new BandStandIn.StepDay(yesterday, 9300, 310, 68, 74));
        band.stepDays.add(new BandStandIn.StepDay(today, 4200, 150, 31, 35));
        Calendar sleepStart = (Calendar) yesterday.clone();
        sleepStart.set(Calendar.HOUR_OF_DAY, 23);
        sleepStart.set(Calendar.MINUTE, 0);
        Calendar sleepEnd = (Calendar) today.clone();
        sleepEnd.set(Calendar.HOUR_OF_DAY, 7);
        sleepEnd.set(Calendar.MINUTE, 0);
        List<String> stages = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            stages.add(i % 5 == 0 ? "00" : i % 3 == 0 ? "10" : "01");
        }
        band.sleepSessions.add(new BandStandIn.SleepSession(sleepStart, sleepEnd, stages));
        for (int hour = 8; hour < 12; hour++) {
            Calendar time = (Calendar) today.clone();
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, 0);
            band.heartRates.add(new BandStandIn.HeartRateSample(time, 62 + hour));
        }
    }

    /**
     * Clicks a view that opens a screen, saves that screen, visits the views of it named in
     * {@code inside} that it has, and goes back.
     */
    private void visit(Activity from, View view, int... inside) throws IOException {
        view.performClick();
        idle();
        Intent next = shadowOf(from).peekNextStartedActivity();
        if (next == null) {
            save(from, "after-" + name(view));
            return;
        }
        Activity screen = follow(from);
        save(screen, name(view));
        for (int id : inside) {
            View inner = screen.findViewById(id);
            if (inner != null) visit(screen, inner, inside);
        }
        // the user goes back: the host finishes and destroys the screen, and resumes the one below
        screen.finish();
        controllers.get(screen).pause().stop().destroy();
        controllers.get(from).restart().resume();
        idle();
    }

    /**
     * Clicks a view that opens a dialog, saves it and closes it.
     */
    private void dialog(Activity from, View view) throws IOException {
        view.performClick();
        idle();
        save(from, name(view));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        idle();
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? "card" : view.getResources().getResourceEntryName(view.getId());
    }

    private Activity start(ActivityController<? extends Activity> controller) {
        controllers.put(controller.get(), controller);
        controller.setup();
        idle();
        return controller.get();
    }

    /**
     * Starts the activity that {@code from} asked for, as the host would.
     */
    private Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // the host pauses the screen below, starts the new one, then stops (or, if it finished, destroys) the one below
            ActivityController<? extends Activity> below = controllers.get(from);
            below.pause();
            Activity started = start(Robolectric.buildActivity(type, next));
            below.stop();
            if (from.isFinishing()) below.destroy();
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save(Activity activity, String name) throws IOException {
        write(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            write(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private void write(View view, String name) throws IOException {
        int width = 720;
        int height = 1280;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
