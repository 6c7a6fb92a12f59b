/*
 * Dialog shown after a device connection fails, offering a retry, a feedback screen or a help page
 * in a browser. It keeps the creating context as a MainActivity so that its buttons can start a
 * reconnect or clear that activity's needReconnect flag.
 */
package com.quaralix.ralbevel.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.FeedbackActivity;
import com.quaralix.ralbevel.activity.MainActivity;
import com.quaralix.ralbevel.base.BaseDialog;

public class ConnectFailedTipsDialog extends BaseDialog {

    private MainActivity mainActivity;

    public ConnectFailedTipsDialog(Context context) {
        super(context);
        // This cast means the dialog can only be built from a MainActivity; any other context
        // throws ClassCastException here.
        mainActivity = (MainActivity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_connect_failed_tips;
    }

    @Override
    protected void onInitView(View view, Object obj) {

    }

    @OnClick({R.id.btn_retry, R.id.btn_feedback, R.id.iv_faq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // The reconnect is requested before the dialog closes. The other two branches
                // leave the dialog open.
                mainActivity.retryConnect();
                dismiss();
                break;
            case R.id.btn_feedback:
                getContext().startActivity(new Intent(getContext(), FeedbackActivity.class));
                // Both feedback and help leave this screen, and each sets needReconnect to false
                // on the activity.
                mainActivity.needReconnect = false;
                break;
            case R.id.iv_faq:
                Uri uri = Uri.parse("http://doc.device-help.example/index.php?s=/page/160");
                // ACTION_VIEW hands the page to whatever app handles it; startActivity throws
                // ActivityNotFoundException if none does.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
                mainActivity.needReconnect = false;
                break;
        }
    }
}
