/*
 * Dialog whose tip text and failure animation are chosen by the bracelet model in
 * AppSettings.deviceModel. Retry only closes it, and the FAQ icon opens a help page in a browser.
 */
package com.quaralix.ralbevel.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralbevel.support.AppSettings;
import com.ralbevel.support.model.BraceletModel;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseDialog;

import pl.droidsonroids.gif.GifImageView;

public class MacLowTipsDialog extends BaseDialog {

    @Bind(R.id.tv_mac_low_tips)
    TextView tvMacLowTips;
    @Bind(R.id.gif_connect_failed)
    GifImageView gifConnectFailed;
    @Bind(R.id.ll_press_duration)
    LinearLayout llPressDuration;

    public MacLowTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mac_low_tips;
    }

    @Override
    protected void onInitView(View view, Object obj) {
        // string starts empty, so a model other than H701, H706 or H705 leaves the tip text blank
        // and the GIF view unchanged. A null deviceModel throws NullPointerException at the enum
        // switch.
        String string = "";
        switch (AppSettings.deviceModel) {
            case H701:
                string = getContext().getString(R.string.match_failed_tips);
                gifConnectFailed.setImageResource(R.drawable.connect_failed_701);
                break;
            case H706:
                // H706 and H705 share the same tip string and differ only in their animation.
                string = getContext().getString(R.string.match_failed_tips_new);
                gifConnectFailed.setImageResource(R.drawable.connect_failed_706);
                break;
            case H705:
                string = getContext().getString(R.string.match_failed_tips_new);
                gifConnectFailed.setImageResource(R.drawable.connect_failed_705);
                break;
        }

        // The press-duration block is shown for H701 only; every other model, including unmatched
        // ones, hides it.
        llPressDuration.setVisibility(AppSettings.deviceModel == BraceletModel.H701 ? View.VISIBLE : View.GONE);
        tvMacLowTips.setText(string);
    }

    @OnClick({R.id.btn_retry, R.id.iv_faq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry only closes the dialog; unlike the connect-failed dialog, it asks for no
                // reconnect.
                dismiss();
                break;
            case R.id.iv_faq:
                Uri uri = Uri.parse("http://doc.device-help.example/index.php?s=/page/160");
                // If no app handles ACTION_VIEW for this page, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
                break;
        }
    }
}
