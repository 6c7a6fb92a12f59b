/*
 * Shows a centred connection-failure dialog with back, retry, feedback and FAQ actions, all routed
 * through onViewClicked by view id. A retry click calls the RetryListener passed in through
 * setListener, then dismisses. Feedback opens FeedbackActivity and FAQ opens the faq_url string in
 * a viewing app; both leave the dialog open.
 */
package com.quaralix.ralbevel.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.FeedbackActivity;

public class MainConnectFailedDialog extends BaseBottomDialog {

    public static final String TAG = MainConnectFailedDialog.class.getSimpleName();
    /**
     * This must be set before retry is clicked, since onRetry is called on it directly.
     */
    private RetryListener listener;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;

    @OnClick({R.id.iv_back, R.id.btn_retry, R.id.btn_feedback, R.id.iv_faq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.btn_retry:
                // The listener runs before dismiss, so it acts while the dialog is still showing.
                listener.onRetry();
                dismiss();
                break;
            case R.id.btn_feedback:
                getContext().startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.iv_faq:
                // The URL comes from the faq_url string resource, and ACTION_VIEW lets the system
                // pick an app that handles it.
                Uri uri = Uri.parse(getContext().getString(R.string.faq_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
                break;
        }
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_connect_failed_tips;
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
        return 0.7f;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public interface RetryListener {
        void onRetry();
    }
}
