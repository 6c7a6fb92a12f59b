/*
 * Bottom dialog that shows a wheel of heights from 100 to 200 in centimetres, preselected from the
 * stored BandUserInfo height. Confirm closes the dialog, parses the selected text and passes the
 * value to the OnHeightSetListener, if one is registered.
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

public class UserHeightSettingDialog extends BaseBottomDialog {

    @Bind(R.id.wv_height)
    WheelView wvHeight;

    private OnHeightSetListener callback;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_height;
    }

    @Override
    public void initView(View contentView) {
        ButterKnife.bind(this, contentView);
        BandUserInfo userInfo = new BandUserInfo.Builder(getActivity()).build();
        int height = userInfo.height;
        wvHeight.setData(buildHeightItems());
        // Entries start at 100, so the index is height minus 100, and 170 cm selects index 70. A
        // stored height outside 100–200 gives an index outside the list.
        wvHeight.setDefault(height - 100);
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
                String heightItem = wvHeight.getSelectedText();
                // The dialog is already closed here, so it stays closed even when these checks
                // return early.
                if (TextUtils.isEmpty(heightItem))
                    return;
                int height = Integer.parseInt(heightItem);
                if (height < 0)
                    return;
                if (callback != null)
                    callback.onHeightSet(height);
                break;
        }
    }

    public void setOnHeightSetListener(OnHeightSetListener callback) {
        this.callback = callback;
    }

    public interface OnHeightSetListener {
        void onHeightSet(int height);
    }

    private ArrayList<String> buildHeightItems() {
        ArrayList<String> items = new ArrayList<>();
        // This gives 101 entries, one per whole centimetre, which the index arithmetic in initView
        // relies on.
        for (int i = 100; i <= 200; i++) {
            items.add(i + "");
        }
        return items;
    }
}
