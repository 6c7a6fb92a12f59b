/*
 * Dialog shown when matching fails. It fills two tip texts and three images based on the bracelet
 * model in AppSettings.deviceModel. Retry closes it, feedback opens FeedbackActivity, and the FAQ
 * icon opens a help page in a browser. Unlike the connect-failed dialog, it changes no activity
 * state.
 */
package com.quaralix.ralbevel.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralbevel.support.AppSettings;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.FeedbackActivity;
import com.quaralix.ralbevel.base.BaseDialog;

import pl.droidsonroids.gif.GifImageView;

public class MatchFailedTipsDialog extends BaseDialog {

    @Bind(R.id.tv_choose_correct_tips)
    TextView tvChooseCorrectTips;
    @Bind(R.id.gif_bracelet_type)
    GifImageView gifBraceletType;
    @Bind(R.id.iv_bracelet_mac_low)
    ImageView ivBraceletMacLow;
    @Bind(R.id.tv_diconnect_tips)
    TextView tvDiconnectTips;
    @Bind(R.id.gif_connect_failed)
    GifImageView gifConnectFailed;

    public MatchFailedTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_match_failed_tips;
    }

    @Override
    protected void onInitView(View view, Object obj) {
        // Both strings start empty, so an unmatched model gives a blank disconnect tip, an empty
        // name in the formatted line and unchanged image views. A null deviceModel throws
        // NullPointerException at the enum switch.
        String disconnectTips = "";
        String braceletName = "";

        switch (AppSettings.deviceModel) {
            case H701:
                disconnectTips = getContext().getString(R.string.pair_failed_disconnect_context_tips);
                gifConnectFailed.setImageResource(R.drawable.connect_failed_701);
                gifBraceletType.setImageResource(R.drawable.choose_701);
                // braceletName is plain model text, not a string resource, and is only used as the
                // format argument further down.
                braceletName = "H701";
                // ContextCompat.getDrawable loads the drawable in a way that works across API
                // levels.
                ivBraceletMacLow.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.mac_low_701));
                break;
            case H706:
                disconnectTips = getContext().getString(R.string.pair_failed_disconnect_context_new_tips);
                gifConnectFailed.setImageResource(R.drawable.connect_failed_706);
                gifBraceletType.setImageResource(R.drawable.choose_706);
                braceletName = "H706";
                ivBraceletMacLow.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.connect_failed_706));
                break;
            case H705:
                // H706 and H705 share this disconnect text; they differ only in their images and
                // braceletName.
                disconnectTips = getContext().getString(R.string.pair_failed_disconnect_context_new_tips);
                gifConnectFailed.setImageResource(R.drawable.connect_failed_705);
                gifBraceletType.setImageResource(R.drawable.choose_705);
                braceletName = "H705";
                ivBraceletMacLow.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.mac_low_705));
                break;
        }

        tvDiconnectTips.setText(disconnectTips);
        // getString with an argument formats the resource with braceletName; for the H705 model,
        // for example, the argument is "H705".
        tvChooseCorrectTips.setText(getContext().getString(R.string.pair_failed_bracelet_correct_content_tips, braceletName));
    }

    @OnClick({R.id.btn_retry, R.id.btn_feedback, R.id.iv_faq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry only dismisses the dialog; no new match attempt is started here.
                dismiss();
                break;
            case R.id.btn_feedback:
                // Feedback opens its own screen but leaves this dialog showing.
                getContext().startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.iv_faq:
                Uri uri = Uri.parse("http://doc.device-help.example/index.php?s=/page/160");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The page is handed to whatever app handles ACTION_VIEW, and startActivity throws
                // ActivityNotFoundException if none does.
                getContext().startActivity(intent);
                break;
        }
    }
}
