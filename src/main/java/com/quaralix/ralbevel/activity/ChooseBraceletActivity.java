/*
 * Lets the user pick a bracelet model from three pages in a ViewPager, then continues to
 * ActivateBraceletActivity. initPages builds the pages once, in the order H701, H705, H706. The
 * pager, the radio buttons and selectPage all use those positions 0 to 2. selectPage keeps the
 * name label, indicators and radio backgrounds in step with the page shown, whether it changed by
 * swiping or by a radio button calling setCurrentItem. The choose button turns the current
 * position into the stored device type and saves its code before moving on.
 */
package com.quaralix.ralbevel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.AppSettings;
import com.ralbevel.support.entity.BraceletModel;
import com.ralbevel.support.log.Logger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.utils.SpUtils;
import com.quaralix.ralbevel.service.MokoService;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChooseBraceletActivity extends BaseActivity {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.vp_choose)
    ViewPager vpChoose;
    @Bind(R.id.iv_index_701)
    ImageView ivIndex701;
    @Bind(R.id.iv_index_706)
    ImageView ivIndex706;
    @Bind(R.id.iv_index_705)
    ImageView ivIndex705;
    @Bind(R.id.rl_radio_btn_701)
    RelativeLayout rlRadioBtn701;
    @Bind(R.id.rl_radio_btn_706)
    RelativeLayout rlRadioBtn706;
    @Bind(R.id.rl_radio_btn_705)
    RelativeLayout rlRadioBtn705;

    /**
     * Passed on to the next screen; it is false unless the launching intent carried extras.
     */
    private boolean rematch;
    /**
     * Filled by initPages before the adapter is created; the adapter and selectPage both index
     * straight into it.
     */
    ArrayList<View> pageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bracelet);
        ButterKnife.bind(this);
        // Only a launch without extras starts MokoService; a launch with extras reads rematch
        // instead.
        if (getIntent() != null && getIntent().getExtras() != null) {
            rematch = getIntent().getBooleanExtra("rematch", false);
        } else {
            startService(new Intent(this, MokoService.class));
        }
        // Must run before the adapter and the final selectPage call, because both read pageViews.
        initPages();
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view itself is returned as the key, which is why isViewFromObject can
                // compare by identity.
                container.addView(pageViews.get(position), 0);
                return pageViews.get(position);
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        vpChoose.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 on each side keeps every page attached, so no page is
        // destroyed and rebuilt while swiping.
        vpChoose.setOffscreenPageLimit(2);
        vpChoose.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // ViewPager does not report the first page through onPageSelected, so the initial state is
        // applied directly here.
        selectPage(0);
    }

    /**
     * Resets all three indicators and radio backgrounds to unchecked, then marks the one for the
     * given position: 0 is H701, 1 is H705, and any other value falls through to H706. The radio
     * buttons are declared in the order 701, 706, 705, which differs from the page order; for
     * example, tapping rl_radio_btn_706 calls setCurrentItem(2), which lands in the else branch.
     */
    private void selectPage(int position) {
        ivIndex701.setImageResource(R.drawable.choose_index_unchecked);
        ivIndex705.setImageResource(R.drawable.choose_index_unchecked);
        ivIndex706.setImageResource(R.drawable.choose_index_unchecked);
        rlRadioBtn701.setBackgroundResource(R.drawable.choose_unchecked);
        rlRadioBtn705.setBackgroundResource(R.drawable.choose_unchecked);
        rlRadioBtn706.setBackgroundResource(R.drawable.choose_unchecked);
        View view = pageViews.get(position);
        GifImageView gifBracelet = ButterKnife.findById(view, R.id.gif_bracelet);
        GifDrawable drawable = (GifDrawable) gifBracelet.getDrawable();
        if (position == 0) {
            drawable.b(0);
            ivIndex701.setImageResource(R.drawable.choose_index_checked);
            rlRadioBtn701.setBackgroundResource(R.drawable.choose_checked);
            tvName.setText("H701");
        } else if (position == 1) {
            drawable.b(0);
            ivIndex705.setImageResource(R.drawable.choose_index_checked);
            rlRadioBtn705.setBackgroundResource(R.drawable.choose_checked);
            tvName.setText("H705");
        } else {
            drawable.b(0);
            ivIndex706.setImageResource(R.drawable.choose_index_checked);
            rlRadioBtn706.setBackgroundResource(R.drawable.choose_checked);
            tvName.setText("H706");
        }
    }

    private void initPages() {
        pageViews = new ArrayList<View>();
        addPage(R.drawable.choose_701);
        addPage(R.drawable.choose_705);
        addPage(R.drawable.choose_706);
    }

    private void addPage(int id) {
        // Inflating with no parent leaves the item unattached until the adapter adds it to the
        // pager.
        View layout = LayoutInflater.from(this).inflate(R.layout.choose_bracelet_item, null);
        GifImageView gifImageView = ButterKnife.findById(layout, R.id.gif_bracelet);
        gifImageView.setImageResource(id);
        pageViews.add(layout);
    }


    @OnClick({R.id.iv_back, R.id.rl_radio_btn_701, R.id.rl_radio_btn_706, R.id.rl_radio_btn_705, R.id.iv_choose_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_radio_btn_701:
                vpChoose.setCurrentItem(0);
                break;
            case R.id.rl_radio_btn_705:
                vpChoose.setCurrentItem(1);
                break;
            case R.id.rl_radio_btn_706:
                vpChoose.setCurrentItem(2);
                break;
            case R.id.iv_choose_btn:
                // The type comes from the pager's current position, not from the last radio button
                // tapped; the two match because each radio click moves the pager.
                AppSettings.deviceType = BraceletModel.fromIndex(vpChoose.getCurrentItem());
                // Stores the model's code under this key through SpUtils, alongside the in-memory
                // AppSettings.deviceType that ActivateBraceletActivity reads.
                SpUtils.setIntValue(ChooseBraceletActivity.this, "SP_KEY_DEVICE_TYPE_CODE", AppSettings.deviceType.getCode());
                Logger.log("选择的手环类型：" + AppSettings.deviceType.name());
                Intent intent = new Intent(this, ActivateBraceletActivity.class);
                intent.putExtra("rematch", rematch);
                startActivity(intent);
                break;


        }
    }

    public void gotoFAQ(View view) {
        // Opens the same FAQ page as the activation screen, using whichever app handles
        // ACTION_VIEW for it.
        Uri uri = Uri.parse("http://doc.vendor.example/index.php?s=/page/160");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


}
