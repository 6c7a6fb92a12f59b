/*
 * Lets the user pick a shake strength from 1 to 9 on a wheel. initView reads the current strength
 * from DeviceManager and preselects it. Confirm converts the chosen wheel index back to a strength
 * and passes it to the StrengthListener. Wheel index and strength differ by one in both
 * directions.
 */
package com.quaralix.ralbevel.dialog;

import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.WheelView;

import java.util.ArrayList;

public class ShakeStrengthSettingDialog extends BaseBottomDialog {

    @Bind(R.id.wv_shake_strength)
    WheelView wvShakeStrength;
    private StrengthListener listener;
    /**
     * The strength is 1-based, so its wheel index is strength - 1. For example, a stored 5
     * preselects index 4, which shows "5".
     */
    private int strength;

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        strength = DeviceManager.getInstance().getShakeStrength();
        wvShakeStrength.setData(buildStrengthItems());
        // A strength of 0 or below leaves the wheel at its own default position.
        if (strength > 0) {
            wvShakeStrength.setDefault(strength - 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The dialog is dismissed first, so confirm closes it even when no text is
                // selected and nothing is reported.
                dismiss();
                if (TextUtils.isEmpty(wvShakeStrength.getSelectedText()))
                    return;
                // Index 0 becomes strength 1, and index 8 becomes 9.
                strength = wvShakeStrength.getSelected() + 1;
                if (listener != null)
                    listener.onStrengthSelected(strength);
                break;
        }
    }

    public void setListener(StrengthListener listener) {
        this.listener = listener;
    }

    private ArrayList<String> buildStrengthItems() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_shake_strength;
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    public interface StrengthListener {
        void onStrengthSelected(int strength);
    }
}
