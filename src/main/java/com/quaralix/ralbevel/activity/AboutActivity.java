/*
 * Shows the about screen. Once the layout is inflated and its views are bound, it fills in the app
 * version and, when one is known, the firmware version held by DeviceManager. The back button
 * closes the screen.
 */
package com.quaralix.ralbevel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.util2.DateUtils;

/**
 * @Description 关于页面
 * @ClassPath com.quaralix.ralbevel.activity.AboutActivity
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_app_version)
    TextView tv_app_version;
    @Bind(R.id.tv_about_firmware)
    TextView tv_about_firmware;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        // Binding must come after setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        updateVersionInfo();
    }

    private void updateVersionInfo() {
        tv_app_version.setText(DateUtils.getAppVersion(this));
        String version = DeviceManager.firmwareVersion;
        // A null or empty firmware version leaves the layout's default text in place.
        if (!TextUtils.isEmpty(version)) {
            tv_about_firmware.setText(version);
        }
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
