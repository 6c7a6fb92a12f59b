package com.quaralix.ralbevel.dialog;

import android.text.TextUtils;
import android.view.View;

import com.ralbevel.support.DeviceManager;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 心率测量间隔：0 关闭，1/2/3 为 10/20/30 分钟
 */
public class HeartRateIntervalSettingDialog extends BaseBottomDialog {
    private WheelView wvInterval;
    private IntervalListener listener;

    @Override
    public void initView(View view) {
        wvInterval = view.findViewById(R.id.wv_heart_rate_interval);
        wvInterval.setData(new ArrayList<>(Arrays.asList(getString(R.string.heart_rate_off), getString(R.string.heart_rate_10mins),
                getString(R.string.heart_rate_20mins), getString(R.string.heart_rate_30mins))));
        wvInterval.setDefault(DeviceManager.getInstance().getHeartRateInterval());
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (TextUtils.isEmpty(wvInterval.getSelectedText())) return;
                if (listener != null) listener.onIntervalSelected(wvInterval.getSelected());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_heart_rate_interval;
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    public void setListener(IntervalListener listener) {
        this.listener = listener;
    }

    public interface IntervalListener {
        void onIntervalSelected(int interval);
    }
}
