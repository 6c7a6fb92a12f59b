/*
 * Shows one sleep record. onCreate reads the record for the current calendar time from
 * BandDataDao, fills the start and end times and the per-phase hour and minute labels, and hands
 * the record to SleepDetailView. It then widens four bar views in proportion to the phase totals,
 * with animateBarWidth driving each width through a one-second animation. Both the back key and
 * the back icon leave through finishWithFade, so every exit uses the same fade, while the history
 * icon opens SleepHistoryActivity on top of this screen.
 */
package com.quaralix.ralbevel.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.parser.FormatUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.entity.BandSleep;
import com.quaralix.ralbevel.view.SleepDetailView;

import java.text.DecimalFormat;
import java.util.Calendar;

public class SleepDetailActivity extends Activity {


    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call, so nothing
     * may touch them earlier.
     */
    @Bind(R.id.sdv_view)
    SleepDetailView sdvView;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.tv_sleep_asleep_min)
    TextView tvSleepAsleepMin;
    @Bind(R.id.tv_sleep_asleep_hour)
    TextView tvSleepAsleepHour;
    @Bind(R.id.tv_deep_duration)
    TextView tvDeepDuration;
    @Bind(R.id.tv_sleep_deep_min)
    TextView tvSleepDeepMin;
    @Bind(R.id.tv_sleep_deep_hour)
    TextView tvSleepDeepHour;
    @Bind(R.id.tv_light_duration)
    TextView tvLightDuration;
    @Bind(R.id.tv_sleep_light_min)
    TextView tvSleepLightMin;
    @Bind(R.id.tv_sleep_light_hour)
    TextView tvSleepLightHour;
    @Bind(R.id.tv_sleep_awake_min)
    TextView tvSleepAwakeMin;
    @Bind(R.id.tv_sleep_awake_hour)
    TextView tvSleepAwakeHour;
    /**
     * Bars whose pixel width animateBarWidth sets; their parents must be LinearLayouts for its
     * layout-params cast to hold.
     */
    @Bind(R.id.view_asleep)
    View viewAsleep;
    @Bind(R.id.view_deep)
    View viewDeep;
    @Bind(R.id.view_light)
    View viewLight;
    @Bind(R.id.view_awake)
    View viewAwake;
    @Bind(R.id.ll_sleep_asleep)
    LinearLayout llSleepAsleep;
    @Bind(R.id.cl_title)
    ConstraintLayout clTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_detail);
        // Binding must follow setContentView so the ids resolve against this layout.
        ButterKnife.bind(this);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvSleepAsleepHour.setTypeface(typeFace);
        tvSleepAsleepMin.setTypeface(typeFace);
        tvSleepDeepHour.setTypeface(typeFace);
        tvSleepDeepMin.setTypeface(typeFace);
        tvSleepLightHour.setTypeface(typeFace);
        tvSleepLightMin.setTypeface(typeFace);
        tvSleepAwakeHour.setTypeface(typeFace);
        tvSleepAwakeMin.setTypeface(typeFace);
        Calendar calendar = Calendar.getInstance();
        // A null result skips every label, the chart and the bars, leaving the layout's default
        // text; the status bar calls below still run.
        BandSleep data = BandDataDao.getInstance(this).getSleep(calendar);
        if (data != null) {
            // Keeps the last five characters of each timestamp, e.g. a value ending in 23:15 shows
            // 23:15; strings shorter than five characters would throw.
            tvStartTime.setText(data.start.substring(data.start.length() - 5, data.start.length()));
            tvEndTime.setText(data.end.substring(data.end.length() - 5, data.end.length()));
            sdvView.setData(data);
            // deep, light and awake are minute counts held as strings, and each must parse as an
            // integer. Asleep is deep plus light, e.g. deep 90 and light 210 give 300, shown as 5
            // hours and 0 minutes; with awake 30 the total is 330.
            int deep = Integer.parseInt(data.deep);
            int light = Integer.parseInt(data.light);
            int awake = Integer.parseInt(data.awake);
            int asleep = deep + light;
            int sum = asleep + awake;
            tvSleepAsleepHour.setText(asleep / 60 + "");
            tvSleepAsleepMin.setText(asleep % 60 + "");
            tvSleepDeepHour.setText(deep / 60 + "");
            tvSleepDeepMin.setText(deep % 60 + "");
            tvSleepLightHour.setText(light / 60 + "");
            tvSleepLightMin.setText(light % 60 + "");
            tvSleepAwakeHour.setText(awake / 60 + "");
            tvSleepAwakeMin.setText(awake % 60 + "");
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // Full bar length is 60% of screen width, e.g. 648 px on a 1080 px wide display; a bar
            // animates only when its share exceeds minWidth, otherwise it keeps its layout width.
            int screenWidth = (int) (metrics.widthPixels * 0.6f);
            int minWidth = DateUtils.dp2px(SleepDetailActivity.this, 8f);
            // With the numbers above, asleep takes 300/330 ≈ 0.909 of the total, about 589 px. If
            // all three counts are zero the division yields NaN, every comparison with minWidth is
            // false, and neither the asleep nor the awake bar animates.
            float weightAsleep = asleep * 1.0f / sum;
            if (screenWidth * weightAsleep > minWidth) {
                animateBarWidth(viewAsleep, minWidth, weightAsleep * screenWidth);
            }
            // Deep and light shares are taken of asleep time, not of the total, so their two bars
            // together span the full 648 px. In the example 90/300 gives 0.3, formatted with no
            // decimals as (30%) and appended to the label's existing text.
            float weightDeep = asleep == 0 ? 0f : deep * 1.0f / asleep;
            DecimalFormat df = FormatUtils.createDecimalFormat("#");
            String deepPercent = df.format(weightDeep * 100);
            tvDeepDuration.append(String.format("(%s%%)", deepPercent));
            if (screenWidth * weightDeep > minWidth) {
                animateBarWidth(viewDeep, minWidth, screenWidth * weightDeep);
            }
            // Light is the complement of deep, 0.7 and (70%) in the example, and is forced to 0
            // when there is no asleep time, so both labels then read (0%).
            float weightLight = asleep == 0 ? 0f : 1 - weightDeep;
            String lightPercent = FormatUtils.createDecimalFormat("#").format(weightLight * 100);
            tvLightDuration.append(String.format("(%s%%)", lightPercent));
            if (screenWidth * weightLight > minWidth) {
                animateBarWidth(viewLight, minWidth, screenWidth * weightLight);
            }
            // Awake is what asleep leaves of the total, about 0.091 or 59 px in the example.
            float weightAwake = 1 - weightAsleep;
            if (screenWidth * weightAwake > minWidth) {
                animateBarWidth(viewAwake, minWidth, screenWidth * weightAwake);
            }
        }
        // Status bar styling runs whether or not a record was found.
        StatusBarUtils.setStatusBarColor(this, Color.BLACK, 0.1f);
        StatusBarUtils.fitStatusBar(SleepDetailActivity.this, clTitle);
    }

    /**
     * Animates from oldWidth to newWidth over 1000 ms on a decelerating curve. Each frame
     * truncates the value to whole pixels and reapplies the same params object so the bar lays out
     * again. The view's layout params must be LinearLayout.LayoutParams or the cast fails.
     */
    private void animateBarWidth(final View view, int oldWidth, float newWidth) {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(oldWidth, newWidth);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                layoutParams.width = (int) value;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key routes it through finishWithFade instead of the default finish,
        // so both exits share the fade.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithFade();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithFade() {
        finish();
        // Called right after finish() so the fade replaces the default close animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick({R.id.iv_back, R.id.iv_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishWithFade();
                break;
            case R.id.iv_history:
                // This activity is not finished, so going back from history returns here.
                startActivity(new Intent(this, SleepHistoryActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }
}
