/*
 * Bottom dialog for entering height in feet and inches while the stored value stays in
 * centimetres. initView converts the BandUserInfo height into a feet part (wheel 3 to 6) and an
 * inch part (wheel 0 to 11) to preselect both wheels. Confirm rejects combinations below 3 ft 3 in
 * or above 6 ft 7 in with a toast. Otherwise it converts back with toCentimeters, clamped to
 * 100–200, and passes centimetres to the OnHeightSetListener.
 */
package com.quaralix.ralbevel.dialog;

import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.quaralix.ralbevel.view.WheelView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class UserHeightSettingBritishDialog extends BaseBottomDialog {

    @Bind(R.id.wv_height_ft)
    WheelView wvHeightFt;
    @Bind(R.id.wv_height_in)
    WheelView wvHeightIn;

    private OnHeightSetListener callback;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_height_british;
    }

    @Override
    public void initView(View contentView) {
        ButterKnife.bind(this, contentView);
        BandUserInfo userInfo = new BandUserInfo.Builder(getActivity()).build();
        int height = userInfo.height;
        wvHeightFt.setData(buildFeetItems());
        // Feet entries start at 3, so 170 cm gives feet part 5 and index 2.
        wvHeightFt.setDefault(getFeetPart(height) - 3);
        wvHeightIn.setData(buildInchItems());
        // Inch entries start at 0, so the inch part is used as the index directly: 170 cm gives 7.
        wvHeightIn.setDefault(getInchPart(height) + 0);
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
                // 更新用户的信息
                dismiss();
                // The dialog is already dismissed, so a rejected range closes it after showing the
                // toast.
                String ftItem = wvHeightFt.getSelectedText();
                String inItem = wvHeightIn.getSelectedText();
                if (TextUtils.isEmpty(ftItem) || TextUtils.isEmpty(inItem))
                    return;
                // These two checks bound the range to 3 ft 3 in through 6 ft 7 in. Each check
                // parses the strings again.
                if (Integer.valueOf(ftItem) == 3 && Integer.valueOf(inItem) < 3) {
                    ToastUtils.showToast(getActivity(), getString(R.string.height_range_tips));
                    return;
                }
                if (Integer.valueOf(ftItem) == 6 && Integer.valueOf(inItem) > 7) {
                    ToastUtils.showToast(getActivity(), getString(R.string.height_range_tips));
                    return;
                }
                // 5 ft 7 in gives 67 inches, and 67 / 0.3937008 ≈ 170.18, which rounds to 170.
                int cm = toCentimeters(Integer.parseInt(ftItem), Integer.parseInt(inItem));
                if (cm < 0)
                    return;
                if (callback != null)
                    callback.onHeightSet(cm);
                break;
        }
    }

    public void setOnHeightSetListener(OnHeightSetListener callback) {
        this.callback = callback;
    }

    public interface OnHeightSetListener {
        void onHeightSet(int height);
    }

    private ArrayList<String> buildFeetItems() {
        ArrayList<String> items = new ArrayList<>();
        // The feet wheel runs from 3 to 6, so its index is feet minus 3.
        for (int i = MIN_IMPERIAL_F; i <= MAX_IMPERIAL_F; i++) {
            items.add(i + "");
        }
        return items;
    }

    private ArrayList<String> buildInchItems() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = MIN_IMPERIAL_I; i <= 11; i++) {
            items.add(i + "");
        }
        return items;
    }

    public static final int MIN_IMPERIAL_I = 0;
    public static final int MAX_IMPERIAL_F = 6;
    public static final int MIN_IMPERIAL_F = 3;

    public static int getInchPart(int centimeters) {
        int unitInchs = 12;
        // centimeters * UNIT_INCHS is the height in inches, and % 12 keeps what is left after
        // whole feet. For 170 cm this is 66.93 % 12 = 6.93, which rounds half up to 7.
        int in = new BigDecimal(centimeters * UNIT_INCHS % unitInchs).setScale(0, BigDecimal.ROUND_HALF_UP)
                .intValue();
        // A remainder of 11.5 or more rounds to 12. It is capped at 11 here rather than carried
        // into the feet part.
        if (in > 11) in = 11;
        if (in < 0) in = 0;
        return in;
    }

    public int toCentimeters(int imperialFt, int inch) {
        int unitFeeds = 12;
        int cm = new BigDecimal((unitFeeds * imperialFt + inch) / UNIT_INCHS).setScale(0, BigDecimal
                .ROUND_HALF_UP)
                .intValue();
        // The clamp matches the metric dialog's 100–200 range. 6 ft 7 in gives 200.66, which
        // rounds to 201 and is stored as 200. 3 ft 3 in gives 99 and is stored as 100.
        if (cm > 200) cm = 200;
        if (cm < 100) cm = 100;
        return cm;
    }

    public static int getFeetPart(int centimeters) {
        float unitInch = UNIT_INCHS;
        float unitCentimeter = 12;
        // The cast truncates, so 170 cm gives 66.93 / 12 = 5.58 and a feet part of 5.
        int ff = (int) (centimeters * unitInch / unitCentimeter);
        return ff;
    }

    /**
     * Inches per centimetre. getFeetPart and getInchPart multiply by it, and toCentimeters divides
     * by it.
     */
    private static final float UNIT_INCHS = 0.3937008F;
}
