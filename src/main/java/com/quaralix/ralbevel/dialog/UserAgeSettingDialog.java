/*
 * Bottom dialog that shows a wheel of ages 5 to 99, preselected from the stored BandUserInfo age.
 * Cancel only closes it. Confirm closes it, parses the selected text and passes the age to the
 * OnAgeSetListener, if one is set.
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

public class UserAgeSettingDialog extends BaseBottomDialog {

    @Bind(R.id.wv_age)
    WheelView wvAge;

    private OnAgeSetListener callback;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_age;
    }

    @Override
    public void initView(View contentView) {
        ButterKnife.bind(this, contentView);
        BandUserInfo userInfo = new BandUserInfo.Builder(getActivity()).build();
        int age = userInfo.age;
        wvAge.setData(buildAgeItems());
        // The list starts at 5, so the index is age minus 5, and age 30 selects index 25. An age
        // under 5 or over 99 gives an index outside the list.
        wvAge.setDefault(age - 5);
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
                // The dialog is already dismissed here, so it closes even when the checks below
                // return without calling the listener.
                String ageItem = wvAge.getSelectedText();
                if (TextUtils.isEmpty(ageItem))
                    return;
                // Every entry comes from buildAgeItems as a plain integer, so parseInt sees only
                // "5" through "99".
                int age = Integer.parseInt(ageItem);
                if (age < 0)
                    return;
                if (callback != null)
                    callback.onAgeSet(age);
                break;
        }
    }

    public void setOnAgeSetListener(OnAgeSetListener callback) {
        this.callback = callback;
    }

    public interface OnAgeSetListener {
        void onAgeSet(int age);
    }

    private ArrayList<String> buildAgeItems() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 5; i <= 99; i++) {
            items.add(i + "");
        }
        return items;
    }
}
