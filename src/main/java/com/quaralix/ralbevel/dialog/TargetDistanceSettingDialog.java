/*
 * Bottom dialog for picking a daily step goal from a wheel of 120 entries, each labelled with the
 * distance for goals of 500, 1000, and so on up to 60000 steps. initView reads the current goal
 * from the device or from shared preferences, then fills the wheel through buildDistanceItems and
 * preselects the matching entry. buildDistanceItems also loads height and gender from BandUserInfo
 * for formatDistance to use. On confirm, the selected index is turned back into a step count and
 * passed to the registered OnDistanceSetListener.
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

public class TargetDistanceSettingDialog extends BaseBottomDialog {

    @Bind(R.id.wv_distance)
    WheelView wvDistance;

    private OnDistanceSetListener callback;

    private int aimSteps;//目标步数
    private BandUserInfo userInfo;
    private int height;//身高
    private int gender;//性别

    @Override
    public int getLayoutId() {
        return R.layout.dialog_target_distance;
    }

    @Override
    public void initView(View contentView) {
        ButterKnife.bind(this, contentView);
        if (!DeviceManager.supportTargetSteps) {
            aimSteps = SpUtils.getInt(getActivity(), "sp_key_aim", 8000);
        } else {
            aimSteps = DeviceManager.getInstance().getTargetSteps();
        }
        // Entry i (0-based) stands for (i + 1) * 500 steps, so a goal of 8000 gives defItem 16 and
        // preselects index 15. Integer division rounds a goal like 8250 down to the 8000 entry,
        // and a goal under 500 skips setDefault.
        int defItem = aimSteps / 500;
        wvDistance.setData(buildDistanceItems());
        if (defItem > 0) {
            wvDistance.setDefault(defItem - 1);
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
                String targetDistanceItem = wvDistance.getSelectedText();
                if (TextUtils.isEmpty(targetDistanceItem))
                    return;
                dismiss();
                // This reverses the mapping in initView, so index 15 becomes 8000. The listener
                // receives a step count, not the distance shown.
                aimSteps = (wvDistance.getSelected() + 1) * 500;
                if (callback != null) {
                    callback.onDistanceSet(aimSteps);
                }
                break;
        }
    }

    public void setOnDistanceSetListener(OnDistanceSetListener callback) {
        this.callback = callback;
    }


    public interface OnDistanceSetListener {
        void onDistanceSet(int step);
    }

    private ArrayList<String> buildDistanceItems() {
        // This must run before formatDistance, which reads height and gender from these fields.
        userInfo = new BandUserInfo.Builder(getActivity()).build();
        height = userInfo.height;
        gender = userInfo.gender;
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 120; i++) {
            int step = 500 * i;
            items.add(formatDistance(step));
        }
        return items;
    }

    private String formatDistance(int step) {
        double times = 10;
        // Any gender value other than 0 uses factor 9 instead of 10.
        if (gender != 0) {
            times = 9;
        }
        int weight = 75;
        // With 8000 steps, height 170 and gender 0: 8000 * 170 * 10 * 75 * 0.01 * 0.001 / 1750 ≈
        // 5.83, which is shown as "5.8".
        double distance = step * height * times * weight * 0.01 * 0.001 / 1750;
        return FormatUtils.createDecimalFormat("#.#").format(distance);
    }
}
