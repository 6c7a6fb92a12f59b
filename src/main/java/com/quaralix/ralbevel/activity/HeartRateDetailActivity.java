/*
 * Shows one day's heart-rate record passed in by the list screen: a title, a graph, the recent,
 * max and min readings, and three bars sized by the minutes the graph reports for the fat-burn,
 * heart-lung and peak zones. onCreate reads the serialized entity from the "heartRate" extra and
 * sets the zone-length listener on the graph before handing it the readings, so the listener is in
 * place when the data arrives. The bars are sized relative to one another, with the longest zone
 * spanning 180dp. The back button, the back key and a missing extra all close the screen through
 * back(), and the zone-area label opens the explanation screen.
 */
package com.quaralix.ralbevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.entity.HeartRateListEntity;
import com.quaralix.ralbevel.view.HeartRateGraphView;

public class HeartRateDetailActivity extends BaseActivity {


    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.hrgv_view)
    HeartRateGraphView hrgvView;
    @Bind(R.id.tv_recent)
    TextView tvRecent;
    @Bind(R.id.tv_max)
    TextView tvMax;
    @Bind(R.id.tv_min)
    TextView tvMin;

    @Bind(R.id.view_peak)
    View viewPeak;
    @Bind(R.id.tv_peak_length)
    TextView tvPeakLength;
    @Bind(R.id.view_heartlung)
    View viewHeartlung;
    @Bind(R.id.tv_heartlung_length)
    TextView tvHeartlungLength;
    @Bind(R.id.view_fat_burn)
    View viewFatBurn;
    @Bind(R.id.tv_fat_burn_length)
    TextView tvFatBurnLength;

    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;

    private HeartRateListEntity heartRateEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_detail);
        // bind has to follow setContentView because the binder looks the views up in the inflated
        // layout. fitStatusBar below then relies on the bound rlTitle.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, 0xFF000000, 0.1f);
        StatusBarUtils.fitStatusBar(this, rlTitle);
        // Without extras there is nothing to show, so the else branch closes the screen right
        // away.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The key "heartRate" matches the one HeartRateListActivity uses. The cast assumes the
            // extra is a HeartRateListEntity.
            heartRateEntity = (HeartRateListEntity) getIntent().getSerializableExtra("heartRate");
            tvTitle.setText(heartRateEntity.calendarStr);

            hrgvView.setListener(new HeartRateGraphView.LengthListener() {
                @Override
                public void onZoneLengthsChanged(float fatBurnMinutes, float heartLungMinutes, float peakMinutes) {
                    AppLogger.info("燃脂时长：" + fatBurnMinutes);
                    AppLogger.info("心肺时长：" + heartLungMinutes);
                    AppLogger.info("峰值时长：" + peakMinutes);

                    // Minutes are rounded before they are displayed and before the bars are sized,
                    // so a zone under half a minute counts as 0 from here on; for example, 0.4
                    // becomes 0.
                    int fatBurn = Math.round(fatBurnMinutes);
                    int heartLung = Math.round(heartLungMinutes);
                    int peak = Math.round(peakMinutes);
                    tvFatBurnLength.setText(fatBurn + getString(R.string.history_duration_unit));
                    tvHeartlungLength.setText(heartLung + getString(R.string.history_duration_unit));
                    tvPeakLength.setText(peak + getString(R.string.history_duration_unit));
                    // When all three zones are zero the labels still show 0, but the bars keep
                    // their current widths. Passing this check guarantees the largest value is
                    // positive, so none of the divisions below can divide by zero.
                    if (fatBurn <= 0 && heartLung <= 0 && peak <= 0)
                        return;
                    // length ends up as the largest of the three rounded values.
                    int length = fatBurn > heartLung ? fatBurn : heartLung;
                    length = length > peak ? length : peak;
                    // 设置最长view的宽度180dp
                    int viewMaxWidth = DateUtils.dp2px(HeartRateDetailActivity.this, 180f);

                    // The longest zone gets the full width and the other two get proportional
                    // shares. For example, fatBurn 30, heartLung 15 and peak 0 give fat burn the
                    // full 180dp and heart-lung half of it. Peak's share is 0, so it is skipped
                    // and that bar keeps whatever width it had. When two zones tie for longest,
                    // both blocks run and set the same widths.
                    if (length == fatBurn) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewFatBurn.getLayoutParams();
                        layoutParams.width = viewMaxWidth;
                        viewFatBurn.setLayoutParams(layoutParams);
                        // Multiplying by 1.0f forces float division, and the int cast truncates.
                        // For example, with viewMaxWidth at 540 px and heartLung at 7 against
                        // fatBurn at 30, the bar gets 126 px.
                        int heartLungWidth = (int) (heartLung * 1.0f / fatBurn * viewMaxWidth);
                        if (heartLungWidth > 0) {
                            layoutParams = (RelativeLayout.LayoutParams) viewHeartlung.getLayoutParams();
                            layoutParams.width = heartLungWidth;
                            viewHeartlung.setLayoutParams(layoutParams);
                        }
                        int peakWidth = (int) (peak * 1.0f / fatBurn * viewMaxWidth);
                        if (peakWidth > 0) {
                            layoutParams = (RelativeLayout.LayoutParams) viewPeak.getLayoutParams();
                            layoutParams.width = peakWidth;
                            viewPeak.setLayoutParams(layoutParams);
                        }
                    }
                    if (length == heartLung) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHeartlung.getLayoutParams();
                        layoutParams.width = viewMaxWidth;
                        viewHeartlung.setLayoutParams(layoutParams);
                        int fatBurnWidth = (int) (fatBurn * 1.0f / heartLung * viewMaxWidth);
                        if (fatBurnWidth > 0) {
                            layoutParams = (RelativeLayout.LayoutParams) viewFatBurn.getLayoutParams();
                            layoutParams.width = fatBurnWidth;
                            viewFatBurn.setLayoutParams(layoutParams);
                        }
                        int peakWidth = (int) (peak * 1.0f / heartLung * viewMaxWidth);
                        if (peakWidth > 0) {
                            layoutParams = (RelativeLayout.LayoutParams) viewPeak.getLayoutParams();
                            layoutParams.width = peakWidth;
                            viewPeak.setLayoutParams(layoutParams);
                        }
                    }
                    if (length == peak) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPeak.getLayoutParams();
                        layoutParams.width = viewMaxWidth;
                        viewPeak.setLayoutParams(layoutParams);
                        int fatBurnWidth = (int) (fatBurn * 1.0f / peak * viewMaxWidth);
                        if (fatBurnWidth > 0) {
                            layoutParams = (RelativeLayout.LayoutParams) viewFatBurn.getLayoutParams();
                            layoutParams.width = fatBurnWidth;
                            viewFatBurn.setLayoutParams(layoutParams);
                        }
                        int heartLungWidth = (int) (heartLung * 1.0f / peak * viewMaxWidth);
                        if (heartLungWidth > 0) {
                            layoutParams = (RelativeLayout.LayoutParams) viewHeartlung.getLayoutParams();
                            layoutParams.width = heartLungWidth;
                            viewHeartlung.setLayoutParams(layoutParams);
                        }
                    }
                }
            });
            hrgvView.setDatas(heartRateEntity.heartRates);
            // Shows the first reading as the recent value. get(0) needs a non-empty list, and the
            // list screen checks for that before starting this screen.
            tvRecent.setText(heartRateEntity.heartRates.get(0).value);
            tvMax.setText("" + heartRateEntity.maxValue);
            tvMin.setText("" + heartRateEntity.minValue);
        } else {
            back();
        }
    }


    /**
     * A single handler serves both bound clicks; the switch tells them apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_heart_rate_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.tv_heart_rate_area:
                Intent intent = new Intent(this, HeartRateExplainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through back() and returns false without passing the
        // event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This is the one exit path, shared by the back button, the back key and the missing-extras
     * case.
     */
    private void back() {
        finish();
    }
}
