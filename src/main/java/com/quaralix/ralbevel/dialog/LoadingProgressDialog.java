package com.quaralix.ralbevel.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralix.ralbevel.R;

/**
 * 显示上传进度的提示框，不可取消
 */
public class LoadingProgressDialog extends BaseBottomDialog {
    private ProgressBar pbProgress;
    private TextView tvProgress;

    @Override
    public void initView(View view) {
        pbProgress = view.findViewById(R.id.pb_progress);
        tvProgress = view.findViewById(R.id.tv_progress);
        setProgress(0);
    }

    public void setProgress(int percent) {
        if (pbProgress == null) return;
        pbProgress.setProgress(percent);
        tvProgress.setText(percent + "%");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading_progress;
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
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public boolean onBackKeyPressed() {
        return true;
    }
}
