/*
 * Shows the privacy policy layout. The back icon is its only action and finishes the activity.
 */
package com.quaralix.ralbevel.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_page);
        // Binding is needed so that the @OnClick handler is attached to iv_back.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
