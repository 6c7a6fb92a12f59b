package com.quaralix.ralbevel.dialog;

import android.text.TextUtils;
import android.view.View;

import com.ralbevel.support.DeviceManager;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.WheelView;

import java.util.ArrayList;

/**
 * 屏幕亮度：1 到 5 级
 */
public class BrigthnessSettingDialog extends BaseBottomDialog {
    private static final int MAX_BRIGHTNESS = 5;
    private WheelView wvBrightness;
    private BrightnessListener listener;

    @Override
    public void initView(View view) {
        wvBrightness = view.findViewById(R.id.wv_brightness);
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= MAX_BRIGHTNESS; i++) {
            items.add(String.valueOf(i));
        }
        wvBrightness.setData(items);
        wvBrightness.setDefault(DeviceManager.getInstance().getBrightness() - 1);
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
                if (TextUtils.isEmpty(wvBrightness.getSelectedText())) return;
                if (listener != null) listener.onBrightnessSelected(wvBrightness.getSelected() + 1);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_brightness;
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    public void setListener(BrightnessListener listener) {
        this.listener = listener;
    }

    public interface BrightnessListener {
        void onBrightnessSelected(int brightness);
    }
}
