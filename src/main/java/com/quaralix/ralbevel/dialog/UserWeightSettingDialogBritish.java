/*
 * Variant of the weight dialog whose wheel shows pounds from 66 to 331, while storage and the
 * listener stay in kilograms. The stored kilogram weight is converted to pounds to preselect the
 * wheel. The confirmed pound value is converted back to whole kilograms before it is reported.
 */
package com.quaralix.ralbevel.dialog;

import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.view.WheelView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class UserWeightSettingDialogBritish extends BaseBottomDialog {
    @Bind(R.id.wv_weight)
    WheelView wvWeight;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_weight;
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        int weight = new BandUserInfo.Builder(getActivity()).build().weight;
        wvWeight.setData(createWeightList());
        // Index 0 holds "66". For the default 60 kg, kgToLb gives 132 (60 × 2.2046225 ≈ 132.28),
        // so the wheel starts at index 66.
        wvWeight.setDefault(kgToLb(weight) - 66);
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
                dismiss();
                if (TextUtils.isEmpty(wvWeight.getSelectedText()))
                    return;
                // These are pounds read from the wheel. lbToKg rounds half up, so 154 lb becomes
                // 70 kg (154 / 2.2046225 ≈ 69.85).
                int weight_L = Integer.parseInt(wvWeight.getSelectedText());
                int weight = lbToKg(weight_L);
                if (weight < 0) {
                    return;
                }
                if (listener != null) {
                    listener.onWeightSelected(weight);
                }
                break;
        }
    }

    private OnWeightSelectedListener listener;

    public interface OnWeightSelectedListener {
        void onWeightSelected(int weight);
    }

    public void setListener(OnWeightSelectedListener listener) {
        this.listener = listener;
    }

    private ArrayList<String> createWeightList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 66; i <= 331; i++) {
            list.add(i + "");
        }
        return list;
    }

    public static int kgToLb(int kg) {
        // Both branches round the product half up to whole pounds. For exactly 150 kg, 330.69
        // rounds to 331 and one is taken off, giving 330.
        if (kg == 150)
            return new BigDecimal(kg * 2.2046225f).setScale(0, RoundingMode.HALF_UP).intValue() - 1;
        else
            return new BigDecimal(kg * 2.2046225f).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    public int lbToKg(int lb) {
        // Rounds half up to whole kilograms, so the wheel's ends, 66 and 331, map to 30 and 150.
        return new BigDecimal(lb / 2.2046225f).setScale(0, RoundingMode.HALF_UP).intValue();
    }
}
