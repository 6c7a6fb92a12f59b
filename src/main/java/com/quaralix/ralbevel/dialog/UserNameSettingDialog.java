/*
 * Bottom dialog with a text field for the user's name. initView fills the field with the stored
 * BandUserInfo name and sets its alignment and text direction. In right-to-left mode a text
 * watcher keeps adjusting alignment as the content changes. The field takes focus and opens the
 * soft keyboard 200 ms after setup. On confirm, the entered name goes to setUserName on a new
 * BandUserInfo.Builder and to the OnNameSetListener, with "Name" substituted when the field is
 * empty.
 */
package com.quaralix.ralbevel.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.util2.DateUtils;

public class UserNameSettingDialog extends BaseBottomDialog {

    @Bind(R.id.et_user_name)
    EditText etUserName;

    private OnNameSetListener callback;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_name;
    }

    @Override
    public void initView(View contentView) {
        ButterKnife.bind(this, contentView);
        BandUserInfo userInfo = new BandUserInfo.Builder(getActivity()).build();
        String userName = userInfo.name;
        etUserName.setText(userName);
        // This puts the cursor after the prefilled name. It requires userInfo.name to be non-null,
        // since its length is read.
        etUserName.setSelection(userName.length());
        etUserName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The initial direction follows DateUtils.isRtl(). Outside RTL mode, nothing changes it
        // later.
        etUserName.setTextDirection(DateUtils.isRtl() ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        // RTL 下根据输入框是否有内容切换对齐方式
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In RTL mode an empty field uses start gravity with RTL direction. Once it holds
                // text, it switches to end gravity with LTR direction. The check runs on every
                // edit, so clearing the field switches it back.
                if (DateUtils.isRtl()) {
                    if (TextUtils.isEmpty(s.toString())) {
                        etUserName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        etUserName.setTextDirection(View.TEXT_DIRECTION_RTL);
                    } else {
                        etUserName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        etUserName.setTextDirection(View.TEXT_DIRECTION_LTR);
                    }
                }
            }
        });
        etUserName.postDelayed(new Runnable() {
            @Override
            public void run() {
                // ButterKnife.unbind in onDestroyView nulls etUserName. If the dialog is destroyed
                // within the 200 ms delay, this return stops the task from touching the field.
                if (etUserName == null) {
                    return;
                }
                etUserName.setFocusable(true);
                etUserName.setFocusableInTouchMode(true);
                etUserName.requestFocus();
                InputMethodManager imm = (InputMethodManager) etUserName.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.showSoftInput(etUserName, 0);
            }
        }, 200L);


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
                String s = etUserName.getText().toString();
                // Without a registered listener, confirm neither saves nor dismisses, and the
                // dialog stays open.
                if (callback != null) {
                    // An empty entry is passed to setUserName as null, while the listener receives
                    // the literal "Name" instead. A non-empty entry is passed unchanged to both.
                    new BandUserInfo.Builder(getActivity()).setUserName(TextUtils.isEmpty(s) ? null : s);
                    callback.onNameSet(TextUtils.isEmpty(s) ? "Name" : s);
                    dismiss();
                }
                break;
        }
    }

    public void setOnNameSetListener(OnNameSetListener callback) {
        this.callback = callback;
    }

    public interface OnNameSetListener {
        void onNameSet(String name);
    }
}
