/*
 * Runs the app's launch screen. On Android 6.0 and later it first requires storage permission,
 * then initialises the database, starts MokoService and copies firmware assets. First-time users
 * then get a five-page swipe guide; returning users have location service, location permission and
 * its app-op checked before MainPageActivity opens. Each dialog's settings screen or permission
 * request comes back through onRequestPermissionsResult or onActivityResult, which rerun startFlow
 * or enterMainPage so the relevant checks run again. In the guide, PageChangeListener drives the
 * gradient background, sliding icon, splash image and page dots from the scroll offset.
 */
package com.quaralix.ralbevel.activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.dialog.AlertMessageDialog;
import com.quaralix.ralbevel.fragment.GuideTipsFragment;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.util.FirmwareCache;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.view.GradientLinearView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @Bind(R.id.gll_bg)
    GradientLinearView gllBg;
    @Bind(R.id.vp_guide)
    ViewPager vpGuide;
    @Bind(R.id.iv_guide_icon)
    ImageView ivGuideIcon;
    @Bind(R.id.iv_guide_splash)
    ImageView ivGuideSplash;
    @Bind(R.id.ll_guide_dot)
    LinearLayout ll_guide_dot;
    @Bind(R.id.tv_start)
    TextView tv_start;

    /**
     * Blends two ARGB colours by a fraction; it is created in startFlow and used only by
     * updateBackground.
     */
    private ArgbEvaluator colorEvaluator;
    /**
     * Holds the left and right gradient ends for pages 0 to 3, two entries per page: page n uses
     * indices 2n and 2n+1, filled by loadStepColors.
     */
    private int[] stepColors = new int[8];
    /**
     * guide fragment列表
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes
        // before setting any layout, so none of the startup steps run.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // splash_pass stays on screen for returning users until MainPageActivity opens; first-time
        // users get activity_guide set in its place by startFlow.
        setContentView(R.layout.splash_pass);
        StatusBarUtils.setStatusBarColor(this, Color.BLACK, 0.1f);

        // On API 23 and above, startFlow waits for write-storage permission; the dialog's request
        // returns through onRequestPermissionsResult, which calls startFlow once it is granted.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (!hasWriteStoragePermission()) {
                showStorageNeedDialog();
                return;
            }
        }

        startFlow();

    }

    /**
     * Can run several times: from onCreate, after any grant under request code 1, and after
     * returning from app settings with code 120, so every setup call here repeats on each pass.
     * The first-open flag defaults to true, so a missing preference shows the guide.
     */
    private void startFlow() {
        // 友盟打印日志
        MobclickAgent.setDebugMode(true);
        // 初始化数据库
        BandDataDao.getInstance(getApplicationContext());
        // 开启服务
        Intent serviceIntent = new Intent(this, MokoService.class);
        startService(serviceIntent);
        // 复制固件文件
        FirmwareCache.getInstance(this).copyFirmwareAssets();

        // 非首次打开，检查定位服务后进入主页
        if (!SpUtils.getBoolean(this, "sp_key_is_first_open", true)) {
            // For returning users, a disabled location service opens a dialog whose settings
            // screen returns with code 122, where this check runs again before enterMainPage.
            if(!DateUtils.isLocationServiceEnabled(this)){
                showLocationServiceDialog();
                return;
            }
            enterMainPage();
            return;
        }
        // Binding has to follow this setContentView, because the bound views exist only in
        // activity_guide; on the returning-user path the fields stay null.
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        loadStepColors();
        addFragments();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        vpGuide.setAdapter(adapter);
        // The listener is added only after setCurrentItem(0), so the first dot is marked by hand
        // below rather than by onPageSelected.
        vpGuide.setCurrentItem(0);
        vpGuide.addOnPageChangeListener(new PageChangeListener());
        colorEvaluator = new ArgbEvaluator();
        ((ImageView) ll_guide_dot.getChildAt(0)).setImageResource(R.drawable.shape_guide_dot_checked_steps);

        StatusBarUtils.fitStatusBar(this, gllBg);
        StatusBarUtils.fitStatusBar(this, vpGuide);
        StatusBarUtils.fitStatusBar(this, ivGuideIcon);
    }

    /**
     * Only tv_start is wired to this handler. Storing false under sp_key_is_first_open makes the
     * next startFlow skip the guide, and finish takes the guide off the back stack.
     */
    @OnClick({R.id.tv_start})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                SpUtils.putBoolean(this, "sp_key_is_first_open", false);
                startActivity(new Intent(this, AddBandActivity.class));
                finish();
                break;
        }
    }

    /**
     * onPageScrolled fires continuously while swiping: position is the left page of the visible
     * pair and positionOffset runs from 0 to 1 towards position + 1, so the same formulas serve
     * swipes in both directions.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateBackground(position, positionOffset);
            updateIcon(position, positionOffset);
            moveSplash(position, positionOffset);
        }

        /**
         * Every dot is reset to unchecked before the selected one gets its page-specific drawable,
         * so exactly one dot shows as checked. The start button is shown only on page 4, the last
         * of the five fragments.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < ll_guide_dot.getChildCount(); i++) {
                ((ImageView) ll_guide_dot.getChildAt(i)).setImageResource(R.drawable.shape_guide_dot_unchecked);
            }
            switch (position) {
                case 0:
                    ((ImageView) ll_guide_dot.getChildAt(position)).setImageResource(R.drawable.shape_guide_dot_checked_steps);
                    break;
                case 1:
                    ((ImageView) ll_guide_dot.getChildAt(position)).setImageResource(R.drawable.shape_guide_dot_checked_heart_rate);
                    break;
                case 2:
                    ((ImageView) ll_guide_dot.getChildAt(position)).setImageResource(R.drawable.shape_guide_dot_checked_sleep);
                    break;
                case 3:
                    ((ImageView) ll_guide_dot.getChildAt(position)).setImageResource(R.drawable.shape_guide_dot_checked_notification);
                    break;
                case 4:
                    ((ImageView) ll_guide_dot.getChildAt(position)).setImageResource(R.drawable.shape_guide_dot_checked_splash);
                    break;
            }
            if (position == 4) {
                tv_start.setVisibility(View.VISIBLE);
            } else {
                tv_start.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * The splash image sits one background height below its place until the swipe from page 3 to
     * page 4 is half done, then rises to 0. With a 1000-pixel background: offset 0.5 gives 1000,
     * 0.75 gives 1000 - 0.25 * 2 * 1000 = 500, and page 4 itself gives 0.
     */
    private void moveSplash(int position, float positionOffset) {
        int translationY = gllBg.getHeight();
        if (position == 3 && positionOffset >= 0.5) {
            translationY = (int) ((gllBg.getHeight()) - ((positionOffset - 0.5) * 2 * (gllBg.getHeight())));
        }
        if (position == 4) {
            translationY = 0;
        }
        ivGuideSplash.setTranslationY(translationY);
    }

    /**
     * Below offset 0.5 the icon shows the current page's image and drops by 3 * offset * height;
     * from 0.5 on it shows the next page's image and rises by 3 * (1 - offset) * height. With a
     * 100-pixel icon, offsets 0.4 and 0.6 both give 120 and the peak is 150 at the midpoint, so
     * the image swaps while the icon is lowest.
     */
    private void updateIcon(int position, float positionOffset) {
        ivGuideIcon.setVisibility(position == 4 ? View.GONE : View.VISIBLE);
        int translationY;
        if (positionOffset < 0.5) {
            if (position == 0) {
                ivGuideIcon.setImageResource(R.drawable.guide_sports);
            }
            if (position == 1) {
                ivGuideIcon.setImageResource(R.drawable.guide_heart_rate);
            }
            if (position == 2) {
                ivGuideIcon.setImageResource(R.drawable.guide_sleep);
            }
            if (position == 3) {
                ivGuideIcon.setImageResource(R.drawable.guide_notification);
            }
            translationY = (int) (3 * (positionOffset * ivGuideIcon.getHeight()));
        } else {
            if (position == 0) {
                ivGuideIcon.setImageResource(R.drawable.guide_heart_rate);
            }
            if (position == 1) {
                ivGuideIcon.setImageResource(R.drawable.guide_sleep);
            }
            if (position == 2) {
                ivGuideIcon.setImageResource(R.drawable.guide_notification);
            }
            // Page 4 has no icon, so leaving page 3 the image is not changed and the icon keeps
            // dropping until position 4 hides it.
            if (position == 3) {
                translationY = (int) (3 * (positionOffset * ivGuideIcon.getHeight()));
            } else {
                translationY = (int) (3 * ((1 - positionOffset) * ivGuideIcon.getHeight()));
            }
        }
        ivGuideIcon.setTranslationY(translationY);
    }

    /**
     * Each gradient end is blended from page position's colour towards page position + 1's by the
     * scroll offset. For example, at position 0 and offset 0.5 both ends sit halfway between the
     * page-0 and page-1 colours. Position 3 uses the fixed last pair, and position 4 matches no
     * case, so the last page keeps the page-3 background.
     */
    private void updateBackground(int position, float positionOffset) {
        int left2right12 = (int) colorEvaluator.evaluate(positionOffset, stepColors[0], stepColors[2]);
        int right12 = (int) colorEvaluator.evaluate(positionOffset, stepColors[1], stepColors[3]);
        int left23 = (int) colorEvaluator.evaluate(positionOffset, stepColors[2], stepColors[4]);
        int right23 = (int) colorEvaluator.evaluate(positionOffset, stepColors[3], stepColors[5]);
        int left34 = (int) colorEvaluator.evaluate(positionOffset, stepColors[4], stepColors[6]);
        int right34 = (int) colorEvaluator.evaluate(positionOffset, stepColors[5], stepColors[7]);

        switch (position) {
            case 0:
                gllBg.setColors(stepColors[0], stepColors[1]);
                gllBg.setColors(left2right12, right12);
                break;
            case 1:
                gllBg.setColors(stepColors[2], stepColors[3]);
                gllBg.setColors(left23, right23);
                break;
            case 2:
                gllBg.setColors(stepColors[4], stepColors[5]);
                gllBg.setColors(left34, right34);
                break;
            case 3:
                gllBg.setColors(stepColors[6], stepColors[7]);
                break;
        }
    }

    /**
     * Builds five pages in the order that the dot, icon, colour and splash logic index by
     * position. The first four carry two strings under the keys tips and tips2; the last carries
     * two empty strings and is where the splash image and start button appear.
     */
    private void addFragments() {
        GuideTipsFragment guideTipsFragment1 = new GuideTipsFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("tips", getString(R.string.guide_tips1_1));
        bundle1.putString("tips2", getString(R.string.guide_tips1_2));
        guideTipsFragment1.setArguments(bundle1);
        fragments.add(guideTipsFragment1);

        GuideTipsFragment guideTipsFragment2 = new GuideTipsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("tips", getString(R.string.guide_tips2_1));
        bundle2.putString("tips2", getString(R.string.guide_tips2_2));
        guideTipsFragment2.setArguments(bundle2);
        fragments.add(guideTipsFragment2);

        GuideTipsFragment guideTipsFragment3 = new GuideTipsFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("tips", getString(R.string.guide_tips3_1));
        bundle3.putString("tips2", getString(R.string.guide_tips3_2));
        guideTipsFragment3.setArguments(bundle3);
        fragments.add(guideTipsFragment3);

        GuideTipsFragment guideTipsFragment4 = new GuideTipsFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("tips", getString(R.string.guide_tips4_1));
        bundle4.putString("tips2", getString(R.string.guide_tips4_2));
        guideTipsFragment4.setArguments(bundle4);
        fragments.add(guideTipsFragment4);

        GuideTipsFragment guideTipsFragment5 = new GuideTipsFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putString("tips", "");
        bundle5.putString("tips2", "");
        guideTipsFragment5.setArguments(bundle5);
        fragments.add(guideTipsFragment5);
    }

    /**
     * Both ends of each page's pair use the same colour, so each page's gradient is flat and only
     * the transition between pages blends colours.
     */
    private void loadStepColors() {
        stepColors[0] = getResources().getColor(R.color.step_bg_00c7d9);
        stepColors[1] = getResources().getColor(R.color.step_bg_00c7d9);
        stepColors[2] = getResources().getColor(R.color.orange_ff8400);
        stepColors[3] = getResources().getColor(R.color.orange_ff8400);
        stepColors[4] = getResources().getColor(R.color.purple_5933cc);
        stepColors[5] = getResources().getColor(R.color.purple_5933cc);
        stepColors[6] = getResources().getColor(R.color.blue_3788e6);
        stepColors[7] = getResources().getColor(R.color.blue_3788e6);

    }

    /**
     * Serves the prebuilt instances from fragments, so addFragments must run before this adapter
     * is set; after it runs, getCount returns 5.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Request code 1 is shared by the storage and location requests, so permissions[0] decides
     * which dialog follows a denial. A grant of either reruns startFlow, which for a returning
     * user goes through the location checks to enterMainPage again. An empty grantResults is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if (requestCode == 1 && grantResults.length > 0){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[0])){
                        // 用户拒绝授权但未选择“不再提醒”时执行的操作，重新请求授权
                        if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION))
                            showLocationNeedDialog();
                        else
                            showStorageNeedDialog();
                    } else {
                        // 用户拒绝授权并选择“不再提醒”，提示用户手动打开授权
                        if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION))
                            showLocationCloseDialog();
                        else
                            showStorageCloseDialog();
                    }
                } else {
                    // 用户同意授权，执行操作
                    startFlow();
                }
            }
        }
    }

    /**
     * Each request code matches the settings screen opened by one dialog. Code 120 rechecks
     * storage, 121 goes to enterMainPage, which checks the location permission and app-op again,
     * and 122 rechecks the location service. resultCode is never read; each branch queries the
     * current state instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 120){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                // 再次检查存储权限
                if (!hasWriteStoragePermission()) {
                    showStorageCloseDialog();
                    return;
                }
                startFlow();
            }
        }
        if (requestCode == 121){
            enterMainPage();
        }
        if (requestCode == 122){
            if(!DateUtils.isLocationServiceEnabled(this)){
                showLocationServiceDialog();
                return;
            }
            enterMainPage();
        }
    }

    /**
     * On API 23 and above, both the runtime permission and the fine_location app-op must allow
     * access, because the op is checked separately from the permission. A failing check shows a
     * dialog and returns without opening the main page.
     */
    private void enterMainPage(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!hasLocationPermission()){
                showLocationNeedDialog();
                return;
            } else {
                AppOpsManager appOpsMgr = (AppOpsManager)getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsMgr.checkOp("android:fine_location", android.os.Process.myUid(), getPackageName())
                        != AppOpsManager.MODE_ALLOWED) {
                    showLocationCloseDialog();
                    return;
                }
            }
        }
        // A plain thread waits 2000 ms while splash_pass stays visible, then opens
        // MainPageActivity and finishes this activity. An interrupt only prints the trace and ends
        // the wait early.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(GuideActivity.this, MainPageActivity.class));
                finish();
            }
        }.start();
    }

    /**
     * 存储权限关闭
     */
    private void showStorageCloseDialog(){
        // Shown after storage is denied with no further prompt, or is still missing on return from
        // settings. Confirm opens this app's details screen with code 120; cancel finishes the
        // activity and ends the launch.
        final AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_storage_close_title);
        dialog.setMessage(R.string.permission_storage_close_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                // 进入App应用详情界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 120);
            }
        });
        dialog.setOnAlertCancelListener(new AlertMessageDialog.OnAlertCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * 显示需要存储权限的提示
     */
    private void showStorageNeedDialog(){
        // Confirm requests WRITE_EXTERNAL_STORAGE under code 1, which onRequestPermissionsResult
        // handles; cancel finishes the activity.
        final AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_storage_need_title);
        dialog.setMessage(R.string.permission_storage_need_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                // 请求权限，监听返回结果
                ActivityCompat.requestPermissions(GuideActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        });
        dialog.setOnAlertCancelListener(new AlertMessageDialog.OnAlertCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Covers a disabled location service rather than a permission: confirm opens the system
     * location settings with code 122, and on return the service is checked again. Cancel finishes
     * the activity.
     */
    private void showLocationServiceDialog(){
        final AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.location_need_title);
        dialog.setMessage(R.string.location_need_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                // 前往设置中打开定位服务
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 122);
            }
        });
        dialog.setOnAlertCancelListener(new AlertMessageDialog.OnAlertCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * 定位权限被关闭
     */
    private void showLocationCloseDialog(){
        // Confirm opens the app details screen with code 121, and on return enterMainPage checks
        // the permission and app-op again.
        final AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_location_close_title);
        dialog.setMessage(R.string.permission_location_close_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                // 进入App应用详情界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 121);
            }
        });
        dialog.setOnAlertCancelListener(new AlertMessageDialog.OnAlertCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Confirm requests ACCESS_FINE_LOCATION under request code 1, the same code the storage
     * request uses; cancel finishes the activity.
     */
    private void showLocationNeedDialog(){
        final AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_location_need_title);
        dialog.setMessage(R.string.permission_location_need_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                // 请求权限，监听返回结果
                ActivityCompat.requestPermissions(GuideActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        });
        dialog.setOnAlertCancelListener(new AlertMessageDialog.OnAlertCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }
}
