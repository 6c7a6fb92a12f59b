/*
 * Shows the bracelet activation step. A GIF is chosen from the stored device model. The bottom
 * bar's next action opens BluetoothOpenActivity and its back action closes the screen, and an FAQ
 * link opens in a browser. The rematch flag from the launching intent is passed unchanged to the
 * next screen.
 */
package com.quaralix.ralbevel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralbevel.support.AppSettings;
import com.ralbevel.support.entity.BraceletModel;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.view.BottomNavView;

import pl.droidsonroids.gif.GifImageView;

/**
 * @Description 手环激活页面
 * @ClassPath com.quaralix.ralbevel.activity.ActivateBraceletActivity
 */
public class ActivateBraceletActivity extends BaseActivity {

    @Bind(R.id.bnv_nav)
    BottomNavView bnv_nav;
    @Bind(R.id.gif_activate_band)
    GifImageView gifActivateBand;

    private boolean rematch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_bracelet);
        ButterKnife.bind(this);
        // Without extras, rematch keeps its default value of false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            rematch = getIntent().getBooleanExtra("rematch", false);
        }
        bnv_nav.setPreEnable(true);
        bnv_nav.setNextEnable(true);
        bnv_nav.setListener(this);
        BraceletModel braceletModel = AppSettings.deviceType;
        // AppSettings.deviceType must be set before this screen opens, as ChooseBraceletActivity
        // does; switching on a null enum throws a NullPointerException. Any model not listed keeps
        // the layout's default image.
        switch (braceletModel) {
            case H701:
                gifActivateBand.setImageResource(R.drawable.active_bracelet_701);
                break;
            case H706:
                gifActivateBand.setImageResource(R.drawable.active_bracelet_706);
                break;
            case H705:
                gifActivateBand.setImageResource(R.drawable.active_bracelet_705);
                break;
        }

    }


    @Override
    public void onNextClick() {
        Intent intent = new Intent(this, BluetoothOpenActivity.class);
        intent.putExtra("rematch", rematch);
        startActivity(intent);
    }

    @Override
    public void onPreClick() {
        super.onPreClick();
        finish();
    }

    public void gotoFAQ(View view) {
        // Opens the FAQ page with ACTION_VIEW, so whichever installed app handles the link shows
        // it.
        Uri uri = Uri.parse("http://doc.vendor.example/index.php?s=/page/160");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
