/*
 * Shows a tips dialog after a sync fails, using the same layout as RequestDataFailedTipsDialog.
 * Retry only closes the dialog and starts no request. Feedback opens FeedbackActivity, and the
 * help icon opens a fixed web page via ACTION_VIEW. It keeps no activity reference, so any Context
 * works and no resume flag is changed.
 */
package com.quaralix.ralbevel.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.FeedbackActivity;
import com.quaralix.ralbevel.base.BaseDialog;

public class SyncFailedTipsDialog extends BaseDialog {

    public SyncFailedTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sync_failed_tips;
    }

    @Override
    protected void onBindView(View view, Object object) {

    }

    @OnClick({R.id.btn_retry, R.id.btn_feedback, R.id.iv_faq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Only closes the dialog; whoever shows it must start any new sync attempt.
                dismiss();
                break;
            case R.id.btn_feedback:
                // Feedback and help do not dismiss the dialog, so it is still showing when the
                // user returns.
                Intent feedbackIntent = new Intent(getContext(), FeedbackActivity.class);
                getContext().startActivity(feedbackIntent);
                break;
            case R.id.iv_faq:
                Uri uri = Uri.parse("http://docs.example/index.php?s=/page/160");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
                break;
        }
    }
}
