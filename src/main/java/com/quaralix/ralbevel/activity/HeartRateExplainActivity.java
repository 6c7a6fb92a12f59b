/*
 * Shows the heart-rate zone limits worked out from the stored user's age: the estimated maximum
 * and four lower bounds, each rounded to whole beats. onCreate computes and displays all of them
 * once after binding, and the back button finishes the screen.
 */
package com.quaralix.ralbevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.entity.BandUserInfo;

public class HeartRateExplainActivity extends BaseActivity {
    @Bind(R.id.tv_max)
    TextView tvMax;
    @Bind(R.id.tv_high)
    TextView tvHigh;
    @Bind(R.id.tv_low)
    TextView tvLow;
    @Bind(R.id.tv_min)
    TextView tvMin;
    @Bind(R.id.tv_end)
    TextView tvEnd;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_explain);
        ButterKnife.bind(this);
        BandUserInfo userInfo = new BandUserInfo.Builder(this).build();
        // zone limits are fractions of the estimated maximum heart rate (220 - age)
        int maxHeartRate = 220 - userInfo.age;
        // Math.round on a double returns a long, hence the int cast. For age 30 the maximum is
        // 190, and 0.96, 0.76, 0.64 and 0.57 of it round to 182, 144, 122 and 108.
        int heartRate1 = (int) Math.round(maxHeartRate * 0.96);
        int heartRate2 = (int) Math.round(maxHeartRate * 0.76);
        int heartRate3 = (int) Math.round(maxHeartRate * 0.64);
        int heartRate4 = (int) Math.round(maxHeartRate * 0.57);
        // Prepending "" turns the int into a String. Passing the int itself would call
        // setText(int), which treats its argument as a string resource id.
        tvMax.setText("" + maxHeartRate);
        tvHigh.setText("" + heartRate1);
        tvLow.setText("" + heartRate2);
        tvMin.setText("" + heartRate3);
        tvEnd.setText("" + heartRate4);
        StatusBarUtils.setStatusBarColor(this, 0xFF000000, 0.1f);
        StatusBarUtils.fitStatusBar(this, rlTitle);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // Only the back button is bound to this handler, but its id is still checked before
        // finishing.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
