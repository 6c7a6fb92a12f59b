/*
 * Bottom dialog that lets the user pick a body weight in kilograms from a wheel running from 30 to
 * 150, and reports the pick to a listener. initView binds the views, fills the wheel and
 * preselects the stored weight, and onDestroyView unbinds them again.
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

import java.util.ArrayList;

public class UserWeightSettingDialog extends BaseBottomDialog {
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
        // Index 0 holds "30", so subtracting 30 turns a weight into its index: the default 60 kg
        // gives index 30. A stored weight outside 30 to 150 has no matching entry.
        wvWeight.setDefault(weight - 30);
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
                // The dialog closes on confirm even when no value ends up reported.
                dismiss();
                if (TextUtils.isEmpty(wvWeight.getSelectedText()))
                    return;
                int weight = Integer.parseInt(wvWeight.getSelectedText());
                if (weight < 0) {
                    return;
                }
                if (listener != null) {
                    listener.onWeightSelected(weight);
                }
                break;
        }
    }

    /**
     * While this is null, a confirmed pick is not reported anywhere.
     */
    private OnWeightSelectedListener listener;

    public interface OnWeightSelectedListener {
        void onWeightSelected(int weight);
    }

    public void setListener(OnWeightSelectedListener listener) {
        this.listener = listener;
    }

    private ArrayList<String> createWeightList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 30; i <= 150; i++) {
            list.add(i + "");
        }
        return list;
    }
}
