/*
 * Lets the user pick a target on a 120-entry wheel. Each entry stands for a multiple of 500 but is
 * labelled with an estimate built from the user's weight, height and gender. initView reads the
 * current target and preselects the matching entry. Confirm turns the chosen index back into a
 * multiple of 500 for the CaloriesListener. The user figures are loaded from BandUserInfo while
 * the items are built, before any label is formatted.
 */
package com.quaralix.ralbevel.dialog;

import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.parser.FormatUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.view.WheelView;

import java.util.ArrayList;

public class TargetCaloriesSettingDialog extends BaseBottomDialog {

    @Bind(R.id.wv_calories)
    WheelView wvCalories;
    /**
     * After confirm this holds (index + 1) * 500, ranging from 500 up to 60000.
     */
    private int calories;
    private CaloriesListener listener;
    private int height;
    private int weight;
    private int gender;
    private BandUserInfo userInfo;

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // When supportTargetSteps is false, the value comes from the sp_key_aim preference, with
        // 8000 as the default.
        if (!DeviceManager.supportTargetSteps)
            calories = SpUtils.getInt(getActivity(), "sp_key_aim", 8000);
        else
            calories = DeviceManager.getInstance().getTargetSteps();
        // Integer division drops any remainder. 8000 and 8200 both give 16 and preselect index 15,
        // while a value below 500 gives 0 and no preselection.
        int selectedClaories = calories / 500;
        wvCalories.setData(buildCalorieItems());
        if (selectedClaories > 0) {
            wvCalories.setDefault(selectedClaories - 1);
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
                // This check runs before dismiss, so with no selected text the dialog stays open
                // and nothing is reported.
                if (TextUtils.isEmpty(wvCalories.getSelectedText()))
                    return;
                dismiss();
                calories = (wvCalories.getSelected() + 1) * 500;
                if (listener != null)
                    listener.onCaloriesSelected(calories);
                break;
        }
    }

    public void setListener(CaloriesListener listener) {
        this.listener = listener;
    }

    private ArrayList<String> buildCalorieItems() {
        userInfo = new BandUserInfo.Builder(getActivity()).build();
        height = userInfo.height;
        weight = userInfo.weight;
        gender = userInfo.gender;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= 120; i++) {
            list.add(formatCalories(i * 500));
        }
        return list;
    }

    // estimate from the value, the user's weight and height; gender 0 keeps the full factor
    private String formatCalories(int calories) {
        double standard = gender == 0 ? 1.0 : 0.9;
        // With weight 60, height 170 and gender 0, the 500 entry works out to 500*60*170/174080,
        // about 29.3 before formatting with the "#" pattern.
        double cal = calories * weight * height * standard / 174080;
        return FormatUtils.createDecimalFormat("#").format(cal);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_target_calories;
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    public interface CaloriesListener {
        void onCaloriesSelected(int calories);
    }
}
