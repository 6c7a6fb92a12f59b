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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.BandStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenRunner {
    private final File dir = new File("target/screens");
    private int shot;

    @Test
    public void run() throws IOException {
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setLocationEnabled(true);
        BandStandIn band = new BandStandIn(app, "C4:7C:8D:6A:10:2B", "A1B2H706", "A1B2", BandType.H706);
        band.advertise();
        // The host binds activities to the app's service
        MokoService service = Robolectric.buildService(MokoService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MokoService.class), service.onBind(null));

        Activity guide = start(Robolectric.buildActivity(GuideActivity.class));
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
        for (int tab : new int[]{R.id.rb_device, R.id.rb_mine, R.id.rb_help}) {
            ((RadioButton) main.findViewById(tab)).setChecked(true);
            idle();
            save(main, "main-" + main.getResources().getResourceEntryName(tab).substring(3));
        }
    }

    private Activity start(ActivityController<? extends Activity> controller) {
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
            return start(Robolectric.buildActivity(type, next));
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
