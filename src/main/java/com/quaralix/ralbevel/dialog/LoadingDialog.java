/*
 * Shows a centred, dimmed loading dialog whose image view plays an animated progress drawable.
 * initView binds the views and starts the drawable. onDestroyView stops it before unbinding,
 * because the stop call reaches the drawable through ivLoading.
 */
package com.quaralix.ralbevel.dialog;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;
import com.scwang.smart.drawable.ProgressDrawable;

public class LoadingDialog extends BaseBottomDialog {

    public static final String TAG = LoadingDialog.class.getSimpleName();
    @Bind(R.id.iv_loading)
    ImageView ivLoading;

    @Override
    public boolean onBackKeyPressed() {
        return true;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // The drawable is tinted with text_black_4d4d4d, and the start() call below sets it
        // animating.
        ProgressDrawable p = new ProgressDrawable();
        p.setColor(ContextCompat.getColor(getContext(), R.color.text_black_4d4d4d));
        ivLoading.setImageDrawable(p);
        p.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public int getThemeStyle() {
        return R.style.CenterDialog;
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getDimAmount() {
        // The dim level of 0.7 matches the other dialogs in this package.
        return 0.7f;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ProgressDrawable) ivLoading.getDrawable()).stop();
        ButterKnife.unbind(this);
    }
}
