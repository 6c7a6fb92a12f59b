package com.quaralix.ralbevel.dialog;

import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quaralix.ralbevel.R;

/**
 * 提示框：可选标题、消息、取消与确认按钮
 */
public class AlertMessageDialog extends BaseBottomDialog {
    @StringRes
    private int title;
    @StringRes
    private int message;
    @StringRes
    private int confirm = R.string.confirm;
    private OnAlertConfirmListener confirmListener;
    private OnAlertCancelListener cancelListener;

    @Override
    public void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (title != 0) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (message != 0) {
            ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        }
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) confirmListener.onConfirm();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alert_message;
    }

    @Override
    public int getThemeStyle() {
        return R.style.CenterDialog;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    public void setTitle(@StringRes int title) {
        this.title = title;
    }

    public void setMessage(@StringRes int message) {
        this.message = message;
    }

    public void setConfirm(@StringRes int confirm) {
        this.confirm = confirm;
    }

    public void setOnAlertConfirmListener(OnAlertConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnAlertCancelListener(OnAlertCancelListener listener) {
        this.cancelListener = listener;
    }

    public interface OnAlertConfirmListener {
        void onConfirm();
    }

    public interface OnAlertCancelListener {
        void onCancel();
    }
}
