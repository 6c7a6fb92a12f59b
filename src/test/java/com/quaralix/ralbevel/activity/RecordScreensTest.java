package com.quaralix.ralbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.entity.BandHeartRate;
import com.quaralix.ralbevel.entity.BandSleep;
import com.quaralix.ralbevel.entity.BandStep;
import com.quaralix.ralbevel.util2.ChartDataTable;
import com.quaralix.ralbevel.util2.DateUtils;
import com.ralbevel.support.entity.SportData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The screens that show the records a sync stored: step history, sleep history, heart rates and
 * sport sessions.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BandDataDao dao = BandDataDao.getInstance(app);

    private static String today(String pattern) {
        return DateUtils.formatCalendar(Calendar.getInstance(), pattern);
    }

    /**
     * The chart loads its rows on a worker thread, then tells the screen on the main thread.
     */
    private static void waitFor(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 250 && !text.equals(view.getText().toString()); i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void stepHistoryOpensOnTodaysTotals() throws InterruptedException {
        BandStep step = new BandStep("7321", "64", "5.1", "230");
        step.date = today("yyyy-MM-dd");
        if (dao.hasStep(step.date)) dao.updateStep(step); else dao.insertStep(step);
        StepHistoryActivity activity = Robolectric.buildActivity(StepHistoryActivity.class).setup().get();
        activity.findViewById(R.id.tcv_history).layout(0, 0, 720, 600);
        waitFor((TextView) activity.findViewById(R.id.tv_step_count), "7321");
        assertEquals("230", ((TextView) activity.findViewById(R.id.tv_step_calories)).getText().toString());
    }

    @Test
    public void aWeekOfSleepShowsTheAverageOfItsNights() {
        dao.insertSleep(sleep("2024-03-04", "100", "200", "30"));
        dao.insertSleep(sleep("2024-03-05", "140", "220", "10"));
        SleepHistoryActivity activity = Robolectric.buildActivity(SleepHistoryActivity.class).setup().get();
        ChartDataTable weeks = activity.buildData(Calendar.WEEK_OF_YEAR);
        Calendar weekStart = DateUtils.parseCalendar("2024-03-04", "yyyy-MM-dd");
        weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
        String label = DateUtils.formatCalendar(weekStart, "MM/dd");
        weeks.moveToFirst();
        while (!label.equals(weeks.getString(1))) weeks.moveToNext();
        assertEquals(330, weeks.getInt(2));
        assertEquals(120, weeks.getInt(3));
        assertEquals(210, weeks.getInt(4));
        assertEquals(20, weeks.getInt(5));
    }

    private static BandSleep sleep(String date, String deep, String light, String awake) {
        BandSleep sleep = new BandSleep("23:00", "07:00", deep, light, awake);
        sleep.date = date;
        sleep.record = "";
        return sleep;
    }

    @Test
    public void todaysHeartRatesOpenTheirDetailWithZoneTimes() {
        // samples a minute apart, so that the detail's zone times are above 0
        ArrayList<BandHeartRate> rates = new ArrayList<>();
        for (String[] sample : new String[][]{{"08:00", "64"}, {"08:01", "130"}, {"08:02", "160"}, {"08:03", "150"}, {"08:04", "70"}}) {
            BandHeartRate rate = new BandHeartRate();
            rate.time = today("yyyy-MM-dd ") + sample[0];
            rate.value = sample[1];
            rates.add(rate);
        }
        dao.insertHeartRates(rates);
        HeartRateListActivity list = Robolectric.buildActivity(HeartRateListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.rv_heart_rate);
        rows.findViewById(R.id.hrgv_view).performClick();

        Intent detail = shadowOf(list).getNextStartedActivity();
        HeartRateDetailActivity activity = Robolectric.buildActivity(HeartRateDetailActivity.class, detail).setup().get();
        View content = activity.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 1280);
        content.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));

        assertEquals("160", ((TextView) activity.findViewById(R.id.tv_max)).getText().toString());
        assertEquals("64", ((TextView) activity.findViewById(R.id.tv_min)).getText().toString());
        assertNotEquals("0" + app.getString(R.string.history_duration_unit), ((TextView) activity.findViewById(R.id.tv_fat_burn_length)).getText().toString());
        // the longest zone's bar is 180 dp wide
        int widest = 0;
        for (int id : new int[]{R.id.view_peak, R.id.view_heartlung, R.id.view_fat_burn}) {
            widest = Math.max(widest, activity.findViewById(id).getLayoutParams().width);
        }
        assertEquals(DateUtils.dp2px(activity, 180f), widest);
    }

    @Test
    public void aSportSessionOfThisWeekOpensItsDetail() {
        SportData run = new SportData();
        run.mode = 1;
        run.startTime = today("yyyy-MM-dd") + " 07:30";
        run.count = "0";
        run.duration = "32";
        run.distance = "5.2";
        run.calories = "310";
        run.speed = "369";
        ArrayList<SportData> sessions = new ArrayList<>();
        sessions.add(run);
        dao.insertSportData(sessions);
        SportListActivity list = Robolectric.buildActivity(SportListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_sport_data);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        rows.getChildAt(0).performClick();

        Intent detail = shadowOf(list).getNextStartedActivity();
        SportDetailActivity activity = Robolectric.buildActivity(SportDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.sport_mode_run), ((TextView) activity.findViewById(R.id.tv_sport_mode)).getText().toString());
        // 32 minutes over 5.2 km: 9.75 km/h, and the pace of 369 s a kilometre
        assertEquals("00:32", ((TextView) activity.findViewById(R.id.tv_detail_duration_value)).getText().toString());
        assertEquals("9.75", ((TextView) activity.findViewById(R.id.tv_detail_speed_value)).getText().toString());
        assertEquals("06'09''", ((TextView) activity.findViewById(R.id.tv_detail_minkm_value)).getText().toString());
    }
}
