/*
 * Bottom dialog for choosing a daily step goal from a wheel of 120 entries, 500 through 60000 in
 * steps of 500. initView takes the current goal from the device when
 * DeviceManager.supportTargetSteps is set, and otherwise from shared preferences with 8000 as the
 * default. It then preselects the matching entry. Confirm maps the selected index back to steps
 * and hands the value to the OnStepsSetListener.
 */
package com.quaralix.ralbevel.dialog;

import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.view.WheelView;

import java.util.ArrayList;

public class TargetStepsSettingDialog extends BaseBottomDialog {

    @Bind(R.id.wv_steps)
    WheelView wvSteps;

    private OnStepsSetListener callback;

    private int aimSteps;//目标步数

    @Override
    public int getLayoutId() {
        return R.layout.dialog_target_steps;
    }

    @Override
    public void initView(View contentView) {
        ButterKnife.bind(this, contentView);
        if (!DeviceManager.supportTargetSteps) {
            aimSteps = SpUtils.getInt(getActivity(), "sp_key_aim", 8000);
        } else {
            aimSteps = DeviceManager.getInstance().getTargetSteps();
        }
        // Entry i holds (i + 1) * 500, so a goal of 8000 preselects index 15. A goal under 500
        // leaves the wheel unset, and goals between multiples of 500 round down.
        int defItem = aimSteps / 500;
        wvSteps.setData(buildStepItems());
        if (defItem > 0) {
            wvSteps.setDefault(defItem - 1);
        }
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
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
                String targetStepItem = wvSteps.getSelectedText();
                if (TextUtils.isEmpty(targetStepItem))
                    return;
                dismiss();
                // Rebuilt from the index rather than parsed from the text, so 15 gives 8000.
                aimSteps = (wvSteps.getSelected() + 1) * 500;
                if (callback != null) {
                    callback.onStepsSet(aimSteps);
                }
                break;
        }
    }

    public void setOnStepsSetListener(OnStepsSetListener callback) {
        this.callback = callback;
    }


    public interface OnStepsSetListener {
        void onStepsSet(int step);
    }

    private ArrayList<String> buildStepItems() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 120; i++) {
            // The labels match the values that onViewClicked computes from the index, 500 * (index
            // + 1).
            items.add(String.valueOf(500 * i));
        }
        return items;
    }
}
